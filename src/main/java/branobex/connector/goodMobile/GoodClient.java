/*
 * Wraps a SOAP PublicService port for a device management console, built once in the constructor
 * from GMCWS with the given address and credentials and shared by every method. Most methods
 * forward a single port call, turn checked service exceptions into RuntimeException, and reduce
 * the returned ServiceResult to its list of soft-error warnings. Server lookups turn a missing
 * match into an exception or a null result. Policy-set assignment goes through a one-element GUIDs
 * batch and checks its single result item.
 */
package branobex.connector.goodMobile;

import gmcclientapp.ws.Application;
import gmcclientapp.ws.BulkServiceResult;
import gmcclientapp.ws.BulkServiceResultItem;
import gmcclientapp.ws.ConsoleEntity;
import gmcclientapp.ws.EMFDbAccessException;
import gmcclientapp.ws.EMFException;
import gmcclientapp.ws.EnableHandheld;
import gmcclientapp.ws.ExportHandheldItem;
import gmcclientapp.ws.GUIDs;
import gmcclientapp.ws.Handheld;
import gmcclientapp.ws.HandheldAttribute;
import gmcclientapp.ws.HandheldException;
import gmcclientapp.ws.PolicySet;
import gmcclientapp.ws.PolicySetNotFoundException;
import gmcclientapp.ws.PublicService;
import gmcclientapp.ws.Role;
import gmcclientapp.ws.Server;
import gmcclientapp.ws.ServerList;
import gmcclientapp.ws.ServiceResult;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodClient {
    /**
     * Set once by the constructor and reused by every call, so all requests go through the same
     * port.
     */
    private final PublicService port;

    /**
     * The username and password are used only to build the port and are not kept in fields.
     */
    public GoodClient(URL wsdlLocation, String username, String password) {
        port = GMCWS.getPort(wsdlLocation, username, password);
    }

    
    public ServerList getAllServers() {
        return port.getAllServers();
    }

    
    /**
     * Ordering is fixed to ascending email, so callers can vary only the offset and the page size.
     */
    public List<Handheld> getAPageOfHandhelds(int startIndex, int pageSize) {
        // Sort by email
        Boolean sortAscending = true;

        return port.listAllHandhelds(startIndex, pageSize, HandheldAttribute.EMAIL, sortAscending); 
    }

    
    /**
     * EMFException is wrapped unchecked, and the service's item is returned as-is.
     */
    public ExportHandheldItem exportHandheld(String handheldGuid) {
        ExportHandheldItem handheld = null;

        try {
            handheld = port.exportHandheld(handheldGuid);
        } catch(EMFException ex) {
            throw new RuntimeException(ex);
        }

        return handheld;
    }

    
    /**
     * Catches any Exception, runtime ones included, and wraps it again. Only the application names
     * are returned, in the service's order, with duplicates kept.
     */
    public List<String> getAppsForHandheld(String handheldGUID) throws RuntimeException {
        List<Application> apps = null;
        try {
            apps = port.getAppsForHandheld(handheldGUID);
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }

        List<String> appNames = new ArrayList<>();
        for (Application app : apps) {
            appNames.add(app.getName());
        }
         
        return appNames;
    }

    
    /**
     * Only the result's soft errors are returned, so a successful lock with no warnings gives
     * whatever empty list the service sends.
     */
    public List<String> lockHandheld(String handheldGuid) throws RuntimeException {
        List<String> warnings;

        try {
            ServiceResult sr = port.lockHandheld(handheldGuid);
            warnings = sr.getSoftErrors();
        } catch (EMFException ex) {
            throw new RuntimeException(ex); 
        }

        return warnings;
    }

    
    /**
     * Unlike lock and disable, this hands back the whole ServiceResult and leaves reading its
     * contents to the caller.
     */
    public ServiceResult getHandheldTemporaryUnlockCode(String handheldGuid, String deviceId) throws RuntimeException {
        ServiceResult sr = null;

        try {
            sr = port.getHandheldTemporaryUnlockCode(handheldGuid, deviceId);
        } catch(EMFException ex) {
            throw new RuntimeException(ex);
        }

        return sr;
    }

    
    public List<String> disableHandheld(String handheldGuid) throws RuntimeException {
        List<String> warnings;
        
        try {
            ServiceResult sr = port.disableHandheld(handheldGuid);
            warnings = sr.getSoftErrors();
        } catch(EMFException ex) {
            throw new RuntimeException(ex);
        }

        return warnings;
    }

    
    /**
     * A null and an empty guid are both treated as not found and raise the same message naming the
     * server.
     */
    public String getServerGuidByName(String serverName) {
        String guid = port.getServerGuidByName(serverName);
        String err = "Unable to find GMM server "+serverName;
        if (guid == null) {
            throw new RuntimeException(err);
        } else if (guid.isEmpty()) {
        	throw new RuntimeException(err);
        }
        return guid;
    }

    
    /**
     * Looks only at servers of product type "GMM". With a name, it returns the guid of the first
     * server whose hostname equals it exactly, or null if none matches. Without a name, it returns
     * the only server's guid. For example, two servers and a null name throw "Multiple GMM servers
     * exist".
     */
    public String pickAGMMServer(String serverName) {
        ServerList gmmServers = port.getServersByProductType("GMM");
        List<Server> servers = gmmServers.getItems();

        // An empty list throws before any name matching, so a null return always means servers
        // exist but none has that hostname.
        if (servers.isEmpty())
            throw new RuntimeException("Unable to find any GMM servers");

        String selectedGuid;
        if (null != serverName) {
            for (Server gmm : servers) {
                if (gmm.getHostname().equals(serverName))
                    return gmm.getGuid();
            }
            selectedGuid = null;
        } else if (1 == servers.size()) {
            Server server = servers.get(0);
            selectedGuid = server.getGuid();
        } else
            throw new RuntimeException("Multiple GMM servers exist");
        
        return selectedGuid;
    }

    
    /**
     * Reads the keys "GMM Server", "DN" and "Policy Set" from attrs. An absent key puts null into
     * the request, including as an element of the server GUID list. Returns the guid the service
     * assigns to the enabled handheld.
     */
    public String enableHandheld(Map<String, String> attrs) throws RuntimeException {
        EnableHandheld params = new EnableHandheld();

        params.getServerGUIDs().add(attrs.get("GMM Server"));
        params.setUserDN(attrs.get("DN"));
        params.setPolicySetGUID(attrs.get("Policy Set"));

        String handheldGuid = null;
        try {
            handheldGuid = port.enableHandheld(params);
        } catch (EMFException ex) {
            throw new RuntimeException(ex);
        }

        return handheldGuid;
    }

    
    public List<PolicySet> listPolicySets() {
        return port.listPolicySets();
    }

    
    /**
     * Only EMFDbAccessException is caught here and wrapped unchecked.
     */
    public List<Role> listRoles() throws RuntimeException {
        List<Role> roles; 
        try {
            roles = port.listRoles();
        } catch (EMFDbAccessException e) {
            throw new RuntimeException(e); 
        }
        return roles;
    }

    
    public List<ConsoleEntity> listRoleMembers(String roleGuid) throws RuntimeException {
        List<ConsoleEntity> members;
        try {
            members = port.listRoleMembers(roleGuid);
        } catch (EMFDbAccessException e) {
            throw new RuntimeException(e); 
        } catch (EMFException e) {
            throw new RuntimeException(e); 
        }
        return members;
    }

    
    // Role assignment is not supported; always returns null.
    public List<ConsoleEntity> assignRole(String roleGuid, List<String> nativeGuid) {
        return null;
    }

    
    /**
     * Revokes the role from all listed console entities in one call, and both exception types are
     * wrapped the same way.
     */
    public void revokeRoles(String roleGuid, List<String> consoleEntityGuid) throws RuntimeException {
        try {
            port.revokeRole(roleGuid, consoleEntityGuid);
        } catch (EMFDbAccessException e) {
            throw new RuntimeException(e); 
        } catch (EMFException e) {
            throw new RuntimeException(e); 
        }
    }

    
    /**
     * Sends a batch holding just this handheld, so only the first result item is read. A non-empty
     * hard error throws with both guids in the message; otherwise the item's soft errors are
     * returned as warnings.
     */
    public List<String> setHandheldsPolicySets(String handheldGUID, String policySetGUID) throws RuntimeException {
        BulkServiceResult bsr = null;
        GUIDs guids = guidToGuids(handheldGUID);
        
        try {
            bsr = port.setHandheldsPolicySet(guids, policySetGUID);
        } catch(PolicySetNotFoundException ex) {
            throw new RuntimeException(ex);
        }

        BulkServiceResultItem bsri = bsr.getItems().get(0);
        if(!bsri.getHardError().isEmpty()) {
            throw new RuntimeException("Unable to set Policy Set '"+policySetGUID+"' for '"+handheldGUID+"': "+bsri.getHardError());
        }

        List<String> warnings = bsri.getSoftErrors();
        return warnings;
    }

    
    /**
     * Both EMFException and HandheldException become RuntimeException. On success, only the
     * soft-error warnings are returned.
     */
    public List<String> wipeHandheld(String handheldGuid, Boolean justAppData) {
        List<String> warnings;
        try {
            ServiceResult sr = port.wipeHandheld(handheldGuid, justAppData);
            warnings = sr.getSoftErrors();
        } catch (EMFException ex) {
            throw new RuntimeException(ex);
        } catch (HandheldException ex) {
            throw new RuntimeException(ex);
        }

        return warnings;
    }

    /**
     * Builds the GUIDs list type that the bulk port call expects, holding exactly one entry.
     */
    private GUIDs guidToGuids(String guid) {
        GUIDs params = new GUIDs();
        params.getItems().add(guid);
        return params;    
    }
}
