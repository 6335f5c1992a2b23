package branobex.connector.goodMobile;

import gmcclientapp.ws.BindingProvider;
import gmcclientapp.ws.PublicService;
import gmcclientapp.ws.PublicService_Service;

import java.net.URL;
import java.util.Map;

/**
 * Creates the Good Mobile Control web service port for a WSDL location, carrying the console
 * credentials on every call.
 */
public class GMCWS {

    public static PublicService getPort(URL wsdlLocation, String username, String password) {
        PublicService port = new PublicService_Service(wsdlLocation).getPublicServicePort();
        // Set on this port's request context, so the credentials go with every call through this
        // port.
        Map<String, Object> context = ((BindingProvider) port).getRequestContext();
        context.put(BindingProvider.USERNAME_PROPERTY, username);
        context.put(BindingProvider.PASSWORD_PROPERTY, password);
        return port;
    }
}
