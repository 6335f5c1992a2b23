/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import javax.xml.namespace.QName;

public class Change_Home_Contact_Information_Request extends WdBean {

	public static final QName MY_QNAME = new QName(NS, "Change_Home_Contact_Information_Request");

	public void setChange_Home_Contact_Information_Request(Change_Home_Contact_Information_RequestType param) {
		set("Change_Home_Contact_Information_Request", param);
		inlined("Change_Home_Contact_Information_Request");
	}
}
