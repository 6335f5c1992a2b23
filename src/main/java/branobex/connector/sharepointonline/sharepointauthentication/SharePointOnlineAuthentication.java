/*
 * Defines the contract for producing an access token from connector attributes, and the token form
 * parameter names used by implementations.
 */
package branobex.connector.sharepointonline.sharepointauthentication;

import branobex.connector.ConnectorException;
import branobex.object.Attributes;

public interface SharePointOnlineAuthentication {

    String TEXT_GRANT_TYPE = "grant_type";
    String TEXT_CLIENT_ID = "client_id";
    String TEXT_RESOURCE = "resource";
    String TEXT_CLIENT_SECRET = "client_secret";

    public String getAccessToken(Attributes xmlAtt) throws ConnectorException;

}
