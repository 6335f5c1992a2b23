/*
 * Stand-in for the vendor's SAP Java Connector API (com.sap.conn.jco), not the real one:
 * the checked exception of a failed call, with its group (what kind of failure) and key.
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int JCO_ERROR_COMMUNICATION = 102;
    public static final int JCO_ERROR_LOGON_FAILURE = 103;
    public static final int JCO_ERROR_SYSTEM_FAILURE = 104;
    public static final int JCO_ERROR_ABAP_EXCEPTION = 123;
    public static final int JCO_ERROR_FUNCTION_NOT_FOUND = 107;

    private final int group;
    private final String key;

    public JCoException(int group, String key, String message) {
        super(key + ": " + message);
        this.group = group;
        this.key = key;
    }

    public int getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }
}
