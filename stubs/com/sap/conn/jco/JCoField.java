/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * one field of a record, as a record is walked field by field.
 */
package com.sap.conn.jco;

public class JCoField {

    private final String name;
    private final Object value;

    JCoField(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public String getString() {
        return value == null ? "" : value.toString();
    }
}
