// Stand-in for the vendor API com.tivoli.pd.jadmin (Access Manager administration API): an ACL of
// the in-memory policy server, with its user and group entries.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

import java.util.HashMap;
import java.util.Map;

public class PDAcl {
    private final String id;
    private final HashMap<String, Object> users = new HashMap<String, Object>();
    private final HashMap<String, Object> groups = new HashMap<String, Object>();

    public PDAcl(PDContext ctxt, String id, PDMessages msgs) throws PDException {
        PDContext.Server s = ctxt.server();
        if (!s.aclUsers.containsKey(id) && !s.aclGroups.containsKey(id)) {
            throw new PDException(PDException.NOT_FOUND, "HPDMG0754W The entry was not found: ACL " + id);
        }
        this.id = id;
        for (Map.Entry<String, String> e : entries(s.aclUsers, id).entrySet()) {
            users.put(e.getKey(), new PDAclEntryUser(e.getKey(), e.getValue()));
        }
        for (Map.Entry<String, String> e : entries(s.aclGroups, id).entrySet()) {
            groups.put(e.getKey(), new PDAclEntryGroup(e.getKey(), e.getValue()));
        }
    }

    private static Map<String, String> entries(Map<String, Map<String, String>> all, String id) {
        Map<String, String> m = all.get(id);
        if (m == null) {
            m = new HashMap<String, String>();
            all.put(id, m);
        }
        return m;
    }

    public HashMap<String, Object> getPDAclEntriesUser() {
        return users;
    }

    public HashMap<String, Object> getPDAclEntriesGroup() {
        return groups;
    }

    public void setPDAclEntryUser(PDContext ctxt, String aclId, PDAclEntryUser entry, PDMessages msgs) throws PDException {
        entries(ctxt.server().aclUsers, id).put(entry.getId(), entry.getPermission());
        users.put(entry.getId(), entry);
    }

    public void setPDAclEntryGroup(PDContext ctxt, PDAclEntryGroup entry, PDMessages msgs) throws PDException {
        entries(ctxt.server().aclGroups, id).put(entry.getId(), entry.getPermission());
        groups.put(entry.getId(), entry);
    }

    public void removePDAclEntryUser(PDContext ctxt, String userId, PDMessages msgs) throws PDException {
        if (entries(ctxt.server().aclUsers, id).remove(userId) == null) {
            throw new PDException(PDException.NOT_FOUND, "HPDMG0754W No entry for user " + userId + " in ACL " + id);
        }
        users.remove(userId);
    }

    public void removePDAclEntryGroup(PDContext ctxt, String groupId, PDMessages msgs) throws PDException {
        if (entries(ctxt.server().aclGroups, id).remove(groupId) == null) {
            throw new PDException(PDException.NOT_FOUND, "HPDMG0754W No entry for group " + groupId + " in ACL " + id);
        }
        groups.remove(groupId);
    }
}
