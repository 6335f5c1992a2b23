/*
 * Stand-in for the terminal emulation API's error (com.ibm.eNetwork.ECL, not served by any
 * registry): an error of the session or of its presentation space, with its message text.
 */
package com.ibm.eNetwork.ECL;

public class ECLErr extends Exception {

    private static final long serialVersionUID = 1L;

    public ECLErr(String message) {
        super(message);
    }

    public ECLErr(String message, Throwable cause) {
        super(message, cause);
    }

    public String GetMsgText() {
        return getMessage();
    }
}
