package branobex.connector;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.RFC4180LineIterator;
import branobex.tools.RFC4180LineParser;
import branobex.tools.RegExStreamParser;
import branobex.tools.Util;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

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
    public static Map<String, Map<String,DataCache>> _dataCaches = Collections
            .synchronizedMap(new HashMap<String, Map<String,DataCache>>());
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
        // Static maps shared by all instances and keyed by application name; the partition maps
        // are plain HashMaps with no synchronisation for concurrent access.
        _patitions = new HashMap<String, Integer>();
        _patitionsIndex = new HashMap<String, Integer>();
        _runPreIteraterule = Collections.synchronizedMap(new HashMap<String, Boolean>());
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

        // Each aggregation starts with the flag false, so it runs the pre-iterate rule once.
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
                    // Each read runs the pre-iterate rule afresh.
                    _runPreIteraterule.put(getApplication().getName(), false);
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
            _runPreIteraterule.put(getApplication().getName(), false);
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

    



	@Override
	public List<AttributeDefinition> getDefaultAttributes() {

		List<AttributeDefinition> defaultAtts = new ArrayList<AttributeDefinition>();

		AttributeDefinition delimeter = new AttributeDefinition("delimiter", "string", "Specify a delimiter which will be used to split the file content into tokens using the parsing rules defined in RFC4180. You must specify either this option or the regularExpression option.");
		defaultAtts.add(delimeter);
		// Each option is registered twice, once plain and once through duplicateInNamespace, and
		// this pattern is repeated for every option below.
		defaultAtts.add(this.duplicateInNamespace(delimeter));
		
		AttributeDefinition regEx = new AttributeDefinition("regularExpression", "string", "Regular expression that will be used to split the file contents into into tokens. You must specify either this option or the delimiter option.");
		defaultAtts.add(regEx);
		defaultAtts.add(this.duplicateInNamespace(regEx));

		AttributeDefinition regexMLM = new AttributeDefinition("regExMultiLineMode", "boolean", "When using regularExpression select this option to enable regexp's multi-line mode when the data in the file spans more then one line.", false);
		defaultAtts.add(regexMLM);
		defaultAtts.add(this.duplicateInNamespace(regexMLM));

		AttributeDefinition hasHeader = new AttributeDefinition("hasHeader", "boolean", "Select this option if the delimited file has a header. It has two purposes. First, if enabled this option will skip the first line in the file and will not include it in the dataset. Additionally, if there isn't a list of columNames configiured on the application, it will read and use the column names from the first line of the file.");
		defaultAtts.add(hasHeader);
		defaultAtts.add(this.duplicateInNamespace(hasHeader));

		AttributeDefinition skipLines = new AttributeDefinition("numberOfLinesToSkip", "int", "If hasHeader mode is enabled the first line will be skipped, AND then the specified number of lines will be skipped.  If hasHeader is NOT enabled then just the number of lines will be skipped.");
		defaultAtts.add(skipLines);
		defaultAtts.add(this.duplicateInNamespace(skipLines));

		AttributeDefinition commentCharacter = new AttributeDefinition("commentCharacter", "string", "Allows a string to be specified and if any line in the data file starts with that value, it will be skipped. The name implies a single character can only be entered, but the connector supports any sequence of characters.");

		defaultAtts.add(commentCharacter);
		defaultAtts.add(this.duplicateInNamespace(commentCharacter));
		
		// buildMapRule is added without a namespaced duplicate, unlike the options around it.
		defaultAtts.add(new AttributeDefinition("buildMapRule", "string", "A rule that will be called for each row in the datafile, the rule will convert the string tokens from the data file and to a Map representation. The default behavior builds a map with the contents keyed by the column name."));

		AttributeDefinition stopIfLineHasWrongColumnLength = new AttributeDefinition("stopIfLineHasWrongColumnLength", "boolean", "If true, parsing will stop if there a line is encountered that does not match the number of columns listed on the application either by the first line or by the explicit column list.", false);
		defaultAtts.add(stopIfLineHasWrongColumnLength);
		defaultAtts.add(this.duplicateInNamespace(stopIfLineHasWrongColumnLength));
		List<AttributeDefinition> base = this.getBaseAttributes();
		defaultAtts.addAll(base);
		List<AttributeDefinition> duplicateInNamespace = this.addInNamespace(base);
		
		defaultAtts.addAll(duplicateInNamespace);
		
		List<AttributeDefinition> mergeAtts = this.getMergeAttributess();
		defaultAtts.addAll(mergeAtts);
		List<AttributeDefinition> addInNamespace = this.addInNamespace(mergeAtts);
		defaultAtts.addAll(addInNamespace);

		return defaultAtts;
	}

	/**
	 * These options cover merging rows, column names and the rule that merges maps. Each is added
	 * again in namespaced form by getDefaultAttributes.
	 */
	protected List<AttributeDefinition> getMergeAttributess() {
		List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
		atts.add(new AttributeDefinition("mergeRows", "boolean", "If the data for an identity spans multiple lines and has to be merged, select this option."));
		atts.add(new AttributeDefinition("isCaseInsensitiveMerge", "boolean", "If we are merging and we want that to merge without regard to case."));
		atts.add(new AttributeDefinition("indexColumn", "string", "If merging rows, specify which column name stores the unique identifier."));
		atts.add(new AttributeDefinition("isSortedByIndexColumn", "boolean", "If merging rows AND the data is sorted by the index column, select this option. Sorting the data by the specified index column will help increase performance."));
		AttributeDefinition colNames = new AttributeDefinition("columnNames", "string", "Column names and order as they are listed in the input file");
		colNames.setMultiValued(true);
		atts.add(colNames);
		AttributeDefinition mergeCols = new AttributeDefinition("mergeColumns", "string", "If merging rows, configure which rows should be merged.  You can further customize which rows are merged by specifying a merge map rule, to do the merging.");
		mergeCols.setMultiValued(true);
		atts.add(mergeCols);
		atts.add(new AttributeDefinition("mergeMapsRule", "string", "A rule that will be called for each row that have matching index columns. The rule will recieve the exising map along with the newly parsed map.  The default behavior builds a combined Map using the original object and mergings attributes specified in the mergeAttributes config item."));

		return atts;
	}

	public List<AttributeDefinition>  getBaseAttributes() {
		List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
		atts.add(new AttributeDefinition("filetransport", "string", "Which file transport should be used when retrieving files from this application. (local, scp, ftp)", true, "local"));
		atts.add(new AttributeDefinition("host", "string", "If using ftp or scp enter the name of host from which the file can be transfered."));
		atts.add(new AttributeDefinition("transportUser", "string", "User to authenticate as when transporting files. NOTE: Only required for ftp and scp transports."));
		atts.add(new AttributeDefinition("transportUserPassword", "secret", "User's password."));
		atts.add(new AttributeDefinition("file", "string", "FileName"));
		atts.add(new AttributeDefinition("fileEncoding", "string", "The file encoding that should be used when readig the file, if left blank the default file.encoding will be used."));
		atts.add(new AttributeDefinition("mapToResourceObjectRule", "string", "A rule that will be called for each unique map created from the datafile, the rule should convert (potentially merged) Map object built from the data file to a ResourceObject. The default behavior builds a ResourceObject using the schema to build a resource object."));
		atts.add(new AttributeDefinition("filterString", "string", "String representation of the sailpint.object.Filter object which can be used to filter certain lines from the data set."));
		atts.add(new AttributeDefinition("filterEmptyRecords", "boolean", "Option to allow filtering records empty records parsed from the data source. This is useful when the data will contain lines that contain only the delimeter.", false, Boolean.valueOf(true)));
		atts.add(new AttributeDefinition("preIterateRule", "string", "Rule called before the iteration process begins.", false));
		atts.add(new AttributeDefinition("postIterateRule", "string", "Rule called after the iteration process has completed.", false));
		atts.add(new AttributeDefinition("partitionMode", "string",
				"Partition Mode ( auto or manual )", false, "auto"));
		atts.add(new AttributeDefinition("partitionObjectCount", "string",
				"Numner of objects per partition (Manual Mode Only)", false,
				null));
		return atts;
	}

	/**
	 * This lists the same two partition options that getBaseAttributes already contains.
	 */
	protected List<AttributeDefinition> getPartitionConfigs() {
		List<AttributeDefinition> atts = new ArrayList<AttributeDefinition>();
		atts.add(new AttributeDefinition("partitionMode", "string",
				"Partition Mode ( auto or manual )", false, "auto"));
		atts.add(new AttributeDefinition("partitionObjectCount", "string",
				"Numner of objects per partition (Manual Mode Only)", false,
				null));
		return atts;
	}

	public List<Schema> getDefaultSchemas() {
		return null;
	}


	/**
	 * Column names come from the configuration when present, and otherwise from the first line of
	 * the file when hasHeader is set.
	 */
	public Schema discoverSchema(String objectType, Map<String, Object> options)
			throws ConnectorException {
		Schema mockedUpSchema = new Schema(objectType, objectType);
		List<String> columns = this.getColumnNames(mockedUpSchema);
		// The file header is read only when no column names are configured. With columns
		// configured, the schema is built from them and the file is never opened.
		if (Util.size(columns) == 0) {
			boolean hasHeader = this.getBooleanAttribute("hasHeader");
			if (hasHeader) {
				InputStream is = null;
				BufferedReader bufferedReader = null;

				try {
					String transport = getFileDestination(mockedUpSchema);

					String filepath = this.getFileName(mockedUpSchema);

					// A group schema with no file of its own yields a null schema instead of an
					// error.
					if (isGroupSchema(mockedUpSchema)) {
						String fileattr = (String) this.getSchemaConfig(mockedUpSchema, "file", false);
						if (fileattr == null) {
							return null;
						}
					}

					is = getFileStream(filepath, transport);
					// A null stream becomes a connector error that names the file path.
					if (is == null) {
						throw new ConnectorException(new Message("err_msg_delimited_filestream_error", filepath));
					}

					bufferedReader = this.createBufferedReader(new BufferedInputStream(is));

					// Header parsing always uses the RFC4180 delimiter. A regularExpression
					// configuration alone therefore cannot discover the schema and fails here.
					Character delimeter = this.getDelimiter(mockedUpSchema);
					if (delimeter == null) {
						throw new ConnectorException(new Message("err_msg_delimited_delimiter_not_defined"));
					}

					columns = this.readColumnsFromHeader(new RFC4180LineParser(delimeter), bufferedReader);
				} catch (GeneralException e) {
					throw new ConnectorException(e);
				} finally {
					// Both the raw stream and the reader are closed. A failure while closing is
					// only logged, so it cannot hide an exception raised in the try block.
					try {
						if (is != null) {
							is.close();
							is = null;
						}
						if (bufferedReader != null) {
							bufferedReader.close();
							bufferedReader = null;
						}
					} catch (Exception e) {
						if (log.isErrorEnabled())
							log.error("Error cleaning up file streams."	+ e.getMessage(), e);
					}

				}
			} else {
				/* No column names are defined. Column names must be included in column names attribute */
				throw new ConnectorException(new Message("err_msg_delimited_header_column_error", objectType));
			}
		}

		Schema stringListToSchema = stringListToSchema(objectType, columns);

		return stringListToSchema;
	}

	public List<Application.Feature> getSupportedFeatures() {
		List<Application.Feature> features = new ArrayList<Application.Feature>();
		features.add(Application.Feature.DIRECT_PERMISSIONS);
		features.add(Application.Feature.NO_RANDOM_ACCESS);
		features.add(Application.Feature.DISCOVER_SCHEMA);
		return features;
	}
	
	/**
	 * This returns the InputStream produced by the preIterateRule, or null when no rule is
	 * configured or the rule returns null. Any other return type is rejected with an exception.
	 */
	protected InputStream runPreIterateRule(Schema schema) throws branobex.tools.GeneralException {
		InputStream is = null;
		String preRule = getStringAttribute("preIterateRule");
		if (preRule != null) {
			Map ruleContext = new HashMap();
			ruleContext.put("application", this.getApplication());
			// The stats map is created lazily so that the rule always receives a non-null map it
			// can write into.
			if(this._fileStats==null) {
				this._fileStats = new HashMap<String, Object>();
			}
			ruleContext.put("log", log);
			ruleContext.put("schema", schema);
			ruleContext.put("stats", this._fileStats );
			Object result = runRule(preRule, ruleContext);
			if (result != null) {
				if (result instanceof InputStream)
					is = (InputStream) result;
				else
					throw new branobex.tools.GeneralException("Cannot pass back a value that is not an InputStream!");
			}
		}

		return is;
	}
	
	@Override
	public ResourceObject buildResourceObjectFromMap(Schema schema, Map<String, Object> mergedObject) {
		Attributes config = this.getAttributes();
		if(config==null) {
			config = new Attributes();
		}
		// The merge columns are cached under this key on the first call, so later calls reuse
		// them. A null result is also stored when there are no merge columns, and since a stored
		// null reads back as null, the lookup repeats on each call in that case.
		Object currentVal = config.get("dontTranformCsvsToListAttrs");
		if(currentVal==null) {
			List<String> dontTransform = null;
			try {
				List<String> mergeColumns = this.getMergeColumns(schema);
				if(Util.size(mergeColumns)>0) {
					dontTransform = new ArrayList<String>();
					for (String ma : mergeColumns) {
						String sma = Util.getString(ma);
						// Only entries that Util.getString accepts as non-null are kept, but the
						// original string is added rather than the converted one.
						if(sma!=null) {
							dontTransform.add(ma);
						}
					}
				}
			} catch (ConnectorException e) {
				// This method cannot throw a checked exception, so a failure reading the merge
				// columns is wrapped in an unchecked exception.
				throw new RuntimeException(e);
			}
			config.put("dontTranformCsvsToListAttrs", dontTransform);
		}
		
		// An empty or null merged object skips the identity check and is passed straight to the
		// superclass.
		if(!Util.isEmpty(mergedObject)) {
			String mapToResourceObjectRule = this.getStringAttribute("mapToResourceObjectRule");
			if( mapToResourceObjectRule==null) {
				String fileTransport = this.getStringAttribute("filetransport");
				// The identity check runs only when no mapToResourceObjectRule is set and the
				// transport is local. In that case a non-empty map whose identity attribute is
				// missing or empty stops the build with an exception.
				if("local".compareTo(fileTransport)==0) {
					String schemaIdentityAttr = this.getEffectiveAttribute(schema, schema.getIdentityAttribute());
					String identifierValue = (String) coerceValue(new AttributeDefinition("identifier", "string"), mergedObject.get(schemaIdentityAttr));
					if(Util.isEmpty(identifierValue)) {
						String errorMsg = "Identity attribute ["+schemaIdentityAttr+"] was not found.";
						log.error(errorMsg  + " Object ["+mergedObject+"]");
						throw new RuntimeException(errorMsg);
					}
				}
			}
		}
		return super.buildResourceObjectFromMap(schema,  mergedObject);
	}

	/**
	 * The default implementation of a rule to build a map of the different columns with the value keyed by the column name.
	 * 
	 * The strings in the line are trimmed.
	 * 
	 * @param cols
	 *     A list of column names, the indexes of these values will be used when retrieving the value from the line
	 * @param record
	 *     A list of the data parsed form the line
	 * @return
	 *     A Map with the column name as the key and the value of all of the tokens in the line.
	 */
	public static Map<String, Object> defaultBuildMap(List<String> cols, List<String> record) {
		// The convenience overload always trims values.
		return defaultBuildMap(cols, record, true);
	}
	
	/**
	 * Columns are matched to record tokens by position, so the order of cols must match the order
	 * of fields in the line.
	 */
	public static Map<String, Object> defaultBuildMap(List<String> cols, List<String> record, boolean trimValues) {
		int idx = 0;
		Map<String,Object> map = new HashMap<String,Object>();
		for(String col : cols) {
			// A record shorter than the column list leaves the trailing columns unmapped, and
			// extra tokens beyond the column list are ignored. For example, columns [a,b,c] with
			// record [x,y] give {a=x, b=y}.
			if(record.size() > idx) {
				String value = record.get(idx);
				// A value that is null or empty is left out of the map rather than stored as an
				// empty string, so callers see a missing key. Trimming happens after this check,
				// so a value of only spaces is kept and stored as an empty string.
				if(value != null && value.length() > 0) {
					if(trimValues)
						value = value.trim();
					map.put(col, value);
				} else {
					if(log.isDebugEnabled()) {
						log.debug("Attribute [" + col + "] was null in file.");
					}
				}
			}
			idx++;
		}
		
		return map;
	}

    /*
    * Connector that reads records from a delimited flat file.
    */


	private InputStream getStream(Schema schema) throws ConnectorException {
		InputStream stream = null;
		String preRule = getStringAttribute("preIterateRule");
		String file = (String) getSchemaConfig(schema, "file");
		String applicationName = this.getApplication().getName();
		// When a pre-iterate rule is configured and the schema names no file, the file is never
		// opened and the rule must supply the stream.
		boolean isPreRuleClause = preRule != null && file == null;
		try {
			if (!isPreRuleClause) {
				// Connector Accesses the server file at this location
				String fileDestination = getFileDestination(schema);
				String fileName = getFileName(schema);

				stream = getFileStream(fileName, fileDestination);
				if (stream == null) {
					// Clearing the flag on failure lets the pre-iterate rule run again on the next
					// attempt for this application.
					if (_runPreIteraterule.containsKey(applicationName)) {
						_runPreIteraterule.remove(applicationName);
					}
					throw new ConnectorException(new Message(
							"err_msg_delimited_filestream_error", fileName));
				}
			}

			// The pre-iterate rule runs once per aggregation, read, partition or configuration test;
			// each sets the flag back to false. The flag is keyed by application name and shared by
			// all connector instances.
			InputStream runPreIterateRule = null;
			Object preRunCheck = _runPreIteraterule.get(applicationName);
			if (null == preRunCheck
					|| !((Boolean) preRunCheck)) {
				// The flag is set before the rule runs, so a rule that throws still leaves it set
				// unless the GeneralException handler below removes it.
				_runPreIteraterule.put(applicationName, true);
				runPreIterateRule = runPreIterateRule(schema);
			}

			/*
			 * The pre-iterate rule returned a stream; use it instead of the
			 * file stream.
			 */
			if (runPreIterateRule != null) {
				// The file stream is closed before being replaced so it is not left open; a failed
				// close is only logged.
				try {
					if (stream != null) {
						stream.close();
					}
				} catch (IOException io) {
					if (log.isErrorEnabled())
						log.error("Error closing stream from data when attaching to alternate stream."
								+ io.getMessage(), io);
					// Allow the file stream to linger and become garbage
				}
				stream = runPreIterateRule;
			}
			// Reached when the schema has no file and the rule returned nothing, or when the rule
			// had already run for this application.
			if (stream == null) {
				if (_runPreIteraterule.containsKey(applicationName)) {
					_runPreIteraterule.remove(applicationName);
				}
				throw new ConnectorException(new Message(
						"err_msg_delimited_no_stream_returned"));
			}
		} catch (GeneralException e) {
			// Any failure removes the flag so a later call can run the pre-iterate rule again.
			if (_runPreIteraterule.containsKey(applicationName)) {
				_runPreIteraterule.remove(applicationName);
			}
			throw new ConnectorException(e);
		}
		return stream;
	}

	private boolean mergeRows(Schema schema) throws ConnectorException {
		boolean mergeRows = false;
		Object o = getSchemaConfig(schema, "mergeRows");
		if (o != null) {
			mergeRows = Util.otob(o);
		}
		return mergeRows;
	}

	public String getFileDestination(Schema schema) throws ConnectorException {
		String fileDestination = (String) getSchemaConfig(schema,
				"fileDestination");
		return fileDestination;
	}

	private String getIndexColumn(Schema schema) throws ConnectorException {
		String indexColumn = (String) getSchemaConfig(schema, "indexColumn");
		// The index column is mandatory; a schema without one cannot be read by index.
		if (indexColumn == null)
			throw new ConnectorException(new Message(
					"err_msg_delimited_index_column_is_null"));
		return indexColumn;
	}

	private String getFilterString(Schema schema) throws ConnectorException {
		String filterString = (String) getSchemaConfig(schema, "filterString");
		return filterString;
	}

	private List<String> getMergeColumns(Schema schema)
			throws ConnectorException {
		List<String> mergeColumns = (List<String>) getSchemaConfig(schema,
				"mergeColumns");
		return mergeColumns;
	}

	private int getNumberOfLinestoSkip(Schema schema)
			throws ConnectorException {
		// A missing setting means no lines are skipped.
		int numlinestoskip = 0;
		Object o = getSchemaConfig(schema, "numberOfLinesToSkip");
		if (o != null) {
			numlinestoskip = Util.atoi(o.toString());
		}
		return numlinestoskip;
	}

	private boolean isCaseInsensitiveMerge(Schema schema)
			throws ConnectorException {
		boolean isCaseInsensitiveMerge = false;
		Object o = getSchemaConfig(schema, "isCaseInsensitiveMerge");
		if (o != null) {
			isCaseInsensitiveMerge = Util.otob(o);
		}
		return isCaseInsensitiveMerge;
	}

	private boolean isDataSorted(Schema schema) throws ConnectorException {
		// Data is treated as sorted by the index column unless the schema explicitly says
		// otherwise.
		boolean isSortedByIndexColum = true;
		Object o = getSchemaConfig(schema, "isSortedByIndexColumn");
		if (o != null) {
			isSortedByIndexColum = Util.otob(o);
		}
		return isSortedByIndexColum;
	}

	public List<String> getColumnNames(Schema schema) throws ConnectorException {
		List<String> columnNames = (List<String>) getSchemaConfig(schema,
				"columnNames");
		return columnNames;
	}

	public String getFileName(Schema schema) throws ConnectorException {
		String file = (String) getRequiredSchemaConfig(schema, "file");
		return file;
	}

	public String getCommentCharacter(Schema schema)
			throws ConnectorException {
		String commentCharacter = (String) getSchemaConfig(schema,
				"commentCharacter");
		return commentCharacter;
	}

	public boolean filterEmptyRecords(Schema schema) throws ConnectorException {
		// Empty records are filtered by default; only an explicit false turns this off.
		boolean filterEmptyRecords = true;
		Object o = getSchemaConfig(schema, "filterEmptyRecords");
		if (o != null) {
			filterEmptyRecords = Util.otob(o);
		}
		return filterEmptyRecords;
	}

	/**
	 * Wraps the stream in a reader using the configured file encoding, or the
	 * platform default when none is set.
	 */
	public BufferedReader createBufferedReader(BufferedInputStream bis)
			throws ConnectorException {
		BufferedReader buffer = null;
		String fileEncoding = getStringAttribute("fileEncoding");
		if (null != fileEncoding) {
			try {
				buffer = new BufferedReader(new InputStreamReader(bis,
						fileEncoding));
			} catch (UnsupportedEncodingException e) {
				throw new ConnectorException(e);
			}
		} else {
			buffer = new BufferedReader(new InputStreamReader(bis));
		}
		return buffer;
	}

	/**
	 * Parses the header line to extract the column names, trimming each one.
	 * Returns null when no columns were found.
	 * 
	 * @see RFC4180LineParser
	 */
	protected List<String> readColumnsFromHeader(RFC4180LineParser parser,
			BufferedReader buffer) throws ConnectorException {
		ArrayList<String> arr;
		List<String> trimCols = new ArrayList<String>();
		try {
			// Only the first line is read as the header, so any lines to skip must already be
			// consumed before this call.
			String header = buffer.readLine();
			arr = parser.parseLine(header);
			if (Util.size(arr) > 0) {
				for (String column : arr) {
					if (column != null) {
						trimCols.add(column.trim());
					} else {
						// Null columns are kept in place so the positions of later columns still
						// line up with the data.
						trimCols.add(column);
					}
				}
			}
		} catch (Exception e) {
			throw new ConnectorException(new Message(
					"err_msg_delimited_header_error").toString()
					+ " "
					+ new Message("err_msg_delimited_connector_exception", e
							.toString()).toString());
		}
		// Null rather than an empty list, so callers can tell that the header produced no columns.
		return (trimCols.size() > 0) ? trimCols : null;
	}

	protected Character getDelimiter(Schema schema) throws ConnectorException {
		Character schemaDelimiter = null;
		String delimiter = (String) getSchemaConfig(schema, "delimiter");
		// A blank or missing delimiter yields null, leaving the choice to the caller.
		if (Util.getString(delimiter) != null) {
			// Any other multi-character value is rejected, because the parser splits on a single
			// character.
			if (delimiter.length() > 1) {
				if (delimiter.startsWith("\\u")) {
					schemaDelimiter = (char) Integer.parseInt(delimiter
							.substring(2), 16);
					log.debug("delimiter was more then one character and started with \\u treating it as a unicode character.");
				} else {
					throw new ConnectorException(new Message(
							"err_msg_delimited_delimiter_is_not_correct"));
				}
			} else if (delimiter.length() == 1) {
				schemaDelimiter = delimiter.charAt(0);
			}
		}
		return schemaDelimiter;
	}

	private List<AttributeDefinition> addInNamespace(
			List<AttributeDefinition> atDefs) {
		List<AttributeDefinition> defs = new ArrayList<AttributeDefinition>();
		if (Util.size(atDefs) > 0) {
			for (AttributeDefinition aDef : atDefs) {
				defs.add(duplicateInNamespace(aDef));
			}
		}
		return defs;
	}

	private AttributeDefinition duplicateInNamespace(
			AttributeDefinition aDef) {
		return duplicateInNamespace(aDef, "group");
	}

	private AttributeDefinition duplicateInNamespace(
			AttributeDefinition aDef, String namespace) {
		AttributeDefinition groupAttrDef = new AttributeDefinition();
		groupAttrDef.assimilate(aDef);
		// The copy is renamed with a namespace prefix, e.g. "memberOf" becomes "group.memberOf";
		// the source definition is not changed.
		groupAttrDef.setName(namespace + "." + aDef.getInternalOrName());
		return groupAttrDef;
	}

	public static void clearDataCache() {
		if (_dataCaches != null) {
			// Clears cached data for every application, not only this one.
			_dataCaches.clear();
		}
	}

	private String getCacheKey() throws ConnectorException {
		String cacheKey = null;
		Application app = getApplication();
		if (app == null) {
			throw new ConnectorException(new Message(
					"err_msg_delimited_application_is_null"));
		}
		// The application name is the cache key, so two applications with the same name would
		// share cached data.
		cacheKey = app.getName();
		return cacheKey;
	}



    // Lazily builds a two-level cache keyed first by getCacheKey() and then by schema object type.
    // The iterator is consumed only when no cache exists yet for that pair; later calls with a new
    // iterator get back the existing cache.
    private synchronized DataCache getDataCache(Schema schema, CloseableIterator<ResourceObject> iterator) throws ConnectorException {
        if ( _dataCaches == null ) {
            _dataCaches = new HashMap<String,Map<String,DataCache>>();
        }
        String cacheKey = getCacheKey();
        Map<String,DataCache> typeCache = _dataCaches.get(cacheKey);
        if ( typeCache == null ) {
            typeCache = new HashMap<String,DataCache>();
        }
        DataCache cache = typeCache.get(schema.getObjectType());
        if ( cache == null ) {
            cache = new DataCache(iterator,getAttributes());
            typeCache.put(schema.getObjectType(),cache);
            // The type map is stored back into the outer map only when a new cache is added, so a
            // fresh type map is not kept unless it holds an entry.
            _dataCaches.put(cacheKey,typeCache);
        }
        return cache;
    }

    public CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException {
        if ( partition == null ) {
            throw new ConnectorException(new Message("err_msg_delimited_partition_is_null", new Object[0]));
        }
        String objectType = partition.getObjectType();
        // Partitions without an object type are treated as account partitions
        if ( objectType == null ) {
            objectType = "account";
        }
        Schema schema = getSchema(objectType);
        CloseableIterator<ResourceObject> source;
        try {
            // A GeneralException is rethrown as a ConnectorException with a fixed message, and the
            // original cause is not attached.
            _runPreIteraterule.put(getApplication().getName(), false);
            source = getIterator(getStream(schema), schema, null);
        } catch ( GeneralException e ) {
            throw new ConnectorException(new Message("err_msg_delimited_error_retrieving_iterator", new Object[0]));
        }
        return new PartitionIterator(source, partition);
    }


    public List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount, Filter filter, Map<String,Object> ops) throws ConnectorException {
        List<Partition> partitions = null;
        Schema schema = getSchema(objectType);
        boolean isGroupSchema = isGroupSchema(schema);
        String mode = null;
        if ( isGroupSchema ) {
            // Group schemas pass false and all other schemas pass true for the same partitionMode
            // key, so the two kinds read the setting differently.
            mode = (String) getSchemaConfig(getSchema(objectType), "partitionMode", false);
        } else {
            mode = (String) getSchemaConfig(getSchema(objectType), "partitionMode", true);
        }
        boolean auto = true;
        int forcedSize = -1;
        // Any mode other than "manual", including null, keeps automatic partitioning and a forced
        // size of -1.
        if ( Util.nullSafeCompareTo(mode, "manual") == 0 )  {
            auto = false;
            String forcedSizeStr = null;
            if ( isGroupSchema ) {
                forcedSizeStr = (String) getSchemaConfig(getSchema(objectType), "partitionObjectCount", false);
            } else {
                forcedSizeStr = (String) getSchemaConfig(getSchema(objectType), "partitionObjectCount", true);
            }
            if ( forcedSizeStr != null ) {
                forcedSize = Util.atoi(forcedSizeStr);
                // A configured count below 1, such as "0" or a non-numeric value read by atoi, is
                // raised to 1, so every manual partition holds at least one object.
                if ( forcedSize < 1 ) {
                    log.warn("Partition object size was set to 0, defaulting to 1");
                    forcedSize = 1;
                }
            }
        }
        Map<String, Object> options = new HashMap<String, Object>();
        // This iterator is used only to size the partitions and is closed in the finally block
        // even if the analysis throws.
        CloseableIterator<ResourceObject> it = iterateObjects(objectType, filter, options);
        //We create a calculator
        PartitionCalculator calc = new PartitionCalculator(objectType, suggestedPartitionCount, forcedSize, ops, it);
        try {
            //We calculate the partitions
            calc.analyze();
            //And we get them delimited by auto/manual decision
            partitions = calc.getPartitions(auto);
            String applicationName = getApplication().getName();
            // Records the last partition count per application name, shared across all instances.
            _patitions.put(applicationName, Util.size(partitions));
        } finally {
            if ( it != null ) {
                it.close();
                it = null;
            }
        }
        return partitions;
    }

    /*
    * A connector implementation which handles delimited text files.
    */
    //////////////////////////////////////////////////////////////////////
    //
    // Fields
    //
    //////////////////////////////////////////////////////////////////////


    //////////////////////////////////////////////////////////////////////
    //
    // The Partitioning Stuff
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Class used to calculate the partitions for this file.
     */
    private class PartitionCalculator
    {
        /**
         * Internal attributes
         */
        CloseableIterator<ResourceObject> it;
        int suggestedPartitionCount;
        int forcedPartitionObjectSize;
        int totalCount;
        String objectType;
        Map<String, Object> ops;

        /**
         * Constructor.
         * @param type              String object type name.
         * @param suggestPartitionCount    int default number of partitions.
         * @param forcedSize        int requested partition size.
         * @param options           Map of options processed in the partitioning session.
         * @param iterator          the IIterator
         */
        public PartitionCalculator(String type, int suggestPartitionCount, int forcedSize, Map<String, Object> options,
                                   CloseableIterator<ResourceObject> iterator) {
            // Any count of zero or below falls back to 10 partitions.
            suggestedPartitionCount = suggestPartitionCount > 0 ? suggestPartitionCount : 10;
            ops = options;
            it = iterator;
            objectType = type;
            // -1 means no forced size was given. The field then stays 0 and is clamped later in
            // getPartitions.
            if (forcedSize != -1)
            {
                if (forcedSize < 1)
                {
                    log.warn("Forced partition size was less then one. " + forcedSize);
                    forcedPartitionObjectSize = 1;
                }
                else
                {
                    forcedPartitionObjectSize = forcedSize;
                }
            }
        }

        /**
         * Analyze the partitions and determine the total object count.
         * @throws ConnectorException if we are unable to iterate.
         */
        public void analyze() throws ConnectorException
        {
            // analyze consumes the iterator just to count objects, so the same iterator cannot be
            // used again for reading.
            if (it != null)
            {
                while(it.hasNext())
                {
                    it.next();
                    totalCount++;
                }
            }
        }

        /**
         * Internal method used to calculate the partitioning of a IIterator object.
         * @return List of Partition objects.
         */
        public List<Partition> getPartitions(boolean auto)
        {
            int totalPartitions;
            int objectsPerPartition;
            int remainder = 0;
            List<Partition> partitions = new ArrayList<>();
            // No objects were discovered during aggregation period, return null.
            if (totalCount > 0)
            {
                // When totalCount is 0, no partitions are built and the method returns null rather
                // than an empty list.
                totalPartitions = suggestedPartitionCount;
                objectsPerPartition = -1;
                /**
                 * settings were fine, IIQ will auto partition
                 * this set of data.
                 */
                if (auto)
                {
                    /***
                     * When the total object count is less than the number of partitions
                     * the task is requesting, set the number of partitions to the calculated
                     * count. Each partition with only receive 1 object.
                     */
                    if (totalCount < totalPartitions)
                    {
                        // The result equals totalCount, so each partition gets exactly one object.
                        totalPartitions = calculatePartitionCount(totalPartitions);
                    }
                    // totalPartitions is at least 1 here because totalCount > 0 and
                    // calculatePartitionCount never returns less than totalCount's floor, so the
                    // division cannot be by zero.
                    objectsPerPartition = totalCount / totalPartitions;
                    remainder = totalCount % totalPartitions;
                }
                /**
                 * settings were a bit trickier, the task is dependent
                 * on our connector for determining the partition sizes
                 * at the time and is dependent on the object count semantic.
                 */
                else
                {
                    // forcedPartitionObjectSize stays 0 when the constructor got -1, so a non-auto
                    // call without a forced size ends up using size 1.
                    if (forcedPartitionObjectSize < 1)
                    {
                        log.warn("Forced partition size was less then one, defaulting to 1. [" + forcedPartitionObjectSize + "]");
                        forcedPartitionObjectSize = 1;
                    }
                    objectsPerPartition = forcedPartitionObjectSize;
                    /*** If the total count of objects is less then the objects per partition
                     * we should create only 1 partition.
                     */
                    if (totalCount < objectsPerPartition)
                    {
                        objectsPerPartition = totalCount;
                    }
                    // objectsPerPartition is at least 1 here, since totalCount > 0 and the forced
                    // size was clamped to 1 or more, so the division is safe.
                    totalPartitions = (totalCount / objectsPerPartition);
                    if (totalPartitions < 1) totalPartitions = 1;
                    int partitionedObjects = (objectsPerPartition*totalPartitions);
                    /** If fewer objects than the total were
                     *   assigned to partitions and the remainder
                     *   is greater than 0, then increase the total number of partitions
                     *   by 1 so the iterator will dump the remaining data into a new partition.
                     */
                    if (partitionedObjects < totalCount)
                    {
                        remainder = totalCount - partitionedObjects;
                        if (remainder > 0) totalPartitions++;
                    }
                }
                int start = 0;
                int end = 0;
                int lastPartionSize = objectsPerPartition;
                /**
                 * Iterate through the partitions and calculate the start and
                 * end indices.
                 */
                for (int i = 0; i < totalPartitions; i++)
                {
                    /* Only assign a start value once we're at partition 2 */
                    if (i > 0)
                    {
                        // start moves by the real size of the previous partition, which may be one
                        // larger than objectsPerPartition in auto mode, so the ranges stay next to
                        // each other without gaps.
                        start += lastPartionSize;
                    }
                    /* Set our end based off the object count for this partition */
                    end+=objectsPerPartition;
                    /** When there is remainder, and auto partitioning  we increase the current
                     * partition size by one.
                     */
                    if (auto && remainder > 0)
                    {
                        // In auto mode the first "remainder" partitions each take one extra
                        // object. For example, 23 objects in 10 partitions gives three partitions
                        // of 3 and seven of 2.
                        end++;
                        remainder--;
                    }
                    /**
                     * Not auto, and there are remaining objects.
                     * The last partition holds only the remainder.
                     */
                    else if (!auto && remainder > 0 && i == (totalPartitions - 1))
                    {
                        // The last partition is cut down to the leftover objects only. For
                        // example, 25 objects with size 10 gives 3 partitions of 0-10, 10-20 and
                        // 20-25.
                        end = start + remainder;
                    }
                    lastPartionSize = end - start;
                    /**
                     * Add the *required* information to the attributes map.
                     */
                    Attributes attr = new Attributes();
                    attr.put("startObject", start);
                    attr.put("endObject", end);

                    /**
                     * Include the file data read in during the file configuration session
                     * if present and add it to the attributes map
                     */
                    if (_fileStats != null)
                    {
                        // The file stats are copied into every partition so that
                        // PartitionIterator.validate can compare lastModDate later.
                        attr.putAll(_fileStats);
                    }

                    Partition p = new Partition();
                    p.setName(getPartitionName(start, end));
                    p.setSize(lastPartionSize);
                    p.setAttributes(attr);
                    partitions.add(p);
                    // The object type is set after the partition is added, but it is the same
                    // object, so the list entry still gets it.
                    p.setObjectType(objectType);
                }
            }
            if (Util.size(partitions) > 0)
                return partitions;
            return null;
        }

        /**
         * Builds a display name for the partition, based on the object
         * type and start/end index of the iterator partition.
         * @return String name.
         */
        private String getPartitionName(int start, int end)
        {
            String type = objectType !=null ? objectType : "account";
            // Names are 1-based and include both ends, for example "Accounts 1 to 10" for start 0
            // and end 10.
            return Util.capitalize(type) + "s "+(start+1) + " to " + end;
        }

        /**
         * Tries to calculate the right partition size. Using
         * the passing in the number of objects found.
         * @return int of calculate partition count.
         */
        private int calculatePartitionCount(int initial)
        {
            int numWhile = 0;
            // The loop lowers initial until it is no larger than totalCount. It ends because
            // totalCount > 0 whenever this is called.
            while(numWhile == 0)
            {
                /*
                 * When the total number of objects aggregated is less
                 * then the partition count initially suggested, try to
                 * find the next lowest number of partitions.
                 */
                if (totalCount < initial)
                {
                    initial--;
                }
                else
                {
                    numWhile = initial;
                }
            }
            return numWhile;
        }
    }

    /**
     * Iterator that returns only the objects of one partition
     * from a source iterator.
     */
    protected class PartitionIterator implements CloseableIterator<ResourceObject> {

        /**
         *  Maintain a reference to source iterator.
         */
        CloseableIterator<ResourceObject> sourceIterator;

        Partition partition;
        int start;
        int end;
        int current;

        private PartitionIterator()
        {
            current = 0;
            start = 0;
            end = 0;
        }

        public PartitionIterator(CloseableIterator<ResourceObject> source, Partition partitionConfig)
        {
            this();
            sourceIterator = source;
            partition = partitionConfig;
            // startObject is inclusive and endObject is exclusive, both 0-based positions in the
            // source iterator.
            start = partition.getInteger("startObject");
            end = partition.getInteger("endObject");
            if (sourceIterator == null)
            {
                throw new RuntimeException("Null iterator unable to partition.");
            }
            // Validation runs before fast-forwarding so that a changed file is rejected without
            // reading it.
            validate();
            fastForward();
        }

        private void validate()
        {
            if (!getBooleanAttribute("disablePartitionValidation"))
            {
                /**
                 * If file stats are present, validate that
                 * the last modified date of the file hasn't changed
                 * from when the partition process started
                 */
                if (_fileStats != null)
                {
                    Date loggedModDate = (Date)_fileStats.get("lastModDate");
                    if (loggedModDate != null)
                    {
                        Date configuredReportModificationDate =
                            (Date)partition.getAttribute("lastModDate");
                        // A partition with no lastModDate attribute, while the stats have one,
                        // makes compareTo fail with an exception.
                        if (loggedModDate.compareTo(configuredReportModificationDate) != 0)
                        {
                            throw new RuntimeException("Last modified date has changed during partitioning.");
                        }
                    }
                }
            }
        }

        private void fastForward()
        {
            if (start > 0)
            {
                // This skips the objects that belong to earlier partitions. If the source holds
                // fewer than start objects, it stops early and hasNext then returns false.
                while(current < start && sourceIterator.hasNext())
                {
                    sourceIterator.next(); current++;
                }
            }
        }

        @Override
        public boolean hasNext()
        {
            // hasNext advances the counter, so calling it twice without next() skips an object's
            // slot. Because sourceIterator.hasNext() is checked first, the counter does not move
            // once the source is exhausted. The counter starts at start after fastForward, so at
            // most end - start objects come back.
            return sourceIterator.hasNext() && current++ < end;
        }

        @Override
        public ResourceObject next()
        {
            return sourceIterator.next();
        }

        @Override
        public void close()
        {
            if (sourceIterator != null)
            {
                // The reference is cleared so that a second close does not close the source again.
                sourceIterator.close();
                sourceIterator = null;
            }
        }

    }

    /*
    * Connector that extracts object data from a delimited file.
    * Records can also be parsed with a regular expression whose
    * grouping expressions map to the columns of a record.
    */

    /**
     * Iterates over a column based file where a match of the regEx
     * is a row.  A group expression maps to a column in the flat file.
     */
    public class RegExSingleLinedIterator extends FileContentsIterator {

        private RegExStreamParser _parser;

        protected Map<String,Object> _nextMap;
        protected CloseableIterator<List<String>> _lines;

        /**
         * @param regEx The regular expression used to break records into columns
         * @param is stream the records are read from
         * @param schema the set of columns
         * @param options custom configuration options
         * @throws ConnectorException when the parser cannot be created or the
         *                            regular expression is not valid.
         */
        public RegExSingleLinedIterator(String regEx, InputStream  is, Schema schema, Map<String, Object> options) throws ConnectorException {
            super(is, schema, options);
            _lines = null;
            _nextMap = null;
            _parser = null;

            try {
                // The parser reads from the same buffered reader the base class opened on the
                // stream, so it must be created after super().
                _parser = new RegExStreamParser(getBufferedReader(), regEx);
                // get some configuration items
                boolean multiLineMode = DelimitedFileConnector.this.getBooleanAttribute("regExMultiLineMode");
                _parser.setMultiLinedMode(multiLineMode);
                // Skipping is applied only for positive counts; zero or negative values leave the
                // parser default.
                int skip = DelimitedFileConnector.this.getIntAttribute("numberOfLinesToSkip");
                if( skip > 0 )
                    _parser.setNumLinesToSkip( skip );

                _lines = _parser.getTokenIterator();
            } catch ( GeneralException pe ) {
                throw new ConnectorException(pe);
            }
        }

        /**
         * @see branobex.connector.DelimitedFileConnector.FileContentsIterator#getNextCompleteRecord()
         */
        @Override
        public Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException {
            Map<String, Object> nextObject = null;
            Map<String, Object> thisMap = null;
            for (;;) {
                // through at end of list?
                if (!_lines.hasNext()) {
                	break;
                }

                // Each token list is one regex match, with one entry per group; buildMap pairs
                // these entries with _columns in order.
                List<String> columns = _lines.next();

                // filter garbage?
                if (shouldFilterSimpleString(columns)) {
                	continue;
                }

                thisMap = buildMap(columns, _columns);

                // filter this map too
                if (shouldFilter(thisMap)) {
                	thisMap = null;
                    continue;
                }

                // if empty read again
                if ( thisMap == null) {
                	continue;
                }

                // found work?
                nextObject = thisMap;
                break;
            }
            // Returns null only when the token iterator is exhausted, which callers treat as end
            // of data.
            return nextObject;
        }

        /**
         * Make sure we close up the internal token iterator.
         */
        @Override
        public void close() {
            if( _lines != null ) {
                _lines.close();
                // Nulling the iterator makes a second close() call skip it rather than close it
                // twice.
                _lines = null;
            }
            super.close();
        }
    }

    /*
    * Connector for reading objects from delimited flat files.
    */

	/**
	 * Iterator for creating Maps from the rows of a delimited file
	 */
	public class DelimitedContentsIterator extends FileContentsIterator {
		
		private List<String> _mergeColumns;
		private String _indexColumn;
		private RFC4180LineIterator _lineIterator;
		private RFC4180LineParser _parser;
		private int _columnLen;
		private char _delimiter;
		private String _lastLine;
		private Map<String, Object> _lastMap;
		private boolean _sorted;
		private Iterator<Map<String, Object>> _cacheIterator;
		private String _commentCharacter;
		
		/**
		 * @param delim
		 * @param is
		 * @throws ConnectorException
		 */
        public DelimitedContentsIterator(char delim, InputStream is, Schema schema, Map<String,Object> config) throws ConnectorException {
			super(is, schema, config);
			_lastLine = null;
			_lastMap = null;
			_delimiter = delim;
			_sorted = isDataSorted(schema);
			
			boolean ignoreQuotes = Util.otob(getSchemaConfig(schema, "ignoreQuotes"));
			_parser = new RFC4180LineParser(_delimiter);
			if(ignoreQuotes) {
				_parser.setIgnoreQuotes(ignoreQuotes);
			}
			
			BufferedReader buffer = getBufferedReader( );
			
			boolean hasHeader = Util.otob(getSchemaConfig(schema, "hasHeader"));
			if(hasHeader) {
				// A header row supplies the column names, but names defined in the schema replace
				// them.
				_columns = readColumnsFromHeader(_parser, buffer);
			}

			List<String> definedColumns = getColumnNames(schema);
			if (Util.size(definedColumns) > 0){
				_columns = definedColumns;
			}
			
			// With no column names, rows cannot be mapped. The application's entry in the shared
			// pre-iterate map is cleared before the error is thrown.
			if (Util.size(_columns) == 0){
			
				if(_runPreIteraterule.containsKey(getApplication().getName())){
					_runPreIteraterule.remove(getApplication().getName());
				}
				throw new ConnectorException(new Message("err_msg_delimited_missing_attribute_columnnames"));
			}
			
			// The parser is told the expected column count. In non-strict mode, short rows are
			// tolerated instead of rejected.
			_columnLen = (_columns != null) ? _columns.size() : -1;
			_parser.setNumberOfColumns(_columnLen);
			boolean beStrict = getBooleanAttribute("stopIfLineHasWrongColumnLength");
			if(!beStrict) {
				_parser.tolerateMissingColumns(true);
			}else{
				_parser.tolerateMissingColumns(false);
			}
			
			// Leading lines are skipped on the shared reader before the line iterator wraps it, so
			// the iterator starts after them.
			skipLines(schema, buffer);
			
			_lineIterator = new RFC4180LineIterator(buffer);
			if (ignoreQuotes) {
				_lineIterator.setIgnoreQuotes(ignoreQuotes);
			}
			
			if(mergeRows(schema)) {
				_mergeColumns = getMergeColumns(schema);
				// The index column is read only when merging is enabled and merge columns exist.
				// Otherwise getNextCompleteRecord streams rows unmerged.
				if(_mergeColumns != null) {
					_indexColumn = getIndexColumn(schema);
				}
			}
			_commentCharacter = getCommentCharacter(schema);
		}

		/**
		 * Returns the line pushed back during the last merge, if any,
		 * otherwise the next line of the file.
		 * @return
		 * @throws IOException
		 */
		private String getNextLine() throws IOException {
			String next = null;
			if(_lastLine != null) {
				next = _lastLine;
				_lastLine = null;
			} else {
				next = _lineIterator.readLine();
			}
			
			return next;
		}
		
		/**
		 * convenience method to check for delimited file commments
		 * 
		 * @param line
		 * @return
		 */
		private boolean startsWithComment(String line) {
			return (_commentCharacter != null && line != null && line.startsWith( _commentCharacter ) );
		}
		
		/**
		 * helper method to check for both empty lines or comments
		 * 
		 * @param line
		 * @return
		 */
		private boolean shouldFilterRawLine(String line) {			
			// Blank lines are dropped only when empty-record filtering is on. A null line is never
			// filtered here.
			return line != null && ( startsWithComment( line ) || (_filterEmptyRecords && line.trim().length() == 0 ) );
		}
		
		public Map<String,Object> assembleObject(Schema schema) throws ConnectorException {
		    Map<String,Object> ret = null;
			
			boolean mergeRows = mergeRows(schema);
			boolean keepStats = getBooleanAttribute("keepStats");
			try {			
				if(mergeRows == false) {
					String rawLine = null;	
					// This path does no merging: it returns the first row that survives both
					// raw-line and map filtering, or null at end of file.
					while ((rawLine = _lineIterator.readLine()) != null) {
						if( shouldFilterRawLine( rawLine ) ) {
							continue;
						}
						List<String> line = _parser.parseLine(rawLine);
						ret = buildMap(line, _columns);
						if(shouldFilter(ret)) {
							ret = null;
							continue;
						}
						break;
					}
				} else {
					List<String> mergeColumns = getMergeColumns(schema);
					String rawLine = null;
					while ((rawLine = getNextLine()) != null) {
						if( shouldFilterRawLine( rawLine ) ) {
							continue;
						}
						Date started = new Date();
						if(keepStats && log.isInfoEnabled()) {							
							log.info("Gotback Next Result:"+Util.computeDifference(new Date(), new Date()));
						}
						List<String> line = _parser.parseLine( rawLine );
						if( shouldFilterSimpleString( line ) ) {
							continue;
						}
			
						// The first usable row of a record starts the merged result.
						if(ret == null && _lastMap == null) {
							ret = buildMap(line, _columns);
							if(shouldFilter(ret)) {
								ret = null;
								continue;
							}
							if(keepStats&& log.isInfoEnabled()) {
								log.info("InitialBuildMapTook : "+Util.computeDifference(started, new Date()));
							}
						} else if(_lastMap != null) {
							ret = _lastMap;
							_lastMap = null;
							continue;
						} else {
							Map<String,Object> newObject = buildMap(line, _columns);
							if(shouldFilter(newObject)) {
								newObject = null;
								continue;
							}
							if(keepStats && log.isInfoEnabled()) {
								log.info("NestedbuildMap: "+Util.computeDifference(started, new Date()));
								started = new Date();
							}
							
							// Rows merge only while every index column matches the current record;
							// the first row that differs ends this record and is saved for the
							// next call.
							if(rowInScope(ret, newObject) == false) {
								// Both the raw line and its map are kept, so the next call
								// re-reads this line through getNextLine and starts the next
								// record with the saved map.
								_lastLine = rawLine;
								_lastMap = newObject;
								if(keepStats && log.isInfoEnabled()) {
									log.info("Goback To Previous Took:"+Util.computeDifference(started, new Date()));
								}
								break;
							} else {
								ret = mergeMaps(schema, ret, newObject, mergeColumns);
								
								if(keepStats  && log.isInfoEnabled()) {
									log.info("MergeProcessTook"+Util.computeDifference(started, new Date()));
								}
							}
						}
						if(keepStats  && log.isInfoEnabled()) {
							log.info("About to fetch next, if there are any..."+Util.computeDifference(new Date(), new Date()));
						}   
						
					}
				}
			} catch (IOException e) {
			    throw new ConnectorException(e);
			} catch (GeneralException e) {
				throw new ConnectorException(e);
				
			}
			
			return ret;
		}
		
		private boolean rowInScope(Map<String,Object> existing, Map<String,Object> map) throws ConnectorException {
        	String indexColumnStr = getIndexColumn(getSchema());
        	int numIndexes = 0;
        	int matches = 0;
        	List<String> indexColumns = Util.csvToList(indexColumnStr);
        	if(indexColumns != null) {
	        	numIndexes = indexColumns.size();
	        	for(String index : indexColumns) {
	        		Object obj = map.get(index);
	        		// A missing index value on either row stops the whole read with an error
	        		// instead of guessing scope.
	        		if(obj == null){
	        			throw new ConnectorException(new Message("err_msg_delimited_new_obj_index_value_is_null", index));
	        		}
	        		
	        		Object existingObj = existing.get(index);
	        		if(existingObj == null) {
	        			throw new ConnectorException(new Message("err_msg_delimited_existing_obj_index_value_is_null", index));
	        		}
	        		String existingStrValue = Util.otos(existingObj);
	        		String strValue = Util.otos(obj);
	        		if(strValue.compareTo(existingStrValue) == 0) {
	        			matches++;
	        			continue;
	        		} 
	        		// An exact match is tried first. A case-only difference counts as a match only
	        		// when the schema asks for case-insensitive merging.
	        		if(isCaseInsensitiveMerge(getSchema()) && strValue.compareToIgnoreCase(existingStrValue) == 0) {
	        			matches++;
	        			continue;
	        		}
	        		if(log.isDebugEnabled()) {
	        			log.debug("Index value for ["+index+"] didn't match." +existingStrValue+" "+strValue);
	        		}
	        		// One mismatching index column is enough, so the remaining columns are not
	        		// checked.
	        		break;
	        	}
        	}
        	boolean inScope = false;
        	// A row is in scope only if at least one index column is configured and every one of
        	// them matched. With no index columns, no row is ever merged.
        	if((numIndexes > 0) && (numIndexes == matches)) {
				inScope = true;
			}
			
			return inScope;
        }

		@Override
        public Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException {
			Map<String, Object> ret = null;
			// Sorted data, or data without an index column, is streamed row by row. Otherwise the
			// whole file is read into a cache first, so rows with the same index can be merged
			// wherever they appear.
			if(_sorted || _indexColumn == null) {
				ret = assembleObject(getSchema());
			} else {
				// The cache is built only on the first call, and later calls walk the same
				// iterator.
				if(_cacheIterator == null) {
					Map<String, Map<String,Object>> cache = buildCache();
					
					Collection<Map<String,Object>> unsortedObjects = null;
					if(cache != null) {
						unsortedObjects = cache.values();
					}
					
					if(unsortedObjects != null) {
						_cacheIterator = unsortedObjects.iterator();
					}
				}
				
				if((_cacheIterator != null) && (_cacheIterator.hasNext())) {
					ret = _cacheIterator.next();
				}
			}
			
			return ret;
		}
		
		private Map<String, Map<String,Object>> buildCache() throws ConnectorException, GeneralException {		
			// This is a HashMap, so records come back in no particular order.
			Map<String, Map<String,Object>> cache = new HashMap<String, Map<String,Object>>();
			
			try {
				String rawLine = null;
				while ((rawLine = _lineIterator.readLine()) != null) {
					if( shouldFilterRawLine( rawLine ) ) {
						continue;
					}
					List<String> line = _parser.parseLine(rawLine);
					// Progress is counted for each parsed line, including rows that the map filter
					// later drops.
					_processed++;
					printProgress( );
					
					Map<String, Object> map = buildMap(line, _columns);
					if(shouldFilter(map)) {
						map = null;
						continue;
					}
					
					// The cast assumes buildMap stores the index column as a String.
					String indexValue = (String) map.get(_indexColumn);
					// A row with no value in the index column is skipped rather than cached.
					if(indexValue == null) {
						if(log.isDebugEnabled()) {
							log.debug("Value for "+_indexColumn+"was not found, skipping...");
						}
						continue;
					}
					
					Map<String,Object> obj = cache.get(indexValue);
					if(obj != null) {
						Map<String,Object> merged = mergeMaps(getSchema(), obj, map, _mergeColumns);
						cache.put(indexValue, merged);
					} else {
						cache.put(indexValue, map);
					}
				}
			} catch (IOException io) {
				throw new ConnectorException(io);
			}
			
			return cache;
		}
		
		/**
		 * Close both the _lineIterator and underlying reader
		 */
		@Override
		public void close(){
			// The iterator is cleared after closing so a second close does not close it again.
			if(_lineIterator != null){
				_lineIterator.close();
				_lineIterator = null;
			}
			super.close();	
		}

	}

    /**
     * Iterates records matched by the regEx, merging the rows that share the index column value
     * into one record. The rows of one object must follow each other in the file.
     */
    public class RegExSortedMultiLinedIterator extends RegExSingleLinedIterator {

        public RegExSortedMultiLinedIterator(String regEx, InputStream is, Schema schema, Map<String, Object> options) throws ConnectorException {
            super(regEx, is, schema, options);
        }

        @Override
        public Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException {
            Map<String, Object> record = (_nextMap != null) ? _nextMap : super.getNextCompleteRecord();
            _nextMap = null;
            if (record == null)
                return null;
            String index = getIndexColumn(getSchema());
            List<String> mergeColumns = getMergeColumns(getSchema());
            Map<String, Object> row;
            while ((row = super.getNextCompleteRecord()) != null) {
                if (!sameIndex(getSchema(), record.get(index), row.get(index))) {
                    // the first row of the next object waits for the next call
                    _nextMap = row;
                    break;
                }
                record = mergeMaps(getSchema(), record, row, mergeColumns);
            }
            return record;
        }
    }

    /**
     * Iterates records matched by the regEx, merging the rows that share the index column value
     * wherever they stand in the file. The whole file is read on the first call.
     */
    public class RegExUnSortedMultiLinedIterator extends RegExSingleLinedIterator {

        private Iterator<Map<String, Object>> _merged;

        public RegExUnSortedMultiLinedIterator(String regEx, InputStream is, Schema schema, Map<String, Object> options) throws ConnectorException {
            super(regEx, is, schema, options);
        }

        @Override
        public Map<String, Object> getNextCompleteRecord() throws ConnectorException, GeneralException {
            if (_merged == null) {
                String index = getIndexColumn(getSchema());
                List<String> mergeColumns = getMergeColumns(getSchema());
                Map<String, Map<String, Object>> records = new java.util.LinkedHashMap<String, Map<String, Object>>();
                Map<String, Object> row;
                while ((row = super.getNextCompleteRecord()) != null) {
                    String key = Util.otos(row.get(index));
                    if (key == null)
                        continue;
                    if (isCaseInsensitiveMerge(getSchema()))
                        key = key.toLowerCase();
                    Map<String, Object> existing = records.get(key);
                    records.put(key, (existing == null) ? row : mergeMaps(getSchema(), existing, row, mergeColumns));
                }
                _merged = records.values().iterator();
            }
            return _merged.hasNext() ? _merged.next() : null;
        }
    }

    /** Index values match when equal, or equal but for case when the merge ignores case. */
    private boolean sameIndex(Schema schema, Object a, Object b) throws ConnectorException {
        String x = Util.otos(a);
        String y = Util.otos(b);
        if (x == null || y == null)
            return false;
        return isCaseInsensitiveMerge(schema) ? x.equalsIgnoreCase(y) : x.equals(y);
    }
}
