/*
 * Stand-in for the terminal emulation API's session (com.ibm.eNetwork.ECL): a connection to the
 * host named by the SESSION_HOST and SESSION_HOST_PORT properties, with its presentation space
 * (the screen) and its operator information area (the keyboard state).
 */
package com.ibm.eNetwork.ECL;

import java.util.Properties;

public class ECLSession extends ECLConnection {

    private final ECLPS ps;
    private final ECLOIA oia;

    public ECLSession(Properties props) throws ECLErr {
        super(props.getProperty("SESSION_HOST"), port(props.getProperty("SESSION_HOST_PORT")));
        oia = new ECLOIA();
        ps = new ECLPS(this, oia);
    }

    private static int port(String port) throws ECLErr {
        try {
            return Integer.parseInt(port == null ? "23" : port.trim());
        } catch (NumberFormatException e) {
            throw new ECLErr("Invalid SESSION_HOST_PORT " + port);
        }
    }

    public ECLPS GetPS() {
        return ps;
    }

    public ECLOIA GetOIA() {
        return oia;
    }

    @Override
    void received(char c) {
        ps.received(c);
    }

    @Override
    void turnEnded() {
        oia.setInhibited(false);
        ps.changed();
    }
}
