/*
 * Declares the calls available on a personnel web service: nine user operations (update, create,
 * delete, view, activate, inactivate, set password, set external passwords, force password
 * change), each offered in three message flavours, a plain request type, an _Xml type and a _Json
 * type. Each of the 27 operation and flavour pairs appears twice: a blocking method that returns
 * the matching Response object, and a start-prefixed method that takes the same request plus a
 * PersonnelManagementCallbackHandler and returns void. Only the blocking plain-type methods
 * declare operation-specific fault exceptions; every other method declares only
 * java.rmi.RemoteException. The interface holds no shared state and imposes no call order.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

public interface PersonnelManagement {

    /**
     * Blocking XML-flavoured update; the only checked exception a caller must handle is
     * RemoteException, unlike the plain updateUser, which also declares two typed fault
     * exceptions.
     */
    public UpdateUser_XmlResponse updateUser_Xml(
            UpdateUser_Xml updateUser_Xml0) throws java.rmi.RemoteException;

    /**
     * Asynchronous form of updateUser: it returns void, so the UpdateUserResponse can only reach
     * the caller through the supplied handler, and no typed fault exceptions are declared here.
     */
    public void startupdateUser(
            UpdateUser updateUser1,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * The plain-type create declares an InternalFault and an ApplicationFault exception as
     * separate checked types, so a caller can catch each apart from RemoteException; every
     * plain-type blocking method follows this three-exception pattern with its own
     * operation-specific classes.
     */
    public CreateUserResponse createUser(
            CreateUser createUser2)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_CreateUser_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_CreateUser_ApplicationFault_FaultMessage;

    /**
     * Takes the same UpdateUser request type that startupdateUser accepts, so one request object
     * can be sent either blocking or through a callback.
     */
    public UpdateUserResponse updateUser(
            UpdateUser updateUser3)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_UpdateUser_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_UpdateUser_ApplicationFault_FaultMessage;

    /**
     * Starts a JSON-flavoured view; the ViewUser_JsonResponse is not returned here but only
     * through the handler.
     */
    public void startviewUser_Json(
            ViewUser_Json viewUser_Json4,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * JSON-flavoured delete: its request and response types are separate from the plain and _Xml
     * delete types, so the caller must build the request class that matches the flavour being
     * called.
     */
    public DeleteUser_JsonResponse deleteUser_Json(
            DeleteUser_Json deleteUser_Json5)
            throws java.rmi.RemoteException;

    /**
     * The same CreateUser request type as the blocking createUser, but with no typed fault
     * exceptions declared, so those fault classes cannot be thrown from this method.
     */
    public void startcreateUser(
            CreateUser createUser6,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public DeleteUser_XmlResponse deleteUser_Xml(
            DeleteUser_Xml deleteUser_Xml7)
            throws java.rmi.RemoteException;

    public void startsetUserPassword_Json(
            SetUserPassword_Json setUserPassword_Json8,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startactivateUser(
            ActivateUser activateUser9,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * Plain-type inactivate; its fault classes are specific to InactivateUser and are not shared
     * with activateUser, so a caller catching faults must name each operation's own types.
     */
    public InactivateUserResponse inactivateUser(
            InactivateUser inactivateUser10)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_InactivateUser_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_InactivateUser_ApplicationFault_FaultMessage;

    public void startactivateUser_Json(
            ActivateUser_Json activateUser_Json11,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startsetUserPassword_Xml(
            SetUserPassword_Xml setUserPassword_Xml12,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public UpdateUser_JsonResponse updateUser_Json(
            UpdateUser_Json updateUser_Json13)
            throws java.rmi.RemoteException;

    public ActivateUserResponse activateUser(
            ActivateUser activateUser14)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_ActivateUser_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_ActivateUser_ApplicationFault_FaultMessage;

    public void startactivateUser_Xml(
            ActivateUser_Xml activateUser_Xml15,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public InactivateUser_JsonResponse inactivateUser_Json(
            InactivateUser_Json inactivateUser_Json16)
            throws java.rmi.RemoteException;

    public void startcreateUser_Json(
            CreateUser_Json createUser_Json17,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startupdateUser_Xml(
            UpdateUser_Xml updateUser_Xml18,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public SetUserPassword_JsonResponse setUserPassword_Json(
            SetUserPassword_Json setUserPassword_Json19)
            throws java.rmi.RemoteException;

    public void startviewUser(
            ViewUser viewUser20,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startforcePasswordChange_Xml(
            ForcePasswordChange_Xml forcePasswordChange_Xml21,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * Plain-type view; like the other plain-type blocking methods it returns a typed response and
     * may throw the two ViewUser-specific fault exceptions on top of RemoteException.
     */
    public ViewUserResponse viewUser(
            ViewUser viewUser22)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_ViewUser_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_ViewUser_ApplicationFault_FaultMessage;

    public void startsetUserExternalPasswords_Xml(
            SetUserExternalPasswords_Xml setUserExternalPasswords_Xml23,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startforcePasswordChange(
            ForcePasswordChange forcePasswordChange24,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * Plain-type delete, declaring DeleteUser-specific fault classes; the _Xml and _Json delete
     * methods declare neither of them.
     */
    public DeleteUserResponse deleteUser(
            DeleteUser deleteUser25)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_DeleteUser_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_DeleteUser_ApplicationFault_FaultMessage;

    public void startupdateUser_Json(
            UpdateUser_Json updateUser_Json26,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public ActivateUser_XmlResponse activateUser_Xml(
            ActivateUser_Xml activateUser_Xml27)
            throws java.rmi.RemoteException;

    public void startforcePasswordChange_Json(
            ForcePasswordChange_Json forcePasswordChange_Json28,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startcreateUser_Xml(
            CreateUser_Xml createUser_Xml29,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public CreateUser_JsonResponse createUser_Json(
            CreateUser_Json createUser_Json30)
            throws java.rmi.RemoteException;

    public SetUserPassword_XmlResponse setUserPassword_Xml(
            SetUserPassword_Xml setUserPassword_Xml31)
            throws java.rmi.RemoteException;

    public ViewUser_XmlResponse viewUser_Xml(
            ViewUser_Xml viewUser_Xml32)
            throws java.rmi.RemoteException;

    public CreateUser_XmlResponse createUser_Xml(
            CreateUser_Xml createUser_Xml33)
            throws java.rmi.RemoteException;

    public void startdeleteUser_Json(
            DeleteUser_Json deleteUser_Json35,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public ViewUser_JsonResponse viewUser_Json(
            ViewUser_Json viewUser_Json36)
            throws java.rmi.RemoteException;

    public ForcePasswordChange_JsonResponse forcePasswordChange_Json(
            ForcePasswordChange_Json forcePasswordChange_Json37)
            throws java.rmi.RemoteException;

    public ForcePasswordChange_XmlResponse forcePasswordChange_Xml(
            ForcePasswordChange_Xml forcePasswordChange_Xml38)
            throws java.rmi.RemoteException;

    /**
     * Sets external passwords with the plain request type; this is the only flavour of the
     * operation whose typed faults are declared, the _Xml and _Json forms throw only
     * RemoteException.
     */
    public SetUserExternalPasswordsResponse setUserExternalPasswords(
            SetUserExternalPasswords setUserExternalPasswords39)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_SetUserExternalPasswords_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_SetUserExternalPasswords_ApplicationFault_FaultMessage;

    public SetUserExternalPasswords_JsonResponse setUserExternalPasswords_Json(
            SetUserExternalPasswords_Json setUserExternalPasswords_Json40)
            throws java.rmi.RemoteException;

    /**
     * Starts a plain-type password set; the handler is the only route for the
     * SetUserPasswordResponse, since the method itself returns nothing.
     */
    public void startsetUserPassword(
            SetUserPassword setUserPassword41,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public InactivateUser_XmlResponse inactivateUser_Xml(
            InactivateUser_Xml inactivateUser_Xml42)
            throws java.rmi.RemoteException;

    public void startinactivateUser(
            InactivateUser inactivateUser44,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startdeleteUser(
            DeleteUser deleteUser45,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public SetUserPasswordResponse setUserPassword(
            SetUserPassword setUserPassword46)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_SetUserPassword_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_SetUserPassword_ApplicationFault_FaultMessage;

    public void startviewUser_Xml(
            ViewUser_Xml viewUser_Xml47,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public ActivateUser_JsonResponse activateUser_Json(
            ActivateUser_Json activateUser_Json48)
            throws java.rmi.RemoteException;

    public SetUserExternalPasswords_XmlResponse setUserExternalPasswords_Xml(
            SetUserExternalPasswords_Xml setUserExternalPasswords_Xml49)
            throws java.rmi.RemoteException;

    public void startsetUserExternalPasswords_Json(
            SetUserExternalPasswords_Json setUserExternalPasswords_Json50,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startinactivateUser_Xml(
            InactivateUser_Xml inactivateUser_Xml51,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    public void startinactivateUser_Json(
            InactivateUser_Json inactivateUser_Json52,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * Plain-type forced password change, declaring ForcePasswordChange-specific fault classes
     * alongside RemoteException.
     */
    public ForcePasswordChangeResponse forcePasswordChange(
            ForcePasswordChange forcePasswordChange53)
            throws java.rmi.RemoteException
            ,
            IPersonnelManagement2012_ForcePasswordChange_InternalFault_FaultMessage
            ,
            IPersonnelManagement2012_ForcePasswordChange_ApplicationFault_FaultMessage;

    public void startsetUserExternalPasswords(
            SetUserExternalPasswords setUserExternalPasswords54,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * Last of the 27 start methods; like all of them it takes a request plus the handler and
     * returns void.
     */
    public void startdeleteUser_Xml(
            DeleteUser_Xml deleteUser_Xml55,
            PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

}
