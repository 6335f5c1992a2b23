// Stand-in for the vendor API com.tivoli.pd.jadmin (Access Manager administration API): a user,
// read from and written to the in-memory policy server of the context.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyUserName;

import java.util.ArrayList;

public class PDUser {
    private final PDContext.User user;
    private final PDContext.RgyUser rgy;
    private final ArrayList<String> groups = new ArrayList<String>();

    public PDUser(PDContext ctxt, String id, PDMessages msgs) throws PDException {
        PDContext.Server s = ctxt.server();
        user = find(s, id);
        rgy = s.registry.get(user.dn);
        for (PDContext.Group g : s.groups.values()) {
            if (g.members.contains(user.id)) {
                groups.add(g.id);
            }
        }
    }

    static PDContext.User find(PDContext.Server s, String id) throws PDException {
        PDContext.User u = id == null ? null : s.users.get(id);
        if (u == null) {
            throw new PDException(PDException.NOT_FOUND, "HPDMG0754W The entry was not found: user " + id);
        }
        return u;
    }

    /** Names matching a pattern where * stands for any text; maxReturn 0 means no limit. */
    public static ArrayList<String> listUsers(PDContext ctxt, String pattern, int maxReturn, boolean useRegistry, PDMessages msgs) throws PDException {
        ArrayList<String> out = new ArrayList<String>();
        String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
        for (String id : ctxt.server().users.keySet()) {
            if (id.matches(regex) && (maxReturn <= 0 || out.size() < maxReturn)) {
                out.add(id);
            }
        }
        return out;
    }

    public static void createUser(PDContext ctxt, String id, PDRgyUserName rgyName, String description, char[] password,
            ArrayList<String> groups, boolean ssoUser, boolean noPwdPolicy, PDMessages msgs) throws PDException {
        PDContext.Server s = ctxt.server();
        if (s.users.containsKey(id) || s.registry.containsKey(rgyName.getRgyName())) {
            throw new PDException(PDException.USER_EXISTS, "HPDMG0757W The user already exists: " + id);
        }
        // Only the length is checked here, against a fixed minimum of 8 characters, and
        // setPassword makes the same check. The real Access Manager server instead checks
        // passwords against its configured password policy, which can be changed.
        if (!noPwdPolicy && (password == null || password.length < 8)) {
            throw new PDException(348132192, "HPDMG0800W The password is shorter than the minimum of 8 characters");
        }
        PDContext.RgyUser r = new PDContext.RgyUser();
        r.dn = rgyName.getRgyName();
        r.firstName = rgyName.getFirstName();
        r.lastName = rgyName.getLastName();
        r.password = password;
        s.registry.put(r.dn, r);
        add(s, id, r.dn, description, ssoUser, groups);
    }

    /** Makes an existing registry user an Access Manager user. */
    public static void importUser(PDContext ctxt, String id, PDRgyUserName rgyName, ArrayList<String> groups, boolean ssoUser, PDMessages msgs) throws PDException {
        PDContext.Server s = ctxt.server();
        if (!s.registry.containsKey(rgyName.getRgyName())) {
            throw new PDException(PDException.NOT_FOUND, "HPDMG0754W The entry was not found in the registry: " + rgyName.getRgyName());
        }
        if (s.users.containsKey(id)) {
            throw new PDException(PDException.USER_EXISTS, "HPDMG0757W The user already exists: " + id);
        }
        add(s, id, rgyName.getRgyName(), null, ssoUser, groups);
    }

    private static void add(PDContext.Server s, String id, String dn, String description, boolean ssoUser, ArrayList<String> groups) throws PDException {
        PDContext.User u = new PDContext.User();
        u.id = id;
        u.dn = dn;
        u.description = description;
        u.ssoUser = ssoUser;
        s.users.put(id, u);
        if (groups != null) {
            for (String g : groups) {
                PDGroup.find(s, g).members.add(id);
            }
        }
    }

    public static void deleteUser(PDContext ctxt, String id, boolean deleteFromRegistry, PDMessages msgs) throws PDException {
        PDContext.Server s = ctxt.server();
        PDContext.User u = find(s, id);
        s.users.remove(id);
        for (PDContext.Group g : s.groups.values()) {
            g.members.remove(id);
        }
        if (deleteFromRegistry) {
            s.registry.remove(u.dn);
        }
    }

    public static void setAccountValid(PDContext ctxt, String id, boolean valid, PDMessages msgs) throws PDException {
        find(ctxt.server(), id).accountValid = valid;
    }

    public static void setPasswordValid(PDContext ctxt, String id, boolean valid, PDMessages msgs) throws PDException {
        find(ctxt.server(), id).passwordValid = valid;
    }

    public static void setDescription(PDContext ctxt, String id, String description, PDMessages msgs) throws PDException {
        find(ctxt.server(), id).description = description;
    }

    public void setAccountValid(PDContext ctxt, boolean valid, PDMessages msgs) throws PDException {
        setAccountValid(ctxt, user.id, valid, msgs);
    }

    public void setPasswordValid(PDContext ctxt, boolean valid, PDMessages msgs) throws PDException {
        setPasswordValid(ctxt, user.id, valid, msgs);
    }

    public void setDescription(PDContext ctxt, String description, PDMessages msgs) throws PDException {
        setDescription(ctxt, user.id, description, msgs);
    }

    public void setSSOUser(PDContext ctxt, boolean ssoUser, PDMessages msgs) throws PDException {
        find(ctxt.server(), user.id).ssoUser = ssoUser;
    }

    public void setPassword(PDContext ctxt, char[] password, PDMessages msgs) throws PDException {
        PDContext.RgyUser r = ctxt.server().registry.get(find(ctxt.server(), user.id).dn);
        if (password == null || password.length < 8) {
            throw new PDException(348132192, "HPDMG0800W The password is shorter than the minimum of 8 characters");
        }
        r.password = password;
    }

    public String getId() {
        return user.id;
    }

    public String getRgyName() {
        return user.dn;
    }

    public String getFirstName() {
        return rgy == null ? null : rgy.firstName;
    }

    public String getLastName() {
        return rgy == null ? null : rgy.lastName;
    }

    public String getDescription() {
        return user.description;
    }

    public boolean isSSOUser() {
        return user.ssoUser;
    }

    public boolean isAccountValid() {
        return user.accountValid;
    }

    public boolean isPasswordValid() {
        return user.passwordValid;
    }

    public ArrayList<String> getGroups() {
        return groups;
    }
}
