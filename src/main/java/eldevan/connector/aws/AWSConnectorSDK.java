package eldevan.connector.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.organizations.AWSOrganizations;

import connector.common.Util;
import connector.services.aws.IAMAuthenticationService;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;
import connector.services.aws.OrgAuthenticationService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectionFailedException;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import eldevan.connector.aws.serviceimpl.AWSExceptionHandler;
import org.apache.commons.collections.MultiMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorSDK extends AbstractConnector {

	/** Exception Handling Service */
	AWSExceptionHandlerService _exceptionService = new AWSExceptionHandler();

	/** The operation during which there has been an exception to track */
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;

	private static Log log = LogFactory.getLog(AWSConnectorSDK.class);
	public boolean m_bDebugLogEnabled;//flag to check if debug log is enabled

	// attributes contained in the Schema
	public List<String> _schemaAttributeNames; 

	/** True if we should use Sign4 signature */
	public boolean _isSign4 = false;

	//Configuration attributes

	private String _awsAccessKey;
	private String _awsSecretKey;

	// Instance variables

	/** Authentication service **/
	private IAMAuthenticationService iamAuthService;

	/** IAM User Service **/
	private IAMUserService iamUserService;

	/** AWSConnector Helper Service **/
	private AWSConnectorHelper _helper;
	
	/** AmazonIdentityManagement for the AWS account **/
	private AmazonIdentityManagement _iamClient;

	private AWSOrganizations _orgClient;

	/** Auth **/	
	private OrgAuthenticationService _orgAuthenticationService;

	/** List of applicable AWS Account IDs **/
	private List<String> _awsAccountIds;

	//map of failed aws accounts names/ids along with the reason for failure
	private Map<String, String> _failedAWSAccountsSummary;

	//map of failed aws account along with forbidden op while executing test connection for role based authentication
	private MultiMap _failedAWSAccountsSummaryForTestConn;

	/** The AWS account being processed currently **/
	private String _currentAWSAccountId;

	//map of IAM object type along with list of successfully aggregated account/aws account names for that object type
	private Map<String, List<String>> _aggregationSummary;

	private boolean lastIteratorClosed;

	List<String> _iamObjectTypes;

	private List<String> _addOpEntitlemetsList;

	private List<String> _removeOpEntitlemetsList;

	private List<String> _orgObjectTypes;

	private List<String> _orgSchemaObjectTypes;

	public int _pageSize;

	private String _awsRegion;

	private boolean _isNativeIdentityARN = true;

	private String _assumeRoleName;

	private String _assumeRoleSessionName;

	private int _assumeRoleDurationInSeconds;

	private ClientConfiguration _config;

	private boolean _manageAllAccountsIAMData;

	private String _includeAWSAccountIdList;

	private String _excludeAWSAccountIdList;

	public boolean _doneWithUserInlinePolicyAggregation = false;

	public boolean _doneWithRoleInlinePolicyAggregation = false;

	public boolean _doneWithGroupInlinePolicyAggregation = false;

	public AWSConnectorSDK() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("Inside non-parameterized constructor of AWSConnector");
			m_bDebugLogEnabled = true;
		}
		// An empty map makes every service a default instance.
		this.initializeServices(new HashMap<String, Object>());
	}

	public AWSConnectorSDK(ConnectorConfig config, eldevan.Log log) {
		super(config, log);

		if (log.isDebugEnabled()) {	
			log.debug("Inside parameterized constructor of AWSConnector");
			m_bDebugLogEnabled = true;
		}
		Map<String,Object> dependencyInjectionMap = new HashMap<String, Object>();
		this.initializeServices(dependencyInjectionMap);
	}

	/**
	 * Lets the services be supplied from outside instead of created here.
	 */
	private AWSConnectorSDK(ConnectorConfig config, eldevan.Log log, Map<String,Object> dependencyInjectionMap) {
		super(config, log);
		this.initializeServices(dependencyInjectionMap);
	}

	/**
	 * Initializes the services, taking those given in the dependency injection map
	 * and creating the others.
	 * @param dependencyInjectionMap
	 */
	private void initializeServices(Map<String,Object> dependencyInjectionMap) {
		// Each service given under its key in the map is used as is; any key not present gets a
		// new default instance. A null map leaves all services unset.
		if(null != dependencyInjectionMap) {
			iamAuthService = dependencyInjectionMap.containsKey("authService") ? 
					(IAMAuthenticationService)dependencyInjectionMap.get("authService") : new IAMAuthenticationService(); 

					iamUserService = dependencyInjectionMap.containsKey("userService") ? 
							(IAMUserService)dependencyInjectionMap.get("userService") : new IAMUserService();

							_helper = dependencyInjectionMap.containsKey("awsConnectorHelper") ? 
									(AWSConnectorHelper)dependencyInjectionMap.get("awsConnectorHelper") : new AWSConnectorHelper();

									_orgAuthenticationService =  dependencyInjectionMap.containsKey("orgAuthService") ? 
											(OrgAuthenticationService)dependencyInjectionMap.get("orgAuthService") : new OrgAuthenticationService();
		}
	}

	private void initializeObjectType(String type) {
		objectType = type;
	}

	/**
	 * Adds the applicable AWS account ID and builds the IAM client for it
	 * when the request spans accounts or an assume role is configured.
	 * @param nativeIdentifier
	 * @throws Exception 
	 * */
	private void initialSetUpForIAMObjects(String nativeIdentifier) throws Exception {		
		// Cross-account work is needed when the request spans more than one account or a role to
		// assume is set; it needs a role name to assume, so a null name fails here as a
		// configuration error before any account ID is added or client built.
		if(!isRequestForSingleAccount() || Util.isNotNullOrEmpty(_assumeRoleName)) {
			if(null == _assumeRoleName) {
				throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
			}
			String awsAccountId = null;
			// Managed policies carry no account in their identifier, so the account is taken from
			// configuration instead: the own account when all accounts are managed, else the first
			// ID of the include list. If neither applies no ID is added, yet the client is still
			// built.
			if(this.objectType.equals("AWSManagedPolicy")) {
				if(_manageAllAccountsIAMData) {
					awsAccountId = getAWSAccountId();
					_awsAccountIds.add(awsAccountId);
				} else if(Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
					awsAccountId = Util.csvToList(_includeAWSAccountIdList).get(0);
					_awsAccountIds.add(awsAccountId);
				}
			} else {
				// Every other IAM object type carries its account in the ARN given as native
				// identifier, so that ARN must be non-null here.
				awsAccountId = IAMUtil.getAccountIdfromARN(nativeIdentifier);
				_awsAccountIds.add(awsAccountId);
			}
			buildIAMClientForAWSAccount();			
		}
	}

	/**
	 * Logs the aggregation summary once the last IAM object iteration is closed.
	 * @throws ConnectorException
	 */
	@Override
	public void close() throws ConnectorException {
		// Summary logging happens only after an iterate on an IAM object type, and the flag makes
		// it happen once even if close is called again.
		if(_currOpType.equals(AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE) && (!Util.isEmpty(_iamObjectTypes)) && _iamObjectTypes.contains(this.objectType) && !lastIteratorClosed) {
			lastIteratorClosed = true;
			_helper.logAggregationSummary(_aggregationSummary, _failedAWSAccountsSummary, this.objectType);
		}
		return;
	}

	/**
	 * Throw InvalidRequestException for an operation not supported for the current object type
	 */
	protected void throwInvalidRequestException(String operation) {
		// Always throws; it never returns normally.
		throw new InvalidRequestException(operation+" operation not supported for Object Type "+this.objectType);
	}

	/**
	 * Throw InvalidRequestException for an operation not supported for the given object type
	 */	
	protected void throwInvalidRequestException(String operation, String activity) {
		throw new InvalidRequestException(operation+" operation not supported for Object Type "+ activity);
	}

	/**
	 * Test the connector configuration.
	 * @throws ConnectionFailedException
	 * @throws InvalidConfigurationException
	 */
	public void testConnection() throws ConnectorException {
		try {
			// Set first so that the exception handler below classifies failures from every later
			// step as test-connection failures.
			_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION;
			initializeConfigAttrs();
			initializeOrgObjectTypes();
			initializeOrgSchemaObjectTypes();
			// Runs after the config attributes are read, since it checks the flags and lists they
			// fill.
			verifyIncludeExcludeAccntIdsList();
			testConnectionForAWS();
		} catch(ConnectorException e) {
			if(log.isErrorEnabled()) {
				log.error("Test Connection failed: ", e);
			}
			_exceptionService.handleException(e, null, _currOpType);
		} catch (AmazonIdentityManagementException e) {
			if(log.isErrorEnabled()){
				log.error("Test Connection failed: ", e);
			}
			_exceptionService.handleException(e, null, _currOpType);
		} catch (SdkClientException e) {
			// Access-denied client errors go to the exception handler like IAM service errors; any
			// other client error becomes a connection failure carrying its message.
			if(e.getMessage().contains("AccessDeniedException") || e.getMessage().contains("AccessDenied")){
				_exceptionService.handleException(e, null, _currOpType);
			} else {
				if(log.isErrorEnabled()){
					log.error("Test Connection failed: ", e);
				}
				throw new ConnectionFailedException(e.getMessage(), null, null);
			}
		} catch (Exception e) {
			if(log.isErrorEnabled()){
				log.error("Test Connection failed: ", e);
			}
			throw new ConnectorException("Test Connection failed: " + e.getMessage(), null, e);
		}
		// Runs only when no exception escaped above, raising failures that were collected per
		// account instead of thrown.
		checkforTestConnectionException();
	}

	/**
	 * Rejects conflicting account-selection settings: an include list together with all accounts,
	 * a role without either all accounts or an include list, and an exclude list without all
	 * accounts. Only the first matching rule is reported.
	 */
	public void verifyIncludeExcludeAccntIdsList(){
		if(_manageAllAccountsIAMData && !Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_account_ids_list_conflict", null, null);
		} else if(!Util.isEmpty(_assumeRoleName) && !_manageAllAccountsIAMData && Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_invalid_config_combination", null, null);
		} else if (!_manageAllAccountsIAMData && !Util.isEmpty(_excludeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_exclude_account_ids_list_conflict", null, null);
		}
	}

}
