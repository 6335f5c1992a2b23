package branobex.connector.activedirectory;

import java.io.Serializable;

/**
 * Counts of one forest in a partitioned aggregation, kept in the membership cache per partition.
 */
public class ForestStats implements Serializable {

    /**
     * Kept at 1 so copies serialized into the membership cache match this class.
     */
    private static final long serialVersionUID = 1L;

    private int accounts;
    private int memberships;

    public int getAccounts() { return accounts; }
    public void setAccounts(int accounts) { this.accounts = accounts; }
    public int getMemberships() { return memberships; }
    public void setMemberships(int memberships) { this.memberships = memberships; }
}
