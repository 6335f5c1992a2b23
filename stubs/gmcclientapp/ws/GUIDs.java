/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

import java.util.ArrayList;
import java.util.List;

public class GUIDs {
    private List<String> items = new ArrayList<>();

    public List<String> getItems() {
        return items;
    }
}
