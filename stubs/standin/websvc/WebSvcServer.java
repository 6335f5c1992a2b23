/*
 * Stand-in of the target systems of the web-services part (not the project's code):
 * one JDK HTTP server on loopback that plays
 *  - a generic REST service (/api/users, /api/groups) with basic and OAuth2 bearer
 *    authentication, an OAuth2 token endpoint (/oauth/token), paged lists, and
 *    creates, updates and deletes applied in memory;
 *  - an HCM workers REST service (/hcmRestApi/resources/latest/emps) with paging,
 *    query filters, self links and PATCH updates of workers and their custom attributes;
 *  - an ERP business-user SOAP service (/sap/bc/srt/scs/sap/querybusinessuserin and
 *    managebusinessuserin) with paged queries, role changes and locking;
 *  - a gateway REST service (/cib/accounts) that answers by nativeId header and
 *    reports failures as serialized exceptions.
 * Data lives in memory, seeded with a few plain records. Start with main(port).
 */
package standin.websvc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebSvcServer {

	/** Credentials the services accept. */
	public static final String USER = "admin";
	public static final String PASSWORD = "secret";
	public static final String CLIENT_ID = "ws-client";
	public static final String CLIENT_SECRET = "ws-secret";

	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final Map<Integer, WebSvcServer> RUNNING = new HashMap<>();

	private final Map<String, Map<String, Object>> users = Collections.synchronizedMap(new TreeMap<>());
	private final Map<String, Map<String, Object>> groups = Collections.synchronizedMap(new TreeMap<>());
	private final Map<String, Map<String, Object>> workers = Collections.synchronizedMap(new TreeMap<>());
	private final Map<String, Map<String, Object>> businessUsers = Collections.synchronizedMap(new TreeMap<>());
	private final Map<String, Map<String, Object>> gatewayAccounts = Collections.synchronizedMap(new TreeMap<>());
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
	private final AtomicInteger tokenCounter = new AtomicInteger();
	private final AtomicInteger userCounter = new AtomicInteger(100);
	private HttpServer server;
	private int port;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18345;
		try {
			start(port);
			System.err.println("WebSvcServer listening on 127.0.0.1:" + port);
		} catch (BindException e) {
			System.err.println("WebSvcServer: port " + port + " already in use, using the running one");
		}
	}

	/** Starts a server on the port (0 picks a free one) and returns it. */
	public static synchronized WebSvcServer start(int port) throws IOException {
		WebSvcServer ws = new WebSvcServer();
		ws.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ws.server.createContext("/", ws::handle);
		ws.server.start();
		ws.port = ws.server.getAddress().getPort();
		ws.seed();
		RUNNING.put(ws.port, ws);
		return ws;
	}

	public int getPort() {
		return port;
	}

	public void stop() {
		RUNNING.remove(port);
		server.stop(0);
	}

	/** The user record of the generic REST service, for checks. */
	public Map<String, Object> user(String id) {
		return users.get(id);
	}

	public Map<String, Object> worker(String personNumber) {
		return workers.get(personNumber);
	}

	public Map<String, Object> businessUser(String personId) {
		return businessUsers.get(personId);
	}

	// ------------------------------------------------------------------ seed data

	private void seed() {
		String[][] seedUsers = { { "u1", "alice", "Alice Adams", "alice@example.com", "g1" },
				{ "u2", "bob", "Bob Brown", "bob@example.com", "g2" },
				{ "u3", "carol", "Carol Clark", "carol@example.com", "g1" },
				{ "u4", "dave", "Dave Davis", "dave@example.com", "" },
				{ "u5", "erin", "Erin Evans", "erin@example.com", "g2" } };
		for (String[] u : seedUsers) {
			Map<String, Object> user = new LinkedHashMap<>();
			user.put("id", u[0]);
			user.put("userName", u[1]);
			user.put("displayName", u[2]);
			user.put("email", u[3]);
			user.put("active", true);
			user.put("groups", u[4].isEmpty() ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(u[4])));
			users.put(u[0], user);
		}
		groups.put("g1", new LinkedHashMap<>(Map.of("id", "g1", "name", "Engineering")));
		groups.put("g2", new LinkedHashMap<>(Map.of("id", "g2", "name", "Finance")));

		String[][] seedWorkers = { { "1001", "Ann", "Archer", "E", "2015-03-01", "" },
				{ "1002", "Ben", "Baker", "E", "2016-07-15", "" }, { "1003", "Cara", "Cole", "C", "2019-01-10", "" },
				{ "1004", "Dan", "Dunn", "E", "2012-05-20", "2020-06-30" },
				{ "1005", "Eve", "Ellis", "E", "2021-09-01", "" } };
		int seq = 0;
		for (String[] w : seedWorkers) {
			Map<String, Object> worker = new LinkedHashMap<>();
			worker.put("PersonNumber", w[0]);
			worker.put("PersonId", 300000000L + (++seq));
			worker.put("FirstName", w[1]);
			worker.put("LastName", w[2]);
			worker.put("DisplayName", w[1] + " " + w[2]);
			worker.put("UserName", (w[1] + "." + w[2]).toUpperCase());
			worker.put("WorkEmail", w[1].toLowerCase() + "@hcm.example.com");
			worker.put("WorkPhoneNumber", "555-010" + seq);
			worker.put("HomePhoneNumber", null);
			worker.put("WorkMobilePhoneNumber", null);
			worker.put("City", "Springfield");
			worker.put("Country", "US");
			worker.put("WorkerType", w[3]);
			worker.put("HireDate", w[4]);
			worker.put("TerminationDate", w[5].isEmpty() ? null : w[5]);
			Map<String, Object> assignment = new LinkedHashMap<>();
			assignment.put("AssignmentName", "E" + w[0]);
			assignment.put("AssignmentStatus", w[5].isEmpty() ? "ACTIVE" : "INACTIVE");
			assignment.put("ActionCode", "HIRE");
			assignment.put("DepartmentId", 3000L + seq);
			assignment.put("JobId", 4000L + seq);
			assignment.put("EffectiveStartDate", w[4]);
			assignment.put("PrimaryWorkRelationFlag", true);
			worker.put("assignments", new ArrayList<>(Collections.singletonList(assignment)));
			Map<String, Object> dff = new LinkedHashMap<>();
			dff.put("EMP_CODE", "EC" + w[0]);
			worker.put("personDFF", new ArrayList<>(Collections.singletonList(dff)));
			workers.put(w[0], worker);
		}

		String[][] seedBusinessUsers = { { "9980000001", "EXT001", "Hana", "Hill", "HHILL", "SAP_BR_EMPLOYEE" },
				{ "9980000002", "EXT002", "Ivan", "Ito", "IITO", "SAP_BR_EMPLOYEE,SAP_BR_AP_ACCOUNTANT" },
				{ "9980000003", "EXT003", "Jade", "Jones", "JJONES", "" },
				{ "9980000004", "EXT004", "Kurt", "King", "KKING", "SAP_BR_AP_ACCOUNTANT" },
				{ "9980000005", "EXT005", "Lena", "Lopez", "LLOPEZ", "SAP_BR_EMPLOYEE" } };
		for (String[] b : seedBusinessUsers) {
			Map<String, Object> bu = new LinkedHashMap<>();
			bu.put("PersonID", b[0]);
			bu.put("PersonExternalID", b[1]);
			bu.put("FirstName", b[2]);
			bu.put("LastName", b[3]);
			bu.put("UserName", b[4]);
			bu.put("UserID", "CB" + b[0]);
			bu.put("EmailAddress", b[2].toLowerCase() + "@erp.example.com");
			bu.put("BusinessPartnerRoleCode", "BUP003");
			bu.put("LockedIndicator", "false");
			List<String> roles = new ArrayList<>();
			for (String r : b[5].split(",")) {
				if (!r.isEmpty()) {
					roles.add(r);
				}
			}
			bu.put("roles", roles);
			businessUsers.put(b[0], bu);
		}

		for (String[] a : new String[][] { { "c1", "Carl", "carl@gw.example.com" },
				{ "c2", "Cleo", "cleo@gw.example.com" } }) {
			gatewayAccounts.put(a[0], new LinkedHashMap<>(Map.of("id", a[0], "name", a[1], "email", a[2])));
		}
	}

	// ------------------------------------------------------------------ dispatch

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/oauth/token")) {
				token(ex);
			} else if (path.startsWith("/api/")) {
				if (!authorized(ex, true)) {
					send(ex, 401, null, null);
					return;
				}
				api(ex, path.substring("/api/".length()));
			} else if (path.startsWith("/hcmRestApi/resources/latest/emps")) {
				if (!authorized(ex, false)) {
					send(ex, 401, null, null);
					return;
				}
				hcm(ex, path.substring("/hcmRestApi/resources/latest/emps".length()));
			} else if (path.startsWith("/sap/bc/srt/scs/sap/")) {
				if (!authorized(ex, false)) {
					send(ex, 401, null, null);
					return;
				}
				soap(ex, path.substring("/sap/bc/srt/scs/sap/".length()));
			} else if (path.startsWith("/cib/")) {
				if (!authorized(ex, false)) {
					send(ex, 401, null, null);
					return;
				}
				gateway(ex, path.substring("/cib/".length()));
			} else {
				sendJson(ex, 404, Map.of("error", "No such resource: " + path));
			}
		} catch (Exception e) {
			sendJson(ex, 500, Map.of("error", String.valueOf(e)));
		}
	}

	private boolean authorized(HttpExchange ex, boolean bearerAllowed) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (null == auth) {
			return false;
		}
		if (auth.startsWith("Basic ")) {
			String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			return pair.equals(USER + ":" + PASSWORD);
		}
		return bearerAllowed && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7).trim());
	}

	// ------------------------------------------------------------------ OAuth2 token endpoint

	private void token(HttpExchange ex) throws IOException {
		Map<String, String> form = parseQuery(body(ex));
		String clientId = form.get("client_id");
		String clientSecret = form.get("client_secret");
		String basic = ex.getRequestHeaders().getFirst("Authorization");
		if (null != basic && basic.startsWith("Basic ")) {
			String[] pair = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8)
					.split(":", 2);
			clientId = pair[0];
			clientSecret = pair.length > 1 ? pair[1] : "";
		}
		if (!"client_credentials".equals(form.get("grant_type"))) {
			sendJson(ex, 400, Map.of("error", "unsupported_grant_type"));
			return;
		}
		if (!CLIENT_ID.equals(clientId) || !CLIENT_SECRET.equals(clientSecret)) {
			sendJson(ex, 401, Map.of("error", "invalid_client"));
			return;
		}
		String token = "tok-" + tokenCounter.incrementAndGet();
		// Issued tokens stay in the set for as long as the server runs, so a token keeps working
		// after the advertised expires_in of 3600 seconds, unlike an OAuth2 server, which rejects
		// an access token once that lifetime has passed.
		tokens.add(token);
		sendJson(ex, 200, Map.of("access_token", token, "token_type", "bearer", "expires_in", 3600));
	}

	// ------------------------------------------------------------------ generic REST service

	private void api(HttpExchange ex, String rest) throws IOException {
		String method = ex.getRequestMethod();
		String[] parts = rest.split("/");
		Map<String, Map<String, Object>> store = "groups".equals(parts[0]) ? groups : "users".equals(parts[0]) ? users : null;
		if (null == store) {
			sendJson(ex, 404, Map.of("error", "No such collection: " + parts[0]));
			return;
		}
		Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
		if (parts.length == 1 && "GET".equals(method)) {
			int offset = intParam(query, "offset", 0);
			int limit = intParam(query, "limit", 50);
			List<Map<String, Object>> all;
			synchronized (store) {
				all = new ArrayList<>(store.values());
			}
			List<Map<String, Object>> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
			Map<String, Object> result = new LinkedHashMap<>();
			result.put(parts[0], page);
			result.put("total", all.size());
			result.put("offset", offset);
			result.put("hasMore", offset + limit < all.size());
			sendJson(ex, 200, result);
		} else if (parts.length == 1 && "POST".equals(method)) {
			Map<String, Object> record = GSON.fromJson(body(ex), new TypeToken<LinkedHashMap<String, Object>>() {
			}.getType());
			if (null == record || null == record.get("userName") && store == users) {
				sendJson(ex, 400, Map.of("error", "userName is required"));
				return;
			}
			String id = null != record.get("id") ? String.valueOf(record.get("id")) : "u" + userCounter.incrementAndGet();
			if (store.containsKey(id)) {
				sendJson(ex, 409, Map.of("error", "Record already exists: " + id));
				return;
			}
			record.put("id", id);
			record.putIfAbsent("active", true);
			store.put(id, record);
			sendJson(ex, 201, record);
		} else if (parts.length == 2) {
			Map<String, Object> record = store.get(parts[1]);
			if (null == record) {
				sendJson(ex, 404, Map.of("error", "Record not found: " + parts[1]));
				return;
			}
			if ("GET".equals(method)) {
				sendJson(ex, 200, record);
			} else if ("PUT".equals(method) || "PATCH".equals(method)) {
				Map<String, Object> changes = GSON.fromJson(body(ex), new TypeToken<LinkedHashMap<String, Object>>() {
				}.getType());
				if (null != changes) {
					changes.remove("id");
					record.putAll(changes);
				}
				sendJson(ex, 200, record);
			} else if ("DELETE".equals(method)) {
				store.remove(parts[1]);
				sendJson(ex, 200, Map.of("deleted", parts[1]));
			} else {
				sendJson(ex, 405, Map.of("error", "Method not allowed"));
			}
		} else {
			sendJson(ex, 405, Map.of("error", "Method not allowed"));
		}
	}

	// ------------------------------------------------------------------ HCM workers service

	private static final Pattern Q_PERSON_NUMBER = Pattern.compile("PersonNumber\\s*=\\s*'?([\\w-]+)'?");
	private static final Pattern Q_ACTIVE = Pattern.compile("TerminationDate is null or > (\\d{4}-\\d{2}-\\d{2})");
	private static final Pattern Q_TERMINATED = Pattern
			.compile("TerminationDate > (\\d{4}-\\d{2}-\\d{2}) and < (\\d{4}-\\d{2}-\\d{2})");
	private static final Pattern Q_HIRED = Pattern.compile("HireDate > (\\d{4}-\\d{2}-\\d{2}) and < (\\d{4}-\\d{2}-\\d{2})");
	private static final Pattern Q_WORKER_TYPE = Pattern.compile("WorkerType\\s*=\\s*([^;]+)");

	@SuppressWarnings("unchecked")
	private void hcm(HttpExchange ex, String rest) throws IOException {
		String method = ex.getRequestMethod();
		String base = "http://127.0.0.1:" + port + "/hcmRestApi/resources/latest/emps";
		if (rest.isEmpty() || "/".equals(rest)) {
			if (!"GET".equals(method)) {
				sendJson(ex, 405, Map.of("title", "Method not allowed"));
				return;
			}
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			List<Map<String, Object>> matches = new ArrayList<>();
			synchronized (workers) {
				for (Map<String, Object> worker : workers.values()) {
					if (hcmMatches(worker, query.get("q"))) {
						matches.add(worker);
					}
				}
			}
			int offset = intParam(query, "offset", 0);
			int limit = intParam(query, "limit", 25);
			String expand = query.getOrDefault("expand", "");
			String fields = query.get("fields");
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> worker : matches.subList(Math.min(offset, matches.size()),
					Math.min(offset + limit, matches.size()))) {
				Map<String, Object> item = new LinkedHashMap<>();
				for (Map.Entry<String, Object> e : worker.entrySet()) {
					boolean child = e.getKey().equals("assignments") || e.getKey().equals("personDFF");
					if ((child && expand.contains(e.getKey()))
							|| (!child && (null == fields || Set.of(fields.split(",")).contains(e.getKey())))) {
						item.put(e.getKey(), e.getValue());
					}
				}
				if (query.containsKey("links")) {
					item.put("links", List.of(Map.of("rel", "self", "href", base + "/" + worker.get("PersonId"))));
				}
				items.add(item);
			}
			Map<String, Object> result = new LinkedHashMap<>();
			result.put("items", items);
			result.put("count", items.size());
			result.put("hasMore", offset + limit < matches.size());
			result.put("limit", limit);
			result.put("offset", offset);
			sendJson(ex, 200, result);
			return;
		}
		String[] parts = rest.substring(1).split("/");
		Map<String, Object> worker = null;
		synchronized (workers) {
			for (Map<String, Object> w : workers.values()) {
				if (String.valueOf(w.get("PersonId")).equals(parts[0])) {
					worker = w;
				}
			}
		}
		if (null == worker) {
			sendJson(ex, 404, Map.of("title", "Worker not found: " + parts[0]));
			return;
		}
		if (!"PATCH".equals(method)) {
			sendJson(ex, "GET".equals(method) ? 200 : 405, "GET".equals(method) ? worker : Map.of("title", "Method not allowed"));
			return;
		}
		Map<String, Object> changes = GSON.fromJson(body(ex), new TypeToken<LinkedHashMap<String, Object>>() {
		}.getType());
		if (parts.length == 3 && "child".equals(parts[1]) && "personDFF".equals(parts[2])) {
			Map<String, Object> dff = ((List<Map<String, Object>>) worker.get("personDFF")).get(0);
			dff.putAll(changes);
			sendJson(ex, 200, dff);
		} else if (parts.length == 1) {
			for (String key : changes.keySet()) {
				if (!worker.containsKey(key) || key.equals("PersonNumber") || key.equals("PersonId")) {
					sendJson(ex, 400, Map.of("title", "Attribute cannot be updated: " + key));
					return;
				}
			}
			worker.putAll(changes);
			sendJson(ex, 200, worker);
		} else {
			sendJson(ex, 404, Map.of("title", "No such child resource"));
		}
	}

	private static boolean hcmMatches(Map<String, Object> worker, String q) {
		if (null == q || q.isEmpty()) {
			return true;
		}
		Matcher m = Q_PERSON_NUMBER.matcher(q);
		if (m.find() && !m.group(1).equals(worker.get("PersonNumber"))) {
			return false;
		}
		m = Q_WORKER_TYPE.matcher(q);
		if (m.find() && !m.group(1).contains("'" + worker.get("WorkerType") + "'")) {
			return false;
		}
		String termination = (String) worker.get("TerminationDate");
		m = Q_ACTIVE.matcher(q);
		if (m.find() && null != termination && termination.compareTo(m.group(1)) <= 0) {
			return false;
		}
		m = Q_TERMINATED.matcher(q);
		if (m.find() && (null == termination || termination.compareTo(m.group(1)) <= 0
				|| termination.compareTo(m.group(2)) >= 0)) {
			return false;
		}
		m = Q_HIRED.matcher(q);
		String hire = (String) worker.get("HireDate");
		return !m.find() || (hire.compareTo(m.group(1)) > 0 && hire.compareTo(m.group(2)) < 0);
	}

	// ------------------------------------------------------------------ business-user SOAP service

	@SuppressWarnings("unchecked")
	private void soap(HttpExchange ex, String service) throws Exception {
		Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body(ex).getBytes(StandardCharsets.UTF_8)));
		if ("querybusinessuserin".equals(service)) {
			String typeCode = text(request, "IntervalBoundaryTypeCode");
			String lower = text(request, "LowerBoundaryPersonID");
			String lowerExt = text(request, "LowerBoundaryPersonExtID");
			String roleCode = text(request, "LowerBoundaryBusinessPartnerRoleCode");
			String max = text(request, "QueryHitsMaximumNumberValue");
			int limit = null == max || max.isEmpty() ? 100 : Integer.parseInt(max.trim());
			List<Map<String, Object>> matches = new ArrayList<>();
			synchronized (businessUsers) {
				for (Map<String, Object> bu : businessUsers.values()) {
					String id = null != lower ? (String) bu.get("PersonID") : (String) bu.get("PersonExternalID");
					String bound = null != lower ? lower : (null != lowerExt ? lowerExt : "");
					boolean ok = "1".equals(typeCode) ? id.equals(bound) : id.compareTo(bound) > 0;
					if (ok && (null == roleCode || roleCode.isEmpty() || roleCode.equals(bu.get("BusinessPartnerRoleCode")))) {
						matches.add(bu);
					}
				}
			}
			StringBuilder xml = new StringBuilder("<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap-env:Header/><soap-env:Body><n0:BusinessUserSimpleByElementsResponse_sync xmlns:n0=\"http://sap.com/xi/ABA\">");
			for (Map<String, Object> bu : matches.subList(0, Math.min(limit, matches.size()))) {
				xml.append("<BusinessUser><PersonID>").append(bu.get("PersonID")).append("</PersonID><PersonExternalID>")
						.append(bu.get("PersonExternalID")).append("</PersonExternalID><BusinessPartnerRoleCode>")
						.append(bu.get("BusinessPartnerRoleCode")).append("</BusinessPartnerRoleCode><PersonalInformation><FirstName>")
						.append(esc(bu.get("FirstName"))).append("</FirstName><LastName>").append(esc(bu.get("LastName")))
						.append("</LastName></PersonalInformation><WorkplaceInformation><EmailAddress>")
						.append(esc(bu.get("EmailAddress"))).append("</EmailAddress></WorkplaceInformation><User><UserID>")
						.append(bu.get("UserID")).append("</UserID><UserName>").append(esc(bu.get("UserName")))
						.append("</UserName><LockedIndicator>").append(bu.get("LockedIndicator")).append("</LockedIndicator>");
				for (String role : (List<String>) bu.get("roles")) {
					xml.append("<Role><RoleName>").append(esc(role)).append("</RoleName></Role>");
				}
				xml.append("</User><ValidityPeriod><StartDate>2020-01-01</StartDate><EndDate>9999-12-31</EndDate></ValidityPeriod></BusinessUser>");
			}
			xml.append("<ResponseProcessingConditions><ReturnedQueryHitsNumberValue>").append(Math.min(limit, matches.size()))
					.append("</ReturnedQueryHitsNumberValue><MoreHitsAvailableIndicator>").append(matches.size() > limit)
					.append("</MoreHitsAvailableIndicator></ResponseProcessingConditions>")
					.append("</n0:BusinessUserSimpleByElementsResponse_sync></soap-env:Body></soap-env:Envelope>");
			send(ex, 200, "text/xml", xml.toString());
		} else if ("managebusinessuserin".equals(service)) {
			String personId = text(request, "PersonID");
			Map<String, Object> bu = null == personId ? null : businessUsers.get(personId.trim());
			if (null == bu) {
				send(ex, 500, "text/xml", fault("Business user " + personId + " does not exist"));
				return;
			}
			List<String> roles = (List<String>) bu.get("roles");
			Element user = (Element) request.getElementsByTagName("User").item(0);
			if (null != user && "true".equals(user.getAttribute("roleListCompleteTransmissionIndicator"))) {
				roles.clear();
			}
			NodeList roleNodes = request.getElementsByTagName("Role");
			for (int i = 0; i < roleNodes.getLength(); i++) {
				Element role = (Element) roleNodes.item(i);
				String name = role.getElementsByTagName("RoleName").item(0).getTextContent().trim();
				if ("03".equals(role.getAttribute("actionCode"))) {
					roles.remove(name);
				} else if (!roles.contains(name)) {
					roles.add(name);
				}
			}
			String locked = text(request, "LockedIndicator");
			if (null != locked) {
				bu.put("LockedIndicator", "X".equals(locked.trim()) ? "true" : "false");
			}
			send(ex, 200, "text/xml", "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap-env:Body>"
					+ "<n0:BusinessUserBundleMaintainConfirmation_sync xmlns:n0=\"http://sap.com/xi/ABA\"><BusinessUser><PersonID>"
					+ personId + "</PersonID></BusinessUser><Log><MaximumLogItemSeverityCode>1</MaximumLogItemSeverityCode></Log>"
					+ "</n0:BusinessUserBundleMaintainConfirmation_sync></soap-env:Body></soap-env:Envelope>");
		} else {
			send(ex, 404, "text/xml", fault("No such service: " + service));
		}
	}

	private static String text(Document doc, String tag) {
		NodeList nodes = doc.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	private static String esc(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String fault(String message) {
		return "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap-env:Body><soap-env:Fault>"
				+ "<faultcode>soap-env:Server</faultcode><faultstring>" + esc(message)
				+ "</faultstring></soap-env:Fault></soap-env:Body></soap-env:Envelope>";
	}

	// ------------------------------------------------------------------ gateway service

	private void gateway(HttpExchange ex, String resource) throws IOException {
		if (!"accounts".equals(resource)) {
			sendJson(ex, 404, gatewayError("branobex.connector.ConnectorException", "No such resource: " + resource));
			return;
		}
		String nativeId = ex.getRequestHeaders().getFirst("nativeId");
		if (null != nativeId) {
			nativeId = URLDecoder.decode(nativeId, StandardCharsets.UTF_8);
		}
		if ("GET".equals(ex.getRequestMethod())) {
			if (null == nativeId || nativeId.isEmpty()) {
				synchronized (gatewayAccounts) {
					sendJson(ex, 200, new ArrayList<>(gatewayAccounts.values()));
				}
			} else if (gatewayAccounts.containsKey(nativeId)) {
				sendJson(ex, 200, gatewayAccounts.get(nativeId));
			} else {
				sendJson(ex, 404, gatewayError("branobex.connector.ObjectNotFoundException", "Account " + nativeId + " not found"));
			}
		} else if ("POST".equals(ex.getRequestMethod())) {
			Map<String, Object> payload = GSON.fromJson(body(ex), new TypeToken<LinkedHashMap<String, Object>>() {
			}.getType());
			if (null == nativeId || nativeId.isEmpty() || null == payload) {
				sendJson(ex, 400, gatewayError("branobex.connector.ConnectorException", "nativeId and a payload are required"));
				return;
			}
			Map<String, Object> account = gatewayAccounts.computeIfAbsent(nativeId, k -> new LinkedHashMap<>(Map.of("id", k)));
			account.putAll(payload);
			account.put("id", nativeId);
			sendJson(ex, 200, account);
		} else {
			sendJson(ex, 501, gatewayError("branobex.connector.ConnectorException", "Requested operation not supported"));
		}
	}

	/** A failure as the gateway reports it: a JSON string holding the serialized exception. */
	private static String gatewayError(String type, String message) {
		// The stack trace is the same single fixed frame for every failure. It is not the trace of
		// an exception that was actually thrown, which a serialized Java exception would carry.
		return "[ExceptionType=" + type + ", LocalizedMessage=" + message
				+ ", StackTrace=[standin.websvc.WebSvcServer.gateway(WebSvcServer.java:1)]]";
	}

	// ------------------------------------------------------------------ helpers

	private static int intParam(Map<String, String> query, String name, int def) {
		try {
			return query.containsKey(name) ? Integer.parseInt(query.get(name).trim()) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new LinkedHashMap<>();
		if (null != raw && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static String body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
		send(ex, status, "application/json", GSON.toJson(body));
	}

	private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
		if (null == body) {
			ex.sendResponseHeaders(status, -1);
			ex.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
