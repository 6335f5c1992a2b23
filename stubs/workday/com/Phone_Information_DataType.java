/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Phone_Information_DataType extends WdBean {

	public void addUsage_Data(Communication_Method_Usage_Information_DataType param) {
		add("Usage_Data", param);
	}

	public void setCountry_ISO_Code(Country_ISO_Code_type3 param) {
		set("Country_ISO_Code", param);
	}

	public void setInternational_Phone_Code(String param) {
		set("International_Phone_Code", param);
	}

	public void setPhone_Device_Type_Reference(Phone_Device_TypeObjectType param) {
		set("Phone_Device_Type_Reference", param);
	}

	public void setPhone_Extension(String param) {
		set("Phone_Extension", param);
	}

	public void setPhone_Number(String param) {
		set("Phone_Number", param);
	}
}
