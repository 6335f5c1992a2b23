/*
 * Lists and reads service control policies through an AWS Organizations client. getSCPListResult
 * fetches one page, getSCPList copies that page's summaries into a new list, and getPolicy fetches
 * a single policy by id. No state is kept besides the page-size cap.
 */
package connector.services.aws;

import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.DescribePolicyRequest;
import com.amazonaws.services.organizations.model.DescribePolicyResult;
import com.amazonaws.services.organizations.model.ListPoliciesRequest;
import com.amazonaws.services.organizations.model.ListPoliciesResult;
import com.amazonaws.services.organizations.model.Policy;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.PolicyType;

import connector.common.Util;

import java.util.ArrayList;
import java.util.List;

public class SCPService {

	/**
	 * Upper bound on policies per page, and also the size used when the caller gives none.
	 */
	private static int MAX_PAGE_SIZE = 20;
	
	public ListPoliciesResult getSCPListResult(AWSOrganizations orgClient,ListPoliciesRequest policyReq, String requestMarker, int pageSize) throws Exception{
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");		
		if(IAMUtil.isObjectNull(policyReq)) {
			policyReq = new ListPoliciesRequest();			 
		}
		// The marker is the NextToken from the previous page; an empty one leaves the request's
		// token as it is.
		if(!Util.isEmpty(requestMarker)) {
			policyReq.setNextToken(requestMarker);
		}
		// The page size is clamped: zero, negative values and anything above 20 all become 20,
		// while 5 stays 5.
		if(pageSize <= 0 || pageSize > MAX_PAGE_SIZE) {
			policyReq.setMaxResults(MAX_PAGE_SIZE);
		}
		else {
			policyReq.setMaxResults(pageSize);
		}
		 // Set on every call, replacing any filter already on the caller's request, so only
		 // service control policies are listed.
		 policyReq.setFilter(PolicyType.SERVICE_CONTROL_POLICY);
		return orgClient.listPolicies(policyReq);
	}	
	
	public List<PolicySummary> getSCPList(ListPoliciesResult result){

		List<PolicySummary> policyList = new ArrayList<PolicySummary>();
		
		for(PolicySummary policy : Util.iterate(result.getPolicies())) {						
			policyList.add(policy);				 
		}
		
		return policyList;
	}
	
	public Policy getPolicy(AWSOrganizations orgClient, String policyId) throws Exception {
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");
		DescribePolicyRequest request = new DescribePolicyRequest();
		request.setPolicyId(policyId);
		DescribePolicyResult result = orgClient.describePolicy(request);
		// Returns the full policy, including its content, rather than the summary that listing
		// gives.
		return result.getPolicy();
	}
}
