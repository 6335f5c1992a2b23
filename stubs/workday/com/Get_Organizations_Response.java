/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import javax.xml.namespace.QName;

public class Get_Organizations_Response extends WdBean {

	public static final QName MY_QNAME = new QName(NS, "Get_Organizations_Response");

	public Get_Organizations_ResponseType getGet_Organizations_Response() {
		return om != null ? WdBean.convert(om, Get_Organizations_ResponseType.class) : get("Get_Organizations_Response", Get_Organizations_ResponseType.class);
	}
}
