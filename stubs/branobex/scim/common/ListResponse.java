/*
 * Stand-in for the host's SCIM library (branobex.scim.common.ListResponse): one page of a SCIM 2.0
 * list response, its resources and its paging counts. Create it as an anonymous subclass
 * (new ListResponse<Schema>() {}) for JSONReader to see the type of its resources.
 */
package branobex.scim.common;

import java.util.ArrayList;
import java.util.List;

public class ListResponse<T> {

    private int totalResults;
    private int startIndex = 1;
    private int itemsPerPage;
    private final List<T> resources = new ArrayList<T>();

    public int getTotalResults() { return totalResults; }
    public void setTotalResults(int totalResults) { this.totalResults = totalResults; }
    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public int getItemsPerPage() { return itemsPerPage; }
    public void setItemsPerPage(int itemsPerPage) { this.itemsPerPage = itemsPerPage; }
    public List<T> getResources() { return resources; }

    public void addResource(T resource) {
        resources.add(resource);
    }
}
