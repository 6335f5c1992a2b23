// Stand-in for the vendor API com.tivoli.pd.jadmin (Access Manager administration API): the GSO
// (single sign-on) credentials of users on the in-memory policy server.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

import java.util.ArrayList;
import java.util.Iterator;

public class PDSSOCred {
    public static final char[] PDSSOCRED_EMPTYPASSWORD = new char[0];

    /** One credential: resource name, resource type ("Web Resource" or "Resource Group") and resource user. */
    public static class CredInfo {
        private final String resourceName;
        private final String resourceType;
        private final String resourceUser;

        CredInfo(String resourceName, String resourceType, String resourceUser) {
            this.resourceName = resourceName;
            this.resourceType = resourceType;
            this.resourceUser = resourceUser;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceUser() {
            return resourceUser;
        }
    }

    public static ArrayList<CredInfo> listAndShowSSOCreds(PDContext ctxt, String userId, PDMessages msgs) throws PDException {
        ArrayList<CredInfo> out = new ArrayList<CredInfo>();
        for (String[] c : PDUser.find(ctxt.server(), userId).gsoCreds) {
            out.add(new CredInfo(c[0], c[1], c[2]));
        }
        return out;
    }

    public static void createSSOCred(PDContext ctxt, String resourceName, String resourceType, String userId, String resourceUser,
            char[] resourcePassword, PDMessages msgs) throws PDException {
        PDContext.User u = PDUser.find(ctxt.server(), userId);
        for (String[] c : u.gsoCreds) {
            if (c[0].equals(resourceName) && c[1].equalsIgnoreCase(resourceType)) {
                throw new PDException(PDException.USER_EXISTS, "HPDMG0771W The credential already exists: " + resourceName);
            }
        }
        u.gsoCreds.add(new String[] {resourceName, resourceType, resourceUser, new String(resourcePassword)});
    }

    public static void setSSOCred(PDContext ctxt, String userId, String resourceName, String resourceType, String resourceUser,
            char[] resourcePassword, PDMessages msgs) throws PDException {
        for (String[] c : PDUser.find(ctxt.server(), userId).gsoCreds) {
            if (c[0].equals(resourceName) && c[1].equalsIgnoreCase(resourceType)) {
                c[2] = resourceUser;
                c[3] = new String(resourcePassword);
                return;
            }
        }
        throw new PDException(PDException.NOT_FOUND, "HPDMG0754W The credential was not found: " + resourceName);
    }

    public static void deleteSSOCred(PDContext ctxt, String resourceName, String resourceType, String userId, PDMessages msgs) throws PDException {
        for (Iterator<String[]> i = PDUser.find(ctxt.server(), userId).gsoCreds.iterator(); i.hasNext();) {
            String[] c = i.next();
            if (c[0].equals(resourceName) && c[1].equalsIgnoreCase(resourceType)) {
                i.remove();
                return;
            }
        }
        throw new PDException(PDException.NOT_FOUND, "HPDMG0754W The credential was not found: " + resourceName);
    }
}
