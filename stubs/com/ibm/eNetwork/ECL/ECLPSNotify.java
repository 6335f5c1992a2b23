/*
 * Stand-in for the terminal emulation API's presentation space listener (com.ibm.eNetwork.ECL):
 * told each time the host changes the screen.
 */
package com.ibm.eNetwork.ECL;

public interface ECLPSNotify {

    void NotifyEvent(ECLPS ps, int type);
}
