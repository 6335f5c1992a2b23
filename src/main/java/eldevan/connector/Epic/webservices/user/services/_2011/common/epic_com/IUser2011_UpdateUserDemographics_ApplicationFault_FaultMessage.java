/*
 * Carries an ApplicationFault payload as a checked exception, so that updateUserDemographics can
 * report the fault and a caller can read it back through getFaultMessage.
 */
package eldevan.connector.Epic.webservices.user.services._2011.common.epic_com;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault;

public class IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage extends java.lang.Exception {
    
    /**
     * Kept fixed so that instances serialized under this value can still be deserialized.
     */
    private static final long serialVersionUID = 1525760415555L;
    
    /**
     * Stays null until setFaultMessage is called, because no constructor sets it.
     */
    private ApplicationFault faultMessage;
    
    /**
     * Uses the class name as the message when no message is given.
     */
    public IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage() {
        super("IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage");
    }
    
    public IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage(java.lang.String s) {
       super(s);
    }
    
    public IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage(java.lang.String s, java.lang.Throwable ex) {
      super(s, ex);
    }
    
    public IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage(java.lang.Throwable cause) {
      super(cause);
    }
    
    public void setFaultMessage(ApplicationFault msg){
      faultMessage = msg;
    }
    
    public ApplicationFault getFaultMessage(){
       return faultMessage;
    }
    

    
}
