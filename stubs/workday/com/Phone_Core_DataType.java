/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Phone_Core_DataType extends WdBean {

	public void setComplete_Phone_Number(String param) {
		set("Complete_Phone_Number", param);
	}

	public void setCountry_Code_Reference(Country_Phone_CodeObjectType param) {
		set("Country_Code_Reference", param);
	}

	public void setDevice_Type_Reference(Phone_Device_TypeObjectType param) {
		set("Device_Type_Reference", param);
	}

	public void setExtension(String param) {
		set("Extension", param);
	}
}
