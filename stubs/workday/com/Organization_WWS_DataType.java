/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Organization_WWS_DataType extends WdBean {

	public String getReference_ID() {
		return get("Reference_ID", String.class);
	}
}
