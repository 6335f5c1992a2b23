package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.List;

/**
 * A reference to a worker a role is assigned to. It writes only its IDs; the owner wraps them in
 * the element it needs (Event_Target_Assignee_Reference, Assignees_to_Add_Reference, ...).
 */
public class Rolee_SelectorObjectType implements XmlRequest {

	private final List<Rolee_SelectorObjectIDType> localID = new ArrayList<Rolee_SelectorObjectIDType>();

	public void addID(Rolee_SelectorObjectIDType id) {
		localID.add(id);
	}

	@Override
	public String toXml() {
		StringBuilder xml = new StringBuilder();
		// IDs are written back to back in insertion order; with none the result is empty and the
		// owner's wrapper is left empty.
		for (Rolee_SelectorObjectIDType id : localID) {
			xml.append(id.toXml());
		}
		return xml.toString();
	}
}
