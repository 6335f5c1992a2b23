/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

import java.util.ArrayList;
import java.util.List;

/** Parameters of PublicService.enableHandheld. */
public class EnableHandheld {
    private List<String> serverGUIDs = new ArrayList<>();
    private String userDN;
    private String policySetGUID;

    public List<String> getServerGUIDs() {
        return serverGUIDs;
    }

    public void setUserDN(String userDN) {
        this.userDN = userDN;
    }

    public void setPolicySetGUID(String policySetGUID) {
        this.policySetGUID = policySetGUID;
    }
}
