/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Integration_Document_FieldObjectIDType extends WdBean {

	public void setParent_id(String param) {
		attr("parent_id", param);
	}

	public void setParent_type(Parent_type_type0 param) {
		attr("parent_type", param);
	}

	public void setString(String param) {
		text(param);
	}

	public void setType(Integration_Document_FieldReferenceEnumeration param) {
		attr("type", param);
	}
}
