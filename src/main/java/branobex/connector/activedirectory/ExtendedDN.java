package branobex.connector.activedirectory;

/**
 * A distinguished name with the object's GUID, as Active Directory returns it with the extended
 * DN control ("<GUID=...>;CN=..."). Its text is the label and the DN, so it sorts and prints as a
 * cache key.
 */
public class ExtendedDN {

    private final String label;
    private final String dn;
    private final String objectGUID;

    public ExtendedDN(String label, String dn, String objectGUID) {
        // A null label becomes empty, so toString never starts with "null".
        this.label = (label == null) ? "" : label;
        this.dn = dn;
        this.objectGUID = objectGUID;
    }

    public String getDn() { return dn; }
    public String getObjectGUID() { return objectGUID; }

    @Override
    public String toString() {
        return label + dn;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use the same case-blind text, so they agree; the GUID plays no
        // part.
        return (o instanceof ExtendedDN) && toString().equalsIgnoreCase(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().toLowerCase().hashCode();
    }
}
