package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.InvalidRequestException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningPlan.PermissionRequest;
import branobex.tools.Message;

public class MSSQLServerConnectorV1 extends JDBCConnector {
	JDBCObjectIterator iterator;
	private HashSet<String> _dbNameList;
	private HashSet<String> _priviledgedDBList;
	private HashMap<AttributeRequest, Object> _databaseRoleList;

	
	private String serverName;

	// Logging
	private static final Log _log = LogFactory
			.getLog(MSSQLServerConnectorV1.class);

	/**
	 * This method grant roles specified for database
	 * @param connection
	 * @param serverLogin
	 * @throws ConnectorException
	 */
	private void createDBUsersToAssignDatabaseRoles(
			final Connection connection, String serverLogin) throws ConnectorException {

		if(_log.isDebugEnabled()){
			_log.debug("Enter in createDBUsersToAssignDatabaseRoles ");
		}
		// Local Variable
		HashMap<AttributeRequest, Object> tempDBRoleList = new HashMap<AttributeRequest, Object>();
		HashMap<AttributeRequest, Object> pendingRolesList= new HashMap<AttributeRequest, Object>();
		String roleType = null;
		// A copy of _databaseRoleList is iterated so that changes to the field do not affect this
		// loop.
		tempDBRoleList.putAll(_databaseRoleList);

		if(_log.isDebugEnabled()){
			_log.debug(" DB Role list for which we need to create DB user accounts " + _databaseRoleList);
		}

		Set<Entry<AttributeRequest, Object>> set = tempDBRoleList.entrySet();
		Iterator<Entry<AttributeRequest, Object>> iterator = set.iterator();
		List<String> databaseNames = new ArrayList<String>();
		while (iterator.hasNext()) {
			Map.Entry<AttributeRequest, Object> dbRole = (Map.Entry<AttributeRequest, Object>) iterator
					.next();
			Object roleName = dbRole.getValue();
			if (roleName instanceof String) {
				List<String> createDBUserList = new ArrayList<String>();
				String tempRoleName = roleName.toString();

				// The database is the text after the first "@" in the role value, so
				// "db_owner@Sales" selects database "Sales".
				if (tempRoleName.contains("@")) {
					int delimiterIndex = tempRoleName.indexOf("@");
					roleType = tempRoleName.substring(delimiterIndex + 1,
							tempRoleName.length());
					// A database seen a second time is dropped from databaseNames, so no database
					// user is created for it on that pass.
					if (databaseNames.contains(roleType)) {
						databaseNames.remove(roleType);
						createDBUserList.clear();

					} else {
						databaseNames.add(roleType);
						createDBUserList.add(serverLogin + "@" + roleType);
					}
				}
				// roleType keeps its value from the previous entry when a role has no "@", so such
				// a role reuses the last database found.
				if (databaseNames.contains(roleType))

				{
					if(_log.isDebugEnabled()){
						_log.debug("Create the database user for database " + roleType);
					}

					dbUserOperation(connection, createDBUserList,
							dbRole.getKey(), serverLogin, Operation.Add);
				}

			}
			if (roleName instanceof List<?>) {
				List<String> createDBUserList = new ArrayList<String>();
				List<String> roleNameList = (List<String>) roleName;
				Iterator<String> iteratorval = roleNameList.iterator();
				while (iteratorval.hasNext()) {
					String tempRoleName = iteratorval.next();
					if (tempRoleName.contains("@")) {
						int delimiterIndex = tempRoleName.indexOf("@");
						roleType = tempRoleName.substring(delimiterIndex + 1,
								tempRoleName.length());
						// A repeated database in a role list is queued in pendingRolesList. Since
						// the map is keyed by request, later roles from the same request replace
						// earlier ones.
						if (databaseNames.contains(roleType)) 
						{
							pendingRolesList.put(dbRole.getKey(), tempRoleName);
							databaseNames.remove(roleType);
							createDBUserList.clear();

						} else {
							databaseNames.add(roleType);
							createDBUserList.add(serverLogin + "@" + roleType);

						}
					}
					if (databaseNames.contains(roleType)) {
						if(_log.isDebugEnabled()){
							_log.debug("Create the database user for database " + roleType);
						}

						dbUserOperation(connection, createDBUserList,
								dbRole.getKey(), serverLogin, Operation.Add);
					}

					else {

						// When the database was just removed as a repeat, the pending roles are
						// assigned to the login's user in that database rather than creating it
						// again.
						parseRoleList(connection, serverLogin + "@"
								+ roleType, pendingRolesList, roleType);

					}

				}

			}

		}

	}

	/**
	 * Update serever login password
	 * @param connection
	 * @param object
	 * @param entityCreated
	 * @throws ConnectorException
	 */
	
	public void updatePassword(Connection connection, AbstractRequest object,
			String entityCreated) throws ConnectorException {
		// Local
		PreparedStatement statement = null;

		String name = "";
		String database_name = null;
		String alterLoginPasswordQuery = "";
		String tempname = null;
		String password = "";

		try {
			// Since && binds tighter than ||, this runs for a request typed "account" or any
			// account request.
			if (object.getType() != null
					&& object.getType().equals("account")
					|| object.isAccountRequest()) {
				
				List<AttributeRequest> attrRequests = object
				.getAttributeRequests();
				String data = object.getNativeIdentity();
				if (data != null) {
					if (!data.contains("@")) {
						throw new ConnectorException(
								"nativeIdentity needs to be in form of login@server ");
					}
					tempname = data;
					int delimiterIndex = data.indexOf("@");
					database_name = data.substring(delimiterIndex + 1, data
							.length());

					name = data.substring(0, delimiterIndex);
				}

				// Only server logins may change password: the part after "@" must equal
				// serverName, ignoring case. A matching database name gives a specific error,
				// anything else a general one.
				if (database_name != null
						&& serverName.equalsIgnoreCase(database_name)) {

					for (AttributeRequest attrRequest : attrRequests) {
						Object val = attrRequest.getValue();

						if (val != null) {
							if (attrRequest.getName().equalsIgnoreCase(
									"password")) {
								if (val instanceof String) {
									password = (String) val;

								}

							}
						}
					}
					// password starts as "", so without a password attribute the statement is
					// built with an empty password.
					if (password != null && name != null) {
						try {
							StringBuilder sqlBuilder = new StringBuilder();
							sqlBuilder.append("ALTER LOGIN ");
							sqlBuilder.append(Util.quoteNameSQLObject(name));
							sqlBuilder.append(" WITH PASSWORD ='");
							sqlBuilder.append(Util.quoteSQLPassword(password));
							sqlBuilder.append("'");
							alterLoginPasswordQuery = sqlBuilder.toString();

							// The password is replaced by asterisks in the text recorded via
							// setMaskedSQL and in the debug log; the executed statement still
							// carries it.
							if ( null != password ) {
								String maskedPasswordString = alterLoginPasswordQuery.toString().replace( password, "********" );
								// Record the masked query before executing it
								setMaskedSQL(maskedPasswordString);
								
								if(_log.isDebugEnabled()){
									_log.debug("Update Password query is: " + maskedPasswordString);
								}
							}

							statement = getStatement(connection,
									alterLoginPasswordQuery);
							executeStatement(statement, false);

						} catch (ConnectorException e) {
							if(_log.isDebugEnabled()){
								_log.debug("Exception occured." , e);
							}

							throw new ConnectorException("Exception occured."
									+ e);
						}

					}
				} else
				{

					if(database_name != null && _dbNameList.contains(database_name) && tempname != null)
					{
						throw new ConnectorException(
								"Set password operation not suppoted for Database user "+tempname +" ");
					}
					else
						throw new ConnectorException(
								"Not valid account provided,provided is "+tempname +" ");
				}
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled()){
				_log.debug("Exception occured." , e);
			}

			throw new ConnectorException("Exception occured." + e);
		}
	}

	/**
	 * modify server login
	 * @param connection
	 * @param object
	 * @throws ConnectorException
	 */
	
	public void modify(Connection connection, AbstractRequest object)
			throws ConnectorException {
		if(_log.isDebugEnabled()){
			_log.debug("Enter in modify");
		}

		// Local VAriable
		boolean addDBUserFlag = false;
		PreparedStatement statement = null;
		HashMap<AttributeRequest, Object> roleList= new HashMap<AttributeRequest, Object>();
		String rolename = null;
		String name = null;
		String container = null;
		String password = null;
		String value = null;
		Operation operation = null;
		Boolean isAccount = true;
		if (object.isGroupRequest()) {
			isAccount = false;
		}

		try {
			if (object.getNativeIdentity() != null) {
				String entity = object.getNativeIdentity();
				if (!entity.contains("@")) {
					throw new ConnectorException(
							"nativeIdentity needs to be in form of login@server or user@database");
				}
				String tempEntity = entity;
				// The split is on the first "@", so "a@b@c" becomes login "a" and container "b@c".
				int delimiterIndex = entity.indexOf("@");
				container = entity.substring(delimiterIndex + 1, entity
						.length());
				entity = entity.substring(0, delimiterIndex);

				if (object.getAttributeRequests() != null
						|| object.getPermissionRequests() != null) {
					List<AttributeRequest> attrRequests = object
							.getAttributeRequests();
					List<PermissionRequest> permsRequests = object
							.getPermissionRequests();

					if (attrRequests != null) {
						for (AttributeRequest attrRequest : attrRequests) {
							Object val = attrRequest.getValue();

							operation = (Operation) attrRequest.getOp();
							if (val != null) {
								if (attrRequest.getName().equalsIgnoreCase(
										"roles")) {
									rolename = null;
									if (val instanceof String) {
										rolename = (String) val;

										roleList.put(attrRequest, (String)val);
										if(_log.isDebugEnabled()){
											_log.debug("Role name - " + rolename);
										}

									} else if (val instanceof List<?>) {

										// Keep the role list to be parsed for assignment
										roleList.put(attrRequest, (List<String>) val);
										if(_log.isDebugEnabled()){
											_log.debug("Role name - " + roleList);
										}

									}
								}

								if (attrRequest.getName().equalsIgnoreCase(
										"name")) {

									if (val instanceof String) {
										name = (String) val;
									}
									if(_log.isDebugEnabled()){
										_log.debug("name - " + name);
									}
								}

								if (attrRequest.getName().equalsIgnoreCase(
										"password")) {

									if (val instanceof String) {
										password = (String) val;
									}
									if(_log.isDebugEnabled()){
										// Replacing the password with itself hides it, although
										// the number of asterisks stays fixed.
										_log.debug("password - " + password.replace( password, "*******" ));
									}
								}

								if (attrRequest.getName().equalsIgnoreCase(
										"value")) {

									if (val instanceof String) {
										value = (String) val;
									}
									if(_log.isDebugEnabled()){
										_log.debug("value - " + value);
									}
								}
								if (attrRequest.getName().equalsIgnoreCase(
								"DBUser")) {
									addDBUserFlag=true;
								}

							}
						}

					}

					if (permsRequests != null) {
						for (PermissionRequest permsRequest : permsRequests) {
							// Group requests go to the group revoke path; all others use account
							// permission handling.
							if (isAccount) {
								modifyAccountPermission(container, connection, permsRequest,
										entity, object);
							}else
							{
								//direct connect group permission revoking implementation 
								modifyGroupPermissions( object,	connection, permsRequest, entity, container);
							}
						}

					}
				}

				// When a password is present, roles in the same request are not assigned.
				if (password != null) {
					updatePassword(connection, object, tempEntity);
				} else if(!roleList.isEmpty()){
				parseRoleList(connection, entity,roleList,container);
			}
				if (addDBUserFlag) {
					createDBUser(connection, object,entity,container);
			}
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled()){
				_log.debug("Exception occured." , e);
			}
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(statement);

		}
	}

	/**
	 * get List of permissions
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<String> getPermissionList(Connection connection)
			throws ConnectorException {
		List<String> permissionList = new ArrayList<String>();
		PreparedStatement stmtPerm = null;
		ResultSet rsPerm = null;
		try {
			stmtPerm = getStatement(
					connection,
					"select distinct(permission_name) from sys.database_permissions union select  distinct(permission_name) from sys.server_permissions");
			rsPerm = executeStatement(stmtPerm, true);

			// Names are upper-cased so lookups against this list ignore case.
			while (rsPerm.next()) {
				String permissionName = rsPerm.getString("permission_name");
				permissionList.add(permissionName.toUpperCase());
			}
		} catch (SQLException e) {
			throw new ConnectorException(e.getMessage(), e);
		} finally {
			JDBCUtil.closeStatement(stmtPerm);
			JDBCUtil.closeResult(rsPerm);
		}
		return permissionList;
	}

	/**
	 * revoke permission list
	 * @param objectReq
	 * @param con
	 * @param permElement
	 * @param nativeIdentity
	 * @param container
	 * @throws ConnectorException
	 */
	
	public void modifyGroupPermissions(AbstractRequest objectReq,
			Connection con, PermissionRequest permElement,
			String nativeIdentity, String container) throws ConnectorException {

		// Local
		String db = null;

		String targetName=permElement.getTarget();
		String right=permElement.getRights();
		Operation permOp = null;
		
		permOp=permElement.getOp();
		
		PreparedStatement stmt=null;
		ResultSet rs=null;
		boolean status=false;
		
		// Assigning group permissions is refused before any database work; only removal is handled
		// here. A null operation throws a NullPointerException.
		if(permOp.equals(Operation.Add))
		{
			throw new InvalidRequestException(new Message("mssql_permission_assignment_error").getLocalizedMessage());
		}
		try {
			// Permissions on the SERVER target are never revoked through this path.
			if(targetName.equalsIgnoreCase("SERVER"))
			{
				if(_log.isDebugEnabled()){
					_log.debug("Cannot grant, deny or revoke permissions to or from special roles.");
				}
				throw new InvalidRequestException(new Message("mssql_server_permission_revoke_error").getLocalizedMessage());
			}
			// Group permissions can only be revoked in databases listed in _priviledgedDBList; a
			// null or empty container skips this check and the database switch below.
			if(Util.isNotNullOrEmpty(container) && !_priviledgedDBList.contains(container))
				throw new InvalidRequestException(new Message("mssql_invalid_target_db_permission_error").getLocalizedMessage());
			if (container != null) {

				useDatabase(container, con);

			}
			
			// Fixed database roles cannot be changed, so the whole list is read and the request is
			// refused when the native identity matches one of them, ignoring case.
			String SQL = "EXEC sp_dbfixedrolepermission";
			stmt = getStatement(con,SQL);
			rs = executeStatement(stmt,false);

			if(rs != null)
				while(rs.next()){
					String role = rs.getString("DBFixedRole");
					if(role.equalsIgnoreCase(nativeIdentity)){
						status=true;
						break;
					}
				}

			stmt.close();
			rs.close();
			
			if(status)
			{
				if(_log.isDebugEnabled()){
					_log.debug("Cannot grant, deny or revoke permissions to or from special roles.");
				}
				throw new InvalidRequestException(new Message("mssql_server_permission_revoke_error").getLocalizedMessage());
			}
			
			StringTokenizer permissionToken=new StringTokenizer(right.trim()," ");
			// The first word of the right must be a single word made of letters, digits or
			// underscores because it is concatenated into the revoke statement unquoted. A blank
			// right makes nextToken throw, which ends up as a ConnectorException.
			String rightPrefix=permissionToken.nextToken();
			if(!Pattern.matches("\\w+", rightPrefix)){
				throw new ConnectorException("Invalid permission right: "+right);
			}
			StringBuilder permission=new StringBuilder();
			while (permissionToken.hasMoreTokens()) {
				permission.append(permissionToken.nextToken()+" ");
				
			}
			// The remaining tokens are joined with single spaces, so "GRANT  VIEW   DEFINITION" is
			// looked up as "VIEW DEFINITION".
			String tempRight=permission.toString().trim();
			StringBuilder sqlBuilder=new StringBuilder();
			sqlBuilder.append("select *,OBJECT_SCHEMA_NAME(major_id)as obj_schema_name,SCHEMA_NAME(major_id)AS schema_name from sys.database_permissions pe");
			sqlBuilder.append(" join sys.database_principals pr on pe.grantee_principal_id = pr.principal_id");
			sqlBuilder.append(" where pr.name= ?");
			sqlBuilder.append(" and pe.permission_name= ?");
			String Query=sqlBuilder.toString();
			stmt=getStatement(con,Query);
			stmt.setString(1, nativeIdentity);
			stmt.setString(2,tempRight);
			rs=executeStatement(stmt,false);
			// Only the first matching permission row is used; when none matches, the request fails
			// with the not-revoked message.
			if(rs.next()){
			String objectSchema=rs.getString("obj_schema_name");
			String schemaName=rs.getString("schema_name");
			// The right is rebuilt from the first token of the request plus the permission name
			// stored on the server, e.g. "GRANT SELECT" keeps "GRANT" and takes "SELECT" from
			// sys.database_permissions.
			right=rightPrefix+" "+rs.getString("permission_name");
			String revokeQuery;
				if (Util.isNotNullOrEmpty(schemaName)) {
					// A non-empty SCHEMA_NAME(major_id) means the grant was made on a schema, so
					// the revoke targets SCHEMA:: with the schema name quoted.
					revokeQuery="revoke "+right+" on SCHEMA:: "+Util.quoteNameSQLObject(schemaName)+" from "+Util.quoteNameSQLObject(nativeIdentity)+" CASCADE ";
				}else if (Util.isNotNullOrEmpty(objectSchema)) {
					// Only the text before the first "(" of the target is used as the object name,
					// e.g. "Orders (table)" yields "Orders", which is then qualified with the
					// schema returned by OBJECT_SCHEMA_NAME.
					String[] target=targetName.split(Pattern.quote("("));
					revokeQuery="revoke "+right+" on "+Util.quoteNameSQLObject(objectSchema)+"."+Util.quoteNameSQLObject(target[0].trim())+" from "+Util.quoteNameSQLObject(nativeIdentity)+" CASCADE ";
			}else {
				// With neither schema name set, the permission is revoked at database level with
				// no ON clause.
				revokeQuery="revoke "+right+" from "+Util.quoteNameSQLObject(nativeIdentity)+" CASCADE ";
				}
			
				if(_log.isDebugEnabled()){
					_log.debug("Revoke group permission query : "+revokeQuery);
				}
				stmt=getStatement(con,revokeQuery);
				executeStatement(stmt,false);
			
			}
			else
			{
				throw new ConnectorException("Some or all of the specified privileges were not revoked because, they were not granted, or they were granted by some other user.");
			}
			
			
			
		} catch (SQLException se) {
			throw new ConnectorException(se.getMessage());
		}catch(Exception e)
		{
			throw new ConnectorException(e.getMessage());
		}
		finally {
			JDBCUtil.closeStatement(stmt);
			JDBCUtil.closeResult(rs);
		}
	}

	
}
