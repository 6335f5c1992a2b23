/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * a data type with the members the connectors call.
 */
package workday.com;

public class Parent_type_type0 extends WdBean {

	public void setParent_type_type0(String param) {
		text(param);
	}
}
