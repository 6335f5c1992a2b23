package branobex.connector.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.GeneralException;

/**
 * Helpers the JDBC based connectors share: pooled connections from the configured driver and
 * url, quiet closing of JDBC resources, and escaping of names that go back into SQL.
 */
public class JDBCUtil {

    private static Log log = LogFactory.getLog(JDBCUtil.class);

    /** The connectors whose values escapeSpecialCharacter knows how to escape. */
    public enum ConnectorType {
        MSSQLServerConnector,
        PeopleSoftHRMSConnector
    }

    /**
     * Returns a pooled connection for the entries "driverClass", "url", "user" and "password";
     * "additionalConnProperties" (Properties) goes to the driver, the other entries are pool
     * options.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Connection getConnection(Map args) throws GeneralException {
        String driver = (String) args.get("driverClass");
        String url = (String) args.get("url");
        String user = (String) args.get("user");
        String password = (String) args.get("password");
        Properties props = (Properties) args.get("additionalConnProperties");
        try {
            // Class.forName runs the driver's static initializer, where older drivers register
            // themselves. Without a driverClass, nothing is loaded here.
            if (driver != null) {
                Class.forName(driver);
            }
            return new JDBCUtilFactory().getJDBCImpl(url, user, password, args, props);
        } catch (GeneralException e) {
            throw e;
        } catch (Exception e) {
            throw new GeneralException(e);
        }
    }

    /**
     * Doubles each single quote, the character that ends a string literal in the databases of
     * both connector types.
     */
    public static String escapeSpecialCharacter(String value, ConnectorType type) {
        if (value == null) {
            return null;
        }
        // Only single quotes are doubled, for either type: O'Neil becomes O''Neil. Null stays
        // null.
        return value.replace("'", "''");
    }

    public static void closeConnection(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            // Close failures are logged, not thrown, so these helpers can run in finally blocks
            // without hiding an earlier exception.
            log.warn("Failed to close connection", e);
        }
    }

    public static void closeStatement(Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            log.warn("Failed to close statement", e);
        }
    }

    public static void closeResult(ResultSet result) {
        try {
            if (result != null) {
                result.close();
            }
        } catch (SQLException e) {
            log.warn("Failed to close result set", e);
        }
    }
}
