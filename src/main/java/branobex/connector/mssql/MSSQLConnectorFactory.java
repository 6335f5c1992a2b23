package branobex.connector.mssql;

import branobex.connector.AbstractConnector;
import branobex.connector.JDBCConnector;
import branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV1;
import branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2;
import branobex.object.Application;

/**
 * MSSQLConnectorFactory.java - Factory Class to return the connector object
 */
public class MSSQLConnectorFactory {

    public MSSQLConnectorFactory() {
    }

    /**
     * Returns Connector impl object as based on connector version
     *
     * @param application
     * @return AbstractConnector
     *
     */
    public static AbstractConnector getMSSQLConnectorImpl(final Application application) {
        JDBCConnector jdbcConnector;
        // The "useEnhancedConnector" application attribute alone decides which implementation is
        // built, so renaming CONNECTOR_VERSION changes which connector existing applications get.
        Boolean useEnhancedConnector = application.getBooleanAttributeValue(MSSQLConstants.CONNECTOR_VERSION);
        // True builds MSSQLServerConnectorV2 and false builds MSSQLServerConnectorV1; either is
        // returned as the same AbstractConnector type.
        if (useEnhancedConnector) {
            jdbcConnector = new MSSQLServerConnectorV2(application);
        } else {
            jdbcConnector = new MSSQLServerConnectorV1(application);
        }
        return jdbcConnector;

    }
}
