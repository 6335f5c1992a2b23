/*
 * Looks up one Workday worker by ID through Get_Workers SOAP calls and returns a single attribute
 * map for that worker. getIndividualWorker sends up to eight queries through getWorkers: future
 * hire, future termination, active and terminated, each tried first as an employee and then as a
 * contractor. getWorkers posts each request with getWorkdayResponse and parses the reply with
 * processWorkdayResponse. Parsing applies the configured XSLT, turns the resulting
 * results/object/attribute XML into maps keyed by object id, and adds the worker's WID.
 * handleConversionCases and the two checkFor...Conversion methods merge an active record with any
 * future record, and terminated records are used only when that merge yields nothing.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;
import connector.common.XmlUtil;
import connector.common.http.client.HttpResponseWrapper;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.RequestConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.io.StringReader;
import java.net.URL;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.xpath.XPathConstants;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;
import eldevan.connector.workday.SOAPXMLRequestUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Worker_Request_ReferencesType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class WorkDayXMLGetObjectHandler {

	private static Log log;
	/**
	 * Stylesheet applied to every Get_Workers response in processWorkdayResponse before the result
	 * is read into maps.
	 */
	private String xsltRequest;
	/**
	 * Schema named "account", passed to formatAdditionalMultiValuedAttributes for each parsed
	 * object.
	 */
	private Schema workdaySchema;
	private ConnectorConfig config;
	/**
	 * Handed to every ExecutionMediator created in getWorkdayResponse.
	 */
	Map<String, Object> attributesMap;

	static {
		log = LogFactory.getLog(WorkDayXMLGetObjectHandler.class);
	}

	/**
	 * config must not be null, because the account schema is read from it here.
	 */
	public WorkDayXMLGetObjectHandler(String xsltRequest, ConnectorConfig config, Map<String, Object> _attributesMap) {

		this.xsltRequest = null;
		this.workdaySchema = null;
		this.config = null;
		this.attributesMap = null;
		this.xsltRequest = xsltRequest;
		this.config = config;
		this.attributesMap = _attributesMap;
		workdaySchema = this.config.getSchema("account");
	}

	/**
	 * Each record map is created empty, so a lookup that is skipped or that fails with
	 * ObjectNotFoundException still leaves a map that can be checked with Util.isEmpty and queried
	 * with get(workerID) at the end. Failures of any other type propagate to the caller.
	 */
	public Map<String, Object> getIndividualWorker(String workerID)
			throws ConnectorException {
		Map workerMap = new HashMap();
		Map futureHiringEmployee = new HashMap();
		Map futureHiringContractor = new HashMap();
		Map futureTerminatingEmployee = new HashMap();
		Map futureTerminatingContractor = new HashMap();
		Map activeEmployee = new HashMap();
		Map activeContractor = new HashMap();
		Map terminatedEmployee = new HashMap();
		Map terminatedContractor = new HashMap();
		
		// When this is empty, both future-hire and future-termination lookups are skipped, and
		// only active and terminated records are queried.
		String futureOffset = (String) config.getAttribute("EffectiveDateOffset");

		// The employee and contractor references are built once and swapped into each request
		// object, so one request can be sent twice with only its reference changed.
		Worker_Request_ReferencesType employeeRequest = WorkDayXMLFullAggregationRequest.setIndiviualWorkerRequest("Employee_ID", workerID, WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		Worker_Request_ReferencesType contractorRequest = WorkDayXMLFullAggregationRequest.setIndiviualWorkerRequest("Contingent_Worker_ID", workerID, WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));

		if(Util.isNotNullOrEmpty(futureOffset)){//fetch future records only if future offset is configured
		log.debug("fetching future employee for worker ID " + workerID);
		WorkDayFutureHiringWorkerRequestXml workerRequest = new WorkDayFutureHiringWorkerRequestXml(config);
		Get_Workers_Request futureHiringWorkerRequest = workerRequest.getRequest(1);
		futureHiringWorkerRequest.getGet_Workers_Request().setRequest_References(employeeRequest);
		try
		{
			futureHiringEmployee = getWorkers(futureHiringWorkerRequest);
			log.debug("Future hiring employee " + futureHiringEmployee);
		}catch(ObjectNotFoundException e)
		{
			log.debug("Exception while fetching future hiring employee ", e);
		}
		// The contractor lookup runs only when no future-hire employee was returned, so at most
		// one of the two future-hire maps is filled.
		if (Util.isEmpty(futureHiringEmployee)) {
			log.debug("Future hiring employee record is not present");
			log.debug("Fetching Future hiring contractor record");
			futureHiringWorkerRequest.getGet_Workers_Request().setRequest_References(contractorRequest);
			try
			{
				futureHiringContractor = getWorkers(futureHiringWorkerRequest);
				log.debug("Future hiring Contractor " + futureHiringContractor);
			}catch(ObjectNotFoundException e)
			{
				log.debug("Exception while fetching future hiring contractor ", e);
			}
		}

		// Future terminations are checked only when neither future-hire lookup returned anything
		// and SKIP_FUTURE_TERMINATION_RECORDS is false.
		if (Util.isEmpty(futureHiringEmployee)&& Util.isEmpty(futureHiringContractor)) {
			if(!config.getBoolean("SKIP_FUTURE_TERMINATION_RECORDS")){
			log.debug("Future hiring record not found , Checking for future termination");
			WorkDayFutureTerminatingWorkerRequestXml workerTerminationRequest = new WorkDayFutureTerminatingWorkerRequestXml(config);
			Get_Workers_Request futureTerminationWorkerRequest = workerTerminationRequest.getRequest(1);
			futureTerminationWorkerRequest.getGet_Workers_Request().setRequest_References(employeeRequest);

			try {
				futureTerminatingEmployee = getWorkers(futureTerminationWorkerRequest);
				log.debug("Future Terminating employee " + futureTerminatingEmployee);
			}catch(ObjectNotFoundException e){
				log.debug("Exception while fetching future terminating employee ", e);
			}
			if (Util.isEmpty(futureTerminatingEmployee)) {
				log.debug("Future terminating employee record not found, checking for future terminating contractor");
				futureTerminationWorkerRequest.getGet_Workers_Request().setRequest_References(contractorRequest);
				 try {
					futureTerminatingContractor = getWorkers(futureTerminationWorkerRequest);
					log.debug("Future Terminating Contractor " + futureTerminatingContractor);
				} catch (ObjectNotFoundException e) {
					log.debug("Exception while fetching future terminating contractor ", e);
				}
			}
		}
		}
			}

		// Active records are always queried, whatever happened with the future lookups.
		WorkDayActiveWorkerRequestXml activeWorkerRequest = new WorkDayActiveWorkerRequestXml(config);

		Get_Workers_Request activeEmployeeRequest = activeWorkerRequest.getRequest(1);
		activeEmployeeRequest.getGet_Workers_Request().setRequest_References(employeeRequest);
		try {
			activeEmployee = getWorkers(activeEmployeeRequest);
			log.debug("Active employee " + activeEmployee);
		}catch(ObjectNotFoundException e){
			log.debug("Exception while fetching active employee ", e);
		}

		// As with future hires, the contractor is tried only after the employee lookup comes back
		// empty.
		if (Util.isEmpty(activeEmployee)) {
			log.debug("Active employee record is not found, checking for active contractor");
			activeEmployeeRequest.getGet_Workers_Request().setRequest_References(contractorRequest);
				try {
					activeContractor = getWorkers(activeEmployeeRequest);
					log.debug("Active Contractor " + activeContractor);
				} catch (ObjectNotFoundException e) {
					log.debug("Exception while fetching active contractor ", e);
				}
			}

		// Terminated records are queried only when isInactiveWorkersAllowed is false and neither
		// an active nor a future-hire record exists. Unlike the other stages, both employee and
		// contractor are fetched here, so the two can be compared below.
		if(!config.getBoolean("isInactiveWorkersAllowed")){
			if (Util.isEmpty(activeEmployee) && Util.isEmpty(activeContractor) && Util.isEmpty(futureHiringEmployee) && Util.isEmpty(futureHiringContractor)) {
				log.debug("Fetching terminated workers");
			WorkDayTerminatedWorkerRequestXml terminatedWorkerRequest = new WorkDayTerminatedWorkerRequestXml(config);
			Get_Workers_Request terminatedWorker = terminatedWorkerRequest.getRequest(1);
			terminatedWorker.getGet_Workers_Request().setRequest_References(employeeRequest);
			try {
				log.debug("Fetching terminated employee");
				terminatedEmployee = getWorkers(terminatedWorker);
				log.debug("terminated employee " + terminatedEmployee);
			}catch(ObjectNotFoundException e)
			{
				log.debug("Exception while fetching terminated employee ", e);
			}
			// The same request object is reused, so only its reference changes between the two
			// terminated queries.
			terminatedWorker.getGet_Workers_Request().setRequest_References(contractorRequest);
			try{
				log.debug("Fetching terminated contractor");
				terminatedContractor = getWorkers(terminatedWorker);
				log.debug("terminated contractor " + terminatedContractor);
			}catch(ObjectNotFoundException e){
				log.debug("Exception while fetching terminated contractor ", e);
			}
		}}

		// Each result map is keyed by worker ID, so get(workerID) pulls out that worker's
		// attribute map, or null when a stage found nothing. Future-termination records reach the
		// result only through this merge, which means a future termination with no active record
		// gives nothing here.
		workerMap = handleConversionCases((Map) activeEmployee.get(workerID), (Map) activeContractor.get(workerID), (Map) futureHiringEmployee.get(workerID), (Map) futureHiringContractor.get(workerID), (Map) futureTerminatingEmployee.get(workerID), (Map) futureTerminatingContractor.get(workerID), workerID);

		// Terminated records are considered only when the merge returned nothing.
		if (Util.isEmpty(workerMap)) {

			// When the ID has both a terminated employee record and a terminated contractor
			// record, both are processed and the helper chooses between them using the configured
			// server time zone.
			if (!Util.isEmpty(terminatedEmployee) && !Util.isEmpty(terminatedContractor)) {

				try {
					log.debug("Found 2 terminated record for single worker");
					Map terminatedEmp = (Map) terminatedEmployee.get(workerID);
					Map terminatedCont = (Map) terminatedContractor.get(workerID);
					WorkDayCommonHelperUtility.processWorkerObject(terminatedEmp, config, true);
					WorkDayCommonHelperUtility.processWorkerObject(terminatedCont, config, true);

					return WorkDayCommonHelperUtility.compareTwoPastTerminatedRecords(terminatedEmp, terminatedCont, WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")));
				} catch (ParseException e) {
					throw WorkDayExceptionHandler.exceptionBucketing(e);
				}
			} else {
				// Only one terminated record exists, or none. With none, workerMap keeps whatever
				// handleConversionCases returned, which can be null.
				log.debug("No active as well as future record exists for current worker ID " + workerID);
				if (!Util.isEmpty(terminatedEmployee)) {
					log.debug("Found terminated employee record");
					workerMap = (Map) terminatedEmployee.get(workerID);
					workerMap.put("WORKER_TYPE", "Employee_ID");
				} else if (!Util.isEmpty(terminatedContractor)) {
					log.debug("Found terminated contractor record");
					workerMap = (Map) terminatedContractor.get(workerID);
					workerMap.put("WORKER_TYPE", "Contingent_Worker_ID");
				}
			}
		}

		return workerMap;
	}

	/**
	 * Returns a map from object id to attribute map. A null converted response gives an empty map.
	 * Every exception, including parse and XSLT failures, is passed through exceptionBucketing, so
	 * the type callers catch is whatever that method maps it to.
	 */
	public Map<String, Map<String, Object>> getWorkers(Get_Workers_Request workerRequest) throws ConnectorException {
		Map workerRoMap = new HashMap();

		try {
			String workerRespone = null;
			log.debug("Get Worker Request : " + workerRequest.toXML());
			workerRespone = WorkDayCommonHelperUtility.convertResponseFormat(getWorkdayResponse(workerRequest));
			if (workerRespone != null)
				workerRoMap = processWorkdayResponse(workerRespone);
		} catch (Exception e) {
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}

		return workerRoMap;
	}

	/**
	 * Sends the request as a SOAP POST to the configured url and returns only the inner content of
	 * the env:Body element.
	 */
	private String getWorkdayResponse(Get_Workers_Request workerRequest) {
		String response = null;
		String version = WorkDayCommonHelperUtility.getAPIversion(config.getString("version"));

		try {

			EndpointConfig tcEndpoint = new EndpointConfig(
					WebServicesSdkConstants.OPERATION_TYPE.GET_OBJECT.toString(),
					WebServicesSdkConstants.OPERATION_TYPE.GET_OBJECT);
			URL getObjectUrl = new URL((String) config.getAttribute("url"));

			RequestConfig tcReqConfig = new RequestConfig(
					WebServicesSdkConstants.HTTP_METHOD.POST);
			tcReqConfig.setUrl(getObjectUrl);

			StringBuilder requestBody = new StringBuilder();
			// The request XML is wrapped in a Get_Workers_Request element whose version attribute
			// is "v" followed by the configured API version. For example, version 30.0 becomes
			// bsvc:version="v30.0".
			requestBody.append(MessageFormat.format("<bsvc:Get_Workers_Request bsvc:version=\"v{0}\">", version)).append(workerRequest.toXML()).append("</bsvc:Get_Workers_Request>");

			// The header is built from the configured user and password, with
			// Include_Reference_Descriptors_In_Response passed as an option through an anonymous
			// HashMap subclass initialised in place.
			String requestXml = SOAPXMLRequestUtility.createXMLSOAPRequest(SOAPXMLRequestUtility
					.createXMLSoapHeaderEnvelope(config.getString("user"), config.getString("password"), new HashMap<String, Object>()
					{
						{
							put("Include_Reference_Descriptors_In_Response",
									config.getString("Include_Reference_Descriptors_In_Response"));
						}
					}),
					requestBody.toString());

			tcReqConfig.setBody(requestXml);

			tcEndpoint.setRequestConfig(tcReqConfig);
			tcEndpoint.setResponseConfig(new ResponseConfig());

			try {
				new ExecutionMediator(attributesMap).processEndpoint(
						tcEndpoint, null, null);
				HttpResponseWrapper wrapper = tcEndpoint
						.getRawResponse();
				response = wrapper.getResponse();

				// Strips the envelope: the start index skips the 10 characters of "<env:Body>",
				// and the end index stops before "</env:Body>". If either marker is missing, the
				// whole response is returned unchanged.
				if (response.indexOf("<env:Body>") != -1
						&& response.indexOf("</env:Body>") != -1) {
					response = response.substring(response
							.indexOf("<env:Body>") + 10, response
							.indexOf("</env:Body>"));
				}
			} catch (WebServicesSdkException | CloneNotSupportedException e) {
				throw WorkDayExceptionHandler.exceptionBucketing(e);
			}
		} catch (Exception e) {
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}

		return response;
	}

	/**
	 * The XSLT is applied, and the maps are built, only when Total_Pages is greater than zero.
	 * Otherwise an empty map is returned.
	 */
	public Map<String, Map<String, Object>> processWorkdayResponse(
			String workerRespone) throws Exception {
		Map workerRoMap = new HashMap();

		Document xmlRespDoc = XmlUtil.getDocument(workerRespone.toString());

		Map namespaceMappings = new HashMap();

		// The prefix ns1 is bound to the bsvc namespace so that the XPath expressions below match
		// by namespace, not by whatever prefix the response uses.
		namespaceMappings.put("ns1", "urn:com.workday/bsvc");

		NodeList responseData = (NodeList) XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Data", namespaceMappings).evaluate(xmlRespDoc, XPathConstants.NODESET);

		// If Total_Pages is absent, the string result is empty and Integer.parseInt throws
		// NumberFormatException, which getWorkers then buckets.
		int totalPages = Integer.parseInt((String) XmlUtil.getXpathExpression("/ns1:Get_Workers_Response/ns1:Response_Results/ns1:Total_Pages/text()", namespaceMappings).evaluate(xmlRespDoc, XPathConstants.STRING));

		if ((responseData != null) && (totalPages > 0)) {

			log.trace("Get Worker Response : " + workerRespone);

			StringBuilder workersXmlResponse = new StringBuilder(workerRespone);
			log.trace("XML Response from workday :" + workersXmlResponse.toString());

			String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, this.xsltRequest);

			log.trace("XML Result after XSLT applied on XML response :" + formatedresult);

			workerRoMap = getObjectFromXMLResponse(formatedresult);
			// The WID is read from the untransformed response, because the stylesheet output may
			// not carry it.
			addWorkerWid(workersXmlResponse, workerRoMap);
		}
		return workerRoMap;
	}

	public Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
		log.trace("formattedXmlResponse : " + formattedXmlResponse);

		Map retVal = new HashMap();
		Map object = null;
		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

		try {
			XMLStreamReader xmlr = xmlif.createXMLStreamReader(
					"results", new StringReader(
							formattedXmlResponse));

			int eventType = xmlr.getEventType();

			StringBuilder chars = new StringBuilder();

			String id = null;
			String property = null;
			String element = null;
			List values = null;
			// widFound is set once any attribute named WORKER_WID is seen, and it is never reset
			// for later objects in the same document.
			boolean widFound = false;

			while (xmlr.hasNext()) {
				eventType = xmlr.next();

				switch (eventType) {
				// Event codes follow XMLStreamConstants: 1 is START_ELEMENT, 2 is END_ELEMENT and
				// 4 is CHARACTERS.
				case 1:
					element = xmlr.getLocalName();

					if ("object".equals(element)) {
						object = new HashMap();

						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");

						// A fresh list is created for each attribute. value children add to it,
						// and it decides whether the attribute becomes a list or a string.
						values = new ArrayList();

						if (!widFound && "WORKER_WID".equals(property))
							widFound = true;
					} else if ("value".equals(element)) {
						// continue moves to the next loop iteration, so a value start tag has the
						// same effect as break.
						continue;
					}

					break;
				case 4:
					// Text of one element may arrive in several events, so it is collected until the element ends
					chars.append(xmlr.getText());
					break;
				case 2:
					element = xmlr.getLocalName();

					String content = chars.toString().trim();
					// The text buffer is cleared at every end tag, so each element sees only the
					// text after the previous end tag.
					chars = new StringBuilder();

					// An attribute with value children is stored as a list. For example, values A
					// and B give ROLES=[A, B]. Otherwise its trimmed text is stored as a String,
					// and empty text is logged at debug level. Attributes with no name are
					// dropped.
					if ("attribute".equals(element)) {
						if ((values.size() > 0) && (Util.isNotNullOrEmpty(property)))
							object.put(property, values);
						else {
							if ((!Util.isNotNullOrEmpty(content))
									&& (log.isDebugEnabled())) {
								log.debug("For Worker Id [" + id
										+ "] unable to fetch Attribute ["
										+ property
										+ "] Please check provided XPATH or check whether worker ["
										+ id
										+ "] have permission to access ["
										+ property + "]");
							}
							if (Util.isNotNullOrEmpty(property))
								object.put(property, content);
						}
					} else if ("object".equals(element)) {
						// The helper may rebuild the map. An object with no id is kept under the
						// key WORKER_WID only if a WORKER_WID attribute was seen. Objects that end
						// up empty are not added.
						object = WorkDayCommonHelperUtility.formatAdditionalMultiValuedAttributes(id, object, this.workdaySchema, this.config);

						if ((Util.isNullOrEmpty(id)) && (widFound)) {
							if (Util.isEmpty(object))
								object = new HashMap();
							id = "WORKER_WID";
						}
						if (!Util.isEmpty(object)) {
							retVal.put(id, object);
						}
					} else if ("value".equals(element)) {
						values.add(content);
					}

					break;
				}
			}
		} catch (XMLStreamException e) {
			log.error(e);
			throw e;
		}

		return retVal;
	}

	/**
	 * Runs a small generated stylesheet over the raw response to pull
	 * Request_References/Worker_Reference/ID, then copies that value as WORKER_WID into the first
	 * worker map.
	 */
	public void addWorkerWid(StringBuilder workersXmlResponse,
			Map<String, Map<String, Object>> workerRoMap) throws Exception {
		// The prefix is declared in the stylesheet itself and bound to urn:com.workday/bsvc, so
		// the configured responsePrefix only changes the label used in the select path.
		String responsePrefix = "ns1";
		if (Util.isNotNullOrEmpty(config.getString("responsePrefix"))) {
			responsePrefix = config.getString("responsePrefix");
			log.debug("Response prefix used " + responsePrefix);
		}

		String workerWid = new StringBuilder()
		.append("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>")
		.append("<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">")
		.append("<xsl:output method=\"xml\" />")
		.append("<xsl:template match=\"/\" xmlns:")
		.append(responsePrefix)
		.append("=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">")
		.append("<results>")
		.append("<object>")
		.append("<xsl:element name=\"attribute\">")
		.append("<xsl:attribute name=\"name\">")
		.append("WORKER_WID")
		.append("</xsl:attribute>")
		.append("<xsl:value-of select=\"")
		.append(responsePrefix)
		.append(":Get_Workers_Response/")
		.append(responsePrefix)
		.append(":Request_References/")
		.append(responsePrefix)
		.append(":Worker_Reference/")
		.append(responsePrefix)
		.append(":ID\"/>")
		.append("</xsl:element>")
		.append("</object>")
		.append("</results>")
		.append("</xsl:template>").append("</xsl:stylesheet>")
		.toString();

		// The generated object has no id attribute, so getObjectFromXMLResponse stores it under
		// the key WORKER_WID. Because the attribute has no value children, its content is stored
		// as a String, which the cast below relies on.
		workerWid = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, workerWid);
		log.trace("XML Result for WID after XSLT applied on XML response: " + workerWid);
		Map workerWidMap = getObjectFromXMLResponse(workerWid);
		if ((!Util.isEmpty(workerWidMap))
				&& (workerWidMap.containsKey("WORKER_WID"))) {
			Map widattrMap = (Map) workerWidMap.get("WORKER_WID");
			if ((!Util.isEmpty(widattrMap))
					&& (Util.isNotNullOrEmpty((String) widattrMap.get("WORKER_WID")))) {
				// Only the entry that the HashMap iterator returns first receives the WID, which
				// matters only when the response contained more than one object.
				if (!Util.isEmpty(workerRoMap)) {
					Map workerAttrs = (Map) ((Map.Entry) workerRoMap.entrySet().iterator().next()).getValue();
					workerAttrs.put("WORKER_WID", widattrMap.get("WORKER_WID"));
				}
			}
		}
	}

	/**
	 * Active employee is checked first and active contractor second, so if both exist the
	 * contractor result replaces the employee one. Future-hire records are used on their own only
	 * when no active result was produced, employee before contractor. When every input is empty,
	 * null is returned.
	 */
	public Map<String, Object> handleConversionCases(
			Map<String, Object> activeEmployee, Map<String, Object> activeContractor, Map<String, Object> futureHiringEmployee, Map<String, Object> futureHiringContractor,
			Map<String, Object> futureTerminatingEmployee, Map<String, Object> futureTerminatingContractor, String workerID) {
		Map workerMap = null;

		if (!Util.isEmpty(activeEmployee)) {
			workerMap = checkForActiveEmployeeConversion(activeEmployee, futureHiringEmployee, futureHiringContractor, futureTerminatingEmployee);
			workerMap.put("WORKER_TYPE", "Employee_ID");
		}

		if (!Util.isEmpty(activeContractor)) {
			workerMap = checkForActiveContractorConversion(activeContractor, futureHiringEmployee, futureHiringContractor, futureTerminatingContractor);
			workerMap.put("WORKER_TYPE", "Contingent_Worker_ID");
		}

		log.debug("Checking for future hiring employee");

		// When this condition fails because workerMap is already set, the else branch is taken,
		// and its own workerMap check then keeps the contractor from being used as well.
		if ((!Util.isEmpty(futureHiringEmployee))
				&& (Util.isEmpty(workerMap))) {
			log.debug("Found future hiring employee record " + futureHiringEmployee);
			futureHiringEmployee.put("WORKER_TYPE", "Employee_ID");
			WorkDayCommonHelperUtility.processWorkerObject(futureHiringEmployee, this.config, true);
			workerMap = futureHiringEmployee;
		} else {
			log.debug("Checking for future hiring contractor");
			if ((!Util.isEmpty(futureHiringContractor))
					&& (Util.isEmpty(workerMap))) {
				log.debug("Found future hiring contractor record " + futureHiringContractor);

				futureHiringContractor.put("WORKER_TYPE", "Contingent_Worker_ID");
				WorkDayCommonHelperUtility.processWorkerObject(futureHiringContractor, this.config, true);
				workerMap = futureHiringContractor;
			}
		}
		return workerMap;
	}

	/**
	 * Copies only the listed keys that exist in the future-termination record. An empty list gives
	 * an empty map. futureTerminatingRO is read only when the list has entries.
	 */
	public Map<String, Object> addTerminationAttributes(List<String> terminationAttributes, Map<String, Object> futureTerminatingRO) {
		Map partialTerminationRO = new HashMap();
		if (!Util.isEmpty(terminationAttributes)) {
			for (String termAttr : terminationAttributes) {
				if (futureTerminatingRO.containsKey(termAttr))
					partialTerminationRO.put(termAttr, futureTerminatingRO.get(termAttr));
			}
		}
		return partialTerminationRO;
	}

	/**
	 * Checks in a fixed order, future-hire employee, then future-hire contractor, then
	 * future-terminating employee, and the first non-empty record wins. The active attributes are
	 * copied into a new map, FUTURE_ACTION and FUTURE_DATE are overlaid, and the helper processes
	 * the copy. With no future record, the original activeEmployee map itself is returned
	 * unprocessed, so later puts by the caller change that map.
	 */
	public Map<String, Object> checkForActiveEmployeeConversion(
			Map<String, Object> activeEmployee,
			Map<String, Object> futureHiringEmployee,
			Map<String, Object> futureHiringContractor,
			Map<String, Object> futureTerminatingEmployee) {
		log.debug("Checking for active employee conversion");
		if (!Util.isEmpty(activeEmployee)) {
			if (!Util.isEmpty(futureHiringEmployee)) {
				log.debug("Found active employee to future hiring employee");
				String future_action = (String) futureHiringEmployee.get("FUTURE_ACTION");
				String future_date = (String) futureHiringEmployee.get("FUTURE_DATE");

				Map futurePartialRO = new HashMap();
				futurePartialRO.putAll(activeEmployee);
				futurePartialRO.put("FUTURE_ACTION", future_action);
				futurePartialRO.put("FUTURE_DATE", future_date);

				WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
				log.debug("Future Hiring employee " + futurePartialRO);

				return futurePartialRO;
			}if (!Util.isEmpty(futureHiringContractor)) {
				log.debug("Found active employee is converted to future hiring contractor");
				String future_action = (String) futureHiringContractor.get("FUTURE_ACTION");
				String future_date = (String) futureHiringContractor.get("FUTURE_DATE");

				Map futurePartialRO = new HashMap();
				futurePartialRO.putAll(activeEmployee);
				futurePartialRO.put("FUTURE_ACTION", future_action);
				futurePartialRO.put("FUTURE_DATE", future_date);

				WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
				log.debug("Future Hiring contractor " + futurePartialRO);
				return futurePartialRO;
			}if (!Util.isEmpty(futureTerminatingEmployee)) {
				log.debug("Found active employee is converted to future terminating employee");
				String future_action = (String) futureTerminatingEmployee.get("FUTURE_ACTION");
				String future_date = (String) futureTerminatingEmployee.get("FUTURE_DATE");

				Map futurePartialRO = new HashMap();
				futurePartialRO.putAll(activeEmployee);
				futurePartialRO.put("FUTURE_ACTION", future_action);
				futurePartialRO.put("FUTURE_DATE", future_date);

				// Termination_Attributes from the config is used when it is non-empty, otherwise
				// the default list from WorkDayConstants. Only those keys are copied over from the
				// terminating record.
				futurePartialRO.putAll(addTerminationAttributes(Util.isEmpty((List)config.getAttribute("Termination_Attributes"))?WorkDayConstants.default_termination_attributes:(List)config.getAttribute("Termination_Attributes"), futureTerminatingEmployee));

				WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
				log.debug("Future Terminating employee " + futurePartialRO);

				return futurePartialRO;
			}
			log.debug("Current active employee "
					+ activeEmployee.get("FILENUMBER")
					+ " doesnt have any future or conversion record ");

			return activeEmployee;
		}

		// handleConversionCases calls this method only with a non-empty map, so this branch is not
		// reached from there.
		return null;
	}

	/**
	 * Mirrors the employee check with the same priority order, but uses the future-terminating
	 * contractor record as the third case. With no future record, the original activeContractor
	 * map is returned as it is.
	 */
	public Map<String, Object> checkForActiveContractorConversion(
			Map<String, Object> activeContractor,
			Map<String, Object> futureHiringEmployee,
			Map<String, Object> futureHiringContractor,
			Map<String, Object> futureTerminatingContractor) {
		log.debug("Checking for active contractor conversion");
		if (!Util.isEmpty(activeContractor)) {
			if (!Util.isEmpty(futureHiringEmployee)) {
				log.debug("Found active contractor to future hiring employee");

				String future_action = (String) futureHiringEmployee.get("FUTURE_ACTION");
				String future_date = (String) futureHiringEmployee.get("FUTURE_DATE");

				Map futurePartialRO = new HashMap();
				futurePartialRO.putAll(activeContractor);
				futurePartialRO.put("FUTURE_ACTION", future_action);
				futurePartialRO.put("FUTURE_DATE", future_date);

				WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
				log.debug("Future Hiring employee " + futurePartialRO);

				return futurePartialRO;
			}if (!Util.isEmpty(futureHiringContractor)) {
				log.debug("Found active contractor is converted to future hiring contractor");
				String future_action = (String) futureHiringContractor.get("FUTURE_ACTION");
				String future_date = (String) futureHiringContractor.get("FUTURE_DATE");

				Map futurePartialRO = new HashMap();
				futurePartialRO.putAll(activeContractor);
				futurePartialRO.put("FUTURE_ACTION", future_action);
				futurePartialRO.put("FUTURE_DATE", future_date);

				WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);
				log.debug("Future Hiring contractor " + futurePartialRO);

				return futurePartialRO;
			}if (!Util.isEmpty(futureTerminatingContractor)) {
				log.debug("Found active contractor is converted to future terminating contractor");
				String future_action = (String) futureTerminatingContractor.get("FUTURE_ACTION");
				String future_date = (String) futureTerminatingContractor.get("FUTURE_DATE");

				Map futurePartialRO = new HashMap();
				futurePartialRO.putAll(activeContractor);
				futurePartialRO.put("FUTURE_ACTION", future_action);
				futurePartialRO.put("FUTURE_DATE", future_date);

				// The attribute list is chosen as in the employee case: the configured
				// Termination_Attributes when non-empty, otherwise the constants' default.
				futurePartialRO.putAll(addTerminationAttributes(Util.isEmpty((List)config.getAttribute("Termination_Attributes"))?WorkDayConstants.default_termination_attributes:(List)config.getAttribute("Termination_Attributes"), futureTerminatingContractor));

				WorkDayCommonHelperUtility.processWorkerObject(futurePartialRO, this.config, true);

				log.debug("Future Terminating contractor " + futurePartialRO);

				return futurePartialRO;
			}

			log.debug("Current active contractor"
					+ activeContractor.get("FILENUMBER")
					+ " doesnt have any future or conversion record ");
			return activeContractor;
		}

		return null;
	}

}
