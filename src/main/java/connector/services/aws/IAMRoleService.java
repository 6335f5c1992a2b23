/*
 * Wraps AWS IAM client calls for roles: listing roles page by page, reading a role by ARN or name,
 * reading its attached and inline policies, and attaching, detaching or deleting policies. Methods
 * that call IAM take the client as an argument, and the class holds no state beyond a logger, so
 * calls can be made in any order. The role-listing overloads that take a request all pass through
 * the four-argument getRoleListResult, and hasMoreData and getRoleList then read the returned
 * page. Inline policies get identifiers that IAMUtil.getInlinePolicyName can split back into the
 * policy name.
 */
package connector.services.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.AttachRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.AttachedPolicy;
import com.amazonaws.services.identitymanagement.model.CreateRoleRequest;
import com.amazonaws.services.identitymanagement.model.CreateRoleResult;
import com.amazonaws.services.identitymanagement.model.DeleteRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.DetachRolePolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachRolePolicyResult;
import com.amazonaws.services.identitymanagement.model.GetRoleRequest;
import com.amazonaws.services.identitymanagement.model.GetRoleResult;
import com.amazonaws.services.identitymanagement.model.ListAttachedRolePoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListAttachedRolePoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListRolePoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListRolesRequest;
import com.amazonaws.services.identitymanagement.model.ListRolesResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Role;

import connector.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IAMRoleService { 

	private static Log log = LogFactory.getLog(IAMRoleService.class);
    
	//collects the roles contained in a list roles result
	public List<Role> getRoleList(ListRolesResult result) {		
		// Copies the page's roles into a new list, so the caller can add to or remove from it
		// without changing the result object.
		List<Role> roleList = new ArrayList<Role>();
		 
	 
		for(Role role : Util.iterate(result.getRoles())) {			
			roleList.add(role);
		}
		return roleList;
	}
 	
	
	public ListRolesResult getRoleListResult(AmazonIdentityManagement iamClient) throws IllegalArgumentException, AmazonIdentityManagementException , Exception{
			IAMUtil.checkForRequiredObject(iamClient, "iamClient");			
			// Uses the client's default list call with no marker or page size, so it returns the
			// first page only.
			return iamClient.listRoles();						
	}
	
	public ListRolesResult getRoleListResult(AmazonIdentityManagement iamClient, ListRolesRequest req) throws IllegalArgumentException, AmazonIdentityManagementException , Exception{
		 return getRoleListResult(iamClient, req, null, 0);
	}
	
	public ListRolesResult getRoleListResult(AmazonIdentityManagement iamClient, ListRolesRequest req, String requestMarker) throws IllegalArgumentException, AmazonIdentityManagementException , Exception{
		 return getRoleListResult(iamClient, req, requestMarker, 0);
	}
	
	public ListRolesResult getRoleListResult(AmazonIdentityManagement iamClient, ListRolesRequest req, int pageSize) throws IllegalArgumentException, AmazonIdentityManagementException , Exception{
		 return getRoleListResult(iamClient, req, null, pageSize);
	}
	
	/**
	 * A null or empty marker leaves any marker already on req, and a page size of zero or below
	 * leaves MaxItems as req has it. A null req becomes an empty request, so passing null with
	 * marker "abc" and size 50 asks for 50 roles starting after "abc".
	 */
	public ListRolesResult getRoleListResult(AmazonIdentityManagement iamClient, ListRolesRequest req, String requestMarker, int pageSize) throws IllegalArgumentException, AmazonIdentityManagementException , Exception{

		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		if(IAMUtil.isObjectNull(req)){ 
			req = new ListRolesRequest();
		}
		if(!Util.isEmpty(requestMarker)) {
			req.setMarker(requestMarker);
		}
		
		if(pageSize > 0) {
			req.setMaxItems(pageSize);
		}
		
		return iamClient.listRoles(req);
	}
	 
	//---get All the Managed Policy of JobRole using listAttachedRolePolicies query
	public Map<String,List<String>> getRoleManagedPolicy(AmazonIdentityManagement iamClient, String RoleName) {		
		 Map<String,List<String>> managedPolicyMap = null;
		 List<String> managedPolicyList = null;
		 List<String> customerManagedPolicy = null;
		 ListAttachedRolePoliciesRequest rolePolReq = new ListAttachedRolePoliciesRequest();
		 rolePolReq.setRoleName(RoleName);
		 //get attached jobrole policies
		 ListAttachedRolePoliciesResult rolePolResult = iamClient.listAttachedRolePolicies(rolePolReq); 
		 		 		 
		 if(null!=rolePolResult) { 
			 List<AttachedPolicy> attachedPolicies = rolePolResult.getAttachedPolicies();			
			 if(!Util.isEmpty(attachedPolicies)) {
				 managedPolicyMap = new HashMap<String,List<String>>();
				 for(AttachedPolicy pol : attachedPolicies) {					 
					 String policyArn = pol.getPolicyArn();
					 // A null or empty ARN fails this test and so lands in the customer-managed
					 // list.
					 if(Util.isNotNullOrEmpty(policyArn) && policyArn.contains(":iam::aws:")) {
						 if(null == managedPolicyList) {
							 managedPolicyList = new ArrayList<String>();
						 }
						 managedPolicyList.add(policyArn);
					 }
					 else {
						 if(null == customerManagedPolicy) {
							 customerManagedPolicy = new ArrayList<String>();
						 }
						 customerManagedPolicy.add(policyArn);
					 }
				 }
			 }
		 }	
				
		 // The map is non-null whenever either list has entries, because both lists are filled
		 // only inside the branch that creates the map.
		 if(!Util.isEmpty(managedPolicyList)) {
			  managedPolicyMap.put("AWSManagedPolicies",managedPolicyList);
		 }
		 if(!Util.isEmpty(customerManagedPolicy)) {
			 managedPolicyMap.put("CustomerManagedPolicies",customerManagedPolicy);
		 }
		 return managedPolicyMap;
	}
	
   //call to add policy to jobrole
	public AttachRolePolicyResult addPolicyToRole(AmazonIdentityManagement iamClient, AttachRolePolicyRequest req) throws IllegalArgumentException, AmazonIdentityManagementException , Exception {
		 IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		 return iamClient.attachRolePolicy(req); 
	}
	
	//call to create the jobRole with specific polcies
	public CreateRoleResult createIAMRole(AmazonIdentityManagement iamClient, CreateRoleRequest req) throws IllegalArgumentException, AmazonIdentityManagementException , Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		return iamClient.createRole(req);
	}
 
	//call to get the job role detail using the role ARN
	 
	public Role getRole(AmazonIdentityManagement iamClient,String RoleARN) throws NoSuchEntityException, Exception{
		 
		 Role Role = null;				  
		 try {			 			 
			 String RoleName = IAMUtil.getNativeIdentity(RoleARN);			    
			 if(Util.isNotNullOrEmpty(RoleName)) { 
				 GetRoleRequest request = new GetRoleRequest();
				 request.setRoleName(RoleName);				 
				 GetRoleResult result = iamClient.getRole(request);				  
				 Role = (result!=null) ? result.getRole() : null; 
			 } 
		 }
		 catch(NoSuchEntityException e) {  			 		  	
			 throw e;
		 }
		 catch(Exception e) {
			 throw e; 
		 }				 
			 
		 // Null comes back when IAM returns no result, or when the name taken from the ARN is
		 // blank.
		 return Role;
 
	}
	
	/**
	 * Same lookup as getRole, but the name is given directly. A null or empty name skips the call
	 * and returns null instead of throwing.
	 */
	public Role getRoleFromRoleName(AmazonIdentityManagement iamClient, String roleName) throws NoSuchEntityException, Exception{
		
		 Role Role = null;				 
		 try {			 			 
			    
			 if(Util.isNotNullOrEmpty(roleName)) { 
				 GetRoleRequest request = new GetRoleRequest();
				 request.setRoleName(roleName);				 
				 GetRoleResult result = iamClient.getRole(request);				 
				 Role = (result!=null) ? result.getRole() : null; 
			 } 
		 }
		 catch(NoSuchEntityException e) {  			 		  	
			 throw e;
		 }
		 catch(Exception e) {
			 
			 throw e; 
		 }				 
			 
		 return Role;
 
	}
    
	//get inline policies using listRolePolicies call
	public List<String> getRoleInlinePolicy(AmazonIdentityManagement iamClient, String RoleName, String arn) {		
		 List<String> inlinePolicyList = null;
		 StringBuilder bldr = new StringBuilder();	  
		 ListRolePoliciesRequest rolePolReq = new ListRolePoliciesRequest();
		 rolePolReq.setRoleName(RoleName);
		 //get inline policy list
		 ListRolePoliciesResult rolePolResult = iamClient.listRolePolicies(rolePolReq);  		 		 
		 if(null!=rolePolResult) {  
			 List<String> inlinePolicies = rolePolResult.getPolicyNames();			
			 if(!Util.isEmpty(inlinePolicies)) {
				 inlinePolicyList = new ArrayList<String>(); 
				 for(String inlinePolicy : inlinePolicies) {
					 bldr.append(arn);
					 bldr.append(":");
					 bldr.append("InlinePolicy");
					 bldr.append(":");
					 bldr.append(inlinePolicy);				
					 String inlinePolicyid = bldr.toString();
					 inlinePolicyList.add(inlinePolicyid);
					 // Clears the shared builder so the next identifier does not start with this
					 // one's text.
					 bldr.setLength(0); 
				 }				  				 
			 }
		 }	 
		 return inlinePolicyList;
	}
		
	//detachRolepolicy call is used to remove managed jrole
	public DetachRolePolicyResult removeRoleManagedPolicy(AmazonIdentityManagement iamClient, DetachRolePolicyRequest req) throws AmazonIdentityManagementException, Exception {		 	 
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");				 
		return iamClient.detachRolePolicy(req);		 
	}

	/**
	 * True means IAM cut the page short, and the next page is fetched by passing this result's
	 * marker back as requestMarker. A null result counts as no more data.
	 */
	public boolean hasMoreData(ListRolesResult result) {
		boolean hasMore = false;		
		if(!IAMUtil.isObjectNull(result)) {
			hasMore = result.isTruncated();
		}	 
		return hasMore;
	}
	

	//call for role
	//deleteRolepolicy call is used to delete inline jrole
	public DeleteRolePolicyResult deleteRoleInlinePolicy(AmazonIdentityManagement iamClient, DeleteRolePolicyRequest deleteRolePolicyRequest) throws AmazonIdentityManagementException,IllegalArgumentException,Exception {
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");				 
		return iamClient.deleteRolePolicy(deleteRolePolicyRequest);		 
	}
	 
}
