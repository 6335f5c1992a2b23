package eldevan.connector;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ObjectList;
import com.ibm.as400.access.QSYSPermission;
import com.ibm.as400.access.User;
import com.ibm.as400.access.UserList;
import com.ibm.as400.access.UserObjectsOwnedList;
import com.ibm.as400.access.UserObjectsOwnedListEntry;

import connector.common.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class IBMiConnector extends AbstractConnector {

	private static Log log = LogFactory.getLog(IBMiConnector.class);

	private String user;

	private boolean m_bMoreUsers;

	private boolean m_bMoreGroups;

	AS400 _system;

	Enumeration _userEnum;

	@SuppressWarnings("deprecation")
	UserList _userList;

	Map<String, List<String>> authorizationListDetails;

	private Map<String, Map<String, Object>> account;

	private Map<String, Map<String, Object>> group;

	/**
	 * Method are used to iterate all authorization list and and create a map for user and its authorization and display name of
	 * that authorization list
	 * 
	 * @return map<String,List<String>>- contain user as a KEY and list of associated authorization list as a value
	 * 
	 */
	private Map<String, List<String>> buildAUTLMap() {
		if (log.isDebugEnabled()) {
			log.debug("Entering buildAUTLMap()");
		}
		try {
			// A missing objectLibrary or objectName widens the search to *ALL.
			String objectLibrary = config.getString("objectLibrary");
			if (objectLibrary == null) {
				objectLibrary = "*ALL";
			}
			String objectName = config.getString("objectName");
			if (objectName == null) {
				objectName = "*ALL";
			}

			int autlCount = 1;
			ObjectList authorizationListobject = new ObjectList(_system, objectLibrary, objectName, "*AUTL");
			if (authorizationListobject != null) {
				// The field is replaced on each build, so entries never accumulate across
				// aggregations. If the ObjectList cannot be created, the previous value is
				// returned.
				authorizationListDetails = new HashMap<>();
				Enumeration authorizationListEnum = authorizationListobject.getObjects();
				while (authorizationListEnum.hasMoreElements()) {

					String authority = null;
					String authorizationListEntry = null;
					com.ibm.as400.access.Permission myPermission = null;
					
					Object autlEntryObj = authorizationListEnum.nextElement();
					if (autlEntryObj != null) {
						authorizationListEntry = autlEntryObj.toString();
					}
					if (log.isDebugEnabled()) {
						log.debug(autlCount + ") authorizationListEntry : " + authorizationListEntry);
						autlCount++;
					}

					try {
						myPermission = new com.ibm.as400.access.Permission(_system, authorizationListEntry);
					} catch (Exception e) {
						if(log.isDebugEnabled()){
							log.debug("Exception in permission object "+e.getMessage());
							exceptionDescribe(e);
						}
					}

					if (myPermission != null) {
						Enumeration authorizedUsersEnum = myPermission.getAuthorizedUsers();

						while (authorizedUsersEnum.hasMoreElements()) {

							String usersInAuthorizationlist = null;
							Object userInAutlObj = authorizedUsersEnum.nextElement();
							if (userInAutlObj != null) {
								usersInAuthorizationlist = userInAutlObj.toString().trim();
							}
							QSYSPermission qsysPermission = (QSYSPermission) myPermission.getUserPermission(usersInAuthorizationlist);
							if (qsysPermission != null) {
								authority = qsysPermission.getObjectAuthority();
								if (authority != null) {
									authority = authority.trim();
								}
							}

							List autl;
							if (authorizationListDetails.containsKey(usersInAuthorizationlist))
								autl = authorizationListDetails.get(usersInAuthorizationlist);
							else
								autl = new ArrayList<>();
							// Values have the form "<list> / <authority>", one per list. Repeated
							// user names append to the same list under the trimmed name.
							autl.add(authorizationListEntry + " / " + authority);
							authorizationListDetails.put(usersInAuthorizationlist, autl);
							if (log.isDebugEnabled()) {
								log.debug(usersInAuthorizationlist + "::" + Arrays.toString(autl.toArray()));
							}
						}

					}
				}
			}

		} catch (java.util.NoSuchElementException e) {

			if (log.isDebugEnabled()) {
				log.debug("Iterate complete no more element exists");
				exceptionDescribe(e);
			}
		} catch (Exception e) {
			if (log.isDebugEnabled()) {
				log.debug(" exception while getting authorization list " + e.getMessage());
				exceptionDescribe(e);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting buildAUTLMap().....");
		}

		return authorizationListDetails;
	}

	/**
	 * Method to build account and group map in case of aggregation.
	 * Each call processes at most one profile and releases the connection once the profiles are exhausted.
	 **/

	private Map<String, Map<String, Object>> getObjectsMap() throws ConnectorException {
		// Both flags start false on every call and become true only once a profile has been
		// mapped, so a call that ends with the enumeration exhausted reports no more entries.
		m_bMoreUsers = false;
		m_bMoreGroups = false;
		if (log.isDebugEnabled()) {
			log.debug("Entering getObjectsMap().......");
		}
		if ("account".equals(objectType)) {
			try {
				// Setup runs only while _userEnum is null, so it happens on the first call of an
				// aggregation and is skipped on the calls after it.
				if (_userEnum == null) {
					getConnection();
					prepare();
					loadDefaultFunctions();

					schema = config.getSchema("account");
					buildAdditionalAttrMap(schema);
					if (log.isDebugEnabled()) {
						log.debug("Account aggregation started");
					}
				}
				// The loop runs once per call. It repeats only through continue, to skip a profile
				// with a null or blank name, and otherwise breaks after mapping at most one
				// profile.
				while (true) {
					if (_userEnum != null && _userEnum.hasMoreElements()) {
						User user = (User) _userEnum.nextElement();
						String usrPrfName = user.getUserProfileName();
						if (usrPrfName == null || usrPrfName.trim().isEmpty()) {
							// A blank name while the connection is down is treated as a lost
							// connection rather than a blank profile, so aggregation fails instead
							// of skipping.
							if(_system.isConnectionAlive()) {
								log.warn("Null or empty User Profile skipped.");
								continue;
							} else {
								throw new ConnectorException("Failed to connect to IBMi Machine.");
							}
						} else {
							buildMap(user, true, authorizationListDetails);
							m_bMoreUsers = true;
						}
					}
					// This is true when the enumeration is exhausted or was never created. The
					// connection is then closed and the authorization list map dropped, so the
					// next aggregation rebuilds it.
					if (_userEnum != null && !_userEnum.hasMoreElements() || _userEnum == null) {
						m_bMoreUsers = false;
						closeConnection();
						authorizationListDetails = null;
						if (log.isDebugEnabled()) {
							log.debug("AULT map cleared");
						}
						if (log.isDebugEnabled()) {
							log.debug("Account aggregation ended");
						}
					}
					break;
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Account aggregation failed. " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException(e.getMessage());
			}
			return account;
		} else if ("group".equals(objectType)) {
			try {
				if (_userEnum == null) {
					getConnection();
					prepare();
					loadDefaultFunctions();
					schema = config.getSchema("group");
					buildAdditionalAttrMap(schema);
					if (log.isDebugEnabled()) {
						log.debug("Group aggregation started");
					}
				}
				while (true) {
					if (_userEnum != null && _userEnum.hasMoreElements()) {
						User user = (User) _userEnum.nextElement();
						String grpPrfName = user.getUserProfileName();
						if (grpPrfName == null || grpPrfName.trim().isEmpty()) {
							if(_system.isConnectionAlive()) {
								log.warn("Null or empty Group Profile skipped.");
								continue;
							} else {
								throw new ConnectorException("Failed to connect to IBMi Machine.");
							}
						} else {
							buildMap(user, false, authorizationListDetails);
							m_bMoreGroups = true;
						}
						
					}
					if (_userEnum != null && !_userEnum.hasMoreElements() || _userEnum == null) {
						if (log.isDebugEnabled()) {
							log.debug("Group aggregation ended");
						}
						m_bMoreGroups = false;
						closeConnection();
						authorizationListDetails = null;
					}
					if (log.isDebugEnabled()) {
						log.debug("AULT map cleared");
					}
					break;
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Group aggregation failed. " + e.getMessage());
					exceptionDescribe(e);
				}
				throw new ConnectorException(e.getMessage());
			}
			return group;

		}
		return account;
	}

	/**
	 * Method Build additional attribute map for the given schema
	 * 
	 * @param schema-
	 *            schema as attribute
	 * 
	 * 
	 **/
	private void buildAdditionalAttrMap(Schema schema) {

		if (log.isDebugEnabled()) {
			log.debug("Entering in buildAdditionalAttrMap");
		}
		try {
			if (schema != null) {
				List schemaList = schema.getAttributeNames();

				if (schemaList != null) {
					if (schemaList.contains("AUTL")) {
						// The map is built once per aggregation and reused for every profile until
						// getObjectsMap resets it to null.
						if (authorizationListDetails == null) {
							authorizationListDetails = buildAUTLMap();
							if (log.isDebugEnabled()) {
								log.debug("AULT map created");
							}
						}
					}
					buildAttributeMap("*ALL",schemaList);
				}
			}
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Exception in buildAdditionalAttrMap " + e);
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting from buildAdditionalAttrMap");
		}

	}

	/**
	 * This method signals to the Branobex IIQ "what can and cant be done with this connector" in the system 
	 */
	@Override
	public List<Connector.Feature> getSupportedFeatures(String objectType) {
		// Every feature is reported for every object type, since objectType is ignored.
		return Arrays.asList(Connector.Feature.values());
	}

	/**
	 * This method return list of supported object types
	 */
	@Override
	public List<String> getSupportedObjectTypes() {
		List<String> types = super.getSupportedObjectTypes();
		types.add("group");
		return types;
	}

	/**
	 * Disconnects if open
	 */
	public void close() {
		closeConnection();
	}

	/**
	 * Read Group or Account for given nativeIdentifier
	 * 
	 * @param nativeIdentifier
	 *            -Identifier in Account or Group
	 * @return Map<String,Object>
	 */
	public Map<String, Object> read(String nativeIdentifier) throws ConnectorException, IllegalArgumentException {

		Map obj = null;
		if (log.isDebugEnabled()) {
			log.debug("Entering read().......");
		}
		User user = null;
		List autl =null; 
		try {
			if (Util.isNullOrEmpty(nativeIdentifier))
				throw new ConnectorException("For read, nativeIdentifier is mandatory");
			// The lookup always uses the upper-cased identifier.
			nativeIdentifier = nativeIdentifier.toUpperCase();

			String userInfo = getUserInfoParam();
			String groupInfo = getGroupInfoParam();

			if ("account".equals(objectType)) {
				if (log.isDebugEnabled()) {
					log.debug("Calling refresh for account:  " + nativeIdentifier);
				}	
				
				getConnection();
				loadDefaultFunctions();
				// The name given as the last argument restricts the list to that profile, so an
				// empty enumeration means it does not exist.
				_userList = new UserList(_system, userInfo, groupInfo, nativeIdentifier);
				_userEnum = _userList.getUsers();
				if (_userEnum == null || !_userEnum.hasMoreElements()) {
					if (log.isDebugEnabled()) {
						log.debug("User not found:" + nativeIdentifier);
					}
					throw new ObjectNotFoundException();
				}
							
				schema = config.getSchema("account");
				if (schema != null) {
					List schemaList = schema.getAttributeNames();
					if (schemaList != null) {
						if (schemaList.contains("AUTL")) {
							autl = readAuthorizationList(nativeIdentifier);
						}
						buildAttributeMap(nativeIdentifier,schemaList);
					}
				}
				// If several entries come back, the map built for the last one is returned.
				while (_userEnum != null && _userEnum.hasMoreElements()) {
					user = (User) _userEnum.nextElement();
					obj = buildMap(user, true, authorizationListDetails);
				}

				// AUTL values read directly for this profile replace any AUTL value set by
				// buildMap.
				if (autl != null && !autl.isEmpty()) {
					obj.put("AUTL", autl);
				}
			} else {
				// Any objectType other than "account" is read as a group.
				getConnection();
				loadDefaultFunctions();
				_userList = new UserList(_system, "*GROUP", groupInfo, nativeIdentifier);
				_userEnum = _userList.getUsers();
				if (_userEnum == null || !_userEnum.hasMoreElements()) {
					if (log.isDebugEnabled()) {
						log.debug("Group not found:" + nativeIdentifier);
					}
					throw new ObjectNotFoundException();
				}
				
				schema = config.getSchema("group");
				if (schema != null) {
					List schemaList = schema.getAttributeNames();
					if (schemaList != null) {
						if (schemaList.contains("AUTL")) {
							autl = readAuthorizationList(nativeIdentifier);
						}
						buildAttributeMap(nativeIdentifier,schemaList);
					}
				}

				while (_userEnum != null && _userEnum.hasMoreElements()) {
					user = (User) _userEnum.nextElement();
					obj = buildMap(user, false, authorizationListDetails);
				}

				if (autl != null && !autl.isEmpty()) {
					obj.put("AUTL", autl);
				}

			}

		} catch (ObjectDoesNotExistException e) {
			if (log.isErrorEnabled()) {
				log.error("read failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw new ObjectNotFoundException(e.getMessage());
		} catch (ObjectNotFoundException e) {
			if (log.isErrorEnabled()) {
				log.error("read failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw e;
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("read failed. " + e.getMessage());
				exceptionDescribe(e);
			}
			throw new ConnectorException(e);
		} finally {
			closeConnection();
			if (log.isDebugEnabled()) {
				log.debug("Exiting read()...............");
			}
		}
		return obj;
	}

	/**
	 * Method to get list of Authorization list for Account/Group
	 * 
	 * @param methodParam
	 *            get account/group for which we want authorization List
	 * @return List
	 * 
	 * 
	 **/
	private List<String> readAuthorizationList(String methodParam) {

		if (log.isDebugEnabled()) {
			log.debug("Entering in readAuthorizationList");
		}
		List<String> autl = new ArrayList();
		boolean enableAUTL = true;
		// AUTL reading is on unless enable.AUTL is present in the config, in which case its
		// boolean value decides.
		if (config.getAttribute("enable.AUTL") != null) {
			enableAUTL = config.getBoolean("enable.AUTL");
		}

		if (enableAUTL) {
			try {

				UserObjectsOwnedList list = new UserObjectsOwnedList(_system, methodParam, 0, 2);
				UserObjectsOwnedListEntry[] entries = list.getObjectList();

				for (int i = 0; i < entries.length; i++) {
					if (entries[i].getObjectType().equalsIgnoreCase("*AUTL")) {

						String autlName = entries[i].getObjectName();
						String libName = entries[i].getLibraryName();
						// " / ".trim() yields "/". With library MYLIB and list LST1, the path is
						// "/MYLIB.LIB/LST1.AUTL".
						String authPath = " / ".trim() + libName + ".LIB/" + autlName + "." + "AUTL"; // Creating full path name
						try {
							com.ibm.as400.access.Permission myPermission = new com.ibm.as400.access.Permission(_system, authPath);
							QSYSPermission permission = (QSYSPermission) myPermission.getUserPermission(methodParam);
							String authority = permission.getObjectAuthority();
							// This appends the authority, so the example becomes
							// "/MYLIB.LIB/LST1.AUTL / *USE" for authority *USE.
							authPath = authPath + " " + " / ".trim() + " " + authority;
							autl.add(authPath);

						} catch (Exception ex2) {
							if (log.isDebugEnabled()) {
								log.debug("User " + methodParam + " is a owner of authorization list " + authPath + " " + ex2.getMessage());
							}
						}
					}

				}
				if (log.isDebugEnabled()) {
					log.debug("AUTL list  :: " + Arrays.toString(autl.toArray()));
				}
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error("Exception in readAuthorizationList " + e.getMessage());
					exceptionDescribe(e);
				}

			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting from readAuthorizationList");
		}

		return autl;
	}

}
