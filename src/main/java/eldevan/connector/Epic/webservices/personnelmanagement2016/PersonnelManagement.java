/*
 * Declares the client contract for six personnel operations: viewing and updating a community
 * user, login departments and user groups. Each operation has a blocking call that throws its own
 * InternalFault and ApplicationFault message exceptions, a start-prefixed call that returns
 * nothing and takes a PersonnelManagementCallbackHandler, and _Json and _Xml variants in both
 * blocking and start forms. The blocking _Json and _Xml forms declare only RemoteException.
 * Implementations must provide all 36 methods.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import java.rmi.RemoteException;

/**
 * Every method takes a single request object and declares RemoteException.
 */
public interface PersonnelManagement {
        
    /**
     * Callers must handle both fault exceptions as checked exceptions, in addition to
     * RemoteException.
     */
    public ViewCommunityUserResponse viewCommunityUser(ViewCommunityUser request) throws RemoteException,IPersonnelManagement2016_ViewCommunityUser_InternalFault_FaultMessage,IPersonnelManagement2016_ViewCommunityUser_ApplicationFault_FaultMessage;
           
    public UpdateLoginDepartmentsResponse updateLoginDepartments(UpdateLoginDepartments request) throws RemoteException,IPersonnelManagement2016_UpdateLoginDepartments_InternalFault_FaultMessage,IPersonnelManagement2016_UpdateLoginDepartments_ApplicationFault_FaultMessage;
        
    public ViewLoginDepartmentsResponse viewLoginDepartments(ViewLoginDepartments request) throws RemoteException,IPersonnelManagement2016_ViewLoginDepartments_InternalFault_FaultMessage,IPersonnelManagement2016_ViewLoginDepartments_ApplicationFault_FaultMessage;
        
    /**
     * The two exceptions listed here carry their fault detail via getFaultMessage, which is null
     * unless setFaultMessage was called.
     */
    public ViewUserGroupsResponse viewUserGroups(ViewUserGroups request) throws RemoteException,IPersonnelManagement2016_ViewUserGroups_InternalFault_FaultMessage,IPersonnelManagement2016_ViewUserGroups_ApplicationFault_FaultMessage;
        
    public UpdateUserGroupsResponse updateUserGroups(UpdateUserGroups request) throws RemoteException,IPersonnelManagement2016_UpdateUserGroups_InternalFault_FaultMessage,IPersonnelManagement2016_UpdateUserGroups_ApplicationFault_FaultMessage;

    /**
     * Same shape as the other blocking calls: one request type in, one response type out, two
     * operation-specific faults.
     */
    public UpdateCommunityUserResponse updateCommunityUser(UpdateCommunityUser request) throws RemoteException,IPersonnelManagement2016_UpdateCommunityUser_InternalFault_FaultMessage,IPersonnelManagement2016_UpdateCommunityUser_ApplicationFault_FaultMessage;
    
    //
    // Async Service methods
    //
    public void startupdateLoginDepartments_Json(UpdateLoginDepartments_Json request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Returns void, so any result can reach the caller only through the callback handler; it
     * declares no fault exceptions.
     */
    public void startviewUserGroups_Json(ViewUserGroups_Json request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startviewLoginDepartments_Json(ViewLoginDepartments_Json request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateUserGroups_Json(UpdateUserGroups_Json request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateCommunityUser_Json(UpdateCommunityUser_Json request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Start form of viewLoginDepartments; unlike the blocking form, it declares no InternalFault
     * or ApplicationFault exception.
     */
    public void startviewLoginDepartments(ViewLoginDepartments request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startviewCommunityUser(ViewCommunityUser request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateLoginDepartments(UpdateLoginDepartments request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateUserGroups(UpdateUserGroups request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Takes the same ViewUserGroups request as the blocking viewUserGroups, but hands results to
     * the callback instead of returning them.
     */
    public void startviewUserGroups(ViewUserGroups request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateCommunityUser(UpdateCommunityUser request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Xml start form; it pairs with the blocking viewUserGroups_Xml, which takes the same request
     * type.
     */
    public void startviewUserGroups_Xml(ViewUserGroups_Xml request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startviewCommunityUser_Xml(ViewCommunityUser_Xml request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateLoginDepartments_Xml(UpdateLoginDepartments_Xml request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateUserGroups_Xml(UpdateUserGroups_Xml request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startviewLoginDepartments_Xml(ViewLoginDepartments_Xml request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public void startupdateCommunityUser_Xml(UpdateCommunityUser_Xml request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Json start form for the community-user view; it pairs with the blocking
     * viewCommunityUser_Json.
     */
    public void startviewCommunityUser_Json(ViewCommunityUser_Json request, PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

     //
    // Service Methods
    //
    public ViewUserGroups_JsonResponse viewUserGroups_Json(ViewUserGroups_Json request) throws RemoteException;

    public UpdateLoginDepartments_JsonResponse updateLoginDepartments_Json(UpdateLoginDepartments_Json request) throws RemoteException;

    /**
     * Xml blocking form; its request and response types differ from both the plain and the Json
     * forms.
     */
    public ViewUserGroups_XmlResponse viewUserGroups_Xml(ViewUserGroups_Xml request) throws RemoteException;

    public ViewLoginDepartments_XmlResponse viewLoginDepartments_Xml(ViewLoginDepartments_Xml request) throws RemoteException;

    public ViewLoginDepartments_JsonResponse viewLoginDepartments_Json(ViewLoginDepartments_Json request) throws RemoteException;

    public UpdateUserGroups_XmlResponse updateUserGroups_Xml(UpdateUserGroups_Xml request) throws RemoteException;

    public ViewCommunityUser_JsonResponse viewCommunityUser_Json(ViewCommunityUser_Json request) throws RemoteException;

    public UpdateLoginDepartments_XmlResponse updateLoginDepartments_Xml(UpdateLoginDepartments_Xml request) throws RemoteException;

    /**
     * Blocking Xml update of a community user; no fault exceptions are declared.
     */
    public UpdateCommunityUser_XmlResponse updateCommunityUser_Xml(UpdateCommunityUser_Xml request) throws RemoteException;

    public UpdateUserGroups_JsonResponse updateUserGroups_Json(UpdateUserGroups_Json request) throws RemoteException;

    public UpdateCommunityUser_JsonResponse updateCommunityUser_Json(UpdateCommunityUser_Json request) throws RemoteException;

    /**
     * Blocking Xml view of a community user; it completes the set of twelve _Json and _Xml
     * blocking methods.
     */
    public ViewCommunityUser_XmlResponse viewCommunityUser_Xml(ViewCommunityUser_Xml request) throws RemoteException;

   }
