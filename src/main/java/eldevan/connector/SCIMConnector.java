package eldevan.connector;

import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.PageParameters;
import com.unboundid.scim.sdk.ResourceNotFoundException;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMService;
import com.unboundid.scim.sdk.UnauthorizedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A connector against a SCIM endpoint.
 */
public class SCIMConnector extends AbstractConnector {
    
    //////////////////////////////////////////////////////////////////////
    //
    // Constants
    //
    //////////////////////////////////////////////////////////////////////

    private static Log log = LogFactory.getLog(SCIMConnector.class);

    /**
     * Log-level flags are read once in the constructor, so a level change after construction is
     * not seen by this instance.
     */
    private boolean _debugEnabled;
    private boolean _warnEnabled;
    private boolean _errorEnabled;
    
    private String generatedToken;
    private boolean isRegenerateFlow=false;
        
    public final static String CONFIG_HOST = "host";
    public final static String CONFIG_USER = "user";
    public final static String CONFIG_PASSWORD = "password";
    
    public final static String HTTPS_PROXYHOST = "https.proxyHost";
    public final static String  HTTPS_PROXYPORT = "https.proxyPort";
    public final static String  HTTPS_NO_PROXY_HOSTS = "https.nonProxyHosts";
    public final static String  HTTPS_PROXYUSER = "https.proxyUser";
    public final static String  HTTPS_PROXYPASSWORD = "https.proxyPassword";
    
    public final static String HTTP_PROXYHOST = "http.proxyHost";
    public final static String  HTTP_PROXYPORT = "http.proxyPort";
    public final static String  HTTP_NO_PROXY_HOSTS = "http.nonProxyHosts";
    public final static String  HTTP_PROXYUSER = "http.proxyUser";
    public final static String  HTTP_PROXYPASSWORD = "http.proxyPassword";

    /**
     * This is a bearer token that can be used in place of username/password
     * if the instance you are talking to supports it as an auth mechanism.
     */
    public final static String CONFIG_OAUTH_BEARER_TOKEN = "oauthBearerToken";

    /**
     * This is the key for the OAuth access token in the request/response of
     * oauth requests.
     */
    public final static String OAUTH_ACCESS_TOKEN = "access_token";


    /**
     * Specifies which type of authentication we should use to try to
     * authenticate us against the service.
     */
    public final static String CONFIG_AUTH_TYPE = "authType";


    /**
     * Options for CONFIG_AUTH_TYPE
     */
    public final static String AUTH_TYPE_BASIC = "basic";
    public final static String AUTH_TYPE_OAUTH_V1 = "oauthV1";
    public final static String AUTH_TYPE_OAUTH_V2 = "oauth2";
    public final static String AUTH_TYPE_OAUTH_API_TOKEN = "apiToken";

    /**
     * Token information for SCIM implementations that use OAuth for
     * authentication.
     */
    public final static String CONFIG_OAUTH_TOKEN_INFO = "oauthTokenInfo";


    /**
     * Specifies the content type portion of the "Content-Type" header,
     * for instance "json" or "xml".
     */
    public final static String CONFIG_CONTENT_TYPE = "contentType";

    /**
     * Aliases for the content type.
     */
    public final static String CONTENT_TYPE_JSON = "json";
    public final static String CONTENT_TYPE_XML = "xml";

    public final static String CONFIG_PAGE_SIZE = "pageSize";
    public final static String ATT_GROUPS = "groups";
    public final static String ATT_ACTIVE = "active";
    public final static String ATT_ID = "id";
    public final static String ATT_PASSWORD = "password";
    private final static String ATT_ADDRESSES = "addresses";
	private final static String ATT_EMAILS = "emails";
	private final static String ATT_PHNOS = "phoneNumbers";
	private final static String ATT_IMS = "ims";
	private final static String ATT_PHOTOS = "photos";
	private final static String ATT_ROLES = "roles";
	private final static String ATT_ENTITLEMENTS = "entitlements";
    public  static final String  ATT_MEMBERS = "members";
    public  static final String ATT_MEMBER_GROUPS = "memberGroups";
    public  static final String SUB_ATT_VALUE = "value";
    public  static final String SUB_ATT_DISPLAY = "display";
    public  static final String SUB_ATT_TYPE = "type";
    public  static final String SUB_ATT_PRIMARY ="primary" ;
    public static final String SUB_ATT_OPERATION ="operation" ;
    public static final String GROUP_TYPE_DIRECT ="direct" ;
    public static final String GROUP_TYPE_INDIRECT ="indirect" ;
    public static final String MEMBER_TYPE_USER = "User";
    public static final String MEMBER_TYPE_GROUP = "Group";

    private static final String QUERY_ACCOUT_SCHEMA_ATTR = "queryAccountSchemaAttributes";
    private static final String QUERY_GROUP_SCHEMA_ATTR = "queryGroupSchemaAttributes";
    private static final String SKIP_SCHEMA_ATTR = "skipSchemaAttributes" ;
    private static final String EXTENSION_SCHEMA_ATTR = "extensionSchemaAttributes" ;
    private static final String SCHEM_ATTR_MAPPING =  "scimAttrMapping";
    private static final String ENABLE_COMPLEX_ATTR_SUPPORT =  "enableComplexAttributeSupport";
    private static final String DOT = ".";
    private static final String SECONDARY = "secondary";
    private static final String DELETE = "delete";
    private static final String HTTP_PATCH_SUPPORT = "HttpPatchSupport";

    private Map<String,Object> complexAttributeProvisioningMap;
    private Map<String,Object> complexValuesToRemMap;
    
    ///////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    ///////////////////////////////////////////////////////////////////////

    public SCIMConnector() {
        super();
        // Caching these avoids building debug strings when the level is off; every later check
        // reads the cached flag.
        _debugEnabled = log.isDebugEnabled();
        _warnEnabled = log.isWarnEnabled();
        _errorEnabled = log.isErrorEnabled();
        complexAttributeProvisioningMap = new HashMap<String, Object>();
        complexValuesToRemMap = new HashMap<String, Object>();
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // Connector Interface
    //
    ///////////////////////////////////////////////////////////////////////

    @Override
    public List<String> getSupportedObjectTypes() {
        List<String> types = new ArrayList<String>();
        types.add("account");
        types.add("group");
        return types;
    }

    @Override
    public List<Feature> getSupportedFeatures(String objectType) {
        // The same feature list is returned for every object type, so groups also report ENABLE
        // and SET_PASSWORD.
        List<Feature> features = new ArrayList<Feature>();
        features.add(Feature.GET);
        features.add(Feature.ITERATE);
        features.add(Feature.CREATE);
        features.add(Feature.UPDATE);
        features.add(Feature.DELETE);
        features.add(Feature.ENABLE);
        features.add(Feature.SET_PASSWORD);
        features.add(Feature.DISCOVER_SCHEMA);
        return features;
    }

    @Override
    public void testConnection() throws ConnectorException {
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
        if (_debugEnabled) {
            log.debug("Entering testConnection()...");
        }

        // A new service is created on each call, so a token regenerated by the previous attempt is
        // picked up when the method calls itself.
        SCIMService svc = createService();

        try {
            // This should at least test basic auth
            svc.getServiceProviderConfig();
        } catch (UnauthorizedException ue) {
            log.error("Exception while getServiceProviderConfig..,Token may expired:" + ue.getMessage(), ue);
            // After regenerating the token the whole test is run again by recursion; the finally
            // block then runs for both the inner and the outer call.
            regenerateAccessToken(ue);
            testConnection();
        } catch (SCIMException e) {
                // A 404 means no service provider config; fall back to the group endpoint
        	 if (e.getStatusCode() != 404 )   {
                throw new ConnectorException("Test connection failed. " + e.getMessage());
        	 }else {
                try {
                    // Check the group endpoint too
                   SCIMEndpoint<?> endpoint = svc.getGroupEndpoint();
                   PageParameters pageParams = null;
                   // A one-result page is requested only when a positive page size is configured;
                   // with the default of -1 the group query is sent without paging parameters.
                   if (getInt(CONFIG_PAGE_SIZE, -1) > 0)  {
                       pageParams = new PageParameters(1, 1);    // Otherwise too much data, and we don't care about the results right now
                   }
                   endpoint.query(null, null, pageParams); // Any filter is legal
                } catch (UnauthorizedException ue) {
                    // Same recovery as the outer handler: new token, then the full test from the
                    // start.
                    regenerateAccessToken(ue);
                    testConnection();
                } catch (SCIMException ex) {
                	  throw new ConnectorException("Test connection failed. " + ex.getMessage());
                }
        	 }
       
        }finally{
            LoggerUtil.clearMDCData();
        }
        if (_debugEnabled) {
            log.debug("Exiting testConnection()...");
        }
    }

    @Override
    public Schema discoverSchema() throws ConnectorException {
        Schema schema = null;
        SCIMService svc = createService();
        // Read the schemas, and find one by name
        SCIMEndpoint<ResourceDescriptor> schemaEndpoint = svc.getResourceSchemaEndpoint();
        try {    // Getting the resource schema itself might throw an exception
            Resources<ResourceDescriptor> resources = schemaEndpoint.query(null);
            Iterator<ResourceDescriptor> it = resources.iterator();
            ResourceDescriptor rd = null;
            // The loop stops at the first matching descriptor, so if the server lists several
            // resources with the same name, the first one wins.
            while ( it.hasNext() && (null == rd) ) {
                ResourceDescriptor current = it.next();
                // Object type "account" maps to the SCIM resource "User" and "group" to "Group";
                // any other object type leaves rd null and fails below.
                if ( ("account".equals(getObjectType())) && ("User".equals(current.getName())) ){
                    rd = current;
                }
                else if ( ("group".equals(getObjectType())) && ("Group".equals(current.getName())) )  {
                    rd = current;
                }
            }
            if ( null == rd ) {
                throw new ConnectorException("Could not load schema for " + getObjectType());
            }

            schema = new Schema();
            // The identity attribute is always "id", whatever the server schema marks as unique.
            schema.setIdentityAttribute("id");
            schema.setObjectType(getObjectType());
            for ( AttributeDescriptor ad : rd.getAttributes() ) {
                Schema.Attribute attr = new Schema.Attribute();
                attr.setName(ad.getName());
                attr.setMulti(ad.isMultiValued());
                // A null data type yields a null schema type rather than an error.
                attr.setType(mapType(ad.getDataType()));
                schema.addAttribute(attr);
            }

        } catch (UnauthorizedException ue) {
            log.error("Exception occured while discoverschema: " + ue.getMessage(), ue);
            // Discovery is redone in full with the new token, and its result replaces the partly
            // built schema.
            regenerateAccessToken(ue);
            schema = discoverSchema();
        } catch (SCIMException e) {
            throw new ConnectorException(e);
        }

        return schema;
    }

    /**
     * BINARY and COMPLEX values are exposed as STRING, and DECIMAL as LONG. Any other enum value
     * throws, so a new SDK data type must be added here.
     */
    private static Schema.Type mapType(AttributeDescriptor.DataType dataType)
    {
        Schema.Type type = null;
        if ( null != dataType) {
            switch ( dataType ) {
                case STRING:       type = Schema.Type.STRING;   break;
                case BOOLEAN:      type = Schema.Type.BOOLEAN;  break;
                case BINARY:       type = Schema.Type.STRING;      break;
                case DATETIME:     type = Schema.Type.DATETIME; break;
                case DECIMAL:      type = Schema.Type.LONG;     break;
                case INTEGER:      type = Schema.Type.INT;      break;
                case COMPLEX:      type = Schema.Type.STRING;   break;
                default: throw new ConnectorException("Unknown data type: " + dataType);
            }
        }
        return type;
    }

    public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException {
        LoggerUtil.setOperation(LoggerUtil.opGetObject);
        LoggerUtil.setNativeIdentity(id);
        Map<String, Object> map = null;

        BaseResource object = null;
        SCIMEndpoint<?> endpoint = getEndpoint();
        try {
            // Only accounts are fetched with an attribute list, taken from the configured query
            // schema attributes; groups are fetched with every attribute the server returns.
            if ( "account".equals(objectType) ) {
                // Only request the configured query schema attributes
                List<String> attributeList = getQuerySchemaAttributes();
                object = endpoint.get(id, null, attributeList.toArray(new String[attributeList.size()]));
            } else {
                // No attributes filter for non-account objects
                object = endpoint.get(id);
            }
            if ( _debugEnabled ) logResource(object);
            // Process the object
            map = objectToMap(object);
        } catch (ResourceNotFoundException e) {
            // A missing resource is reported as ObjectNotFoundException, which callers can tell
            // apart from general connector failures.
            throw new ObjectNotFoundException(e);
        } catch (UnauthorizedException ue) {
            regenerateAccessToken(ue);
            // The read is repeated once per regeneration by recursion, and the map it returns
            // replaces the result of this call.
            map = read(id);
        } catch (SCIMException e) {
            log.error("Json Response: " + logResource(object));
            throw new ConnectorException(e);
        }
        // MDC data is cleared only on a normal return; when an exception is thrown, the operation
        // and identity set above stay in place.
        LoggerUtil.clearMDCData();
        return map;
    }
   
}
