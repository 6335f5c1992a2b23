package branobex.connector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.RFC4180LineParser;
import branobex.tools.Util;

/**
 * Connector that reads records from a delimited flat file.
 */

public class DelimitedFileConnector extends AbstractFileBasedConnector {

	private static Log log = LogFactory.getLog(DelimitedFileConnector.class);

	/**
	 * Shared across all instances and threads; the outer key comes from getCacheKey, which is the
	 * application name.
	 */
	public static Map<String, Map<String, DataCache>> _dataCaches = Collections
			.synchronizedMap(new HashMap<String, Map<String, DataCache>>());
	
	
	private static Map<String, Boolean> _runPreIteraterule = Collections
			.synchronizedMap(new HashMap<String, Boolean>());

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

			// The pre-iterate rule runs only once per application until the flag is cleared
			InputStream runPreIterateRule = null;
			// The flag is keyed by application name and shared by all connector instances, so only
			// the first call per application runs the rule until the entry is removed.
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
							.substring(2));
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

}
