/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * a destination: the system and logon its properties name. The system is the in-memory SAP
 * system (standin.sap.SapSystem) registered for the application server host and system number.
 */
package com.sap.conn.jco;

import java.util.Properties;

import com.sap.conn.jco.ext.DestinationDataProvider;

import standin.sap.SapSystem;

public class JCoDestination {

    private final String name;
    private final Properties properties;

    JCoDestination(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getDestinationName() {
        return name;
    }

    Properties logon() {
        return properties;
    }

    SapSystem system() throws JCoException {
        String host = properties.getProperty(DestinationDataProvider.JCO_ASHOST);
        String sysnr = properties.getProperty(DestinationDataProvider.JCO_SYSNR);
        SapSystem system = SapSystem.at(host, sysnr);
        if (system == null)
            throw new JCoException(JCoException.JCO_ERROR_COMMUNICATION, "JCO_ERROR_COMMUNICATION",
                "Connect to SAP gateway failed: partner '" + host + ":33" + sysnr + "' not reached");
        return system;
    }

    /** Logs on to the system and back off: fails as a call would. */
    public void ping() throws JCoException {
        system().execute(properties, new JCoFunction("RFC_PING"));
    }

    public JCoRepository getRepository() throws JCoException {
        system().logon(properties);
        return new JCoRepository(this);
    }
}
