package connector.services.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.AttachGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.AttachedPolicy;
import com.amazonaws.services.identitymanagement.model.CreateGroupRequest;
import com.amazonaws.services.identitymanagement.model.CreateGroupResult;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.DeleteGroupRequest;
import com.amazonaws.services.identitymanagement.model.DeleteGroupResult;
import com.amazonaws.services.identitymanagement.model.DetachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachGroupPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetGroupRequest;
import com.amazonaws.services.identitymanagement.model.GetGroupResult;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListAttachedGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListAttachedGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListGroupsRequest;
import com.amazonaws.services.identitymanagement.model.ListGroupsResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupResult;
import com.amazonaws.services.identitymanagement.model.User;

import connector.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class has all operation related to IAM Group.
 * 
 */
public class IAMGroupService {
	/**
	 * Logger for this service. None of the methods shown here write to it.
	 */
	private static Log log = LogFactory.getLog(IAMGroupService.class);

	/**
	 * @return the list of groups that are found in the result
	 */
	public List<Group> getGroupList(ListGroupsResult result) {
		// Copies only the groups of this one page. Call hasMoreData and fetch with the marker to
		// get the rest. A null result fails on the getGroups call.
		List<Group> groupList = new ArrayList<Group>();
		for(Group group: Util.iterate(result.getGroups())){
			groupList.add(group);
		}
		return groupList;
	}
	
	/**
	 * Return whole list of groups inside an AWS account.
	 * 
	 * @see ListGroups
	 * @param iamClient AmazonIdentityManagement
	 * @return ListGroupsResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public ListGroupsResult getGroupListResult(AmazonIdentityManagement iamClient) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		// Fails early when the client is missing, before any request is sent.
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		// The no-argument call sends default request values, so only the first page comes back
		// when the account has more groups than one page holds.
		return iamClient.listGroups();
	}	
	
	/**
	 * Return whole list of groups inside an AWS account.
	 * 
	 * @see ListGroups
	 * @param iamClient AmazonIdentityManagement
	 * @param req listGroupsRequest request object
	 * @return ListGroupsResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public ListGroupsResult getGroupListResult(AmazonIdentityManagement iamClient, ListGroupsRequest req) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		// A null marker and a zero page size leave the request's own marker and max items as they
		// are.
		return getGroupListResult(iamClient, req, null, 0);
	}	
	
	/**
	 * list all groups of an AWS system this supports marker based limits
	 * 
	 * @see ListGroups
	 * @param iamClient AmazonIdentityManagement
	 * @param req listGroupsRequest request object
	 * @param requestMarker list object that you need to fetch from
	 * @return ListGroupsResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public ListGroupsResult getGroupListResult(AmazonIdentityManagement iamClient, ListGroupsRequest req, String requestMarker) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		return getGroupListResult(iamClient, req, requestMarker, 0);
	}		
	
	/**
	 * Return list of groups inside an AWS account, limited to the given page size.
	 * 
	 * @see ListGroups
	 * @param iamClient AmazonIdentityManagement
	 * @param req listGroupsRequest request object
	 * @param pageSize maximum number of items to return
	 * @return ListGroupsResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public ListGroupsResult getGroupListResult(AmazonIdentityManagement iamClient, ListGroupsRequest req, int pageSize) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		return getGroupListResult(iamClient, req, null, pageSize);
	}	
	
	/**
	 * Return list of groups inside an AWS account, supporting marker and page size.
	 * 
	 * @see ListGroups
	 * @param iamClient AmazonIdentityManagement
	 * @param req listGroupsRequest request object
	 * @param requestMarker list object that you need to fetch from
	 * @param pageSize maximum number of items to return
	 * @return ListGroupsResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public ListGroupsResult getGroupListResult(AmazonIdentityManagement iamClient, ListGroupsRequest req, String requestMarker, int pageSize) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		// Every overload ends here. The caller's request object is changed in place, so a marker
		// or max items set here stays on it for later calls.
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		if(IAMUtil.isObjectNull(req)){
			req = new ListGroupsRequest();
		}
		// A null or empty marker leaves any marker already on the request, so the listing starts
		// wherever the request points.
		if(!Util.isEmpty(requestMarker)){
			req.setMarker(requestMarker);
		}
		// A zero or negative size is ignored, and the service then uses its default page size.
		if(pageSize > 0){
			req.setMaxItems(pageSize);
		}
		return iamClient.listGroups(req);
	}
	
	/**
	 * Identify the AWS Managed and Customer Managed attached to the group.
	 * 
	 * @see ListAttachedGroupPolicies
	 * @param iamClient AmazonIdentityManagement
	 * @param groupName group name
	 * @return Map<String, List<String>> Map managed policies map with key as AWSManagedPolicies or CustomerManagedPolicies and value as list of arn 
	 */
	public Map<String, List<String>> getGroupManagedPolicy(AmazonIdentityManagement iamClient, String groupName){
		
		// Stays null when the group has no attached policies, so callers must handle a null map
		// rather than an empty one.
		Map<String, List<String>> managedPolicyMap = null;
		List<String> managedPolicyList = null;
		List<String> customerManagedPolicy = null;
				
		ListAttachedGroupPoliciesRequest grpPolReq = new ListAttachedGroupPoliciesRequest();
		grpPolReq.setGroupName(groupName);
		
		// One call with no marker, so only the first page of attached policies is classified.
		ListAttachedGroupPoliciesResult grpPolResult = iamClient.listAttachedGroupPolicies(grpPolReq);
		if(null != grpPolResult){
			List<AttachedPolicy> attachedPolicies = grpPolResult.getAttachedPolicies();
			if(!Util.isEmpty(attachedPolicies)){
				managedPolicyMap = new HashMap<String, List<String>>();
				for(AttachedPolicy pol : attachedPolicies){
					String policyArn = pol.getPolicyArn();
					// The account field of the ARN decides the type. For example,
					// arn:aws:iam::aws:policy/ReadOnlyAccess contains ":iam::aws:" and counts as
					// AWS managed, while arn:aws:iam::123456789012:policy/Custom goes to the
					// customer list. A null or empty ARN also lands in the customer list.
					if(Util.isNotNullOrEmpty(policyArn) && policyArn.contains(":iam::aws:")){
						if(null == managedPolicyList){
							managedPolicyList = new ArrayList<String>();
						}
						managedPolicyList.add(policyArn);
					}else{
						if(null == customerManagedPolicy){
							customerManagedPolicy = new ArrayList<String>();
						}
						customerManagedPolicy.add(policyArn);
					}
				}
			}
		}
		// Either list can be non-empty only if the loop above ran, and that loop only runs after
		// the map is created. A key is present only when its list has at least one ARN.
		if(!Util.isEmpty(managedPolicyList)){
			managedPolicyMap.put("AWSManagedPolicies", managedPolicyList);
		}
		if(!Util.isEmpty(customerManagedPolicy)){
			managedPolicyMap.put("CustomerManagedPolicies", customerManagedPolicy);
		}
		return managedPolicyMap;		
	}
	
	/**
	 * Add Policy to group
	 * 
	 * @see AttachGroupPolicyRequest
	 * @param iamClient AmazonIdentityManagement
	 * @param req AttachGroupPolicyRequest
	 * @return AttachGroupPolicyResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public AttachGroupPolicyResult addPolicyToGroup(AmazonIdentityManagement iamClient, AttachGroupPolicyRequest req) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.attachGroupPolicy(req);
	}
	
	/**
	 * Detach Policy from group
	 * 
	 * @see detachGroupPolicy
	 * @param iamClient AmazonIdentityManagement
	 * @param req DetachGroupPolicyRequest
	 * @return DetachGroupPolicyResult
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public DetachGroupPolicyResult removeGroupManagedPolicy(AmazonIdentityManagement iamClient, DetachGroupPolicyRequest req) throws AmazonIdentityManagementException, Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.detachGroupPolicy(req);
	}
	
	/**
	 * creates a new AWS IAM group.
	 * 
	 * @see createGroup
	 * @param iamClient AmazonIdentityManagement
	 * @param req CreateGroupRequest
	 * @return CreateGroupResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public CreateGroupResult createIAMGroup(AmazonIdentityManagement iamClient, CreateGroupRequest req) throws IllegalArgumentException,			
			AmazonIdentityManagementException, Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.createGroup(req);
	}
	
	/**
	 *   get an AWS System group.
	 * 
	 * @see getGroup
	 * @param iamClient AmazonIdentityManagement
	 * @param groupName String
	 * @return Group
	 * @throws NoSuchEntityException
	 * @throws Exception
	 */
	public Group getGroup(AmazonIdentityManagement iamClient, String groupName) throws NoSuchEntityException,Exception {
	    Group group = null;
	    try {
		   // A null or empty name returns null without calling the service.
		   if(Util.isNotNullOrEmpty(groupName)){
			  GetGroupRequest request = new GetGroupRequest();
			  request.setGroupName(groupName);
			  com.amazonaws.services.identitymanagement.model.GetGroupResult result = iamClient.getGroup(request);
		      group = result != null ? result.getGroup() : null;
		    }		   
		    return group;
	    } catch(NoSuchEntityException nseex){
		    throw nseex;
	    } catch(Exception ex) {
		    throw ex;
	    }
  }
	/**
	 * Identify the Inline Policy that are attached to the group.
	 * 
	 * @see ListGroupPolicies
	 * @param iamClient AmazonIdentityManagement
	 * @param groupName String
	 * @param arn String	
	 * @return List<String>  inlinePolicy ID
	 */
	public List<String> getGroupInlinePolicy(AmazonIdentityManagement iamClient, String groupName, String arn){
		List<String> inlinePolicyList = null;
		// One builder is reused for every policy and cleared at the end of each pass, so the ids
		// never run into each other.
		StringBuilder bldr = new StringBuilder();
		ListGroupPoliciesRequest grpPolReq = new ListGroupPoliciesRequest();
		grpPolReq.setGroupName(groupName);
		// One call with no marker, so only the first page of inline policy names is used. The
		// result is null when the group has none.
		ListGroupPoliciesResult grpPolResult = iamClient.listGroupPolicies(grpPolReq);
		if(null != grpPolResult){
			List<String> inlinePolicies = grpPolResult.getPolicyNames();
			if(!Util.isEmpty(inlinePolicies)){
				inlinePolicyList = new ArrayList<String>();
				for(String inlinePolicy : inlinePolicies){
					// The id has the form arn:InlinePolicy:name. For example, group ARN
					// arn:aws:iam::123456789012:group/dev with policy ReadS3 gives
					// arn:aws:iam::123456789012:group/dev:InlinePolicy:ReadS3. A null arn is
					// appended as the text "null".
					bldr.append(arn);
					bldr.append(":");
					bldr.append("InlinePolicy");
					bldr.append(":");
					bldr.append(inlinePolicy);
					String inlinePolicyid = bldr.toString();
					inlinePolicyList.add(inlinePolicyid);
					bldr.setLength(0);
				}
			}
		}
		return inlinePolicyList;
	}
	
	/**
	 * Returns the names of the inline policies of the group.
	 * 
	 * @param iamClient AmazonIdentityManagement
	 * @param groupName String
	 * @return List<String> inline policy names
	 */
	public List<String> getGroupInlinePoliciesName(AmazonIdentityManagement iamClient, String groupName){
		List<String> policyNames = null;
		ListGroupPoliciesRequest grpPolReq = new ListGroupPoliciesRequest();
		grpPolReq.setGroupName(groupName);
		// Only the first page of names is returned, because no marker is followed.
		ListGroupPoliciesResult grpPolResult = iamClient.listGroupPolicies(grpPolReq);
		policyNames = grpPolResult.getPolicyNames();
		return policyNames;
		}
	
	
	/**
	 * This method is use to remove users from group.
	 * 
	 * 
	 * @see removeUserFromGroup
	 * @param iamClient AmazonIdentityManagement
	 * @param req RemoveUserFromGroupRequest
	 * @return RemoveUserFromGroupResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public RemoveUserFromGroupResult removeUserFromGroup(AmazonIdentityManagement iamClient, RemoveUserFromGroupRequest req)
			throws IllegalArgumentException,AmazonIdentityManagementException, Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.removeUserFromGroup(req);
		
	}
	
	/**
	 * This method is use to remove inline policy from group.
	 * 
	 * @see deleteGroupPolicy
	 * @param iamClient AmazonIdentityManagement
	 * @param req DeleteGroupPolicyRequest
	 * @return DeleteGroupPolicyResult
	 * @throws IllegalArgumentException
	 * @throws AmazonIdentityManagementException
	 * @throws Exception
	 */
	public DeleteGroupPolicyResult removeInlinePolicyFromGroup (AmazonIdentityManagement iamClient,DeleteGroupPolicyRequest req)
		throws IllegalArgumentException, AmazonIdentityManagementException, Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.deleteGroupPolicy(req);
		
	}
	
	
	/**
	 * This method is use to get all users of a group specified by groupName.
	 * 
	 * @see getGroup		
	 * @param iamClient AmazonIdentityManagement
	 * @param groupName String
	 * @return List<User>
	 * @throws Exception
	 */
	public List<User> getUsersInGroup (AmazonIdentityManagement iamClient, String groupName) throws Exception{
		List<User> usersInGroup=null;
		if(Util.isNotNullOrEmpty(groupName)){
			GetGroupRequest req = new GetGroupRequest();
			req.setGroupName(groupName);
			GetGroupResult result=iamClient.getGroup(req);
			// The first page is copied into a new list, so later addAll calls grow this list and
			// never the result's own list.
			usersInGroup=new ArrayList<User>(result.getUsers());
			// Boolean.TRUE.equals treats a null truncation flag as false, which ends the loop. The
			// same request is sent again with only the marker advanced.
			while(Boolean.TRUE.equals(result.isTruncated())){
				req.setMarker(result.getMarker());
				result=iamClient.getGroup(req);
				usersInGroup.addAll(result.getUsers());
			}
		}
		
		// Null when the name is null or empty, and a possibly empty list otherwise.
		return usersInGroup;
		
	}
	
	/**
	 * This method is use to delete IAM group specified by groupName.
	 * 
	 * 
	 * @see deleteGroup
	 * @param iamClient AmazonIdentityManagement
	 * @param groupName String
	 * @return DeleteGroupResult
	 * @throws Exception
	 */
	public DeleteGroupResult deleteIAMGroup (AmazonIdentityManagement iamClient, String groupName) throws Exception{
		
		// IAM refuses to delete a group that still has members, attached policies or inline
		// policies. Those have to be removed first, through removeUserFromGroup,
		// removeGroupManagedPolicy and deleteGroupInlinePolicy.
		DeleteGroupRequest req = new DeleteGroupRequest();
		req.setGroupName(groupName);
		DeleteGroupResult result = iamClient.deleteGroup(req);
		
		return result;
		
	}
	
	
	/**
	 * This method returns true if group list has more data to be fetched
	 * 
	 * @param result ListGroupsResult
	 * @return boolean true if we need to execute get all groups again
	 */
	public boolean hasMoreData(ListGroupsResult result){
		boolean hasMore = false;
		// A null result counts as having no more data. Otherwise the flag is unboxed here, unlike
		// the null-tolerant check in getUsersInGroup.
		if(!IAMUtil.isObjectNull(result)){
			hasMore = result.isTruncated();
		}
		return hasMore;
	}
	
	/**
	 * This method is use to delete Inline policy from Group.
	 * 
	 * 
	 * @see DeleteGroupPolicy
	 * @param iamClient AmazonIdentityManagement
	 * @param deleteGroupPolicyRequest DeleteGroupPolicyRequest
	 * @return DeleteGroupPolicyResult
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException
	 * @throws Exception
	 */
	public DeleteGroupPolicyResult deleteGroupInlinePolicy(AmazonIdentityManagement iamClient, DeleteGroupPolicyRequest deleteGroupPolicyRequest)
			throws AmazonIdentityManagementException, IllegalArgumentException, Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		// Sends the same request as removeInlinePolicyFromGroup.
		return iamClient.deleteGroupPolicy(deleteGroupPolicyRequest);
		
	}
	
}
