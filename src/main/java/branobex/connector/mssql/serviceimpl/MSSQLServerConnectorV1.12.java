package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Stack;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.CollectorServices;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.util.JDBCUtil;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.GeneralException;

/**
 * Connector for MS SQL.
 */
public class MSSQLServerConnectorV1 extends JDBCConnector {

    JDBCObjectIterator iterator;
    protected ResourceObject _next;
    private HashSet<String> _priviledgedDBList,_restrictedDBList;
    private HashMap<String,String> hMapDBData;
    private Connection conn;
    public int _pageSize;
    private Stack<String> _dbListStack;
    private boolean _isObjectTypeAccount;
    private boolean _fetchNonLoginUsers;
    private List<ResourceObject> _roList;
    public String finalObjectName;
    /**
     * Commons logging.
     */
    private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);

    protected class MssqlObjectIterator extends JDBCObjectIterator {

        Map<String, Object> _ops;
        protected ResultSet _result;
        protected Schema _schema;
        protected Connection _connection;
        protected Filter _filter;
        protected String _objectType;
        protected PreparedStatement _statement;
        protected boolean _firstIteration;
        protected Iterator<?> _iterator;

        /**
         * Construct an iterator over the given result set.
         *
         * @param schema Schema of the Data.
         * @param st Statement that produced the result set.
         * @param rs Result set to iterate.
         * @param con Connection to database.
         * @param ops Connector options.
         * @param filter Filter instance.
         * @param objectType Type of the objects being iterated.
         */
        public MssqlObjectIterator(Schema schema, PreparedStatement st, ResultSet rs,
                Connection con, Map<String, Object> ops, Filter filter, String objectType) {
            super(schema, st, rs, con);
            _statement = null;
            _firstIteration = true;
            _ops = ops;
            _result = rs;
            _statement = st;
            _schema = schema;
            _connection = con;
            _filter = filter;
            _objectType = objectType;
        }

        @Override
        public boolean hasNext() {
            // Clears the native identity that logging tracks before each advance, so messages from
            // this step are not tied to the previous object.
            LoggerUtil.unsetNativeIdentity();
            boolean status = false;
            if(_objectType.equals("account"))
                status = processAccount();
            else
                status = processGroup();
            
            // When iteration ends and some databases were restricted, the end is reported as a
            // RuntimeException listing those databases instead of a plain false. Callers see a
            // failure even though every reachable object was returned.
            if(!status && !Util.isEmpty(_restrictedDBList))
                try {
                    throw new Exception("Aggregation is completed but user could not have access on the following databases "+_restrictedDBList);
                } catch (Exception exception) {
                    throw new RuntimeException(exception);
                }
            
            return status;
        }

        public boolean processAccount()
        {
            // Starts as true, so a call that takes an object from _roList in phase one reports
            // that an object is ready.
            boolean status = true;
            // Phase one pages through server logins, returning queued objects in _roList first.
            // When a page comes back empty, getNextChunkofUsers switches to phase two, which only
            // drains _roList.
            if(!_fetchNonLoginUsers)
            {
                if(!_roList.isEmpty())
                {
                    if(_log.isDebugEnabled())
                        _log.debug(" ROLIST  FOUND for DBuser");
                    _next = ((ResourceObject)_roList.remove(0));
                }
                else
                {
                    if(_log.isDebugEnabled())
                        _log.debug(" Going for Sql login data ");
                    try
                    {
                        if(_result.next())
                        {
                            populateLastObjectName();
                            status = true;
                        } else
                        {
                            // The current page is used up, so the next page is fetched. It starts
                            // after finalObjectName, which was set from the last row read.
                            status = getNextChunkofUsers();
                        }
                    }catch(Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            }
            // This is checked after the login branch because getNextChunkofUsers may have just set
            // the flag and filled _roList. In that case the first non-login user is returned in
            // the same call.
            if(_fetchNonLoginUsers)
            {
                status = false;
                if(!_roList.isEmpty())
                {
                    _next = ((ResourceObject)_roList.remove(0));
                    status = true;
                } else
                if(_log.isDebugEnabled())
                    _log.debug("DONE WITH USERS HAVING NO LOGIN ACCOUNT");
            }
            return status;
        }

        public boolean processGroup()
        {
            boolean status = false;
            try
            {
                if(_result.next())
                {
                    populateLastObjectName();
                    status = true;
                } else
                {
                    // Each database's role query gets its own statement, so the previous cursor is
                    // closed before the next one is opened.
                    closeOpenCursors();
                    // Databases are popped one at a time. A database whose role query returns no
                    // rows ends the iteration here, even if more databases remain on the stack.
                    if(!MSSQLServerConnectorV1.this._dbListStack.empty())
                    {
                        String dbName = (String)MSSQLServerConnectorV1.this._dbListStack.pop();
                        if(dbName != null)
                        {
                            getGroupIterateSqlDatabase(dbName);
                            if(_result.next())
                            {
                                populateLastObjectName();
                                status = true;
                            }
                        }
                    }
                }
            }catch(Exception e)
            {
                throw new RuntimeException(e);
            }
            return status;
        }

        public boolean getNextChunkofUsers()
        {
            boolean more = false;
            if(_log.isDebugEnabled())
                _log.debug("FETCFH NEXT LOGIN USER ");
            try
            {
                closeOpenCursors();
                // The login query runs in the master database context, since getNonLoginUsers may
                // have switched the connection to a user database.
                MSSQLServerConnectorV1.this.useDatabase("master", _connection);
                IterateSQLData();
                // Measures the page size by moving to the last row and reading its row number,
                // then rewinds so the following next() returns the first row. This needs a
                // scrollable result set; a page of 0 rows means every login has been read.
                _result.last();
                int rowcount = _result.getRow();
                _result.beforeFirst();
                if(rowcount == 0)
                {
                    // No more logins; switch to database users without a server login
                    more = false;
                    closeOpenCursors();
                    // Setting this flag makes processAccount skip the login branch from now on and
                    // only drain _roList. The flag is never reset here, so the login phase cannot
                    // resume within this iterator.
                    MSSQLServerConnectorV1.this._fetchNonLoginUsers = true;
                    // Clears any leftover objects so _roList holds only the database users
                    // gathered by getNonLoginUsers.
                    MSSQLServerConnectorV1.this._roList.clear();
                    // This if has an empty body, so getNonLoginUsers runs for every object type.
                    if(_objectType.equals("account"));
                    getNonLoginUsers();
                } else
                if(_result.next())
                {
                    populateLastObjectName();
                    more = true;
                }
            }
            catch(Exception e)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception in getNextChunkofUsers Method ")).append(e).toString());
                // Only the message is passed on, so the original exception's type and stack are
                // not kept.
                throw new RuntimeException(e.getMessage());
            }
            return more;
        }

        private void getGroupIterateSqlDatabase(String dbName)
                throws ConnectorException
        {
            String query = null;
            try
            {
                query = MSSQLServerConnectorV1.this.getDBRoleQuery(dbName);
                String id = (String)MSSQLServerConnectorV1.this.hMapDBData.get(dbName);
                if(_log.isDebugEnabled())
                    _log.debug((new StringBuilder("Get DatabaseRole is  ")).append(dbName).append(" query is  ").append(query).toString());
                // Uses the outer connection field, not the iterator's _connection, so both must
                // refer to the same open connection.
                _statement = MSSQLServerConnectorV1.this.getStatement(MSSQLServerConnectorV1.this.conn, query);
                // Parameter order matters: 1 is the database name and 2 is its id from hMapDBData.
                // The id is null if the name is not in the map.
                _statement.setString(1, dbName);
                _statement.setString(2, id);
                _result = _statement.executeQuery();
            }
            catch(SQLException ex)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Unable to get Database Role ")).append(ex.getMessage()).toString());
                throw new ConnectorException((new StringBuilder("Unable to get Database Role ")).append(ex.getMessage()).toString());
            }
        }

        public void getNonLoginUsers()
                throws ConnectorException
        {
            String dbName = null;
            String dbUser = null;
            ResourceObject ro = null;
            Object createDateValue = null;
            Object modifyDateValue = null;
            try
            {
                // Each privileged database is switched into with useDatabase before its query
                // runs, because sys.database_principals is scoped to the current database.
                Iterator _priviledgedDBListIterator = MSSQLServerConnectorV1.this._priviledgedDBList.iterator();
                while(_priviledgedDBListIterator.hasNext()) 
                {
                    dbName = (String)_priviledgedDBListIterator.next();
                    String id = (String)MSSQLServerConnectorV1.this.hMapDBData.get(dbName);
                    MSSQLServerConnectorV1.this.useDatabase(dbName, _connection);
                    StringBuilder sqlBuilder = new StringBuilder();
                    sqlBuilder.append("SELECT dp.create_date, ?   AS database_id, ");
                    sqlBuilder.append("? AS database_name, dp.is_fixed_role, ");
                    sqlBuilder.append("dp.modify_date, dp.name collate database_default AS name, dp.principal_id ,");
                    sqlBuilder.append("@@servername AS server_name,");
                    sqlBuilder.append("dp.type ,");
                    sqlBuilder.append("dp.owning_principal_id , ");
                    sqlBuilder.append("sp.sid ,sp.issqluser ,");
                    sqlBuilder.append("dp.type_desc ");
                    sqlBuilder.append("from sys.database_principals dp ");
                    sqlBuilder.append("LEFT JOIN sys.sysusers sp ON sp.sid = dp.sid  ");
                    // AND binds tighter than OR, so the condition reads (issqluser='1' AND sid not
                    // in server principals) OR sid is null. Principals with no sid are included
                    // whatever their issqluser value.
                    sqlBuilder.append("where sp.issqluser='1' ");
                    sqlBuilder.append("and sp.sid not in (select sp1.sid from  sys.server_principals sp1) or sp.sid is null ");
                    
                    String query = sqlBuilder.toString();
                    _statement = MSSQLServerConnectorV1.this.getStatement(_connection, query);
                    _statement.setString(1, id);
                    _statement.setString(2, dbName);
                    _result = MSSQLServerConnectorV1.this.executeStatement(_statement, true);
                    while(_result.next()) 
                    {
                        // createDateValue and modifyDateValue are declared outside the loop and
                        // are not reset. A row with a null date keeps the value from the previous
                        // row.
                        if(null != _result.getObject("create_date"))
                        {
                            AttributeDefinition createDate = new AttributeDefinition("create_date", AttributeDefinition.TYPE_STRING);
                            createDateValue = CollectorServices.coerceValue(createDate, _result.getObject("create_date"));
                        }
                        if(null != _result.getObject("modify_date"))
                        {
                            AttributeDefinition modifyDate = new AttributeDefinition("modify_date", AttributeDefinition.TYPE_STRING);
                            modifyDateValue = CollectorServices.coerceValue(modifyDate, _result.getObject("modify_date"));
                        }
                        ro =  new ResourceObject();
                        dbUser = _result.getString("name");
                        // Identity is the user name and database joined with "@", for example
                        // dbo@Sales. This keeps users with the same name in different databases
                        // distinct.
                        String name_database_name = dbUser+"@"+dbName;
                        ro.setDisplayName(name_database_name);
                        ro.setIdentity(name_database_name);
                        ro.setAttribute("name", _result.getString("name"));
                        ro.setAttribute("native_identity", name_database_name);
                        ro.setAttribute("IIQMultiplexIdentity", name_database_name);
                        ro.setAttribute("create_date", createDateValue);
                        ro.setAttribute("database_id", _result.getString("database_id"));
                        ro.setAttribute("database_name", _result.getString("database_name"));
                        ro.setAttribute("modify_date", modifyDateValue);
                        ro.setAttribute("principal_id", _result.getString("principal_id"));
                        ro.setAttribute("server_name", _result.getString("server_name"));
                        ro.setAttribute("type", _result.getString("type"));
                        ro.setAttribute("type_desc", _result.getString("type_desc"));
                        // This throws NullPointerException if is_fixed_role is null, and the error
                        // is then wrapped as a ConnectorException.
                        if(_result.getString("is_fixed_role").equals("1"))
                            ro.setAttribute("is_fixed_role", new Boolean(true));
                        else
                            ro.setAttribute("is_fixed_role", new Boolean(false));
                        if(_schema.includePermissions())
                            MSSQLServerConnectorV1.this.getPerms(MSSQLServerConnectorV1.this.conn, ro);
                        MSSQLServerConnectorV1.this.getRoles(MSSQLServerConnectorV1.this.conn, ro);
                        MSSQLServerConnectorV1.this.getDirectPermissions(ro);
                        // Objects are only queued here; processAccount hands them out one at a
                        // time from the front of the list.
                        MSSQLServerConnectorV1.this._roList.add(ro);
                    }
                    closeOpenCursors();
                }
            }
            catch(ConnectorException exception)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception occurred  while getting NonLogin users ")).append(exception).toString());
                throw exception;
            }
            catch(Exception e)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception occurred  while getting NonLogin users ")).append(e).toString());
                throw new ConnectorException(e.getMessage());
            }
            finally
            {
                // Also runs on success, after the per-database closes, so the last statement is
                // released on every path.
                closeOpenCursors();
            }
        }

        public void IterateSQLData()
                throws GeneralException
        {
            String sql = null;
            try
            {
                sql = MSSQLServerConnectorV1.this.getSQLLoginData();
                if(_log.isDebugEnabled())
                    _log.debug((new StringBuilder("Sql query is ")).append(sql.toString()).toString());
                _statement = MSSQLServerConnectorV1.this.getStatement(_connection, sql);
                // For accounts, the query is keyed on the last login name returned. The first
                // parameter binds finalObjectName so each page starts after the previous one.
                if(MSSQLServerConnectorV1.this._isObjectTypeAccount)
                    _statement.setString(1, MSSQLServerConnectorV1.this.finalObjectName);
                // Limits each page to _pageSize rows. If _pageSize is 0, JDBC treats it as no
                // limit.
                _statement.setMaxRows(MSSQLServerConnectorV1.this._pageSize);
                _result = MSSQLServerConnectorV1.this.executeStatement(_statement, true);
            }
            catch(Exception e)
            {
                throw new GeneralException(e);
            }
        }

        public void populateLastObjectName()
                throws Exception
        {
            try
            {
                MSSQLServerConnectorV1.this.finalObjectName = _result.getString("name");
                // Names containing a single quote are escaped before being stored, since
                // finalObjectName is later bound into the next page query.
                if(null != MSSQLServerConnectorV1.this.finalObjectName && MSSQLServerConnectorV1.this.finalObjectName.indexOf("\'") != -1)
                    MSSQLServerConnectorV1.this.finalObjectName = JDBCUtil.escapeSpecialCharacter(MSSQLServerConnectorV1.this.finalObjectName, JDBCUtil.ConnectorType.MSSQLServerConnector);
                // Sets _next as a side effect. hasNext returning true depends on this assignment.
                _next = MSSQLServerConnectorV1.this.buildObjectInternal(getSchema(), _result, _connection);
            }
            catch(Exception e)
            {
                if(_log.isErrorEnabled())
                    _log.error((new StringBuilder("Exception occurred in  populateLastObjectName Method  ")).append(e).toString());
                throw new RuntimeException(e.getMessage());
            }
        }

        @Override
        public ResourceObject next() {
            // _next is returned but not cleared, so calling next() twice without hasNext() returns
            // the same object again.
            if (_next != null) {
                ResourceObject next = _next;
                return next;
            } else
                throw new NoSuchElementException();
        }
    }

    
}
