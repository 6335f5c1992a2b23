/*
 * Drives the gateway REST client through Start.run, where "," separates the steps of one
 * invocation, and checks the printed text. It covers a read of every account, a read of one
 * account and a post followed by a read of the same id. It then configures a client by hand
 * against a local URL, after one Start.run, and posts to it directly. Last, it checks that a
 * gateway error surfaces as ObjectNotFoundException.
 */
package branobex.connector.cib;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.connector.ObjectNotFoundException;
import branobex.host.Start;

/** The gateway REST client's get and post through the command-line host, against the stand-in gateway. */
class CIBRestClientTest {

    private static final String GATEWAY = "examples/websvc-cib-gateway.json";

    @Test
    void getReadsAllOrOneAccount() throws Exception {
        String out = Start.run(GATEWAY, "get", "accounts", ",", "get", "accounts", "c2");
        // Without an id the get lists all accounts, so c1 and c2 must both appear. Each assertion
        // passes the whole output as its message, so a failure shows what was printed.
        assertTrue(out.contains("\"id\":\"c1\"") && out.contains("\"id\":\"c2\""), out);
        // The echoed command followed directly by "{" shows that the single-id get printed one
        // JSON object.
        assertTrue(out.contains("> get accounts c2\n{") && out.contains("\"name\":\"Cleo\""), out);
    }

    @Test
    void postSendsThePayloadForTheIdentity() throws Exception {
        String out = Start.run(GATEWAY, "post", "accounts", "c5", "name=Cody", ",", "get", "accounts", "c5");
        // The posted name must come back from the following get of c5 in exactly this compact JSON
        // form.
        assertTrue(out.contains("> get accounts c5\n{\"id\":\"c5\",\"name\":\"Cody\"}"), out);
    }

    @Test
    void aPostAnsweredWithCreatedIsASuccess() throws Exception {
        // This run's output is not checked; it only has to happen before the direct client call
        // below.
        Start.run(GATEWAY, "get", "accounts");
        CIBRestClient client = new CIBRestClient();
        client.configure(Map.of("url", "http://127.0.0.1:18345/api/users", "username", "admin", "password", "secret"));
        // The second argument is null. Success is judged only by the returned object's text
        // carrying the posted userName.
        Object created = client.post(Map.of("id", "r201", "userName", "quinn"), null);
        assertTrue(String.valueOf(created).contains("userName=quinn"), String.valueOf(created));
    }

    @Test
    void aGatewayFailureIsRebuiltAsItsException() {
        ObjectNotFoundException e = assertThrows(ObjectNotFoundException.class,
                () -> Start.run(GATEWAY, "get", "accounts", "c404"));
        assertTrue(e.getMessage().contains("Account c404 not found"), e.getMessage());
        // The top stack frame must name WebSvcServer.gateway, so the exception is expected to
        // carry the trace reported by the gateway side.
        assertTrue(e.getStackTrace()[0].toString().contains("WebSvcServer.gateway"), e.getStackTrace()[0].toString());
    }
}
