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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import branobex.connector.ConnectorException;
import branobex.connector.JDBCConnector;
import branobex.connector.util.JDBCUtil;
import branobex.object.Permission;
import branobex.object.ResourceObject;
import branobex.object.Schema;

public class MSSQLServerConnectorV1 extends JDBCConnector {

	private String _finalObjectName;
	public Schema _finalSchema;
	public boolean _bAccountWithoutLoginFetched;
	private HashSet<String> _dbNameList;
	private HashSet<String> _priviledgedDBList;
	private HashSet<String> _restrictedDBList;
	private HashSet<String> _invalidDBList;
	private HashMap<String,String> hMapDBData;
	private boolean _isObjectTypeAccount = false;
	private static final Log _log = LogFactory.getLog(MSSQLServerConnectorV1.class);
	private List<String> includedDatabases;
	private List<String> excludedDatabases;
	
	/**
	 * An empty include list falls back to the exclude list; a non-empty one is used alone and the
	 * exclude list is ignored.
	 */
	private boolean isIncludedDatabase(String databaseName) {
		boolean validDatabase = false;
		if(includedDatabases.isEmpty()) {
			validDatabase = !isExcludedDatabase(databaseName);
		} else {
			validDatabase =  isDatabaseValid(databaseName, includedDatabases);
			
		}
		
		return validDatabase;
    }
    
	private boolean isExcludedDatabase(String databaseName) {
		boolean excludedDatabase = false;
		if(excludedDatabases.isEmpty()){
			excludedDatabase = false;
		} else {
			excludedDatabase = isDatabaseValid(databaseName,excludedDatabases);
		}
		
		return excludedDatabase;
	}
	/**
	 * Fills _dbNameList and hMapDBData from sys.databases and, for accounts, splits the configured
	 * databases into privileged and invalid; any invalid name raises ConnectorException.
	 */
	public void checkIncludedDB(final Connection conn, final boolean isAccount) throws ConnectorException{
		
		 PreparedStatement stmt = null;
	     ResultSet result =null;
	     String name = null;
	     String id = null;
	     try {
	    	 stmt = getStatement(conn, "select name, database_id, owner_sid from sys.databases");
	    	 boolean ret = stmt.execute();
	    	 
	    	 if(ret) {
	    		 result = stmt.getResultSet();
	    		 if(null!= result) {
	    			 while(result.next()) {
	    				 if (Util.isNotNullOrEmpty(result.getString("name"))) {
	    					 name = result.getString("name").trim();
	    				 }
	    				 if (Util.isNotNullOrEmpty(result.getString("database_id"))) {
	    					 id = result.getString("database_id").trim();
	    				 }
	    				 
	    				 // name and id carry over from the previous row when a column is null or
	    				 // empty, so such a row re-adds the previous name and can overwrite its
	    				 // id.
	    				 _dbNameList.add(name);
	    				 hMapDBData.put(name, id);
	    			 }
	    		 }
	    		 if(isAccount) {
	    			 if(!includedDatabases.isEmpty()) {
		    			 for(String val:includedDatabases){
		    				// An included name absent from sys.databases is collected as invalid
		    				// instead of stopping at once, so the exception lists every bad name
		    				// together.
		    				if(!_dbNameList.contains(val)){
		    					_invalidDBList.add(val);
		    				} else {
		    					_priviledgedDBList.add(val);
		    				}
		    			 }	    				 
		    		} else if(!excludedDatabases.isEmpty()) {
		    			for(String val:excludedDatabases) {
		    				if(!_dbNameList.contains(val)) {
		    					_invalidDBList.add(val);
		    				}
		    				if(_dbNameList.contains(val)) {
		    					// Removing excluded names from _dbNameList means they are left out
		    					// when it becomes the privileged set below.
		    					_dbNameList.remove(val);
		    				}
		    			}
		    		}
	    			 if(_priviledgedDBList.isEmpty()) {
	    				 // With no included list, or none of its names present, the privileged set
	    				 // becomes the same object as _dbNameList, so later removals in
	    				 // useDatabase also shrink _dbNameList.
	    				 _priviledgedDBList = _dbNameList;
	    			 }
	    			 // This check runs after the privileged set is filled, so the exception still
	    			 // leaves those fields changed.
	    			 if(!_invalidDBList.isEmpty()) {
	    				 throw new ConnectorException("Databases list contain invalid databases " + _invalidDBList);
	    			 }
	    		 }
	    	 }	    	 
	    	 
	     } catch (SQLException e) {
	    	 if(_log.isErrorEnabled()) {
	    		 _log.error("Exception occurred in checkIncludedDB method  "+e);
	    	 }
			throw new ConnectorException("Exception occurred in checkIncludedDB method  "+e.getMessage());
		 } finally {
			 JDBCUtil.closeResult(result);
		     JDBCUtil.closeStatement(stmt);				
		}
	}
	
 private boolean isDatabaseValid(String dbName, List<String> listname) {
		
		boolean response=false;
		int isIndex = -1;
		if(listname.contains(dbName))
		{
			response = true;
		}
		return response;
		
	}
		
	private String getAttribute(final String attributeName, final ResultSet result)throws ConnectorException {
		
		String response = null;
		String tempName = null;
		String tempDbName = null;
		String tempObjName = null;
		try{
			if(null != attributeName) {
				// The object name uses server_login@database_id for accounts before the
				// without-login pass, and name@database_name after it and for groups.
				if(isAccount(_finalSchema) && !_bAccountWithoutLoginFetched) {					
					tempName = result.getString("server_login");					
					tempDbName = result.getString("database_id");
					tempObjName = tempName + "@" + tempDbName;
				}				 				
				else if(isAccount(_finalSchema) && _bAccountWithoutLoginFetched){
					tempName = result.getString("name");					
					tempDbName = result.getString("database_name");
					tempObjName = tempName + "@" + tempDbName;
				}			
				else if(isGroup(_finalSchema))
				{
					tempName = result.getString("name");					
					tempDbName = result.getString("database_name");
					tempObjName = tempName + "@" + tempDbName;
				}
				if(null != tempObjName) {							
					_finalObjectName = JDBCUtil.escapeSpecialCharacter(tempObjName, JDBCUtil.ConnectorType.MSSQLServerConnector);						
				}
				// native_identity is always built as name@database_name, whatever the schema type.
				if(attributeName.equals("native_identity")){
					try {
						response = result.getString("name") + "@" + result.getString("database_name");
					} catch (SQLException e) {
						throw new ConnectorException("Unable to get native_identity" + attributeName,e);
					}
				}else {
					try {
						response = result.getString(attributeName);
					} catch (SQLException e) {
						throw new ConnectorException("Unable to get display attrbute [ " + attributeName + " ] from result set",e);
					}
				}
			}
		}catch(Exception e)
		{
			throw new ConnectorException(e);
		}
		return response;
	}
	
	public List <String> getDBUsersConnectedtoLoginUser(String loginUserName, final Connection conn) throws ConnectorException {
		List <String>dbUserList = new ArrayList<String>();
		PreparedStatement stmt = null;
		ResultSet res = null;
		String query = null;
		String db= null;
		try
		{
			// useDatabase may remove the current database from _priviledgedDBList while this
			// iterator is live, which HashSet iterators report with
			// ConcurrentModificationException on the next step.
			Iterator<String> _priviledgedDBListIterator = _priviledgedDBList.iterator();
			while(_priviledgedDBListIterator.hasNext()){
				db = _priviledgedDBListIterator.next();
				useDatabase(db, conn);
				// The argument passes the login name as dbname, so it is also quoted into the
				// three sys view prefixes; the "?" markers are still unbound when the statement is
				// built.
				query = getDBUserQuery(loginUserName);
				if(_log.isDebugEnabled()) {
					_log.debug("********************DBName is  "+db );
					_log.debug("getDBUsersConnectedtoLoginUser db is  "+ db +" query is  "+query );
				}
				stmt= getStatement(conn, query);
				res = executeStatement(stmt, true);
				while (res.next())
				{
					if(_log.isDebugEnabled()) {
						_log.debug("Adding to dbUserList" + "  "  );
					}
					// Each user is tagged "user@db", so the same user name in two databases stays
					// distinct.
					dbUserList.add(res.getString("username")+"@"+db);
				}
			}
           
		}
		catch(Exception ex){
			if(_log.isErrorEnabled()) {
				_log.error("Exception occurred in getDBUsersConnectedtoLoginUser method  "+ex);
			}
			throw new ConnectorException("getDBUsersConnectedtoLoginUser" , ex);
		}
		finally{

			// stmt and res are reassigned on each loop pass, so only the last pair is closed here.
			JDBCUtil.closeStatement(stmt);
			JDBCUtil.closeResult(res);
		}
		if(_log.isDebugEnabled()) {
			_log.debug("size if list is  " + dbUserList.size());
		}
		return dbUserList;
	}
	
	public String getLoginFromNativeIdentity(String nativeIdentity) {
		// Only the first "@" splits, so "a@b@c" yields "a"; without "@" the input comes back
		// unchanged.
		int delimiterIndex= nativeIdentity.indexOf("@");
		if(delimiterIndex>-1)
		{
			nativeIdentity = nativeIdentity.substring(0, delimiterIndex);
		}
		return nativeIdentity;
	}

	public String getDBUserQuery(String dbname) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT dp.create_date, ?  AS database_id, ");
		query.append(" ? AS database_name,  dp.default_schema_name collate database_default as default_schema_name,  dp.is_fixed_role,sp.principal_id as Login_ID,sp.is_disabled as Login_is_disabled, sp.type as login_type,  sp.type_desc as login_type_desc, dp.modify_date,dp.name collate database_default AS name, dp.principal_id , sp.name as server_login, @@servername AS server_name,dp.type ,dp.owning_principal_id , sp.sid , dp.type_desc  FROM ");
		query.append(Util.quoteNameSQLObject(dbname));
		query.append(".sys.server_principals sp RIGHT JOIN ");
		query.append(Util.quoteNameSQLObject(dbname));
		query.append(".sys.database_principals dp  ON sp.sid = dp.sid  LEFT JOIN ");
		query.append(Util.quoteNameSQLObject(dbname));
		query.append(".sys.database_principals owner  ON dp.owning_principal_id = owner.principal_id WHERE dp.type_desc <> 'DATABASE_ROLE'  AND dp.type_desc <> 'APPLICATION_ROLE'  AND sp.principal_id =?");
		return query.toString();
	}
	public void useDatabase(String dbName, final Connection conn)throws ConnectorException {
		StringBuilder usedb = new StringBuilder();
		usedb.append("USE ");
		usedb.append(Util.quoteNameSQLObject(dbName));
		String usedbsql = usedb.toString();
		if(_log.isDebugEnabled())
			_log.debug("useDatabase " + usedbsql);
		PreparedStatement usedbstmt = null;
		try {
			usedbstmt = getStatement(conn, usedbsql);
			executeStatement(usedbstmt, false);
			// The statement is closed only on success; the catch path leaves it open.
			JDBCUtil.closeStatement(usedbstmt);
			
		} catch (Exception e) {
			if(_log.isErrorEnabled()) {
				_log.error("Unable to use Database " + dbName +" Reason:" + e);
			}

			// Inaccessible or offline databases are moved to the restricted list instead of failing
			if((e.getMessage().toString().contains("is not able to access the database") || e.getMessage().toString().contains("cannot be opened because it is offline")) && (!Util.isEmpty(_restrictedDBList) || !Util.isEmpty(_priviledgedDBList))){
				_priviledgedDBList.remove(dbName);
				_restrictedDBList.add(dbName);
			}else{
				throw new ConnectorException("Unable to use Database "+dbName + " Reason:"+e.getMessage());
			}
		}
	}
	
	private String getId(final Schema schema, final ResultSet rs) throws ConnectorException {
		
		// Get identity id from resource schema.
        String idAttrName = schema.getIdentityAttribute();
        
        String id = getAttribute(idAttrName, rs);
        if (id == null) {
            throw new ConnectorException("Identity attribute ["+ idAttrName + "] was not found.");
        }
        return id;
    }
	
	  private void getDirectPermissions(ResourceObject item){
	    	String dbName = (String) item.getAttribute("database_name");
	    	List<String> roles = (List<String>) item.getAttribute("roles");
	    	List<String> rolesList = new ArrayList();
	    	if(roles != null)
	    	{
	    		for(String s:roles)
	    		{
	    			// dbName may be null, which gives "role@null".
	    			s+="@"+dbName;
	    			rolesList.add(s);
	    		}
	    		item.put("roles", rolesList);
	    	}
	    	List<String> permissions = (List<String>) item.getAttribute("permissions");
	    	List perm = new ArrayList();
	    	if(permissions != null)
	    	{
	    		for(String p:permissions)
	    		{
	    			// Each entry must hold at least two ":" separators; the text before the first
	    			// is the target, the text two characters after it runs to the next ":" as the
	    			// right, and everything two characters past that is the annotation. E.g. "T1:
	    			// SELECT: note" gives target "T1", right "SELECT", annotation "note". An entry
	    			// with no ":" makes indexOf return -1 and substring throw.
	    			String target = p.substring(0, p.indexOf(":"));
	    			String right = p.substring(p.indexOf(":")+2);
	    			String anote = right.substring(right.indexOf(":")+2);
	    			right = right.substring(0, right.indexOf(":"));
	    			Permission permission = new Permission();
	    			permission.setRights(right);
	    			permission.setTarget(target);
	    			permission.setAnnotation(anote);
	    			perm.add(permission);
	    		}
	    	}
	    	String name = (String) item.getAttribute("name");
	    	// Identity and display name are rewritten as name@database_name only when the object
	    	// type is not account.
	    	if(!_isObjectTypeAccount){	
	    		item.setDisplayName(name + "@"+ dbName);
	    		item.setIdentity(name + "@"+ dbName);
	    	}
	    	if(!perm.isEmpty()) {
	    		item.put("directPermissions", perm);
	    	}
	    	// Raw permission strings are cleared once turned into Permission objects under
	    	// directPermissions, which is set only when at least one was parsed.
	    	item.put("permissions", null);

	    }

}
