package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.Operation;
import branobex.object.ProvisioningResult;

public class MSSQLServerConnectorV1 extends JDBCConnector {

	private HashSet<String> _dbNameList;
	private HashSet<String> _priviledgedDBList;
	private HashMap<AttributeRequest, Object> _databaseRoleList;
	private String serverName;
	private boolean _databaseRolesFlag;

	private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);

	public void create(Connection p_connection, AbstractRequest object) throws ConnectorException {
		if (_log.isDebugEnabled())
			_log.debug("Enter in create");

		_databaseRolesFlag = false;
		PreparedStatement pstmt = null;
		String query = null;
		Operation operation = null;
		String entityCreated = null;
		String role = null;
		List roleL = null;

		try {

			List attributeRequest = object.getAttributeRequests();
			@SuppressWarnings("unchecked")
			HashMap<AttributeRequest, Object> addRoleList = new HashMap<AttributeRequest, Object>();
			new HashMap<AttributeRequest, Object>();
			roleL = new ArrayList();

			String name = null;
			String password = null;
			String database_name = null;
			String server_name = null;
			String type_desc = null;
			String svrLogin = null;

			if ((object.getType() != null && object.getType().equals("group"))
					|| object.isGroupRequest()) {
				if (Util.size(attributeRequest) == 0) {
					throw new Exception("GroupRequest for [" + object.getNativeIdentity() + "] for ["
							+ object.getApplication() + "] did not have any attribute requests.");
				}

				for (AttributeRequest attrReq : (List<AttributeRequest>) attributeRequest) {
					if (attrReq.getName().equalsIgnoreCase("native_identity")) {
						name = (String) attrReq.getValue();
						if (!name.contains("@")) {
							throw new ConnectorException(
									"nativeIdentity needs to be in form of login@server or user@database");
						}
						// The identity is split at the first '@'. For example, "sales@HR" gives
						// name "sales" and database "HR", and "a@b@c" gives name "a" and database
						// "b@c".
						int index = name.indexOf("@");
						database_name = name.substring(index + 1, name.length());
						name = name.substring(0, index);
						// The native identity is written back in name@database form, so the rest
						// of the plan sees the same split that was used here.
						object.setNativeIdentity(name + "@" + database_name);
						if (_log.isDebugEnabled())
							_log.debug("Group Name - " + name);
					}

					if (attrReq.getName().equalsIgnoreCase("type_desc")) {
						type_desc = (String) attrReq.getValue();
						if (_log.isDebugEnabled())
							_log.debug("type_desc - " + type_desc);
					}
					if (attrReq.getName().equalsIgnoreCase("password")) {
						password = (String) attrReq.getValue();
					}
				}

				// A group whose database part equals the server name would be a server-level role,
				// and those are refused. This comparison is case-sensitive, unlike the account
				// path.
				if ((null != database_name) && serverName.equals(database_name)) {
					throw new ConnectorException("Server Group name can not be added");
				} else if (null == database_name || !_priviledgedDBList.contains(database_name)) {
					throw new ConnectorException("Group name or database name is not valid");
				} else {

					// Only DATABASE_ROLE and APPLICATION_ROLE build a query. Any other type_desc
					// leaves query null, so nothing is executed and no error is raised.
					if (type_desc.equalsIgnoreCase("DATABASE_ROLE")) {
						if ((null != database_name) && (null != name)) {
							StringBuilder querySB = new StringBuilder();
							// The connection's database is switched first, because CREATE ROLE
							// acts on the current database.
							useDatabase(database_name, p_connection);
							querySB.append("CREATE ROLE ");
							querySB.append(Util.quoteNameSQLObject(name));
							query = querySB.toString();
						} else {
							throw new ConnectorException("Group name or database name is not provided");
						}

					} else if (type_desc.equalsIgnoreCase("APPLICATION_ROLE")) {
						if ((null != database_name) && (null != name) && (null != password)) {
							StringBuilder querySB = new StringBuilder();
							useDatabase(database_name, p_connection);
							querySB.append("CREATE APPLICATION ROLE ");
							querySB.append(Util.quoteNameSQLObject(name));
							querySB.append("with password = '");
							querySB.append(Util.quoteSQLPassword(password));
							querySB.append("'");
							query = querySB.toString();
						} else {
							throw new ConnectorException("Group name or database name or password is not provided");
						}
					}

					if (query != null) {
						if (null != password) {
							String queryStr = query.toString();
							// The masked text is what is recorded and logged, so every occurrence
							// of the password is replaced before setMaskedSQL. The statement
							// actually run still carries the real password.
							queryStr = queryStr.replace(password, "********");
							setMaskedSQL(queryStr);
							if (_log.isDebugEnabled())
								_log.debug("Query to Create entitlement is " + queryStr);
						} else {
							setMaskedSQL(query);
							if (_log.isDebugEnabled())
								_log.debug("Query to Create entitlement is " + query);
						}
						pstmt = (PreparedStatement) getStatement(p_connection, query);
						executeStatement(pstmt, false);
					}
				} // end of else
			} else if ((object.getType() != null && object.getType().equals("account"))
					|| object.isAccountRequest()) {

				String nativeId = object.getNativeIdentity();
				if (null != nativeId) {
					if (!nativeId.contains("@")) {
						throw new ConnectorException(
								"nativeIdentity needs to be in form of login@server or user@database");
					}
					int index = nativeId.indexOf("@");
					database_name = nativeId.substring(index + 1, nativeId.length());
					name = nativeId.substring(0, index);
				}

				for (AttributeRequest attrReq : (List<AttributeRequest>) attributeRequest) {
					AttributeRequest temp = attrReq;
					Object val = attrReq.getValue();
					if (val != null) {
						if (attrReq.getName().equalsIgnoreCase("roles")) {
							if (val instanceof String) {
								role = (String) val;
								addRoleList.put(attrReq, role);
							} else if (val instanceof List<?>) {
								roleL = (List) val;
								addRoleList.put(temp, roleL);
								if (_log.isDebugEnabled())
									_log.debug("group - " + roleL);
							}
						}

						if (attrReq.getName().equalsIgnoreCase("password")) {
							if (val instanceof String) {
								password = (String) val;
							}
						}
						if (attrReq.getName().equalsIgnoreCase("type_desc")) {
							if (val instanceof String) {
								type_desc = (String) val;
							}

							if (_log.isDebugEnabled())
								_log.debug("type_desc - " + type_desc);
						}

					}
				}

				// An account whose '@' part matches the server name (ignoring case) is a server
				// login. Only WINDOWS_LOGIN and SQL_LOGIN produce a statement; other types skip
				// all work below.
				if ((null != database_name) && serverName.equalsIgnoreCase(database_name)) {
					// WINDOWS_LOGIN, SQL_LOGIN
					if (type_desc.equalsIgnoreCase("WINDOWS_LOGIN")) {
						if (null != name) {
							entityCreated = name;
						} else {
							throw new ConnectorException("User name is not provided");
						}
						query = null;
						StringBuilder querySB = new StringBuilder();
						querySB.append("create login ");
						querySB.append(Util.quoteNameSQLObject(name));
						querySB.append(" from windows");
						query = querySB.toString();
					} else if (type_desc.equalsIgnoreCase("SQL_LOGIN")) {
						if ((null != name) && (null != password)) {
							entityCreated = name;
						} else {
							throw new ConnectorException("User name or password is not provided");
						}
						query = null;
						StringBuilder querySB = new StringBuilder();
						querySB.append("create login ");
						querySB.append(Util.quoteNameSQLObject(name));
						querySB.append(" with password='");
						querySB.append(Util.quoteSQLPassword(password));
						querySB.append("'");
						query = querySB.toString();
					}

					if (query != null) {
						if (null != password) {
							String queryStr = query.toString();
							queryStr = queryStr.replace(password, "********");
							setMaskedSQL(queryStr);
							if (_log.isDebugEnabled())
								_log.debug("Create Account Query is " + queryStr);
						} else {
							setMaskedSQL(query);
							if (_log.isDebugEnabled())
								_log.debug("Create Account Query is " + query);
						}
						pstmt = (PreparedStatement) getStatement(p_connection, query);
						executeStatement(pstmt, false);

						if (!Util.isEmpty(addRoleList)) {
							HashMap<AttributeRequest, Object> serverRoleList = new HashMap<AttributeRequest, Object>();
							_databaseRoleList = new HashMap<AttributeRequest, Object>();
							// Roles are split into server roles, held in the local map, and
							// database roles, held in the _databaseRoleList field. The field is
							// rebuilt on each create, so it only reflects this request.
							populateRoleList(addRoleList, serverRoleList);

							if (!Util.isEmpty(serverRoleList)) {
								if (_log.isDebugEnabled()) {
									_log.debug("Server role list is " + serverRoleList);
								}
								// Server roles are granted right after the login exists, because
								// sp_addsrvrolemember needs the login.
								parseRoleList(p_connection,  name, serverRoleList, database_name);
							}

							if (!Util.isEmpty(_databaseRoleList)) {
								if (_log.isDebugEnabled()) {
									_log.debug("Database role list is " + _databaseRoleList);
								}
								// The flag records that database roles are still pending for this
								// create. It is reset to false at the start of every call.
								_databaseRolesFlag = true;
							}
						} // if Roles Exists

						/*
						 * Adding User to the database else Master or any other
						 * database which is configured under this login
						 */
						if (!Util.isNothing(entityCreated) && !Util.isNothing(database_name)) {
							// The database user must exist before database roles can be granted to
							// it, so this call comes before the role assignment below.
							createDBUser(p_connection, object, entityCreated, database_name);
						}

						/* assigning database roles to user are assigned to Login */
						if (!Util.isEmpty(_databaseRoleList)) {
							createDBUsersToAssignDatabaseRoles(p_connection, entityCreated);
						}
					} // If create server login Exists
				} else if ((null != database_name) && (_dbNameList.contains(database_name))) {
					throw new ConnectorException("Creation of SQL_USER or WINDOWS_USER is not supported");
				} else {
					throw new ConnectorException("Invalid Server name given");
				}
			}
		}
		catch (Exception e) {
			if (_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			throw new ConnectorException(e);
		} finally {
			JDBCUtil.closeStatement(pstmt);
		}
	} //Method create

	/*
	 * 
	 * Assigning role to the login. It can be either a server role or a database
	 * role. We assign database roles to the generated logins. The login has to
	 * map to the corresponding database. The login name should be of the format
	 * "loginname@databasename"
	 * 
	 * User-defined database role For example, to add the guest account to the
	 * db_backupoperator role, use EXEC sp_addrolemember N'db_backupoperator',
	 * N'guest' For example, to remove the guest account the db_backupoperator
	 * role, use EXEC sp_droprolemember N'db_backupoperator', N'guest'
	 */
	private void addRoleToLogin(Connection p_connection, AttributeRequest attributeRequestKey, String rolename,
			String entity, String database_name) throws ConnectorException{

		if (_log.isDebugEnabled())
			_log.debug("Enter in AddRoleToLogin");

		PreparedStatement pstmt_NormalSQL = null;
		PreparedStatement pstmt_validateRole = null;
		ResultSet result = null;
		String error = null;
		String query = null;
		String app_role = null;
		String user_role = null;
		String validateRolequery = null;

		// Failures in this method are not thrown to the caller. They are recorded as a "failed"
		// ProvisioningResult on the attribute request, so one bad role does not abort the whole
		// plan.
		try {
			// roles , ServerRole, DatabaseRole

			if ((null != database_name) && serverName.equalsIgnoreCase(database_name)) {
				// The role is granted only if it exists as a server role (type 'R'). When there
				// are no matching rows, the loop body never runs and nothing is reported.
				validateRolequery = "SELECT * FROM sys.server_principals where type='R'" + "and name= ?";
				pstmt_validateRole = (PreparedStatement) getStatement(p_connection, validateRolequery);
				pstmt_validateRole.setString(1, rolename);
				result = executeStatement(pstmt_validateRole, true);

				// check if the given role is a valid server role.
				while (result.next()) {
					// The argument order for sp_addsrvrolemember is login first, then role.
					query = "sp_addsrvrolemember ?,? ";
					if (_log.isDebugEnabled()) {
						_log.debug("Add Server Role to Login Query is " + query);
					}
					pstmt_NormalSQL = (PreparedStatement) getStatement(p_connection, query);
					pstmt_NormalSQL.setString(1, entity);
					pstmt_NormalSQL.setString(2, rolename);
					executeStatement(pstmt_NormalSQL, false);
				}
			} else if ((null != database_name) && isIncludedDatabase(database_name)) {
				// sys.sysusers is per database, so the connection has to point at the target
				// database before the lookup.
				useDatabase(database_name, p_connection);
				query = "select name,isapprole,issqlrole from sys.sysusers where name=? ";
				pstmt_NormalSQL = (PreparedStatement) getStatement(p_connection, query);
				pstmt_NormalSQL.setString(1, rolename);
				result = executeStatement(pstmt_NormalSQL, true);

				// check if the given role is found in the database and then add
				// the role to the login
				while (result.next()) {
					// issqlrole: 1 = database role
					app_role = result.getString("isapprole");
					user_role = result.getString("issqlrole");

					// A matching application role raises an error, which the catch turns into a
					// failed result. Neither flag being "1" reuses the previous query string.
					if (app_role.equals("1")) {
						throw new ConnectorException("Granting application role is not supported");
					} else if (user_role.equals("1")) {
						query = "sp_addrolemember ? ,?";
						if (_log.isDebugEnabled()) {
							_log.debug("Add Database Role to Login Query is " + query);
						}
					}

					pstmt_NormalSQL = (PreparedStatement) getStatement(p_connection, query);
					// The argument order for sp_addrolemember is role first, then member, which is
					// the reverse of the server-role call.
					pstmt_NormalSQL.setString(1, rolename);
					pstmt_NormalSQL.setString(2, entity);
					executeStatement(pstmt_NormalSQL, false);
				}
			} else {
				// The database must either be the server itself or pass isIncludedDatabase.
				// Anything else is reported as a failed result rather than thrown.
				throw new ConnectorException("Database or Role is not valid for account " + entity);
			}
		} catch (Exception e) {
			if (_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			if ((null != error) && (error.length() > 0)) {
				error += e.toString() + ",";
			} else {
				error = e.toString() + ",";
			}
		} finally {
			JDBCUtil.closeStatement(pstmt_validateRole);
			JDBCUtil.closeStatement(pstmt_NormalSQL);
			JDBCUtil.closeResult(result);

			// The trailing comma added in the catch is removed before the error is attached to the
			// result.
			if (null != error && error.length() > 0) {
				error = error.substring(0, error.length() - 1);
				ProvisioningResult provisioningResult = new ProvisioningResult();
				provisioningResult.setStatus("failed");
				provisioningResult.addError(error);
				attributeRequestKey.setResult(provisioningResult);
			}
		}
	}

	/*
	 * Remove the role from the Login. If the role is a server role, drop the
	 * entitlement from the loginname@servername If the role is a database role,
	 * drop the database role from USER
	 */
	private void removeRoleFromLogin(Connection p_connection, AttributeRequest attributeRequestKey, String rolename,
			String entity, String database_name) throws ConnectorException {

		if (_log.isDebugEnabled())
			_log.debug("Enter in removeRoleFromLogin");

		String query = null;
		String error = null;
		PreparedStatement pstmt = null;

		try {

			if ((null != database_name) && serverName.equalsIgnoreCase(database_name)) {
				// Named parameters pin the login and role to the right procedure arguments.
				query = "sp_dropsrvrolemember @loginame = ?, @rolename =?";
				if (_log.isDebugEnabled()) {
					_log.debug("Remove ServerRole member query is: " + query);
				}
				pstmt = (PreparedStatement) getStatement(p_connection, query);
				pstmt.setString(1, entity);
				pstmt.setString(2, rolename);
				executeStatement(pstmt, false);
			} else if ((null != database_name) && isIncludedDatabase(database_name)) {
				// sp_droprolemember works on the current database, so the connection switches to
				// it first.
				useDatabase(database_name, p_connection);
				StringBuilder querySB = new StringBuilder();
				querySB.append("sp_droprolemember  @rolename =?,@membername = ? ");
				query = querySB.toString();
				if (_log.isDebugEnabled()) {
					_log.debug("Remove Database member query is: " + query);
				}
				pstmt = (PreparedStatement) getStatement(p_connection, query);
				pstmt.setString(1, rolename);
				pstmt.setString(2, entity);
				executeStatement(pstmt, false);
			} else {
				throw new ConnectorException("Database or Role is not valid for account " + entity);
			}
		} catch (Exception e) {
			if (_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			if ((null != error) && (error.length() > 0)) {
				error += e.toString() + ",";
			} else {
				error = e.toString() + ",";
			}
		} finally {
			JDBCUtil.closeStatement(pstmt);
			// This mirrors addRoleToLogin: an error becomes a "failed" result on the attribute
			// request instead of an exception.
			if (null != error && error.length() > 0) {
				error = error.substring(0, error.length() - 1);
				ProvisioningResult provisioningResult = new ProvisioningResult();
				provisioningResult.setStatus("failed");
				provisioningResult.addError(error);
				attributeRequestKey.setResult(provisioningResult);
			}
		}
	}


} //class MSSQLServerConnectorV1
