package eldevan.connector.aws;

import com.amazonaws.auth.policy.Action;
import com.amazonaws.auth.policy.Policy;
import com.amazonaws.auth.policy.Principal;
import com.amazonaws.auth.policy.Resource;
import com.amazonaws.auth.policy.Statement;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import eldevan.Permission;

/**
 * A policy permission parser. Gets amazon format policies, and converts them into normalized objects.
 * 
 *
 */
public class AWSPolicyPermissionParser {
	private Policy policy;
	private List<Permission> all;

	/**
	 * Creates a permission parser for the given policy
	 * @param policy A valid Amazon policy
	 * @throws UnsupportedEncodingException Throws this exception when the provided policy document cannot be decoded.
	 */
	public AWSPolicyPermissionParser(com.amazonaws.services.organizations.model.Policy policy) throws UnsupportedEncodingException {
		all = new ArrayList<Permission>();
		this.policy = Policy.fromJson(policy.getContent());
		this.parse();
	}
	
	
	public AWSPolicyPermissionParser(String policy) throws UnsupportedEncodingException {
		all = new ArrayList<Permission>();
		this.policy = Policy.fromJson(policy);
		this.parse();
	}
	
	/**
	 * Parses the policy document and builds a list of permissions derived from it
	 * that the caller can retrieve.
	 * @throws UnsupportedEncodingException  Thrown when the provided policy document cannot be decoded.
	 */
	public void parse() throws UnsupportedEncodingException {
		try {
		for(Statement statement : this.policy.getStatements()) {
			// Statements naming principals target each principal; otherwise each resource becomes
			// the target.
			if(!statement.getPrincipals().isEmpty()) {
				for(Principal principal : statement.getPrincipals()) {
					// One permission per principal and action pair, so a statement with 2
					// principals and 3 actions yields 6 entries.
					for(Action action : statement.getActions()) {
						Permission permission = new Permission();
						permission.setTarget(principal.getProvider() + "/" + principal.getId());
						permission.setRights(this.getRightsString(statement, action));
						// Conditions are not evaluated; only their presence is flagged.
						if(!statement.getConditions().isEmpty()) {
							permission.setAnnotation("Has dynamic conditions");
						}
						this.all.add(permission);
					}
				}
			} else {
				for(Resource resource : statement.getResources()) {
					for(Action action : statement.getActions()) {
						Permission permission = new Permission();
						permission.setTarget(resource.getId());
						permission.setRights(this.getRightsString(statement, action));
						if(!statement.getConditions().isEmpty()) {
							permission.setAnnotation("Has dynamic conditions");
						}
						this.all.add(permission);
					}
				}
			}
		}
		}catch(Exception e) {
			throw new UnsupportedEncodingException("Policy did not decode so it could be parsed by com.amazonaws.auth.policy.Policy.fromJson");
		}
	}
	
	private String getRightsString(Statement statement, Action action) {
		// Effects other than Allow or Deny leave the rights as an empty string.
		String rights = "";
		if(statement.getEffect().equals(Statement.Effect.Allow)) {
			rights = "allow:" + action.getActionName();
		}else if(statement.getEffect().equals(Statement.Effect.Deny)) {
			rights = "deny:" + action.getActionName();
		}
		return rights;
	}
	
	/**
	 * @return A list of permissions parsed from the provided policy document.
	 */
	public List<Permission> getAll(){
		// Returns the live list, so caller changes affect this parser, and calling parse again
		// appends duplicates.
		return this.all;
	}


}
