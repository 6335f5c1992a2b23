/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import java.util.Calendar;

public class Effective_And_Updated_DateTime_DataType extends WdBean {

	public void setEffective_From(Calendar param) {
		set("Effective_From", param);
	}

	public void setEffective_Through(Calendar param) {
		set("Effective_Through", param);
	}

	public void setUpdated_From(Calendar param) {
		set("Updated_From", param);
	}

	public void setUpdated_Through(Calendar param) {
		set("Updated_Through", param);
	}
}
