package branobex.connector;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import branobex.connector.jdbc.JDBCExceptionOperationTypes;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;
import branobex.tools.Message;
import branobex.tools.Util;

public class JDBCConnector extends AbstractConnector {

    ///////////////////////////////////////////////////////////////////////////
    //
    // Instance Variables
    //
    ///////////////////////////////////////////////////////////////////////////

    private static Log log;

    private Connection mConn;
    
    private Map<String, Object> _lastRoMap;

    /** flag to check aggregation is Delta or Full
     */
        private boolean _isDeltaAggregation;
        
     private boolean jdbcExcBucket;

    ///////////////////////////////////////////////////////////////////////////
    //
    // Iterator
    //
    ///////////////////////////////////////////////////////////////////////////

    protected class JDBCObjectIterator extends AbstractObjectIterator<ResourceObject> {

        protected ResultSet _result;
        protected Connection _connection;
        protected ResourceObject _next;
        protected Statement _statement;
        protected Schema _schema;
        private Map<String, Object> _ruleState;
        private Date _blockStart;
        private int _processed;

        String _lastIdentifier;
        
        // to simulate exception for testing.
        protected int _exceptionSimulationCount;

        public JDBCObjectIterator(Schema schema, Statement statement, ResultSet result, Connection con) {
            super(schema);
            _next = null;
            _result = result;
            _connection = con;
            _blockStart = new Date();
            _processed = 0;
            _statement = statement;
            _ruleState = new HashMap<String, Object>();
            _schema = schema;
        }

        public void setExceptionSimulationCount(int icount) {
            _exceptionSimulationCount = icount;
        }
        
        public boolean hasNext() {

            LoggerUtil.unsetNativeIdentity();

            // A prefetched object is kept until next() takes it, so calling hasNext() again never
            // skips a row.
            if (null == _next) {
                _next = getNext();
            }

            return (null != _next);

        }

        protected void printProgress() {
            if (log.isInfoEnabled()) {
                try {
                    // With _processed counted before this call, progress is logged at 1000, 2000
                    // and so on, each time with the time taken for the last block.
                    if (_processed % 1000 == 0) {
                        log.info("Processing/Merging " + _processed + " " + Util.computeDifference(_blockStart, new Date()));
                        _blockStart = new Date();
                    }
                } 
                catch (GeneralException e) {
                    log.error(e.getMessage(), e);
                }
            }                                    
        }

        public ResourceObject next() {
            if (null == _next) {                
                _next = getNext();
            }  
            if (_next == null) {
                throw new NoSuchElementException("No more matching elements");
            }
            _processed++;
            // Once _processed reaches the count, every later call throws, so a count of 3 fails on
            // the third object; zero or below turns the simulation off.
            if ( _exceptionSimulationCount > 0 && _processed >= _exceptionSimulationCount)
                throw new RuntimeException("Simulated exception");
            printProgress();
            ResourceObject obj = _next;
            // Clearing the prefetched object makes the following hasNext() or next() read a fresh
            // row.
            _next = null;
            return obj;
        }

        /** 
         * In delta aggregation the result holds identity and action rows.
         * An object that is still found is returned; a missing object whose
         * action is Delete is returned flagged as deleted. In both cases the
         * delta row is removed with the delete SQL. Other missing objects are
         * skipped.
         */
        protected ResourceObject getNext() {
            ResourceObject obj = null;
            try {
                if(_isDeltaAggregation) {
                    try{
                    //object_id and action
                    while ((_result.next()) && (_result.getObject(1) != null)) {
                        String identity = _result.getObject(1).toString();
                        // A null action value here throws a NullPointerException, which no catch
                        // in this method handles.
                        String action = _result.getObject(2).toString();
                        obj = getObject(_schema.getObjectType(), identity, null);
                        // Exactly one delta row is removed per returned object, and only after the
                        // object is built, so the row is gone before the caller sees it.
                        if (obj != null) {//object found, remove its delta row
                            String sql = getDeleteSQL(_schema, _result, identity, action);
                            PreparedStatement stmt = getStatement(mConn, sql);
                            executeStatement(stmt, false);
                            closeStatement(stmt);
                            break;
                        } else if (action.equalsIgnoreCase("Delete")) {
                            if (log.isDebugEnabled())
                                log.debug("Object <" + identity + "> not found, might be deleted!!");
                            obj = new ResourceObject();           
                            obj.setIdentity(identity);
                            obj.setDelete(true);
                            //object not found and action is delete, remove its delta row
                            String sql = getDeleteSQL(_schema, _result, identity, action);
                            PreparedStatement stmt = getStatement(mConn, sql);
                            executeStatement(stmt, false);
                            closeStatement(stmt);
                            break;
                        } else {
                            if (log.isInfoEnabled()) {
                                log.info("Object <" + identity
                                        + "> not found, might not be present in this partition, so skipping it.....");
                            }
                        }
                    }
                    }catch(SQLException e) {
                        throw new ConnectorException(e);
                    }
                } else {
                    
                    obj = assembleObject(getSchema(), _result, mConn, _ruleState, _lastIdentifier);
                }

                if (log.isDebugEnabled()) 
                    toXml(obj);

                // This also runs when obj is null at the end of the data, so _lastIdentifier then
                // holds whatever buildIdentifier returns for null.
                setLastIdentifier(obj);
            } catch (ConnectorException ex) {
                if(jdbcExcBucket) {
                    // For SqlServer if user enabled use executeQuery for delta aggregation 
                    if(ex.getCause().toString().contains("com.microsoft.sqlserver.jdbc.SQLServerException: The statement did not return a result set") 
                            && getBooleanAttribute("useExecuteQuery") && _isDeltaAggregation) {
                        // Only this path ends iteration with NoSuchElementException and a
                        // suggestion message; every other connector failure is rethrown as a
                        // RuntimeException.
                        throw new NoSuchElementException(new Message(Message.Type.Info, 
                                "jdbc_msg_with_suggestion", InvalidConfigurationException.class.getSimpleName(), 
                                new Message(Message.Type.Info, "con_iterate_conf_jdbc_delta_exception_error_suggestion", new Object[0]).toString(),
                                new Message(Message.Type.Info, null, JDBCExceptionOperationTypes.ITERATE, null).toString()).toString() 
                                +ex);
                    } else {
                        throw new RuntimeException(ex); 
                    }
                } else {
                    throw new RuntimeException(ex);
                }
             }
            return obj;
        }

        private void setLastIdentifier(ResourceObject obj) {
            _lastIdentifier = buildIdentifier(obj);
        }

        public void close() {
            closeResult(_result);
            closeStatement(_statement);
            // Resources are closed in the reverse order of creation: result, then statement, then
            // connection.
            closeConnection(_connection);
            // The connector-wide _lastRoMap is cleared as well, so any other iterator on the same
            // connector loses that state too.
            clearMap(_lastRoMap);
            _connection = null;
            _statement = null;
            _result = null;
        }

    }

    static class ParsedSQLStatement {

        private String originalSQL;
        private String lowerCaseSQL;
        private List<Column> selectedColumns;

        public ParsedSQLStatement(final String sql) throws ParseException {
            String sqlTmp = sql.trim();
            // Only one trailing semicolon is dropped, and the lower-case copy is trimmed again
            // after that.
            if (sqlTmp.endsWith(";")) {
                sqlTmp = sqlTmp.substring(0, sqlTmp.length()-1);
            }
            this.originalSQL = sqlTmp;
            this.lowerCaseSQL = sqlTmp.toLowerCase().trim();
            this.selectedColumns = new ArrayList<Column>();
            parse();
        }

        private void parse() throws ParseException {
            parseSelectColumns();
        }

        private void parseSelectColumns() throws ParseException {
            if (!this.lowerCaseSQL.startsWith("select")) {
                throw new ParseException("SQL must start with a SELECT keyword.");
            }
            int columnsStartIdx = "select".length();
            // The DISTINCT keyword, if present, will immediately follow SELECT,
            // unless COUNT(DISTINCT COLUMNNAME) is being selected.
            if (!hasCountDistinct()) {
                int distinctIdx = getKeywordIndex("distinct");
                if (-1 != distinctIdx) {
                    columnsStartIdx = distinctIdx + "distinct".length();
                }
            }
            int fromIdx = getKeywordIndex("from", true);

            // Parse the column names from the SQL
            String columnsString = this.originalSQL.substring(columnsStartIdx, fromIdx);
            // The split on every comma also splits commas inside function calls, so an expression
            // such as COALESCE(a, b) becomes more than one Column.
            String[] columns = columnsString.split(",");
            for (String column : columns) {
                selectedColumns.add(new Column(column));
            }
        }


        /**
         * Does the statement have a 'COUNT(DISTINCT COLUMNNAME)'.
         *
         * @return Whether the SQL statement has a 'COUNT(DISTINCT COLUMNNAME)'
         */
        private boolean hasCountDistinct() throws ParseException {
            int distinctIdx;
            int searchFromIdx = 0;
            // Restarts the search one character past each match, so every "distinct" is checked
            // and a COUNT(DISTINCT ...) later in the text is still found after an earlier plain
            // DISTINCT.
            while ((distinctIdx = this.lowerCaseSQL.indexOf("distinct", searchFromIdx)) != -1) {
                if (isPrecededByCount(distinctIdx)) {
                    return true;
                } else {
                    searchFromIdx = distinctIdx + 1;
                }
            }
            return false;
        }

    }

}
