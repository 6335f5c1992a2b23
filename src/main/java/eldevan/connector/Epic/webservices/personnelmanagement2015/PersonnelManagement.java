/*
 * Declares the calls for viewing and setting report selection criteria: six operations covering a
 * plain form plus XML and JSON variants of both viewing and setting. Each operation comes in a
 * pair. One form blocks and returns a typed response object; the start-prefixed form returns void
 * and takes a PersonnelManagementCallbackHandler that receives the outcome. Every method declares
 * java.rmi.RemoteException. Only viewCurrentReportSelectionCriteria and setReportSelectionCriteria
 * also declare checked InternalFault and ApplicationFault exceptions, whose getFaultMessage gives
 * the fault object they carry.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2015;

/**
 * To catch the typed faults, a caller must use the blocking forms of the two plain operations,
 * because the start-prefixed methods declare only RemoteException. The XML and JSON variants
 * declare no typed faults in either form. Each start-prefixed method takes the callback as its
 * last parameter and returns nothing, so the call itself gives back no response object.
 */
public interface PersonnelManagement{




      /**
       * Synchronous invocation
       * 
                    * @param viewCurrentReportSelectionCriteria
                
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage : 
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage : 
         * @throws java.rmi.RemoteException
         */

        
                    public eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteriaResponse viewCurrentReportSelectionCriteria(

                        eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria viewCurrentReportSelectionCriteria

                        ) throws java.rmi.RemoteException
            
          ,eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_InternalFault_FaultMessage
          ,eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_ViewCurrentReportSelectionCriteria_ApplicationFault_FaultMessage;


         
        /**
         * Asynchronous invocation; the result is passed to the callback
         * 
                    * @param viewCurrentReportSelectionCriteria
                
             */
            public void startviewCurrentReportSelectionCriteria(

                eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria viewCurrentReportSelectionCriteria,

                final eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler callback

                ) throws java.rmi.RemoteException;

     



      /**
       * Synchronous invocation
       * 
                    * @param setReportSelectionCriteria_Xml
                
         * @throws java.rmi.RemoteException
         */

        
                    public eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_XmlResponse setReportSelectionCriteria_Xml(

                        eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_Xml setReportSelectionCriteria_Xml

                        ) throws java.rmi.RemoteException
            ;

        
         
        /**
         * Asynchronous invocation; the result is passed to the callback
         * 
                    * @param setReportSelectionCriteria_Xml
                
             */
            public void startsetReportSelectionCriteria_Xml(

                eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_Xml setReportSelectionCriteria_Xml,

                final eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler callback

                ) throws java.rmi.RemoteException;

     



      /**
       * Synchronous invocation
       * 
                    * @param viewCurrentReportSelectionCriteria_Json
                
         * @throws java.rmi.RemoteException
         */

        
                    public eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_JsonResponse viewCurrentReportSelectionCriteria_Json(

                        eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_Json viewCurrentReportSelectionCriteria_Json

                        ) throws java.rmi.RemoteException
            ;

        
         
        /**
         * Asynchronous invocation; the result is passed to the callback
         * 
                    * @param viewCurrentReportSelectionCriteria_Json
                
             */
            public void startviewCurrentReportSelectionCriteria_Json(

                eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_Json viewCurrentReportSelectionCriteria_Json,

                final eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler callback

                ) throws java.rmi.RemoteException;

     



      /**
       * Synchronous invocation
       * 
                    * @param viewCurrentReportSelectionCriteria_Xml
                
         * @throws java.rmi.RemoteException
         */

        
                    public eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_XmlResponse viewCurrentReportSelectionCriteria_Xml(

                        eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_Xml viewCurrentReportSelectionCriteria_Xml

                        ) throws java.rmi.RemoteException
            ;

        
         
        /**
         * Asynchronous invocation; the result is passed to the callback
         * 
                    * @param viewCurrentReportSelectionCriteria_Xml
                
             */
            public void startviewCurrentReportSelectionCriteria_Xml(

                eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_Xml viewCurrentReportSelectionCriteria_Xml,

                final eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler callback

                ) throws java.rmi.RemoteException;

     



      /**
       * Synchronous invocation
       * 
                    * @param setReportSelectionCriteria
                
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage : 
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage : 
         * @throws java.rmi.RemoteException
         */

        
                    public eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteriaResponse setReportSelectionCriteria(

                        eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria setReportSelectionCriteria

                        ) throws java.rmi.RemoteException
            
          ,eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_InternalFault_FaultMessage
          ,eldevan.connector.Epic.webservices.personnelmanagement2015.IPersonnelManagement2015_SetReportSelectionCriteria_ApplicationFault_FaultMessage;


         
        /**
         * Asynchronous invocation; the result is passed to the callback
         * 
                    * @param setReportSelectionCriteria
                
             */
            public void startsetReportSelectionCriteria(

                eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria setReportSelectionCriteria,

                final eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler callback

                ) throws java.rmi.RemoteException;

     



      /**
       * Synchronous invocation
       * 
                    * @param setReportSelectionCriteria_Json
                
         * @throws java.rmi.RemoteException
         */

        
                    public eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_JsonResponse setReportSelectionCriteria_Json(

                        eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_Json setReportSelectionCriteria_Json

                        ) throws java.rmi.RemoteException
            ;

        
         
        /**
         * Asynchronous invocation; the result is passed to the callback
         * 
                    * @param setReportSelectionCriteria_Json
                
             */
            public void startsetReportSelectionCriteria_Json(

                eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_Json setReportSelectionCriteria_Json,

                final eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler callback

                ) throws java.rmi.RemoteException;

     


    
       }
