package eldevan.connector.Epic.webservices.personnelmanagement2014;

import java.rmi.RemoteException;

/**
 *  PersonnelManagement java interface
 */
public interface PersonnelManagement {

    /**
     * Auto generated method signature
     * 
                    @param viewUser0
                
     */

    public ViewUserResponseE viewUser(

                ViewUserE viewUser0)
        throws java.rmi.RemoteException
        
        ,eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_InternalFault_FaultMessage
        ,eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_ViewUser_ApplicationFault_FaultMessage
        ;

    
     /**
      * Auto generated method signature for Asynchronous Invocations
      * @throws RemoteException 
     */
    public void startviewUser(

                ViewUserE viewUser0
            , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

       /**
        * Auto generated method signature
        * 
                      @param updateUser2
                  
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_UpdateUser_InternalFault_FaultMessage
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_UpdateUser_ApplicationFault_FaultMessage
        */
        public UpdateUserResponseE updateUser

                (
                UpdateUserE updateUser2

        ) throws java.rmi.RemoteException
          
          ,eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_UpdateUser_InternalFault_FaultMessage
          ,eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_UpdateUser_ApplicationFault_FaultMessage
          ;

        

         /**
            * Auto generated method signature for Asynchronous Invocations
                * @throws RemoteException 
        */
        public void startupdateUser(

            UpdateUserE updateUser2

        , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

     /**
      * Auto generated method signature
      * 
                    @param updateUser_Json4
                     */

    public UpdateUser_JsonResponseE updateUser_Json(

                UpdateUser_JsonE updateUser_Json4)
        throws java.rmi.RemoteException
        ;

    
     /**
      * Auto generated method signature for Asynchronous Invocations
      * @throws RemoteException 
     */
    public void startupdateUser_Json(

                UpdateUser_JsonE updateUser_Json4
            , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

                /**
     * Auto generated method signature
     * 
                    @param updateUser_Xml5
                 */

    public UpdateUser_XmlResponseE updateUser_Xml(

                UpdateUser_XmlE updateUser_Xml5)
        throws java.rmi.RemoteException
        ;

    
     /**
      * Auto generated method signature for Asynchronous Invocations
      * @throws RemoteException 
     */
    public void startupdateUser_Xml(

                UpdateUser_XmlE updateUser_Xml5
            , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

     /**
      * Auto generated method signature
      * 
                    @param viewUser_Xml8
                     */

    public ViewUser_XmlResponseE viewUser_Xml(

                ViewUser_XmlE viewUser_Xml8)
        throws java.rmi.RemoteException
        ;

    
     /**
      * Auto generated method signature for Asynchronous Invocations
      * 
      * @throws RemoteException 
     */
    public void startviewUser_Xml(

                ViewUser_XmlE viewUser_Xml8
            , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

       /**
        * Auto generated method signature
        * 
                      @param createUser10
                  
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_CreateUser_InternalFault_FaultMessage
         * @throws eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_CreateUser_ApplicationFault_FaultMessage
        */
        public CreateUserResponseE createUser

                (
                CreateUserE createUser10

        ) throws java.rmi.RemoteException
          
          ,eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_CreateUser_InternalFault_FaultMessage
          ,eldevan.connector.Epic.webservices.personnelmanagement2014.IPersonnelManagement2014_CreateUser_ApplicationFault_FaultMessage
          ;

        

         /**
            * Auto generated method signature for Asynchronous Invocations
                * @throws RemoteException 
        */
        public void startcreateUser(

            CreateUserE createUser10

        , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

     /**
      * Auto generated method signature
      * 
                    @param createUser_Xml12
                     */

    public CreateUser_XmlResponseE createUser_Xml(

                CreateUser_XmlE createUser_Xml12)
        throws java.rmi.RemoteException
        ;

    
     /**
      * Auto generated method signature for Asynchronous Invocations
      * 
      * @throws RemoteException 
     */
    public void startcreateUser_Xml(

                CreateUser_XmlE createUser_Xml12
            , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

     /**
      * Auto generated method signature
      * 
                    @param createUser_Json14
                 */

    public CreateUser_JsonResponseE createUser_Json(

                CreateUser_JsonE createUser_Json14)
        throws java.rmi.RemoteException
        ;

    
     /**
      * Auto generated method signature for Asynchronous Invocations
      * 
      * @throws RemoteException 
     */
    public void startcreateUser_Json(

                CreateUser_JsonE createUser_Json14
            , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

                /**
     * Auto generated method signature
     * 
                    @param viewUser_Json16
                     */

    public ViewUser_JsonResponseE viewUser_Json(

                ViewUser_JsonE viewUser_Json16)
        throws java.rmi.RemoteException
        ;

    
     /**
      * Auto generated method signature for Asynchronous Invocations
      * 
      * @throws RemoteException 
     */
    public void startviewUser_Json(

                ViewUser_JsonE viewUser_Json16
            , final PersonnelManagementCallbackHandler callback)
        throws java.rmi.RemoteException;

    }
