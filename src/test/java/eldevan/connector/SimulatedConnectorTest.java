/*
 * Checks the simulated connector, whose outcomes come from its settings and from each request's
 * arguments rather than from any target. The first tests run examples/simulated.json through the
 * host; the later ones build the connector directly with configure and call iterate, provision or
 * close on it. A provisioning error fails the whole plan and leaves its requests without results.
 * A provisioning exception is thrown before any result is set. Each close moves the stored delta
 * watermark forward.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Plan;
import eldevan.Request;
import eldevan.Result;

/** SimulatedConnector's jobs through the command-line host, then its provisioning rules. */
class SimulatedConnectorTest {

    private static final String APP = "examples/simulated.json";

    @Test
    void testsIteratesAndReads() throws Exception {
        String out = Start.run(APP, "test", ",", "iterate", "account", ",", "get", "account", "u1");
        assertTrue(out.contains("Test connection succeeded"), out);
        assertTrue(out.contains("{id=u2, name=Udo Two, groups=[g1, g2]}") && out.contains("3 objects"), out);
        // The get of u1 is the last job and prints null.
        assertTrue(out.endsWith("> get account u1\nnull\n"), out);
    }

    @Test
    void provisionsAPlanThatCreatesUpdatesAndDeletes() throws Exception {
        // The plan file yields a plan-level result plus one printed result per request: u4 created
        // with its object, one queued with token t-42, and the u3 request failed.
        String out = Start.run(APP, "provision", "examples/data/simulated-plan.json");
        assertTrue(out.contains("Plan result: Result[Committed]"), out);
        assertTrue(out.contains("\"id\": \"u4\"") && out.contains("Result[Committed, object={id=u4, name=Ugo Four}]"), out);
        assertTrue(out.contains("Result[Queued, token=t-42]"), out);
        assertTrue(out.contains("\"id\": \"u3\", \"items\": null} Result[Failed]"), out);
    }

    @Test
    void eachRequestKeepsItsOwnResultObject(@TempDir Path dir) throws Exception {
        Path app = dir.resolve("simulated.json");
        Path plan = dir.resolve("plan.json");
        // The connector-wide resultStatus becomes null, so only each request's own arguments can
        // set a status; the replace needs the example's exact spacing.
        Files.writeString(app, Files.readString(Path.of(APP)).replace("\"resultStatus\": \"Committed\"", "\"resultStatus\": null"));
        Files.writeString(plan, "{\"requests\": ["
            + "{\"operation\": \"Modify\", \"objectType\": \"account\", \"id\": \"fay\", \"arguments\": {\"resultStatus\": \"Committed\"}},"
            + "{\"operation\": \"Create\", \"objectType\": \"account\", \"id\": \"ana\", \"arguments\": {\"resultObject\": {\"id\": \"ana\"}}}]}");
        String out = Start.run(app.toString(), "provision", plan.toString());
        // fay gets Committed from its own resultStatus and no object.
        assertTrue(out.contains("\"id\": \"fay\", \"items\": null} Result[Committed]\n"), out);
        // ana sets no status and prints Queued, carrying only its own resultObject.
        assertTrue(out.contains("\"id\": \"ana\", \"items\": null} Result[Queued, object={id=ana}]"), out);
    }

    private static SimulatedConnector connector(Map<String, Object> settings) {
        SimulatedConnector c = new SimulatedConnector();
        // The second argument of configure is null in every direct test here.
        c.configure(new ConnectorConfig("sim", settings), null);
        return c;
    }

    @Test
    void iterationErrorFailsIterate() {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("iterationError", "");
        // iterate is called with null and must throw once iterationError is set.
        assertThrows(ConnectorException.class, () -> connector(settings).iterate(null));
    }

    @Test
    void provisioningErrorFailsThePlanAndSkipsRequests() {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("provisioningError", "target down");
        Plan plan = new Plan();
        Request req = new Request(Request.Operation.Create, "account", "x");
        req.setArgument("resultStatus", "Committed");
        plan.add(req);
        // The plan result takes Failed with the error text as its first message.
        connector(settings).provision(plan);
        assertEquals(Result.Status.Failed, plan.getResult().getStatus());
        assertEquals("target down", plan.getResult().getMessages().get(0));
        // The request is skipped, so its result stays null even though it asks for Committed.
        assertEquals(null, req.getResult());
    }

    @Test
    void provisioningExceptionThrowsBeforeAnyResult() {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("provisioningException", "boom");
        Plan plan = new Plan();
        // A plan-level provisioningError argument does not lead to a result before the exception.
        plan.setArgument("provisioningError", "ignored");
        assertThrows(ConnectorException.class, () -> connector(settings).provision(plan));
        // The exception leaves the plan with no result at all.
        assertEquals(null, plan.getResult());
    }

    @Test
    void closeAdvancesTheDeltaWatermark() {
        Map<String, Object> settings = new HashMap<String, Object>();
        settings.put("simulateDeltaAggregation", true);
        SimulatedConnector c = connector(settings);
        // Two closes move the watermark to "2", kept as a string in the deltaAggregationState map
        // of the connector's config.
        c.close();
        c.close();
        assertEquals("2", ((Map<?, ?>) c.getConfig().getAttribute("deltaAggregationState")).get("watermark"));
    }
}
