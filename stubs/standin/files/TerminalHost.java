/*
 * Stand-in for the target system of the screen scraper: a mainframe-like host reached by a
 * terminal session in line mode over TCP on 127.0.0.1 (port from args, default 18100). The host
 * sends text lines and ends each turn with the telnet Go Ahead (IAC GA); the terminal answers one
 * line at a time. It holds its users in memory, seeded with a few plain records:
 *
 *   logon:    ENTER USERID -  then  ENTER PASSWORD FOR id -  then READY (or PASSWORD NOT
 *             AUTHORIZED and the userid prompt again)
 *   LISTUSER id | LU id       one user; LISTUSER * lists all, PAGE rows to a page, each full
 *                             page ending in the more prompt " ***" (enter asks for the next)
 *   ADDUSER id NAME(text) [GROUP(g)]   DELUSER id   CONNECT id GROUP(g)
 *   LOGOFF                    ends the session
 *
 * Every command but LOGOFF ends with READY.
 */
package standin.files;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TerminalHost {

    static final int PAGE = 8;
    private static final Pattern ADD = Pattern.compile("(?i)ADDUSER\\s+(\\S+)\\s+NAME\\(([^)]*)\\)(?:\\s+GROUP\\(([^)]*)\\))?\\s*");
    private static final Pattern CONNECT = Pattern.compile("(?i)CONNECT\\s+(\\S+)\\s+GROUP\\(([^)]*)\\)\\s*");

    /** The users by id: name, default group, and the groups they are connected to. */
    private final Map<String, String[]> users = new TreeMap<String, String[]>();
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18100;
        new TerminalHost().start(port);
    }

    public TerminalHost() {
        passwords.put("OPER1", "secret");
        String[][] seed = {
            {"ADAMS", "ALICE ADAMS", "SALES"}, {"BAKER", "BOB BAKER", "SALES"},
            {"CLARK", "CAROL CLARK", "PAYROLL"}, {"DAVIS", "DAN DAVIS", "PAYROLL"},
            {"EVANS", "ERIN EVANS", "SYSPROG"}, {"FOSTER", "FRANK FOSTER", "SALES"},
            {"GREEN", "GINA GREEN", "AUDIT"}, {"HUGHES", "HAL HUGHES", "SYSPROG"},
            {"IRWIN", "IDA IRWIN", "AUDIT"}, {"OPER1", "OPERATOR ONE", "SYSPROG"}};
        for (String[] u : seed)
            users.put(u[0], new String[] {u[1], u[2], u[2]});
    }

    /** Listens on the loopback port and serves each session in its own thread; returns at once. */
    public void start(int port) throws IOException {
        final ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> session(s), "terminal session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "terminal host " + port);
        accept.setDaemon(true);
        accept.start();
    }

    private void session(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            String user = logon(in, out);
            if (user == null)
                return;
            String line;
            while ((line = in.readLine()) != null) {
                String cmd = line.trim();
                if (cmd.equalsIgnoreCase("LOGOFF")) {
                    send(out, user + " LOGGED OFF\n", true);
                    return;
                }
                List<String> lines = command(cmd);
                int i = 0;
                while (lines.size() - i > PAGE) {
                    send(out, String.join("\n", lines.subList(i, i + PAGE)) + "\n ***\n", true);
                    i += PAGE;
                    if (in.readLine() == null)
                        return;
                }
                List<String> rest = new ArrayList<String>(lines.subList(i, lines.size()));
                rest.add("READY");
                send(out, String.join("\n", rest) + "\n", true);
            }
        } catch (IOException e) {
            // the terminal went away
        }
    }

    /** Asks for user and password until they match; the user, or null when the terminal leaves. */
    private String logon(BufferedReader in, OutputStream out) throws IOException {
        send(out, "\fENTER USERID -\n", true);
        while (true) {
            String user = in.readLine();
            if (user == null)
                return null;
            user = user.trim().toUpperCase();
            send(out, "ENTER PASSWORD FOR " + user + " -\n", true);
            String password = in.readLine();
            if (password == null)
                return null;
            if (password.equals(passwords.get(user))) {
                send(out, user + " LOGON IN PROGRESS\nREADY\n", true);
                return user;
            }
            send(out, "PASSWORD NOT AUTHORIZED FOR USERID " + user + "\nENTER USERID -\n", true);
        }
    }

    /** Runs one command on the users; the lines of its answer. */
    synchronized List<String> command(String cmd) {
        List<String> out = new ArrayList<String>();
        String[] words = cmd.split("\\s+");
        String verb = words[0].toUpperCase();
        Matcher m;
        if ((verb.equals("LISTUSER") || verb.equals("LU")) && words.length > 1) {
            String id = words[1].toUpperCase();
            if (id.equals("*")) {
                for (Map.Entry<String, String[]> e : users.entrySet())
                    out.add(String.format("USER=%-8s NAME=%-20s DFLTGRP=%-8s GROUPS=%s", e.getKey(),
                                          e.getValue()[0], e.getValue()[1], e.getValue()[2]));
            } else if (users.containsKey(id)) {
                String[] u = users.get(id);
                out.add("USER=" + id + " NAME=" + u[0] + " DFLTGRP=" + u[1]);
                out.add("GROUPS=" + u[2]);
            } else {
                out.add("UNABLE TO LOCATE USER " + id);
            }
        } else if ((m = ADD.matcher(cmd)).matches()) {
            String id = m.group(1).toUpperCase();
            String group = m.group(3) == null ? "USERS" : m.group(3).trim().toUpperCase();
            if (users.containsKey(id)) {
                out.add("USER " + id + " ALREADY DEFINED");
            } else {
                users.put(id, new String[] {m.group(2).trim().toUpperCase(), group, group});
                out.add("USER " + id + " ADDED");
            }
        } else if ((m = CONNECT.matcher(cmd)).matches()) {
            String id = m.group(1).toUpperCase();
            String[] u = users.get(id);
            if (u == null) {
                out.add("UNABLE TO LOCATE USER " + id);
            } else {
                String group = m.group(2).trim().toUpperCase();
                if (!(" " + u[2] + " ").contains(" " + group + " "))
                    u[2] = u[2] + " " + group;
                out.add("USER " + id + " CONNECTED TO " + group);
            }
        } else if (verb.equals("DELUSER") && words.length > 1) {
            String id = words[1].toUpperCase();
            out.add(users.remove(id) != null ? "USER " + id + " DELETED" : "UNABLE TO LOCATE USER " + id);
        } else if (cmd.length() > 0) {
            out.add("COMMAND " + verb + " NOT FOUND");
        }
        return out;
    }

    private static void send(OutputStream out, String text, boolean endTurn) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        if (endTurn)
            out.write(new byte[] {(byte) 255, (byte) 249});
        out.flush();
    }
}
