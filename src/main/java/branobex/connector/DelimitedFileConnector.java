package branobex.connector;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

/**
 * Delimited File connector. Reads flat files and returns their records as
 * ResourceObjects.
 *
 * A file is parsed either by a delimiter character (parseType "delimited")
 * or by a regular expression (parseType "regexp"). When no parseType is
 * configured, a configured delimiter is used if present, otherwise the
 * regular expression. Regular expression parsing can merge several rows
 * into one object (mergeRows), using a sorted or an unsorted iterator
 * depending on isSortedByIndexColumn.
 *
 * Single objects can be looked up through an in memory cache when
 * useMemoryCache is set; the "clearCache" option drops that cache first.
 */
public class DelimitedFileConnector extends AbstractFileBasedConnector
{
    ////////////////////////////////////////////////////////////////////////
    //
    // Fields
    //
    ////////////////////////////////////////////////////////////////////////

    private static Log log;

    private static final String DEFAULT_APPLICATION_OBJECT_TYPE = "group";

    public static final String CONNECTOR_TYPE = "DelimitedFile";

    public static final String CONFIG_FILENAME = "file";
    public static final String CONFIG_USE_CACHE = "useMemoryCache";
    public static final String CONFIG_DELIMITER = "delimiter";
    public static final String CONFIG_REGEX = "regularExpression";
    public static final String CONFIG_REGEX_MULTILINED_MODE = "regExMultiLineMode";
    public static final String CONFIG_HAS_HEADER = "hasHeader";
    public static final String CONFIG_COLUMN_NAMES = "columnNames";
    public static final String CONFIG_FILTER = "filterString";
    public static final String CONFIG_FILTER_EMPTY_RECORDS = "filterEmptyRecords";
    public static final String CONFIG_SIMPLE_SEARCH_STRING = "simpleSearchString";
    public static final String CONFIG_MERGE_ROWS = "mergeRows";
    public static final String CONFIG_MERGE_COLUMNS = "mergeColumns";
    public static final String CONFIG_IS_CASE_INSENSITIVE_MERGE = "isCaseInsensitiveMerge";
    public static final String CONFIG_INDEX_COLUMN = "indexColumn";
    public static final String CONFIG_IS_SORTED = "isSortedByIndexColumn";
    public static final String CONFIG_LINES_TO_SKIP = "numberOfLinesToSkip";
    public static final String CONFIG_COLUMN_LENGTH_STRICT = "stopIfLineHasWrongColumnLength";
    public static final String CONFIG_IGNORE_QUOTES = "ignoreQuotes";
    /// Option that drops the cached data before an object lookup
    public static final String OPTION_CLEAR_CACHE = "clearCache";
    public static final String CONFIG_COMMENT_CHARACTER = "commentCharacter";
    public static final String CONFIG_FILE_DESTINATION = "fileDestination";
    public static final String CONFIG_PARSE_TYPE = "parseType";
    public static final String CONFIG_DELIMITED_PARSE_TYPE = "delimited";
    public static final String CONFIG_REGEXP_PARSE_TYPE = "regexp";
    public static final String CONFIG_PRE_ITERATE_RULE = "preIterateRule";
    public static final String CONFIG_POST_ITERATE_RULE = "postIterateRule";
    public static final String CONFIG_FILE_ENCODING = "fileEncoding";
    public static final String CONFIG_SPACE = " ";

    public boolean isAggregation = false;
    /**
     * Caches are static, keyed by cache key, so every connector instance in the JVM sees the same
     * cached data.
     */
    public static Map<String, Map<String,DataCache>> _dataCaches = null;
    private static Map<String, Integer> _patitions = null;
    private static Map<String, Integer> _patitionsIndex = null;
    private static Map<String, Boolean> _runPreIteraterule;
    private static final String ATT_START_OBJECT = "startObject";
    private static final String ATT_END_OBJECT = "endObject";
    public static final String CONFIG_PARTITION_OBJECT_COUNT = "partitionObjectCount";

    ////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    ////////////////////////////////////////////////////////////////////////
    static {
        log =
            LogFactory.getLog(DelimitedFileConnector.class);
        // Static maps shared by all instances and keyed by application name; HashMap gives no
        // synchronisation for concurrent access.
        _patitions = new HashMap<String, Integer>();
        _patitionsIndex = new HashMap<String, Integer>();
        _runPreIteraterule = new HashMap<String, Boolean>();
    }
    public DelimitedFileConnector(Application app)
    {
        super(app);
        this.isAggregation = false;
    }

    ////////////////////////////////////////////////////////////////////////
    //
    // Connector Interface
    //
    ////////////////////////////////////////////////////////////////////////

    public String getConnectorType()
    {
        return CONNECTOR_TYPE;
    }

    /**
     * Build an iterator over the data file of the given object type.
     *
     * @param objectType String application object type, usually account or group.
     *
     * @param filter Filter, not used by this connector
     *
     * @param options Map passed on to the iterator
     *
     * @return CloseableIterator of ResourceObject
     *
     * @throws ConnectorException
     */
    @SuppressWarnings("unchecked")
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType,
                                                            Filter filter,
                                                            Map<String,Object> options)
        throws ConnectorException
    {
        // Get schema if one is specified.
        Schema schema = getSchema(objectType);
        // Get iterator from file data
        CloseableIterator<ResourceObject> dci = null;
        String appName = getApplication().getName();

        // Records per application that the pre-iterate rule state exists, starting at false; an
        // existing value is kept across calls.
        if (!_runPreIteraterule.containsKey(appName))
            _runPreIteraterule.put(appName, false);

        try {
            dci = getIterator(getStream(schema), schema, options);
        } catch (GeneralException e) {
            throw(new ConnectorException(e));
        }
        return(dci);
    }

    /**
     * Get a single object from the data file, either by scanning the file
     * or, when useMemoryCache is set, from the data cache.
     *
     * @param objectType String application object type, usually account or group.
     *
     * @param identity String application object name.
     *
     * @param options Map used. In this case we support "clearCache" which clears the cache.
     *
     * @return ResourceObject
     *
     * @throws ConnectorException
     */
    @Override
    public ResourceObject getObject(String objectType,
                                    String identity,
                                    Map<String,Object> options)
        throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException
    {
        ResourceObject ro = null;

        // An empty map lets the clearCache lookup below run without a null check.
        if ( options == null )
        {
            options = new HashMap<String,Object>();
        }
        // Get schema if one is specified.
        Schema schema = getSchema(objectType);
        if ( schema != null )
        {
            
                // Check cache
                CloseableIterator<ResourceObject> iter = null;
                try {
                    
                    // The iterator is opened before the cache check because getDataCache needs it
                    // to fill an empty cache; the finally block closes it on every path.
                    iter =  getIterator(getStream(schema), schema, options);
                    
                    boolean clearCache = false;
                    // Only with useMemoryCache is the cache consulted; otherwise the file is
                    // scanned from the start for each lookup.
                    boolean isAttributeSet = getBooleanAttribute(DelimitedFileConnector.CONFIG_USE_CACHE);
                    if ( isAttributeSet ) { 
                    String clearCacheFlag = (String)options.get(DelimitedFileConnector.OPTION_CLEAR_CACHE);
                    clearCache = Util.atob( clearCacheFlag );
                    // The cache is dropped before getDataCache is called, so that call builds it
                    // again from the iterator opened above.
                    if ( clearCache ) {
                        log.debug("Clearing cache, options has clearCache flag enabled.");
                        // build key value
                        String cacheKey = getCacheKey();
                        if ( _dataCaches != null ) {
                            _dataCaches.remove(cacheKey);
                        }
                    }
                    DataCache cache = getDataCache(schema, iter);
                     ResourceObject cachedObject = cache.getObject(identity);
                    if ( cachedObject != null ) {
                        // The cached object is cloned so the caller cannot change the instance
                        // held in the shared cache.
                        ro = (ResourceObject)cachedObject.clone();
                    }
                    }
                    else {
                        while ( iter.hasNext() ) {
                            ResourceObject adapterData = iter.next();
                            String code = adapterData.getIdentity();
                            // Stops at the first record whose identity matches; later records with
                            // the same identity are never returned.
                            if ( Util.nullSafeCompareTo(identity, code) == 0 ) {
                                ro = adapterData;
                                break;
                            }
                        }
                    }
                    // Both the cache and the scan paths end here, so a missing identity always
                    // becomes ObjectNotFoundException rather than a null return.
                    if ( ro == null ) {
                        throw new ObjectNotFoundException("Object : " + identity + " of type: " + objectType + " does not exist." );
                    }
                } catch (GeneralException e) {
                    throw(new ConnectorException(e));
                }
                catch (CloneNotSupportedException e) {
                       ro = null;
                    throw(new ConnectorException(e));
            } finally {
                if ( iter != null ) {
                    iter.close();
                }
             }
        }
        else
        {
            throw new SchemaNotDefinedException(new Message("err_msg_delimited_schema_not_found",objectType).toString());
        }
        return ro;
    }

    /**
     * Build an iterator over the data file.
     * @param stream stream of the file to be processed
     *
     * @param schema The Schema which is used to extract the delimiter
     *
     * @param options Map to be passed to the iterator creation methods
     *
     * @return CloseableIterator of ResourceObject
     *
     * @throws ConnectorException
     */
    protected CloseableIterator<ResourceObject> getIterator(InputStream stream, Schema schema, Map<String,Object> options)
        throws GeneralException, ConnectorException
    {
        FileContentsIterator dci = null;

        Character delimiter = getDelimiter(schema);
        boolean mergeRows = false;
        String regExp = null;

        regExp = (String)this.getSchemaConfig(schema, CONFIG_REGEX);
        String type = (String)this.getSchemaConfig(schema, CONFIG_PARSE_TYPE);

        // An explicit "delimited" parseType requires a delimiter and fails rather than falling
        // back to the regular expression.
        if ( Util.isNotNullOrEmpty(type) && (type.equals(CONFIG_DELIMITED_PARSE_TYPE)))  {
            if ( delimiter == null)
                throw(new ConnectorException(new Message("err_msg_delimited_found_empty_parsing_text",type)));
            dci = new DelimitedContentsIterator(delimiter, stream, schema, options);
        }
        else if ( Util.isNotNullOrEmpty(type) && (type.equals(CONFIG_REGEXP_PARSE_TYPE)))  {
            // mergeRows is only read once regexp parsing is chosen, so a merge setting has no
            // effect on delimiter parsing.
            mergeRows = mergeRows(schema);

            if ( Util.isNotNullOrEmpty(regExp) && ( dci == null ) ) {
                // With mergeRows, several consecutive or scattered rows become one object; the
                // sorted iterator is chosen when isSortedByIndexColumn says rows sharing an index
                // value are adjacent, the unsorted one otherwise.
                if ( mergeRows ) {
                    boolean isSorted = isDataSorted(schema);
                    if ( isSorted )
                        dci = new RegExSortedMultiLinedIterator(regExp, stream, schema, options);
                    else
                        dci = new RegExUnSortedMultiLinedIterator(regExp, stream, schema, options);
                }
                else
                    dci = new RegExSingleLinedIterator(regExp, stream, schema, options);
            }
            else
            throw(new ConnectorException(new Message("err_msg_delimited_found_empty_parsing_text",type)));
        }
        else if ( delimiter != null) {
            dci = new DelimitedContentsIterator(delimiter, stream, schema, options);
        }
        else {
            // Reached only when there is no recognised parseType and no delimiter; the regular
            // expression is then the last option and its absence is an error.
            if ( Util.isNotNullOrEmpty(regExp) ) {
                mergeRows = mergeRows(schema);
                if ( mergeRows ) {
                    boolean isSorted = isDataSorted(schema);
                    if ( isSorted )
                        dci = new RegExSortedMultiLinedIterator(regExp, stream, schema, options);
                    else
                        dci = new RegExUnSortedMultiLinedIterator(regExp, stream, schema, options);
                }
                else
                    dci = new RegExSingleLinedIterator(regExp, stream, schema, options);
            }
            else
                throw(new ConnectorException(new Message("err_msg_parse_text_type_empty")));
        }
        return(dci);
    }

    ///////////////////////////////////////////////////////////////////
    //
    // AbstractFileBasedConnector Interface
    //
    ///////////////////////////////////////////////////////////////////

    /**
     * Method used to test configuration of this connector
     *
     * @throws ConnectorException
     */
    @Override
    public void testConfiguration() throws ConnectionFailedException,
                                           ConnectorException
    {
        // Test by reading one object of the account schema
        final String TEST_CONFIG_OBJECT_TYPE = "account";
        boolean iteratedOne = false;
        // Falls back to a bare account schema so the stream and parser settings can still be
        // tested when no account schema is defined.
        Schema schema = this.getSchema(TEST_CONFIG_OBJECT_TYPE, false);
        if ( schema == null ) schema = new Schema(TEST_CONFIG_OBJECT_TYPE,TEST_CONFIG_OBJECT_TYPE);
        CloseableIterator<ResourceObject> iterator = null;
        InputStream inp = null;

        try
        {
            inp = getStream(schema);
            iterator = getIterator(inp, schema, null);
            if ( iterator == null )
                throw(new Exception(new Message("err_msg_delimited_iterator_is_null").toString()));
            
            // Only the first record is read; the test fails when the file yields no record at all.
            if ( iterator.hasNext() ) {
                ResourceObject obj = iterator.next();
                if ( obj == null )
                    throw(new ConnectorException(new Message("err_msg_delimited_object_is_null")));
                else
                    iteratedOne = true;
            }

            if ( iteratedOne == false )
                throw(new ConnectorException(new Message("err_msg_delimited_object_is_empty")));

        }
        catch (Throwable e)
        {
            // A non-null stream means the file opened and the failure came from parsing, so the
            // message adds hints about the account schema.
            if (inp != null)
            {
                // Could be an indication that the account object is not defined correctly
                schema = this.getSchema(TEST_CONFIG_OBJECT_TYPE, false);
                StringBuilder sb = new StringBuilder(new Message("err_msg_delimited_iterate_failure").toString() + " ");
                if ( schema == null ) {
                    sb.append(new Message("err_msg_delimited_schema_not_defined") + " ");
                }
                else {
                    if ( schema.getIdentityAttribute() == null )
                    {
                        sb.append(new Message("err_msg_delimited_identity_attribute_not_defined") + " ");
                    }
                    if ( Util.size(schema.getAttributes()) == 0)
                    {
                        sb.append(new Message("err_msg_delimited_attributes_not_defined") + " ");
                    }
                }
                // Add in underlying exception message
                sb.append(new Message("err_msg_delimited_connector_exception", e));
                throw(new ConnectorException(sb.toString()));
            }
            else {
                throw(new ConnectorException(new Message("err_msg_delimited_retrieve_stream_error").toString() + " " +
                                             new Message("err_msg_delimited_connector_exception", e).toString()));
            }
        }
        finally
        {            
            // The iterator owns the stream once created, so the stream is closed directly only
            // when no iterator was built.
            if ( iterator != null )
                iterator.close();
            else {
                try
                {
                    if (inp != null) inp.close();
                }
                catch (Exception e) {

                    if ( log.isErrorEnabled() )
                        log.error("Exception closing stream after test: " + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Tells whether the application defines a group attribute for the
     * object type of the schema.
     *
     * @param schema The schema to determine whether it is a group attribute
     *
     * @return boolean if schema is a group
     *
     */
    public boolean isGroupSchema(Schema schema) {
        boolean isGroup = false;
        Application app = getApplication();
        if ( (app != null) && (schema != null) ) {
            // A schema counts as a group schema only when the application names a group attribute
            // for its object type.
            isGroup = (app.getGroupAttribute(schema.getObjectType()) != null);
        }
        return (isGroup);
    }   

    
}
