/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Business_Process_ParametersType extends WdBean {

	public void setAuto_Complete(boolean param) {
		set("Auto_Complete", param);
	}

	public void setRun_Now(boolean param) {
		set("Run_Now", param);
	}
}
