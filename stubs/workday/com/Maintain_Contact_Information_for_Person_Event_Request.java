/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import javax.xml.namespace.QName;

public class Maintain_Contact_Information_for_Person_Event_Request extends WdBean {

	public static final QName MY_QNAME = new QName(NS, "Maintain_Contact_Information_for_Person_Event_Request");

	public void setMaintain_Contact_Information_for_Person_Event_Request(Maintain_Contact_Information_for_Person_Event_RequestType param) {
		set("Maintain_Contact_Information_for_Person_Event_Request", param);
		inlined("Maintain_Contact_Information_for_Person_Event_Request");
	}
}
