/*
 * Runs two ticket connector configurations through Start.run, each from an example file whose
 * "url" setting is moved to a free port in the temporary directory. Runs that share one file also
 * share the service's tickets, so the second run in createAndUpdateATicket starts from the watch
 * list the first run left. Results are checked from the printed text, and unsupported or failing
 * jobs are checked by the exception they throw.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/** Both ticket connectors' jobs through the command-line host, against the stand-in's ticket endpoint. */
public class ServiceNowTicketConnectorTest {

    @TempDir
    Path dir;

    /**
     * Only the port is changed; the example's other settings stay as they are.
     */
    private String app(String example) throws Exception {
        return StandInApps.app(dir, example, "url");
    }

    @Test
    void createAndUpdateATicket() throws Exception {
        String app = app("examples/servicenow-ticket.json");
        // The new ticket is numbered INC0010002, and the modify in the same run names it both as
        // identity and through servicenow_number.
        String out = Start.run(app, "create", "ticket", "x", "short_description=Grant VPN access", "caller_id=ada.lovelace",
            "urgency_level=high", ",", "modify", "ticket", "INC0010002", "servicenow_number=INC0010002", "state=2",
            "watch_list+=[u3,u4]", ",", "iterate", "ticket");
        // the field the ticket does not have comes back as a warning of the created ticket
        assertTrue(out.contains("Result: Result[Committed, messages=[Field 'urgency_level' is not writable on incident and was ignored], "
            + "object={caller_id={link="), out);
        // The create's stored ticket carries the fields that were written; no urgency_level
        // appears among them.
        assertTrue(out.contains("value=u2}, priority=4, servicenow_number=INC0010002, short_description=Grant VPN access, state=1, sys_id=i2}"), out);
        // The watch list is stored as one comma-joined string.
        assertTrue(out.contains("state=2, sys_id=i2, watch_list=u3,u4}"), out);
        // Iterating tickets returns nothing here, so the run ends with a count of 0.
        assertTrue(out.endsWith("> iterate ticket\n0 objects\n"), out);
        // an Add or Remove on the watch list starts from the ticket's current values; a value there is not added again
        out = Start.run(app, "modify", "ticket", "INC0010002", "servicenow_number=INC0010002", "watch_list+=[u4,u5]", ",",
            "modify", "ticket", "INC0010002", "servicenow_number=INC0010002", "watch_list-=u3");
        // Starting from u3,u4, adding [u4,u5] gives u3,u4,u5 with u4 once, and removing u3 then
        // leaves u4,u5, which ends the output.
        assertTrue(out.contains("watch_list=u3,u4,u5}") && out.endsWith("watch_list=u4,u5}]\n"), out);
        // A number that matches no ticket makes this connector throw a ConnectorException, and so
        // does a get.
        assertThrows(ConnectorException.class, () -> Start.run(app, "modify", "ticket", "INC0099999", "servicenow_number=INC0099999", "state=2"));
        assertThrows(ConnectorException.class, () -> Start.run(app, "get", "ticket", "INC0010001"));
    }

    @Test
    void anUpdateWhoseItemsDoNotNameTheTicketUpdatesTheTicketItIsFor() throws Exception {
        // Neither modify sends servicenow_number, yet each changes ticket INC0010001, the identity
        // the job was given.
        String out = Start.run(app("examples/servicenow-ticket.json"), "modify", "ticket", "INC0010001", "state=2");
        assertTrue(out.contains("servicenow_number=INC0010001, short_description=Printer on floor 2 is jammed, state=2, sys_id=i1}]"), out);
        out = Start.run(app("examples/servicenow-catalog-ticket.json"), "modify", "ticket", "INC0010001", "state=6");
        assertTrue(out.contains("servicenow_number=INC0010001, short_description=Printer on floor 2 is jammed, state=6, sys_id=i1}]"), out);
    }

    @Test
    void catalogConnectorUpdatesATicket() throws Exception {
        String app = app("examples/servicenow-catalog-ticket.json");
        String out = Start.run(app, "modify", "ticket", "INC0010001", "servicenow_number=INC0010001", "state=6",
            "description=Fixed", ",", "get", "ticket", "INC0010001");
        assertTrue(out.contains("description=Fixed, priority=4, servicenow_number=INC0010001, "
            + "short_description=Printer on floor 2 is jammed, state=6, sys_id=i1}]"), out);
        // The catalog connector's get prints an empty map, even for a ticket it has just updated.
        assertTrue(out.endsWith("> get ticket INC0010001\n{}\n"), out);
        ObjectNotFoundException e = assertThrows(ObjectNotFoundException.class,
            () -> Start.run(app, "modify", "ticket", "INC0099999", "servicenow_number=INC0099999", "state=2"));
        // Here an unknown ticket raises ObjectNotFoundException with this exact message.
        assertEquals("The Ticket 'INC0099999' is not found in the ServiceNow instance.", e.getMessage());
        // This connector throws UnsupportedOperationException for iterate.
        assertThrows(UnsupportedOperationException.class, () -> Start.run(app, "iterate", "ticket"));
    }
}
