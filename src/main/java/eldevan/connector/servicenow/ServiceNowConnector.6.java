package eldevan.connector.servicenow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidResponseException;
import eldevan.Result;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.DeleteRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.DeleteResponse;

import org.apache.commons.logging.Log;

public class ServiceNowConnector extends AbstractConnector {


	
	
	/**
	 * The Commons Log used to do the logging.
	 */
	private static Log log;
	private ServiceNowRestClient snowClient;
	
    /**
     * Contain set of users updated in ServiceNow but not aggregated in IdentityIQ
     */
    private Set<String> connectionModifiedUsers;

    // Log level flags
	private boolean isDebugEnabled;
    private boolean isErrorEnabled;

    /**
     * Boxed, so it must be set before iterate compares block sizes against it.
     */
    private Integer _pageSize;

    /**
     * Holds the UTC start time of the latest iterate call, formatted "yyyy-MM-dd HH:mm:ss".
     */
    private String aggregationStartTime;

    //Import set API Delete flag
    private boolean useImportSetApiInDelete;

 	/**
 	 * Only logs, and only when the message contains "404" anywhere. Nothing is rethrown or
 	 * returned.
 	 */
 	private void resourceNotFound(Exception e) {
		if (e.getMessage() != null
				&& e.getMessage().contains(String.valueOf(404))) {
			if (isDebugEnabled)
				log.debug("Can not fetch record");
		}
	}
	
	/**
	 * Scans every top-level entry and looks only at array values. The last JsonObject found across
	 * all arrays wins. Returns null when the root is null or holds no object inside an array.
	 */
	private JsonObject getJsonObject(CreateResponse createResponse) {
		if (isDebugEnabled) {
			log.debug("Entering getJsonObject()...");
		}
		JsonObject resultObj = null;
		JsonObject jsonResponse = createResponse.getObjectFromRoot();
		if (jsonResponse != null) {
			Set<?> response = jsonResponse.entrySet();
			for (Object entry : response) {
				JsonElement attValue = ((Map.Entry<String, JsonElement>) entry)
						.getValue();
				if (!(attValue instanceof JsonNull)
						&& attValue != null
						&& attValue instanceof com.google.gson.JsonArray) {
					JsonArray jsonArry = attValue.getAsJsonArray();
					for (JsonElement jsonElement : jsonArry) {
						if (jsonElement instanceof JsonObject) {
							resultObj = jsonElement.getAsJsonObject();
						}
					}
				}

			}
		}
		if (isDebugEnabled) {
			log.debug("Result JSON Object - " + resultObj);
			log.debug("Exiting getJsonObject()...");
		}
		return resultObj;
	}

	private void removeGroupFromUser(String nativeIdentifier, String groupId) {
		if (isDebugEnabled) {
			log.debug("Entering removeGroupFromUser()...");
			log.debug("Removing the group '" + groupId + "' from the user '"
					+ nativeIdentifier + "'.");
		}

		// A null or empty sys_id skips the removal, so removing a membership that does not exist
		// is not an error.
		String sysId = getSysID(nativeIdentifier, groupId, "sys_user_grmember",
				"user", "group");
		if(!isNullOrEmpty(sysId)){
			String endPointUrl = null;
			// With the import-set flag, the sys_id goes in a POST body. Otherwise it is sent as
			// the key of a DELETE on the table endpoint. A null or empty endpoint skips the call,
			// yet the success message below is still logged.
			if(useImportSetApiInDelete){
				JsonObject jsonObj = new JsonObject();
				jsonObj.addProperty("sys_id", sysId);
				endPointUrl= getEndPointUrl("x_sapo_iiq_connect_sysusergrmember_d");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, jsonObj);
				}
			}
			else{
				endPointUrl= getEndPointUrl("sys_user_grmember");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, sysId);
				}
			}
			if (isDebugEnabled) {
				log.debug("The group '" + groupId + "' has been removed "
						+ "successfully from the user '" + nativeIdentifier
						+ "'.");
			}
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeGroupFromUser()...");
		}
	}

	private void removeRoleFromUser(String nativeIdentifier, String roleId) {

		if (isDebugEnabled) {
			log.debug("Entering removeRoleFromUser()...");
			log.debug("Removing the role '" + roleId + "' from the user '"
					+ nativeIdentifier + "'.");
		}

		// Same flow as removeGroupFromUser, against the user-role table.
		String sysId = getSysID(nativeIdentifier, roleId, "sys_user_has_role",
				"user", "role");

		if(!isNullOrEmpty(sysId)){
			String endPointUrl = null;
			if(useImportSetApiInDelete){
				JsonObject jsonObj = new JsonObject();
				jsonObj.addProperty("sys_id", sysId);
				endPointUrl= getEndPointUrl("x_sapo_iiq_connect_sysuserhasrole_d");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, jsonObj);
				}
			}
			else{
				endPointUrl= getEndPointUrl("sys_user_has_role");
				if (!isNullOrEmpty(endPointUrl)) {
					removeItem(endPointUrl, sysId);
				}
			}
			if (isDebugEnabled) {
				log.debug("The role '" + roleId + "' has been removed "
						+ "successfully from the user '" + nativeIdentifier
						+ "'.");
			}
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeRoleFromUser()...");
		}
	}

	// Overloaded removeItem. With JsonObject
	private void removeItem(String endPoint, JsonObject jsonObj) {
		if (isDebugEnabled) {
			log.debug("Entering removeItem()...");
		}
		CreateResponse createResponse = null;
		CreateRequest createRequest = new CreateRequest(endPoint, jsonObj);
		createResponse = snowClient.post(createRequest,"");
		if (createResponse != null) {
            JsonObject resultObj = getJsonObject(createResponse);
			if(resultObj!=null){
	            JsonElement statusObj =  resultObj.get("status");
	            if(statusObj!=null){
	                String status = statusObj.getAsString();
	                if(!status.equals("error")){
	                    throw new InvalidResponseException("Remove request failed. Status:" + status + ", Output: " + resultObj.get("status_message").getAsString(), null, null);
	                  }
	            }
			}
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeItem()...");
		}
	}

	private void removeItem(String endPoint, String sysid) {
		if (isDebugEnabled) {
			log.debug("Entering removeItem()...");
		}
		
		DeleteResponse deleteResponse = null;
		DeleteRequest deleteRequest = new DeleteRequest(endPoint);
		deleteResponse = snowClient.delete(deleteRequest, sysid);
		if (deleteResponse!=null) {
            String[] errors =	deleteResponse.getErrors();
            // Any single entry in errors fails the whole removal.
            if(errors.length>0){
            	throw new InvalidResponseException("Remove request failed. Output: " + Arrays.toString(errors), null, null);
            }
		}
		if (isDebugEnabled) {
			log.debug("Exiting removeItem()...");
		}
	}

	/**
	 * enable is called to enable the account identified by the native
	 * identifier.
	 *
	 * @param identity
	 *            The native identifier of the account to enable.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	@Override
	public Result enable(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering enable()...");
			log.debug("Enable the account '" + identity + "'.");
		}
		// Failures leave by exception, so the returned result is always Committed.
		Result result = new Result(Result.Status.Committed);
		try {
			// Every operation repeats this setup in the same order: config, then client, then
			// session. It runs before any request is built.
			getConfigParam();
			getRestService();
			holdSession();

			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint =null;

			//Enable
			jsonObj.addProperty("active", true);
			// The record is keyed by user_sys_id, and only the active field changes.
			jsonObj.addProperty("user_sys_id", identity);
			endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser");
			if (!isNullOrEmpty(endPoint)) {
				executeRequest(endPoint, jsonObj);
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to enable the account '" + identity + "'. "
						+ e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to enable the account '" + identity + "'. "
							+ e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting enable()...");
		}
		return result;
	}

	/**
	 * disable is called to disable the account identified by the native
	 * identifier.
	 *
	 * @param identity
	 *            The native identifier of the account to disable.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	@Override
	public Result disable(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering disable()...");
			log.debug("Disable the account '" + identity + "'.");
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getConfigParam();
			getRestService();
			holdSession();

			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint =null;
			//disable
			jsonObj.addProperty("active", false);
			jsonObj.addProperty("user_sys_id", identity);
			endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser");
			if (!isNullOrEmpty(endPoint)) {
				executeRequest(endPoint, jsonObj);
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to disable the account '" + identity + "'. "
						+ e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to disable the account '" + identity + "'. "
							+ e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting disable()...");
		}
		return result;
	}

	/**
	 * unlock is called to unlock the account identified by the native
	 * identifier.
	 *
	 * @param identity
	 *            The native identifier of the account to Unlock.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	@Override
	public Result unlock(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering unlock()...");
			log.debug("Unlock the account '" + identity + "'.");
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getConfigParam();
			getRestService();
			holdSession();

			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint =null;
			//Unlock
			jsonObj.addProperty("locked_out", false);
			jsonObj.addProperty("user_sys_id", identity);
			endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser");
			if (!isNullOrEmpty(endPoint)) {
				executeRequest(endPoint, jsonObj);
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to unlock the account '" + identity + "'. "
						+ e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to unlock the account '" + identity + "'. "
							+ e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting Unlock()...");
		}
		return result;
	}

	/**
	 * delete Method is used to Delete the:
	 * <ul>
	 * <li>group
	 * <li>Account
	 *
	 * @param identity
	 *            The native identifier of the Group or Account to delete.
	 * @param options
	 *            Optional map of provisioning options.
	 * @return a Result representing result of the operation.
	 * @throws ConnectorException
	 */
	public Result delete(String identity, Map<String, Object> options) {
		if (isDebugEnabled) {
			log.debug("Entering delete()...");
			log.debug("Delete the " + objectType + " '" + identity + "'.");
		}
		Result result = new Result(Result.Status.Committed);
		try {
			getConfigParam();
			getRestService();
			holdSession();

			// This check runs for groups as well as accounts, before any delete request is built.
			checkIfAccountExist(identity);
			JsonObject jsonObj = new JsonObject();
			String endPoint=null;
			// if requested object type is account
			if ("account".equals(objectType)) {
				//Delete the user
				if(useImportSetApiInDelete){
					endPoint= getEndPointUrl("x_sapo_iiq_connect_sysuser_d");
					// The import-set body uses user_sys_id for accounts and group_sys_id for
					// groups. The DELETE path passes the identity directly as the key.
					jsonObj.addProperty("user_sys_id",identity);
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, jsonObj);
					}
				}
				else{
					endPoint= getEndPointUrl("sys_user");
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, identity);
					}
				}
			}
			// if requested object type is group
			else if ("group".equals(objectType)) {
				// Delete the group
				if(useImportSetApiInDelete){
					endPoint= getEndPointUrl("x_sapo_iiq_connect_sysusergroup_d");
					jsonObj.addProperty("group_sys_id",identity);
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, jsonObj);
					}
				}
				else{
					endPoint= getEndPointUrl("sys_user_group");
					if (!isNullOrEmpty(endPoint)) {
						removeItem(endPoint, identity);
					}
				}
			}

		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Failed to delete the " + objectType + " '"
						+ identity + "'. " + e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Failed to delete the " + objectType + " '" + identity
							+ "'. " + e.getMessage(), null, e);
			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			throw ex;
		}
		if (isDebugEnabled) {
			log.debug("Exiting delete()...");
		}
		return result;
	}

	/**
	 * buildResourcePath is called to build the resource path url.
	 *
	 * @param refObject
	 *            The native reference name of the object.
	 * @param id
	 *            A unique identity of the object.
	 * @return a String representing the resource path url.
	 */
	private String buildResourcePath(String refObject, String id) {
		if (isDebugEnabled) {
			log.debug("Entering buildResourcePath()...");
		}
		// The id is joined without encoding. For example, "sys_user" and "abc" give
		// "sys_user/abc".
		String resourcePath = refObject + "/" + id;
		if (isDebugEnabled) {
			log.debug("Exiting buildResourcePath()...");
		}
		return resourcePath;
	}

	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) {
		List<Map<String, Object>> returnList = null ;
		try {
			getConfigParam();
			getRestService();
			
			// Record the aggregation start time in UTC.
			Date now = new Date();
			// This is set before the caches and the first request, so it marks a time before any
			// record is read. The pattern has no zone suffix, so it only reads correctly as UTC. A
			// local formatter is used because SimpleDateFormat is not thread-safe.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			aggregationStartTime = formatter.format(now);
			
			createCaches();
			
			GetRecordsRequest request = createQueryRequest();
			
			returnList = getNextBlock(request);
			
			// Delta top-up runs only when delta applies, the first block came back shorter than
			// _pageSize and connectionModifiedUsers is not empty. The comparison unboxes
			// _pageSize, so it must be non-null by this point.
			if(isDeltaEnabled() && returnList.size() < _pageSize && !connectionModifiedUsers.isEmpty()){
				returnList = getConnectionModifiedUsers(returnList);
			} 
			
			
		
		} catch (ConnectorException e) {
			if (isErrorEnabled) {
				log.error("Aggregation failed. Object type: "
						+ getObjectType() 
						+ " . " + e.getMessage(), e);
			}
			// re-throw connector exception as it is already handled
			close();
			throw e;
		} catch (Exception e) {
			ConnectorException ex = new ConnectorException(
					"Aggregation failed. Object type:  "
							+ getObjectType() 
							+ " . " + e.getMessage(), null, e);

			if (isErrorEnabled) {
				log.error(ex.getMessage(), ex);
			}
			// bundle processing exception inside connector exception
			close();
			throw ex;
		}
		// Every failure path above throws, so returnList is non-null here.
		return new PagedIterator(returnList.iterator());
	}
	
	/**
	 * Method isDeltaEnabled
	 * Used to check if current operation is Delta aggregation.
	 * It checks for:
	 * <ul>
	 * <li>Delta aggregation enabled
	 * <li>Last aggregation date time
	 * <li>Object type
	 * 
	 * @return a returnResult which indicates if operation is delta
	 * */
	public boolean isDeltaEnabled(){
		if(isDebugEnabled)
			log.debug("Entering isDeltaEnabled()...");
		
		boolean isDelta = false;
		
		// All three conditions must hold: the deltaAggregation flag, a non-empty last aggregation
		// time, and the account object type. The config key is read with the spelling
		// "lastAggrgationDateTime", so the stored key must match it exactly.
		if(config.getBoolean("deltaAggregation") &&
				!isNullOrEmpty(config.getString("lastAggrgationDateTime")) &&
				"account".equals(objectType))
		{
			isDelta = true;
		}
		
		if(isDebugEnabled)
			log.debug("Exiting isDeltaEnabled()... " + isDelta);
		
		
	
		return isDelta;
	}
    
	
}// class ServiceNowConnector
