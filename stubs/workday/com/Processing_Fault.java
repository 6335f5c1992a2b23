/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Processing_Fault extends WdBean {

	public Processing_FaultType getProcessing_Fault() {
		return om != null ? WdBean.convert(om, Processing_FaultType.class) : get("Processing_Fault", Processing_FaultType.class);
	}
}
