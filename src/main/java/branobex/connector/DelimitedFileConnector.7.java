package branobex.connector;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.RFC4180LineIterator;
import branobex.tools.RFC4180LineParser;
import branobex.tools.Util;

/**
 * Connector for reading objects from delimited flat files.
 */
public class DelimitedFileConnector extends AbstractFileBasedConnector {
	private static Log log = LogFactory.getLog(DelimitedFileConnector.class);
	private static Map<String,Boolean> _runPreIteraterule = new HashMap<String,Boolean>();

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
}
