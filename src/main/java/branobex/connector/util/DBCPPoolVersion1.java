package branobex.connector.util;

import connector.common.Util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

import branobex.tools.GeneralException;
import branobex.tools.Message;

/**
 * 
 * This class defines the flow of the pooling of JDBC connection using DBCP pool
 * using version 1.x of commons-dbcp jAR
 */
public class DBCPPoolVersion1 extends AbstractDBCPPOOL {
	private static Log log = LogFactory.getLog(DBCPPoolVersion1.class);
	/**
	 * Static, so pools outlive instances; a plain HashMap, so every access is synchronized
	 * on the map itself.
	 */
	private static Map<String, org.apache.commons.dbcp.PoolingDataSource> _dataSourcePool;
	/**
	 * The pool behind each cached data source, under the same key and lock, so that a dropped
	 * data source's pool can be closed.
	 */
	private static Map<String, GenericObjectPool> _connectionPools;

	static {
		_dataSourcePool = new HashMap<String, org.apache.commons.dbcp.PoolingDataSource>();
		_connectionPools = new HashMap<String, GenericObjectPool>();
	}

	/**
	 * This method returns JDBC connection using Apache DBCP pool 1.x version jar
	 */

	@Override
	public Connection getPooledConnection(String url, String user, String password, Map<String, Object> poolOptions,
			Properties props) throws GeneralException {

		GenericObjectPool connectionPool = null;
		Connection jdbcFetchedConnection = null;
		String poolKey = null;
		org.apache.commons.dbcp.PoolingDataSource dataSource = null;

		ConnectionFactory connectionFactory = null;

		try {
			poolKey = getKey(user, password, url);

			synchronized (_dataSourcePool) {
			dataSource = _dataSourcePool.get(poolKey);

			if (dataSource == null) {
				// Caller props are changed in place, and user and password override any values
				// already there.
				if (null != props) { // If we have JDBC props
					if (null != user)
						props.put("user", user);

					if (null != password)
						props.put("password", password);

					connectionFactory = new org.apache.commons.dbcp.DriverManagerConnectionFactory(url, props);
				} else// If we do not have JDBC props
				{
					connectionFactory = new org.apache.commons.dbcp.DriverManagerConnectionFactory(url, user,
							password);
				}
				connectionPool = new org.apache.commons.pool.impl.GenericObjectPool();

				// Missing or zero options fall back to defaults: wait 60000 ms, 10 active, 5 idle,
				// eviction every 300000 ms, idle eviction after 600000 ms.
				if (Util.getInt(poolOptions, "maxWait") != 0) {
					connectionPool.setMaxWait(Util.getInt(poolOptions, "maxWait"));
				} else {
					connectionPool.setMaxWait(60000);
				}

				if (Util.getInt(poolOptions, "maxActive") != 0)
					connectionPool.setMaxActive(Util.getInt(poolOptions, "maxActive"));
				else {
					connectionPool.setMaxActive(10);
				}

				if (Util.getInt(poolOptions, "maxIdle") != 0)
					connectionPool.setMaxIdle(Util.getInt(poolOptions, "maxIdle"));
				else {
					connectionPool.setMaxIdle(5);
				}

				if (Util.getInt(poolOptions, "evictRuns") != 0)
					connectionPool.setTimeBetweenEvictionRunsMillis(Util.getInt(poolOptions, "evictRuns"));
				else {
					connectionPool.setTimeBetweenEvictionRunsMillis(300000);
				}

				if (Util.getInt(poolOptions, "minEvictIdle") != 0)
					connectionPool.setMinEvictableIdleTimeMillis(Util.getInt(poolOptions, "minEvictIdle"));
				else {
					connectionPool.setMinEvictableIdleTimeMillis(600000);
				}
				boolean autoCommit = true;
				if (Util.getBoolean(poolOptions, "disableAutoCommit")) {
					autoCommit = false;
				}
				// The factory registers itself with the pool in its constructor
				new org.apache.commons.dbcp.PoolableConnectionFactory(connectionFactory, connectionPool, null, null,
						false, autoCommit);
				dataSource = new org.apache.commons.dbcp.PoolingDataSource(connectionPool);
				// Borrowing the first connection checks the database before a new pool is cached, so a
				// failing url is never stored.
				jdbcFetchedConnection = dataSource.getConnection();
				_dataSourcePool.put(poolKey, dataSource);
				_connectionPools.put(poolKey, connectionPool);
			}
			}

			if (null == jdbcFetchedConnection) {
				jdbcFetchedConnection = dataSource.getConnection();
			}

		} catch (SQLException e) {
			// connectionPool is only set when this call built the pool; a cached pool is closed
			// below, as it is dropped.
			if (null != connectionPool) {
				try {
					connectionPool.clear();
					connectionPool.close();
				} catch (Exception ex) {
					log.info("ConnectionPool is not closed");
				}
			}
			// Dropping the key makes the next call build a new pool. A failing cached pool is
			// closed as it is dropped; one another call has cached in its place is kept.
			GenericObjectPool cachedPool = null;
			synchronized (_dataSourcePool) {
				if (_dataSourcePool.remove(poolKey, dataSource))
					cachedPool = _connectionPools.remove(poolKey);
			}
			if (null != cachedPool) {
				try {
					cachedPool.close();
				} catch (Exception ex) {
					log.info("ConnectionPool is not closed");
				}
			}
			throw new GeneralException(
					new Message("con_jdbc_connection_failure_error", new Object[] { url, e.toString() })
							.getLocalizedMessage(),
					e);
		}

		return jdbcFetchedConnection;

	}

}
