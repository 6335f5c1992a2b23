package branobex.connector.activedirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.naming.ldap.LdapContext;

/**
 * Helpers of the Active Directory classes: distinguished names and values.
 */
public class ADUtil {

    /** The value as a list: a collection's elements, a single value alone, null as null. */
    public static List<Object> otol(Object value) {
        if (value == null)
            return null;
        if (value instanceof Collection)
            return new ArrayList<Object>((Collection<?>) value);
        List<Object> list = new ArrayList<Object>();
        list.add(value);
        return list;
    }

    /** The DN without blanks around its separators, in lower case: "CN=A B, DC=x" gives "cn=a b,dc=x". */
    public static String removeSpacesFromDN(String dn) {
        String s = removeSpacesFromDNWithoutCaseChange(dn);
        return (s == null) ? null : s.toLowerCase();
    }

    /** The DN without blanks around its separators: "CN=A B , DC=x" gives "CN=A B,DC=x". */
    public static String removeSpacesFromDNWithoutCaseChange(String dn) {
        if (dn == null)
            return null;
        // Only blanks beside "," and "=" go; blanks inside a value stay.
        return dn.trim().replaceAll("\\s*,\\s*", ",").replaceAll("\\s*=\\s*", "=");
    }

    /** The domain part of a DN, from its first "DC=" component on; null when it has none. */
    public static String getDomainDNFromSearchDN(String searchDN) {
        if (searchDN == null)
            return null;
        String dn = removeSpacesFromDNWithoutCaseChange(searchDN);
        // Found case-blind, but the returned part keeps its case: "OU=Sales, DC=corp,DC=com" gives
        // "DC=corp,DC=com".
        int i = dn.toLowerCase().indexOf("dc=");
        return (i < 0) ? null : dn.substring(i);
    }

    /** The key of the domain context map whose domain the DN is in, or null. */
    public static String lookupDNFromDomainCtxMap(Map<String, LdapContext> domainCtxMap, String dn) {
        if (domainCtxMap == null || dn == null)
            return null;
        String normalized = removeSpacesFromDN(dn);
        String best = null;
        // Suffix match on normalized forms, and the longest domain wins, so a child beats its
        // parent: for "cn=a,dc=eu,dc=corp" with keys "dc=corp" and "dc=eu,dc=corp", the latter.
        // The key is returned as stored.
        for (String domain : domainCtxMap.keySet())
            if (normalized.endsWith(removeSpacesFromDN(domain))
                    && (best == null || removeSpacesFromDN(domain).length() > removeSpacesFromDN(best).length()))
                best = domain;
        return best;
    }

    /** The filter, restricted to the object type's object class (groups: objectClass=group). */
    public static String appendObjectTypeToLDAPFilter(String filter, String objectType) {
        // Any type but group, null included, is searched as user.
        String type = "group".equalsIgnoreCase(objectType) ? "(objectClass=group)" : "(objectClass=user)";
        if (filter == null || filter.trim().isEmpty())
            return type;
        String f = filter.trim();
        // A bare "cn=x" is wrapped first, giving "(&(objectClass=user)(cn=x))".
        if (!f.startsWith("("))
            f = "(" + f + ")";
        return "(&" + type + f + ")";
    }
}
