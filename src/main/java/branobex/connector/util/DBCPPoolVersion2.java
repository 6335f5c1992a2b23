/*
 * Returns a JDBC connection from a commons-dbcp2 pool, keeping one pooling data source per key
 * from getKey in a static map shared by all instances. On a cache miss it builds a driver-manager
 * connection factory, wraps it in a poolable factory and a GenericObjectPool configured from
 * poolOptions or defaults, then takes one connection before caching the data source. If another
 * thread cached a data source for the same key first, the new pool is closed and the cached one is
 * used. Any SQLException closes the pool involved and is rethrown as a GeneralException.
 */
package branobex.connector.util;

import connector.common.Util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.dbcp2.ConnectionFactory;
import org.apache.commons.dbcp2.DriverManagerConnectionFactory;
import org.apache.commons.dbcp2.PoolableConnection;
import org.apache.commons.dbcp2.PoolableConnectionFactory;
import org.apache.commons.dbcp2.PoolingDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool2.impl.GenericObjectPool;

import branobex.tools.GeneralException;
import branobex.tools.Message;

/**
 * 
 * This class defines the flow of the pooling of JDBC connection using DBCP pool
 * using version 2.x of commons-dbcp jAR
 */
public class DBCPPoolVersion2 extends AbstractDBCPPOOL {
	private static Log log = LogFactory.getLog(DBCPPoolVersion2.class);
	/**
	 * Static thread-safe map shared by all instances, keyed by getKey.
	 */
	private static Map<String, org.apache.commons.dbcp2.PoolingDataSource<PoolableConnection>> _dataSourcePool;

	static {
		// A concurrent map lets get and putIfAbsent run without a lock; two threads may both miss
		// and build pools, and the putIfAbsent below decides which pool is kept.
		_dataSourcePool = new ConcurrentHashMap<String, org.apache.commons.dbcp2.PoolingDataSource<PoolableConnection>>();
	}

	/**
	 * This method returns JDBC connection using Apache DBCP pool 2.x version jar
	 */

	@Override
	public Connection getPooledConnection(String url, String user, String password, Map<String, Object> poolOptions,
			Properties props) throws GeneralException {

		// Stays null when a cached data source is used, so later steps treat non-null as meaning
		// this call built the pool.
		GenericObjectPool<PoolableConnection> connectionPool = null;
		Connection jdbcFetchedConnection = null;
		String poolKey = null;
		PoolingDataSource<PoolableConnection> dataSource = null;

		ConnectionFactory connectionFactory = null;

		try {
			poolKey = getKey(user, password, url);

			dataSource = _dataSourcePool.get(poolKey);

			if (dataSource == null) {
				// The user and password are written into the caller's Properties object, so that
				// object is changed by this call.
				if (null != props) {// If we have JDBC props
					if (!Util.isEmpty(user))
						props.put("user", user);
					if (!Util.isEmpty(password))
						props.put("password", password);

					connectionFactory = new DriverManagerConnectionFactory(url, props);
				} else {// If we do not have props
					connectionFactory = new DriverManagerConnectionFactory(url, user, password);
				}
				boolean autoCommit = true;
				if (Util.getBoolean(poolOptions, "disableAutoCommit")) {
					autoCommit = false;
				}

				// The factory and the pool each need the other: the factory is built first, the
				// pool is built from it, and setPool then links the factory back to the pool.
				PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory,
						null);
				poolableConnectionFactory.setDefaultReadOnly(false);

				poolableConnectionFactory.setDefaultAutoCommit(autoCommit);
				connectionPool = new GenericObjectPool<PoolableConnection>(poolableConnectionFactory);
				poolableConnectionFactory.setPool(connectionPool);

				// A value of 0 selects the default, so a maxWait of 0 gives a 60000 ms wait; the
				// other options follow the same rule.
				if (Util.getInt(poolOptions, "maxWait") != 0)
					connectionPool.setMaxWaitMillis(Util.getInt(poolOptions, "maxWait"));
				else {
					connectionPool.setMaxWaitMillis(60000);
				}

				if (Util.getInt(poolOptions, "maxActive") != 0) {
					connectionPool.setMaxTotal(Util.getInt(poolOptions, "maxActive"));
				} else {
					connectionPool.setMaxTotal(10);
				}

				if (Util.getInt(poolOptions, "maxIdle") != 0) {
					connectionPool.setMaxIdle(Util.getInt(poolOptions, "maxIdle"));
				} else {
					connectionPool.setMaxIdle(5);

				}

				if (Util.getInt(poolOptions, "evictRuns") != 0) {
					connectionPool.setTimeBetweenEvictionRunsMillis(Util.getInt(poolOptions, "evictRuns"));
				} else {
					connectionPool.setTimeBetweenEvictionRunsMillis(300000);
				}

				if (Util.getInt(poolOptions, "minEvictIdle") != 0) {
					connectionPool.setMinEvictableIdleTimeMillis(Util.getInt(poolOptions, "minEvictIdle"));
				} else {
					connectionPool.setMinEvictableIdleTimeMillis(600000);
				}

				dataSource = new PoolingDataSource<PoolableConnection>(connectionPool);
			}

			// The connection is taken before caching, so a new pool whose first connection fails
			// is never added to the map.
			jdbcFetchedConnection = dataSource.getConnection();
			if (null != connectionPool) {
				PoolingDataSource<PoolableConnection> existing = _dataSourcePool.putIfAbsent(poolKey, dataSource);
				if (null != existing) {// Another thread cached a pool first; use it and close ours
					jdbcFetchedConnection.close();
					connectionPool.close();
					// Cleared so that if the retry below fails, the catch drops the cached data
					// source rather than closing the pool already closed here.
					connectionPool = null;
					dataSource = existing;
					jdbcFetchedConnection = dataSource.getConnection();
				}
			}

		} catch (SQLException e) {
			// A pool created in this call is closed; a cached pool that fails is dropped from
			// the map and closed.
			if (null != connectionPool) {
				try {
					connectionPool.clear();
					connectionPool.close();
				} catch (Exception ex) {
					log.info("ConnectionPool is not closed");
				}
			}
			else if (null != dataSource && _dataSourcePool.remove(poolKey, dataSource)) {
				try {
					dataSource.close();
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
