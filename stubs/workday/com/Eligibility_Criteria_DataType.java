/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Eligibility_Criteria_DataType extends WdBean {

	public void setField_Reference(Integration_Document_FieldObjectType param) {
		set("Field_Reference", param);
	}
}
