/*
 * Stand-in for the property description of PeopleSoft's Java object adapter (vendor API).
 */
package peoplesoft.joa;

public class PropertyInfo {

    private final boolean collection;

    PropertyInfo(boolean collection) {
        this.collection = collection;
    }

    public boolean isCollection() {
        return collection;
    }
}
