package eldevan.connector.aws;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetUserPolicyResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.ListRolesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Role;
import com.amazonaws.services.identitymanagement.model.User;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMRoleService;
import connector.services.aws.IAMUserService;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;

public class AWSConnectorHelper
{
	private static Log log;
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	AmazonIdentityManagement iamClient;
	String groupServiceClassName;
	String iamUserServiceClassName;
	String iamRoleServiceClassName;
	IAMGroupService _groupServ;
    IAMUserService _iamUserServ;
    IAMRoleService iamRoleServ;
    String marker;
    String objectType;
    
    boolean doneWithUserInlinePolicyAggregation;
    boolean doneWithRoleInlinePolicyAggregation;
    boolean doneWithGroupInlinePolicyAggregation;
    Map<String, Exception> exceptionMap;
	
	/**
	 * Both objectName and inlinePolicyName must be non-empty, otherwise a ConnectorException is
	 * thrown. A missing policy on AWS becomes ObjectNotFoundException and any other fetch error
	 * becomes ConnectorException.
	 */
	public Map<String, Object> getGroupInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)throws AmazonIdentityManagementException,IllegalArgumentException,Exception {
		Map<String,Object> inlinePolicyMap = null;
		GetGroupPolicyRequest reqPerPolicy = null;
		GetGroupPolicyResult resPerPolicy = null;
		String jsonDoc = null;
		
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			reqPerPolicy = new GetGroupPolicyRequest();
			reqPerPolicy.setGroupName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			
			resPerPolicy = new GetGroupPolicyResult();
			
			try {
				resPerPolicy = iamClient.getGroupPolicy(reqPerPolicy);
			} catch(Exception e) {
				if(e instanceof NoSuchEntityException) {
					throw new ObjectNotFoundException(inlinePolicyId+" does not exist on AWS system- "+ e.getMessage());
				}
				throw new ConnectorException("Failed to retrieve user "  + inlinePolicyId +  ". Exception -" + e.getMessage());
			}
			
			inlinePolicyMap = new HashMap<String,Object>();
		    fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			
			if (log.isDebugEnabled()) {
				log.debug("group name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}
			
			jsonDoc = resPerPolicy.getPolicyDocument();
			
			if ( null != jsonDoc) {
				try {
					// The policy document is URL-decoded before parsing. Decoding or parsing
					// errors are only logged, so the map is still returned with Name and Id but
					// may lack PolicyJSON or permissions.
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);
					
					if (Util.isNotNullOrEmpty(jsonDoc)) {
						AWSPolicyPermissionParser policyPermissionParser =  new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();
						if(null != permList) {
							// Permissions are added only when the parser returns a non-null
							// result.
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				} catch(Exception e) {
					if ( log.isErrorEnabled() ) {
						log.error("Got exception while creating direct permission for Inline policy::"+inlinePolicyId,e);
					}
				}
			}
		} else {
			throw new ConnectorException("The Inline Policy don't have a proper format.");
		}
		return inlinePolicyMap;
	}
	
	/**
	 * This mirrors the group version but for users. Here the causing exception is chained rather
	 * than appended to the message.
	 */
	public Map<String, Object> getUserInlinePolicy(String inlinePolicyId, String objectName, String inlinePolicyName)throws AmazonIdentityManagementException,IllegalArgumentException,Exception {
		Map<String,Object> inlinePolicyMap = null;
		GetUserPolicyRequest reqPerPolicy = null;
		GetUserPolicyResult resPerPolicy = null;
		String jsonDoc = null;
		
		if (Util.isNotNullOrEmpty(objectName) && Util.isNotNullOrEmpty(inlinePolicyName)) {
			reqPerPolicy = new GetUserPolicyRequest();
			reqPerPolicy.setUserName(objectName);
			reqPerPolicy.setPolicyName(inlinePolicyName);
			
			resPerPolicy = new GetUserPolicyResult();
			
			try {
				resPerPolicy = iamClient.getUserPolicy(reqPerPolicy);
			} catch(Exception e) {
				if( e instanceof NoSuchEntityException) {
					throw new ObjectNotFoundException(inlinePolicyId+" doesn't exist on AWS system- ",e);
				}
				throw new ConnectorException("Failed to retrieve user "  + inlinePolicyId + ". Exception -",e);
			}
			
			inlinePolicyMap = new HashMap<String,Object>();
		    fillValuesInMap(inlinePolicyMap, "Name", inlinePolicyName);
			fillValuesInMap(inlinePolicyMap, "Id", inlinePolicyId);
			
			if (log.isDebugEnabled()) {
				log.debug("user name is " + objectName);
				log.debug("policy name is " + inlinePolicyName);
			}
			
			jsonDoc = resPerPolicy.getPolicyDocument();
			
			if (null != jsonDoc) {
				try {
					// As for groups, the document is URL-decoded first, and failures here leave a
					// map holding only Name and Id.
					jsonDoc = URLDecoder.decode(jsonDoc, "UTF-8");
					fillValuesInMap(inlinePolicyMap, "PolicyJSON", jsonDoc);
					
					if (Util.isNotNullOrEmpty(jsonDoc)) {
						AWSPolicyPermissionParser policyPermissionParser =  new AWSPolicyPermissionParser(jsonDoc);
						Object permList = policyPermissionParser.getAll();
						if (null != permList) {
							fillValuesInMap(inlinePolicyMap, "*permissions*", policyPermissionParser.getAll());
						}
					}
				} catch (Exception e) {
					if ( log.isErrorEnabled() ) {
						log.error("Got exception while creating direct permission for Inline policy::"+inlinePolicyId,e);
					}
				}
			}
		} else {
			throw new ConnectorException("The Inline Policy don't have a proper format.");
		}
		return inlinePolicyMap;
	}
	
	/**
	 * Splits an inline policy id into its policy name, object type and object name. A null or
	 * empty id returns null, not an empty map. Any parse failure becomes a ConnectorException.
	 */
	public Map<String, String> parseInlinePolicyId(String inlinePolicyId) throws ConnectorException {
		Map<String,String> inlinePolValueMap = null;
		
		try {
			if(Util.isNotNullOrEmpty(inlinePolicyId)) {
				inlinePolValueMap = new HashMap<String,String>();
				// The id is split on ":InlinePolicy:". For
				// "arn:aws:iam::123456789012:user/alice:InlinePolicy:MyPolicy", arn becomes
				// "arn:aws:iam::123456789012:user/alice". If the marker is absent, indexOf gives
				// -1 and substring throws, which is reported below as a format error.
				String arn = inlinePolicyId.substring(0,inlinePolicyId.indexOf(":InlinePolicy:"));
				
				// The policy name is whatever follows the last ':'. In the example above that is
				// "MyPolicy".
				String inlinePolicyName = inlinePolicyId.substring(inlinePolicyId.lastIndexOf(":") + 1, inlinePolicyId.length());
				if(Util.isNotNullOrEmpty(inlinePolicyName)) {
					inlinePolValueMap.put("InlinePolicyName", inlinePolicyName);
				}
				
				// The object type is the text between the last ':' and the last '/' of the arn,
				// giving "user" in the example. The object name is the text after the last '/',
				// giving "alice".
				String objectType = arn.substring(arn.lastIndexOf(":") + 1, arn.lastIndexOf("/"));
				String objectTypeName = arn.substring(arn.lastIndexOf("/") + 1, arn.length());
				if(Util.isNotNullOrEmpty(objectType)) {
					inlinePolValueMap.put("inlinePolicyObjectType", objectType);
				}
				if(Util.isNotNullOrEmpty(objectTypeName)) {
					inlinePolValueMap.put("inlinePolicyObjectName", objectTypeName);
				}
			}
		} catch (Exception e) {
			throw new ConnectorException("ARN of inline policy is not in correct format " + e);
		}
		return inlinePolValueMap;
	}
	
	/*
	 * <p>All Inline Policy is aggregated here together</p>
	 */
	public Map<String,Map<String,Object>> getAllInlinePolicy(int pageSize,String requestMarker)
	{
	    /* User inline policies are aggregated first, then group and then role
	     * inline policies; the loop stops as soon as a page yields entries. */
		
		Map<String,Map<String,Object>> inlinePoliciesMap = null;
		// The operation type is set to ITERATE before any fetch so that errors are handled as
		// iteration errors.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		
		try {
			if (null == inlinePoliciesMap) {
                inlinePoliciesMap = new HashMap<String,Map<String,Object>>();
            }
			
			if (log.isDebugEnabled()) {
				log.debug("doneWithUserInlinePolicyAggregation "+doneWithUserInlinePolicyAggregation);
				log.debug("doneWithRoleInlinePolicyAggregation "+doneWithRoleInlinePolicyAggregation);
				log.debug("doneWithGroupInlinePolicyAggregation "+doneWithGroupInlinePolicyAggregation);
			}
			
			// The loop keeps going while no entries have been collected and some type is not
			// finished. Pages that yield nothing are skipped, so a single call returns the first
			// non-empty page. The loop ends because each fetch either finishes its type or returns
			// entries; a failure also marks its type done.
			while (Util.isEmpty(inlinePoliciesMap) 
					&& (false == doneWithUserInlinePolicyAggregation 
						|| false == doneWithGroupInlinePolicyAggregation 
						|| false == doneWithRoleInlinePolicyAggregation)) {
				
				// Users come first, then groups, then roles. All three share the single marker
				// field. Each type clears the marker when it finishes, so the next type starts
				// from its first page.
				if (false == doneWithUserInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllUserInlinePolicy(pageSize, requestMarker));
                }
				if (true == doneWithUserInlinePolicyAggregation 
						&& false == doneWithGroupInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllGroupInlinePolicy(pageSize, requestMarker));
                }
				if (true == doneWithUserInlinePolicyAggregation 
						&& true == doneWithGroupInlinePolicyAggregation 
						&& false == doneWithRoleInlinePolicyAggregation) {
					populateInlinePolicyMap(inlinePoliciesMap, getAllRoleInlinePolicy(pageSize, requestMarker));
                }
			}
		} catch (Exception e) {
			// Only failures outside the per-type fetches reach here. The per-type methods record
			// their own errors in exceptionMap instead.
			thowAnExceptionForAggregation(e);
		}
		return inlinePoliciesMap;
	}
	
	/**
	 * The done flags persist on the instance between calls. Call this before starting a new
	 * aggregation, otherwise finished types are skipped.
	 */
	public void setInlinePolicyBooleanAttributesToFalse() {
		  setDoneWithUserInlinePolicyAggregation(false);
		  setDoneWithRoleInlinePolicyAggregation(false);
		  setDoneWithGroupInlinePolicyAggregation(false);
	}
	
	/**
	 * A null or empty page is ignored. On a duplicate key, the entry from the later page replaces
	 * the earlier one.
	 */
	private Map<String,Map<String,Object>> populateInlinePolicyMap(Map<String,Map<String,Object>> inlinePolicyMap, Map<String,Map<String,Object>> tempMap) {
		if (!Util.isEmpty(tempMap)) {
			inlinePolicyMap.putAll(tempMap);
		}
		return inlinePolicyMap;
	}


	/*
	 * <p>Just Return users' inline policy after processing.</p>
	 */
	public Map<String,Map<String,Object>> getAllUserInlinePolicy(int pageSize,String requestMarker) 
	{
		Map<String,Map<String,Object>> iamUserInlinePolicyMap = null;
		try{
			// The requestMarker argument is replaced by the marker field, which carries the
			// position between successive calls.
			requestMarker = this.marker;
			_iamUserServ = ( IAMUserService )getServiceClass(iamUserServiceClassName);
			ListUsersResult userResult = null;

			userResult = _iamUserServ.getUserListResult(iamClient,null,requestMarker,pageSize);
			// A truncated result stores the marker so the next call resumes from it. The last page
			// marks users done and clears the marker for the group pass.
			if (userResult.isTruncated()) {
    				marker = userResult.getMarker();
	            if (log.isDebugEnabled()) {
    					log.debug("Fetching next chunk of users inline policy");
    				}
	        } else {
			    setDoneWithUserInlinePolicyAggregation(true);
			    marker = null;
    				if(log.isDebugEnabled()) {
    					log.debug("Done with inline policy aggregation associated to user of one account");
    				}
			}

			List<User> iamUserList = _iamUserServ.getUserList(userResult);
			iamUserInlinePolicyMap = getIAMUsersInlinePolicyDetailMap(iamUserList);
		} catch(Exception e) {
			// Marking users done on failure keeps the outer loop from retrying forever. The error
			// is recorded, not thrown, so groups and roles still run.
			setDoneWithUserInlinePolicyAggregation(true);
			String exceptionMessage = "User's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		return iamUserInlinePolicyMap;
	}
	
	/*
	 * <p>Just Return roles' inline policy after processing.</p>
	 */
	public Map<String, Map<String, Object>> getAllRoleInlinePolicy(int pageSize,String requestMarker) 
	{
		Map<String, Map<String, Object>> iamRoleInlinePolicyMap = null;
		try {
			// As with users, the marker field drives paging rather than the argument.
			requestMarker = this.marker;
			iamRoleServ = ( IAMRoleService )getServiceClass(iamRoleServiceClassName);
			ListRolesResult roleResult = null;
			
			roleResult = iamRoleServ.getRoleListResult(iamClient,null,requestMarker,pageSize);
			if (roleResult.isTruncated()) {
				marker = roleResult.getMarker();
				if(log.isDebugEnabled()){
					log.debug("Fetching next chunk of roles inline policy");
				}
			} else {
				setDoneWithRoleInlinePolicyAggregation(true);
				marker = null;
				if(log.isDebugEnabled()){
					log.debug("Done with inline policy aggregation associated to role    of one account");
				}
			}

			List<Role> iamRoleList = iamRoleServ.getRoleList(roleResult);		
			iamRoleInlinePolicyMap = getIAMRoleInlinePolicyDetailMap(iamRoleList);
		} catch(Exception e) {
			// A failure ends role aggregation and records the error, so the outer loop can
			// terminate.
			setDoneWithRoleInlinePolicyAggregation(true);
			String exceptionMessage = "Role's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		return iamRoleInlinePolicyMap;
	}
	
	/*
	 * <p>Return group's inline policy after processing.</p>
	 */
	public Map<String, Map<String, Object>> getAllGroupInlinePolicy(int pageSize,String requestMarker) 
	{
		Map<String, Map<String, Object>> iamGroupInlinePolicyMap = null;
		try{
			// As with users, the marker field drives paging rather than the argument.
			requestMarker = this.marker;
			_groupServ = ( IAMGroupService )getServiceClass(groupServiceClassName);
			ListGroupsResult groupResult = null;
			
			groupResult = _groupServ.getGroupListResult(iamClient,null,requestMarker,pageSize);
			if (groupResult.isTruncated()) {
				marker = groupResult.getMarker();
				if(log.isDebugEnabled()){
					log.debug("Fetching next chunk of group inline policy");
				}
			} else {
				setDoneWithGroupInlinePolicyAggregation(true);
				marker = null;
				if(log.isDebugEnabled()){
					log.debug("Done with inline policy aggregation associated to group of one account");
				}
			}

			List<Group> iamRoleList = _groupServ.getGroupList(groupResult);
			iamGroupInlinePolicyMap = getIAMGroupInlinePolicyDetailMap(iamRoleList);
		} catch(Exception e) {
			// A failure ends group aggregation and records the error, so the outer loop can move
			// on to roles.
			setDoneWithGroupInlinePolicyAggregation(true);
			String exceptionMessage = "Group's Inline Policy Aggregation Error";
			setErrorMessage(e, exceptionMessage);
		}
		return iamGroupInlinePolicyMap;
	}
	
	/*
	 * <P>Set error message for Group/role/user's inline policy aggregation.</p>
	 */
	private void setErrorMessage(Exception e,String exceptionMessage) {
		// The exception is passed through the aggregation handler and whatever it throws is
		// stored. Errors with the same message key overwrite earlier ones.
		try {
			thowAnExceptionForAggregation(e);
		} catch (Exception ex) {
			exceptionMap.put(exceptionMessage, ex);
		}
	}
}
