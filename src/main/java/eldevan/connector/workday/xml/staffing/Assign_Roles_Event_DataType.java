/*
 * Builds the event element of an Assign Roles request as XML text, between the event prefix and
 * suffix constants. Callers set the target worker and add assignment changes before calling toXml.
 * The target reference is wrapped in its own prefix and suffix and written first. The assignments
 * follow, in the order they were added.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.List;

/**
 * The event of an Assign Roles request: the worker it is about and its role assignment changes.
 */
public class Assign_Roles_Event_DataType implements XmlRequest {

	private Rolee_SelectorObjectType localEvent_Target_Assignee_Reference;
	private final List<Assign_Roles_Role_Assignment_DataType> assignments = new ArrayList<Assign_Roles_Role_Assignment_DataType>();

	public void setEvent_Target_Assignee_Reference(Rolee_SelectorObjectType param) {
		this.localEvent_Target_Assignee_Reference = param;
	}

	public void addAssign_Roles_Role_Assignment_Data(Assign_Roles_Role_Assignment_DataType param) {
		assignments.add(param);
	}

	@Override
	public String toXml() {
		StringBuilder xml = new StringBuilder(WorkdayAccountsRolesRequestXmlConstants.ASSIGN_ROLES_EVENT_DATA_PREFIX);
		// An unset target is left out entirely. An event with neither a target nor assignments
		// still writes the bare prefix and suffix.
		if (localEvent_Target_Assignee_Reference != null) {
			xml.append(WorkdayAccountsRolesRequestXmlConstants.EVENT_TARGET_ASSIGNEE_REFERENCE_PREFIX)
					.append(localEvent_Target_Assignee_Reference.toXml())
					.append(WorkdayAccountsRolesRequestXmlConstants.EVENT_TARGET_ASSIGNEE_REFERENCE_SUFFIX);
		}
		// Each assignment writes its own enclosing element, so nothing is added between them here.
		for (Assign_Roles_Role_Assignment_DataType assignment : assignments) {
			xml.append(assignment.toXml());
		}
		return xml.append(WorkdayAccountsRolesRequestXmlConstants.ASSIGN_ROLES_EVENT_DATA_SUFFIX).toString();
	}
}
