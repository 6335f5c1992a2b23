/*
 * Holds the settings of one search base and reads them from an entry map of the application's
 * searchDNs list. The map constructor fills the scalar settings and the group membership bases. It
 * leaves the local, cross-group and FSP membership sets, the domain DN and the forest name null,
 * so these are filled only through their setters after construction. Setters store the given
 * reference as is, so a set passed in stays shared with the caller.
 */
package branobex.connector.activedirectory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import branobex.tools.Util;

/**
 * One search base of a directory application (an entry of its "searchDNs" setting): where objects
 * are searched, with which filter and scope, and where their groups are searched.
 */
public class SearchDNConfig {

    private String searchDN;
    private String searchScope;
    private String iterateSearchFilter;
    private String primaryGroupSearchDN;
    private String groupMembershipSearchDN;
    /**
     * Distinct bases under which group memberships are searched; null when the entry gives none.
     */
    private Set<String> groupMembershipSearchDNs;
    private Set<String> localMembershipSearchDNs;
    private Set<String> crossGroupMembershipSearchDNs;
    private Set<String> fspMembershipSearchDNs;
    private String groupMemberFilterString;
    private String domainDN;
    private String forestName;

    public SearchDNConfig() {
    }

    /** Reads an entry of "searchDNs": searchDN, searchScope, iterateSearchFilter, primaryGroupSearchDN, groupMembershipSearchDN (";"-separated), groupMemberFilterString. */
    public SearchDNConfig(Map<String, Object> options) {
        // A null options map fails here with NullPointerException.
        searchDN = Util.otoa(options.get("searchDN"));
        searchScope = Util.otoa(options.get("searchScope"));
        iterateSearchFilter = Util.otoa(options.get("iterateSearchFilter"));
        primaryGroupSearchDN = Util.otoa(options.get("primaryGroupSearchDN"));
        groupMemberFilterString = Util.otoa(options.get("groupMemberFilterString"));
        // The option may be a collection or a single string. A collection is copied into the set
        // as given and leaves groupMembershipSearchDN null, while a string is kept whole and also
        // split into the set.
        Object groups = options.get("groupMembershipSearchDN");
        if (groups instanceof Collection)
            groupMembershipSearchDNs = new HashSet<String>((Collection<String>) groups);
        else if (Util.isNotNullOrEmpty(Util.otoa(groups))) {
            groupMembershipSearchDN = Util.otoa(groups);
            groupMembershipSearchDNs = new HashSet<String>();
            // Example: "OU=A,DC=x; ;OU=B,DC=x ;OU=A,DC=x" yields {OU=A,DC=x, OU=B,DC=x}, because
            // the blank piece is dropped and the trimmed duplicate collapses.
            for (String dn : groupMembershipSearchDN.split(";"))
                if (!dn.trim().isEmpty())
                    groupMembershipSearchDNs.add(dn.trim());
        }
    }

    public String getSearchDN() { return searchDN; }
    public void setSearchDN(String searchDN) { this.searchDN = searchDN; }
    public String getSearchScope() { return searchScope; }
    public void setSearchScope(String searchScope) { this.searchScope = searchScope; }
    public String getIterateSearchFilter() { return iterateSearchFilter; }
    public void setIterateSearchFilter(String filter) { this.iterateSearchFilter = filter; }
    public String getPrimaryGroupSearchDN() { return primaryGroupSearchDN; }
    public void setPrimaryGroupSearchDN(String dn) { this.primaryGroupSearchDN = dn; }
    public String getGroupMembershipSearchDN() { return groupMembershipSearchDN; }
    public void setGroupMembershipSearchDN(String dn) { this.groupMembershipSearchDN = dn; }
    /**
     * Returns the stored set itself, so changes the caller makes to it show in this config.
     */
    public Set<String> getGroupMembershipSearchDNs() { return groupMembershipSearchDNs; }
    public void setGroupMembershipSearchDNs(Set<String> dns) { this.groupMembershipSearchDNs = dns; }
    public Set<String> getLocalMembershipSearchDNs() { return localMembershipSearchDNs; }
    public void setLocalMembershipSearchDNs(Set<String> dns) { this.localMembershipSearchDNs = dns; }
    public Set<String> getCrossGroupMembershipSearchDNs() { return crossGroupMembershipSearchDNs; }
    public void setCrossGroupMembershipSearchDNs(Set<String> dns) { this.crossGroupMembershipSearchDNs = dns; }
    public Set<String> getFSPMembershipSearchDNs() { return fspMembershipSearchDNs; }
    public void setFSPMembershipSearchDNs(Set<String> dns) { this.fspMembershipSearchDNs = dns; }
    public String getGroupMemberFilterString() { return groupMemberFilterString; }
    public void setGroupMemberFilterString(String filter) { this.groupMemberFilterString = filter; }
    public String getDomainDN() { return domainDN; }
    public void setDomainDN(String domainDN) { this.domainDN = domainDN; }
    public String getForestName() { return forestName; }
    public void setForestName(String forestName) { this.forestName = forestName; }

    @Override
    public String toString() {
        // Shows only the search base, so two configs with the same searchDN print alike.
        return "SearchDNConfig[" + searchDN + "]";
    }
}
