/*
 * Stand-in for the terminal emulation API's connection (com.ibm.eNetwork.ECL): the link to a host
 * that speaks line mode over TCP (text lines; the host ends each turn with the telnet Go Ahead,
 * IAC GA, after which the keyboard is free). Communication listeners hear when it comes up, goes
 * down or fails.
 */
package com.ibm.eNetwork.ECL;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ECLConnection {

    static final int IAC = 255;
    static final int GA = 249;

    private final String host;
    private final int port;
    private final List<ECLCommNotify> listeners = new CopyOnWriteArrayList<ECLCommNotify>();
    private Socket socket;
    private OutputStream out;
    private volatile boolean started;

    ECLConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void RegisterCommEvent(ECLCommNotify listener, boolean initialEvent) {
        listeners.add(listener);
        if (initialEvent)
            listener.NotifyEvent(this, started);
    }

    public void UnregisterCommEvent(ECLCommNotify listener) {
        listeners.remove(listener);
    }

    /** Opens the link; a failure is reported to the listeners and leaves it stopped. */
    public void StartCommunication() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            out = socket.getOutputStream();
            started = true;
            final InputStream in = socket.getInputStream();
            Thread reader = new Thread(() -> read(in), "ECL session " + host + ":" + port);
            reader.setDaemon(true);
            reader.start();
            for (ECLCommNotify l : listeners)
                l.NotifyEvent(this, true);
        } catch (IOException e) {
            started = false;
            ECLErr err = new ECLErr("Cannot connect to " + host + ":" + port + ": " + e.getMessage(), e);
            for (ECLCommNotify l : listeners)
                l.NotifyError(this, err);
        }
    }

    public boolean IsCommStarted() {
        return started;
    }

    public void StopCommunication() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        stopped(0);
    }

    private void read(InputStream in) {
        try {
            int b;
            while ((b = in.read()) >= 0) {
                if (b == IAC) {
                    if (in.read() == GA)
                        turnEnded();
                } else {
                    received((char) b);
                }
            }
        } catch (IOException e) {
            // the link went down
        }
        stopped(1);
    }

    private synchronized void stopped(int reason) {
        if (!started)
            return;
        started = false;
        for (ECLCommNotify l : listeners) {
            l.NotifyEvent(this, false);
            l.NotifyStop(this, reason);
        }
    }

    /** Sends a line to the host. */
    void sendLine(String line) throws ECLErr {
        if (!started)
            throw new ECLErr("Communication with the host is not started");
        try {
            out.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        } catch (IOException e) {
            throw new ECLErr("Cannot send to the host: " + e.getMessage(), e);
        }
    }

    /** A character the host sent. */
    void received(char c) {
    }

    /** The host ended its turn: the keyboard is free. */
    void turnEnded() {
    }
}
