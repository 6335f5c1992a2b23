/*
 * Stand-in for the host's branobex.object.ResourceObject: one object (account, group, ...) read
 * from a target system, with its identity and attributes.
 */
package branobex.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import branobex.tools.Util;

public class ResourceObject implements Cloneable {

    private String identity;
    private String uuid;
    private String displayName;
    private String objectType;
    private String instance;
    private boolean delete;
    private boolean remove;
    private boolean incomplete;
    private boolean incremental;
    private boolean finalUpdate;
    private Attributes<String, Object> attributes = new Attributes<String, Object>();
    private List<Permission> permissions;

    public ResourceObject() {
    }

    public ResourceObject(String identity, String objectType) {
        this.identity = identity;
        this.objectType = objectType;
    }

    public ResourceObject(String identity, String displayName, String objectType) {
        this(identity, objectType);
        this.displayName = displayName;
    }

    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }
    public String getNativeIdentity() { return identity; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public String getType() { return objectType; }
    public String getInstance() { return instance; }
    public void setInstance(String instance) { this.instance = instance; }
    public boolean isDelete() { return delete; }
    public void setDelete(boolean delete) { this.delete = delete; }
    public boolean isRemove() { return remove; }
    public void setRemove(boolean remove) { this.remove = remove; }
    public boolean isIncomplete() { return incomplete; }
    public void setIncomplete(boolean incomplete) { this.incomplete = incomplete; }
    public boolean isIncremental() { return incremental; }
    public void setIncremental(boolean incremental) { this.incremental = incremental; }
    public boolean isFinalUpdate() { return finalUpdate; }
    public void setFinalUpdate(boolean finalUpdate) { this.finalUpdate = finalUpdate; }

    public Attributes<String, Object> getAttributes() { return attributes; }

    public void setAttributes(Map<String, Object> attributes) {
        if (attributes == null)
            this.attributes = new Attributes<String, Object>();
        else if (attributes instanceof Attributes)
            this.attributes = (Attributes<String, Object>) attributes;
        else
            this.attributes = new Attributes<String, Object>(attributes);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.putClean(name, value);
    }

    public Object get(String name) {
        return attributes.get(name);
    }

    public void put(String name, Object value) {
        attributes.put(name, value);
    }

    public Object remove(String name) {
        return attributes.remove(name);
    }

    public boolean containsKey(String name) {
        return attributes.containsKey(name);
    }

    public String getString(String name) {
        return Util.otos(attributes.get(name));
    }

    public String getStringAttribute(String name) {
        return getString(name);
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String name) {
        return Util.otol(attributes.get(name));
    }

    public boolean getBoolean(String name) {
        return Util.otob(attributes.get(name));
    }

    public List<Permission> getPermissions() { return permissions; }

    public void setPermissions(List<Permission> permissions) { this.permissions = permissions; }

    public void addPermission(Permission permission) {
        if (permissions == null)
            permissions = new ArrayList<Permission>();
        permissions.add(permission);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ResourceObject copy = (ResourceObject) super.clone();
        copy.attributes = new Attributes<String, Object>(attributes);
        if (permissions != null)
            copy.permissions = new ArrayList<Permission>(permissions);
        return copy;
    }

    /** A readable form of the object, used by the command-line host to print it. */
    public String toXml() throws branobex.tools.GeneralException {
        StringBuilder sb = new StringBuilder();
        sb.append("<ResourceObject identity=\"").append(identity).append('"');
        if (displayName != null)
            sb.append(" displayName=\"").append(displayName).append('"');
        sb.append(" objectType=\"").append(objectType).append("\">");
        for (Map.Entry<String, Object> e : new java.util.TreeMap<String, Object>(attributes).entrySet())
            sb.append("\n  <Attribute name=\"").append(e.getKey()).append("\" value=\"")
              .append(e.getValue()).append("\"/>");
        if (permissions != null)
            for (Permission p : permissions)
                sb.append("\n  ").append(p);
        return sb.append("\n</ResourceObject>").toString();
    }

    @Override
    public String toString() {
        // part ldap: a change of a delta aggregation says whether its values are to be removed or added
        return objectType + " " + identity + (remove ? " (remove)" : incremental ? " (incremental)" : "") + " "
            + new java.util.TreeMap<String, Object>(attributes);
    }

    /** A resource object holding the given attributes. */
    public ResourceObject(Map<String, Object> attributes) {
        this();
        setAttributes(attributes);
    }
}
