/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * the exception a service call raises when Workday answers with a Validation_Fault.
 */
package workday.com;

import org.apache.axiom.om.OMElement;

public class Validation_FaultMsg extends Exception {

	private static final long serialVersionUID = 1L;

	private final Validation_Fault faultMessage;

	/**
	 * Unlike the generated class, this takes the fault detail element; there is no
	 * setFaultMessage.
	 */
	public Validation_FaultMsg(String message, OMElement detail) {
		super(message);
		faultMessage = WdBean.convert(detail, Validation_Fault.class);
	}

	public Validation_Fault getFaultMessage() {
		return faultMessage;
	}
}
