package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Stack;

import org.apache.commons.logging.Log;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.Message;

/**
 * Connector for MSSQL account and group aggregation. Both iterators share _restrictedDBList,
 * hMapDBData and _dbListStack, so group iteration pops databases off the shared stack and leaves
 * it empty afterwards.
 */
public class MSSQLServerConnectorV2 extends JDBCConnector {
	private static final Log _log;
	private HashSet<String> _restrictedDBList;
	private HashMap<String,String> hMapDBData;
	private Stack<String> _dbListStack;
	
	/*
	 * Utility class to wrap an account ResultSet in a ResourceObject Iterator.
	 */

	protected class MSSQLAccountIterator extends JDBCObjectIterator {
		
		protected ResultSet _result;
		protected Schema _schema;
		protected Connection _conn;
		protected PreparedStatement _statement;


		public MSSQLAccountIterator(Schema schema, PreparedStatement statement,
				ResultSet result, Connection con) {
			super(schema, statement, result, con);
			_result = result;
			_statement = statement;
			_schema = schema;
			_conn = con;
		}

		public boolean hasNext() {
			// Unset this thread for logging
			LoggerUtil.unsetNativeIdentity();
			boolean status = processAccount();
			// Reaching the end is an error when some databases were inaccessible. The caller sees
			// a RuntimeException instead of a normal false, even though every readable row has
			// already been returned.
			if (!status && !Util.isEmpty(_restrictedDBList)) {
				throw new RuntimeException(new Message("con_MSSQL_no_access_on_databases", Util.setToCsv(_restrictedDBList)).getLocalizedMessage());
			}
			return status;
		}

		private boolean processAccount(){
			boolean status = true;
			try {
				// hasNext() advances the cursor on every call, so calling it twice in a row
				// without next() skips a row.
				if (_result.next()){
				_next = buildAccountObject(_schema,_result,_conn);
				}
				else{
					status = false;
				}
					
			} catch (Exception e) {
				if (_log.isErrorEnabled())
					_log.error("Exception occurred in processAccount method "+ e);
				throw new RuntimeException(e);
			}

			return status;

		}

		/**
		 * Returns whatever the last hasNext() built without advancing. A second call returns the
		 * same object, and after the end it still returns the last object rather than throwing.
		 */
		public ResourceObject next() {
			if (_next != null) {				
				return _next;
			}else {
				throw new NoSuchElementException();
			}
		}

		/**
		 * Closes the statement before the result. Both are set to null, so a repeated call does
		 * nothing.
		 */
		private void closeOpenCursors() {
	         try
	         {
	            if ( null != _statement )
	            {
	                  _statement.close();
	                  _statement = null;
	            }
	            
	            if ( null != _result )
	            {
	                _result.close();
	                _result = null;
	            }
	        }
	        catch ( Exception e ) 
	        {
	            if (_log.isErrorEnabled())
	                _log.error("Failure closing open cursors: " + e.getMessage(), e);
	        }
	    }

		/**
		 * Closes cursors before the connection. A failure while closing cursors is logged there
		 * and does not stop the connection from being closed.
		 */
		public void close() {
			try {
				//close all open statements and results on cursor
			    closeOpenCursors();	
	            if (_conn != null) {
				    _conn.close();
				    _conn = null;
	            }
			} catch (SQLException e) {
				if (_log.isErrorEnabled())
					_log.error("Failure closing JDBC connection: "
							+ e.getMessage(), e);
			}
		}
	}
	/*
	 * Utility class to wrap a group resultset in a ResourceObject Iterator.
	 */
	protected class MssqlGroupIterator extends JDBCConnector.JDBCObjectIterator {
		/**
		 * 
		 * @param schema
		 *            The schema (group schema) for the object
		 * @param statement
		 *            The prepared statement for the resulset
		 * @param result
		 *            The result set
		 */
		
		public MssqlGroupIterator(Schema schema, PreparedStatement statement,
				ResultSet result, Connection con) {
			super(schema, statement, result, con);
			_result = result;
			_statement = statement;
			_schema = schema;
			_conn = con;
		}

		public boolean hasNext() {
			// Unset this thread for logging
			LoggerUtil.unsetNativeIdentity();
			boolean status = false;
			status = processGroup();
			// Raised only after the stack is exhausted, so all reachable roles are returned before
			// the inaccessible databases are reported.
			if (!status && !Util.isEmpty(_restrictedDBList)) {
				try {
					throw new Exception("Aggregation is completed but user could not have access on the following databases "
							+ _restrictedDBList);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return status;
		}

		public ResourceObject next() {
			if (_next != null) {
				return _next;
			}else {
				throw new NoSuchElementException();
			}
			
		}
		protected ResultSet _result;
		protected Schema _schema;
		protected PreparedStatement _statement;
		protected Connection _conn;
		ResourceObject _next;

		private boolean processGroup()  {
			boolean status = false;

			try {
				if (_result.next()) {
					_next = buildGroupObject(_schema, _result, _conn);
					status = true;
				} else {
					// The finished result must be closed before getDatabaseRoles replaces
					// _statement and _result. Otherwise the old statement would stay open.
					closeOpenCursors();
				
					// move on to the roles of the next database, if any
					if(!_dbListStack.empty())
					{
						
						// Only one database is tried per call. If its role query returns no rows,
						// status stays false and iteration ends even when more databases remain on
						// the stack.
						String dbName = _dbListStack.pop();
						if(dbName != null){ 
					     	getDatabaseRoles(dbName);
							// When getDatabaseRoles logs a SQLException, _result is still null
							// from closeOpenCursors. This line then throws a NullPointerException,
							// which is wrapped in a RuntimeException.
							if(_result.next())
							{
								_next = buildGroupObject(_schema, _result, _conn);
								status = true;
							}
						    }
					  }
					else
						 status = false;
						
				}
			} 
			catch (Exception e) {
				throw new RuntimeException(e);
			}
			return status;
		}
		
		private void getDatabaseRoles(String dbName) throws ConnectorException {
			String query = null;
			try {
				query = getDBRoleQuery(dbName);
				// The id from hMapDBData is bound as the second parameter. A database with no map
				// entry binds null.
				String id = (String) hMapDBData.get(dbName);
				if (_log.isDebugEnabled()) {
					_log.debug("Get DatabaseRole is  " + dbName + " query is  " + query);
				}		
				// The statement is prepared on the iterator's own connection. It is reassigned for
				// each database, so close() only releases the most recent one.
				_statement = getStatement(_conn, query);
				_statement.setString(1, dbName);
				_statement.setString(2, id);
				_result = this._statement.executeQuery(); 
				 
	
			} catch (SQLException ex) {
				if (_log.isWarnEnabled())
					_log.warn("Unable to get Database Role " + ex.getMessage());
			}
		}
		
		public  void closeOpenCursors() {
	         try {
	            if ( null != _statement ) {
	                  _statement.close();
	                  _statement = null;
	            }
	            
	            if ( null != _result ) {
	                _result.close();
	                _result = null;
	            }
	        }
	        catch ( Exception e )  {
	            if (_log.isErrorEnabled())
	                _log.error("Failure closing open cursors: " + e.getMessage(), e);
	        }
	    }

		public void close() {
			try {
				//close all open statements and results on cursor
			    closeOpenCursors();	
	            if (_conn != null) {
				    _conn.close();
				    _conn = null;
	            }
			} catch (SQLException e) {
				if (_log.isErrorEnabled())
					_log.error("Failure closing JDBC connection: "
							+ e.getMessage(), e);
			}
		}
		
	}

}
