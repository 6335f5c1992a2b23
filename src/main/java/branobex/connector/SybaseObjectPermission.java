/*
 * Holds a single permission record as seven independent strings (grantor, grantee, object name,
 * action, column, object type, protect type), each written by its own setter and read back
 * unchanged by the matching getter.
 */
package branobex.connector;

/**
 * Provides the permission model entity for Sybase permissions.
 *
 */
public class SybaseObjectPermission {
    private String grantor;
    private String grantee;
    /**
     * Exposed through getObjectName and setObjectName, so callers use the camel-case property name
     * rather than this field name.
     */
    private String objectname;
    private String action;
    private String column;
    private String objectType;
    private String protecttype;

    /**
     * Leaves every field null; any getter returns null until its setter has been called.
     */
    public SybaseObjectPermission() {

    }

    public String getGrantor() {
        return grantor;
    }

    public void setGrantor(String grantor) {
        this.grantor = grantor;
    }

    public String getGrantee() {
        return grantee;
    }

    public void setGrantee(String grantee) {
        this.grantee = grantee;
    }

    public String getObjectName() {
        return objectname;
    }

    public void setObjectName(String objectName) {
        this.objectname = objectName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String temp) {
        this.column = temp;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String temp) {
        this.objectType = temp;
    }

    public String getProtectType() {
        return protecttype;
    }

    /**
     * Stores the value as given, with no validation, so null or empty strings are kept.
     */
    public void setProtectType(String temp) {
        this.protecttype = temp;
    }
}
