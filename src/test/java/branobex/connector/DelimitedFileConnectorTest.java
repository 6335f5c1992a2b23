/*
 * Checks DelimitedFileConnector first through the command-line host on the example configurations,
 * then by building the connector directly from examples/delimited-file.json with chosen
 * application attributes overridden. The direct cases cover lookups, the memory cache, delimiter
 * validation, filtering, partitioning, rules run through HostServices and schema discovery. Most
 * expectations count or read the four accounts of the example file, so they change with that data.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.HostServices;
import branobex.host.Start;
import branobex.object.Application;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;

/** DelimitedFileConnector's jobs through the command-line host, then the parsing rules. */
class DelimitedFileConnectorTest {

    private static final String CSV = "examples/delimited-file.json";

    @Test
    void testConfigurationReadsTheFile() throws Exception {
        // The test command alone must succeed, which requires the configured file to be readable.
        assertTrue(Start.run(CSV, "test").contains("Test configuration succeeded"));
    }

    @Test
    void iteratesAccountsByDelimiter() throws Exception {
        String out = Start.run(CSV, "iterate", "account");
        assertTrue(out.contains("4 objects"), out);
        // quoted field with the delimiter in it, and a multi-valued column split into a list
        assertTrue(out.contains("name=Diaz, Carla"), out);
        // The groups column is split into a list while the quoted name keeps its comma.
        assertTrue(out.contains("account jdoe {department=Sales, email=jdoe@example.com, groups=[sales, staff]"), out);
    }

    @Test
    void iteratesAccountsByRegularExpression() throws Exception {
        // The same accounts can be parsed by a regular expression instead of a delimiter; this
        // configuration yields three.
        String out = Start.run("examples/delimited-regex.json", "iterate", "account");
        assertTrue(out.contains("3 objects"), out);
        assertTrue(out.contains("account asmith {department=Engineering, id=asmith, name=Alice Smith}"), out);
    }

    @Test
    void mergesRowsSharingTheIndexColumn() throws Exception {
        String out = Start.run("examples/delimited-merge.json", "iterate", "account");
        assertTrue(out.contains("3 objects"), out);
        // Rows with the same index column merge into one account whose multi-valued groups collect
        // every row's values.
        assertTrue(out.contains("account jdoe {groups=[sales, staff], id=jdoe, name=John Doe}"), out);
    }

    @Test
    void iteratesGroupsFromTheirOwnFile() throws Exception {
        String out = Start.run(CSV, "iterate", "group");
        // Groups come from their own file, separate from the accounts.
        assertTrue(out.contains("3 objects") && out.contains("group eng {description=Engineering"), out);
    }

    @Test
    void getsOneAccount() throws Exception {
        assertTrue(Start.run(CSV, "get", "account", "bwong").contains("account bwong {department=Engineering"));
    }

    @Test
    void missingFileGivesTheConnectorsError() {
        ConnectorException e = assertThrows(ConnectorException.class,
            () -> Start.run("examples/delimited-missing.json", "iterate", "account"));
        // A missing file surfaces as a ConnectorException whose message starts with the
        // connector's own message key.
        assertTrue(e.getMessage().startsWith("err_msg_delimited_filestream_error"), e.getMessage());
    }

    /**
     * Reads the example JSON, overrides the given attributes and builds a connector without
     * services; a null value in changes replaces the configured one with null.
     */
    private static DelimitedFileConnector connector(Map<String, Object> changes) throws Exception {
        Map<String, Object> app = Start.readJson(CSV);
        Application application = Start.application(app);
        application.getAttributes().putAll(changes);
        return new DelimitedFileConnector(application);
    }

    @Test
    void unknownIdentityIsNotFound() throws Exception {
        DelimitedFileConnector c = connector(new HashMap<String, Object>());
        // An identity absent from the file throws ObjectNotFoundException rather than returning
        // null.
        assertThrows(ObjectNotFoundException.class, () -> c.getObject("account", "nobody", null));
    }

    @Test
    void memoryCacheServesLookups() throws Exception {
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("useMemoryCache", true);
        DelimitedFileConnector c = connector(changes);
        // With useMemoryCache on, lookups are served from the cached records.
        assertEquals("Alice Smith", c.getObject("account", "asmith", null).getAttribute("name"));
        Map<String, Object> clear = new HashMap<String, Object>();
        clear.put("clearCache", "true");
        // The clearCache option on a get still returns the requested account.
        assertEquals("cdiaz", c.getObject("account", "cdiaz", clear).getIdentity());
        // Clears the static data cache so later cases read the file afresh.
        DelimitedFileConnector.clearDataCache();
    }

    @Test
    void delimitedParseTypeWithoutDelimiterFails() throws Exception {
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("parseType", "delimited");
        // A delimited parse type with a null delimiter fails once iteration starts, not when the
        // connector is built.
        changes.put("delimiter", null);
        DelimitedFileConnector c = connector(changes);
        assertThrows(ConnectorException.class, () -> c.iterateObjects("account", null, null));
    }

    @Test
    void multiCharacterDelimiterIsRejected() throws Exception {
        Map<String, Object> changes = new HashMap<String, Object>();
        // A delimiter of more than one character fails the same way.
        changes.put("delimiter", "||");
        DelimitedFileConnector c = connector(changes);
        assertThrows(ConnectorException.class, () -> c.iterateObjects("account", null, null));
    }

    @Test
    void unicodeEscapedDelimiterIsReadAsHex() throws Exception {
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("delimiter", "\\u002C");
        DelimitedFileConnector c = connector(changes);
        assertEquals("Alice Smith", c.getObject("account", "asmith", null).getAttribute("name"));
    }

    @Test
    void filterStringDropsMatchingRecords() throws Exception {
        Map<String, Object> changes = new HashMap<String, Object>();
        // The filter drops every Engineering record; the loop checks each survivor and counts
        // them, leaving two of the four.
        changes.put("filterString", "department == \"Engineering\"");
        DelimitedFileConnector c = connector(changes);
        CloseableIterator<ResourceObject> it = c.iterateObjects("account", null, null);
        int count = 0;
        while (it.hasNext()) {
            assertTrue(!"Engineering".equals(it.next().getAttribute("department")));
            count++;
        }
        it.close();
        assertEquals(2, count);
    }

    @Test
    void partitionsCoverEveryObjectOnce() throws Exception {
        DelimitedFileConnector c = connector(new HashMap<String, Object>());
        // Asks for three partitions and reads each one; the four accounts must be covered with
        // none missed or counted twice.
        List<branobex.object.Partition> parts = c.getIteratorPartitions("account", 3, null, null);
        assertEquals(3, parts.size());
        int total = 0;
        for (branobex.object.Partition p : parts) {
            CloseableIterator<ResourceObject> it = c.iterateObjects(p);
            while (it.hasNext()) {
                it.next();
                total++;
            }
            it.close();
        }
        assertEquals(4, total);
    }

    @Test
    void aFileWithNoRecordsHasNoPartitions(@TempDir Path dir) throws Exception {
        Path empty = dir.resolve("empty.csv");
        // Only the header line is written, so the file has no records; null and an empty list both
        // count as no partitions.
        Files.writeString(empty, "id,name,email,department,groups\n");
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("file", empty.toString());
        DelimitedFileConnector c = connector(changes);
        List<branobex.object.Partition> parts = c.getIteratorPartitions("account", 3, null, null);
        assertTrue(parts == null || parts.isEmpty());
    }

    @Test
    void buildMapRuleShapesEachRecord() throws Exception {
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("buildMapRule", "Upper name");
        DelimitedFileConnector c = connector(changes);
        // The rule name maps to a BeanShell file through HostServices, and the rule upper-cases
        // each record's name as it is built.
        c.setConnectorServices(new HostServices(Map.of("Upper name", "examples/rules/upper-name.bsh")));
        assertEquals("ALICE SMITH", c.getObject("account", "asmith", null).getAttribute("name"));
    }

    @Test
    void discoversSchemaFromTheHeader() throws Exception {
        DelimitedFileConnector c = connector(new HashMap<String, Object>());
        // The schema lists the header's columns in the file's order.
        assertEquals(List.of("id", "name", "email", "department", "groups"),
                     c.discoverSchema("account", null).getAttributeNames());
    }

    @Test
    void preIterateRuleRunsForEachAggregationAndRead(@TempDir Path dir) throws Exception {
        // The rule reads the example file itself and returns only its lines without Engineering,
        // as an input stream.
        Path rule = Files.writeString(dir.resolve("drop.bsh"), "import java.io.*;\n"
            + "r = new BufferedReader(new FileReader(\"examples/data/users.csv\")); s = \"\";\n"
            + "while ((l = r.readLine()) != null) if (!l.contains(\"Engineering\")) s += l + \"\\n\";\n"
            + "r.close(); return new ByteArrayInputStream(s.getBytes());");
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("preIterateRule", "Drop engineering");
        HostServices services = new HostServices(Map.of("Drop engineering", rule.toString()));
        DelimitedFileConnector first = connector(changes), second = connector(changes);
        first.setConnectorServices(services);
        second.setConnectorServices(services);
        // Iterating twice with the same connector and once with a second one sharing the services
        // must each give two accounts, so the rule runs on every aggregation.
        for (DelimitedFileConnector c : List.of(first, first, second)) {
            CloseableIterator<ResourceObject> it = c.iterateObjects("account", null, null);
            int count = 0;
            for (; it.hasNext(); it.next()) count++;
            it.close();
            assertEquals(2, count);
        }
        // A get also reads through the rule, so an Engineering account is not found.
        assertThrows(ObjectNotFoundException.class, () -> second.getObject("account", "bwong", null));
        for (int round = 0; round < 2; round++) {
            List<String> ids = new ArrayList<String>();
            // Two rounds of partitioned reads must return the same identities in file order.
            for (branobex.object.Partition p : first.getIteratorPartitions("account", 2, null, null)) {
                CloseableIterator<ResourceObject> it = first.iterateObjects(p);
                while (it.hasNext()) ids.add(it.next().getIdentity());
                it.close();
            }
            assertEquals(List.of("jdoe", "cdiaz"), ids);
        }
        // With file set to null the rule alone supplies the stream, and testConfiguration must
        // pass when it is run twice in a row.
        changes.put("file", null);  // the rule alone supplies the stream
        DelimitedFileConnector ruleOnly = connector(changes);
        ruleOnly.setConnectorServices(services);
        ruleOnly.testConfiguration();
        ruleOnly.testConfiguration();
    }
}
