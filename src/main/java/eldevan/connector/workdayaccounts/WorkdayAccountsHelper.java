package eldevan.connector.workdayaccounts;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.XmlResponseParser;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.Schema;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axis2.databinding.ADBException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Request_ReferencesType;
import workday.com.Worker_Response_GroupType;

public class WorkdayAccountsHelper {
	
	private static final Log LOG = LogFactory.getLog(WorkdayAccountsHelper.class);
	
	// Suppressed explicit constructor for static class
	private WorkdayAccountsHelper() {
		// Intentionally blank
	}

	/**
	 * Create a base Get_Workers request which specifies a request and response criteria.
	 * 
	 * @param includeRoles
	 *            Boolean flag used to include worker roles in the response
	 * @return Get_Workers_Request object
	 * @throws ADBException
	 *             if ADBException occurs
	 */

	public static Get_Workers_Request getWorkerRequest(boolean includeRoles) throws ADBException {
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();

		Response_FilterType responseFilter = new Response_FilterType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();

		// Default setting(s) for getWorkerRequestCriteria
		workerRequestCriteria.setExclude_Inactive_Workers(false);
		// Inactive, contingent and employee workers are all included by default. Callers can
		// narrow this later, as getSingleWorkerResponseWithRoles does for inactive workers.
		workerRequestCriteria.setExclude_Contingent_Workers(false);
		workerRequestCriteria.setExclude_Employees(false);
		workerResponseGroupType.setInclude_Reference(true);
		workerResponseGroupType.setInclude_Roles(includeRoles);
		Page_type1 pageType = new Page_type1();
		Count_type1 countofAccount = new Count_type1();

		// Scale 0 makes the count and page number whole numbers, so each is sent as "1" rather
		// than as a decimal. The request asks for one worker on page 1.
		BigDecimal countperPage = new BigDecimal(1);
		countperPage = countperPage.setScale(0, BigDecimal.ROUND_HALF_EVEN);

		// Setting the API version
		workerRequestType.setVersion("v32.1");

		countofAccount.setCount_type0(countperPage);
		responseFilter.setCount(countofAccount);

		BigDecimal pageNumber = new BigDecimal(1);
		pageNumber = pageNumber.setScale(0, BigDecimal.ROUND_HALF_EVEN);

		pageType.setPage_type0(pageNumber);
		responseFilter.setPage(pageType);

		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		workerRequest.setGet_Workers_Request(workerRequestType);

		// The request is serialised to XML only when debug logging is on, so the cost is avoided
		// otherwise.
		if (LOG.isDebugEnabled()) {
			LOG.debug("Get Worker Request : "
					+ workerRequest.getOMElement(Get_Workers_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
		}
		return workerRequest;
	}




	/**
	 * Method to get Employee IDs and Contingent Worker IDs from WorkDay XML.
	 * 
	 * @param workerRespone
	 *            XML Response from WorkDay API
	 * @param xsltRequest
	 *            The XSLT for processing and formatting the XML
	 * @return List of ID's returned inResponse map uses two String keys
	 *         "EmployeeIDs" and "ContingentWorkerIDs"
	 * @throws Exception
	 *             XMLStreamException
	 */

	public static Map<String, List<String>> getWorkerIDs(String workerRespone, String xsltRequest) throws Exception {

		Map<String, Map<String, Object>> workerRoMap = new HashMap<>();

		Map<String, List<String>> workerIDs = new HashMap<>();

		// A null or empty response returns an empty map with neither key present. Both keys are
		// added only when at least one object was parsed.
		if (Util.isNotNullOrEmpty(workerRespone)) {
			StringBuilder workersXmlResponse = new StringBuilder(workerRespone);
			// Apply XSLT for formatting XML for XMLStreamReader
			String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse, xsltRequest);
			LOG.debug("XML Result after XSLT applied on XML response :" + formatedresult);

			// Create Object from formated XML Response
			workerRoMap = getObjectFromXMLResponse(formatedresult);
			List<String> employeeIds = new ArrayList<>();

			List<String> contingentWorkerIDs = new ArrayList<>();

			if (!Util.isEmpty(workerRoMap)) {

				for (Map<String, Object> worker : workerRoMap.values()) {

					String workerId = (String) worker.get("ID");
					String workerType = (String) worker.get("WORKER_TYPE");

					// WORKER_TYPE must be present on every parsed object. Types other than the two
					// ID types are skipped, so those workers appear in neither list.
					if (workerType.equalsIgnoreCase("Employee_ID")) {
						employeeIds.add(workerId);
					} else if (workerType.equalsIgnoreCase("Contingent_Worker_ID")) {
						contingentWorkerIDs.add(workerId);
					}

				}

				workerIDs.put("EmployeeIDs", employeeIds);
				workerIDs.put("ContingentWorkerIDs", contingentWorkerIDs);

			}
		}

		return workerIDs;
	}

	/**
	 * Method to parse formated XML with StAX
	 * 
	 * @param formattedXmlResponse
	 *            formated XML from XSLT Transformation
	 * @return Map of object id to a map containing key value pair for
	 *         attribute and it's values
	 * @throws XMLStreamException
	 *             while parsing XML
	 */

	public static Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse)
			throws Exception {

		if (LOG.isTraceEnabled()) {
			LOG.trace("In getObjectFromXMLResponse");
			LOG.trace("formattedXmlResponse : " + formattedXmlResponse);
		}

		// Map of object id to its attributes
		// Key -> attribute Name
		// Value -> String if SINGLE (Eg: FirstName=John)
		// Value -> List<String> if MULTI (Eg: MiddleNames=M1,M2,M3)
		Map<String, Map<String, Object>> retVal = new HashMap<>();
		Map<String, Object> object = null;

		/**
		 * Create a new instance of the factory everytime this method is called
		 */
		XMLInputFactory xmlif = XMLInputFactory.newInstance();
		// DTD processing and external entities are turned off before any reader is built, so the
		// response text cannot pull in outside content while it is being parsed.
		xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);

		try {
			XMLStreamReader xmlr = xmlif.createXMLStreamReader("results",
					new StringReader(formattedXmlResponse));

			int eventType = xmlr.getEventType();
			StringBuilder chars = new StringBuilder();

			String id = null;
			String property = null;
			String element = null;
			List<String> values = null;
			boolean widFound = false;

			while (xmlr.hasNext()) {
				eventType = xmlr.next();

				switch (eventType) {
				case XMLStreamReader.START_ELEMENT:
					element = xmlr.getLocalName();

					if ("object".equals(element)) {
						object = new HashMap<>();
						// The id attribute is read without a namespace. A missing attribute gives
						// null, which the end-of-object branch handles.
						id = xmlr.getAttributeValue("", "id");

					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						values = new ArrayList<>();

						if (!widFound && "WORKER_WID".equals(property)) {
							widFound = true;
						}

					} else if ("value".equals(element)) {
					}
					break;

				case XMLStreamReader.END_ELEMENT:
					element = xmlr.getLocalName();
					// * If values were collected for an attribute they are
					// * stored as a list, otherwise the text content is used

					String content = chars.toString().trim();
					// The text buffer is cleared at every closing tag, so an element's content is
					// only the text seen since the previous closing tag. A value's text is taken
					// at its own end tag, and an attribute's own text counts only when it has no
					// child elements.
					chars = new StringBuilder();
					if ("attribute".equals(element)) {
						if (values.size() > 0 && Util.isNotNullOrEmpty(property)) {
							object.put(property, values);
						} else {
							if (!Util.isNotNullOrEmpty(content) && LOG.isDebugEnabled()) {
								LOG.debug("For Worker Id [" + id + "] unable to fetch Attribute [" + property
										+ "] Please check provided XPATH or check whether worker [" + id
										+ "] have permission to access [" + property + "]");
							}
							// Put text content, possibly empty, for Attribute name
							if (Util.isNotNullOrEmpty(property)) {
								object.put(property, content);
							}
						}
					} else if ("object".equals(element)) {
						// if no Id's found for xml Iteration and WID is found
						if (Util.isNullOrEmpty(id) && widFound) {

							if (Util.isEmpty(object)) {
								object = new HashMap<>();
							}

							// use the WID value as the object id
							Object wid = object.get("WORKER_WID");
							id = (wid != null) ? wid.toString() : "WORKER_WID";
						}

						// Objects with no attributes are not stored. Objects with equal ids
						// overwrite each other, and only the last one is kept.
						if (!Util.isEmpty(object)) {
							retVal.put(id, object);
						}

					} else if ("value".equals(element)) {
						values.add(content);
					}
					break;
				case XMLStreamReader.CHARACTERS:
					chars.append(xmlr.getText());
					break;
				}
			}

		} catch (XMLStreamException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error(e);
			}
			throw e;
		}

		return retVal;
	}
	
	/**
	 * This method converts the worker type in accountMap to a human readable
	 * value and the values of BOOLEAN schema attributes from String to Boolean.
	 * 
	 * @param accountMap
	 *            Map<String,Object> Object containing parameter name and action
	 *            object value format
	 * @param schemaAttr
	 *            List<Attribute> schema attribute to iterate for boolean
	 *            attributes
	 */
	public static void formatResourceObject(Map<String, Object> accountMap, List<Schema.Attribute> schemaAttr) {

		if (!Util.isEmpty(schemaAttr) && !Util.isEmpty(accountMap)) {
			// Convert String to BOOLEAN value for BOOLEAN Type attributes

			for (Schema.Attribute attr : schemaAttr) {
				if (accountMap.containsKey(attr.getName())) {
					// Values of attributes named in the schema must still be Strings at this
					// point. Null or empty values are left untouched.
					String value = (String) accountMap.get(attr.getName());
					// Convert String to boolean and Worker Type to human readable
					// format
					if (Util.isNotNullOrEmpty(value)) {
						// Worker type is renamed before the boolean check. An unrecognised type is
						// written back unchanged.
						if (attr.getName().equalsIgnoreCase("WORKER_TYPE")) {
							if (value.equalsIgnoreCase("Employee_ID")) {
								value = "Employee";
							} else if (value.equalsIgnoreCase("Contingent_Worker_ID")) {
								value = "Contingent_Worker";
							}

							// update worker type to friendly type
							accountMap.put(attr.getName(), value);
						}

						// A BOOLEAN attribute replaces its String value with the result of
						// Util.otob, so this method must not be run twice on the same map.
						if (attr.getType().equals(Schema.Type.BOOLEAN)) {
							LOG.debug("converting boolean attribute " + attr.getName() + " value : " + value);
							accountMap.put(attr.getName(), Util.otob(value));

						}
					}
				}
			}

		}

	}

	
	/**
	 * Method to get worker organization roles for all workers passed in
	 * Get_Workers_Response response 
	 * 
	 * @param workerResponse  
	 * 
	 * @returns map of worker id and organization roles 
	 */
	public static HashMap<Object, Object> getOrganizationRoles(String workerResponse, String orgRoleXpath) {

		EndpointConfig orgEp = new EndpointConfig("acc", WebServicesSdkConstants.OPERATION_TYPE.ACCOUNT_AGGREGATION);
		ResponseConfig orgRespConf = new ResponseConfig();
		// Resources are read per Worker element under Response_Data, with the ns1 prefix resolved
		// by the parser.
		orgRespConf.setRootPath("/ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker");

		Map<String, String> attributeMapping = new HashMap<>();

		// Matches either ID type, so one expression serves employees and contingent workers alike.
		String xpathID="ns1:Worker_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Worker_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']";
		
		attributeMapping.put("WORKER_ID", xpathID);
		attributeMapping.put("ORGANIZATION_ROLES", orgRoleXpath);
		orgRespConf.setAttributeMapping(attributeMapping);
		orgEp.setResponseConfig(orgRespConf);
		XmlResponseParser xmlParser = new XmlResponseParser();
		List<Resource> workerRoleResources = xmlParser.parseResources(workerResponse, orgEp);
		
		HashMap<Object, Object> response = null;

		// Returns null, not an empty map, when no workers were parsed, so callers must check for
		// null. A worker id that appears twice keeps the value of its last occurrence.
		if (!Util.isEmpty(workerRoleResources)) {
			response = workerRoleResources.stream().collect(HashMap<Object, Object>::new,
					(m, v) -> m.put(v.get("WORKER_ID"), v.get("ORGANIZATION_ROLES")), HashMap<Object, Object>::putAll);
		}
		
		return response;
	}
	
	/**
	 * Method to get worker Supervisory organization for all workers passed in
	 * Get_Workers_Response response 
	 * 
	 * @param workerResponse  
	 * 
	 * @returns map of worker id and Supervisory Org reference
	 */
	public static HashMap<Object, Object> getSupervisoryOrganization(String workerResponse, String orgRoleXpath) {

		EndpointConfig orgEp = new EndpointConfig("acc", WebServicesSdkConstants.OPERATION_TYPE.ACCOUNT_AGGREGATION);
		ResponseConfig orgRespConf = new ResponseConfig();
		orgRespConf.setRootPath("/ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker");

		Map<String, String> attributeMapping = new HashMap<>();

		String xpathID="ns1:Worker_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Worker_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']";
		// Selects the reference ID only of organizations whose type ID is SUPERVISORY.
		String xpath="ns1:Worker_Data/ns1:Organization_Data/ns1:Worker_Organization_Data[ns1:Organization_Data[ns1:Organization_Type_Reference[ns1:ID[@ns1:type='Organization_Type_ID']='SUPERVISORY']]]/ns1:Organization_Reference/ns1:ID[@ns1:type='Organization_Reference_ID']";
		
		attributeMapping.put("WORKER_ID", xpathID);
		attributeMapping.put("SUPERVISORY_ORG_REF_ID", xpath);
		orgRespConf.setAttributeMapping(attributeMapping);
		orgEp.setResponseConfig(orgRespConf);
		XmlResponseParser xmlParser = new XmlResponseParser();
		List<Resource> workerRoleResources = xmlParser.parseResources(workerResponse, orgEp);
		
		HashMap<Object, Object> response = null;

		// Returns null when nothing was parsed. For duplicate worker ids the last value wins.
		if (!Util.isEmpty(workerRoleResources)) {
			response = workerRoleResources.stream().collect(HashMap<Object, Object>::new,
					(m, v) -> m.put(v.get("WORKER_ID"), v.get("SUPERVISORY_ORG_REF_ID")), HashMap<Object, Object>::putAll);
		}
		
		return response;
	}
	
	/**
	 * Method to get worker active attribute for all workers passed in
	 * Get_Workers_Response response 
	 * 
	 * @param workerResponse  
	 * 
	 * @returns map of worker id and in active attribute
	 */
	public static HashMap<Object, Object> getWorkerActiveAttr(String workerResponse) {

		EndpointConfig orgEp = new EndpointConfig("acc", WebServicesSdkConstants.OPERATION_TYPE.ACCOUNT_AGGREGATION);
		ResponseConfig orgRespConf = new ResponseConfig();
		orgRespConf.setRootPath("/ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker");

		Map<String, String> attributeMapping = new HashMap<>();

		String xpathID="ns1:Worker_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Worker_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']";
		String xpath="ns1:Worker_Data/ns1:Employment_Data/ns1:Worker_Status_Data/ns1:Active";
		
		attributeMapping.put("WORKER_ID", xpathID);
		attributeMapping.put("IS_ACTIVE", xpath);
		orgRespConf.setAttributeMapping(attributeMapping);
		orgEp.setResponseConfig(orgRespConf);
		XmlResponseParser xmlParser = new XmlResponseParser();
		List<Resource> workerRoleResources = xmlParser.parseResources(workerResponse, orgEp);
		
		HashMap<Object, Object> response = null;

		// Returns null when nothing was parsed. The value is taken as the parser returns it, and
		// no boolean conversion happens here.
		if (!Util.isEmpty(workerRoleResources)) {
			response = workerRoleResources.stream().collect(HashMap<Object, Object>::new,
					(m, v) -> m.put(v.get("WORKER_ID"), v.get("IS_ACTIVE")), HashMap<Object, Object>::putAll);
		}
		
		return response;
	}
	
	/**
	 * Method to fetch worker details based on worker id. 
	 * 
	 * @param workerId - This parameter is used to fetch details for single user
	 * @param workerType - Parameter use using which we will decide which worker ID to use to fetch details
	 * @param configService - Connector config information
	 * @param excludeTerminatedWorker - flag to decide whether to include terminated account or not 
	 * 
	 * @returns XML formatted String for single user details 
	 */
	public static String getSingleWorkerResponseWithRoles(String workerId, String workerType, WorkdayAccountsConfigService configService, boolean excludeTerminatedWorker) {

		String response = null;
		
		try {
            // Builds the reference to one worker, chosen by the given worker type. The base
            // request asks for one worker on one page, with roles included.
            Worker_Request_ReferencesType employeeRequest = WorkDayFullAggregationRequest.setIndiviualWorkerRequest(workerType, workerId);
            Get_Workers_Request workerRequest = WorkdayAccountsHelper.getWorkerRequest(true);
            // Supervisory organizations, employment data and organizations are switched on so the
            // response carries what the role, organization and active-status lookups read.
            workerRequest.getGet_Workers_Request().getResponse_Group().setExclude_Supervisory_Organizations(false);
            workerRequest.getGet_Workers_Request().getResponse_Group().setInclude_Employment_Information(true);
            workerRequest.getGet_Workers_Request().getResponse_Group().setInclude_Organizations(true);
            // Only here is the inactive filter set from the caller. In the base request it is
            // always false.
            workerRequest.getGet_Workers_Request().getRequest_Criteria().setExclude_Inactive_Workers(excludeTerminatedWorker);
            workerRequest.getGet_Workers_Request().setRequest_References(employeeRequest);
	    	response = WorkdayAccountsService.executeGetWorkerRequest(workerRequest, configService);
            
        } catch (Exception e) {
            LOG.debug("Exception while fetching organization roles for worker : " + workerId, e);
            response= null;
        }
		
		return response;
	}

}
