package eldevan.connector.servicenow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import connector.common.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceNowConnector extends AbstractConnector {

	private static Log log = LogFactory.getLog(ServiceNowConnector.class);

	// Logins
	private String _username;

	private String _password;

	private ServiceNowRestClient snowClient;

	private boolean isDebugEnabled;

	private boolean isErrorEnabled;
	
	private boolean _manageRolesForGroups;
	
	private boolean isAddGroupRoleFailed;
	
	protected boolean isCreateAccount;

	public Map<String, Object> authenticate(String nativeIdentifier, String password) {

		if (isDebugEnabled) {
			log.debug("Entering authenticate()...");
		}

		String userName = null;
		Map<String, Object> resultMap = null;
		String url = null;
		GetRecordsResponse response = null;
		try {

			if (isNullOrEmpty(nativeIdentifier) || isNullOrEmpty(password)) {
				throw new InvalidConfigurationException("Provide right credentials.", null, null);
			}

			getConfigParam();

			getRestService();

			holdSession();

			url = getEndPointUrl("sys_user");

			GetRecordsRequest request = new GetRecordsRequest(buildResourcePath(url, nativeIdentifier));

			request.addParam("sysparm_fields", "user_name");

			response = (GetRecordsResponse) snowClient.query(request, "");

			if (response != null) {
				JsonObject jsonObject = response.getResultObject();
				if (jsonObject != null) {
					JsonElement userNameObj = jsonObject.get("user_name");
					if (userNameObj != null) {
						userName = userNameObj.getAsString();
					}
				}
			}

			if (isNullOrEmpty(userName)) {
				throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier + "' was not found in the ServiceNow instance.", null, null);
			} else {
				_username = userName;
				_password = password;

				url = getEndPointUrl("sys_user");

				// Connecting to the snow client

				GetRecordsRequest validateRequest = new GetRecordsRequest(url);
				validateRequest.addParam("sysparm_query", "user_name=" + _username);
				validateRequest.addParam("sysparm_display_value", "true");

				response = (GetRecordsResponse) snowClient.query(validateRequest, "");

				if (response != null) {
					JsonObject error = response.getError();
					if (error != null) {
						JsonElement message = error.get("message");
						if (message != null && message.getAsString().equals("No Record found")) {
							throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier +"' was not found in the ServiceNow instance.", null, null);
						}
						//For any other cases, need to show the actual error message
						throw new ConnectorException("Request execution failed. Output: "+message, null, null);
					} else {
						JsonArray jsonArray = response.getResults();
						if (jsonArray != null) {
							for (JsonElement result : jsonArray) {
								JsonObject jsonObject = (JsonObject) result.getAsJsonObject();
								resultMap = parseJsonToMap(jsonObject, config.getSchema("account"));
							}
						}
					}
				}

				if (isEmpty(resultMap)) {
					throw new ConnectorException("Request execution failed.", null, null);
				}
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Authentication failed for the account '" + nativeIdentifier + "'. " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			AuthenticationFailedException ex = new AuthenticationFailedException("Authentication failed for the account '" + nativeIdentifier + "'. " + e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}

		if (isDebugEnabled) {
			log.debug("Exiting authenticate()...");
		}

		return resultMap;
	}

	@SuppressWarnings("unchecked")
	public Result create(String nativeIdentifier, List<Item> items) {

		if (isDebugEnabled) {
			log.debug("Entering create()...");
		}

		Result result = new Result(Result.Status.Committed);
		Map<String, Object> attrMap = new HashMap<String, Object>();
		Map<String, Object> resultMap;
		String response = "";

		isCreateAccount = true;
		try {

			getConfigParam();

			getRestService();

			holdSession();
			
			List<Object> groupList = new ArrayList<Object>();
			
			List<Object> roleList = new ArrayList<Object>();

			for (Item item : items) {
				String name = item.getName();
				Object value = item.getValue();
				if (value != null) {
					if (name.equals("*password*")) {
						attrMap.put("password", value);
					} else   if (name.equalsIgnoreCase("groups")) {
						groupList.add(item);
					} else if (name.equalsIgnoreCase("roles")) {
						roleList.add(item);
					} else {
						attrMap.put(name, value);
					}
				}
			}

			JsonObject jsonObj = prepareJSONfromMap(attrMap);

			String endPoint = null;
			if ("account".equals(objectType)) {
				jsonObj.addProperty("user_sys_id", "11111");
				endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuser");
			} else if ("group".equals(objectType)) {
				jsonObj.addProperty("group_sys_id", "11111");
				endPoint = getEndPointUrl("x_sapo_iiq_connect_sysusergroup");
			}

			if (!isNullOrEmpty(endPoint)) {

				response = executeRequest(endPoint, jsonObj);

				if (!isNullOrEmpty(response)) {
					if ("account".equals(objectType)) {
						if(!isEmpty(groupList)) {
							for (Item groupItem : (List<Item>)(List<?>)groupList) {
								Object groups =groupItem.getValue();
								List<String> lstGroups=(List<String>)Util.otol(groups);
								for (String groupId : lstGroups) {									
									addGroupOnUser(response, groupId);
									if(isAddGroupRoleFailed) {
										 Result itemResult=new Result(Result.Status.Failed);
										 itemResult.setMessages(new ArrayList<String>(Arrays.asList("Group assignement failed because of group id " + groupId + " is not present on the ServiceNow instance.")));
										 groupItem.setResult(itemResult);
									}
								}
							}
						}	
						if(!isEmpty(roleList)) {
							for (Item roleItem : (List<Item>)(List<?>)roleList) {
								Object roles =roleItem.getValue();
								List<String> lstRoles=(List<String>)Util.otol(roles);
								for (String roleId : lstRoles) {
									
									addRoleOnUser(response, roleId);
									
									if(isAddGroupRoleFailed) {
										 Result itemResult=new Result(Result.Status.Failed);
										 itemResult.setMessages(new ArrayList<String>(Arrays.asList("Role assignement failed because of role id " + roleId + " is not present on the ServiceNow instance.")));
										 roleItem.setResult(itemResult);
									}
								}
							}
						}						
					} else if ("group".equals(objectType)) {
						if (_manageRolesForGroups) {
							if(!isEmpty(roleList)) {
								for (Item roleItem : (List<Item>)(List<?>)roleList) {
									Object roles=roleItem.getValue();
									List<String> lstlRoles=(List<String>)Util.otol(roles);
									for (String roleId : lstlRoles) {
										addRoleOnGroup(response, roleId);
									}
								}
							}
						}
					}
				}
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to create the " + objectType + ". " + e.getMessage(), e);
			}
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException("Failed to create the " + objectType + ". "  + e.getMessage(), null, e);
			if (log.isErrorEnabled()) {
				log.error(ex.getMessage(), ex);
			}
			throw ex;
		}

		resultMap = read(response);
		if (resultMap != null) {
			result.setObject(resultMap);
		}

		if (isDebugEnabled) {
			log.debug("Exiting create()...");
		}

		return result;

	}

	private void addGroupOnUser(String sysId, String groupId) {

		if (isDebugEnabled) {
			log.debug("Entering addGroupOnUser()...");
			log.debug("Adding the group '" + groupId + "' to the user '" + sysId +"'.");
		}

		JsonObject jsonObj = new JsonObject();

		String endPoint = null;

		endPoint = getEndPointUrl("x_sapo_iiq_connect_sysusergrmember");

		jsonObj.addProperty("user", sysId);
		jsonObj.addProperty("group", groupId);

		if (!isNullOrEmpty(endPoint)) {
			executeRequest(endPoint, jsonObj);
			if (!isAddGroupRoleFailed) {
				if (isDebugEnabled) {
					log.debug("The group '" + groupId + "' has been assigned successfully to the user '" + sysId + "'.");
				}
			}

		}

		if (isDebugEnabled) {
			log.debug("Exiting addGroupOnUser()...");
		}

	}
	
	private void addRoleOnUser(String sysId, String roleId) {

		if (isDebugEnabled) {
			log.debug("Entering addRoleOnUser()...");
			log.debug("Adding the role '" + roleId + "' to the user '" + sysId + "'.");
		}

		JsonObject jsonObj = new JsonObject();

		String endPoint = null;

		endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuserhasrole");

		jsonObj.addProperty("user", sysId);

		jsonObj.addProperty("role", roleId);

		if (!isNullOrEmpty(endPoint)) {
			executeRequest(endPoint, jsonObj);
			if (!isAddGroupRoleFailed) {
				if (isDebugEnabled) {
					log.debug("The role '" + roleId + "' has been assigned successfully to the user '" + sysId + "'.");
				}
			}

		}

		if (isDebugEnabled) {
			log.debug("Exiting addRoleOnUser()...");
		}

	}
	
	private void addRoleOnGroup(String groupId, String roleId) {

		if (isDebugEnabled) {
			log.debug("Entering addRoleOnGroup()...");
			log.debug("Adding the role '" + roleId + "' to the group '" + groupId + "'.");
		}

		String endPoint = null;

		JsonObject jsonObj = new JsonObject();

		jsonObj.addProperty("group", groupId);

		jsonObj.addProperty("role", roleId);
		
		endPoint = getEndPointUrl("x_sapo_iiq_connect_sysgrouphasrole");

		if (!isNullOrEmpty(endPoint)) {

			executeRequest(endPoint, jsonObj);

			if (isDebugEnabled) {
				log.debug("The role '" + roleId + "' has been assigned successfully to the group '" + groupId + "'.");
			}

		}

		if (isDebugEnabled) {
			log.debug("Exiting addRoleOnGroup()...");
		}

	}

}
