/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * hands out destinations by name, from the properties the registered provider gives.
 */
package com.sap.conn.jco;

import java.util.Properties;

import com.sap.conn.jco.ext.Environment;

public final class JCoDestinationManager {

    private JCoDestinationManager() {
    }

    public static JCoDestination getDestination(String name) throws JCoException {
        Properties properties = Environment.provider() == null ? null
            : Environment.provider().getDestinationProperties(name);
        if (properties == null)
            throw new JCoException(JCoException.JCO_ERROR_COMMUNICATION, "JCO_ERROR_RESOURCE",
                "Destination " + name + " does not exist");
        return new JCoDestination(name, properties);
    }
}
