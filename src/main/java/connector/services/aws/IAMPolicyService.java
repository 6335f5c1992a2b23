package connector.services.aws;

import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.CreatePolicyRequest;
import com.amazonaws.services.identitymanagement.model.CreatePolicyResult;
import com.amazonaws.services.identitymanagement.model.GetPolicyRequest;
import com.amazonaws.services.identitymanagement.model.GetPolicyResult;
import com.amazonaws.services.identitymanagement.model.GetPolicyVersionRequest;
import com.amazonaws.services.identitymanagement.model.GetPolicyVersionResult;
import com.amazonaws.services.identitymanagement.model.ListEntitiesForPolicyRequest;
import com.amazonaws.services.identitymanagement.model.ListEntitiesForPolicyResult;
import com.amazonaws.services.identitymanagement.model.ListPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListPoliciesResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Policy;

import connector.common.Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class has all operation related to IAM policy.
 * 
 */
public class IAMPolicyService {
	private static Log log = LogFactory.getLog(IAMPolicyService.class);
	
	
	/**
	 * list all policies found in the result
	 * 
	 * @see ListPolicies
	 * @param result ListPoliciesResult
	 * @return List<Policy> list of policies in the result
	 */
	public List<Policy> getPolicyList(ListPoliciesResult result){
		// Copies only the policies of this one page. A null result fails on the getPolicies call.
		List<Policy> policyList = new ArrayList<Policy>();
		for(Policy policy: Util.iterate(result.getPolicies())){
			policyList.add(policy);
		}
		return policyList;
	}
	
	/**
	 * list all policies of an AWS system
	 * 
	 * @see ListPolicies
	 * @param iamClient AmazonIdentityManagement
	 * @return ListPoliciesResult
	 */
	public ListPoliciesResult getPolicyListResult(AmazonIdentityManagement iamClient) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		// Default request values are used, so only the first page of policies is returned. Use
		// hasMoreData and the marker overloads to read further.
		return iamClient.listPolicies();
	}	
	
	/**
	 * list all policies of an AWS system
	 * 
	 * @see ListPolicies
	 * @param iamClient AmazonIdentityManagement
	 * @param req ListPoliciesRequest request object
	 * @return ListPoliciesResult
	 */
	public ListPoliciesResult getPolicyListResult(AmazonIdentityManagement iamClient, ListPoliciesRequest req) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		return getPolicyListResult(iamClient, req, null, 0);
	}
	
	/**
	 * list all policies of an AWS system this supports marker based limits
	 * 
	 * @see ListPolicies
	 * @param iamClient AmazonIdentityManagement
	 * @param req ListPoliciesRequest request object
	 * @param requestMarker List object that you need to fetch from
	 * @return ListPoliciesResult
	 */
	public ListPoliciesResult getPolicyListResult(AmazonIdentityManagement iamClient, ListPoliciesRequest req, String requestMarker) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		return getPolicyListResult(iamClient, req, requestMarker, 0);
	}	
	
	/**
	 * list all policies of an AWS system this supports page size limits
	 * 
	 * @see ListPolicies
	 * @param iamClient AmazonIdentityManagement
	 * @param req ListPoliciesRequest request object
	 * @param pageSize pageSize object that you need to maintain for particular request
	 * @return ListPoliciesResult
	 */
	public ListPoliciesResult getPolicyListResult(AmazonIdentityManagement iamClient, ListPoliciesRequest req, int pageSize) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		return getPolicyListResult(iamClient, req, null, pageSize);
	}	
	
	
	/**
	 * list all policies of an AWS system this supports marker based limits
	 * 
	 * @see ListPolicies
	 * @param iamClient AmazonIdentityManagement
 	 * @param req ListPoliciesRequest request object
	 * @param requestMarker List object that you need to fetch from
	 * @param pageSize pageSize object that you need to maintain for the particular request 
	 * @return ListPoliciesResult
	 */
	public ListPoliciesResult getPolicyListResult(AmazonIdentityManagement iamClient, ListPoliciesRequest req, String requestMarker,int pageSize) throws IllegalArgumentException,
			AmazonIdentityManagementException, Exception{
		// The caller's request is changed in place. An empty marker or a page size of zero or less
		// leaves the request's existing values untouched.
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		if(IAMUtil.isObjectNull(req)){
			req = new ListPoliciesRequest();
		}
		if(!Util.isEmpty(requestMarker)){
			req.setMarker(requestMarker);
		}
		if(pageSize > 0 ){
			req.setMaxItems(pageSize);
		}
		return iamClient.listPolicies(req);
	}

	
	/**
	 * get policy document for AWS managed policy
	 * 
	 * @see GetPolicyVersion
	 * @param iamClient AmazonIdentityManagement
	 * @param arn Policy ARN 
	 * @param defaultVersionId Policy version id
	 * @return String policy document
	 */
	public static String getPolicyDocument(AmazonIdentityManagement iamClient, String arn, String defaultVersionId){
		String policyDoc = null;
		GetPolicyVersionRequest policyReq = new GetPolicyVersionRequest();
		policyReq.setPolicyArn(arn);
		policyReq.setVersionId(defaultVersionId);
		
		// This call sits outside the try block, so service errors such as a missing policy or
		// version reach the caller.
		GetPolicyVersionResult policyResult = iamClient.getPolicyVersion(policyReq);
		try{
			if(null != policyResult){
				// IAM returns policy documents URL-encoded, and decoding restores the JSON. For
				// example, %7B%22Version%22 becomes {"Version".
				policyDoc = policyResult.getPolicyVersion().getDocument();
				if(Util.isNotNullOrEmpty(policyDoc)){
					policyDoc = URLDecoder.decode(policyDoc, "UTF-8");
				}	
			}
		}catch(Exception e){
			if(log.isErrorEnabled()){
				log.error(e.getClass()+" - No policy document found for policy with arn "+arn+". Message "+e.getMessage());
			}
		}
		return policyDoc;
	}
	
	/**
	 * This method returns true if policies list has more data to be fetched
	 * 
	 * @param result ListPoliciesResult
	 * @return boolean true if we need to execute get all policies again
	 */
	public boolean hasMoreData(ListPoliciesResult result){
		boolean hasMore = false;
		if(!IAMUtil.isObjectNull(result)){
			// A null result gives false. Otherwise the truncation flag is unboxed.
			hasMore = result.isTruncated();
		}
		return hasMore;
	}
	
	/**
	 * get policy based on policy arn or policy name ARN
	 * 
	 * @param iamClient AmazonIdentityManagement
	 * @param policyARN Policy ARN or policy name ARN
	 * @return Policy, Policy object retrieved if action successful
	 */
	public Policy getPolicy(AmazonIdentityManagement iamClient, String policyARN) throws NoSuchEntityException, Exception {
		Policy policy = null;
		try{
			GetPolicyRequest request = new GetPolicyRequest();
			request.setPolicyArn(policyARN);
			GetPolicyResult result = iamClient.getPolicy(request);
			policy= result != null ? result.getPolicy() : null;
			return policy;
		} catch(NoSuchEntityException nseex){
			if(log.isErrorEnabled()){
				log.error("Policy doesn't exist on AWS system- ", nseex);
			}
			throw nseex;
		} catch(Exception ex){
			if(log.isErrorEnabled()){
				log.error("GetPolicy API failed to retrieve policy- ", ex);
			}
			throw ex;
		}
	}

	
	/**
	 * get policy description based on policy arn or policy name ARN
	 * 
	 * @param iamClient AmazonIdentityManagement
	 * @param policyARN Policy ARN or policy name ARN
	 * @return String policy description
	 */
	public String getPolicyDesc(AmazonIdentityManagement iamClient,String policyARN) {
		GetPolicyRequest request = new GetPolicyRequest();
		request.setPolicyArn(policyARN);
		// Unlike getPolicy, failures here are neither caught nor logged. A null result gives a
		// null description.
		GetPolicyResult result = iamClient.getPolicy(request);
		String description =result != null ? result.getPolicy().getDescription() : null;
		return description;
	}
	
	/**
	 * It returns the result after executing the query to listentitiesforpolicy request
	 * 
	 * @param iamClient AmazonIdentityManagement
	 * @param policyARN String
	 * @param marker String
	 * @param entityFilter String
	 * @return ListEntitiesForPolicyResult	
	 */
	public ListEntitiesForPolicyResult getEntitiesForPolicy(AmazonIdentityManagement iamClient, String policyARN, String marker, String entityFilter){
		ListEntitiesForPolicyRequest listEntitiesForPolicyRequest = new ListEntitiesForPolicyRequest();
		// A null marker starts at the first page. Callers page by passing back the marker of the
		// previous result. A null filter leaves the entity type unrestricted.
		listEntitiesForPolicyRequest.setMarker(marker);
		listEntitiesForPolicyRequest.setPolicyArn(policyARN);
		listEntitiesForPolicyRequest.setEntityFilter(entityFilter);
		return iamClient.listEntitiesForPolicy(listEntitiesForPolicyRequest);
	}
	
	/**
	 * creates a new IAM policy
	 * 
	 * @see createPolicy
	 * @param iamClient AmazonIdentityManagement
	 * @param createPolicyRequest CreatePolicyRequest object
	 * @return String Policy ARN
	 * @throws AmazonIdentityManagementException
	 * @throws IllegalArgumentException
	 * @throws Exception
	 */
	public String createPolicy(AmazonIdentityManagement iamClient, CreatePolicyRequest createPolicyRequest) throws AmazonIdentityManagementException, IllegalArgumentException, Exception{
		IAMUtil.checkForRequiredObject(iamClient, "iamClient");
		CreatePolicyResult createPolicyResult = iamClient.createPolicy(createPolicyRequest);
		// Returns null when the result carries no policy, so callers must check before using the
		// ARN.
		String policyARN =createPolicyResult.getPolicy() != null ? createPolicyResult.getPolicy().getArn() : null;
		return policyARN;
		
	}
	
}
