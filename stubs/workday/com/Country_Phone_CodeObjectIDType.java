/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Country_Phone_CodeObjectIDType extends WdBean {

	public void setString(String param) {
		text(param);
	}

	public void setType(Country_Phone_CodeReferenceEnumeration param) {
		attr("type", param);
	}
}
