/*
 * Drives two example AirWatch applications through Start.run: the users application, which pages
 * user accounts and provisions nothing, and the devices application, which reads devices as
 * accounts and profiles as groups. Each run returns the printed output of all its commands, which
 * the cases search with contains or a regular expression. Two cases write altered copies of the
 * example JSON under target, so that their changes and failures stay away from the shared
 * configuration.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import branobex.host.Start;

/** AirWatch users through the main application, devices and profiles through its proxied child, on the stand-in. */
class AirwatchConnectorTest {

    private static final String USERS = "examples/devices-airwatch.json";
    private static final String DEVICES = "examples/devices-airwatch-devices.json";

    @Test
    void usersArePagedAndAStatusOfFalseIsDisabled() throws Exception {
        // Runs test, a full iteration and one get in a single output; exactly three users must
        // come back across the pages.
        String out = Start.run(USERS, "test", ",", "iterate", "account", ",", "get", "account", "2");
        assertTrue(out.contains("3 objects"), out);
        // A user with a status of false is read with IIQDisabled=true, while enabled user 1 has no
        // IIQDisabled right after its Group.
        assertTrue(out.contains("account 3 {Email=olduser@example.com, FirstName=Old, Group=Global, IIQDisabled=true"), out);
        assertTrue(!out.contains("account 1 {Email=jsmith@example.com, FirstName=John, Group=Global, IIQDisabled"), out);
        // The "> get account 2" echo and its newline tie the account line to the get rather than
        // to the iteration.
        assertTrue(out.contains("> get account 2\naccount 2 {Email=mjones@example.com"), out);
    }

    @Test
    void devicesCarryTheirProfileIdsAndAppsAndProfilesAreTheGroups() throws Exception {
        String out = Start.run(DEVICES, "iterate", "group", ",", "get", "account", "101", ",", "get", "account", "103");
        // Each profile becomes a group whose only attributes are its ProfileId and ProfileName.
        assertTrue(out.contains("group 7 {ProfileId=7, ProfileName=Corporate WiFi}") && out.contains("3 objects"), out);
        assertTrue(out.contains("Applications=[Mail, Maps]") && out.contains("Platform=Apple"), out);
        // Device 103 has an empty Applications list and is read as disabled.
        assertTrue(out.contains("> get account 103\naccount 103 {Applications=[]") && out.contains("IIQDisabled=true, Id=103"), out);
    }

    @Test
    void profilesAreInstalledAndRemovedAndAFailureKeepsItsStatusKey() throws Exception {
        // Adds and removes profile 9 in one modify, adds 8 to device 103, adds unknown profile 42,
        // adds 9 again and finally reads device 101.
        String out = Start.run(DEVICES, "modify", "account", "101", "Profiles+=9", "Profiles-=9", ",",
            "modify", "account", "103", "Profiles+=8", ",", "modify", "account", "101", "Profiles+=42", ",",
            "modify", "account", "101", "Profiles+=9", ",", "get", "account", "101");
        // Each Profiles change gets its own committed result, while the request's overall Result
        // prints as null.
        assertTrue(out.contains("Profiles+=9 Profiles-=9\nResult: null\n  Profiles: ProvisioningResult[status=committed]\n"
            + "  Profiles: ProvisioningResult[status=committed]"), out);
        // Failed profile changes report a message key carrying the HTTP status, here 400 and 404.
        assertTrue(out.contains("error_message_400_for_air_watch_profile_add_or_remove"), out);
        assertTrue(out.contains("error_message_404_for_air_watch_profile_add_or_remove"), out);
        // The final get must still list profile 9 among Profiles; (?s) lets .* span the lines
        // before it.
        assertTrue(out.matches("(?s).*> get account 101\\n[^\\n]*Profiles=\\[[^\\]]*9\\].*"), out);
    }

    @Test
    void unlockClearsThePasscodeAndDeleteWipesThenDeletes() throws Exception {
        // The wipe type and SecurityPIN travel as attributes of the delete request.
        String out = Start.run(DEVICES, "unlock", "account", "101", ",",
            "delete", "account", "102", "Wipe=Entire Device Wipe", "SecurityPIN=1234");
        assertTrue(out.contains("> unlock account 101\nResult: null\nRequest 101: ProvisioningResult[status=committed]"), out);
        assertTrue(out.contains("Request 102: ProvisioningResult[status=committed]"), out);
        // Once deleted, device 102 can no longer be read.
        assertThrows(ObjectNotFoundException.class, () -> Start.run(DEVICES, "get", "account", "102"));
    }

    @Test
    void groupsAreUpdatedAndDeleted() throws Exception {
        // its own stand-in (another port): the deleted profile stays in place for the other cases
        Path users = Paths.get("target", "devices-airwatch-groups.json");
        Path devices = Paths.get("target", "devices-airwatch-groups-devices.json");
        Files.createDirectories(users.getParent());
        // The users copy points at port 18191 instead of 18181, and the devices copy refers to
        // that copy in place of USERS, so this case's changes go to another server.
        Files.writeString(users, Files.readString(Paths.get(USERS)).replace("18181", "18191"));
        Files.writeString(devices, Files.readString(Paths.get(DEVICES)).replace(USERS, users.toString()));
        String out = Start.run(devices.toString(), "modify", "group", "7", "ProfileName=Guest WiFi", ",", "delete", "group", "9",
            ",", "iterate", "group");
        assertTrue(out.contains("Request 7: ProvisioningResult[status=committed]") && out.contains("Request 9: ProvisioningResult[status=committed]"), out);
        // After renaming profile 7 and deleting 9, the groups listed are exactly 7 and 8.
        assertTrue(out.contains("group 7 {ProfileId=7, ProfileName=Guest WiFi}\ngroup 8 {ProfileId=8, ProfileName=VPN}\n2 objects"), out);
    }

    @Test
    void aGroupThatIsNotThereFailsEvenWhenItsIdHolds202() throws Exception {
        String out = Start.run(DEVICES, "delete", "group", "202");
        // Deleting a group that does not exist yields a failed result naming it, rather than an
        // exception.
        assertTrue(out.contains("Request 202: ProvisioningResult[status=failed") && out.contains("Group 202 not found"), out);
    }

    @Test
    void theUserApplicationProvisionsNothing() throws Exception {
        String out = Start.run(USERS, "unlock", "account", "1");
        // Any provisioning command on the users application is refused with this message.
        assertTrue(out.contains("Provisioning operations are not supported for user"), out);
    }

    @Test
    void aWrongApiKeyFailsTheTest() throws Exception {
        Path app = Paths.get("target", "devices-airwatch-wrong-key.json");
        Files.createDirectories(app.getParent());
        // Only the exact apikey value is swapped, so the copy differs from the example in its
        // credentials alone.
        Files.writeString(app, Files.readString(Paths.get(USERS)).replace("\"apikey\": \"TENANT-KEY\"", "\"apikey\": \"WRONG\""));
        ConnectorException e = assertThrows(ConnectorException.class, () -> Start.run(app.toString(), "test"));
        assertTrue(e.getMessage().contains("Authentication credentials are missing or wrong"), e.getMessage());
    }
}
