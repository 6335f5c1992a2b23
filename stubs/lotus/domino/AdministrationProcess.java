/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: the administration process. The stand-in carries out each request at once and returns the note id of the request.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import standin.iqservice.DominoServer;

public class AdministrationProcess {

    private final DominoServer server;
    private final Map<String, String[]> pendingMoves = new HashMap<String, String[]>();
    private String certifierFile;
    private String certifierPassword;
    private boolean useCertificateAuthority;
    private int requests = 0x100;

    AdministrationProcess(DominoServer server) {
        this.server = server;
    }

    /**
     * This stub stores the certifier settings but never reads them, while the real administration
     * process needs a certifier for rename, recertify and move requests.
     */
    public void setCertifierFile(String file) { this.certifierFile = file; }
    public void setCertifierPassword(String password) { this.certifierPassword = password; }
    public void setUseCertificateAuthority(boolean b) { this.useCertificateAuthority = b; }

    /**
     * Request ids count up in hex from this object's own counter (first 100, then 101), and no
     * request document is written, unlike Domino, which returns the note id of a request stored in
     * the administration requests database.
     */
    private String request() {
        server.look();
        return Integer.toHexString(requests++).toUpperCase();
    }

    private Map<String, Vector<Object>> person(String user) throws NotesException {
        String id = server.findPerson(user);
        if (id == null)
            throw new NotesException(4000, "User " + user + " not found in the address book");
        return server.document(id);
    }

    /** Adds the members to the group, creating the group when there is none. */
    public String addGroupMembers(String group, Vector members) throws NotesException {
        synchronized (server) {
            String id = server.findGroup(group);
            Map<String, Vector<Object>> doc;
            if (id == null) {
                doc = new LinkedHashMap<String, Vector<Object>>();
                doc.put("Form", value("Group"));
                doc.put("Type", value("Group"));
                doc.put("ListName", value(group));
                doc.put("GroupType", value("0"));
                doc.put("Members", new Vector<Object>());
                server.add(doc);
            } else {
                doc = server.document(id);
            }
            Vector<Object> current = doc.get("Members");
            if (current == null)
                doc.put("Members", current = new Vector<Object>());
            for (Object m : members) {
                String member = DominoServer.canonical(String.valueOf(m));
                if (member.length() > 0 && !current.contains(member))
                    current.add(member);
            }
        }
        return request();
    }

    public String deleteGroup(String group, boolean immediate) throws NotesException {
        String id = server.findGroup(group);
        if (id == null)
            throw new NotesException(4000, "Group " + group + " not found in the address book");
        server.remove(id);
        return request();
    }

    /** Deletes the person and its memberships, and puts the name in the deny group when one is named. */
    public String deleteUser(String user, boolean immediate, int mailFileAction, String denyGroup) throws NotesException {
        // The immediate flag and the mail file action are ignored here, while Domino uses the
        // action to decide whether the user's mail file is deleted.
        synchronized (server) {
            String id = server.findPerson(user);
            if (id == null)
                throw new NotesException(4000, "User " + user + " not found in the address book");
            Vector<Object> names = server.document(id).get("FullName");
            server.remove(id);
            for (String noteId : server.noteIds()) {
                Vector<Object> members = server.document(noteId).get("Members");
                if (members != null && names != null)
                    members.removeAll(names);
            }
            if (denyGroup != null && denyGroup.length() > 0 && names != null && !names.isEmpty())
                addGroupMembers(denyGroup, new Vector<Object>(names.subList(0, 1)));
        }
        return request();
    }

    public String changeHTTPPassword(String user, String oldPassword, String newPassword) throws NotesException {
        synchronized (server) {
            Map<String, Vector<Object>> doc = person(user);
            Vector<Object> current = doc.get("HTTPPassword");
            if (current != null && !current.isEmpty() && oldPassword != null && !current.contains(oldPassword))
                throw new NotesException(4063, "The old password of " + user + " does not match");
            doc.put("HTTPPassword", value(newPassword));
        }
        return request();
    }

    /** Renames the user; a name part given as "*" stays as it is. */
    public String renameNotesUser(String user, String lastName, String firstName, String middleInitial, String orgUnit,
            String altCommonName, String altOrgUnit, String altLanguage, boolean renameWindowsUser) throws NotesException {
        synchronized (server) {
            Map<String, Vector<Object>> doc = person(user);
            String first = "*".equals(firstName) ? first(doc.get("FirstName")) : firstName;
            String middle = "*".equals(middleInitial) ? first(doc.get("MiddleInitial")) : middleInitial;
            String last = "*".equals(lastName) ? first(doc.get("LastName")) : lastName;
            String old = first(doc.get("FullName"));
            String rest = old.contains("/") ? old.substring(old.indexOf('/')) : "";
            String cn = (first.isEmpty() ? "" : first + " ") + (middle.isEmpty() ? "" : middle + " ") + last;
            rename(doc, old, "CN=" + cn + rest);
            doc.put("FirstName", value(first));
            doc.put("LastName", value(last));
        }
        return request();
    }

    public String recertifyUser(String user) throws NotesException {
        // This only checks that the user exists, and no certificate is renewed, unlike Domino.
        person(user);
        return request();
    }

    public String moveUserInHierarchyRequest(String user, String targetCertifier) throws NotesException {
        person(user);
        String id = request();
        // Pending moves live only in this object's map, so completing the move through another
        // AdministrationProcess finds no request, unlike Domino, where the request is kept in a
        // database.
        pendingMoves.put(id, new String[] { user, targetCertifier });
        return id;
    }

    /** Moves the user under the target certifier named in the request. */
    public String moveUserInHierarchyComplete(String requestId) throws NotesException {
        String[] move = pendingMoves.remove(requestId);
        if (move == null)
            throw new NotesException(4000, "No move request " + requestId);
        synchronized (server) {
            Map<String, Vector<Object>> doc = person(move[0]);
            String old = first(doc.get("FullName"));
            String cn = old.contains("/") ? old.substring(0, old.indexOf('/')) : old;
            String target = DominoServer.canonical(move[1]);
            rename(doc, old, cn + "/" + target.replaceFirst("^/", ""));
        }
        return request();
    }

    private void rename(Map<String, Vector<Object>> doc, String oldName, String newName) {
        Vector<Object> names = doc.get("FullName");
        names.set(0, newName);
        for (String noteId : server.noteIds()) {
            Vector<Object> members = server.document(noteId).get("Members");
            if (members != null && members.remove(oldName))
                members.add(newName);
        }
    }

    static String first(Vector<Object> values) {
        return (values == null || values.isEmpty()) ? "" : String.valueOf(values.get(0));
    }

    static Vector<Object> value(Object v) {
        Vector<Object> values = new Vector<Object>();
        values.add(v);
        return values;
    }
}
