/*
 * Stand-in for the vendor's SOAP client (com.successfactors.sfapi), not the real one: the fault a
 * call ends with when the service answers with an error.
 */
package com.successfactors.sfapi.server;

import com.successfactors.sfapi.sfobject.SFWebServiceFaultE;

public class SFWebServiceFaultException extends Exception {

	private static final long serialVersionUID = 1L;

	private final SFWebServiceFaultE faultMessage;

	public SFWebServiceFaultException(String message, SFWebServiceFaultE faultMessage) {
		super(message);
		this.faultMessage = faultMessage;
	}

	public SFWebServiceFaultE getFaultMessage() {
		return faultMessage;
	}
}
