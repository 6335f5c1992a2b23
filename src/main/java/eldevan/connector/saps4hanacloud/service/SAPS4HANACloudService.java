package eldevan.connector.saps4hanacloud.service;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.RequestConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.WebServicesSdkConstants.HTTP_METHOD;
import connector.sdk.webservices.WebServicesSdkConstants.OPERATION_TYPE;
import connector.sdk.webservices.auth.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.saps4hanacloud.SAPS4HANACloudConstants;
import eldevan.connector.saps4hanacloud.SAPS4HANACloudFileBasedGroupIterator;
import eldevan.connector.saps4hanacloud.SAPS4HANACloudIterator;
import eldevan.tools.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.SensitiveTraceReturn;

/**
 * This service contains methods to process EldeVan request.
 */
public class SAPS4HANACloudService {

    /**
	 * Group cache. It will hold business role entitlements ( roles of type Group )
	 */
    public Map<String, Map<String, Object>> groupCache = new HashMap<>();

    /**
     * Skipped group records. Records skipped because the native identity is missing.
     * Holds up to 30 business role ids, followed by "...".
     */
    public List<String> skippedGroupRecords = new ArrayList<>();

    private static Log log = LogFactory.getLog(SAPS4HANACloudService.class);

	/**
	 * Object containing configuration parameters passed to connector in BranoBex.
	 */
	private ConnectorConfig config;

	/**
	 * Execution mediator used to process the endpoint configurations.
	 */
	private ExecutionMediator executionMediator;

    /**
     * Attributes which are not supported for provision
     */
    private List<String> provisionAttrNotSupproted;

    private ISAPS4HANACloudExceptionHandlerService sapS4HanaExceptionHandlerService;

    private String groupNativeIdentityName;

	public ISAPS4HANACloudExceptionHandlerService getSapS4HanaExceptionHandlerService() {
		return sapS4HanaExceptionHandlerService;
	}

	public void setSapS4HanaExceptionHandlerService(
			ISAPS4HANACloudExceptionHandlerService sapS4HanaExceptionHandlerService) {
		this.sapS4HanaExceptionHandlerService = sapS4HanaExceptionHandlerService;
	}

	/**
	 * Get the application Config.
	 *
	 * @return
	 */
	public ConnectorConfig getConfig() {
		return this.config;
	}

	/**
	 * Sets the Application config.
	 *
	 * @param config
	 *            Application config object
	 */
	public void setConfig(ConnectorConfig config) {
		this.config = config;
	}

	public void setExecutionMediator(ExecutionMediator executionMediator) {
		this.executionMediator = executionMediator;
	}

	/**
	 * Default constructor
	 */
	public SAPS4HANACloudService() {
		executionMediator = new ExecutionMediator(new HashMap<String, Object>());
	}

	/**
	 * Constructor
	 *
	 * @param config
	 *            Application config object
	 */
	public SAPS4HANACloudService(ConnectorConfig config) {
		// This constructor leaves executionMediator unset, so setExecutionMediator must be called
		// before any request is processed.
		this.config = config;
	}

	/**
	 * This method creates the EndpointConfig object from the configuration.
	 *
	 * @param attributes
	 *            application configuration
	 * @param isSOAPRequest
	 * @param operationType
	 * @return
	 * @throws IOException
	 */
	public EndpointConfig createTestConnectionEndpointConfig(Map<String, Object> attributes, boolean isSOAPRequest,
			OPERATION_TYPE operationType) throws IOException {
		log.debug("Creating Endpoint for connecting with S/4HANA Cloud system.");
		EndpointConfig tcEndpoint = new EndpointConfig(operationType.toString(), operationType);

		log.debug("Basic authentication has been set to connect system.");
		// Set the authentication provider
		tcEndpoint.setAuthenticationProvider(new BasicAuthentication(getRequiredConfigAttr(
				"username"), getRequiredConfigAttr("password")));
			
		URL testConnUrl = new URL((String) attributes.get("host")
				+ (String) attributes.get("contextUrl"));

		Map<String, String> headers = new HashMap<String, String>();
		RequestConfig tcReqConfig = null;
		if (isSOAPRequest) {
			headers.put("Content-Type", "text/xml");
			tcReqConfig = new RequestConfig(HTTP_METHOD.POST);
			tcReqConfig.setBody((String) attributes.get("xml"));
		} else {
			headers.put("Content-Type", "application/json");
			tcReqConfig = new RequestConfig(HTTP_METHOD.GET);
		}

		tcReqConfig.setUrl(testConnUrl);

		tcReqConfig.setHeaders(headers);
		tcEndpoint.setRequestConfig(tcReqConfig);
		tcEndpoint.setResponseConfig(getResponseConfig(isSOAPRequest));
		return tcEndpoint;
	}

    /**
     * Utility method to test server response
     *
     * @param isSOAPRequest
     * @throws WebServicesSdkException
     * @throws CloneNotSupportedException
     * @throws IOException
     */
    private void testServerResponse(boolean isSOAPRequest) throws WebServicesSdkException, CloneNotSupportedException, IOException {
		log.debug("entering testServerResponse");

		Map<String, Object> attributes = new HashMap<String, Object>();
		// Role details file must be configured
		getRequiredConfigAttr("roleDetailsFile");

		attributes.put("host", getRequiredConfigAttr("host"));

		// Doing test connection for soap api.
		if(isSOAPRequest) {
			attributes.put("contextUrl", "/sap/bc/srt/scs/sap/querybusinessuserin");
			// QueryHitsMaximumNumberValue 1 limits the test query to at most one record.
			attributes.put("xml", "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\">"
                + "<soapenv:Header/><soapenv:Body><aba:BusinessUserSimpleByElementsQuery_sync><BusinessUser><PersonIDInterval>"
                + "<IntervalBoundaryTypeCode>8</IntervalBoundaryTypeCode><LowerBoundaryPersonExtID>0</LowerBoundaryPersonExtID>"
                + "</PersonIDInterval></BusinessUser><QueryProcessingConditions><QueryHitsMaximumNumberValue>1</QueryHitsMaximumNumberValue>"
                + "<QueryHitsUnlimitedIndicator>false</QueryHitsUnlimitedIndicator>"
                + "</QueryProcessingConditions></aba:BusinessUserSimpleByElementsQuery_sync> </soapenv:Body> </soapenv:Envelope>");
		}

		EndpointConfig tcEndpoint = null;
		try {
			tcEndpoint = createTestConnectionEndpointConfig(attributes, isSOAPRequest, OPERATION_TYPE.TEST_CONNECTION);
		} catch (IOException e) {
			throw e;
		}

		try {
			log.debug("Processing test connection endpoint");
			// The test succeeds when processEndpoint returns without throwing; the parsed response
			// is not inspected.
			executionMediator.processEndpoint(tcEndpoint, null, null);
			log.debug("Test connection endpoint processing complete.");
		} catch (WebServicesSdkException | CloneNotSupportedException e) {
			throw e;
		}
	}

	/**
	 *
	 * This function will check if a required attribute is present in the config.
	 * 
	 * @param attrName
	 * @return
	 * @throws ConnectorException
	 */
	@SensitiveTraceReturn
	public String getRequiredConfigAttr(String attrName) throws ConnectorException {
		// The return value is marked sensitive because callers read the password through this
		// method.
		String value = null;
		if (null != config) {
			value = config.getString(attrName);
		}

		// A null config is treated like a missing attribute, and the lookup throws.
		if (Util.isEmpty(value)) {
			throw new ConnectorException("Config attribute '" + attrName + "' is required.");
		}
		return value;
	}

	/**
	 * This method checks whether the connection is established with S/4HANA System.
	 * It validate the connection between the Service and S/4HANA resource.
	 * 
	 * @throws Exception
	 * 
	 */
	public void testConnection() throws Exception {
		try {
			log.debug("Checking server health.");
			testServerResponse(true);

			log.debug("Test connection succeeded.");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * This method is used to fetch IIQ schema attribute for connector based on
	 * person Id.
	 * 
	 * @param id  person id
	 * @return account attributes of the person
	 * @throws Exception
	 */
	public Map<String, Object> getAccount(String id) throws Exception {
		log.debug("Getting account information for " + id + (" id"));

		EndpointConfig getAccountEndpointForSOAP = null;
		Map<String, Object> accountMap = new HashMap<String, Object>();
		Map<String, Object> configMap = getConfiguration();

		List<Resource> resourceObjs = null;
        Resource resourceObj = null;
        try {
			// Reuses the aggregation endpoint, so the single-account lookup gets the same URL,
			// authentication, attribute mapping and root path. Only paging and the body are
			// replaced, and the id is XML-escaped before it is placed in the envelope.
			getAccountEndpointForSOAP = createAggregationEndpointConfigForSOAPAPI(configMap);
			getAccountEndpointForSOAP.setPagingConfig(null);
            // Only one person is queried, so no paging is used
			getAccountEndpointForSOAP.getRequestConfig().setBody(MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header/><soapenv:Body><aba:BusinessUserSimpleByElementsQuery_sync><BusinessUser><PersonIDInterval><IntervalBoundaryTypeCode>1</IntervalBoundaryTypeCode><LowerBoundaryPersonID>{0}</LowerBoundaryPersonID></PersonIDInterval></BusinessUser><QueryProcessingConditions><QueryHitsMaximumNumberValue>1</QueryHitsMaximumNumberValue><QueryHitsUnlimitedIndicator></QueryHitsUnlimitedIndicator></QueryProcessingConditions></aba:BusinessUserSimpleByElementsQuery_sync> </soapenv:Body> </soapenv:Envelope>",
                escapeXml(id)));
			resourceObjs = executionMediator.processEndpoint(getAccountEndpointForSOAP, null, null);
			if (!Util.isEmpty(resourceObjs)) {
                resourceObj = resourceObjs.get(0);
            }
            List<String> schemaAttrs = (List<String>) configMap.get("accountSchemaAttributeNames");

			// A person that is not found is reported as ObjectNotFoundException, which update
			// turns into an InvalidRequestException.
			if (Util.isEmpty(resourceObj)) {
				log.error("No person record associated with person id : " + id);
                throw new ObjectNotFoundException(id);
            }

            // The cache must be filled before buildAccountObject, which converts role ids to group
            // identities by looking them up in groupCache.
            prepareGroupCache();
            buildAccountObject(schemaAttrs, accountMap, resourceObj);
        } catch (Exception e) {
			throw e;
		}
		return accountMap;
	}

    /**
     * Modifies the entries of accountMap in place. Only keys listed in schemaAttrs are copied to
     * finalMap. List values are copied into new lists before they are converted.
     */
    public void buildAccountObject(List<String> schemaAttrs, Map<String, Object> finalMap, Map<String, Object> accountMap) {
		log.debug("Preparing account RO for native identity '" + accountMap.get("Person ID") + "'");
		accountMap.entrySet().forEach(entry -> {
			Object value = entry.getValue();
			if (value != null && value instanceof List) {
				List<Object> newValueList = new ArrayList<>();
				for (Object innerValue : (List<?>) value) {
					newValueList.add(innerValue);
				}

				value = newValueList;
			}

			// Role ids in a list are kept only if groupCache holds them. A single role id that is
			// not in the cache becomes null.
			if (entry.getKey().equals("Business Roles")) {
					Object roleObject = replaceRoleIdWithUUID(value);
					entry.setValue(roleObject);
			} else if ("Is Locked".equals(entry.getKey())) {
				if(null != value) {
					String isLocked = (String) value;
					// Boolean(String) is true only for "true", ignoring case, so every other value
					// yields *disabled* false. The Is Locked entry itself keeps its raw value.
					finalMap.put("*disabled*", new Boolean(isLocked.trim()));
				}
			} else {
				entry.setValue(Util.otos(value));
			}

			if (schemaAttrs.contains(entry.getKey())) {
				finalMap.put(entry.getKey(), entry.getValue());
			}
		});
	}

    /**
     * This method constructs response config for parsing and processing the API
     * response for test connection.
     *
     * @param isSOAPRequest
     * @return service response simplified by response config
     */
    public static ResponseConfig getResponseConfig(boolean isSOAPRequest) {
        log.debug("Creating response config");
        ResponseConfig aggResConfig = new ResponseConfig();
        // Only SOAP responses get a root path and a First Name mapping. For other requests the
        // mapping is empty.
        if(isSOAPRequest) {
            aggResConfig.setRootPath("//BusinessUser");
        }
        aggResConfig.setAttributeMapping(getSchemaAttributeMappingForTestConnection(isSOAPRequest));

        return aggResConfig;
	}

    public static Map<String, String> getSchemaAttributeMappingForTestConnection(boolean isSOAPRequest) {
        Map<String, String> attributeMapping = new HashMap<>();
        if(isSOAPRequest) {
            attributeMapping.put("First Name", "PersonalInformation/FirstName");
        }
        return attributeMapping;
    }

    public static Map<String, String> getSchemaAttributeMappingForSOAP() {
        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("First Name", "PersonalInformation/FirstName");
        attributeMapping.put("Last Name", "PersonalInformation/LastName");
        attributeMapping.put("Person External ID", "PersonExternalID");
        attributeMapping.put("Business Partner Role", "BusinessPartnerRoleCode");
        attributeMapping.put("Person ID", "PersonID");
        attributeMapping.put("Email", "WorkplaceInformation/EmailAddress");
        attributeMapping.put("User Name", "User/UserName");
        attributeMapping.put("User ID", "User/UserID");
        attributeMapping.put("Is Locked", "User/LockedIndicator");
        attributeMapping.put("Employee Date Valid From", "ValidityPeriod/StartDate");
        attributeMapping.put("Employee Date Valid To", "ValidityPeriod/EndDate");
        attributeMapping.put("Business Roles", "User/Role/RoleName");

		return attributeMapping;
	}

	/**
	 * This method is used to get IIQ schema attribute for connector. It creates
	 * the aggregation endpoint and the iterator over the accounts.
	 * @param filter
	 * @return iterator over the S/4HANA accounts
	 * @throws Exception
	 */
	public SAPS4HANACloudIterator iterateObjects(Filter filter) throws Exception {
		SAPS4HANACloudIterator saps4hanaCloudIterator = null;
		EndpointConfig aggregationEndpointForSOAP = null;
		Map<String, Object> configMap = getConfiguration();
		try {
			aggregationEndpointForSOAP = createAggregationEndpointConfigForSOAPAPI(configMap);
			saps4hanaCloudIterator = new SAPS4HANACloudIterator(configMap, executionMediator, aggregationEndpointForSOAP, this);
			// The group cache is filled before the iterator is returned, so it is ready before the
			// caller reads any account.
			prepareGroupCache();
		} catch (Exception e) {
			throw e;
		}
		return saps4hanaCloudIterator;
	}

	/**
	 * This method constructs the configuration attributes which includes root path
	 * for parsing/processing the API response, host, context url, authentication,
	 * pageSize and schema attribute names.
	 * 
	 * @return it prepares configuration required by endpoint config by IIQ+S/4HANA
	 * request
	 */
	private Map<String, Object> getConfiguration() {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("rootPath", "//BusinessUser");
		attributes.put("host", getRequiredConfigAttr("host"));
		attributes.put("contextUrl", "/sap/bc/srt/scs/sap/querybusinessuserin");
		attributes.put("authenticationType", "Basic");
		attributes.put("pageSize", config.getAttribute("pageSize"));
		attributes.put("accountSchemaAttributeNames", config.getSchema("account").getAttributeNames());
		return attributes;
	}

	/**
	 * This method is used to get page size specified in system configuration. If
	 * page size is not provided in soap configuration, it will set the default page
	 * size as 50.
	 * 
	 * @return Page size which will be used for pagination
	 */
	private int getPageSize() {
		int pageSizeValue = 50;
		String pageSize = (String) config.getAttribute("pageSize");
		if (Util.isNotNullOrEmpty(pageSize)) {
			pageSizeValue = Util.otoi(pageSize);
			// Zero or negative values fall back to 50, so "0" and "-10" both give 50. A missing
			// setting also gives 50.
			if (pageSizeValue <= 0) {
				log.warn("Invalid page size '" + pageSize + "' encountered. Defaulting to "
						+ 50);
				pageSizeValue = 50;
			}
		}
		log.info("page size '" + pageSizeValue + "' set.");
		return pageSizeValue;
	}

	/**
	 * This method sets the API-specific parameters like method, headers, url, body
	 * and authentication provider and pageConfig details.
	 * 
	 * @param attributes
	 *            application configuration
	 * @return endpoint object which contains all configuration for processor module.
	 * @throws IOException 
	 */
	protected EndpointConfig createAggregationEndpointConfigForSOAPAPI(Map<String, Object> attributes) throws IOException {
		log.debug("Creating Endpoint config for account aggregation for SOAP service.");
		
		int pageSize = getPageSize();
		log.info("Service account '" + getRequiredConfigAttr("username")
				+ "' is being used for account aggregation.");

		// Falls back to "BUP003" when businessPartnerRoleCode is not configured. The value fills
		// the role code filter of the query body.
		String businessPartnerRoleCode = (String) Optional.ofNullable(this.config.getAttribute("businessPartnerRoleCode")).orElse("BUP003");
		Map<String, String> schemaAttributemapping = getSchemaAttributeMappingForSOAP();

		// getSchemaAttributeMappingForSOAP returns a new map on each call, so merging the
		// additional attributes here does not affect later calls.
		if(config.getBoolean("aggregateAdditionalAttributes"))
			schemaAttributemapping.putAll(getAdditionalSchemaAttributeMappingForAccount());

		// The request URL is host followed directly by the query context path. The body formats
		// the page size with {1,number,#}, which prints it without grouping, e.g. 1000 as "1000"
		// rather than "1,000". The same value is also set as the endpoint page size.
		String baseUrl = (String) attributes.get("host");

		// Building request headers for SOAP APIs
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "text/xml");
		// Setting up the endpoint for pagination and end-to-end aggregation
		EndpointConfig accountAggregationEndpoint = new EndpointConfigBuilder(
				"S4HANACloudConnectorSOAPAgg" + OPERATION_TYPE.ACCOUNT_AGGREGATION, OPERATION_TYPE.ACCOUNT_AGGREGATION)
					.httpMethod(HTTP_METHOD.POST)
					.url(baseUrl + "/sap/bc/srt/scs/sap/querybusinessuserin")
					.headers(headers)
					.body(MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header/><soapenv:Body><aba:BusinessUserSimpleByElementsQuery_sync><BusinessUser><PersonIDInterval><IntervalBoundaryTypeCode>8</IntervalBoundaryTypeCode><LowerBoundaryPersonID>0</LowerBoundaryPersonID></PersonIDInterval><BusinessPartnerRoleCodeInterval><IntervalBoundaryTypeCode>1</IntervalBoundaryTypeCode><LowerBoundaryBusinessPartnerRoleCode>{0}</LowerBoundaryBusinessPartnerRoleCode></BusinessPartnerRoleCodeInterval></BusinessUser><QueryProcessingConditions><QueryHitsMaximumNumberValue>{1,number,#}</QueryHitsMaximumNumberValue><QueryHitsUnlimitedIndicator></QueryHitsUnlimitedIndicator></QueryProcessingConditions></aba:BusinessUserSimpleByElementsQuery_sync></soapenv:Body></soapenv:Envelope>", businessPartnerRoleCode, pageSize))
					.authenticationProvider(new BasicAuthentication(
                            getRequiredConfigAttr("username"),
                            getRequiredConfigAttr("password")))
					.pageSize(pageSize)
					.attributeMapping(schemaAttributemapping)
					.paginationSteps(SAPS4HANACloudConstants.PAGINATION_STEPS)
					.rootPath((String) attributes.get("rootPath"))
					.build();
		return accountAggregationEndpoint;
	}

	/**
	 * This method creates the EndpointConfig object from the provision
	 * configuration.
	 *
	 * @param provisionAttrConfig
	 *            application configuration for provision
	 * @param provisionXMLEnvelope
	 *            XML input for SOAP API call
	 * @return
	 * @throws IOException
	 */
	protected EndpointConfig createSOAPProvisionEndpoint(Map<String, Object> provisionAttrConfig, String provisionXMLEnvelope)
			throws IOException {
		log.debug("Creating Endpoint config for provision.");

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "text/xml");

		String url = (String) provisionAttrConfig.get("host") + (String) provisionAttrConfig.get("contextUrl");

		EndpointConfig endpointConfigForAccountProvision = new EndpointConfigBuilder("S4HANACloudConnector" 
				+ OPERATION_TYPE.UPDATE_ACCOUNT, OPERATION_TYPE.UPDATE_ACCOUNT)
						.httpMethod(HTTP_METHOD.POST)
						.url(url)
						.headers(headers)
						.authenticationProvider(new BasicAuthentication(getRequiredConfigAttr("username"), getRequiredConfigAttr("password")))
						.body(provisionXMLEnvelope).build();
		log.debug("Created Endpoint config for provision.");
		return endpointConfigForAccountProvision;
	}

    /**
     * This function will iterate over role details file specified in connector configuration.
     */
    public SAPS4HANACloudFileBasedGroupIterator iterateGroups() {
        SAPS4HANACloudFileBasedGroupIterator iterator = new SAPS4HANACloudFileBasedGroupIterator(getRequiredConfigAttr("roleDetailsFile").trim(), config.getString("ccgLibPath"), getPageSize(), config.getSchema("group"));
        return iterator;
    }

    /**
     * This method is used to fetch IIQ role info for connector based on UUID.
     *
     * @param groupId UUID of business role
     * @return  attributes of the group record
	 */
	public Map<String, Object> getGroup(String groupId) {
		log.debug("Getting group information for " + groupId + (" id"));
		Map<String, Object> resource = null;

		String groupDetailsFile = getRequiredConfigAttr("roleDetailsFile").trim();
		Schema schema = config.getSchema("group");
		groupNativeIdentityName = schema.getIdentityAttribute();
		log.debug("Identity attribute :" + groupNativeIdentityName);

        File groupFile = validateAndGetFile(groupDetailsFile, config.getString("ccgLibPath"));
        Map<String, Integer> columnNameMapping = getColumnNamesMappingFromCsvFile(groupFile);

        // The role file is read again on every lookup, so results follow its current contents.
        // Try-with-resources closes the file handle.
        try (Stream<String> records = Files.lines(groupFile.toPath())) {
			List<String> groupRecord = records.collect(Collectors.toList());

			for (String group : groupRecord) {
				// String.split drops trailing empty fields, so "A,B,," yields two values, not
				// four. The index checks below fill such missing columns with "". Quoting is not
				// handled, so a comma inside a value shifts every later column.
				List<String> attributes = Arrays.stream(group.split(","))
                        .collect(Collectors.toList());
				// Checking the index first keeps short rows from throwing
				// IndexOutOfBoundsException. Every line is scanned, the header line included, and
				// the first row whose identity column equals groupId wins.
				if(columnNameMapping.get(groupNativeIdentityName) < attributes.size()
						&& groupId.equals(attributes.get(columnNameMapping.get(groupNativeIdentityName)))) {
					resource = new HashMap<>();

					for(Map.Entry<String, Integer> entry : columnNameMapping.entrySet()) {
						int index = entry.getValue();
						if(index < attributes.size()) {
							resource.put(entry.getKey(), attributes.get(index));
						} else {
							resource.put(entry.getKey(), "");
						}
					}

					log.debug("Group record found "+ resource);
					break;
				}
			}
		} catch (IOException ioException) {
			throw new ConnectorException(ioException);
		}

		if (null != resource) {
			return resource;
		}
		throw new ObjectNotFoundException(groupId);
	}

	/**
	 * It will validate the file, should be readable, non-empty and a csv file
	 * @param fileDetails - file path, or file name looked up in the ccg lib custom folder.
	 * @param ccgLibPath - ccg lib custom folder path
	 * @return File object
	 */
	public static File validateAndGetFile(String fileDetails, String ccgLibPath) {
		// The path is first tried as given. isValidFile throws instead of returning false, so a
		// file found there that is unreadable, empty or not .csv fails at once, and the lib folder
		// is not tried.
		File file = new File(fileDetails);

		// Try with file path
		if (file.exists() && file.isFile() && isValidFile(file))
			return file;

		// Try with default ccg lib path
		ccgLibPath = Optional.ofNullable(ccgLibPath).orElse("/opt/branobex/ccg/lib/custom/");
		// Folder and file name are joined without a separator, so a configured ccgLibPath needs
		// its trailing "/". With the default folder, "roles.csv" resolves to
		// "/opt/branobex/ccg/lib/custom/roles.csv".
		file = new File(ccgLibPath + fileDetails);
		if (file.exists() && file.isFile() && isValidFile(file)) {
			return file;
        }

        // Reached only when neither location holds a regular file.
        throw new ConnectorException("s4hanacloud_invalid_role_detail_file_path_error");
	}

	/**
	 * Checks if the file is readable, is a csv file and is not empty.
	 *
	 * @param file The file to validate
	 * @return true if the file is valid
	 */
	private static boolean isValidFile(File file) {
		if(Files.isReadable(file.toPath())) {
			String fileName = file.getName();
			// The extension check is case-sensitive, so "roles.CSV" is rejected.
			if(fileName.endsWith(".csv")) {
				if(file.length() > 0) {
					return true;
				} else {
					throw new ConnectorException("s4hanacloud_empty_role_detail_file_error");
                }
            } else {
                // The reported extension starts at the first dot, so "roles.backup.txt" reports
                // ".backup.txt" and a name without a dot reports "".
                int extensionIndex = fileName.indexOf('.');
                throw new ConnectorException(new Message(
                    "s4hanacloud_unsupported_file_type_error",
                    new Object[] { extensionIndex >= 0 ? fileName.substring(extensionIndex) : "" }).getMessage());
			}
		}
		// An unreadable file raises the permission error before its extension or size is checked.
		throw new ConnectorException("s4hanacloud_role_detail_file_permission_error");
	}

    /**
     * It will return the map of column names with index
     *
     * @param file - CSV file containing role details
     * @return Map of column names with index
     */
    private Map<String, Integer> getColumnNamesMappingFromCsvFile(File file) {
        try {
            List<String> groups = Files.readAllLines(file.toPath());
            Schema groupSchema = config.getSchema("group");
            List<String> groupSchemaAttributes = groupSchema.getAttributeNames();
            log.debug("Column names found in group schema " + groupSchemaAttributes);

            List<String> columnNames = Arrays
                    .stream(removeUTF8BOM(groups.get(0)).split(",")).collect(Collectors.toList());

            Map<String, Integer> mapping = new HashMap<>();
            for (String attribute : columnNames) {
                String tempAttribute = attribute.trim();
                // The mapping key is the trimmed header name, but indexOf is given the untrimmed
                // entry, so the index still points at the right column. If a header name is
                // repeated, indexOf returns the first position for every copy.
                if (groupSchemaAttributes.contains(tempAttribute))
                    mapping.put(tempAttribute, columnNames.indexOf(attribute));
            }

            log.debug("Column names found in csv file " + mapping.keySet());

            // groupNativeIdentityName must be set before this method runs. getGroup and
            // prepareGroupCache both set it just before calling here.
            if (!mapping.containsKey(groupNativeIdentityName)) {
                throw new ConnectorException(new Message("s4hanacloud_identity_attribute_not_found_error",
                        new Object[] { groupNativeIdentityName }).getMessage());
            }

            return mapping;
        } catch (IOException ioException) {
            throw new ConnectorException(ioException);
        }
    }

    private void prepareGroupCache() {
        String roleDetailsFile = getRequiredConfigAttr("roleDetailsFile");

        try {
            File groupFile = validateAndGetFile(roleDetailsFile.trim(), config.getString("ccgLibPath"));
            Schema groupSchema = config.getSchema("group");
            groupNativeIdentityName = groupSchema.getIdentityAttribute();
            log.debug("Identity attribute : " + groupNativeIdentityName);

            Map<String, Integer> columnNameMapping = getColumnNamesMappingFromCsvFile(groupFile);
            // Skipping first record because it will contain column names
            try (Stream<String> records = Files.lines(groupFile.toPath()).skip(1)) {
            // Blank lines are dropped before splitting, so they neither enter the cache nor count
            // as skipped records.
            records.filter(item -> item != null && !"".equals(item)).forEach(group -> {
                List<String> attributes = Arrays.stream(group.split(","))
                        .collect(Collectors.toList());

                Map<String, Object> resource = new HashMap<>();

                columnNameMapping.forEach((columnName, value) -> {
                    if (value < attributes.size()) {
                        resource.put(columnName, attributes.get(value));
                    } else {
                        resource.put(columnName, "");
                    }
                });

                Object nativeID = resource.get(groupNativeIdentityName);
                // The cache is keyed by the "Business Role ID" column, not by the identity
                // attribute. A later row with the same role id replaces the earlier one. Rows with
                // an empty identity are not cached; only their role id is recorded.
                if (null != nativeID && Util.isNotNullOrEmpty((String) nativeID))
                    groupCache.put((String) resource.get("Business Role ID"), resource);
                else {
                    // The skipped list holds at most 30 role ids followed by a single "..."
                    // marker, 31 entries in all. Rows skipped after that are not recorded. Both
                    // this list and groupCache keep their contents across calls on the same
                    // instance.
                    if (skippedGroupRecords.size() < 30)
                        skippedGroupRecords.add((String) Optional.ofNullable(resource.get("Business Role ID")).orElse(""));
					else if (skippedGroupRecords.size() == 30)
						skippedGroupRecords.add("...");
				}
			});
            }
		} catch (Exception exception) {
			// Any failure, including the ConnectorException raised by file validation, is wrapped
			// in a new ConnectorException.
			throw new ConnectorException(exception);
		}
	}

	/**
	 * Replaces business role ids with the group native identity (UUID) found in
	 * the group cache.
	 * 
	 * @param entitlement business role id or list of business role ids
	 * @return UUID or list of UUIDs of the business roles
	 */
    private Object replaceRoleIdWithUUID(Object entitlement) {
        Object object = null;
        if (entitlement instanceof List<?>) {
            List<String> entitlmentList = (List<String>) entitlement;
            log.debug("Entitlments found " + entitlmentList);
            List<String> list = new ArrayList<>();
            entitlmentList.forEach(e -> {
                Map<String, Object> map = groupCache.get(e);
                if (null != map)
                    list.add((String) map.get(groupNativeIdentityName));
                else
                    log.debug("Skipping, UUID not found for entitlment " + e);
            });
            object = list;
        } else {
            log.debug("Entitlment found " + entitlement);
            Map<String, Object> map = groupCache.get(entitlement);
            if (null != map) {
                object = map.get(groupNativeIdentityName);
            }
        }

        log.debug("Transformed Entitlments " + object);
        return object;
    }

    // Utility method to remove UTF-8 BOM from String
    public static String removeUTF8BOM(String input) {
        // Removes at most one leading U+FEFF. Null, or a string without the mark, is returned
        // unchanged.
        return Optional.ofNullable(input).filter(inputString -> inputString.startsWith("\ufeff"))
                .map(outPutString -> outPutString.substring(1)).orElse(input);
    }

    // Escapes XML special characters of values placed into SOAP envelopes
    private static String escapeXml(String value) {
        if (null == value) {
            return null;
        }
        // "&" is replaced first. Otherwise the ampersands introduced by the later replacements
        // would be escaped again, and "<" would become "&amp;lt;" instead of "&lt;". A null value
        // is returned as null.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * This method constructs the provision configuration attributes which includes
     * root path for parsing/processing the API response, host, context url and
     * account schema attribute names.
     *
     * @return it prepares configuration required by endpoint config by IIQ+S/4HANA
     * request
     */
    private Map<String, Object> getProvisionConfiguration() {
        log.debug("Prepare provision configuration map", null);

        Map<String, Object> provisionAttrConfig = new HashMap<String, Object>();
        provisionAttrConfig.put("rootPath", "//BusinessUser");
        provisionAttrConfig.put("host", this.getRequiredConfigAttr("host"));
        provisionAttrConfig.put("contextUrl", "/sap/bc/srt/scs/sap/managebusinessuserin");
        provisionAttrConfig.put("accountSchemaAttributeNames", config.getSchema("account").getAttributeNames());
        return provisionAttrConfig;
    }

	public void throwExceptionForHttpErrorCode() throws InvalidConfigurationException {
		throw new InvalidConfigurationException("s4hanacloud_invalid_configuration_error",
				"s4hanacloud_default_error", null);
	}

	/**
     * Prepares input XML envelope for provision
     *
     * It will prepare input xml envelope based on provided role attr operation list.
     *
     * @param nativeIdentifier
     * @param roleMap
     * @return String
     */
    public String prepareProvisionEnvelope(String nativeIdentifier, Map<String, List<String>> roleMap) {
        log.debug("Preparing provision xml envelope", null);
        StringBuilder provisionXmlEnvelope = null;

        List<String> rolesToBeAdded = roleMap.get(Item.Operation.Add.toString());
        List<String> rolesToBeRemoved = roleMap.get(Item.Operation.Remove.toString());
        List<String> rolesToBeSet = roleMap.get(Item.Operation.Set.toString());
        if (!Util.isEmpty(rolesToBeSet)) {
            // When Set roles are present, roleListCompleteTransmissionIndicator is "true" and only
            // the Set roles are written, with action code 01. Add and Remove lists are not written
            // in this branch. The doubled quotes '' are MessageFormat escapes that print a single
            // quote, e.g. actionCode='02'.
            provisionXmlEnvelope = new StringBuilder(MessageFormat
                    .format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header /><soapenv:Body><aba:BusinessUserBundleMaintainRequest_sync><BusinessUser actionCode=''02'' personalInformationListCompleteTransmissionIndicator=\"false\" userListCompleteTransmissionIndicator=\"false\" userAssignmentListCompleteTransmissionIndicator=\"false\" workplaceInformationListCompleteTransmissionIndicator=\"false\"><PersonID>{0}</PersonID><BusinessPartnerRoleCode>BUP003</BusinessPartnerRoleCode><User actionCode=''02'' roleListCompleteTransmissionIndicator=\"{1}\">", escapeXml(nativeIdentifier), "true"));
            // Prepare role xml tag
            provisionXmlEnvelope.append(prepareRoleXMlTag(rolesToBeSet, "01"));
        } else {
            // Without Set roles the role list is sent as incomplete ("false"). Add roles (01) and
            // Remove roles (03) are then written as individual changes, Add first.
            provisionXmlEnvelope = new StringBuilder(MessageFormat
                .format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header /><soapenv:Body><aba:BusinessUserBundleMaintainRequest_sync><BusinessUser actionCode=''02'' personalInformationListCompleteTransmissionIndicator=\"false\" userListCompleteTransmissionIndicator=\"false\" userAssignmentListCompleteTransmissionIndicator=\"false\" workplaceInformationListCompleteTransmissionIndicator=\"false\"><PersonID>{0}</PersonID><BusinessPartnerRoleCode>BUP003</BusinessPartnerRoleCode><User actionCode=''02'' roleListCompleteTransmissionIndicator=\"{1}\">", escapeXml(nativeIdentifier), "false"));

        if (!Util.isEmpty(rolesToBeAdded)) {
            // Prepare add role xml tag
            provisionXmlEnvelope.append(prepareRoleXMlTag(rolesToBeAdded, "01"));
        }

        if (!Util.isEmpty(rolesToBeRemoved)) {
            // Prepare remove role xml tag
            provisionXmlEnvelope.append(prepareRoleXMlTag(rolesToBeRemoved, "03"));
            }
        }
        provisionXmlEnvelope.append("</User></BusinessUser></aba:BusinessUserBundleMaintainRequest_sync></soapenv:Body></soapenv:Envelope>");
        log.debug("Provision XML envelope = " + provisionXmlEnvelope.toString());

        return provisionXmlEnvelope.toString();
    }

    /**
     * Prepare role attr XML tag
     *
     * It will be used in XML envelope for provision
     *
     * @param roles
     * @param actionCode
     * @return String
     */
    String prepareRoleXMlTag(List<String> roles, String actionCode) {
        StringBuilder roleXmlTag = new StringBuilder();
        roles.forEach(roleName -> {
            String roleNameTag = MessageFormat
                    .format("<Role actionCode=''{0}''><RoleName>{1}</RoleName></Role>", actionCode, escapeXml(roleName));
            roleXmlTag.append(roleNameTag);
        });
		return roleXmlTag.toString();
	}

    /**
     * Prepares request attribute map
     *
     * It will prepare request map based on provided role attr list otherwise it will prepare map which will be used to remove all roles
     *
     * @param nativeIdentifier
     * @param items
     * @return Map
     */
    public Map<String, List<String>> prepareReqAttributeMap(String nativeIdentifier, List<Item> items) {
        log.debug("Preparing provision attribute request map", null);
        Map<String, List<String>> provisionAttrMap = new HashMap<>();

        List<String> rolesToBeAdded = new ArrayList<>();
        List<String> rolesToBeRemoved = new ArrayList<>();
        List<String> rolesToBeSet = new ArrayList<>();

        if (!Util.isEmpty(items)) {
            // Iterate the items and add them to the role lists
            items.forEach(item -> {
                Set<String> rolesList = null;
                // Only "Business Roles" is provisioned. Any other item name is collected and
                // reported as a message in the update result.
                if (item.getName().equals("Business Roles")) {
                    rolesList = prepareRoleList(item);
                    // Add or Remove items that resolve to no roles are ignored.
                    if (item.getOperation().equals(Item.Operation.Add) && !Util.isEmpty(rolesList)) {
                        rolesToBeAdded.addAll(rolesList);
                    } else if (item.getOperation().equals(Item.Operation.Remove) && !Util.isEmpty(rolesList)) {
                        rolesToBeRemoved.addAll(rolesList);
                    } else if (item.getOperation().equals(Item.Operation.Set)) {
                        if (!Util.isEmpty(rolesList)) {
                            rolesToBeSet.addAll(rolesList);
                        } else {
                            // A Set with no roles empties the account. The roles it currently
                            // holds are fetched from the system and all queued for removal, which
                            // sends them with action code 03.
                            try {
                                List<String> userRoleList = prepareUserRoleList(nativeIdentifier);
                                if (!Util.isEmpty(userRoleList))
                                    rolesToBeRemoved.addAll(userRoleList);
                            } catch (Exception e) {
                                sneakyThrow(e);
                            }
                        }
                    }
                } else {
                    if (null == provisionAttrNotSupproted) // Initialize the list when at least one unsupported
                                                            // attribute
                        provisionAttrNotSupproted = new ArrayList<String>();

                    provisionAttrNotSupproted.add(item.getName());
                }
            });
        }

        // Add roles to add list in request attribute map if exist
        if (!Util.isEmpty(rolesToBeAdded)) {
            // Empty lists are left out, so prepareProvisionEnvelope finds no key for an operation
            // that has no roles.
            provisionAttrMap.put(Item.Operation.Add.toString(), rolesToBeAdded);
        }

        // Add roles to remove list in request attribute map if exist
        if (!Util.isEmpty(rolesToBeRemoved)) {
            provisionAttrMap.put(Item.Operation.Remove.toString(), rolesToBeRemoved);
        }

        // Add roles to Set list in request attribute map if exist
        if (!Util.isEmpty(rolesToBeSet)) {
            provisionAttrMap.put(Item.Operation.Set.toString(), rolesToBeSet);
        }

        if (log.isDebugEnabled()) {
            log.debug("Provision attribute request map = " + provisionAttrMap.toString());
        }
        return provisionAttrMap;
    }

    /**
     * Rethrows any exception, checked or not, without wrapping it. The cast to T is erased at run
     * time, so the original exception object reaches the caller unchanged. This lets a checked
     * exception from getAccount leave the forEach lambda in prepareReqAttributeMap.
     */
    static <T extends Exception, R> R sneakyThrow(Exception t) throws T {
        throw (T) t;
    }

    /**
     * Prepare role List
     *
     * It will fetch user's role list and prepare the role name list which will be used in request map for SOAP API
     *
     * @param nativeIdentifier
     * @return List
     */
    List<String> prepareUserRoleList(String nativeIdentifier) throws Exception {
        List<String> userRoleList = new ArrayList<>();

        // getAccount returns business roles as group identities, so each one is mapped back to its
        // role name here. Reloading the account also rebuilds the group cache.
        Map<String, Object> userDetails = getAccount(nativeIdentifier);
        Object userBusinessRoleObj = userDetails.get("Business Roles");
        if (null != userBusinessRoleObj) {
            if (userBusinessRoleObj instanceof String) {
                String roleUUID = (String) userBusinessRoleObj;
                String roleName = this.getRoleNameFromUUID(roleUUID);
                userRoleList.add(roleName);
            } else if (userBusinessRoleObj instanceof List) {
                List<String> roleUUIDList = (List<String>) userBusinessRoleObj;
                roleUUIDList.forEach(roleUUID -> {
                    userRoleList.add(this.getRoleNameFromUUID(roleUUID));
                });
            }
        }
        return userRoleList;
    }

    /**
     * Prepare role List
     *
     * It will prepare list based on provided role Attribute item.
     *
     * @param item
     * @return Set
     */
    public Set<String> prepareRoleList(Item item) {
        // A Set collapses duplicate roles but does not keep their order. Each UUID is resolved to
        // a role name, and an unknown UUID throws ObjectNotFoundException. Empty strings and null
        // list entries are skipped.
        Set<String> businessRoleSet = new HashSet<>();
        if (null != item) {
            Object value = item.getValue();
            if (value instanceof String) {
                if (null != value) {
                    String roleName = (String) value;
                    if (!roleName.isEmpty())
                        businessRoleSet.add(this.getRoleNameFromUUID(roleName));
                }
            } else if (value instanceof List) {
                List<String> roleList = (List<String>) value;
                roleList.forEach(roleName -> {
                    if (null != roleName) {
                        businessRoleSet.add(this.getRoleNameFromUUID(roleName));
                    }
                });
            }
        }
        return businessRoleSet;
    }

    /**
     * Get Role Name from UUID
     *
     * It will fetch role name based on provided UUID
     *
     * @param roleUUID
     * @return String
     */
    public String getRoleNameFromUUID(String roleUUID) {
        String roleName = null;
        try {
            Map<String, Object> groupRO = this.getGroup(roleUUID);
            // The "Business Role ID" column holds the role name written into provisioning
            // envelopes. Each call reads the role file again through getGroup.
            roleName = (String) groupRO.get("Business Role ID");
        } catch (ObjectNotFoundException e) {
            // ObjectNotFoundException passes through unchanged so update can turn it into a
            // role-not-found request error. Other failures are wrapped.
            throw e;
        } catch (Exception e) {
            throw new ConnectorException(e);
        }
        return roleName;
    }

    /**
     *
     * This method is used to provision accounts.
     *
     * @param nativeIdentifier Native identity of the account in the resource.
     * @param items Attributes to update.
     * @return out Result containing the status of operation
     * @throws Exception
     */
    public Result update(final String nativeIdentifier, final List<Item> items) throws Exception {
        log.debug("Updating user " + nativeIdentifier);
        Result result = new Result(Result.Status.Committed);
        try {
            Map<String, Object> configAttr = getProvisionConfiguration();
            Map<String, List<String>> accountReqAttribute = prepareReqAttributeMap(nativeIdentifier, items);

            List<Resource> resourcesFromSoap = null;
            String provisionXMLEnvelope = prepareProvisionEnvelope(nativeIdentifier, accountReqAttribute);
            EndpointConfig provisionEndPoint = createSOAPProvisionEndpoint(configAttr, provisionXMLEnvelope);
            resourcesFromSoap = executionMediator.processEndpoint(provisionEndPoint, null, null);

            // The raw HTTP status is read after processEndpoint. Any status other than 200 marks
            // the result as failed and throws InvalidConfigurationException, which the catch below
            // passes to the exception handler.
            int httpStatusCode = provisionEndPoint.getRawResponse().getStatus();
            if(httpStatusCode != 200) {
                result.setStatus(Result.Status.Failed);
                throwExceptionForHttpErrorCode();
            }

			if (!Util.isEmpty(provisionAttrNotSupproted))
				result.add(new Message("s4hanacloud_attribute_not_supported_error",
						new Object[] { provisionAttrNotSupproted.toString() }).getMessage());

			// The account is read back after the change so the result carries its current
			// attributes.
			result.setObject(getAccount(nativeIdentifier));
		} catch (Exception e) {
			// Covers both an unknown role UUID found while building the request and a missing
			// account on the read-back.
			if (e instanceof ObjectNotFoundException) {
				throw new InvalidRequestException(e.getMessage(), "s4hanacloud_role_not_found_suggestion", null);
			}
            // sapS4HanaExceptionHandlerService must be set before update, enable or disable can
            // handle a failure.
            sapS4HanaExceptionHandlerService.handleException(e, null,
                ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.UPDATE);
        }
        return result;
    }

    public Result disable(String nativeIdentifier, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {
        Result result = new Result(Result.Status.Committed);
        try {
            log.debug("Disabling user " + nativeIdentifier);

            Map<String, Object> configAttr = getProvisionConfiguration();
            String inputXmlEnvelope = prepareLockUnlockXmlEnvelope(nativeIdentifier, false);
            EndpointConfig provisionEndPoint = createSOAPProvisionEndpoint(configAttr, inputXmlEnvelope);
            executionMediator.processEndpoint(provisionEndPoint, null, null);
        } catch (Exception e) {
            sapS4HanaExceptionHandlerService.handleException(e, null,
                ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.UPDATE);
        }

        return result;
    }

    public Result enable(String nativeIdentifier, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {
        Result result = new Result(Result.Status.Committed);
        try {
            log.debug("Enabling user " + nativeIdentifier);

            Map<String, Object> configAttr = getProvisionConfiguration();
            String inputXmlEnvelope = prepareLockUnlockXmlEnvelope(nativeIdentifier, true);
            EndpointConfig provisionEndPoint = createSOAPProvisionEndpoint(configAttr, inputXmlEnvelope);
            executionMediator.processEndpoint(provisionEndPoint, null, null);
        } catch (Exception e) {
            sapS4HanaExceptionHandlerService.handleException(e, null,
                ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.UPDATE);
        }

        return result;
    }

    public String prepareLockUnlockXmlEnvelope(String nativeIdentifier, boolean isRequestToEnable) {
        log.debug("Preparing lock-unlock xml envelope");
        // "X" marks the user as locked, and enabling sends an empty LockedIndicator instead.
        // disable passes false and so sends "X".
        String lockIndicator = "X";
        StringBuilder lockUnlockXmlEnvelope = null;

        if(isRequestToEnable)
            lockIndicator = "";

        // Same header as the provision envelope, with roleListCompleteTransmissionIndicator
        // "false", so only the lock flag is sent and no role entries are included.
        lockUnlockXmlEnvelope = new StringBuilder(MessageFormat
                .format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header /><soapenv:Body><aba:BusinessUserBundleMaintainRequest_sync><BusinessUser actionCode=''02'' personalInformationListCompleteTransmissionIndicator=\"false\" userListCompleteTransmissionIndicator=\"false\" userAssignmentListCompleteTransmissionIndicator=\"false\" workplaceInformationListCompleteTransmissionIndicator=\"false\"><PersonID>{0}</PersonID><BusinessPartnerRoleCode>BUP003</BusinessPartnerRoleCode><User actionCode=''02'' roleListCompleteTransmissionIndicator=\"{1}\">", escapeXml(nativeIdentifier), "false"));

        lockUnlockXmlEnvelope.append(MessageFormat.format("<LockedIndicator>{0}</LockedIndicator>", lockIndicator));

        lockUnlockXmlEnvelope.append("</User></BusinessUser></aba:BusinessUserBundleMaintainRequest_sync></soapenv:Body></soapenv:Envelope>");
        log.debug("lock-unlock XML envelope = " + lockUnlockXmlEnvelope.toString());

        return lockUnlockXmlEnvelope.toString();
    }

    public static Map<String, String> getAdditionalSchemaAttributeMappingForAccount(){
        // Double-brace initialization creates an anonymous HashMap subclass. serialVersionUID is
        // declared because HashMap is Serializable. A new map is returned on each call.
        return new HashMap<String, String>() {
            private static final long serialVersionUID = 1L;
            {
                put("Person UUID", "PersonUUID");
                put("Logon language", "User/LogonLanguageCode");
                put("Phone type", "WorkplaceInformation/PhoneInformation/PhoneType");
                put("Country dialing code", "WorkplaceInformation/PhoneInformation/CountryDialingCode");
                put("Phone number area ID", "WorkplaceInformation/PhoneInformation/PhoneNumberAreaID");
                put("Phone number subscriber ID", "WorkplaceInformation/PhoneInformation/PhoneNumberSubscriberID");
                put("Phone number extension", "WorkplaceInformation/PhoneInformation/PhoneNumberExtension");
                put("Functional title name", "WorkplaceInformation/FunctionalTitleName");
                put("Department name", "WorkplaceInformation/Department");
                put("MarkedForArchivingIndicator", "MarkedForArchivingIndicator");
                put("FormOfAddress", "PersonalInformation/FormOfAddress");
			}
		};
	}
}
