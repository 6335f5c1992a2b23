/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Validation_FaultType extends WdBean {

	public Validation_ErrorType[] getValidation_Error() {
		return getAll("Validation_Error", Validation_ErrorType.class);
	}
}
