/*
 * Stand-in for the target system: a small Workday SOAP service (not the real one) on loopback.
 * It holds workers, their contact data, transaction log, organizations, reference IDs and Workday
 * accounts in memory, seeded with a few plain records, and really applies what is sent:
 * Get_Workers (references, criteria, transaction log, paging), Get_Organizations, Get_References,
 * Maintain_Contact_Information, Change_Work/Home_Contact_Information, Get_Workday_Account,
 * Update_Workday_Account (Workday_Account_for_Worker_Update) and Assign_Roles. Every request must
 * carry a WS-Security UsernameToken with the user and password given at start.
 * Run: main(port [user password]); it starts the server and returns.
 */
package standin.workday;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WorkdayServer {

	static final String NS = "urn:com.workday/bsvc";

	/** One contact entry: an email address or a phone number with its usage. */
	static class Contact {
		String value;
		String usage;
		boolean primary;
		boolean isPublic = true;
		String country = "1";
		String device = "Landline";
		String extension;

		Contact(String value, String usage, boolean primary) {
			this.value = value;
			this.usage = usage;
			this.primary = primary;
		}
	}

	/** One transaction log entry of a worker. */
	static class LogEntry {
		String type;
		OffsetDateTime effective;
		OffsetDateTime entered;

		LogEntry(String type, OffsetDateTime effective, OffsetDateTime entered) {
			this.type = type;
			this.effective = effective;
			this.entered = entered;
		}
	}

	static class Worker {
		String id;
		String wid;
		boolean contingent;
		String first;
		String last;
		String userId;
		boolean active = true;
		String hireDate;
		String terminationDate;
		String title;
		String workerType;
		String org;
		String managerId;
		String city = "San Francisco";
		String countryCode = "USA";
		final List<Contact> emails = new ArrayList<Contact>();
		final List<Contact> phones = new ArrayList<Contact>();
		final List<LogEntry> log = new ArrayList<LogEntry>();
		final List<String> roles = new ArrayList<String>();
		/** The Workday account; null when the worker has none. */
		String accountUser;
		boolean accountDisabled;

		String idType() {
			return contingent ? "Contingent_Worker_ID" : "Employee_ID";
		}
	}

	final Map<String, Worker> workers = new LinkedHashMap<String, Worker>();
	final Map<String, String[]> organizations = new LinkedHashMap<String, String[]>();
	final Map<String, List<String>> references = new LinkedHashMap<String, List<String>>();
	final String user;
	final String password;
	private HttpServer server;

	public WorkdayServer(String user, String password) {
		this.user = user;
		this.password = password;
		seed();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		String user = args.length > 1 ? args[1] : "isu_admin";
		String password = args.length > 2 ? args[2] : "Welcome1";
		new WorkdayServer(user, password).start(port);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void seed() {
		organizations.put("SUP_ENG", new String[] { "Engineering", "SUPERVISORY" });
		organizations.put("SUP_SALES", new String[] { "Sales", "SUPERVISORY" });
		organizations.put("CC_100", new String[] { "Cost Center 100", "COST_CENTER" });
		references.put("Employee_Type_ID", list("Regular", "Fixed_Term"));
		references.put("Contingent_Worker_Type_ID", list("Contractor", "Consultant"));
		references.put("Phone_Device_Type_ID", list("Landline", "Mobile", "Fax", "Pager"));
		references.put("Communication_Usage_Type_ID", list("WORK", "HOME"));
		Worker w = worker("21001", false, "Logan", "McNeil", "lmcneil", "Chief Executive Officer", "SUP_ENG", null);
		w.emails.add(new Contact("logan.mcneil@example.com", "WORK", true));
		w.phones.add(new Contact("4155550101", "WORK", true));
		w.roles.add("MANAGER");
		w = worker("21002", false, "Maria", "Cardoza", "mcardoza", "Software Engineer", "SUP_ENG", "21001");
		w.emails.add(new Contact("maria.cardoza@example.com", "WORK", true));
		w.emails.add(new Contact("maria@home.example.com", "HOME", true));
		w.phones.add(new Contact("4155550102", "WORK", true));
		w = worker("21003", false, "Oliver", "Reed", "oreed", "Account Executive", "SUP_SALES", "21001");
		w.emails.add(new Contact("oliver.reed@example.com", "WORK", true));
		w.active = false;
		w.terminationDate = LocalDate.now().minusDays(20).toString();
		OffsetDateTime terminated = OffsetDateTime.now(ZoneOffset.UTC).minusDays(20);
		w.log.add(new LogEntry("Terminate Employee", terminated, terminated));
		w = worker("C1001", true, "Ava", "Chen", "achen", "Consultant", "SUP_ENG", "21001");
		w.emails.add(new Contact("ava.chen@partner.example.com", "WORK", true));
		w.accountDisabled = true;
	}

	private Worker worker(String id, boolean contingent, String first, String last, String userId, String title,
			String org, String managerId) {
		Worker w = new Worker();
		w.id = id;
		w.wid = Integer.toHexString(id.hashCode()) + "a1b2c3d4e5f60718293a4b5c6d7e8f90".substring(0, 24);
		w.contingent = contingent;
		w.first = first;
		w.last = last;
		w.userId = userId;
		w.title = title;
		w.workerType = contingent ? "Contractor" : "Regular";
		w.org = org;
		w.managerId = managerId;
		w.hireDate = LocalDate.now().minusYears(2).toString();
		w.accountUser = userId;
		OffsetDateTime hired = OffsetDateTime.now(ZoneOffset.UTC).minusYears(2);
		w.log.add(new LogEntry(contingent ? "Contract Contingent Worker" : "Hire Employee", hired, hired));
		workers.put(id, w);
		return w;
	}

	private static List<String> list(String... values) {
		List<String> l = new ArrayList<String>();
		for (String v : values) {
			l.add(v);
		}
		return l;
	}

	/** A request the service refuses, answered as a SOAP fault with Workday's fault detail. */
	static class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;
		final boolean validation;

		Fault(String code, String message, boolean validation) {
			super(message);
			this.code = code;
			this.validation = validation;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String reply;
		int status = 200;
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				throw new Fault("env:Client", "Only POST is served", false);
			}
			Element envelope = parse(ex.getRequestBody());
			checkCredentials(envelope);
			Element body = child(envelope, "Body");
			Element request = body == null ? null : firstElement(body);
			if (request == null) {
				throw new Fault("env:Client", "The SOAP body is empty", false);
			}
			synchronized (this) {
				reply = dispatch(request);
			}
		} catch (Fault f) {
			status = 500;
			reply = fault(f);
		} catch (Exception e) {
			status = 500;
			reply = fault(new Fault("env:Client", "Unable to process the request: " + e, false));
		}
		// As Workday does, the payload declares its own namespace, so it stands alone out of the body
		int tagEnd = reply.indexOf('>');
		int nameEnd = reply.indexOf(' ') > 0 && reply.indexOf(' ') < tagEnd ? reply.indexOf(' ') : tagEnd;
		reply = reply.substring(0, nameEnd) + " xmlns:wd=\"" + NS + "\"" + reply.substring(nameEnd);
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<env:Body>" + reply + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private void checkCredentials(Element envelope) throws Fault {
		Element header = child(envelope, "Header");
		Element token = header == null ? null : find(header, "UsernameToken");
		String u = token == null ? null : text(child(token, "Username"));
		String p = token == null ? null : text(child(token, "Password"));
		// Any Username passes if it equals the configured user or starts with that user followed
		// by '@'. Whatever follows the '@', such as a tenant name, is never checked here, whereas
		// Workday signs in the full user name against the accounts of the tenant it names.
		if (u == null || !(u.equals(user) || u.startsWith(user + "@")) || !password.equals(p)) {
			throw new Fault("env:Client.authenticationError", "invalid username or password", false);
		}
	}

	private String dispatch(Element request) throws Fault {
		switch (request.getLocalName()) {
		case "Get_Workers_Request":
			return getWorkers(request);
		case "Get_Organizations_Request":
			return getOrganizations(request);
		case "Get_References_Request":
			return getReferences(request);
		case "Maintain_Contact_Information_for_Person_Event_Request":
			return maintainContact(request);
		case "Change_Work_Contact_Information_Request":
			return changeContact(request, "WORK");
		case "Change_Home_Contact_Information_Request":
			return changeContact(request, "HOME");
		case "Get_Workday_Account_Request":
			return getAccounts(request);
		case "Workday_Account_for_Worker_Update":
			return updateAccount(request);
		case "Assign_Roles_Request":
			return assignRoles(request);
		default:
			throw new Fault("env:Client", "Unknown operation " + request.getLocalName(), false);
		}
	}

	// ---------------------------------------------------------------- Get_Workers

	private String getWorkers(Element request) throws Fault {
		List<Worker> selected = new ArrayList<Worker>();
		Element refs = child(request, "Request_References");
		Element criteria = child(request, "Request_Criteria");
		Element group = child(request, "Response_Group");
		if (refs != null) {
			for (Element ref : children(refs, "Worker_Reference")) {
				selected.add(lookup(child(ref, "ID")));
			}
		} else {
			selected.addAll(workers.values());
		}
		if (criteria != null) {
			boolean excludeInactive = bool(child(criteria, "Exclude_Inactive_Workers"));
			boolean excludeEmployees = bool(child(criteria, "Exclude_Employees"));
			boolean excludeContingent = bool(child(criteria, "Exclude_Contingent_Workers"));
			List<String> orgs = new ArrayList<String>();
			for (Element org : children(criteria, "Organization_Reference")) {
				orgs.add(text(child(org, "ID")));
			}
			List<Element> logCriteria = children(criteria, "Transaction_Log_Criteria_Data");
			for (Iterator<Worker> it = selected.iterator(); it.hasNext();) {
				Worker w = it.next();
				if ((excludeInactive && !w.active) || (excludeEmployees && !w.contingent)
						|| (excludeContingent && w.contingent) || (!orgs.isEmpty() && !orgs.contains(w.org))
						|| (!logCriteria.isEmpty() && matchingLog(w, logCriteria).isEmpty())) {
					it.remove();
				}
			}
		}
		boolean includeLog = group != null && bool(child(group, "Include_Transaction_Log_Data"));
		List<Element> logCriteria = criteria == null ? new ArrayList<Element>()
				: children(criteria, "Transaction_Log_Criteria_Data");
		int[] page = page(request, selected.size());
		StringBuilder sb = new StringBuilder("<wd:Get_Workers_Response wd:version=\"" + version(request) + "\">");
		sb.append(results(selected.size(), page));
		sb.append("<wd:Response_Data>");
		for (Worker w : selected.subList(page[2], page[3])) {
			sb.append(workerXml(w, includeLog ? (logCriteria.isEmpty() ? w.log : matchingLog(w, logCriteria)) : null));
		}
		return sb.append("</wd:Response_Data></wd:Get_Workers_Response>").toString();
	}

	/** Entries of the worker's log that meet one of the given transaction log criteria. */
	private List<LogEntry> matchingLog(Worker w, List<Element> criteria) throws Fault {
		List<LogEntry> found = new ArrayList<LogEntry>();
		for (LogEntry e : w.log) {
			for (Element c : criteria) {
				Element range = child(c, "Transaction_Date_Range_Data");
				Element types = child(c, "Transaction_Type_References");
				if (range != null && (!within(e.entered, child(range, "Updated_From"), child(range, "Updated_Through"))
						|| !within(e.effective, child(range, "Effective_From"), child(range, "Effective_Through")))) {
					continue;
				}
				if (types != null) {
					boolean typeFound = false;
					for (Element t : children(types, "Transaction_Type_Reference")) {
						typeFound |= e.type.equals(text(child(t, "ID")));
					}
					if (!typeFound) {
						continue;
					}
				}
				found.add(e);
				break;
			}
		}
		return found;
	}

	private static boolean within(OffsetDateTime moment, Element from, Element through) throws Fault {
		return (from == null || !moment.isBefore(dateTime(text(from))))
				&& (through == null || !moment.isAfter(dateTime(text(through))));
	}

	private static OffsetDateTime dateTime(String s) throws Fault {
		try {
			return OffsetDateTime.parse(s.trim(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
		} catch (RuntimeException e) {
			throw new Fault("env:Client.validationError", "Invalid date and time value '" + s + "'", true);
		}
	}

	private String workerXml(Worker w, List<LogEntry> log) {
		StringBuilder sb = new StringBuilder("<wd:Worker>");
		sb.append("<wd:Worker_Reference wd:Descriptor=\"").append(esc(w.first + " " + w.last)).append("\">")
				.append(id("WID", w.wid)).append(id(w.idType(), w.id)).append("</wd:Worker_Reference>");
		sb.append("<wd:Worker_Data><wd:Worker_ID>").append(esc(w.id)).append("</wd:Worker_ID>");
		sb.append("<wd:User_ID>").append(esc(w.userId)).append("</wd:User_ID>");
		sb.append("<wd:Personal_Data><wd:Name_Data><wd:Legal_Name_Data><wd:Name_Detail_Data wd:Formatted_Name=\"")
				.append(esc(w.first + " " + w.last)).append("\"><wd:First_Name>").append(esc(w.first))
				.append("</wd:First_Name><wd:Last_Name>").append(esc(w.last))
				.append("</wd:Last_Name></wd:Name_Detail_Data></wd:Legal_Name_Data></wd:Name_Data><wd:Contact_Data>");
		sb.append("<wd:Address_Data wd:Formatted_Address=\"").append(esc(w.city)).append("\"><wd:Country_Reference>")
				.append(id("ISO_3166-1_Alpha-3_Code", w.countryCode)).append("</wd:Country_Reference><wd:Municipality>")
				.append(esc(w.city)).append("</wd:Municipality>").append(usage("WORK", true, true))
				.append("</wd:Address_Data>");
		for (Contact p : w.phones) {
			String formatted = "+" + p.country + " " + p.value + (p.extension != null ? " x" + p.extension : "");
			sb.append("<wd:Phone_Data wd:Formatted_Phone=\"").append(esc(formatted))
					.append("\" wd:Workday_Traditional_Formatted_Phone=\"").append(esc(formatted)).append("\">")
					.append("<wd:International_Phone_Code>").append(esc(p.country)).append("</wd:International_Phone_Code>")
					.append("<wd:Phone_Number>").append(esc(p.value)).append("</wd:Phone_Number>")
					.append("<wd:Phone_Device_Type_Reference wd:Descriptor=\"").append(esc(p.device)).append("\">")
					.append(id("Phone_Device_Type_ID", p.device)).append("</wd:Phone_Device_Type_Reference>")
					.append(usage(p.usage, p.primary, p.isPublic)).append("</wd:Phone_Data>");
		}
		for (Contact e : w.emails) {
			sb.append("<wd:Email_Address_Data><wd:Email_Address>").append(esc(e.value)).append("</wd:Email_Address>")
					.append(usage(e.usage, e.primary, e.isPublic)).append("</wd:Email_Address_Data>");
		}
		sb.append("</wd:Contact_Data></wd:Personal_Data>");
		sb.append("<wd:Employment_Data><wd:Worker_Job_Data><wd:Position_Data><wd:Business_Title>").append(esc(w.title))
				.append("</wd:Business_Title><wd:Worker_Type_Reference wd:Descriptor=\"").append(esc(w.workerType))
				.append("\">").append(id(w.contingent ? "Contingent_Worker_Type_ID" : "Employee_Type_ID", w.workerType))
				.append("</wd:Worker_Type_Reference></wd:Position_Data></wd:Worker_Job_Data>");
		sb.append("<wd:Worker_Status_Data><wd:Active>").append(w.active ? "1" : "0").append("</wd:Active>");
		sb.append("<wd:Hire_Date>").append(w.hireDate).append("</wd:Hire_Date>");
		sb.append("<wd:Terminated>").append(w.terminationDate != null ? "1" : "0").append("</wd:Terminated>");
		if (w.terminationDate != null) {
			sb.append("<wd:Termination_Date>").append(w.terminationDate).append("</wd:Termination_Date>");
		}
		sb.append("</wd:Worker_Status_Data></wd:Employment_Data>");
		String[] org = organizations.get(w.org);
		if (org != null) {
			sb.append("<wd:Organization_Data><wd:Worker_Organization_Data><wd:Organization_Reference>")
					.append(id("Organization_Reference_ID", w.org)).append("</wd:Organization_Reference>")
					.append("<wd:Organization_Data><wd:Organization_Reference_ID>").append(esc(w.org))
					.append("</wd:Organization_Reference_ID><wd:Organization_Name>").append(esc(org[0]))
					.append("</wd:Organization_Name><wd:Organization_Type_Reference>").append(id("Organization_Type_ID", org[1]))
					.append("</wd:Organization_Type_Reference></wd:Organization_Data></wd:Worker_Organization_Data></wd:Organization_Data>");
		}
		if (!w.roles.isEmpty()) {
			sb.append("<wd:Role_Data><wd:Organization_Role_Data>");
			for (String role : w.roles) {
				sb.append("<wd:Organization_Role><wd:Organization_Role_Reference>").append(id("Organization_Role_ID", role))
						.append("</wd:Organization_Role_Reference></wd:Organization_Role>");
			}
			sb.append("</wd:Organization_Role_Data></wd:Role_Data>");
		}
		Worker manager = w.managerId == null ? null : workers.get(w.managerId);
		if (manager != null) {
			sb.append("<wd:Management_Chain_Data><wd:Worker_Supervisory_Management_Chain_Data><wd:Management_Chain_Data>")
					.append("<wd:Manager_Reference wd:Descriptor=\"").append(esc(manager.first + " " + manager.last))
					.append("\">").append(id(manager.idType(), manager.id))
					.append("</wd:Manager_Reference></wd:Management_Chain_Data></wd:Worker_Supervisory_Management_Chain_Data></wd:Management_Chain_Data>");
		}
		if (log != null) {
			sb.append("<wd:Transaction_Log_Entry_Data>");
			for (LogEntry e : log) {
				sb.append("<wd:Transaction_Log_Entry><wd:Transaction_Log_Data><wd:Transaction_Effective_Moment>")
						.append(e.effective).append("</wd:Transaction_Effective_Moment><wd:Transaction_Entry_Moment>")
						.append(e.entered).append("</wd:Transaction_Entry_Moment><wd:Transaction_Log_Type_Reference>")
						.append(id("Business_Process_Type", e.type))
						.append("</wd:Transaction_Log_Type_Reference></wd:Transaction_Log_Data></wd:Transaction_Log_Entry>");
			}
			sb.append("</wd:Transaction_Log_Entry_Data>");
		}
		return sb.append("</wd:Worker_Data></wd:Worker>").toString();
	}

	// ---------------------------------------------------------------- organizations, references

	private String getOrganizations(Element request) {
		List<String> types = new ArrayList<String>();
		Element criteria = child(request, "Request_Criteria");
		if (criteria != null) {
			for (Element t : children(criteria, "Organization_Type_Reference")) {
				types.add(text(child(t, "ID")));
			}
		}
		List<String> ids = new ArrayList<String>();
		for (Map.Entry<String, String[]> e : organizations.entrySet()) {
			if (types.isEmpty() || types.contains(e.getValue()[1])) {
				ids.add(e.getKey());
			}
		}
		int[] page = page(request, ids.size());
		StringBuilder sb = new StringBuilder("<wd:Get_Organizations_Response>").append(results(ids.size(), page))
				.append("<wd:Response_Data>");
		for (String id : ids.subList(page[2], page[3])) {
			String[] org = organizations.get(id);
			sb.append("<wd:Organization><wd:Organization_Reference>").append(id("Organization_Reference_ID", id))
					.append("</wd:Organization_Reference><wd:Organization_Data><wd:Reference_ID>").append(esc(id))
					.append("</wd:Reference_ID><wd:Name>").append(esc(org[0])).append("</wd:Name>")
					.append("<wd:Organization_Type_Reference>").append(id("Organization_Type_ID", org[1]))
					.append("</wd:Organization_Type_Reference></wd:Organization_Data></wd:Organization>");
		}
		return sb.append("</wd:Response_Data></wd:Get_Organizations_Response>").toString();
	}

	private String getReferences(Element request) throws Fault {
		Element criteria = child(request, "Request_Criteria");
		String type = criteria == null ? null : text(child(criteria, "Reference_ID_Type"));
		List<String> values = references.get(type);
		if (values == null) {
			throw new Fault("env:Client.validationError", "Invalid Reference ID Type: " + type, true);
		}
		StringBuilder sb = new StringBuilder("<wd:Get_References_Response>")
				.append(results(values.size(), new int[] { 1, values.size(), 0, values.size() })).append("<wd:Response_Data>");
		for (String v : values) {
			sb.append("<wd:Reference_ID><wd:Reference_ID_Reference wd:Descriptor=\"").append(esc(v)).append("\">")
					.append(id(type, v)).append("</wd:Reference_ID_Reference><wd:Reference_ID_Data><wd:ID>")
					.append(esc(v)).append("</wd:ID><wd:Reference_ID_Type>").append(esc(type))
					.append("</wd:Reference_ID_Type></wd:Reference_ID_Data></wd:Reference_ID>");
		}
		return sb.append("</wd:Response_Data></wd:Get_References_Response>").toString();
	}

	// ---------------------------------------------------------------- contact information

	private String maintainContact(Element request) throws Fault {
		boolean addOnly = "true".equals(attr(request, "Add_Only")) || "1".equals(attr(request, "Add_Only"));
		Element data = child(request, "Maintain_Contact_Information_Data");
		Worker w = lookup(child(child(data, "Worker_Reference"), "ID"));
		Element contact = child(data, "Worker_Contact_Information_Data");
		List<Contact> emails = new ArrayList<Contact>();
		for (Element e : children(contact, "Email_Address_Data")) {
			emails.add(usageOf(new Contact(text(child(e, "Email_Address")), null, false), child(e, "Usage_Data")));
		}
		List<Contact> phones = new ArrayList<Contact>();
		for (Element p : children(contact, "Phone_Data")) {
			Contact c = usageOf(new Contact(text(child(p, "Phone_Number")), null, false), child(p, "Usage_Data"));
			c.country = orElse(text(child(p, "International_Phone_Code")), c.country);
			c.extension = text(child(p, "Phone_Extension"));
			c.device = orElse(deviceOf(child(p, "Phone_Device_Type_Reference")), c.device);
			phones.add(c);
		}
		apply(w.emails, emails, addOnly, null);
		apply(w.phones, phones, addOnly, null);
		logContactChange(w, child(data, "Effective_Date"));
		// The Person_Event_Reference WID is built from the current nanosecond clock, and no event
		// is stored under it. A later request that names this WID finds nothing here, unlike
		// Workday, where the WID identifies the recorded business process event.
		return "<wd:Maintain_Contact_Information_for_Person_Event_Response><wd:Person_Event_Reference>"
				+ id("WID", Long.toHexString(System.nanoTime())) + "</wd:Person_Event_Reference></wd:Maintain_Contact_Information_for_Person_Event_Response>";
	}

	private String changeContact(Element request, String usage) throws Fault {
		String name = "WORK".equals(usage) ? "Change_Work_Contact_Information" : "Change_Home_Contact_Information";
		Element data = child(request, name + "_Data");
		Worker w = lookup(child(child(data, "Person_Reference"), "ID"));
		Element contact = child(data, "Person_Contact_Information_Data");
		Element emailData = child(contact, "Person_Email_Information_Data");
		if (emailData != null) {
			List<Contact> emails = new ArrayList<Contact>();
			for (Element e : children(emailData, "Email_Information_Data")) {
				Contact c = usageOf(new Contact(text(child(child(e, "Email_Data"), "Email_Address")), usage, false),
						child(e, "Usage_Data"));
				c.usage = usage;
				emails.add(c);
			}
			apply(w.emails, emails, !bool(attr(emailData, "Replace_All")), usage);
		}
		Element phoneData = child(contact, "Person_Phone_Information_Data");
		if (phoneData != null) {
			List<Contact> phones = new ArrayList<Contact>();
			for (Element p : children(phoneData, "Phone_Information_Data")) {
				Element core = child(p, "Phone_Data");
				Contact c = usageOf(new Contact(text(child(core, "Complete_Phone_Number")), usage, false),
						child(p, "Usage_Data"));
				c.usage = usage;
				Element code = child(core, "Country_Code_Reference");
				c.country = orElse(code == null ? null : text(child(code, "ID")).replaceAll("\\D", ""), c.country);
				c.device = orElse(deviceOf(child(core, "Device_Type_Reference")), c.device);
				phones.add(c);
			}
			apply(w.phones, phones, !bool(attr(phoneData, "Replace_All")), usage);
		}
		logContactChange(w, child(data, "Event_Effective_Date"));
		return "<wd:" + name + "_Response><wd:Person_Reference>" + id(w.idType(), w.id) + "</wd:Person_Reference></wd:" + name
				+ "_Response>";
	}

	private String deviceOf(Element ref) {
		if (ref == null) {
			return null;
		}
		String v = text(child(ref, "ID"));
		List<String> devices = references.get("Phone_Device_Type_ID");
		return devices.contains(v) ? v : null;
	}

	/** Adds the sent entries, or replaces the entries of the usages they name (all of one usage). */
	private static void apply(List<Contact> current, List<Contact> sent, boolean addOnly, String replaceUsage) {
		if (!addOnly) {
			for (Iterator<Contact> it = current.iterator(); it.hasNext();) {
				Contact c = it.next();
				boolean replaced = replaceUsage != null ? replaceUsage.equals(c.usage) : false;
				for (Contact s : sent) {
					replaced |= s.usage != null && s.usage.equals(c.usage);
				}
				if (replaced) {
					it.remove();
				}
			}
		}
		for (Contact s : sent) {
			if (s.primary) {
				for (Contact c : current) {
					if (c.usage.equals(s.usage)) {
						c.primary = false;
					}
				}
			}
			current.add(s);
		}
	}

	private Contact usageOf(Contact c, Element usageData) throws Fault {
		if (c.value == null || c.value.trim().isEmpty()) {
			throw new Fault("env:Client.validationError", "A contact value is required", true);
		}
		if (usageData != null) {
			c.isPublic = !"false".equals(attr(usageData, "Public")) && !"0".equals(attr(usageData, "Public"));
			Element type = child(usageData, "Type_Data");
			if (type != null) {
				c.primary = bool(attr(type, "Primary"));
				Element ref = child(type, "Type_Reference");
				String usage = ref == null ? null : text(child(ref, "ID"));
				if (usage != null) {
					// reference IDs are matched regardless of case
					usage = usage.toUpperCase(java.util.Locale.ROOT);
					if (!references.get("Communication_Usage_Type_ID").contains(usage)) {
						throw new Fault("env:Client.validationError", "Invalid ID value. '" + usage
								+ "' is not a valid ID value for type = 'Communication_Usage_Type_ID'", true);
					}
					c.usage = usage;
				}
			}
		}
		if (c.usage == null) {
			throw new Fault("env:Client.validationError", "Usage Data is required for " + c.value, true);
		}
		return c;
	}

	private void logContactChange(Worker w, Element effectiveDate) {
		OffsetDateTime now = OffsetDateTime.now(ZoneOffset.UTC);
		OffsetDateTime effective = now;
		String date = text(effectiveDate);
		if (date != null && date.length() >= 10) {
			effective = LocalDate.parse(date.substring(0, 10)).atTime(now.toLocalTime()).atOffset(ZoneOffset.UTC);
		}
		w.log.add(new LogEntry("Contact Information Event", effective, now));
	}

	// ---------------------------------------------------------------- Workday accounts, roles

	private String getAccounts(Element request) throws Fault {
		List<Worker> selected = new ArrayList<Worker>();
		Element refs = child(request, "Request_References");
		if (refs != null && !children(refs, "Workday_Account_Reference").isEmpty()) {
			for (Element ref : children(refs, "Workday_Account_Reference")) {
				Worker w = lookup(child(ref, "ID"));
				if (w.accountUser == null) {
					throw new Fault("env:Client.validationError", "No Workday Account found for referenced Worker.", true);
				}
				selected.add(w);
			}
		} else {
			for (Worker w : workers.values()) {
				if (w.accountUser != null) {
					selected.add(w);
				}
			}
		}
		int[] page = page(request, selected.size());
		StringBuilder sb = new StringBuilder("<wd:Get_Workday_Account_Response>").append(results(selected.size(), page))
				.append("<wd:Response_Data>");
		for (Worker w : selected.subList(page[2], page[3])) {
			sb.append("<wd:Workday_Account_Response_Data><wd:Workday_Account_Reference>").append(id(w.idType(), w.id))
					.append("</wd:Workday_Account_Reference><wd:Workday_Account_for_Worker_Data><wd:User_Name>")
					.append(esc(w.accountUser)).append("</wd:User_Name><wd:Account_Disabled>")
					.append(w.accountDisabled ? "1" : "0").append("</wd:Account_Disabled>")
					.append("<wd:Require_New_Password_at_Next_Sign_In>0</wd:Require_New_Password_at_Next_Sign_In>")
					.append("<wd:Session_Timeout_Minutes>20</wd:Session_Timeout_Minutes>")
					.append("</wd:Workday_Account_for_Worker_Data></wd:Workday_Account_Response_Data>");
		}
		return sb.append("</wd:Response_Data></wd:Get_Workday_Account_Response>").toString();
	}

	private String updateAccount(Element request) throws Fault {
		Element ref = child(request, "Worker_Reference");
		Element choice = ref == null ? null : firstElement(ref);
		Element id = choice == null ? null : find(choice, "ID");
		String value = text(id);
		Worker w = value == null ? null : workers.get(value);
		if (w == null || w.accountUser == null
				|| w.contingent != "Contingent_Worker_Reference".equals(choice.getLocalName())) {
			throw new Fault("env:Client.validationError", "No Workday Account found for referenced Worker.", true);
		}
		Element data = child(request, "Workday_Account_for_Worker_Data");
		String userName = text(child(data, "User_Name"));
		if (userName == null || userName.trim().isEmpty()) {
			throw new Fault("env:Client.validationError", "User Name is required", true);
		}
		for (Worker other : workers.values()) {
			if (other != w && userName.equalsIgnoreCase(other.accountUser)) {
				throw new Fault("env:Client.validationError", "User Name '" + userName + "' is already in use", true);
			}
		}
		w.accountUser = userName;
		w.userId = userName;
		Element disabled = child(data, "Account_Disabled");
		if (disabled != null) {
			w.accountDisabled = bool(disabled);
		}
		return "<wd:Workday_Account_for_Worker_Update_Response>" + id(w.idType(), w.id)
				+ "</wd:Workday_Account_for_Worker_Update_Response>";
	}

	private String assignRoles(Element request) throws Fault {
		Element data = child(request, "Assign_Roles_Event_Data");
		for (Element a : children(data, "Assign_Roles_Role_Assignment_Data")) {
			String role = text(child(child(a, "Assignable_Role_Reference"), "ID"));
			for (Element add : children(a, "Assignees_to_Add_Reference")) {
				Worker w = lookup(child(add, "ID"));
				if (!w.active) {
					throw new Fault("env:Client.validationError",
							"Role assignees must be current members of the security groups specified for the role", true);
				}
				if (!w.roles.contains(role)) {
					w.roles.add(role);
				}
			}
			for (Element remove : children(a, "Assignees_to_Remove_Reference")) {
				lookup(child(remove, "ID")).roles.remove(role);
			}
		}
		// The Assign_Roles_Event_Reference WID comes from the nanosecond clock, just as in
		// maintainContact, and names no stored event. Only the role names kept on each worker
		// change, with no event record that Workday would keep for the assignment.
		return "<wd:Assign_Roles_Response><wd:Assign_Roles_Event_Reference>" + id("WID", Long.toHexString(System.nanoTime()))
				+ "</wd:Assign_Roles_Event_Reference></wd:Assign_Roles_Response>";
	}

	/** The worker an ID element names; a wrong ID or ID type is Workday's validation fault. */
	private Worker lookup(Element id) throws Fault {
		String type = attr(id, "type");
		String value = text(id);
		Worker w = value == null ? null : workers.get(value);
		if (w == null || !(w.idType().equals(type) || "WID".equals(type))) {
			throw new Fault("env:Client.validationError",
					"Invalid ID value. '" + value + "' is not a valid ID value for type = '" + type + "'", true);
		}
		return w;
	}

	// ---------------------------------------------------------------- XML helpers

	private static int[] page(Element request, int total) {
		Element filter = child(request, "Response_Filter");
		int page = 1;
		int count = 100;
		if (filter != null) {
			String p = text(child(filter, "Page"));
			String c = text(child(filter, "Count"));
			page = p == null ? 1 : Math.max(1, (int) Double.parseDouble(p));
			count = c == null ? 100 : Math.max(1, Math.min(999, (int) Double.parseDouble(c)));
		}
		int from = Math.min(total, (page - 1) * count);
		int to = Math.min(total, from + count);
		return new int[] { page, count, from, to };
	}

	private static String results(int total, int[] page) {
		int pages = (total + page[1] - 1) / page[1];
		return "<wd:Response_Results><wd:Total_Results>" + total + "</wd:Total_Results><wd:Total_Pages>" + pages
				+ "</wd:Total_Pages><wd:Page_Results>" + (page[3] - page[2]) + "</wd:Page_Results><wd:Page>" + page[0]
				+ "</wd:Page></wd:Response_Results>";
	}

	private static String version(Element request) {
		String v = attr(request, "version");
		return v == null ? "v30.0" : esc(v);
	}

	private static String usage(String type, boolean primary, boolean isPublic) {
		return "<wd:Usage_Data wd:Public=\"" + isPublic + "\"><wd:Type_Data wd:Primary=\"" + primary
				+ "\"><wd:Type_Reference>" + id("Communication_Usage_Type_ID", type)
				+ "</wd:Type_Reference></wd:Type_Data></wd:Usage_Data>";
	}

	private static String id(String type, String value) {
		return "<wd:ID wd:type=\"" + esc(type) + "\">" + esc(value) + "</wd:ID>";
	}

	private static String fault(Fault f) {
		String detail = f.validation
				? "<wd:Validation_Fault xmlns:wd=\"" + NS + "\"><wd:Validation_Error><wd:Message>" + esc(f.getMessage())
						+ "</wd:Message><wd:Detail_Message>" + esc(f.getMessage())
						+ "</wd:Detail_Message></wd:Validation_Error></wd:Validation_Fault>"
				: "<wd:Processing_Fault xmlns:wd=\"" + NS + "\"><wd:Detail_Message>" + esc(f.getMessage()) + "</wd:Detail_Message></wd:Processing_Fault>";
		return "<env:Fault xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"><faultcode>" + f.code + "</faultcode><faultstring>" + esc(f.getMessage())
				+ "</faultstring><detail>" + detail + "</detail></env:Fault>";
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Element parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		byte[] bytes = in.readAllBytes();
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(bytes)).getDocumentElement();
	}

	static Element child(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent != null) {
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && name.equals(n.getLocalName())) {
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** First descendant with the local name. */
	static Element find(Element parent, String name) {
		org.w3c.dom.NodeList all = parent.getElementsByTagNameNS("*", name);
		return all.getLength() == 0 ? null : (Element) all.item(0);
	}

	static String text(Element e) {
		return e == null ? null : e.getTextContent().trim();
	}

	static String attr(Element e, String name) {
		if (e == null) {
			return null;
		}
		String v = e.getAttributeNS(NS, name);
		if (v.isEmpty()) {
			v = e.getAttribute(name);
		}
		return v.isEmpty() ? null : v;
	}

	static boolean bool(Element e) {
		return bool(text(e));
	}

	static boolean bool(String s) {
		return "true".equals(s) || "1".equals(s);
	}

	static String orElse(String v, String other) {
		return v == null || v.isEmpty() ? other : v;
	}
}
