package branobex.connector.activedirectory;

/**
 * One search for group memberships: the base under which groups are searched and the filter of
 * the groups taken.
 */
public class MembershipSearch {

    private final String baseDN;
    private final String filter;

    public MembershipSearch(String baseDN, String filter) {
        this.baseDN = baseDN;
        this.filter = filter;
    }

    public String getBaseDN() { return baseDN; }
    public String getFilter() { return filter; }

    @Override
    public String toString() {
        // For logs only; equals and hashCode are not overridden, so equal base and filter are
        // still distinct objects.
        return "MembershipSearch[" + baseDN + " " + filter + "]";
    }
}
