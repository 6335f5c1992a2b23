// Stand-in for the vendor API com.siebel.data (Siebel Java Data Bean): an error of the Siebel server.
package com.siebel.data;

public class SiebelException extends Exception {
    private static final long serialVersionUID = 1L;
    /** The server's code for "no record is current / no rows". */
    public static final int NO_RECORD = 7668105;
    private final int errorCode;

    public SiebelException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
