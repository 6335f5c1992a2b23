/*
 * Adapts the inherited LDAP connector to a Domino directory. It supplies account and group schemas
 * for the dominoPerson and dominoGroup object classes, and adjusts default values on the inherited
 * connection attributes. Search bases named rootDSE, in any letter case, become null for both
 * schema searches and group-membership searches. Objects built by the inherited buildObject pass
 * through mapGroupType for group schemas, which replaces the numeric GroupType value with a
 * readable label.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Util;

public class DominoLDAPConnector extends LDAPConnector {
    	
    //////////////////////////////////////////////////////////////////////
    //
    //  Fields
    //
    //////////////////////////////////////////////////////////////////////

    private static Log _log = LogFactory.getLog(DominoLDAPConnector.class);
    
    /**
     * Native object class names given to the account and group Schema constructors in
     * getDefaultSchemas.
     */
    public static final String NATIVE_DOMINO_ACCOUNT = "dominoPerson";
    public static final String NATIVE_DOMINO_GROUP = "dominoGroup";
    /**
     * Group attribute that holds a numeric type code; it is declared in the group schema and
     * rewritten to a label by mapGroupType.
     */
    public static final String ATTR_GROUP_TYPE = "GroupType";
    /**
     * Value reported by getConnectorType.
     */
    public static final String CONNECTOR_TYPE = "IBM Lotus Domino";
    
    ///////////////////////////////////////////////////////////////////////////
    //
    //  Constructor
    //
    ///////////////////////////////////////////////////////////////////////////

    public DominoLDAPConnector(Application application) {
        super(application);
    }

    //////////////////////////////////////////////////////////////////////
    //
    //  Connector interface implementation
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Returns the connector type.
     * 
     */
    @Override
    public String getConnectorType() {
        return CONNECTOR_TYPE;
    }       

    
    /**
     * Returns the default schemas for the Domino connector.
     * 
     */ 
    @Override
    public List<Schema> getDefaultSchemas() {
    	// Builds the account schema, then the group schema, from new Schema objects on every call,
    	// so each caller gets its own list.
    	List<Schema> schemas = new ArrayList<Schema>();

    	// Setup the account schema
    	Schema accountSchema = new Schema("account", NATIVE_DOMINO_ACCOUNT);
        
        accountSchema.setDisplayAttribute("displayName");
        // Entries are identified by dn, which is also declared below as an ordinary string
        // attribute.
        accountSchema.setIdentityAttribute("dn");
        accountSchema.addAttributeDefinition("creatorsName", "string", "Name of the admin that created the account");
        accountSchema.addAttributeDefinition("C", "string", "Country");
        accountSchema.addAttributeDefinition("businessCategory", "string", "business category");
        accountSchema.addMultiValuedAttributeDefinition("carLicense", "string", "vehicle license or registration plate");
        // cn is built as a standalone definition so it can be marked multi-valued here and passed
        // again to the group schema below.
        AttributeDefinition cnAtt = new AttributeDefinition("cn", "string", "common name(s) for which the entity is known by");
        cnAtt.setMultiValued(true);
        accountSchema.addAttributeDefinition(cnAtt);
        accountSchema.addAttributeDefinition("dn", "string", "distinguished name for which the entity is known by");
        accountSchema.addAttributeDefinition("departmentNumber", "string", "identifies a department within an organization");   
        accountSchema.addAttributeDefinition("Comment", "string", "descriptive information");   
        accountSchema.addAttributeDefinition("destinationIndicator", "string", "destination indicator");   
        accountSchema.addAttributeDefinition("displayName", "string", "preferred name to be used when displaying entries");
        accountSchema.addAttributeDefinition("employeeNumber", "string", "numerically identifies an employee within an organization");   
        accountSchema.addAttributeDefinition("employeeType", "string", "type of employment for a person");   
        accountSchema.addMultiValuedAttributeDefinition("facsimileTelephoneNumber", "string", "Facsimile (Fax) Telephone Number");      
        accountSchema.addAttributeDefinition("FirstName", "string", "first name(s) for which the entity is known by");   
        // Multi-valued, because one account can belong to several groups.
        AttributeDefinition groupAtt = new AttributeDefinition("groups", "string", "List of groups a user is a member");
        groupAtt.setMultiValued(true);
        accountSchema.addAttributeDefinition(groupAtt);
        accountSchema.addAttributeDefinition("homeFax", "string", "home fax number");   
        accountSchema.addAttributeDefinition("homePhone", "string", "home telephone number");   
        accountSchema.addAttributeDefinition("homePostalAddress", "string", "home postal address");   
        accountSchema.addAttributeDefinition("initials", "string", "initials of some or all of names, but not the surname(s).");   
        accountSchema.addAttributeDefinition("internationaliSDNNumber", "string", "international ISDN number");   
        accountSchema.addAttributeDefinition("l", "string", "city");   
        accountSchema.addAttributeDefinition("InternetAddress", "string", "RFC822 Mailbox");   
        accountSchema.addAttributeDefinition("middleName", "string", "Middle name");   
        accountSchema.addAttributeDefinition("manager", "string", "DN of manager");   
        accountSchema.addAttributeDefinition("mobile", "string", "mobile telephone number");   
        accountSchema.addAttributeDefinition("O", "string", "organization this object belongs to");   
        accountSchema.addAttributeDefinition("OU", "string", "organizational unit this object belongs to");   
        accountSchema.addAttributeDefinition("pager","string", "pager telephone number");   
        accountSchema.addAttributeDefinition("physicalDeliveryOfficeName", "string", "Physical Delivery Office Name");   
        accountSchema.addAttributeDefinition("postOfficeBox", "string", "Post Office Box");   
        accountSchema.addAttributeDefinition("postalAddress", "string", "postal address");   
        accountSchema.addAttributeDefinition("postalCode", "string", "postal code");   
        accountSchema.addAttributeDefinition("preferredDeliveryMethod", "string", "preferred delivery method");   
        accountSchema.addAttributeDefinition("preferredLanguage","string", "preferred written or spoken language for a person");   
        accountSchema.addAttributeDefinition("registeredAddress", "string", "registered postal address");   
        accountSchema.addAttributeDefinition("roomNumber", "string", "room number");   
        accountSchema.addAttributeDefinition("Assistant", "string", "DN of secretary");   
        accountSchema.addAttributeDefinition("seeAlso", "string", "DN of related object");   
        accountSchema.addAttributeDefinition("sn", "string", "last (family) name(s) for which the entity is known by");   
        accountSchema.addAttributeDefinition("st", "string", "state or province which this object resides in");   
        accountSchema.addAttributeDefinition("street", "string", "street address of this object");   
        accountSchema.addAttributeDefinition("telephoneNumber", "string", "Telephone Number");   
        accountSchema.addAttributeDefinition("teletexTerminalIdentifier", "string", "Teletex Terminal Identifier");   
        accountSchema.addAttributeDefinition("telexNumber", "string", "Telex Number");   
        accountSchema.addAttributeDefinition("Title", "string", "title associated with the entity");   
        accountSchema.addAttributeDefinition("uid", "string", "user identifier");   
        // objectClass is multi-valued because an entry carries several object classes at once.
        AttributeDefinition objClsAtt = new AttributeDefinition("objectClass", "string", "object classes of the entity");
        objClsAtt.setMultiValued(true);
        accountSchema.addAttributeDefinition(objClsAtt);
        schemas.add(accountSchema);

        // The display attribute is spelled DisplayName with a capital D, matching the group
        // attribute definition declared below it.
        Schema groupSchema = new Schema("group", NATIVE_DOMINO_GROUP);
        groupSchema.setDisplayAttribute("DisplayName");
        groupSchema.setIdentityAttribute("dn");
        // The same cn definition object used by the account schema is added here rather than a new
        // one.
        groupSchema.addAttributeDefinition(cnAtt);
        // member is multi-valued so one group can list many members.
        AttributeDefinition groupMemberAtt = new AttributeDefinition("member", "string", "unique member of a group");
        groupMemberAtt.setMultiValued(true);
        groupSchema.addAttributeDefinition(groupMemberAtt);
        groupSchema.addAttributeDefinition("dn", "string", "Directory Path");   
        groupSchema.addAttributeDefinition("O", "string", "organization this object belongs to");   
        groupSchema.addAttributeDefinition("OU", "string", "organizational unit this object belongs to");   
        groupSchema.addAttributeDefinition("ListOwner", "string", "owner (of the object)");   
        groupSchema.addAttributeDefinition("Comment", "string", "descriptive information");   
        groupSchema.addAttributeDefinition("DisplayName", "string", "Display Name of the object");   
        // Holds the raw numeric code as read; buildObject turns it into a label through
        // mapGroupType.
        groupSchema.addAttributeDefinition(ATTR_GROUP_TYPE, "string", "Type of the object");   
        groupSchema.addAttributeDefinition("LocalAdmin", "string", "Administrator of the object");   
        groupSchema.addAttributeDefinition("DocumentAccess", "string", "Accessof the object");   
        schemas.add(groupSchema);
        
        return schemas;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    //  Private Helper Methods
    //
    //////////////////////////////////////////////////////////////////////

    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        // Takes the inherited default attribute list and edits its definitions in place, setting a
        // default only for the entries named user and searchDN.
        List<AttributeDefinition> atts = super.getDefaultAttributes();
        if (atts != null){
            Iterator<AttributeDefinition> it = atts.iterator();
            while (it.hasNext()) {
                AttributeDefinition def = it.next();
                // Entries whose internal-or-plain name is null are skipped, since they cannot
                // match either name.
                String attrName = def.getInternalOrName();
                if (attrName == null)
                    continue;
                // compareTo returns zero only for identical strings, so matching is exact and
                // case-sensitive.
                if ("user".compareTo(attrName) == 0){
                    // The user attribute defaults to Administrator.
                    def.setDefaultValue("Administrator");
                }
                if ("searchDN".compareTo(attrName) == 0){
                    // The searchDN attribute defaults to an empty string.
                    def.setDefaultValue("");
                }
            }
        }
        
        // Returns the same list it received from the superclass, null included.
        return atts;
    }
    
    /**
     * Override in order to map the group type
     */
    @Override
    protected branobex.object.ResourceObject buildObject(LdapContext context, Attributes attrs, 
            Schema schema, String identity) throws branobex.connector.ConnectorException {
        // The superclass builds the full object first, so the group-type mapping works on
        // attributes that are already populated.
        branobex.object.ResourceObject obj = super.buildObject(context, attrs, schema, identity);
        
        // Only schemas that isGroup accepts are mapped; account objects keep their attributes as
        // built.
        if (this.isGroup(schema)) {
            mapGroupType(obj);
        }
        
        return obj;
    }
    
    private void mapGroupType(ResourceObject obj) {
        // Rewrites GroupType on a group object from its numeric code to a descriptive label.
        String sType = obj.getStringAttribute(ATTR_GROUP_TYPE);
        // When Util.getString yields null, the method returns early and GroupType stays as it was.
        if (Util.getString(sType) == null)
            return;
                    
        String typeVals = ""; 
        // Example: a stored value that Util.atoi turns into 2 becomes Access Control List only,
        // and 4 becomes Servers only.
        int value = Util.atoi(sType);
        switch (value) {
			case 0: typeVals = "Multi-purpose"; break;
			case 1: typeVals = "Mail only"; break;
			case 2: typeVals = "Access Control List only"; break;
			case 3: typeVals = "Deny List only"; break;
			case 4: typeVals = "Servers only"; break;
			// Any number outside 0 to 4 is labelled Unknown/Other rather than left numeric.
			default: typeVals = "Unknown/Other"; break;
        }    		    	
		
        // Overwrites the numeric code, so later readers of this object see only the label.
        obj.put(ATTR_GROUP_TYPE, typeVals);
    }
    
    /**
     * Utility method to check to see if the given string is "rootDSE"
     * or "rootdse", ignoring cases.
     * 
     * @param baseDN 
     *   Base DN to be verified
     *   
     *   @return
     *     true if it is "root DSE", false otherwise
     */
    private boolean isRootDSE(String baseDN){
    	// compareToIgnoreCase makes rootDSE, rootdse and ROOTDSE all match; a null base gives
    	// false.
    	boolean result = baseDN != null && "rootdse".compareToIgnoreCase(baseDN) == 0;
    	return result;
    }
        
    @Override
    protected String[] getGroupMembershipSearchDn()
    throws ConnectorException {
    	 // getAttributes runs before groupMemberSearchDN is read; its return value is not used
    	 // here.
    	 getAttributes();
    	 // The configured groupMemberSearchDN supplies the base for the group-membership search.
    	 String grpSearchDN = getStringAttribute("groupMemberSearchDN");
    	 // cant look for groups with the rootdse
    	 if (isRootDSE(grpSearchDN)){
    		 grpSearchDN = null;
    	 }
         // Always returns exactly one element, and that element is null when the setting is absent
         // or names the rootDSE.
         String [] baseDNList = new String[]{grpSearchDN};
         return baseDNList;     	
    }
    
    /**
     * Gets the searchDN from the schema's config; a rootDSE base is
     * returned as null.
     */
    @Override
    protected String getBaseDN(Schema schema) throws ConnectorException {
        String baseDN = null;
        // The account and non-account branches differ only in the boolean passed as the third
        // argument to getSchemaConfig.
        if (isAccount(schema)) {
            baseDN = (String) getSchemaConfig(schema, "searchDN", true);
        } else {
            baseDN = (String) getSchemaConfig(schema, "searchDN", false);
        }
        // Can not search by rootdse
        if (isRootDSE(baseDN)){
        	// A rootDSE base is returned as null, because a search cannot be run from the rootDSE.
        	baseDN = null;
        }
            return baseDN;
    }    
}
