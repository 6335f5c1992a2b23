// Stand-in for the vendor API com.tivoli.pd.jadmin (Access Manager administration API): a group,
// read from and written to the in-memory policy server of the context.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyGroupName;

import java.util.ArrayList;
import java.util.List;

public class PDGroup {
    private final PDContext.Group group;

    public PDGroup(PDContext ctxt, String id, PDMessages msgs) throws PDException {
        group = find(ctxt.server(), id);
    }

    static PDContext.Group find(PDContext.Server s, String id) throws PDException {
        PDContext.Group g = id == null ? null : s.groups.get(id);
        if (g == null) {
            throw new PDException(PDException.NOT_FOUND, "HPDMG0754W The entry was not found: group " + id);
        }
        return g;
    }

    public static ArrayList<String> listGroups(PDContext ctxt, String pattern, int maxReturn, boolean useRegistry, PDMessages msgs) throws PDException {
        ArrayList<String> out = new ArrayList<String>();
        String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
        for (String id : ctxt.server().groups.keySet()) {
            if (id.matches(regex) && (maxReturn <= 0 || out.size() < maxReturn)) {
                out.add(id);
            }
        }
        return out;
    }

    public static void createGroup(PDContext ctxt, String id, PDRgyGroupName rgyName, String description, String container, PDMessages msgs) throws PDException {
        PDContext.Server s = ctxt.server();
        if (s.groups.containsKey(id)) {
            throw new PDException(PDException.GROUP_EXISTS, "HPDMG0756W The group already exists: " + id);
        }
        PDContext.Group g = new PDContext.Group();
        g.id = id;
        g.dn = rgyName.getRgyName();
        g.description = description;
        s.groups.put(id, g);
    }

    public static void deleteGroup(PDContext ctxt, String id, boolean deleteFromRegistry, PDMessages msgs) throws PDException {
        // This stub ignores deleteFromRegistry and only removes the Access Manager group, unlike
        // the real API, which also deletes the registry group when it is true.
        find(ctxt.server(), id);
        ctxt.server().groups.remove(id);
    }

    public static void setDescription(PDContext ctxt, String id, String description, PDMessages msgs) throws PDException {
        find(ctxt.server(), id).description = description;
    }

    public void setDescription(PDContext ctxt, String description, PDMessages msgs) throws PDException {
        setDescription(ctxt, group.id, description, msgs);
    }

    public void addMembers(PDContext ctxt, List<String> users, PDMessages msgs) throws PDException {
        PDContext.Group g = find(ctxt.server(), group.id);
        for (String u : users) {
            PDUser.find(ctxt.server(), u);
            if (!g.members.contains(u)) {
                g.members.add(u);
            }
        }
    }

    public void removeMembers(PDContext ctxt, List<String> users, PDMessages msgs) throws PDException {
        PDContext.Group g = find(ctxt.server(), group.id);
        for (String u : users) {
            if (!g.members.remove(u)) {
                throw new PDException(PDException.NOT_FOUND, "HPDMG0754W The user " + u + " is not a member of " + group.id);
            }
        }
    }

    public String getId() {
        return group.id;
    }

    public String getRgyName() {
        return group.dn;
    }

    public String getDescription() {
        return group.description;
    }
}
