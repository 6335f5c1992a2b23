/*
 * Declares the client contract for a personnel-management web service with eight operations:
 * UpdateBIDefaultUser, ViewBIDefaultUser, UpdateAuthorizedServiceAreas,
 * ViewAuthorizedServiceAreas, UpdateFacilityDepartmentList, ViewFacilityDepartmentList,
 * SetUserPagerID and GetUserPagerID. Each operation comes in a plain, a _Json and an _Xml form.
 * Every form has a blocking method that returns its own response type. Every form also has a
 * start-prefixed method that returns void and takes a PersonnelManagementCallbackHandler, so an
 * async result can reach the caller only through that handler. Only the blocking plain forms
 * declare the operation's InternalFault and ApplicationFault exceptions beside RemoteException,
 * and the interface imposes no order between calls.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import java.rmi.RemoteException;

/*
 *  PersonnelManagement java interface
 */
public interface PersonnelManagement {

    /**
     * Async counterpart of updateBIDefaultUser that takes the same UpdateBIDefaultUser request, so
     * one request object can go to either method. It declares only RemoteException, so the two
     * typed faults of the blocking form cannot reach the caller as checked exceptions from this
     * call.
     */
    public void startupdateBIDefaultUser(
            UpdateBIDefaultUser updateBIDefaultUser6, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Blocking JSON form of the service-area update. It takes and returns dedicated _Json types
     * rather than UpdateAuthorizedServiceAreas, so a request built for the plain form does not fit
     * here.
     */
    public UpdateAuthorizedServiceAreas_JsonResponse updateAuthorizedServiceAreas_Json(
            UpdateAuthorizedServiceAreas_Json updateAuthorizedServiceAreas_Json2)
            throws RemoteException;

    public void startviewAuthorizedServiceAreas(
            ViewAuthorizedServiceAreas viewAuthorizedServiceAreas4, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Blocking XML form of the BI default user update, with its own _Xml request and response
     * types; like every _Json and _Xml method it declares only RemoteException.
     */
    public UpdateBIDefaultUser_XmlResponse updateBIDefaultUser_Xml(
            UpdateBIDefaultUser_Xml updateBIDefaultUser_Xml6)
            throws RemoteException;

    /**
     * Starts the plain department-list update without blocking; completion is visible only through
     * the callback because the method returns nothing.
     */
    public void startupdateFacilityDepartmentList(
            UpdateFacilityDepartmentList updateFacilityDepartmentList2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Blocking JSON view of the facility department list; its response type is distinct from
     * ViewFacilityDepartmentListResponse, so the two results are not interchangeable for callers.
     */
    public ViewFacilityDepartmentList_JsonResponse viewFacilityDepartmentList_Json(
            ViewFacilityDepartmentList_Json viewFacilityDepartmentList_Json2)
            throws RemoteException;

    public void startupdateAuthorizedServiceAreas_Json(
            UpdateAuthorizedServiceAreas_Json updateAuthorizedServiceAreas_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public void  startupdateAuthorizedServiceAreas(
            UpdateAuthorizedServiceAreas updateAuthorizedServiceAreas4, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Blocking plain update of authorized service areas. A failure can arrive as either of two
     * checked fault types, InternalFault or ApplicationFault, in addition to RemoteException, so
     * callers must handle or declare all three.
     */
    public UpdateAuthorizedServiceAreasResponse updateAuthorizedServiceAreas(
            UpdateAuthorizedServiceAreas updateAuthorizedServiceAreas4)
            throws RemoteException, IPersonnelManagement2017_UpdateAuthorizedServiceAreas_InternalFault_FaultMessage,
            IPersonnelManagement2017_UpdateAuthorizedServiceAreas_ApplicationFault_FaultMessage;

    /**
     * Blocking plain read of the BI default user, throwing the same InternalFault and
     * ApplicationFault pair as the other plain operations but with types specific to
     * ViewBIDefaultUser.
     */
    public ViewBIDefaultUserResponse viewBIDefaultUser(
            ViewBIDefaultUser viewBIDefaultUser2)
            throws RemoteException, IPersonnelManagement2017_ViewBIDefaultUser_InternalFault_FaultMessage,
            IPersonnelManagement2017_ViewBIDefaultUser_ApplicationFault_FaultMessage;

    public void startviewFacilityDepartmentList(
            ViewFacilityDepartmentList viewFacilityDepartmentList2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Plain department-list view; its checked faults are specific to this operation, so a handler
     * written for another operation's fault types will not catch them.
     */
    public ViewFacilityDepartmentListResponse viewFacilityDepartmentList(
            ViewFacilityDepartmentList viewFacilityDepartmentList2)
            throws RemoteException, IPersonnelManagement2017_ViewFacilityDepartmentList_InternalFault_FaultMessage,
            IPersonnelManagement2017_ViewFacilityDepartmentList_ApplicationFault_FaultMessage;

    public ViewAuthorizedServiceAreas_JsonResponse viewAuthorizedServiceAreas_Json(
            ViewAuthorizedServiceAreas_Json viewAuthorizedServiceAreas_Json2)
            throws RemoteException;

    public void startviewAuthorizedServiceAreas_Json(
            ViewAuthorizedServiceAreas_Json viewAuthorizedServiceAreas_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public UpdateFacilityDepartmentList_JsonResponse updateFacilityDepartmentList_Json(
            UpdateFacilityDepartmentList_Json updateFacilityDepartmentList_Json2)
            throws RemoteException;

    public void startupdateFacilityDepartmentList_Json(
            UpdateFacilityDepartmentList_Json updateFacilityDepartmentList_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Blocking XML form of setting a user's pager ID; the start-prefixed counterpart below accepts
     * the same SetUserPagerID_Xml request.
     */
    public SetUserPagerID_XmlResponse setUserPagerID_Xml(SetUserPagerID_Xml setUserPagerID_Xml2)
            throws RemoteException;

    public void startsetUserPagerID_Xml(
            SetUserPagerID_Xml setUserPagerID_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public void startviewBIDefaultUser(
            ViewBIDefaultUser viewBIDefaultUser2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public void startsetUserPagerID_Json(
            SetUserPagerID_Json setUserPagerID_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Blocking XML read of a user's pager ID, returning GetUserPagerID_XmlResponse rather than the
     * plain GetUserPagerIDResponse.
     */
    public GetUserPagerID_XmlResponse getUserPagerID_Xml(GetUserPagerID_Xml getUserPagerID_Xml2)
            throws RemoteException;

    public void startgetUserPagerID_Json(
            GetUserPagerID_Json getUserPagerID_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public void startviewBIDefaultUser_Json(
            ViewBIDefaultUser_Json viewBIDefaultUser_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Plain pager-ID read; of its three forms only this one declares the operation-specific
     * InternalFault and ApplicationFault types.
     */
    public GetUserPagerIDResponse getUserPagerID(GetUserPagerID getUserPagerID2)
            throws RemoteException, IPersonnelManagement2017_GetUserPagerID_InternalFault_FaultMessage,
            IPersonnelManagement2017_GetUserPagerID_ApplicationFault_FaultMessage;

    public void startgetUserPagerID(
            GetUserPagerID getUserPagerID2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public ViewFacilityDepartmentList_XmlResponse viewFacilityDepartmentList_Xml(
            ViewFacilityDepartmentList_Xml viewFacilityDepartmentList_Xml2)
            throws RemoteException;

    public void startviewFacilityDepartmentList_Xml(
            ViewFacilityDepartmentList_Xml viewFacilityDepartmentList_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public ViewBIDefaultUser_JsonResponse viewBIDefaultUser_Json(ViewBIDefaultUser_Json viewBIDefaultUser_Json2)
            throws RemoteException;

    public ViewBIDefaultUser_XmlResponse viewBIDefaultUser_Xml(ViewBIDefaultUser_Xml viewBIDefaultUser_Xml2)
            throws RemoteException;

    public void startviewBIDefaultUser_Xml(
            ViewBIDefaultUser_Xml viewBIDefaultUser_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public void startupdateFacilityDepartmentList_Xml(
            UpdateFacilityDepartmentList_Xml updateFacilityDepartmentList_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public void startviewFacilityDepartmentList_Json(
            ViewFacilityDepartmentList_Json viewFacilityDepartmentList_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Plain service-area view with its own fault pair; the async startviewAuthorizedServiceAreas
     * accepts the same ViewAuthorizedServiceAreas request type.
     */
    public ViewAuthorizedServiceAreasResponse viewAuthorizedServiceAreas(
            ViewAuthorizedServiceAreas viewAuthorizedServiceAreas2)
            throws RemoteException, IPersonnelManagement2017_ViewAuthorizedServiceAreas_InternalFault_FaultMessage,
            IPersonnelManagement2017_ViewAuthorizedServiceAreas_ApplicationFault_FaultMessage;

    public ViewAuthorizedServiceAreas_XmlResponse viewAuthorizedServiceAreas_Xml(ViewAuthorizedServiceAreas_Xml viewAuthorizedServiceAreas_Xml2)
            throws RemoteException;

    public void startviewAuthorizedServiceAreas_Xml(
            ViewAuthorizedServiceAreas_Xml viewAuthorizedServiceAreas_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Plain pager-ID write, which can throw SetUserPagerID InternalFault or ApplicationFault
     * besides RemoteException.
     */
    public SetUserPagerIDResponse setUserPagerID(SetUserPagerID setUserPagerID2)
            throws RemoteException, IPersonnelManagement2017_SetUserPagerID_InternalFault_FaultMessage,
            IPersonnelManagement2017_SetUserPagerID_ApplicationFault_FaultMessage;

    public void startupdateAuthorizedServiceAreas_Xml(
            UpdateAuthorizedServiceAreas_Xml updateAuthorizedServiceAreas_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public UpdateBIDefaultUser_JsonResponse updateBIDefaultUser_Json(UpdateBIDefaultUser_Json updateBIDefaultUser_Json2)
            throws RemoteException;

    public void startupdateBIDefaultUser_Json(
            UpdateBIDefaultUser_Json updateBIDefaultUser_Json2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    public UpdateFacilityDepartmentList_XmlResponse updateFacilityDepartmentList_Xml(UpdateFacilityDepartmentList_Xml updateFacilityDepartmentList_Xml2)
            throws RemoteException;

    /**
     * Blocking plain BI default user update, paired with startupdateBIDefaultUser at the top of
     * the interface; both take UpdateBIDefaultUser.
     */
    public UpdateBIDefaultUserResponse updateBIDefaultUser(UpdateBIDefaultUser updateBIDefaultUser6)
            throws RemoteException, IPersonnelManagement2017_UpdateBIDefaultUser_InternalFault_FaultMessage,
            IPersonnelManagement2017_UpdateBIDefaultUser_ApplicationFault_FaultMessage;

    public UpdateAuthorizedServiceAreas_XmlResponse updateAuthorizedServiceAreas_Xml(
            UpdateAuthorizedServiceAreas_Xml updateAuthorizedServiceAreas_Xml2)
            throws RemoteException;

    public SetUserPagerID_JsonResponse setUserPagerID_Json(SetUserPagerID_Json setUserPagerID_Json2)
            throws RemoteException;

    public GetUserPagerID_JsonResponse getUserPagerID_Json(GetUserPagerID_Json getUserPagerID_Json2)
            throws RemoteException;

    public void startgetUserPagerID_Xml(
            GetUserPagerID_Xml getUserPagerID_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Plain department-list update with operation-specific faults; the _Json and _Xml forms of the
     * same operation declare only RemoteException.
     */
    public UpdateFacilityDepartmentListResponse updateFacilityDepartmentList(UpdateFacilityDepartmentList updateFacilityDepartmentList2)
            throws RemoteException, IPersonnelManagement2017_UpdateFacilityDepartmentList_InternalFault_FaultMessage,
            IPersonnelManagement2017_UpdateFacilityDepartmentList_ApplicationFault_FaultMessage;

    public void startsetUserPagerID(
            SetUserPagerID setUserPagerID2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;

    /**
     * Async XML update of the BI default user, the last of the start-prefixed methods; like the
     * others it reports its result only to the callback.
     */
    public void startupdateBIDefaultUser_Xml(
            UpdateBIDefaultUser_Xml updateBIDefaultUser_Xml2, PersonnelManagementCallbackHandler callback)
            throws RemoteException;
}
