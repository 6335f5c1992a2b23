package branobex.connector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.axis.message.MessageElement;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.salesforce.webservices.partner.ApiFault;
import branobex.connector.salesforce.webservices.partner.SObject;
import branobex.connector.salesforce.webservices.partner.SoapBindingStub;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Permission;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Util;

public class ForceConnector extends AbstractConnector {

	private static Log log = LogFactory.getLog(ForceConnector.class);
	SoapBindingStub _service = null;
	
	/* Cached login information, keyed by encoded user credentials */
	private static Map<String, Object>	persistedLoginInfo = new HashMap<String, Object>();


	private void handleException(Exception e) throws Exception {
		String toStringExceptionMsg = e.toString();
		Application app = getApplication();
		Boolean isSessionEnabled = app.getBooleanAttributeValue("sessionEnabled");
		String getExceptionMsg = e.getMessage();
		String userName = getObligatoryStringAttribute("user");
		String password = getObligatoryEncryptedAttr("password");
		String encodedUserCredentials = null;
		
		if ((Util.isNotNullOrEmpty(toStringExceptionMsg)
				&& toStringExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (Util.isNotNullOrEmpty(getExceptionMsg)
				&& getExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (e.getCause() != null &&e.getCause().toString().contains("INVALID_SESSION_ID"))) {
			if (log.isDebugEnabled()) {
				log.debug("It is a invalid session at account aggregation calling login method: ");
			}
			boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
			if(isOAuth2Enabled) {
				String clientId = getObligatoryStringAttribute("clientId");
				String clientSecret = getObligatoryEncryptedAttr("clientSecret");
				encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
			} else if (isSessionEnabled) {
				encodedUserCredentials = encodeUserCredentials(userName, password);
			}
			
			if(null != encodedUserCredentials) {
				persistedLoginInfo.remove(encodedUserCredentials);
				log.debug(encodedUserCredentials+" key is removed from the Map object as session expired");
			}
			_service = login();
			log.debug("Exit login method: ");
		} else {
			throw e;
		}
	}

	private void handleInvalidSessionException(Exception e , ForceConnectorExceptionHandler.ExceptionOperationTypes opType , String errorMessage) throws ConnectorException {
		String toStringExceptionMsg = e.toString();
		Application app = getApplication();
		Boolean isSessionEnabled = app.getBooleanAttributeValue("sessionEnabled");
		String getExceptionMsg = e.getMessage();
		String userName = getObligatoryStringAttribute("user");
		String password = getObligatoryEncryptedAttr("password");
		String encodedUserCredentials = null;
		
		if ((Util.isNotNullOrEmpty(toStringExceptionMsg)
				&& toStringExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (Util.isNotNullOrEmpty(getExceptionMsg)
				&& getExceptionMsg.contains("INVALID_SESSION_ID"))
				|| (e.getCause() != null &&e.getCause().toString().contains("INVALID_SESSION_ID"))) {
			
			if (log.isDebugEnabled()) {
				log.debug("It is a invalid session at account aggregation calling login method: ");
			}
			
			boolean isOAuth2Enabled = getBooleanAttribute("isOAuth2ConfigEnabled");
			if(isOAuth2Enabled) {
				String clientId = getObligatoryStringAttribute("clientId");
				String clientSecret = getObligatoryEncryptedAttr("clientSecret");
				encodedUserCredentials = encodeUserCredentials(userName, password, clientId, clientSecret);
			} else if (isSessionEnabled) {
				encodedUserCredentials = encodeUserCredentials(userName, password);
			}
			
			if(null != encodedUserCredentials) {
				persistedLoginInfo.remove(encodedUserCredentials);
				log.debug(encodedUserCredentials + " key is removed from the Map object as session expired");
			}
			_service = login();
			log.debug("Exit login method: ");
			
		} else {
			handleServiceApiException(e, opType, errorMessage);
		}
	}

	private void handleServiceApiException(Exception e , ForceConnectorExceptionHandler.ExceptionOperationTypes opType , String errorMessage) throws ConnectorException {
		
		errorMessage = (null != errorMessage) ? errorMessage : "";
			
		if( e instanceof ApiFault || (e.getCause() != null && (e.getCause() instanceof ApiFault))) {
			ApiFault apiFaultException  = (ApiFault) e.getCause();
			apiFaultException = (null != apiFaultException ) ? apiFaultException  : (ApiFault) e;
			log.error("Exception occurred : " + apiFaultException .getFaultString());
			ForceConnectorExceptionHandler.handleException(apiFaultException , opType , errorMessage + apiFaultException .getFaultString());
		} else {
			log.error("Exception: ", e);
			ForceConnectorExceptionHandler.handleException(e , opType , errorMessage);
		}
	}

	private List<String> resolveCurrentGroupNames(SoapBindingStub service, SObject user, String filter)
			throws Exception {
		List<String> publicGroups = new ArrayList<String>();
		List<String> result = publicGroups;
		
		if (user != null && user.getId() != null) {
			SObject groupMemberObjects[] = queryForObjects(service,
					"select Id, GroupId from GroupMember where UserOrGroupId='" + user.getId()
							+ "'" + filter);
			if (groupMemberObjects != null) { // there may be no role memberships.
				List<String> ids = new ArrayList<String>();
				for (SObject groupMember : groupMemberObjects) {
					String value = groupMember.get_any()[1].getValue();
					if (value != null) {
						ids.add(value);
					}
				}
				if (ids != null) {
					SObject publicGroupObjects[] = service.retrieve("Name", "Group",
							(String[]) ids.toArray(new String[ids.size()]));
					if (publicGroupObjects != null) { // there may all be bogus ids.
						for (SObject publicGroupObject : publicGroupObjects) {
							String value = publicGroupObject.get_any()[0].getValue();
							if (value != null) {
								publicGroups.add(value);
							}
						}
					}
				}
			}
			result = (Util.size(publicGroups) > 0) ? publicGroups : null;
		}

		return result;
	}

	private Class getClassForAttribute(Schema schema, String name) throws ConnectorException
	{
		Class clazz = String.class;
		AttributeDefinition temp = schema.getAttributeDefinition(name);
		if (temp != null)
		{
			if (temp.getType() != null && temp.getType().equals("boolean")) {
				clazz = Boolean.class;
			} else if (temp.getType() != null && temp.getType().equals("int")) {
				clazz = Integer.class;
			} else if (temp.getType() != null && temp.getType().equals("long")) {
				clazz = Long.class;
			}
		}
		return clazz;
	}

	private ResourceObject buildGroupRO(Schema schema, SObject so) throws Exception {
		ResourceObject ro = null;

		if (null == schema.getNativeObjectType()) {

			return ro;
		} else if (schema.getNativeObjectType().equals("Profile")) {

			ro = buildROFromProfile(schema, so);
		} else if (schema.getNativeObjectType().equals("PermissionSet")) {
			ro = buildROFromPermissionSet(schema, so);
		} else if (schema.getNativeObjectType() != null && (schema.getNativeObjectType().equals("Role")
				|| schema.getNativeObjectType().equals("PublicGroup"))) {
			ro = buildROFromRoleAndPublicGroup(schema, so);
		}
		return ro;
	}

	private ResourceObject buildROFromRoleAndPublicGroup(Schema schema, SObject so) throws Exception {
		MessageElement messageElements[] = null;
		Map tempObject = new HashMap();

		try {
			messageElements = (null != so) ? so.get_any() : null;
			if (null != messageElements) {
				List attributeNames = schema.getAttributeInternalOrNames();
				Iterator atrNamesIt = attributeNames.iterator();

				String attributeName;
				while (atrNamesIt.hasNext()) {
					attributeName = (String) atrNamesIt.next();
					if (attributeName.equalsIgnoreCase("id")) {
						String idValue = so.getId();
						if (null != idValue) {
							log.debug("From buildROFromRoleAndPublicGroup idName " + attributeName + " idValue " + idValue);
							tempObject.put(attributeName, idValue);
							break;
						}
					}
				}

				for (MessageElement messageElement : messageElements) {
					if ((messageElement != null) && (messageElement.getName() != null)
							&& (attributeNames.contains(messageElement.getName())) ) { 
						log.debug("From buildROFromRoleAndPublicGroup Name " + messageElement.getName() + " value " + messageElement.getValue());
						tempObject.put(messageElement.getName(), messageElement.getValue());
					}
				}
			}
		} catch (Exception e) {
			handleInvalidSessionException(e, null , null);
			return buildROFromRoleAndPublicGroup(schema, so);
		}
		return defaultTransformObject(schema, tempObject);
	}

	private ResourceObject buildROFromPermissionSet(Schema schema, SObject so) throws Exception {
		Map tempObject = new HashMap();
		MessageElement[] messageElements = null;
		try {
			if (so != null && so.get_any() != null) {
				messageElements = so.get_any();
				List attributeNames = schema.getAttributeInternalOrNames();

				for (MessageElement messageElement : messageElements) {
					if (messageElement != null && messageElement.getName() != null
							&& attributeNames.contains(messageElement.getName())) {
						if (messageElement.getValue() != null) {
							log.debug("From buildROFromPermsnSet Name " + messageElement.getName() + " Value "
									+ messageElement.getValue());
							tempObject.put(messageElement.getName(), messageElement.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
			handleInvalidSessionException(e, null , null);
			return buildROFromPermissionSet(schema, so);
		}
		return defaultTransformObject(schema, tempObject);
	}

	private ResourceObject buildROFromProfile(Schema schema, SObject so) throws Exception {

		MessageElement[] messageElements = null;
		Map tempObject = new HashMap();
		try {
			List permission = new ArrayList();
			if (so != null && so.get_any() != null) {
				messageElements = so.get_any();
				List attributeNames = schema.getAttributeInternalOrNames();
				for (MessageElement messageElement : messageElements) {
					if (messageElement != null && messageElement.getName() != null) {
						if (messageElement.getName().equals("Name")) {
							tempObject.put("Name", messageElement.getValue());
							tempObject.put("ProfileName", messageElement.getValue());
						} else if (messageElement.getName().equals("UserLicenseId")) {
							if (messageElement.getValue() != null) {
								tempObject.put("UserLicense", messageElement.getValue());
							}
						} else {
							if (attributeNames.contains(messageElement.getName())) {
								if (attributeNames.contains(messageElement.getName())
										&& messageElement.getValue() != null) {
									tempObject.put(messageElement.getName(), messageElement.getValue());
								}
							} else if (messageElement.getName().startsWith("Permission")) {
								if (messageElement.getValue().equals("true")) {
									String tmpName = stripPrefix(messageElement.getName());

									if (tmpName != null) {
										Permission perm = parsePermission(tmpName);
										permission.add(perm);
									}
								}
							}
						}
					}
				}
				if (Util.size(permission) > 0) {
					tempObject.put("directPermissions", permission);
				}
			}
		} catch (Exception e) {
			handleInvalidSessionException(e, null , null);
			return buildROFromProfile(schema, so);
		}
		return defaultTransformObject(schema, tempObject);
	}

	private Permission parsePermission(String str) {
		Permission result = new Permission();
		List tokens = new ArrayList();
		char[] chars = str != null ? str.toCharArray() : null;
		StringBuffer token = new StringBuffer();
		if (chars != null) {
			for (int i = 0; i < chars.length; ++i) {
				char ch = chars[i];
				if (Character.isUpperCase(ch) && token.length() > 0) {
					// start new token
					tokens.add(token.toString());
					token = new StringBuffer();
				}
				token.append(ch);
			}
		}
		if (token.length() > 0) {
			tokens.add(token.toString());
		}

		// first token holds the rights, the rest form the target
		int tcount = 0;
		StringBuffer tokenBuf = new StringBuffer();
		for (Iterator iter = tokens.iterator(); iter.hasNext();) {
			String tokenStr = (String) iter.next();
			if (tcount++ == 0) {
				result.setRights(tokenStr);
			} else {
				tokenBuf.append(tokenStr);
			}
		}
		result.setTarget(tokenBuf.toString());

		return result;
	}

	private String stripPrefix(String str) {
		String result = null;

		int idx = str.indexOf("Permissions");
		if (idx != -1) {
			result = str.substring(idx + "Permissions".length());
		}
		return result;
	}

}
