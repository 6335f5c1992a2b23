/*
 * Stand-in for the vendor's SOAP client (com.successfactors.sfapi), not the real one: the error
 * code and message of a fault the service sends.
 */
package com.successfactors.sfapi.sfobject;

public class SFWebServiceFault {

	private String errorCode;
	private String errorMessage;

	public SFWebServiceFault(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
