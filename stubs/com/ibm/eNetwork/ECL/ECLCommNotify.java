/*
 * Stand-in for the terminal emulation API's communication listener (com.ibm.eNetwork.ECL): told
 * when the link to the host comes up or goes down, stops, or fails.
 */
package com.ibm.eNetwork.ECL;

public interface ECLCommNotify {

    void NotifyEvent(ECLConnection connection, boolean connected);

    void NotifyStop(ECLConnection connection, int reason);

    void NotifyError(ECLConnection connection, ECLErr error);
}
