// Stand-in for the vendor API com.siebel.data (Siebel Java Data Bean): a session on a Siebel server,
// open from login until logoff.
// The server is played in memory, one per host of the connection string, seeded with a few
// employees, positions and responsibilities; every call really reads or changes them.
package com.siebel.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SiebelDataBean {
    /** Business component name to its records; each record maps field names to values. */
    static final class Server {
        final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
        int nextId = 100;
        /** Sessions logged in and not logged off yet; a server keeps at most MAX_SESSIONS open. */
        int sessions;

        List<Map<String, Object>> table(String name) {
            List<Map<String, Object>> t = tables.get(name);
            if (t == null) {
                t = new ArrayList<Map<String, Object>>();
                tables.put(name, t);
            }
            return t;
        }

        synchronized String newId() {
            return "1-" + (nextId++);
        }
    }

    static final int MAX_SESSIONS = 20;
    private static final Map<String, Server> SERVERS = new HashMap<String, Server>();
    private Server server;

    /** Logs in as an employee of the server: Login Name and Password of the Employee component. */
    public boolean login(String connectString, String user, String password, String language) throws SiebelException {
        // The language argument is never read in this stub, while the real data bean uses it to
        // set the language of the session.
        if (connectString == null || !connectString.startsWith("Siebel") || connectString.indexOf("://") < 0) {
            throw new SiebelException(4116, "The connect string is not valid: " + connectString);
        }
        String host = connectString.substring(connectString.indexOf("://") + 3);
        host = host.split("/")[0].toLowerCase();
        Server s;
        synchronized (SERVERS) {
            s = SERVERS.get(host);
            if (s == null) {
                s = seed();
                SERVERS.put(host, s);
            }
        }
        for (Map<String, Object> e : s.table("Employee")) {
            if (e.get("Login Name") != null && e.get("Login Name").toString().equalsIgnoreCase(user)) {
                if (password != null && password.equals(e.get("Password"))) {
                    synchronized (s) {
                        if (s.sessions >= MAX_SESSIONS)
                            throw new SiebelException(4115, "The server has no free session: " + MAX_SESSIONS + " are open");
                        s.sessions++;
                    }
                    server = s;
                    return true;
                }
                break;
            }
        }
        throw new SiebelException(4112, "Your user ID or password is not correct");
    }

    public boolean logoff() throws SiebelException {
        if (server != null) {
            synchronized (server) {
                server.sessions--;
            }
        }
        server = null;
        return true;
    }

    public SiebelBusObject getBusObject(String name) throws SiebelException {
        if (server == null) {
            throw new SiebelException(4096, "Not logged in");
        }
        // Any name, null included, gives a business object here, whereas the real data bean raises
        // an error for a business object that its repository does not define.
        return new SiebelBusObject(server, name);
    }

    public SiebelPropertySet newPropertySet() {
        return new SiebelPropertySet();
    }

    private static Map<String, Object> rec(Object... nv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i < nv.length; i += 2) {
            r.put((String) nv[i], nv[i + 1]);
        }
        return r;
    }

    private static Server seed() {
        Server s = new Server();
        List<Map<String, Object>> pos = s.table("Position");
        pos.add(rec("Id", "1-P1", "Name", "Siebel Administrator", "Division", "Head Office"));
        pos.add(rec("Id", "1-P2", "Name", "Sales Representative", "Division", "Sales"));
        pos.add(rec("Id", "1-P3", "Name", "Service Agent", "Division", "Service"));
        List<Map<String, Object>> resp = s.table("Responsibility");
        resp.add(rec("Id", "1-R1", "Name", "Siebel Administrator"));
        resp.add(rec("Id", "1-R2", "Name", "Sales Rep"));
        resp.add(rec("Id", "1-R3", "Name", "Call Center Agent"));
        List<Map<String, Object>> org = s.table("Organization");
        org.add(rec("Id", "1-O1", "Name", "Default Organization"));
        List<Map<String, Object>> emp = s.table("Employee");
        emp.add(rec("Id", "1-E1", "Login Name", "SADMIN", "First Name", "Siebel", "Last Name", "Administrator",
                "Employment Status", "Active", "Password", "sadmin-pass", "Primary Position Id", "1-P1",
                "Position", new ArrayList<String>(Arrays.asList("1-P1")), "Responsibility", new ArrayList<String>(Arrays.asList("1-R1"))));
        emp.add(rec("Id", "1-E2", "Login Name", "JDOE", "First Name", "John", "Last Name", "Doe",
                "Employment Status", "Active", "Password", "Welcome-1", "Primary Position Id", "1-P2",
                "Position", new ArrayList<String>(Arrays.asList("1-P2")), "Responsibility", new ArrayList<String>(Arrays.asList("1-R2"))));
        emp.add(rec("Id", "1-E3", "Login Name", "ASMITH", "First Name", "Ann", "Last Name", "Smith",
                "Employment Status", "Terminated", "Password", "Welcome-2", "Primary Position Id", "1-P3",
                "Position", new ArrayList<String>(Arrays.asList("1-P3")), "Responsibility", new ArrayList<String>(Arrays.asList("1-R3", "1-R2"))));
        return s;
    }
}
