package branobex.connector.mssql.serviceimpl;

import connector.common.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.LoggerUtil;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.util.JDBCUtil;
import branobex.object.ProvisioningPlan.AbstractRequest;
import branobex.object.ProvisioningPlan.AccountRequest;
import branobex.object.ProvisioningPlan.AttributeRequest;
import branobex.object.ProvisioningPlan.ObjectOperation;

public class MSSQLServerConnectorV1 extends JDBCConnector {

	private HashSet<String> _dbNameList;
	private String serverName;
	private HashMap<AttributeRequest, Object> _databaseRoleList;
	private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);

	/**
	 * Both group and account requests open their connection from the account schema. Every
	 * failure, including an unknown request, is rethrown wrapped in a ConnectorException.
	 */
	private void handleObjectRequest(AbstractRequest objectReq) throws Exception {
		Connection connection = null;
		ObjectOperation op = objectReq.getOp();
		LoggerUtil.setOperation(op.toString());
		LoggerUtil.setNativeIdentity(objectReq.getNativeIdentity());

		if(objectReq.isGroupRequest()) {
			LoggerUtil.setObjectType("group");
		}
		else {
			LoggerUtil.setObjectType("account");
		}
		try {
			connection = getConnection(getSchema("account"), null);
			getServer(connection);
			checkDatabaseAccess(connection);
			if(null == op || null == objectReq) {
				throw new ConnectorException("Request is not provided");
			}	  	
			switch (op) {
			case Create:
				create(connection, objectReq);
				break;
			case Modify:
				modify(connection, objectReq);
				break;
			case Delete:
				delete(connection, objectReq);
				break;
			case Disable:
				// Disable and Enable cast to AccountRequest, so a group request with these ops
				// fails here and is wrapped by the catch below.
				disable(connection, (AccountRequest)objectReq);
				break;
			case Enable:
				enable(connection, (AccountRequest)objectReq);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled())
				_log.debug("Exception occured.",e);
			throw new ConnectorException(e);
		}
		finally
		{
			// The connection is closed on every path, after the operation has used it.
			closeConnection(connection);
		}
	}

	/**
	 * This method is used to enable an account
	 * @param connection
	 * @param account
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	public void enable(Connection connection, AccountRequest account) throws ConnectorException,ObjectNotFoundException 
			{
				// Handles nativeIdentity in the form "login@target". If target matches serverName
				// the login is enabled; if it names a database in _dbNameList the request is
				// refused; any other target does nothing and raises no error.
				if(_log.isDebugEnabled())
					_log.debug("Enter in enable");
				String user = null;
				String type = null;
				ResultSet rs1 = null;
				ResultSet rs2 = null;
				PreparedStatement statement  = null;
				PreparedStatement statement1  = null;

				List attrRequests_list = account.getAttributeRequests();
				try
				{
					user = account.getNativeIdentity();
					String tempuser=user;
					//To check weather the given username contains "@" or not?
					if( !user.contains("@"))
					{
						throw new ConnectorException("nativeIdentity needs to be in form of login@server ");
					}
					//To get the type of user(e.g SQLSERVER or DATABASE)
					int delimiterIndex=user.indexOf("@");
					// The split is at the first "@", so "jdoe@SRV1" gives user "jdoe" and type
					// "SRV1", and "a@b@c" gives user "a" and type "b@c".
					type = user.substring(delimiterIndex + 1, user.length());

					//To get the username
					user = user.substring(0, delimiterIndex) ;

					if(!Util.isEmpty(attrRequests_list))
					{
						// Attribute changes are applied before the enable, so they stay in place
						// even if the enable step then throws.
						modify(connection,account);
					}
					//Enable functionality for a SQLSERVER account.
					if(null != type && serverName.equalsIgnoreCase(type))
					{
						enableOrDisableAccount(connection,user,true);
					}
					//Enable functionality for a DATABASE user is not supported.
					else if(null != type && _dbNameList.contains(type))
					{
						throw new ConnectorException("Enable functionality not supported for Database User" +tempuser +" ");
					}
				}
				catch(Exception e)
				{
					if(_log.isDebugEnabled())
						_log.debug("Exception occured.",e);
					throw new ConnectorException(e);
				}

				finally {
					JDBCUtil.closeStatement(statement);
					JDBCUtil.closeResult(rs1);
					JDBCUtil.closeStatement(statement1);
				}
			}

	/**
	 * This method is used to disable an account.
	 * @param connection
	 * @param account
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	public void disable(Connection connection, AccountRequest account) throws ConnectorException,ObjectNotFoundException {
		// Mirrors enable: a login on serverName is disabled, a database user is refused, and any
		// other target is a silent no-op.
		if(_log.isDebugEnabled())
			_log.debug("Enter in disable");
		String user = null;
		String type = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		PreparedStatement statement  = null;
		PreparedStatement statement1  = null;
		List attrRequests_list = account.getAttributeRequests();

		try
		{
			user = account.getNativeIdentity();
			String tempuser=user;
			//To check weather the given username contains "@" or not?
			if( !user.contains("@"))
			{
				throw new ConnectorException("nativeIdentity needs to be in form of login@server or user@database");
			}
			//To get the type of user (e.g SQLSERVER or DATABASE)
			int delimiterIndex=user.indexOf("@");
			type = user.substring(delimiterIndex + 1, user.length());

			//To get the username
			user = user.substring(0, delimiterIndex) ;

			if(!Util.isEmpty(attrRequests_list))
			{
				// Attribute changes are applied first and are not undone if the disable step
				// fails.
				modify(connection,account);
			}
			//Disable functionality for a SQLSERVER account.
			if(null != type && serverName.equalsIgnoreCase(type))
			{
				enableOrDisableAccount(connection,user,false);
			}
			//Disable functionality for a DATABASE user not supported.
			else if(null != type && _dbNameList.contains(type))
			{
				throw new ConnectorException("Disable functionality not supported for Database User " +tempuser +" ");
			}
		}
		catch(Exception e)
		{
			if(_log.isDebugEnabled())
				_log.debug("Exception occured.",e);
			throw new ConnectorException(e);
		}
		finally {
			JDBCUtil.closeStatement(statement);
			JDBCUtil.closeResult(rs1);
			JDBCUtil.closeStatement(statement1);
		}
	}

	/**
	 * This method is used to enable/disable an account.
	 * @param connection
	 * @param user
	 * @param isEnable
	 * @throws ConnectorException
	 */
	private void enableOrDisableAccount(Connection connection, String user,boolean isEnable)throws ConnectorException {
		// Reads the current is_disabled flag and only issues ALTER LOGIN when the state actually
		// changes. Asking for the state the login already has throws, as does a login with no row
		// in sys.server_principals.
		StringBuilder sqlBuilder = new StringBuilder();
		PreparedStatement stmtEnableOrDisable = null;
		ResultSet rsEnableOrDisable = null;
		try {
			sqlBuilder.append("select is_disabled from sys.server_principals where name = ?");
			String status = sqlBuilder.toString();
			if(null == user) {
				throw new ConnectorException("Did not receive a valid username:" +user);
			}
			stmtEnableOrDisable = getStatement(connection, status);
			// The name can be bound as a parameter in the lookup, but not in ALTER LOGIN, where it
			// must be an identifier. There it goes through Util.quoteNameSQLObject instead.
			stmtEnableOrDisable.setString(1, user);
			rsEnableOrDisable = executeStatement(stmtEnableOrDisable, true);
			if(null != rsEnableOrDisable) {
				StringBuffer queryEnableOrDisable = new StringBuffer("alter login ");
				//As we checking account exist or not so checks not null
				if(rsEnableOrDisable.next()) {
					// The flag is read as a string and compared with "1" and "0". Any other value
					// falls through to the "already" branches.
					String isDisabled = rsEnableOrDisable.getString("is_disabled");
					//Checks the whether account is enabled or disable
					if(null != isDisabled) {
						queryEnableOrDisable.append(Util.quoteNameSQLObject(user));
						//Checks the account is in disable state and following action is enable then do the enable
						if(isDisabled.equals("1") && isEnable) {
							queryEnableOrDisable.append(" enable");
							if(_log.isDebugEnabled())
								_log.debug("Enable Account Query is: "+ queryEnableOrDisable.toString());
						}
						//Checks the account is in enable state and following action is disable then do the disable
						else if((isDisabled.equals("0") && !isEnable)) {
							queryEnableOrDisable.append(" disable");
							if(_log.isDebugEnabled())
								_log.debug("Disable Account Query is: "+ queryEnableOrDisable.toString());
						}
						else if(isEnable) {
							throw new ConnectorException("The account "+ user +" is already Enabled");
						}
						else {
							throw new ConnectorException("The account "+ user +" is already Disabled");
						}
						// This replaces the lookup statement, so only the ALTER statement is
						// closed in the finally block.
						stmtEnableOrDisable = getStatement(connection, queryEnableOrDisable.toString());
						executeStatement(stmtEnableOrDisable, false);
					}
				}
				else
					throw new ConnectorException("The user "+ user +" does not exist on manage system");
			}
		} catch (Exception e) {
			if(_log.isDebugEnabled())
				_log.debug("Exception occured.", e);
			throw new ConnectorException(e);
		}
		finally {
			JDBCUtil.closeResult(rsEnableOrDisable);
			JDBCUtil.closeStatement(stmtEnableOrDisable);
		}
	}

	/**
	 * This method is used to populate and segregate the input request role list as per server then prepared role list for server and 
	 * another list for database which is global variable for this class.
	 * @param addRoleList
	 * @param serverRoleList
	 * @throws ConnectorException
	 */
	public void populateRoleList(HashMap<AttributeRequest,Object> addRoleList,HashMap<AttributeRequest,Object> serverRoleList) throws ConnectorException {
		// Splits each AttributeRequest's role value by the part after the first "@". A value of
		// "role1@SRV1", where SRV1 matches serverName ignoring case, goes into serverRoleList; any
		// other suffix goes into _databaseRoleList. The AttributeRequest stays the key in both
		// maps.
		if(_log.isDebugEnabled())
			_log.debug("Enter in populateRoleList");
		Iterator roles = addRoleList.entrySet().iterator();
		// This is declared outside the loop, so it keeps its value from one entry to the next.
		String tempRoleType = null;
		String currRoleName = null;

		//Iterate loop to get the user role for add/modify/remove role which need to be segregated w.r.t server and database
		while( roles.hasNext()) 
		{
			Map.Entry roleAttributeRequest = (Map.Entry)roles.next();
			Object	roleName = roleAttributeRequest.getValue();

			//If rolename is a single string then
			if(roleName instanceof String)
			{
				// A single string keeps its full "role@target" text as the stored value; the
				// suffix is not stripped.
				String tempRoleName=(String) roleName;

				if( tempRoleName.contains("@")) {
					//To get the type of role(e.g SQLSERVER or DATABASE) which needs to be provided like as "role1@SERVER1" or "role2@DATABASE1"
					int delimiterIndex=tempRoleName.indexOf("@");
					tempRoleType = tempRoleName.substring(delimiterIndex + 1, tempRoleName.length());
				}
				if(Util.isNothing(tempRoleType)) {
					throw new ConnectorException(" Rolename needs to be in form of rolename@servername or rolename@databasename");
				}
				if(tempRoleType.equalsIgnoreCase(serverName)) {
					((HashMap)serverRoleList).put(roleAttributeRequest.getKey(), roleName );
				}
				else {
					((HashMap)_databaseRoleList).put(roleAttributeRequest.getKey(), roleName);
				}
			}
			//If rolename is a multi occurrence value then
			if(roleName instanceof List) 
			{
				// For a list, each item is routed on its own, and items without "@" are dropped. A
				// map gets an entry only if its sublist is non-empty, so one request can appear in
				// both maps.
				List tempRoleNameList = (List)roleName;
				List tempServerList = new ArrayList();
				List tempDatabaseList = new ArrayList();
				if(!Util.isEmpty(tempRoleNameList))
				{
					//Iterate loop for multiple roles w.r.t a user
					for(int i=0;i<tempRoleNameList.size();i++){
						currRoleName = (String)tempRoleNameList.get(i);
						if( currRoleName.contains("@")) {
							//To get the type of role(e.g SQLSERVER or DATABASE) which needs to be provided like as "role1@SERVER1" or "role2@DATABASE1"
							int delimiterIndex=currRoleName.indexOf("@");
							tempRoleType = currRoleName.substring(delimiterIndex + 1, currRoleName.length());
							if(Util.isNothing(tempRoleType)) {
								throw new ConnectorException(" Rolename needs to be in form of rolename@servername or rolename@databasename");
							}
							if(tempRoleType.equalsIgnoreCase(serverName))
								tempServerList.add(currRoleName);
							else
								tempDatabaseList.add(currRoleName);
						}
					}
					//If any role belongs to the server then added into a role list which belongs to the server.
					if(!Util.isEmpty(tempServerList)) {
						((HashMap)serverRoleList).put(roleAttributeRequest.getKey(), tempServerList);
					}
					//If any role belongs to the database then added into a role list which belongs to the database.
					if(!Util.isEmpty(tempDatabaseList)) {
						((HashMap)_databaseRoleList).put(roleAttributeRequest.getKey(), tempDatabaseList);
					}
				}
			}
		}   
	}
}
