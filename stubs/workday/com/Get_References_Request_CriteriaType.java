/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Get_References_Request_CriteriaType extends WdBean {

	public void setReference_ID_Type(Reference_ID_Type_type1 param) {
		set("Reference_ID_Type", param);
	}
}
