/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import javax.xml.namespace.QName;

public class Get_References_Response extends WdBean {

	public static final QName MY_QNAME = new QName(NS, "Get_References_Response");
}
