/*
 * Runs the Workday accounts connector through Start.run, one step after another, and checks the
 * printed results. Each test builds its application file with WorkDayTest.app in its own temporary
 * folder, optionally adding setting name and value pairs. The tests cover test connection,
 * iteration with and without terminated workers, reads with a contractor fallback, updates, a
 * rejected role, and disable and enable.
 */
package eldevan.connector.workdayaccounts;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import branobex.host.Start;
import eldevan.ObjectNotFoundException;
import eldevan.connector.WorkDayTest;

/** The Workday accounts connector's jobs through the command-line host, each against its own stand-in service. */
class WorkdayAccountsConnectorTest {

	private static final String ACCOUNTS = "examples/workday-accounts.json";

	/**
	 * JUnit gives each test a new folder, so files written by one test are never seen by another.
	 */
	@TempDir
	Path dir;

	/**
	 * The settings are passed on as name and value in turn, as in
	 * app("aggregateTerminatedWorkersAccount", "false").
	 */
	private String app(String... settings) throws Exception {
		return WorkDayTest.app(dir, ACCOUNTS, settings);
	}

	@Test
	void testConnectionCallsGetWorkers() throws Exception {
		assertTrue(Start.run(app(), "test").contains("Test connection succeeded"));
	}

	@Test
	void iterateReadsTheAccountsOfActiveWorkersAndThenOfTerminatedOnes() throws Exception {
		String out = Start.run(app(), "iterate", "account");
		// All 4 accounts are read, including oreed, a terminated worker's account.
		assertTrue(out.contains("4 objects") && out.contains("USERID=oreed"), out);
		assertTrue(out.contains("ORGANIZATION_ROLES=MANAGER") && out.contains("*disabled*=true, SUPERVISORY_ORG_REF_ID=, ACCOUNT_DISABLED=1"), out);
		String active = Start.run(app("aggregateTerminatedWorkersAccount", "false"), "iterate", "account");
		// Turning the setting off drops oreed, leaving 3 accounts.
		assertTrue(active.contains("3 objects") && !active.contains("oreed"), active);
	}

	@Test
	void readFallsBackToTheContractorAccount() throws Exception {
		String out = Start.run(app(), "get", "account", "C1001");
		assertTrue(out.contains("WORKER_TYPE=Contingent_Worker") && out.contains("USERID=achen"), out);
		// An identity matching neither an employee nor a contractor ends in
		// ObjectNotFoundException.
		assertThrows(ObjectNotFoundException.class, () -> Start.run(app(), "get", "account", "29999"));
	}

	@Test
	void updateRenamesTheAccountAndAssignsRoles() throws Exception {
		// USERID= replaces the value and += adds a role; the read after the comma shows both
		// changes.
		String out = Start.run(app(), "modify", "account", "21002", "USERID=maria.cardoza", "ORGANIZATION_ROLES+=HR_PARTNER",
				",", "get", "account", "21002");
		assertTrue(out.contains("USERID=maria.cardoza") && out.contains("ORGANIZATION_ROLES=HR_PARTNER"), out);
	}

	@Test
	void aRoleForATerminatedWorkerFailsWithWorkdaysMessage() throws Exception {
		// A Workday error is not thrown: it is printed as a failed result that carries Workday's
		// message.
		String out = Start.run(app(), "modify", "account", "21003", "ORGANIZATION_ROLES+=HR_PARTNER");
		assertTrue(out.contains("Result[Failed") && out.contains("Role assignees must be current members"), out);
	}

	@Test
	void disableAndEnableChangeTheAccountOnlyWhenNeeded() throws Exception {
		// 21001 is already enabled, so the last step reports that no change was needed.
		String out = Start.run(app(), "disable", "account", "21002", ",", "get", "account", "21002", ",", "enable",
				"account", "C1001", ",", "get", "account", "C1001", ",", "enable", "account", "21001");
		assertTrue(out.contains("USERID=mcardoza, *disabled*=true"), out);
		assertTrue(out.contains("USERID=achen, *disabled*=false"), out);
		assertTrue(out.contains("Workday Account is already Enabled"), out);
	}

	@Test
	void disableAndEnableWorkWhenTheSchemaHasNoWorkerType() throws Exception {
		// without WORKER_TYPE the read gives no worker type, so the employee type is tried first
		// and a contractor is retried as one
		Path app = Path.of(app());
		// Removes WORKER_TYPE's entry from the schema text of the written application file.
		Files.writeString(app, Files.readString(app).replace("{\"name\":\"WORKER_TYPE\"},", ""));
		String out = Start.run(app.toString(), "disable", "account", "21002", ",", "enable", "account", "C1001", ",",
				"get", "account", "21002", ",", "get", "account", "C1001");
		// Neither read may print WORKER_TYPE, and both status changes must still take effect.
		assertTrue(!out.contains("WORKER_TYPE") && out.contains("USERID=mcardoza, *disabled*=true"), out);
		assertTrue(out.contains("USERID=achen, *disabled*=false"), out);
	}
}
