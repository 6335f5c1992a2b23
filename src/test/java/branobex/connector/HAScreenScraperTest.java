/*
 * Drives HAScreenScraper through Start.run with examples/files-hascreen.json and checks the exact
 * screen text the terminal host sends back. The jobs are logon, execute, pages and logoff, chained
 * with commas in one call: a session is logged on before commands run and logged off at the end.
 * The tests cover single commands, paged listings and commands that change users. They also cover
 * two failures: a logon file whose error chain never reaches the READY prompt, and a missing
 * logonRule, which the constructor rejects.
 */
package branobex.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import branobex.host.Start;
import branobex.object.Application;
import branobex.tools.GeneralException;

/** The screen scraper's jobs through the command-line host, against the terminal host stand-in. */
class HAScreenScraperTest {

    private static final String APP = "examples/files-hascreen.json";

    @Test
    void logsOnRunsACommandAndLogsOff() throws Exception {
        String out = Start.run(APP, "logon", ",", "execute", "LISTUSER", "CLARK", ",", "logoff");
        assertTrue(out.contains("Logged on\n> execute LISTUSER CLARK\nUSER=CLARK NAME=CAROL CLARK DFLTGRP=PAYROLL\nGROUPS=PAYROLL\n"), out);
        assertTrue(out.endsWith("Logged off\n"), out);
    }

    @Test
    void aLongResponseComesPageByPage() throws Exception {
        String out = Start.run(APP, "logon", ",", "pages", "LISTUSER", "*", ",", "logoff");
        // eight users fill the first page, which ends in the more prompt; enter asks for the rest
        assertTrue(out.contains("--- page 1\nUSER=ADAMS "), out);
        assertTrue(out.contains("USER=HUGHES   NAME=HAL HUGHES           DFLTGRP=SYSPROG  GROUPS=SYSPROG\n--- page 2\nUSER=IRWIN "), out);
        assertTrue(!out.contains("***") && !out.contains("READY"), out);
    }

    @Test
    void commandsChangeTheHost() throws Exception {
        String out = Start.run(APP, "logon", ",", "execute", "ADDUSER", "KIM", "NAME(KIM LEE)", ",",
                               "execute", "CONNECT", "KIM", "GROUP(AUDIT)", ",", "execute", "LU", "KIM", ",", "logoff");
        assertTrue(out.contains("USER=KIM NAME=KIM LEE DFLTGRP=USERS\nGROUPS=USERS AUDIT\n"), out);
    }

    @Test
    void aWrongPasswordNeverReachesTheReadyPrompt() {
        GeneralException e = assertThrows(GeneralException.class, () -> Start.run("examples/files-hascreen-badlogon.json", "logon"));
        StringBuilder causes = new StringBuilder();
        // The messages of the whole cause chain are joined, because the READY wait error and the
        // host's refusal text can sit in different exceptions of the chain.
        for (Throwable t = e; t != null; t = t.getCause())
            causes.append(t.getMessage()).append('\n');
        String text = causes.toString();
        assertTrue(text.contains("Error waiting for [READY]: Received: [ENTER USERID -")
                   && text.contains("PASSWORD NOT AUTHORIZED FOR USERID OPER1"), text);
    }

    @Test
    void theLogonRuleIsRequired() throws Exception {
        Application app = Start.application(Start.readJson(APP));
        // With logonRule removed from the parsed attributes, the HAScreenScraper constructor must
        // throw ConnectorException.
        app.getAttributes().remove("logonRule");
        assertThrows(ConnectorException.class, () -> new HAScreenScraper(app));
    }
}
