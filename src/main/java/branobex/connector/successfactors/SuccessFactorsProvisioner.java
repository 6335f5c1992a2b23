package branobex.connector.successfactors;

import com.successfactors.sfapi.server.SFWebServiceFaultException;
import com.successfactors.sfapi.sfobject.SFObject;

import connector.common.JsonUtil;
import connector.common.Util;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.axiom.om.OMElement;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.InvalidRequestException;
import branobex.connector.LoggerUtil;
import branobex.connector.SuccessFactorsConnector;
import branobex.connector.successfactors.odata.SuccessFactorsRestApi;
import branobex.connector.successfactors.sfapi.SuccessFactorsSoapApi;
import branobex.object.Application;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Message;
import branobex.tools.SensitiveTraceReturn;

public class SuccessFactorsProvisioner {

	private static Log log = LogFactory.getLog(SuccessFactorsProvisioner.class);

	private SuccessFactorsSoapApi _soapApi;
	private SuccessFactorsRestApi _restApi;
	private Application _app;

	/**
	 * A list of pickList Mapping configured in Application
	 */
	List<String> _picklistMapping;

	private String _soapURL;
	private String _soapVersion;
	private IMSFExceptionHandlerService sfExceptionHandler;
	Map<String, String> sfConfigMap;
	SuccessFactorsConnector _sfObj;
	List<String> attributesToUpdateList = Arrays
			.asList(new String[] { "BusinessPhone",
					"BusinessPhoneCountryCode",
					"BusinessExtension",
					"Cell", "CellCountryCode",
					"CellExtension", "Fax",
					"FaxCountryCode",
					"FaxExtension" });

	List<String> updateBusinessPhoneList = Arrays.asList(new String[] {
			"BusinessPhone", "BusinessPhoneCountryCode",
			"BusinessExtension" });

	List<String> updateCellPhoneList = Arrays.asList(new String[] {
			"Cell", "CellCountryCode",
			"CellExtension" });

	List<String> updateFaxList = Arrays.asList(new String[] {
			"Fax", "FaxCountryCode",
			"FaxExtension" });

	private SuccessFactorsAccountAggregator successFactorAggregator = null;
	private String businessEmailId;
	private String businessPhoneId;

	public SuccessFactorsProvisioner(Application app,
			final SuccessFactorsConnector successFactorConnectorImpl) {
		// This map is replaced at once by the aggregator's map. The provisioner and the aggregator
		// then share the same map object, so the aggregator's getConfigParameter calls supply the
		// URLs and credentials read here.
		sfConfigMap = new HashMap<String, String>();
		_app = app;
		_sfObj = successFactorConnectorImpl;
		sfExceptionHandler = new SFExceptionHandlerService();
		successFactorAggregator = new SuccessFactorsAccountAggregator(_app,
				_sfObj);
		sfConfigMap = successFactorAggregator.sfConfigMap;
		// The picklist mapping is read once, at construction. Changes to the application need a
		// new provisioner to take effect.
		_picklistMapping = _app.getListAttributeValue("picklistMapping");
		populatePickListConfiguration();
	}

	/**
	 * Method to return the application configuration from XML
	 * 
	 * @param attribute
	 *            , name of the attribute to be fetched.
	 * @return attribute value
	 */
	private String getApplicationAttributes(String attribute) {
		return _app.getAttributes().getString(attribute);
	}

	/**
	 * Escapes a value for use inside a single-quoted query string literal.
	 * 
	 * @param value
	 *            value to be placed between single quotes.
	 * @return value with every single quote doubled.
	 */
	private static String escapeQueryLiteral(String value) {
		// Doubling is the escape for a quote inside a single-quoted query literal, so O'Brien
		// becomes O''Brien and cannot end the literal early. A null value comes back as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Authenticate and Authorize Rest api.
	 * 
	 * @throws Exception
	 *             if there is an exception.
	 */
	private void authenticateAndAutherizeRestApi() throws Exception {
		successFactorAggregator.getConfigParameter();
		// Call the method to initialize the restAPI object.
		this._restApi = initializeRestApi();
		_restApi.authenticate();
		_restApi.authorize();

	}
	
	/**
	 * Method to read the PickList configuration settings configured in the application.
	 */
	private void populatePickListConfiguration(){
		 // Only the "BusinessEmail" and "BusinessPhone" keys are used. A missing key leaves the
		 // matching id null, and provisioning that attribute then fails.
		 Map pickListMappingMap = Util.listToMap(_picklistMapping);
	     this.businessEmailId = (String) pickListMappingMap.get("BusinessEmail");
	     this.businessPhoneId = (String) pickListMappingMap.get("BusinessPhone");
	}
	
	/**
	 * Check and throw exception if pickList mapping is not configured.
	 * @throws InvalidConfigurationException
	 */
	void throwErrorIfPickListMappingIsNullOrEmpty()
			throws InvalidConfigurationException {
		// Both a null and an empty mapping fail here, before the individual picklist ids are
		// checked.
		if (Util.isEmpty(_picklistMapping)) {
			throw new InvalidConfigurationException(new Message("provision_successfactor_invalid_config_pickList_mapping").getLocalizedMessage());
		}
	}

	/**
	 * Method to construct the payload for provisioning Email
	 * 
	 * @param personExternalID
	 *            - externalPersonID of the user.
	 * @param isPrimary
	 *            - boolean value indicating if the current email is set as
	 *            primary or not.
	 * @param attributeName- attribute to be provisioned.
	 * @param attributeValue- attribute value.
	 * @param emailType-
	 *            identifier of email, value of pickList configured.
	 * @return jsonBody - {@link Map} of strings describing the payload.
	 * @throws InvalidRequestException
	 */
	private Map<String, Object> constructJsonBodyForEmailProvision(
			String personExternalID, boolean isPrimary, String attributeName,
			String attributeValue, String emailType)
			throws InvalidRequestException {
		Map<String, Object> jsonBody = new HashMap<String, Object>();
		Map<String, String> innerJsonBody = new HashMap<String, String>();
		if (Util.isNullOrEmpty(attributeName)) {
			log.error("Empty email address provided -------> " + attributeName);
			throw new InvalidRequestException(
					"Empty email address provided -------> " + attributeName);
		}
		// The uri addresses the entry by person and email type, so an upsert with the same type
		// replaces that entry.
		innerJsonBody.put(
				"uri","PerEmail(personIdExternal='" + personExternalID
						+ "',emailType='" + emailType + "')");
		jsonBody.put("isPrimary", isPrimary);
		jsonBody.put("__metadata", innerJsonBody);
		jsonBody.put("personIdExternal", personExternalID);
		jsonBody.put("emailAddress", attributeValue);
		log.debug("Json body for email provision is ---> " + jsonBody);
		return jsonBody;
	}

	/**
	 * Method to construct the payload for provisioning username
	 * 
	 * @param userID
	 *            - internal userId of the employee.
	 * @param attributeName
	 *            - attribute to be provisioned.
	 * @param attributeValue
	 *            - attribute value.
	 * @return jsonBody - {@link Map} of strings describing the payload.
	 * @throws InvalidRequestException
	 */
	private Map<String, Object> constructJsonBodyForUsernameProvision(
			String userID, String attributeName, String attributeValue)
			throws InvalidRequestException {
		Map<String, Object> jsonBody = new HashMap<String, Object>();
		Map<String, String> innerJsonBody = new HashMap<String, String>();
		if (Util.isNullOrEmpty(attributeName)) {
			log.error("Empty username provided -------> " + attributeName);
			throw new InvalidRequestException(
					"Empty username provided -------> " + attributeName);
		}
		innerJsonBody.put("uri","User('" + userID + "')");
		jsonBody.put("username", attributeValue);
		jsonBody.put("__metadata", innerJsonBody);
		log.debug("Json body for username provision is ---> " + jsonBody);
		return jsonBody;
	}

	/**
	 * Create the ODATA query to be fired to fetch email and phone details
	 * information for the user. Query is build on the basis for pickList
	 * configured.
	 * 
	 * @param queryForEntity
	 *            - base part of query for fetching either email or phone
	 *            details (eg. "PerEmail?$format=json&$select=" +
	 *            "personIdExternal,emailType,isPrimary,emailAddress&$filter=").
	 * @param businessKey
	 *            - business key for filtering non business type phone/email
	 *            (Eg. for email it will be "emailType" and for phone it will be
	 *            "phoneType").
	 * @param personIdExternal
	 *            - externalPersonalID of the user.
	 * @param pickListId
	 *            - business pickList id configured in application.
	 * @param entityType
	 *            - type of the entity (whether it can be either Email/Phone).
	 * @return odataUrlForEmailOrPhone- ODATA query to be fired.
	 * @throws ConnectorException
	 *             - if there was an exception while building the query.
	 */
	private String returnODATAQueryForEmailOrPhone(String queryForEntity,
			String businessKey, String personIdExternal, String pickListId,
			String entityType) throws ConnectorException {
		// The result is the configured restOdataUrl with the entity query and the encoded filter
		// appended directly after it. The filter keeps only the primary entry whose type is not
		// the business picklist id.
		String odataUrlForEmailOrPhone = null;
		try {
			odataUrlForEmailOrPhone = sfConfigMap
					.get("restOdataUrl");
			StringBuilder queryParams = new StringBuilder();
			queryParams.append(queryForEntity);
			// Both values are escaped before being put inside quotes. The whole filter is then
			// URL-encoded, and the '+' that URLEncoder writes for a space is turned into %20. For
			// example, person "p1" and picklist "10" give
			// personIdExternal%20eq%20%27p1%27%20and%20emailType%20ne%20%2710%27%20and%20isPrimary%20eq%20true.
			queryParams.append(URLEncoder.encode("personIdExternal"
					+ " eq '" + escapeQueryLiteral(personIdExternal) + "' and " + businessKey
					+ " ne '" + escapeQueryLiteral(pickListId) + "' and isPrimary eq true","UTF-8").replace("+", "%20"));
			odataUrlForEmailOrPhone = odataUrlForEmailOrPhone
					+ queryParams.toString();
			if (log.isDebugEnabled()) {
				log.debug("ODATA query for fetching existing " + entityType
						+ " details of employee : " + odataUrlForEmailOrPhone);
			}
		} catch (UnsupportedEncodingException e) {
			throw new ConnectorException(e.getMessage(), e);
		}
		return odataUrlForEmailOrPhone;
	}

	/**
	 * Method to fetch details for non business email and phones.
	 * 
	 * @param url
	 *            - odata query to be fired.
	 * @return Map containing email and phone details.
	 * @throws branobex.connector.ConnectorException
	 */
	private Map<String, Object> fetchNonBusinessEmailAndPhoneDetails(
			String url) throws ConnectorException {
		Map<String, Object> jsonMapOfEntity = null;
		Map<String, String> requestProperties;
		String jsonResponse;
		if (!Util.isNothing(url)) {
			requestProperties = new HashMap<String, String>();
			requestProperties.put("Content-Type", "application/json");
			jsonResponse = _restApi.executeGetRequest(url, requestProperties);
			Map<String, Object> jsonMap = JsonUtil.toMap(jsonResponse);
			jsonMapOfEntity = parseEmailAndPhoneJSONMap(jsonMap);
		}
		return jsonMapOfEntity;
	}

	/**
	 * Method to parse the JSON {@link Map} of entity (phone/email).
	 * 
	 * @param jsonMapOfEntity
	 *            - {@link Map} of {@link String} describing the entity values.
	 *            (Email/phone depending on query fired)
	 * @return Map containing email and phone details as string.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parseEmailAndPhoneJSONMap(
			Map<String, Object> jsonMapOfEntity) {
		// This returns the first entry under d.results that has both __metadata and
		// personIdExternal. It returns null when the map, "d" or "results" is missing or of
		// another type, or when no entry matches.
		Map<String, Object> entity = null;
		List<Object> jsonArrayElementList = null;
		Map<String, Object> resultMap;
		Object value;
		if (null != jsonMapOfEntity) {
			value = jsonMapOfEntity.get("d");

			if (value instanceof Map<?, ?>) {
				resultMap = (Map<String, Object>) value;
				Object jsonArrayObject = resultMap
						.get("results");
				if (jsonArrayObject instanceof List){
					jsonArrayElementList = (List<Object>) jsonArrayObject;
				}	
				// safeIterable lets a missing or non-list "results" fall through to a null return.
				for (Object object : Util.safeIterable(jsonArrayElementList)) {
					if (object instanceof Map<?, ?>) {
						Map<String, Object> mapWithEntityDetails = (Map<String, Object>) object;
						if ((mapWithEntityDetails
								.containsKey("__metadata"))
								&& (mapWithEntityDetails
										.containsKey("personIdExternal"))) {
							entity = mapWithEntityDetails;
							break;
						}
					}

				}
			}
		}
		return entity;
	}

	/**
	 * Method to fetch the personExternalID of the employee.
	 * 
	 * @param queryResult
	 *            - output of {@link SuccessFactorsSoapApi#initialQuery(String, String)}
	 * @return personalExternalID of the employee
	 * @throws branobex.connector.ConnectorException
	 * @throws IOException
	 */
	private String getPersonalExternalID(Map<String, Object> queryResult)
			throws ConnectorException, IOException {
		// A null "data" entry means the query found no person. The null is returned so that
		// callers can retry the lookup with the contingent-worker query.
		SFObject[] data = (SFObject[]) queryResult.get("data");
		if (null == data) {
			return null;
		}
		String personExternalID = null;
		for (SFObject dataObject : data) {
			OMElement[] omElement = dataObject.getExtraElement();
			for (OMElement omElementIterator : omElement) {
				String xmlDataToBeParsed = omElementIterator.toString();
				personExternalID = extractPersonExternalID(xmlDataToBeParsed);
				if (Util.isNotNullOrEmpty(personExternalID)) {
					break;
				}
			}
		}
		return personExternalID;

	}

	/**
	 * Method to extract the personExternalID from XML.
	 * 
	 * @param xmlDataToBeParsed
	 *            -XML in string format
	 * @return personExternalID of the employee
	 * @throws ConnectorException
	 * @throws IOException
	 */
	private String extractPersonExternalID(String xmlDataToBeParsed)
			throws ConnectorException, IOException {
		InputStream is;
		Node node;
		Element element;
		Document doc;
		NodeList nodes;
		String personIdExternal = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		log.debug("XML to be parsed for getting external personal id --->"
				+ xmlDataToBeParsed);
		try {
			// Reject DOCTYPE declarations so no external entities are resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Null or empty XML is rejected rather than parsed.
			if (!Util.isNullOrEmpty(xmlDataToBeParsed)) {
				is = new ByteArrayInputStream(xmlDataToBeParsed.getBytes());
				doc = builder.parse(is);
				element = doc.getDocumentElement();
				if (element != null) {
					nodes = element.getChildNodes();
					// Only direct children of the root element are searched. The first
					// person_id_external with a non-empty text value wins.
					for (int i = 0; i < nodes.getLength(); i++) {
						node = nodes.item(i);
						if (node.getNodeName()
								.equals("person_id_external")) {
							personIdExternal = node.getTextContent();
							if (Util.isNotNullOrEmpty(personIdExternal)) {
								break;
							}
						}
					}
				} else {
					throw new ConnectorException(
							"Unable to get first element of the XML");
				}
			} else {
				throw new ConnectorException("XML to be parsed is null");
			}
		} catch (ParserConfigurationException pce) {
			log.error("Unable to parse xml ------> " + xmlDataToBeParsed);
			throw new ConnectorException(
					"Unable to parse xml ------>" + xmlDataToBeParsed);
		} catch (SAXException saxe) {
			log.error("Unable to parse xml ------> " + xmlDataToBeParsed);
			throw new ConnectorException(
					"Unable to parse xml ------>" + xmlDataToBeParsed);
		} catch (FileNotFoundException fnf) {
			log.error("Unable to convert xml to fileInputStream  ------> "
					+ xmlDataToBeParsed);
			throw new ConnectorException(
					"Unable to convert xml to fileInputStream  ------> "
							+ xmlDataToBeParsed);
		}
		return personIdExternal;
	}

	/**
	 * Method to fetch the personExternalID of the employee.
	 * 
	 * @param nativeIdentity
	 * @param isContingentWorker
	 * @return personalExternalID of the employee
	 * @throws branobex.connector.ConnectorException
	 * @throws IOException
	 */
	private String getExternalPersonalID(String nativeIdentity,
			boolean isContingentWorker) throws ConnectorException, IOException {
		Map<String, Object> queryResult = new HashMap<String, Object>();
		try {
			// For contingent workers, an empty result is rejected here. The plain query's result
			// goes on to getPersonalExternalID, which may return null.
			if (isContingentWorker) {
				String query = "select "
						+ "person from CompoundEmployee where person_id='"
						+ escapeQueryLiteral(nativeIdentity) + "' and " + "isContingentWorker='"
						+ true + "'";
				queryResult = _soapApi.initialQuery(query, "1");
				SFObject[] data = (SFObject[]) queryResult.get("data");
				if (null == data) {
					log.error(
							"No data exists for the provided user, please check nativeIdentity --------> "
									+ nativeIdentity);
					throw new InvalidRequestException(
							"No data exists for the provided user, please check nativeIdentity ----------> "
									+ nativeIdentity);
				}
			} else {
				String query = "select "
						+ "person from CompoundEmployee where person_id='"
						+ escapeQueryLiteral(nativeIdentity) + "'";
				queryResult = _soapApi.initialQuery(query, "1");
			}
			if (queryResult == null) {
				log.error("Invalid native identity is being passed -----> "
						+ nativeIdentity);
				throw new InvalidConfigurationException(
						"Invalid native identity is being passed -----> "
								+ nativeIdentity);
			}

		} catch (InvalidConfigurationException e) {
			// Configuration errors are rethrown as their own type. All other failures, except web
			// service faults, become a ConnectorException.
			throw new InvalidConfigurationException(e);
		} catch (SFWebServiceFaultException sfwsfe) {
			// A SOAP fault is turned into an unchecked exception that carries the fault's error
			// code and message.
			throw new RuntimeException("Provided user don't have permission"
					+ sfwsfe.getFaultMessage().getSFWebServiceFault()
							.getErrorCode()
					+ " error message- "
					+ sfwsfe.getFaultMessage().getSFWebServiceFault()
							.getErrorMessage());
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
		return getPersonalExternalID(queryResult);
	}

	/**
	 * Authenticate successfactors soap api.
	 * 
	 * @throws RemoteException
	 *             , if there is a RemoteException
	 */
	private void authenticateSoapApi() throws RemoteException {
		this._soapApi = initializeSFApi();
		this._soapApi.authenticate();
	}

	/**
	 * Method is used to initialize successfactors api by passing url,companyId,
	 * username and password. takes the SOAP version from the application
	 * attributes
	 * 
	 * @return SuccessFactorsSoapApi object
	 */
	private SuccessFactorsSoapApi initializeSFApi() {
		// getting the soap Api Version from the application xml
		_soapVersion = getApplicationAttributes("soapApiVersion");
		// With no soapApiVersion configured, the URL uses "v1", giving <apiUrl>/sfapi/v1/soap.
		if (_soapVersion == null)
			_soapVersion = "v1";

		_soapURL = sfConfigMap.get("apiUrl") + "/sfapi/" + _soapVersion
				+ "/soap";
		log.info("SOAP url being fired is ------->" + _soapURL);
		return new SuccessFactorsSoapApi(_soapURL, sfConfigMap.get("companyId"),
				sfConfigMap.get("userName"), sfConfigMap.get("password"),
				sfConfigMap.get("apiTimeout"));
	}

	/**
	 * 
	 * @param plan
	 * @return
	 * @throws ConnectorException
	 */
	public ProvisioningResult provision(ProvisioningPlan plan)
			throws ConnectorException {
		// The result starts as COMMITTED and is switched to FAILED only by the catch below, or
		// replaced by a rule's result.
		ProvisioningResult provisioningResult = new ProvisioningResult();
		provisioningResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
		String provisioningRule = null;
		List<AbstractRequest> abstractRequestList = null;
		ObjectOperation operation = null;
		try {
			if (null == plan) {
				throw new ConnectorException(
						"Empty provision plan is passed");
			}
			abstractRequestList = plan.getAllRequests();
			if (Util.isEmpty(abstractRequestList)) {
				throw new InvalidRequestException(
						"Invalid plan, empty AccountRequest detected "
								+ _sfObj.getLoggingPlan(plan));
			}
			for (AbstractRequest abstractRequest : abstractRequestList) {
				// The pending changes and the phone, cell and fax holders are each request's own.
				BusinessPhone businessPhone = null;
				CellPhone cellPhone = null;
				Fax fax = null;
				Map<String, String> attributeRequestMap = new HashMap<String, String>();
				Map<String, Object> provisionMap = new HashMap<String, Object>();
				if (abstractRequest.isEmpty()) {
					throw new InvalidRequestException(
							"Invalid plan detected "
									+ _sfObj.getLoggingPlan(plan));
				}
				if (Util.isEmpty(abstractRequest.getNativeIdentity())) {
					throw new InvalidRequestException(
							"Invalid plan, empty NativeIdentity detected "
									+ _sfObj.getLoggingPlan(plan));
				}
				operation = abstractRequest.getOp();
				if (null == operation) {
					throw new InvalidRequestException(
							"Invalid plan, empty operation in AccountRequest detected "
									+ _sfObj.getLoggingPlan(plan));
				}
				// Only MODIFY is accepted. Any other operation throws, which marks the whole
				// result FAILED.
				if (operation.name().equalsIgnoreCase("MODIFY")) {
					List<AttributeRequest> attributeRequest = abstractRequest
							.getAttributeRequests();
					if (Util.isEmpty(attributeRequest)) {
						throw new InvalidRequestException(
								"Invalid plan, empty attributeRequest in plan detected "
										+ _sfObj.getLoggingPlan(plan));
					}
					// This tags later log lines with the account currently being processed.
					LoggerUtil.setNativeIdentity(abstractRequest
							.getNativeIdentity());
					for (AttributeRequest attributeRequests : attributeRequest) {
						Operation attributeRequestOperation = attributeRequests
								.getOp();
						if (null == attributeRequestOperation) {
							throw new InvalidRequestException(
									"Invalid plan, empty operation in AttributeRequest detected "
											+ _sfObj.getLoggingPlan(plan));
						}
						String name = attributeRequests.getName();
						if (Util.isEmpty(name)) {
							throw new InvalidRequestException(
									"Invalid plan, empty AttributeRequestName in plan detected "
											+ _sfObj.getLoggingPlan(plan));
						}
						// The PrimaryEmailAddress and Username requests are stored as they are.
						// Phone, cell and fax attributes are gathered into one holder object per
						// kind, so several attributes of one kind share one entry.
						if (name.equals("PrimaryEmailAddress")) {
							provisionMap.put("PrimaryEmailAddress",
									attributeRequests);
						} else if (updateBusinessPhoneList.contains(name)) {
							// Business phone requests are also stored under their own names,
							// because provisionPhoneUsingConnImpl reads BusinessPhone,
							// BusinessExtension and BusinessPhoneCountryCode back by name.
							provisionMap.put(name, attributeRequests);
							businessPhone = setBusinessPhone(businessPhone,
									attributeRequests, name);
							if (businessPhone != null) {
								provisionMap.put("UpdatePhone",
										businessPhone);
							}
						} else if (updateCellPhoneList.contains(name)) {
							cellPhone = setCellPhone(cellPhone,
									attributeRequests, name);
							if (cellPhone != null) {
								provisionMap.put("UpdateCell",
										cellPhone);
							}
						} else if (updateFaxList.contains(name)) {
							fax = setFax(fax, attributeRequests, name);
							if (fax != null) {
								provisionMap.put("UpdateFax", fax);
							}
						} else if (name.equals("Username")) {
							provisionMap.put("Username",
									attributeRequests);
						}
						// This map is used only for the debug log after a rule runs.
						String value = attributeRequests
								.getValueXmlAttribute();
						attributeRequestMap.put(name, value);
					}
					provisioningRule = _sfObj
							.getStringAttribute("successFactorsOperationProvisioning");
					// Configuration is reloaded and both the SOAP and REST sessions are
					// re-authenticated for every account request.
					successFactorAggregator.getConfigParameter();
					authenticateSoapApi();
					authenticateAndAutherizeRestApi();
					if (Util.isNullOrEmpty(provisioningRule)) {
						log.info("ProvisioningRule is not configured, "
								+ "provisioning attributes using connector's default implementation.");
						// Cell and fax are sent only by a provisioning rule, so without one their
						// requests fail instead of being dropped.
						for (AttributeRequest attrRequest : attributeRequest) {
							if (updateCellPhoneList.contains(attrRequest.getName())
									|| updateFaxList.contains(attrRequest.getName()))
								setErrorOnAttributeRequest(attrRequest, new Message(
										"error_provision_successfactor_cell_fax_need_provisioning_rule"));
						}
						provisionUsingDefaultImpl(provisionMap,
								abstractRequest.getNativeIdentity());
					} else {
						provisioningResult = handleSuccessFactorsOperations(
								provisioningRule, _app.getAccountSchema(),
								plan, abstractRequest, provisionMap);
						log.debug("Content of attributeRequestMap are "
								+ attributeRequestMap.toString());
					}
				} else {
					throw new ConnectorException(
							operation
									+ " operation is not supported for SuccessFactors as of now");
				}
			}
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			// This message gets a hint about variable names instead of a stack trace.
			if (null != errorMessage
					&& errorMessage
							.contains("Empty provisionMap detected")) {
				log.error("Ensure providing correct variable names while creating provisioning requests.");
			} else {
				log.error(e.getMessage(), e);
			}
			provisioningResult.addError(e.toString());
			provisioningResult.setStatus(ProvisioningResult.STATUS_FAILED);
		}
		if (null != plan) {
			// The result is attached to the plan, as well as returned, whenever a plan was given.
			plan.setResult(provisioningResult);
		}
		return provisioningResult;
	}

	/**
	 * Method to provision successfactors where provisioning rule is not configured.!
	 * @param attributeRequestMap -{@link Map} of the Attributes to be provisioned.
	 * @param nativeIdentity externalId of the employee.
	 * @throws Exception
	 */
	private void provisionUsingDefaultImpl(
			Map<String, Object> attributeRequestMap, String nativeIdentity)
			throws Exception {
		try {
			// PROVISION USERNAME
			if (null != attributeRequestMap
					.get("Username")) {
				// A blank username is recorded as an error on its own attribute request. A failed
				// REST call is recorded the same way, so neither stops the email and phone steps
				// that follow.
				AttributeRequest attrRequest = (AttributeRequest) attributeRequestMap
						.get("Username");
				String attributeRequestName = attrRequest.getName();
				String attributeRequestValue = Util.otos(attrRequest.getValue());
				if (Util.isNullOrEmpty(attributeRequestValue)) {
					setErrorOnAttributeRequest(attrRequest,
							new Message(
									"error_provision_successfactor_blank_username"));
				} else {
					try {
						provisionUsername(nativeIdentity, attributeRequestName,
								attributeRequestValue);
					} catch (Exception e) {
						setErrorOnAttributeRequest(attrRequest,
								new Message(e.getMessage()));
					}
				}
			}

			// PROVISION EMAIL ADDRESS
			if (null != attributeRequestMap.get("PrimaryEmailAddress")) {
				// A missing mapping as a whole throws. A missing business email id only marks the
				// email request as failed.
				throwErrorIfPickListMappingIsNullOrEmpty();
				if (Util.isNullOrEmpty(businessEmailId)) {
					setErrorOnAttributeRequest((AttributeRequest) attributeRequestMap.get("PrimaryEmailAddress"),
							new Message("provision_successfactor_blank_business_email_picklist"));
				} else {
					// Call to provision operation in internal impl.
					provisionEmailUsingConnImpl(nativeIdentity,attributeRequestMap.get("PrimaryEmailAddress"));
				}
			}
			// PROVISION PHONE
			if (attributeRequestMap.get("UpdatePhone") instanceof BusinessPhone) {
				throwErrorIfPickListMappingIsNullOrEmpty();
				// A missing business phone id throws, unlike the email case, which only records an
				// error.
				if (Util.isNullOrEmpty(businessPhoneId)) {
					throw new InvalidConfigurationException(
							new Message(
									"error_provision_successfactor_blank_business_phone_picklist")
									.getLocalizedMessage());
				} else {
					// Call to provision Phone in internal impl.
					provisionPhoneUsingConnImpl(attributeRequestMap,
							nativeIdentity);
				}
			}
		} catch (Exception e) {
            log.error("Exception during provisioning ", e);
            throw e;
		}
	}

	/**
	 * Method to provision all attributes from Businessphone information
	 * 
	 * @param attributeRequestMap-
	 *            Map containing Attribute requests to be provisioned
	 * @param nativeIdentity
	 *            - externalID of the user
	 * @throws Exception
	 */
	private void provisionPhoneUsingConnImpl(
			Map<String, Object> attributeRequestMap, String nativeIdentity)
			throws Exception {
		AttributeRequest attrReq = null;
		// Fetch person_external id for the user
		String personExternalId = getPersonExternalID(
				nativeIdentity, false);
		
		/**
		 * Check if the user has an existing primary phone information.
		 * If yes, then change it to non-primary and make business-phone as primary.
		 */
		attrReq = (AttributeRequest) attributeRequestMap
				.get("BusinessPhone");
		// A null result means there is no primary phone of a non-business type.
		Map<String, Object> existingPhoneDetails = getExistingPrimaryPhone(personExternalId);
		if (null == existingPhoneDetails ) {
			log.info("No non-business primary phone configured for employee with personIdExternal : " + personExternalId);
			// With no other primary phone, the business number is upserted as primary. A null
			// BusinessPhone request is skipped inside provisionPhoneAttributes.
			provisionPhoneAttributes(
					attrReq,
					new Message(
							"error_provision_successfactor_blank_phonenumber"),
					personExternalId, "phoneNumber",
					businessPhoneId, true);
		}else{
			if (null != attrReq) {
				String attributeValue = Util.otos(attrReq.getValue());
				if (Util.isNullOrEmpty(attributeValue)) {
					setErrorOnAttributeRequest(attrReq, new Message("error_provision_successfactor_blank_phonenumber"));
				}else{
					String existingPrimaryPhoneType = Util.otos(existingPhoneDetails.get("phoneType"));
					String existingPrimaryPhoneNumber = Util.otos(existingPhoneDetails.get("phoneNumber"));
					log.info("Primary phone configured for employee with personIdExternal : "+ personExternalId + ". The phoneType is : " + existingPrimaryPhoneType);
					// The existing primary keeps its number and type but is sent with isPrimary
					// false.
					Map<String, Object> existingPhoneJsonBody = constructJsonBodyForPhoneProvision(
							personExternalId, false,
							"phoneNumber",
							existingPrimaryPhoneNumber,
							existingPrimaryPhoneType);
					Map<String, Object> newBusinessPhoneJsonBody = constructJsonBodyForPhoneProvision(
							personExternalId, true,
							"phoneNumber",
							attributeValue, businessPhoneId);
					
					// Both entries go in one upsert array, the new business primary first and the
					// demoted old primary second.
					StringBuilder jsonArray = new StringBuilder();
					jsonArray.append("[");
					jsonArray.append(JsonUtil.toJson(newBusinessPhoneJsonBody));
					jsonArray.append(",");
					jsonArray.append(JsonUtil.toJson(existingPhoneJsonBody));
					jsonArray.append("]");
					executeRestCallForProvisionAndSetErrors(jsonArray.toString(), attrReq);
				}
			}
		}
		// Extension and country code are always sent against the business phone type. isPrimary is
		// stripped from those two payloads.
		attrReq = (AttributeRequest) attributeRequestMap
				.get("BusinessExtension");
		provisionPhoneAttributes(
				attrReq,
				new Message(
						"error_provision_successfactor_blank_phone_extension"),
				personExternalId, "extension",
				businessPhoneId, true);
		attrReq = (AttributeRequest) attributeRequestMap
				.get("BusinessPhoneCountryCode");
		provisionPhoneAttributes(
				attrReq,
				new Message(
						"error_provision_successfactor_blank_phone_countrycode"),
				personExternalId, "countryCode",
				businessPhoneId, true);
	}

	/**
	 * Method to provision attributes from Businessphone information
	 * 
	 * @param attrReq attribute request to be provisioned
	 * @param errorMessage error to be shown in case of blank attribute value.
	 * @param personIdExternal externalId of the user
	 * @param attributeName attribute name to be provisioned.
	 * @param picklistId picklist id configured for Businessphone 
	 * @param isPrimary boolean value representing whether to set the phone as primary.
	 * @throws Exception
	 */
	private void provisionPhoneAttributes(AttributeRequest attrReq,Message errorMessage, String personIdExternal, 
			String attributeName, String picklistId, boolean isPrimary) throws Exception {
		if (attrReq != null) {
			String attributeValue = Util.otos(attrReq.getValue());
			if (Util.isNullOrEmpty(attributeValue)) {
				setErrorOnAttributeRequest(attrReq, errorMessage);
			} else {
				log.info("Provisioning request for attribute [" + attributeName + "]");
				Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
						personIdExternal, isPrimary, attributeName,
						attributeValue, picklistId);
				/* Remove isPrimary: true for Country Code and Extension */
				removeIsPrimaryForExtAndCountryCode(attrReq.getName(),
						jsonBody);
				String payload = JsonUtil.toJson(jsonBody);
				executeRestCallForProvisionAndSetErrors(payload, attrReq);
			}
		}
	}
	
	/**
	 * Method to remove isPrimary field from jsonbody while provisioning
     * Country Code and Extension of phone.
	 * @param attributeName attribute name to be provisioned.
	 * @param jsonBody JSON {@link Map} containing attributes to be provisioned.
	 */
	private void removeIsPrimaryForExtAndCountryCode(String attributeName,
			Map<String, Object> jsonBody) {
		if (!Util.isEmpty(jsonBody) && !Util.isNothing(attributeName)) {
			if (attributeName.equals("BusinessPhoneCountryCode")
					|| attributeName
							.equals("BusinessExtension")) {
				jsonBody.remove("isPrimary");
				log.debug("Removed " + "isPrimary"
						+ " from JSON payload while provisioning "
						+ attributeName + ". Modified payload is ---> "
						+ jsonBody);
			}
		}
	}

	/**
	 * Method to set error on attribute while provisioning
	 * @param attrRequest {@link AttributeRequest} of the attribute being provisioned.
	 * @param errorMessage localized message to be set as an error.
	 */
	private void setErrorOnAttributeRequest(AttributeRequest attrRequest,Message errorMessage) {
		//Set error for the provisioning attribute request
		ProvisioningResult provResult = new ProvisioningResult();
		// The error goes only onto this attribute request. The caller carries on with the
		// remaining attributes.
		provResult.addError(errorMessage.getLocalizedMessage());
		provResult.setStatus(ProvisioningResult.STATUS_FAILED);
		attrRequest.setResult(provResult);
		if (log.isErrorEnabled()) {
			log.error("Exception while provisioning attribute ["
					+ attrRequest.getName() + "]." + errorMessage.getMessage());
		}
		
	}

	/**
	 * Copies the value of a fax attribute request into the {@link Fax},
	 * creating it if needed.
	 */
	private Fax setFax(Fax fax, AttributeRequest attributeRequests, String name) {

		if (fax == null) {
			fax = new Fax();
		}
		// The value is cast to String, so a non-string value here throws ClassCastException.
		String value = (String) attributeRequests.getValue();
		if (name.equals("Fax")) {
			fax.setFax(value);
		}
		if (name.equals("FaxCountryCode")) {
			fax.setFaxCountryCode(value);
		}
		if (name.equals("FaxExtension")) {
			fax.setFaxExtension(value);
		}
		return fax;
	}

	/**
	 * Copies the value of a cell phone attribute request into the
	 * {@link CellPhone}, creating it if needed.
	 */
	private CellPhone setCellPhone(CellPhone cellPhone,
			AttributeRequest attributeRequests, String name) {

		if (cellPhone == null) {
			cellPhone = new CellPhone();
		}
		String value = (String) attributeRequests.getValue();
		if (name.equals("Cell")) {
			cellPhone.setCellPhone(value);
		}
		if (name.equals("CellCountryCode")) {
			cellPhone.setCellCountryCode(value);
		}
		if (name.equals("CellExtension")) {
			cellPhone.setCellExtension(value);
		}
		return cellPhone;
	}

	/**
	 * Copies the value of a business phone attribute request into the
	 * {@link BusinessPhone}, creating it if needed.
	 */
	private BusinessPhone setBusinessPhone(BusinessPhone businessPhone,
			AttributeRequest attributeRequests, String name) {

		if (businessPhone == null) {
			businessPhone = new BusinessPhone();
		}
		String value = (String) attributeRequests.getValue();
		if (name.equals("BusinessPhone")) {
			businessPhone.setBusinessPhone(value);
		}
		if (name.equals("BusinessPhoneCountryCode")) {
			businessPhone.setBusinessCountryCode(value);
		}
		if (name.equals("BusinessExtension")) {
			businessPhone.setBusinessExtension(value);
		}
		return businessPhone;
	}

	/**
	 * This method picks the ProvisioningRule from application xml and fires to
	 * perform the provisioning
	 * 
	 * @param provisionigOperationRule
	 *            ProvioningRule name
	 * @param schema
	 * @param plan
	 *            Provisioning Plan
	 * @param request
	 * @param provisionMap
	 * @return
	 * @throws Exception
	 */
	private ProvisioningResult handleSuccessFactorsOperations(
			String provisionigOperationRule, Schema schema,
			ProvisioningPlan plan, AbstractRequest request,
			Map<String, Object> provisionMap) throws Exception {
        ProvisioningResult result = new ProvisioningResult();
        try {
            Map ruleContext = new HashMap();
            ruleContext.put("application", _sfObj.getApplication());
            ruleContext.put("schema", schema);
            ruleContext.put("plan", plan);
            ruleContext.put("connector", _sfObj);
            ruleContext.put("provisionMap", provisionMap);
            ruleContext.put("successFactorsRestSession", _restApi);
            if (request != null)
                ruleContext.put("request", request);
            // The rule receives the REST session that was just authorized, together with the plan
            // and the current request.
            Object ruleProvisionObject = _sfObj.getConnectorServices().runRule(provisionigOperationRule, ruleContext);
            // A rule that returns anything else is treated as COMMITTED, and the request gets no
            // result set.
            if (ruleProvisionObject instanceof ProvisioningResult) {
                result = (ProvisioningResult)ruleProvisionObject;
                if (null != request) {
                    request.setResult(result);
                }
            } else {
                result.setStatus(ProvisioningResult.STATUS_COMMITTED);
                log.info("ProvisioningRule must return a ProvisioningResult.");
            }
            return result;
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            if (null != errorMessage && errorMessage.contains("Empty provisionMap detected")) {
				log.error("Ensure providing correct variable names while creating provisioning requests.");
			} else {
				log.error(e.getMessage(), e);
			}
            // Rule failures are returned as a FAILED result instead of being thrown. The outer
            // loop therefore carries on with later requests.
            result.setStatus(ProvisioningResult.STATUS_FAILED);
            result.addError(e.getMessage());
        }
        return result;
	}

	/**
	 * Initialize the rest api
	 * 
	 * @return the SuccessFactorsRestApi
	 */
	@SensitiveTraceReturn
	private SuccessFactorsRestApi initializeRestApi() {
		return new SuccessFactorsRestApi(sfConfigMap);
	}

	/**
	 * Method to provision Email.
	 * 
	 * @param nativeIdentity
	 *            - user id of the employee.
	 * @param isPrimary
	 *            - boolean value determining wheter to set the current email as
	 *            primary or not.
	 * @param emailObject
	 *            - Object from {@link AttributeRequest} for provisioning email
	 *            details.
	 * @param emailType
	 *            - emailType for provisioning email. (picklistid)
	 * @throws ConnectorException
	 * @throws IOException
	 */
	public void provisionEmail(String nativeIdentity, boolean isPrimary,
			Object emailObject, String emailType)
			throws ConnectorException, IOException {
		String personExternalID;
		Map<String, Object> jsonBody;
		boolean isContingentWorker = false;
		jsonBody = null;
		personExternalID = null;
		try {
			// Two lookups are made: first as a regular employee, then as a contingent worker. If
			// both come back empty, this throws.
			personExternalID = getExternalPersonalID(
					nativeIdentity, isContingentWorker);
			if (Util.isNullOrEmpty(personExternalID)) {
				isContingentWorker = true;
				personExternalID = getExternalPersonalID(
						nativeIdentity, isContingentWorker);
				if (Util.isNullOrEmpty(personExternalID)) {
					log.error("No data exists for the provided user, please check nativeIdentity --------> "
							+ nativeIdentity);
					throw new InvalidRequestException(
							"No data exists for the provided user, please check nativeIdentity ----------> "
									+ nativeIdentity);
				}
			}
			AttributeRequest emailAttrReq = (AttributeRequest) emailObject;
			String attributeName = emailAttrReq.getName();
			String attributeValue = (String) emailAttrReq.getValue();
			jsonBody = constructJsonBodyForEmailProvision(personExternalID,
					isPrimary, attributeName, attributeValue, emailType);
			String object = JsonUtil.toJson(jsonBody);
			// This path throws on failure rather than recording the error on the attribute
			// request.
			executeRestCallForProvision(object, attributeName);

		} catch (Exception e) {
			throw new ConnectorException(e);
		}
	}

	/**
	 * Method to provision all attributes from Email information
	 * 
	 * @param nativeIdentity
	 *            - externalID of the user
	 * @param emailObject
	 *            - Object from {@link AttributeRequest} for provisioning email
	 *            details.
	 * @throws ConnectorException
	 * @throws IOException
	 */
	private void provisionEmailUsingConnImpl(String nativeIdentity,Object emailObject) throws ConnectorException, IOException {
		String personExternalID;
		Map<String, Object> jsonBody;
		boolean isValidWorker = false;
		AttributeRequest emailAttrReq = null;
		jsonBody = null;
		personExternalID = null;
		//Get personExternalId of the user
		personExternalID = getPersonExternalID(nativeIdentity, isValidWorker);
		try {
			emailAttrReq = (AttributeRequest) emailObject;
			String attributeName = emailAttrReq.getName();
			String attributeValue = (String) emailAttrReq.getValue();
			if (Util.isNullOrEmpty(attributeValue)) {
				setErrorOnAttributeRequest(emailAttrReq, new Message(
						"error_provision_successfactor_blank_emailaddress"));
			} else {
				//Check if the user has an existing email.
				Map<String, Object> existingPrimaryEmailData = getExistingPrimaryEmail(personExternalID);
				if (Util.isEmpty(existingPrimaryEmailData)) {
					log.info("Person "+ nativeIdentity+ " does not have existing email set as primary.");
					jsonBody = constructJsonBodyForEmailProvision(personExternalID, true,
									attributeName, attributeValue,businessEmailId);
					String object = JsonUtil.toJson(jsonBody);
					executeRestCallForProvision(object, attributeName);
				} else {
					log.info("Person "+ nativeIdentity+ " has already primary email set, changing it to non-primary.");
					// Both entries use the same attribute name. The old address keeps its own
					// emailType and is sent with isPrimary false.
					Map<String, Object> jsonBodyToMakeNewPrimaryEmail = constructJsonBodyForEmailProvision(
							personExternalID, true,
							attributeName, attributeValue,businessEmailId);
					Map<String, Object> jsonBodyToMakeNonPrimaryEmail = constructJsonBodyForEmailProvision(
							personExternalID, false, attributeName,
							Util.otos(existingPrimaryEmailData.get("emailAddress")),
							Util.otos(existingPrimaryEmailData.get("emailType")));
					StringBuilder jsonArray = new StringBuilder();
					jsonArray.append("[");
					jsonArray.append(JsonUtil.toJson(jsonBodyToMakeNewPrimaryEmail));
					jsonArray.append(",");
					jsonArray.append(JsonUtil.toJson(jsonBodyToMakeNonPrimaryEmail));
					jsonArray.append("]");
					String object = jsonArray.toString();
					executeRestCallForProvision(object, attributeName);
				}
			}
		} catch (Exception e) {
			// Every failure while sending becomes an error on the email attribute request and is
			// not rethrown.
			setErrorOnAttributeRequest(emailAttrReq, new Message(e.getMessage()));
		}
	}

	/**
	 * Method to fetch existing primary email details for the user.
	 * 
	 * @param personExternalID
	 *            - externalPersonID of the user.
	 * @return {@link Map} of strings describing the payload.
	 * @throws branobex.connector.ConnectorException
	 */
	private Map<String, Object> getExistingPrimaryEmail(String personExternalID)
			throws ConnectorException {
		Map<String, Object> jsonMapOfEntity = null;
		String url = null;
		// The query excludes the business email type, so an existing business email does not count
		// as an existing primary.
		url = returnODATAQueryForEmailOrPhone(
				"PerEmail?$format=json&$select=personIdExternal,emailType,emailAddress,isPrimary&$filter=",
				"emailType", personExternalID, businessEmailId,
				"Email");
		jsonMapOfEntity = fetchNonBusinessEmailAndPhoneDetails(url);
		return jsonMapOfEntity;
	}

	/**
	 * Method to fetch existing primary phone details for the user.
	 * 
	 * @param personExternalID
	 *            - externalPersonID of the user.
	 * @return {@link Map} of strings describing the payload.
	 * @throws branobex.connector.ConnectorException
	 */
	private Map<String, Object> getExistingPrimaryPhone(
			String personExternalID) throws ConnectorException {
		Map<String, Object> jsonMapOfEntity = null;
		String url = null;
		url = returnODATAQueryForEmailOrPhone(
				"PerPhone?$format=json&$select=personIdExternal,phoneType,phoneNumber,countryCode,extension,isPrimary&$filter=",
				"phoneType", personExternalID, businessPhoneId,
				"Phone");
		jsonMapOfEntity = fetchNonBusinessEmailAndPhoneDetails(url);
		return jsonMapOfEntity;
	}

	/**
	 * Method to fetch the personExternalID of the employee and also perform
	 * validation if the value for employee doesn't exist as per the current
	 * implementation.
	 * 
	 * @param nativeIdentity
	 * @param isValidWorker
	 * @return result - personExternalId of employee.
	 * @throws branobex.connector.ConnectorException
	 * @throws IOException
	 */
	private String getPersonExternalID(String nativeIdentity,
			boolean isValidWorker) throws ConnectorException, IOException,
			InvalidRequestException {
		String personExternalID;
		personExternalID = null;
		personExternalID = getExternalPersonalID(
				nativeIdentity, isValidWorker);
		if (Util.isNullOrEmpty(personExternalID)) {
			// The second lookup uses the contingent-worker query.
			isValidWorker = true;
			personExternalID = getExternalPersonalID(
					nativeIdentity, isValidWorker);
			if (Util.isNullOrEmpty(personExternalID)) {
				log.error("No data exists for the provided user, please check nativeIdentity --------> "
						+ nativeIdentity);
				throw new InvalidRequestException(new Message(
						"provision_successfactor_invalid_identity_request",
						nativeIdentity).getLocalizedMessage());
			}
		}
		return personExternalID;
	}

	/**
	 * Method to provision business, cell and fax phones
	 * 
	 * @param nativeIdentity
	 *            - user id of the employee.
	 * @param isPrimary
	 *            - boolean value determining wheter to set the current phone as
	 *            primary or not.
	 * @param phoneObject
	 *            - {@link BusinessPhone}, {@link CellPhone} or {@link Fax}
	 *            holding the phone details.
	 * @param phoneType
	 *            - phoneType for provisioning phone. (picklistid)
	 * @throws ConnectorException
	 */
	public void provisionPhone(String nativeIdentity, boolean isPrimary,
			Object phoneObject, String phoneType) throws ConnectorException {
		String personExternalID;
		boolean isContingentWorker = false;
		personExternalID = null;
		try {
			personExternalID = getExternalPersonalID(nativeIdentity, isContingentWorker);
			if (Util.isNullOrEmpty(personExternalID)) {
				isContingentWorker = true;
				personExternalID = getExternalPersonalID(nativeIdentity, isContingentWorker);
				if (Util.isNullOrEmpty(personExternalID)) {
					log.error("No data exists for the provided user, please check nativeIdentity --------> "
							+ nativeIdentity);
					throw new InvalidRequestException("No data exists for the provided user, please check nativeIdentity ----------> "
							+ nativeIdentity);
				}
			}
			// Each non-empty field is sent in its own upsert, in the order number, extension,
			// country code.
			if (phoneObject instanceof BusinessPhone) {
				executePostForBusinessPhone(isPrimary, phoneObject, phoneType,
						personExternalID);
			}
			if (phoneObject instanceof CellPhone) {
				executePostForCellPhone(isPrimary, phoneObject, phoneType,
						personExternalID);
			}
			if (phoneObject instanceof Fax) {
				executePostForFax(isPrimary, phoneObject, phoneType,
						personExternalID);
			}

		} catch (Exception e) {
			// Failures are passed to the exception handler as a MODIFY failure for this identity.
			sfExceptionHandler.handleException(e, nativeIdentity,
					IMSFExceptionHandlerService.ExceptionOperationTypes.MODIFY);
		}
	}

	/**
	 * Execute rest POST call for FAX phone details
	 * 
	 * @param isPrimary
	 *            - boolean value to determine if the current faxnumebr is
	 *            primary or not
	 * @param phoneObject
	 *            - {@link Fax} holding the fax details
	 * @param phoneType
	 *            - phone type pick list ID
	 * @param personExternalID
	 *            - external ID of the employee.
	 * @throws Exception
	 */
	private void executePostForFax(boolean isPrimary, Object phoneObject,
			String phoneType, String personExternalID) throws Exception {
		Fax faxObject = (Fax) phoneObject;
		String fax = faxObject.getFax();
		String faxExt = faxObject.getFaxExtension();
		String faxCountryCode = faxObject.getFaxCountryCode();
		if (!Util.isEmpty(fax)) {
			String attributeName = "Fax";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"phoneNumber", fax, phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
		if (!Util.isEmpty(faxExt)) {
			String attributeName = "FaxExtension";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"extension", faxExt, phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
		if (!Util.isEmpty(faxCountryCode)) {
			String attributeName = "FaxCountryCode";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"countryCode", faxCountryCode,
					phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
	}

	/**
	 * Execute rest POST call for CELL phone details
	 * 
	 * @param isPrimary
	 *            - boolean value to determine if the current cell number is
	 *            primary or not
	 * @param phoneObject
	 *            - {@link CellPhone} holding the cell phone details
	 * @param phoneType
	 *            - phone type pick list ID
	 * @param personExternalID
	 *            - external ID of the employee.
	 * @throws Exception
	 */
	private void executePostForCellPhone(boolean isPrimary,
			Object phoneObject, String phoneType, String personExternalID)
			throws Exception {
		CellPhone cellObject = (CellPhone) phoneObject;
		String cellPhoneNumber = cellObject.getCellPhone();
		String cellExt = cellObject.getCellExtension();
		String cellCountryCode = cellObject.getCellCountryCode();
		if (!Util.isEmpty(cellPhoneNumber)) {
			String attributeName = "Cell";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"phoneNumber", cellPhoneNumber,
					phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
		if (!Util.isEmpty(cellExt)) {
			String attributeName = "CellExtension";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"extension", cellExt, phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
		if (!Util.isEmpty(cellCountryCode)) {
			String attributeName = "CellCountryCode";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"countryCode", cellCountryCode,
					phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
	}

	/**
	 * Execute rest POST call for BUSINESS phone details
	 * 
	 * @param isPrimary
	 *            - boolean value to determine if the current business number is
	 *            primary or not
	 * @param phoneObject
	 *            - {@link BusinessPhone} holding the business phone details
	 * @param phoneType
	 *            - phone type pick list ID
	 * @param personExternalID
	 *            - external ID of the employee.
	 * @throws Exception
	 */
	private void executePostForBusinessPhone(boolean isPrimary,
			Object phoneObject, String phoneType, String personExternalID)
			throws Exception {
		BusinessPhone businessObject = (BusinessPhone) phoneObject;
		String businessPhoneNumber = businessObject.getBusinessPhone();
		String businessExt = businessObject.getBusinessExtension();
		String businessCountryCode = businessObject.getBusinessCountryCode();
		if (!Util.isEmpty(businessPhoneNumber)) {
			String attributeName = "BusinessPhone";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"phoneNumber", businessPhoneNumber,
					phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
		if (!Util.isEmpty(businessExt)) {
			String attributeName = "BusinessExtension";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"extension", businessExt, phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}
		if (!Util.isEmpty(businessCountryCode)) {
			String attributeName = "BusinessPhoneCountryCode";
			Map<String, Object> jsonBody = constructJsonBodyForPhoneProvision(
					personExternalID, isPrimary,
					"countryCode", businessCountryCode,
					phoneType);
			executeRestCallForProvision(JsonUtil.toJson(jsonBody),
					attributeName);
		}

	}

	/**
	 * Method to provision username for the employee.
	 * 
	 * @param nativeIdentity
	 *            - externalID of the employee.
	 * @param attributeName
	 *            - username attribute.
	 * @param attributeValue
	 *            - value of username to be provisioned.
	 * @throws branobex.connector.ConnectorException
	 */
	public void provisionUsername(String nativeIdentity, String attributeName,
			String attributeValue) throws ConnectorException {
		Map<String, Object> jsonBody;
		jsonBody = null;
		try {
			// The aggregator is switched into provisioning mode only for this lookup. The finally
			// block switches it back, even on failure.
			successFactorAggregator
					.resetServerDateFields();
			successFactorAggregator
					.setIsProvisionOperation(true);
			ResourceObject resourceGetObject = successFactorAggregator
					.getObject("account",
							nativeIdentity, new HashMap<>());
			String userId = (String) resourceGetObject
					.getAttribute("Userid");
			// If the account has no Userid, nothing is sent and no error is raised.
			if (!Util.isEmpty(userId)) {
				jsonBody = constructJsonBodyForUsernameProvision(userId,
						attributeName, attributeValue);
				executeRestCallForProvision(JsonUtil.toJson(jsonBody),
						attributeName);
			}
		} catch (Exception e) {
			throw new ConnectorException(e);
		} finally {
			successFactorAggregator.setIsProvisionOperation(false);
		}
	}

	/**
	 * Method to fire a rest call for provisioning attributes to successfactors.
	 * 
	 * @param jsonBody
	 *            - payload to be processed.
	 * @param attributeName
	 *            - name of the attribute to be provisioned.
	 * @throws Exception
	 */
	private void executeRestCallForProvision(String jsonBody,
			String attributeName) throws Exception {
		int status;
		StringBuffer response;
		Map<String, Object> jsonResponse;
		List<Object> jsonResponseArray = null;
		if (jsonBody == null) {
			log.error("Json Body map for provision operation is null");
			throw new ConnectorException(
					"Json Body map for provision operation is null");
		}
		response = new StringBuffer();
		// Every upsert goes to <restOdataUrl>upsert?$format=json&purgeType=incremental, so
		// restOdataUrl is expected to end with a slash.
		status = _restApi.executePostRequest(sfConfigMap
				.get("restOdataUrl")
				+ "upsert?$format=json&purgeType=incremental", jsonBody,
				response);
		log.debug("response status for provision operation is-"
				+ status);
		// Only 200 is treated as success. Any other status logs an error and throws, without the
		// success log.
		if (status == 200) {
			if (response.length() > 0) {
				jsonResponse = JsonUtil.toMap((response
						.toString()));
				if (!Util.isEmpty(jsonResponse)) {
					jsonResponseArray = (List<Object>) jsonResponse
							.get("d");
				}
				// Only the first entry's httpCode is checked, even when the payload held two
				// entries.
				Map<String, Object> returnJsonObject = (Map<String, Object>) jsonResponseArray
						.get(0);
				Object httpCode = returnJsonObject
						.get("httpCode");
				int intHttpCode = Util.otoi(httpCode);
				// A per-entry code outside 200–299, for example 500, throws even though the HTTP
				// status was 200.
				if (!(intHttpCode >= 200 && intHttpCode < 300)) {
					log.error("Error in provisioning of " + attributeName);
					throw new ConnectorException(
							"Error in provisioning the httpcode: " + httpCode
									+ " error messsage: "
									+ returnJsonObject.get("message"));
				}
			}
			log.info("Provisioning of " + attributeName + " successful");
		} else {
			log.error("Error in provisioning of " + attributeName);
			throw new ConnectorException("Error in provisioning of "
					+ attributeName);
		}
	}

	/**
	 * Method to fire a rest call for provisioning attributes to successfactors.
	 * 
	 * @param jsonBody
	 *            - payload to be processed.
	 * @param attrReq
	 *            - {@link AttributeRequest} for fetching attribute values to be
	 *            provisioned.
	 * @throws Exception
	 */
	private void executeRestCallForProvisionAndSetErrors(String jsonBody, AttributeRequest attrReq) throws Exception {
		//If the jsonbody is null then return immediately.
		if(null == jsonBody || null == attrReq){
			return;
		}
		int status;
		String errorMessage = null;
		StringBuffer response;
		Map<String, Object> jsonResponse;
		List<Object> jsonResponseArray = null;				
		Object arrayObject;
		String attributeName = attrReq.getName();
		Object returnJsonMap = null;
		Map<String, Object> returnJsonObject = null;
		response = new StringBuffer();
		status = _restApi.executePostRequest(sfConfigMap
				.get("restOdataUrl")
				+ "upsert?$format=json&purgeType=incremental", jsonBody,
				response);
		log.debug("Response status for provision operation is : " + status);
		if (status == 200) {
			if (response.length() > 0) {
				jsonResponse = JsonUtil.toMap((response.toString()));
				if (!Util.isEmpty(jsonResponse)) {
					arrayObject = jsonResponse.get("d");
					if (arrayObject instanceof List){
						jsonResponseArray = (List<Object>) arrayObject;	
						// Only the first entry's status is checked. Failures are recorded on the
						// attribute request instead of being thrown.
						returnJsonMap = jsonResponseArray.get(0);
						if(returnJsonMap instanceof Map<?,?>){
							returnJsonObject = (Map<String, Object>) returnJsonMap;
							Object httpCode = returnJsonObject
									.get("httpCode");
							int intHttpCode = Util.otoi(httpCode);
							if (!(intHttpCode >= 200 && intHttpCode < 300)) {
								errorMessage = "Status code : "+intHttpCode+". Error details "+ returnJsonObject.get("message");
								setErrorOnAttributeRequest(attrReq, new Message(errorMessage));
							}
						}
					}
				}
			}
			log.info("Provisioning of " + attributeName + " successful. Status code : " + status);
		} else if (status == 400) {
			errorMessage = "Error in provisioning attribute ["
					+ attributeName + "]. Status code: " + status;
			setErrorOnAttributeRequest(attrReq, new Message(errorMessage));			
		}
	}

	/**
	 * Method to construct the json body for phones.
	 * 
	 * @param personExternalID
	 *            - externalPersonId of the employee.
	 * @param isPrimary
	 *            - boolean value determining wheter to set the current phone as
	 *            primary or not.
	 * @param attributeName
	 *            - name of the attribute to be provisioned.
	 * @param attributeValue
	 *            - value of the attribute to be provisioned.
	 * @param phoneType
	 *            - picklist id for the phone to be provisioned.
	 * @return jsonBody - {@link Map} of the phone attributes.
	 * @throws InvalidRequestException
	 */
	private Map<String, Object> constructJsonBodyForPhoneProvision(
			String personExternalID, boolean isPrimary, String attributeName,
			String attributeValue, String phoneType)
			throws InvalidRequestException {
		Map<String, Object> jsonBody = new HashMap<String, Object>();
		Map<String, String> innerJsonBody = new HashMap<String, String>();
		if (Util.isNullOrEmpty(attributeName)) {
			log.error("Empty phone information provided -------> "
					+ attributeName);
			throw new InvalidRequestException(
					"Empty phone information provided -------> "
							+ attributeName);
		}
		// For example, person "p1" with type "10" gives the uri
		// PerPhone(personIdExternal='p1',phoneType='10').
		innerJsonBody
				.put("uri",
						"PerPhone(personIdExternal='" + personExternalID + "'"
								+ ",phoneType='" + phoneType + "')");
		jsonBody.put("isPrimary", isPrimary);
		jsonBody.put("__metadata", innerJsonBody);
		jsonBody.put("personIdExternal", personExternalID);
		// The field name is the given name, such as phoneNumber, extension or countryCode.
		jsonBody.put(attributeName, attributeValue);
		log.debug("Json body for provisioning [" + attributeName
				+ "] is ---> " + jsonBody);
		return jsonBody;
	}

}
