/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import java.util.Calendar;
import java.util.Date;

public class Response_FilterType extends WdBean {

	public void setAs_Of_Effective_Date(Date param) {
		set("As_Of_Effective_Date", param);
	}

	public void setAs_Of_Entry_DateTime(Calendar param) {
		set("As_Of_Entry_DateTime", param);
	}

	public void setCount(Count_type1 param) {
		set("Count", param);
	}

	public void setPage(Page_type1 param) {
		set("Page", param);
	}
}
