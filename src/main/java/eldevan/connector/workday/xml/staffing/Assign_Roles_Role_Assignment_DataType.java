/*
 * Builds one role assignment element as XML text from values collected through the setters and add
 * methods before toXml is called. The assigner and role references are written only when set, and
 * the later-dated flag is always written. After them come every assignee to add and then every
 * assignee to remove, each in the order added.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One role assignment change: the organization that assigns the role, the role, and the workers
 * added to or removed from it.
 */
public class Assign_Roles_Role_Assignment_DataType implements XmlRequest {

	private Role_AssignerObjectType localRole_Assigner_Reference;
	private Assignable_RoleObjectType localAssignable_Role_Reference;
	/**
	 * Defaults to false, so a flag that was never set is still written, as false.
	 */
	private boolean localUpdate_Later_Dated_Assignments;
	private final List<Rolee_SelectorObjectType> assigneesToAdd = new ArrayList<Rolee_SelectorObjectType>();
	private final List<Rolee_SelectorObjectType> assigneesToRemove = new ArrayList<Rolee_SelectorObjectType>();

	public void setRole_Assigner_Reference(Role_AssignerObjectType param) {
		this.localRole_Assigner_Reference = param;
	}

	public void setAssignable_Role_Reference(Assignable_RoleObjectType param) {
		this.localAssignable_Role_Reference = param;
	}

	public void setUpdate_Later_Dated_Assignments(boolean param) {
		this.localUpdate_Later_Dated_Assignments = param;
	}

	public void addAssignees_to_Add_Reference(Rolee_SelectorObjectType param) {
		assigneesToAdd.add(param);
	}

	public void addAssignees_to_Remove_Reference(Rolee_SelectorObjectType param) {
		assigneesToRemove.add(param);
	}

	@Override
	public String toXml() {
		StringBuilder xml = new StringBuilder(WorkdayAccountsRolesRequestXmlConstants.ASSIGN_ROLES_ASSIGNMENT_DATA_PREFIX);
		if (localRole_Assigner_Reference != null) {
			xml.append(localRole_Assigner_Reference.toXml());
		}
		if (localAssignable_Role_Reference != null) {
			xml.append(localAssignable_Role_Reference.toXml());
		}
		// MessageFormat renders the boolean through its string form, so the value written is true
		// or false.
		xml.append(MessageFormat.format(WorkdayAccountsRolesRequestXmlConstants.UPDATE_LATER_DATED_ASSIGNMENTS,
				localUpdate_Later_Dated_Assignments));
		// All adds are written before all removes, whatever order the add methods were called in.
		// Each assignee gets its own prefix and suffix pair, so three added workers give three
		// wrapped references, not one wrapper around three IDs.
		for (Rolee_SelectorObjectType assignee : assigneesToAdd) {
			xml.append(WorkdayAccountsRolesRequestXmlConstants.ASSIGNEES_TO_ADD_REFERENCE_PREFIX).append(assignee.toXml())
					.append(WorkdayAccountsRolesRequestXmlConstants.ASSIGNEES_TO_ADD_REFERENCE_SUFFIX);
		}
		for (Rolee_SelectorObjectType assignee : assigneesToRemove) {
			xml.append(WorkdayAccountsRolesRequestXmlConstants.ASSIGNEES_TO_REMOVE_REFERENCE_PREFIX).append(assignee.toXml())
					.append(WorkdayAccountsRolesRequestXmlConstants.ASSIGNEES_TO_REMOVE_REFERENCE_SUFFIX);
		}
		return xml.append(WorkdayAccountsRolesRequestXmlConstants.ASSIGN_ROLES_ASSIGNMENT_DATA_SUFFIX).toString();
	}
}
