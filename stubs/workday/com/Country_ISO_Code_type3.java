/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Country_ISO_Code_type3 extends WdBean {

	public void setCountry_ISO_Code_type2(String param) {
		text(param);
	}
}
