/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Country_Phone_CodeObjectType extends WdBean {

	public void addID(Country_Phone_CodeObjectIDType param) {
		add("ID", param);
	}
}
