/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

import java.util.List;

/** The GMC public service port. */
public interface PublicService {

    ServerList getAllServers();

    ServerList getServersByProductType(String productType);

    String getServerGuidByName(String serverName);

    List<Handheld> listAllHandhelds(int startIndex, int pageSize, HandheldAttribute sortBy, Boolean sortAscending);

    ExportHandheldItem exportHandheld(String handheldGuid) throws EMFException;

    List<Application> getAppsForHandheld(String handheldGuid) throws EMFException;

    ServiceResult lockHandheld(String handheldGuid) throws EMFException;

    ServiceResult getHandheldTemporaryUnlockCode(String handheldGuid, String deviceId) throws EMFException;

    ServiceResult disableHandheld(String handheldGuid) throws EMFException;

    String enableHandheld(EnableHandheld params) throws EMFException;

    List<PolicySet> listPolicySets();

    List<Role> listRoles() throws EMFDbAccessException;

    List<ConsoleEntity> listRoleMembers(String roleGuid) throws EMFDbAccessException, EMFException;

    void revokeRole(String roleGuid, List<String> consoleEntityGuids) throws EMFDbAccessException, EMFException;

    BulkServiceResult setHandheldsPolicySet(GUIDs handheldGuids, String policySetGuid) throws PolicySetNotFoundException;

    ServiceResult wipeHandheld(String handheldGuid, Boolean justAppData) throws EMFException, HandheldException;
}
