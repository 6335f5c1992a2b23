/*
 * Stand-in for the host's branobex.object.Permission: a right a target grants on something.
 */
package branobex.object;

import java.util.List;

import branobex.tools.Util;

public class Permission implements Cloneable {

    private String target;
    private String rights;
    private String annotation;
    private Attributes<String, Object> attributes;

    public Permission() {
    }

    /** The rights come first, the target second, as the connectors call it. */
    public Permission(String rights, String target) {
        this.target = target;
        this.rights = rights;
    }

    public Permission(List<String> rights, String target) {
        this.target = target;
        setRights(rights);
    }

    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public String getRights() { return rights; }
    public void setRights(String rights) { this.rights = rights; }

    public List<String> getRightsList() {
        return Util.csvToList(rights);
    }

    public void setRights(List<String> rights) {
        this.rights = Util.listToCsv(rights);
    }

    public String getAnnotation() { return annotation; }
    public void setAnnotation(String annotation) { this.annotation = annotation; }
    public Attributes<String, Object> getAttributes() { return attributes; }
    public void setAttributes(Attributes<String, Object> attributes) { this.attributes = attributes; }

    public Object getAttribute(String name) {
        return attributes == null ? null : attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        if (attributes == null)
            attributes = new Attributes<String, Object>();
        attributes.put(name, value);
    }

    @Override
    public String toString() {
        return "Permission[target=" + target + ", rights=" + rights + "]";
    }

    @Override
    public Permission clone() {
        try {
            Permission copy = (Permission) super.clone();
            if (attributes != null)
                copy.attributes = new Attributes<String, Object>(attributes);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
