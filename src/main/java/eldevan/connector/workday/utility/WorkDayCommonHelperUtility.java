package eldevan.connector.workday.utility;

import connector.common.Util;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import eldevan.ConnectorConfig;
import eldevan.Schema;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import workday.com.Human_ResourcesServiceStub;
import workday.com.OrganizationObjectIDType;
import workday.com.OrganizationObjectType;
import workday.com.OrganizationReferenceEnumeration;
import workday.com.Transaction_Log_TypeObjectIDType;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Worker_Request_CriteriaType;

/**
 * Helpers shared by the Workday connector, its iterators and its requests: configuration values,
 * dates in the Workday server's time zone, the XSLT that turns a Workday response into
 * results/object/attribute elements, and the rules that shape one worker record.
 */
public final class WorkDayCommonHelperUtility {

	private static final Log log = LogFactory.getLog(WorkDayCommonHelperUtility.class);

	/**
	 * This is also the base of the password Type URI: createSecurityHeader swaps its last segment.
	 */
	private static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	private static final String DEFAULT_VERSION = "30.0";
	/**
	 * In seconds; setupServiceClient multiplies it into milliseconds.
	 */
	private static final int DEFAULT_TIMEOUT_SECONDS = 600;

	/** Date attributes of a worker, kept by Workday as yyyy-MM-dd and handed on as MM/dd/yyyy. */
	private static final String[] DATE_ATTRIBUTES = { "HIREDATE", "TERMINATION_DATE", "CONTRACT_END_DATE",
			"LAST_DAY_OF_WORK", "FUTURE_DATE" };
	/** Attributes only the connector reads; they never reach a worker record. */
	private static final String[] INTERNAL_ATTRIBUTES = { "PHONE_HOME_DESCRIPTOR", "PHONE_WORK_DESCRIPTOR",
			"ADDITIONAL_PHONE_HOME_DESCRIPTOR", "ADDITIONAL_PHONE_WORK_DESCRIPTOR", "CHECK_LATEST_WORKER_RECORD" };
	/**
	 * split takes this as a regex, but '#' has no special meaning there, so it splits on the
	 * literal text.
	 */
	private static final String MULTI_VALUE_SEPARATOR = "###";
	private static final String WORKDAY_NS = "urn:com.workday/bsvc";
	/** The prefix the connectors' XPaths give the Workday namespace. */
	private static final String RESPONSE_PREFIX = "ns1";

	private WorkDayCommonHelperUtility() {
	}

	// ------------------------------------------------------------------ configuration

	/** The Human_Resources endpoint from "url". */
	public static String getWorkdayUrl(ConnectorConfig config) {
		return config.getString("url");
	}

	/** The API version as a number ("30.0"); a leading "v" is dropped, 30.0 when none is set. */
	public static String getAPIversion(String version) {
		if (Util.isNullOrEmpty(version)) {
			return DEFAULT_VERSION;
		}
		String v = version.trim();
		// Only one leading v or V is removed: " v31.2 " gives "31.2", and "30.0" stays as it is.
		return v.startsWith("v") || v.startsWith("V") ? v.substring(1) : v;
	}

	/** The API version as Workday writes it in a request ("v30.0"). */
	public static String getWorkdayAPIVersion(ConnectorConfig config) {
		// An unset version gives "v30.0", and "V31.0" gives "v31.0".
		return "v" + getAPIversion(config.getString("version"));
	}

	public static String getWorkdayApiVersion(ConnectorConfig config) {
		return getWorkdayAPIVersion(config);
	}

	/** Seconds a SOAP call may take, from "customTimeOut"; 600 when it is not a positive number. */
	public static int getWorkdayTimeOut(ConnectorConfig config) {
		int timeout = Util.atoi(config.getString("customTimeOut"));
		// Zero or a negative number falls back to 600 seconds.
		return timeout > 0 ? timeout : DEFAULT_TIMEOUT_SECONDS;
	}

	/** The configured server time zone, UTC when none is set. */
	public static String getServerTimeZone(String serverTimeZone) {
		// An empty value counts as unset. The zone ID itself is not checked here.
		return Util.isNullOrEmpty(serverTimeZone) ? "UTC" : serverTimeZone;
	}

	/**
	 * Sets the call timeout and the WS-Security UsernameToken Workday authenticates with: the read
	 * user for reads, the provisioning user (when configured) for writes.
	 */
	public static void setupServiceClient(boolean isOpRead, ServiceClient serviceClient, ConnectorConfig config) {
		String user = config.getString("user");
		String password = config.getString("password");
		// The provisioning pair is used only for writes and only when provisioningUser is set. Its
		// password is taken with it, even if it is empty.
		if (!isOpRead && Util.isNotNullOrEmpty(config.getString("provisioningUser"))) {
			user = config.getString("provisioningUser");
			password = config.getString("provisioningPassword");
		}
		Options options = serviceClient.getOptions();
		// Seconds to milliseconds as a long: 600 gives 600000.
		options.setTimeOutInMilliSeconds(getWorkdayTimeOut(config) * 1000L);
		// The old headers are removed first, so a client set up again carries one Security header,
		// not several.
		serviceClient.removeHeaders();
		serviceClient.addHeader(createSecurityHeader(user, password));
	}

	/** The wsse:Security header block holding the user name and the clear-text password. */
	public static OMElement createSecurityHeader(String user, String password) {
		OMFactory factory = OMAbstractFactory.getOMFactory();
		OMNamespace wsse = factory.createOMNamespace(WSSE_NS, "wsse");
		OMElement security = factory.createOMElement("Security", wsse);
		OMElement token = factory.createOMElement("UsernameToken", wsse, security);
		factory.createOMElement("Username", wsse, token).setText(user);
		OMElement pwd = factory.createOMElement("Password", wsse, token);
		// "…wss-wssecurity-secext-1.0.xsd" becomes "…wss-username-token-profile-1.0#PasswordText".
		// The null namespace leaves the Type attribute unqualified.
		pwd.addAttribute("Type", WSSE_NS.replace("wssecurity-secext-1.0.xsd", "username-token-profile-1.0#PasswordText"), null);
		pwd.setText(password);
		return security;
	}

	public static boolean isSpecificOrgProvided(ConnectorConfig config) {
		return Util.isNotNullOrEmpty(config.getString("Organization_Reference_ID"));
	}

	/** Limits the request to the organizations named in "Organization_Reference_ID", if any. */
	public static void addOrganizationReferenceIDIfApplicable(ConnectorConfig config,
			Worker_Request_CriteriaType workerRequestCriteria) {
		if (!isSpecificOrgProvided(config)) {
			return;
		}
		// Each entry is trimmed below. "ORG1, ORG2" gives two references, each with a single ID of
		// type Organization_Reference_ID.
		List<String> organizations = Util.csvToList(config.getString("Organization_Reference_ID"));
		OrganizationObjectType[] references = new OrganizationObjectType[organizations.size()];
		for (int i = 0; i < organizations.size(); i++) {
			OrganizationReferenceEnumeration type = new OrganizationReferenceEnumeration();
			type.setOrganizationReferenceEnumeration("Organization_Reference_ID");
			OrganizationObjectIDType id = new OrganizationObjectIDType();
			id.setType(type);
			id.setString(organizations.get(i).trim());
			references[i] = new OrganizationObjectType();
			references[i].setID(new OrganizationObjectIDType[] { id });
		}
		workerRequestCriteria.setOrganization_Reference(references);
	}

	/** The schema's attribute names for the object type, an empty list without a schema. */
	public static List<String> getSchemaAttributeNames(ConnectorConfig config, String objectType) {
		Schema schema = config.getSchema(objectType);
		// A missing schema gives a new empty list, never null.
		return schema == null ? new ArrayList<String>() : schema.getAttributeNames();
	}

	public static boolean isMultiValueAttribute(String attributeName, Schema schema) {
		// A missing schema or an unknown attribute counts as single-valued.
		Schema.Attribute attribute = schema == null ? null : schema.getAttribute(attributeName);
		return attribute != null && attribute.isMulti();
	}

	/**
	 * The tenant's reference ID for a descriptor, from the "ReferenceIDMap" the connector keeps
	 * (for example Phone_Device_Type_ID "Mobile"), or the given default when the map has none.
	 */
	@SuppressWarnings("unchecked")
	public static String getReferenceID(String referenceType, String descriptor, String defaultId,
			ConnectorConfig config) {
		// Shape is reference type -> descriptor -> ID. A missing map, type or descriptor, or an
		// empty ID, gives defaultId.
		Map<String, Object> referenceIdMap = (Map<String, Object>) config.getAttribute("ReferenceIDMap");
		Map<String, String> ids = referenceIdMap == null ? null : (Map<String, String>) referenceIdMap.get(referenceType);
		String id = ids == null ? null : ids.get(descriptor);
		return Util.isNotNullOrEmpty(id) ? id : defaultId;
	}

	public static Transaction_Log_TypeObjectType getTransactionLogTypeObjectType(String businessProcess,
			Transaction_Log_TypeReferenceEnumeration type) {
		Transaction_Log_TypeObjectIDType id = new Transaction_Log_TypeObjectIDType();
		id.setType(type);
		id.setString(businessProcess);
		Transaction_Log_TypeObjectType reference = new Transaction_Log_TypeObjectType();
		reference.addID(id);
		return reference;
	}

	// ------------------------------------------------------------------ dates

	/** A calendar in the server time zone, set to now. */
	public static Calendar intializeTransactionDate(String serverTimeZone) {
		// TimeZone.getTimeZone gives GMT for an ID it does not know.
		return Calendar.getInstance(TimeZone.getTimeZone(getServerTimeZone(serverTimeZone)));
	}

	/** The current moment (the zone only matters to the calendars the result is set on). */
	public static Date getCurrentDate(String serverTimeZone) {
		return intializeTransactionDate(serverTimeZone).getTime();
	}

	/** Midnight that starts the day of the date, in the calendar's zone; null for a null date. */
	public static Date getStartOfDay(Calendar calendar, Date date) {
		if (date == null) {
			return null;
		}
		// The calendar is cloned, so the caller's calendar keeps its own time.
		Calendar c = (Calendar) calendar.clone();
		c.setTime(date);
		// 15:30 becomes 00:00:00.000 of the same day in the calendar's zone.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The last millisecond of the day of the date, in the calendar's zone. */
	public static Date getEndOfDay(Calendar calendar, Date date) {
		if (date == null) {
			return null;
		}
		Calendar c = (Calendar) calendar.clone();
		c.setTime(date);
		// 23:59:59.999 makes the day an inclusive range when paired with getStartOfDay.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTime();
	}

	/** The As_Of_Effective_Date of a future request: today plus the offset in days. */
	public static Date setAsOfEffectiveDateEntry(int dateOffset, String serverTimeZone) {
		Calendar c = intializeTransactionDate(serverTimeZone);
		// Adding to DATE rolls over months and years, and a negative offset goes back. The time of
		// day is kept: an offset of 7 gives this time a week ahead.
		c.add(Calendar.DATE, dateOffset);
		return c.getTime();
	}

	/**
	 * The last aggregation date the host kept ("lastAggregationDate" in the config or in the
	 * connector state), as a Date; null when there is none or it is not a date.
	 */
	@SuppressWarnings("unchecked")
	public static Date getLastAggregationDate(ConnectorConfig config) {
		// The config value wins; the connector state is read only when the config has none.
		Object value = config.getAttribute("lastAggregationDate");
		if (value == null && config.getAttribute("connectorStateMap") instanceof Map) {
			value = ((Map<String, Object>) config.getAttribute("connectorStateMap")).get("lastAggregationDate");
		}
		if (value instanceof Date) {
			return (Date) value;
		}
		// A number is taken as epoch milliseconds.
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		if (value instanceof String && Util.isNotNullOrEmpty((String) value)) {
			String s = ((String) value).trim();
			// The first pattern that parses wins. The patterns without an offset are read in the
			// JVM's default zone, not in ServerTimeZone.
			for (String pattern : new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
					"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy" }) {
				try {
					SimpleDateFormat format = new SimpleDateFormat(pattern);
					// Non-lenient parsing rejects out-of-range fields such as month 13 instead of
					// rolling them over.
					format.setLenient(false);
					return format.parse(s);
				} catch (ParseException e) {
					// next pattern
				}
			}
			log.warn("lastAggregationDate is not a date: " + s);
		}
		return null;
	}

	/**
	 * A Workday date ("2024-05-01", "2024-05-01-07:00", "2024-05-01T10:00:00.000-07:00") or an
	 * MM/dd/yyyy date as the start of that day in the server zone; null when it does not parse.
	 */
	public static Date convertStringToDate(String value, String serverTimeZone) {
		if (Util.isNullOrEmpty(value)) {
			return null;
		}
		String s = value.trim();
		// Only the first ten characters are parsed, so any time or offset after the day is
		// dropped. "yyyy-MM-dd-07:00" is read as that day in the server zone.
		if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return convertStringToDate(s.substring(0, 10), serverTimeZone, "yyyy-MM-dd");
		}
		return convertStringToDate(s, serverTimeZone, "MM/dd/yyyy");
	}

	public static Date convertStringToDate(String value, String serverTimeZone, String pattern) {
		if (Util.isNullOrEmpty(value)) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Non-lenient: day 30 of February fails and yields null. parse(String) ignores any
			// text after the match.
			format.setLenient(false);
			format.setTimeZone(TimeZone.getTimeZone(getServerTimeZone(serverTimeZone)));
			return format.parse(value.trim());
		} catch (ParseException e) {
			log.debug("Unable to parse date " + value + " with " + pattern);
			return null;
		}
	}

	/** True once an effective dated delta ran today: the last aggregation was today. */
	public static boolean isEffectiveDatedDeltaDone(ConnectorConfig config) {
		Date last = getLastAggregationDate(config);
		if (last == null) {
			return false;
		}
		Calendar calendar = intializeTransactionDate(config.getString("ServerTimeZone"));
		// Both dates are compared as days in the server zone. A last aggregation at any time
		// today, or on a later day, counts as done.
		return !getStartOfDay(calendar, last).before(getStartOfDay(calendar, new Date()));
	}

	/**
	 * Workday's own clock, read from the Date header of a Get_Workers call for one worker; the
	 * local clock when the server gives none.
	 */
	public static Date getServerTimeStamp(ConnectorConfig config, Human_ResourcesServiceStub stub, String version) {
		try {
			OMFactory factory = OMAbstractFactory.getOMFactory();
			OMNamespace bsvc = factory.createOMNamespace(WORKDAY_NS, "wd");
			OMElement request = factory.createOMElement("Get_Workers_Request", bsvc);
			// Only the namespace matters to the service; the "wd" prefix is arbitrary.
			request.addAttribute("version", version, bsvc);
			OMElement filter = factory.createOMElement("Response_Filter", bsvc, request);
			// Count 1 keeps the reply small, because only its Date header is wanted.
			factory.createOMElement("Count", bsvc, filter).setText("1");
			ServiceClient client = stub._getServiceClient();
			client.getOptions().setAction("urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput");
			org.apache.axis2.client.OperationClient operation = client
					.createClient(new QName("urn:com.workday/bsvc/Human_Resources", "get_Workers"));
			org.apache.axiom.soap.SOAPEnvelope envelope = OMAbstractFactory.getSOAP11Factory().getDefaultEnvelope();
			envelope.getBody().addChild(request);
			// This hand-built envelope gets the headers set on the client, among them the Security
			// header from setupServiceClient.
			client.addHeadersToEnvelope(envelope);
			org.apache.axis2.context.MessageContext context = new org.apache.axis2.context.MessageContext();
			context.setEnvelope(envelope);
			operation.addMessageContext(context);
			// A blocking call; the reply context is read only after it returns.
			operation.execute(true);
			Object headers = operation.getMessageContext("In")
					.getProperty(org.apache.axis2.context.MessageContext.TRANSPORT_HEADERS);
			Object date = headers instanceof Map ? ((Map<?, ?>) headers).get("Date") : null;
			client.cleanupTransport();
			if (date != null) {
				// This is the HTTP date format. The US locale lets day and month names parse
				// whatever the JVM's default locale is.
				SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US);
				return http.parse(date.toString());
			}
		} catch (Exception e) {
			// Any failure here, including an unparseable Date header, falls back to the local
			// clock.
			log.debug("Unable to read the Workday server time, using the local time", e);
		}
		return new Date();
	}

	// ------------------------------------------------------------------ responses and XSLT

	/** The payload of a SOAP reply as XML text, the Workday namespace written with the ns1 prefix. */
	public static String convertResponseFormat(OMElement response) {
		return response == null ? null : convertResponseFormat(response.toString());
	}

	/**
	 * The payload of a reply body as XML text, without an XML declaration, and with the Workday
	 * namespace written with the ns1 prefix the connectors' XPaths use, whatever prefix the
	 * service chose.
	 */
	public static String convertResponseFormat(String response) {
		if (response == null) {
			return null;
		}
		String s = response.trim();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// A reply with a DOCTYPE fails to parse, so it is handed on as text without the prefix
			// rewrite.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(s)));
			usePrefix(document.getDocumentElement(), WORKDAY_NS, RESPONSE_PREFIX);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			log.debug("Response is not well-formed XML, handed on as it is", e);
			// Text that is not XML comes back trimmed but otherwise unchanged.
			return s;
		}
	}

	private static void usePrefix(Element element, String namespace, String prefix) {
		if (namespace.equals(element.getNamespaceURI())) {
			element.setPrefix(prefix);
		}
		NamedNodeMap attributes = element.getAttributes();
		// The attribute map is live, so it is walked backwards; a removal then does not shift the
		// indexes still to visit.
		for (int i = attributes.getLength() - 1; i >= 0; i--) {
			Attr attribute = (Attr) attributes.item(i);
			if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attribute.getNamespaceURI())
					&& namespace.equals(attribute.getValue())) {
				// Declarations that bind the Workday namespace, under any prefix or as the
				// default, are dropped. Their elements take ns1 instead.
				element.removeAttributeNode(attribute);
			} else if (namespace.equals(attribute.getNamespaceURI())) {
				// Namespaced attributes are renamed too, so XPaths like @ns1:type match.
				attribute.setPrefix(prefix);
			}
		}
		if (element.getParentNode() instanceof Document) {
			// ns1 is declared once on the root, so every renamed descendant is in scope, whether
			// or not the root itself is in the namespace.
			element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, namespace);
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				usePrefix((Element) child, namespace, prefix);
			}
		}
	}

	/** Applies the stylesheet to the response and returns the transformed XML. */
	public static String createResultXML(StringBuilder xmlResponse, String xslt) throws Exception {
		TransformerFactory factory = TransformerFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// The stylesheet is compiled again on every call.
		Transformer transformer = factory.newTransformer(new StreamSource(new StringReader(xslt)));
		StringWriter out = new StringWriter();
		transformer.transform(new StreamSource(new StringReader(xmlResponse.toString())), new StreamResult(out));
		return out.toString();
	}

	/** XSLT for one single-valued attribute: the value the XPath selects. */
	public static String createCentreElement(String xpath, String attributeName) {
		// The XPath is placed inside a double-quoted select attribute unescaped, so any literals
		// in it must use single quotes.
		return "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + attributeName
				+ "</xsl:attribute><xsl:value-of select=\"" + xpath + "\"/></xsl:element>";
	}

	/** XSLT for one multi-valued attribute: a value element for each node the XPath selects. */
	public static String createCentreElementForMultivalueXPath(String xpath, String attributeName) {
		// A node set with no nodes gives an attribute element with no value children.
		return "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + attributeName
				+ "</xsl:attribute><xsl:for-each select=\"" + xpath
				+ "\"><xsl:element name=\"value\"><xsl:value-of select=\".\"/></xsl:element></xsl:for-each></xsl:element>";
	}

	/** XPaths of the rescind and correction flags of the worker's transaction log entries. */
	public static Map<String, String> getRescindOrCorrectedXpath(String prefix) {
		Map<String, String> xpaths = new HashMap<String, String>();
		// With prefix "ns1", this gives the relative path
		// "ns1:Worker_Data/ns1:Transaction_Log_Entry_Data/ns1:Transaction_Log_Entry/ns1:Transaction_Log_Data/".
		// It is evaluated from the worker element.
		String entry = prefix + ":Worker_Data/" + prefix + ":Transaction_Log_Entry_Data/" + prefix
				+ ":Transaction_Log_Entry/" + prefix + ":Transaction_Log_Data/";
		xpaths.put("IS_RESCIND", entry + prefix + ":Is_Rescind_Or_Rescinded");
		xpaths.put("IS_CORRECTED", entry + prefix + ":Is_Correction_Or_Corrected");
		return xpaths;
	}

	/** XPath of the worker's organization references that are among the given ones. */
	public static String getSpecificOrganizationReferenceIDXpath(List<String> organizations, String prefix) {
		StringBuilder condition = new StringBuilder();
		for (String organization : organizations) {
			if (condition.length() > 0) {
				condition.append(" or ");
			}
			// Each ID sits inside single quotes, so apostrophes are removed: "O'Neil" is matched
			// as 'ONeil'. Two IDs give [.='ORG1' or .='ORG2'].
			condition.append(".='").append(organization.trim().replace("'", "")).append("'");
		}
		return prefix + ":Worker_Data/" + prefix + ":Organization_Data/" + prefix + ":Worker_Organization_Data/"
				+ prefix + ":Organization_Reference/" + prefix + ":ID[@" + prefix
				+ ":type='Organization_Reference_ID'][" + condition + "]";
	}

	// ------------------------------------------------------------------ one worker record

	/**
	 * Shapes a parsed worker: the status flags become booleans, WORKER_STATUS is derived when the
	 * schema has it, dates are written MM/dd/yyyy and the connector's own attributes are dropped.
	 * A complete record (forceStatus) without an Active flag counts as inactive.
	 */
	public static void processWorkerObject(Map<String, Object> worker, ConnectorConfig config, boolean forceStatus) {
		// An empty record is left as it is.
		if (Util.isEmpty(worker)) {
			return;
		}
		for (String flag : new String[] { "IS_ACTIVE", "IS_TERMINATED", "IS_RETIRED", "IS_EMPLOYEE_TERMINATED",
				"IS_RESCIND", "IS_CORRECTED" }) {
			Object value = worker.get(flag);
			// Only text flags are converted; values that are already Boolean are kept. Empty text
			// becomes FALSE.
			if (value instanceof String) {
				worker.put(flag, Util.isNullOrEmpty((String) value) ? Boolean.FALSE : Util.otob(value));
			}
		}
		if (forceStatus && !worker.containsKey("IS_ACTIVE")) {
			worker.put("IS_ACTIVE", Boolean.FALSE);
		}
		List<String> schemaAttributes = getSchemaAttributeNames(config, "account");
		if (schemaAttributes.contains("WORKER_STATUS")) {
			// Active outranks Retired, which outranks Terminated, so a worker flagged both retired
			// and terminated gets Retired.
			String status = Util.otob(worker.get("IS_ACTIVE")) ? "Active"
					: Util.otob(worker.get("IS_RETIRED")) ? "Retired"
							: Util.otob(worker.get("IS_TERMINATED")) ? "Terminated" : "Inactive";
			worker.put("WORKER_STATUS", status);
			// These flags are kept only when the schema names them, since here they serve only to
			// derive WORKER_STATUS. Without WORKER_STATUS in the schema, both stay.
			if (!schemaAttributes.contains("IS_RETIRED")) {
				worker.remove("IS_RETIRED");
			}
			if (!schemaAttributes.contains("IS_TERMINATED")) {
				worker.remove("IS_TERMINATED");
			}
		}
		String zone = getServerTimeZone(config.getString("ServerTimeZone"));
		for (String attribute : DATE_ATTRIBUTES) {
			Object value = worker.get(attribute);
			// Only values starting yyyy-MM-dd are rewritten, so values already in MM/dd/yyyy stay
			// as they are and a second pass changes nothing.
			if (value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				Date date = convertStringToDate((String) value, zone);
				if (date != null) {
					// Parse and format use the same zone, so the calendar day is kept.
					// "yyyy-MM-dd-07:00" becomes MM/dd/yyyy of that same day.
					SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
					format.setTimeZone(TimeZone.getTimeZone(zone));
					worker.put(attribute, format.format(date));
				}
			}
		}
		// The internal attributes are removed after the shaping above, so they never reach the
		// record handed on.
		for (String attribute : INTERNAL_ATTRIBUTES) {
			worker.remove(attribute);
		}
	}

	/**
	 * Replaces a worker type reference ID in EMPLOYEE_TYPE by its descriptor, from the
	 * Employee_Type_ID or Contingent_Worker_Type_ID references in "ReferenceIDMap".
	 */
	@SuppressWarnings("unchecked")
	public static void formatEmployeeType(Map<String, Object> worker, ConnectorConfig config) {
		// An EMPLOYEE_TYPE that is not text, such as a list, is left alone.
		if (Util.isEmpty(worker) || !(worker.get("EMPLOYEE_TYPE") instanceof String)) {
			return;
		}
		Map<String, Object> referenceIdMap = (Map<String, Object>) config.getAttribute("ReferenceIDMap");
		if (Util.isEmpty(referenceIdMap)) {
			return;
		}
		String type = (String) worker.get("EMPLOYEE_TYPE");
		// Contingent workers are looked up in the contingent types first, everyone else in the
		// employee types first. The first hit wins, and with no hit the ID is kept.
		String first = "Contingent_Worker_ID".equals(worker.get("WORKER_TYPE")) ? "Contingent_Worker_Type_ID"
				: "Employee_Type_ID";
		String second = first.equals("Employee_Type_ID") ? "Contingent_Worker_Type_ID" : "Employee_Type_ID";
		for (String referenceType : new String[] { first, second }) {
			Map<String, String> descriptors = (Map<String, String>) referenceIdMap.get(referenceType);
			if (descriptors != null && descriptors.containsKey(type)) {
				worker.put("EMPLOYEE_TYPE", descriptors.get(type));
				return;
			}
		}
	}

	/**
	 * Splits the values of multi-valued attributes that arrive as one text, joined by "###"
	 * (ADDITIONAL_PHONE_WORK as "number^device###number^device###"), into lists.
	 */
	public static Map<String, Object> formatAdditionalMultiValuedAttributes(String id, Map<String, Object> worker,
			Schema schema, ConnectorConfig config) {
		if (Util.isEmpty(worker)) {
			return worker;
		}
		// setValue during the walk does not change the map's structure, so iterating entrySet
		// stays valid.
		for (Map.Entry<String, Object> entry : worker.entrySet()) {
			Object value = entry.getValue();
			// Only text containing "###" is split, and only for a multi-valued schema attribute or
			// a name starting ADDITIONAL_. "a^x###b^y###" gives [a^x, b^y], since blank parts are
			// dropped.
			if (value instanceof String && ((String) value).contains(MULTI_VALUE_SEPARATOR)
					&& (isMultiValueAttribute(entry.getKey(), schema) || entry.getKey().startsWith("ADDITIONAL_"))) {
				List<String> values = new ArrayList<String>();
				for (String part : ((String) value).split(MULTI_VALUE_SEPARATOR)) {
					if (Util.isNotNullOrEmpty(part.trim())) {
						values.add(part.trim());
					}
				}
				entry.setValue(values);
			}
		}
		return worker;
	}

	/** The worker when it belongs to one of the organizations, null otherwise. */
	public static Map<String, Object> checkIfWorkerBelongsToOrg(Map<String, Object> worker, List<String> organizations) {
		// With no organizations to filter on, every worker is kept.
		if (Util.isEmpty(worker) || Util.isEmpty(organizations)) {
			return worker;
		}
		Object value = worker.get("Organization_Reference_ID");
		// Membership may arrive as a collection or as comma-separated text.
		Collection<?> memberOf = value instanceof Collection ? (Collection<?>) value : Util.csvToList(Util.otos(value));
		if (memberOf != null) {
			for (Object organization : memberOf) {
				// The match is exact and case-sensitive. Only the worker's side is trimmed here.
				if (organization != null && organizations.contains(organization.toString().trim())) {
					return worker;
				}
			}
		}
		log.debug("Worker " + worker.get("FILENUMBER") + " is not in the organizations " + organizations);
		return null;
	}

	/** True when the worker's latest transaction was rescinded or corrected. */
	public static boolean checkIfWorkerIsRescindeOrCorrected(Map<String, Object> worker, String serverTimeZone,
			int effectiveDateOffset) {
		return !Util.isEmpty(worker) && (Util.otob(worker.get("IS_RESCIND")) || Util.otob(worker.get("IS_CORRECTED")));
	}

	private static Date terminationDate(Map<String, Object> worker, String serverTimeZone) {
		// TERMINATION_DATE wins, then LAST_DAY_OF_WORK, then CONTRACT_END_DATE. Both yyyy-MM-dd
		// and the MM/dd/yyyy written by processWorkerObject parse.
		for (String attribute : new String[] { "TERMINATION_DATE", "LAST_DAY_OF_WORK", "CONTRACT_END_DATE" }) {
			Date date = convertStringToDate(Util.otos(worker.get(attribute)), serverTimeZone);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	private static Date today(String serverTimeZone) {
		// Start of today in the server zone. terminationDate also gives starts of days in that
		// zone, so equals and before compare whole days.
		return getStartOfDay(intializeTransactionDate(serverTimeZone), new Date());
	}

	/** True when the worker's termination takes effect today. */
	public static boolean isWorkerTerminatingToday(Map<String, Object> worker, ConnectorConfig config) {
		String zone = getServerTimeZone(config.getString("ServerTimeZone"));
		Date termination = terminationDate(worker, zone);
		return termination != null && termination.equals(today(zone));
	}

	/**
	 * True for a terminated worker whose termination is already past: the record of the delta may
	 * be older than the worker's current one, which has to be read again.
	 */
	public static boolean checkIfTerminatedWorkerUpdatedAndFetchedInDelta(Map<String, Object> worker,
			String serverTimeZone) {
		if (Util.isEmpty(worker) || Util.otob(worker.get("IS_ACTIVE"))) {
			return false;
		}
		Date termination = terminationDate(worker, serverTimeZone);
		// Strictly before today: a termination dated today gives false.
		return termination != null && termination.before(today(serverTimeZone));
	}

	/**
	 * A terminated record of a worker hired again in the same delta is dropped while the
	 * termination lies in the future: the hire record is the current one.
	 */
	public static Map<String, Object> checkForHiredWorkerHasTerminatedRecordInDelta(Map<String, Object> worker,
			Set<String> workersHiredInDelta, ConnectorConfig config) {
		if (Util.isEmpty(worker) || Util.isEmpty(workersHiredInDelta)
				|| !workersHiredInDelta.contains(Util.otos(worker.get("FILENUMBER")))) {
			return worker;
		}
		String zone = getServerTimeZone(config.getString("ServerTimeZone"));
		Date termination = terminationDate(worker, zone);
		// A termination dated today or earlier, or a record with no termination date, is kept.
		if (termination != null && termination.after(today(zone))) {
			log.debug("Worker " + worker.get("FILENUMBER") + " was hired in this delta, its future termination is skipped");
			return null;
		}
		return worker;
	}

	/** A worker terminating today that was also hired again is handed on as active. */
	public static Map<String, Object> checkIfWorkerTerminatingAndConvertedToday(Map<String, Object> worker,
			Set<String> terminatedWorkerIDsInDelta) {
		// A null set leaves the worker unchanged. A FILENUMBER found in it makes the worker
		// active.
		if (!Util.isEmpty(worker) && terminatedWorkerIDsInDelta != null
				&& terminatedWorkerIDsInDelta.contains(Util.otos(worker.get("FILENUMBER")))) {
			worker.put("IS_ACTIVE", Boolean.TRUE);
		}
		return worker;
	}

	/**
	 * The termination attributes of a future terminating record kept for a worker that also has a
	 * future hiring record; null when there is none.
	 */
	public static Map<String, Object> checkIfFutureTerminatingWorkerHasFutureHiringRecord(String workerId,
			WorkDayVariablesUtility variables, List<String> terminationAttributes) {
		Map<String, Object> hiring = variables.getFutureHiringWorkers().get(workerId);
		Map<String, Object> terminating = variables.getFutureTerminatingWorkers().get(workerId);
		// Both a hiring and a terminating record are needed; otherwise the result is null.
		if (hiring == null || terminating == null) {
			return null;
		}
		Map<String, Object> record = new HashMap<String, Object>();
		// Only listed attributes present in the terminating record are copied; absent ones are not
		// added. The result may be an empty map.
		for (String attribute : terminationAttributes) {
			if (terminating.containsKey(attribute)) {
				record.put(attribute, terminating.get(attribute));
			}
		}
		return record;
	}

	/**
	 * Of two terminated records of one worker (employee, then contingent worker), the one that
	 * ended last, marked with its WORKER_TYPE.
	 */
	public static Map<String, Object> compareTwoPastTerminatedRecords(Map<String, Object> employee,
			Map<String, Object> contractor, String serverTimeZone) throws ParseException {
		Date employeeEnd = terminationDate(employee, serverTimeZone);
		Date contractorEnd = terminationDate(contractor, serverTimeZone);
		if (employeeEnd == null && contractorEnd == null) {
			throw new ParseException("No termination date in either terminated record", 0);
		}
		// A tie goes to the employee record. A record with no date loses to one that has a date.
		if (contractorEnd == null || (employeeEnd != null && !employeeEnd.before(contractorEnd))) {
			employee.put("WORKER_TYPE", "Employee_ID");
			return employee;
		}
		contractor.put("WORKER_TYPE", "Contingent_Worker_ID");
		return contractor;
	}

	/**
	 * A terminated worker who is active again under another worker type (converted) is left out of
	 * the terminated workers and remembered as converted.
	 */
	public static Map<String, Object> handlePastTerminatedConversionCases(Map<String, Object> worker,
			WorkDayVariablesUtility variables) {
		if (Util.isEmpty(worker)) {
			return worker;
		}
		String id = Util.otos(worker.get("FILENUMBER"));
		// This relies on the active worker IDs recorded by the active worker iterator; only
		// workers recorded there are treated as converted.
		if (id != null && variables.getActiveWorkerIDs().contains(id)) {
			variables.addConvertedWorkerID(id);
			return null;
		}
		return worker;
	}

	/**
	 * A future hiring record: the worker is not active yet, FUTURE_ACTION and FUTURE_DATE name the
	 * hire. A worker also active today is a conversion and is remembered as converted.
	 */
	public static Map<String, Object> formatFutureHiringRO(Map<String, Object> worker, List<String> futureHireEvents,
			Set<String> activeWorkerIDs, WorkDayVariablesUtility variables) {
		if (Util.isEmpty(worker)) {
			return worker;
		}
		String id = Util.otos(worker.get("FILENUMBER"));
		// A conversion is recorded, but the hiring record is still returned, marked inactive.
		if (id != null && activeWorkerIDs != null && activeWorkerIDs.contains(id)) {
			variables.addConvertedWorkerID(id);
		}
		worker.put("IS_ACTIVE", Boolean.FALSE);
		Object action = worker.get("FUTURE_ACTION");
		// FUTURE_ACTION is replaced when missing, or when it is not among the given hire events.
		// The replacement is the first event, or "Hire Employee" when there are none. With a null
		// event list, an existing action is kept.
		if (action == null || (futureHireEvents != null && !futureHireEvents.contains(firstValue(action)))) {
			worker.put("FUTURE_ACTION", futureHireEvents == null || futureHireEvents.isEmpty() ? "Hire Employee"
					: futureHireEvents.get(0));
		}
		return worker;
	}

	/**
	 * A future terminating record: the worker stays active until the termination; only the
	 * termination attributes are kept besides the worker's own ones. Converted workers are skipped.
	 */
	public static Map<String, Object> formatFutureTerminatingWorkersRO(Map<String, Object> worker,
			List<String> futureTerminationEvents, List<String> terminationAttributes, Set<String> convertedWorkerIDs) {
		if (Util.isEmpty(worker)) {
			return worker;
		}
		// Converted workers return null, so their future termination is not handed on.
		if (convertedWorkerIDs != null && convertedWorkerIDs.contains(Util.otos(worker.get("FILENUMBER")))) {
			return null;
		}
		worker.put("IS_ACTIVE", Boolean.TRUE);
		Object action = worker.get("FUTURE_ACTION");
		// An existing FUTURE_ACTION is kept as it is; it is not checked against the events.
		if (action == null && !Util.isEmpty(futureTerminationEvents)) {
			worker.put("FUTURE_ACTION", futureTerminationEvents.get(0));
		}
		return worker;
	}

	/**
	 * A delta record that may carry a hire and a termination at once: a future termination keeps
	 * the worker active, a future hire marks it inactive; attributes the schema does not have are
	 * dropped, apart from the termination attributes and FILENUMBER.
	 */
	public static Map<String, Object> formatDeltROs(Map<String, Object> worker, List<String> terminationAttributes,
			List<String> futureHiringEvents, List<String> futureTerminationEvents, List<String> futureDataBusinessProcesses,
			List<String> schemaAttributes, String serverTimeZone) {
		if (Util.isEmpty(worker)) {
			return worker;
		}
		String action = firstValue(worker.get("FUTURE_ACTION"));
		if (action != null) {
			// Termination events are checked first, so an action found in both lists leaves the
			// worker active.
			if (futureTerminationEvents != null && futureTerminationEvents.contains(action)) {
				worker.put("IS_ACTIVE", Boolean.TRUE);
			} else if ((futureHiringEvents != null && futureHiringEvents.contains(action))
					|| (futureDataBusinessProcesses != null && futureDataBusinessProcesses.contains(action))) {
				worker.put("IS_ACTIVE", Boolean.FALSE);
			}
			// A list-valued action is collapsed to its first value.
			worker.put("FUTURE_ACTION", action);
		}
		if (!Util.isEmpty(schemaAttributes)) {
			// Any key outside the schema is removed from the map, except the termination
			// attributes and the fixed keys listed. terminationAttributes must not be null when
			// the schema list is non-empty.
			worker.keySet().removeIf(k -> !schemaAttributes.contains(k) && !terminationAttributes.contains(k)
					&& !"FILENUMBER".equals(k) && !"IS_ACTIVE".equals(k) && !"IS_RESCIND".equals(k)
					&& !"IS_CORRECTED".equals(k) && !"WORKER_TYPE".equals(k));
		}
		return worker;
	}

	private static String firstValue(Object value) {
		if (value instanceof List) {
			List<?> list = (List<?>) value;
			// An empty list gives null; only the first element counts.
			return list.isEmpty() ? null : Util.otos(list.get(0));
		}
		String s = Util.otos(value);
		// Blank text counts as no value.
		return Util.isNullOrEmpty(s) ? null : s.trim();
	}
}
