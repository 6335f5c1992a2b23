package eldevan.connector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDescription;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ObjectList;
import com.ibm.as400.access.User;
import com.ibm.as400.access.UserList;
import com.ibm.as400.access.UserObjectsOwnedList;
import com.ibm.as400.access.UserObjectsOwnedListEntry;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Partition;
import eldevan.Permission;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Connector class for the connectors for various IBM.i API's. This class contains the implementation for extracting 
 * various user summary details along with User profile attributes, resources and Authorization List.
 *
 */
public class IBMiConnector extends AbstractConnector
{
    private static Log log = LogFactory.getLog(IBMiConnector.class);

    private HashMap<String, Object> _partitionMap;
    AS400 _system;
    UserList _userList;
    Enumeration _userEnum;

    Map<String,List<String>> authorizationListDetails;
	/**
	 * Each holds at most the single most recently built profile map, because buildMap clears it
	 * before adding.
	 */
	private Map<String, Map<String, Object>> account;
	private Map<String, Map<String, Object>> group;
	private Map<String, String> defFunctionMap;
    /**
     * Keyed by user profile name; filled by buildAttributeMap and read by buildMap, so
     * buildAttributeMap must run first for these values to appear.
     */
    private Map<String, Object> lastUsedDate;
    private Map<String, Object> changeDate;
    private Map<String, Object> createdByUser;
    
    private void prepare() throws ConnectorException  {

    	String profileInfo  = null;
		String configuredProfileInfo  = null;
		
   		 String userInfo = getUserInfoParam();
		 String groupInfo = getGroupInfoParam();

		Partition partition = null;
		
		// When a partition map exists, the partition statement alone selects profiles and the
		// userProfile setting is ignored.
		if (null != _partitionMap) {
			partition = (Partition) _partitionMap.get("partition");

			if (null != partition) {
				profileInfo = (String) partition.getAttribute("partitionStatements");

				if (log.isDebugEnabled()) {
					log.debug("Current partition statement is: " + profileInfo);
				}
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("No partitioning");
			}
		
			profileInfo = "*ALL";
			configuredProfileInfo = (String) config.getString("userProfile");
			if(configuredProfileInfo != null){
				// Only the exact, case-sensitive text ALL maps to *ALL; any other value is passed
				// to the user list as a profile selection.
				if("ALL".compareTo(configuredProfileInfo) == 0){
					profileInfo = "*ALL";
				}
				else{
					profileInfo =configuredProfileInfo;
				}
			}
			if (log.isDebugEnabled()) {
				log.debug("profileInfo is: " + profileInfo);
			}

		}
		if (log.isDebugEnabled()) {
			log.debug("Value of includeUserInfo is:  " + userInfo + ": Value of GroupInfo is:  " + groupInfo + ": Value of ProfileInfo is:  " + profileInfo);
		}

		// For any other object type _userList keeps its previous value, and a null list fails in
		// getUsers below, which is reported as a ConnectorException.
		if ("account".equals(objectType)) {
			_userList = new UserList(_system, userInfo, groupInfo, profileInfo);
		} else if ("group".equals(objectType)) {
			// Group aggregation always lists *GROUP profiles, so includeUserInfo and the profile
			// selection do not apply.
			_userList = new UserList(_system, "*GROUP", groupInfo);
		}
		
		try {
			_userEnum = _userList.getUsers();
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Account aggregation prepare failed."+e.getMessage());
				exceptionDescribe(e);
			}
			throw new ConnectorException(e);
		}
	}

    /**
     * Returns *ALL, *GROUP, *USER or *MEMBER based on the includeUserInfo value in Application Xml.
     *  
     *@return String userInfo.
     */
	private String getUserInfoParam() {
		String userInfo = "*USER";
		String configuredUserInfo;
		configuredUserInfo = (String) config.getString("includeUserInfo");
		// Matching is exact and case-sensitive; an unrecognized value falls back to *USER.
		if(configuredUserInfo != null){
			if("ALL".compareTo(configuredUserInfo) == 0){
				userInfo = "*ALL";
			}else if("USER".compareTo(configuredUserInfo) == 0){
				userInfo = "*USER";
			}else if("GROUP".compareTo(configuredUserInfo) == 0){
				userInfo = "*GROUP";
			}else if("MEMBER".compareTo(configuredUserInfo) == 0){
				userInfo = "*MEMBER";
			}
		}
		return userInfo;
	}
	/**
	 * Returns *NONE, *NOGROUP or group profile based on the groupInfo value in Application Xml.
	 *
	 *@return String groupInfo.
	 */
	private String getGroupInfoParam() {
		String groupInfo = "*NONE";
		String configuredGroupInfo = (String) config.getString("groupInfo");
		if(configuredGroupInfo != null){
			if("NONE".compareTo(configuredGroupInfo) == 0){
				groupInfo = "*NONE";
			}else if("NOGROUP".compareTo(configuredGroupInfo) == 0){
				groupInfo = "*NOGROUP";
			}else{
				// Any value other than NONE or NOGROUP is used as the name of a group profile.
				groupInfo = configuredGroupInfo;
			}
		}
		return groupInfo;
	}
    
    /**
     * Returns the method of the AS400 User Class whose name is mapped to the given attributeName
     * in defFunctionMap, or null if it cannot be resolved.
     * 
     * @param object
     *  user
     * @param attributeName
     *  User Profile Attribute
     * @return method
     *            to be executed.
     */
    private Method getMethod(User object, String attributeName) {
        Method method = null;

        try {
            Class[] params = new Class[0];
            Class clazz = User.class;
			String methodName = defFunctionMap.get(attributeName);
            if (log.isDebugEnabled())
                log.debug("Looking for method named ["
                        + methodName + "]");
            // getDeclaredMethod finds only no-argument methods declared directly on User, not
            // inherited ones; an unmapped attribute gives a null name, which throws and is caught,
            // so null is returned.
            method = clazz.getDeclaredMethod(methodName, params);
        } catch (Exception ex) {
        	if (log.isWarnEnabled())
        		log.warn("Problem resolving method for attribute [" + attributeName + "]", ex);
        }
        return method;
    }
    
    /**
     * Returns a value for a given attribute from user attributes
     * 
     * @param object
     *  user
     * @param attributeName
     *  User Profile Attribute to be hydrated
     * @return val
     *            returns the value for corresponding attribute name.
     *            @throws ConnectorException
     */
    private Object CallGetter(User object, String attributeName) throws ConnectorException {
        Object val = null;
        
        try {
           Method m = getMethod(object, attributeName);
            if (m != null) {
                Object[] paramsObj = new Object[0];
                // Any failure inside the getter becomes a ConnectorException, whereas an
                // unresolved method just leaves the attribute out of the map.
                val = (Object) m.invoke(object, paramsObj);
            } else {
            	if (log.isDebugEnabled())
            		log.debug("Method for [" + attributeName + "] not found. Skipping ...");
            }
        } catch (Exception e) {
        	if (log.isErrorEnabled()) {
        		log.error("getMethod failed. "+ e.getMessage());
        		exceptionDescribe(e);
        	}
        	throw new ConnectorException(e);
        }

        return val;
    }
    
    /**
     * Returns a Map containing User Attributes and Direct Resources retrieved from IBM.i platform, which are then mapped to the attributes 
     * of the account or group schema defined in application XML.
     * 
     * 1 . For the last used date, change date and created by user attributes it uses the values loaded by buildAttributeMap.
     * 
     * 2 . For the authorization list attribute it uses the given authorization list details of the user profile.
     * 
     * 3 . Every other schema attribute is read through the mapped getter of the AS400 User class.
     * 
     * 4 . If includePermissions is set to true, the direct permissions on the objects owned by the user profile are added,
     * limited to the object types in directPermissionObjectType when that is configured.
     * 
     * @param addUserObject
     *             User information received from AS400 User class object
     * @param isUser
     *             true for an account, false for a group
     * @param authorizationListDetails
     *             authorization lists per user profile
     * @return Map<String, Object> result
     *             returns the hash map containing all the attributes to be hydrated.
     * @throws AS400SecurityException 
     * @throws AS400Exception 
     * @throws ObjectDoesNotExistException 
     * @throws IOException 
     * @throws InterruptedException 
     * @throws ErrorCompletingRequestException 
     */
    private Map<String, Object> buildMap(User addUserObject, Boolean isUser, Map<String,List<String>> authorizationListDetails) throws AS400Exception, AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
    	 String val = "";
         Object obj = null;
        Map<String, Object> attMap = new HashMap<String, Object>();
        attMap.clear();
	
        Iterator it = null;
        
        if (isUser) {
			// Clearing here means account (or group) only ever holds the map of the profile built
			// by this call.
			account.clear();
			Schema objSchema = config.getSchema("account");
			it = objSchema.getAttributes().iterator();
			// The identity attribute comes from the connector's current schema, not from
			// objSchema.
			attMap.put(schema.getIdentityAttribute(), addUserObject.getUserProfileName());
		} else {
			group.clear();
			Schema objSchema = config.getSchema("group");
			it = objSchema.getAttributes().iterator();
			attMap.put(schema.getIdentityAttribute(), addUserObject.getUserProfileName());
		}
		
		while (it.hasNext()) {
        	Schema.Attribute attr = (Schema.Attribute) it.next();
        	obj = null;
			if(attr.getName().equals("LSTUSEDATE"))
			{
        		// These four lookups key by getName() while the account and group maps key by
        		// getUserProfileName(), and buildAttributeMap keys by ObjectDescription.getName();
        		// the keys must agree for a value to be found.
        		if(lastUsedDate != null && lastUsedDate.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),lastUsedDate.get(addUserObject.getName()));
			}
			
			else if(attr.getName().equals("CHGDATE"))
			{
        		if(changeDate != null && changeDate.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),changeDate.get(addUserObject.getName()));
			}
			
			else if(attr.getName().equals("CTRBYUSER"))
        	{
        		if(createdByUser != null && createdByUser.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),createdByUser.get(addUserObject.getName()));
        	}
			else if(attr.getName().equals("AUTL"))
        	{
				if(authorizationListDetails != null && authorizationListDetails.containsKey(addUserObject.getName()))
        			attMap.put(attr.getName(),authorizationListDetails.get(addUserObject.getName()));
        	}
			else
			{
				obj = (Object) CallGetter(addUserObject, attr.getName());
			}
			
			// obj stays null for the four preloaded attributes above, so they bypass the
			// conversion below and are stored exactly as loaded.
			if (obj != null) {
				if (obj.getClass().isArray()) {
					if (log.isDebugEnabled())
						log.debug("Attribute [" + attr.getName()
								+ "] is an array.");
					ArrayList<Object> objects = new ArrayList<Object>();
					Object[] vals = (Object[]) obj;
					if (vals != null) {
						for (Object v : vals) {
							objects.add(v);
						}
					}
					// An empty array leaves the attribute out entirely instead of storing an empty
					// list.
					if (objects.size() > 0) {
						attMap.put(attr.getName(), objects);
					}
				} 
				else {
					val = (String) obj.toString();
					String attrName = attr.getName();
					if (attrName.equalsIgnoreCase("PWDEXP")
							|| attrName.equalsIgnoreCase("LCLPWDMGT")) {
						// Any value other than "true", in any case, becomes *NO.
						if (val.equalsIgnoreCase("true"))
							val = "*YES";
						else
							val = "*NO";
					}
					if(attrName.equalsIgnoreCase("USREXPITV")){
						// Only an exact "0" is rewritten; other intervals are stored as their
						// string form.
						if (val.equalsIgnoreCase("0"))
							val = "*NONE";
					}
					attMap.put(attrName, val);
				}
			}
			
			// val is assigned only in the non-array branch, so this test sees the string of the
			// most recent scalar attribute processed in this call.
			if (attr.getName().equals("STATUS") && val.contains("DISABLED")) {
				attMap.put("*disabled*", true);
			}
		}
        
        boolean includePermission = this.schema.getIncludePermissions();
        if (log.isDebugEnabled()) {
			log.debug("Include permission setting: " + includePermission);
		}
        
		if (includePermission) {
			UserObjectsOwnedList userObjects = new UserObjectsOwnedList(_system,addUserObject.getUserProfileName());
			userObjects.setSelectionObjectRelation(1);
			UserObjectsOwnedListEntry[] resources = userObjects.getObjectList();
			List<Permission> directPermList = new ArrayList<Permission>();

			for (int i = 0; i < resources.length; i++) {
				if (log.isDebugEnabled()) {
					log.debug("Direct permission.....");
					log.debug("Resources are: " + resources[i]);
				}
				// Target format is library/object[type], for example MYLIB/ORDERS[*FILE].
				String resource = resources[i].getLibraryName() + "/" + resources[i].getObjectName() + "[" + resources[i].getObjectType() + "]";
				String rights = "";
				String currentObjectType = resources[i].getObjectType();
				Object objectTypes = config.getAttribute("directPermissionObjectType");
				List<String> objectType = (List<String>) objectTypes;
				if(log.isDebugEnabled()){
				    log.debug("\n current object type is "+currentObjectType);
				}
				// With no directPermissionObjectType configured every owned object is included;
				// otherwise the type must match exactly.
				if(objectType == null || objectType.contains(currentObjectType)){
				    	// One Permission is added per granted data right, so an object with READ
				    	// and UPDATE yields two entries with the same target.
				    	if (resources[i].getDataAdd()) {
					    		Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "ADD";
							permission.setRights(rights);
							directPermList.add(permission);
						}
				        if (resources[i].getDataDelete()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "DELETE";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				        if (resources[i].getDataExecute()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "EXECUTE";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				        if (resources[i].getDataRead()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "READ";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				        if (resources[i].getDataUpdate()) {
				        	Permission permission = new Permission();
							permission.setTarget(resource);
							rights = "UPDATE";
							permission.setRights(rights);
							directPermList.add(permission);
				        }
				}
				else{
				    if(log.isDebugEnabled()){
					log.debug("\n\n Skipping direct permission  "+resource);
				}
				}
			}
			// The list is stored even when empty, so *permissions* is present whenever permissions
			// are included.
			attMap.put("*permissions*", directPermList);
		}

		Map<String, Object> result = attMap;
		if (isUser) {
			account.put(addUserObject.getUserProfileName(), attMap);
			result = attMap;
		} else {
			group.put(addUserObject.getUserProfileName(), attMap);
			result = attMap;
		}

        return result;
    }
    
    /**
     * To build AttributeMap for the 3 attributes - last used Date, Change Date and
     *  Created By user received from IBM.i platform, which are then mapped to a corresponding IdentityIQ attributes defined in application XML.
     * 
     * @param objectName
     *  string
     * @param schemaList
     *  List of schema
     * @throws AS400Exception 
     * @throws ObjectDoesNotExistException 
     * @throws IOException 
     * @throws InterruptedException 
     * @throws ErrorCompletingRequestException 
     * @throws AS400SecurityException 
     */
    private void buildAttributeMap(String objectName, List<String> schemaList) throws AS400Exception, AS400SecurityException, ErrorCompletingRequestException, InterruptedException, IOException, ObjectDoesNotExistException {
    	if (log.isDebugEnabled())
			log.debug("Entering " + "buildAttributeMap()");
		ObjectList objectList = null;
		boolean islastUsedDatePresent = schemaList.contains("LSTUSEDATE");
		boolean isChangeDatePresent = schemaList.contains("CHGDATE");
		boolean isCreatedByUserPresent = schemaList.contains("CTRBYUSER");
		try {
			// The object list is only queried when the schema asks for at least one of the three
			// attributes.
			if (islastUsedDatePresent || isChangeDatePresent || isCreatedByUserPresent) {

				String userProfileLibrary = (String) config.getString("userProfileLibrary");
				if (isNullOrEmpty(userProfileLibrary)) {
					// An empty or missing userProfileLibrary falls back to QSYS.
					userProfileLibrary = "QSYS";
				}
				objectList = new ObjectList(_system, userProfileLibrary, objectName, "*USRPRF");
				// 601: last used date, 305: change date, 405: created by user
				if (islastUsedDatePresent) {
					objectList.addObjectAttributeToRetrieve(601);
				}
				if (isChangeDatePresent) {
					objectList.addObjectAttributeToRetrieve(305);
				}
				if (isCreatedByUserPresent) {
					objectList.addObjectAttributeToRetrieve(405);
				}

				Enumeration _objectEnum = objectList.getObjects();
				while (_objectEnum != null && _objectEnum.hasMoreElements()) {

					ObjectDescription od = (ObjectDescription) _objectEnum.nextElement();
					String userProfileName = od.getName();
					// Entries without a name are skipped because the name is the key used by
					// buildMap.
					if (!isNullOrEmpty(userProfileName)) {
						if (islastUsedDatePresent) {
							Object lastUsedDateValue = od.getValue(601);
							if (lastUsedDateValue != null && !isNullOrEmpty(lastUsedDateValue.toString())
									&&  !(lastUsedDateValue.toString().equals("Thu Aug 23 12:03:06 IST 1928"))) {
								
								// The value is assumed to be a java.util.Date once it passes the
								// checks above; any other type throws ClassCastException, which
								// the outer catch swallows, ending the whole enumeration.
								Date date = (Date) lastUsedDateValue;
								String  lastDateFormat =  (String) config.getString("dateFormatterPattern");
								if(isNullOrEmpty(lastDateFormat)) {
									// Default pattern gives abbreviated day name, abbreviated
									// month, two-digit day and four-digit year, separated by
									// spaces.
									lastDateFormat = "E MMM dd yyyy";
								}
								SimpleDateFormat format = new SimpleDateFormat(lastDateFormat);
								String dateLastUsed = format.format(date);
								if (log.isDebugEnabled()) {
									log.debug(" User Name " + userProfileName + " Last Used Date  " + dateLastUsed);
								}
								// These maps are created lazily and never cleared in this method,
								// so entries accumulate across calls and a profile that later
								// yields no value keeps its earlier one.
								if (lastUsedDate == null) {
									lastUsedDate = new HashMap<String, Object>();
								}

								lastUsedDate.put(userProfileName, dateLastUsed);
							}
						}

						if (isChangeDatePresent) {
							String changeDateValue = od.getValueAsString(305);
							if (!isNullOrEmpty(changeDateValue)) {
								if (log.isDebugEnabled()) {
									log.debug(" User Name " + userProfileName + " Change Date  " + changeDateValue);
								}
								if (changeDate == null) {
									changeDate = new HashMap<String, Object>();
								}

								changeDate.put(userProfileName, changeDateValue);
							}
						}

						if (isCreatedByUserPresent) {
							String createdByUserValue = od.getValueAsString(405);
							if (!isNullOrEmpty(createdByUserValue)) {
								if (log.isDebugEnabled()) {
									log.debug(" User Name " + userProfileName + " Created By User  " + createdByUserValue);
								}
								if (createdByUser == null)
									createdByUser = new HashMap<String, Object>();
								createdByUser.put(userProfileName, createdByUserValue);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug("Exception in buildAttributeMap  " + e.getMessage());
				exceptionDescribe(e);
			}
		} finally {
			// The requested attribute keys are cleared before closing so the list carries no
			// selection past this call.
			if (objectList != null) {
				objectList.clearObjectAttributesToRetrieve();
				objectList.close();
			}

		}
		if (log.isDebugEnabled())
			log.debug("Exiting " + "buildAttributeMap()");
	}
    
}
