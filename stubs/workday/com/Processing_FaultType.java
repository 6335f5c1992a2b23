/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Processing_FaultType extends WdBean {

	public String getDetail_Message() {
		return get("Detail_Message", String.class);
	}
}
