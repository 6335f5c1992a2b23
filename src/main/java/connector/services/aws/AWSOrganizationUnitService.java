package connector.services.aws;

import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.organizations.model.Account;
import com.amazonaws.services.organizations.model.DescribeOrganizationalUnitRequest;
import com.amazonaws.services.organizations.model.ListAccountsForParentRequest;
import com.amazonaws.services.organizations.model.ListAccountsForParentResult;
import com.amazonaws.services.organizations.model.ListOrganizationalUnitsForParentRequest;
import com.amazonaws.services.organizations.model.ListOrganizationalUnitsForParentResult;
import com.amazonaws.services.organizations.model.ListPoliciesForTargetRequest;
import com.amazonaws.services.organizations.model.ListPoliciesForTargetResult;
import com.amazonaws.services.organizations.model.ListRootsRequest;
import com.amazonaws.services.organizations.model.OrganizationalUnit;
import com.amazonaws.services.organizations.model.PolicySummary;
import com.amazonaws.services.organizations.model.PolicyType;
import com.amazonaws.services.organizations.model.Root;

import connector.common.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the organization's tree through an Organizations client: the root, the organizational
 * units under a parent, the accounts under a parent and the service control policies attached to
 * a target.
 */
public class AWSOrganizationUnitService {

	/**
	 * Upper bound applied to the page size requested in getOrganizationalUnitsForParent.
	 */
	private static int MAX_PAGE_SIZE = 20;

	public OrganizationalUnit getOrganizationalUnit(AWSOrganizations orgClient, String ouId) throws Exception {
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");
		return orgClient.describeOrganizationalUnit(new DescribeOrganizationalUnitRequest().withOrganizationalUnitId(ouId))
				.getOrganizationalUnit();
	}

	/**
	 * An organization has a single root; the first one listed is returned.
	 */
	public Root getRoot(AWSOrganizations orgClient) throws Exception {
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");
		List<Root> roots = orgClient.listRoots(new ListRootsRequest()).getRoots();
		// Returns null, not an exception, when the listing has no root.
		return Util.isEmpty(roots) ? null : roots.get(0);
	}

	/**
	 * Retrieve one batch of the organizational units directly under the parent.
	 */
	public ListOrganizationalUnitsForParentResult getOrganizationalUnitsForParent(AWSOrganizations orgClient,
			ListOrganizationalUnitsForParentRequest req, String requestMarker, int pageSize, String parentId) throws Exception {
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");
		if (IAMUtil.isObjectNull(req)) {
			req = new ListOrganizationalUnitsForParentRequest();
		}
		// This overwrites any parent id on a passed request, which is reused and changed in place.
		req.setParentId(parentId);
		// An empty marker keeps the request's own token, so a new request asks for the first page.
		if (!Util.isEmpty(requestMarker)) {
			req.setNextToken(requestMarker);
		}
		// Zero, negative or above 20 falls back to 20: 0 gives 20, 50 gives 20, 7 stays 7.
		req.setMaxResults((pageSize > 0 && pageSize <= MAX_PAGE_SIZE) ? pageSize : MAX_PAGE_SIZE);
		return orgClient.listOrganizationalUnitsForParent(req);
	}

	public List<OrganizationalUnit> getOrganizationUnitList(ListOrganizationalUnitsForParentResult result) {
		List<OrganizationalUnit> ouList = new ArrayList<OrganizationalUnit>();
		for (OrganizationalUnit ou : Util.iterate(result.getOrganizationalUnits())) {
			ouList.add(ou);
		}
		return ouList;
	}

	/**
	 * All accounts directly under the parent, every page.
	 */
	public List<Account> getAWSAccountListForParent(AWSOrganizations orgClient, String parentId) throws Exception {
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");
		List<Account> accounts = new ArrayList<Account>();
		// A null token asks for the first page. The loop ends when the service returns no token.
		String nextToken = null;
		do {
			ListAccountsForParentResult result = orgClient.listAccountsForParent(
					new ListAccountsForParentRequest().withParentId(parentId).withNextToken(nextToken));
			// A page may be empty yet still carry a token, so the loop goes on.
			if (!Util.isEmpty(result.getAccounts())) {
				accounts.addAll(result.getAccounts());
			}
			nextToken = result.getNextToken();
		} while (nextToken != null);
		return accounts;
	}

	/**
	 * All service control policies attached to the target (root, organizational unit or account),
	 * every page.
	 */
	public List<PolicySummary> getSCPListForTarget(AWSOrganizations orgClient, String targetId) throws Exception {
		IAMUtil.checkForRequiredObject(orgClient, "orgClient");
		List<PolicySummary> policies = new ArrayList<PolicySummary>();
		String nextToken = null;
		do {
			// Only service control policies are listed; other policy types attached to the target
			// are left out.
			ListPoliciesForTargetResult result = orgClient.listPoliciesForTarget(new ListPoliciesForTargetRequest()
					.withTargetId(targetId).withFilter(PolicyType.SERVICE_CONTROL_POLICY).withNextToken(nextToken));
			if (!Util.isEmpty(result.getPolicies())) {
				policies.addAll(result.getPolicies());
			}
			nextToken = result.getNextToken();
		} while (nextToken != null);
		return policies;
	}
}
