package branobex.connector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 *  Supports merge columns, this will allow 
 *  users to specify what columns should be multivalued and merge the values
 *  for those columns.
 */

public class LDIFConnector extends DelimitedFileConnector {
    
    static Log log = LogFactory.getLog(LDIFConnector.class);

    public static final String CONNECTOR_TYPE = "LDIF Connector";
    public static final String CONFIG_GROUP_MEMBERSHIP_ATTR = "groupMembershipAttribute";
    public static final String CONFIG_DISABLE_DECODE="disableDecoding";
    public static final String CONFIG_SPECIAL_ATTRIBUTES="attributesToIgnoreDuringDecode";
    
    public static final String ATTR_CN = "cn";
    public static final String ATTR_DN = "dn";

    // cache the groups object in case we are requesting the users/groups object
    LDIFParser _groupParser;
    
    private List _specialAttributes;
    
    public LDIFConnector(Application app) {
    	
        super(app);
        // objectsid and objectguid hold binary values, so they are left undecoded by default. A
        // configured list replaces this default entirely instead of adding to it.
        _specialAttributes = Util.csvToList("objectsid,objectguid");
        List specialAttrs = getListAttribute(CONFIG_SPECIAL_ATTRIBUTES);
        if(specialAttrs!=null){
        	_specialAttributes=specialAttrs;
        }
    }
    
    /**
     * Gets connector type.
     */
    public String getConnectorType() {
    	
        return CONNECTOR_TYPE;
    }
    
    /**
     * Searches for all ldif objects based on the schema that was defined.
     * Supported objects are
     * group
     *  > groupOfUniqueNames
     *  
     * account
     *  > inetOrgPerson
     * 
     */      
    @Override
    protected CloseableIterator<ResourceObject> getIterator(InputStream is, Schema schema, Map<String,Object> options)
        throws branobex.connector.ConnectorException {
    	
        return new LDIFFileIterator(is, schema, options);
    }
    
    /**
     * Default schemas: an inetOrgPerson account schema and a
     * groupOfUniqueNames group schema.
     */      
    public List<Schema> getDefaultSchemas() {

		Schema accountSchema = new Schema("account",
				"inetOrgPerson");
		accountSchema.setDisplayAttribute(ATTR_CN);
		accountSchema.setIdentityAttribute(ATTR_DN);
		AttributeDefinition def;

		accountSchema.addAttributeDefinition("businessCategory", "string",
				"business category");
		accountSchema.addMultiValuedAttributeDefinition("carLicense", "string",
				"vehicle license or registration plate");
		accountSchema.addAttributeDefinition(ATTR_CN, "string",
				"common name(s) for which the entity is known by");
		accountSchema.addAttributeDefinition(ATTR_DN, "string",
				"distinguished name for which the entity is known by");
		accountSchema.addAttributeDefinition("departmentNumber", "string",
				"identifies a department within an organization");
		accountSchema.addAttributeDefinition("description", "string",
				"descriptive information");
		accountSchema.addAttributeDefinition("destinationIndicator", "string",
				"destination indicator");
		accountSchema.addAttributeDefinition("displayName", "string",
				"preferred name to be used when displaying entries");
		accountSchema.addAttributeDefinition("employeeNumber", "string",
				"numerically identifies an employee within an organization");
		accountSchema.addAttributeDefinition("employeeType", "string",
				"type of employment for a person");
		accountSchema.addMultiValuedAttributeDefinition(
				"facsimileTelephoneNumber", "string",
				"Facsimile (Fax) Telephone Number");
		accountSchema.addAttributeDefinition("givenName", "string",
				"first name(s) for which the entity is known by");
		def = new AttributeDefinition("groups", "string",
				"List of groups a user is a member");
		def.setMultiValued(true);
		accountSchema.addAttributeDefinition(def);
		accountSchema.addAttributeDefinition("homePhone", "string",
				"home telephone number");
		accountSchema.addAttributeDefinition("homePostalAddress", "string",
				"home postal address");
		accountSchema.addAttributeDefinition("initials", "string",
				"initials of some or all of names, but not the surname(s).");
		accountSchema.addAttributeDefinition("internationalISDNNumber",
				"string", "international ISDN number");
		accountSchema.addAttributeDefinition("l", "string", "city");
		accountSchema.addAttributeDefinition("mail", "string", "RFC822 Mailbox");
		accountSchema.addAttributeDefinition("manager", "string",
				"DN of manager");
		accountSchema.addAttributeDefinition("mobile", "string",
				"mobile telephone number");
		accountSchema.addAttributeDefinition("o", "string",
				"organization this object belongs to");
		accountSchema.addAttributeDefinition("ou", "string",
				"organizational unit this object belongs to");
		accountSchema.addAttributeDefinition("pager", "string",
				"pager telephone number");
		accountSchema.addAttributeDefinition("physicalDeliveryOfficeName",
				"string", "Physical Delivery Office Name");
		accountSchema.addAttributeDefinition("postOfficeBox", "string",
				"Post Office Box");
		accountSchema.addAttributeDefinition("postalAddress", "string",
				"postal address");
		accountSchema.addAttributeDefinition("postalCode", "string",
				"postal code");
		accountSchema.addAttributeDefinition("preferredDeliveryMethod",
				"string", "preferred delivery method");
		accountSchema.addAttributeDefinition("preferredLanguage", "string",
				"preferred written or spoken language for a person");
		accountSchema.addAttributeDefinition("registeredAddress", "string",
				"registered postal address");
		accountSchema.addAttributeDefinition("roomNumber", "string",
				"room number");
		accountSchema.addAttributeDefinition("secretary", "string",
				"DN of secretary");
		accountSchema.addAttributeDefinition("seeAlso", "string",
				"DN of related object");
		accountSchema.addAttributeDefinition(
				"sn",
				"string", "last (family) name(s) for which the entity is known by");
		accountSchema.addAttributeDefinition("st", "string",
				"state or province which this object resides in");
		accountSchema.addAttributeDefinition("street", "string",
				"street address of this object");
		accountSchema.addAttributeDefinition("telephoneNumber", "string",
				"Telephone Number");
		accountSchema.addAttributeDefinition("teletexTerminalIdentifier",
				"string", "Teletex Terminal Identifier");
		accountSchema.addAttributeDefinition("telexNumber", "string",
				"Telex Number");
		accountSchema.addAttributeDefinition("title", "string",
				"title associated with the entity");
		accountSchema.addAttributeDefinition("uid", "string", "user identifier");
		def = new AttributeDefinition("objectClass", "string",
				"object classes of the entity");
		def.setMultiValued(true);
		accountSchema.addAttributeDefinition(def);

		List<Schema> schemas = new ArrayList<Schema>();
		schemas.add(accountSchema);

		// Group Schema
		Schema groupSchema = new Schema("group",
				"groupOfUniqueNames");
		groupSchema.setDisplayAttribute(ATTR_CN);
		groupSchema.setIdentityAttribute(ATTR_DN);

		groupSchema.addAttributeDefinition(ATTR_CN, "string", "common name(s)"
				+ " for which the entity is known by");
		def = new AttributeDefinition("uniqueMember", "string",
				"unique member" + " of a group");
		def.setMultiValued(true);
		groupSchema.addAttributeDefinition(def);
		groupSchema.addAttributeDefinition(ATTR_DN, "string", "Directory Path");
		groupSchema.addAttributeDefinition("o", "string",
				"organization this object belongs to");
		groupSchema.addAttributeDefinition("ou", "string",
				"organizational unit this object belongs to");
		groupSchema.addAttributeDefinition("owner", "string",
				"owner (of the object)");
		groupSchema.addAttributeDefinition("description", "string",
				"descriptive information");

		schemas.add(groupSchema);
		return schemas;
	}
     
    /**
     * Default configuration options, just add to the list of attributes that are assigned by
     * the connector.
     */    
    public List<AttributeDefinition> getDefaultAttributes() {
    	
    	List<AttributeDefinition> baseAttributeList = this.getBaseAttributes();

        StringBuilder help = new StringBuilder();
        help.append("This configuration setting holds the name of the attribute");
        help.append(" from the group file which contains the list of its members."); 
        help.append(" You'll also want to add this attribute to account schema and");
        help.append(" mark it multi-valued.");
       
        // attribute name of list of groups
        AttributeDefinition attribute = new AttributeDefinition(CONFIG_GROUP_MEMBERSHIP_ATTR, "string", help.toString());
        baseAttributeList.add(attribute);
        
        return baseAttributeList;
    }
    
    ///////////////////////////////////////////////////////////////////
    //
    // Build a ResourceObjectFrom a Schema
    //
    ///////////////////////////////////////////////////////////////////
     
    /**
     * Transforms the MAP object into a corresponding resource object.
     */    
    @Override
    public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String,Object> mergedObject) {
    	
        return this.defaultTransformObject(schema, mergedObject, false);
    }
    
    ////////////////////////////////////////////////////////////////////////////
    //
    // File Iterator provides the MAP object for an account/target
    //
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * Iterator class to help iterate through a map of objects.
     * Depending on the schema being used we iterate over the
     * objects, being sure to include the group membership.
     * 
     */
    protected class LDIFFileIterator extends FileContentsIterator {

        BufferedReader _reader;
        List<String> _mergeColumns;
        Iterator<Map<String, Object>> _objectIterator;
        Map<String, List<String>> _userToGroupMap;
        String _groupMembershipAttrName;
        boolean _computeGroupMembership = false;

        public LDIFFileIterator(InputStream is, Schema schema,
                Map<String, Object> options)
        		throws ConnectorException {
        	
            super(is, schema, options);
            _objectIterator = null;
            _reader = getBufferedReader();
            skipLines(schema, _reader);
            setMergeColumns(schema);
            // Group membership is attached to accounts only when this setting is non-empty.
            // Otherwise the group file is never opened.
            _groupMembershipAttrName = getStringAttribute( CONFIG_GROUP_MEMBERSHIP_ATTR );
            if ( Util.getString(_groupMembershipAttrName) != null ){
            	_computeGroupMembership = true;
            }    
        }
        
        /**
         * Method setMergeColumns 
         *
         * @param schema 
         */      
        private void setMergeColumns(Schema schema){
        	
            // When mergeColumns is configured, it fully replaces the multi-valued attributes taken
            // from the schema.
            _mergeColumns = getListAttribute("mergeColumns");
            if (_mergeColumns == null){
            	
                _mergeColumns = new ArrayList<String>();
                List<AttributeDefinition> defs = schema.getAttributes();
                
                for (AttributeDefinition def: defs){
                	
                	if(def.isMulti()){
                		_mergeColumns.add(def.getInternalOrName());
                	}
                }
            }
        }        
        
        /**
         * Method: getGroupFileReader 
         *
         * @return BufferedReader
         */         
        private BufferedReader getGroupFileReader() throws ConnectorException {
        	
            BufferedReader reader = null;
            // This temporary "group" schema is used only to look up the group "file" setting. The
            // path must be set, and the encoding falls back to the platform default.
            Schema groupSchema = new Schema("group", "group");
            String groupFile = (String) getRequiredSchemaConfig(groupSchema, "file");

            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(groupFile)));
                String encoding = getStringAttribute("fileEncoding");
                
                if (encoding != null)
                    reader = new BufferedReader(new InputStreamReader(bis, encoding));
                else
                    reader = new BufferedReader(new InputStreamReader(bis));
            }
            catch (Exception e) {
                throw new ConnectorException(e);
            }
            
            return reader;
        }

        /**
         * Method: getNextCompleteRecord 
         *
         * @return Map <String,Object>
         */         
        @Override
        public Map<String, Object> getNextCompleteRecord() throws ConnectorException,GeneralException  {
        	
        	Map<String, Object> obj = this.getNextRecord();
        	
        	// Records rejected by shouldFilter are skipped until one passes or the input ends,
        	// where null is returned.
        	while(obj!=null && this.shouldFilter(obj)){
        		obj = this.getNextRecord();
        	}
        	
        	return obj;
        }
        
        /**
         * Method: getNextRecord 
         *
         * @return Map <String,Object>
         */         
        public Map<String, Object> getNextRecord() throws ConnectorException,GeneralException 
        {
            Map<String, Object> obj = null;

            if (isAccount(_schema)) 
            {
                obj = this.getNextCompleteAccountRecord();
            } 
            else if (isGroup(_schema)) 
            {
            	/**
            	 *   if the object iterator is null we have not parsed all the objects for this group
            	 */
                if (_objectIterator == null) 
                {
                	/**
                	 *  build the group parser if it is null
                	 */
                    if(LDIFConnector.this._groupParser == null){
                    	/**
                    	 * parse the objects
                    	 */
                    	LDIFConnector.this._groupParser = new LDIFParser(_reader, _mergeColumns); 
                    	LDIFConnector.this._groupParser.parse();
                    }
                    /**
                     * Get the map of objects from the parser
                     */
                    Map<String, Map<String, Object>> objs = LDIFConnector.this._groupParser.getObjects();
                    if( objs!=null ){
                    	_objectIterator = objs.values().iterator();
                    }
                } 
                if (_objectIterator !=null && _objectIterator.hasNext()) 
                {
                    obj = _objectIterator.next();
                } 
            }
            return obj;
        }
        
        /**
         * Returns one complete account record by return the map of the object.
         */    
       public Map<String, Object> getNextCompleteAccountRecord() throws ConnectorException,GeneralException {
            
            // The whole account file is parsed into memory on the first call, and later calls just
            // step through the map. HashMap iteration order does not follow file order.
            if (_objectIterator == null) {
            	/**
            	 *  parse the objects, 
            	 */
                LDIFParser parser = new LDIFParser(_reader, _mergeColumns);
                parser.parse();
                /**
                 *  Get the hashmap of the objects.
                 */
                Map<String, Map<String, Object>> objs = parser.getObjects();
                if( objs!=null ){
                	_objectIterator = objs.values().iterator();
                }
            }
            Map<String,Object> current = null;
            if (_objectIterator !=null && _objectIterator.hasNext()) {
                current = _objectIterator.next();
            } 
            if (current != null && this._computeGroupMembership) {
                // put the group memberships into the current map
                String dn = (String) current.get(ATTR_DN);
                // Accounts are matched to groups by exact dn string, so the dn in an account and
                // the member value in a group must match character for character.
                if (dn != null) {
                	/**
                	 * initialize the group membership cache
                	 */
                    Map<String, List<String>> groupMap = this.getGroupMembershipMap();
                    if (groupMap != null) {
                    	/**
                    	 * Get the groups for the user
                    	 */
                        List<String> userGroups = groupMap.get(dn);
                        // The attribute is set only when the user belongs to at least one group,
                        // and it replaces any value the account file already had for it.
                        if (userGroups != null && userGroups.size() > 0) {
                        	/**
                        	 * put them into the current map
                        	 */
                            current.put(_groupMembershipAttrName, userGroups);
                        }
                    }
                }
            }
            return current;
        }     
        
        /**
         * Method: getGroupMembershipMap
         * 
         * Depending on the size of the users you have you may or may not want to 
         * cache the group memberships.
         * 
         * This method is used to prevent multiple calls to read the group objects.
         *
         * @return Map<String, List<String>>
         */  
        private Map<String, List<String>> getGroupMembershipMap() throws GeneralException {
        	
            // Group memberships are built once per iterator on first use, then reused for every
            // later account.
            if (_userToGroupMap == null) {
            	_userToGroupMap = this.buildGroupMemberships();
            }
            
            return _userToGroupMap;
        }
        
        ///////////////////////////////////////////////////////////////////
        //
        //  This method returns a user group membership map, it returns a map
        //  with each user and its groups as a value for that user
        //
        ///////////////////////////////////////////////////////////////////
        
        /**
         * Method: buildGroupMemberships
         *
         * @return Map<String, List<String>>
         */         
        private Map<String, List<String>> buildGroupMemberships() throws GeneralException {
        	
            Map<String, List<String>> groups = new HashMap<String, List<String>>();
            BufferedReader groupReader = null;
            
            try {
                groupReader = getGroupFileReader();
                Map<String,Map<String,Object>> groupDefs = new HashMap<String,Map<String,Object>>();
                // When a group parser is already cached, it is reused and groupReader is only
                // opened and closed.
                if(LDIFConnector.this._groupParser == null){
                    // there should be no merge columns so I am forcing the groups membership
                    // to be merged
                    List<String> mergeColumns = new ArrayList<String>();
                    mergeColumns.add( _groupMembershipAttrName );
                    LDIFConnector.this._groupParser = new LDIFParser( groupReader, mergeColumns);
                    LDIFConnector.this._groupParser.parse();
                }
                groupDefs = LDIFConnector.this._groupParser.getObjects();
                Collection<Map<String,Object>> vals = groupDefs.values();
                for(Map<String, Object> group: vals){
                	String groupdn = (String) group.get(ATTR_DN);
                	Object mems = group.get(_groupMembershipAttrName);
                	// A single member value and a list of members are both handled as a list. Each
                	// user gets each group dn at most once, however many times it is listed.
                	List<String> members = Util.asList(mems);
                	if(members!=null && members.size()>0){
                		for(String member:members){
                			List<String> userGroups = groups.get(member);
                			if(userGroups==null){
                				userGroups = new ArrayList<String>();
                			}
                			if(!userGroups.contains(groupdn)){
                				userGroups.add(groupdn);
                			}
                			groups.put(member,userGroups);
                		}
                	}
                }
            }
            catch (Exception e) {
            	
                throw new GeneralException(e);
            }
            finally {
                // Make sure we close the reader
                if (groupReader != null) {
                    try {	
                        groupReader.close();
                    }
                    catch (IOException e) {
                        throw new GeneralException(e);
                    }
                }
            }

           return groups;
        }
        
        /**
         * Method: close
         */     
        public void close() 
        {
        	try {
	        	// The stream is closed before the reader built on top of it, then both fields are
	        	// cleared so a repeated close does nothing.
	        	if (_bis != null) {
	                _bis.close();
	                _bis = null;
	            }
	        	
	            if (_reader != null) {
	                _reader.close();
	                _reader = null;
	            }
	                  
	            super.close();
	        } catch (IOException e) {
	            if (log.isWarnEnabled()){
	            	log.warn("Error closing reader while closing reader." + e.getMessage(), e);
	            }
	    	}
        }        
    }   
    	

	////////////////////////////////////////////////////////////////////////////
	//  This helper class is used to read in objects from and ldif file.
	// 
	////////////////////////////////////////////////////////////////////////////
	   
    private class LDIFParser {
    	
    	int _lineNum;
    	List<String> _mergeCols;
    	Map<String,Object> _currentRecord;
    	HashMap<String, Map<String, Object>> _mapOfObjects;
    	BufferedReader _reader;
    	String _peekAhead;
    	
    	protected LDIFParser(){
    		_mapOfObjects = new HashMap<String, Map<String, Object>>();
        }
    	
    	public LDIFParser(BufferedReader reader, List<String> mergeCols){
    		this();
    		_mergeCols=mergeCols;
    		_reader = reader;
    		_lineNum = 1;
    	}
    	
    	public Map<String, Map<String, Object>> getObjects(){
    		return _mapOfObjects;
    	}
    	
    	public void parse() throws GeneralException{
    		
    		int ldifObjs = 0;
    		// Parsing stops at the first exception, which is logged and rethrown to the caller.
    		Map<String,Object> ldifobject = null;
    		
    		try{
	    		while((ldifobject = getNextLDIFRecord())!=null){
	    			ldifObjs++;
	    			String dn = (String) ldifobject.get(ATTR_DN);
	    			// Entries that share a dn are merged into one object, with _mergeCols deciding
	    			// which attributes collect values instead of being overwritten. An entry
	    			// without a dn is stored under a null key, so all such entries merge together.
	    			Map<String, Object> existing = _mapOfObjects.get(dn);
	    			if(existing != null){
	    				existing = AbstractConnector.defaultMergeMaps(existing, ldifobject, _mergeCols);
	    				_mapOfObjects.put(dn,existing);
	    			}else{
	    				_mapOfObjects.put(dn,ldifobject);
	    			}
	    			// Progress is logged every 10000 objects read, counted before duplicates are
	    			// merged.
	    			if(ldifObjs%10000==0){
	    				if(log.isInfoEnabled()){
	    					log.info("Ldif objects processed["+ldifObjs+"]");
	    				}
	    			}
	    		}
    		}catch(Exception e){
    			if(log.isErrorEnabled()){
    				log.error("Exception reading group memberships!" + e.getMessage(),e);
    			}
    			throw new GeneralException(e);
    		}
    	}
    	
    	
      public Map<String,Object> getNextLDIFRecord() throws ConnectorException,GeneralException {
		Map<String, Object> object = null;
		String line = getNextLine();
		while (line != null) {
			// Whitespace-only lines separate entries in LDIF, but here they are just skipped.
			// Record boundaries come only from dn lines.
			if(Util.getString(line.trim())==null){
				if(log.isDebugEnabled()){
					log.debug("Empty line found and being skipped.["+line+"]");
				}
				line = getNextLine();
				continue;
			}
			object = this.buildObject(line);
			// Initialize a record
			if (_currentRecord == null) {
				_currentRecord = object;
			}

			// Despite the name, this is true when the line carries no dn, so it is folded into the
			// record in progress. A line with a dn closes the current record and starts the next
			// one.
			if (isNewRecord(object)) {
				// merge the line into the record being built
				object = AbstractConnector.defaultMergeMaps(_currentRecord,object, _mergeCols);
				_currentRecord = object;
				line = getNextLine();
			} else {
				// A dn line closes the record in progress: a copy of it is returned, and the
				// single-attribute map for the new dn line becomes the start of the next record.
				Map<String, Object> returnObject =  new HashMap<String, Object>(_currentRecord);
				_currentRecord = new HashMap<String, Object>(object);
				object = returnObject;
				break;
			}
		}
		// At end of input the loop leaves with the last parsed line's map, not the pending record.
		// The pending record in _currentRecord is never returned, so if the file ends right after
		// an attribute line, that last record is only partly reported.
		return object;
      }
      
    /**
     * Method: getNextLine
     *
     * @return String
     */        
    private String getNextLine() throws ConnectorException {
    	
        String line = null;
        
        try {
            // A line pushed back by readFoldedAttributeValue is returned first, so the one-line
            // lookahead is never lost between attribute reads.
            if (_peekAhead != null) {
                line = _peekAhead;
                _peekAhead = null;
            }
            else {
                line = _reader.readLine();
                _lineNum++;
            }
            
            // Comment and version lines read in this loop do not advance _lineNum, so the count
            // only tracks lines read above.
            while( line != null && isComment(line)) {
            	if(log.isDebugEnabled()){
            		log.debug("Empty or comment found and being skipped.["+line+"]");
            	}
                line = _reader.readLine();
            }
        }
        catch (IOException io) {
            throw new ConnectorException(io);
        }
        
        return line;
    }    

    /**
     * Method: buildObject
     * 
     * Reads an object from the buffered reader.
     *
     * @param line
     * @return Map<String, Object>
     */  
    private Map<String, Object> buildObject(String line) throws ConnectorException 
    {

        Map<String, Object> object = new HashMap<String, Object>();
        // The line is split at the first colon only, so colons inside the value are kept. For "dn:
        // cn=a:b", the name is "dn" and the token is " cn=a:b".
        String[] tokens = line.split(":", 2);
        boolean isEncoded = false;
        String name = null;
        String value = null;

        // is there a name/value pair
        if (tokens.length == 2) {
            // set the name
            String token = tokens[0];
            if (token != null) {
                name = Util.getString(token.trim());
            }

            token = null;
            token = tokens[1];

            if (token != null) {
            	
                // A second colon right after the name marks a base64 value. The leading colon is
                // kept in the token and stripped later in base64Decode.
                isEncoded = token.startsWith(":");
                
                // is this a change of some sort
                if (isChangeRequest(name, _currentRecord)) {
                	value = this.dealWithChangeRequest();
                } else {
                    // A value made of a single leading space, with nothing after it, takes its
                    // whole value from the folded lines that follow.
                    if (isContinuation(token) && token.length() == 1) {
                        value = this.readFoldedAttributeValue(isEncoded);
                    } else {
                        // For "mail: a@b" the trimmed first value is "a@b". Folded text from the
                        // following lines is appended directly, with no separator.
                        String firstValue = Util.getString(token.trim());
                        String foldedValue = this.readFoldedAttributeValue(isEncoded);
                        // if there are subsequent lines with data concatenate
                        if (foldedValue != null) {
                            value = firstValue + foldedValue;
                        } else {
                            value = firstValue;
                        }
                    }
                }
            }
        } else if (log.isWarnEnabled()){
            log.warn("Invalid line found [" + line + "] ignored..");
        }

        Map<String, Object> temp = null;

        if (name != null && value != null) {
            temp = new HashMap<String, Object>();
            // Decode the values of attributes that need decoding
            if(isEncoded && !_specialAttributes.contains(name.toLowerCase())){
            	value = this.base64Decode(value); 
            }
            // Add the new value into the temp record
            temp.put(name, value);
            /** 
             * need to check our merge code statement
             * merge and make aware that multi attributes should be in list
             */
            object = AbstractConnector.defaultMergeMaps(object, temp, _mergeCols);
        }

        return object;
    }

    
	private String base64Decode(String value) {
		String s;
		// When decoding is turned off, the value is returned with its leading colon still
		// attached.
		if(LDIFConnector.this.getBooleanAttribute(CONFIG_DISABLE_DECODE)){
			return s = value;
		}
		s = Util.getString(value);
		// if the string does not start with :, it is just a regular string to
		// leave as is
		if (s != null && s.startsWith(":")) {
			int skip = 1;
			// skip the separating space as well
			if (s.startsWith(": ")) {
				skip = 2;
			}
			String t = s.substring(skip);
			// now try to decode
			if (t != null) {
				byte[] outBytes;
				// mime based decoding
				outBytes = Base64.getMimeDecoder().decode(t);
				if (outBytes != null){
					s = new String(outBytes, StandardCharsets.UTF_8);
				}
			}
		}
		return s;
	}    

    /**
     * Method: isChangeRequest
     *
     * @param name
     * @param record
     * @return boolean
     */  
    private boolean isChangeRequest(String name, Map<String,Object> record)
    {
        boolean returnValue = false;

        if (record != null)
        {
            String changeType = (String)record.get("changetype");
            // A record counts as a change only when its changetype is present and is not "add",
            // and its "add" value names the current attribute.
            if (changeType != null && "add".compareTo(changeType) != 0)
            {
                String val = (String)record.get("add");
                if (val != null && val.compareTo(name) == 0)
                    returnValue = true;
            }
        }

        return returnValue;
    }

    /**
     * Method: dealWithChangeRequest
     *
     * @return String
     */  
    private String dealWithChangeRequest() throws ConnectorException 
    {
        String value = null;

        if (_currentRecord != null) 
        {
            String changeType = (String)_currentRecord.get("changetype");  
            // this assumes that the changeType and add records have already
            // been processed
            String attributeName = (String)_currentRecord.get("add");

            if (attributeName != null) 
            {
                // does this record exist already?
                Object addVal = _currentRecord.get(attributeName);

                // Only modify records whose target attribute has no value yet are read. Lines up
                // to the "-" separator are concatenated without spaces. Any other case gives null,
                // so the line adds nothing.
                if (addVal == null && changeType != null && "modify".compareTo(changeType) == 0) 
                {
                    String nextLine;

                    StringBuilder sb = new StringBuilder();
                     
                    nextLine = this.getNextLine();
                    // If the "-" separator never appears, this reads on to the end of input.
                    while (nextLine != null && nextLine.compareTo("-") != 0) 
                    {
                    	String ln = Util.getString(nextLine);
                    	if( ln != null){
                    		sb.append(this.trim(ln, false));
                    	}
                        nextLine = this.getNextLine();
                    }
                    value = Util.getString(sb.toString());
                } 
                else if (log.isWarnEnabled()) 
                {
                    log.warn("Unsupported changetype[" + changeType + "].");
                }
            }
        }
        return value;
    }

	boolean shouldContinue(String nextLine, boolean encoded) {
		boolean returnValue = false;

		// The && binds tighter than ||, so a null line only reaches the encoded check when encoded
		// is true. isEncodedContinuation handles null by returning false.
		if (nextLine != null && isContinuation(nextLine)
				|| (encoded && isEncodedContinuation(nextLine))) {
			returnValue = true;
		}

		return returnValue;
	}
    
    /**
     * Method: readFoldedAttributeValue
     *
     * @return String
     */  
    private String readFoldedAttributeValue(boolean encoded) throws ConnectorException 
    {
        /*
         * Iterate through each line and process. Assumes that the first line
         * does not start with a space.
         */
        StringBuilder sb = new StringBuilder();
        
        String nextLine = getNextLine();
        
        if (shouldContinue(nextLine,encoded)) {
            while (shouldContinue(nextLine,encoded)) {
            	String after = trim(nextLine, false);
            	String ln = Util.getString(after);
            	if(ln!=null){
            		sb.append(ln);
            	}
                nextLine = getNextLine();
            }
            // need to put a line back on the front
            _peekAhead = nextLine;
        } else {
            // need to put a line back on the front, verses null
            // this is useful to determine when an object
            // is to be created with the file structure
            // as follows, when a new object is being read
            // in the next line should be available 
            // as as continuation.
            _peekAhead = nextLine;
        }
        return Util.getString(sb.toString());
    }

	   private boolean isNewRecord(Map newMap) {
	        // true when a record is in progress and the new map
	        // carries no dn, meaning the line belongs to the
	        // current record
	        boolean returnValue = false;

	        if (newMap != null && _currentRecord != null) {
	            if ((String) newMap.get("dn") == null ) {
	                returnValue = true;
	            }
	        }

	        return returnValue;
	    }

	    private boolean isComment( String line ){
	    	
	    	boolean matched = false;
	    	// version lines are dropped together with # comments, so they never become attributes.
	    	if (line.startsWith("#") || line.startsWith("version:")){
	    		matched = true;
	    	}
	        return  matched;
	    }
	    
	    private boolean isContinuation( String line ){
	        
	    	boolean matched = false;
	    	
	        if (line.startsWith(" ")){
	        	matched = true;
	        }
	        
	        return matched;
	    }
	    
	    private boolean isEncodedContinuation(String line){
	    	
	    	boolean matched = false;
	    	
	        String s = Util.getString(line);        

	        // A trimmed line with no colon counts as more base64 text, since base64 never uses a
	        // colon.
	        if(s!=null && !s.contains(":")){
	        	matched = true;
	        }
	        
	        return matched;
	    }
    
	    /**
	     * Method: trim
	     * @param str
	     * @param alsoTrimEnd
	     * @return String
	     */      
		public String trim(String str, boolean alsoTrimEnd) {

		    String trimmedString = Util.getString(str);
		   
		    if (trimmedString != null) {
		    	
		        int len = trimmedString.length();
		        
		        if (len > 0) {
		        	
		            /* Low trim on the result passed in */
		            int firstIndex = 0;
		            
		            // At most one leading whitespace character is removed. This matches the single
		            // space that marks a folded line, so any further spaces stay part of the
		            // value.
		            if (Character.isWhitespace(trimmedString.charAt(firstIndex))) {
		                firstIndex = 1;
		            }
		            
		            /* Hi trim on the string passed in */
		            int lastIndex = 0;
		            
		            if (alsoTrimEnd && 
		                Character.isWhitespace(trimmedString.charAt(len - 1))) {
		            	
		                char[] rgch = trimmedString.toCharArray();
		                
		                // The loop stops at index 1, so a string made only of whitespace is never
		                // cut to nothing here. The final Util.getString call handles that case.
		                for(int i=rgch.length -1; i>0; i--){
		                	char ch = rgch[i];
		                	if(Character.isWhitespace(ch)){
		                		lastIndex++;
		                	} else {
		                		break;
		                	}
		                }
		            }
		            
		            /* allocate the string if there's trimmed chars */
		            if (firstIndex > 0 || lastIndex > 0) {
		            	trimmedString = trimmedString.substring(firstIndex,
		                                          (len - lastIndex));
		            }
		        }
		        
		        trimmedString = Util.getString(trimmedString);
		    }
		    
		    return trimmedString;
		}	 
    }
    
}
