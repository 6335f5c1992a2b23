/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import java.math.BigDecimal;

public class Count_type1 extends WdBean {

	public void setCount_type0(BigDecimal param) {
		text(param);
	}
}
