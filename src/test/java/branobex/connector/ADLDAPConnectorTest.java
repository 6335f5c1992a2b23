/*
 * Runs the example Active Directory application through Start.run, which takes commands separated
 * by "," and returns their printed output, and checks the accounts, groups and memberships it
 * reports. The delta case builds ADLDAPConnector by hand: a full read stores dirSync cookies on
 * the application, the directory is then changed over a plain LDAP connection, and the next delta
 * read must return just those changes. Its finally block restores the entries so the other cases
 * find the same data.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import branobex.host.Start;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;

/** The Active Directory membership aggregation through the command-line host and the connector. */
class ADLDAPConnectorTest {

    private static final String APP = "examples/ldap-active-directory.json";

    @Test
    void aggregatesAccountsWithTheirGroupMemberships() throws Exception {
        // Runs test and then iterate account in one call, so both outputs share one string; each
        // assertion searches it with contains and prints it on failure.
        String out = Start.run(APP, "test", ",", "iterate", "account");
        assertTrue(out.contains("account cn=Alice Adams,ou=Users,dc=acme,dc=example {cn=Alice Adams, distinguishedName=cn=Alice Adams,ou=Users,dc=acme,dc=example, "
            + "memberOf=[cn=Finance,ou=Groups,dc=acme,dc=example, cn=Payroll,ou=Groups,dc=acme,dc=example, cn=VPN Users,ou=Groups,dc=acme,dc=example], "
            + "sAMAccountName=aadams, userAccountControl=512}"), out);
        // whole accounts, with their states, as get reads them
        assertTrue(out.contains("account cn=Ben Brown,ou=Users,dc=acme,dc=example {IIQDisabled=true, cn=Ben Brown"), out);
        // Dana is outside the search base, Finance (a member of Payroll) is no account
        assertTrue(out.contains("4 objects") && !out.contains("Dana Diaz") && !out.contains("account cn=Finance"), out);
    }

    @Test
    void iteratesGroupsAndGetsADisabledAccount() throws Exception {
        // Lists the groups and gets one disabled account in the same run; the get must carry the
        // same IIQDisabled flag the iteration shows.
        String out = Start.run(APP, "iterate", "group", ",", "get", "account", "cn=Ben Brown,ou=Users,dc=acme,dc=example");
        assertTrue(out.contains("group cn=Payroll,ou=Groups,dc=acme,dc=example {"), out);
        assertTrue(out.contains("{IIQDisabled=true, cn=Ben Brown"), out);
    }

    @Test
    void aDeltaAggregationReturnsTheChangesSinceTheSavedCookies() throws Exception {
        // The test command runs before the connector is built by hand from the same JSON.
        Start.run(APP, "test");
        ADLDAPConnector connector = new ADLDAPConnector(Start.application(Start.readJson(APP)));
        connector.setConnectorServices(new branobex.host.HostServices());
        connector.getApplication().setAttribute("numberOfPartitions", 3);
        // A null options map means a full read; it must return the four accounts and leave the
        // cookies under dirSyncCookies.
        assertEquals(4, read(connector, null).size());
        // The cookies are keyed by base DN, each a map whose "objects" entry counts what that base
        // returned; the unchecked cast relies on that shape.
        Map<String, Map<String, String>> cookies = (Map<String, Map<String, String>>) connector.getApplication().getAttributeValue("dirSyncCookies");
        // a cookie for the search base and one for the group base, in one domain
        assertEquals("4", cookies.get("ou=Users,dc=acme,dc=example").get("objects"));
        assertEquals("4", cookies.get("ou=Groups,dc=acme,dc=example").get("objects"));
        String carl = "cn=Carl Cruz,ou=Users,dc=acme,dc=example", ben = "cn=Ben Brown,ou=Users,dc=acme,dc=example";
        String alice = "cn=Alice Adams,ou=Users,dc=acme,dc=example", finance = "cn=Finance,ou=Groups,dc=acme,dc=example";
        try (LDAPConnection ldap = new LDAPConnection("127.0.0.1", 18162)) {
            // Moves one Finance membership from one account to another, then sets
            // userAccountControl to 514, which the delta must report as IIQDisabled=true.
            ldap.modify(finance, new Modification(ModificationType.ADD, "member", carl), new Modification(ModificationType.DELETE, "member", ben));
            ldap.modify(alice, new Modification(ModificationType.REPLACE, "userAccountControl", "514"));
            // The account whose attribute changed comes back whole; the added and the removed
            // member come back as incremental and remove objects holding only the changed
            // memberOf.
            List<String> delta = read(connector, Map.of("deltaAggregation", "true"));
            assertEquals(List.of("account " + alice + " {IIQDisabled=true, cn=Alice Adams, distinguishedName=" + alice
                + ", memberOf=[" + finance + ", cn=Payroll,ou=Groups,dc=acme,dc=example, cn=VPN Users,ou=Groups,dc=acme,dc=example], "
                + "sAMAccountName=aadams, userAccountControl=514}",
                "account " + carl + " (incremental) {memberOf=[" + finance + "]}",
                "account " + ben + " (remove) {memberOf=[" + finance + "]}"), delta);
            // The delta read moved the cookies on, so a second one with no directory changes
            // returns nothing.
            assertTrue(read(connector, Map.of("deltaAggregation", "true")).isEmpty());
        } finally {
            // Restores the membership and the value 512 even after a failed assertion, because the
            // directory outlives this test.
            try (LDAPConnection ldap = new LDAPConnection("127.0.0.1", 18162)) {
                ldap.modify(finance, new Modification(ModificationType.DELETE, "member", carl), new Modification(ModificationType.ADD, "member", ben));
                ldap.modify(alice, new Modification(ModificationType.REPLACE, "userAccountControl", "512"));
            }
        }
    }

    /**
     * Collects the toString of every account iterateObjects returns; null options read everything,
     * deltaAggregation "true" only what changed since the cookies. The iterator is closed after
     * the loop, but not when hasNext or next throws.
     */
    private static List<String> read(ADLDAPConnector connector, Map<String, Object> options) throws Exception {
        List<String> objects = new ArrayList<String>();
        CloseableIterator<ResourceObject> it = connector.iterateObjects("account", null, options);
        while (it.hasNext())
            objects.add(it.next().toString());
        it.close();
        return objects;
    }
}
