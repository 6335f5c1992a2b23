/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import javax.xml.namespace.QName;

public class Get_Workday_Account_Request extends WdBean {

	public static final QName MY_QNAME = new QName(NS, "Get_Workday_Account_Request");

	public void setGet_Workday_Account_Request(Get_Workday_Account_RequestType param) {
		set("Get_Workday_Account_Request", param);
		inlined("Get_Workday_Account_Request");
	}
}
