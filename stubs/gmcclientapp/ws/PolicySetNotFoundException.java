/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

public class PolicySetNotFoundException extends Exception {
    private static final long serialVersionUID = 1L;

    public PolicySetNotFoundException(String message) {
        super(message);
    }
}
