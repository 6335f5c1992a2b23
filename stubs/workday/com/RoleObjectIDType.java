/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class RoleObjectIDType extends WdBean {

	public void setString(String param) {
		text(param);
	}

	public void setType(RoleReferenceEnumeration param) {
		attr("type", param);
	}
}
