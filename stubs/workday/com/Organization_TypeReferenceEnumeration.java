/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Organization_TypeReferenceEnumeration extends WdBean {

	public void setOrganization_TypeReferenceEnumeration(String param) {
		text(param);
	}
}
