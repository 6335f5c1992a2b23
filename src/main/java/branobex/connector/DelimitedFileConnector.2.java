package branobex.connector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.RFC4180LineParser;
import branobex.tools.Util;

public class DelimitedFileConnector extends AbstractFileBasedConnector {

	private static Log log = LogFactory.getLog(DelimitedFileConnector.class);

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
}
