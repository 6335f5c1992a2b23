/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * the unchecked exception of a wrong use of the API.
 */
package com.sap.conn.jco;

public class JCoRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JCoRuntimeException(String message) {
        super(message);
    }
}
