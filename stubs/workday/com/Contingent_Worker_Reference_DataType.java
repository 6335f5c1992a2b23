/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Contingent_Worker_Reference_DataType extends WdBean {

	public void setIntegration_ID_Reference(External_Integration_ID_Reference_DataType param) {
		set("Integration_ID_Reference", param);
	}
}
