/*
 * Runs RuleFileConnector's test, iterate and get jobs through Start.run; record parsing is
 * delegated to a script rule named in the application. It then checks the connector's own guards:
 * a rule that returns something other than a map, and a missing parseRule attribute.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.host.HostServices;
import branobex.host.Start;
import branobex.object.Application;

/** RuleFileConnector's jobs through the command-line host, then the parse rule's checks. */
class RuleFileConnectorTest {

    private static final String APP = "examples/files-rulefile.json";

    @Test
    void testConfigurationParsesARecord() throws Exception {
        assertTrue(Start.run(APP, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesTheRecordsTheRuleReturns() throws Exception {
        String out = Start.run(APP, "iterate", "account");
        assertTrue(out.contains("3 objects"), out);
        // the rule keeps its count in the iterator's state from one record to the next
        assertTrue(out.contains("account asmith {department=Sales, groups=[staff, sales], id=asmith, name=Arthur Smith, position=2}"), out);
    }

    @Test
    void getsOneRecord() throws Exception {
        assertTrue(Start.run(APP, "get", "account", "bwhite").contains("name=Beth White, position=3}"));
    }

    @Test
    void aRuleThatReturnsNoMapStopsTheIteration() throws Exception {
        Application app = Start.application(Start.readJson(APP));
        RuleFileConnector c = new RuleFileConnector(app);
        // HostServices maps the rule name Parse HR Block to a script file, so this swaps the
        // configured rule for one whose result is not a map.
        c.setConnectorServices(new HostServices(Map.of("Parse HR Block", "src/test/resources/rules/not-a-map.bsh")));
        // The error comes from hasNext, not from iterateObjects, and arrives wrapped in a
        // RuntimeException with the connector's message on its cause.
        RuntimeException e = assertThrows(RuntimeException.class, () -> c.iterateObjects("account", null, null).hasNext());
        assertTrue(e.getCause().getMessage().contains("Parsing rule must return a MAP"), e.toString());
    }

    @Test
    void theParseRuleIsRequired() throws Exception {
        Application app = Start.application(Start.readJson(APP));
        // With parseRule removed from the attribute map, iterateObjects itself refuses with
        // InvalidConfigurationException before any record is read.
        app.getAttributes().remove("parseRule");
        assertThrows(InvalidConfigurationException.class, () -> new RuleFileConnector(app).iterateObjects("account", null, null));
    }
}
