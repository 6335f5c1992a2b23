/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import javax.xml.namespace.QName;

public class Workday_Account_for_Worker_Update extends WdBean {

	public static final QName MY_QNAME = new QName(NS, "Workday_Account_for_Worker_Update");

	public void setWorkday_Account_for_Worker_Update(Workday_Account_for_Worker_UpdateType param) {
		set("Workday_Account_for_Worker_Update", param);
		inlined("Workday_Account_for_Worker_Update");
	}
}
