/*
 * Stand-in for the target system: a small SuccessFactors API server (not the real one) on
 * loopback. It holds one company's people (personal data, addresses, phones, emails, employments
 * and their job records), their users, the foundation objects, territories and picklists in
 * memory, seeded with a few plain records dated from today, and really applies what is sent:
 * - /oauth/idp and /oauth/token: a SAML-style assertion signed with the API client's private key,
 *   exchanged for a bearer token;
 * - /odata/v2/: the entity sets User, PerEmail, PerPhone, FODepartment, FODivision,
 *   FOBusinessUnit, FOCompany, FOCostCenter, FOLocation, Territory and PickListValueV2 as JSON
 *   ($select, $filter with eq/ne/gt/ge/lt/le joined by "and", $top/$skip with __next), one user
 *   by key, and upsert of PerEmail, PerPhone and User;
 * - /sfapi/v1/soap: login, query (SELECT segments FROM CompoundEmployee WHERE person_id,
 *   person_id_external, user_id or isContingentWorker = / IN ...), queryMore and logout, the
 *   session kept in a cookie.
 * Run: main(port); it starts the server and returns.
 */
package standin.successfactors;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SuccessFactorsServer {

	public static final String COMPANY = "ACME";
	public static final String API_USER = "sfadmin";
	public static final String API_PASSWORD = "Admin#2024";
	public static final String CLIENT_ID = "SFCLIENT";
	/** The API client's private key (base64), as registered for the company. */
	public static final String PRIVATE_KEY = Base64.getEncoder()
			.encodeToString("acme-private-key-2024".getBytes(StandardCharsets.UTF_8));

	static final String NS = "urn:sfapi.standin";
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String OPEN_END = "9999-12-31";

	/** Phone and email type codes of the SOAP records, with their picklist option ids. */
	static final Map<String, String> PHONE_TYPES = map("B", "18258", "C", "18259", "F", "18260", "H", "18257");
	static final Map<String, String> EMAIL_TYPES = map("B", "18242", "P", "18241");

	static class Phone {
		String type;
		String number;
		String countryCode;
		String extension;
		boolean primary;
	}

	static class Email {
		String type;
		String address;
		boolean primary;
	}

	static class Job {
		Map<String, String> fields = new LinkedHashMap<String, String>();
	}

	static class Employment {
		String userId;
		String username;
		String start;
		String end;
		boolean contingent;
		String assignmentType;
		List<Job> jobs = new ArrayList<Job>();
	}

	static class Person {
		String personId;
		String personIdExternal;
		String dateOfBirth;
		Map<String, String> personal = new LinkedHashMap<String, String>();
		Map<String, String> address = new LinkedHashMap<String, String>();
		List<Phone> phones = new ArrayList<Phone>();
		List<Email> emails = new ArrayList<Email>();
		List<Employment> employments = new ArrayList<Employment>();
	}

	/** A user of the OData API: an employment's user, or the API user. */
	static class User {
		String userId;
		String username;
		String status;
		String hireDate;
		String firstName;
		String lastName;
	}

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final LocalDate today = LocalDate.now();
	private final Map<String, Person> persons = new LinkedHashMap<String, Person>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, List<Map<String, Object>>> masterData = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final List<String> tokens = new ArrayList<String>();
	private final List<String> sessions = new ArrayList<String>();
	private final Map<String, List<String>> querySessions = new HashMap<String, List<String>>();
	private HttpServer server;
	private String baseUrl;

	public static void main(String[] args) throws IOException {
		new SuccessFactorsServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18140);
	}

	public SuccessFactorsServer() {
		seed();
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		baseUrl = "http://127.0.0.1:" + port;
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	//////////////////////////////////////////////////////////////////////
	// Seed
	//////////////////////////////////////////////////////////////////////

	private String day(int years, int days) {
		return today.plusYears(years).plusDays(days).toString();
	}

	private void seed() {
		User admin = new User();
		admin.userId = API_USER;
		admin.username = API_USER;
		admin.status = "active";
		admin.firstName = "API";
		admin.lastName = "Administrator";
		users.put(admin.userId, admin);

		Person p = person("1001", "P1001", "1985-04-12", "Alice", "Jones", "F", "12 Main Street", "Pleasanton", "CA", "94588", "USA");
		phone(p, "B", "555-0101", "1", "12", true);
		phone(p, "C", "555-0102", "1", null, false);
		email(p, "B", "alice.jones@acme.example", true);
		email(p, "P", "alice@home.example", false);
		Employment e = employment(p, "u1001", "ajones", day(-5, 0), null, false);
		job(e, day(-5, 0), day(-2, -1), "A", "H", "HIRNEW", "Analyst", "D100", "1002");
		job(e, day(-2, 0), OPEN_END, "A", "D", "DCPROM", "Senior Analyst", "D100", "1002");

		p = person("1002", "P1002", "1978-11-02", "Bob", "Smith", "M", "40 Market Street", "San Francisco", "CA", "94105", "USA");
		phone(p, "H", "555-0201", "1", null, true);
		email(p, "P", "bob.smith@home.example", true);
		e = employment(p, "u1002", "bsmith", day(-8, 0), null, false);
		job(e, day(-8, 0), day(0, 9), "A", "H", "HIRNEW", "Engineering Manager", "D200", null);
		job(e, day(0, 10), OPEN_END, "T", "T", "TERRES", "Engineering Manager", "D200", null);

		p = person("1003", "P1003", "1990-07-21", "Carla", "Diaz", "F", "7 Rue Verte", "Berlin", null, "10115", "DEU");
		email(p, "B", "carla.diaz@acme.example", true);
		e = employment(p, "u1003", "cdiaz", day(-4, 0), day(0, -31), false);
		job(e, day(-4, 0), day(0, -31), "A", "H", "HIRNEW", "Accountant", "D300", "1002");
		job(e, day(0, -30), OPEN_END, "T", "T", "TERRES", "Accountant", "D300", "1002");

		p = person("1004", "P1004", "1995-01-30", "Dan", "Lee", "M", "3 Lake Road", "Pune", "MH", "411001", "IND");
		email(p, "P", "dan.lee@home.example", true);
		e = employment(p, "u1004", "dlee", day(0, 20), null, false);
		job(e, day(0, 20), OPEN_END, "A", "H", "HIRNEW", "Developer", "D200", "1002");

		p = person("1005", "P1005", "1988-09-09", "Eva", "Kim", "F", "99 Pine Avenue", "Austin", "TX", "73301", "USA");
		phone(p, "C", "555-0501", "1", null, true);
		email(p, "B", "eva.kim@acme.example", true);
		e = employment(p, "u1005", "ekim", day(-1, 0), day(0, 180), true);
		e.assignmentType = "CW";
		Job j = job(e, day(-1, 0), OPEN_END, "A", "H", "HIRCW", "Consultant", "D100", "1001");
		j.fields.put("employee_class", "2");
		j.fields.put("employee_type", "T");

		foundation("FODepartment", "D100", "Finance Analytics", "D200", "Engineering", "D300", "Accounting");
		foundation("FODivision", "DIV1", "Corporate");
		foundation("FOBusinessUnit", "BU1", "Headquarters");
		foundation("FOCompany", "ACME_US", "ACME Inc.");
		foundation("FOCostCenter", "CC10", "Cost Center 10");
		foundation("FOLocation", "LOC1", "Pleasanton Campus");
		List<Map<String, Object>> territories = new ArrayList<Map<String, Object>>();
		for (String[] t : new String[][] { { "USA", "United States" }, { "DEU", "Germany" }, { "IND", "India" } })
			territories.add(row("territoryCode", t[0], "territoryName", t[1]));
		masterData.put("Territory", territories);
		List<Map<String, Object>> picklists = new ArrayList<Map<String, Object>>();
		String[][] options = { { "employee-status", "A", "Active" }, { "employee-status", "T", "Terminated" },
				{ "employee-status", "U", "Unpaid Leave" }, { "employee-status", "R", "Retired" },
				{ "employee-status", "F", "Furlough" }, { "EMPLOYEECLASS", "1", "Employee" },
				{ "EMPLOYEECLASS", "2", "Contingent Worker" }, { "EMPLOYEETYPE", "R", "Regular" },
				{ "EMPLOYEETYPE", "T", "Temporary" }, { "assignmentType", "EE", "Employee" },
				{ "assignmentType", "CW", "Contingent Worker" }, { "ecPhoneType", "B", "Business" },
				{ "ecPhoneType", "C", "Cell" }, { "ecPhoneType", "F", "Fax" }, { "ecPhoneType", "H", "Home" },
				{ "gender", "M", "Male" }, { "gender", "F", "Female" } };
		for (String[] o : options)
			picklists.add(row("PickListV2_id", o[0], "externalCode", o[1], "label_defaultValue", o[2]));
		masterData.put("PickListValueV2", picklists);
	}

	private Person person(String id, String external, String birth, String first, String last, String gender,
			String street, String city, String state, String zip, String country) {
		Person p = new Person();
		p.personId = id;
		p.personIdExternal = external;
		p.dateOfBirth = birth;
		p.personal.put("start_date", birth);
		p.personal.put("first_name", first);
		p.personal.put("last_name", last);
		p.personal.put("formal_name", first + " " + last);
		p.personal.put("gender", gender);
		p.address.put("start_date", birth);
		p.address.put("address1", street);
		p.address.put("city", city);
		p.address.put("state", state);
		p.address.put("zip_code", zip);
		p.address.put("country", country);
		persons.put(id, p);
		return p;
	}

	private void phone(Person p, String type, String number, String countryCode, String extension, boolean primary) {
		Phone ph = new Phone();
		ph.type = type;
		ph.number = number;
		ph.countryCode = countryCode;
		ph.extension = extension;
		ph.primary = primary;
		p.phones.add(ph);
	}

	private void email(Person p, String type, String address, boolean primary) {
		Email em = new Email();
		em.type = type;
		em.address = address;
		em.primary = primary;
		p.emails.add(em);
	}

	private Employment employment(Person p, String userId, String username, String start, String end, boolean contingent) {
		Employment e = new Employment();
		e.userId = userId;
		e.username = username;
		e.start = start;
		e.end = end;
		e.contingent = contingent;
		e.assignmentType = "EE";
		p.employments.add(e);
		User u = new User();
		u.userId = userId;
		u.username = username;
		u.firstName = p.personal.get("first_name");
		u.lastName = p.personal.get("last_name");
		u.hireDate = start;
		users.put(userId, u);
		return e;
	}

	private Job job(Employment e, String start, String end, String status, String event, String reason, String title,
			String department, String manager) {
		Job j = new Job();
		j.fields.put("start_date", start);
		j.fields.put("end_date", end);
		j.fields.put("emplStatus", status);
		j.fields.put("event", event);
		j.fields.put("event_reason", reason);
		j.fields.put("job_title", title);
		j.fields.put("department", department);
		j.fields.put("division", "DIV1");
		j.fields.put("business_unit", "BU1");
		j.fields.put("company", "ACME_US");
		j.fields.put("cost_center", "CC10");
		j.fields.put("location", "LOC1");
		j.fields.put("employee_class", "1");
		j.fields.put("employee_type", "R");
		j.fields.put("is_fulltime_employee", "true");
		j.fields.put("manager_person_id", manager);
		e.jobs.add(j);
		return j;
	}

	private void foundation(String entity, String... codeNames) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < codeNames.length; i += 2)
			rows.add(row("externalCode", codeNames[i], "name", codeNames[i + 1]));
		masterData.put(entity, rows);
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A user's status: active while one of its employments runs today, else inactive. */
	private String status(User u) {
		if (u.status != null)
			return u.status;
		for (Person p : persons.values())
			for (Employment e : p.employments)
				if (e.userId.equals(u.userId))
					return (e.start.compareTo(today.toString()) <= 0 && (e.end == null || e.end.compareTo(today.toString()) >= 0)
							&& currentJobActive(e)) ? "active" : "inactive";
		return "inactive";
	}

	private boolean currentJobActive(Employment e) {
		String now = today.toString();
		for (Job j : e.jobs)
			if (j.fields.get("start_date").compareTo(now) <= 0 && j.fields.get("end_date").compareTo(now) >= 0)
				return "A".equals(j.fields.get("emplStatus"));
		return false;
	}

	private Person personByExternal(String external) {
		for (Person p : persons.values())
			if (p.personIdExternal.equals(external))
				return p;
		return null;
	}

	//////////////////////////////////////////////////////////////////////
	// HTTP
	//////////////////////////////////////////////////////////////////////

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				if (path.equals("/oauth/idp"))
					idp(ex, form(new String(body, StandardCharsets.UTF_8)));
				else if (path.equals("/oauth/token"))
					token(ex, form(new String(body, StandardCharsets.UTF_8)));
				else if (path.startsWith("/odata/v2/"))
					odata(ex, path.substring("/odata/v2/".length()).replaceAll("^/+", ""), body);
				else if (path.equals("/sfapi/v1/soap"))
					soap(ex, body);
				else
					send(ex, 404, "text/plain", "Not found: " + path);
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", "Server error: " + e);
		}
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> form(String text) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty())
			return params;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private void error(HttpExchange ex, int status, String message) throws IOException {
		send(ex, status, "application/json", gson.toJson(row("httpStatus", status, "errorMessage", message)));
	}

	//////////////////////////////////////////////////////////////////////
	// OAuth
	//////////////////////////////////////////////////////////////////////

	private static String sign(byte[] key, String text) throws Exception {
		// The assertion here is a pipe-joined text of client id, user id and time, signed with
		// HMAC-SHA256 and then base64-encoded. The real /oauth/idp returns a base64-encoded SAML
		// XML assertion that is signed with the client's X.509 RSA private key. In this stub the
		// assertion's user comes from the user_id parameter, and the token endpoint only checks
		// that user against the stub's users map.
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** An assertion for the user, signed with the private key given. */
	private void idp(HttpExchange ex, Map<String, String> params) throws Exception {
		byte[] key;
		try {
			key = Base64.getDecoder().decode(params.getOrDefault("private_key", ""));
		} catch (IllegalArgumentException e) {
			key = new byte[0];
		}
		if (key.length == 0) {
			error(ex, 500, "The X.509 private key contains error");
			return;
		}
		String claims = params.get("client_id") + "|" + params.get("user_id") + "|" + System.currentTimeMillis();
		String assertion = claims + "|" + sign(key, claims);
		send(ex, 200, "text/plain", Base64.getEncoder().encodeToString(assertion.getBytes(StandardCharsets.UTF_8)));
	}

	/** A bearer token for a company's client whose assertion its registered key signed. */
	private void token(HttpExchange ex, Map<String, String> params) throws Exception {
		String company = params.get("company_id");
		String client = params.get("client_id");
		if (!COMPANY.equals(company)) {
			error(ex, 401, "Company " + company + " does not exist");
			return;
		}
		if (!CLIENT_ID.equals(client)) {
			error(ex, 401, "API key " + client + " does not exist in company " + company);
			return;
		}
		String[] parts;
		try {
			parts = new String(Base64.getDecoder().decode(params.getOrDefault("assertion", "")), StandardCharsets.UTF_8)
					.split("\\|");
		} catch (IllegalArgumentException e) {
			parts = new String[0];
		}
		if (parts.length != 4 || !parts[0].equals(client) || !sign(Base64.getDecoder().decode(PRIVATE_KEY),
				parts[0] + "|" + parts[1] + "|" + parts[2]).equals(parts[3])) {
			error(ex, 401, "Unable to verify the signature of the SAML assertion");
			return;
		}
		if (!users.containsKey(parts[1])) {
			error(ex, 401, "Unable to authenticate the client: unknown user " + parts[1]);
			return;
		}
		// In this stub a token stays valid until the server stops: it is only added to the tokens
		// list and never removed or timed out. A real SuccessFactors token expires after the
		// expires_in seconds it reports.
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		send(ex, 200, "application/json",
				gson.toJson(row("access_token", token, "token_type", "Bearer", "expires_in", 86399)));
	}

	//////////////////////////////////////////////////////////////////////
	// OData
	//////////////////////////////////////////////////////////////////////

	private void odataError(HttpExchange ex, int status, String code, String message) throws IOException {
		send(ex, status, "application/json",
				gson.toJson(row("error", row("code", code, "message", row("lang", "en-US", "value", message)))));
	}

	private void odata(HttpExchange ex, String resource, byte[] body) throws Exception {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
			odataError(ex, 401, "LGN0022", "[LGN0022] The access token is expired or not valid");
			return;
		}
		Map<String, String> params = form(ex.getRequestURI().getRawQuery());
		if (resource.equals("upsert") && ex.getRequestMethod().equals("POST")) {
			upsert(ex, new String(body, StandardCharsets.UTF_8));
			return;
		}
		Matcher keyed = Pattern.compile("(\\w+)\\('(.*)'\\)").matcher(resource);
		String entity = keyed.matches() ? keyed.group(1) : resource;
		List<Map<String, Object>> rows = rows(entity);
		if (rows == null) {
			odataError(ex, 404, "COE_RESOURCE_NOT_FOUND", "Entity " + entity + " is not found");
			return;
		}
		List<String> select = params.containsKey("$select") ? List.of(params.get("$select").split(",")) : null;
		// This stub finds an entity by key only for User. A keyed request on any other entity set
		// that rows knows gives 404 COE_RESOURCE_NOT_FOUND. Real OData v2 also serves entities of
		// other sets by their keys.
		if (keyed.matches()) {
			for (Map<String, Object> r : rows)
				if (keyed.group(1).equals("User") && keyed.group(2).replace("''", "'").equals(r.get("userId"))) {
					send(ex, 200, "application/json", gson.toJson(row("d", project(entity, r, select))));
					return;
				}
			odataError(ex, 404, "COE_RESOURCE_NOT_FOUND", entity + " " + keyed.group(2) + " is not found");
			return;
		}
		List<Map<String, Object>> matching = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows)
			if (matches(r, params.get("$filter")))
				matching.add(r);
		int skip = params.containsKey("$skip") ? Integer.parseInt(params.get("$skip")) : 0;
		int top = params.containsKey("$top") ? Integer.parseInt(params.get("$top")) : 1000;
		List<Object> results = new ArrayList<Object>();
		for (int i = skip; i < matching.size() && i < skip + top; i++)
			results.add(project(entity, matching.get(i), select));
		Map<String, Object> d = row("results", results);
		if (skip + top < matching.size()) {
			String query = ex.getRequestURI().getRawQuery().replaceAll("&?\\$skip=\\d+", "");
			d.put("__next", baseUrl + ex.getRequestURI().getPath() + "?" + query + "&$skip=" + (skip + top));
		}
		send(ex, 200, "application/json", gson.toJson(row("d", d)));
	}

	/** The rows of an entity set as they stand now. */
	private List<Map<String, Object>> rows(String entity) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		switch (entity) {
		case "User":
			for (User u : users.values())
				rows.add(row("userId", u.userId, "username", u.username, "status", status(u), "hireDate",
						u.hireDate == null ? null : "/Date(" + LocalDate.parse(u.hireDate).atStartOfDay(ZoneOffset.UTC)
								.toInstant().toEpochMilli() + ")/", "firstName", u.firstName, "lastName", u.lastName));
			return rows;
		case "PerEmail":
			for (Person p : persons.values())
				for (Email e : p.emails)
					rows.add(row("personIdExternal", p.personIdExternal, "emailType", EMAIL_TYPES.get(e.type),
							"emailAddress", e.address, "isPrimary", e.primary));
			return rows;
		case "PerPhone":
			for (Person p : persons.values())
				for (Phone ph : p.phones)
					rows.add(row("personIdExternal", p.personIdExternal, "phoneType", PHONE_TYPES.get(ph.type),
							"phoneNumber", ph.number, "countryCode", ph.countryCode, "extension", ph.extension,
							"isPrimary", ph.primary));
			return rows;
		default:
			return masterData.get(entity);
		}
	}

	private Map<String, Object> project(String entity, Map<String, Object> r, List<String> select) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		String key = entity.equals("User") ? "'" + r.get("userId") + "'"
				: entity.equals("PerEmail") ? "personIdExternal='" + r.get("personIdExternal") + "',emailType='" + r.get("emailType") + "'"
				: entity.equals("PerPhone") ? "personIdExternal='" + r.get("personIdExternal") + "',phoneType='" + r.get("phoneType") + "'"
				: "'" + r.values().iterator().next() + "'";
		out.put("__metadata", row("uri", baseUrl + "/odata/v2/" + entity + "(" + key + ")", "type", "SFOData." + entity));
		for (Map.Entry<String, Object> e : r.entrySet())
			if (select == null || select.contains(e.getKey()))
				out.put(e.getKey(), e.getValue());
		return out;
	}

	private static final Pattern CONDITION = Pattern
			.compile("\\s*([\\w/]+)\\s+(eq|ne|gt|ge|lt|le)\\s+('(?:[^']|'')*'|true|false|[-\\w.]+)\\s*");

	/** Whether the row meets every condition of the filter ("and" only). */
	private static boolean matches(Map<String, Object> r, String filter) {
		if (filter == null || filter.isBlank())
			return true;
		// This stub joins conditions only with "and". A filter using "or", "not", parentheses or
		// functions such as substringof fails the CONDITION pattern, and the exception becomes a
		// 500. Real SuccessFactors OData accepts those forms.
		for (String part : filter.split("\\s+and\\s+(?=(?:[^']*'[^']*')*[^']*$)")) {
			Matcher m = CONDITION.matcher(part);
			if (!m.matches())
				throw new IllegalArgumentException("Invalid filter: " + part);
			Object actual = r.get(m.group(1));
			String value = m.group(3).startsWith("'") ? m.group(3).substring(1, m.group(3).length() - 1).replace("''", "'")
					: m.group(3);
			// This stub compares the string form of the value with the literal, so gt, ge, lt and
			// le order text rather than numbers or dates. For example, 10 lt 9 holds because "10"
			// sorts before "9". Real OData compares values by their property types.
			int cmp = String.valueOf(actual).compareTo(value);
			boolean ok;
			switch (m.group(2)) {
			case "eq": ok = cmp == 0; break;
			case "ne": ok = cmp != 0; break;
			case "gt": ok = cmp > 0; break;
			case "ge": ok = cmp >= 0; break;
			case "lt": ok = cmp < 0; break;
			default: ok = cmp <= 0;
			}
			if (!ok)
				return false;
		}
		return true;
	}

	/** Applies each entry of the upsert and answers with one status per entry. */
	private void upsert(HttpExchange ex, String body) throws IOException {
		List<Map<String, Object>> entries;
		try {
			String text = body.trim();
			if (text.startsWith("["))
				entries = gson.fromJson(text, new TypeToken<List<Map<String, Object>>>() {}.getType());
			else
				entries = List.of(gson.<Map<String, Object>>fromJson(text, new TypeToken<Map<String, Object>>() {}.getType()));
		} catch (RuntimeException e) {
			odataError(ex, 400, "COE_GENERAL_BAD_REQUEST", "Invalid payload: " + e.getMessage());
			return;
		}
		List<Object> results = new ArrayList<Object>();
		for (int i = 0; i < entries.size(); i++) {
			Map<String, Object> entry = entries.get(i);
			@SuppressWarnings("unchecked")
			Map<String, Object> metadata = (Map<String, Object>) entry.get("__metadata");
			String uri = metadata == null ? null : (String) metadata.get("uri");
			String message = uri == null ? "The __metadata uri is missing" : apply(uri, entry);
			results.add(row("key", uri, "status", message == null ? "OK" : "ERROR", "editStatus",
					message == null ? "UPSERTED" : null, "message", message, "index", i, "httpCode",
					message == null ? 200 : 500, "inlineResults", null));
		}
		send(ex, 200, "application/json", gson.toJson(row("d", results)));
	}

	/** Applies one entry; the error message, or null when it is applied. */
	private String apply(String uri, Map<String, Object> entry) {
		Matcher m = Pattern.compile("(?:.*/)?(\\w+)\\((.*)\\)").matcher(uri);
		if (!m.matches())
			return "Invalid entity uri " + uri;
		Map<String, String> keys = new HashMap<String, String>();
		Matcher k = Pattern.compile("(?:(\\w+)=)?'((?:[^']|'')*)'").matcher(m.group(2));
		while (k.find())
			keys.put(k.group(1) == null ? "" : k.group(1), k.group(2).replace("''", "'"));
		// This stub upserts only User, PerEmail and PerPhone; any other entity gets an "is not
		// supported" error. For User it applies only username and ignores every other field in the
		// entry. Real SuccessFactors upsert accepts many more entities and writes the other fields
		// it is given.
		switch (m.group(1)) {
		case "User": {
			User u = users.get(keys.get(""));
			if (u == null)
				return "User " + keys.get("") + " does not exist";
			String username = (String) entry.get("username");
			if (username == null || username.isBlank())
				return "INVALID_USERNAME: the username is empty";
			for (User other : users.values())
				if (other != u && username.equalsIgnoreCase(other.username))
					return "INVALID_USERNAME: the username " + username + " is already in use";
			u.username = username;
			for (Person p : persons.values())
				for (Employment e : p.employments)
					if (e.userId.equals(u.userId))
						e.username = username;
			return null;
		}
		case "PerEmail": {
			Person p = personByExternal(keys.get("personIdExternal"));
			String type = codeOf(EMAIL_TYPES, keys.get("emailType"));
			if (p == null)
				return "The person " + keys.get("personIdExternal") + " does not exist";
			if (type == null)
				return "Invalid emailType " + keys.get("emailType");
			Email em = null;
			for (Email e : p.emails)
				if (e.type.equals(type))
					em = e;
			if (em == null) {
				if (entry.get("emailAddress") == null)
					return "email-address is a required field";
				em = new Email();
				em.type = type;
				p.emails.add(em);
			}
			if (entry.get("emailAddress") != null) {
				String address = String.valueOf(entry.get("emailAddress"));
				if (!address.matches("[^@\\s]+@[^@\\s]+"))
					return "Invalid email address " + address;
				em.address = address;
			}
			if (entry.get("isPrimary") != null)
				em.primary = Boolean.parseBoolean(String.valueOf(entry.get("isPrimary")));
			return null;
		}
		case "PerPhone": {
			Person p = personByExternal(keys.get("personIdExternal"));
			String type = codeOf(PHONE_TYPES, keys.get("phoneType"));
			if (p == null)
				return "The person " + keys.get("personIdExternal") + " does not exist";
			if (type == null)
				return "Invalid phoneType " + keys.get("phoneType");
			Phone ph = null;
			for (Phone e : p.phones)
				if (e.type.equals(type))
					ph = e;
			if (ph == null) {
				if (entry.get("phoneNumber") == null)
					return "phone-number is a required field";
				ph = new Phone();
				ph.type = type;
				p.phones.add(ph);
			}
			if (entry.get("phoneNumber") != null)
				ph.number = String.valueOf(entry.get("phoneNumber"));
			if (entry.get("countryCode") != null)
				ph.countryCode = String.valueOf(entry.get("countryCode"));
			if (entry.get("extension") != null)
				ph.extension = String.valueOf(entry.get("extension"));
			if (entry.get("isPrimary") != null)
				ph.primary = Boolean.parseBoolean(String.valueOf(entry.get("isPrimary")));
			return null;
		}
		default:
			return "Upsert of " + m.group(1) + " is not supported";
		}
	}

	private static String codeOf(Map<String, String> types, String optionId) {
		for (Map.Entry<String, String> e : types.entrySet())
			if (e.getValue().equals(optionId))
				return e.getKey();
		return null;
	}

	//////////////////////////////////////////////////////////////////////
	// SOAP
	//////////////////////////////////////////////////////////////////////

	private void soap(HttpExchange ex, byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Element soapBody = child(envelope, "Body");
		Element op = soapBody == null ? null : firstElement(soapBody);
		if (op == null) {
			fault(ex, "INVALID_REQUEST", "The request has no operation");
			return;
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String session = cookie == null ? null : cookie.replaceAll(".*JSESSIONID=([^;]+).*", "$1");
		switch (op.getLocalName()) {
		case "login":
			login(ex, child(op, "credential"));
			return;
		case "logout":
			sessions.remove(session);
			respond(ex, "logout", "<sf:result><sf:status>OK</sf:status></sf:result>");
			return;
		case "query":
		case "queryMore":
			if (!sessions.contains(session)) {
				fault(ex, "INVALID_SESSION", "The session is not valid, please log in");
				return;
			}
			if (op.getLocalName().equals("query"))
				query(ex, op);
			else
				page(ex, "queryMore", text(op, "querySessionId"), 0);
			return;
		default:
			fault(ex, "INVALID_REQUEST", "Unknown operation " + op.getLocalName());
		}
	}

	private void login(HttpExchange ex, Element credential) throws IOException {
		String company = text(credential, "companyId");
		if (!COMPANY.equals(company)) {
			fault(ex, "FAILED_AUTHENTICATION", "Login failure due to the invalid company id " + company + " (status code = 2)");
			return;
		}
		if (!API_USER.equals(text(credential, "username")) || !API_PASSWORD.equals(text(credential, "password"))) {
			fault(ex, "FAILED_AUTHENTICATION", "Login failure due to invalid user id or password (status code = 4)");
			return;
		}
		String session = UUID.randomUUID().toString();
		sessions.add(session);
		respond(ex, "login", "<sf:result><sf:sessionId>" + session + "</sf:sessionId></sf:result>");
	}

	private static final Pattern SFQL = Pattern
			.compile("(?is)\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+where\\s+(.+?))?\\s*");
	private static final Pattern SFQL_CONDITION = Pattern
			.compile("(?is)\\s*(\\w+)\\s*(?:=\\s*('(?:[^']|'')*')|in\\s*\\((.*)\\))\\s*");

	private void query(HttpExchange ex, Element op) throws IOException {
		String sfql = text(op, "queryString");
		int maxRows = 200;
		for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && "param".equals(n.getLocalName()) && "maxRows".equals(text((Element) n, "name")))
				maxRows = Integer.parseInt(text((Element) n, "value"));
		Matcher m = SFQL.matcher(sfql == null ? "" : sfql);
		if (!m.matches() || !m.group(2).equalsIgnoreCase("CompoundEmployee")) {
			fault(ex, "INVALID_SFQL", "The query is not valid: " + sfql);
			return;
		}
		List<String> segments = new ArrayList<String>();
		for (String s : m.group(1).split(","))
			segments.add(s.trim().toLowerCase());
		List<String> objects = new ArrayList<String>();
		for (Person p : persons.values()) {
			String matched = m.group(3) == null ? "" : where(p, m.group(3));
			if (matched == null)
				continue;
			if (matched.startsWith("!")) {
				fault(ex, "INVALID_SFQL", matched.substring(1));
				return;
			}
			objects.add(sfobject(p, segments));
		}
		String querySession = UUID.randomUUID().toString();
		querySessions.put(querySession, objects);
		page(ex, "query", querySession, maxRows);
	}

	/** "" when the person meets the conditions, null when not, "!message" for a bad condition. */
	private String where(Person p, String conditions) {
		for (String c : conditions.split("(?i)\\s+and\\s+(?=(?:[^']*'[^']*')*[^']*$)")) {
			Matcher m = SFQL_CONDITION.matcher(c);
			if (!m.matches())
				return "!Invalid condition " + c;
			List<String> values = new ArrayList<String>();
			Matcher v = Pattern.compile("'((?:[^']|'')*)'").matcher(m.group(2) != null ? m.group(2) : m.group(3));
			while (v.find())
				values.add(v.group(1).replace("''", "'"));
			List<String> actual = new ArrayList<String>();
			// This stub recognises only these four fields in a CompoundEmployee WHERE clause, and
			// any other field answers with an INVALID_SFQL fault. The real CompoundEmployee API
			// also filters on other fields, such as last_modified_on and company.
			switch (m.group(1).toLowerCase()) {
			case "person_id": actual.add(p.personId); break;
			case "person_id_external": actual.add(p.personIdExternal); break;
			case "user_id":
				for (Employment e : p.employments)
					actual.add(e.userId);
				break;
			case "iscontingentworker":
				for (Employment e : p.employments)
					actual.add(String.valueOf(e.contingent));
				break;
			default:
				return "!Unknown field " + m.group(1);
			}
			actual.retainAll(values);
			if (actual.isEmpty())
				return null;
		}
		return "";
	}

	/** Sends the next page of a query's objects, keeping the rest for queryMore. */
	private void page(HttpExchange ex, String operation, String querySession, int maxRows) throws IOException {
		List<String> objects = querySessions.remove(querySession);
		if (objects == null) {
			fault(ex, "INVALID_QUERY_SESSION", "The query session " + querySession + " is not valid");
			return;
		}
		if (maxRows <= 0)
			maxRows = objects.isEmpty() ? 1 : objects.size();
		int n = Math.min(maxRows, objects.size());
		StringBuilder result = new StringBuilder("<sf:result>");
		for (String o : objects.subList(0, n))
			result.append(o);
		boolean more = n < objects.size();
		result.append("<sf:numResults>").append(n).append("</sf:numResults><sf:hasMore>").append(more)
				.append("</sf:hasMore><sf:querySessionId>").append(more ? querySession : "").append("</sf:querySessionId></sf:result>");
		if (more)
			querySessions.put(querySession, new ArrayList<String>(objects.subList(n, objects.size())));
		respond(ex, operation, result.toString());
	}

	private String sfobject(Person p, List<String> segments) {
		StringBuilder x = new StringBuilder("<sf:sfobject><sf:id>").append(p.personId)
				.append("</sf:id><sf:type>CompoundEmployee</sf:type><person>");
		x.append(el("person_id", p.personId)).append(el("person_id_external", p.personIdExternal))
				.append(el("date_of_birth", p.dateOfBirth));
		if (segments.contains("personal_information"))
			x.append(block("personal_information", p.personal));
		if (segments.contains("address_information"))
			x.append(block("address_information", p.address));
		if (segments.contains("phone_information"))
			for (Phone ph : p.phones)
				x.append(block("phone_information", map("phone_type", ph.type, "phone_number", ph.number, "country_code",
						ph.countryCode, "extension", ph.extension, "isPrimary", String.valueOf(ph.primary))));
		if (segments.contains("email_information"))
			for (Email em : p.emails)
				x.append(block("email_information", map("email_type", em.type, "email_address", em.address, "isPrimary",
						String.valueOf(em.primary))));
		if (segments.contains("employment_information"))
			for (Employment e : p.employments) {
				x.append("<employment_information>").append(el("user_id", e.userId)).append(el("start_date", e.start))
						.append(el("originalStartDate", e.start)).append(el("end_date", e.end))
						.append(el("assignment_type", e.assignmentType))
						.append(el("isContingentWorker", String.valueOf(e.contingent)));
				if (segments.contains("job_information"))
					for (Job j : e.jobs)
						x.append(block("job_information", j.fields));
				x.append("</employment_information>");
			}
		return x.append("</person></sf:sfobject>").toString();
	}

	private static String block(String name, Map<String, String> fields) {
		StringBuilder x = new StringBuilder("<").append(name).append('>');
		for (Map.Entry<String, String> f : fields.entrySet())
			x.append(el(f.getKey(), f.getValue()));
		return x.append("</").append(name).append('>').toString();
	}

	private static String el(String name, String value) {
		if (value == null)
			return "";
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private void respond(HttpExchange ex, String operation, String result) throws IOException {
		send(ex, 200, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\" xmlns:sf=\"" + NS
				+ "\"><soapenv:Body><sf:" + operation + "Response>" + result + "</sf:" + operation
				+ "Response></soapenv:Body></soapenv:Envelope>");
	}

	private void fault(HttpExchange ex, String code, String text) throws IOException {
		String message = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		send(ex, 500, "text/xml", "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\" xmlns:sf=\"" + NS
				+ "\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + code + ": "
				+ message + "</faultstring><detail><sf:SFWebServiceFault><sf:errorCode>" + code
				+ "</sf:errorCode><sf:errorMessage>" + message
				+ "</sf:errorMessage></sf:SFWebServiceFault></detail></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String text(Element parent, String localName) {
		Element e = child(parent, localName);
		return e == null ? null : e.getTextContent();
	}
}
