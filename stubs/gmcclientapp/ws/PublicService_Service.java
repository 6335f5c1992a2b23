/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

import java.net.URL;

/** The GMC public service, located by its WSDL URL. */
public class PublicService_Service {

    private final URL wsdlLocation;

    /**
     * The WSDL is never read here, unlike JAX-WS.
     */
    public PublicService_Service(URL wsdlLocation) {
        this.wsdlLocation = wsdlLocation;
    }

    public PublicService getPublicServicePort() {
        return new PublicServicePort(wsdlLocation);
    }
}
