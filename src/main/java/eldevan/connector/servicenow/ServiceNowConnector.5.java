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
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.Result;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.response.CreateResponse;

import org.apache.commons.logging.Log;

/**
 * Provisions ServiceNow accounts and groups over REST. Attribute edits are posted to import set
 * endpoints, and role and group links are managed per id.
 */
public class ServiceNowConnector extends AbstractConnector {
	
	private static Log 						log;
	private ServiceNowRestClient 			snowClient;
	
	private boolean isDebugEnabled;
	private boolean isErrorEnabled;
	private boolean _manageRolesForGroups;
	private boolean useImportSetApiInDelete;
	protected boolean isCreateAccount; 
	private boolean isAddGroupRoleFailed;
	
	//Provisioning Operations are operation against provisioning plan
	@Override
    public Result update(String nativeIdentifier, List<Item> items) {
		
		if(isDebugEnabled)
    		log.debug("Entering update()...");
		
		Result result = new Result(Result.Status.Committed);
		List roles = null;
		List groups = null;
		Map attrMap = new HashMap();
		List messages = new ArrayList();
		
		try
    	{
    		//Read the ServiceNow URL, User Name, Password, URL Params from connector config
    		getConfigParam();
    		
    		//Initialize ServiceNow Rest Client
    		getRestService();
    		
    		//Initialize session for user login
    		holdSession();
    		
    		//Read existing ServiceNow Account\Group
    		Map map = read(nativeIdentifier);
    		
    		//Get the account roles\groups to check if role\group assignment exist
    		roles = (List) map.get("roles");
    		// The roles and groups lists may be null when the record has none. The checks below
    		// use isEmpty before contains for that reason.
    		groups = (List) map.get("groups");
    		
    		//Check for account role\group provisioning operation and take the appropriate action
    		for(Item item : items)
    		{
    			//Getting the attribute name
    			String name = item.getName();
    			
    			//Getting the attribute value
    			Object value = item.getValue();
    			
    			//Getting the provisioning operation
    			Item.Operation operation = item.getOperation();
    			
    			switch(operation)
    			{
    				case Add:
    				{
    					// Add and Remove ignore items whose value is null. Set treats null as a
    					// request to clear the attribute.
    					if(value != null)
    					{
    						if(name.equalsIgnoreCase("groups"))
    						{
    							//Getting the account groups id
    							if(value != null)
    							{
    								List grpId = Util.otol(value);
    								
    								for(String strId : (List<String>) grpId)
    								{
    									// Blank ids are skipped rather than sent to ServiceNow.
    									if(!isNullOrEmpty(strId))
    									{
    										//Check whether group is already assigned with user
	    									if(isEmpty(groups) || !groups.contains(strId))
	    									{
	    										//called addGroupOnUser method to assign the group with user
	    										addGroupOnUser(nativeIdentifier, strId);
	    										
	    										// The failure is recorded on this item only. The
	    										// overall result stays Committed and the loop goes
	    										// on with the next id.
	    										if(isAddGroupRoleFailed)
	    										{
	    											//Create result for task-result for the current request.
	    											Result currentResult = new Result(Result.Status.Failed);  
	    											List str = new ArrayList(Arrays.asList("Group assignement " +
	    													"failed because of group id " + strId + " is not present on the " +
	    													"ServiceNow instance."));
	    											currentResult.setMessages(str);
	    											item.setResult(currentResult);
	    										}
	    									}
    									}
    								}
    							}
    						}
    						else if(name.equalsIgnoreCase("roles"))
    						{
    							//Getting the account roles id
    							List roleId = Util.otol(value);
    							
    							for(String strId : (List<String>) roleId)
    							{
    								if(!isNullOrEmpty(strId))
    								{
    									//Check whether role is already assigned with user
    									if(isEmpty(roles) || !roles.contains(strId))
    									{
    										//called addRoleOnUser method to assign the role with user
    										addRoleOnUser(nativeIdentifier, strId);
    										
    										if(isAddGroupRoleFailed)
	    									{
	    										//Create result for task-result for the current request.
	    										Result currentResult = new Result(Result.Status.Failed);  
	    										List str = new ArrayList(Arrays.asList("Role assignement failed" +
	    												" because of role id " + strId + " is not present on the ServiceNow " +
	    												"instance."));
	    										currentResult.setMessages(str);
	    										item.setResult(currentResult);
	    									}
    									}
    								}
    							}
    						}
    						else
    						{
    							//Getting the updatable attribute name and value
        						if(name.equals("*password*"))
        						{
        							// The "*password*" item name is mapped to the "password"
        							// field.
        							attrMap.put("password", value);
        						}
        						else
        						{
            						attrMap.put(name, value);
        						}
    						}
    					}
    					
    					break;
    				}
    					
    				case Remove:
    				{
    					if(value != null)
    					{
    						if(name.equalsIgnoreCase("groups"))
    						{
    							if(value != null)
    							{
    								List grpId = Util.otol(value);
    								
    								for(String strId : (List<String>) grpId)
    								{
    									if(!isNullOrEmpty(strId))
    									{
    										//Check whether the group is assigned to user
	    									if(!isEmpty(groups) && groups.contains(strId))
	    									{
	    										//called removeGroupFromUser method to unassign the group from user
	    										removeGroupFromUser(nativeIdentifier, strId);
	    									}
	    									else
	    									{
	    										// The message reaches the result only when warn
	    										// logging is enabled. With warn off, a missing group
	    										// is skipped silently.
	    										if(log.isWarnEnabled()) 
	    										{
	    	                        				String msg = "The Group '" + strId + "' was not found in the " +
	    	                        					"ServiceNow instance.";
	    	                        				log.warn(msg);
	    	                        				messages.add(msg);
	    	                        				result.setMessages(messages);
	    	                        			}
	    									}
    									}
    								}
    							}
    						}
    						else if(name.equalsIgnoreCase("roles"))
    						{
    							List roleId = Util.otol(value);
    							
    							for(String strId : (List<String>) roleId)
    							{
    								if(!isNullOrEmpty(strId))
    								{
    									//Check whether the role is assigned to user
	    								if(!isEmpty(roles) && roles.contains(strId))
	    								{
	    									//called removeRoleFromUser method to unassign the role from user
	    									removeRoleFromUser(nativeIdentifier, strId);
	    								}
	    								else
	    								{
	    									if(log.isWarnEnabled()) 
	    									{
	                    	    				String msg = "The Role '" + strId + "' was not found in the " + 
	                    	    					"ServiceNow instance.";
	                    	    				log.warn(msg);
	                    	    				messages.add(msg);
	                    	    				result.setMessages(messages);
	                    	    			}
	    								}
    								}
    							}
    						}
    						else
    						{
    							//Getting the updatable attribute name and value
        						attrMap.put(name, value);
    						}
    					}
    					
    					break;
    				}
    					
    				case Set:
    				{
	    				if("account".equals(objectType))
	    				{
	    					if(!isNullOrEmpty(name))
	    					{
	    						if(name.equalsIgnoreCase("groups"))
	    	    				{
	    	    					//Getting the account groups id
	    	    					if(value != null)
	    	    					{
	    	    						List grpId = Util.otol(value);
	    	    						
	    	    						List removeIdList = new ArrayList();
	    	    						
	    	    						if(!isEmpty(groups))
	    	    						{
	    	    							//Check whether group is already assigned with user
	    	    							removeIdList.addAll(groups);
	    	    							// The ids to remove are the current ids minus the
	    	    							// requested ones. Example: current groups [A,B,C] and
	    	    							// value [B,D] remove A and C. The add loop below then
	    	    							// adds only D, because B is already assigned.
	    	    							removeIdList.removeAll(grpId);
	    	    							
	    	    							//Removing extra assigned group from user
	    	    							for(String removeId : (List<String>) removeIdList)
	    	    							{
	    	    								if(!isNullOrEmpty(removeId))
	    	    								{
	        	    								//called removeGroupFromUser method to unassign the group from user
	        	    								removeGroupFromUser(nativeIdentifier, removeId);
	    	    								}
	    	    							}
	    	    						}
	    	    						
	    	    						for(String strId : (List<String>) grpId)
		    	    					{
	    	    							if(!isNullOrEmpty(strId))
	    	    							{
	    	    								//Check whether group is already assigned with user
	        		    						if(isEmpty(groups) || !groups.contains(strId))
	        		    						{
	        		    							//called addGroupOnUser method to assign the group with user
	        		    							addGroupOnUser(nativeIdentifier, strId);
	        		    							
	        		    							if(isAddGroupRoleFailed)
	        		    							{
	        		    								//Create result for task-result for the current request.
	        		    								Result currentResult = new Result(Result.Status.Failed);  
	        		    								List str = new ArrayList(Arrays.asList("Group assignement " +
	        		    										"failed because of group id " + strId + " is not present " +
	        		    										"on the ServiceNow instance."));
	        		    								currentResult.setMessages(str);
	        		    								item.setResult(currentResult);
	        		    							}
	        		    						}
	    	    							}
		    	    					}
	    	    					}
	    	    				}
	    	    				else if(name.equalsIgnoreCase("roles"))
	    	    				{
	    	    					//Getting the account roles id
	    	    					if(value != null)
	    	    					{
	    	    						List roleId = Util.otol(value);
	    	    						
	    	    						List removeIdList = new ArrayList();
	    	    						
	    	    						if(!isEmpty(roles))
	    	    						{
	    	    							//Check whether role is already assigned with user
	    	    							removeIdList.addAll(roles);
	    	    							removeIdList.removeAll(roleId);
	    	    							
	    	    							//Removing extra assigned role from user
	    	    							for(String removeId : (List<String>) removeIdList)
	    	    							{
	    	    								if(!isNullOrEmpty(removeId))
	    	    								{
	        	    								//called removeRoleFromUser method to unassign the role from user
	        	    								removeRoleFromUser(nativeIdentifier, removeId);
	    	    								}
	    	    							}
	    	    						}
	    	    						
	    	    						for(String strId : (List<String>) roleId)
		    	    					{
	    	    							if(!isNullOrEmpty(strId))
	    	    							{
	    	    								//Check whether role is already assigned with user
	        		    						if(isEmpty(roles) || !roles.contains(strId))
	        		    						{
	        		    							//called addRoleOnUser method to assign the role with user
	        		    							addRoleOnUser(nativeIdentifier, strId);
	        		    							
	        		    							if(isAddGroupRoleFailed)
	        		    							{
	        		    								//Create result for task-result for the current request.
	        		    								Result currentResult = new Result(Result.Status.Failed);  
	        		    								List str = new ArrayList(Arrays.asList("Role assignement failed " +
	        		    										"because of role id " + strId + " is not present on the " +
	        		    										"ServiceNow instance."));
	        		    								currentResult.setMessages(str);
	        		    								item.setResult(currentResult);
	        		    							}
	        		    						}
	    	    							}
		    	    					}
	    	    					}
	    	    				}
	    	    				else
	    	    				{
	    	    					//Getting the updatable attribute name and value
	    	    					if(name.equals("*password*"))
	    	    					{
	    	    						if(value != null) 
	    	    						{
	    	    							attrMap.put("password", value);
	    	    						}
	    	    					}
	    	    					else
	    	    					{
	    	    						if(value != null) 
		    							{
		    								attrMap.put(name, value);
		    							}
		    							else
		    							{
		    								//If the value is null in identity cube
		    								//and provisioned for update then to clear that cube value in SNOW
		    								attrMap.put(name, " ");
		    							}
	    	    					}
	    	    				}
	    					}
	    				}
	    				
	    				//Code for Update Group's Roles
	    				else if("group".equals(objectType))
	    				{
	    					// If role management for groups is off, a "roles" item takes the else
	    					// branch and is sent as a plain attribute.
	    					if(name.equalsIgnoreCase("roles") && _manageRolesForGroups)
	    					{
	    						//Get group roles from ServiceNow
	    						List grpRoles = getGroupRole(nativeIdentifier);
	    						
	    						// A null value with no existing roles is treated as an error, not
	    						// as a no-op.
	    						if(value == null && isEmpty(grpRoles))
	    						{
	    							//If ServiceNow and identity cube roles are null for group
	    							//then throw exception
	    							throw new ConnectorException("No roles attached to the " +
	    									"group '" + nativeIdentifier + "'.", null, null);
	    						}
	    						else if(value == null && !isEmpty(grpRoles))
	    						{
	    							//If the identity cube roles are null and there are some roles
	    							//then remove all the roles from ServiceNow
	    							for(String role : (List<String>) grpRoles)
	    							{
	    								removeRoleFromGroup(nativeIdentifier, role);
	    							}
	    						}
	    						else
	    						{
	    							List updateGrpRole = new ArrayList();
	    							
	    							// The value may arrive as a single id String or as a List of
	    							// ids. Any other type leaves updateGrpRole empty.
	    							if(value instanceof String)
	        						{
	    								String roleId = value.toString();
	    								
	    								if(!isNullOrEmpty(roleId))
	    								{
	    									updateGrpRole.add(roleId);
	    								}
	        						}
	        						else if(value instanceof List)
	        						{
	        							//Get the Update group roles and sync with ServiceNow roles
	        							updateGrpRole = (List) value;
	        						}
	    							
	    							List removeGrpRole = null;
	    							List addGrpRole = null;
	    							
	    							if(!isEmpty(grpRoles))
	    							{
	    								//Getting the role list for removing from ServiceNow group
	    								removeGrpRole = new ArrayList(grpRoles);
		    							
		    							// Example: ServiceNow roles [R1,R2] and requested [R2,R3]
		    							// give removeGrpRole [R1] and addGrpRole [R3].
		    							if(!isEmpty(updateGrpRole))
		    							{
		    								//Remove the update group role from ServiceNow group role list
		    								removeGrpRole.removeAll(updateGrpRole);
		    							}
	    							}
	    							
	    							if(!isEmpty(updateGrpRole))
	    							{
	    								//Getting the role list for adding to ServiceNow group
	    								addGrpRole = new ArrayList(updateGrpRole);
		    							
		    							if(!isEmpty(grpRoles))
		    							{
		    								//Remove the ServiceNow group role from update group role list
		    								addGrpRole.removeAll(grpRoles);
		    							}
	    							}
	    							
	    							// Both diffs come out empty when the two lists hold the same
	    							// ids in a different order or count, e.g. [R1,R2] against
	    							// [R2,R1]. List.equals is order-sensitive, so every requested
	    							// role is then added again.
	    							if(isEmpty(removeGrpRole) && isEmpty(addGrpRole) && !grpRoles.equals(updateGrpRole))
	    							{
	    								for(String role : (List<String>) updateGrpRole)
		    							{
	    									if(!isNullOrEmpty(role))
	    									{
	    										addRoleOnGroup(nativeIdentifier, role);
	    									}
		    							}
	    							}
	    							else
	    							{
	    								if(!isEmpty(removeGrpRole))
		    							{
		    								//Remove the sync group roles from ServiceNow group
			    							for(String role : (List<String>) removeGrpRole)
			    							{
			    								if(!isNullOrEmpty(role))
			    								{
			    									removeRoleFromGroup(nativeIdentifier, role);
			    								}
			    							}
		    							}
		    							
	    								if(!isEmpty(addGrpRole))
		    							{
		    								//Add the sync group roles to ServiceNow group
			    							for(String role : (List<String>) addGrpRole)
			    							{
			    								if(!isNullOrEmpty(role))
			    								{
			    									addRoleOnGroup(nativeIdentifier, role);
			    								}
			    							}
		    							}
	    							}
	    						}
	    					}
	    					else
	    					{
	    						//Getting the updatable attribute name and value
    							if(name != null) 
    	    					{
    	    						if(value != null) 
        							{
        								attrMap.put(name, value);
        							}
        							else
        							{
        								//If the value is null in identity cube
        								//and provisioned for update then to clear that cube value in SNOW
        								attrMap.put(name, " ");
        							}
    	    					}
	    					}
	    				}
	    				
	    				break;
    				}
    					
    				default:
    		        	// Throwing here stops the loop. Group and role changes from earlier items
    		        	// have already been requested, while plain attributes collected so far are
    		        	// never sent.
    		        	throw new InvalidRequestException("Unknown operation: " + operation,
    	                        "Ensure the provisioning plan is configured with correct" +
    	                        " operation code.", null);
    			}
    		}
    		
    		// All plain attribute changes are batched into one edit request after every item has
    		// been handled.
    		if(!isEmpty(attrMap))
    		{
    			//Call prepareJSONfromMap method to convert Java Map to JSON object for user edit request
    			JsonObject jsonObj = prepareJSONfromMap(attrMap);
    			
    			if(jsonObj != null)
        		{
    				//Response status from ServiceNow for user edit request
        			String response = null;
        			String endPoint = null;
    				
					if("account".equals(objectType))
					{
						// The target record's sys_id travels in the body under a type-specific
						// key, not in the URL.
						jsonObj.addProperty("user_sys_id", nativeIdentifier);
						endPoint = getEndPointUrl("x_sapo_iiq_connect_sysuser");
					}
					else if("group".equals(objectType))
					{
						jsonObj.addProperty("group_sys_id", nativeIdentifier);
						endPoint = getEndPointUrl("x_sapo_iiq_connect_sysusergroup");
					}
					
					if(!isNullOrEmpty(endPoint))
					{
    					//Call executeRequest method to execute the user edit request for ServiceNow instance
    					response = executeRequest(endPoint, jsonObj);
						
						if(isDebugEnabled)
        	    			log.debug("Update " + objectType + " provisioning operation is completed. Response - " +
        	    					response);
					}
        		}
    		}
    	}
		catch(ConnectorException e)
        {
            // ConnectorExceptions are rethrown unchanged. Any other exception is wrapped so that
            // the caller sees only ConnectorException.
            if(isErrorEnabled)
            	log.error("Failed to update the " + objectType + ": " + nativeIdentifier + ". " + e.getMessage(),e);
            
            throw e;
        }
        catch(Exception e)
        {
        	ConnectorException connEx = new ConnectorException("Failed to update the " + objectType + ": " + 
        			nativeIdentifier + ". " + e.getMessage(),null,e);
        	
            if(log.isErrorEnabled())
            	log.error(connEx.getMessage(), connEx);

            throw connEx;
        }
		
        // This read runs outside the try block, so a failure here escapes without the logging and
        // wrapping above.
        if(!isNullOrEmpty(nativeIdentifier))
		{
			//After successful update request, call the read() method to get current object details 
			Map objRcrd = read(nativeIdentifier);
		
			if(!isEmpty(objRcrd))
	    		result.setObject(objRcrd);
		}
		
        if(isDebugEnabled)
    		log.debug("Exiting update()...");
        
        return result;
    }

	
	/**
	 * Removes one role from a group by deleting the sys_group_has_role link record found for the
	 * pair.
	 */
	private void removeRoleFromGroup(String grpId, String roleId)
    {	
    	if(isDebugEnabled)
    	{
    		log.debug("Entering removeRoleFromGroup()...");
    		log.debug("Removing the role '" + roleId + "' from the group '" + grpId + "'.");
    	}
    	
    	//Call getSysID method to get system id for ServiceNow
    	String sysId = getSysID(grpId, roleId, "sys_group_has_role", "group", "role");
    	
    	// With no matching link record nothing is deleted and no error is raised.
    	if(!isNullOrEmpty(sysId))
    	{
    		String endPoint = null;
    		
    		// One path posts the sys_id to an import set table. The other deletes the record
    		// directly from sys_group_has_role by sys_id.
    		if(useImportSetApiInDelete) 
    		{
    			JsonObject jsonObj = new JsonObject();
    			jsonObj.addProperty("sys_id", sysId);
    			
	        	//Get import set table URL from ServiceNow connector to perform delete operation
	        	endPoint = getEndPointUrl("x_sapo_iiq_connect_sysgrouphasrole_d");
	        	
	        	if(!isNullOrEmpty(endPoint))
				{
    				//Call removeItem method to delete the role from group
    				removeItem(endPoint, jsonObj);
				}
    		} 
    		else
    		{
    			//Get table URL from ServiceNow connector to perform delete operation
    			endPoint = getEndPointUrl("sys_group_has_role");
    			
    			if(!isNullOrEmpty(endPoint))
				{
		    		//Call removeItem method to delete the role from group
		    		removeItem(endPoint, sysId);
				}
    		}
    	
	    	if(isDebugEnabled)
	    		log.debug("The role '" + roleId + "' has been removed successfully from the group '" + 
	    				grpId + "'.");
    	}
    	
    	if(isDebugEnabled)
    		log.debug("Exiting removeRoleFromGroup()...");
    }
	
    
    /**
     * Looks up the sys_id of the link record joining nativeId and id in the given table, using an
     * encoded query whose conditions are joined with "^".
     */
    private String getSysID(String nativeId, String id, String endPoint, String nativeIdParam, String idParam)
    {
    	if(isDebugEnabled)
        	log.debug("Entering getSysID()...");
    	
    	String sysId = null;
    	JsonArray jsonArray = null;
    	
    	String urlStr = getEndPointUrl(endPoint);
    	
    	if(!isNullOrEmpty(urlStr))
		{
	    	//Instantiating GetRecordsRequest object for pulling ServiceNow record
	    	GetRecordsRequest getRecordReq = new GetRecordsRequest(urlStr);
	    	
	        //Preparing the request parameters for GetRecordsRequest object
	        if(endPoint.equals("sys_user_has_role"))
	        {
	        	//Additional Query to determine the sys id for account has role
	        	getRecordReq.addParam("sysparm_query", nativeIdParam + "=" + nativeId 
	        			+ "^" + idParam + "=" + id + "^" + "inherited" + "=" + "false");
	        }
	        else if(endPoint.equals("sys_group_has_role"))
	        {
	        	//Additional Query to determine the sys id for groups has role
	        	getRecordReq.addParam("sysparm_query", nativeIdParam + "=" + nativeId 
	        			+ "^" + idParam + "=" + id + "^" + "granted_by" + "=" + null);
	        }
	        else
	        {
	        	//Passing Account\Group ServiceNow ID and Role\Group ID as a query parameter to ServiceNow table
	        	getRecordReq.addParam("sysparm_query", nativeIdParam + "=" + nativeId + "^" + idParam + "=" + id);
	        }
	        
	        //Call query method of rest client to get the matching records (i.e Account or Group) on the ServiceNow endpoint
	        GetRecordsResponse getRecordResp = snowClient.query(getRecordReq,"");
	
	        //Getting list of returned rows from the ServiceNow
	        jsonArray = getRecordResp.getResults();
	
	        if(jsonArray != null)
			{
				// When several rows match, the loop keeps overwriting sysId, so the last row's
				// sys_id is returned. The result is null when nothing matches or the URL is empty.
				for(JsonElement object : jsonArray)
				{
					JsonObject jsonObject = object.getAsJsonObject();
					
					if(jsonObject != null)
					{
						JsonElement sysIdObj = jsonObject.get("sys_id");
						
						if(sysIdObj != null)
						{
							sysId = sysIdObj.getAsString();
						}
					}
				}
			}
	    }
        
		if(isDebugEnabled)
		{
			log.debug("Sys Id retrieved from serviceNow is '" + sysId + "'.");
        	log.debug("Exiting getSysID()...");
		}
		
        return sysId;
    }
    
    
    /**
     * Posts jsonObj to urlStr and interprets the status field of the response. Errors either throw
     * or set isAddGroupRoleFailed, depending on the message.
     */
    public String executeRequest(String urlStr, JsonObject jsonObj)
	{
		if(isDebugEnabled)
        	log.debug("Entering executeRequest()...");
		
		String sysId = null;
		// The flag is reset before every post, so it only ever describes the most recent request.
		// Callers must read it right after the call that concerns them.
		isAddGroupRoleFailed = false;
			
		//Creating Create Request object from resource URI and Json data
		CreateRequest createRequest = new CreateRequest(urlStr, jsonObj);
		
		//Call post method of the Rest Client to perform the create operation on the table endpoint
		CreateResponse createResponse = snowClient.post(createRequest,"");
		
		if(createResponse != null)
		{
			//Get the JSON response object from post response object
			JsonObject resultObj = getJsonObject(createResponse);
			
			if(resultObj != null)
			{
				JsonElement statusObj = resultObj.get("status");
				
				if(statusObj != null)
				{
					String status = statusObj.getAsString();
					
					if(status.equals("error"))
					{
						//Extract the error message from response
						
						//AccountName
						String accountName = jsonObj.get("user_name") != null ? 
								jsonObj.get("user_name").getAsString() : null;
						
						//AccountName SysID
						String accountSysID = resultObj.get("sys_id") != null ? 
								resultObj.get("sys_id").getAsString() : null;
						
						// The error branch expects error_message to be present in the response.
						String errorMessage = resultObj.get("error_message").getAsString();
						
						//Throw exception if account already exist
						if(isCreateAccount && !isNullOrEmpty(accountName))
						{
							throw new ObjectAlreadyExistsException("The " + objectType + " '" +
									accountName + "' already exists in the ServiceNow instance. " +
									errorMessage, null, null);
						}
						else
						{
							//This error comes from the import set if the group is not present on the instance.
							if(errorMessage.contains("Reference field value for sys_user_grmember.group rejected"))
							{
								//Extract group id
								String groupId = jsonObj.get("group") != null ? 
										jsonObj.get("group").getAsString() : null;
								
								if(log.isWarnEnabled()) 
                				{
                    				log.warn("Group assignement failed because of group id " + groupId + 
                    						" is not present on the ServiceNow instance. " + 
                    						resultObj.get("error_message").getAsString());
                    			}
								
								//Mark the group assignment as failed
								isAddGroupRoleFailed = true;
							}
							else if(errorMessage.contains("Reference field value for sys_user_has_role.role rejected"))
							{
								//Extract role id
								String roleId = jsonObj.get("role") != null ? 
										jsonObj.get("role").getAsString() : null;
								
								if(log.isWarnEnabled()) 
                				{
                    				log.warn("Role assignement failed because of role id " + roleId + 
                    						" is not present on the ServiceNow instance. " + 
                    						resultObj.get("error_message").getAsString());
                    			}
								
								//Mark the role assignment as failed
								isAddGroupRoleFailed = true;
							}
							else
							{
								//Throw exception if any other error
								throw new ConnectorException("Request execution failed for the sys_id '" + 
										accountSysID + "'. " + errorMessage, null, null);
							}
						}
					}
					else if(status.equals("inserted") || status.equals("updated"))
					{
						//Extract the sys id for ServiceNow record
						
						JsonElement sysIdObj = resultObj.get("sys_id");
						
						if(sysIdObj != null)
						{
							// A sys_id is returned only for the inserted or updated status. Every
							// other outcome returns null.
							sysId = sysIdObj.getAsString();
						}
					}
				}
			}
		}
		
		if(isDebugEnabled)
			log.debug("Exiting executeRequest()...");
		
		return sysId;
	}
    
    
    /**
     * Converts the attribute map to a flat JSON object of strings using toString, so a List value
     * is sent as its text form. Null values are skipped. The password is written to the JSON but
     * left out of the map that is logged.
     */
    private JsonObject prepareJSONfromMap(Map<String, Object> attrMap)
    {
    	if(isDebugEnabled)
    		log.debug("Entering prepareJSONfromMap()...");
    	
    	JsonObject jsonObj = new JsonObject();
    	Map jsonObjMap = new HashMap();
    	
    	if(attrMap != null)
		{
			for(String str : attrMap.keySet())
            {
                if(str != null)
                {
                    Object val = attrMap.get(str);
                    
                    //Don't add attribute if value is null in JSON object
                    if(val == null)
                    	continue;
                    
                    //Password is kept out of the logged map
                    if(!str.equalsIgnoreCase("password"))
                    {
                    	jsonObjMap.put(str, val);
                    }
                    
                    jsonObj.addProperty(str, val.toString());
                }
            }
		}

		if(isDebugEnabled)
		{
			log.debug("Json Object Map - " + jsonObjMap);
			log.debug("Exiting prepareJSONfromMap()...");
		}
		
		return jsonObj;
    }
}
