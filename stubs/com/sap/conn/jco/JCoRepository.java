/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * the function modules a system offers.
 */
package com.sap.conn.jco;

public class JCoRepository {

    private final JCoDestination destination;

    JCoRepository(JCoDestination destination) {
        this.destination = destination;
    }

    /** A new call of the function module, or null when the system has none of that name. */
    public JCoFunction getFunction(String name) throws JCoException {
        return destination.system().hasFunction(name) ? new JCoFunction(name) : null;
    }
}
