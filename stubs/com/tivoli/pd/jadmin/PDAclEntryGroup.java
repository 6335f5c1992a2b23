// Stand-in for the vendor API com.tivoli.pd.jadmin (Access Manager administration API): a group's entry of an ACL.
package com.tivoli.pd.jadmin;

public class PDAclEntryGroup {
    private final String id;
    private String permission;

    public PDAclEntryGroup(String id, String permission) {
        this.id = id;
        this.permission = permission;
    }

    public String getId() {
        return id;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
