/*
 * Declares the client-side contract for updating a user's demographics in three forms: an Xml
 * variant, a Json variant and a plain variant, each with its own request and response types. Each
 * form comes as a pair. One method blocks and returns the response. The other is prefixed with
 * start, returns nothing and takes a UserCallbackHandler, so its outcome can reach the caller only
 * through that handler. All six methods declare RemoteException. Only the blocking
 * updateUserDemographics also declares the internal-fault and application-fault message
 * exceptions, whose getFaultMessage returns the payload set on them.
 */
package eldevan.connector.Epic.webservices.user.services._2011.common.epic_com;

/**
 * Callers of updateUserDemographics must catch or pass on both fault-message exceptions as well as
 * RemoteException. Its start counterpart declares only RemoteException, so that start call cannot
 * throw those checked fault types itself. The blocking Xml and Json methods declare no fault types
 * at all. An implementation must supply all six methods. The payload on a thrown fault message can
 * be null if setFaultMessage was never called on it.
 */
public interface User {
    
    
     /**
     * Auto generated method signature
     * 
                    * @param updateUserDemographics_Xml26
     */

     
                    
                        public eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics_XmlResponse updateUserDemographics_Xml(

                        eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics_Xml updateUserDemographics_Xml26)
                        throws java.rmi.RemoteException;

         /**
            * Auto generated method signature for Asynchronous Invocations
            * 
                * @param updateUserDemographics_Xml26
            */
        
                public void startupdateUserDemographics_Xml(

                 eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics_Xml updateUserDemographics_Xml26,

                 final eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UserCallbackHandler callback)

                throws java.rmi.RemoteException;
            
    
     /**
     * Auto generated method signature
     * 
                    * @param updateUserDemographics_Json28
     */

     
                    
                        public eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics_JsonResponse updateUserDemographics_Json(

                        eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics_Json updateUserDemographics_Json28)
                        throws java.rmi.RemoteException;

         /**
            * Auto generated method signature for Asynchronous Invocations
            * 
                * @param updateUserDemographics_Json28
            */
        
                public void startupdateUserDemographics_Json(

                 eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics_Json updateUserDemographics_Json28,

                 final eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UserCallbackHandler callback)

                throws java.rmi.RemoteException;
            
    
     /**
     * Auto generated method signature
     * 
                    * @param updateUserDemographics30
     * @throws eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.IUser2011_UpdateUserDemographics_InternalFault_FaultMessage : 
     * @throws eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage : 
     */

     
                    
                        public eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographicsResponse updateUserDemographics(

                        eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics updateUserDemographics30)
                        throws java.rmi.RemoteException
          
          ,eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.IUser2011_UpdateUserDemographics_InternalFault_FaultMessage
          ,eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.IUser2011_UpdateUserDemographics_ApplicationFault_FaultMessage
          ;

         /**
            * Auto generated method signature for Asynchronous Invocations
            * 
                * @param updateUserDemographics30
            */
        
                public void startupdateUserDemographics(

                 eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UpdateUserDemographics updateUserDemographics30,

                 final eldevan.connector.Epic.webservices.user.services._2011.common.epic_com.UserCallbackHandler callback)

                throws java.rmi.RemoteException;
            

   
}
