package branobex.connector.mssql.serviceimpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.SchemaNotDefinedException;
import branobex.connector.mssql.service.IMSSQLExceptionHandlerService;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.object.Schema;

/**
 * A SQL Server connector that aggregates server logins and server roles, and fetches single
 * objects by native identities of the form name@server. Calls share state in instance fields, so
 * one instance should serve one operation at a time.
 */
public class MSSQLServerConnectorV2 extends JDBCConnector {
    private static final Log _log;
    JDBCObjectIterator iterator;
    private HashSet<String> _dbNameList;
    private String serverName;
    private int _pageSize;
    private boolean _isObjectTypeAccount;
    private Boolean _appendHostName;
    private Connection _connection;
    private IMSSQLExceptionHandlerService.ExceptionOperationTypes _currOpType;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;

    @Override
    public JDBCObjectIterator iterateObjects(String objectType, Filter filter, final Map<String, Object> options) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, (Object)this, (Object)this, new Object[] { objectType, filter, options });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            if (MSSQLServerConnectorV2._log.isDebugEnabled()) {
                MSSQLServerConnectorV2._log.debug("Enter in IterateObject method");
            }
            // The operation type is recorded before any work starts, so failures can be attributed
            // to iteration.
            this._currOpType = IMSSQLExceptionHandlerService.ExceptionOperationTypes.ITERATE;
            try {
                final Schema schema = this.getSchema(objectType);
                // initializeData runs before getIterator and must set _connection, because
                // getIterator reads that field.
                this.initializeData();
                // The fetch size used by both aggregation queries comes from the chunkToFetch
                // attribute.
                this._pageSize = this.getIntAttribute("chunkToFetch");
                // Aggregation needs a native_identity attribute in the schema. The message can
                // only ever append null, because this branch runs only when the lookup returned
                // null.
                if (null == schema.getAttributeType("native_identity")) {
                    if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                        MSSQLServerConnectorV2._log.error("Cannot find native_identity attribute " + schema.getAttributeType("native_identity"));
                    }
                    throw new ConnectorException("Cannot find native_identity attribute " + schema.getAttributeType("native_identity"));
                }
                // The iterator is stored in this.iterator as well as returned. The group path
                // assigns the same field itself.
                this.iterator = this.getIterator(this._connection, schema, options, objectType);
            }
            catch (ConnectorException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("ConnectorException: ", (Throwable)ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception: ", (Throwable)ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            final JDBCObjectIterator iterator = this.iterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, iterator);
            return iterator;
        }
        catch (Throwable t) {
            // Every failure is reported to the tracing aspect before it is rethrown unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    /**
     * Chooses the aggregation query by object type. Any type other than account or group yields a
     * null iterator instead of an exception.
     */
    private JDBCObjectIterator getIterator(final Connection connection, final Schema schema, final Map<String, Object> options, final String objectType) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, (Object)this, (Object)this, new Object[] { connection, schema, options, objectType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            JDBCObjectIterator returnIterator;
            if (objectType.equals("account")) {
                returnIterator = this.getAccountIterator(connection, schema);
            }
            else if (objectType.equals("group")) {
                // Only the group branch writes the flag. The account branch leaves it at whatever
                // earlier calls set.
                this._isObjectTypeAccount = false;
                returnIterator = this.getGroupObjectIterator(connection, schema);
            }
            else {
                returnIterator = null;
            }
            final JDBCObjectIterator jdbcObjectIterator = returnIterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, jdbcObjectIterator);
            return jdbcObjectIterator;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private JDBCObjectIterator getAccountIterator(final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, (Object)this, (Object)this, (Object)connection, (Object)schema);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            JDBCObjectIterator returnIterator;
            try {
                PreparedStatement stmt = null;
                // Server roles are excluded. Every row reports @@servername as its database name
                // and database_id '0', marking these as server-level logins ordered by name.
                final String query = "SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id,'server' AS principal_type, name collate database_default AS name, principal_id, principal_id AS Login_ID,null as owning_principal_id, null as owning_principal_name,sid, type_desc collate database_default AS type_desc, null as type, create_date, modify_date, null as is_fixed_role,null AS default_schema_name,default_database_name collate database_default AS default_database_name,  default_language_name collate database_default AS default_language_name, name collate database_default AS server_login ,is_disabled As is_disabled , type As Login_type,type_desc  As Login_type_desc  FROM master.sys.server_principals  WHERE type_desc <> 'SERVER_ROLE' order by name";
                if (MSSQLServerConnectorV2._log.isInfoEnabled()) {
                    MSSQLServerConnectorV2._log.info("Aggregation query for login users is: " + query);
                }
                // 1003 and 1007 are ResultSet.TYPE_FORWARD_ONLY and CONCUR_READ_ONLY, so the rows
                // are streamed in a single forward pass.
                stmt = connection.prepareStatement(query, 1003, 1007);
                stmt.setFetchSize(this._pageSize);
                final ResultSet results = this.executeStatement(stmt, true);
                // The statement and result set stay open and are handed to the iterator, which
                // then owns them along with the connection.
                returnIterator = new MSSQLAccountIterator(schema, stmt, results, connection);
            }
            catch (ConnectorException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("ConnectorException: ", (Throwable)ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception: ", (Throwable)ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            final JDBCObjectIterator jdbcObjectIterator = returnIterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, jdbcObjectIterator);
            return jdbcObjectIterator;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private JDBCObjectIterator getGroupObjectIterator(final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_13, (Object)this, (Object)this, (Object)connection, (Object)schema);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            try {
                PreparedStatement stmt = null;
                // Only server roles are returned, except the built-in 'public' role, with the same
                // server-level naming as logins.
                final String groupQuery = "SELECT @@servername AS database_name, @@servername AS server_name, '0' AS database_id, dp.name collate database_default as name, dp.principal_id, null AS owning_PID, null AS owning_principal_name, dp.type collate database_default as type, dp.type_desc collate database_default as type_desc, dp.default_database_name collate database_default as default_schema_name, dp.create_date, dp.modify_date, null AS owning_principal_id, dp.sid, null AS is_fixed_role FROM sys.server_principals dp WHERE dp.type_desc = 'SERVER_ROLE' and dp.name !='public' order by name";
                if (MSSQLServerConnectorV2._log.isInfoEnabled()) {
                    MSSQLServerConnectorV2._log.info("Group aggregation query is: " + groupQuery);
                }
                stmt = connection.prepareStatement(groupQuery, 1003, 1007);
                stmt.setFetchSize(this._pageSize);
                final ResultSet results = this.executeStatement(stmt, true);
                // Unlike the account path, this assigns this.iterator, so group aggregation
                // replaces the iterator stored on the instance.
                this.iterator = new MssqlGroupIterator(schema, stmt, results, connection);
            }
            catch (ConnectorException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("ConnectorException: ", (Throwable)ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception: ", (Throwable)ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            final JDBCObjectIterator iterator = this.iterator;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, iterator);
            return iterator;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    /**
     * Classifies the host part of a native identity as IS_DATABASE, IS_SERVER or UNKNOWN_USER.
     */
    private String checkUserType(final String databaseNameToCheck) {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_14, (Object)this, (Object)this, (Object)databaseNameToCheck);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String userType = "UNKNOWN_USER";
            // A null _dbNameList leaves every name as UNKNOWN_USER, which getObjectInternal
            // rejects. A name in _dbNameList is classed IS_DATABASE before the server-name check
            // runs.
            if (this._dbNameList != null) {
                if (this._dbNameList.contains(databaseNameToCheck)) {
                    userType = "IS_DATABASE";
                }
                else if (this.serverName.equalsIgnoreCase(databaseNameToCheck) || !this._appendHostName) {
                    userType = "IS_SERVER";
                }
            }
            final String s = userType;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, s);
            return s;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    @Override
    public ResourceObject getObject(final String objectType, final String nativeIdentity, final Map<String, Object> options) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_15, (Object)this, (Object)this, new Object[] { objectType, nativeIdentity, options });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            ResourceObject resourceObject = null;
            try {
                final Schema schema = this.getSchema(objectType);
                // The connection is stored in _connection and closed in the finally block below.
                // Overlapping calls on one instance share this field.
                this._connection = this.getConnection(schema, options);
                resourceObject = this.getObjectInternal(objectType, nativeIdentity, options, this._connection, schema);
            }
            catch (ConnectorException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception occurred in getObject method " + ce);
                }
                throw ce;
            }
            catch (Exception ex) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("Exception occurred in getObject method " + ex);
                }
                throw new ConnectorException((Throwable)ex);
            }
            finally {
                // This runs on success and on failure, so the connection opened above never
                // outlives this call.
                this.closeConnection(this._connection);
            }
            final ResourceObject resourceObject2 = resourceObject;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, resourceObject);
            return resourceObject2;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private ResourceObject getObjectInternal(final String objectType, final String nativeIdentity, final Map<String, Object> options, final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_16, (Object)this, (Object)this, new Object[] { objectType, nativeIdentity, options, connection, schema });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            ResourceObject returnObject = null;
            String userOrGroupName = null;
            String databaseName = null;
            String userOrGroupType = null;
            Map<String, String> resultMap = null;
            try {
                // getServer and checkDatabaseAccess run before the identity is split, so
                // checkUserType can rely on serverName and _dbNameList.
                this.getServer(connection);
                this.checkDatabaseAccess(connection);
                if (!this.checkIfNativeIdentityIsValid(nativeIdentity)) {
                    throw new ConnectorException("NativeIdentity for objectType " + objectType + " does not contain the '@' delimiter");
                }
                // Produces user_name and server_name entries. The server_name value may be a
                // database name, which checkUserType tells apart.
                resultMap = this.splitDelimitedString(nativeIdentity);
                userOrGroupName = resultMap.get("user_name");
                databaseName = resultMap.get("server_name");
                userOrGroupType = this.checkUserType(databaseName);
                if (MSSQLServerConnectorV2._log.isDebugEnabled()) {
                    MSSQLServerConnectorV2._log.debug("Usertype for performing getObject is: " + userOrGroupType + " and objectType is: " + objectType);
                }
                // An unrecognised host part is rejected here, before any account or group lookup.
                if (userOrGroupType.equals("UNKNOWN_USER")) {
                    throw new ConnectorException("The server name in the native identity " + nativeIdentity + " is incorrect for objectType: " + objectType);
                }
                if (objectType.equals("account")) {
                    returnObject = this.getAccountObject(userOrGroupType, userOrGroupName, databaseName, options, connection, schema);
                }
                else {
                    // Any type other than account or group ends in SchemaNotDefinedException. That
                    // exception is rewrapped below as a plain ConnectorException.
                    if (!objectType.equals("group")) {
                        throw new SchemaNotDefinedException("Schema not supported for objectType: " + objectType);
                    }
                    // Group lookups clear _isObjectTypeAccount on the shared instance, and the
                    // flag stays false for later calls.
                    this._isObjectTypeAccount = false;
                    returnObject = this.getSingleServerRole(userOrGroupName, userOrGroupType, databaseName, connection, schema);
                }
            }
            catch (SchemaNotDefinedException ce) {
                if (MSSQLServerConnectorV2._log.isErrorEnabled()) {
                    MSSQLServerConnectorV2._log.error("SchemaNotDefinedException occurred in getObjectInternal method " + ce);
                }
                throw new ConnectorException((Throwable)ce);
            }
            final ResourceObject resourceObject = returnObject;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, returnObject);
            return resourceObject;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    // The '@' delimiter is only required when the host name is appended to identities.
    private boolean checkIfNativeIdentityIsValid(final String nativeIdentity) {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_17, (Object)this, (Object)this, (Object)nativeIdentity);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            boolean isValid = true;
            int indexOfDelimiter = 0;
            // lastIndexOf is used, so in "a@b@srv" only the final '@' separates the host part from
            // the name.
            indexOfDelimiter = nativeIdentity.lastIndexOf("@");
            // A missing '@' fails validation only when host names are appended. With
            // _appendHostName false, any identity passes, and a null flag throws on unboxing.
            if (indexOfDelimiter == -1 && this._appendHostName) {
                isValid = false;
            }
            final boolean b = isValid;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(b));
            return b;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }

    private ResourceObject getAccountObject(final String userType, final String loginNameIdentity, final String serverName, final Map<String, Object> options, final Connection connection, final Schema schema) throws ConnectorException {
        final JoinPoint joinPoint = Factory.makeJP(ajc$tjp_18, (Object)this, (Object)this, new Object[] { userType, loginNameIdentity, serverName, options, connection, schema });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            ResourceObject accountResourceObj = null;
            if (MSSQLServerConnectorV2._log.isDebugEnabled()) {
                MSSQLServerConnectorV2._log.debug("Account Name for server login: " + loginNameIdentity + " servername " + serverName);
            }
            // For a userType other than IS_SERVER or IS_DATABASE, the method returns null without
            // setting an identity.
            if (userType.equals("IS_SERVER")) {
                accountResourceObj = this.getSingleLoginUser(loginNameIdentity, connection, schema);
                // The identity is rebuilt from the login and host name, so the returned object
                // carries the connector's own identity format.
                accountResourceObj.setIdentity(this.getNativeIdentityForAccount(loginNameIdentity, serverName));
            }
            else if (userType.equals("IS_DATABASE")) {
                accountResourceObj = this.getSingleDatabaseUser(loginNameIdentity, serverName, connection, schema);
                accountResourceObj.setIdentity(this.getNativeIdentityForAccount(loginNameIdentity, serverName));
            }
            final ResourceObject resourceObject = accountResourceObj;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, accountResourceObj);
            return resourceObject;
        }
        catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, t);
            throw t;
        }
    }
}
