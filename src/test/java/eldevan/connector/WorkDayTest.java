/*
 * Checks the connector's test, iterate, get and modify jobs through Start.run, each test against
 * an application file from this class's own app method. Unlike StandInApps.app, app swaps a fixed
 * port literal in the "url" setting and always names standin.workday.WorkdayServer as the service
 * class. It takes its settings as string pairs, written into the JUnit temporary directory. The
 * assertions read the printed worker maps, often from the output after a given "> " prompt.
 */
package eldevan.connector;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import branobex.host.Start;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

/** The Workday connector's jobs through the command-line host, each against its own stand-in service. */
public class WorkDayTest {

	/**
	 * JUnit gives each test method a fresh directory for the files app writes.
	 */
	@TempDir
	Path dir;

	/** The example application file with its own stand-in port and the given settings changed. */
	public static String app(Path dir, String example, String... settings) throws Exception {
		// A server socket on port 0 is given a free port by the system and is closed at once,
		// leaving the port for the service.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Map<String, Object> app;
		try (Reader reader = new FileReader(example)) {
			// The anonymous TypeToken subclass keeps the generic map type for Gson.
			app = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> values = (Map<String, Object>) app.get("settings");
		// Only the literal "18090" in the url is replaced by the free port; a url without it keeps
		// its port.
		values.put("url", ((String) values.get("url")).replace("18090", String.valueOf(port)));
		// settings are name, value pairs; an odd count throws on the last name.
		for (int i = 0; i < settings.length; i += 2) {
			values.put(settings[i], settings[i + 1]);
		}
		// The whole standIn entry is replaced, so it holds only the class and the new port.
		app.put("standIn", Map.of("class", "standin.workday.WorkdayServer", "args", Arrays.asList(String.valueOf(port))));
		// The file name carries the port, so two files made in one test do not collide.
		Path file = dir.resolve("app" + port + ".json");
		try (Writer writer = new FileWriter(file.toFile())) {
			new GsonBuilder().create().toJson(app, writer);
		}
		return file.toString();
	}

	@Test
	void testConnectionAndAWrongPassword() throws Exception {
		assertTrue(Start.run(app(dir, "examples/workday.json"), "test").contains("Test connection succeeded"));
		ConnectorException e = assertThrows(ConnectorException.class,
				() -> Start.run(app(dir, "examples/workday.json", "password", "wrong"), "test"));
		// String.valueOf keeps a null message from throwing here, so the assertion itself reports
		// the failure.
		assertTrue(String.valueOf(e.getMessage()).contains("invalid username or password"), e.getMessage());
	}

	@Test
	void iterateReadsEveryPageAndShapesTheWorkers() throws Exception {
		// two workers a page, so the four workers take two Get_Workers calls
		String out = Start.run(app(dir, "examples/workday.json"), "iterate", "account");
		// All four workers must come through, including the one on the second page.
		assertTrue(out.contains("4 objects"), out);
		assertTrue(out.contains("FILENUMBER=21003") && out.contains("WORKER_STATUS=Terminated"), out);
		assertTrue(out.contains("EMAIL_ADDRESS_WORK=maria.cardoza@example.com") && out.contains("MANAGER_ID=21001"), out);
		// (?s) lets "." cross line breaks, so the date pattern is found anywhere in the multi-line
		// output.
		assertTrue(out.matches("(?s).*HIREDATE=\\d\\d/\\d\\d/\\d{4}.*"), out);
	}

	@Test
	void deltaReturnsOnlyTheWorkersChangedSinceTheLastAggregation() throws Exception {
		// The first iterate reads everything and the modify changes one worker before the second
		// iterate.
		String out = Start.run(app(dir, "examples/workday-delta.json"), "iterate", "account", ",", "modify", "account",
				"21002", "EMAIL_ADDRESS_WORK=maria.c@example.com", ",", "iterate", "account");
		// The last "> iterate account" header marks where the delta run's output begins.
		int second = out.lastIndexOf("> iterate account");
		assertTrue(out.substring(0, second).contains("4 objects"), out);
		String delta = out.substring(second);
		// Only the worker changed in between comes back, already carrying the new email.
		assertTrue(delta.contains("1 objects") && delta.contains("EMAIL_ADDRESS_WORK=maria.c@example.com"), delta);
	}

	@Test
	void aSecondAggregationByOrganizationWithFutureWorkersReadsThemAllAgain() throws Exception {
		// Settings here are four extra name, value pairs that app applies after the port.
		String out = Start.run(app(dir, "examples/workday.json", "EffectiveDateOffset", "30", "FetchWorkersByOrganization",
				"true", "isInactiveWorkersAllowed", "true", "Organization_Type_ID", "SUPERVISORY"),
				"iterate", "account", ",", "iterate", "account");
		// Different first and last positions of "4 objects" show that both runs read all four
		// workers.
		assertTrue(out.indexOf("4 objects") != out.lastIndexOf("4 objects"), out);
	}

	@Test
	void readFindsEmployeesAndContractorsAndNotAnUnknownWorker() throws Exception {
		String app = app(dir, "examples/workday.json");
		// An employee id and a contractor id are read in one run; both must be found.
		String out = Start.run(app, "get", "account", "21002", ",", "get", "account", "C1001");
		assertTrue(out.contains("USERID=mcardoza") && out.contains("PHONE_WORK=+1 4155550102"), out);
		assertTrue(out.contains("USERID=achen"), out);
		// An id matching no worker makes the get throw ObjectNotFoundException.
		assertThrows(ObjectNotFoundException.class, () -> Start.run(app, "get", "account", "29999"));
	}

	@Test
	void updateMaintainsTheWorkContactData() throws Exception {
		String out = Start.run(app(dir, "examples/workday.json"), "modify", "account", "21002",
				"EMAIL_ADDRESS_WORK=maria.c@example.com", "PHONE_WORK=+1-415-555-0199", ",", "get", "account", "21002");
		assertTrue(out.contains("EMAIL_ADDRESS_WORK=maria.c@example.com"), out);
		// The phone sent as "+1-415-555-0199" reads back as "+1 (415) 5550199".
		assertTrue(out.contains("PHONE_WORK=+1 (415) 5550199"), out);
		// the home address is left as it was
		assertTrue(out.contains("EMAIL_ADDRESS_HOME=maria@home.example.com"), out);
	}

	@Test
	void updateThroughTheChangeContactCallsKeepsHomeAndWorkApart() throws Exception {
		// With useChangeContactInfoAPI set, only the home email is sent.
		String out = Start.run(app(dir, "examples/workday.json", "useChangeContactInfoAPI", "true"), "modify", "account",
				"21002", "EMAIL_ADDRESS_HOME=maria@new-home.example.com", ",", "get", "account", "21002");
		assertTrue(out.contains("EMAIL_ADDRESS_HOME=maria@new-home.example.com"), out);
		// The work email keeps its original value while the home email changes.
		assertTrue(out.contains("EMAIL_ADDRESS_WORK=maria.cardoza@example.com"), out);
	}

	@Test
	void updateOfAContractorRetriesWithItsWorkerType() throws Exception {
		// The contractor's update must reach the service, as the get that follows shows.
		String out = Start.run(app(dir, "examples/workday.json"), "modify", "account", "C1001",
				"EMAIL_ADDRESS_WORK=ava@partner.example.com", ",", "get", "account", "C1001");
		assertTrue(out.contains("EMAIL_ADDRESS_WORK=ava@partner.example.com"), out);
	}

	@Test
	void anAttributeThatCannotBeUpdatedIsLeftOut() throws Exception {
		String out = Start.run(app(dir, "examples/workday.json"), "modify", "account", "21002", "JOBTITLE=Boss", ",",
				"get", "account", "21002");
		// Only the output of the get is searched, so the modify's own output is not checked.
		String read = out.substring(out.indexOf("> get"));
		// The job title keeps its value and "Boss" appears nowhere in the read.
		assertTrue(read.contains("JOBTITLE=Software Engineer") && !read.contains("Boss"), out);
	}
}
