/*
 * Checked exception that carries an ApplicationFault payload next to the usual message and cause.
 * No constructor fills the payload. A caller attaches it with setFaultMessage after construction,
 * so getFaultMessage returns null until that call.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

public class IPersonnelManagement2016_UpdateLoginDepartments_ApplicationFault_FaultMessage extends Exception {

    private static final long serialVersionUID = 1524724528296L;

	private ApplicationFault faultMessage;

	/**
	 * With no arguments, the class's own name becomes the exception message.
	 */
	public IPersonnelManagement2016_UpdateLoginDepartments_ApplicationFault_FaultMessage() {
		super("IPersonnelManagement2016_UpdateLoginDepartments_ApplicationFault_FaultMessage");
	}

	public IPersonnelManagement2016_UpdateLoginDepartments_ApplicationFault_FaultMessage(
			String s) {
		super(s);
	}

	public IPersonnelManagement2016_UpdateLoginDepartments_ApplicationFault_FaultMessage(
			String s, Throwable ex) {
		super(s, ex);
	}

	public IPersonnelManagement2016_UpdateLoginDepartments_ApplicationFault_FaultMessage(
			Throwable cause) {
		super(cause);
	}

	/**
	 * Overwrites any earlier payload. A null argument is stored as given.
	 */
	public void setFaultMessage(ApplicationFault msg) {
		this.faultMessage = msg;
	}

	public ApplicationFault getFaultMessage() {
		return faultMessage;
	}
}
