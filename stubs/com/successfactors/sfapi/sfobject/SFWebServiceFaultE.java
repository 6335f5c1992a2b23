/*
 * Stand-in for the vendor's SOAP client (com.successfactors.sfapi), not the real one: the fault
 * message that holds a fault's details.
 */
package com.successfactors.sfapi.sfobject;

public class SFWebServiceFaultE {

	private SFWebServiceFault fault;

	public SFWebServiceFaultE(SFWebServiceFault fault) {
		this.fault = fault;
	}

	public SFWebServiceFault getSFWebServiceFault() {
		return fault;
	}
}
