/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Validation_Fault extends WdBean {

	public Validation_FaultType getValidation_Fault() {
		return om != null ? WdBean.convert(om, Validation_FaultType.class) : get("Validation_Fault", Validation_FaultType.class);
	}
}
