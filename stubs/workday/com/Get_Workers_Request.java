/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import javax.xml.namespace.QName;

public class Get_Workers_Request extends WdBean {

	public static final QName MY_QNAME = new QName(NS, "Get_Workers_Request");

	public Get_Workers_RequestType getGet_Workers_Request() {
		return om != null ? WdBean.convert(om, Get_Workers_RequestType.class) : get("Get_Workers_Request", Get_Workers_RequestType.class);
	}

	public void setGet_Workers_Request(Get_Workers_RequestType param) {
		set("Get_Workers_Request", param);
		inlined("Get_Workers_Request");
	}
}
