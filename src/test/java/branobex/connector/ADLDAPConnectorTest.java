package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;

/** The Active Directory membership aggregation through the command-line host and the connector. */
class ADLDAPConnectorTest {

    private static final String APP = "examples/ldap-active-directory.json";

    @Test
    void aggregatesAccountsWithTheirGroupMemberships() throws Exception {
        String out = Start.run(APP, "test", ",", "iterate", "account");
        assertTrue(out.contains("account cn=Alice Adams,ou=Users,dc=acme,dc=example {memberOf=[cn=Finance,ou=Groups,dc=acme,dc=example, "
            + "cn=Payroll,ou=Groups,dc=acme,dc=example, cn=VPN Users,ou=Groups,dc=acme,dc=example]}"), out);
        // Dana is outside the search base, Finance (a member of Payroll) is no account
        assertTrue(out.contains("4 objects") && !out.contains("Dana Diaz") && !out.contains("account cn=Finance"), out);
    }

    @Test
    void iteratesGroupsAndGetsADisabledAccount() throws Exception {
        String out = Start.run(APP, "iterate", "group", ",", "get", "account", "cn=Ben Brown,ou=Users,dc=acme,dc=example");
        assertTrue(out.contains("group cn=Payroll,ou=Groups,dc=acme,dc=example {"), out);
        assertTrue(out.contains("{IIQDisabled=true, cn=Ben Brown"), out);
    }

    @Test
    void partitionsShareTheMembersAndTheCookiesAreKept() throws Exception {
        Start.run(APP, "test");
        ADLDAPConnector connector = new ADLDAPConnector(Start.application(Start.readJson(APP)));
        connector.setConnectorServices(new branobex.host.HostServices());
        connector.getApplication().setAttribute("numberOfPartitions", 3);
        List<String> ids = new ArrayList<String>();
        CloseableIterator<ResourceObject> it = connector.iterateObjects("account", null, null);
        while (it.hasNext()) {
            ResourceObject obj = it.next();
            assertTrue(obj.isIncremental() && obj.isFinalUpdate());
            ids.add(obj.getIdentity());
        }
        it.close();
        assertEquals(4, ids.size(), ids.toString());
        assertEquals(4, ids.stream().distinct().count());
        Map<String, Map<String, String>> cookies = (Map<String, Map<String, String>>) connector.getApplication().getAttributeValue("dirSyncCookies");
        Map<String, String> cookie = cookies.get("dc=acme,dc=example");
        assertNotNull(cookie.get("cookie"));
        // the DirSync search read every account under the search base, in pages of two
        assertEquals("4", cookie.get("objects"));
        assertFalse(ids.contains("cn=Dana Diaz,ou=Contractors,dc=acme,dc=example"));
    }
}
