/*
 * Checked exception that pairs a message or cause with an ApplicationFault payload for a
 * SetDutchName call. The four constructors only pass text and cause to Exception; the payload is
 * carried separately and is only set through setFaultMessage, so it stays null until that call.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2013;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

public class IPersonnelManagement2013_SetDutchName_ApplicationFault_FaultMessage
        extends Exception {

    /**
     * Fixed serial version so serialized instances stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 1524724450776L;

    /**
     * Not set by any constructor; null until setFaultMessage is called.
     */
    private ApplicationFault faultMessage;

    /**
     * With no arguments, the exception message is the class name.
     */
    public IPersonnelManagement2013_SetDutchName_ApplicationFault_FaultMessage() {
        super("IPersonnelManagement2013_SetDutchName_ApplicationFault_FaultMessage");
    }

    public IPersonnelManagement2013_SetDutchName_ApplicationFault_FaultMessage(
            java.lang.String s) {
        super(s);
    }

    public IPersonnelManagement2013_SetDutchName_ApplicationFault_FaultMessage(
            java.lang.String s, java.lang.Throwable ex) {
        super(s, ex);
    }

    public IPersonnelManagement2013_SetDutchName_ApplicationFault_FaultMessage(
            java.lang.Throwable cause) {
        super(cause);
    }

    public void setFaultMessage(ApplicationFault msg) {
        faultMessage = msg;
    }

    /**
     * Returns null if setFaultMessage was never called.
     */
    public ApplicationFault getFaultMessage() {
        return faultMessage;
    }
}
