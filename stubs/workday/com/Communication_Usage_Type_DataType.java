/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Communication_Usage_Type_DataType extends WdBean {

	public void setPrimary(Boolean param) {
		attr("Primary", param);
	}

	public void setType_Reference(Communication_Usage_TypeObjectType param) {
		set("Type_Reference", param);
	}
}
