/*
 * Stand-in for the host's branobex.integration.RestClient: the REST client the host's integrations
 * use. The project holds the same client as connector.common.http.client.RestClient (url,
 * username and password settings, get/post/delete on resources, JSON bodies, and
 * ConnectionProblemException for an unexpected status), so this one is that client.
 */
package branobex.integration;

import java.util.Map;

public class RestClient extends connector.common.http.client.RestClient {

    public RestClient() {
    }

    @SuppressWarnings("rawtypes")
    public RestClient(Map args) throws Exception {
        super(args);
    }
}
