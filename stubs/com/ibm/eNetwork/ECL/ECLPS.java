/*
 * Stand-in for the terminal emulation API's presentation space (com.ibm.eNetwork.ECL): a screen of
 * 24 rows of 80 columns. The host's text is written at the cursor; a new line moves to the next
 * row, scrolling at the bottom, and a form feed clears the screen. Keys are typed into the input
 * line: the mnemonic [enter] sends it to the host, [clear] clears the screen. Positions are
 * 1-based, row by row.
 */
package com.ibm.eNetwork.ECL;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ECLPS {

    /**
     * A fixed 24 by 80 screen; the real presentation space takes its size from the session.
     */
    private static final int ROWS = 24;
    private static final int COLS = 80;

    private final ECLConnection connection;
    private final ECLOIA oia;
    private final char[] screen = new char[ROWS * COLS];
    private final List<ECLPSNotify> listeners = new CopyOnWriteArrayList<ECLPSNotify>();
    private final StringBuilder input = new StringBuilder();
    private int cursor;

    ECLPS(ECLConnection connection, ECLOIA oia) {
        this.connection = connection;
        this.oia = oia;
        java.util.Arrays.fill(screen, ' ');
    }

    /**
     * This stub ignores the type, so every listener hears every change; the real presentation
     * space passes only events of the requested type.
     */
    public void RegisterPSEvent(ECLPSNotify listener, int type) {
        listeners.add(listener);
    }

    public void UnregisterPSEvent(ECLPSNotify listener) {
        listeners.remove(listener);
    }

    public int GetSizeRows() {
        return ROWS;
    }

    public int GetSizeCols() {
        return COLS;
    }

    public int GetSize() {
        return ROWS * COLS;
    }

    public synchronized int GetCursorPos() {
        return cursor + 1;
    }

    public synchronized void SetCursorPos(int pos) throws ECLErr {
        if (pos < 1 || pos > GetSize())
            throw new ECLErr("Invalid cursor position " + pos);
        cursor = pos - 1;
    }

    /** Copies the screen into buf, up to len characters; returns how many were copied. */
    public int GetString(char[] buf, int len) throws ECLErr {
        return GetString(buf, len, 1, GetSize());
    }

    /** Copies up to length characters from position start; returns how many were copied. */
    public synchronized int GetString(char[] buf, int len, int start, int length) throws ECLErr {
        if (start < 1 || start > GetSize())
            throw new ECLErr("Invalid position " + start);
        int count = Math.min(Math.min(len, buf.length), Math.min(length, GetSize() - start + 1));
        System.arraycopy(screen, start - 1, buf, 0, count);
        return count;
    }

    /** The position of the text on the screen, the first (dir 1) or the last (dir 2); 0 if absent. */
    public synchronized int SearchText(String text, int dir) {
        String s = new String(screen);
        int i = (dir == 2) ? s.lastIndexOf(text) : s.indexOf(text);
        return i + 1;
    }

    public void SendKeys(String keys) throws ECLErr {
        int i = 0;
        while (i < keys.length()) {
            if (keys.startsWith("[enter]", i)) {
                String line;
                synchronized (this) {
                    line = input.toString();
                    input.setLength(0);
                }
                oia.setInhibited(true);
                connection.sendLine(line);
                i += "[enter]".length();
            } else if (keys.startsWith("[clear]", i)) {
                synchronized (this) {
                    java.util.Arrays.fill(screen, ' ');
                    cursor = 0;
                }
                i += "[clear]".length();
            } else {
                synchronized (this) {
                    input.append(keys.charAt(i));
                }
                i++;
            }
        }
    }

    /** A character from the host, written at the cursor. */
    synchronized void received(char c) {
        if (c == '\f') {
            java.util.Arrays.fill(screen, ' ');
            cursor = 0;
        } else if (c == '\n') {
            cursor = (cursor / COLS + 1) * COLS;
        } else if (c != '\r') {
            if (cursor >= screen.length)
                scroll();
            screen[cursor++] = c;
            return;
        }
        if (cursor >= screen.length)
            scroll();
    }

    private void scroll() {
        System.arraycopy(screen, COLS, screen, 0, screen.length - COLS);
        java.util.Arrays.fill(screen, screen.length - COLS, screen.length, ' ');
        cursor -= COLS;
    }

    /** The host's turn ended: the listeners hear of the new screen. */
    void changed() {
        for (ECLPSNotify l : listeners)
            l.NotifyEvent(this, 1);
    }
}
