package branobex.connector;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.RegExStreamParser;

/**
 * Connector that extracts object data from a delimited file.
 * Records can also be parsed with a regular expression whose
 * grouping expressions map to the columns of a record.
 */
public class DelimitedFileConnector extends AbstractFileBasedConnector {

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

}
