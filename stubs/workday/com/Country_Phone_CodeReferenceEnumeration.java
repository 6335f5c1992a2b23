/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Country_Phone_CodeReferenceEnumeration extends WdBean {

	public void setCountry_Phone_CodeReferenceEnumeration(String param) {
		text(param);
	}
}
