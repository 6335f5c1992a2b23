/*
 * Checked exception pairing an InternalFault payload with the standard message and cause. The
 * payload stays null until setFaultMessage is called, because none of the constructors accept one.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.InternalFault;

public class IPersonnelManagement2016_UpdateLoginDepartments_InternalFault_FaultMessage extends Exception {

    private static final long serialVersionUID = 1524724528340L;

	private InternalFault faultMessage;

	/**
	 * The default message is the class name, so a bare instance still reports which fault type it
	 * is.
	 */
	public IPersonnelManagement2016_UpdateLoginDepartments_InternalFault_FaultMessage() {
		super("IPersonnelManagement2016_UpdateLoginDepartments_InternalFault_FaultMessage");
	}

	public IPersonnelManagement2016_UpdateLoginDepartments_InternalFault_FaultMessage(
			String s) {
		super(s);
	}

	public IPersonnelManagement2016_UpdateLoginDepartments_InternalFault_FaultMessage(
			String s, Throwable ex) {
		super(s, ex);
	}

	public IPersonnelManagement2016_UpdateLoginDepartments_InternalFault_FaultMessage(
			Throwable cause) {
		super(cause);
	}

	/**
	 * A later call replaces the stored payload, and null clears it.
	 */
	public void setFaultMessage(InternalFault msg) {
		this.faultMessage = msg;
	}

	public InternalFault getFaultMessage() {
		return faultMessage;
	}
}
