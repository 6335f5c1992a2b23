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
import java.util.NoSuchElementException;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import eldevan.Connector;
import eldevan.Filter;
import eldevan.connector.ConnectorProxy;
import org.apache.commons.collections.map.MultiValueMap;
import com.amazonaws.AmazonServiceException;
import java.util.HashSet;
import java.util.Set;
import eldevan.Schema;
import branobex.tools.Message;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.organizations.model.AccountNotFoundException;
import java.util.Date;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import branobex.tools.Untraced;
import org.apache.commons.collections.CollectionUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Connector SDK implementation for AWS IDM based on AWS Java SDK.
 *
 * EldeVan for AWS
 *
 * Each ajc$tjp_N field holds one immutable join point descriptor, shared by every instance and
 * invocation of the member it describes. The suffix N is only a key. It follows neither
 * declaration order nor source order, so look fields up by name, not by position.
 */
@SuppressWarnings( { "unchecked"})
public class AWSConnectorSDK extends AbstractConnector {

	/** Exception Handling Service */
	AWSExceptionHandlerService _exceptionService = new AWSExceptionHandler();

	/** The operation during which there has been an exception to track */
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;

  /**
   * Logger.
   */
  private static Log log = LogFactory.getLog(AWSConnectorSDK.class);
	// Set only by the two public constructors, so a connector built through the private injecting
	// constructor keeps it false. IterateNextPage reads it to decide whether to log that a chunk
	// has finished.
	public boolean m_bDebugLogEnabled;//flag to check if debug log is enabled

	// attributes contained in the Schema
	public List<String> _schemaAttributeNames; 

	/** True if we should use Sign4 signature */
	public boolean _isSign4 = false;

	//Configuration attributes

	private String _awsAccessKey;
    
    // Private connector variables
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

	// Assigned only in buildAWSOrgClient, which also passes it to the helper. It stays null for
	// operations that need neither organization object types nor IAM data from all accounts.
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

	// Keeps close from logging the aggregation summary more than once. Nothing in this class sets
	// it back to false, so on one instance only the first qualifying close logs.
	private boolean lastIteratorClosed;
    
    // Filled by initializeIAMObjectTypes inside initialSetUp. Membership decides whether iterate,
    // read and setUpForOrgProvisioning take the per-account, assume-role route, and whether
    // IterateNextPage feeds pages into the aggregation summary.
    List<String> _iamObjectTypes; // Contains the IAM object types.

    /*
     _addOpEntitlemetsList    : Managed policies to be attached in the current request.
     _removeOpEntitlemetsList : Managed policies to be detached in the current request.
    */
    private List<String> _addOpEntitlemetsList;

	// segregatePoliciesAsPerOperation sets both lists to null at the start of each managed-policy
	// request. For a Set request on a group or role, the remove list also gets the policies
	// attached at that moment.
	private List<String> _removeOpEntitlemetsList;
    // initializeOrgObjectTypes appends to it on every call. Only contains and a for-each loop read
    // it, so repeated entries change no result.
    private List<String> _orgObjectTypes;      // Contains the object types which will be read by ORG client.
    // Built from config.getSchemas(). isOrgObjTypesPresent compares it with _orgObjectTypes, so an
    // organization type counts only once a schema is configured for it.
    private List<String> _orgSchemaObjectTypes;  // Contains the object types which are configured in schema.

	// Page size handed to every helper listing call. initializeConfigAttrs sets it through
	// getPageSize, which falls back to 100.
	public int _pageSize;

	// Region from the region attribute. It reaches AWS only through populateCredentialsMap; the
	// public getAWSIAMClient overload does not pass it.
	private String _awsRegion;

        /*
         *Set native identity flag.
         *IF TRUE : ARN as a native Identity
         *IF FALSE : Name as a native Identity.
         */
        private boolean _isNativeIdentityARN = true;

	// Role assumed in each target account. IAMUtil.prepareAssumeRoleARN combines it with an
	// account id into the ARN to assume. Checks of this field differ: some test only for null,
	// others treat an empty string as missing too.
	private String _assumeRoleName;

	// Put unchanged into every credentials map built by populateCredentialsMap.
	private String _assumeRoleSessionName;

	// Converted with Util.otoi and boxed to Integer in each credentials map.
	private int _assumeRoleDurationInSeconds;

	// Proxy settings resolved by getIAMProxyConfiguration, or null when no proxy applies. Every
	// client built from populateCredentialsMap shares this object.
	private ClientConfiguration _config;

	// When true, IAM data is gathered from every account the helper lists through the
	// Organizations client, minus the exclude list. verifyIncludeExcludeAccntIdsList refuses it
	// together with an include list.
	private boolean _manageAllAccountsIAMData;

	// Account ids to target, split by Util.csvToList. When the split yields one id,
	// isRequestForSingleAccount still reports a single-account request, although a role is then
	// assumed in that account.
	private String _includeAWSAccountIdList;

	// Ids taken out of the full organization list in prepareAWSAccountIdList.
	// verifyIncludeExcludeAccntIdsList accepts it only when _manageAllAccountsIAMData is true.
	private String _excludeAWSAccountIdList;

	/** Service address the AWS clients use instead of the region's default, when set **/
	private String _endpoint;

	// This flag and the two after it mirror the helper's progress through the user, role and group
	// inline policy passes. getAWSAccountsIAMData clears them before each account, and
	// PageIterator.hasMorePages copies them back from the helper.
	public boolean _doneWithUserInlinePolicyAggregation = false;

	public boolean _doneWithRoleInlinePolicyAggregation = false;

	public boolean _doneWithGroupInlinePolicyAggregation = false;
	// Each of these fields is written once by ajc$preClinit and holds an AspectJ static part: the
	// kind of join point (constructor execution, method execution or static initialization)
	// together with the signature it describes.
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;
	private static JoinPoint.StaticPart ajc$tjp_7;
	private static JoinPoint.StaticPart ajc$tjp_8;
	private static JoinPoint.StaticPart ajc$tjp_9;
	private static JoinPoint.StaticPart ajc$tjp_10;
	private static JoinPoint.StaticPart ajc$tjp_11;
	private static JoinPoint.StaticPart ajc$tjp_12;
	private static JoinPoint.StaticPart ajc$tjp_13;
	private static JoinPoint.StaticPart ajc$tjp_14;
	private static JoinPoint.StaticPart ajc$tjp_15;
	private static JoinPoint.StaticPart ajc$tjp_16;
	private static JoinPoint.StaticPart ajc$tjp_17;
	private static JoinPoint.StaticPart ajc$tjp_18;
	private static JoinPoint.StaticPart ajc$tjp_19;
	private static JoinPoint.StaticPart ajc$tjp_20;
	private static JoinPoint.StaticPart ajc$tjp_21;
	private static JoinPoint.StaticPart ajc$tjp_22;
	private static JoinPoint.StaticPart ajc$tjp_23;
	private static JoinPoint.StaticPart ajc$tjp_24;
	private static JoinPoint.StaticPart ajc$tjp_25;
	private static JoinPoint.StaticPart ajc$tjp_26;
	private static JoinPoint.StaticPart ajc$tjp_27;
	private static JoinPoint.StaticPart ajc$tjp_28;
	private static JoinPoint.StaticPart ajc$tjp_29;
	private static JoinPoint.StaticPart ajc$tjp_30;
	private static JoinPoint.StaticPart ajc$tjp_31;
	private static JoinPoint.StaticPart ajc$tjp_32;
	private static JoinPoint.StaticPart ajc$tjp_33;
	private static JoinPoint.StaticPart ajc$tjp_34;
	private static JoinPoint.StaticPart ajc$tjp_35;
	private static JoinPoint.StaticPart ajc$tjp_36;
	private static JoinPoint.StaticPart ajc$tjp_37;
	private static JoinPoint.StaticPart ajc$tjp_38;
	private static JoinPoint.StaticPart ajc$tjp_39;
	private static JoinPoint.StaticPart ajc$tjp_40;
	private static JoinPoint.StaticPart ajc$tjp_41;
	private static JoinPoint.StaticPart ajc$tjp_42;
	private static JoinPoint.StaticPart ajc$tjp_43;
	private static JoinPoint.StaticPart ajc$tjp_44;
	private static JoinPoint.StaticPart ajc$tjp_45;
	private static JoinPoint.StaticPart ajc$tjp_46;
	private static JoinPoint.StaticPart ajc$tjp_47;
	private static JoinPoint.StaticPart ajc$tjp_48;
	private static JoinPoint.StaticPart ajc$tjp_49;
	private static JoinPoint.StaticPart ajc$tjp_50;
	private static JoinPoint.StaticPart ajc$tjp_51;
	private static JoinPoint.StaticPart ajc$tjp_52;
	private static JoinPoint.StaticPart ajc$tjp_53;
	private static JoinPoint.StaticPart ajc$tjp_54;
	private static JoinPoint.StaticPart ajc$tjp_55;
	private static JoinPoint.StaticPart ajc$tjp_56;
	private static JoinPoint.StaticPart ajc$tjp_57;
	private static JoinPoint.StaticPart ajc$tjp_58;
	private static JoinPoint.StaticPart ajc$tjp_59;
	private static JoinPoint.StaticPart ajc$tjp_60;
	private static JoinPoint.StaticPart ajc$tjp_61;
	private static JoinPoint.StaticPart ajc$tjp_62;
	private static JoinPoint.StaticPart ajc$tjp_63;
	private static JoinPoint.StaticPart ajc$tjp_64;
	private static JoinPoint.StaticPart ajc$tjp_65;
	private static JoinPoint.StaticPart ajc$tjp_66;
	private static JoinPoint.StaticPart ajc$tjp_67;
	private static JoinPoint.StaticPart ajc$tjp_68;
	private static JoinPoint.StaticPart ajc$tjp_69;
	private static JoinPoint.StaticPart ajc$tjp_70;
	private static JoinPoint.StaticPart ajc$tjp_71;
	private static JoinPoint.StaticPart ajc$tjp_72;
	private static JoinPoint.StaticPart ajc$tjp_73;
	private static JoinPoint.StaticPart ajc$tjp_74;
	private static JoinPoint.StaticPart ajc$tjp_75;
	private static JoinPoint.StaticPart ajc$tjp_76;
	private static JoinPoint.StaticPart ajc$tjp_77;
	private static JoinPoint.StaticPart ajc$tjp_78;
	private static JoinPoint.StaticPart ajc$tjp_79;
	private static JoinPoint.StaticPart ajc$tjp_80;
	private static JoinPoint.StaticPart ajc$tjp_81;
	private static JoinPoint.StaticPart ajc$tjp_82;
	private static JoinPoint.StaticPart ajc$tjp_83;
	private static JoinPoint.StaticPart ajc$tjp_84;
	private static JoinPoint.StaticPart ajc$tjp_85;
	private static JoinPoint.StaticPart ajc$tjp_86;
	private static JoinPoint.StaticPart ajc$tjp_87;
	private static JoinPoint.StaticPart ajc$tjp_88;
	private static JoinPoint.StaticPart ajc$tjp_89;
	private static JoinPoint.StaticPart ajc$tjp_90;
	private static JoinPoint.StaticPart ajc$tjp_91;
	private static JoinPoint.StaticPart ajc$tjp_92;
	private static JoinPoint.StaticPart ajc$tjp_93;
	private static JoinPoint.StaticPart ajc$tjp_94;
	private static JoinPoint.StaticPart ajc$tjp_95;
	private static JoinPoint.StaticPart ajc$tjp_96;

	static {
		// Runs when the class is initialized, before any constructor, so every descriptor field is
		// set before the first instance exists.
		ajc$preClinit();
	}

	// Builds a connector with no configuration. It checks the static commons-logging logger, and
	// because the map is empty, initializeServices creates a default instance of each of the four
	// services.
	public AWSConnectorSDK() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("Inside non-parameterized constructor of AWSConnector");
			m_bDebugLogEnabled = true;
		}
		this.initializeServices(new HashMap<String, Object>());
	}

	// Inside this constructor the log parameter shadows the static field, so the debug check and
	// the message go to the Log passed in, not to the commons-logging logger.
	public AWSConnectorSDK(ConnectorConfig config, eldevan.Log log) {
		super(config, log);

		if (log.isDebugEnabled()) {	
			log.debug("Inside parameterized constructor of AWSConnector");
			m_bDebugLogEnabled = true;
		}
		// An empty map makes initializeServices create a default of every service.
		Map<String,Object> dependencyInjectionMap = new HashMap<String, Object>();
		this.initializeServices(dependencyInjectionMap);
	}

	// Lets a caller supply services under the keys authService, userService, awsConnectorHelper
	// and orgAuthService; any service not in the map is created. This constructor never sets
	// m_bDebugLogEnabled.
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
		// A null map creates nothing and leaves all four service fields null. A key that is
		// present but maps to null gives a null service, because containsKey decides and the cast
		// of null succeeds.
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

	// Sets the inherited objectType field that the switch statements and if chains in this class
	// branch on.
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
		// Does nothing for a single-account request without a role name, so the client from
		// initialSetUp is used as it is. Otherwise an account id is queued and at once consumed by
		// buildIAMClientForAWSAccount, which pops it and assumes the role in that account.
		if(!isRequestForSingleAccount() || Util.isNotNullOrEmpty(_assumeRoleName)) {
			// Reached when several accounts are configured; this test is only for null, so an
			// empty role name passes it.
			if(null == _assumeRoleName) {
				throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
			}
			String awsAccountId = null;
			// An AWS managed policy identifier names no customer account, so the account is the
			// service account's own when all accounts are managed, or else the first id of the
			// include list. Every other IAM type takes the account id from its native identifier
			// through IAMUtil.getAccountIdfromARN.
			if(this.objectType.equals("AWSManagedPolicy")) {
				if(_manageAllAccountsIAMData) {
					awsAccountId = getAWSAccountId();
					_awsAccountIds.add(awsAccountId);
				} else if(Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
					awsAccountId = Util.csvToList(_includeAWSAccountIdList).get(0);
					_awsAccountIds.add(awsAccountId);
				}
			} else {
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
		// All four conditions must hold: the last operation set ITERATE, the IAM type list has
		// been filled, the current type is one of those IAM types, and nothing has been logged
		// yet. For organization types, and after any provisioning operation, close does nothing.
		if(_currOpType.equals(AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE) && (!Util.isEmpty(_iamObjectTypes)) && _iamObjectTypes.contains(this.objectType) && !lastIteratorClosed) {
			lastIteratorClosed = true;
			// Passes the per-account key lists built by populateAggregationSummary and the
			// per-account failure reasons recorded by getAWSAccountsIAMData.
			_helper.logAggregationSummary(_aggregationSummary, _failedAWSAccountsSummary, this.objectType);
		}
		return;
	}

	/**
	 * Throw InvalidRequestException for an operation not supported for the current object type
	 */
	protected void throwInvalidRequestException(String operation) {
		// Always throws. InvalidRequestException is unchecked here, so callers such as
		// removePermissions declare nothing extra.
		throw new InvalidRequestException(operation+" operation not supported for Object Type "+this.objectType);
	}

	/**
	 * Throw InvalidRequestException for an operation not supported for the given object type
	 */	
	protected void throwInvalidRequestException(String operation, String activity) {
		// The second argument only names the object type in the message; it can differ from the
		// connector's current type.
		throw new InvalidRequestException(operation+" operation not supported for Object Type "+ activity);
	}

	/**
	 * Test the connector configuration.
	 * @throws ConnectionFailedException
	 * @throws InvalidConfigurationException
	 */
	public void testConnection() throws ConnectorException {
		try {
			// The operation type is set first so that handleException and
			// buildIAMClientForAWSAccount treat failures as test-connection failures. Under this
			// type, AWS service errors from assuming a role are collected per account instead of
			// thrown.
			_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION;
			// Unlike initialSetUp, this path neither fills _iamObjectTypes nor builds the default
			// IAM client; each test route below builds the clients it uses.
			initializeConfigAttrs();
			initializeOrgObjectTypes();
			initializeOrgSchemaObjectTypes();
			// Conflicting include, exclude and all-accounts settings are rejected before any AWS
			// call is made.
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
			// Access denials reported by the SDK client go to the exception service. Other
			// client-side failures, such as a network error, become ConnectionFailedException
			// carrying the SDK message.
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
		// Runs after the try block, so per-account role failures gathered during the organization
		// test are reported only when nothing above threw.
		checkforTestConnectionException();
	}

	// Checks run in order and only the first conflict is reported. Examples: all-accounts true
	// with any include ids fails the first check; a role name with all-accounts false and no
	// include ids fails the second; all-accounts false with exclude ids fails the third. Otherwise
	// it returns normally.
	public void verifyIncludeExcludeAccntIdsList(){
		if(_manageAllAccountsIAMData && !Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_account_ids_list_conflict", null, null);
		} else if(!Util.isEmpty(_assumeRoleName) && !_manageAllAccountsIAMData && Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_invalid_config_combination", null, null);
		} else if (!_manageAllAccountsIAMData && !Util.isEmpty(_excludeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_exclude_account_ids_list_conflict", null, null);
		}
	}
    
    
  /**
   * Test the connection.
   * 
   * @throws AmazonIdentityManagementException
   * @throws IllegalArgumentException
   * @throws Exception 
   */
    private void testConnectionForAWS() throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
    // isReqForOnlyIAMService is true only for one account, no organization schema and no role
    // name. That setup is tested by reading the account alias with the plain keys; every other
    // setup takes the organization route.
    if(isReqForOnlyIAMService()){
            testConnectionWithOnlyIAMSupport();
    }else{
            testConnectionWithOrgSupport();
        }    
    }
    
    // A role name is required even when a single include id is given, because every targeted
    // account is reached by assuming that role.
    public void testConnectionWithOrgSupport() throws Exception {
        // check whether assume role is provided if read from other account(s) is requested
        if (null == _assumeRoleName) { 
            throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
        }
        // enable master aggregation if data from master account is needed.
        if (_manageAllAccountsIAMData || isOrgObjTypesPresent()) { 
            // The service account's own IAM and Organizations access is tested only when all
            // accounts are managed or an organization schema exists; listing the accounts checks
            // the Organizations permission.
            testConnectionForMasterAccount();
        }
        // pick up the list of aws account ids and create iam clients for them.
        _awsAccountIds = new ArrayList<String>();
        prepareAWSAccountIdList();                
        testConnectionForOtherAWSAccounts();
    }
    
    // The IAM client uses the plain keys with no role. buildAWSOrgClient then asks this client for
    // the caller's ARN, to learn the account in which to assume the role for the Organizations
    // client.
    private void testConnectionForMasterAccount() throws Exception{
            _iamClient = getAWSIAMClient(null);
            _helper.setIamClient(_iamClient);
            buildAWSOrgClient();
            _helper.listAWSAccounts();
    }
    
    // The count is read once, before the loop, because each buildIAMClientForAWSAccount call
    // removes the head of _awsAccountIds. Comparing against the shrinking size would stop early:
    // with four ids the test would fail after two calls (i = 2, size 2).
    private void testConnectionForOtherAWSAccounts() throws Exception{
        if (!Util.isEmpty(_awsAccountIds)) {
            // Holds the summary of AWS accounts which failed during test connection.
            _failedAWSAccountsSummaryForTestConn = new MultiValueMap();
            //Going account by account
            int size = _awsAccountIds.size();
            for (int i = 0; i < size; i++) {
                // An AWS service error for one account is recorded under TESTCONNECTION and the
                // loop goes on; other exception types still propagate and end the test.
                buildIAMClientForAWSAccount();
            }
        }
    }
    
// kid and secret are required before any call is made. A successful alias call shows the keys are
// accepted by IAM.
public void testConnectionWithOnlyIAMSupport() throws AmazonIdentityManagementException, IllegalArgumentException, Exception {        
        // Call IAM service to test the connections
        
        initializeAndValidateAccessAndSecretKeys();
        // Uses the public, proxy-aware client builder with the plain keys, not the credentials
        // map, so no region, session name or role applies.
        iamUserService.getAccountAliasResult(getAWSIAMClient());
    }

    // All three conditions must hold. A role name on its own, even for one account, sends test
    // connection down the organization route.
    private boolean isReqForOnlyIAMService() {
        boolean isReqForIAM = false;
        if(isRequestForSingleAccount() && !isOrgObjTypesPresent()  && Util.isEmpty(_assumeRoleName)){
            isReqForIAM = true;
         }
        return isReqForIAM;
    }

    // Returns true once any organization type has a configured schema. When no schema types are
    // recorded it returns false without reading _orgObjectTypes; otherwise _orgObjectTypes must
    // already be filled, which initialSetUp and testConnection both do before calling here.
    private boolean isOrgObjTypesPresent() {
        boolean isOrgFeatureEnabled = false;
        if (!Util.isEmpty(_orgSchemaObjectTypes)) {
            for (String objType : _orgObjectTypes) {
                if (true == _orgSchemaObjectTypes.contains(objType)) {
                    isOrgFeatureEnabled = true;
                    break;
                } 
            }
        }
        
        return isOrgFeatureEnabled;
    }

    // True when no include ids are given and all-accounts is off, or when csvToList turns the
    // include list into exactly one entry. Examples: include 111 gives true, include 111,222 gives
    // false, and no include ids with all-accounts true gives false.
    private boolean isRequestForSingleAccount() {
        boolean isRequestForSingleAccount = false;
        if ((null == _includeAWSAccountIdList || _includeAWSAccountIdList.trim().isEmpty()) && !_manageAllAccountsIAMData) {
            isRequestForSingleAccount = true;
        }  
        if (!Util.isEmpty(_includeAWSAccountIdList)) {
            List includeIdsList = Util.csvToList(_includeAWSAccountIdList);
            if (!Util.isEmpty(includeIdsList)) {
                if (includeIdsList.size() == 1 || _includeAWSAccountIdList.isEmpty())
                isRequestForSingleAccount = true;
            }
        }
        
        return isRequestForSingleAccount;
    }
    /**
     * Initialize the AWS IAM client.
     * @return AmazonIdentityManagement
     * @throws AmazonIdentityManagementException
     * @throws IllegalArgumentException
     * @throws Exception 
     */
    public AmazonIdentityManagement getAWSIAMClient() throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
        // A non-null proxy configuration selects the overload that takes it. Either way the client
        // gets the configured keys and endpoint, with no role assumed and no region passed. The
        // proxy settings are read again from system properties on every call.
        AmazonIdentityManagement amazonIdentityManagementClient = null;
        ClientConfiguration cfgObj = getIAMProxyConfiguration();
        if(null != cfgObj){
            // connector is behind proxy
            amazonIdentityManagementClient = iamAuthService.getAWSSDKClient(_awsAccessKey,_awsSecretKey,cfgObj,_endpoint);
        }else {
            amazonIdentityManagementClient = iamAuthService.getAWSSDKClient(_awsAccessKey,_awsSecretKey,_endpoint);   
        }
        
        return amazonIdentityManagementClient;
    }
    /**
     * Initialize the AWS IAM client.
     * 
     * @return AmazonIdentityManagement
     * @throws AmazonIdentityManagementException
     * @throws IllegalArgumentException
     * @throws Exception
     */
    private AmazonIdentityManagement getAWSIAMClient(String assumeRoleARN) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
        // Goes through the credentials map, so region, proxy, session name, duration and endpoint
        // all apply. Callers pass null for the key owner's own account and a prepared role ARN for
        // a target account.
        Map<String, Object> credentialsMap = populateCredentialsMap(assumeRoleARN);
        AmazonIdentityManagement amazonIdentityManagementClient = iamAuthService.getAWSIAMClient(credentialsMap);
        return amazonIdentityManagementClient;
    }
    
    /**
     *  This method creates aws org client to get aws accounts list.
     * @throws Exception 
     */
    private void buildAWSOrgClient() throws Exception{
        // With a role name, the Organizations client assumes that role in the service account's
        // own account, which is found from the caller ARN. Without a role name, or when no account
        // id comes back, the ARN stays null.
        String assumeRoleARN = null;
        if(Util.isNotNullOrEmpty(_assumeRoleName)){
            // getAWSAccountId uses _iamClient, so that field must already hold a client; both
            // callers assign it just before calling this method.
            String accountId = getAWSAccountId();
            log.debug("AccountId-- " + accountId  );
            if(Util.isNotNullOrEmpty(accountId)){
                assumeRoleARN = IAMUtil.prepareAssumeRoleARN(accountId,_assumeRoleName);
            }
        }
        Map<String,Object> credentialsMap =  populateCredentialsMap(assumeRoleARN);
        // Handed to the helper, whose listAWSAccounts, getAllAWSAccountId and organization getters
        // are called later in this class.
        _orgClient = _orgAuthenticationService.getAWSOrgClient(credentialsMap);
        _helper.setOrgClient(_orgClient);
    }
    
    /*
     * This method builds the credentials map used to create AWS clients
     * from the connector's fields.
     */
    private Map<String,Object> populateCredentialsMap(String assumeRoleARN) {
        // Built fresh on each call from the current field values. Fields that are null, such as a
        // missing region or a null ARN, go in as null values, which HashMap allows, and the int
        // duration is boxed.
        Map<String,Object> credentialsMap = new HashMap<String,Object>();
        credentialsMap.put("accessKey", _awsAccessKey);
        credentialsMap.put("secretKey", _awsSecretKey);
        credentialsMap.put("region",_awsRegion );
        credentialsMap.put("clientConfig", _config);        
        credentialsMap.put("assumeRoleSessionName", _assumeRoleSessionName);
        credentialsMap.put("assumeRoleDurationInSeconds",_assumeRoleDurationInSeconds);
        credentialsMap.put("AssumeRoleARN", assumeRoleARN);
        credentialsMap.put("endpoint", _endpoint);

        return credentialsMap;
    }
    /**
     * Getter for IAM proxy configuration.
     * @return instance of proxy configuration, or null if no proxy is to be used.
     */
    

    public ClientConfiguration getIAMProxyConfiguration() {
        // Returns null, meaning no proxy, when the IAM address is listed among the non-proxy hosts
        // or when either the host or the port is unset.
        ClientConfiguration cfg = null;
        // Below call is made as we are not available with System iterator 
        // in schema file to read system properties automatically.
        // This call will populate all SystemProperties of connector proxy.
        // This is to avoid the parsing of config properties at two places.
        ConnectorProxy connectorProxy  = new ConnectorProxy();
        connectorProxy.readSystemProperties();
        
        Map syspropstore = ConnectorProxy.getSysProxyProps();
        String awsProxyHost = null;
        String awsProxyUser = null;
        String awsProxyPassword = null;
        // -1 marks a port that was never set; the ClientConfiguration is built only after a parsed
        // port has replaced it.
        int awsProxyPort = -1;  // considered invalid
        // Only this fixed global IAM address is checked against the non-proxy hosts, whatever
        // region or endpoint is configured.
        String iamURL = "https" + "://" + "iam.amazonaws.com" + "/";

        // It will return true if iamURL is in NonProxyHosts
        boolean isNonProxyHostsURL = connectorProxy.validateNonProxyHosts(iamURL);
        // If isNonProxyHostsURL true, it means current url should not be
        // through proxy so return ClientConfiguration as null
        if (!isNonProxyHostsURL) {

            // The http properties are read first and the https ones after, so when both are set
            // the https values win. Example: with http.proxyHost=a and https.proxyHost=b the host
            // is b, and likewise for port, user and password.
            if (!Util.isEmpty((String) syspropstore
                    .get("http.proxyHost")))
                awsProxyHost = (String) syspropstore
                        .get("http.proxyHost");

            if (!Util.isEmpty((String) syspropstore
                    .get("http.proxyPort")))
                awsProxyPort = Integer
                        .parseInt((String) syspropstore
                                .get("http.proxyPort"));

            if (!Util.isEmpty((String) syspropstore
                    .get("http.proxyUser")))
                awsProxyUser = (String) syspropstore
                        .get("http.proxyUser");

            if (!Util.isEmpty((String) syspropstore
                    .get("http.proxyPassword")))
                awsProxyPassword = (String) syspropstore
                        .get("http.proxyPassword");

            if (!Util.isEmpty((String) syspropstore
                    .get("https.proxyHost")))
                awsProxyHost = (String) syspropstore
                        .get("https.proxyHost");

            if (!Util.isEmpty((String) syspropstore
                    .get("https.proxyPort")))
                awsProxyPort = Integer
                        .parseInt((String) syspropstore
                                .get("https.proxyPort"));

            if (!Util.isEmpty((String) syspropstore
                    .get("https.proxyUser")))
                awsProxyUser = (String) syspropstore
                        .get("https.proxyUser");

            if (!Util.isEmpty((String) syspropstore
                    .get("https.proxyPassword")))
                awsProxyPassword = (String) syspropstore
                        .get("https.proxyPassword");

            // Host and port are both required. User and password apply only as a pair; a user
            // without a password, or the reverse, leaves the proxy in use without credentials.
            if (null != awsProxyHost && -1 != awsProxyPort) {
                cfg = new ClientConfiguration();
                cfg.setProxyHost(awsProxyHost);
                cfg.setProxyPort(awsProxyPort);
                if (!Util.isEmpty(awsProxyUser)
                        && !Util.isEmpty(awsProxyPassword)) {
                    cfg.setProxyUsername(awsProxyUser);
                    cfg.setProxyPassword(awsProxyPassword);
                }
            }
        }
        return cfg;
    }
    
    // Reads only the two keys; the other settings stay as initializeConfigAttrs last left them, or
    // unset if it never ran.
    private void initializeAndValidateAccessAndSecretKeys () throws InvalidConfigurationException{
        _awsAccessKey = this.getRequiredString("kid"); // Mandatory
        _awsSecretKey = this.getRequiredString("secret");// Mandatory
     }

    @Override
    public List<Connector.Feature> getSupportedFeatures(String objectType)
    {
        // Every Connector.Feature is reported for every object type; the argument does not change
        // the answer.
        return Arrays.asList(Connector.Feature.values());
    }
    
    @Override
    public List<String> getSupportedObjectTypes() {
        String mName = "getSupportedObjectTypes()";
        // group and account are added to the list the base class returns, which is changed in
        // place.
        List<String> types = super.getSupportedObjectTypes();
        types.add("group");
        types.add("account");
        return types;
        
    }
    /**
     * 
     * Build the list iterator supporting pagination and marker
     * 
     * @param filter
     * @param pageSize
     * @param marker
     * @return iterator over the objects of the current page
     */
    
    public Iterator<Map<String,Object>> IterateNextPage(Filter filter, int pageSize, String marker) {
        // The empty iterator built here is what gets returned when a listing yields nothing. Each
        // helper call returns a map keyed per object; only its values become the page, while
        // populateAggregationSummary records its keys.
        Map<String,Map<String,Object>> imds = new HashMap<String,Map<String,Object>>();
        Iterator<Map<String,Object>> rsoit = new ArrayList<Map<String,Object>>(imds.values()).iterator();
        // Invoking connector specific methods depending upon object type.
        switch (objectType){
        case "account":
            // The groups of a user are listed in the form of the group schema's identity, as
            // addRemoveGroups reads them; without a group schema the account schema decides.
            _isNativeIdentityARN = (null != config.getSchema("group")) ? isNativeIdentityARN("group") : isNativeIdentityARN(objectType);
            imds = _helper.getAllIamUsers(pageSize, marker, _isNativeIdentityARN);
            break;
        case "group":
            imds = _helper.getAllGroups(pageSize, marker);
            break;
        case "AWSManagedPolicy":
        case "CustomerManagedPolicy":
            // Both managed policy kinds share one helper listing, told apart by the object type
            // passed along.
            imds = _helper.getAllPolicies(pageSize,marker, objectType);
            break;
        case "Role":
            imds = _helper.getAllRoles(pageSize, marker);
            break;
        case "InlinePolicy":
            imds = _helper.getAllInlinePolicy(pageSize, marker);
            break;
        case "AWSAccount":
            imds = _helper.getAllAWSAccounts(pageSize, marker);
            break;
        case "SCP":
            imds = _helper.getAllSCPs(pageSize, marker);
            break;
        case "OrganizationUnit":
            imds = _helper.getAllOrganizationUnits(pageSize, marker);
            break;
        default:
            throw new ConnectorException("Unhandled object type- " + objectType);
        }
        // Populate the aggregation summary for IAM object types.
        if (_iamObjectTypes.contains(objectType)){
            populateAggregationSummary(imds);
        }
        // If IMDS map is not null and have data.
        if (!Util.isEmpty(imds)) {
                // Get the iterator of map
            rsoit = new ArrayList<Map<String,Object>>(imds.values()).iterator();
        } 
        // A marker left on the helper means the listing has further pages;
        // PageIterator.hasMorePages reads the same marker to decide whether to fetch them.
        if(Util.isNotNullOrEmpty(_helper.getMarker()) && m_bDebugLogEnabled) {
            log.debug("Finished aggregating data for a chunk. Going for next chunk.");
        }
        return rsoit;
    }
	
	// Records the keys of each page under _currentAWSAccountId. In a single-account run no account
	// id is ever set, so nothing is recorded. Any exception is logged and swallowed, so building
	// the summary cannot stop aggregation.
	private void populateAggregationSummary(Map<String, Map<String, Object>> pageResultsMap) {
		List<String> entitiesList = null;
		try {
			if (Util.isNotNullOrEmpty(_currentAWSAccountId)) {
				if (_aggregationSummary.containsKey(_currentAWSAccountId) && !Util.isEmpty(pageResultsMap)) {
					entitiesList = _aggregationSummary.get(_currentAWSAccountId);
					if (!Util.isEmpty(entitiesList)) {
						entitiesList.addAll(new ArrayList<String>(pageResultsMap.keySet()));
						_aggregationSummary.put(_currentAWSAccountId, entitiesList);
					}
				} else {
					entitiesList = new ArrayList<String>();
					if (!Util.isEmpty(pageResultsMap)) {
						entitiesList.addAll(pageResultsMap.keySet());
					} else {
						entitiesList.addAll(new ArrayList<String>());
					}
					_aggregationSummary.put(_currentAWSAccountId, entitiesList);
				}
			}
		} catch (Exception e) {
			log.error("Exception in populating aggregation summary: ", e);
		}
	}

	// Walks through queued accounts until one yields a non-empty page or the queue runs out.
	// Example: queue [A, B, C] where A has no objects; A is popped and read, its page is empty, so
	// B is popped, and if B has objects the iterator over its first page is returned while C stays
	// queued for PageIterator.
	private Iterator<Map<String, Object>> getAWSAccountsIAMData(String filterString) {
		// Starts empty, so if every account fails the caller still gets an iterator, one that has
		// no elements.
		Iterator<Map<String, Object>> pageIterator = new ArrayList<Map<String, Object>>(
				new HashMap<String, Map<String, Object>>().values()).iterator();
		do {
			try {
				// Inline policy listing keeps progress flags both here and in the helper, plus an
				// exception map on the helper; all of them are cleared before each account so the
				// user, role and group passes start over.
				if (this.objectType.equals("InlinePolicy")) {
					_doneWithUserInlinePolicyAggregation = false;
					_doneWithRoleInlinePolicyAggregation = false;
					_doneWithGroupInlinePolicyAggregation = false;
					_helper.setInlinePolicyBooleanAttributesToFalse();
					_helper.resetExceptionMap();
				}
				// Pops the next id and gives the helper an IAM client that assumes the role in
				// that account, so the listing below runs there.
				buildIAMClientForAWSAccount();
				pageIterator = IterateNextPage(null, _pageSize, filterString);
			} catch (InvalidConfigurationException e) {
				throw e;
			} catch (Exception e) {
				if (!Util.isEmpty(_awsAccountIds)) {
					log.error("Aggregation failed for account " + _currentAWSAccountId
							+ " so, proceeding with next account " + " Exception: ", e);
				}
				_failedAWSAccountsSummary.put(_currentAWSAccountId, "Failure reason: " + e);
			}
			// Errors the helper caught itself while listing also mark the account as failed,
			// replacing any reason stored above under the same key.
			if (!Util.isEmpty(_helper.getExceptionMap())) {
				_failedAWSAccountsSummary.put(_currentAWSAccountId, "Failure reason: " + _helper.getExceptionMap());
			}
		} while (!Util.isEmpty(_awsAccountIds) && !pageIterator.hasNext());
		return pageIterator;
	}

	// Always returns a PageIterator; what differs is whether its first page comes from one listing
	// with the default client or from the first queued account that yields data.
	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) {
		if (log.isInfoEnabled()) {
			Schema schema = config.getSchema(objectType);
			if (null != schema)
				log.info("Native Identity for " + objectType + " schema is : " + schema.getIdentityAttribute());

		}
		// Set before initialSetUp so that handleException inside it classes failures as iteration
		// failures, and so that close later knows to log the summary.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		initialSetUp();
		// Clears helper state left by an earlier iteration on this instance: the inline policy
		// flags and rootARN.
		_helper.setInlinePolicyBooleanAttributesToFalse();
		_helper.rootARN = null;

		// IAM types are read account by account when several accounts or any role name are
		// configured. Organization types, and single-account setups without a role, fall through
		// to one listing with the default client.
		if ((!isRequestForSingleAccount() || _assumeRoleName != null) && _iamObjectTypes.contains(objectType)) {
			if (null == _assumeRoleName) {
				throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
			}
			doAWSAccountsBasedAggregation();
			// If nothing was queued, for example when all-accounts is on and every listed account
			// is excluded, the code falls back to a single listing with the default client.
			if (!Util.isEmpty(_awsAccountIds)) {
				return new PageIterator(getAWSAccountsIAMData(null));
			}
		}
		return new PageIterator(IterateNextPage(filter, _pageSize, null));
	}
	
	// An AWS managed policy is queued for one account only: the service account's own when all
	// accounts are managed or an organization schema exists, otherwise the first include id, and
	// with neither the configuration is rejected. Every other IAM type queues the include list or
	// the filtered organization list.
	private void doAWSAccountsBasedAggregation() throws ConnectorException {
		try {
			if (objectType.equals("AWSManagedPolicy")) {
				if (_manageAllAccountsIAMData || isOrgObjTypesPresent()) {
					String accountId = getAWSAccountId();
					_awsAccountIds.add(accountId);
				} else if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
					_awsAccountIds.add(Util.csvToList(_includeAWSAccountIdList).get(0));// single account operation
				} else {
					throw new InvalidConfigurationException("test_conf_aws_invalid_config_combination", null, null);
				}
			} else {
				prepareAWSAccountIdList();
			}
		} catch (SdkClientException e) {
			log.error("Aggregation failed with exception: ", e);
			if (e.getMessage().contains("AccessDeniedException")
					|| e.getMessage().contains("AccessDenied")) {
				_exceptionService.handleException(e, null, _currOpType);
			} else {
				throw new ConnectionFailedException(e.getMessage(), null, null);
			}
		} catch (Exception e) {
			log.error("Aggregation failed with exception: ", e);
			throw new ConnectorException("Aggregation failed with exception: ", e);
		}
	}

	// Precondition: _awsAccountIds must not be empty, or remove(0) throws. The popped id becomes
	// _currentAWSAccountId, which the summaries and populateEntitlementReqInMap key on.
	private void buildIAMClientForAWSAccount() throws Exception {
		_currentAWSAccountId = _awsAccountIds.remove(0);
		log.info("Processing AWS account Id:- " + _currentAWSAccountId);

		// The role ARN is built from the popped id and the configured role name, so a request for
		// one account still assumes the role there.
		String assumeRoleARN = IAMUtil.prepareAssumeRoleARN(_currentAWSAccountId, _assumeRoleName);

		try {
			_iamClient = getAWSIAMClient(assumeRoleARN);
			_helper.setIamClient(_iamClient);
		} catch (AmazonServiceException e) {
			if (!_currOpType.equals(AWSExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION)) {
				if ("InvalidClientTokenId".equals(e.getErrorCode()) || "SignatureDoesNotMatch".equals(e.getErrorCode())) {
					log.error("Invalid Application configuration  ", e);
					throw new InvalidConfigurationException(
							new Message("test_conf_aws_invalid_configuration").getLocalizedMessage(), e);
				} else {
					throw new ConnectorException(e);
				}
			} else {
				// During test connection the failure is kept instead: the message is cut at its
				// first semicolon and closed with a parenthesis, so accounts that fail for the
				// same reason share one key. Example: 'Denied (Service: X; Status Code: 403;
				// Request ID: r)' becomes 'Denied (Service: X)'.
				String[] msgSplit = e.getMessage().split(";");
				if (null != msgSplit && msgSplit.length >= 1) {
					String exceptionMsgToAdd = msgSplit[0] + ")";
					_failedAWSAccountsSummaryForTestConn.put(exceptionMsgToAdd, _currentAWSAccountId);
				}
			}
		}
	}

	// Only one reason, the first that the key set's iterator yields, is reported, together with
	// every account id recorded under it. MultiValueMap returns those ids as a collection, which
	// is cast to a List here.
	private void checkforTestConnectionException() {
		if (!Util.isEmpty(_failedAWSAccountsSummaryForTestConn)) {
			Set<String> exceptions = _failedAWSAccountsSummaryForTestConn.keySet();
			Iterator<String> itr = exceptions.iterator();
			if (itr.hasNext()) {
				String exceptionMsg = itr.next();
				List<String> accountIdsList = (List<String>) _failedAWSAccountsSummaryForTestConn.get(exceptionMsg);
				log.error("Test connection failed for accounts " + accountIdsList + " Failure Reason="
						+ exceptionMsg);
				throw new InvalidConfigurationException(
						"Test connection failed for accounts " + accountIdsList + " Failure Reason="
								+ exceptionMsg,
						"test_conf_aws_account_test_conn_failed_suggesion", null);
			}
		}
	}

	// Collects a set with no repeats: the include list when given; otherwise, when all accounts
	// are managed, every organization account minus the excluded ids; otherwise nothing. If
	// csvToList returns [111, 111, 222], the queue gains 111 and 222 once each, in HashSet order,
	// so accounts are processed in no fixed order.
	private void prepareAWSAccountIdList() throws Exception {
		Set<String> awsAccountIdsSet = new HashSet<String>();

		if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
			awsAccountIdsSet.addAll(Util.csvToList(_includeAWSAccountIdList));
		} else if (_manageAllAccountsIAMData) {
			// Needs the Organizations client on the helper; when all accounts are managed, both
			// initialSetUp (for IAM types) and testConnectionWithOrgSupport build it before this
			// runs.
			awsAccountIdsSet.addAll(_helper.getAllAWSAccountId());

			if (Util.isNotNullOrEmpty(_excludeAWSAccountIdList)) {
				awsAccountIdsSet.removeAll(Util.csvToList(_excludeAWSAccountIdList));
			}
		}

		if (!Util.isEmpty(awsAccountIdsSet)) {
			_awsAccountIds.addAll(awsAccountIdsSet);
		}
		log.debug("List of AWS Account Ids: " + _awsAccountIds);
	}

	// Order matters: configuration comes first, then the type lists the checks below read, then
	// validation, then the default IAM client, which getAWSAccountId inside buildAWSOrgClient
	// needs.
	private void initialSetUp() throws ConnectorException, InvalidConfigurationException {
		try {
			initializeConfigAttrs();
			initializeIAMObjectTypes();
			initializeOrgObjectTypes();
			initializeOrgSchemaObjectTypes();

			verifyIncludeExcludeAccntIdsList();

			// Default client from the configured keys with no role; the per-account steps that
			// follow may replace it.
			_iamClient = getAWSIAMClient(null);
			_helper.setIamClient(_iamClient);

			// An organization schema without a role name is rejected whatever the object type,
			// even for a plain single-account IAM read.
			if (isOrgObjTypesPresent() && Util.isNullOrEmpty(_assumeRoleName)) {
				throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
			} else if (_orgObjectTypes.contains(objectType)
					|| (_iamObjectTypes.contains(objectType) && _manageAllAccountsIAMData)) {
				// The Organizations client is built only for organization types, or for IAM types
				// when all accounts are managed; it assumes the role in the service account's own
				// account.
				if (null == _assumeRoleName) {
					throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
				}
				buildAWSOrgClient();
			}
			// A new list on every call: ids queued by an earlier operation are dropped, so each
			// operation must queue its own accounts after this point.
			this._awsAccountIds = new ArrayList<String>();
			_helper.setConfig(getConfig());
			_helper.setObjectType(objectType);
			// The helper learns the object type and its schema attributes before any listing or
			// read is made.
			_helper.initializeSchemaAttribute(objectType);
			
			// read and each provisioning operation run initialSetUp, so every call starts with
			// empty summaries; only the iteration path fills them.
			_aggregationSummary = new HashMap<String, List<String>>();
			_failedAWSAccountsSummary = new HashMap<String, String>();
		} catch (InvalidConfigurationException e) {
			throw e;
		} catch (Exception e) {
			if (e.getMessage().contains("AccessDeniedException") || e.getMessage().contains("AccessDenied")) {
				_exceptionService.handleException(e, null, _currOpType);
			} else {
				log.error("Invalid Application configuration  ", e);
				throw new InvalidConfigurationException(
						new Message("test_conf_aws_invalid_configuration").getLocalizedMessage(), e);
			}
		}
	}

	// The types served by the IAM client. Their membership routes iterate, read and
	// setUpForOrgProvisioning to the per-account path and decides which pages feed the summary.
	private void initializeIAMObjectTypes() {
		_iamObjectTypes = new ArrayList<String>();
		_iamObjectTypes.add("account");
		_iamObjectTypes.add("CustomerManagedPolicy");
		_iamObjectTypes.add("group");
		_iamObjectTypes.add("Role");
		_iamObjectTypes.add("InlinePolicy");
		_iamObjectTypes.add("AWSManagedPolicy");
	}

	// Appends one entry per configured schema, so calling it again on the same instance adds the
	// same types again; callers only use contains on this list.
	private void initializeOrgSchemaObjectTypes() {
		if (null == _orgSchemaObjectTypes) {
			_orgSchemaObjectTypes = new ArrayList<String>();
		}
		List<Schema> schemas = this.config.getSchemas();
		if (!Util.isEmpty(schemas)) {
			for (Schema schema : schemas) {
				_orgSchemaObjectTypes.add(schema.getObjectType());
			}
		}
	}

	// Adds the three types served by the Organizations client each time it is called; contains and
	// a for-each loop are the only readers.
	private void initializeOrgObjectTypes() {
		if (null == _orgObjectTypes) {
			_orgObjectTypes = new ArrayList<String>();
		}
		_orgObjectTypes.add("AWSAccount");
		_orgObjectTypes.add("SCP");
		_orgObjectTypes.add("OrganizationUnit");
	}

	
	// Reads every setting from config again on each call, so changes between operations take
	// effect. kid and secret go through getRequiredString; the others are optional and converted
	// with Util.otos, Util.otoi and Util.otob.
	private void initializeConfigAttrs() {
		this._awsAccessKey = getRequiredString("kid");
		this._awsSecretKey = getRequiredString("secret");
		_pageSize = getPageSize();

		this._assumeRoleName = Util.otos(this.config.getAttribute("roleName"));
		this._awsRegion = Util.otos(this.config.getAttribute("region"));
		this._assumeRoleSessionName = Util.otos(this.config.getAttribute("assumeRoleSessionName"));
		this._assumeRoleDurationInSeconds = Util.otoi(this.config.getAttribute("assumeRoleDurationInSeconds"));

		// Resolved once per setup and reused by every client that populateCredentialsMap feeds.
		this._config = getIAMProxyConfiguration();

		this._includeAWSAccountIdList = Util.otos(this.config.getAttribute("includeAWSAccountIdList"));
		this._excludeAWSAccountIdList = Util.otos(this.config.getAttribute("excludeAWSAccountIdList"));
		this._endpoint = Util.otos(this.config.getAttribute("endpoint"));
		this._manageAllAccountsIAMData = Util.otob(this.config.getAttribute("manageAllAccountsIAMData"));

		// Only settings other than the keys are written to this log line.
		log.info("Application configuration details:" + "RoleName: " + this._assumeRoleName + " PageSize: "
				+ this._pageSize + " AssumeRoleSessionName: " + this._assumeRoleSessionName
				+ " AssumeRoleDurationInSeconds: " + this._assumeRoleDurationInSeconds
				+ " ManageAllAccountsIAMData: " + this._manageAllAccountsIAMData + " IncludeAWSAccountIdList: "
				+ this._includeAWSAccountIdList + " ExcludeAWSAccountIdList: " + this._excludeAWSAccountIdList);
	}

	// Asks IAM for the calling user's ARN through _iamClient and takes the account id from it. On
	// every shown path _iamClient then still holds the default client, so the id is the key
	// owner's account.
	private String getAWSAccountId() throws Exception {
		String loggedInUserARN = iamUserService.getUserARN(_iamClient);
		log.info("Service account's ARN: " + loggedInUserARN);

		String accountId = IAMUtil.getAccountIdfromARN(loggedInUserARN);
		return accountId;
	}

  /**
   * Returns the page size used for pagination, read from the configuration. If page size is
   * unavailable or not a number, the value 100 is used.
   *
   * @return page size
   */
  private int getPageSize() {
    // The attribute is cast to String, so a value of any other type throws ClassCastException
    // here. Examples: "250" gives 250; "abc" logs the error and keeps 100; "0" or a negative
    // number is passed on as it is.
    String pageSize = (String) config.getAttribute("pageSize");

    int pageSizeInt = 100;
    if (!Util.isEmpty(pageSize)) {
      try {
        pageSizeInt = Integer.parseInt(pageSize);
      } catch (NumberFormatException nfe) {
        log.error("pageSize should be in number format: " + pageSize, nfe);
      }
    }

    log.debug("Page size used for aggregation is : " + String.valueOf(pageSizeInt));
    return pageSizeInt;
  }

  /**
   * See specification of {@link Connector#read(String)}.
   *
   * @param nativeIdentifier
   *          Native Identifier corresponding to specific object type to read.
   * @return Map containing all the attributes for requested object.
   * @throws ObjectNotFoundException
   *           This exception occurs when a object with given native identifier does not exist in a system.
   */
  @Override
  public Map<String, Object> read(String nativeIdentifier)
      throws ConnectorException, ObjectNotFoundException {

    // Runs initialSetUp every time, so reads made from update, delete, enable, disable or policy
    // creation also reset the account queue and summaries and rebuild the default client.
    initialSetUp();
    Map<String, Object> resourceObject = null;
    try {
      // For IAM types this may swap in a client for the account named in the native identifier.
      if (_iamObjectTypes.contains(objectType)) {
        initialSetUpForIAMObjects(nativeIdentifier);
      }
      // Users and groups are looked up by ARN or by name, depending on the schema's identity
      // attribute; every other type passes the identifier unchanged.
      if ("account".equals(objectType)) {
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObject = _helper.getIamUser(
            IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN),
            _isNativeIdentityARN);
      } else if ("group".equals(objectType)) {
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObject = _helper.getIAMGroup(
            IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN));
      } else if ("AWSManagedPolicy".equals(objectType) ||
          "CustomerManagedPolicy".equals(objectType)) {
        resourceObject = _helper.getPolicy(nativeIdentifier);
      } else if ("Role".equals(objectType)) {
        resourceObject = _helper.getIAMRole(nativeIdentifier);
      } else if ("InlinePolicy".equals(objectType)) {
        resourceObject = _helper.getInlinePolicy(nativeIdentifier);
      } else if ("AWSAccount".equals(objectType)) {
        resourceObject = _helper.getAWSAccount(nativeIdentifier);
      } else if ("SCP".equals(objectType)) {
        resourceObject = _helper.getSCP(nativeIdentifier);
      } else if ("OrganizationUnit".equals(objectType)) {
        resourceObject = _helper.getOrganizationalUnit(nativeIdentifier);
      }
      // A null from the helper, or a type with no branch above, turns into
      // ObjectNotFoundException.
      if (null == resourceObject) {
        throw new ObjectNotFoundException(nativeIdentifier);
      }

    } catch (final ObjectNotFoundException objNotFound) {
      throw objNotFound;
    } catch (final ConnectorException connException) {
      throw connException;
    } catch (final Exception exp) {
      log.error("Failed to retrieve NativeIdentifier " + nativeIdentifier + " Exception : ", exp);
      if ((exp instanceof NoSuchEntityException) ||
          (exp instanceof AccountNotFoundException)) {
        throw new ObjectNotFoundException(exp);
      } else {
        throw new ConnectorException(exp);
      }
    }

    return resourceObject;
  }

  // The result starts as Committed and is returned only on success. On failure it is marked failed
  // but the exception is still thrown, so the caller never receives that marked result.
  @Override
  public Result setPassword(String nativeIdentifierOrRequestID, String password,
      String currentPassword, Date expiration, Map<String, Object> options)
      throws ConnectorException, ObjectNotFoundException {

    _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.SETPASSWORD;
    Result result = new Result(Result.Status.Committed);
    initialSetUp();
    // Uses the account schema's identity form; a missing account schema or an unsupported identity
    // attribute throws before any AWS call.
    _isNativeIdentityARN = isNativeIdentityARN(objectType);

    try {
      // With null items, the target account can only come from the native identifier.
      setUpForOrgProvisioning(nativeIdentifierOrRequestID, null);
      executeChangePasswordRequest(nativeIdentifierOrRequestID, password, options);
    } catch (final ConnectorException connException) {
      setProvisioningResult(result, connException.getMessage());
      log.error("Change password request failed for user: " +
          nativeIdentifierOrRequestID + ".", connException);
      throw connException;
    } catch (final Exception exp) {
      setProvisioningResult(result, exp.getMessage());
      log.error("Change password request failed for user: " +
          nativeIdentifierOrRequestID + ".", exp);
      throw new ConnectorException("Change password request failed. Exception :" + exp);
    }

    return result;
  }

  /**
   * Performs change password request for AWS based on option params.
   *
   * @param nativeIdentifier
   *          Native Identifier corresponding to user for which change password is requested.
   * @param password
   *          Password requested by user.
   * @param options
   *          Map with any additional attributes relevant to change password request.
   * @throws Exception
   *           This exception occurs when operation for change password has failed. In general, this
   *           is a runtime exception, but connectors can chose to catch this exception and throw
   *           specific exception.
   */
  private void executeChangePasswordRequest(String nativeIdentifier, String password,
      Map<String, Object> options) throws Exception {
    // One of three cases is chosen, in this order: an enable request (options carry *disabled*
    // with a false value), an administrator change (preExpire true), or a self-service change.
    String nativeIdentity = IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN);

    // To check whether console access is enable/disable for an IAM use.
    String consoleAccessStatus = _helper.getIamUserConsoleAccessStatus(nativeIdentity);

    // Null or empty options mean the password is not pre-expired.
    boolean preExpireUserPwd = !Util.isEmpty(options) ?
        Util.otob(options.get("preExpire")) : Boolean.FALSE.booleanValue();

    // *disabled* attribute indicates whether required request is for Enable User or ChangePassword
    // For change password request *disabled* attribute is null and for Enable user it can either
    // be null/true/false.
    if (null != options && null != options.get("*disabled*")) {

      boolean isEnableRequest =
          (!Util.otob(options.get("*disabled*"))) ? true : false;

      if (isEnableRequest) {
        if (log.isInfoEnabled()) {
          log.info("Set Password for IAM user : " + nativeIdentifier +
              " ,for enable operation.");
        }

        // Enabling creates the login profile with a reset required, then attaches the
        // change-password policy at the end of this branch.
        _helper.createPasswordForIAMUser(nativeIdentity, password, true);
        List<String> accountFieldList = null;
        Schema accountSchema = config.getSchema("account");
        accountFieldList = accountSchema.getAttributeNames();
        boolean isAccFieldListEmpty = Util.isEmpty(accountFieldList);

        // Signing certificates are reactivated only when the account schema lists them; the newest
        // certificate is activated if it is inactive.
        if (!isAccFieldListEmpty &&
            accountFieldList.contains("Signing Certificates")) {

          List<Map<String, Object>> signingCertificateList =
              _helper.listSigningCertificatesForIAMUser(nativeIdentity);
          enableSecurityCredentialsForIAMUser(nativeIdentity, signingCertificateList,
              "UploadDate", "CertificateId", "Signing Certificates");
        } else {
          if (log.isInfoEnabled()) {
            log.info("To enable Signing Certificates , it should be a part of the schema of IAM user");
          }
        }
        assignChangePasswordPolicy(nativeIdentity);
      }
    } else if (preExpireUserPwd) {
      if (log.isInfoEnabled()) {
        log.info("Administrator change password request. Setting password for IAM user : " +
            nativeIdentifier);
      }
      // A status that is neither Enabled nor Disabled (case ignored) leaves the password
      // unchanged.
      if (!Util.isNothing(consoleAccessStatus)) {
        if (consoleAccessStatus.equalsIgnoreCase("Disabled")) {
          // Administrator changes require a reset at the next sign-in and attach the
          // change-password policy.
          _helper.createPasswordForIAMUser(nativeIdentity, password, true);
          assignChangePasswordPolicy(nativeIdentity);
        } else if (consoleAccessStatus.equalsIgnoreCase("Enabled")) {
          _helper.updatePasswordForIAMUser(nativeIdentity, password, true);
          assignChangePasswordPolicy(nativeIdentity);
        }
      }

    } else {
      if (log.isInfoEnabled()) {
        log.info("Self-service change password request. Setting password for IAM user : " +
            nativeIdentifier);
      }

      if (!Util.isNothing(consoleAccessStatus)) {
        if (consoleAccessStatus.equalsIgnoreCase("Disabled")) {
          // Self-service changes set the password without requiring a reset and attach no policy.
          _helper.createPasswordForIAMUser(nativeIdentity, password, false);
        } else if (consoleAccessStatus.equalsIgnoreCase("Enabled")) {
          _helper.updatePasswordForIAMUser(nativeIdentity, password, false);
        }
      }
    }
  }

  /**
   * Determines the AWS account id from the native identifier or the items, adds it to the
   * account ids and builds the IAM client for that account.
   *
   * @param items
   *          List of items
   * @param nativeIdentifier
   *          Native Identifier
   * @throws Exception
   *           This exception occurs when no AWS account id can be determined or building the
   *           client fails.
   */
  private void doAWSAccountBasedProvisioning(List<Item> items, String nativeIdentifier)
      throws Exception {
    // The native identifier takes precedence; items are read only when it is empty, and the last
    // AccountId item found decides.
    String awsAccountArn = null;
    if (Util.isNotNullOrEmpty(nativeIdentifier)) {
      awsAccountArn = IAMUtil.getAccountIdfromARN(nativeIdentifier);
    } else if(!Util.isEmpty(items))  {
      for (Item item : items) {
        if (item.getName().equalsIgnoreCase("AccountId")) {
          // The helper turns the item's value into the id that is queued below.
          awsAccountArn = _helper.getAWSAccountId(Util.otos(item.getValue()));
        }
      }
    }

    // One id is queued and consumed at once, so _awsAccountIds is empty again afterwards.
    if (Util.isNotNullOrEmpty(awsAccountArn)) {
      _awsAccountIds.add(awsAccountArn);
      buildIAMClientForAWSAccount();
    } else {
      throw new InvalidConfigurationException("AWS Account ARN is mandatory for management of an AWS organisation.");
    }
  }

  /**
   * See specification of {@link CreateProvisioner#create(String, List)}.
   *
   * @param nativeIdentifierOrRequestID
   *          NativeIdentity name of object to create.
   * @param items
   *          List of {@link Item} to set during creation.
   * @return {@link Result} containing summary of operation results.
   * @throws ObjectAlreadyExistsException
   *           This exception occurs when a object with same native identifier already exists in a
   *           system.
   */
  @Override
  public Result create(String nativeIdentifierOrRequestID, List<Item> items)
      throws ConnectorException, ObjectAlreadyExistsException {
    // Role creation is refused right after setup, before any account-specific client is built.
    _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.CREATE;
    initialSetUp();
    Result result = new Result(Result.Status.Committed);
    Map<String, Object> resourceObj = null;
    try {
      //Create operation on role is restricted
      if ("Role".equals(objectType)) {
        throwInvalidRequestException("Create", objectType);
      }

      // For multi-account or role-based setups, the target account is taken from the identifier or
      // the AccountId item, and its client is swapped in before anything is created.
      setUpForOrgProvisioning(nativeIdentifierOrRequestID, items);

      if ("account".equals(objectType)) {
        // The identity form decides whether the request identifier also serves as the user or
        // group name.
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObj = createIAMUserAndAddRemoveEntitlements(nativeIdentifierOrRequestID, items);
      } else if ("group".equals(objectType)) {
        _isNativeIdentityARN = isNativeIdentityARN(objectType);
        resourceObj = createIAMGroupWithEntitlement(nativeIdentifierOrRequestID, items);
      } else if ("CustomerManagedPolicy".equals(objectType)) {
        resourceObj = createIAMPolicy(items);
      }
      result.setObject(resourceObj);
    } catch (final ConnectorException connException) {
      setProvisioningResult(result, connException.getMessage());
      log.error("Create operation failed. Exception : ", connException);
      throw connException;
    } catch (final Exception exp) {
      setProvisioningResult(result, exp.getMessage());
      log.error("Create operation failed. Exception : ", exp);
      throw new ConnectorException(exp);
    }

    return result;
  }

  /**
   * Prepares provisioning against an AWS account of the organisation when required.
   *
   * @param nativeIdentifierOrRequestID
   *          Native Identifier or Request ID
   * @param items
   *          List of items
   * @throws Exception
   *           This exception occurs for any issues with provisioning of objects.
   */
  private void setUpForOrgProvisioning(String nativeIdentifierOrRequestID, List<Item> items)
      throws Exception {

    // Skip this block if it's request only for single account and role name is not present.
    if (!(isRequestForSingleAccount() && (null == _assumeRoleName)) && 
        _iamObjectTypes.contains(objectType)) {

      // Reached for IAM types when several accounts are configured or when a role name is set,
      // even an empty one; an empty name is then rejected here. Example: a single include id with
      // roleName set to an empty string throws test_conf_aws_role_name_missing.
      if (Util.isNullOrEmpty(_assumeRoleName)) {
        throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
      }
      doAWSAccountBasedProvisioning(items, nativeIdentifierOrRequestID);
    }

  }

  /**
   * Indicates whether native identifier is a ARN or not. This method takes object type as
   * parameter. It throws exception if the schema is not defined for the object type or its
   * identity attribute is not supported.
   *
   * @param objectType
   *          imported object type.
   * @return true if native identifier is ARN and false if it is not.
   */
  public boolean isNativeIdentityARN(String objectType) {

    // Accepted combinations: account or group with ARN gives true; account with UserName or group
    // with GroupName gives false. Any other object type that has a schema, such as Role, throws,
    // as does a missing schema or an empty type name.
    if (Util.isNothing(objectType)) {
      throw new ConnectorException("Object type was null or empty");
    }
    boolean useARNAsIdentity = false;
    Schema schema = config.getSchema(objectType);
    String identityAttribute = null;
    if (null != schema) {
      identityAttribute = schema.getIdentityAttribute();
      if (Util.isNothing(identityAttribute)) {
        throw new ConnectorException("Identity Attribute not defined for " + objectType + " schema");
      }

      if ((objectType.equals("account") ||
          objectType.equals("group")) &&
          identityAttribute.equals("ARN")) {
        useARNAsIdentity = true;
      } else if (objectType.equals("account") &&
          identityAttribute.equals("UserName")) {
        useARNAsIdentity = false;
      } else if (objectType.equals("group") &&
          identityAttribute.equals("GroupName")) {
        useARNAsIdentity = false;
      } else {
        throw new ConnectorException("Un-supported identity attribute for " + objectType);
      }
    } else {
      throw new ConnectorException("Schema not defined for " + objectType + " schema");
    }
    return useARNAsIdentity;
  }

  /**
   * @param nativeIdentifierOrRequestID
   *          NativeIdentity name of object to create.
   * @param items
   *          List of {@link Item} attributes and entitlements.
   * @return Map containing all the attributes and entitlements of the group created.
   * @throws ConnectorException
   *           This exception occurs when any issue encountered during provisioning.
   * @throws Exception
   *           This exception occurs when issues in entitlement attachment. In general, this is a
   *           runtime exception, but connectors can chose to catch this exception and throw
   *           specific exception.
   */
  public Map<String, Object> createIAMGroupWithEntitlement(String nativeIdentifierOrRequestID,
      List<Item> items) throws ConnectorException, Exception {

    // With ARN identity the request identifier is not a name, so GroupName must come from the
    // items; createIAMGroup rejects the request when it is missing.
    Map<String, Object> groupProvAttrs = null;
    groupProvAttrs = prepareGroupProvAttrMap(items);

    // When the native identity is not an ARN, it is the group name.
    if (!_isNativeIdentityARN) {
      groupProvAttrs.put("GroupName", nativeIdentifierOrRequestID);
    }

    // The identifier is replaced by the value the helper returns for the new group, and that value
    // is used for the read-back below.
    nativeIdentifierOrRequestID = createIAMGroup(groupProvAttrs);

    // managedPolicies holds both AWS and customer managed policy items, so a single pass attaches
    // both kinds.
    if (groupProvAttrs.containsKey("managedPolicies")) {
      attachPoliciesToGroup(groupProvAttrs);
    }

    // Reads through the helper directly rather than through read, so initialSetUp does not run
    // again.
    groupProvAttrs =
        _helper.getIAMGroup(IAMUtil.getNativeIdentity(nativeIdentifierOrRequestID));

    return groupProvAttrs;
  }

  /**
   * This method returns the native identifier for a group which is being created.
   *
   * @param groupProvAttrs
   *          Map containing attributes and entitlements
   * @return native identifier of the created group
   * @throws ConnectorException
   *           This exception occurs when the group name is missing.
   * @throws Exception
   *           This exception occurs when creating the group fails.
   */
  public String createIAMGroup(Map<String, Object> groupProvAttrs)
      throws ConnectorException, Exception {

    // A null map, or one without GroupName, fails before any AWS call.
    String resultID = null;
    // Group name is mandatory.
    if (null != groupProvAttrs && groupProvAttrs.containsKey("GroupName")) {
      resultID = _helper.createIAMGroup(groupProvAttrs);
    } else {
      throw new ConnectorException("GroupName is required for creating IAM group");
    }

    return resultID;
  }

  /**
   * This method prepares Group Provision attribute map.
   *
   * @param items
   *          List of {@link Item} attributes and entitlements.
   * @return Map containing attributes and entitlement for group.
   */
  @SuppressWarnings("unchecked")
  public Map<String, Object> prepareGroupProvAttrMap(List<Item> items) {
    // Item names match ignoring case but are stored under fixed keys, and items with other names
    // are ignored. Managed policy items go in twice, under their own key and under
    // managedPolicies, so attachment and Set handling read one map while getGroupEntilements can
    // still tell which kinds were requested. GroupName, Path and AccountId values are cast to
    // String.
    Map<String, Object> groupProvAttrs = new HashMap<String, Object>();

    String groupName = null;
    String accountId = null;

    // Retrieve group attributes.
    for (Item item : items) {
      String name = item.getName();
      if (name.equalsIgnoreCase("GroupName")) {
        groupName = (String) item.getValue();
        groupProvAttrs.put("GroupName", groupName);
      } else if (name.equalsIgnoreCase("Path")) {
        String path = (String) item.getValue();
        groupProvAttrs.put("Path", path);
      } else if (name.equalsIgnoreCase("AccountId")) {
        accountId = (String) item.getValue();
        groupProvAttrs.put("AccountId", accountId);
      } else if (name.equalsIgnoreCase("AWSManagedPolicies")) {
        populateEntitlementReqInMap(groupProvAttrs, item, "AWSManagedPolicies");
        //Inorder to avoid additional check , moving value to managedPolicies
        populateEntitlementReqInMap(groupProvAttrs, item, "managedPolicies");
      } else if (name.equalsIgnoreCase("CustomerManagedPolicies")) {
        populateEntitlementReqInMap(groupProvAttrs, item, "CustomerManagedPolicies");
        //Inorder to avoid additional check , moving value to managedPolicies
        populateEntitlementReqInMap(groupProvAttrs, item, "managedPolicies");
      } else if (item.getName().equalsIgnoreCase("InlinePolicies")) {
        populateEntitlementReqInMap(groupProvAttrs, item, "InlinePolicies");
      }
    }
    return groupProvAttrs;
  }

  /**
   * Attaches managed policies to group.
   *
   * @param groupProvAttrs
   *          Map containing group name and managed policy list.
   *
   * @throws Exception
   *           This exception occurs when issues with attaching managed policies.
   */
  @SuppressWarnings("unchecked")
  public void attachPoliciesToGroup(Map<String, Object> groupProvAttrs) throws Exception {

    // Each policy is attached on its own. A failure is logged and recorded on the item the policy
    // came from, and the remaining policies are still attached.
    if (groupProvAttrs.get("managedPolicies") != null) {
      String groupName = Util.otos(groupProvAttrs.get("GroupName"));
      Map<Item, List<String>> policiesMap =
          (Map<Item, List<String>>) groupProvAttrs.get("managedPolicies");
      Set<Item> items = policiesMap.keySet();

      for (Iterator<Item> itr = items.iterator(); itr.hasNext();) {
        Item item = itr.next();
        List<String> policyARNList = Util.otol(policiesMap.get(item));

        if (!Util.isEmpty(policyARNList)) {
          for (String policyARN : policyARNList) {
            try {
              _helper.attachManagedPolicyToGroup(policyARN, groupName);
            } catch (final Exception exp) {
              if (log.isErrorEnabled()) {
                log.error("Exception while attaching policy: " + policyARN +
                    " to IAM group: " + groupName, exp);
              }
              failItemResult(item, exp.getMessage());
            }
          }
        }
      }
    }
  }

	/**
	 * Marks the result as failed and adds the exception message to it.
	 * 
	 * @param result provisioning result to be updated, may be null
	 * @param exceptionMessage message to be added to the result
	 */
	private void setProvisioningResult(Result result, String exceptionMessage) {
		if (null != result) {
			result.setStatus(Result.Status.Failed);
			result.add(exceptionMessage);
		}
	}

	/**
	 * Creates an IAM User in AWS along with its password, access keys and
	 * entitlements
	 * 
	 * @param nativeIdentity native ID of the IAM User to be created
	 * @param items provisioning items for the user
	 * @return Map map of user created on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> createIAMUserAndAddRemoveEntitlements(String nativeIdentity,
			List<Item> items) throws ConnectorException, Exception {
		// Order matters: createIAMUser stores nativeIdentity in the map, and the password, access
		// key and entitlement steps all read it from there.
		Map returnObject = null;
		Map<String, Object> provAttributes = prepareAccProvAttrMap(items);
		if (!_isNativeIdentityARN) {
			// With name identity the request identifier becomes the user name, replacing any
			// UserName item.
			provAttributes.put("UserName", nativeIdentity);
		}
		createIAMUser(provAttributes);
		createPasswordForIAMUser(provAttributes);
		returnObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);
		return returnObject;
	}

	/**
	 * Creates an IAM Policy in AWS
	 * 
	 * @param items provisioning items for IAM policy to be created
	 * @return Map map of policy created on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> createIAMPolicy(List<Item> items) throws ConnectorException, Exception {
		Map<String, Object> policyMap = null;
		// The new policy is read back by the returned ARN; that read runs initialSetUp again.
		String policyArn = _helper.createIAMPolicy(items);
		policyMap = read(policyArn);
		return policyMap;
	}

	/**
	 * Updates an existing IAM object on the AWS system
	 * 
	 * @param nativeIdentifier native ID of the object to be updated
	 * @param items provisioning items for the object to be updated
	 * @return ProvisioningResult
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
		// Customer managed policies are refused before any account setup.
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UPDATE;
		initialSetUp();
		Result result = null;
		result = new Result(Result.Status.Committed);
		Map updatedObject = null;
		try {
			if ("CustomerManagedPolicy".equals(objectType)) {
				throwInvalidRequestException("Update", objectType);
			}
			// For multi-account or role-based setups, the account client is chosen from the
			// identifier or the AccountId item.
			this.setUpForOrgProvisioning(nativeIdentifier, items);
			if ("account".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				updatedObject = updateIAMUserAndAddRemoveEntitlements(nativeIdentifier, items);
			} else if ("group".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				updatedObject = updateIAMGroupAndAddRemoveEntitlements(nativeIdentifier, items);
			} else if ("Role".equals(objectType)) {
				// Role updates change managed and inline policies only; no identity-form check is
				// made for roles.
				updatedObject = updateIAMRoleAndAddRemoveEntitlements(nativeIdentifier, items);
			}
			result.setObject(updatedObject);
		} catch (ConnectorException e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Update operation failed. Exception : ", e);
			throw e;
		} catch (Exception e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Update operation failed. Exception : ", e);
			throw new ConnectorException(e);
		}
		return result;
	}

	/**
	 * Updates an existing AWS group on the target system - updates properties of
	 * the group as well as add Users, InlinePolicies, AWSManaged & Customer
	 * managed policies as needed
	 * 
	 * @param nativeIdentity native ID of the IAM Group to be updated
	 * @param items provisioning items for the group to be updated
	 * @return Map map of updated group object on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> updateIAMGroupAndAddRemoveEntitlements(String nativeIdentity,
			List<Item> items) throws ConnectorException, Exception {
		// Managed policies are applied first, then inline policies, and the group is read back at
		// the end, which runs initialSetUp again.
		Map groupMap = null;
		Map<String, Object> provAttributes = prepareGroupProvAttrMap(items);
		// Stored under the same key the user path uses, so the shared entitlement code finds the
		// group.
		provAttributes.put("nativeIdentity", nativeIdentity);
		addRemoveGroupEntitlement(provAttributes);		
		processGroupEntitlements(provAttributes);
		groupMap = read(nativeIdentity);
		return groupMap;
	}

	/**
	 * Add Remove the entitlements of IAM group.
	 * 
	 * @param provAttributes
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	public void addRemoveGroupEntitlement(Map<String, Object> provAttributes) throws Exception {
		// Worked Set example: the group has A and B attached and the request is Set [B, C] for AWS
		// managed policies. The add list becomes [B, C] and the remove list gains A and B from the
		// current state, so A and B are detached and then B and C are attached, leaving B and C.
		Map<Item, List<String>> policiiesMap = (Map<Item, List<String>>) provAttributes
				.get("managedPolicies");
		if (!Util.isEmpty(policiiesMap)) {
			String nativeIdentifier = Util.otos(provAttributes.get("nativeIdentity"));
			// The group is addressed by name or ARN following the group identity form.
			String groupName = IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN);
			boolean isSetOpAvailable = false;
			isSetOpAvailable = segregatePoliciesAsPerOperation(policiiesMap);
			List<String> grpEntitlementList = null;
			if(isSetOpAvailable) {
				// Current policies are added only for the kinds present in the request, so a Set
				// on AWS managed policies leaves customer managed ones attached.
				grpEntitlementList = getGroupEntilements(nativeIdentifier, provAttributes);
			}
			if(!Util.isEmpty(grpEntitlementList)) {
				if(Util.isEmpty(_removeOpEntitlemetsList)) {
					_removeOpEntitlemetsList = new ArrayList<String>();
				}
				_removeOpEntitlemetsList.addAll(grpEntitlementList);
			}
			// Detaching before attaching lets a policy that is both current and requested end up
			// attached, since its detach is followed by the attach.
			if (!Util.isEmpty(_removeOpEntitlemetsList)) {
				for (String policyArn : _removeOpEntitlemetsList) {
					_helper.detachGroupManagedPolicy(policyArn, groupName);
				}
			}
			if (!Util.isEmpty(_addOpEntitlemetsList)) {
				for (String policyArn : _addOpEntitlemetsList) {
					_helper.attachManagedPolicyToGroup(policyArn, groupName);
				}
			}			
		}
	}
	
	/**
	 * Get the IAM Group Entitlements
	 * 
	 * @param nativeIdentifier
	 * @param provAttributes
	 * @return List of the Group Entitlements
	 */
	public List<String> getGroupEntilements(String nativeIdentifier,
			Map<String, Object> provAttributes) {
		// Goes through read, so initialSetUp runs again and, for IAM types, the account client is
		// rebuilt. objectType decides whether a group or a role is read, which is how the role
		// path reuses this method. It returns an empty list, never null.
		Map groupDetailsMap = read(nativeIdentifier);
		List<String> grpAttachedPolicyList = new ArrayList<String>();
		List<String> awsManagedPolyList = Util.otol(groupDetailsMap.get("AWSManagedPolicies"));
		List<String> customerManagedPolyList = Util.otol(groupDetailsMap.get("CustomerManagedPolicies"));
		if (!Util.isEmpty(awsManagedPolyList)
				&& !Util.isEmpty(provAttributes) && null != provAttributes.get("AWSManagedPolicies")) {
			grpAttachedPolicyList.addAll(awsManagedPolyList);
		}
		if (!Util.isEmpty(customerManagedPolyList) 
				&& !Util.isEmpty(provAttributes) && null != provAttributes.get("CustomerManagedPolicies")) {
			grpAttachedPolicyList.addAll(customerManagedPolyList);
		}
		return grpAttachedPolicyList;
	}
	
	/**
	 * @param policiiesMap
	 * @return boolean value specifying if Set operation is present for the policies.
	 */
	public boolean segregatePoliciesAsPerOperation(Map<Item, List<String>> policiiesMap) {
		// Add and Set items go to the add list and Remove items to the remove list; empty policy
		// lists are skipped, but a Set item with no policies still counts as a Set. Example: a
		// lone Set [] returns true with both lists null, so the caller only detaches what is
		// attached now.
		Set<Item> items = policiiesMap.keySet();
        Iterator<Item> itemsTobeIterate = items.iterator();
    	Item itemToBeProcess = null;
    	List<String> policies = null;
    	boolean isSetOpAvailble = false;
    	// The lists hold the current request only; an earlier request's policies must not carry over.
    	_addOpEntitlemetsList = null;
    	_removeOpEntitlemetsList = null;
    	while (itemsTobeIterate.hasNext()) {
    		itemToBeProcess = itemsTobeIterate.next();
    		policies = Util.otol(policiiesMap.get(itemToBeProcess));
    		Item.Operation op = itemToBeProcess.getOperation();
    		if(op == Item.Operation.Set) {
    			isSetOpAvailble = true;
    		}
    		if(!Util.isEmpty(policies)) {
    			addToTheOperatioList(op, policies);
    		}    		
    	}
    	return isSetOpAvailble;
	}
	
	/**
	 * Method to add the policies to the respective Set, Add or Remove operations.
	 * @param op
	 * @param policies
	 */
	public void addToTheOperatioList(Item.Operation op, List<String> policies) {
		// An operation other than Add, Set or Remove adds nothing to either list.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			// The lists are instance fields, created when null; segregatePoliciesAsPerOperation
			// clears them before each request.
			if (null == _addOpEntitlemetsList) {
				_addOpEntitlemetsList = new ArrayList<String>();
			}
			_addOpEntitlemetsList.addAll(policies);
		} else if (op == Item.Operation.Remove) {
			if (null == _removeOpEntitlemetsList) {
				_removeOpEntitlemetsList = new ArrayList<String>();
			}
			_removeOpEntitlemetsList.addAll(policies);
		}
	}
	
	/**
	 * Updates an existing AWS User on the target system - updates properties of
	 * the user as well as add Groups, InlinePolicies, AWSManaged & Customer
	 * managed policies as needed
	 * 
	 * @param nativeIdentity native ID of the IAM User to be updated
	 * @param items provisioning items for the user to be updated
	 * @return Map map of updated user object on the target system
	 * @throws ConnectorException generic connector level error
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> updateIAMUserAndAddRemoveEntitlements(String nativeIdentity,
			List<Item> items) throws ConnectorException, Exception {
		// Name or path changes are rejected before anything in AWS is touched; the access key and
		// entitlement steps of the create path then run with the request identifier as
		// nativeIdentity.
		Map returnObject = null;
		Map<String, Object> provAttributes = prepareAccProvAttrMap(items);
		failUpdateUserNameAndPathRequest(provAttributes);
		provAttributes.put("nativeIdentity", nativeIdentity);
		returnObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);
		return returnObject;
	}
	
	/**
	 * @param provAttributes
	 * @throws ConnectorException
	 */
	private void failUpdateUserNameAndPathRequest(Map<String, Object> provAttributes)
			throws ConnectorException {
		String entitiesToFail = null;
		// A key counts as present even when its value is null. Example: items with both UserName
		// and Path give the message 'Updating the UserName and Path of an IAM user is not
		// supported.'
		if(provAttributes.containsKey("UserName")) {
			entitiesToFail = "UserName";
		}
		if(provAttributes.containsKey("Path")) {
			if(!Util.isNothing(entitiesToFail)) {
				entitiesToFail += " and " + "Path";
			} else {
				entitiesToFail = "Path";
			}
		}
		if(!Util.isNothing(entitiesToFail)) {
			throw new InvalidRequestException("Updating the " + entitiesToFail 
					+ " of an IAM user is not supported."	);			
		}
	}

	/**
	 * Creates access keys and add remove the entitlemengts for user
	 * @param provAttributes
	 * @return
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@Untraced
	@SuppressWarnings("unchecked")
	private Map<String, Object> createAccessKeyAndAddRemoveEntitlements(Map<String, Object> provAttributes) 
			throws ConnectorException, Exception {
		// The access key is created before entitlements are applied, and its returned values are
		// merged into the map that read returns.
		Map<String, Object> returnObject = null;
		String nativeIdentity = Util.otos(provAttributes.get("nativeIdentity"));
		Map<String, Object> accessKeyMap = createAccessKeysForIAMUser(provAttributes);
		addRemoveEntitlements(provAttributes);
		// read runs initialSetUp again. If it throws, the access key created above already exists
		// in AWS but is not returned to the caller.
		returnObject = read(nativeIdentity);
		if(!Util.isEmpty(accessKeyMap)) {
			returnObject.putAll(accessKeyMap);
		}
		return returnObject;
	}
	
    /**
     * Gets the request attribute list, prepares create/update request map of IAM user for connector.
     * Also generates an error if a requested entitlement does not belong to the current AWS account.
     * @param items
     * @return accProvAttrs
     * @throws ConnectorException
     * @throws InvalidRequestException 
     */
	@Untraced
    private Map<String, Object> prepareAccProvAttrMap(List<Item> items) throws ConnectorException, InvalidRequestException {
        // Names match ignoring case and unknown names are ignored. An empty password is dropped,
        // so createPasswordForIAMUser then creates no login profile. AccessKey and
        // PasswordResetRequired are stored as booleans via Util.otob.
        Map<String, Object> accProvAttrs = new HashMap<String, Object>();
        for(Item item : items) {
        	if(item.getName().equalsIgnoreCase("UserName")) {
				accProvAttrs.put("UserName", Util.otos(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("AccountId")) {
				accProvAttrs.put("AccountId", Util.otos(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("Path")) {
				accProvAttrs.put("Path", Util.otos(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("password") 
        					|| item.getName().equalsIgnoreCase("*password*")) {
				String password = Util.otos(item.getValue());
				if(!Util.isNothing(password)) {
					accProvAttrs.put("password", password);
				}
        	} else if(item.getName().equalsIgnoreCase("AccessKey")) {
				accProvAttrs.put("AccessKey", Util.otob(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("PasswordResetRequired")) {
				accProvAttrs.put("PasswordResetRequired", Util.otob(item.getValue()));
        	} else if(item.getName().equalsIgnoreCase("Groups")) {
				populateEntitlementReqInMap(accProvAttrs, item, "Groups");
				
        	} else if(item.getName().equalsIgnoreCase("AWSManagedPolicies")) {
				populateEntitlementReqInMap(accProvAttrs, item,
						"AWSManagedPolicies");
        	} else if(item.getName().equalsIgnoreCase("CustomerManagedPolicies")) {
				populateEntitlementReqInMap(accProvAttrs, item,
						"CustomerManagedPolicies");
        	} else if(item.getName().equalsIgnoreCase("InlinePolicies")) {
				populateEntitlementReqInMap(accProvAttrs, item,
						"InlinePolicies");
        	}            	
        }
        return accProvAttrs;
     }

	/**
	 * to populate the item and the corresponding provisioning request value 
	 * in the account provisioning attribute map.
	 * @param accProvAttrs
	 * @param item
	 * @param entitlementName
	 * @throws InvalidRequestException 
	 */
	@Untraced
	@SuppressWarnings("unchecked")
	private void populateEntitlementReqInMap(Map<String, Object> accProvAttrs, Item item,
			String entitlementName) throws InvalidRequestException {
		// Entries gather per item across calls with the same entitlement name, which is how AWS
		// and customer managed items share managedPolicies. While an account is targeted, every
		// value is checked against that account first, so one mismatch rejects the whole request.
		Map<Item, List<String>> itemMapForEntitlement = (Map<Item, List<String>>) accProvAttrs.get(entitlementName);
		if(null == itemMapForEntitlement) {
			itemMapForEntitlement = new HashMap<Item, List<String>>();
		}
		List<String> entitlementList = Util.otol(item.getValue());
		if(Util.isNotNullOrEmpty(_currentAWSAccountId) && !Util.isEmpty(entitlementList)) {
			validateAccntIdAgainstARN(entitlementList);	
		}
		itemMapForEntitlement.put(item, Util.otol(item.getValue()));
		accProvAttrs.put(entitlementName, itemMapForEntitlement);
	}

	/**
	 * to validate the accounnt id against the entitlement ARN.
	 * @param entitlementList
	 * @throws InvalidRequestException
	 */
	private void validateAccntIdAgainstARN(List<String> entitlementList)
			throws InvalidRequestException {
		// A substring test on the whole value. Example: with account 111122223333,
		// arn:aws:iam::111122223333:policy/P passes and arn:aws:iam::444455556666:policy/P throws
		// InvalidRequestException.
		for(String entitlement : entitlementList) {
			// AWS managed policy ARNs carry no account id and are not checked
			if(!entitlement.contains(":iam::aws:")
					&& !entitlement.contains(_currentAWSAccountId)) {
				throw new InvalidRequestException ("Invalid provisioning request. "
						+ "Attribute AWS Account"
						+ " does not match the entitlement requested : " + entitlement);
			}
		}
	}

	/**
	 * Creates the Access keys for IAM User.
	 * @param provAttributes
	 * @return accessKeyMap
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@Untraced
	private Map<String, Object> createAccessKeysForIAMUser(Map<String, Object> provAttributes) 
			throws ConnectorException, Exception {
		Map<String, Object> accessKeyMap = null;
		// A key is created only when the AccessKey attribute is true.
		if (Util.otob(provAttributes.get("AccessKey"))) {
			// The user is addressed by name or ARN following the account identity form.
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			accessKeyMap = _helper.createAccessKey(userName);
		}
		return accessKeyMap;
	}
	
	/**
	 * Creates the console login password of the IAM User.
	 * @param provAttributes
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@Untraced
	private void createPasswordForIAMUser(Map<String, Object> provAttributes) 
			throws ConnectorException, Exception {
		// No password entry means no login profile. Reset defaults to false; when it is true, the
		// change-password policy is attached as well.
		if(provAttributes.containsKey("password")) {
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			String password = Util.otos(provAttributes.get("password"));
			boolean passwordResetRequired = false;
			if(provAttributes.containsKey("PasswordResetRequired")) {
				passwordResetRequired = Util.otob(provAttributes.get("PasswordResetRequired"));
			}
			_helper.createPasswordForIAMUser(userName, password, passwordResetRequired);
			if(passwordResetRequired) {
				assignChangePasswordPolicy(userName);
			}
		}
	}
	
	/**
	 * To attach the IAM user change password managed policy to the user if 
	 * explicit permissions are not present.
	 * @param userName
	 * @throws ConnectorException
	 * @throws Exception
	 */
	private void assignChangePasswordPolicy(String userName)
			throws ConnectorException, Exception {
		// The ARN comes from changePasswordPolicyARN when that attribute is set, otherwise the AWS
		// managed IAMUserChangePassword policy is used.
		if (null != _helper) {
			String changePasswdPolicyARN = Util.otos(config
					.getAttribute("changePasswordPolicyARN"));
			changePasswdPolicyARN = Util.isNothing(changePasswdPolicyARN) ? "arn:aws:iam::aws:policy/IAMUserChangePassword"
					: changePasswdPolicyARN;
			_helper.attachManagedPolicyToUser(changePasswdPolicyARN, userName);
		}
	}
	

	
	@Untraced
    private  String createIAMUser(Map<String,Object> provAttributes) throws ConnectorException, Exception{
    	String nativeIdentity = null;
		// UserName is required even with ARN identity; the ARN the helper returns, or the name,
		// becomes nativeIdentity in the map.
		if ( provAttributes.containsKey("UserName") ) {
			String userName = Util.otos(provAttributes.get("UserName"));
			String path = null;
			if(provAttributes.containsKey("Path")){
				path = Util.otos(provAttributes.get("Path"));
			}
			String arn = _helper.createUser(userName, path);
			nativeIdentity = _isNativeIdentityARN ? arn : userName;
			provAttributes.put("nativeIdentity", nativeIdentity);
		} else {
			throw new ConnectorException("UserName is required for creating an IAM user.");
		}
	  return nativeIdentity;
    }
	
	@Untraced
	private void addRemoveEntitlements(Map<String,Object> provAttributes) throws ConnectorException, Exception  {
		
		// Kinds are applied in a fixed order: groups, AWS managed policies, customer managed
		// policies, then inline policies.
		if(provAttributes.containsKey("Groups")){
			processEntitlementRequests(provAttributes, "Groups");
		}
		if(provAttributes.containsKey("AWSManagedPolicies")){
			processEntitlementRequests(provAttributes, "AWSManagedPolicies");
		}
		if(provAttributes.containsKey("CustomerManagedPolicies")){
			processEntitlementRequests(provAttributes, "CustomerManagedPolicies");
		}
		if(provAttributes.containsKey("InlinePolicies")){
			processEntitlementRequests(provAttributes, "InlinePolicies");
		}

	}
	
	@Untraced
	@SuppressWarnings("unchecked")
    private void processEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName) throws ConnectorException, Exception  {

 		// Each entitlement is applied on its own. A ConnectorException is logged and recorded on
 		// its item and the loop continues, while any other exception ends the whole request.
 		String nativeIdentityForUser = Util.otos(accountProvAttrs.get("nativeIdentity"));
		if(log.isDebugEnabled()){
			log.debug("Provisioning " + entitlementAttrName + " for IAM user : " + nativeIdentityForUser);
		}

 		String userName = IAMUtil.getNativeIdentity(nativeIdentityForUser, _isNativeIdentityARN);
 		
        Map<Item, List<String>> entitlementsToBeAdded = (Map<Item, List<String>>)accountProvAttrs.get(entitlementAttrName);
            
        for(Iterator<Map.Entry<Item, List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator(); iterateOverEntitlements.hasNext();){
        	             
        	Map.Entry<Item, List<String>> listOfEntitlements = iterateOverEntitlements.next();
        	Item itemToBeAdded = listOfEntitlements.getKey();
        	Item.Operation op = itemToBeAdded.getOperation();
        	
        	for(String entitlementARN : Util.iterate(listOfEntitlements.getValue())){
        		
    			try{  
    				
    				switchToIndividualAddRemoveMethods(entitlementARN, userName, entitlementAttrName, op);
    			
    			}catch(ConnectorException ce){
    				failItemResult(itemToBeAdded, ce.getMessage()); 
    				if ( log.isErrorEnabled() ) {
    					log.error("Exception while provisioning " + entitlementAttrName + " : " + entitlementARN + " for IAM user: " + nativeIdentityForUser, ce);
    				}
    			}
        	}

        }
        
  	}

	// An item without a result gets a new Failed one; an item that already has a result only gains
	// the message and keeps its status.
	private void failItemResult(Item item, String exceptionMsg) {
		
		Result itemResult = item.getResult();
		if(null == itemResult){
			itemResult = new Result(Result.Status.Failed);
		}
		itemResult.add(exceptionMsg);
		item.setResult(itemResult);
	}
	
	/**
	 * Delegates the group/managed policy request to individual add remove API.
	 * @param entitlementARN
	 * @param userName
	 * @param entitlementAttrName
	 * @param op
	 * @throws ConnectorException
	 */
	private void switchToIndividualAddRemoveMethods(String entitlementARN, String userName, String entitlementAttrName, Item.Operation op) 
	throws ConnectorException, Exception {
		
		//Call the correct help method
		switch(entitlementAttrName){
			
			case "Groups" :  
				addRemoveGroups(entitlementARN, userName, op);
				break;
				
			case "AWSManagedPolicies":
			case "CustomerManagedPolicies": 
				addRemoveManagedPolicies(entitlementARN, userName, op);
				break;
			
			case "InlinePolicies" : 
				addRemoveInlinePolicyFromUser(entitlementARN, userName, op);
				break;
				
			// addRemoveEntitlements passes only the four names handled above, so this branch fires
			// only for some other caller.
			default : 
				throw new ConnectorException("Provisioning not supported for entitlement type : " + entitlementAttrName);
		}
		
	}
	

	/**
	 * Add remove Group.
	 * @param groupName
	 * @param userName
	 * @param op
	 * @throws ConnectorException
	 * @throws Exception
	 */
	private void addRemoveGroups(String groupName, String userName, Item.Operation op) 
	throws ConnectorException, Exception {
		
		// Group values are converted to the group schema's identity form, so Groups on a user need
		// a group schema with identity ARN or GroupName. Set acts like Add and removes none of the
		// user's other groups.
		groupName = IAMUtil.getNativeIdentity(groupName, isNativeIdentityARN("group"));
				
		if(op == Item.Operation.Add || op == Item.Operation.Set){
			_helper.addUserToGroup(groupName, userName);
		}
		
		else if(op == Item.Operation.Remove){
			_helper.removeUserFromGroup(groupName, userName);
			
		}
	}
	
	/**
	 * Add remove Managed Policies( AWS or Customer )
	 * @param policyARN
	 * @param userName
	 * @param op
	 * @throws ConnectorException
	 * @throws Exception
	 */

	private void addRemoveManagedPolicies(
										   String policyARN,
										   String userName, 
										   Item.Operation op) 
	throws ConnectorException, Exception {
		// Set attaches like Add; policies already on the user that are not in the request stay
		// attached.
		if(op == Item.Operation.Add || op == Item.Operation.Set){
			_helper.attachManagedPolicyToUser(policyARN, userName);
		}
		else if(op == Item.Operation.Remove){
			_helper.detachManagedPolicyFromUser(policyARN, userName);
		}
		
	}
		
	private void addRemoveInlinePolicyFromUser( String policyARN,
			   									 String userName, 
			   									 Item.Operation op) 
	throws ConnectorException, Exception {
		// Only removal is supported. The policy name is taken from the identifier, and an empty
		// name skips the call.
		if(op == Item.Operation.Add || op == Item.Operation.Set) {
				
			throw new ConnectorException("Provisioning Operation " + op.name() + " not supported for entitlement type :" + "InlinePolicies");
				
		} else if(op == Item.Operation.Remove) {
			log.debug("Deleting IAM User's Inline policy :" + policyARN);
			String inlinePolicyName = IAMUtil.getInlinePolicyName(policyARN);
			if(!Util.isNothing(inlinePolicyName)){
				_helper.deleteInlinePolicyOfIAMUser(userName, inlinePolicyName);
			}
		}
		
	}
	
	private void addRemoveInlinePolicyFromGroup( String policyARN,
			   									  String groupName, 
			   									  Item.Operation op) 
	throws ConnectorException, Exception {
		// Same rules for a group: Add and Set throw, Remove deletes by the policy name taken from
		// the identifier.
		if(op == Item.Operation.Add || op == Item.Operation.Set){
				
			throw new ConnectorException("Provisioning Operation " + op.name() + " not supported for entitlement type :" + "InlinePolicies");
				
		} else if(op == Item.Operation.Remove){
			log.debug("Deleting IAM Group's Inline policy :" + policyARN);
			String inlinePolicyName = IAMUtil.getInlinePolicyName(policyARN);
			if(!Util.isNothing(inlinePolicyName)){
				_helper.deleteInlinePolicyOfIAMGroup(groupName, inlinePolicyName);
			}
		}
		
	}
	
	private void addRemoveInlinePolicyFromRole(String policyARN,
										   	   	String roleName, 
										   	    Item.Operation op) 
	throws ConnectorException, Exception {
		// Same rules for a role as for users and groups.
		if(op == Item.Operation.Add || op == Item.Operation.Set){
				
			throw new ConnectorException("Provisioning Operation " + op.name() + " not supported for entitlement type :" + "InlinePolicies");
				
		} else if(op == Item.Operation.Remove){
			log.debug("Deleting IAM Role's Inline policy :" + policyARN);
			String inlinePolicyName = IAMUtil.getInlinePolicyName(policyARN);
			if(!Util.isNothing(inlinePolicyName)){
				_helper.deleteInlinePolicyOfIAMRole(roleName, inlinePolicyName);
			}
		}
		
	}
	
	// Always throws InvalidRequestException naming the current object type.
	public void removePermissions(String nativeId, String action) throws ConnectorException {
		throwInvalidRequestException("Remove Permissions");
	}

	public void removeEntitlements(String nativeId) throws ConnectorException {
		throwInvalidRequestException("Remove Entitlements");
	}

	// Roles are refused, users and groups are deleted, and every other type is rejected after the
	// account setup.
	public Result delete(String nativeIdentifier, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DELETE;
		
		initialSetUp();
        
        Result result = new Result(Result.Status.Committed);
		try {
			if ( "Role".equals(objectType) ) {
				throwInvalidRequestException("Delete", objectType);
			} 
			
			//Set up for Org Provisioning.
			setUpForOrgProvisioning(nativeIdentifier, null);
			
			// A group is deleted directly; a user first loses its credentials and entitlements.
			if ( "group".equalsIgnoreCase(objectType) ) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				// Delete Group
				log.info("Deleting IAM group : " + nativeIdentifier);
				String groupName = IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN);

				_helper.deleteGroup(groupName);
			}
			
			else if ("account".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				//Execute Delete Identity Request
				executeDeleteIAMUserReq(nativeIdentifier, options);
			} 
			
			else{
				//Unsupported operation.
				throwInvalidRequestException("Delete");
			}
					
		} catch (ConnectorException e) {
			setProvisioningResult(result, e.getMessage());
			if ( log.isErrorEnabled() ) {
				log.error("Delete operation failed. Exception : ", e);
			}
			throw e;
		} catch (Exception e) {
			setProvisioningResult(result, e.getMessage());
			if ( log.isErrorEnabled() ) {
				log.error("Delete operation failed. Exception : ", e);
			}
			throw new ConnectorException(e);
		}
		
		return result;
	}

	private void executeDeleteIAMUserReq(String nativeIdentity, Map<String, Object> deleteOptions) throws Exception {
	    
		// Reads the user first and takes UserName from the result, so the deletions work whatever
		// identity form the request used. Each step records the kind of association that failed
		// instead of throwing; the user is deleted only when none failed, and otherwise the error
		// lists them.
		Set<String> associationsNotDeleted = new HashSet<String>();
		Map<String,Object> resourceObject = this.read(nativeIdentity);
		String userName = Util.otos(resourceObject.get("UserName"));

		if ( log.isInfoEnabled() ) {
			log.info("Deleting associations of IAM user: " + nativeIdentity + " ,so as to delete the IAM user.");
		}
		
		//1.) Delete Login Profile for IAM user
		deleteLoginProfileForIAMUser(userName, resourceObject, associationsNotDeleted);

		//2.) Delete access key for IAM user
		deleteAccessKeyForIAMUser(userName, resourceObject, associationsNotDeleted);

		//3.) Delete signing Certs for IAM user
		deleteSigningCertsForIAMUser(userName, resourceObject, associationsNotDeleted);

		//4.) Delete SSH public keys for IAM user
		deleteSSHPublicKeysForIAMUser(userName, resourceObject, associationsNotDeleted);
		
		//5.) Delete ServiceSpecificCredentials for IAMUser.
		deleteServiceSpecificCredsForIAMUser(userName, resourceObject, associationsNotDeleted);

		//6.) Deactivate(Detach) MFA device for IAM user
		deactivateMFADeviceForIAMUser(userName, resourceObject, associationsNotDeleted);

		//7.) Detach user's entitlements
		detachUserEntitlements(userName, resourceObject, associationsNotDeleted);
		
		// When something failed, the user stays in place and the associations already removed are
		// not restored.
		if(associationsNotDeleted.size() == 0) {
			_helper.deleteIAMUser(userName);
		} else {
			throw new ConnectorException("Cannot delete the IAM user: " + nativeIdentity + " because there were exceptions while deleting/detaching its "
										 + " associations. The associations being : " + Util.setToCsv(associationsNotDeleted));
		}
	}

	// 1.) Delete Login Profile for IAM user
	private void deleteLoginProfileForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception {
		// Only a profile reported as Enabled (case ignored) is deleted; any other value leaves it
		// alone.
		String consoleAccess = Util.otos(resourceObject.get("ConsoleAccess"));
		if(!(Util.isNothing(consoleAccess)) && consoleAccess.equalsIgnoreCase("Enabled")) {
			log.debug("Deleting IAM user's console access.");
			try {
				_helper.deletePasswordForIAMUser(userName);
			}
			catch(ConnectorException e) {
				log.error("Unable to delete console access for IAM user: " + Util.otos(resourceObject.get("ARN")), e);
				associationsNotDeleted.add("ConsoleAccess");
			}			
		}
	}

	// 6.) Deactivate(Detach) MFA device for IAM user
	@SuppressWarnings("unchecked")
	private void deactivateMFADeviceForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception {
		// MFA devices are deactivated by serial number; one failure records the kind and the other
		// devices are still tried.
		List<Map<String, Object>> mfaDevice = (List<Map<String, Object>>)resourceObject.get("Multi-Factor Authentication Device");
		if(!Util.isEmpty(mfaDevice)) {
			
			log.debug("Detaching the MFA device associated with IAM user.");
			for(Iterator<Map<String, Object>> iterator = Util.iterate(mfaDevice).iterator(); iterator.hasNext();) {
				Map<String, Object> mfaDeviceMap = iterator.next();
				try {
					_helper.detachMFADeviceForIAMUser(userName, Util.otos(mfaDeviceMap.get("SerialNumber")));
				}
				catch(ConnectorException e) {
					log.error("Unable to detach MFA device with serial number " + Util.otos(mfaDeviceMap.get("SerialNumber")) + " for IAM user: " + Util.otos(resourceObject.get("ARN")), e);
					associationsNotDeleted.add("Multi-Factor Authentication Device");
				}
			}
		}
	}

    /**
     * Delete access key for IAM user.
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteAccessKeyForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        // Keys are deleted by AccessKeyId. A failure is logged with the user's ARN and the kind
        // recorded, and the remaining keys are still tried; the next three methods follow the same
        // pattern with their own id fields.
        List<Map<String,Object>> accessKeyList = (List<Map<String,Object>>)resourceObject.get("Access Keys");

        if(!Util.isEmpty(accessKeyList))
        {
            log.debug("Deleting IAM user's access keys.");

            for(Map<String,Object> accessKeyEntry : Util.iterate(accessKeyList))
            {
                try
                {
                    _helper.deleteAccessKeyForIAMUser(userName , Util.otos(accessKeyEntry.get("AccessKeyId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete access key with access key id: "+Util.otos(accessKeyEntry.get("AccessKeyId"))
                            +" for IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("Access Keys");
                }
            }
        }
    }

    /**
     * Delete Signing Certificates for IAM user
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteSigningCertsForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        List<Map<String,Object>> listOfCertificates = (List<Map<String,Object>>)resourceObject.get("Signing Certificates");

        if(!Util.isEmpty(listOfCertificates))
        {
            log.debug("Deleting signing certificates associated with an IAM user.");

            for(Map<String,Object> certEntry : Util.iterate(listOfCertificates))
            {
                try
                {
                    _helper.deleteSigningCertificateForIAMUser(userName, Util.otos(certEntry.get("CertificateId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete signing certificate with certificate-id: "+Util.otos(certEntry.get("CertificateId"))+
                    " associated with IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("Signing Certificates");
                }
            }
        }
    }

    /**
     * Delete SSH public keys for IAM user
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteSSHPublicKeysForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        List<Map<String,Object>> sshKeysList = (List<Map<String,Object>>)resourceObject.get("AWS CodeCommit SSH Keys");

        if(!Util.isEmpty(sshKeysList))
        {
            log.debug("Deleting SSH public keys associated with an IAM user.");

            for(Map<String,Object> sshkeyEntry : Util.iterate(sshKeysList))
            {
                try
                {
                    _helper.deleteSSHPublicKeyForIAMUser(userName, Util.otos(sshkeyEntry.get("SSHKeyId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete SSH public key with ssh key id "+Util.otos(sshkeyEntry.get("SSHKeyId"))+
                    " associated with IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("AWS CodeCommit SSH Keys");
                }
            }
        }
    }

    /**
     * Delete service specific credentials for IAM user
     * @param userName
     * @param resourceObject
     */
    @SuppressWarnings("unchecked")
    private void deleteServiceSpecificCredsForIAMUser(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws Exception
    {
        // The HTTPS credentials are service-specific credentials, deleted by CredentialId.
        List<Map<String,Object>> listOfCredentials = (List<Map<String,Object>>)resourceObject.get("AWS CodeCommit HTTPS Credentials");

        if(!Util.isEmpty(listOfCredentials))
        {
            log.debug("Deleting service specific credentials for IAM user.");

            for(Map<String,Object> credentialEntry : Util.iterate(listOfCredentials))
            {
                try
                {
                    _helper.deleteServiceSpecificCredsForIAMUser(userName, Util.otos(credentialEntry.get("CredentialId")));
                }
                catch(ConnectorException e)
                {
                    log.error("Unable to delete service specific credential with credential-id: "+Util.otos(credentialEntry.get("CredentialId"))
                    +" for IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("AWS CodeCommit HTTPS Credentials");
                }
            }
        }

    }

    /**
     * Detach different kind of entitlements
     * @param userName
     * @param resourceObject
     * @throws ConnectorException
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void detachUserEntitlements(String userName, Map<String, Object> resourceObject, Set<String> associationsNotDeleted) throws ConnectorException, Exception
    {
        // AWS managed policies are detached, then customer managed ones, then groups are left,
        // then inline policies deleted. Each failing kind is recorded once however many items
        // failed, since the set ignores repeats.
        if(!Util.isEmpty(resourceObject))
        {
            //Detach AWS Managed policies from IAM user.
            for(String awsManagedPolicyARN : Util.iterate((List<String>) Util.otol(resourceObject.get("AWSManagedPolicies"))))
            {
                log.debug("Detaching AWSManagedPolicies: "+awsManagedPolicyARN);
                try
                {
                    _helper.detachManagedPolicyFromUser(awsManagedPolicyARN, userName);
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+awsManagedPolicyARN+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("AWSManagedPolicies");
                }
            }

            //Detach Customer Managed policies from IAM user.
            for(String customerManagedPolicyARN : Util.iterate((List<String>) Util.otol(resourceObject.get("CustomerManagedPolicies"))))
            {
                log.debug("Detaching CustomerManagedPolicies: "+customerManagedPolicyARN);
                try
                {
                    _helper.detachManagedPolicyFromUser(customerManagedPolicyARN, userName);
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+customerManagedPolicyARN+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("CustomerManagedPolicies");
                }
            }

            //Detach Groups from IAM user.
            for(String groupARN : Util.iterate((List<String>) Util.otol(resourceObject.get("Groups"))))
            {
                log.debug("Detaching Groups: "+groupARN);
                try
                {
                    //The group is passed as native identity in the configured form (ARN or name).
                    _helper.removeUserFromGroup(IAMUtil.getNativeIdentity(groupARN, _isNativeIdentityARN), userName);
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+groupARN+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("Groups");
                }
            }

            //Delete Inline Policies from IAM user.
            for(String inlinePolicyNativeIdentity : Util.iterate((List<String>) Util.otol(resourceObject.get("InlinePolicies"))))
            {
                log.debug("Deleting IAM user's: InlinePolicies: "+inlinePolicyNativeIdentity);
                try
                {
                    //Only the inline policy name is passed for deleting an inline policy
                    String inlinePolicyName = IAMUtil.getInlinePolicyName(inlinePolicyNativeIdentity);
                    if(!Util.isNothing(inlinePolicyName))
                    {
                        _helper.deleteInlinePolicyOfIAMUser(userName, inlinePolicyName);
                    }
                }
                catch(ConnectorException e)
                {
                    log.error("Exception in detaching "+inlinePolicyNativeIdentity+" from IAM user: "+Util.otos(resourceObject.get("ARN")), e);
                    associationsNotDeleted.add("InlinePolicies");
                }
            }


        }

    }

    /**
     * Update IAM Role and add/change entitlements
     * @param nativeIdentity
     * @param items
     * @throws ConnectorException
     * @throws Exception
     */
    private Map<String,Object> updateIAMRoleAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException, Exception
    {
        // Same shape as the group update: managed policies, then inline policies, then a read-back
        // that runs initialSetUp.
        Map<String, Object> roleFinalObject = null;
        Map<String, Object> accProvAttrs=prepareRoleProvAttrMap(items);
        accProvAttrs.put("nativeIdentity", nativeIdentity);
        addRemoveRoleEntitlement(accProvAttrs);
        processGroupEntitlements(accProvAttrs);
        roleFinalObject=read(nativeIdentity);   
        return roleFinalObject;
    }


    /**
     * Add/remove entitlements
     * @param provAttributes
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public void addRemoveRoleEntitlement(Map<String, Object> provAttributes)  throws Exception
    {
        /*
         * Managed policies of the request are split into add and remove lists.
         * For a Set operation, the role's current entitlements are added to the remove list.
         * Policies in the remove list are then detached and those in the add list attached.
         */

        Map<Item, List<String>> objectMapWithAttrsEntitlementsMap = (Map<Item, List<String>>) provAttributes.get("managedPolicies");

        if(!Util.isEmpty(objectMapWithAttrsEntitlementsMap))
        {
            String nativeIdentifier = Util.otos(provAttributes.get("nativeIdentity"));
            String groupName = IAMUtil.getNativeIdentity(nativeIdentifier);
    
            List<String> grpEntitlementList = null;
    
            boolean isSetOpAvailable = segregatePoliciesAsPerOperation(objectMapWithAttrsEntitlementsMap);
                    if(isSetOpAvailable)
                    {
                        // getGroupEntilements reads the role because objectType is Role, and it
                        // adds current policies only for the kinds prepareRoleProvAttrMap marked
                        // as present.
                        grpEntitlementList = getGroupEntilements(nativeIdentifier, provAttributes);
                    }
                    if(!Util.isEmpty(grpEntitlementList))
                    {
                        if(Util.isEmpty(_removeOpEntitlemetsList))
                        {
                            _removeOpEntitlemetsList = new ArrayList<String>();
                        }
    
                        _removeOpEntitlemetsList.addAll(grpEntitlementList);
                    }
    
            //Detach policies from the role.
    
            if(!Util.isEmpty(_removeOpEntitlemetsList))
            {
                for(String policyArn : _removeOpEntitlemetsList)
                {
                    _helper.detachRoleManagedPolicy(policyArn,groupName);
                }
            }
    
            //Attach policies to the role.
            if(!Util.isEmpty(_addOpEntitlemetsList))
            {
                for(String policyArn : _addOpEntitlemetsList)
                {
                    _helper.attachManagedPolicyToRole(policyArn,groupName);
                }
            }
        }
    }    

    /**
     * Prepare provision attributes for IAM role
     * @param items
     * @return
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> prepareRoleProvAttrMap(List<Item> items)
    {
        // The AWSManagedPolicies and CustomerManagedPolicies keys hold only the marker string
        // found, which getGroupEntilements tests for null; the policies themselves go under
        // managedPolicies.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        String accountID = null;
        String roleName = null;
        for(Item item : items)
        {
            String attrName = item.getName();
            if(attrName.equalsIgnoreCase("RoleName"))
            {
                roleName = (String)item.getValue();
                returnMap.put("RoleName", roleName);
            }
            else
            {
                if(attrName.equalsIgnoreCase("Path"))
                {
                    String pathKey = (String)item.getValue();
                    returnMap.put("Path", pathKey);
                }
                else if(attrName.equalsIgnoreCase("AccountId"))
                {
                    accountID = (String) item.getValue();
                    returnMap.put("AccountId", accountID);
                }
                else if(attrName.equalsIgnoreCase("AWSManagedPolicies"))
                {
                    returnMap.put("AWSManagedPolicies", "found");
                    populateEntitlementReqInMap(returnMap, item, "managedPolicies");
                }
                else if(attrName.equalsIgnoreCase("CustomerManagedPolicies"))
                {
                    returnMap.put("CustomerManagedPolicies", "found");
                    populateEntitlementReqInMap(returnMap, item, "managedPolicies");
                }
                else if(item.getName().equalsIgnoreCase("InlinePolicies"))
                {
                    populateEntitlementReqInMap(returnMap, item, "InlinePolicies");
                }
            }
        }
        return returnMap;
    }

    /**
	 * Process group entitlements.
	 * 
	 * @param accountProvAttrs
	 *            Account provision attributes.
	 * @throws ConnectorException
	 * @throws Exception
	 */
	private void processGroupEntitlements(Map<String, Object> accountProvAttrs) throws ConnectorException, Exception {
		// Handles inline policies only. Groups and roles both come through here, and objectType
		// decides which one is meant.
		if (accountProvAttrs.containsKey("InlinePolicies")) {
			processGroupEntitlementRequests(accountProvAttrs, "InlinePolicies");
		}
	}
	
	/**
	 * Process group entitlement requests.
	 * 
	 * @param accountProvAttrs
	 * @param entitlementAttrName
	 * @throws ConnectorException
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void processGroupEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName)
			throws ConnectorException, Exception {
		// _isNativeIdentityARN decides whether the name is taken from an ARN or the identifier is
		// used as it is.
		String nativeIdentity = Util.otos(accountProvAttrs.get("nativeIdentity"));
		String nativeIdentityName = IAMUtil.getNativeIdentity(nativeIdentity, _isNativeIdentityARN);
		Map<Item, List<String>> entitlementsToBeAdded = (Map<Item, List<String>>) accountProvAttrs
				.get(entitlementAttrName);
		Iterator<Map.Entry<Item,List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator();
		while(iterateOverEntitlements.hasNext())
		{
		    Map.Entry<Item,List<String>> entry =iterateOverEntitlements.next();
			Item itemToBeAdded = entry.getKey();
			try {
				Item.Operation op = itemToBeAdded.getOperation();
				List<String> entitlementList = entry.getValue();
				log.debug(
						"Operation-->" + op + " entitlements->" + entitlementList +"for groupame "+nativeIdentityName);
				// Example: the group has inline policies A, B and C, and the request is Set [A];
				// the snapshot is [B, C], so B and C are removed and A is left.
				if (Item.Operation.Set.equals(op)) {
					/*
					 * For a Set operation, the entitlements to be removed from the group
					 * are computed and applied as a Remove operation.
					 */
					List<String> groupEntitlementsSnapshot = removeGroupEntitlementList(entitlementList, nativeIdentityName, nativeIdentity, entitlementAttrName);
					if (!Util.isEmpty(groupEntitlementsSnapshot)) {
						op = Item.Operation.Remove;
						entitlementList = groupEntitlementsSnapshot;
					}
				}
				// Apply each entitlement to the group individually.
				for (String entitlementARN : Util.iterate(entitlementList)) {
					switchToIndividualGroupAddRemoveMethods(entitlementARN, nativeIdentityName, entitlementAttrName, op);
				}
			} catch (ConnectorException e) 
			{
			    //Fail the item request for which this entitlement was to be added/removed.
                             failItemResult(itemToBeAdded,e.getMessage());
                             if(log.isErrorEnabled())
                            {
                                log.error("Exception while provisioning "+entitlementAttrName+" ,for IAM principal: "+nativeIdentity
                                 , e);
                             }
            }
        }

    }

    /**
     * Returns the inline policies currently attached to the group or role that are
     * not part of the given entitlement list.
     */
    private List<String> removeGroupEntitlementList(List<String> entitlementList, String nativeIdentityName, String nativeIdentity, String entitlementAttrName) throws Exception {

        // An empty request means removing every inline policy attached now; a request that is a
        // proper sub-collection yields the difference; any other request gives null. Object types
        // other than group and Role also give null.
        List<String> entitlementListTobeRmoved = null;
        if ("group".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    final List<String> inlinePolicyList = this._helper.getAllGroupInlinePolicy(nativeIdentityName, nativeIdentity);
                    if (Util.isEmpty(entitlementList)) {
                        entitlementListTobeRmoved = inlinePolicyList;
                        break;
                    }
                    // isProperSubCollection also compares counts, so the request must be strictly
                    // smaller than the current list. Example: current [A, B], request [A] gives
                    // [B].
                    if (!Util.isEmpty(inlinePolicyList) && CollectionUtils.isProperSubCollection(entitlementList, inlinePolicyList)) {
                        entitlementListTobeRmoved = (List<String>) CollectionUtils.subtract(inlinePolicyList, entitlementList);
                    }
                    break;
                }
            }
        } else if ("Role".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    final List<String> inlinePolicyList = this._helper.getAllRoleInlinePolicy(nativeIdentityName, nativeIdentity);
                    if (Util.isEmpty(entitlementList)) {
                        entitlementListTobeRmoved = inlinePolicyList;
                        break;
                    }
                    if (!Util.isEmpty(inlinePolicyList) && CollectionUtils.isProperSubCollection(entitlementList, inlinePolicyList)) {
                        entitlementListTobeRmoved = (List<String>) CollectionUtils.subtract(inlinePolicyList, entitlementList);
                    }
                    break;
                }
            }
        }

        return entitlementListTobeRmoved;
    }

    // Object types other than group and Role do nothing here.
    private void switchToIndividualGroupAddRemoveMethods(String entitlementARN, String nativeIdentityName, String entitlementAttrName, Item.Operation op)
    throws ConnectorException, Exception {

        if ("group".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    this.addRemoveInlinePolicyFromGroup(entitlementARN, nativeIdentityName, op);
                    break;
                }
                default: {
                    throw new ConnectorException("Provisioning not supported for entitlement type : " + entitlementAttrName);
                }
            }
        } else if ("Role".equals(this.objectType)) {
            switch (entitlementAttrName) {
                case "InlinePolicies": {
                    this.addRemoveInlinePolicyFromRole(entitlementARN, nativeIdentityName, op);
                    break;
                }
                default: {
                    throw new ConnectorException("Provisioning not supported for entitlement type : " + entitlementAttrName);
                }
            }
        }
    }

    /**
     * Performs enable operation of the iam user on the target system.
     *
     * @param nativeIdentifier : name of  iam user
     * @param options          : enable options
     * @return result of the enable operation performed on the target system
     * @throws ConnectorException
     * @throws ObjectNotFoundException
     */
    @Override
    public Result enable(String nativeIdentifier, Map<String, Object> options)
    throws ConnectorException, ObjectNotFoundException {
        // Uses the same setup as disable; executeEnableRequest reactivates credentials chosen by
        // the options and does not touch the login profile.
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ENABLE;
        this.initialSetUp();
        Result result = new Result(Result.Status.Committed);

        try {
            this.setUpForOrgProvisioning(nativeIdentifier, null);

            this.executeEnableRequest(nativeIdentifier, options);
        } catch (ConnectorException ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Enable operation failed.", ce);
            throw ce;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Enable operation failed.", ce);
            throw new ConnectorException("Enable operation failed.", ce);
        }
        return result;
    }

    /**
     * Performs disable operation of the iam user on the target system.
     *
     * @param nativeIdentifier : name of  iam user
     * @param options          : disable options
     * @return result of the disable operation performed on the target system
     * @throws ConnectorException
     * @throws ObjectNotFoundException
     */
    @Override
    public Result disable(String nativeIdentifier, Map<String, Object> options)
    throws ConnectorException, ObjectNotFoundException {
        // Disabling removes console access and deactivates active credentials without deleting
        // them.
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DISABLE;
        this.initialSetUp();
        Result result = new Result(Result.Status.Committed);
        try {
            this.setUpForOrgProvisioning(nativeIdentifier, null);
            this.executeDisableRequest(nativeIdentifier, options);
        } catch (ConnectorException ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Disable operation failed. Exception : ", ce);
            throw ce;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Disable operation failed.", ce);
            throw new ConnectorException("Disable operation failed.", ce);
        }
        return result;
    }

    @Untraced
    private void executeEnableRequest(String nativeIdentity, Map<String, Object> enableOptions)
    throws Exception {
        // Each credential kind is enabled only when its option is true and the account schema
        // lists it; with no account schema, no kind is enabled.
        List<String> schemaAttributes = null;
        Schema accountSchema = this.config.getSchema("account");
        if(null != accountSchema) {
            schemaAttributes = accountSchema.getAttributeNames();
        }
        boolean schemaAttributeListEmpty = Util.isEmpty(schemaAttributes);
        // read runs initialSetUp again; UserName from the result addresses the user whatever the
        // identity form.
        final Map<String, Object> resourceObject = this.read(nativeIdentity);
        final String userName = Util.otos(resourceObject.get("UserName"));
        if (log.isInfoEnabled()) {
            log.info("Enabling IAM user : " + nativeIdentity);
        }
        if (Util.otob(enableOptions.get("EnableAccessKeys"))) {
            if (!schemaAttributeListEmpty && schemaAttributes.contains("Access Keys")) {
                this.enableSecurityCredentialsForIAMUser(userName,
                        this._helper.listAccessKeysForIAMUser(userName),
                        "CreateDate", "AccessKeyId",
                        "Access Keys");
            } else {
                if (log.isInfoEnabled()) {
                    log.info("To enable Access Keys , it should be a part of the schema of IAM user");
                }
            }
        }
        if (Util.otob(enableOptions.get("EnableSSHKeys"))) {

            if (!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit SSH Keys")) {
                this.enableSecurityCredentialsForIAMUser(userName,
                        this._helper.listSSHPublicKeysForIAMUser(userName),
                        "UploadDate", "SSHKeyId",
                        "AWS CodeCommit SSH Keys");
            } else {
                if (log.isInfoEnabled()) {
                    log.info("To enable AWS CodeCommit SSH Keys , it should be a part of the schema of IAM user");
                }
            }
        }
        if (Util.otob(enableOptions.get("EnableHTTPSCredentials"))) {
            if (!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit HTTPS Credentials")) {
                this.enableSecurityCredentialsForIAMUser(userName,
                        this._helper.listServiceSpecificCredentialsForIAMUser(userName),
                        "CreateDate", "CredentialId",
                        "AWS CodeCommit HTTPS Credentials");
            } else {
                if (log.isInfoEnabled()) {
                    log.info("To enable AWS CodeCommit HTTPS Credentials , it should be " +
                            "a part of the schema of IAM user");
                }
            }
        }
    }

    /**
     * Activates the most recently created security credential of the given type
     * if it is currently inactive.
     */
    private boolean enableSecurityCredentialsForIAMUser(String userName,
                                                        List<Map<String, Object>> securityCredList, String dateAttributeName,
                                                        String securityCredentialId, String typeOfSecurityCredential)
    throws Exception {

        // Returns true also when nothing needed doing, and false only when the activation call
        // failed. Example: an older Active key and a newer Inactive key lead to the newer one
        // being activated; if the newer one is Active, nothing is called even when an older key is
        // Inactive.
        boolean enableSuccessful = true;

        if (Util.isEmpty(securityCredList) ||
                Util.isNothing(dateAttributeName) ||
                Util.isNothing(securityCredentialId)) {
            return enableSuccessful;
        }
        if (log.isDebugEnabled()) {
            log.debug("Enabling IAM user's: " + typeOfSecurityCredential);
        }
        String latestSecurityCredId = null;
        Date latestSecurityCredDate = null;
        String latestSecurityCredStatus = null;
        for (Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
            if (Util.isEmpty(securityCredMap)) {
                continue;
            }
            String status = Util.otos(securityCredMap.get("Status"));
            Date securityCredCreateDate = (Date) securityCredMap.get(dateAttributeName);
            if (null == latestSecurityCredDate) {
                latestSecurityCredDate = securityCredCreateDate;
                latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                latestSecurityCredStatus = status;
                continue;
            }

            // Equal dates replace the current pick, so among ties the last one in the list wins.
            if (securityCredCreateDate.equals(latestSecurityCredDate)
                    || securityCredCreateDate.after(latestSecurityCredDate)) {
                latestSecurityCredDate = securityCredCreateDate;
                latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                latestSecurityCredStatus = status;
            }
        }

        try {
            if (Util.isNothing(latestSecurityCredStatus) || Util.isNothing(typeOfSecurityCredential) ||
                    !latestSecurityCredStatus.equals("Inactive")) {
                return enableSuccessful;
            }
            if (typeOfSecurityCredential.equals("Access Keys")) {
                this._helper.updateAccessKeyForIAMUser(userName, latestSecurityCredId, "Active");
            } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                this._helper.updateSSHKeysForIAMUser(userName, latestSecurityCredId, "Active");
            } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                this._helper.updateServiceCredentialForIAMUser(userName, latestSecurityCredId, "Active");
            } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                this._helper.updateSigningCertificateForIAMUser(userName, latestSecurityCredId, "Active");
            }
        } catch (ConnectorException ce) {
            enableSuccessful = false;
            if (log.isErrorEnabled()) {
                log.error("Exception while enabling " + typeOfSecurityCredential + " with id " + latestSecurityCredId +
                        " for IAM user: " + userName, ce);
            }
        }

        return enableSuccessful;
    }

    private void executeDisableRequest(String nativeIdentity, Map<String, Object> disableOptions)
    throws Exception {
        // Every credential kind is tried. Failures are collected by kind and reported together at
        // the end, after the other kinds have run.
        final Set<String> entitiesNotDisabled = new HashSet<>();
        List<Map<String, Object>> securityCredentialList = null;
        String exceptionMessage;
        final Map<String, Object> resourceObject = this.read(nativeIdentity);
        final String userName = Util.otos(resourceObject.get("UserName"));
        if (log.isInfoEnabled()) {
            log.info("Disabling IAM user: " + nativeIdentity);
        }
        // deleteLoginProfileForIAMUser checks for Enabled itself, so any non-null ConsoleAccess
        // value only leads to that check.
        if (null != resourceObject.get("ConsoleAccess")) {
            this.deleteLoginProfileForIAMUser(userName, resourceObject, entitiesNotDisabled);
        }
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Signing Certificates");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "Signing Certificates");
        }
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Access Keys");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "Access Keys");
        }
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit SSH Keys");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "AWS CodeCommit SSH Keys");
        }
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit HTTPS Credentials");
        if (null != securityCredentialList) {
            this.disableSecurityCredentialsForIAMUser(userName, securityCredentialList,
                    entitiesNotDisabled, "AWS CodeCommit HTTPS Credentials");
        }

        if (entitiesNotDisabled.size() > 0) {
            exceptionMessage = "Following security credential(s): " + Util.setToCsv(entitiesNotDisabled) +
                    " were not successfully disabled while disabling the IAM user: " + nativeIdentity;
            throw new ConnectorException(exceptionMessage);
        }
    }

    // Only credentials whose status is exactly Active are switched to Inactive. Each failure is
    // logged with the id field that matches the credential kind, and the kind is recorded.
    private void disableSecurityCredentialsForIAMUser(String userName,
                                                      List<Map<String, Object>> securityCredList,
                                                      Set<String> entitiesNotDisabled, String typeOfSecurityCredential)
    throws Exception {

        if (Util.isEmpty(securityCredList)) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("Disabling IAM user's: " + typeOfSecurityCredential);
        }
        for (Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
            try {
                if (Util.isEmpty(securityCredMap)) {
                    continue;
                }
                String status = Util.otos(securityCredMap.get("Status"));
                if (Util.isNothing(status) || Util.isNothing(typeOfSecurityCredential) ||
                        !status.equals("Active")) {
                    continue;
                }
                if (typeOfSecurityCredential.equals("Access Keys")) {
                    this._helper.updateAccessKeyForIAMUser(userName,
                            Util.otos(securityCredMap.get("AccessKeyId")), "Inactive");
                } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                    this._helper.updateSSHKeysForIAMUser(userName,
                            Util.otos(securityCredMap.get("SSHKeyId")), "Inactive");
                } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                    this._helper.updateServiceCredentialForIAMUser(userName,
                            Util.otos(securityCredMap.get("CredentialId")), "Inactive");
                } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                    this._helper.updateSigningCertificateForIAMUser(userName,
                            Util.otos(securityCredMap.get("CertificateId")), "Inactive");
                }
            } catch (ConnectorException ce) {
                if (log.isErrorEnabled()) {
                    String credentialId = null;
                    if (typeOfSecurityCredential.equals("Access Keys")) {
                        credentialId = Util.otos(securityCredMap.get("AccessKeyId"));
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                        credentialId = Util.otos(securityCredMap.get("SSHKeyId"));
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                        credentialId = Util.otos(securityCredMap.get("CredentialId"));
                    } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                        credentialId = Util.otos(securityCredMap.get("CertificateId"));
                    }
                    log.error("Exception while disabling " + typeOfSecurityCredential + " with id " + credentialId +
                            " for IAM user: " + userName, ce);
                }
                entitiesNotDisabled.add(typeOfSecurityCredential);
            }
        }
    }

	/**
	 * Builds the static join point descriptors for the traced constructors and methods.
	 */
	private static void ajc$preClinit() {
		// The Factory ties every descriptor to this class and file name. Modifier arguments are
		// java.lang.reflect.Modifier flags written as decimal strings: 1 public, 2 private, 4
		// protected, 8 static; parameter types, parameter names and exception types are
		// colon-separated lists.
		Factory factory = new Factory("AWSConnectorSDK.java", AWSConnectorSDK.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"java.lang.Exception"), 76);
		ajc$tjp_1 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.ConnectorConfig:eldevan.Log", "config:log", ""), 76);
		// Assignments follow the string order of the suffixes (0, 1, 10 to 19, 2, 20 and so on),
		// not numeric order.
		ajc$tjp_10 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "verifyIncludeExcludeAccntIdsList",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "", "void"), 420);
		ajc$tjp_11 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "testConnectionForAWS", "eldevan.connector.aws.AWSConnectorSDK", "",
				"",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"void"), 456);
		ajc$tjp_12 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConnectionWithOrgSupport",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "java.lang.Exception", "void"), 471);
		ajc$tjp_13 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "testConnectionForMasterAccount",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "java.lang.Exception", "void"), 498);
		ajc$tjp_14 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "testConnectionForOtherAWSAccounts",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "java.lang.Exception", "void"), 510);
		ajc$tjp_15 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConnectionWithOnlyIAMSupport",
				"eldevan.connector.aws.AWSConnectorSDK", "", "",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"void"), 532);
		ajc$tjp_16 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "isReqForOnlyIAMService", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "boolean"), 543);
		ajc$tjp_17 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "isOrgObjTypesPresent", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "boolean"), 560);
		ajc$tjp_18 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "isRequestForSingleAccount", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "boolean"), 579);
		ajc$tjp_19 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getAWSIAMClient", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"com.amazonaws.services.identitymanagement.AmazonIdentityManagement"), 608);
		ajc$tjp_2 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("2", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.ConnectorConfig:eldevan.Log:java.util.Map", "config:log:dependencyInjectionMap",
				""), 76);
		ajc$tjp_20 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getAWSIAMClient", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "assumeRoleARN",
				"com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException:java.lang.IllegalArgumentException:java.lang.Exception",
				"com.amazonaws.services.identitymanagement.AmazonIdentityManagement"), 637);
		ajc$tjp_21 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "buildAWSOrgClient", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"java.lang.Exception", "void"), 652);
		ajc$tjp_22 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "populateCredentialsMap", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "assumeRoleARN", "", "java.util.Map"), 673);
		ajc$tjp_23 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getIAMProxyConfiguration", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "com.amazonaws.ClientConfiguration"), 691);
		ajc$tjp_24 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeAndValidateAccessAndSecretKeys",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "eldevan.InvalidConfigurationException",
				"void"), 769);
		ajc$tjp_25 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSupportedFeatures", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "objectType", "", "java.util.List"), 780);
		ajc$tjp_26 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "java.util.List"), 789);
		ajc$tjp_27 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "IterateNextPage", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Filter:int:java.lang.String", "filter:pageSize:marker", "", "java.util.Iterator"), 809);
		ajc$tjp_28 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "populateAggregationSummary", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "pageIterator", "", "void"), 881);
		ajc$tjp_29 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getAWSAccountsIAMData", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "marker", "", "java.util.Iterator"), 913);
		ajc$tjp_3 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeServices", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "dependencyInjectionMap", "", "void"), 279);
		ajc$tjp_30 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "iterate", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Filter", "filter", "", "java.util.Iterator"), 950);
		ajc$tjp_31 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "doAWSAccountsBasedAggregation",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "eldevan.ConnectorException", "void"), 984);
		ajc$tjp_32 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "buildIAMClientForAWSAccount", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "java.lang.Exception", "void"), 1027);
		ajc$tjp_33 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "checkforTestConnectionException",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "", "void"), 1062);
		ajc$tjp_34 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "prepareAWSAccountIdList", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "java.lang.Exception", "void"), 1082);
		ajc$tjp_35 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initialSetUp", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"eldevan.ConnectorException:eldevan.InvalidConfigurationException", "void"), 1103);
		ajc$tjp_36 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeIAMObjectTypes", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "void"), 1167);
		ajc$tjp_37 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeOrgSchemaObjectTypes",
				"eldevan.connector.aws.AWSConnectorSDK", "", "", "", "void"), 1183);
		ajc$tjp_38 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeOrgObjectTypes", "eldevan.connector.aws.AWSConnectorSDK",
				"", "", "", "void"), 1202);
		ajc$tjp_39 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeConfigAttrs", "eldevan.connector.aws.AWSConnectorSDK", "",
				"", "", "void"), 1214);
		ajc$tjp_4 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initializeObjectType", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "objectType", "", "void"), 299);
		ajc$tjp_40 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getAWSAccountId", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"java.lang.Exception", "java.lang.String"), 1238);
		ajc$tjp_41 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getPageSize", "eldevan.connector.aws.AWSConnectorSDK", "", "", "",
				"int"), 1251);
		ajc$tjp_42 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "read", "eldevan.connector.aws.AWSConnectorSDK", "java.lang.String",
				"nativeIdentifier", "eldevan.ConnectorException:eldevan.ObjectNotFoundException",
				"java.util.Map"), 1271);
		ajc$tjp_43 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setPassword", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map",
				"nativeIdentifier:newPassword:currentPassword:expiration:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 1328);
		ajc$tjp_44 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "executeChangePasswordRequest",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.lang.String:java.util.Map",
				"nativeIdentity:newPassword:options", "java.lang.Exception", "void"), 1359);
		ajc$tjp_45 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "doAWSAccountBasedProvisioning",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.List:java.lang.String",
				"items:nativeIdentifier", "java.lang.Exception", "void"), 1419);
		ajc$tjp_46 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "create", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List", "nativeIdentifier:items",
				"eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException", "eldevan.Result"),
				1453);
		ajc$tjp_47 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setUpForOrgProvisioning", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List", "nativeIdentifier:items", "java.lang.Exception", "void"), 1492);
		ajc$tjp_48 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "isNativeIdentityARN", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "objectType", "", "boolean"), 1509);
		ajc$tjp_49 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "createIAMGroupWithEntitlement",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentifier:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"),
				1546);
		ajc$tjp_5 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "initialSetUpForIAMObjects", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "nativeIdentifier", "java.lang.Exception", "void"), 309);
		ajc$tjp_50 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "createIAMGroup", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "attrMap", "eldevan.ConnectorException:java.lang.Exception", "java.lang.String"),
				1573);
		ajc$tjp_51 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "prepareGroupProvAttrMap", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "items", "", "java.util.Map"), 1593);
		ajc$tjp_52 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "attachPoliciesToGroup", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "attrMap", "java.lang.Exception", "void"), 1637);
		ajc$tjp_53 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "setProvisioningResult", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Result:java.lang.String", "result:exceptionMessage", "", "void"), 1677);
		ajc$tjp_54 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "createIAMUserAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 1695);
		ajc$tjp_55 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "createIAMPolicy", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"),
				1716);
		ajc$tjp_56 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "update", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List", "nativeIdentifier:items",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 1727);
		ajc$tjp_57 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "updateIAMGroupAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 1772);
		ajc$tjp_58 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addRemoveGroupEntitlement", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "provAttributes", "java.lang.Exception", "void"), 1790);
		ajc$tjp_59 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getGroupEntilements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:provAttributes", "", "java.util.List"), 1828);
		ajc$tjp_6 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "close", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"eldevan.ConnectorException", "void"), 340);
		ajc$tjp_60 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "segregatePoliciesAsPerOperation",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.Map", "policiiesMap", "", "boolean"), 1855);
		ajc$tjp_61 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addToTheOperatioList", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Item$Operation:java.util.List", "op:policies", "", "void"), 1883);
		ajc$tjp_62 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "updateIAMUserAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 1910);
		ajc$tjp_63 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "failUpdateUserNameAndPathRequest",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.Map", "provAttributes",
				"eldevan.ConnectorException", "void"), 1928);
		ajc$tjp_64 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "validateAccntIdAgainstARN", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "entitlementList", "eldevan.InvalidRequestException", "void"), 2035);
		ajc$tjp_65 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "assignChangePasswordPolicy", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "userName", "eldevan.ConnectorException:java.lang.Exception", "void"), 2088);
		ajc$tjp_66 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "failItemResult", "eldevan.connector.aws.AWSConnectorSDK",
				"eldevan.Item:java.lang.String", "item:exceptionMessage", "", "void"), 2189);
		ajc$tjp_67 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "switchToIndividualAddRemoveMethods",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:java.lang.String:eldevan.Item$Operation",
				"entitlementARN:userName:entitlementAttrName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2208);
		ajc$tjp_68 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveGroups", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "groupName:userName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2235);
		ajc$tjp_69 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveManagedPolicies", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:userName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2253);
		ajc$tjp_7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "throwInvalidRequestException",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String", "method", "", "void"), 366);
		ajc$tjp_70 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveInlinePolicyFromUser",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:userName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2270);
		ajc$tjp_71 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveInlinePolicyFromGroup",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:groupName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2291);
		ajc$tjp_72 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "addRemoveInlinePolicyFromRole",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:eldevan.Item$Operation", "policyARN:roleName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2312);
		ajc$tjp_73 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "removePermissions", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String", "nativeId:action", "eldevan.ConnectorException", "void"),
				2332);
		ajc$tjp_74 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "removeEntitlements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String", "nativeId", "eldevan.ConnectorException", "void"), 2342);
		ajc$tjp_75 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "delete", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2351);
		ajc$tjp_76 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "executeDeleteIAMUserReq", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentity:deleteOptions", "java.lang.Exception", "void"), 2393);
		ajc$tjp_77 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteLoginProfileForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2431);
		ajc$tjp_78 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deactivateMFADeviceForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2459);
		ajc$tjp_79 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteAccessKeyForIAMUser", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map:java.util.Set", "userName:resourceObject:associationsNotDeleted",
				"java.lang.Exception", "void"), 2489);
		ajc$tjp_8 = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "throwInvalidRequestException",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.lang.String", "method:objectType",
				"", "void"), 370);
		ajc$tjp_80 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteSigningCertsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2518);
		ajc$tjp_81 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteSSHPublicKeysForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2548);
		ajc$tjp_82 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "deleteServiceSpecificCredsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.Map:java.util.Set",
				"userName:resourceObject:associationsNotDeleted", "java.lang.Exception", "void"), 2578);
		ajc$tjp_83 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "detachUserEntitlements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map:java.util.Set", "userName:resourceObject:associationsNotDeleted",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2608);
		ajc$tjp_84 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "updateIAMRoleAndAddRemoveEntitlements",
				"eldevan.connector.aws.AWSConnectorSDK", "java.lang.String:java.util.List",
				"nativeIdentity:items", "eldevan.ConnectorException:java.lang.Exception", "java.util.Map"), 2673);
		ajc$tjp_85 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "addRemoveRoleEntitlement", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "provAttributes", "java.lang.Exception", "void"), 2692);
		ajc$tjp_86 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "prepareRoleProvAttrMap", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List", "items", "", "java.util.Map"), 2734);
		ajc$tjp_87 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "processGroupEntitlements", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.Map", "provAttributes", "eldevan.ConnectorException:java.lang.Exception", "void"),
				2779);
		ajc$tjp_88 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "processGroupEntitlementRequests",
				"eldevan.connector.aws.AWSConnectorSDK", "java.util.Map:java.lang.String",
				"accountProvAttrs:entitlementAttrName", "eldevan.ConnectorException:java.lang.Exception", "void"),
				2795);
		ajc$tjp_89 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "removeGroupEntitlementList", "eldevan.connector.aws.AWSConnectorSDK",
				"java.util.List:java.lang.String:java.lang.String:java.lang.String",
				"entitlementList:nativeIdentityName:nativeIdentity:entitlementAttrName", "java.lang.Exception",
				"java.util.List"), 2843);
		ajc$tjp_9 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "testConnection", "eldevan.connector.aws.AWSConnectorSDK", "", "",
				"eldevan.ConnectorException", "void"), 380);
		ajc$tjp_90 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "switchToIndividualGroupAddRemoveMethods",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.lang.String:java.lang.String:eldevan.Item$Operation",
				"entitlementARN:nativeIdentityName:entitlementAttrName:op",
				"eldevan.ConnectorException:java.lang.Exception", "void"), 2884);
		ajc$tjp_91 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "enable", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2919);
		ajc$tjp_92 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "disable", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentifier:options",
				"eldevan.ConnectorException:eldevan.ObjectNotFoundException", "eldevan.Result"), 2943);
		ajc$tjp_93 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "enableSecurityCredentialsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List:java.lang.String:java.lang.String:java.lang.String",
				"userName:securityCredList:dateAttributeName:securityCredentialId:typeOfSecurityCredential",
				"java.lang.Exception", "boolean"), 3033);
		ajc$tjp_94 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "executeDisableRequest", "eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.Map", "nativeIdentity:disableOptions", "java.lang.Exception", "void"), 3090);
		ajc$tjp_95 = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "disableSecurityCredentialsForIAMUser",
				"eldevan.connector.aws.AWSConnectorSDK",
				"java.lang.String:java.util.List:java.util.Set:java.lang.String",
				"userName:securityCredList:entitiesNotDisabled:typeOfSecurityCredential", "java.lang.Exception", "void"),
				3148);
		// The last descriptor covers the static initialization of this class rather than a member.
		ajc$tjp_96 = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.connector.aws.AWSConnectorSDK"), 221);
	}


	/**
	 * Iterates over the aggregated objects page by page: when a page is used up it asks the helper
	 * for the next page of the current AWS account, then moves on to the next queued account.
	 */
	private class PageIterator implements Iterator<Map<String, Object>> {

		/**
		 * The page being drained now; it is replaced whenever it runs dry.
		 */
		private Iterator<Map<String, Object>> _page;

		PageIterator(Iterator<Map<String, Object>> firstPage) {
			_page = firstPage;
		}

		@Override
		public boolean hasNext() {
			// Loops because a fetched page may be empty: the next marker page is tried first, then
			// the next queued account, until a non-empty page turns up or both run out. Example:
			// account A's last page is used up with no marker left and B is queued, so B's first
			// page is loaded.
			while (!_page.hasNext()) {
				if (hasMorePages()) {
					// IterateNextPage adds these pages to the summary of the same current account.
					_page = IterateNextPage(null, _pageSize, _helper.getMarker());
				} else if (!Util.isEmpty(_awsAccountIds)) {
					// Pops the next account, clears the inline policy progress, and returns that
					// account's first non-empty page.
					_page = getAWSAccountsIAMData(null);
				} else {
					return false;
				}
			}
			return true;
		}

		@Override
		public Map<String, Object> next() {
			// hasNext may fetch pages, so next can make AWS calls; when everything is exhausted it
			// throws NoSuchElementException, as the Iterator contract requires.
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			return _page.next();
		}

		/**
		 * Inline policies are read user, group then role until each is done; organizational units
		 * until no parent is left to walk; the other types while the helper holds a marker.
		 */
		private boolean hasMorePages() {
			if ("InlinePolicy".equals(objectType)) {
				// The flags are copied from the helper so the connector fields follow its
				// progress.
				_doneWithUserInlinePolicyAggregation = _helper.getDoneWithUserInlinePolicyAggregation();
				_doneWithGroupInlinePolicyAggregation = _helper.getDoneWithGroupInlinePolicyAggregation();
				_doneWithRoleInlinePolicyAggregation = _helper.getDoneWithRoleInlinePolicyAggregation();
				return !(_doneWithUserInlinePolicyAggregation && _doneWithGroupInlinePolicyAggregation
						&& _doneWithRoleInlinePolicyAggregation);
			}
			if ("OrganizationUnit".equals(objectType)) {
				return null != _helper.orgARNsQueue && !_helper.orgARNsQueue.isEmpty();
			}
			return Util.isNotNullOrEmpty(_helper.getMarker());
		}
	}
}
