package branobex.connector.util;

import java.sql.Connection;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * 
 *         This class basically define the flow of pooling of JDBC connection
 *         using DBCP pool
 */

@SuppressWarnings("rawtypes")
public abstract class AbstractDBCPPOOL {
	/**
	 * Implementations return a connection from a pool shared by every caller that passes the same
	 * user, password and url, creating the pool on first use.
	 */
	public abstract Connection getPooledConnection(String url, String userName, String password,
			Map<String, Object> poolOptions, Properties props) throws GeneralException;

	/**
	 * Builds the Base64 encoded key under which a pool is cached; the password
	 * is only part of the key when it is set.
	 */
	public static String getKey(String user, String password, String url) {
		String poolKey = null;

		// An empty or null password yields the same key as user plus url alone, so those logins
		// share one pool.
		if (Util.isNotNullOrEmpty(password)) {
			String value = user + "@" + password + "@" + url;
			// Base64 only encodes the joined string, so the password can be read back from the
			// key.
			poolKey = Base64.getEncoder().encodeToString(value.getBytes());
		} else {
			String value = user + "@" + url;
			poolKey = Base64.getEncoder().encodeToString(value.getBytes());
		}

		return poolKey;
	}
}
