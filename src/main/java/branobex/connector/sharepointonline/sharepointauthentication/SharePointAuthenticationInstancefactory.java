/*
 * Picks the authentication implementation. A non-empty class name is loaded and created through
 * its no-argument constructor, and otherwise the client-secret authorizer is used.
 */
package branobex.connector.sharepointonline.sharepointauthentication;

import connector.common.Util;

public class SharePointAuthenticationInstancefactory {

    public static SharePointOnlineAuthentication getAuthenticationInstance(String className) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        SharePointOnlineAuthentication authentication;
        if (Util.isNotNullOrEmpty(className)) {
            // The named class must be loadable, instantiable and implement the interface, or this
            // throws.
            authentication = (SharePointOnlineAuthentication) Class.forName(className).newInstance();
        } else {
            authentication = new SPOClientSecretAuthorizer();
        }
        return authentication;
    }
}
