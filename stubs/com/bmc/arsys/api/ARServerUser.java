// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): a user session on an AR server.
// The server itself is played in memory: each server name holds the forms "User", "Group",
// "CTM:People", "CTM:Support Group" and "CTM:Support Group Association", seeded with a few plain
// entries, and every call really reads or changes them. Sessions of one process share the data.
package com.bmc.arsys.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ARServerUser {
    private static final Map<String, Map<String, Map<String, Entry>>> SERVERS = new HashMap<String, Map<String, Map<String, Entry>>>();
    private static int nextId = 100;

    private String server;
    private int port;
    private String user;
    private String password;
    private boolean loggedIn;
    private final List<StatusInfo> lastStatus = new ArrayList<StatusInfo>();

    public void setServer(String server) {
        this.server = server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<StatusInfo> getLastStatus() {
        return lastStatus;
    }

    /** Logs in against the "User" form: login name in field 101, password in 102, status in 7 (1 = disabled). */
    public void login() throws ARException {
        lastStatus.clear();
        Map<String, Map<String, Entry>> forms = forms();
        for (Entry e : forms.get("User").values()) {
            if (user != null && user.equals(text(e, 101))) {
                if (!String.valueOf(password).equals(String.valueOf(text(e, 102))) || "1".equals(text(e, 7))) {
                    throw new ARException(623, "Authentication failed");
                }
                loggedIn = true;
                return;
            }
        }
        // An unknown user name is let in as a guest, as the server does when guest users are allowed.
        lastStatus.add(new StatusInfo(59, "User accepted as guest user"));
        loggedIn = true;
    }

    public void logout() {
        loggedIn = false;
    }

    /**
     * Only the form name is checked here and the qualification text is passed on unparsed, whereas
     * the AR System server parses it and rejects a qualification with bad syntax or unknown
     * fields.
     */
    public QualifierInfo parseQualification(String form, String qualification) throws ARException {
        form(form);
        return new QualifierInfo(qualification == null ? "" : qualification);
    }

    public Entry getEntry(String form, String entryId, int[] fieldIds) throws ARException {
        Entry e = form(form).get(entryId);
        if (e == null) {
            throw new ARException(302, "Entry does not exist in database");
        }
        return select(e, fieldIds);
    }

    /**
     * The sort list and the locale flag are ignored, so matches come back in the order the entries
     * were stored, whereas the AR System server orders them by the given sort list.
     */
    public List<Entry> getListEntryObjects(String form, QualifierInfo qual, int firstRetrieve, int maxRetrieve,
            List<?> sortList, int[] fieldIds, boolean useLocale, OutputInteger nMatches) throws ARException {
        List<Entry> all = new ArrayList<Entry>();
        for (Entry e : form(form).values()) {
            if (qual == null || qual.matches(e)) {
                all.add(e);
            }
        }
        if (nMatches != null) {
            nMatches.setValue(all.size());
        }
        List<Entry> page = new ArrayList<Entry>();
        for (int i = firstRetrieve; i < all.size() && (maxRetrieve <= 0 || page.size() < maxRetrieve); i++) {
            page.add(select(all.get(i), fieldIds));
        }
        return page;
    }

    /** Reads the entries whose ids are listed; ids that name no entry are left out. */
    public List<Entry> getListEntryObjects(String form, List<?> entryIds, int[] fieldIds) throws ARException {
        List<Entry> out = new ArrayList<Entry>();
        Map<String, Entry> entries = form(form);
        for (Object id : entryIds) {
            Entry e = entries.get(String.valueOf(id));
            if (e != null) {
                out.add(select(e, fieldIds));
            }
        }
        return out;
    }

    /**
     * No required-field or permission checks are made, and only the User login name (101) and the
     * Group name (105) are kept unique, whereas the AR System server rejects an entry that leaves
     * a required field empty.
     */
    public String createEntry(String form, Entry entry) throws ARException {
        Map<String, Entry> entries = form(form);
        Entry e = new Entry(entry);
        int unique = "User".equals(form) ? 101 : "Group".equals(form) ? 105 : 0;
        if (unique != 0 && e.get(unique) != null) {
            for (Entry other : entries.values()) {
                if (e.get(unique).equals(other.get(unique))) {
                    throw new ARException(382, "The value(s) for this entry violate a unique index that has been defined for this form");
                }
            }
        }
        String id;
        synchronized (ARServerUser.class) {
            id = String.format("%015d", nextId++);
        }
        e.put(1, new Value(id));
        e.putIfAbsent(3, new Value(Long.toString(new Date().getTime() / 1000)));
        if (e.get(7) == null) {
            e.put(7, new Value("0"));
        }
        if ("Group".equals(form) && e.get(106) == null) {
            e.put(106, new Value(Integer.toString(nextId)));
        }
        entries.put(id, e);
        return id;
    }

    /**
     * The getTime and option arguments are ignored, so a change made after the entry was read is
     * overwritten without notice, whereas the AR System server uses a nonzero getTime to detect
     * such a change.
     */
    public void setEntry(String form, String entryId, Entry entry, Date getTime, int option) throws ARException {
        Entry e = form(form).get(entryId);
        if (e == null) {
            throw new ARException(302, "Entry does not exist in database");
        }
        for (Map.Entry<Integer, Value> f : entry.entrySet()) {
            if (f.getKey() != 1) {
                e.put(f.getKey(), f.getValue());
            }
        }
    }

    public void deleteEntry(String form, String entryId, int option) throws ARException {
        if (form(form).remove(entryId) == null) {
            throw new ARException(302, "Entry does not exist in database");
        }
    }

    private static String text(Entry e, int id) {
        Value v = e.get(id);
        return v == null ? null : v.toString();
    }

    private static Entry select(Entry e, int[] fieldIds) {
        if (fieldIds == null) {
            return new Entry(e);
        }
        Entry out = new Entry();
        for (int id : fieldIds) {
            Value v = e.get(id);
            out.put(id, v == null ? new Value() : v);
        }
        return out;
    }

    private Map<String, Entry> form(String name) throws ARException {
        if (!loggedIn) {
            throw new ARException(90, "Cannot establish a network connection to the AR System server: not logged in");
        }
        Map<String, Entry> form = forms().get(name);
        if (form == null) {
            throw new ARException(303, "Form does not exist on server: " + name);
        }
        return form;
    }

    private Map<String, Map<String, Entry>> forms() throws ARException {
        if (server == null || server.isEmpty()) {
            throw new ARException(90, "Cannot establish a network connection to the AR System server");
        }
        synchronized (SERVERS) {
            Map<String, Map<String, Entry>> forms = SERVERS.get(server.toLowerCase());
            if (forms == null) {
                forms = seed();
                SERVERS.put(server.toLowerCase(), forms);
            }
            return forms;
        }
    }

    private static Entry entry(Object... idValue) {
        Entry e = new Entry();
        for (int i = 0; i < idValue.length; i += 2) {
            e.put((Integer) idValue[i], new Value((String) idValue[i + 1]));
        }
        return e;
    }

    private static void put(Map<String, Entry> form, Entry e) {
        form.put(e.get(1).toString(), e);
    }

    /** A new server holds an administrator, two users and three groups (and the same people on the ITSM forms). */
    private static Map<String, Map<String, Entry>> seed() {
        Map<String, Map<String, Entry>> forms = new LinkedHashMap<String, Map<String, Entry>>();
        Map<String, Entry> user = new LinkedHashMap<String, Entry>();
        put(user, entry(1, "000000000000001", 7, "0", 8, "AR System administrator", 101, "Demo", 102, "demo-pass", 104, "1;", 109, "1", 110, "0"));
        put(user, entry(1, "000000000000002", 7, "0", 8, "Mary Mann", 101, "mmann", 102, "Secret-1", 104, "3;", 109, "2", 110, "0"));
        put(user, entry(1, "000000000000003", 7, "1", 8, "Bob Bell", 101, "bbell", 102, "Secret-2", 104, "3;4;", 109, "0", 110, "0"));
        forms.put("User", user);
        Map<String, Entry> group = new LinkedHashMap<String, Entry>();
        put(group, entry(1, "000000000000001", 105, "Administrator", 106, "1", 107, "2", 120, "0"));
        put(group, entry(1, "000000000000003", 105, "Service Desk", 106, "3", 107, "2", 120, "0"));
        put(group, entry(1, "000000000000004", 105, "Readers", 106, "4", 107, "1", 120, "0"));
        forms.put("Group", group);
        Map<String, Entry> people = new LinkedHashMap<String, Entry>();
        put(people, entry(1, "PPL000000000001", 4, "mmann", 7, "1", 1000000019, "Mary", 1000000018, "Mann", 1000000025, "1", 1000000026, "1"));
        put(people, entry(1, "PPL000000000002", 4, "bbell", 7, "3", 1000000019, "Bob", 1000000018, "Bell", 1000000025, "1", 1000000026, "1"));
        forms.put("CTM:People", people);
        Map<String, Entry> sg = new LinkedHashMap<String, Entry>();
        put(sg, entry(1, "SGP000000000001", 1000000015, "Service Desk", 1000003745, "1", 1000000902, "1"));
        put(sg, entry(1, "SGP000000000002", 1000000015, "Network", 1000003745, "1", 1000000902, "0"));
        forms.put("CTM:Support Group", sg);
        Map<String, Entry> assoc = new LinkedHashMap<String, Entry>();
        put(assoc, entry(1, "SGA000000000001", 1000000080, "PPL000000000001", 1000000079, "SGP000000000001"));
        forms.put("CTM:Support Group Association", assoc);
        return forms;
    }
}
