/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * the registration of the one destination data provider of the process.
 */
package com.sap.conn.jco.ext;

public final class Environment {

    private static DestinationDataProvider provider;

    private Environment() {
    }

    public static synchronized void registerDestinationDataProvider(DestinationDataProvider p) {
        if (provider != null)
            throw new IllegalStateException("A DestinationDataProvider is already registered");
        provider = p;
    }

    public static synchronized boolean isDestinationDataProviderRegistered() {
        return provider != null;
    }

    public static synchronized DestinationDataProvider provider() {
        return provider;
    }
}
