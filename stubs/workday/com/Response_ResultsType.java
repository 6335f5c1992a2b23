/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Response_ResultsType extends WdBean {

	public Total_Pages_type1 getTotal_Pages() {
		return get("Total_Pages", Total_Pages_type1.class);
	}
}
