/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_References_RequestType extends WdBean {

	public void setGet_References_RequestTypeChoice_type0(Get_References_RequestTypeChoice_type0 param) {
		set("Get_References_RequestTypeChoice_type0", param);
	}
}
