package branobex.connector.activedirectory;

import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

/**
 * Checks on the directory connections the Active Directory classes keep.
 */
public class ConnectionManager {

    /** True when the context still answers: a base search of the DN succeeds. */
    public static boolean validateLDAPContext(LdapContext context, String dn) {
        if (context == null)
            return false;
        try {
            SearchControls controls = new SearchControls();
            // Object scope with no attributes asked keeps the probe to the one entry and returns
            // no data.
            controls.setSearchScope(SearchControls.OBJECT_SCOPE);
            controls.setReturningAttributes(new String[0]);
            // Any NamingException, a missing DN included, counts as a dead context.
            context.search(dn, "(objectClass=*)", controls).close();
            return true;
        } catch (NamingException e) {
            return false;
        }
    }
}
