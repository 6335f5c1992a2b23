package eldevan.connector;

import static eldevan.connector.StandInApps.app;
import static eldevan.connector.StandInApps.run;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eldevan.ConnectorException;

/**
 * The Yammer connector's jobs through the command-line host, against its stand-in, which the
 * connector reaches as its HTTPS proxy.
 */
public class YammerConnectorTest {

    @TempDir
    Path dir;

    /**
     * The proxy host and port are JVM-wide system properties, so they are cleared after every
     * test.
     */
    @AfterEach
    void noProxyForOthers() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    void testIterateAndReadUsersAndGroups() throws Exception {
        String out = run(app(dir, "examples/yammer.json", null), "test , iterate account , iterate group , get account 1502");
        assertTrue(out.contains("Test connection succeeded"), out);
        // the users with the groups they belong to, a suspended user disabled
        assertTrue(out.contains("UserName=bjorn, Email=bjorn@example.com, EmailType=primary, *disabled*=false") && out.contains("Groups=[2602, 2601], UserID=1502"), out);
        // The "3 objects" total comes from the account iteration; chen's suspension shows as
        // *disabled*=true.
        assertTrue(out.contains("UserName=chen, Email=chen@example.com, EmailType=primary, *disabled*=true") && out.contains("3 objects"), out);
        assertTrue(out.contains("GroupMembers=[amara, bjorn]") && out.contains("2 objects"), out);
        // The search starts at the last "> get account" echo, so the job titles must come from the
        // single read and not from the iteration.
        assertTrue(out.substring(out.lastIndexOf("> get account")).contains("JobTitle=Engineer, Department=Engineering, UserID=1502"), out);
    }

    @Test
    void aSecondIterationReturnsWhatTheFirstDid() throws Exception {
        String out = run(app(dir, "examples/yammer.json", null), "iterate account , iterate account , iterate group , iterate group");
        // Splitting on the command echo gives a leading piece with any text before the first
        // command, then one piece per iteration, in indexes 1 to 4.
        String[] runs = out.split("> iterate ");
        // Pieces 1 and 2 must match exactly, and so must pieces 3 and 4, so a repeated iteration
        // yields the same objects in the same order.
        assertTrue(runs[1].endsWith("3 objects\n") && runs[1].equals(runs[2]) && runs[3].endsWith("2 objects\n") && runs[3].equals(runs[4]), out);
    }

    @Test
    void aWrongTokenFailsTheTest() throws Exception {
        // The "token" and "wrong" pair handed to app makes the test command end in a
        // ConnectorException, not in a printed failure.
        assertThrows(ConnectorException.class, () -> run(app(dir, "examples/yammer.json", null, "token", "wrong"), "test"));
    }
}
