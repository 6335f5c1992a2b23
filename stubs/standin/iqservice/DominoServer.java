/*
 * Stand-in of the target system of LotusDomino: a Domino server's address book (names.nsf),
 * held in memory and reached in-process through the lotus.domino stand-in (stubs/lotus/domino).
 * main(host, seedFile) registers a server under a host name, seeded from a JSON file:
 * {"organization": "Acme", "database": "names.nsf", "documents": [{"FullName": [...], ...}, ...]}.
 * Person documents carry Form/Type "Person", FullName (canonical names) and HTTPPassword; group
 * documents Form/Type "Group", ListName, GroupType and Members (canonical names). Formula and
 * full-text searches understand the forms the connector sends: terms "Item = value" or
 * "[Item] = value" joined with "&", @IsMember(Item; 'v') and @Contains(Item; "v"). The seed's
 * "idFiles" ({"PATH": {"owner": NAME, "password": P}}) are the Notes ID files on the server's disk;
 * a registration writes the new ID file there and keeps a copy in the ID vault (key "vault:" and the
 * canonical name). The server notes when each document was last changed (the seed's never), as
 * the IQService's delta aggregation reads it. main(host, seedFile[, iqServicePort, iqServiceSeed])
 * also starts the IQService stand-in that serves LotusDominoConnector on this address book.
 */
package standin.iqservice;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lotus.domino.NotesException;

public class DominoServer {

    private static final Map<String, DominoServer> SERVERS = new ConcurrentHashMap<String, DominoServer>();

    private final String organization;
    private final String database;
    /** Documents by note id, each item a list of values. */
    private final Map<String, Map<String, Vector<Object>>> documents = new LinkedHashMap<String, Map<String, Vector<Object>>>();
    private int nextId = 0x900;
    /** Each document as it was when last looked at, and when it was last seen changed (or deleted). */
    private final Map<String, String> seen = new HashMap<String, String>();
    private final Map<String, Long> changed = new HashMap<String, Long>();
    /** The ID files, by path (and "vault:" and owner): {owner, password}. */
    private final Map<String, String[]> idFiles = new LinkedHashMap<String, String[]>();

    public DominoServer(String organization, String database) {
        this.organization = organization;
        this.database = database;
    }

    /** Registers (or seeds anew) the server of the host: args host and seed file. */
    public static void main(String[] args) throws Exception {
        SERVERS.put(args[0].toLowerCase(), load(args[1]));
        if (args.length > 3) {
            try {
                IQServiceServer.main(new String[] { args[2], args[3] });
            } catch (java.net.BindException e) {
                // the IQService stand-in already serves the port
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static DominoServer load(String file) throws Exception {
        Map<String, Object> seed;
        try (Reader reader = new FileReader(file)) {
            seed = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        }
        DominoServer server = new DominoServer((String) seed.get("organization"), (String) seed.get("database"));
        for (Map<String, Object> doc : (List<Map<String, Object>>) seed.get("documents")) {
            Map<String, Vector<Object>> items = new LinkedHashMap<String, Vector<Object>>();
            for (Map.Entry<String, Object> e : doc.entrySet())
                items.put(e.getKey(), values(e.getValue()));
            server.add(items);
        }
        Map<String, Map<String, String>> ids = (Map<String, Map<String, String>>) seed.get("idFiles");
        if (ids != null)
            for (Map.Entry<String, Map<String, String>> e : ids.entrySet())
                server.putIdFile(e.getKey(), canonical(e.getValue().get("owner")), e.getValue().get("password"));
        server.look();
        server.changed.clear();
        return server;
    }

    public static DominoServer get(String host) throws NotesException {
        DominoServer server = (host == null) ? null : SERVERS.get(host.toLowerCase());
        if (server == null)
            throw new NotesException(4602, "Could not open Notes session: no Domino server answers at " + host);
        return server;
    }

    static Vector<Object> values(Object value) {
        Vector<Object> v = new Vector<Object>();
        if (value instanceof List)
            v.addAll((List<?>) value);
        else if (value != null)
            v.add(value instanceof Double && (Double) value == Math.rint((Double) value) ? String.valueOf(((Double) value).intValue()) : value);
        return v;
    }

    public String getOrganization() { return organization; }
    public String getDatabaseName() { return database; }

    public synchronized String add(Map<String, Vector<Object>> items) {
        String id = Integer.toHexString(nextId++).toUpperCase();
        documents.put(id, items);
        look();
        return id;
    }

    public synchronized Map<String, Vector<Object>> document(String noteId) {
        look();
        return documents.get(noteId);
    }

    public synchronized void remove(String noteId) {
        documents.remove(noteId);
        look();
    }

    public synchronized List<String> noteIds() {
        look();
        return new ArrayList<String>(documents.keySet());
    }

    /** Notes the documents changed, added or deleted since they were last looked at. */
    public synchronized void look() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, Vector<Object>>> e : documents.entrySet())
            if (!e.getValue().toString().equals(seen.put(e.getKey(), e.getValue().toString())))
                changed.put(e.getKey(), now);
        for (String id : new ArrayList<String>(seen.keySet()))
            if (!documents.containsKey(id)) {
                seen.remove(id);
                changed.put(id, now);
            }
    }

    /** The note ids (as numbers) of the documents changed, added or deleted at or after the time. */
    public synchronized List<Integer> changedSince(long time) {
        look();
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<String, Long> e : changed.entrySet())
            if (e.getValue() >= time)
                ids.add(Integer.parseInt(e.getKey(), 16));
        java.util.Collections.sort(ids);
        return ids;
    }

    public synchronized void putIdFile(String key, String owner, String password) {
        idFiles.put(key, new String[] { owner, password });
    }

    /** The ID file: {owner, password}, or null. */
    public synchronized String[] idFile(String key) {
        return idFiles.get(key);
    }

    /** The canonical form of a name: "John Doe/Sales/Acme" gives "CN=John Doe/OU=Sales/O=Acme". */
    public static String canonical(String name) {
        if (name == null || name.contains("=") || !name.contains("/"))
            return name;
        String[] parts = name.split("/");
        StringBuilder sb = new StringBuilder("CN=" + parts[0].trim());
        for (int i = 1; i < parts.length; i++)
            sb.append(i == parts.length - 1 ? "/O=" : "/OU=").append(parts[i].trim());
        return sb.toString();
    }

    /** The abbreviated form of a name: "CN=John Doe/OU=Sales/O=Acme" gives "John Doe/Sales/Acme". */
    public static String abbreviated(String name) {
        if (name == null)
            return null;
        return name.replaceAll("(^|/)\\s*[A-Za-z]+=", "$1");
    }

    /** The person whose names, short name or internet address include the user, or null. */
    public synchronized String findPerson(String user) {
        look();
        if (user == null)
            return null;
        String canonical = canonical(user);
        for (Map.Entry<String, Map<String, Vector<Object>>> e : documents.entrySet()) {
            Map<String, Vector<Object>> doc = e.getValue();
            if (!has(doc, "Type", "Person"))
                continue;
            if (has(doc, "FullName", canonical) || has(doc, "FullName", user) || has(doc, "ShortName", user)
                    || has(doc, "InternetAddress", user))
                return e.getKey();
        }
        return null;
    }

    /** The group named so, or null. */
    public synchronized String findGroup(String listName) {
        look();
        for (Map.Entry<String, Map<String, Vector<Object>>> e : documents.entrySet())
            if (has(e.getValue(), "Type", "Group") && has(e.getValue(), "ListName", listName))
                return e.getKey();
        return null;
    }

    /** Checks a user's internet password; the error a Domino server gives when it does not match. */
    public synchronized void authenticate(String user, String password) throws NotesException {
        String id = findPerson(user);
        if (id == null || password == null || !has(documents.get(id), "HTTPPassword", password))
            throw new NotesException(4063, "Invalid user name or password for " + user);
    }

    static boolean has(Map<String, Vector<Object>> doc, String item, String value) {
        Vector<Object> values = get(doc, item);
        if (values == null)
            return false;
        for (Object v : values)
            if (String.valueOf(v).equalsIgnoreCase(value))
                return true;
        return false;
    }

    static Vector<Object> get(Map<String, Vector<Object>> doc, String item) {
        for (Map.Entry<String, Vector<Object>> e : doc.entrySet())
            if (e.getKey().equalsIgnoreCase(item))
                return e.getValue();
        return null;
    }

    private static final Pattern TERM = Pattern.compile(
        "\\[?(\\w+)\\]?\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+))");
    private static final Pattern FUNCTION = Pattern.compile(
        "@(IsMember|Contains)\\s*\\(\\s*(\\w+)\\s*;\\s*['\"]((?:[^'\"\\\\]|\\\\.)*)['\"]\\s*\\)", Pattern.CASE_INSENSITIVE);

    /** The note ids of the documents the formula (or full-text query) selects. */
    public synchronized List<String> search(String formula) throws NotesException {
        look();
        String f = formula.trim().replaceFirst("(?i)^select\\s+", "");
        List<String[]> terms = new ArrayList<String[]>();
        for (String part : f.split("&")) {
            part = part.trim();
            Matcher m = FUNCTION.matcher(part);
            Matcher t = TERM.matcher(part);
            if (m.matches())
                terms.add(new String[] { m.group(2), unescape(m.group(3)), m.group(1).toLowerCase() });
            else if (t.matches())
                terms.add(new String[] { t.group(1), t.group(2) != null ? unescape(t.group(2)) : t.group(3), "=" });
            else
                throw new NotesException(4005, "Formula Error: cannot read " + part);
        }
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, Map<String, Vector<Object>>> e : documents.entrySet()) {
            boolean all = true;
            for (String[] term : terms) {
                boolean match;
                if (term[2].equals("contains")) {
                    match = false;
                    Vector<Object> values = get(e.getValue(), term[0]);
                    for (Object v : (values == null ? new Vector<Object>() : values))
                        match |= String.valueOf(v).toLowerCase().contains(term[1].toLowerCase());
                } else {
                    // a member name matches in its canonical or abbreviated form
                    match = has(e.getValue(), term[0], term[1]) || has(e.getValue(), term[0], canonical(term[1]));
                }
                all &= match;
            }
            if (all)
                ids.add(e.getKey());
        }
        return ids;
    }

    private static String unescape(String s) {
        return s.replace("\\\"", "\"").replace("\\\\", "\\");
    }
}
