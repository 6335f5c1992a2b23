/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Phone_Device_TypeObjectIDType extends WdBean {

	public void setString(String param) {
		text(param);
	}

	public void setType(Phone_Device_TypeReferenceEnumeration param) {
		attr("type", param);
	}
}
