/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

import java.util.Map;

/** Request context of a port, where the caller puts its credentials (as with JAX-WS ports). */
public interface BindingProvider {

    String USERNAME_PROPERTY = "javax.xml.ws.security.auth.username";
    String PASSWORD_PROPERTY = "javax.xml.ws.security.auth.password";

    Map<String, Object> getRequestContext();
}
