/*
 * Connects the provisioning framework to a SCIM service through the UnboundID SCIM SDK, for two
 * object types: account, backed by SCIM User, and group. Reads go through read and the inner
 * PagingIterator, which fetch resources and flatten them with objectToMap into maps keyed by
 * attribute name, plus derived "_objects", "_primary" and dotted keys for multi-valued values.
 * Writes go through createOrUpdate, which turns non-group items into a resource sent by POST, PUT
 * or PATCH, then applies group membership as member updates on each affected group. Each endpoint
 * lookup builds a new SCIMService from configuration, and an UnauthorizedException triggers
 * regenerateAccessToken followed by a retry of the same operation. Complex-attribute writes share
 * instance maps that requestToResource and writeToResource fill and writeComplexAttrsToResource
 * drains, so one instance should serve one call at a time.
 */
package eldevan.connector;

import branobex.tools.SensitiveTraceReturn;
import branobex.tools.TracingAspect;
import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.data.GroupResource;
import com.unboundid.scim.data.ServiceProviderConfig;
import com.unboundid.scim.data.UserResource;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.CoreSchema;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.OAuthToken;
import com.unboundid.scim.sdk.PageParameters;
import com.unboundid.scim.sdk.ResourceNotFoundException;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.SCIMService;
import com.unboundid.scim.sdk.ServerErrorException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.oauth2.TokenGeneratorFactory;
import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.Item.Operation;
import eldevan.LoggerUtil;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.StreamingOutput;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.glassfish.jersey.apache.connector.ApacheConnectorProvider;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.RequestEntityProcessing;
import org.json.JSONObject;

/**
 * A connector against a SCIM endpoint.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SCIMConnector extends AbstractConnector {
    
    //////////////////////////////////////////////////////////////////////
    //
    // Constants
    //
    //////////////////////////////////////////////////////////////////////

    private static Log log = LogFactory.getLog(SCIMConnector.class);

    // Log levels are sampled once in the constructor, so a later level change does not affect code
    // that tests these flags; some methods call log.isDebugEnabled() directly instead and do
    // follow the live level.
    private boolean _debugEnabled;
    private boolean _warnEnabled;
    private boolean _errorEnabled;
    
    // Last access token obtained by getAccessToken. Once it is set, createService uses it for
    // every auth type except basic and apiToken, ahead of both the oauth2 branch and the
    // configured bearer token.
    private String generatedToken;
    // Becomes true the first time regenerateAccessToken refreshes a token and stays true. From
    // then on any further UnauthorizedException is rethrown as a ConnectorException, which stops
    // the retry-by-recursion pattern used by the operations.
    private boolean isRegenerateFlow=false;
        
    // Keys read from the connector configuration. createService and the other methods read these
    // same keys by their literal strings, so renaming one of these constants alone does not change
    // what is read.
    public final static String CONFIG_HOST = "host";
    public final static String CONFIG_USER = "user";
    public final static String CONFIG_PASSWORD = "password";
    
    // JVM system property names read in getSCIMService. Each https variant is used when it is set
    // and the useHttp setting is false; otherwise the matching http variant is read.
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
    // Values for the authType setting, matched in createService; a missing authType is treated as
    // basic.
    public final static String AUTH_TYPE_OAUTH_V1 = "oauthV1";
    public final static String AUTH_TYPE_OAUTH_V2 = "oauth2";
    // apiToken is also the configuration key whose value createService sends as a Bearer token
    // when this auth type is selected.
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
    // Only xml changes behaviour: createService switches both accept and content type to XML, and
    // logResource renders a resource only when the content type is json or unset.
    public final static String CONTENT_TYPE_XML = "xml";

    // Page size for iteration. Zero or less, the default being -1, means one unpaged query;
    // testConnection limits its group probe to a single entry only when this is positive.
    public final static String CONFIG_PAGE_SIZE = "pageSize";
    // Attribute names of the SCIM user and group schemas; the methods below compare against the
    // same strings written inline.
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
    // members holds a group's members of both kinds; memberGroups is the derived list of member
    // groups that groupToMap exposes and that unmapGroupHierarchy turns back into members on
    // write.
    public  static final String  ATT_MEMBERS = "members";
    public  static final String ATT_MEMBER_GROUPS = "memberGroups";
    // Sub-attribute names inside one entry of a multi-valued complex attribute: value carries the
    // datum, display is the fallback label, type tells entries apart such as work and home,
    // primary marks the preferred entry, and operation set to delete marks an entry for removal in
    // a patch.
    public  static final String SUB_ATT_VALUE = "value";
    public  static final String SUB_ATT_DISPLAY = "display";
    public  static final String SUB_ATT_TYPE = "type";
    public  static final String SUB_ATT_PRIMARY ="primary" ;
    public static final String SUB_ATT_OPERATION ="operation" ;
    // In userToMap a groups entry whose type is direct, or has no type, counts as one of the
    // user's groups; an indirect entry is left out.
    public static final String GROUP_TYPE_DIRECT ="direct" ;
    public static final String GROUP_TYPE_INDIRECT ="indirect" ;
    // Member type strings that split a group's members into users and groups in groupToMap and
    // unmapGroupHierarchy.
    public static final String MEMBER_TYPE_USER = "User";
    public static final String MEMBER_TYPE_GROUP = "Group";

    // Configuration keys holding the lists of attribute names requested when reading accounts and
    // groups; getQuerySchemaAttributes picks one by the current objectType.
    private static final String QUERY_ACCOUT_SCHEMA_ATTR = "queryAccountSchemaAttributes";
    private static final String QUERY_GROUP_SCHEMA_ATTR = "queryGroupSchemaAttributes";
    // Lists that adjust getAttributesToUpdate: skip names are removed from and extension names
    // added to the core user attribute list.
    private static final String SKIP_SCHEMA_ATTR = "skipSchemaAttributes" ;
    private static final String EXTENSION_SCHEMA_ATTR = "extensionSchemaAttributes" ;
    // Configuration map from a complex attribute name to a map that renames flat attribute names
    // to that attribute's sub-attribute names; read by mapSubAttributeName.
    private static final String SCHEM_ATTR_MAPPING =  "scimAttrMapping";
    // When true, readMultiValued leaves out the plain, "_objects" and "_primary" keys for
    // multi-valued attributes other than groups, roles and entitlements, so only the dotted keys
    // remain for them.
    private static final String ENABLE_COMPLEX_ATTR_SUPPORT =  "enableComplexAttributeSupport";
    private static final String DOT = ".";
    private static final String SECONDARY = "secondary";
    private static final String DELETE = "delete";
    // Connector state key that caches whether the service accepts PATCH; isHttpPatchSupported
    // writes it on its first lookup.
    private static final String HTTP_PATCH_SUPPORT = "HttpPatchSupport";

    // Flat dotted names, such as emails.work.value, that writeToResource could not match to a
    // descriptor or sub-attribute, with their values. Cleared at the start of every
    // writeToResource call and consumed by writeComplexAttrsToResource right after it.
    private Map<String,Object> complexAttributeProvisioningMap;
    // Filled by requestToResource for each Remove item: the existing values read for that
    // attribute name are collected here under the item name. Cleared at the start of each
    // requestToResource call; removeComplexAttributeValue reads it.
    private Map<String,Object> complexValuesToRemMap;
    // Set by the alias-error handler when it finds a just-created user by userName. createOrUpdate
    // nulls it before calling the handler and, if it is set afterwards, uses it as the returned
    // resource so that group changes target the recovered id.
    private BaseResource aliasRecoveredResource;
    
    ///////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    ///////////////////////////////////////////////////////////////////////

    public SCIMConnector() {
        super();
        // Cache the level checks used by the _debugEnabled, _warnEnabled and _errorEnabled guards
        // throughout the class.
        _debugEnabled = log.isDebugEnabled();
        _warnEnabled = log.isWarnEnabled();
        _errorEnabled = log.isErrorEnabled();
        // These maps live as long as the connector and are cleared and refilled per request rather
        // than created per call.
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
        // Only these two type strings are understood by getEndpoint, read,
        // getQuerySchemaAttributes and discoverSchema; any other object type makes getEndpoint
        // throw.
        List<String> types = new ArrayList<String>();
        types.add("account");
        types.add("group");
        return types;
    }

    @Override
    public List<Feature> getSupportedFeatures(String objectType) {
        // The same feature list is returned for every object type; the objectType argument is not
        // consulted.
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
        // Tag the logging context with this operation; the finally block clears it again.
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
        if (_debugEnabled) {
            log.debug("Entering testConnection()...");
        }

        // createService is called before the try, so a missing host, an invalid host URI or an
        // unknown auth type surfaces directly as its ConnectorException.
        SCIMService svc = createService();

        try {
            // This should at least test basic auth
            svc.getServiceProviderConfig();
        } catch (UnauthorizedException ue) {
            log.error("Exception while getServiceProviderConfig..,Token may expired:" + ue.getMessage(), ue);
            // After a token refresh the whole test runs again with a newly built service; a second
            // unauthorized response makes regenerateAccessToken throw, because isRegenerateFlow is
            // already true.
            regenerateAccessToken(ue);
            testConnection();
        } catch (SCIMException e) {
                // A 404 means no service provider config; fall back to the group endpoint
        	 if (e.getStatusCode() != 404 )   {
                // Any error status other than 404 fails the test with the SCIM message attached.
                throw new ConnectorException("Test connection failed. " + e.getMessage());
        	 }else {
                try {
                    // Check the group endpoint too
                   SCIMEndpoint<?> endpoint = svc.getGroupEndpoint();
                   PageParameters pageParams = null;
                   // Paging is requested only when pageSize is configured positive; otherwise the
                   // probe query runs unpaged.
                   if (getInt(CONFIG_PAGE_SIZE, -1) > 0)  {
                       pageParams = new PageParameters(1, 1);    // Otherwise too much data, and we don't care about the results right now
                   }
                   endpoint.query(null, null, pageParams); // Any filter is legal
                } catch (UnauthorizedException ue) {
                    // Same refresh-and-rerun as above, reached when the group probe is the call
                    // that is rejected.
                    regenerateAccessToken(ue);
                    testConnection();
                } catch (SCIMException ex) {
                	  throw new ConnectorException("Test connection failed. " + ex.getMessage());
                }
        	 }
       
        }finally{
            // Runs on both success and failure, and also after the nested retry calls, each of
            // which clears the context on its own exit.
            LoggerUtil.clearMDCData();
        }
        if (_debugEnabled) {
            log.debug("Exiting testConnection()...");
        }
    }

    @Override
    public Schema discoverSchema() throws ConnectorException {
        // Stays null only if an exception escapes; every normal path below sets it or throws.
        Schema schema = null;
        SCIMService svc = createService();
        // Read the schemas, and find one by name
        SCIMEndpoint<ResourceDescriptor> schemaEndpoint = svc.getResourceSchemaEndpoint();
        try {    // Getting the resource schema itself might throw an exception
            // Queries the resource-schema endpoint with no filter and scans for the first
            // descriptor named User when the object type is account, or Group when it is group;
            // the loop stops as soon as one matches.
            Resources<ResourceDescriptor> resources = schemaEndpoint.query(null);
            Iterator<ResourceDescriptor> it = resources.iterator();
            ResourceDescriptor rd = null;
            while ( it.hasNext() && (null == rd) ) {
                ResourceDescriptor current = it.next();
                if ( ("account".equals(getObjectType())) && ("User".equals(current.getName())) ){
                    rd = current;
                }
                else if ( ("group".equals(getObjectType())) && ("Group".equals(current.getName())) )  {
                    rd = current;
                }
            }
            // Reached when neither name is found, or when the object type is neither account nor
            // group.
            if ( null == rd ) {
                throw new ConnectorException("Could not load schema for " + getObjectType());
            }

            schema = new Schema();
            // The identity attribute is always id, the same SCIM resource id that read, update and
            // delete take.
            schema.setIdentityAttribute("id");
            schema.setObjectType(getObjectType());
            for ( AttributeDescriptor ad : rd.getAttributes() ) {
                Schema.Attribute attr = new Schema.Attribute();
                attr.setName(ad.getName());
                attr.setMulti(ad.isMultiValued());
                // mapType gives null for a descriptor without a data type, which leaves the
                // attribute untyped in the schema.
                attr.setType(mapType(ad.getDataType()));
                schema.addAttribute(attr);
            }

        } catch (UnauthorizedException ue) {
            log.error("Exception occured while discoverschema: " + ue.getMessage(), ue);
            regenerateAccessToken(ue);
            // A refreshed token is followed by a complete rediscovery; the recursive call builds
            // its own service and schema.
            schema = discoverSchema();
        } catch (SCIMException e) {
            throw new ConnectorException(e);
        }

        return schema;
    }

    // Collapses SCIM data types onto connector types: binary and complex become strings, decimal
    // becomes long and integer becomes int. A null type gives null, and an enum value outside
    // these cases throws.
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

    // Fetches one resource by id and flattens it. Account reads request only the configured query
    // attributes; when none are configured an empty attribute array is passed. Group reads request
    // the whole resource.
    public Map<String, Object> read(String id) throws ConnectorException, ObjectNotFoundException {
        LoggerUtil.setOperation(LoggerUtil.opGetObject);
        LoggerUtil.setNativeIdentity(id);
        Map<String, Object> map = null;

        BaseResource object = null;
        SCIMEndpoint<?> endpoint = getEndpoint();
        try {
            // objectType is the instance field, so modifyGroups and convertSetToAddRemove can
            // switch the target type temporarily around a call to this method.
            if ( "account".equals(objectType) ) {
                // Only request the configured query schema attributes
                List<String> attributeList = getQuerySchemaAttributes();
                object = endpoint.get(id, null, attributeList.toArray(new String[attributeList.size()]));
            } else {
                // No attributes filter for non-account objects
                object = endpoint.get(id);
            }
            // logResource is called only for its debug logging here; its return value is
            // discarded.
            if ( _debugEnabled ) logResource(object);
            // Process the object
            map = objectToMap(object);
        } catch (ResourceNotFoundException e) {
            // Not-found is turned into ObjectNotFoundException so callers can tell a missing
            // object apart from other failures.
            throw new ObjectNotFoundException(e);
        } catch (UnauthorizedException ue) {
            regenerateAccessToken(ue);
            // Retry after a token refresh; the recursive call sets the logging context again.
            map = read(id);
        } catch (SCIMException e) {
            // object is still null when get failed, so logResource returns null here and only the
            // prefix is logged before the exception is wrapped.
            log.error("Json Response: " + logResource(object));
            throw new ConnectorException(e);
        }
        LoggerUtil.clearMDCData();
        return map;
    }

    //////////////////////////////////////////////////////////////////////
    //
    // ConnectorComponent implementation
    //
    //////////////////////////////////////////////////////////////////////

    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException {
        // Starts null and is always replaced by a new PagingIterator; no value is computed here.
        Iterator<Map<String, Object>> iterator = null;
        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        // The logging context is tagged account even when the object type being iterated is group.
        LoggerUtil.setObjectType("account");
        // A non-null filter makes the constructor throw. No query runs here: the first page is
        // fetched lazily on the first hasNext or next, after this method has cleared the logging
        // context.
        iterator = new PagingIterator(filter);
        LoggerUtil.clearMDCData();
        return iterator;
    }

    //////////////////////////////////////////////////////////////////////
    //
    // SCIM handling
    //
    //////////////////////////////////////////////////////////////////////

    private Map<String, Object> objectToMap(BaseResource object) {
        // Dispatches on the concrete class the endpoint returned; anything else, including null,
        // ends in a ConnectorException naming the object.
        if (object instanceof UserResource)
            return userToMap((UserResource) object);
        else if (object instanceof GroupResource)
            return groupToMap((GroupResource) object);
        else
            throw new ConnectorException("Unknown object type - " + object);
    }

    private Map<String, Object> userToMap(UserResource user) {
        // Only attributes present in the connector schema are read, so groups appear only when the
        // schema lists them.
        Map<String, Object> map = readAttributes(user);

        // SCIM has a multi-valued groups attribute.  Find out if there is a value and copy in the
        // 'value' from each direct group object to a new list.
        List<Map<String, Object>> fullGroups = (List) map.get("groups_objects");
        // groups_objects holds every groups entry as a map; readMultiValued always keeps it for
        // groups, whatever the complex-attribute setting.
        if (null != fullGroups) {
            List<String> groups = new ArrayList<String>();
            for (Map<String, Object> fullGroup : fullGroups) {
                String group = (String) fullGroup.get("value");
                String type = (String) fullGroup.get("type");
                // A missing type counts as direct. For example entries {value:g1,type:direct},
                // {value:g2,type:indirect} and {value:g3} give groups [g1, g3].
                boolean isDirect = null == type || "direct".equals(type);

                if ((null != group) && isDirect) {
                    groups.add(group);
                }
            }

            // Overwrites the plain groups list readMultiValued stored, which held the value or
            // display of every entry, indirect ones included.
            map.put("groups", groups);
        }

        // If the "active" attribute is set to false, set the "disabled" flag to true.
        boolean isActive = true;
        // Without an active attribute in the core schema the user counts as active, so *disabled*
        // comes out false.
        if (user.getScimObject().hasAttribute("urn:scim:schemas:core:1.0", "active")) {
            isActive = user.isActive();
        }
        // *disabled* is put on every user map: true only when active is present and false.
        map.put("*disabled*", !isActive);

        return map;
    }

    private Map<String, Object> groupToMap(GroupResource group) {
        Map<String, Object> map = readAttributes(group);

        // groups can have either users or groups as members.  Filter out just the groups.
        List<Map<String, Object>> members = (List) map.get("members_objects");
        // members_objects holds each member as a map; only entries with type Group are kept. For
        // example [{value:u1,type:User}, {value:g1,type:Group}] gives memberGroups [g1], and the
        // key is omitted when no entry matches.
        List<String> memberGroups = getValuesByType(members, "Group");
        if (!memberGroups.isEmpty()) {
            map.put("memberGroups", memberGroups);
        }

        return map;
    }


    // A null list gives an empty list. Entries of the requested type whose value is missing are
    // still added, as null.
    private static List<String> getValuesByType(List<Map<String, Object>> objects, String type) {
        List<String> values = new ArrayList<String>();
        if (null != objects) {
            for (Map<String, Object> current : objects) {
                if (type.equals(current.get("type"))) {
                    values.add((String) current.get("value"));
                }
            }
        }
        return values;
    }

    // Copies only attributes named in the connector schema from getSchema, so the discovered
    // schema governs what read and iterate return; requestToResource also uses this map as the
    // view of the current resource.
    private Map<String, Object> readAttributes(BaseResource resource) {
        Map<String, Object> map = new HashMap<String, Object>();

        // Instead of blindly copying all of the attributes, read those from the schema.
        Schema schema = getSchema();
        for (Schema.Attribute attr : schema.getAttributes()) {
            String attrName = attr.getName();
            // null when the resource lacks the attribute, in which case nothing is written to the
            // map for it.
            SCIMAttribute scimAttr = findAttribute(resource, attrName);

            if (null != scimAttr) {
                read(map, attrName, scimAttr);
            }
        }

        return map;
    }

    private SCIMAttribute findAttribute(BaseResource resource, String attrName) {

        SCIMAttribute attr = null;

        SCIMObject object = resource.getScimObject();

        // Checks every schema URN the object carries, in the set's iteration order, and keeps the
        // first match.
        final Set<String> schemas = object.getSchemas();
        for (String scimSchema : schemas) {
            attr = object.getAttribute(scimSchema, attrName);

            if (null != attr) {
                log.debug(object + " has attribute " + attr + "in scimSchema: " + scimSchema);
                break;
            }
        }

        // Fallback for flat names held inside a complex attribute, for example givenName under
        // name. scimAttrMapping may rename the flat name before the sub-attribute lookup.
        if (null == attr) {
            // Attribute not found at root-level.  See if the attribute details are nested within a
            // complex attribute.
            Collection<AttributeDescriptor> ads = resource.getResourceDescriptor().getAttributes();
            for (AttributeDescriptor currentAd : ads) {
                // Found a complex attribute.  See if the "name" exists under the parent
                // name.
                if (AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType())) {
                    // The renamed sub-attribute name is used both for the descriptor lookup and
                    // for the value lookup inside the parent.
                    String subName = mapSubAttributeName(currentAd.getName(), attrName);
                    AttributeDescriptor subAd = findSubAttribute(currentAd, subName);
                    if (null != subAd) {
                        // Get the parent attribute and then get the sub-attribute from it.
                        SCIMAttribute parentAttr =
                                object.getAttribute(currentAd.getSchema(), currentAd.getName());
                        // The descriptor can declare a sub-attribute the resource does not carry;
                        // then the search moves on to the next complex attribute.
                        if (null != parentAttr) {
                            attr = parentAttr.getValue().getAttribute(subName);
                            if (null != attr)
                                break;
                        }
                    }
                }
            }
        }
        return attr;
    }


    // Returns subName unchanged unless scimAttrMapping has an entry for this parent with a
    // replacement. For example a mapping {name:{firstName:givenName}} turns (name, firstName) into
    // givenName.
    private String mapSubAttributeName(String parentName, String subName) {
        String mapped = subName;
        Map<String, Object> subAttributeMap = (Map<String, Object>) this.config.getAttribute("scimAttrMapping");

        if (subAttributeMap != null) {
            Map<String, String> subattr = (Map<String, String>) subAttributeMap.get(parentName);
            if (subattr != null) {
                String value = subattr.get(subName);
                if (value != null) {
                    mapped = value;
                }
            }
        }
        return mapped;
    }

    // Writes one attribute into map in a shape chosen by its descriptor: multi-valued attributes
    // go through readMultiValued, a single complex value is flattened with its sub-attribute names
    // as top-level keys, and a simple value is stored under attrName. An attribute without values
    // adds nothing.
    private void read(Map<String, Object> map, String attrName, SCIMAttribute attr) {
        AttributeDescriptor desc = attr.getAttributeDescriptor();
        AttributeDescriptor.DataType dataType = desc.getDataType();
        SCIMAttributeValue[] values = attr.getValues();
        if ((null != values) && (0 != values.length)) {
            SCIMAttributeValue value = attr.getValue();
            if (desc.isMultiValued()) {
                readMultiValued(map, attrName, attr);
            } else if (value.isComplex()) {
                Map<String, Object> complex = readComplex(value);

                // Copy everything from the top-level of the complex attribute into the map - don't put
                // them under a parent key.
                map.putAll(complex);
            } else {
                // readSimple throws for a data type it does not handle, which aborts the whole
                // read.
                map.put(attrName, readSimple(value, dataType));
            }
        }
    }

    // Shared by top-level attributes and by readComplex for multi-valued sub-attributes, so the
    // derived keys can also appear inside a nested complex map.
    private void readMultiValued(Map<String, Object> map, String attrName, SCIMAttribute attr) {
        AttributeDescriptor desc = attr.getAttributeDescriptor();
        if (!desc.isMultiValued())
            throw new ConnectorException("Expected a multi-valued attribute: " + attr);

        AttributeDescriptor.DataType dataType = desc.getDataType();

        // Read multiple values for an attribute.  Store the full list of objects in key
        // "<attribute-name>_objects".  Store the primary value in key "<attribute-name>_primary".
        // Simple values will be stored under "<attribute-name>".
        List<Object> fullObjects = new ArrayList<Object>();
        List<String> values = new ArrayList<String>();
        Object primary = null;

        log.debug("Attribute values:" + attr.getValues());

        // Each entry becomes either a map, when complex, or a plain Java value, and fullObjects
        // keeps them all in order.
        for (SCIMAttributeValue current : attr.getValues()) {
            Object childVal = readSimpleOrComplex(current, dataType);
            fullObjects.add(childVal);

            // Only complex entries feed the plain values and the primary; a simple entry is kept
            // in fullObjects only.
            if (childVal instanceof Map) {
                Map<String, Object> childMap = (Map<String, Object>) childVal;

                // A simple value is kept under the "value" attribute.  As a fallback, look for
                // a "display" attribute.
                String childSimpleValue = (String) childMap.get("value");
                if (null == childSimpleValue) {
                    childSimpleValue = (String) childMap.get("display");
                }
                if (null != childSimpleValue) {
                    values.add(childSimpleValue);
                }

                // primary may arrive as Boolean or as the string "true"; any other form counts as
                // not primary. When several entries are primary, the last one wins.
                Object primaryObj = childMap.get("primary");
                log.debug("primaryObj: " + primaryObj);

                boolean isPrimary = false;
                if (null != primaryObj) {
                    // Handle both boolean and String values.
                    if (primaryObj instanceof Boolean) {
                        isPrimary = (Boolean) primaryObj;
                    } else if (primaryObj instanceof String) {
                        isPrimary = "true".equals(primaryObj);
                    }
                }

                if (isPrimary) {
                    // The primary holds the entry's value or display when it has one, otherwise
                    // the whole entry map.
                    primary = (null != childSimpleValue) ? childSimpleValue : childVal;
                }
            }
        }

        // Dotted flattening runs for every multi-valued attribute except groups, roles and
        // entitlements, regardless of the complex-attribute setting.
        if (!attrName.equalsIgnoreCase("groups") && !attrName.equalsIgnoreCase("roles") && !attrName.equalsIgnoreCase("entitlements"))
            readComplexMultiValued(map, fullObjects, attrName);

        // For example, with complex support enabled, emails gets only dotted keys such as
        // emails.work.primary.value, while roles still gets roles, roles_objects and
        // roles_primary.
        if (!(Util.otob(config.getAttribute("enableComplexAttributeSupport")) && !(attrName.equalsIgnoreCase("groups")
                || attrName.equalsIgnoreCase("roles") || attrName.equalsIgnoreCase("entitlements")))) {
            /* Keep the plain keys unless complex attribute support is enabled; groups, roles and
             * entitlements always keep them. */

            map.put(attrName + "_objects", fullObjects);
            // The plain key is left out when no entry had a value or a display.
            if (!values.isEmpty()) {
                map.put(attrName, values);
            }
            if (null != primary) {
                map.put(attrName + "_primary", primary);
            }

        }
    }

    // Flattens each map entry into keys <attr>[.type][.primary|.secondary].<sub>. A primary entry
    // stores its values directly; the others append to lists. For example emails
    // [{value:a,type:work,primary:true}, {value:b,type:home}] yields emails.work.primary.value=a
    // and emails.home.value=[b].
    private static void readComplexMultiValued(Map<String, Object> map, List<Object> fullObjects, String attrName) {
        // Flattened Map for Complex Multi Valued Attributes.

        List lstlValue = null;

        for (Object obj : fullObjects) {

            if (obj instanceof Map) {
                /* The attribute type (e.g. home or work for addresses) is used in building the
                   flattened attribute name: "<attribute-name>.<type>.<primary|secondary>.<key>". */

                Map<String, Object> attrMap = (Map<String, Object>) obj;
                boolean isPrimaryAttribute = false;

                // The type comes from the entry itself, or from the per-attribute fallback;
                // attributes other than addresses, emails, phoneNumbers, ims and photos get no
                // type segment.
                String attrType = getAttrType(attrMap, map, attrName);
                if (log.isDebugEnabled())
                    log.debug("Attribute type is: " + attrType);
                String baseAttrName = attrName;

                //Add type to attribute name if type is present
                if (Util.isNotNullOrEmpty(attrType)) {
                    baseAttrName += "." + attrType;
                }

                //If attribute has primary Key add attribute with primary or secondary naming convention.
                if (attrMap.containsKey("primary")) {
                    // The primary value goes through Util.otos and then Util.otob, the same path
                    // whether it arrived as a Boolean or as a String.
                    String primary = Util.otos(attrMap.get("primary"));
                    if (Util.otob(primary)) {
                        baseAttrName += "." + "primary";
                        isPrimaryAttribute = true;
                    } else {
                        // A primary key that is present but not true makes the entry secondary;
                        // with no primary key at all neither segment is added.
                        baseAttrName += "." + "secondary";
                    }
                }

                if (log.isDebugEnabled())
                    log.debug("Base Attribute Name is: " + baseAttrName);
                for (Map.Entry<String, Object> attr : attrMap.entrySet()) {
                    /* Primary key will be added to the flatten key as primary or secondary as used above.
                      Below code will avoid adding primary and type keys and their values to the flatten map. */
                    if (!attr.getKey().equalsIgnoreCase("primary") && !attr.getKey().equalsIgnoreCase("type")) {
                        String attributeKey = baseAttrName + "." + attr.getKey();

                        // A primary entry's sub-attribute is stored as a single value and replaces
                        // any earlier primary entry of the same type.
                        if (isPrimaryAttribute) {
                            //Add primary attribute if attribute has one.
                            map.put(attributeKey, attr.getValue());
                            if (log.isDebugEnabled())
                                log.debug("Adding value: " + attr.getValue() + " for attribute " + attributeKey);
                        } else {
                            // A non-primary key that already exists is taken to hold the list
                            // built by this branch for an earlier entry, and the value is appended
                            // to it.
                            if (map.containsKey(attributeKey)) {
                                lstlValue = (List) map.get(attributeKey);
                            } else {
                                lstlValue = new ArrayList();
                            }
                            lstlValue.add(attr.getValue());
                            if (log.isDebugEnabled())
                                log.debug("Adding value: " + lstlValue + " for attribute " + attributeKey);
                            map.put(attributeKey, lstlValue);
                        }
                    }
                }

                log.debug("Attribute value added in map: " + map);
            }

        }
    }

    // Chooses the type segment by attribute name, compared case-insensitively; any other name
    // gives null.
    private static String getAttrType(Map<String, Object> attrMap, Map<String, Object> map, String attrName) {

        String attrType = null;

        if (attrName.equalsIgnoreCase("addresses")) {
            attrType = getAddressAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("emails")) {
            attrType = getEmailsAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("phoneNumbers")) {
            attrType = getPhNoAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("ims")) {
            attrType = getImsAttrType(attrMap, map, attrName);
        } else if (attrName.equalsIgnoreCase("photos")) {
            attrType = getPhotosAttrType(attrMap, map, attrName);
        }

        return attrType;

    }
	
	private static String getAddressAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		// An explicit, non-empty type on the entry is used as given.
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		if (!complex.containsKey(multiValuedAttrName + ".home.formatted") || 
			!complex.containsKey(multiValuedAttrName + ".home.primary.formatted") || 
			!complex.containsKey(multiValuedAttrName + ".home.secondary.formatted")) 
			{
				return "home";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".work.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".work.primary.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".work.secondary.formatted")) 
				{	
					return "work";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".other.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".other.primary.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".other.secondary.formatted")) 
			{	
				return "other";
			} else return null;
	
	}

	private static String getEmailsAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		// An explicit, non-empty type on the entry is used as given.
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		if (!complex.containsKey(multiValuedAttrName + ".home.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.primary.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.secondary.value")) 
			{
				return "home";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".work.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.secondary.value")) 
				{	
					return "work";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".other.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.secondary.value")) 
			{	
				return "other";
			} else return null;
	
	}
	
	private static String getPhNoAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		// An explicit, non-empty type on the entry is used as given.
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		if (!complex.containsKey(multiValuedAttrName + ".home.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.primary.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.secondary.value")) 
			{
				return "home";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".work.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.secondary.value")) 
				{	
					return "work";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".mobile.value") || 
					!complex.containsKey(multiValuedAttrName + ".mobile.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".mobile.secondary.value")) 
				{	
					return "mobile";
			} else		
				if (!complex.containsKey(multiValuedAttrName + ".fax.value") || 
					!complex.containsKey(multiValuedAttrName + ".fax.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".fax.secondary.value")) 
				{	
					return "fax";
			} else		
				if (!complex.containsKey(multiValuedAttrName + ".pager.value") || 
					!complex.containsKey(multiValuedAttrName + ".pager.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".pager.secondary.value")) 
				{	
					return "pager";
			} else		
				if (!complex.containsKey(multiValuedAttrName + ".other.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.secondary.value")) 
				{	
					return "other";
			} else return null;
	}
	
	private static String getImsAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		// An explicit, non-empty type on the entry is used as given.
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		// Otherwise the first of these messaging types with no .value key yet in the map being
		// built is chosen. For example, if ims.aim.value is already set, an untyped entry is named
		// gtalk; null once all eight are taken.
		if (!complex.containsKey(multiValuedAttrName + ".aim.value"))
			return "aim";
		else if (!complex.containsKey(multiValuedAttrName + ".gtalk.value"))
			return "gtalk";
		else if (!complex.containsKey(multiValuedAttrName + ".icq.value"))
			return "icq";
		else if (!complex.containsKey(multiValuedAttrName + ".xmpp.value"))
			return "xmpp";
		else if (!complex.containsKey(multiValuedAttrName + ".msn.value"))
			return "msn";
		else if (!complex.containsKey(multiValuedAttrName + ".skype.value"))
			return "skype";
		else if (!complex.containsKey(multiValuedAttrName + ".qq.value"))
			return "qq";
		else if (!complex.containsKey(multiValuedAttrName + ".yahoo.value"))
			return "yahoo";
		else return null;
	}

	private static String getPhotosAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		// An explicit, non-empty type on the entry is used as given.
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		// Otherwise the first untyped photo becomes photo and the next thumbnail; after both keys
		// exist the type is null.
		if (!complex.containsKey(multiValuedAttrName + ".photo.value"))
			return "photo";
		else if (!complex.containsKey(multiValuedAttrName + ".thumbnail.value"))
			return "thumbnail";
		else return null;
	}

	/**
	 * Reads the passed in AttributeValue and returns the java object associated
	 * with it.
	 */
	private Object readSimpleOrComplex(SCIMAttributeValue av, AttributeDescriptor.DataType dType) {
		
		// Complex values become maps through readComplex; simple values are converted by the
		// declared data type.
		Object val = null;

		if (av.isComplex()) {
			val = readComplex(av);
		} else {
			val = readSimple(av, dType);
		}

		return val;
	}

	private static Object readSimple(SCIMAttributeValue av, AttributeDescriptor.DataType dType) {

		Object val = null;

		// Picks the SDK getter that matches the declared type. COMPLEX or any other type throws,
		// so callers must route complex values to readComplex first.
		switch (dType) {
		case BINARY:
			val = av.getBinaryValue();
			break;
		case BOOLEAN:
			val = av.getBooleanValue();
			break;
		case DATETIME:
			val = av.getDateValue();
			break;
		case DECIMAL:
			val = av.getDecimalValue();
			break;
		case INTEGER:
			val = av.getIntegerValue();
			break;
		case STRING:
			val = av.getStringValue();
			break;
		default:
			throw new ConnectorException("Unhandled data type: " + dType);
		}
		return val;
	}

	@SuppressWarnings("unlikely-arg-type")
	private Map<String, Object> readComplex(SCIMAttributeValue av) {

		Map<String, Object> complex = null;

		// Guards callers that pass a simple value; read and readSimpleOrComplex only call this
		// after checking isComplex.
		if (!av.isComplex()) {
			throw new ConnectorException("Expected a complex value: " + av);
		}

		complex = new HashMap<String, Object>();
		Map<String, SCIMAttribute> subAttrs = av.getAttributes();
		if (null != subAttrs) {
			for (SCIMAttribute subAttr : subAttrs.values()) {
				AttributeDescriptor subAttrDesc = subAttr.getAttributeDescriptor();
				if (subAttrDesc.isMultiValued()) {
					readMultiValued(complex, subAttr.getName(), subAttr);
				} else {
					Object subVal = readSimpleOrComplex(subAttr.getValue(), subAttrDesc.getDataType());
					complex.put(subAttr.getName(), subVal);
				}
			}
		}
		return complex;
	}

	/**
	 * Creates a new account in the SCIM target with the provided native
	 * identity and attributes.
	 */
	public Result create(String nativeIdentity, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {

		// Create and update share createOrUpdate; the flag picks a POST of a new resource rather
		// than a PUT or PATCH of an existing one.
		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opCreate);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = createOrUpdate(nativeIdentity, items, true /* true => create, false => update */);
		LoggerUtil.clearMDCData();
		return result;
	}

	/**
	 * Updates an existing account using the native identity and the provided
	 * attributes.
	 */
	public Result update(String nativeIdentity, List<Item> items) throws ConnectorException, ObjectNotFoundException {

		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = createOrUpdate(nativeIdentity, items, false /* true => create, false => update */);
		LoggerUtil.clearMDCData();
		return result;
	}

	@SuppressWarnings("unused")
	public Result delete(String nativeIdentity, Map<String, Object> nativeAttributes) throws ConnectorException, ObjectNotFoundException {

		LoggerUtil.setOperation(LoggerUtil.opDelete);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		// The result starts as Committed and changes only on a retry after a token refresh or on a
		// provisioning failure.
		Result result = new Result(Result.Status.Committed);
		SCIMEndpoint<?> endpoint = null;
		endpoint = getEndpoint();

		try {
			endpoint.delete(nativeIdentity, null);
		} catch (UnauthorizedException ue) {
			regenerateAccessToken(ue);
			// The recursive call sets up and clears the logging context itself.
			result = delete(nativeIdentity, nativeAttributes); // retry once the access token has been regenerated
		} catch (SCIMException e) {
			// handleProvisionException returns a Retry result only for a server error caused by a
			// connection failure, and throws a ConnectorException otherwise.
			if (e.getStatusCode() != 204) { // 204 (No Content) is not treated as a failure
				result = handleProvisionException(e);
			}
		}
		LoggerUtil.clearMDCData();
		return result;
	}
	
	public Result enable(String nativeIdentity, Map<String, Object> nativeAttributes) throws ConnectorException, ObjectNotFoundException {
		
		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opEnable);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = enableDisable(nativeIdentity, /* enable */ true);
		LoggerUtil.clearMDCData();
		return result;
	}
	

	public Result disable(String nativeIdentity, Map<String, Object> nativeAttributes) throws ConnectorException, ObjectNotFoundException {
		
		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opDisable);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = enableDisable(nativeIdentity, /* enable */ false);
		LoggerUtil.clearMDCData();
		return result;
	}
	
	private Result enableDisable(String nativeIdentity, boolean enable) throws ConnectorException, ObjectNotFoundException {
		
		// Enable and disable are a Set of active through update, so they follow the same PUT or
		// PATCH path as any other change.
		List<Item> items = new ArrayList<Item>(1);
		items.add(new Item("active", Item.Operation.Set, enable));		
		return update(nativeIdentity,items);
		
	}

	/**
	 * This is called to change the password for the given account.
	 *
	 * @param  id           The native identifier of the account.
	 * @param  newPassword  The new password.
	 *
	 * @return  The result of the password change request.
	 */
	public Result setPassword(String id, String newPassword,
			String currentPassword, Date expiration, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {
		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opChangePassword);
		LoggerUtil.setNativeIdentity(id);
		// Sent as a Set of the password attribute; currentPassword, expiration and options are not
		// used.
		List<Item> items = new ArrayList<Item>(1);
		items.add(new Item("password", Item.Operation.Set, newPassword));
		// update sets the modify operation in the logging context and clears it, replacing the
		// change-password operation set above.
		result = update(id, items);
		LoggerUtil.clearMDCData();
		return result;

	}

	/**
	 * Delegate method for create and update ie. update the SCIMObject.
	 *
	 * @param id
	 * @param items
	 * @throws ConnectorException
	 */
	private Result createOrUpdate(String id, List<Item> items, boolean create)
			throws ConnectorException {
		// Stays null when only group items are present; the caller then gets null, and the group
		// result is attached to each group item instead.
		Result result = null;
		// Put groups aside
		List<Item> nonGroupItems = new ArrayList<Item>();
		List<Item> groupItems = new ArrayList<Item>();
		String userName = null;

		// Group items are held back because membership is written on the group resources and needs
		// the member's id, which on create exists only after the POST has returned.
		for (Item item : items) {
			if ("groups".equals(item.getName())) {
				groupItems.add(item);
			} else {
				if (item.getName().equals("userName")) {
					// userName is kept so the alias-error handler can look up a just-created user
					// by it.
					userName = (String) item.getValue();
				}
				nonGroupItems.add(item);
			}
		}

		BaseResource returnedResource = null;
		BaseResource resource = null;
		String objectId = id;
		if (!nonGroupItems.isEmpty()) {
			// The endpoint is typed for the current objectType, account or group.
			SCIMEndpoint<BaseResource> endpoint = getEndpoint();
			try {
				if (create) {
					log.debug("Creating resource by HTTP POST method" + id
							+ "nonGroupItems: " + nonGroupItems + "create: "
							+ create);
					resource = requestToResource(id, nonGroupItems, create,
							endpoint);
					if (_debugEnabled) {
						logResource(resource);
					}

					// POST; the returned resource carries the id the service assigned.
					returnedResource = endpoint.create(resource);

				} else {
					// isHttpPatchSupported may query the service once and then answers from
					// connector state.
					if (isHttpPatchSupported()) {
						// PATCH starts from an empty resource, and doPatch sends only the
						// requested changes as attributes to set or names to remove.
						resource = endpoint.newResource();
						returnedResource = doPatch(id, resource, endpoint,
								nonGroupItems);
					} else {
						log.debug("Updating resource by HTTP PUT method:" + id
								+ "nonGroupItems: " + nonGroupItems
								+ "create: " + create);
						// PUT reads the current resource first and applies the items on top of it,
						// so the full object is sent back.
						resource = requestToResource(id, nonGroupItems, create,
								endpoint);
						// Cheat for Ping
						boolean pingHack = true;
						// When the fetched resource has no id, its externalId is used as the id of
						// the PUT.
						if (pingHack && null == resource.getId()) {
							String external = resource.getExternalId();
							if (_warnEnabled) {
								log.warn("Ping hack - using externalId as id: "
										+ external);
							}
							resource.setId(external);
						}
						if (_debugEnabled) {
							logResource(resource);
						}
						returnedResource = endpoint.update(resource,
								null, (String[]) null);

					}
				}

				// objectId switches to the service's id, which the group updates below use as the
				// member value.
				objectId = returnedResource.getId();
				// Sync action
				result = new Result(Result.Status.Committed);
				// The result carries the flattened returned resource, in the same shape read
				// produces.
				result.setObject(objectToMap(returnedResource));
			} catch (UnauthorizedException ue) {
				regenerateAccessToken(ue);
				// Assume we were OK this time
				result = createOrUpdate(id, items, create);
			} catch (SCIMException e) {
				// Cleared before each call so a resource recovered during an earlier request
				// cannot be mistaken for this one's.
				aliasRecoveredResource = null;
				result = handleSalesForceAliasError(result, returnedResource,
						create, id, objectId, userName, e, resource);
				// Only the recovery by userName after a failed create sets this field; the other
				// outcomes leave it null.
				if (null != aliasRecoveredResource) {
					returnedResource = aliasRecoveredResource;
					objectId = returnedResource.getId();
				}

			}
		}

		// Groups happen after creation
		boolean success = null == result || result.isSubmitted();

		// Group changes run when no non-group request was made (result null) or when isSubmitted
		// reports success for the result.
		if (success && !groupItems.isEmpty()) {

			// returnedResource may be null, with only group items or after a failure without
			// recovery; convertSetToAddRemove then reads the user by objectId.
			Result groupResult = modifyGroups(objectId, groupItems,
					returnedResource);
			if (null != groupResult) {
				groupResult.setObject(null); // We don't have the user!

				// Every group item gets the same result, which modifyGroups takes from the last
				// group it updated.
				for (Item item : groupItems) {
					item.setResult(groupResult);
				}
			}
		}

		return result;
	}

	/**
	 * Sales Force alias error fix
	 *
	 * @param result
	 * @param returnedResource
	 * @param create
	 * @param id
	 * @param objectId
	 * @param userName
	 * @param e
	 * @param resource
	 * @return
	 */
	private Result handleSalesForceAliasError(Result result,
			BaseResource returnedResource, boolean create, String id,
			String objectId, String userName, SCIMException e,
			BaseResource resource) {
		// Handles a failed create or update. For accounts whose error message contains "alias is
		// not defined" it recovers: on update by re-reading the account, on create by querying it
		// by userName. Any other error goes to handleProvisionException.
		SCIMEndpoint<BaseResource> endpoint = getEndpoint();
		try {
			if ((e.getMessage() != null)
					&& "account".equals(objectType)
					&& (e.getMessage().contains("alias is not defined"))
					&& !create) {
				try {
					// Looks like it will be difficult to fix without using
					// patch operations. Let's handle the error gracefully so we
					// don't see the scarry stack trace messages.
					// Let's try to re-aggregate the account now.
					List<String> attributeList = getQuerySchemaAttributes();
					// Re-read with the configured query attributes; success is reported as
					// Committed with the state the service now holds.
					returnedResource = endpoint.get(id, null, attributeList
							.toArray(new String[attributeList.size()]));
					objectId = returnedResource.getId();
					result = new Result(Result.Status.Committed);
					result.setObject(objectToMap(returnedResource));

				} catch (ResourceNotFoundException re) {
					// We have not been able to re-aggregate it so this means
					// that it is either disabled or deleted.
					Map<String, Object> map = new HashMap<String, Object>();
					// A vanished account is reported as a disabled, inactive object holding only
					// its id.
					map.put("id", id);
					map.put("*disabled*", true);
					map.put("active", false);
					result = new Result(Result.Status.Committed);
					result.setObject(map);

				}
			} else if ((e.getMessage() != null)
					&& "account".equals(objectType)
					&& (e.getMessage().contains("alias is not defined"))
					&& create) {
				// SCIM filter on the userName captured in createOrUpdate, for example userName eq
				// "jdoe".
				String accountFilter = "userName eq \""
						+ userName + "\"";
				Resources<BaseResource> resources = null;
				List<String> attributeList = getQuerySchemaAttributes();
				resources = endpoint.query(accountFilter,
						null /* sortParameters */, null /* pageParameters */,
						attributeList.toArray(new String[attributeList.size()]));
				if (resources != null) {
					Iterator<BaseResource> it = resources.iterator();
					// Only the first match is used.
					if (it != null && it.hasNext()) {
						returnedResource = it.next();
					}
				}
				// returnedResource is still the caller's value when nothing matched; on create
				// that value is null because the POST threw.
				if (null == returnedResource) {
					// Shouldn't really happen
					if (_errorEnabled) {
						log.error("Resource not found by userName: " + userName,
								e);
					}
					result = handleProvisionException(e);
				} else {
					objectId = returnedResource.getId();
					// The recovered resource travels back through the field because createOrUpdate
					// cannot see this method's local reassignments.
					aliasRecoveredResource = returnedResource;
					result = new Result(Result.Status.Committed);
					result.setObject(objectToMap(returnedResource));
				}
			} else {
				if (_errorEnabled) {
					// logResource masks a top-level password before the request body is logged.
					log.error(
							"Problem creating or updating. Json Request: "
									+ logResource(resource), e);
				}
				result = handleProvisionException(e);
			}
		} catch (UnauthorizedException ue) {
			// Retry of the same recovery after a token refresh; a second unauthorized response
			// throws.
			regenerateAccessToken(ue);
			// Assume we were OK this time
			result = handleSalesForceAliasError(result, returnedResource,
					create, id, objectId, userName, e, resource);
		}

		catch (SCIMException ex) {

			// A failure during the recovery itself is logged with the request body and then
			// treated like any provisioning error.
			if (_errorEnabled) {
				log.error(
						"Problem while get account: " + id + ". "
								+ ex.getMessage() + "\n Json request: "
								+ logResource(resource), ex);
			}
			result = handleProvisionException(ex);
		}

		return result;

	}

	/**
	 * Turns a provisioning exception into a retry result when the connection
	 * failed, otherwise into a ConnectorException.
	 *
	 * @param e
	 * @return
	 * @throws ConnectorException
	 */
	private Result handleProvisionException(SCIMException e)
			throws ConnectorException {
		Result result = null;

		// Only a ServerErrorException whose text mentions java.net.ConnectException, compared in
		// lower case, is treated as retryable. For example a server error wrapping a refused
		// connection gives a Retry result carrying the exception, while a rejected request throws.
		if (e instanceof ServerErrorException) {
			String errorMsg = e.toString();
			if (null != errorMsg
					&& errorMsg.toLowerCase().contains(
							"java.net.connectexception")) {
				// Connection failures are retried
				result = new Result();
				result.setStatus(Result.Status.Retry);
				result.add(e);
			}
		}

		if (null == result) {
			throw new ConnectorException(e);
		} else {
			return result;
		}
	}

	/**
	 * Convert the specified items to a SCIMObject.
	 */
	private BaseResource requestToResource(String id, List<Item> items,
			boolean create, SCIMEndpoint<BaseResource> endpoint)
			throws UnauthorizedException, SCIMException {

		BaseResource resource = null;

		boolean patchSupported = false;

		// Updates fetch the current resource first so the changes apply on top of existing values:
		// account reads request getAttributesToUpdate, group reads request everything.
		if (!patchSupported && !create) {
			if ("account".equals(objectType)) {
				// Requires map to keep track of existing values

				// Needs to wishlist all the properties for update
				List<String> attributeList = getAttributesToUpdate();
				resource = endpoint.get(id, null, attributeList
						.toArray(new String[attributeList.size()]));
			} else if ("group".equals(objectType)) {
				// Need to keep track of existing values
				resource = endpoint.get(id);
			}

		} else {
			// Create starts from an empty resource of the endpoint's type.
			resource = endpoint.newResource();
		}

		if (null != items) {
			// Reset per call so removal lists collected for an earlier request do not leak into
			// this one.
			complexValuesToRemMap.clear();

			// attrMap accumulates the computed value per attribute name; later items for the same
			// name see it through readExistingValues, so two Add items for one attribute stack.
			Map<String, Object> attrMap = new HashMap<String, Object>();
			// Flattened view of the current resource, whose attributes are empty on create; it
			// supplies the existing values for Add and Remove.
			Map<String, Object> resourceMap = readAttributes(resource);
			// Update the user
			for (Item item : items) {

				// Special handling for groups
				item = unmapGroupHierarchy(item, resourceMap);

				Object val = null;
				switch (item.getOperation()) {

				case Add:
					// Add appends to the existing values: existing [a] plus item [b] gives [a, b].
					// Duplicates are not filtered.
					List<Object> vals = readExistingValues(item.getName(),
							attrMap, resourceMap);
					val = addValues(vals, getAsList(item.getValue()));
					break;

				case Remove:
					// Remove first records the existing values under the item name in
					// complexValuesToRemMap, merging with values recorded for an earlier Remove of
					// the same name.
					vals = readExistingValues(item.getName(), attrMap,
							resourceMap);
					if (complexValuesToRemMap.containsKey(item.getName())) {
						List lstlValues = (List) complexValuesToRemMap
								.get(item.getName());
						if (!Util.isEmpty(vals)) {
							lstlValues.addAll(vals);
						}
						complexValuesToRemMap.put(item.getName(), lstlValues);
					} else {
						if (!Util.isEmpty(vals)) {
							List lstlValuesToRemove = new ArrayList();
							lstlValuesToRemove.addAll(vals);
							complexValuesToRemMap
									.put(item.getName(), lstlValuesToRemove);

						}
					}

					// Then the item's values are taken out of the existing ones: existing [a, b]
					// minus [a] gives [b]. removeValues edits the list it receives.
					val = removeValues(vals, getAsList(item.getValue()));
					break;

				case Set:
					// Set replaces whatever value was there.
					val = item.getValue();
					break;

				default:
					throw new ConnectorException("Unhandled operation: " + item);

				}

				// Cardinality handling
				val = ensureCardinality(item.getName(), val);

				// An item named *password* is written under the SCIM attribute name password.
				if (item.getName().equalsIgnoreCase("*password*")) {
					// Also put scim normal one in case (ping)
					attrMap.put("password", val);
				} else {
					attrMap.put(item.getName(), val);
				}

			}
			if (log.isDebugEnabled()) {
				log.debug("complexValuesToRemMap values "
						+ complexValuesToRemMap);
			}
			// writeToResource refills complexAttributeProvisioningMap with the names it cannot
			// place, so the check below must follow it.
			writeToResource(attrMap, resource);

			if (!Util.isEmpty(complexAttributeProvisioningMap)) {
				// Dotted complex names are applied after the plain attributes.
				writeComplexAttrsToResource(resource);

			}

		}
		return resource;

	}

	/**
	 * Method for setting the complex attribute on scim resource.
	 *
	 *
	 */
	private void writeComplexAttrsToResource(BaseResource resource) {
		// Splits the set-aside dotted names by their leading attribute name into one map per
		// attribute; an entry with a null value instead triggers a removal from the resource. For
		// example emails.work.value=x goes into the emails map.
		Map<String, Map<String, Object>> attrDataMap;
		Map<String, Object> emailsMap = new HashMap<String, Object>();
		Map<String, Object> addressesMap = new HashMap<String, Object>();
		Map<String, Object> photosMap = new HashMap<String, Object>();
		Map<String, Object> imsMap = new HashMap<String, Object>();
		Map<String, Object> phoneNumbersMap = new HashMap<String, Object>();
		Map<String, Object> rolesMap = new HashMap<String, Object>();
		Map<String, Object> groupsMap = new HashMap<String, Object>();
		Map<String, Object> entitlementsMap = new HashMap<String, Object>();
		attrDataMap = new HashMap<String, Map<String, Object>>();
		for (Map.Entry<String, Object> entry : complexAttributeProvisioningMap
				.entrySet()) {
			if (!(entry.getValue() == null)) {

				// Prefix tests run in this order, so a key must begin with the exact attribute
				// name; keys matching none of the eight prefixes are dropped.
				if (entry.getKey().startsWith("emails")) {
					emailsMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("addresses")) {
					addressesMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("photos")) {
					photosMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("ims")) {
					imsMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("phoneNumbers")) {
					phoneNumbersMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("roles")) {
					rolesMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("entitlements")) {
					entitlementsMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("groups")) {
					groupsMap.put(entry.getKey(), entry.getValue());
				}

			} else {
				if (log.isDebugEnabled()) {
					log.debug("Proceeding with removing " + entry.getKey()
							+ " from SCIMObject");
				}
				// The value is null here; removeComplexAttributeValue works from
				// complexValuesToRemMap for this key.
				removeComplexAttributeValue(entry.getKey(), entry.getValue(),
						resource);
			}

		}

		// Every attribute gets a map, possibly empty; setComplexAttributeValues skips the empty
		// ones.
		attrDataMap.put("emails", emailsMap);
		attrDataMap.put("addresses", addressesMap);
		attrDataMap.put("photos", photosMap);
		attrDataMap.put("ims", imsMap);
		attrDataMap.put("phoneNumbers", phoneNumbersMap);
		attrDataMap.put("roles", rolesMap);
		attrDataMap.put("entitlements", entitlementsMap);
		attrDataMap.put("groups", groupsMap);

		setComplexAttributeValues(attrDataMap, resource);

	}

	/**
	 * This method is used for removing complex attr value
	 * 
	 * @param attributeToRemove
	 * @param value
	 * @param resource
	 */
	private void removeComplexAttributeValue(String attributeToRemove,
			Object value, BaseResource resource) {
		// Rebuilds a multi-valued complex attribute without the entries whose value sub-attribute
		// appears in complexValuesToRemMap for this key; when nothing remains the attribute is
		// removed.
		SCIMObject scimObject = resource.getScimObject();
		ResourceDescriptor rd = resource.getResourceDescriptor();
		AttributeDescriptor mainDescriptor = null;
		SCIMAttributeValue[] complexVal = null;
		// subAdName[0] is the top-level attribute, for example emails for emails.work.value.
		String[] subAdName = attributeToRemove.split("\\.");

		List lstlToRemove = (List) complexValuesToRemMap.get(attributeToRemove);

		// Since we already have a set of values to remove from complex
		// attribute value.
		if (!Util.isEmpty(lstlToRemove)) {
			int attributeCounter = 0;
			int complexValCounter = 0;
			for (AttributeDescriptor current : rd.getAttributes()) {
				if (!subAdName[0].equals(current.getName())) {
					continue;
				} else {
					mainDescriptor = current;
					break;
				}
			}

			SCIMAttribute attr = scimObject.getAttribute(mainDescriptor
					.getSchema(), mainDescriptor.getName());
			if (null != attr) {
				complexVal = attr.getValues();
			}

			// Survivors are compacted into this full-length array, then copied into one of exact
			// size.
			SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[complexVal.length];

			for (SCIMAttributeValue scimAttrValue : complexVal) {
				// Each entry is matched by its value sub-attribute, read as a string.
				String scimValue = scimAttrValue.getAttribute("value")
						.getValue().getStringValue();
				log.debug("Current Value :" + scimValue);

				// If value was not found to be removed in list of
				// values exising than set the value back on complex
				// attribute.
				if (lstlToRemove != null
						&& !lstlToRemove.contains(scimValue)) {
					log.debug("Adding Value back :" + scimValue);
					scimMutliAttrArray[attributeCounter] = complexVal[complexValCounter];
					attributeCounter++;
				}
				complexValCounter++;
			}

			SCIMAttributeValue[] finalMutliAttrArray = new SCIMAttributeValue[attributeCounter];
			System.arraycopy(scimMutliAttrArray, 0,
					finalMutliAttrArray, 0, attributeCounter);
			// In case all values have to be removed. this else block
			// will remove the entire complex attribute
			if (attributeCounter == 0) {
				if (log.isDebugEnabled())
					log.debug("No attributes found to be set, removing the complete schema for "
							+ mainDescriptor.getName());
				scimObject.removeAttribute(mainDescriptor.getSchema(),
						mainDescriptor.getName());
			} else {
				if (log.isDebugEnabled())
					log.debug("Setting new values for schema: "
							+ mainDescriptor.getName());
				scimObject.setAttribute(SCIMAttribute.create(
						mainDescriptor, finalMutliAttrArray));
			}
		}

	}

      // Builds the attribute list for the read that precedes a PUT: every core SCIM user attribute
      // name, plus the configured extension names, minus the configured skip names. removeAll
      // drops every occurrence, so a name listed both as extension and as skip is left out.
      public List<String> getAttributesToUpdate() {

         List<String> attributeList = new ArrayList<>();
         List<String> skipAttrList = (List<String>)(config.getAttribute("skipSchemaAttributes"));
         List<String> extensionAttrList = (List<String>)(config.getAttribute("extensionSchemaAttributes"));

         Collection<AttributeDescriptor> userAttributes = new ArrayList<>();
         // Always the core user descriptor, whatever the object type; requestToResource calls this
         // only for accounts.
         userAttributes = CoreSchema.USER_DESCRIPTOR.getAttributes();

         for (AttributeDescriptor attr : userAttributes) {
            String name = attr.getName();
            attributeList.add(name);
         }

         if((extensionAttrList != null) && (extensionAttrList.size() > 0))
            attributeList.addAll(extensionAttrList);

         if((skipAttrList != null) && (skipAttrList.size() > 0) && (attributeList != null))
            attributeList.removeAll(skipAttrList);

         return attributeList;
      }

      // Returns the configured attribute list for reads of the current object type: account uses
      // the account key, any other type the group key. A missing or non-list setting gives an
      // empty list.
      public List<String> getQuerySchemaAttributes()
      {
         Object attrs = null;
         List<String> schemaAttrs = new ArrayList<>();

         if("account".equals(objectType))
            attrs = config.getAttribute("queryAccountSchemaAttributes");
         else
            attrs = config.getAttribute("queryGroupSchemaAttributes");

         // The elements are taken to be strings; callers turn them into the attribute array passed
         // to get and query.
         if (attrs != null && attrs instanceof List)
           schemaAttrs = (List<String>) attrs;

         if (_debugEnabled)
            log.debug("Supported SCIM attributes: " + schemaAttrs);

         return schemaAttrs;
      }
      
    // Translates writes of memberGroups into the SCIM members attribute. A Set rebuilds the whole
    // member list: current User members are kept and the desired groups added as Group entries, so
    // users [u1] and Set [g1, g2] give [{u1,User}, {g1,Group}, {g2,Group}]. Add and Remove only
    // rename the item.
    private Item unmapGroupHierarchy(final Item item, 
                                     final Map<String,Object> resource)
    {
        Item mapped = item;
        if ("memberGroups".equals(item.getName())) {
            if (Item.Operation.Set.equals(item.getOperation()))
            {
                List<Map<String,Object>> members =
                    (List<Map<String, Object>>)resource.get("members_objects");
                // members_objects is present only when members is in the connector schema, since
                // readAttributes copies schema attributes only.
                List<String> userMembers = getValuesByType(members, "User");
                List<String> groupMembers = getAsStringList(item.getValue());

                List<Map<String,Object>> allMembers = new ArrayList<>();
                if (null != userMembers) {
                    for (String user : userMembers) {
                        allMembers.add(toMultiValueEntry(user, "User"));
                    }
                }
                if (null != groupMembers) {
                    for (String group : groupMembers) {
                        allMembers.add(toMultiValueEntry(group, "Group"));
                    }
                }

                mapped = new Item("members", item.getOperation(), allMembers);
            } else {
                // Add and Remove keep their raw values; the members handling in requestToResource
                // and setAttributeValues then applies them.
                mapped = new Item("members", item.getOperation(), item.getValue());
            }
        }
        
        return mapped;
    }
    
    // Produces the {value, type} shape that setAttributeValues reads from map elements.
    private static Map<String, Object> toMultiValueEntry(final String value,
                                                         final String type)
    {
        Map<String, Object> entry = new HashMap<String, Object>();
        entry.put("value", value);
        entry.put("type", type);
        return entry;
    }
    
    // Looks for existing values in this order: values computed earlier in this request (readMap)
    // before the resource's current values, and within each map the full "_objects" entries before
    // the plain list. Returns null when neither map has the attribute.
    private List<Object> readExistingValues(String attrName, 
                                            Map<String,Object> readMap,
                                            Map<String,Object> resourceMap) {
        Object val = readMap.get(attrName + "_objects");
        if (null == val) {
            val = readMap.get(attrName);
        
            // if not in the read map then in the resource map
            if (null == val) {
                log.debug("Reading the existing value(s) for the given attribute from resourceMap");
                val = resourceMap.get(attrName + "_objects");
                if (null == val) {
                    val = resourceMap.get(attrName);
                }
            }
        }
        return (null != val) ? getAsList(val) : null;
    }

    // Returns a new list, so neither input is changed; a null input counts as empty.
    private static List<Object> addValues(List<Object> existing, List<Object> add) {
        List<Object> vals = new ArrayList<>();
        if (null != existing) {
            vals.addAll(existing);
        }
        if (null != add) {
            vals.addAll(add);
        }
        return vals;
    }
    
    // Removes in place from existing and returns that same list. Each value to remove stops at the
    // first entry it matches, compared against a map's value, any string inside a nested list, or
    // by equals. For example [{value:a}, {value:b}] minus [a] leaves [{value:b}]. A null existing
    // list is returned as null.
    private static List<Object> removeValues(List<Object> existing, List<Object> remove) {
        if ((null != existing) && (null != remove)) {
            for (Object removeMe : remove) {
                boolean removed = false;
                for (Iterator<Object> it = existing.iterator(); it.hasNext() && !removed; ) {
                    Object current = it.next();

                    if (current instanceof Map) {
                        Map currentMap = (Map) current;
                        String val = (String)(currentMap.get("value"));
                        if ((null != val) && val.equals(removeMe)) {
                            it.remove();
                            removed = true;
                        }
                    } else if (current instanceof List) {
                        List currentList = (List) current;
                        
                        for (Object val : currentList) {
                            String currentString = (String) val;
                            if ((null != currentString) && currentString.equals(removeMe)) {
                                it.remove();
                                removed = true;
                            }
                        }
                    } else {
                        if ((null != current) && current.equals(removeMe)) {
                            it.remove();
                            removed = true;
                        }
                    }
                }
            }
        }
        
        return existing;
    }
    
        
    // Uses the connector schema to decide. Multi-valued attributes get a list; for single-valued
    // ones a one-element list is unwrapped, so [x] becomes x and [] becomes null. A longer list
    // for a single-valued attribute is logged and passed through unchanged. Names missing from the
    // schema count as single-valued.
    private Object ensureCardinality(String attrName, Object val) {
        Object returnVal = val;
        
        // figure out if the attribute is cardinality=multi
        boolean multi = false;
        Schema schema = getSchema();
        if (null != schema) {
            Schema.Attribute attr = null;
            for (Schema.Attribute current : schema.getAttributes()) {
                if (attrName.equals(current.getName())) {
                    attr = current;
                    break;
                }
            }
            
            if (null != attr) {
                multi = attr.isMulti();
            }
        }

        if (multi) {
            if (!(val instanceof List)) {
                returnVal = getAsList(val);
            }
        } else {
            if (val instanceof List) {
                List l = (List)val;
                if (l.size() > 1) {
                    log.warn("Unexpected multiple values for single valued attribute - " + attrName);
                } else {
                    returnVal = (!l.isEmpty()) ? l.get(0) : null;
                }
            }
        }
        
        return returnVal;
    }
    
    /**
     * Perform adds and removes of the given list of groups items.
     *
     * @param[in] memberId  Identifier for the member that needs updates.
     * @param[in] groupItems  List of items from 'groups'
     * @param[in] userResource  If in the context of create/update then this is the
     *                          user as it currently exists.  This can be null.
     */
    private Result modifyGroups(String memberId, List<Item> groupItems,
                                BaseResource userResource)
      throws ConnectorException
    {
        Result result = null;
        
        // Convert 'Set' to add/remove.
        groupItems = convertSetToAddRemove(memberId, userResource, groupItems);
        
        // objectType is switched to group so that update, getEndpoint and requestToResource target
        // groups; the finally block restores it even on failure.
        String prevObjectType = objectType;
        setObjectType("group");

        try {
            Map<String,List<Item>> requestsByGroup = new HashMap<>();
            // Regroups by group id so each group gets one update with all of this member's
            // changes; for example Add g1 and Remove g1 become two members items in a single
            // update of g1.
            for (Item item : groupItems) {
                List<Object> groupIds = getAsList(item.getValue());
                for (Object groupIdObj : groupIds) {
                    String groupId = (String) groupIdObj;
                    List<Item> itemsForGroup = requestsByGroup.get(groupId);
                    if (null == itemsForGroup) {
                        itemsForGroup = new ArrayList<>();
                        requestsByGroup.put(groupId, itemsForGroup);
                    }
                    // The member value is the member's id, applied to the group's members by the
                    // Add and Remove handling of the update path.
                    Item groupItem = new Item("members", item.getOperation(), memberId);
                    itemsForGroup.add(groupItem);
                }
            }
            
            for (Map.Entry<String,List<Item>> entry : requestsByGroup.entrySet()) {
                String groupId = entry.getKey();
                List<Item> itemsForGroup = entry.getValue();
                
                if (_debugEnabled) log.debug("update group " + groupId + " for: " + itemsForGroup);
                // With group as the object type, createOrUpdate sees members items rather than
                // groups items, so this does not recurse into modifyGroups again. Only the last
                // group's result is kept.
                result = update(groupId, itemsForGroup);
            }
        } catch (Exception e) {
            if (_errorEnabled) log.error("Exception for " + memberId +
                                       " in modifyGroups " + e.getMessage(), e);
            throw new ConnectorException("Exception in modifyGroups for " +
                                         memberId + " " + e.getMessage(), e);
        } finally {
            setObjectType(prevObjectType);
        }
            
            
        return result;
    }

    /**
     * If given a SET operation for the groups of a member then convert it to
     * individual ADD and REMOVE operations.
     *
     * @param[in] memberId  Identifier for the member that needs updates.
     * @param[in] userResource  If in the context of create/update then this is the
     *                          user as it currently exists.  This can be null.
     */
    private List<Item> convertSetToAddRemove(String memberId, 
                                              BaseResource userResource,
                                              List<Item> groupItems) {
        // A Set must be the only groups item and is diffed against the member's current groups:
        // current [g1, g2] and desired [g2, g3] give Add g3 and Remove g1, and g2 is left alone.
        // Lists not starting with a Set pass through as given.
        List<Item> items = groupItems;
        
        if (!groupItems.isEmpty() &&
            Item.Operation.Set.equals(groupItems.get(0).getOperation()))
        {
            if (1 != groupItems.size()) {
                throw new ConnectorException("Expected one Set item: " + groupItems);
            }

            Map<String,Object> user = null;
            if (null != userResource) {
                // With the resource from create or update, the groups come from objectToMap
                // without another request; otherwise the account is read by id.
                user = objectToMap(userResource);
            } else {
                String prevType = getObjectType();
                try {
                    // read needs account as object type to pick the user endpoint and query
                    // attributes, so it is switched for the call and restored in finally.
                    setObjectType("account");
                    user = read(memberId);
                } finally {
                    setObjectType(prevType);
                }
            }
            // These are the direct group ids userToMap built from the groups entries.
            List<String> current = (List<String>)user.get("groups");
            List<String> desired = getAsStringList(groupItems.get(0).getValue());

            current = (null != current) ? current : new ArrayList<String>();
            desired = (null != desired) ? desired : new ArrayList<String>();

            // if a group is in both current and desired then nothing to do.
            List<String> toAdd = new ArrayList<>(desired);
            toAdd.removeAll(current);
            
            List<String> toRemove = new ArrayList<>(current);
            toRemove.removeAll(desired);
            
            items = new ArrayList<>();
            for (String groupId : toAdd) {
                items.add(new Item("groups", Item.Operation.Add, groupId));
            }
            for (String groupId : toRemove) {
                items.add(new Item("groups", Item.Operation.Remove, groupId));
            }
        }
        
        return items;
    }

    /**
     * Write the given field/value pairs to the resource's SCIM object.
     */
    private void writeToResource(Map<String,Object> toWrite, 
                                 BaseResource resource) {
        // Applies each computed attribute to the resource's SCIM object, resolving its descriptor
        // by name.
        SCIMObject scimObject = resource.getScimObject();
        ResourceDescriptor rd = resource.getResourceDescriptor();
        
        // Cleared on every call; requestToResource reads it immediately after this method returns.
        complexAttributeProvisioningMap.clear();
        
        for (Map.Entry<String,Object> entry : toWrite.entrySet()) {
            String attrName = entry.getKey();
            Object value = entry.getValue();
            
            String[] subAdName = null;
            AttributeDescriptor ad = null;
            AttributeDescriptor subAd = null;
            // An exact top-level name is tried first.
            for (AttributeDescriptor current : rd.getAttributes()) {
                if (attrName.equals(current.getName())) {
                    ad = current;
                    break;
                }
            }
            
            // Otherwise complex attributes are searched in descriptor order: a sub-attribute name,
            // possibly renamed by scimAttrMapping, resolves to the parent, while a dotted name
            // beginning with the parent's name is set aside. For example givenName resolves to
            // name, and emails.work.value goes to complexAttributeProvisioningMap.
            if (null == ad) {
                // go find the sub attribute
                for (AttributeDescriptor current : rd.getAttributes()) {
                    if (AttributeDescriptor.DataType.COMPLEX.equals(current.getDataType())) {
                        String subName = mapSubAttributeName(current.getName(), attrName);
                        subAdName = getSubName(current.getName(), attrName);
                        subAd = findSubAttribute(current, subName);
                        if (null != subAd) {
                            ad = current;
                            break;
                        // requires looking it up in a map later on
                        } else if (!Util.isEmpty(subAdName)) {
                            complexAttributeProvisioningMap.put(attrName, value);
                            // The first complex attribute that matches decides; later ones are not
                            // checked.
                            break;
                        }
                    }
                }
            }
            
            if (_debugEnabled) {
                log.debug("Found attribute descriptor for " + attrName + " -> " + ad);
            }

            // Set-aside dotted names leave ad null and are written later by
            // writeComplexAttrsToResource; names matching nothing are dropped.
            if (null != ad) {
                setAttributeValues(ad, subAd, value, scimObject);
            }
        }
            
    }
    
    /**
     * Split the given attrName on dots if it starts with the parent
     * complex attribute name, otherwise return null.
     */
    private static String[] getSubName(String parent, String attrName) {
        // For example (emails, emails.work.value) gives [emails, work, value], and (emails, title)
        // gives null.
        return (attrName.startsWith(parent)) ? attrName.split("\\.") : null;
    }
    /**
     * Return the sub-attribute of the complex attribute of given name.
     */
    private static AttributeDescriptor findSubAttribute(AttributeDescriptor ad, 
                                                        String subName) {
        // Exact, case-sensitive match on the sub-attribute name; null when none matches.
        for (AttributeDescriptor currentSub : ad.getSubAttributes()) {
            if (subName.equals(currentSub.getName())) {
                return currentSub;
            }
        }
        return null;
    }

    // Addresses go through their own builder because their fields are grouped per type; each
    // string of the other seven attributes becomes one complex value. Empty maps are skipped, so
    // those attributes stay as the resource holds them.
    private void setComplexAttributeValues(Map<String, Map<String,Object>> attrMap, BaseResource resource) {

        SCIMObject scimObject = resource.getScimObject();
        ResourceDescriptor rd = resource.getResourceDescriptor();
        String[] complexAttrs = {"emails", "phoneNumbers", "ims", "photos", "roles", "entitlements", "groups"};
        Map<String, Object> addressesMap = attrMap.get("addresses");

        if (!Util.isEmpty(addressesMap)) {
           updateSCIMObjectforAddresses("addresses", addressesMap, scimObject, rd);
        }

        for (String complexAttr: complexAttrs) {

            Map<String, Object> complexAttrMap = attrMap.get(complexAttr);

            if (!Util.isEmpty(complexAttrMap)) {
                updateSCIMObjectforComplexAttr(complexAttr, complexAttrMap, scimObject, rd);
            }
        }
          
    }

	/**
	 * Group the flat "addresses.&lt;type&gt;.&lt;field&gt;" values by address type and set them
	 * as one multi-valued complex attribute on the SCIM object.
	 */
	private void updateSCIMObjectforAddresses(String attrName, Map<String, Object> valueMap, SCIMObject scimObject,
			ResourceDescriptor rd) {
		// Builds a join point with this call's arguments for the tracing aspect, which is told of
		// entry, exit and any Throwable; the Throwable is rethrown unchanged.
		JoinPoint point = Factory.makeJP(ajc$tjp_54, this, this, new Object[]{attrName, valueMap, scimObject, rd});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			Map<String, Map<String, Object>> addressGroup = new HashMap<>();
			Map<String, Object> homeAddresses = new HashMap<>();
			Map<String, Object> workAddresses = new HashMap<>();
			Map<String, Object> otherAddresses = new HashMap<>();
			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				// Keys have the shape addresses.<type>.<field>, so subType[2] is the field; for
				// example addresses.work.locality=X puts locality into the work map.
				String[] subType = entry.getKey().split("\\.");
				if (entry.getKey().startsWith("addresses.home")) {
					homeAddresses.put(subType[2], entry.getValue());
					continue;
				}
				if (entry.getKey().startsWith("addresses.work")) {
					workAddresses.put(subType[2], entry.getValue());
					continue;
				}
				if (entry.getKey().startsWith("addresses.other")) {
					otherAddresses.put(subType[2], entry.getValue());
				}
			}
			if (!Util.isEmpty(homeAddresses)) {
				addressGroup.put("addresses.home", homeAddresses);
			}
			if (!Util.isEmpty(workAddresses)) {
				addressGroup.put("addresses.work", workAddresses);
			}
			if (!Util.isEmpty(otherAddresses)) {
				addressGroup.put("addresses.other", otherAddresses);
			}
			AttributeDescriptor subDescriptor = null;
			AttributeDescriptor mainDescriptor = null;
			// One complex value per address type present, at most three.
			SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[addressGroup.size()];
			int counter = 0;
			for (AttributeDescriptor current : rd.getAttributes()) {
				if (attrName.equals(current.getName())) {
					mainDescriptor = current;
					break;
				}
			}
			for (Map.Entry<String, Map<String, Object>> entry : addressGroup.entrySet()) {
				String[] subType = entry.getKey().split("\\.");
				Map<String, Object> address = entry.getValue();
				List<SCIMAttribute> lstlSubAttributes = new ArrayList<>();
				// Each value starts with its type sub-attribute, followed by one sub-attribute per
				// field.
				populateSubAttrList(mainDescriptor, subDescriptor, "type", subType[1], lstlSubAttributes);
				for (Map.Entry<String, Object> subAttr : address.entrySet()) {
					populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(),
							(String) subAttr.getValue(), lstlSubAttributes);
				}
				scimMutliAttrArray[counter] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
				counter++;
			}
			// The attribute is set from only the values built here.
			scimObject.setAttribute(SCIMAttribute.create(mainDescriptor, scimMutliAttrArray));
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Set a multi-valued complex attribute from a map whose values are either single strings
	 * or lists of strings; every string becomes one complex value.
	 */
	private void updateSCIMObjectforComplexAttr(String attrName, Map<String, Object> valueMap, SCIMObject scimObject,
			ResourceDescriptor rd) {
		// Same tracing pattern as the address builder, with its own static part.
		JoinPoint point = Factory.makeJP(ajc$tjp_55, this, this, new Object[]{attrName, valueMap, scimObject, rd});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			AttributeDescriptor subDescriptor = null;
			AttributeDescriptor mainDescriptor = null;
			int counter = 0;
			int multiValueSize = 0;
			// The first pass sizes the array: a String counts one and a List its size. Other value
			// types count zero and are also skipped in the second pass, so every slot gets filled.
			// For example {emails.work.value: a, emails.home.value: [b, c]} sizes 3.
			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				if (entry.getValue() instanceof String) {
					multiValueSize++;
					continue;
				}
				if (entry.getValue() instanceof List) {
					List lstlValues = (List) entry.getValue();
					multiValueSize += lstlValues.size();
				}
			}
			SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[multiValueSize];
			for (AttributeDescriptor current : rd.getAttributes()) {
				if (attrName.equals(current.getName())) {
					mainDescriptor = current;
					break;
				}
			}
			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				if (entry.getValue() instanceof String) {
					// Each string becomes one complex value built from its dotted key.
					createMultiValuedSCIMAttribute(entry.getKey(), mainDescriptor, subDescriptor,
							scimMutliAttrArray, counter, (String) entry.getValue(), false);
					counter++;
					continue;
				}
				if (entry.getValue() instanceof List) {
					List lstlValues = (List) entry.getValue();
					for (String value : (List<String>) lstlValues) {
						createMultiValuedSCIMAttribute(entry.getKey(), mainDescriptor, subDescriptor,
								scimMutliAttrArray, counter, value, false);
						counter++;
					}
				}
			}
			// The attribute is set from only the values built here.
			scimObject.setAttribute(SCIMAttribute.create(mainDescriptor, scimMutliAttrArray));
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Build one complex value from a dotted attribute name (name.type.primary.sub, name.type.sub
	 * or name.sub) and store it at the given index of the array.
	 */
	private void createMultiValuedSCIMAttribute(String attrName, AttributeDescriptor mainDescriptor,
			AttributeDescriptor subDescriptor, SCIMAttributeValue[] scimMutliAttrArray, int counter, String value,
			Boolean isRemove) {
		JoinPoint point = Factory.makeJP(ajc$tjp_56, this, this, new Object[]{attrName, mainDescriptor,
				subDescriptor, scimMutliAttrArray, counter, value, isRemove});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			List<SCIMAttribute> lstlSubAttributes = new ArrayList<>();
			// The dotted key decides which sub-attributes the value gets.
			String[] subAdName = attrName.split("\\.");
			if (log.isDebugEnabled()) {
				log.debug("Adding " + value + " to lstlSubAttributes");
			}
			// Four or more parts, <attr>.<type>.<primary|secondary>.<sub>: for example
			// emails.work.primary.value with x gives type=work, primary=true and value=x.
			if (subAdName.length > 3) {
				populateSubAttrList(mainDescriptor, subDescriptor, "type", subAdName[1], lstlSubAttributes);
				populateSubAttrList(mainDescriptor, subDescriptor, "primary", subAdName[2], lstlSubAttributes);
				populateSubAttrList(mainDescriptor, subDescriptor, subAdName[3], value, lstlSubAttributes);
			} else if (subAdName.length > 2) {
				if (!subAdName[1].equalsIgnoreCase("primary") && !subAdName[1].equalsIgnoreCase("secondary")) {
					populateSubAttrList(mainDescriptor, subDescriptor, "type", subAdName[1], lstlSubAttributes);
				} else {
					populateSubAttrList(mainDescriptor, subDescriptor, "primary", subAdName[1], lstlSubAttributes);
				}
				populateSubAttrList(mainDescriptor, subDescriptor, subAdName[2], value, lstlSubAttributes);
			} else if (subAdName.length > 1) {
				populateSubAttrList(mainDescriptor, subDescriptor, subAdName[1], value, lstlSubAttributes);
			}
			// isRemove adds operation=delete, the SCIM 1.x patch marker for deleting that value.
			if (isRemove) {
				populateSubAttrList(mainDescriptor, subDescriptor, "operation", "delete", lstlSubAttributes);
			}
			// The caller supplies the slot index and must have sized the array for every value
			// beforehand.
			scimMutliAttrArray[counter] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
			if (log.isDebugEnabled()) {
				log.debug("Added MultiValuedSCIMAttribute  " + scimMutliAttrArray[counter]);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Add a sub-attribute to the list; "primary" is stored as a boolean that is true only
	 * for the value "primary".
	 */
	private void populateSubAttrList(AttributeDescriptor mainDescriptor, AttributeDescriptor subDescriptor,
			String descriptorName, String subAdValue, List<SCIMAttribute> lstlSubAttributes) {
		JoinPoint point = Factory.makeJP(ajc$tjp_57, this, this, new Object[]{mainDescriptor, subDescriptor,
				descriptorName, subAdValue, lstlSubAttributes});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// The subDescriptor argument is replaced by a lookup of descriptorName under the main
			// descriptor, for example type under emails.
			subDescriptor = findSubAttribute(mainDescriptor, descriptorName);
			if (log.isDebugEnabled()) {
				log.debug("Creating subAttribute for " + descriptorName + " with value as " + subAdValue);
			}
			// For primary only the word primary, in any case, yields true; secondary or anything
			// else yields false.
			if (descriptorName.equalsIgnoreCase("primary")) {
				if (subAdValue.equalsIgnoreCase("primary")) {
					lstlSubAttributes.add(SCIMAttribute.create(subDescriptor,
							new SCIMAttributeValue[]{createSimpleAttrVal(subDescriptor, Boolean.valueOf(true))}));
				} else {
					lstlSubAttributes.add(SCIMAttribute.create(subDescriptor,
							new SCIMAttributeValue[]{createSimpleAttrVal(subDescriptor, Boolean.valueOf(false))}));
				}
			} else {
				lstlSubAttributes.add(SCIMAttribute.create(subDescriptor,
						new SCIMAttributeValue[]{createSimpleAttrVal(subDescriptor, subAdValue)}));
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Set, replace or remove a value on the SCIM object. For a complex attribute with a given
	 * sub-attribute only that sub-attribute is replaced; a null value removes it.
	 */
	private void setAttributeValues(AttributeDescriptor ad, AttributeDescriptor subAd, Object value,
			SCIMObject scimObject) {
		JoinPoint point = Factory.makeJP(ajc$tjp_58, this, this, new Object[]{ad, subAd, value, scimObject});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// For one sub-attribute of a single-valued complex attribute, sibling sub-attributes
			// are kept and this one is replaced, or removed when value is null; if none remain the
			// parent is removed. For example setting givenName keeps familyName in name.
			if (AttributeDescriptor.DataType.COMPLEX.equals(ad.getDataType()) && subAd != null) {
				Collection<SCIMAttribute> subs = null;
				SCIMAttribute attr = scimObject.getAttribute(ad.getSchema(), ad.getName());
				if (null != attr) {
					// The current sub-attributes are copied into a new list, so the object changes
					// only through setAttribute below.
					SCIMAttributeValue complexVal = attr.getValue();
					Map<String, SCIMAttribute> subMap = complexVal.getAttributes();
					subs = new ArrayList<>(subMap.values());
				}
				subs = null == subs ? new ArrayList<>() : subs;
				removeSubAttribute(subAd, subs);
				if (null != value) {
					SCIMAttributeValue subAttrVal = createSimpleAttrVal(subAd, value);
					subs.add(SCIMAttribute.create(subAd, new SCIMAttributeValue[]{subAttrVal}));
				}
				if (!subs.isEmpty()) {
					SCIMAttributeValue subAttrs = SCIMAttributeValue.createComplexValue(subs);
					scimObject.setAttribute(SCIMAttribute.create(ad, new SCIMAttributeValue[]{subAttrs}));
				} else {
					scimObject.removeAttribute(ad.getSchema(), ad.getName());
				}
			} else if (null == value) {
				scimObject.removeAttribute(ad.getSchema(), ad.getName());
			} else {
				SCIMAttributeValue[] attrVals = null;
				// Multi-valued: each list element becomes a complex value with value and, when
				// known, type. A map supplies both; a bare value gets the default from
				// getMultivaluedType, so emails [a] gives {value:a, type:work}.
				if (ad.isMultiValued()) {
					List<?> values = getAsList(value);
					attrVals = new SCIMAttributeValue[values.size()];
					for (int i = 0; i < attrVals.length; i++) {
						Object current = values.get(i);
						Object val = null;
						String type = null;
						if (current instanceof Map) {
							Map map = (Map) current;
							val = map.get("value");
							type = (String) map.get("type");
						} else {
							val = current;
							type = getMultivaluedType(ad);
						}
						// Each element is a complex value holding the "value" sub-attribute and,
						// when known, the "type" sub-attribute.
						subAd = findSubAttribute(ad, "value");
						List<SCIMAttribute> entrySubs = new ArrayList<>();
						entrySubs.add(SCIMAttribute.create(subAd, createSimpleAttrVal(subAd, val)));
						AttributeDescriptor typeAd = findSubAttribute(ad, "type");
						if (null != type && null != typeAd) {
							entrySubs.add(SCIMAttribute.create(typeAd, createSimpleAttrVal(typeAd, type)));
						}
						attrVals[i] = SCIMAttributeValue.createComplexValue(entrySubs);
					}
				} else {
					// A single-valued simple attribute gets one value converted according to its
					// data type.
					attrVals = new SCIMAttributeValue[1];
					attrVals[0] = createSimpleAttrVal(ad, value);
				}
				scimObject.setAttribute(SCIMAttribute.create(ad, attrVals));
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	private static void removeSubAttribute(AttributeDescriptor subAd, Collection<SCIMAttribute> subs) {
		// Static method, so the join point carries no this or target.
		JoinPoint point = Factory.makeJP(ajc$tjp_59, null, null, subAd, subs);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Removes in place every entry with the same name; a null collection is ignored.
			if (null != subs) {
				Iterator<SCIMAttribute> it = subs.iterator();
				while (it.hasNext()) {
					SCIMAttribute attr = it.next();
					if (subAd.getName().equals(attr.getName())) {
						it.remove();
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Default type for a multi-valued attribute: "work" for emails, phone numbers and addresses,
	 * "User" for members, otherwise null.
	 */
	private static String getMultivaluedType(AttributeDescriptor ad) {
		JoinPoint point = Factory.makeJP(ajc$tjp_60, null, null, ad);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			String type = null;
			String attrName = ad.getName();
			if (!"emails".equals(attrName) && !"phoneNumbers".equals(attrName) && !"addresses".equals(attrName)) {
				if ("members".equals(ad.getName())) {
					type = "User";
				}
			} else {
				type = "work";
			}
			// The exit trace receives the returned type.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, type);
			return type;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Create a single SCIM value for the descriptor's data type; returns null for unhandled types.
	 */
	private SCIMAttributeValue createSimpleAttrVal(AttributeDescriptor ad, Object value) {
		JoinPoint point = Factory.makeJP(ajc$tjp_61, this, this, ad, value);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Two conversion routes. Multi-valued descriptors use the SDK's Entry resolvers for
			// binary, boolean, date and string, and a resolver failure becomes a
			// ConnectorException; other types log a warning and give null.
			SCIMAttributeValue attrVal = null;
			if (ad.isMultiValued()) {
				AttributeValueResolver resolver = null;
				switch (ad.getDataType()) {
					case BINARY:
						resolver = Entry.BINARIES_RESOLVER;
						break;
					case BOOLEAN:
						resolver = Entry.BOOLEANS_RESOLVER;
						break;
					case DATETIME:
						resolver = Entry.DATES_RESOLVER;
						break;
					case STRING:
						resolver = Entry.STRINGS_RESOLVER;
						break;
					default:
						if (log.isWarnEnabled()) {
							log.warn("Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
						}
						break;
				}
				try {
					if (null != resolver) {
						attrVal = resolver.fromInstance(ad, value);
					}
				} catch (InvalidResourceException e) {
					throw new ConnectorException(e);
				}
			} else {
				// Single-valued descriptors cast value directly, so the caller must pass byte[],
				// Boolean, Date or String as the type requires; unhandled types log a warning and
				// give null.
				switch (ad.getDataType()) {
					case BINARY:
						attrVal = SCIMAttributeValue.createBinaryValue((byte[]) value);
						break;
					case BOOLEAN:
						attrVal = SCIMAttributeValue.createBooleanValue((Boolean) value);
						break;
					case DATETIME:
						attrVal = SCIMAttributeValue.createDateValue((Date) value);
						break;
					case DECIMAL:
						// Decimal and integer values are created from their string form, so the
						// value must already be a String.
						attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
						break;
					case INTEGER:
						attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
						break;
					case STRING:
						attrVal = SCIMAttributeValue.createStringValue((String) value);
						break;
					default:
						if (log.isWarnEnabled()) {
							log.warn("Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
						}
						break;
				}
			}
			// The created value, possibly null, is also handed to the exit trace.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, attrVal);
			return attrVal;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	private SCIMService createService() throws ConnectorException 
	{
		// A new SCIMService is built from the current configuration on every call; only
		// generatedToken carries over between calls.
		SCIMService service = null;
		String baseUrl = getRequiredString("host");
		String authType = getString("authType");
		// A missing authType means basic.
		authType = (null != authType) ? authType : "basic";
 		String bearerToken = getString("oauthBearerToken");
		URI uri = null;
		try {
			uri = new URI(baseUrl);
			log.debug("SCIM url is: "+uri);
		} catch (URISyntaxException e) {
			log.error("Exception while getting uri: " + e.getMessage(),e);
			throw new ConnectorException(e.getMessage(), e);
		}
		
		String username=null;
		String password=null;
		if ("basic".equals(authType)) 
		{
			// basic reads user and password with getRequiredString and sends them as an
			// Authorization header.
			username = getRequiredString("user");
			password = getRequiredString("password");
			service = getSCIMService(uri, null, username, password);
		} else if("apiToken".equals(authType))
		{
			// apiToken sends the value of the apiToken setting as a Bearer token.
			service = getSCIMService(uri, new OAuthToken(OAuthToken.Type.Bearer, 
					getString("apiToken")), null, null);
		}
		else if(generatedToken !=null)
		{
			// Once any token has been obtained, it is used for every auth type other than basic
			// and apiToken, ahead of the branches below.
			service = getSCIMService(uri, new OAuthToken(OAuthToken.Type.Bearer,
				generatedToken), null, null);
		}
		else if("oauth2".equals(authType)) 
		{
			// First oauth2 use: getAccessToken(false) takes the saved token info if present and
			// generates a token only when none is saved.
			service = getSCIMService(uri, new OAuthToken(OAuthToken.Type.Bearer, 
				getAccessToken(false)), null, null);
		}
		else if(bearerToken != null)
		{
			// Any other auth type works when a bearer token is configured: oauthV1 sends it as an
			// OAuth token, every other type as Bearer.
			OAuthToken.Type type = ("oauthV1".equals(authType)) ? OAuthToken.Type.OAuth : OAuthToken.Type.Bearer;
		    service = getSCIMService(uri, new OAuthToken(type, bearerToken), null, null);
		}
		else
		{
			throw new ConnectorException("Unknown auth type: "+authType);
		}
		
		//Set contentType and acceptType to XML if selected
		String contentType = getString("contentType");
		// Only xml changes the media types; otherwise the SDK's own defaults apply.
		if("xml".equals(contentType)){
			service.setAcceptType(MediaType.APPLICATION_XML_TYPE);
			service.setContentType(MediaType.APPLICATION_XML_TYPE);
		}
		
		
		return service;
	}

	private void regenerateAccessToken(UnauthorizedException ue) throws ConnectorException {
		// re-generate access token only when oauth2 flow is used
		if(_debugEnabled){
			log.debug("Starting token regeneration ");
		}
		
		// Refreshes only for oauth2, and only the first time; every other case, including any call
		// after the first refresh, rethrows the unauthorized error as a ConnectorException.
		String authType = getString("authType");
		
		if ("oauth2".equals(authType) && !isRegenerateFlow)
		{
			isRegenerateFlow = true;
			// Forces a new token and stores it in generatedToken, which createService uses for the
			// retry.
			getAccessToken(true);
		}
		else
		{
			throw new ConnectorException(ue.getMessage(), ue);
		}

		if(_debugEnabled){
			log.debug("Tokens regenerated");
		}
	}
	
	@SensitiveTraceReturn
	private String getAccessToken(boolean enForce) throws ConnectorException 
	{
		if(_debugEnabled)
		{
			log.debug("Entering "
					+ "getAccessToken()");
		}
		Map tokenMap = null;

		// Saved token info is a JSON object in the oauthTokenInfo setting, parsed into a map.
		tokenMap = (Map) JsonUtil.parseJson(config.getString("oauthTokenInfo") , HashMap.class);
		// A forced refresh or missing saved info asks TokenGeneratorFactory for new token info,
		// which is stored back into connector state and saved so later runs reuse it.
		if(tokenMap == null || enForce)
		{
			try{          			
				tokenMap = TokenGeneratorFactory.getTokenInfo(config.getConfig());
			}catch(Exception e){
				// Any failure during generation is wrapped with its message.
				throw new ConnectorException("Token generation failed. " +e.getMessage(), e);
			}
			this.setConnectorState("oauthTokenInfo", JsonUtil.toJson(tokenMap));
			this.saveConnectorState();
		}

		// The map's access_token is kept in generatedToken and returned; a map without that key
		// yields null.
		this.generatedToken = (String) tokenMap.get("access_token");
		if(_debugEnabled)
		{
			log.debug("Exiting "
					+ "getAccessToken() ");
		}
		return generatedToken;
	}

	@SuppressWarnings("unchecked")
	private <R extends BaseResource> SCIMEndpoint<R> getEndpoint() throws ConnectorException
	{
		// Builds a new service per call and picks the user or group endpoint by objectType; the
		// cast to the caller's resource type is unchecked.
		SCIMService svc = createService();
		if ("account".equals(objectType))
		{
			return (SCIMEndpoint<R>)svc.getUserEndpoint();
		}
		else if ("group".equals(objectType))
		{
			return (SCIMEndpoint<R>)svc.getGroupEndpoint();
		}
		throw new ConnectorException("Unhandled object type - "+objectType);
	}
	/**
	 * Do actual SCIM patch operation for SCIM attributes which are mapped and requested to be changed
	 * @return BaseResource of the updated resource
	 */
	@SuppressWarnings("unchecked")
	private BaseResource doPatch(String id, BaseResource resource, SCIMEndpoint<BaseResource> endpoint, List<Item> requestedChanges) throws SCIMException {
		if(_debugEnabled)
		{
			log.debug("Entering doPatch() "
					+ "for id: " + id);
		}
		BaseResource patchedResource=null;
		// createPatchAttributes splits the requested changes into SCIM attributes to set and
		// attribute names to remove.
		Map<String, Object> patchAttributes = createPatchAttributes(requestedChanges, resource);
		List<SCIMAttribute> attributesToUpdate=(List<SCIMAttribute>) patchAttributes.get("attributesToUpdate");
		List<String> attributeToRemove = (List<String>) patchAttributes.get("attributesToRemove");
		// Only with debug enabled, the attributes to update, except password, are also added to
		// the local resource so logResource can show them.
		if(_debugEnabled)
		{
			if( attributeToRemove != null && !attributeToRemove.isEmpty())
			{
				for(String attr : attributeToRemove)
				{
					log.debug("Attributes to be removed: "+attr);
				}

			}
			SCIMObject scimObject = resource.getScimObject();
			if(null != attributesToUpdate && !attributesToUpdate.isEmpty())
			{
				for(SCIMAttribute attr :attributesToUpdate)
				{
					if(null != attr)
					{
						if(attr.getName().equals("password"))
						{
							continue;
						}
						scimObject.addAttribute(attr);
						log.debug("Attributes to be updated:\n "+attr);
					}

				}
			}
		}
		if(_debugEnabled)
		{
			logResource(resource);
		}
		try {
		    // The PATCH carries only the attributes and names built above.
		    patchedResource = endpoint.update(id, null, attributesToUpdate, attributeToRemove, new String[]{});
		}
		// the access token may be stale: regenerate it and retry
		catch(final UnauthorizedException ue)
		{
			regenerateAccessToken(ue);
			// Retry with a new endpoint carrying the refreshed token; the patch attributes are
			// rebuilt from requestedChanges.
			patchedResource = doPatch(id, resource, getEndpoint(), requestedChanges);
		}
		catch(SCIMException e){

			// A group patch rejected for REQUIRED_FIELD_MISSING is retried once with the group's
			// current displayName added to the attributes to update.
			if(null != e.getMessage() && "group".equals(objectType) && e.getMessage().contains("REQUIRED_FIELD_MISSING"))
			{
				String[] includeAttr = {"displayName"};
				patchedResource = endpoint.get(id, null, includeAttr);
				SCIMAttribute scimAttr = findAttribute(patchedResource, "displayName");
				attributesToUpdate.add(scimAttr);
				patchedResource = endpoint.update(id, null, attributesToUpdate, attributeToRemove, new String[]{});
			}
			else {
				// Any other failure is logged with the request body and rethrown to
				// createOrUpdate.
				log.error("Json Patch request: " +logResource(resource));
				throw e;
			}
		}
		
		if(_debugEnabled)
		{
			log.debug("Exiting doPatch() "
					+ "for id: " + id);
		}
				return patchedResource;
	}

	/**
	 * Creates list of the Item objects which contains SCIM attribute updated which need to be
	 * saved for the resource
	 * @param requestedChanges
	 * @param resource
	 * @return Map containing the list of SCIM attribute for the resource
	 */
	private Map<String, Object> createPatchAttributes(List<Item> requestedChanges,  BaseResource resource) {
		if(_debugEnabled)
		{
			log.debug("Entering createPatchAttributes()... ");
		}
		// Classifies each item as a top-level multi-valued attribute, a top-level single-valued
		// attribute, a sub-attribute of a complex attribute, or a dotted name under a complex
		// attribute.
		Map<String, Object> patchAttributes = new HashMap<String, Object>();
		List<SCIMAttribute> attributesToUpdate = new ArrayList<SCIMAttribute>();
		List<String> attributesToRemove = new ArrayList<String>();
		ResourceDescriptor rd = resource.getResourceDescriptor();
		
		Map<String , List<SCIMAttribute>> complexAttributes = new HashMap<String, List<SCIMAttribute>>();
		Map<String, Map<String, List<Object>>> setComplexMultivaluedMap = new HashMap<String, Map<String,List<Object>>>();
		Map<String, Map<String, List<Object>>> remComplexMultivaluedMap = new HashMap<String, Map<String,List<Object>>>();
		for (Item item : requestedChanges) 
		{
			Operation op = item.getOperation();
			AttributeDescriptor ad = null;
			AttributeDescriptor subAd = null;
			// The first descriptor with exactly the item's name is used.
			for (Iterator<AttributeDescriptor> atti = rd.getAttributes().iterator(); atti.hasNext(); )
			{
				AttributeDescriptor currentAd = atti.next();
				if(null != currentAd && currentAd.getName().equals(item.getName() )){
					ad = currentAd;
					break;
				}
			}
						
			if(ad !=null)
			{
				// Each value becomes {value}, plus operation=delete for Remove; Add and Set send
				// the values without operation. For example Remove members [u1] gives members
				// [{value:u1, operation:delete}].
				if(ad.isMultiValued())
				{
					SCIMAttributeValue[] attrVals = null;
					List<Object> values = getAsList(item.getValue());
					attrVals = new SCIMAttributeValue[values.size()];
					for(int i=0; i< attrVals.length; i++)
					{
						List<SCIMAttribute> complexAttrs = new ArrayList<SCIMAttribute>();
						Object value = values.get(i);
						subAd = findSubAttribute(ad, "value");
						// The value is converted through toString, so any object type is accepted.
						SCIMAttribute scimAttr = SCIMAttribute.create(subAd, SCIMAttributeValue.createValue(
							subAd.getDataType(), value.toString()));
						complexAttrs.add(scimAttr);
						if(op==Operation.Remove)
						{
							subAd = findSubAttribute(ad, "operation");
							SCIMAttribute removeScimAttr = SCIMAttribute.create(subAd, 
									SCIMAttributeValue.createValue(subAd.getDataType(), "delete"));
							complexAttrs.add(removeScimAttr);
						}
						attrVals[i] = SCIMAttributeValue.createComplexValue(complexAttrs);
						
					}
					
					SCIMAttribute multiAttribute = SCIMAttribute.create(ad, attrVals);
					attributesToUpdate.add(multiAttribute);
				}
				else
				{
					// Single-valued: Remove lists the name in attributesToRemove, and any other
					// operation sets the converted value.
					SCIMAttributeValue value = createSimpleAttrVal(ad, item.getValue());
					SCIMAttribute scimAttr = SCIMAttribute.create(ad, value);
					if(op==Operation.Remove)
					{
						attributesToRemove.add(item.getName());
					}
					else
					{
						attributesToUpdate.add(scimAttr);
					}
				}
			}
			if( ad == null)
			{
				for (Iterator<AttributeDescriptor> atti = rd.getAttributes().iterator(); atti.hasNext(); )
				{
					AttributeDescriptor currentAd = atti.next();
					// complex data type check
					if(AttributeDescriptor.DataType.COMPLEX.equals(currentAd.getDataType()))
					{
						// scimAttrMapping is applied before the sub-attribute lookup, as in
						// writeToResource.
						String subName = mapSubAttributeName(currentAd.getName(), item.getName());
						String[] subAdName = getSubName(currentAd.getName(), item.getName());
						subAd = findSubAttribute(currentAd, subName);
						// Non Multiple value Complex Attribute
						if(subAd!=null && !attributesToUpdate.contains(currentAd))
						{
							// Sub-attribute of a complex attribute: values collect per parent name
							// and become one complex value after the loop, so givenName and
							// familyName items both land in one name value.
							ad = currentAd;
							SCIMAttributeValue value = createSimpleAttrVal(subAd, item.getValue());
							SCIMAttribute complexAttribute = SCIMAttribute.create(subAd, value);
							List<SCIMAttribute> currentComplexList = new ArrayList<SCIMAttribute>();
							if(complexAttributes.get(currentAd.getName())!=null)
							{
								currentComplexList = complexAttributes.get(currentAd.getName());
							}
							currentComplexList.add(complexAttribute);
							complexAttributes.put(currentAd.getName(), currentComplexList);
							break;
						}
						else if( !Util.isEmpty(subAdName))
						{
							// Multiple value Complex attribute
							// operation is add or replace
							if(item.getOperation() != Operation.Remove )
							{
								// Dotted names under a complex attribute are collected by
								// top-level name, then full key: Add and Set in one map, Remove in
								// the other. For example Add emails.work.value=a yields
								// {emails:{emails.work.value:[a]}} in the set map.
								Map<String, List<Object>> setMap = null;
								
								if( setComplexMultivaluedMap.containsKey(subAdName[0]))
								{
									setMap=	setComplexMultivaluedMap.get(subAdName[0]);
									if(setMap.containsKey(item.getName())){
										List<Object> objVals = setMap.get(item.getName());
										objVals.add(item.getValue());
										setMap.put(item.getName(), objVals);
									}else{
										List<Object> objVals = new ArrayList<Object>();
										objVals.add(item.getValue());
										setMap.put(item.getName(), objVals);
									}
									setComplexMultivaluedMap.put(subAdName[0], setMap);
								}
								else {
									List<Object> objVals = new ArrayList<Object>();
									objVals.add(item.getValue());
									setMap = new HashMap<String, List<Object>>();
									setMap.put(item.getName(), objVals);
									setComplexMultivaluedMap.put(subAdName[0], setMap);
								}
							}
							// operation is remove, possibility of multiple values
							else
							{
								// Removals collect the same way in their own map.
								Map<String, List<Object>> remMap = null;
								
								if( remComplexMultivaluedMap.containsKey(subAdName[0]))
								{
									remMap = remComplexMultivaluedMap.get(subAdName[0]);
									if(remMap.containsKey(item.getName())){
										List<Object> objVals = remMap.get(item.getName());
										objVals.add(item.getValue());
										remMap.put(item.getName(), objVals);
									}else{
										List<Object> objVals = new ArrayList<Object>();
										objVals.add(item.getValue());
										remMap.put(item.getName(), objVals);
									}
									remComplexMultivaluedMap.put(subAdName[0], remMap);
								}
								else {
									List<Object> objVals = new ArrayList<Object>();
									objVals.add(item.getValue());
									remMap = new HashMap<String, List<Object>>();
									remMap.put(item.getName(), objVals);
									remComplexMultivaluedMap.put(subAdName[0], remMap);
								}
							}
							// The first complex attribute that matches decides; later ones are not
							// checked.
							break;
						}
					}
				}
			}
		}
		
		// Builds one complex value per parent from the collected sub-attributes, in the resource
		// descriptor's attribute order.
		if(!complexAttributes.isEmpty()){
			for (Iterator<AttributeDescriptor> atti = rd.getAttributes().iterator(); atti.hasNext(); )
			{
				AttributeDescriptor current = atti.next();
				if(complexAttributes.containsKey(current.getName()))
				{
					List<SCIMAttribute> currentList = complexAttributes.get(current.getName());
					SCIMAttributeValue complexValue = SCIMAttributeValue.createComplexValue(currentList);
					SCIMAttribute complexAttribute =  SCIMAttribute.create(current, complexValue);
					attributesToUpdate.add(complexAttribute);
				}
			}
		}
		// Dotted complex changes are appended after all other attributes.
		if(!Util.isEmpty(setComplexMultivaluedMap) || !Util.isEmpty(remComplexMultivaluedMap)){
			processMultiValuedComplexAttr(setComplexMultivaluedMap, remComplexMultivaluedMap, attributesToUpdate, rd);
		}
		patchAttributes.put("attributesToUpdate", attributesToUpdate);
		patchAttributes.put("attributesToRemove", attributesToRemove);
		if(_debugEnabled)
		{
			log.debug("Exiting createPatchAttributes()... ");
		}
		return patchAttributes;
	}

    // Values present in both the set and the remove maps cancel each other out before the patch is built.
    private void processMultiValuedComplexAttr(Map<String, Map<String, List<Object>>> setComplexMultivaluedMap,
                                               Map<String, Map<String, List<Object>>> remComplexMultivaluedMap,
                                               List<SCIMAttribute> attributesToUpdate, ResourceDescriptor rd) {
        // Only these eight attributes are turned into patch values; collected entries for any
        // other name are not sent.
        String[] complexAttrs = {"emails","phoneNumbers","ims","photos","addresses","roles","entitlements","groups"};

        for (String complexAttr : complexAttrs) {
            Map<String, List<Object>> setAttrMap = setComplexMultivaluedMap.get(complexAttr);
            Map<String, List<Object>> remAttrMap = remComplexMultivaluedMap.get(complexAttr);

            // Cancelling out is needed only when an attribute has both additions and removals.
            if (!Util.isEmpty(remAttrMap) && !Util.isEmpty(setAttrMap)) {
                Iterator<Map.Entry<String, List<Object>>> addIterator = setAttrMap.entrySet().iterator();

                while(addIterator.hasNext()){
                    Map.Entry<String, List<Object>> addPair = addIterator.next();

                    // For the same key, values both added and removed are dropped from both sides:
                    // set [a, b] and remove [b, c] become set [a] and remove [c].
                    if (remAttrMap.containsKey(addPair.getKey())) {
                        List<Object> lstlToSet  = addPair.getValue();
                        List<Object> lstlToRem = remAttrMap.get(addPair.getKey());
                        List<Object> lstlTempSet = new ArrayList<Object>(addPair.getValue());

                        lstlToSet.removeAll(lstlToRem);
                        lstlToRem.removeAll(lstlTempSet);

                        remAttrMap.put(addPair.getKey(), lstlToRem);

                        // Keys left empty are removed so they produce no values.
                        if (Util.isEmpty(lstlToRem)) {
                            remAttrMap.remove(addPair.getKey());
                        } else {
                            remAttrMap.put(addPair.getKey(), lstlToRem);
                        }

                        if (Util.isEmpty(lstlToSet)) {
                            // Removing through the iterator keeps the loop over setAttrMap valid.
                            addIterator.remove();
                        } else {
                            setAttrMap.put(addPair.getKey(), lstlToSet);
                        }
                    }
                }
                setComplexMultivaluedMap.put(complexAttr, setAttrMap);
                remComplexMultivaluedMap.put(complexAttr, remAttrMap);
            }

        }
        if (_debugEnabled) {
            log.debug("Attribute to set Map for patch: " + setComplexMultivaluedMap);
            log.debug("Attribute to remove Map for patch: " + remComplexMultivaluedMap);
        }
        for (String complexAttr : complexAttrs) {

            if (!Util.isEmpty(setComplexMultivaluedMap.get(complexAttr)) ||
                    !Util.isEmpty(remComplexMultivaluedMap.get(complexAttr))) {
                // Addresses need the grouped-by-type builder; each value of the other attributes
                // becomes one complex value.
                if (complexAttr.equalsIgnoreCase("addresses")) {
                    attributesToUpdate.add(createSCIMAddressesForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr),
                            remComplexMultivaluedMap.get(complexAttr), rd));

                } else {
                    attributesToUpdate.add(createSCIMAttrbuteForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr),
                            remComplexMultivaluedMap.get(complexAttr), rd));

                }
            }

        }
    }

    // Builds one addresses attribute holding one complex value per address type to set, followed
    // by one per type to remove, each removal flagged operation=delete.
    private SCIMAttribute createSCIMAddressesForPatch(String attrName,
                                                      Map<String, List<Object>> setValueMap,
                                                      Map<String, List<Object>> remValueMap, ResourceDescriptor rd) {
        AttributeDescriptor mainDescriptor;
        AttributeDescriptor subDescriptor = null;
        mainDescriptor = null;
        SCIMAttributeValue[] scimMutliAttrArray;
        int setSize = 0;
        int remSize = 0;
        int counter = 0;

        Map<String, Object> addressGroupForSet = new HashMap<String, Object>();
        Map<String, Object> addressGroupForRem = new HashMap<String, Object>();

        if (!Util.isEmpty(setValueMap)) {
            setAddressesMap(addressGroupForSet, setValueMap);
        }
        if (!Util.isEmpty(remValueMap)) {
            setAddressesMap(addressGroupForRem, remValueMap);
        }
        if (!Util.isEmpty(addressGroupForSet)) {
            setSize = addressGroupForSet.size();
        }
        if (!Util.isEmpty(addressGroupForRem)) {
            remSize = addressGroupForRem.size();
        }

        // Sized by the number of address types on each side, matching the one value
        // setSCIMMultiAttrArray writes per type.
        scimMutliAttrArray = new SCIMAttributeValue[setSize + remSize];

        for (AttributeDescriptor current : rd.getAttributes()) {
            if (attrName.equals(current.getName())) {
                mainDescriptor = current;
                break;
            }
        }

        // The index returned after the set entries is where the removals start.
        counter = setSCIMMultiAttrArray(scimMutliAttrArray, addressGroupForSet, mainDescriptor, subDescriptor, counter, false);
        setSCIMMultiAttrArray(scimMutliAttrArray, addressGroupForRem, mainDescriptor, subDescriptor, counter, true);

        return SCIMAttribute.create(mainDescriptor, scimMutliAttrArray);

    }

    private Integer setSCIMMultiAttrArray(SCIMAttributeValue[] scimMutliAttrArray,
                                          Map<String, Object> mapToSet, AttributeDescriptor mainDescriptor,
                                          AttributeDescriptor subDescriptor, Integer count, Boolean isRemove) {

        // Writes one complex value per address-type entry from index count onward and returns the
        // next free index. For example {addresses.home:{locality:[X]}} writes {type:home,
        // locality:X}.
        for(Map.Entry<String, Object> addressPair : mapToSet.entrySet()) {

            String[] subType = addressPair.getKey().split("\\.");

            Map<String, List<Object>> address = (Map<String, List<Object>>)addressPair.getValue();
            List<SCIMAttribute> lstlSubAttributes = new ArrayList<SCIMAttribute>();

            // subType[1] is the type taken from addresses.<type>.
            populateSubAttrList(mainDescriptor, subDescriptor, "type", subType[1], lstlSubAttributes);

            if (isRemove) {
                populateSubAttrList(mainDescriptor, subDescriptor, "operation", "delete", lstlSubAttributes);
            }

            for(Map.Entry<String,List<Object>> subAttr : address.entrySet()) {
                List<Object> lstlObjects = subAttr.getValue();
                // A field with several values adds several sub-attributes of the same name to one
                // address.
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(), (String)value, lstlSubAttributes);
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>)value;
                        for  (String scimValue : lstlValues) {
                            populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(), scimValue, lstlSubAttributes);
                        }
                    }
                }
            }
            scimMutliAttrArray[count] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
            count++;
        }
        return count;
    }

    private void setAddressesMap(Map<String, Object> mapToSet, Map<String, List<Object>> currentMap) {
        // Regroups addresses.<type>.<field> keys into one map per type, keyed addresses.home,
        // addresses.work or addresses.other, with the field names as keys; other types are
        // dropped.
        Map<String, Object> homeAddresses = new HashMap<String, Object>();
        Map<String, Object> workAddresses = new HashMap<String, Object>();
        Map<String, Object> otherAddresses = new HashMap<String, Object>();
        if (!Util.isEmpty(currentMap)) {
            for(Map.Entry<String,List<Object>> stringListEntry : currentMap.entrySet()) {

                String[] subType = stringListEntry.getKey().split("\\.");
                if (stringListEntry.getKey().startsWith("addresses.home")) {

                    homeAddresses.put(subType[2], stringListEntry.getValue());
                } else if (stringListEntry.getKey().startsWith("addresses.work")) {
                    workAddresses.put(subType[2], stringListEntry.getValue());
                } else if (stringListEntry.getKey().startsWith("addresses.other")) {
                    otherAddresses.put(subType[2], stringListEntry.getValue());

                }
            }
            if (!Util.isEmpty(homeAddresses)) {
                mapToSet.put("addresses.home", homeAddresses);
            }
            if (!Util.isEmpty(workAddresses)) {
                mapToSet.put("addresses.work", workAddresses);
            }
            if (!Util.isEmpty(otherAddresses)) {
                mapToSet.put("addresses.other", otherAddresses);
            }

        }
    }

    private SCIMAttribute createSCIMAttrbuteForPatch(String attrName, Map<String, List<Object>> setValueMap,
                                                     Map<String, List<Object>> remValueMap, ResourceDescriptor rd) {

        AttributeDescriptor mainDescriptor;
        AttributeDescriptor subDescriptor = null;
        mainDescriptor = null;
        SCIMAttributeValue[] scimMutliAttrArray;
        int setSize = 0;
        int remSize = 0;
        int counter = 0;


        // The array is sized by getActualValueCount on each side, so every slot is filled by the
        // two loops below.
        if (!Util.isEmpty(setValueMap)) {
            setSize = getActualValueCount(setValueMap);
        }
        if (!Util.isEmpty(remValueMap)) {
            remSize = getActualValueCount(remValueMap);
        }

        scimMutliAttrArray = new SCIMAttributeValue[setSize + remSize];

        for (AttributeDescriptor current : rd.getAttributes()) {
            if (attrName.equals(current.getName())) {
                mainDescriptor = current;
                break;
            }
        }

        // Values to set are written first, starting at index 0.
        if (!Util.isEmpty(setValueMap)) {
            for (Map.Entry<String, List<Object>> stringListEntry : setValueMap.entrySet()) {
                List<Object> lstlObjects = stringListEntry.getValue();
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                scimMutliAttrArray, counter, (String) value, false);
                        counter++;
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>) value;
                        for (String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                    scimMutliAttrArray, counter, scimValue, false);
                            counter++;
                        }
                    }
                }
            }
        }

        // Removals follow the set values and carry operation=delete.
        if (!Util.isEmpty(remValueMap)) {
            for (Map.Entry<String, List<Object>> stringListEntry : remValueMap.entrySet()) {
                List<Object> lstlObjects = stringListEntry.getValue();
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                scimMutliAttrArray, counter, (String) value, true);
                        counter++;
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>) value;
                        for (String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                    scimMutliAttrArray, counter, scimValue, true);
                            counter++;

                        }
                    }
                }
            }
        }

        return SCIMAttribute.create(mainDescriptor, scimMutliAttrArray);
    }

    private int getActualValueCount(Map<String, List<Object>> map) {
        // Counts values the way the builders write them: a String counts one, a List its size,
        // anything else zero. For example {k:[a, [b, c]]} counts 3.
        int count = 0;
        if (!Util.isEmpty(map)) {
            for(Map.Entry<String,List<Object>> stringListEntry : map.entrySet()) {
                List<Object> lstlObjects = stringListEntry.getValue();
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        count++;
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>) value;
                        count = count + lstlValues.size();
                    }
                }
            }
        }
        return count;
    }

    /**
     * This method will check whether /ServiceProviderConfig in the target system supports HTTP PATCH. It will check in
     * application state to determine this value and if it is not stored, it will reach to target system to do so.
     *
     * @return true or false
     */
    public boolean isHttpPatchSupported() {
        // The first call asks the service provider config and stores the answer as connector
        // state; later calls compare the stored value with "true".
        String patchSupport = getString("HttpPatchSupport");
        if (Util.isNullOrEmpty(patchSupport)) {
            SCIMService svc = createService();
            try {
                if (svc != null) {
                    ServiceProviderConfig sc = svc.getServiceProviderConfig();

                    // A config without a patch section counts as unsupported.
                    boolean configValue = sc.getPatchConfig() == null ? false : sc.getPatchConfig().isSupported();

                    setConnectorState("HttpPatchSupport", configValue);
                    saveConnectorState();
                    return configValue;
                } else {
                    return false;
                }
            } catch (SCIMException e) {
                // An error while fetching the config is stored as unsupported too, so later calls
                // read the stored value instead of asking again.
                setConnectorState("HttpPatchSupport", false);
                saveConnectorState();
                return false;
            }
        } else {
            return (patchSupport.equals("true"));
        }
    }

	/**
	 * Constructs a SCIM service object
	 * 
	 * @param uri				SCIM endpoint URI 
	 * @param token				SCIM OAuth token
	 * @param username			username for basic authentication
	 * @param password			password for basic authentication
	 * @return					SCIMService Object
	 */
	private SCIMService getSCIMService(URI uri, OAuthToken token,
			String username, String password ) {

		if (log.isDebugEnabled()) {
			log.debug("Entering getSCIMService");
		}

		// scheme is the proxy URI's scheme, chosen from the proxy properties, not the service
		// URL's.
		String scheme = "http";
		String proxyHost = null;
		String proxyPort = null;
		Integer proxyPort2 = null;
		String proxyUser = null;
		String proxyPassword = null;
		String noProxyHost = null;
		
		// useHttp forces the http.* proxy properties even when the https.* ones are set.
		boolean useHttp=this.config.getBoolean("useHttp");
		log.debug("useHttp -->" + useHttp);

		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyHost")) && (!useHttp))
			scheme= "https";

		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyHost")) && (!useHttp))
			proxyHost=System.getProperty("https.proxyHost");
		else 
			proxyHost=System.getProperty("http.proxyHost");

		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyPort")) && (!useHttp))
			proxyPort=System.getProperty("https.proxyPort");
		else
			proxyPort=System.getProperty("http.proxyPort");

		// A non-numeric port is rejected with a ConnectorException before any client is built.
		if (Util.isNotNullOrEmpty(proxyPort)) {
			try {
				proxyPort2 = Integer.parseInt(proxyPort);
			} catch (NumberFormatException nfe) {
				throw new ConnectorException("The port used for proxy setting is not in a valid format. " + nfe.getMessage(), nfe);
			}
		}
		
		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyUser")) && (!useHttp))
			proxyUser=System.getProperty("https.proxyUser");
		else
			proxyUser=System.getProperty("http.proxyUser");

		if (Util.isNotNullOrEmpty(System.getProperty("https.proxyPassword")) && (!useHttp))
			proxyPassword=System.getProperty("https.proxyPassword");
		else
			proxyPassword=System.getProperty("http.proxyPassword");

		
		if (Util.isNotNullOrEmpty(System.getProperty("https.nonProxyHosts")) && (!useHttp))
			noProxyHost=System.getProperty("https.nonProxyHosts");
		else
			noProxyHost=System.getProperty("http.nonProxyHosts");

		if (log.isDebugEnabled()) {
			log.debug("Retrieved parameters");
			log.debug("username "+ username);
			log.debug("scheme "+ scheme);
			log.debug("proxyHost "+ proxyHost);
			log.debug("proxyPort "+ proxyPort);
			log.debug("proxyUser "+ proxyUser);
			log.debug("noProxyHost "+ noProxyHost);
		}
		
		ClientConfig clientConfig = new ClientConfig();
		// Jersey requests go through the Apache HTTP client connector.
		clientConfig.connectorProvider(new ApacheConnectorProvider());		
		
		if (token != null) {
			if (log.isDebugEnabled()) {
				log.debug("Adding OAUTH header");
			}
			// With a token, every request gets an Authorization header holding the token's
			// formatted value.
			ClientRequestFilter oauthFilter = new ClientRequestFilter() {
				@Override
				public void filter(ClientRequestContext clientRequestContext)
						throws IOException {
					clientRequestContext.getHeaders().add("Authorization", token.getFormattedValue()); 
				}
			};
			clientConfig.register(oauthFilter);
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Applying basic authentication");
			}
			// Basic credentials are encoded once as Base64 of user:password, using the platform
			// charset, and sent as Basic <encoded> on every request.
			final String authorization = new String(Base64.encodeBase64((username +":"+password).getBytes()));
			ClientRequestFilter basicFilter = new ClientRequestFilter() {
				@Override
				public void filter(ClientRequestContext clientRequestContext)
						throws IOException {
					clientRequestContext.getHeaders().add("Authorization", "Basic " +  authorization); 
				}
			};
			clientConfig.register(basicFilter);
		}
		// The proxy applies only when a proxy host is set and checkNoProxyhost does not exempt the
		// service host.
		if (Util.isNotNullOrEmpty(proxyHost) && checkNoProxyhost(noProxyHost, uri.getHost())) {			
			// Configure proxy server 
			if (log.isDebugEnabled()) {
				log.debug("Adding proxy host information");
			}
			URI proxyUri = null;
			try {
				// The proxy URI has only scheme, host and port; credentials are set as separate
				// properties.
				proxyUri = new URI(scheme, null, proxyHost, proxyPort2, null, null, null);
			} catch (URISyntaxException e) {
				throw new ConnectorException("Error in creating proxy URI. " + e.getMessage(), e);
			}
			clientConfig.property(ClientProperties.PROXY_URI, proxyUri);
			
			// When required, set username and password for proxy
			if (Util.isNotNullOrEmpty(proxyUser)) {
				if (log.isDebugEnabled()) {
					log.debug("Adding proxy user information");
				}
				clientConfig.property(ClientProperties.PROXY_USERNAME, proxyUser);
			}
			
			if (Util.isNotNullOrEmpty(proxyPassword)) {
				if (log.isDebugEnabled()) {
					log.debug("Adding proxy password information");
				}
				clientConfig.property(ClientProperties.PROXY_PASSWORD, proxyPassword);
			}
		} 
		// Buffered entity processing sends request bodies with a known length instead of chunked.
		clientConfig.property(ClientProperties.REQUEST_ENTITY_PROCESSING, RequestEntityProcessing.BUFFERED);
	
		if (log.isDebugEnabled()) {
			log.debug("Exiting getSCIMService");
		}
			
		return new SCIMService(uri, clientConfig);
	}
	
	/**
	 * 
	 * @param noProxyHost		no proxy host string
	 * @param host				destination host
	 * @return					true if proxy should be used for host, otherwise false.
	 */
	private boolean checkNoProxyhost(String noProxyHost, String host) {
		if (log.isDebugEnabled()) {
			log.debug("Entering checkNoProxyhost");
		}
		List<String> NoProxyUrlPatternList = null;
		// The list is split on literal | characters.
		if (Util.isNotNullOrEmpty(noProxyHost)) {
			String str = noProxyHost;
		    String regex = Pattern.quote("|");
		    String[] patternArr = str.split(regex);
			if (log.isDebugEnabled()) {
				log.debug("Creating no proxy host list");
			}
			NoProxyUrlPatternList = Collections.synchronizedList( new ArrayList<String>(Arrays.asList(patternArr)));
		} 
		
		if (!Util.isEmpty(NoProxyUrlPatternList)) {
			if (log.isDebugEnabled()) {
				log.debug("Finding host match from no proxy host list");
			}
	        Iterator<String> itr = NoProxyUrlPatternList.listIterator();
	        while (itr.hasNext()) {
	            String skipProxyStr =itr.next();
	        	String pattern;
				// A leading * becomes the regex \w*, so *.x is compiled as \w*.x; other entries
				// are used as raw regular expressions, where a dot matches any character.
				if (skipProxyStr.startsWith("*")) {
					pattern = "\\w" + skipProxyStr;
				} else {
					pattern = skipProxyStr;
				}
	            Pattern p  = Pattern.compile(pattern);
	            Matcher m = p.matcher(host);
	            // The whole host must match; the first match exempts the host from the proxy.
	            if(m.matches()) {
	    			if (log.isDebugEnabled()) {
	    				log.debug("match found "+ pattern);
	    			}
	            	return false;
	            }	            		
	        }
		}
		if (log.isDebugEnabled()) {
			log.debug("Exiting checkNoProxyhost");
		}
		return true;
	}

	/**
	 * 
	 * Method to log the resourece as a JSON string without printing the password in clear
	 * 
	 * @param resource 			SCIM resource that needs to be logged
	 * @return					JSON string of SCIM resource
	*/
	private String logResource(BaseResource resource) {

		// Marshals the resource to JSON, masks a top-level password and returns the string, also
		// logging it at debug level. Returns null for a null resource or a non-json content type,
		// and null after any failure, which is only logged.
		if(_debugEnabled) {    			
			log.debug("Entering logResource()...");
		}
		
		String jsonString = null;

		try {

			final String contentType = getString("contentType");
			
			if (null != resource && (contentType==null || contentType.equalsIgnoreCase("json"))) {

				// A marshalling error inside the stream is only logged and leaves the buffer
				// empty; the JSON parse below then fails and is caught at the end.
				final StreamingOutput stream = new StreamingOutput() {

					@Override
					public void write(final OutputStream output) throws IOException,
							WebApplicationException {
						try {
							final JsonMarshaller marshaller = new JsonMarshaller();

							marshaller.marshal(resource, output);
						} catch (Exception ex) {
							if (log.isErrorEnabled()) {
								log.error("Bad Request", ex);
							}
						}
					}
				}  ;  

				OutputStream out = new ByteArrayOutputStream();
				stream.write(out);

				byte[] bytes = ((ByteArrayOutputStream) out).toByteArray();
				String bodyString = new String(bytes, "UTF-8");

				JSONObject jSONObject = new JSONObject(bodyString);				
				
				if (jSONObject != null) {
					// Only a top-level password key is masked: {password:x} becomes
					// {password:*****}.
					if (jSONObject.has("password")) {
						jSONObject.remove("password");
						jSONObject.put("password", "*****");
					}					
					jsonString = jSONObject.toString();
				}

				if(_debugEnabled) {
					log.debug("Resource: \n" + jSONObject);
				}					
			} else {
				return null;
			}
		} catch (Exception ex) {
			if (log.isErrorEnabled()) {
				log.error("Unable to log resource", ex);
			}
		}

		if(_debugEnabled) { 
			log.debug("Exiting logResource()...");
		}		

		return jsonString;
	}

	/*
	 * One shared AspectJ join-point static part per member of this connector. Each static part
	 * names the member's kind, its signature and a source line, so advice can report where it ran
	 * without building this data on every call.
	 */

	private static JoinPoint.StaticPart ajc$tjp_0,
			ajc$tjp_1, ajc$tjp_2, ajc$tjp_3,
			ajc$tjp_4, ajc$tjp_5, ajc$tjp_6,
			ajc$tjp_7, ajc$tjp_8, ajc$tjp_9, ajc$tjp_10,
			ajc$tjp_11, ajc$tjp_12, ajc$tjp_13,
			ajc$tjp_14, ajc$tjp_15, ajc$tjp_16,
			ajc$tjp_17, ajc$tjp_18, ajc$tjp_19,
			ajc$tjp_20, ajc$tjp_21, ajc$tjp_22,
			ajc$tjp_23, ajc$tjp_24, ajc$tjp_25,
			ajc$tjp_26, ajc$tjp_27, ajc$tjp_28,
			ajc$tjp_29, ajc$tjp_30, ajc$tjp_31,
			ajc$tjp_32, ajc$tjp_33, ajc$tjp_34,
			ajc$tjp_35, ajc$tjp_36, ajc$tjp_37,
			ajc$tjp_38, ajc$tjp_39, ajc$tjp_40,
			ajc$tjp_41, ajc$tjp_42, ajc$tjp_43,
			ajc$tjp_44, ajc$tjp_45, ajc$tjp_46,
			ajc$tjp_47, ajc$tjp_48, ajc$tjp_49,
			ajc$tjp_50, ajc$tjp_51, ajc$tjp_52,
			ajc$tjp_53, ajc$tjp_54, ajc$tjp_55,
			ajc$tjp_56, ajc$tjp_57, ajc$tjp_58,
			ajc$tjp_59, ajc$tjp_60, ajc$tjp_61,
			ajc$tjp_62, ajc$tjp_63, ajc$tjp_64,
			ajc$tjp_65, ajc$tjp_66, ajc$tjp_67,
			ajc$tjp_68, ajc$tjp_69, ajc$tjp_70,
			ajc$tjp_71, ajc$tjp_72, ajc$tjp_73,
			ajc$tjp_74, ajc$tjp_75,
			ajc$tjp_76, ajc$tjp_77, ajc$tjp_78;

	// Single per-class TracingAspect instance shared by every traced method.
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	static {
		// Must run first: it fills every static part, including ajc$tjp_78 that initLogger
		// receives next.
		ajc$preClinit();
		// The aspect instance is created for this class's name.
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.SCIMConnector");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_78);
	}

	// The accessor every traced method calls; it returns the instance created in the static block.
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	private static void ajc$preClinit() {
		// Factory bound to this class; each makeSJP below records a join-point kind, a signature
		// and a source line.
		Factory localFactory = new Factory("SCIMConnector.java", SCIMConnector.class);
		// Static part for the no-argument constructor.
		ajc$tjp_0 = localFactory.makeSJP("constructor-execution",
				localFactory.makeConstructorSig("1", "eldevan.connector.SCIMConnector",
						"", "", ""), 98);
		// makeMethodSig arguments: modifiers, method name, declaring class, colon-separated
		// parameter types, parameter names, exception types, and the return type. The modifier
		// strings track the declarations: "1" on public members, "2" on private instance methods,
		// "a" on private static ones.
		ajc$tjp_1 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "getSupportedObjectTypes", "eldevan.connector.SCIMConnector", "", "",
						"", "java.util.List"), 201);
		ajc$tjp_2 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"getSupportedFeatures",
										"eldevan.connector.SCIMConnector",
										"java.lang.String", "objectType",
										"", "java.util.List"),
								211);
		ajc$tjp_3 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "testConnection", "eldevan.connector.SCIMConnector", "",
						"", "eldevan.ConnectorException", "void"),
				234);
		ajc$tjp_4 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"discoverSchema",
										"eldevan.connector.SCIMConnector",
										"", "",
										"eldevan.ConnectorException",
										"eldevan.Schema"),
								284);
		// The nested enum is written by its binary name, AttributeDescriptor$DataType.
		ajc$tjp_5 = localFactory
				.makeSJP(
						"method-execution",
						localFactory.makeMethodSig("a", "mapType",
								"eldevan.connector.SCIMConnector",
								"com.unboundid.scim.schema.AttributeDescriptor$DataType",
								"dataType", "", "eldevan.Schema$Type"),
						337);
		ajc$tjp_6 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"read",
										"eldevan.connector.SCIMConnector",
										"java.lang.String",
										"id",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"java.util.Map"),
								366);
		ajc$tjp_7 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"iterate",
										"eldevan.connector.SCIMConnector",
										"eldevan.Filter",
										"filter",
										"eldevan.ConnectorException",
										"java.util.Iterator"),
								403);
		// Private instance helpers carry "2", as objectToMap is declared.
		ajc$tjp_8 = localFactory.makeSJP("method-execution",
				localFactory.makeMethodSig("2", "objectToMap", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource", "object", "",
						"java.util.Map"), 415);
		ajc$tjp_9 = localFactory.makeSJP("method-execution",
				localFactory.makeMethodSig("2", "userToMap", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.UserResource", "user", "",
						"java.util.Map"), 430);
		ajc$tjp_10 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "groupToMap", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.GroupResource", "group", "",
						"java.util.Map"), 470);
		// getValuesByType is private static, hence "a".
		ajc$tjp_11 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("a", "getValuesByType", "eldevan.connector.SCIMConnector",
						"java.util.List:java.lang.String", "objects:type", "",
						"java.util.List"), 490);
		ajc$tjp_12 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "readAttributes", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource", "resource", "",
						"java.util.Map"), 508);
		ajc$tjp_13 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "findAttribute", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource:java.lang.String",
						"resource:attrName", "",
						"com.unboundid.scim.sdk.SCIMAttribute"), 526);
		ajc$tjp_14 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"mapSubAttributeName",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String",
										"parentName:subName", "",
										"java.lang.String"),
								584);
		ajc$tjp_15 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"read",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.lang.String:com.unboundid.scim.sdk.SCIMAttribute",
										"map:attrName:attr", "", "void"),
								602);
		ajc$tjp_16 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readMultiValued",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.lang.String:com.unboundid.scim.sdk.SCIMAttribute",
										"map:attrName:attr", "", "void"),
								637);
		ajc$tjp_17 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"readComplexMultiValued",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.List:java.lang.String",
										"map:fullObjects:attrName", "", "void"), 710);
		ajc$tjp_18 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								785);
		ajc$tjp_19 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getAddressAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								807);
		ajc$tjp_20 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getEmailsAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								834);
		ajc$tjp_21 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getPhNoAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								859);
		ajc$tjp_22 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getImsAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								896);
		ajc$tjp_23 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getPhotosAttrType",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.lang.String",
										"attrMap:map:attrName", "",
										"java.lang.String"),
								927);
		ajc$tjp_24 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readSimpleOrComplex",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMAttributeValue:com.unboundid.scim.schema.AttributeDescriptor$DataType",
										"value:dataType", "",
										"java.lang.Object"),
								945);
		ajc$tjp_25 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"readSimple",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMAttributeValue:com.unboundid.scim.schema.AttributeDescriptor$DataType",
										"value:dataType", "",
										"java.lang.Object"),
								959);
		ajc$tjp_26 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readComplex",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMAttributeValue",
										"value", "", "java.util.Map"),
								977);
		// Same layout as update, delete, enable and disable below. Each takes an id and a second
		// argument and returns eldevan.Result, but their checked exceptions differ: create
		// declares ObjectAlreadyExistsException, and the others declare ObjectNotFoundException.
		ajc$tjp_27 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"create",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List",
										"id:items",
										"eldevan.ConnectorException:eldevan.ObjectAlreadyExistsException",
										"eldevan.Result"),
								1012);
		ajc$tjp_28 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"update",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List",
										"id:items",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1026);
		ajc$tjp_29 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"delete",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map",
										"id:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1040);
		ajc$tjp_30 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"enable",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map",
										"id:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1068);
		ajc$tjp_31 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"disable",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map",
										"id:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1082);
		ajc$tjp_32 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"enableDisable",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:boolean",
										"id:enable",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1095);
		ajc$tjp_33 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"setPassword",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String:java.lang.String:java.util.Date:java.util.Map",
										"id:newPassword:currentPassword:expiration:options",
										"eldevan.ConnectorException:eldevan.ObjectNotFoundException",
										"eldevan.Result"),
								1108);
		// The boolean parameter appears as its primitive name.
		ajc$tjp_34 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createOrUpdate",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List:boolean",
										"id:items:create",
										"eldevan.ConnectorException",
										"eldevan.Result"),
								1125);
		ajc$tjp_35 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"handleSalesForceAliasError",
										"eldevan.connector.SCIMConnector",
										"eldevan.Result:com.unboundid.scim.data.BaseResource:boolean:java.lang.String:java.lang.String:java.lang.String:com.unboundid.scim.sdk.SCIMException:com.unboundid.scim.data.BaseResource",
										"result:returnedResource:create:id:objectId:userName:e:resource",
										"", "eldevan.Result"),
								1243);
		ajc$tjp_36 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"handleProvisionException",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.SCIMException",
										"e",
										"eldevan.ConnectorException",
										"eldevan.Result"),
								1319);
		// Both SCIM exception types are listed, colon-separated.
		ajc$tjp_37 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"requestToResource",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List:boolean:com.unboundid.scim.sdk.SCIMEndpoint",
										"id:items:create:endpoint",
										"com.unboundid.scim.sdk.UnauthorizedException:com.unboundid.scim.sdk.SCIMException",
										"com.unboundid.scim.data.BaseResource"),
								1351);
		ajc$tjp_38 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"writeComplexAttrsToResource",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.data.BaseResource",
										"resource", "", "void"), 1441);
		ajc$tjp_39 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"removeComplexAttributeValue",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.Object:com.unboundid.scim.data.BaseResource",
										"attributeToRemove:value:resource",
										"", "void"),
								1501);
		ajc$tjp_40 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "getAttributesToUpdate", "eldevan.connector.SCIMConnector", "",
						"", "", "java.util.List"), 1579);
		ajc$tjp_41 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "getQuerySchemaAttributes", "eldevan.connector.SCIMConnector",
						"", "", "", "java.util.List"), 1617);
		ajc$tjp_42 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"unmapGroupHierarchy",
										"eldevan.connector.SCIMConnector",
										"eldevan.Item:java.util.Map",
										"item:resource", "", "eldevan.Item"),
								1641);
		ajc$tjp_43 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"toMultiValueEntry",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String",
										"value:type", "",
										"java.util.Map"),
								1682);
		ajc$tjp_44 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"readExistingValues",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:java.util.Map",
										"attrName:readMap:resourceMap", "",
										"java.util.List"), 1700);
		ajc$tjp_45 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"addValues",
										"eldevan.connector.SCIMConnector",
										"java.util.List:java.util.List",
										"existing:add", "", "java.util.List"),
								1721);
		ajc$tjp_46 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"removeValues",
										"eldevan.connector.SCIMConnector",
										"java.util.List:java.util.List",
										"existing:remove", "",
										"java.util.List"), 1740);
		ajc$tjp_47 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "ensureCardinality", "eldevan.connector.SCIMConnector",
						"java.lang.String:java.lang.Object", "attrName:val",
						"", "java.lang.Object"), 1782);
		ajc$tjp_48 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"modifyGroups",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.List:com.unboundid.scim.data.BaseResource",
										"memberId:groupItems:userResource",
										"eldevan.ConnectorException",
										"eldevan.Result"),
								1833);
		ajc$tjp_49 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"convertSetToAddRemove",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:com.unboundid.scim.data.BaseResource:java.util.List",
										"memberId:userResource:groupItems",
										"", "java.util.List"),
								1897);
		ajc$tjp_50 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"writeToResource",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:com.unboundid.scim.data.BaseResource",
										"toWrite:resource", "", "void"),
								1958);
		ajc$tjp_51 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getSubName",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.lang.String",
										"parent:attrName", "",
										"[Ljava.lang.String;"),
								2010);
		// Array return types use the Class.getName form, such as [Ljava.lang.String;.
		ajc$tjp_52 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"findSubAttribute",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:java.lang.String",
										"ad:subName", "",
										"com.unboundid.scim.schema.AttributeDescriptor"),
								2021);
		ajc$tjp_53 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setComplexAttributeValues",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:com.unboundid.scim.data.BaseResource",
										"attrMap:resource", "", "void"),
								2034);
		// This and the next seven static parts, 54 through 61, are the ones the traced helpers
		// pass to Factory.makeJP.
		ajc$tjp_54 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"updateSCIMObjectforAddresses",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:com.unboundid.scim.sdk.SCIMObject:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:valueMap:scimObject:rd",
										"", "void"),
								2066);
		ajc$tjp_55 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"updateSCIMObjectforComplexAttr",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:com.unboundid.scim.sdk.SCIMObject:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:valueMap:scimObject:rd",
										"", "void"),
								2138);
		ajc$tjp_56 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createMultiValuedSCIMAttribute",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:[Lcom.unboundid.scim.sdk.SCIMAttributeValue;:int:java.lang.String:java.lang.Boolean",
										"attrName:mainDescriptor:subDescriptor:scimMutliAttrArray:counter:value:isRemove",
										"", "void"),
								2199);
		ajc$tjp_57 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"populateSubAttrList",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:java.lang.String:java.lang.String:java.util.List",
										"mainDescriptor:subDescriptor:descriptorName:subAdValue:lstlSubAttributes",
										"", "void"),
								2245);
		ajc$tjp_58 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setAttributeValues",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:java.lang.Object:com.unboundid.scim.sdk.SCIMObject",
										"ad:subAd:value:scimObject", "", "void"),
								2273);
		// removeSubAttribute is static, so its join point is made with null this and target.
		ajc$tjp_59 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("a", "removeSubAttribute", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.schema.AttributeDescriptor:java.util.Collection",
						"subAd:subs", "", "void"),
				2351);
		ajc$tjp_60 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"a",
										"getMultivaluedType",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor",
										"ad", "", "java.lang.String"),
								2370);
		ajc$tjp_61 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createSimpleAttrVal",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.schema.AttributeDescriptor:java.lang.Object",
										"ad:value", "",
										"com.unboundid.scim.sdk.SCIMAttributeValue"),
								2390);
		ajc$tjp_62 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createService",
										"eldevan.connector.SCIMConnector",
										"",
										"",
										"eldevan.ConnectorException",
										"com.unboundid.scim.sdk.SCIMService"),
								2442);
		ajc$tjp_63 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"regenerateAccessToken",
										"eldevan.connector.SCIMConnector",
										"com.unboundid.scim.sdk.UnauthorizedException",
										"ue",
										"eldevan.ConnectorException",
										"void"),
								2494);
		ajc$tjp_64 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"getAccessToken",
										"eldevan.connector.SCIMConnector",
										"boolean",
										"enForce",
										"eldevan.ConnectorException",
										"java.lang.String"), 2523);
		ajc$tjp_65 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"getEndpoint",
										"eldevan.connector.SCIMConnector",
										"",
										"",
										"eldevan.ConnectorException",
										"com.unboundid.scim.sdk.SCIMEndpoint"),
								2558);
		ajc$tjp_66 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"doPatch",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:com.unboundid.scim.data.BaseResource:com.unboundid.scim.sdk.SCIMEndpoint:java.util.List",
										"id:resource:endpoint:items",
										"com.unboundid.scim.sdk.SCIMException",
										"com.unboundid.scim.data.BaseResource"),
								2582);
		ajc$tjp_67 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createPatchAttributes",
										"eldevan.connector.SCIMConnector",
										"java.util.List:com.unboundid.scim.data.BaseResource",
										"items:resource", "",
										"java.util.Map"),
								2658);
		ajc$tjp_68 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"processMultiValuedComplexAttr",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map:java.util.List:com.unboundid.scim.schema.ResourceDescriptor",
										"setComplexMultivaluedMap:remComplexMultivaluedMap:attributesToUpdate:rd",
										"", "void"),
								2860);
		ajc$tjp_69 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createSCIMAddressesForPatch",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:java.util.Map:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:setValueMap:remValueMap:rd",
										"", "com.unboundid.scim.sdk.SCIMAttribute"),
								2924);
		ajc$tjp_70 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setSCIMMultiAttrArray",
										"eldevan.connector.SCIMConnector",
										"[Lcom.unboundid.scim.sdk.SCIMAttributeValue;:java.util.Map:com.unboundid.scim.schema.AttributeDescriptor:com.unboundid.scim.schema.AttributeDescriptor:java.lang.Integer:java.lang.Boolean",
										"scimMutliAttrArray:mapToSet:mainDescriptor:subDescriptor:count:isRemove",
										"", "java.lang.Integer"),
								2972);
		ajc$tjp_71 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"setAddressesMap",
										"eldevan.connector.SCIMConnector",
										"java.util.Map:java.util.Map",
										"mapToSet:currentMap", "",
										"void"), 3015);
		ajc$tjp_72 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"createSCIMAttrbuteForPatch",
										"eldevan.connector.SCIMConnector",
										"java.lang.String:java.util.Map:java.util.Map:com.unboundid.scim.schema.ResourceDescriptor",
										"attrName:setValueMap:remValueMap:rd",
										"", "com.unboundid.scim.sdk.SCIMAttribute"),
								3052);
		ajc$tjp_73 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "getActualValueCount", "eldevan.connector.SCIMConnector",
						"java.util.Map", "map", "", "int"), 3128);
		ajc$tjp_74 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("1", "isHttpPatchSupported", "eldevan.connector.SCIMConnector", "", "",
						"", "boolean"), 3152);
		ajc$tjp_75 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"2",
										"getSCIMService",
										"eldevan.connector.SCIMConnector",
										"java.net.URI:com.unboundid.scim.sdk.OAuthToken:java.lang.String:java.lang.String",
										"uri:oAuthToken:username:password",
										"", "com.unboundid.scim.sdk.SCIMService"),
								3317);
		ajc$tjp_76 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "checkNoProxyhost", "eldevan.connector.SCIMConnector",
						"java.lang.String:java.lang.String", "noProxyHost:host", "",
						"boolean"), 3462);
		ajc$tjp_77 = localFactory.makeSJP("method-execution", localFactory
				.makeMethodSig("2", "logResource", "eldevan.connector.SCIMConnector",
						"com.unboundid.scim.data.BaseResource", "resource", "",
						"java.lang.String"), 3517);
		// Static-initialization part, passed to initLogger in the static block.
		ajc$tjp_78 = localFactory.makeSJP("staticinitialization", localFactory
				.makeInitializerSig("8", "eldevan.connector.SCIMConnector"), 97);
	}

    /**
     * Pages through SCIM query results and converts each resource to a map.
     */
    private class PagingIterator implements Iterator<Map<String,Object>> {
        /**
         * Zero or less means one unpaged query.
         */
        private int pageSize;
        /**
         * 1-based start index of the next page, as SCIM startIndex counts.
         */
        private int startIdx;
        /**
         * Set once the last page has been fetched; getIterator then stops querying.
         */
        private boolean exhausted;
        private SCIMEndpoint<BaseResource> endpoint;

        /**
         * Iterator over the current page; null when no page is loaded or hasNext found the last
         * one used up.
         */
        private Iterator<BaseResource> it;

        public PagingIterator(Filter filter) throws ConnectorException {
            // Caller filters are rejected; filtering comes only from the configured
            // accountFilterString or groupFilterString.
            if (null != filter) {
                throw new ConnectorException("Filtering currently not supported.");
            }
            this.pageSize = getInt("pageSize", -1);
            this.startIdx = 1;
            // The endpoint is created now, with whatever token createService uses at this moment.
            this.endpoint =  getEndpoint();
        }

        /**
         * Get the iterator of the current page. If it is used up, fetch the next page.
         */
        private Iterator<BaseResource> getIterator() throws ConnectorException
        {
            // A page is fetched only when none is loaded and more remain.
            if (!this.exhausted && null == this.it) {

                Resources<BaseResource> resources = null;

                PageParameters pageParams = null;

                if (this.pageSize > 0) {
                    pageParams = new PageParameters(this.startIdx, this.pageSize);
                    if (log.isDebugEnabled()) {
                        log.debug("Setting startIndex: " + this.startIdx + " and page size: " + this.pageSize);
                    }
                }

                try {
                    List<String> attributeList = getQuerySchemaAttributes();

                    String filter = null;
                    if ("account".equals(objectType)) {
                        // Filter strings are trimmed and sent as SCIM filter expressions; an empty
                        // setting means no filter.
                        filter = Util.isNotNullOrEmpty(config.getString("accountFilterString")) ? config.getString("accountFilterString").trim() : null;
                    } else {
                         filter = Util.isNotNullOrEmpty(config.getString("groupFilterString")) ? config.getString("groupFilterString").trim() : null;
                    }

                    resources = endpoint.query(filter, null, pageParams,
                            attributeList.toArray(new String[attributeList.size()]));

                    this.it = resources.iterator();

                    // An unpaged query is exhausted after one call. A paged one advances startIdx
                    // and stops once it passes the total: total 250 with size 100 fetches at 1,
                    // 101 and 201, after which startIdx 301 gives 300 >= 250.
                    this.exhausted = true;
                    if (this.pageSize > 0) {
                        this.startIdx += this.pageSize;
                        long total = resources.getTotalResults();
                        long numRetrieved = this.startIdx - 1;
                        this.exhausted = numRetrieved >= total;
                    }
                } catch (InvalidResourceException e) {
                    if (SCIMConnector.log.isErrorEnabled()) {
                        SCIMConnector.log.error("Invalid response or no resource received. " + e.getMessage());
                    }
                    throw new ConnectorException(
                            "Invalid response or no resource received. " + e.getMessage(), e);
                } catch (UnauthorizedException ue) {
                    SCIMConnector.log.error("Exception while getIterator()" + ue.getMessage(), ue);

                    // After a token refresh the endpoint is rebuilt and the same page is requested
                    // again through a recursive call, since startIdx and it are unchanged.
                    regenerateAccessToken(ue);

                    this.endpoint = getEndpoint();
                    this.it = getIterator();
                } catch (SCIMException e) {
                    throw new ConnectorException(e);
                }
            }

            return this.it;
        }

        @Override
        public boolean hasNext() {

            // A used-up page is dropped so getIterator loads the next one.
            if (null != this.it && !this.it.hasNext()) {
                this.it = null;
            }

            Iterator<BaseResource> it = getIterator();
            // False once the last page is used up, or when a page comes back empty.
            return (null != it) && it.hasNext();
        }

        @Override
        public Map<String,Object> next() {

            // next does not drop a used-up page, so it relies on hasNext having moved to the next
            // page first.
            BaseResource resource = getIterator().next();
            if (SCIMConnector.log.isTraceEnabled()) {
                // Trace level only; logResource itself writes the JSON only when debug is on.
                SCIMConnector.this.logResource(resource);
            }
            return objectToMap(resource);
        }

        @Override
        public void remove() {
            // Results are read-only here; removal is not offered.
            throw new UnsupportedOperationException("Remove not supported.");
        }
    }
}
