/*
 * Drives the web services connector through Start.run with JSON configuration files. Each run gets
 * the file path and a list of jobs separated by "," arguments, and each test checks the printed
 * output or the thrown exception. Variants are made by copyWith, which copies a configuration to a
 * temporary file with one piece of text replaced. That lets a test change a password, a paging
 * step, a content type or a port without touching the shared examples. The XML test also starts
 * its own HttpServer on a free loopback port and points a copied configuration at it.
 */
package branobex.connector.webservices;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.host.Start;

/** The web services connector's jobs through the command-line host, against the stand-in REST service. */
public class WebServicesConnectorTest {

    /**
     * Relative paths, resolved against the working directory by both Start.run and copyWith, so
     * the tests run from the project root where the examples folder is.
     */
    private static final String BASIC = "examples/websvc-rest-basic.json";
    private static final String OAUTH2 = "examples/websvc-rest-oauth2.json";

    @Test
    void testConnectionRunsTheTestEndpoint() throws Exception {
        assertTrue(Start.run(BASIC, "test").contains("Test configuration succeeded"));
    }

    @Test
    void aggregationFollowsThePagingStepsToTheLastPage() throws Exception {
        // two records a page: the third page is reached only through the paging steps
        String out = Start.run(BASIC, "iterate", "account");
        // The checks match only the start of each record's attribute list, so attributes printed
        // after the matched ones do not affect them.
        assertTrue(out.contains("account u1 {active=true, displayName=Alice Adams"), out);
        assertTrue(out.contains("account u5 {active=true, displayName=Erin Evans, email=erin@example.com, groups=[g2]"), out);
        // The count is the total over all pages: five records at two a page span three pages, so a
        // stop after the first or second page gives a smaller number.
        assertTrue(out.contains("5 objects"), out);
    }

    @Test
    void aPagingStepRemovingFromAnEmptyBodyLeavesItUnchanged() throws Exception {
        // A REMOVE step is inserted ahead of the existing TERMINATE_IF step; the escaped \n
        // becomes a line break between steps once the JSON is parsed, and the listing must still
        // reach all five records.
        Path app = copyWith(BASIC, "\"paginationSteps\": \"TERMINATE_IF", "\"paginationSteps\": \"REMOVE $request.page$\\nTERMINATE_IF");
        assertTrue(Start.run(app.toString(), "iterate", "account").contains("5 objects"));
    }

    @Test
    void aSecondAggregationStartsFromTheFirstPage() throws Exception {
        String out = Start.run(BASIC, "iterate", "account", ",", "iterate", "account");
        // split with limit -1 keeps trailing empty pieces, so two occurrences of "5 objects" give
        // exactly three pieces; a second listing that resumed past page one would print a smaller
        // count and fail this.
        assertTrue(out.split("5 objects", -1).length == 3, out);
    }

    @Test
    void getReadsOneAccountAndAnUnknownOneIsNotFound() throws Exception {
        assertTrue(Start.run(BASIC, "get", "account", "u2").contains("account u2 {active=true, displayName=Bob Brown"));
        assertThrows(ObjectNotFoundException.class, () -> Start.run(BASIC, "get", "account", "nobody"));
    }

    @Test
    void createUpdateAndDeleteAreAppliedByTheService() throws Exception {
        // One run chains create, modify, get and delete on u8, so each job sees what the job
        // before it left on the service.
        String out = Start.run(BASIC, "create", "account", "u8", "userName=hal", "displayName=Hal Hope",
                "email=hal@example.com", ",", "modify", "account", "u8", "email=hal@new.example.com", ",",
                "get", "account", "u8", ",", "delete", "account", "u8");
        // the update sends only the email: the placeholders without a value are left out of the body
        assertTrue(out.contains("account u8 {active=true, displayName=Hal Hope, email=hal@new.example.com, id=u8, userName=hal}"), out);
        // No job in the chain may report a failed result, including the delete at the end.
        assertFalse(out.contains("status=failed"), out);
        // A separate run after the chain must not find u8, which proves the delete took effect and
        // leaves the service without u8 for other tests.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(BASIC, "get", "account", "u8"));
    }

    @Test
    void oauth2LoginGetsATokenAndUsesIt() throws Exception {
        // The listing and the read succeed only if their requests carry the token obtained at
        // login, so one run exercises both getting and reusing it.
        String out = Start.run(OAUTH2, "test", ",", "iterate", "account", ",", "get", "account", "u3");
        assertTrue(out.contains("Test configuration succeeded") && out.contains("5 objects"), out);
        assertTrue(out.contains("account u3 {active=true, displayName=Carol Clark"), out);
    }

    @Test
    void oauth2LoginWithAWrongSecretFails() throws Exception {
        // The text to replace must match the file exactly, spacing included, or copyWith's own
        // assertion fails before the connector runs.
        Path app = copyWith(OAUTH2, "\"client_secret\": \"ws-secret\"", "\"client_secret\": \"wrong\"");
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app.toString(), "test"));
        // invalid_client is the OAuth2 error code for a rejected client, and it must reach the
        // exception message.
        assertTrue(e.getMessage().contains("invalid_client"), e.getMessage());
    }

    @Test
    void basicLoginWithAWrongPasswordIsRefused() throws Exception {
        Path app = copyWith(BASIC, "\"password\": \"secret\"", "\"password\": \"wrong\"");
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app.toString(), "test"));
        // The HTTP status code and reason phrase appear in the message in the form "401 :
        // Unauthorized".
        assertTrue(e.getMessage().contains("401 : Unauthorized"), e.getMessage());
    }

    @Test
    void anXmlResponseDoesNotReadTheFileOfAnExternalEntity() throws Exception {
        // The temporary file holds known text that must never appear in the output; deleteOnExit
        // removes it when the JVM ends.
        Path secret = Files.createTempFile("websvc", ".txt");
        secret.toFile().deleteOnExit();
        Files.write(secret, "local-file-text".getBytes(StandardCharsets.UTF_8));
        // The DOCTYPE declares an external entity pointing at the temporary file by file URI and
        // uses it as displayName, so a parser that resolved external entities would copy the
        // file's text into the record.
        byte[] xml = ("<!DOCTYPE user [<!ENTITY e SYSTEM \"" + secret.toUri() + "\">]>"
                + "<user><id>u2</id><displayName>&e;</displayName></user>").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request path gets the same XML body with status 200 and its exact length, and
        // close ends the exchange.
        server.createContext("/", ex -> { ex.sendResponseHeaders(200, xml.length); ex.getResponseBody().write(xml); ex.close(); });
        server.start();
        try {
            // Three chained copies switch the content type to XML, set the root path to the user
            // element and move the port to this server's; each copy reads the previous one, and
            // each asserts its text is present.
            Path app = copyWith(BASIC, "application/json", "application/xml");
            app = copyWith(app.toString(), "\"rootPath\": \"$\"", "\"rootPath\": \"/user\"");
            app = copyWith(app.toString(), ":18345\"", ":" + server.getAddress().getPort() + "\"");
            String out = Start.run(app.toString(), "get", "account", "u2");
            assertTrue(out.contains("account u2 {") && !out.contains("local-file-text"), out);
        } finally {
            // stop(0) shuts the server down at once and runs even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Reads the file as UTF-8 and asserts the text to replace is present, so a changed example
     * fails loudly. Without that check a test would silently run the unchanged configuration.
     * String.replace then swaps every occurrence, not just the first, and the result is written to
     * a temporary file deleted on JVM exit.
     */
    public static Path copyWith(String file, String from, String to) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        assertTrue(json.contains(from), from);
        Path copy = Files.createTempFile("websvc", ".json");
        copy.toFile().deleteOnExit();
        Files.write(copy, json.replace(from, to).getBytes(StandardCharsets.UTF_8));
        return copy;
    }
}
