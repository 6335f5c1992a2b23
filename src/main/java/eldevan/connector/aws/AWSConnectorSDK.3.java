package eldevan.connector.aws;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;

import connector.common.Util;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.collections.MultiMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.tools.Message;

@SuppressWarnings( { "unchecked"})
public class AWSConnectorSDK extends AbstractConnector {
	AWSExceptionHandlerService _exceptionService;

	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	private String _awsAccessKey;
	private String _awsSecretKey;

	private IAMUserService iamUserService;

	private AWSConnectorHelper _helper;
	private AmazonIdentityManagement _iamClient; // IAM Client
	
	private List<String> _awsAccountIds;
	private Map<String, String> _failedAWSAccountsSummary;
	private MultiMap _failedAWSAccountsSummaryForTestConn;
	private String _currentAWSAccountId;
	private Map<String, List<String>> _aggregationSummary;
	List<String> _iamObjectTypes;
	private List<String> _orgObjectTypes;
	private List<String> _orgSchemaObjectTypes;

	public int _pageSize;
	private String _awsRegion;
	private String _assumeRoleName;
	private String _assumeRoleSessionName;
	private int _assumeRoleDurationInSeconds;

	private ClientConfiguration _config;

	private boolean _manageAllAccountsIAMData;
	private String _includeAWSAccountIdList;
	private String _excludeAWSAccountIdList;

	public boolean _doneWithUserInlinePolicyAggregation;
	public boolean _doneWithRoleInlinePolicyAggregation;
	public boolean _doneWithGroupInlinePolicyAggregation;

	private static Log log = LogFactory.getLog(AWSConnectorSDK.class);
	
	// Records which native identities were read per account. A key already present with an empty
	// list is never extended, because the empty-list check skips it.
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
						// Adds nothing; the account still gets an empty entry so that it shows in
						// the summary.
						entitiesList.addAll(new ArrayList<String>());
					}
					_aggregationSummary.put(_currentAWSAccountId, entitiesList);
				}
			}
		} catch (Exception e) {
			log.error("Exception in populating aggregation summary: ", e);
		}
	}

	// Walks the account queue until an account yields at least one record or the queue is empty. A
	// failing account is recorded in _failedAWSAccountsSummary and skipped, so one bad account
	// does not stop the rest. InvalidConfigurationException is rethrown and ends the whole run.
	private Iterator<Map<String, Object>> getAWSAccountsIAMData(String filterString) {
		Iterator<Map<String, Object>> pageIterator = new ArrayList<Map<String, Object>>(
				new HashMap<String, Map<String, Object>>().values()).iterator();
		do {
			try {
				// Inline policy state is per account, so the flags and the helper's exception map
				// are cleared before each account. Otherwise a previous account's progress or
				// errors would carry over into this one.
				if (this.objectType.equals("InlinePolicy")) {
					_doneWithUserInlinePolicyAggregation = false;
					_doneWithRoleInlinePolicyAggregation = false;
					_doneWithGroupInlinePolicyAggregation = false;
					_helper.setInlinePolicyBooleanAttributesToFalse();
					_helper.resetExceptionMap();
				}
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
			// Errors the helper gathered while reading pages are recorded even when no exception
			// escaped. They overwrite any entry stored above for the same account.
			if (!Util.isEmpty(_helper.getExceptionMap())) {
				_failedAWSAccountsSummary.put(_currentAWSAccountId, "Failure reason: " + _helper.getExceptionMap());
			}
		} while (!Util.isEmpty(_awsAccountIds) && !pageIterator.hasNext());
		return pageIterator;
	}

	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) {
		if (log.isInfoEnabled()) {
			Schema schema = config.getSchema(objectType);
			if (null != schema)
				log.info("Native Identity for " + objectType + " schema is : " + schema.getIdentityAttribute());

		}
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
		initialSetUp();

		// Account-based aggregation runs for IAM object types when more than one account is
		// targeted or a role to assume is set. If the account list comes out empty, it falls back
		// to the connection's own account.
		if ((!isRequestForSingleAccount() || _assumeRoleName != null) && _iamObjectTypes.contains(objectType)) {
			if (null == _assumeRoleName) {
				throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
			}
			doAWSAccountsBasedAggregation();
			if (!Util.isEmpty(_awsAccountIds)) {
				return new PageIterator(getAWSAccountsIAMData(null));
			}
		}
		return new PageIterator(IterateNextPage(filter, _pageSize, null));
	}
	
	private void doAWSAccountsBasedAggregation() throws ConnectorException {
		try {
			// Managed policies are read from a single account: the service account's own one, or
			// the first entry of the include list.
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
			// Access denied errors go to the exception service, which decides how to report them;
			// any other client error is treated as a connection failure.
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

	private void buildIAMClientForAWSAccount() throws Exception {
		// Consumes the head of the queue, so each call moves to the next account. The caller must
		// make sure the list is not empty, or remove(0) throws IndexOutOfBoundsException.
		_currentAWSAccountId = _awsAccountIds.remove(0);
		log.info("Processing AWS account Id:- " + _currentAWSAccountId);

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
				// During test connection the failure is not thrown. The text before the first ';'
				// is used as the key, so accounts that fail for the same reason are grouped under
				// one message. For example, "Access denied (Service: X; Status Code: 403)" becomes
				// "Access denied (Service: X)".
				String[] msgSplit = e.getMessage().split(";");
				if (null != msgSplit && msgSplit.length >= 1) {
					String exceptionMsgToAdd = msgSplit[0] + ")";
					_failedAWSAccountsSummaryForTestConn.put(exceptionMsgToAdd, _currentAWSAccountId);
				}
			}
		}
	}

	// Only the first failure reason is reported. Its accounts are listed, and the other grouped
	// reasons are not included in the thrown message.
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

	private void prepareAWSAccountIdList() throws Exception {
		// A set removes duplicate ids before they are queued. The iteration order of the final
		// list is therefore not the order given in the include list.
		Set<String> awsAccountIdsSet = new HashSet<String>();

		// The include list takes precedence; the exclude list applies only when all accounts are
		// managed. With neither set, no accounts are queued.
		if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
			awsAccountIdsSet.addAll(Util.csvToList(_includeAWSAccountIdList));
		} else if (_manageAllAccountsIAMData) {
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

	private void initialSetUp() throws ConnectorException, InvalidConfigurationException {
		try {
			initializeConfigAttrs();
			initializeIAMObjectTypes();
			initializeOrgObjectTypes();
			initializeOrgSchemaObjectTypes();

			verifyIncludeExcludeAccntIdsList();

			// The base client uses the configured keys without assuming a role (null ARN).
			// Organization and account discovery depend on it.
			_iamClient = getAWSIAMClient(null);
			_helper.setIamClient(_iamClient);

			// Organization object types in the schemas, organization object types being iterated,
			// or managing all accounts all require a role name to assume.
			if (isOrgObjTypesPresent() && Util.isNullOrEmpty(_assumeRoleName)) {
				throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
			} else if (_orgObjectTypes.contains(objectType)
					|| (_iamObjectTypes.contains(objectType) && _manageAllAccountsIAMData)) {
				if (null == _assumeRoleName) {
					throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
				}
				buildAWSOrgClient();
			}
			// Per-operation state is reset here, so each iterate call starts with an empty account
			// queue and empty summaries.
			this._awsAccountIds = new ArrayList<String>();
			_helper.setConfig(getConfig());
			_helper.setObjectType(objectType);
			_helper.initializeSchemaAttribute(objectType);
			
			_aggregationSummary = new HashMap<String, List<String>>();
			_failedAWSAccountsSummary = new HashMap<String, String>();
		} catch (InvalidConfigurationException e) {
			throw e;
		} catch (Exception e) {
			// getMessage() may be null for some exceptions; in that case this line throws
			// NullPointerException.
			if (e.getMessage().contains("AccessDeniedException") || e.getMessage().contains("AccessDenied")) {
				_exceptionService.handleException(e, null, _currOpType);
			} else {
				log.error("Invalid Application configuration  ", e);
				throw new InvalidConfigurationException(
						new Message("test_conf_aws_invalid_configuration").getLocalizedMessage(), e);
			}
		}
	}

	private void initializeIAMObjectTypes() {
		_iamObjectTypes = new ArrayList<String>();
		_iamObjectTypes.add("account");
		_iamObjectTypes.add("CustomerManagedPolicy");
		_iamObjectTypes.add("group");
		_iamObjectTypes.add("Role");
		_iamObjectTypes.add("InlinePolicy");
		_iamObjectTypes.add("AWSManagedPolicy");
	}

	private void initializeOrgSchemaObjectTypes() {
		// Lists are created only when they are null and are appended to on every setup call. A
		// reused connector instance therefore gathers duplicate entries.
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

	private void initializeOrgObjectTypes() {
		if (null == _orgObjectTypes) {
			_orgObjectTypes = new ArrayList<String>();
		}
		_orgObjectTypes.add("AWSAccount");
		_orgObjectTypes.add("SCP");
		_orgObjectTypes.add("OrganizationUnit");
	}

	
	private void initializeConfigAttrs() {
		this._awsAccessKey = getRequiredString("kid");
		this._awsSecretKey = getRequiredString("secret");
		_pageSize = getPageSize();

		this._assumeRoleName = Util.otos(this.config.getAttribute("roleName"));
		this._awsRegion = Util.otos(this.config.getAttribute("region"));
		this._assumeRoleSessionName = Util.otos(this.config.getAttribute("assumeRoleSessionName"));
		this._assumeRoleDurationInSeconds = Util.otoi(this.config.getAttribute("assumeRoleDurationInSeconds"));

		this._config = getIAMProxyConfiguration();

		this._includeAWSAccountIdList = Util.otos(this.config.getAttribute("includeAWSAccountIdList"));
		this._excludeAWSAccountIdList = Util.otos(this.config.getAttribute("excludeAWSAccountIdList"));
		this._manageAllAccountsIAMData = Util.otob(this.config.getAttribute("manageAllAccountsIAMData"));

		log.info("Application configuration details:" + "RoleName: " + this._assumeRoleName + " PageSize: "
				+ this._pageSize + " AssumeRoleSessionName: " + this._assumeRoleSessionName
				+ " AssumeRoleDurationInSeconds: " + this._assumeRoleDurationInSeconds
				+ " ManageAllAccountsIAMData: " + this._manageAllAccountsIAMData + " IncludeAWSAccountIdList: "
				+ this._includeAWSAccountIdList + " ExcludeAWSAccountIdList: " + this._excludeAWSAccountIdList);
	}

	private String getAWSAccountId() throws Exception {
		String loggedInUserARN = iamUserService.getUserARN(_iamClient);
		log.info("Service account's ARN: " + loggedInUserARN);

		// The account id is taken from the service account's user ARN, so the key must belong to
		// an IAM user in that account.
		String accountId = IAMUtil.getAccountIdfromARN(loggedInUserARN);
		return accountId;
	}

}
