package branobex.connector.util;

import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.GeneralException;

/**
 * This class we made as a factory returns the
 *          Connection based upon the version of DBCP connection
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class JDBCUtilFactory {
	private static Log log = LogFactory.getLog(JDBCUtilFactory.class);

	// Set on each call to whichever implementation the classpath supports.
	AbstractDBCPPOOL connectionDBCPPOOL;

	/**
	 * Factory method which returns the connection based upon the available jars
	 */
	public Connection getJDBCImpl(String url, String user, String pass, Map args, Properties props)
			throws Exception {
		Connection con = null;
		try {
			// Both dbcp2 and pool2 classes must load before the 2.x pooling is used; otherwise 1.x
			// is tried.
			Class.forName("org.apache.commons.dbcp2.ConnectionFactory");
			Class.forName("org.apache.commons.pool2.ObjectPool");
			connectionDBCPPOOL = new DBCPPoolVersion2();
			// A ClassNotFoundException from inside the 2.x call also leads to the 1.x fallback.
			con = connectionDBCPPOOL.getPooledConnection(url, user, pass, args, props);
		} catch (ClassNotFoundException classNotFound) {
			try {
				// With neither library present, the call fails with a GeneralException and an
				// error is logged.
				Class.forName("org.apache.commons.dbcp.ConnectionFactory");
				Class.forName("org.apache.commons.pool.ObjectPool");
				connectionDBCPPOOL = new DBCPPoolVersion1();
				con = connectionDBCPPOOL.getPooledConnection(url, user, pass, args, props);

			} catch (ClassNotFoundException ex) {
				String msg = "Dbcp and pool jars are absent at run time";
				log.error(msg);
				throw new GeneralException(ex);
			}
		}
		return con;
	}
}
