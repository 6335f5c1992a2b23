/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Phone_Device_TypeReferenceEnumeration extends WdBean {

	public void setPhone_Device_TypeReferenceEnumeration(String param) {
		text(param);
	}
}
