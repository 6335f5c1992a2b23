package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.ResourceObject;

public class MSSQLServerConnectorV2 extends JDBCConnector 
{
	private static final Log _log;
	
	private Boolean _appendHostName;
	
	// Tracing join points, set up with the class
	private static JoinPoint.StaticPart ajc$tjp_37;
	private static JoinPoint.StaticPart ajc$tjp_38;
	private static JoinPoint.StaticPart ajc$tjp_39;
	private static JoinPoint.StaticPart ajc$tjp_40;
	private static JoinPoint.StaticPart ajc$tjp_41;
	private static JoinPoint.StaticPart ajc$tjp_42;
	

    /**
     * Retrieve the permissions for the Resource Object and
     * add them to the object for return to the framework.
     * @param connection
     * @param object
     * @throws ConnectorException
     */
    private void getPerms(Connection connection, ResourceObject object) throws ConnectorException
    {

    	final JoinPoint jp = Factory.makeJP(ajc$tjp_37, this, this, connection, object);
    	// The tracing aspect records entry and exit. On any throwable it records the throw and
    	// rethrows it unchanged.
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        String queryDBUserPerm = null;
        PreparedStatement stmtUserPerm = null;
        ResultSet rsUserPerm = null;
        
        try
        {
            ArrayList<String>  permissionList = new ArrayList<String>();
            
            // When database_name equals server_name the object is a server-level login, so server
            // permissions are read. Otherwise it is a database user, and that database's
            // permissions are read.
            if (object.getStringAttribute("database_name").equals(object.getStringAttribute("server_name"))){
            	queryDBUserPerm = 
            			" SELECT dp.name AS principal_name, " +
            			"dp.principal_id,  dp.type_desc AS principal_type_desc, " +
            			"grantor.name AS grantor, p.class_desc, " +
            			"p.major_id, " +
            			"(select  case " +
            			" type_desc when 'SQL_LOGIN' then 'LOGIN'" +
            			" when 'SERVER_ROLE' then 'SERVER ROLE'" +
            			" else 'SERVER' end from sys.server_principals  where principal_id = p.major_id ) as securable , " +
            			"'object_name' = CASE class_desc" +
            			"     WHEN  'DATABASE' THEN DB_NAME() " +
            			"WHEN  'SCHEMA' THEN SCHEMA_NAME(major_id)" +
            			"     WHEN  'OBJECT_OR_COLUMN' THEN OBJECT_NAME(major_id) " +
            			"WHEN  'DATABASE_PRINCIPAL' THEN USER_NAME(major_id) " +
            			"    WHEN  'ASSEMBLY' THEN (SELECT name collate database_default AS name FROM sys.assemblies WHERE assembly_id=major_id) " +
            			"WHEN  'TYPE' THEN TYPE_NAME(major_id) "+
            			"    WHEN  'XML_SCHEMA_COLLECTION' THEN (SELECT name collate database_default AS name FROM sys.xml_schema_collections WHERE xml_collection_id=major_id) "+
            			"    WHEN  'MESSAGE_TYPE' THEN (SELECT name collate database_default AS name FROM sys.service_message_types WHERE message_type_id=major_id) "+
            			"WHEN 'SERVICE_CONTRACT' THEN (SELECT name collate database_default AS name FROM sys.service_contracts WHERE service_contract_id=major_id) "+
            			"    WHEN 'SERVICE' THEN (SELECT name collate database_default AS name FROM sys.services WHERE service_id=major_id) "+
            			"WHEN 'REMOTE_SERVICE_BINDING' THEN  (SELECT name collate database_default AS name FROM sys.remote_service_bindings WHERE remote_service_binding_id=major_id)"+
            			" WHEN 'ROUTE' THEN (SELECT name collate database_default AS name FROM sys.routes WHERE route_id=major_id)"+
            			" WHEN 'FULLTEXT_CATALOG' THEN (SELECT name collate database_default AS name FROM sys.fulltext_catalogs WHERE fulltext_catalog_id=major_id)"+
            			" WHEN 'SYMMETRIC_KEY' THEN " +
            			"      (SELECT name collate database_default AS name FROM sys.symmetric_keys WHERE symmetric_key_id=major_id) " +
            			"WHEN 'CERTIFICATE' THEN " +
            			"      (SELECT name collate database_default AS name FROM sys.certificates WHERE certificate_id=major_id) "+
            			"WHEN 'ASYMMETRIC_KEY' THEN "+
            			"      (SELECT name collate database_default AS name FROM sys.asymmetric_keys WHERE asymmetric_key_id=major_id) " +
            			"WHEN 'SERVER' THEN (SELECT name collate database_default AS name FROM sys.servers WHERE server_id=major_id) "+
            			"WHEN 'SERVER_PRINCIPAL' THEN SUSER_NAME(major_id) WHEN 'ENDPOINT' THEN (SELECT name collate database_default AS name FROM sys.endpoints WHERE endpoint_id=major_id) " +
            			"ELSE '?' " +
            			"END, " +
            			"p.permission_name, " +
            			"ao.type_desc AS object_desc, p.state_desc AS permission_state_desc, " +
            			"dp.sid " +
            			"FROM sys.server_permissions p " +
            			"INNER JOIN sys.server_principals dp ON p.grantee_principal_id = dp.principal_id " +
            			"LEFT JOIN sys.server_principals grantor ON p.grantor_principal_id = grantor.principal_id " +
            			"LEFT JOIN sys.all_objects ao ON p.major_id = ao.object_id " +
            			"WHERE  dp.principal_id = ? " +
            			"ORDER BY object_name  ";

            	stmtUserPerm = getStatement(connection, queryDBUserPerm);
            	String pid = object.getStringAttribute("principal_id");
            	// The server query has a single placeholder, the grantee principal id.
            	stmtUserPerm.setString(1, pid);
            	//get fixed server role permissions
            	getServerFixedRolePerms(connection,object, permissionList);
            }
            else{
            	StringBuilder sqlBuilder = new StringBuilder();
            	String dbname = object.getStringAttribute("database_name");
            	// Switch to the target database first, so the unqualified functions in the query
            	// resolve against it. These are OBJECT_SCHEMA_NAME and the sys.* subqueries.
            	useDatabase(dbname, connection);
            	sqlBuilder.append("SELECT dp.name AS principal_name, dp.principal_id,  dp.type_desc AS principal_type_desc, ");
            	sqlBuilder.append(" grantor.name AS grantor,");
            	// Renaming ASYMMETRIC_KEY to 'ASYMMETRIC KEY' here is what lets the
            	// classdesc.equals("ASYMMETRIC KEY") branch below match.
            	sqlBuilder.append("class_desc =  case p.class_desc  when 'ASYMMETRIC_KEY' then 'ASYMMETRIC KEY' when 'SYMMETRIC_KEYS' then 'SYMMETRIC KEY' else p.class_desc end ,");
            	sqlBuilder.append("p.major_id,");
            	sqlBuilder.append("OBJECT_SCHEMA_NAME(p.major_id) fun_object_schema , ");
            	// The first placeholder is the database id for OBJECT_NAME. The second, in the
            	// WHERE clause, is the principal id. The setString calls below must keep this
            	// order.
            	sqlBuilder.append("OBJECT_NAME(p.major_id,?) as fun_object_name ,");
            	sqlBuilder.append("( select name from sys.server_principals where principal_id = p.major_id ) AS ser_object_name,");
            	sqlBuilder.append("( select name from sys.database_principals where principal_id = p.major_id  ) AS object_name,");
            	sqlBuilder.append("( select name from sys.symmetric_keys where symmetric_key_id = p.major_id) as symmetric_key , ");
            	sqlBuilder.append("(select name from sys.asymmetric_keys  where asymmetric_key_id = p.major_id) as asymmetric_key ,");
            	sqlBuilder.append("( select name from sys.assemblies  where assembly_id = p.major_id) as assembly_name ,");
            	sqlBuilder.append("( select  case  type_desc when 'SQL_USER' then 'USER' when 'CERTIFICATE_MAPPED_USER' then 'USER' when 'DATABASE_ROLE' then 'DATABASE ROLE' when 'ASYMMETRIC_KEY' then 'ASYMMETRIC KEY' when 'SYMMETRIC_KEYS' then 'SYMMETRIC KEY'  else 'DATABASE' end" +
            						" from sys.database_principals  where principal_id = p.major_id ) as securable,");
            	sqlBuilder.append("p.permission_name, ao.type_desc AS object_desc, p.state_desc AS permission_state_desc,  ");
            	sqlBuilder.append(" dp.sid ");
            	sqlBuilder.append("FROM ");
            	// Each catalog view is qualified with the quoted database name, so the joins read
            	// that database's catalog whatever the current database is.
            	sqlBuilder.append(Util.quoteNameSQLObject(dbname)+".sys.database_permissions p " +
            			"INNER JOIN "+Util.quoteNameSQLObject(dbname)+".sys.database_principals dp  ON p.grantee_principal_id = dp.principal_id " +
            			"LEFT JOIN "+Util.quoteNameSQLObject(dbname)+".sys.database_principals grantor ON p.grantor_principal_id = grantor.principal_id ");
            	// This is an INNER JOIN on the grantor, so it drops any permission whose grantor
            	// is an application role. It also drops any permission whose grantor row is
            	// missing from database_principals.
            	sqlBuilder.append("INNER JOIN ");
            	sqlBuilder.append(Util.quoteNameSQLObject(dbname)+".sys.database_principals excludeAppRoles ON excludeAppRoles.principal_id=grantor.principal_id ");
            	sqlBuilder.append(" AND excludeAppRoles.type_desc <>'APPLICATION_ROLE' ");
            	sqlBuilder.append("LEFT JOIN ");
            	sqlBuilder.append(Util.quoteNameSQLObject(dbname)+".sys.all_objects ao ON p.major_id = ao.object_id ");
            	sqlBuilder.append("WHERE dp.principal_id = ?");
            	sqlBuilder.append(" ORDER BY object_name  ");
            	queryDBUserPerm = sqlBuilder.toString();
            	stmtUserPerm = getStatement(connection, queryDBUserPerm);
            	String dbid = object.getStringAttribute("database_id");
            	// Parameter 1 is the database id, which OBJECT_NAME takes as its second argument.
            	stmtUserPerm.setString(1, dbid);
            	// Parameter 2 is the grantee principal id from the WHERE clause.
            	stmtUserPerm.setString(2, object.getStringAttribute("principal_id"));
				//Get permission for DB fixed roles 
            	getDbFixedRolePerms(connection,object, permissionList);
            }
            
            rsUserPerm = executeStatement(stmtUserPerm, true);
            
            while (rsUserPerm.next())
            {
                String objectname = rsUserPerm.getString("object_name");
                String objectdesc = rsUserPerm.getString("object_desc");
                String permissionname = rsUserPerm.getString("permission_name");
                String permissionstatedesc = rsUserPerm.getString("permission_state_desc");
                String classdesc = rsUserPerm.getString("class_desc");
                String grantor = rsUserPerm.getString("grantor");
                String securable = rsUserPerm.getString("securable");
                if(!Util.isNullOrEmpty(classdesc)){
                // Principal securables are prefixed with their type. For example, securable "USER"
                // and name "app_reader" give "USER.[app_reader]".
                if (classdesc.equals("SERVER_PRINCIPAL") || classdesc.equals("DATABASE_PRINCIPAL")){
                	objectname = securable + ".[" + objectname +"]";
                }else if(classdesc.equals("OBJECT_OR_COLUMN")) {
                	// Objects and columns are shown as [schema].[name], using the schema and name
                	// resolved through OBJECT_SCHEMA_NAME and OBJECT_NAME.
                	objectname = "["+rsUserPerm.getString("fun_object_schema")+"].["+rsUserPerm.getString("fun_object_name")+"]" ;
                }else if( classdesc.equals("ASSEMBLY")){
                	objectname = classdesc + ".[" + rsUserPerm.getString("assembly_name")+"]";
                }else if(classdesc.equals("SYMMETRIC KEY")){
                	objectname = classdesc + "."+ "[" +rsUserPerm.getString("symmetric_key")+"]";	
                }else if(classdesc.equals("ASYMMETRIC KEY")){
                	objectname = classdesc + ".[" +rsUserPerm.getString("asymmetric_key")+"]" ; 
                }else{
                	// If the database principal lookup found nothing, fall back to the server
                	// principal with the same id.
                	if(Util.isNullOrEmpty(objectname)){
                		objectname = rsUserPerm.getString("ser_object_name");
                	}
                	objectname = classdesc + ".[" + objectname +"]";
                	}
                }
             
                // DATABASE and SERVER permissions apply to the whole scope, so the label is only
                // the class name. This replaces any bracketed name built above.
                if ("DATABASE".equals(classdesc) || "SERVER".equals(classdesc)){
                objectname = classdesc;
                }
                // Rows that end with no object name are skipped and add nothing to the list.
                if (null != objectname)
                {
                    if (null == objectdesc)
                    {
                        // An example entry is "SCHEMA.[dbo]: GRANT SELECT: GRANTOR: dbo". When the
                        // object has a type, that type is added in parentheses after the name.
                        permissionList.add(objectname + ": " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor );
                    }
                    else 
                    {
                        permissionList.add(objectname + " (" + objectdesc + "): " + permissionstatedesc + " " + permissionname + ": GRANTOR: " + grantor);
                    }
                }
            }
            
            // The attribute is set only when there is at least one entry. With no permissions,
            // directPermissions stays absent rather than holding an empty list.
            if (!permissionList.isEmpty())
            {
                object.put("directPermissions", permissionList);
            }
        }
        catch (SQLException ex)
        {
            if (_log.isErrorEnabled()) {
            	 _log.error("Unable to get permissions " + ex.getMessage());
            }
            throw new ConnectorException("Unable to get permissions " + ex.getMessage());
        }
        finally
        {
            JDBCUtil.closeStatement(stmtUserPerm);
            JDBCUtil.closeResult(rsUserPerm);
        }

    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
    		return;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }


    /**
     * Retrieve the roles for the Resource Object and
     * add them to the object for return to the framework.
     * @param connection
     * @param object
     * @throws ConnectorException
     */
    private List<String> getRoles(Connection connection, ResourceObject object) throws ConnectorException
    {

    	final JoinPoint jp = Factory.makeJP(ajc$tjp_38, this, this, connection, object);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        String sql = null;
        String typeDesc = null;
        
        ArrayList<String>  roleList = new ArrayList<String>();
        
        // Get principal id and database name
        String principal_id = object.getStringAttribute("principal_id");
        String database_name = object.getStringAttribute("database_name");
        // Server-level objects read server role membership. Database objects read role membership
        // in that database, leaving out application roles.
        if (database_name.equals(object.getStringAttribute("server_name"))){
        sql = "SELECT rmRoles.role_principal_id, dp1Roles.name AS role_name, " +
        		"rmRoles.member_principal_id, dp1Roles.type_desc, dp2Roles.name AS member_principal_name " +
        		"FROM (sys.server_role_members rmRoles LEFT JOIN sys.server_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) " +
        		"LEFT JOIN sys.server_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id  WHERE member_principal_id = ? ORDER BY role_name ";        	
        }else if (isIncludedDatabase(database_name)){
        	StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append(" SELECT rmRoles.role_principal_id,dp1Roles.name AS role_name, rmRoles.member_principal_id, dp2Roles.name AS member_principal_name " +
            		"FROM (");
            sqlBuilder.append(Util.quoteNameSQLObject(database_name));
            sqlBuilder.append(".sys.database_role_members rmRoles LEFT JOIN ");
            sqlBuilder.append(Util.quoteNameSQLObject(database_name));
            sqlBuilder.append(".sys.database_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) LEFT JOIN ");
            sqlBuilder.append(Util.quoteNameSQLObject(database_name));
            sqlBuilder.append(".sys.database_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id " +
            					"WHERE  member_principal_id = ? AND dp1Roles.type_desc <> 'APPLICATION_ROLE' ORDER BY role_name");
            sql = sqlBuilder.toString();
        }
        
        PreparedStatement statement = null;
        ResultSet result = null;
        try
        {
        	
            statement = getStatement(connection, sql);
            statement.setString(1, principal_id);
            result = executeStatement(statement, true);
            while (result.next())
            {
                String rolename = result.getString("role_name");
                // Only the server query returns type_desc. For database roles typeDesc stays null,
                // so the group identity keeps its @database suffix.
                if( database_name.equals(object.getStringAttribute("server_name")) ){
                	 typeDesc = result.getString("type_desc");
                }
                // Each role is turned into the same native identity used for groups, so it links
                // to the group objects.
                roleList.add(getNativeIdentityForGroup(rolename, database_name, typeDesc));
            }
            if (!roleList.isEmpty())
            {
                // The roles attribute is set only when the principal belongs to at least one role.
                object.put("roles", roleList);
            }
        }
        catch (SQLException ex)
        {
            if (_log.isErrorEnabled()) {
            	_log.error("Unable to get roles " + " " + ex);
            }
            throw new ConnectorException("Unable to get roles " + ex.getMessage());
        }
        finally
        {
            // The result set is closed before its statement.
            JDBCUtil.closeResult(result);
            JDBCUtil.closeStatement(statement);
        }

    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, roleList);
    		return roleList;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }

    /**
     * Builds the account identity. With _appendHostName set, login "sa" on server "HOST" gives
     * "sa@HOST"; without it, the identity is just "sa".
     */
    private String getNativeIdentityForAccount(String loginName, String serverName)
    {

    	final JoinPoint jp = Factory.makeJP(ajc$tjp_39, this, this, loginName, serverName);
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        String nativeIdentity = null;
        String nativeId = null;

        nativeIdentity = loginName + "@" + serverName;
        
        if (_appendHostName) {
        	nativeId = nativeIdentity;
        }
        else {
        	nativeId = loginName;
        }
        
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, nativeId);
    		return nativeId;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);
    		throw t;
    	}
    }

    /**
     * Builds the group identity. When _appendHostName is set, the identity is always
     * role@serverOrDB.
     */
    private String getNativeIdentityForGroup(String roleName, String serverOrDBName, String typedesc)
    {


    	final JoinPoint jp = Factory.makeJP(ajc$tjp_40, this, this, new Object[] { roleName, serverOrDBName, typedesc });
    	try {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);		
    		
    		String nativeIdentity = null;
    		String nativeId = null;

    		nativeIdentity = roleName + "@" + serverOrDBName;

    		if (_appendHostName) {
    			nativeId = nativeIdentity;
    		}
    		else if (Util.isNotNullOrEmpty(typedesc) && typedesc.equalsIgnoreCase("server_role")){      
    			nativeId = roleName;
    		}
    		else{     
    			nativeId = nativeIdentity;
    		}


    		String exitValue = nativeId;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, exitValue);		
    		return nativeId;
    	}
    	catch (Throwable t) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);		
    		throw t;
    	}    
    }


	/**
	 * Retrives the permissions which come from DB fixed roles.
	 * @param connection
	 * @param object
	 * @param permslist
	 */
	private void getDbFixedRolePerms(Connection connection, ResourceObject object, ArrayList<String> permslist) throws ConnectorException{

		final JoinPoint jp = Factory.makeJP(ajc$tjp_41, this, this, new Object[] { connection, object, permslist });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);		
			PreparedStatement fixedRolePermStmt = null;
			PreparedStatement fixedRolePermStmt1 = null;

			ResultSet fixedRoles = null;
			ResultSet rolePerms = null;

			try{
				fixedRolePermStmt = getStatement(connection, "exec sp_helpdbfixedrole");
				// execute() returns true only when the first result is a result set. Only then are
				// the fixed roles read.
				boolean res = fixedRolePermStmt.execute();
				if(res){
					fixedRoles = executeStatement(fixedRolePermStmt, true);
					while(fixedRoles.next()){
						String fixedRoleID = "";
						fixedRoleID = fixedRoles.getString("DbFixedRole");
						// Only the fixed role whose name equals this object's "name" attribute
						// contributes permissions. Every other role returned by sp_helpdbfixedrole
						// is skipped.
						if(fixedRoleID.equals(object.getStringAttribute("name"))){
							fixedRolePermStmt1 = getStatement(connection, "exec sp_dbfixedrolepermission ?");
							fixedRolePermStmt1.setString(1, fixedRoleID);
							res = fixedRolePermStmt1.execute();
							if(res){
								rolePerms = executeStatement(fixedRolePermStmt1, true);
								while(rolePerms.next()){
									String perm = rolePerms.getString("Permission");
									// Each entry is "DATABASE: " plus the permission plus ":  ".
									// For example, "CREATE TABLE" gives "DATABASE: CREATE TABLE:
									// ".
									String perm_desc = "DATABASE: "+perm+":  "; 
									permslist.add(perm_desc);
								}
								rolePerms.close();
								rolePerms = null;
							}
						}
					}				
					fixedRoles.close();
					fixedRoles = null;
				}
			}
			catch(SQLException se){
				if (_log.isErrorEnabled()) {
					_log.error("Unable to retrieve Fixed roles " + " " + se);
				}
				throw new ConnectorException("Unable to retrieve fixed roles " + se.getMessage());
			}
		
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);		
			return;
		}
		catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);		
			throw t;
		}

	}


	/**
	 * Retrieves permissions assigned to a Fixed server roles
	 * @param connection
	 * @param object
	 * @param permslist
	 */
	private void getServerFixedRolePerms(Connection connection, ResourceObject object, ArrayList<String> permslist) throws ConnectorException{

		final JoinPoint jp = Factory.makeJP(ajc$tjp_42, this, this, new Object[] { connection, object, permslist });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);		
			PreparedStatement fixedRoleStmt = null;
			PreparedStatement rolePermStmt = null;
			ResultSet roles = null;
			ResultSet rolePerms = null;
			try{
				fixedRoleStmt = getStatement(connection, "exec sp_helpsrvrole");
				boolean res = fixedRoleStmt.execute();
				if(res){
					roles = executeStatement(fixedRoleStmt, true);
					String roleId = object.getStringAttribute("name");
					// One prepared statement is reused for every matching server role. Only the
					// bound role name changes between executions.
					rolePermStmt = getStatement(connection, "exec sp_srvrolepermission ?");
					while(roles.next()){
						String fixedRoleID = "";
						fixedRoleID = roles.getString("ServerRole");
						// Only the server role whose name equals this object's "name" attribute
						// contributes permissions.
						if(fixedRoleID.equals(roleId)){
							rolePermStmt.setString(1, fixedRoleID);
							res = rolePermStmt.execute();
							if(res){
								rolePerms = executeStatement(rolePermStmt, true);
								while(rolePerms.next()){
									String perm = rolePerms.getString("Permission");
									// Each entry is "SERVER: " plus the permission plus ":  ". For
									// example, "SHUTDOWN" gives "SERVER: SHUTDOWN:  ".
									String perm_desc = "SERVER: "+perm+":  "; 
									permslist.add(perm_desc);
								}
								JDBCUtil.closeResult(rolePerms);
								rolePerms = null;
							}
						}
						
					}
					JDBCUtil.closeStatement(rolePermStmt);
					rolePermStmt = null;
					JDBCUtil.closeResult(roles);
					roles = null;
				}
			}catch(Exception e){
				if (_log.isErrorEnabled()) {
					_log.error("\nException occured in getting ServerFixedRole Permission ", e);
				}
				JDBCUtil.closeStatement(fixedRoleStmt);
				fixedRoleStmt = null;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);		
			return;
		}
		catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, t);		
			throw t;
		}
	}

	
}
