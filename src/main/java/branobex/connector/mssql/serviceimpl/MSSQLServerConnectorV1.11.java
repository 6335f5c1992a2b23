package branobex.connector.mssql.serviceimpl;
import branobex.connector.JDBCConnector;

/**
 * Declares no members, so all behavior comes unchanged from JDBCConnector.
 */
public class MSSQLServerConnectorV1 extends JDBCConnector {
}
