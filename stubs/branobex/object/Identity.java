/*
 * Stand-in for the host's branobex.object.Identity: a person the host knows, with the accounts
 * (links) it holds on applications.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;

public class Identity {

    private String name;
    private String displayName;
    private List<Link> links = new ArrayList<Link>();

    public Identity() {
    }

    public Identity(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** The display name, or the name when none is set. */
    public String getDisplayName() { return displayName != null ? displayName : name; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public List<Link> getLinks() { return links; }
    public void setLinks(List<Link> links) { this.links = (links == null) ? new ArrayList<Link>() : links; }

    public void add(Link link) {
        links.add(link);
    }

    @Override
    public String toString() {
        return "Identity[" + name + "]";
    }
}
