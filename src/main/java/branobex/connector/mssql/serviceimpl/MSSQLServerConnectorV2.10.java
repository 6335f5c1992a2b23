package branobex.connector.mssql.serviceimpl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import branobex.connector.JDBCConnector;

/**
 * Holds the join point descriptors that are created once when the class loads,
 * covering the connector's iteration, object lookup, provisioning and role
 * handling methods.
 */
public class MSSQLServerConnectorV2 extends JDBCConnector {
   /**
    * Each descriptor is static, so one instance serves every call to its method across all
    * connector instances. Each is set once by ajc$preClinit and not reassigned in this file.
    */
   private static JoinPoint.StaticPart ajc$tjp_0;
   private static JoinPoint.StaticPart ajc$tjp_1;
   private static JoinPoint.StaticPart ajc$tjp_2;
   private static JoinPoint.StaticPart ajc$tjp_3;
   private static JoinPoint.StaticPart ajc$tjp_4;
   private static JoinPoint.StaticPart ajc$tjp_5;
   private static JoinPoint.StaticPart ajc$tjp_6;
   private static JoinPoint.StaticPart ajc$tjp_7;
   private static JoinPoint.StaticPart ajc$tjp_8;
   private static JoinPoint.StaticPart ajc$tjp_9;
   private static JoinPoint.StaticPart ajc$tjp_10;
   private static JoinPoint.StaticPart ajc$tjp_11;
   private static JoinPoint.StaticPart ajc$tjp_12;
   private static JoinPoint.StaticPart ajc$tjp_13;
   private static JoinPoint.StaticPart ajc$tjp_14;
   private static JoinPoint.StaticPart ajc$tjp_15;
   private static JoinPoint.StaticPart ajc$tjp_16;
   private static JoinPoint.StaticPart ajc$tjp_17;
   private static JoinPoint.StaticPart ajc$tjp_18;
   private static JoinPoint.StaticPart ajc$tjp_19;
   private static JoinPoint.StaticPart ajc$tjp_20;
   private static JoinPoint.StaticPart ajc$tjp_21;
   private static JoinPoint.StaticPart ajc$tjp_22;
   private static JoinPoint.StaticPart ajc$tjp_23;
   private static JoinPoint.StaticPart ajc$tjp_24;
   private static JoinPoint.StaticPart ajc$tjp_25;
   private static JoinPoint.StaticPart ajc$tjp_26;
   private static JoinPoint.StaticPart ajc$tjp_27;
   private static JoinPoint.StaticPart ajc$tjp_28;
   private static JoinPoint.StaticPart ajc$tjp_29;
   private static JoinPoint.StaticPart ajc$tjp_30;
   private static JoinPoint.StaticPart ajc$tjp_31;
   private static JoinPoint.StaticPart ajc$tjp_32;
   private static JoinPoint.StaticPart ajc$tjp_33;
   private static JoinPoint.StaticPart ajc$tjp_34;
   private static JoinPoint.StaticPart ajc$tjp_35;
   private static JoinPoint.StaticPart ajc$tjp_36;
   private static JoinPoint.StaticPart ajc$tjp_37;
   private static JoinPoint.StaticPart ajc$tjp_38;
   private static JoinPoint.StaticPart ajc$tjp_39;
   private static JoinPoint.StaticPart ajc$tjp_40;
   private static JoinPoint.StaticPart ajc$tjp_41;
   private static JoinPoint.StaticPart ajc$tjp_42;
   private static JoinPoint.StaticPart ajc$tjp_43;
   private static JoinPoint.StaticPart ajc$tjp_44;
   private static JoinPoint.StaticPart ajc$tjp_45;
   private static JoinPoint.StaticPart ajc$tjp_46;
   private static JoinPoint.StaticPart ajc$tjp_47;
   private static JoinPoint.StaticPart ajc$tjp_48;
   private static JoinPoint.StaticPart ajc$tjp_49;
   private static JoinPoint.StaticPart ajc$tjp_50;
   private static JoinPoint.StaticPart ajc$tjp_51;
   private static JoinPoint.StaticPart ajc$tjp_52;
   private static JoinPoint.StaticPart ajc$tjp_53;
   private static JoinPoint.StaticPart ajc$tjp_54;
   private static JoinPoint.StaticPart ajc$tjp_55;
   private static JoinPoint.StaticPart ajc$tjp_56;
   private static JoinPoint.StaticPart ajc$tjp_57;
   private static JoinPoint.StaticPart ajc$tjp_58;
   private static JoinPoint.StaticPart ajc$tjp_59;
   private static JoinPoint.StaticPart ajc$tjp_60;
   private static JoinPoint.StaticPart ajc$tjp_61;
   private static JoinPoint.StaticPart ajc$tjp_62;
   private static JoinPoint.StaticPart ajc$tjp_63;
   private static JoinPoint.StaticPart ajc$tjp_64;
   private static JoinPoint.StaticPart ajc$tjp_65;
   private static JoinPoint.StaticPart ajc$tjp_66;
   private static JoinPoint.StaticPart ajc$tjp_67;
   private static JoinPoint.StaticPart ajc$tjp_68;
   private static JoinPoint.StaticPart ajc$tjp_69;
   private static JoinPoint.StaticPart ajc$tjp_70;
   private static JoinPoint.StaticPart ajc$tjp_71;
   private static JoinPoint.StaticPart ajc$tjp_72;
   private static JoinPoint.StaticPart ajc$tjp_73;
   private static JoinPoint.StaticPart ajc$tjp_74;
   private static JoinPoint.StaticPart ajc$tjp_75;

   // Builds the static join point descriptors for the woven constructor, methods and static initializer.
   private static void ajc$preClinit() {
      // The file name and owning class given here are reported with every descriptor this factory
      // makes. Renaming the class or file without updating these two values leaves join point
      // locations pointing at the old names.
      Factory factory = new Factory("MSSQLServerConnectorV2.java", MSSQLServerConnectorV2.class);
      // The constructor signature takes the modifiers, declaring type, parameter types, parameter
      // names and thrown exceptions, in that order. "1" is the java.lang.reflect.Modifier value
      // for public. The empty last string means no checked exceptions are declared.
      ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Application", "application", ""), 67);
      // Method signatures add the method name after the modifiers and end with the return type.
      // Empty parameter strings mean the method takes no arguments. The trailing 119 is the source
      // line reported for the join point.
      ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getConnectorType", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.lang.String"), 119);
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSupportedFeatures", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.util.List"), 124);
      // Several checked exceptions go into one string, separated by colons in declaration order.
      // Here that is ConnectionFailedException followed by ConnectorException.
      ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "testConfiguration", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectionFailedException:branobex.connector.ConnectorException", "void"), 132);
      // Modifier "2" is Modifier.PRIVATE, so this describes a private method. Advice that filters
      // on visibility reads it from this value.
      ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkDatabaseAccess", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection", "connection", "branobex.connector.ConnectorException", "void"), 168);
      ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDefaultSchemas", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.util.List"), 189);
      ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDefaultAttributes", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "", "java.util.List"), 240);
      ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initializeIncludedExcludeLists", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectorException", "void"), 257);
      ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDatabaseList", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "attributeName", "", "java.util.List"), 272);
      // A primitive return type such as boolean is written by its keyword, not as a class name.
      ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isStringEmpty", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "string", "", "boolean"), 280);
      // The parameter types and parameter names are two colon-separated lists that must line up
      // position by position. For example,
      // "java.lang.String:branobex.object.Filter:java.util.Map" pairs with
      // "objectType:filter:options", giving three parameters. If an entry is dropped from one list
      // only, names get paired with the wrong types.
      ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "iterateObjects", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:branobex.object.Filter:java.util.Map", "objectType:filter:options", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 286);
      // Four types pair with four names here: connection, schema, options and objectType.
      ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getIterator", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.Schema:java.util.Map:java.lang.String", "connection:schema:options:objectType", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 326);
      ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAccountIterator", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.Schema", "connection:schema", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 347);
      ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getGroupObjectIterator", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.Schema", "connection:schema", "branobex.connector.ConnectorException", "branobex.connector.JDBCConnector$JDBCObjectIterator"), 378);
      ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkUserType", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "checkString", "", "java.lang.String"), 408);
      ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.util.Map", "objectType:nativeIdentity:options", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 428);
      // This descriptor has five parameters, so both colon lists hold exactly five entries.
      ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getObjectInternal", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.util.Map:java.sql.Connection:branobex.object.Schema", "objectType:nativeIdentity:options:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 462);
      ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkIfNativeIdentityIsValid", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "nativeIdentity", "", "boolean"), 515);
      // Six parameters here: userType, loginName, servername, options, connection and schema. The
      // order matches the method's declared parameter order.
      ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAccountObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String:java.util.Map:java.sql.Connection:branobex.object.Schema", "userType:loginName:servername:options:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 537);
      ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSingleServerRole", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String:java.sql.Connection:branobex.object.Schema", "roleName:roleType:dbName:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 561);
      ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSingleLoginUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.sql.Connection:branobex.object.Schema", "loginName:connection:schema", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 648);
      // Two declared exceptions, ConnectorException and ObjectNotFoundException, are listed in one
      // colon-joined string.
      ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSingleDatabaseUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.sql.Connection:branobex.object.Schema", "dbUser:dbName:connection:schema", "branobex.connector.ConnectorException:branobex.connector.ObjectNotFoundException", "branobex.object.ResourceObject"), 690);
      ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "buildAccountObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet:java.sql.Connection", "schema:resultSet:connection", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 786);
      ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "populateAndReturnAccountRO", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet:java.sql.Connection", "schema:resultSet:connection", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 806);
      ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "buildGroupObject", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet:java.sql.Connection", "schema:results:conn", "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 867);
      // The parameter names are kept exactly as they are declared, including principle_id. Both
      // ArrayList parameters are recorded as their concrete type, java.util.ArrayList, not as
      // List.
      ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUsersForLoginUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.sql.Connection:branobex.object.Schema:java.util.ArrayList:java.util.ArrayList:java.util.List", "principle_id:loginname:connection:schema:dbUserList:roleList:permsList", "java.lang.Exception", "void"), 905);
      // Public helper methods such as getDBRoleQuery are marked "1", and private helpers are
      // marked "2". Changing a method's access means changing this string to match.
      ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDBRoleQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "dbname", "", "java.lang.String"), 973);
      ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isIncludedDatabase", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "databaseName", "", "boolean"), 986);
      ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isExcludedDatabase", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "databaseName", "", "boolean"), 993);
      ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "checkIncludedDB", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:boolean", "connection:mode", "branobex.connector.ConnectorException", "void"), 1001);
      ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isDatabaseValid", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "dbName:listname", "", "boolean"), 1070);
      ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAttribute", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.sql.ResultSet", "attributeName:resultSet", "branobex.connector.ConnectorException", "java.lang.String"), 1085);
      ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLoginFromNativeIdentity", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "nativeIdentity", "", "java.lang.String"), 1113);
      ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDBUserQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "dbname", "", "java.lang.String"), 1121);
      ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "useDatabase", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.sql.Connection", "dbName:connection", "branobex.connector.ConnectorException", "void"), 1136);
      ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getId", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.Schema:java.sql.ResultSet", "schema:result", "branobex.connector.ConnectorException", "java.lang.String"), 1164);
      ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDirectPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ResourceObject", "object", "", "java.util.List"), 1173);
      ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getPerms", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject", "connection:object", "branobex.connector.ConnectorException", "void"), 1201);
      ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject", "connection:object", "branobex.connector.ConnectorException", "java.util.List"), 1304);
      ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getNativeIdentityForAccount", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "loginName:serverName", "", "java.lang.String"), 1368);
      ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getNativeIdentityForGroup", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String", "roleName:serverOrDBName:typedesc", "", "java.lang.String"), 1389);
      ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDbFixedRolePerms", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject:java.util.ArrayList", "connection:object:list", "branobex.connector.ConnectorException", "void"), 1412);
      ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getServerFixedRolePerms", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection:branobex.object.ResourceObject:java.util.ArrayList", "connection:object:list", "branobex.connector.ConnectorException", "void"), 1461);
      // provision takes a ProvisioningPlan, returns a ProvisioningResult and declares
      // GeneralException. All three are written as fully qualified names.
      ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "provision", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan", "plan", "branobex.tools.GeneralException", "branobex.object.ProvisioningResult"), 1504);
      ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initializeData", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 1595);
      ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getPermissionList", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "", "", "branobex.connector.ConnectorException", "java.util.List"), 1609);
      // ProvisioningPlan$ObjectRequest is the nested request type, written in binary-name form
      // with "$".
      ajc$tjp_46 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupDeleteRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequests", "branobex.connector.ConnectorException", "boolean"), 1637);
      ajc$tjp_47 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDeleteGroupQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequest", "branobex.connector.ConnectorException", "java.lang.String"), 1652);
      ajc$tjp_48 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupCreateRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequests", "branobex.connector.ConnectorException", "boolean"), 1688);
      ajc$tjp_49 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getCreateGroupQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupRequest", "branobex.connector.ConnectorException", "java.lang.String"), 1703);
      ajc$tjp_50 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "groupReq", "branobex.connector.ConnectorException", "void"), 1759);
      // AccountRequest parameters are likewise written as ProvisioningPlan$AccountRequest.
      ajc$tjp_51 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accntReq", "branobex.connector.ConnectorException", "void"), 1807);
      ajc$tjp_52 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleEnableAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accntReq", "branobex.connector.ConnectorException", "void"), 1864);
      ajc$tjp_53 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleDisableAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accntReq", "branobex.connector.ConnectorException", "void"), 1882);
      // Three checked exceptions are listed here, separated by colons.
      ajc$tjp_54 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleModifyAccountRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException:java.sql.SQLException:branobex.tools.GeneralException", "void"), 1902);
      ajc$tjp_55 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleModifyAccountPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 1920);
      ajc$tjp_56 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "alterLoginPassword", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequest", "branobex.connector.ConnectorException", "boolean"), 1934);
      ajc$tjp_57 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getQueryForAlteringLoginPasswd", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequest", "branobex.connector.ConnectorException", "java.lang.String"), 1946);
      ajc$tjp_58 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "deleteDatabaseUserUponRoleRevocation", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException", "void"), 1986);
      ajc$tjp_59 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "canDatabaseUserBeDeleted", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ResourceObject", "dbUserRO", "", "boolean"), 2044);
      ajc$tjp_60 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleAccountDeleteRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequest", "branobex.connector.ConnectorException:java.sql.SQLException", "void"), 2063);
      ajc$tjp_61 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "deleteDatabaseUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "databaseName:dbUserName", "branobex.connector.ConnectorException:java.sql.SQLException", "void"), 2146);
      ajc$tjp_62 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "deleteLoginUser", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "serverLoginName", "branobex.connector.ConnectorException:java.sql.SQLException", "void"), 2181);
      ajc$tjp_63 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUsersForLogin", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "user", "branobex.connector.ConnectorException:java.sql.SQLException", "java.sql.ResultSet"), 2216);
      ajc$tjp_64 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleAccountCreateRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException:java.sql.SQLException", "boolean"), 2243);
      ajc$tjp_65 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleGroupAssignments", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountReq", "branobex.connector.ConnectorException", "void"), 2259);
      ajc$tjp_66 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "addRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.Map", "loginName:rolesMapByOperation", "branobex.connector.ConnectorException", "void"), 2277);
      ajc$tjp_67 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "removeRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.Map", "loginName:rolesMapByOperation", "branobex.connector.ConnectorException", "void"), 2298);
      // The return type is recorded as java.util.HashMap, the concrete declared type, so a
      // pointcut matching on java.util.Map return types would not select this method by that type
      // alone.
      ajc$tjp_68 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRolesByType", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.util.List", "roleList", "branobex.connector.ConnectorException", "java.util.HashMap"), 2323);
      ajc$tjp_69 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "addServerRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:server_role_list", "branobex.connector.ConnectorException", "void"), 2358);
      // Modifier "0" means no modifier bits are set. That is package-private access, neither
      // public, private nor protected.
      ajc$tjp_70 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "setAttributeLevelErrors", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "attrReqKey:errorMessage", "", "void"), 2383);
      // This is another package-private entry. Its three String parameters pair with query,
      // loginName and roleName in that order.
      ajc$tjp_71 = factory.makeSJP("method-execution", factory.makeMethodSig("0", "executeRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String", "query:loginName:roleName", "java.lang.Exception", "void"), 2404);
      ajc$tjp_72 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "removeServerRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:serverRoleList", "branobex.connector.ConnectorException", "void"), 2425);
      ajc$tjp_73 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "addDatabaseRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:database_role_list", "branobex.connector.ConnectorException", "void"), 2454);
      ajc$tjp_74 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "removeDatabaseRoles", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:database_role_list", "branobex.connector.ConnectorException", "void"), 2505);
      ajc$tjp_75 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUserName", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "login_name:database_name", "branobex.connector.ConnectorException", "java.lang.String"), 2552);
      ajc$tjp_76 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "queryForDBUserCheck", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "database_name", "", "java.lang.String"), 2582);
      ajc$tjp_77 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRolesByOperation", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "java.util.Map"), 2594);
      ajc$tjp_78 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleCreateLoginRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "boolean"), 2647);
      ajc$tjp_79 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getCreateLoginQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "java.lang.String"), 2660);
      ajc$tjp_80 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "executeDDLQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "ddlSql", "branobex.connector.ConnectorException", "boolean"), 2721);
      ajc$tjp_81 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleCreateDBusersRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException:java.sql.SQLException", "boolean"), 2751);
      ajc$tjp_82 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "processCreateDBUserRequest", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.util.List", "login_name:dbUsersList", "branobex.connector.ConnectorException:java.sql.SQLException", "boolean"), 2767);
      ajc$tjp_83 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getCreateDBUserQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String", "dbuser:serverLogin", "branobex.connector.ConnectorException", "java.lang.String"), 2799);
      ajc$tjp_84 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDBUsersList", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$AccountRequest", "accountRequests", "branobex.connector.ConnectorException", "java.util.List"), 2816);
      // splitDelimitedString is marked public ("1") and returns java.util.Map.
      ajc$tjp_85 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "splitDelimitedString", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "delimitedString", "branobex.connector.ConnectorException", "java.util.Map"), 2834);
      ajc$tjp_86 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDelimitedmap", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "delimitedString", "", "java.util.Map"), 2860);
      ajc$tjp_87 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "enableAccount", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "user", "branobex.connector.ConnectorException", "void"), 2880);
      ajc$tjp_88 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "disableAccount", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String", "user", "branobex.connector.ConnectorException", "void"), 2901);
      ajc$tjp_89 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleModifyGroupPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$ObjectRequest", "objectReq", "branobex.connector.ConnectorException", "void"), 2923);
      ajc$tjp_90 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getRevokeQuery", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String", "objectSchema:schemaName:right:roleName:targetName", "", "java.lang.String"), 3030);
      ajc$tjp_91 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "modifyAccountPermissions", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "branobex.object.ProvisioningPlan$PermissionRequest:java.lang.String", "permsRequest:nativeId", "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 3062);
      ajc$tjp_92 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "isValidRights", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.lang.String:java.lang.String:java.lang.String", "target:right:nativeIdentity", "branobex.connector.ConnectorException", "boolean"), 3151);
      // getServer is public, takes a single Connection, and returns void.
      ajc$tjp_93 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getServer", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2", "java.sql.Connection", "connection", "branobex.connector.ConnectorException", "void"), 3165);
      // The static initializer uses an initializer signature instead of a method signature.
      // Modifier "8" is Modifier.STATIC. Its reported line, 66, comes before the constructor's
      // line, 67.
      ajc$tjp_94 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.mssql.serviceimpl.MSSQLServerConnectorV2"), 66);
   }
}
