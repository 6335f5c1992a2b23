package eldevan.connector.aws;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.organizations.AWSOrganizations;

import connector.common.Util;
import connector.services.aws.IAMAuthenticationService;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;
import connector.services.aws.OrgAuthenticationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.connector.ConnectorProxy;
import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.logging.Log;

public class AWSConnectorSDK extends AbstractConnector {

    /**
     * tracing enabler for this class
     */
    public boolean m_bDebugLogEnabled = false;
    
    // Private connector variables
    private String _awsAccessKey, _awsSecretKey;
    
    private IAMAuthenticationService iamAuthService;
    
    private IAMUserService iamUserService ;
    
    private AWSConnectorHelper _helper;
    private AmazonIdentityManagement _iamClient;
    private AWSOrganizations _orgClient;
    private OrgAuthenticationService _orgAuthenticationService;
    private List<String> _awsAccountIds;
    private MultiMap _failedAWSAccountsSummaryForTestConn;
    
    List<String> _iamObjectTypes; // Contains the IAM object types.
    private List<String> _orgObjectTypes;      // Contains the object types which will be read by ORG client.
    private List<String> _orgSchemaObjectTypes;  // Contains the object types which are configured in schema.
    private String _awsRegion;
    private boolean _isNativeIdentityARN;
    private String _assumeRoleName;
    private String _assumeRoleSessionName; 
    private int _assumeRoleDurationInSeconds;
    private ClientConfiguration _config;
    private boolean _manageAllAccountsIAMData;
    private String _includeAWSAccountIdList;
    
    private static Log log;
    
    
  /**
   * Test the connection.
   * 
   * @throws AmazonIdentityManagementException
   * @throws IllegalArgumentException
   * @throws Exception 
   */
    private void testConnectionForAWS() throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
    if(isReqForOnlyIAMService()){
            testConnectionWithOnlyIAMSupport();
    }else{
            testConnectionWithOrgSupport();
        }    
    }
    
    public void testConnectionWithOrgSupport() throws Exception {
        // check whether assume role is provided if read from other account(s) is requested
        if (null == _assumeRoleName) { 
            throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
        }
        // enable master aggregation if data from master account is needed.
        if (_manageAllAccountsIAMData || isOrgObjTypesPresent()) { 
            testConnectionForMasterAccount();
        }
        // pick up the list of aws account ids and create iam clients for them.
        _awsAccountIds = new ArrayList<String>();
        prepareAWSAccountIdList();                
        testConnectionForOtherAWSAccounts();
    }
    
    private void testConnectionForMasterAccount() throws Exception{
            _iamClient = getAWSIAMClient(null);
            _helper.setIamClient(_iamClient);
            buildAWSOrgClient();
            _helper.listAWSAccounts();
    }
    
    private void testConnectionForOtherAWSAccounts() throws Exception{
        // With no account ids, no failure summary is created and no per-account clients are built.
        if (!Util.isEmpty(_awsAccountIds)) {
            // Holds the summary of AWS accounts which failed during test connection.
            _failedAWSAccountsSummaryForTestConn = new MultiValueMap();
            //Going account by account
            int size = _awsAccountIds.size();
            // One IAM client is built per account id, in list order.
            for (int i = 0; i < size; i++) {
                buildIAMClientForAWSAccount();
            }
        }
    }
    
public void testConnectionWithOnlyIAMSupport() throws AmazonIdentityManagementException, IllegalArgumentException, Exception {        
        // Call IAM service to test the connections
        
        initializeAndValidateAccessAndSecretKeys();
        // Fetching the account alias is a lightweight call that proves the keys are accepted by
        // IAM.
        iamUserService.getAccountAliasResult(getAWSIAMClient());
    }

    private boolean isReqForOnlyIAMService() {
        boolean isReqForIAM = false;
        // IAM-only mode needs all three: a single target account, no organization object types in
        // the schema, and no assume role name; any one of them switches to the organization path.
        if(isRequestForSingleAccount() && !isOrgObjTypesPresent()  && Util.isEmpty(_assumeRoleName)){
            isReqForIAM = true;
         }
        return isReqForIAM;
    }

    private boolean isOrgObjTypesPresent() {
        boolean isOrgFeatureEnabled = false;
        if (!Util.isEmpty(_orgSchemaObjectTypes)) {
            // Only object types that are both read by the organization client and configured in
            // the schema count; an empty or null schema list always gives false.
            for (String objType : _orgObjectTypes) {
                if (true == _orgSchemaObjectTypes.contains(objType)) {
                    isOrgFeatureEnabled = true;
                    break;
                } 
            }
        }
        
        return isOrgFeatureEnabled;
    }

    private boolean isRequestForSingleAccount() {
        boolean isRequestForSingleAccount = false;
        // An empty or blank include list counts as a single account only when all-accounts
        // management is off.
        if ((null == _includeAWSAccountIdList || _includeAWSAccountIdList.trim().isEmpty()) && !_manageAllAccountsIAMData) {
            isRequestForSingleAccount = true;
        }  
        if (!Util.isEmpty(_includeAWSAccountIdList)) {
            List includeIdsList = Util.csvToList(_includeAWSAccountIdList);
            if (!Util.isEmpty(includeIdsList)) {
                // A one-entry include list is treated as a single account even when all-accounts
                // management is on, because this check can set the flag but never clears it.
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
        AmazonIdentityManagement amazonIdentityManagementClient = null;
        ClientConfiguration cfgObj = getIAMProxyConfiguration();
        // A non-null configuration means a proxy host and port were found; otherwise the client
        // connects directly.
        if(null != cfgObj){
            // connector is behind proxy
            amazonIdentityManagementClient = iamAuthService.getAWSSDKClient(_awsAccessKey,_awsSecretKey,cfgObj);
        }else {
            amazonIdentityManagementClient = iamAuthService.getAWSSDKClient(_awsAccessKey,_awsSecretKey);   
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
        // A null role ARN builds a client with the connector's own keys rather than an assumed
        // role.
        Map<String, Object> credentialsMap = populateCredentialsMap(assumeRoleARN);
        AmazonIdentityManagement amazonIdentityManagementClient = iamAuthService.getAWSIAMClient(credentialsMap);
        return amazonIdentityManagementClient;
    }
    
    /**
     *  This method creates aws org client to get aws accounts list.
     * @throws Exception 
     */
    private void buildAWSOrgClient() throws Exception{
        String assumeRoleARN = null;
        // The organization client assumes a role only when a role name is set and an account id is
        // found; otherwise it uses the plain keys.
        if(Util.isNotNullOrEmpty(_assumeRoleName)){
            String accountId = getAWSAccountId();
            log.debug("AccountId-- " + accountId  );
            if(Util.isNotNullOrEmpty(accountId)){
                assumeRoleARN = IAMUtil.prepareAssumeRoleARN(accountId,_assumeRoleName);
            }
        }
        Map<String,Object> credentialsMap =  populateCredentialsMap(assumeRoleARN);
        _orgClient = _orgAuthenticationService.getAWSOrgClient(credentialsMap);
        _helper.setOrgClient(_orgClient);
    }
    
    /*
     * This method builds the credentials map used to create AWS clients
     * from the connector's fields.
     */
    private Map<String,Object> populateCredentialsMap(String assumeRoleARN) {
        // A new map is built on every call, so changes to one client's credentials never affect
        // another's.
        Map<String,Object> credentialsMap = new HashMap<String,Object>();
        credentialsMap.put("accessKey", _awsAccessKey);
        credentialsMap.put("secretKey", _awsSecretKey);
        credentialsMap.put("region",_awsRegion );
        credentialsMap.put("clientConfig", _config);        
        credentialsMap.put("assumeRoleSessionName", _assumeRoleSessionName);
        // The duration is autoboxed into an Integer in the map.
        credentialsMap.put("assumeRoleDurationInSeconds",_assumeRoleDurationInSeconds);
        credentialsMap.put("AssumeRoleARN", assumeRoleARN);

        return credentialsMap;
    }
    /**
     * Getter for IAM proxy configuration.
     * @return instance of proxy configuration, or null if no proxy is to be used.
     */
    

    public ClientConfiguration getIAMProxyConfiguration() {
        ClientConfiguration cfg = null;
        // Below call is made as we are not available with System iterator 
        // in schema file to read system properties automatically.
        // This call will populate all SystemProperties of connector proxy.
        // This is to avoid the parsing of config properties at two places.
        ConnectorProxy connectorProxy  = new ConnectorProxy();
        // This must run before getSysProxyProps so the static proxy property store is filled.
        connectorProxy.readSystemProperties();
        
        Map syspropstore = ConnectorProxy.getSysProxyProps();
        String awsProxyHost = null;
        String awsProxyUser = null;
        String awsProxyPassword = null;
        int awsProxyPort = -1;  // considered invalid
        String iamURL = "https" + "://" + "iam.amazonaws.com" + "/";

        // It will return true if iamURL is in NonProxyHosts
        boolean isNonProxyHostsURL = connectorProxy.validateNonProxyHosts(iamURL);
        // If isNonProxyHostsURL true, it means current url should not be
        // through proxy so return ClientConfiguration as null
        if (!isNonProxyHostsURL) {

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

            // The https.* values are read after the http.* ones, so when both are set the https
            // value overrides the http value for host, port, user and password.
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

            // A proxy is configured only when both host and a parsed port are present; a host
            // without a port (port stays -1) yields no proxy at all.
            if (null != awsProxyHost && -1 != awsProxyPort) {
                cfg = new ClientConfiguration();
                cfg.setProxyHost(awsProxyHost);
                cfg.setProxyPort(awsProxyPort);
                // Proxy credentials are applied only as a pair; a user without a password, or the
                // reverse, is ignored and the proxy is used unauthenticated.
                if (!Util.isEmpty(awsProxyUser)
                        && !Util.isEmpty(awsProxyPassword)) {
                    cfg.setProxyUsername(awsProxyUser);
                    cfg.setProxyPassword(awsProxyPassword);
                }
            }
        }
        return cfg;
    }
    
    private void initializeAndValidateAccessAndSecretKeys () throws InvalidConfigurationException{
        // Both keys are mandatory; getRequiredString fails with InvalidConfigurationException when
        // either is missing.
        _awsAccessKey = (String)this.getRequiredString("kid"); // Mandatory
        _awsSecretKey = (String)this.getRequiredString("secret");// Mandatory
     }

    @Override
    public List<Connector.Feature> getSupportedFeatures(String objectType)
    {
        // Every feature is reported for every object type, whatever objectType is passed.
        return Arrays.asList(Connector.Feature.values());
    }
    
    @Override
    public List<String> getSupportedObjectTypes() {
        String mName = "getSupportedObjectTypes()";
        // The types are appended to the list from the superclass, so that list must be modifiable.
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
        Map<String,Map<String,Object>> imds = new HashMap<String,Map<String,Object>>();
        // An empty iterator is prepared so that a page with no data returns an empty iterator
        // rather than null.
        Iterator<Map<String,Object>> rsoit = new ArrayList<Map<String,Object>>(imds.values()).iterator();
        // Invoking connector specific methods depending upon object type.
        switch (objectType){
        case "account":
            // The ARN-format decision for accounts is taken from the group schema, not the account
            // schema.
            _isNativeIdentityARN = isNativeIdentityARN("group");
            imds = _helper.getAllIamUsers(pageSize, marker, _isNativeIdentityARN);
            break;
        case "group":
            imds = _helper.getAllGroups(pageSize, marker);
            break;
        case "AWSManagedPolicy":
        case "CustomerManagedPolicy":
            // Both policy kinds share one call and are told apart by the object type passed along.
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
            // Any object type not listed here fails the whole page with a ConnectorException.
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
        // A non-empty marker from the helper means more pages remain.
        if(Util.isNotNullOrEmpty(_helper.getMarker()) && m_bDebugLogEnabled) {
            log.debug("Finished aggregating data for a chunk. Going for next chunk.");
        }
        return rsoit;
    }

}
