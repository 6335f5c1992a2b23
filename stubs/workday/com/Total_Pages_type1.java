/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

import java.math.BigDecimal;

public class Total_Pages_type1 extends WdBean {

	public BigDecimal getTotal_Pages_type0() {
		return text() == null ? null : new BigDecimal(WdBean.toText(text()).trim());
	}
}
