package eldevan.connector.scim2;

import connector.common.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import eldevan.ConnectorException;
import eldevan.rest.RestApi;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import branobex.scim.common.AbstractSCIMContext;
import branobex.scim.common.JSONReader;
import branobex.scim.common.ListResponse;
import branobex.scim.common.ResourceType;
import branobex.scim.common.SCIMException;
import branobex.scim.common.Schema;
import branobex.scim.common.SchemaAttribute;

public class SCIM2Context extends AbstractSCIMContext {

    ////////////////////////////////////////////////////////////////////
    //
    // Constants
    //
    ////////////////////////////////////////////////////////////////////

    private static final Log LOG = LogFactory.getLog(SCIM2Context.class);
    private static final String SCIM2_RESOURCE_TYPES_ENDPOINT = "/ResourceTypes";
    private static final String SCIM2_SCHEMAS_ENDPOINT = "/Schemas";

    ////////////////////////////////////////////////////////////////////
    //
    // Class members
    //
    ////////////////////////////////////////////////////////////////////

    /**
     * Object used for communicating with the SCIM 2 endpoint.
     */
    private RestApi _scimRestApi = null;

    ////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    ////////////////////////////////////////////////////////////////////
    public SCIM2Context(RestApi restApi) throws SCIMException {
        super();
        // The RestApi is stored as given and is used for every later request, so it must be set
        // before any schema or resource-type lookup.
        this._scimRestApi = restApi;
    }

    ////////////////////////////////////////////////////////////////////
    //
    // Methods
    //
    ////////////////////////////////////////////////////////////////////

    protected Map<String, Schema> getSchemaMap() throws SCIMException {
        return super.getSchemaMap();
    }

    protected void initResourceTypeMap() throws SCIMException {
        // Parent initialisation runs before the endpoint's resource types are added by name, so
        // fetched types replace parent entries that share a name.
        super.initResourceTypeMap();
        
        ListResponse<ResourceType> resourceTypes = getResourceTypes();
        for (ResourceType rt : resourceTypes.getResources()) {
            super.getResourceTypeMap().put(rt.getName(), rt);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void initSchemaMap(JSONArray array) throws JSONException {
        // The parent fills the map from the given array first. Schemas fetched from the endpoint
        // are added afterwards, so they replace entries that have the same key.
        super.initSchemaMap(array);

        try {
            ListResponse<Schema> schemas = getSchemas();

            for (Schema s : schemas.getResources()) {
                // Schemas are keyed by id and fall back to name when id is null. A later schema
                // with the same key replaces the earlier one in the map.
                String schemaKeyId = (null != s.getId()) ? s.getId() : s.getName();
                super.getSchemaMap().put(schemaKeyId, s);
            }
        } catch (Exception ex) {
            // This method may only throw JSONException, so any failure while fetching schemas,
            // including a ConnectorException, is wrapped in one.
            throw new JSONException(ex);
        }
    }

    /**
     * Get the list of schemas from the endpoint.
     * 
     * @return ListResponse of schemas
     */
    public ListResponse<Schema> getSchemas() {

        // Counts to control pagination
        int indexNext = 1; // Not base 0
        // The page size only sets the step for startIndex. The stop test uses totalResults, not
        // the number of items that came back, so a server that returns fewer items per page can
        // cause later items to be skipped.
        int itemsPerPage = 50;
        boolean isDone = false;
        int totalResults = 0;

        ListResponse<Schema> returnObj = new ListResponse<Schema>();

        try {
            while (!isDone) {
                String url = _scimRestApi.buildWsapiUrl();
                url = url.concat(SCIM2_SCHEMAS_ENDPOINT + "?startIndex=" + indexNext + "&" + "count" + "=" + itemsPerPage);

                LOG.debug("Get Schemas URL: " + url);

                // Get the data back from the Endpoint
                InputStream response = _scimRestApi.doRawGet(url);

                // Convert the response into a ListResponse object - this assumes SCIM 2 conventions
                ListResponse<Schema> resourceTypes = readSchemaList(response);
                // totalResults is read again on every page, so the last value the server reports
                // decides when paging stops. A page with no resources still advances indexNext by
                // itemsPerPage.
                totalResults = resourceTypes.getTotalResults();

                if (null != resourceTypes && !Util.isEmpty(resourceTypes.getResources())) {
                    for (Schema rt : resourceTypes.getResources()) {
                        // Add returned object to our return object
                        returnObj.addResource(rt);
                    }
                }

                // Next Iteration Info
                indexNext += itemsPerPage;
                // Stops once the next 1-based start index passes totalResults. Example:
                // totalResults=120 requests pages starting at 1, 51 and 101; after the third page
                // indexNext is 151, which is past 120, so the loop ends. A totalResults of 0 ends
                // the loop after the first request.
                isDone = (totalResults < indexNext);
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                // For an IOException the cause is wrapped when one exists, so the
                // ConnectorException carries the underlying error rather than the wrapper.
                throw new ConnectorException((null != e.getCause()) ? e.getCause() : e);
            } else {
                throw new ConnectorException(e);
            }
        }

        return returnObj;
    }

    /**
     * Create a ListResponse of Schemas from the InputStreamResponse
     * 
     * @param response The response from the endpoint call
     * @return The schema representation of this inputStream
     * 
     * @exception SCIMException
     * @exception IOException
     */
    public ListResponse<Schema> readSchemaList(InputStream response) throws SCIMException, IOException {

        // Initilaize the ListResponse object
        ListResponse<Schema> returnObj = new ListResponse<Schema>() {
        };

        // Process and assign values to the output object
        if (null != response) {
            JSONReader jreader = new JSONReader(this);
            // The stream can be read only once. When debug logging is on, it is turned into a
            // string, the string is logged, and the same string is parsed.
            if (LOG.isDebugEnabled()) {
                String responseString = SCIM2Connector.convertInputStreamToString(response);
                LOG.debug("Response returned: " + responseString);
                jreader.fromString(responseString, returnObj);
            } else {
                jreader.fromInputStream(response, returnObj, "ListResponse");
            }
        }

        // Inject the common attributes to each schema
        super.appendCommonAttributes(returnObj);

        return returnObj;
    }

    /**
     * Return the SCIM 2 resource types associated with this application.
     * 
     * @return ListResponse of Resource types.
     */
    public ListResponse<ResourceType> getResourceTypes() {
        // Counts to control pagination
        int indexNext = 1; // Not base 0
        int itemsPerPage = 50;
        boolean isDone = false;
        int totalResults = 0;

        ListResponse<ResourceType> returnObj = new ListResponse<ResourceType>();

        try {
            while (!isDone) {
                // Build the URL
                String url = _scimRestApi.buildWsapiUrl();
                url = url.concat(SCIM2_RESOURCE_TYPES_ENDPOINT + "?startIndex=" + indexNext + "&" + "count" + "=" + itemsPerPage);

                LOG.debug("Get Resource Types URL: " + url);

                // Get the data back from the Endpoint
                InputStream response = _scimRestApi.doRawGet(url);

                // Convert the response into a ListResponse object - this assumes SCIM 2 conventions
                ListResponse<ResourceType> resourceTypes = readResourceTypeList(response);
                totalResults = resourceTypes.getTotalResults();

                if (null != resourceTypes && !Util.isEmpty(resourceTypes.getResources())) {
                    for (ResourceType rt : resourceTypes.getResources()) {
                        // Add returned object to our return object
                        returnObj.addResource(rt);
                    }
                }

                // Next Iteration Info
                indexNext += itemsPerPage;
                isDone = (totalResults < indexNext);
            }
        } catch (Exception e) {
            // A NullPointerException that has a message is rethrown as an IllegalArgumentException
            // with the same message. Every other failure is wrapped in a ConnectorException.
            if (e instanceof NullPointerException && e.getMessage() != null) {
                throw new IllegalArgumentException(e.getMessage());
            }
            if (e instanceof IOException) {
                throw new ConnectorException((null != e.getCause()) ? e.getCause() : e);
            } else {
                throw new ConnectorException(e);
            }
        }

        return returnObj;
    }

    /**
     * Create a ListResponse of Resource Types from the InputStreamResponse
     * 
     * @param response The response from the endpoint call
     * @return The resource type representation of this inputStream
     * 
     * @exception SCIMException
     * @exception IOException
     */
    public ListResponse<ResourceType> readResourceTypeList(InputStream response) throws SCIMException, IOException {

        // Initilaize the ListResponse object
        ListResponse<ResourceType> returnObj = new ListResponse<ResourceType>() {
        };

        // Process and assign values to the output object
        if (null != response) {
            JSONReader jreader = new JSONReader(this);
            if (LOG.isDebugEnabled()) {
                String responseString = SCIM2Connector.convertInputStreamToString(response);
                LOG.debug("Response returned: " + responseString);
                jreader.fromString(responseString, returnObj);
            } else {
                jreader.fromInputStream(response, returnObj, "ListResponse");
            }
        }

        // A null response gives an empty ListResponse instead of an exception.
        return returnObj;
    }

    /**
     * Adds a required, read-only "id" attribute to the given schema
     * if it does not have one yet.
     * 
     * @param schema
     *            The Schema object to modify.
     */
    protected void appendCommonAttributes(Schema schema) {

        if (null != schema) {
            SchemaAttribute schemaIdAttribute = schema.getAttribute("id");

            // An existing "id" attribute is never replaced. Only schemas that lack one get a
            // case-exact, required, read-only string attribute that is always returned.
            if (schemaIdAttribute == null) {
                schemaIdAttribute = new SchemaAttribute();
                schemaIdAttribute.setName("id");
                schemaIdAttribute.setType(SchemaAttribute.Type.STRING);
                schemaIdAttribute.setCaseExact(true);
                schemaIdAttribute.setRequired(true);
                schemaIdAttribute.setMutability(SchemaAttribute.Mutability.readOnly);
                schemaIdAttribute.setReturned(SchemaAttribute.Returned.ALWAYS);
                schema.addAttribute(schemaIdAttribute);
            }
        }
    }

    /**
     * @return The fixed SCIM schemas as a JSON array
     * @throws JSONException
     * @throws IOException
     */
    protected JSONArray getJSONArrayOfSchema() throws JSONException, IOException {
        String filename = "branobex/scim/common/scimFixedSchemas.json";

        // read the filename
        ClassLoader cl = AbstractSCIMContext.class.getClassLoader();
        if (cl == null) {
            cl = ClassLoader.getSystemClassLoader();
            if (cl == null) {
                throw new NullPointerException("ClassLoader was null");
            }
        }

        JSONArray schema = null;
        InputStream schemaStream = cl.getResourceAsStream(filename);
        try {
            // If the resource is not found, schemaStream is null, and that null is passed to the
            // tokener.
            schema = new JSONArray(new JSONTokener(schemaStream));
        } finally {
            // The stream is closed even when parsing fails. The null check covers a resource that
            // was not found.
            if (schemaStream != null) {
                schemaStream.close();
            }
        }
        return schema;
    }
}
