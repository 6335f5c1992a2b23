/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * a value that cannot be converted to the type of the field it is set on.
 */
package com.sap.conn.jco;

public class ConversionException extends JCoRuntimeException {

    private static final long serialVersionUID = 1L;

    public ConversionException(String message) {
        super(message);
    }
}
