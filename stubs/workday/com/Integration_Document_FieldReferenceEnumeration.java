/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Integration_Document_FieldReferenceEnumeration extends WdBean {

	public void setIntegration_Document_FieldReferenceEnumeration(String param) {
		text(param);
	}
}
