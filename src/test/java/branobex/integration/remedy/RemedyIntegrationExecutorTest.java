/*
 * Runs a connection test and a plan through Start.run and takes the incident number from the
 * queued result. A second run then reads the status of that incident and of a fixed one.
 */
package branobex.integration.remedy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/** Tickets sent to the Remedy stand-in by the integration executor, through the start. */
class RemedyIntegrationExecutorTest {

    private static final String APP = "examples/devices-remedy.json";

    @Test
    void aPlanOpensAnIncidentWhoseStatusIsThenRead() throws Exception {
        String out = Start.run(APP, "test", ",", "provision", "examples/data/devices-remedy-plan.json");
        // The ID is INC followed by twelve digits; group 1 captures it for the status steps.
        Matcher m = Pattern.compile("Result: RequestResult\\[status=queued, requestID=(INC\\d{12})\\]").matcher(out);
        assertTrue(out.contains("Ping: OK") && m.find(), out);
        String status = Start.run(APP, "status", m.group(1), ",", "status", "INC000000000100");
        // The new incident is still queued, while the fixed incident reports success.
        assertTrue(status.contains("status=queued, requestID=" + m.group(1)), status);
        assertTrue(status.contains("Result: RequestResult[status=success, requestID=INC000000000100]"), status);
    }
}
