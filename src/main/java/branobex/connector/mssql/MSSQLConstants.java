/*
 * Holds the attribute keys, result-column aliases, literal values and SQL text that the SQL Server
 * connector shares, so that queries and the code reading their results agree on the same names.
 * The boolean attribute named by CONNECTOR_VERSION is read by MSSQLConnectorFactory to choose the
 * V2 connector when true and V1 otherwise. The server-level queries alias @@servername and a
 * literal '0' into the database columns, so server logins and server roles come back in the same
 * shape as database principals.
 */
package branobex.connector.mssql;

/**
 * MSSQLConstants.java - IdentityIQ Constants Variables
 *
 */
public final class MSSQLConstants {

    /**
     * IdentityIQ Connector Version
     */
    public static final String CONNECTOR_VERSION = "useEnhancedConnector";

    /**
     * IdentityIQ Connector Type
     */
    public static final String CONNECTOR_TYPE = "Microsoft SQL Server";

    /**
     * IdentityIQ Delimiter
     */
    public static final String PERMISSION_DELIMITER = ":";

    /**
     * Plain attribute key; no query here selects a column under this name.
     */
    public static final String NATIVE_IDENTITY = "native_identity";

    /**
     * IdentityIQ Prefix and Suffix columns
     */
    public static final String PREFIX = "user_name";
    /**
     * Same string as SERVER_NAME, so reading either constant from a row returns the same column.
     */
    public static final String SUFFIX = "server_name";

    public static final String DATABASE_NAME = "database_name";
    /**
     * The server-level queries return the literal string '0' under this alias, not a real database
     * id.
     */
    public static final String DATABASE_ID = "database_id";
    public static final String SERVER_LOGIN = "server_login";
    public static final String NAME = "name";
    public static final String USER_NAME = "UserName";
    public static final String DB_NAME = "DBName";
    public static final String PRINICPAL_ID = "principal_id";
    public static final String TYPE_FIELD = "type";
    public static final String TYPE_DESC = "type_desc";
    /**
     * GROUP_LOGIN_QUERY fills this alias with a role's default_database_name, while
     * ACCOUNT_LOGIN_QUERY returns null under it.
     */
    public static final String DEFAULT_SCHEMA_NAME = "default_schema_name";
    public static final String CREATE_DATE = "create_date";
    public static final String MODIFY_DATE = "modify_date";
    /**
     * Both server-level queries select null under this alias, because server principals are not
     * listed with an owner there.
     */
    public static final String OWNING_PRINCIPAL_ID = "owning_principal_id";
    public static final String SID = "sid";
    public static final String IS_FIXED_ROLE = "is_fixed_role";
    public static final String SERVER_NAME = "server_name";
    public static final String IS_SERVER = "IS_SERVER";
    public static final String IS_DATABASE = "IS_DATABASE";
    public static final String UNKNOWN_USER = "UNKNOWN_USER";
    public static final String CHUNK_SIZE_TO_FETCH = "chunkToFetch";
    public static final String DB_USER_NAME = "DBUser";

    /**
     * IdentityIQ Queries
     */
    public static final String GROUP_LOGIN_QUERY = "SELECT @@servername AS "
            + DATABASE_NAME
            + ", @@servername AS "
            + SERVER_NAME
            + ", '0' AS "
            + DATABASE_ID
            + ", dp.name collate database_default as " + NAME + ", dp.principal_id, null AS "
            + "owning_PID, null AS "
            + "owning_principal_name, dp.type collate database_default as " + TYPE_FIELD + ", dp.type_desc collate database_default as "
            + TYPE_DESC + ", dp.default_database_name collate database_default as " + DEFAULT_SCHEMA_NAME + ", dp.create_date, "
            + "dp.modify_date, null AS " + OWNING_PRINCIPAL_ID + ", dp.sid, null AS " + IS_FIXED_ROLE
            + " FROM sys.server_principals dp WHERE dp.type_desc = 'SERVER_ROLE' and dp.name !='public' order by name";

    /**
     * Takes one parameter, the member principal_id. It joins each membership row twice to
     * sys.server_principals, once for the role and once for the member. The LEFT JOINs keep the
     * membership row even when a principal lookup finds nothing, which leaves that name null. Rows
     * are ordered by role_name.
     */
    public static final String SERVER_ROLE_QUERY = "SELECT rmRoles.role_principal_id, dp1Roles.name AS role_name, rmRoles.member_principal_id, dp1Roles.type_desc, dp2Roles.name AS member_principal_name "
            + "FROM (sys.server_role_members rmRoles "
            + "LEFT JOIN sys.server_principals dp1Roles ON rmRoles.role_principal_id = dp1Roles.principal_id) "
            + "LEFT JOIN sys.server_principals dp2Roles ON rmRoles.member_principal_id = dp2Roles.principal_id  WHERE member_principal_id = ? ORDER BY role_name ";

    /**
     * Reads every master.sys.server_principals row except server roles. It selects name twice, as
     * NAME and as SERVER_LOGIN, so a login's name is readable under either alias. It adds null
     * placeholders so the columns line up with the database-principal shape, and collate
     * database_default gives the text columns the current database's collation.
     */
    public static final String ACCOUNT_LOGIN_QUERY = "SELECT @@servername AS " + MSSQLConstants.DATABASE_NAME + ", @@servername AS " + MSSQLConstants.SERVER_NAME + ", '0' AS " + MSSQLConstants.DATABASE_ID
            + ",'server' AS principal_type, name collate database_default AS "
            + MSSQLConstants.NAME + ", principal_id, principal_id AS Login_ID," + "null as owning_principal_id, "
            + "null as owning_principal_name,sid, " + "type_desc collate database_default AS "
            + MSSQLConstants.TYPE_DESC + ", null as type, create_date, modify_date, null as is_fixed_role,"
            + "null AS " + MSSQLConstants.DEFAULT_SCHEMA_NAME + ",default_database_name collate database_default AS default_database_name, "
            + " default_language_name collate database_default AS default_language_name, name collate database_default AS "
            + MSSQLConstants.SERVER_LOGIN + " ,is_disabled As is_disabled , type As Login_type,type_desc  As Login_type_desc "
            + " FROM master.sys.server_principals "
            + " WHERE type_desc <> 'SERVER_ROLE'"
            + " order by name";

    /**
     * The single parameter is a fixed server role name; the stored procedure lists the permissions
     * of that role.
     */
    public static final String FIXED_SERVERROLE_PERMISSION_QUERY = "exec sp_srvrolepermission ?";

    public static final String FIXED_SERVERROLE_QUERY = "exec sp_helpsrvrole";

    public static final String FIXED_DBROLE_PERMISSION_QUERY = "exec sp_dbfixedrolepermission ?";
    /**
     * UNION drops duplicates, so a permission name found in both database and server permissions
     * comes back once.
     */
    public static final String RIGHTS_QUERY = "select distinct(permission_name) from sys.database_permissions union select "
            + " distinct(permission_name) from sys.server_permissions";
    public static final String FIXED_DBROLE_QUERY = "exec sp_helpdbfixedrole";
    /**
     * Takes two parameters, in order: the grantee principal name and the permission name. Both
     * OBJECT_SCHEMA_NAME and SCHEMA_NAME are evaluated on major_id for every row. The reader
     * chooses the one that fits the row's class under the aliases OBJECT_SCHEMA_NAME and
     * SCHEMA_NAME.
     */
    public static final String PERMISSION_QUERY = "select *, OBJECT_SCHEMA_NAME(major_id) as obj_schema_name,SCHEMA_NAME(major_id) as schema_name"
            + " from sys.database_permissions pe join sys.database_principals pr"
            + " on pe.grantee_principal_id = pr.principal_id where pr.name = ? and pe.permission_name = ?";
    /**
     * The parameter is the grantee principal_id, and the grantor is LEFT JOINed so a missing
     * grantor gives null. The securable subquery labels major_id: for example, a SQL_LOGIN
     * principal yields 'LOGIN' and a SERVER_ROLE yields 'SERVER ROLE'. Any other match yields
     * 'SERVER', and no match yields null. object_name is resolved per class_desc, with '?' for
     * classes the CASE does not list.
     */
    public static final String SERVER_PERMISSION_QUERY = " SELECT dp.name AS principal_name, "
            + "dp.principal_id,  dp.type_desc AS principal_type_desc, grantor.name AS grantor, p.class_desc, "
            + "p.major_id, " + "(select  case  type_desc when 'SQL_LOGIN' then 'LOGIN' "
            + "when 'SERVER_ROLE' then 'SERVER ROLE' else 'SERVER' end " + "from sys.server_principals  where principal_id = p.major_id ) as securable , "
            + "'object_name' = CASE class_desc" + "     WHEN  'DATABASE' THEN DB_NAME() " + "WHEN  'SCHEMA' THEN SCHEMA_NAME(major_id) "
            + "    WHEN  'OBJECT_OR_COLUMN' THEN OBJECT_NAME(major_id) " + "WHEN  'DATABASE_PRINCIPAL' THEN USER_NAME(major_id) "
            + "    WHEN  'ASSEMBLY' THEN (SELECT name collate database_default AS name FROM sys.assemblies WHERE assembly_id=major_id) "
            + "WHEN  'TYPE' THEN TYPE_NAME(major_id) "
            + "    WHEN  'XML_SCHEMA_COLLECTION' THEN (SELECT name collate database_default AS name FROM sys.xml_schema_collections WHERE xml_collection_id=major_id) "
            + "    WHEN  'MESSAGE_TYPE' THEN (SELECT name collate database_default AS name FROM sys.service_message_types WHERE message_type_id=major_id) "
            + "WHEN 'SERVICE_CONTRACT' THEN (SELECT name collate database_default AS name FROM sys.service_contracts WHERE service_contract_id=major_id) "
            + "    WHEN 'SERVICE' THEN (SELECT name collate database_default AS name FROM sys.services WHERE service_id=major_id) "
            + "WHEN 'REMOTE_SERVICE_BINDING' THEN  (SELECT name collate database_default AS name FROM sys.remote_service_bindings WHERE remote_service_binding_id=major_id) "
            + "WHEN 'ROUTE' THEN (SELECT name collate database_default AS name FROM sys.routes WHERE route_id=major_id) "
            + "WHEN 'FULLTEXT_CATALOG' THEN (SELECT name collate database_default AS name FROM sys.fulltext_catalogs WHERE fulltext_catalog_id=major_id) "
            + "WHEN 'SYMMETRIC_KEY' THEN " + "      (SELECT name collate database_default AS name FROM sys.symmetric_keys WHERE symmetric_key_id=major_id) "
            + "WHEN 'CERTIFICATE' THEN "
            + "      (SELECT name collate database_default AS name FROM sys.certificates WHERE certificate_id=major_id) "
            + "WHEN 'ASYMMETRIC_KEY' THEN "
            + "      (SELECT name collate database_default AS name FROM sys.asymmetric_keys WHERE asymmetric_key_id=major_id) "
            + "WHEN 'SERVER' THEN (SELECT name collate database_default AS name FROM sys.servers WHERE server_id=major_id) "
            + "WHEN 'SERVER_PRINCIPAL' THEN SUSER_NAME(major_id) "
            + "WHEN 'ENDPOINT' THEN (SELECT name collate database_default AS name FROM sys.endpoints WHERE endpoint_id=major_id) " + "ELSE '?' END, " + "p.permission_name, "
            + "ao.type_desc AS object_desc, p.state_desc AS permission_state_desc, dp.sid " + "FROM sys.server_permissions p "
            + "INNER JOIN sys.server_principals dp ON p.grantee_principal_id = dp.principal_id "
            + "LEFT JOIN sys.server_principals grantor ON p.grantor_principal_id = grantor.principal_id " + "LEFT JOIN sys.all_objects ao ON p.major_id = ao.object_id "
            + "WHERE  dp.principal_id = ? ORDER BY object_name  ";

    /**
     * Returns one row per database in sys.databases, with its name, id and owner sid.
     */
    public static final String GET_ALL_DB_QUERY = "select name, database_id, owner_sid from sys.databases";
    /**
     * Only a fragment of the error text, so it has to be matched as a substring of a message
     * rather than by equality.
     */
    public static final String EXCEPTION_MESSAGE_CREATE_USER = "already exists in the current database";
    public static final String DELIMITER = "@";
    public static final String ATTR_ROLES = "roles";
    public static final String ATTR_DIRECT_PERMISSIONS = "directPermissions";
    /**
     * Held as the string "1", so a comparison with the is_disabled value has to be done on its
     * string form.
     */
    public static final String SERVER_LOGIN_IS_DISABLED = "1";
    /**
     * Same literal that GROUP_LOGIN_QUERY excludes by name when listing server roles.
     */
    public static final String PUBLIC_ROLE = "public";
    public static final String DELETE_LOGIN_USER = "DeleteLoginBYdefault";
    public static final String PASSWORD = "password";
    /**
     * WINDOWS_LOGIN and SQL_LOGIN match type_desc values returned in ACCOUNT_LOGIN_QUERY rows.
     */
    public static final String WINDOWS_LOGIN = "WINDOWS_LOGIN";
    public static final String SQL_LOGIN = "SQL_LOGIN";
    public static final String ATTR_SERVER_ROLES = "server_roles";
    /**
     * Lower case, so this value never equals the uppercase 'SERVER_ROLE' type_desc filtered on in
     * GROUP_LOGIN_QUERY.
     */
    public static final String SERVER_ROLE = "server_role";
    public static final String ATTR_DATABASE_ROLES = "database_roles";
    public static final String ROLE_ADD_LIST = "roleAddList";
    public static final String ROLE_REMOVE_LIST = "roleRemoveList";
    /**
     * Held as a String, so it must be parsed before it is used as a number.
     */
    public static final String DEFAULT_PAGE_SIZE = "1000";
    public static final String DATABASE_ROLE = "DATABASE_ROLE";
    /**
     * ACCOUNT_LOGIN_QUERY reads principals from this database explicitly, whatever database the
     * connection is in.
     */
    public static final String MASTER_DATABASE = "master";
    /**
     * The value is a single space character, despite the name.
     */
    public static final String SINGLE_BACKSPACE = " ";
    public static final String ENDING_DELIMITER_OF_PERMISSION_TARGET = "(";
    public static final String SCHEMA_DELIMITER = ".";
    public static final String ENCLOSURE_FOR_DATABASE_OBJECTS = "[";
    /**
     * T-SQL GRANT and REVOKE use this separator between a securable class and its name, as in
     * SCHEMA::name.
     */
    public static final String SEPARATOR_FOR_REVOKING_DATABASE_ROLE_PERMS = "::";
    /**
     * Equals the fallback label produced by the securable CASE in SERVER_PERMISSION_QUERY.
     */
    public static final String SERVER = "SERVER";
    public static final String DB_FIXED_ROLE = "DBFixedRole";
    /**
     * SCHEMA_NAME and OBJECT_SCHEMA_NAME are the aliases PERMISSION_QUERY gives to its two
     * computed schema columns.
     */
    public static final String SCHEMA_NAME = "schema_name";
    public static final String OBJECT_SCHEMA_NAME = "obj_schema_name";
    /**
     * Private Constructor of Constants Class
     */
    private MSSQLConstants() {
    }

    public static final String APPEND_HOST_NAME = "appendHostName";


    /**
     * Column name shared by RIGHTS_QUERY, PERMISSION_QUERY and SERVER_PERMISSION_QUERY results.
     */
    public static final String PERMISSION_NAME = "permission_name";
}
