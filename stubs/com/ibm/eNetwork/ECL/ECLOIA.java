/*
 * Stand-in for the terminal emulation API's operator information area (com.ibm.eNetwork.ECL):
 * input is inhibited from the moment a key that sends to the host is pressed until the host ends
 * its turn.
 */
package com.ibm.eNetwork.ECL;

public class ECLOIA {

    private boolean inhibited = true;

    synchronized void setInhibited(boolean inhibited) {
        this.inhibited = inhibited;
        notifyAll();
    }

    public synchronized boolean InputInhibited() {
        return inhibited;
    }

    /** Waits up to timeout milliseconds for the keyboard to be free; false if it is not. */
    public synchronized boolean WaitForInput(int timeout) {
        long end = System.currentTimeMillis() + timeout;
        try {
            while (inhibited) {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return false;
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }
}
