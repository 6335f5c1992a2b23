/*
 * Declares a connector that builds its default account and group schemas, default connection
 * settings and feature list itself. It hands every data operation to an internal connector looked
 * up by class name through the inherited getRealConnector: reads, iteration, partitioning,
 * provisioning, authentication and configuration tests. A large block of string constants gives a
 * shared vocabulary of configuration keys, native attribute names, table and field names and
 * status codes. The nested AttributeMapper turns native attribute names into display labels; one
 * static instance is built when the class loads, and getDefaultSchemas reads it to fill the
 * account schema. No delegating method keeps state between calls: each asks for the internal
 * connector anew and returns its result unchanged.
 */
package branobex.connector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.sap.sapdirect.service.ISAPDirectExceptionHandlerService;
import branobex.connector.sap.sapdirect.serviceimpl.SAPDirectExceptionHandlerService;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

public class SAPConnector extends AbstractConnector
{
    /**
     * Logger for the class. Static initializers run in textual order, so this null assignment runs
     * first and the static block further down then replaces it.
     */
    private static Log _log = null;
    /**
     * One class-wide mapper created in the static block. Every caller shares this instance, so a
     * call to its public init() replaces the map that all callers see.
     */
    public static final AttributeMapper ATTRIBUTE_MAPPER;
    /**
     * Fully qualified class name passed to the inherited getRealConnector(String). Every
     * delegating method reaches the internal connector through this value, so it must match that
     * class's name exactly.
     */
    private static final String CONNECTOR_INTERNAL = "branobex.connector.SAPInternalConnector";
    
    public static final String QUERY_IN_CLAUSE_RANGE = "queryInClauseRange";
    
    /**
     * Holds the same text that getConnectorType returns as a literal; changing one without the
     * other makes the two disagree.
     */
    public static final String CONNECTOR_TYPE = "SAP Connector";
    /**
     * Configuration keys. The literals for systemID, clientNumber, clientLanguage, router and
     * jco.client.snc_mode are repeated verbatim in getDefaultAttributes, so renaming a value here
     * means changing it there as well.
     */
    public static final String CONFIG_SYSNR = "systemID";
    public static final String CONFIG_TRACE_ON = "trace";
    public static final String CONFIG_CLIENT = "clientNumber";
    public static final String CONFIG_LANG = "clientLanguage";
    public static final String CONFIG_USE_TCODE_TABLE = "useTcodeTable";    
    public static final String CONFIG_ROUTER = "router";
    public static final String CONFIG_X509CERT = "jco.client.x509cert";
    public static final String CONFIG_SNC_MODE = "jco.client.snc_mode";
    /**
     * Unlike its neighbours this field is not final. getDefaultAttributes reads it on every call,
     * so whatever it holds at that moment becomes the advertised default for the snc mode setting.
     */
    public static String SNC_MODE_OFF = "0";
    public static final String CONFIG_ROLE_DISABLE_RANGES_PARAMETER = "disableRangesParameterForRoles";
    public static final String CONFIG_IS_CUA_SYSTEM = "IsCUASystem";
    public static final String CONFIG_IS_UNLOCK_CHG_PWD = "unlockOnChangePassword";
    public static final String CONFIG_DESCRIPTION_LANGUAGE = "descriptionLanguage";
    public static final String CONFIG_LIC_DATA = "skipLicenseData";
    public static final String OP_PARTITION = "partition";
    
    public static final String CONFIG_PARTITION_STATEMENTS="partitionStatements";
    public static final String CONFIG_PARTITION_STATEMENT="partitionStatement";
    public static final String CONFIG_PARTITION_MODE="partitionMode";    
    public static final String CONFIG_PRODUCTIVE_PWD_VALUE = "productivePasswordValue";
    public static final String CONFIG_SKIP_INACTIVE_ROLES = "skipInactiveRoles";

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    public static final String PREEXPIRE = "preExpire";

    /**
     * Holds the same text as COMPOSITE_ROLE_TYPE and COMPOSITE_PROFILE_TYPE, so an equality check
     * cannot tell which of these constants produced a value.
     */
    public static final String COMPOSITE_PROFILES = "Composite";
    public static final String RFC_READ_TABLE = "RFC_READ_TABLE";
    public static final String QUERY_TABLE = "QUERY_TABLE";
    public static final String FIELDS = "FIELDS";    
    public static final String FIELDNAME = "FIELDNAME";
    public static final String RFC_READ_TABLE_DATA_RETURN = "WA";
    public static final String OPTIONS = "OPTIONS";
    public static final String TEXT = "TEXT";
    public static final String DATA = "DATA";
    public static final String INCLAUSE = "IN";
    
    public static final String CONFIG_LOADBALANCE_MODE = "loadBalancerMode";
    
    public static final String LOCKED = "L";
    /**
     * LANGU and ATTR_LANGU share the value "LANGU", so in AttributeMapper they are one key, mapped
     * to "Logon Language".
     */
    public static final String LANGU = "LANGU";
    public static final String ATTR_ALIAS = "USERALIAS";
    public static final String ATTR_BAPIALIAS = "BAPIALIAS";
    public static final String ATTR_ADDR_NO = "ADDR_NO";
    public static final String ATTR_ADR_NOTES = "ADR_NOTES";
    public static final String ATTR_BIRTH_NAME = "BIRTH_NAME";
    public static final String ATTR_BUILDING = "BUILDING";
    public static final String ATTR_BUILDING_P = "BUILDING_P";
    public static final String ATTR_BUILD_LONG = "BUILD_LONG";
    public static final String ATTR_CHCKSTATUS = "CHCKSTATUS";    
    public static final String ATTR_CITY = "CITY";
    public static final String ATTR_CITY_NO = "CITY_NO";    
    public static final String ATTR_COMPANY = "COMPANY";
    public static final String ATTR_COMM_TYPE = "COMM_TYPE";    
    public static final String ATTR_COUNTRY = "COUNTRY";    
    public static final String ATTR_COUNTRYISO = "COUNTRYISO";
    public static final String ATTR_C_O_NAME = "C_O_NAME";       
    public static final String ATTR_DELIV_DIS = "DELIV_DIS";    
    public static final String ATTR_DEPARTMENT = "DEPARTMENT";    
    public static final String ATTR_DISTRCT_NO = "DISTRCT_NO";    
    public static final String ATTR_DISTRICT = "DISTRICT";    
    public static final String ATTR_DONT_USE_P = "DONT_USE_P";
    public static final String ATTR_DONT_USE_S = "DONT_USE_S";
    public static final String ATTR_E_MAIL = "E_MAIL";
    public static final String ATTR_FAX_EXTENS = "FAX_EXTENS";
    public static final String ATTR_FAX_NUMBER = "FAX_NUMBER";
    public static final String ATTR_FIRSTNAME = "FIRSTNAME";
    public static final String ATTR_FLOOR = "FLOOR";
    public static final String ATTR_FLOOR_P = "FLOOR_P";
    public static final String ATTR_FULLNAME = "FULLNAME";
    public static final String ATTR_FULLNAME_X = "FULLNAME_X";
    public static final String ATTR_FUNCTION = "FUNCTION";    
    public static final String ATTR_HOMECITYNO = "HOMECITYNO";    
    public static final String ATTR_HOME_CITY = "HOME_CITY";
    public static final String ATTR_HOUSE_NO = "HOUSE_NO";    
    public static final String ATTR_HOUSE_NO2 = "HOUSE_NO2";
    public static final String ATTR_HOUSE_NO3 = "HOUSE_NO3";
    public static final String ATTR_INHOUSE_ML = "INHOUSE_ML";    
    public static final String ATTR_INITIALS = "INITIALS";
    public static final String ATTR_INITS_SIG = "INITS_SIG";    
    public static final String ATTR_LANGU = "LANGU";
    public static final String ATTR_LANGUCPISO = "LANGUCPISO";    
    public static final String ATTR_LANGUP_ISO = "LANGUP_ISO";   
    public static final String ATTR_LANGU_CR_P = "LANGU_CR_P";
    public static final String ATTR_LANGU_ISO = "LANGU_ISO";    
    public static final String ATTR_LANGU_P = "LANGU_P";    
    public static final String ATTR_LASTNAME = "LASTNAME";
    public static final String ATTR_LOCATION = "LOCATION";    
    public static final String ATTR_MIDDLENAME = "MIDDLENAME";    
    public static final String ATTR_NAMCOUNTRY = "NAMCOUNTRY";    
    public static final String ATTR_NAME = "NAME";    
    public static final String ATTR_NAMEFORMAT = "NAMEFORMAT";    
    public static final String ATTR_NAME_2 = "NAME_2";    
    public static final String ATTR_NAME_3 = "NAME_3";    
    public static final String ATTR_NAME_4 = "NAME_4";        
    public static final String ATTR_NICKNAME = "NICKNAME";
    public static final String ATTR_PBOXCIT_NO = "PBOXCIT_NO";    
    public static final String ATTR_PCODE1_EXT = "PCODE1_EXT";
    public static final String ATTR_PCODE2_EXT = "PCODE2_EXT";
    public static final String ATTR_PCODE3_EXT = "PCODE3_EXT";
    public static final String ATTR_PERS_NO = "PERS_NO";
    public static final String ATTR_POBOX_CTRY = "POBOX_CTRY";    
    public static final String ATTR_POSTL_COD1 = "POSTL_COD1";
    public static final String ATTR_POSTL_COD2 = "POSTL_COD2";
    public static final String ATTR_POSTL_COD3 = "POSTL_COD3";    
    public static final String ATTR_PO_BOX = "PO_BOX";
    public static final String ATTR_PO_BOX_CIT = "PO_BOX_CIT";    
    public static final String ATTR_PO_BOX_REG = "PO_BOX_REG";
    public static final String ATTR_PO_CTRYISO = "PO_CTRYISO";
    public static final String ATTR_PO_W_O_NO = "PO_W_O_NO";
    public static final String ATTR_PREFIX1 = "PREFIX1";
    public static final String ATTR_PREFIX2 = "PREFIX2";
    public static final String ATTR_REGIOGROUP = "REGIOGROUP";
    public static final String ATTR_REGION = "REGION";
    public static final String ATTR_ROOM_NO = "ROOM_NO";    
    public static final String ATTR_ROOM_NO_P = "ROOM_NO_P";
    public static final String ATTR_SECONDNAME = "SECONDNAME";
    public static final String ATTR_SORT1 = "SORT1";
    public static final String ATTR_SORT1_P = "SORT1_P";    
    public static final String ATTR_SORT2 = "SORT2";
    public static final String ATTR_SORT2_P = "SORT2_P";    
    public static final String ATTR_STREET = "STREET";    
    public static final String ATTR_STREET_NO = "STREET_NO";
    public static final String ATTR_STR_ABBR = "STR_ABBR";
    public static final String ATTR_STR_SUPPL1 = "STR_SUPPL1";
    public static final String ATTR_STR_SUPPL2 = "STR_SUPPL2";
    public static final String ATTR_STR_SUPPL3 = "STR_SUPPL3";
    public static final String ATTR_TAXJURCODE = "TAXJURCODE";
    public static final String ATTR_TEL1_EXT = "TEL1_EXT";    
    public static final String ATTR_TEL1_NUMBR = "TEL1_NUMBR";    
    public static final String ATTR_TIME_ZONE = "TIME_ZONE";    
    public static final String ATTR_TITLE = "TITLE";    
    public static final String ATTR_TITLE_ACA1 = "TITLE_ACA1";    
    public static final String ATTR_TITLE_ACA2 = "TITLE_ACA2";    
    public static final String ATTR_TITLE_P = "TITLE_P";    
    public static final String ATTR_TITLE_SPPL = "TITLE_SPPL";
    public static final String ATTR_TRANSPZONE = "TRANSPZONE";
    public static final String ATTR_USERNAME = "USERNAME";
    public static final String ATTR_USER_TYPE = "USTYP";
    public static final String ATTR_USER_VALID_FROM = "GLTGV";
    public static final String ATTR_USER_VALID_TO = "GLTGB";    
    public static final String ATTR_LIC_USER_TYPE = "Contractual User Type ID";
    public static final String ATTR_CENTRAL_PERSON_ID = "Central Person ID";
    
    /**
     * Role and profile attribute names used directly in getDefaultSchemas. Unlike the upper-case
     * native names above, they already read as labels and are never passed through the mapper.
     */
    public static final String ATTR_ROLES = "Roles";
    public static final String ATTR_ROLE = "Role";
    public static final String ATTR_GROUPS = "groups";
    public static final String ATTR_PROFILES = "Profiles";
    public static final String ATTR_PROFILE = "Profile";
    public static final String ATTR_PROFILE_ID = "ID";    
    /**
     * ATTR_ROLE_NAME and ATTR_PROFILE_NAME both hold "Name". The group schema uses ATTR_ROLE_NAME
     * as both its identity and its display attribute.
     */
    public static final String ATTR_ROLE_NAME = "Name";    
    public static final String ATTR_PROFILE_NAME = "Name";    
    /**
     * ATTR_TYPE and ATTR_ROLE_TYPE both hold "Type"; getDefaultSchemas adds it to the group schema
     * through ATTR_TYPE.
     */
    public static final String ATTR_TYPE = "Type";    
    public static final String ATTR_USER_GROUPS = "User Groups";
    public static final String ATTR_DESCRIPTION = "Description";
    public static final String ATTR_SUBSYSTEM = "Subsystem";    
    public static final String ATTR_TCODE = "TCodes";
    public static final String AUTH_OBJECTS = "Authorization Objects";    
    
    public static final String ATTR_CHILD_PROFILES = "Child Profiles";
    public static final String ATTR_GENERATED_PROFILE = "Generated Profile";    
    public static final String ATTR_CHILD_ROLES = "Child Roles";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String ATTR_INDIRECT_PERMISSIONS = "indirectPermissions";
    public static final String ATTR_ROLE_TYPE = "Type";    
    public static final String ATTR_LONG_DESCRIPTION = "Long Description";    
    public static final String ATT_PARAMETERS = "Parameters";
    public static final String ATTR_LOCAL_PROFILES = "LocalProfiles";
    public static final String ATTR_LOCAL_ROLES = "LocalRoles";
    public static final String ATTR_SYSTEMS = "Systems";    
    public static final String ATTR_ROLE_DETAILS = "Role Details";
    /**
     * One-letter type codes, with spelled-out counterparts in the *_TYPE constants below; "S" is
     * also the value of SUCCESS, so the two cannot be told apart by value.
     */
    public static final String SAP_SINGLE_PROFILES = "S";
    public static final String SAP_COMPOSITE_PROFILES = "C";
    public static final String SAP_GENERATED_PROFILES = "G";
    /**
     * SINGLE_ROLE_TYPE and SINGLE_PROFILE_TYPE are both "Single", just as the two composite
     * constants are both "Composite".
     */
    public static final String SINGLE_ROLE_TYPE = "Single";    
    public static final String COMPOSITE_ROLE_TYPE = "Composite";
    public static final String SINGLE_PROFILE_TYPE = "Single";    
    public static final String COMPOSITE_PROFILE_TYPE = "Composite";
    public static final String GENERATED_PROFILE_TYPE = "Generated";
    public static final String SINGLE_PROFILE_DIFFERENTIATOR = "SINGLE#";// values will be names as "SINGLE#S_RS_000"
    /**
     * The same character that separates the prefix from the name in SINGLE_PROFILE_DIFFERENTIATOR
     * values.
     */
    public static final String SAP_TABLE_COLUMN_DELIMITER="#";
    public static final String ATTR_DELI_SERV_TYPE = "DELI_SERV_TYPE";    
    public static final String ATTR_DELI_SERV_NUMBER = "DELI_SERV_NUMBER";
    public static final String ATTR_PO_BOX_LOBBY = "PO_BOX_LOBBY";
    public static final String ATTR_ACCNT = "ACCNT";
    public static final String ATTR_CLASS = "CLASS";
    public static final String ATTR_CODVN = "CODVN";
    public static final String ATTR_LTIME = "LTIME";
    public static final String ATTR_TZONE = "TZONE";
    public static final String ATTR_BAPIPWD = "BAPIPWD";
    public static final String ATTR_PNAME = "PNAME";
    public static final String ATTR_GUIFLAG = "GUIFLAG";
    public static final String ATTR_CATTKENNZ = "CATTKENNZ";
    public static final String ATTR_DATFM = "DATFM";
    public static final String ATTR_DCPFM = "DCPFM";
    public static final String ATTR_KOSTL = "KOSTL";    
    public static final String ATTR_SPDA = "SPDA";    
    public static final String ATTR_SPDB = "SPDB";    
    public static final String ATTR_SPLD = "SPLD";    
    public static final String ATTR_SPLG = "SPLG";    
    public static final String ATTR_START_MENU = "START_MENU";
    public static final String ATTR_TIMEFM = "TIMEFM";    
    public static final String ATTR_REF_USER = "REF_USER";    
    public static final String ATTR_TRDAT = "TRDAT";  
    public static final String ATTR_SELF_REGISTER = "SELF_REGISTER";  
    public static final String ATTR_PRODUCTIVE_PWD = "PRODUCTIVE_PWD";  
    
    /**
     * Display labels for address list attributes. These are not registered in AttributeMapper, so
     * getDisplayName returns them unchanged, e.g. "Fax List" comes back as "Fax List".
     */
    public static final String ATT_ADDCOMREM = "Remote Communication List";    
    public static final String ATT_ADDFAX = "Fax List";    
    public static final String ATT_ADDPAG = "Pager SMS List"; 
    public static final String ATT_ADDPRT = "Printer List"; 
    public static final String ATT_ADDRFC = "Remote Function Call List"; 
    public static final String ATT_ADDRML = "Remote Mail List"; 
    public static final String ATT_ADDSMTP = "E-Mail List"; 
    public static final String ATT_ADDSSF = "Secure Store and Forward List"; 
    public static final String ATT_ADDTEL = "Telephone List"; 
    public static final String ATT_ADDTLX = "Telex List"; 
    public static final String ATT_ADDTTX = "Teletex List"; 
    public static final String ATT_ADDURI = "URL Homepage List"; 
    public static final String ATT_ADDX400 = "X.400 List";
    public static final String STR_USER_DOES_NOT_EXIST = "124";
    public static final String LIC_MULTIPLE_CLIENT_ERRORCODE = "261";
    public static final String LIC_SUSTITUTE_ERRORCODE1 = "256";
    public static final String LIC_SUSTITUTE_ERRORCODE2 = "258";
    public static final String BV_APPLICATION_CLASS = "BV";
    
    /************  DELTA AGGREGATION *****************/
    
    public static final String OPTIONS_DELTA_AGGREGATION = "deltaAggregation";
    /**
     * The last aggregation moment is kept under two separate keys, one for the date and one for
     * the time.
     */
    public static final String CONFIG_LAST_AGGR_DATE = "lastAggregationDate";
    public static final String CONFIG_LAST_AGGR_TIME = "lastAggregationTime";
    public static final String DELTA_AGGR_BAPI = "/SAILPOIN/USR_CHANGE_DOC_USERS";
    public static final String DELTA_AGGR_ROLES_BAPI = "/SAILPOIN/USR_CHANGE_DOC_ROLES";
    public static final String BAPI_MSS_GET_SY_DATE_TIME = "MSS_GET_SY_DATE_TIME";
    
    public static final String STR_ENTRY_IS_IGNORED = "entry is ignored";
    public static final String STR_ENTRY_IGNORED = "entry ignored";
    public static final String ERR_CODE_SAP_QUERY_FAILED = "104";      
    public static final int SAP_QUERY_INCLAUSE_THRESHOLD_RANGE=44;
    /*
     * Constants used in the SAPConnector.
     */
    public static final String AGG_FILTER_BAPI = "aggregateFilterBAPI";
    public static final String AGG_MODE = "AGGREGATION_MODE";
    public static final String EMP_STATUS = "EMPLOYEE_STATUS";
    public static final String FUTURE_HIRE_OFFSET = "FUTURE_HIRE_OFFSET";
    public static final String INACTIVE_OFFSET = "INACTIVE_OFFSET";
    public static final String CUST_ATTR_AGG_FILTER_BAPI = "customParameterForAggregationFilterBAPI";
    public static final String EMP_STATUS_ACTIVE = "ACTIVE";
    public static final String AGG_MODE_FULL = "FULL";
    public static final String AGG_MODE_DELTA = "DELTA";
    public static final String MANDATORY_INPUT_PARAMS = "mandatoryInputParams_";
    public static final String METADATA = "metadata_";
    public static final String ADDITIONAL_INPUT_PARAMS = "additionalInputParams_";
    public static final String BAPI_NAME = "bapiName";
    public static final String DESTINATION = "destination";
    public static final String STRUCTURE_NAME = "structureName";
    public static final String TABLE_NAME = "tableName";
    public static final String BAPI_ADD_ATTR = "BAPIAdditionalAttributes";
    public static final String FILTER_BAPI_STRUCT_NAME = "AGGREGATION_FILTER";
    public static final String FILTER_BAPI_TABLE_NAME = "AGGREGATION_FILTERED_LIST";
    public static final String BLANK_VALUE = "-1";
    public static final String MESSAGE = "MESSAGE";
    public static final String TYPE = "TYPE";
    public static final String RETURN_TABLE = "RETURN";
    public static final String ERROR = "E";
    public static final String WARN = "W";
    public static final String SUCCESS = "S";
    public static final String INFO = "I";
    public static final String BEGDA = "BEGDA";
    public static final String ENDDA = "ENDDA";
    public static final String STAT2 = "STAT2";
    public static final String PERNR = "PERNR";
    public static final String ADDITIONAL_ATTR_BAPI = "additionalAttrBAPI";
    public static final String ATTRIBUTES_BAPI_STRUCT_NAME = "EMPLOYEE_DETAILS";
    public static final String CUST_ADDITIONAL_ATTR_BAPI = "customParameterForAdditionalAttrBAPI";
    public static final String ATTRIBUTES_BAPI_TABLE_NAME = "ADDITIONAL_ATTRIBUTE_LIST";
    public static final String SCHEMA = "schema";
    public static final String RESOURCEOBJECT = "ResourceObject";
    /**
     * A single dot. String.split and replaceAll treat a lone "." as a regular expression matching
     * any character, so splitting on this value needs Pattern.quote or an escape.
     */
    public static final String DELIMITER = ".";
    public static final String COMMA_SEPARATOR = ",";
    public static final String ADD_OPERATOR = "+";
    /**
     * Like DELIMITER and ADD_OPERATOR, this is a regular-expression metacharacter when passed to
     * split or replaceAll.
     */
    public static final String DOLLAR = "$";
    public static final String EMPTY_DATE = "0000-00-00";
    public static final String EXCEPTION_TO_IGNORE = "exceptionsToIgnore";
    public static final String INVALID_INPUT = "is not a member of INPUT";
    
    public static final String CUSTOM_TABLE_FOR_AUTHORIZATIONS = "customTableForAuthorizations";
    public static final String TABLE_FOR_AUTHORIZATIONS = "AGR_1251";
    public static final String TABLE_FOR_ORG_FIELDS = "AGR_1252";
    public static final String OBJECT = "OBJECT";
    public static final String FIELD = "FIELD";
    public static final String LOW  = "LOW";
    public static final String HIGH = "HIGH";
    public static final String VARBL = "VARBL";
    /**
     * The value begins with a space and ends with a colon, unlike the other keys here.
     */
    public static final String SAP_QUERY_TABLE_NAME = " SAP_QUERY_TABLE_NAME:";
    
    /**
     * Created in the constructor, so each connector instance gets its own handler. The field is
     * public and non-final, so other code can replace it with another implementation of the
     * interface.
     */
    public ISAPDirectExceptionHandlerService sapDirectExceptionHandlerService;
    public static final String USE_CLIENT_LANGUAGE_FOR_LICENSE = "useClientLanguageForLicense";
    /**
     * Runs once during class initialization, before other classes can use any static member. If a
     * Throwable escapes, the class becomes unusable, and later attempts to use it fail with
     * NoClassDefFoundError.
     */
    static 
    {
        try{
            _log = LogFactory.getLog(SAPConnector.class);
            ATTRIBUTE_MAPPER = new AttributeMapper();
        }catch(ExceptionInInitializerError einit){  
          // Rethrown as is, so an error that is already an ExceptionInInitializerError is not
          // wrapped in a second one.
          throw einit;  
        }catch(Throwable t){  
          // Every path out of the try either assigns ATTRIBUTE_MAPPER or throws, which is what
          // lets the final field be assigned inside a try block.
          throw new ExceptionInInitializerError(t);  
        }
    }

    /**
     * A lookup from upper-case native attribute names to readable labels. The map is built during
     * construction through init, replaced wholesale by each later init call, and read by the two
     * getters.
     */
    public static class AttributeMapper
    {
        /**
         * Keyed by native name. Several keys share a label: USERALIAS and BAPIALIAS both give
         * "Alias", and SELF_REGISTER and PRODUCTIVE_PWD both give "Productive Password". The field
         * is protected, so subclasses can read or extend it.
         */
        protected Map<String, String> _nativeToDisplay;

        /**
         * The constructor calls the overridable init, so the getters find a filled map. A subclass
         * that overrides init has its version run before that subclass's own fields are
         * initialized.
         */
        public AttributeMapper()
        {
            init();
        }

        /**
         * Returns every label in ascending order, with repeats kept: because two keys map to
         * "Alias", the list holds "Alias" twice.
         */
        public List<String> getDisplayNames()
        {
            // Copies the values into a new list on each call, so sorting or editing the result
            // never touches the map.
            List<String> displayNames = new ArrayList<String>(_nativeToDisplay.values());
            // String.compareTo is case-sensitive, so "TZone" sorts before "Tax Jurisdiction  Code"
            // because 'Z' precedes 'a', and the lower-case "password" sorts after every label that
            // starts with a capital.
            Collections.sort(displayNames);
            return displayNames;
        }

        /**
         * Looks the name up and falls back to the input when no label is mapped: "USERNAME" gives
         * "User Name", while the unmapped "Roles" comes back as "Roles". A null name finds no
         * entry in the HashMap and so yields null.
         */
        public String getDisplayName(String nativeName)
        {
            String disName = _nativeToDisplay.get(nativeName);
            if(disName == null)
                disName = nativeName;
            return disName;
        }

        /**
         * Public and repeatable. Each call swaps in a newly built map instead of clearing the old
         * one, so a list taken earlier from getDisplayNames is unaffected.
         */
        public void init()
        {
            buildNativeToDisplay();
        }

        private void buildNativeToDisplay()
        {
            // Starts from an empty HashMap; if a key were put twice, only its later label would
            // remain.
            _nativeToDisplay = new HashMap<String, String>();
            _nativeToDisplay.put(ATTR_ALIAS, "Alias");
            _nativeToDisplay.put(ATTR_BAPIALIAS, "Alias");
            _nativeToDisplay.put(ATTR_ADDR_NO, "Addr Number");
            _nativeToDisplay.put(ATTR_ADR_NOTES, "Notes");
            _nativeToDisplay.put(ATTR_BIRTH_NAME, "Birth Name");
            // The _P variants carry the plain labels (BUILDING_P is "Building") and the unsuffixed
            // names carry the numbered ones (BUILDING is "Building 2"); FLOOR and ROOM_NO follow
            // the same pattern.
            _nativeToDisplay.put(ATTR_BUILDING, "Building 2");
            _nativeToDisplay.put(ATTR_BUILDING_P, "Building");
            _nativeToDisplay.put(ATTR_BUILD_LONG, "Building Long");
            _nativeToDisplay.put(ATTR_CHCKSTATUS, "Check Status");
            _nativeToDisplay.put(ATTR_CITY, "City");
            _nativeToDisplay.put(ATTR_CITY_NO, "City Number");
            _nativeToDisplay.put(ATTR_COMM_TYPE, "Communication type");
            _nativeToDisplay.put(ATTR_COMPANY, "Company");        
            _nativeToDisplay.put(ATTR_COUNTRY, "Country");
            _nativeToDisplay.put(ATTR_COUNTRYISO, "Country ISO");
            _nativeToDisplay.put(ATTR_C_O_NAME, "Care of");
            _nativeToDisplay.put(ATTR_DELIV_DIS, "Delivery District");
            _nativeToDisplay.put(ATTR_DEPARTMENT, "Department");
            _nativeToDisplay.put(ATTR_DISTRCT_NO, "District Number");
            _nativeToDisplay.put(ATTR_DISTRICT, "District");
            _nativeToDisplay.put(ATTR_E_MAIL, "E-Mail");
            _nativeToDisplay.put(ATTR_FAX_EXTENS, "Fax Extension");
            _nativeToDisplay.put(ATTR_FAX_NUMBER, "Fax");
            _nativeToDisplay.put(ATTR_FIRSTNAME, "First name");
            _nativeToDisplay.put(ATTR_FLOOR, "Floor 2");
            _nativeToDisplay.put(ATTR_FLOOR_P, "Floor");
            _nativeToDisplay.put(ATTR_FULLNAME, "FullName");
            _nativeToDisplay.put(ATTR_FULLNAME_X, "FullName2");
            _nativeToDisplay.put(ATTR_FUNCTION, "Function");
            _nativeToDisplay.put(ATTR_HOMECITYNO, "Other City Number");
            _nativeToDisplay.put(ATTR_HOME_CITY, "Other City");
            _nativeToDisplay.put(ATTR_HOUSE_NO, "House Number");
            _nativeToDisplay.put(ATTR_HOUSE_NO2, "House  Number 2");
            _nativeToDisplay.put(ATTR_HOUSE_NO3, "HouseNumber 3");
            _nativeToDisplay.put(ATTR_INHOUSE_ML, "Inhouse ML");
            _nativeToDisplay.put(ATTR_INITIALS, "Initials");
            _nativeToDisplay.put(ATTR_INITS_SIG, "Code");
            // ATTR_LANGU has the same value as LANGU, so a lookup through either constant reaches
            // this entry.
            _nativeToDisplay.put(ATTR_LANGU, "Logon Language");
            _nativeToDisplay.put(ATTR_LANGUCPISO, "Language UCP ISO");
            _nativeToDisplay.put(ATTR_LANGUP_ISO, "Language UP ISO");
            _nativeToDisplay.put(ATTR_LANGU_CR_P, "Language CR P");
            _nativeToDisplay.put(ATTR_LANGU_ISO, "Language ISO");
            _nativeToDisplay.put(ATTR_LANGU_P, "Communication Language");        
            _nativeToDisplay.put(ATTR_LASTNAME, "Last name");
            _nativeToDisplay.put(ATTR_LOCATION, "Location");
            _nativeToDisplay.put(ATTR_MIDDLENAME, "Middle Name");
            _nativeToDisplay.put(ATTR_NAMCOUNTRY, "Name Country");
            _nativeToDisplay.put(ATTR_NAME, "Company Address");
            _nativeToDisplay.put(ATTR_NAMEFORMAT, "Format");
            _nativeToDisplay.put(ATTR_NAME_2, "Company Address2");
            _nativeToDisplay.put(ATTR_NAME_3, "Company Address3");
            _nativeToDisplay.put(ATTR_NAME_4, "Company Address4");
            _nativeToDisplay.put(ATTR_NICKNAME, "Nickname");
            _nativeToDisplay.put(ATTR_PBOXCIT_NO, "Pboxcity Number");
            _nativeToDisplay.put(ATTR_PCODE1_EXT, "PCODE 1 Ext");
            _nativeToDisplay.put(ATTR_PCODE2_EXT, "PCODE 2 Ext");
            _nativeToDisplay.put(ATTR_PCODE3_EXT, "PCODE 3 Ext");
            _nativeToDisplay.put(ATTR_PERS_NO, "Employee Number");
            _nativeToDisplay.put(ATTR_POBOX_CTRY, "PO Box Country");
            _nativeToDisplay.put(ATTR_POSTL_COD1, "Postal Code");
            _nativeToDisplay.put(ATTR_POSTL_COD2, "Postal Code2");
            _nativeToDisplay.put(ATTR_POSTL_COD3, "Postal Code3");
            _nativeToDisplay.put(ATTR_PO_BOX, "PO Box");
            _nativeToDisplay.put(ATTR_PO_BOX_CIT, "PO Box City");
            _nativeToDisplay.put(ATTR_PO_BOX_REG, "PO Box Region");
            _nativeToDisplay.put(ATTR_PO_CTRYISO, "PO Box City ISO");
            _nativeToDisplay.put(ATTR_PO_W_O_NO, "PO Box Without Number");
            _nativeToDisplay.put(ATTR_PREFIX1, "Prefix 1");
            _nativeToDisplay.put(ATTR_PREFIX2, "Prefix 2");
            _nativeToDisplay.put(ATTR_REGIOGROUP, "Region Group");
            _nativeToDisplay.put(ATTR_REGION, "Region");        
            _nativeToDisplay.put(ATTR_ROOM_NO, "Room Number 2");
            _nativeToDisplay.put(ATTR_ROOM_NO_P, "Room Number");
            _nativeToDisplay.put(ATTR_SECONDNAME, "Second Name");
            _nativeToDisplay.put(ATTR_SORT1, "Search Term1");
            _nativeToDisplay.put(ATTR_SORT1_P, "Search Term P");
            _nativeToDisplay.put(ATTR_SORT2, "Search Term2");
            _nativeToDisplay.put(ATTR_SORT2_P, "Searc Term2 P");        
            _nativeToDisplay.put(ATTR_STREET, "Street Address");        
            _nativeToDisplay.put(ATTR_STREET_NO, "Street Number");
            _nativeToDisplay.put(ATTR_STR_ABBR, "Street Abbreviation");
            _nativeToDisplay.put(ATTR_STR_SUPPL1, "Street Address2");
            _nativeToDisplay.put(ATTR_STR_SUPPL2, "Street Address3");
            _nativeToDisplay.put(ATTR_STR_SUPPL3, "Street Address4");
            _nativeToDisplay.put(ATTR_TAXJURCODE, "Tax Jurisdiction  Code");
            _nativeToDisplay.put(ATTR_TEL1_EXT, "Telephone Extension");        
            _nativeToDisplay.put(ATTR_TEL1_NUMBR, "Telephone");        
            _nativeToDisplay.put(ATTR_TIME_ZONE, "TimeZone");
            _nativeToDisplay.put(ATTR_TITLE, "Title");
            _nativeToDisplay.put(ATTR_TITLE_ACA1, "Academic Title");
            _nativeToDisplay.put(ATTR_TITLE_ACA2, "Academic Title 2");
            _nativeToDisplay.put(ATTR_TITLE_P, "User Title");
            _nativeToDisplay.put(ATTR_TITLE_SPPL, "Title SPPL");
            _nativeToDisplay.put(ATTR_TRANSPZONE, "Transportation Zone");
            _nativeToDisplay.put(ATTR_USERNAME, "User Name");
            _nativeToDisplay.put(ATTR_USER_TYPE, "User Type");
            _nativeToDisplay.put(ATTR_USER_VALID_FROM, "User Valid From");
            _nativeToDisplay.put(ATTR_USER_VALID_TO, "User Valid To");        
            _nativeToDisplay.put(ATTR_DELI_SERV_TYPE, "Delivery Service Type");        
            _nativeToDisplay.put(ATTR_DELI_SERV_NUMBER, "Delivery Service Number");
            _nativeToDisplay.put(ATTR_PO_BOX_LOBBY, "PO Box Lobby");    
            _nativeToDisplay.put(ATTR_ACCNT, "Account Number");
            _nativeToDisplay.put(ATTR_CLASS, "User Group");
            _nativeToDisplay.put(ATTR_CODVN, "Password Deactivated");
            _nativeToDisplay.put(ATTR_LTIME, "User Last Logon Time");
            _nativeToDisplay.put(ATTR_TZONE, "TZone");
            // This is the only lower-case label, so in getDisplayNames it sorts last.
            _nativeToDisplay.put(ATTR_BAPIPWD, "password");
            _nativeToDisplay.put(ATTR_PNAME, "SNC Name");
            _nativeToDisplay.put(ATTR_GUIFLAG, "GUI Flag");
            _nativeToDisplay.put(ATTR_CATTKENNZ, "Check Indicator");
            _nativeToDisplay.put(ATTR_DATFM, "Date Format");
            _nativeToDisplay.put(ATTR_DCPFM, "Decimal Notation");
            _nativeToDisplay.put(ATTR_KOSTL, "Cost Center");    
            _nativeToDisplay.put(ATTR_SPDA, "Delete After Printing");    
            _nativeToDisplay.put(ATTR_SPDB, "Print Immediately");    
            _nativeToDisplay.put(ATTR_SPLD, "Output Device");    
            _nativeToDisplay.put(ATTR_SPLG, "System Time Zone");    
            _nativeToDisplay.put(ATTR_START_MENU, "Start Menu");
            _nativeToDisplay.put(ATTR_TIMEFM, "Time Format");    
            _nativeToDisplay.put(ATTR_SYSTEMS, "Systems");    
            _nativeToDisplay.put(ATTR_REF_USER, "Reference User");    
            _nativeToDisplay.put(ATTR_TRDAT, "User Last Logon Date");  
            // Shares its label with the next entry, so "Productive Password" appears twice in
            // getDisplayNames and reaches the account schema twice.
            _nativeToDisplay.put(ATTR_SELF_REGISTER, "Productive Password");  
            _nativeToDisplay.put(ATTR_PRODUCTIVE_PWD, "Productive Password");
        }


    }


    /**
     * Passes the application to the base class first, then gives this instance its own exception
     * handler service.
     */
    public SAPConnector(Application app)
    {
        super(app);
        sapDirectExceptionHandlerService = new SAPDirectExceptionHandlerService();
        
    }

    /**
     * Returns a literal instead of CONNECTOR_TYPE; the two currently hold the same text.
     */
    @Override
    public String getConnectorType()
    {
        return "SAP Connector";
    }

    /**
     * Builds two schemas on every call: an account schema made of all the mapper's labels plus
     * roles and three multi-valued lists, and a group schema with a fixed attribute set. The
     * objects are new on each call, so callers may change them.
     */
    public List<Schema> getDefaultSchemas()
    {
        ArrayList<Schema> retSchemas = new ArrayList<Schema>();
        Schema acctSchema = new Schema("account", "User");
        // Identity and display attribute are both the mapped label "User Name", not the native
        // "USERNAME", matching the names the loop below adds.
        acctSchema.setIdentityAttribute(ATTRIBUTE_MAPPER.getDisplayName(ATTR_USERNAME));
        acctSchema.setDisplayAttribute(ATTRIBUTE_MAPPER.getDisplayName(ATTR_USERNAME));
        // The sorted labels with repeats, so the account schema receives its plain attributes in
        // that order.
        List<String> attrNames = ATTRIBUTE_MAPPER.getDisplayNames();
        String attr;
        // The add runs in the for-update clause, after the body has read the next label, so each
        // label in turn becomes a string attribute. Repeated labels such as "Alias" are passed to
        // addAttributeDefinition once per occurrence.
        for(Iterator<String> iter = attrNames.iterator(); iter.hasNext(); acctSchema.addAttributeDefinition(attr, "string"))
        {
            attr = iter.next();
        }

        // Roles is the only attribute here flagged multi-valued, group and entitlement at the same
        // time.
        AttributeDefinition roledef = new AttributeDefinition(ATTR_ROLES, "string");
        roledef.setMulti(true);
        roledef.setGroup(true);
        roledef.setEntitlement(true);
        acctSchema.addAttributeDefinition(roledef);
        // Profiles, local profiles and user groups are multi-valued strings added with an empty
        // third argument, the same call form the group schema uses for its list attributes.
        acctSchema.addMultiValuedAttributeDefinition(ATTR_PROFILES, "string", "");
        acctSchema.addMultiValuedAttributeDefinition(ATTR_LOCAL_PROFILES, "string", "");
        acctSchema.addMultiValuedAttributeDefinition(ATTR_USER_GROUPS, "string", "");
        retSchemas.add(acctSchema);
        // The group schema is keyed by "Name" through ATTR_ROLE_NAME and is set to include
        // permissions.
        Schema groupSchema = new Schema("group", "Role");
        groupSchema.setIdentityAttribute(ATTR_ROLE_NAME);
        groupSchema.setDisplayAttribute(ATTR_ROLE_NAME);
        groupSchema.setIncludePermissions(true);
        groupSchema.addAttributeDefinition(ATTR_ROLE_NAME, "string");
        groupSchema.addAttributeDefinition(ATTR_TYPE, "string", "");
        groupSchema.addAttributeDefinition(ATTR_DESCRIPTION, "string");
        groupSchema.addMultiValuedAttributeDefinition(ATTR_CHILD_ROLES, "string", "");
        groupSchema.addMultiValuedAttributeDefinition(ATTR_LONG_DESCRIPTION, "string", "");
        groupSchema.addAttributeDefinition(ATTR_SUBSYSTEM, "string");
        retSchemas.add(groupSchema);
        
        return retSchemas;
    }

    /**
     * Connection settings with defaults: client number "001", system number "00", client language
     * "EN", and the snc mode from SNC_MODE_OFF as it stands when this runs. Host, user and
     * password have no default, and password uses the type "secret" instead of "string".
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes()
    {
        ArrayList<AttributeDefinition> attrList = new ArrayList<AttributeDefinition>();
        attrList.add(new AttributeDefinition("host", "string", "SAP Server", false));
        attrList.add(new AttributeDefinition("user", "string", "SAP Administrator", false));
        attrList.add(new AttributeDefinition("password", "secret", "Password for SAP Administrator", false));
        attrList.add(new AttributeDefinition("clientNumber", "string", "Client Number", true, "001"));
        attrList.add(new AttributeDefinition("systemID", "string", "System Number", true, "00"));
        attrList.add(new AttributeDefinition("clientLanguage", "string", "Client Language", true, "EN"));
        attrList.add(new AttributeDefinition("router", "string", "SAP ROUTER"));
        attrList.add(new AttributeDefinition("jco.client.snc_mode", "string", "SAP SNC setting is disabled", true, SNC_MODE_OFF));
        return attrList;
    }

    /**
     * Resolves the internal connector through the inherited lookup, using CONNECTOR_INTERNAL. Each
     * delegating method calls this once per call and lets any ConnectorException from it propagate
     * unchanged.
     */
    private Connector getRealConnector()
        throws ConnectorException
    {
        return getRealConnector(CONNECTOR_INTERNAL); 
    }

    /**
     * Seven features in a new list on each call, so a caller can edit its copy without affecting
     * later calls.
     */
    public List<Application.Feature> getSupportedFeatures()
    {
        ArrayList<Application.Feature> supportedFeatures = new ArrayList<Application.Feature>();
        supportedFeatures.add(Application.Feature.DIRECT_PERMISSIONS);
        supportedFeatures.add(Application.Feature.ENABLE);
        supportedFeatures.add(Application.Feature.MANAGER_LOOKUP);
        supportedFeatures.add(Application.Feature.PASSWORD);
        supportedFeatures.add(Application.Feature.PROVISIONING);
        supportedFeatures.add(Application.Feature.UNLOCK);
        supportedFeatures.add(Application.Feature.AUTHENTICATE);
        return supportedFeatures;
    }

    /**
     * Returns whatever the internal connector gives back; none of the declared exceptions are
     * caught or translated here.
     */
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
      throws SchemaNotDefinedException, ObjectNotFoundException, ConnectionFailedException, ConnectorException
    {
        return getRealConnector().getObject(objectType, identity, options);
    }

    /**
     * The iterator is handed back unwrapped, so closing it acts directly on the internal
     * connector's iterator.
     */
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
        throws ConnectorException
    {
        return getRealConnector().iterateObjects(objectType, filter, options);
    }
    /**
     * The suggested count, filter and options are forwarded as given. The internal connector is
     * resolved the same way as for iterateObjects(Partition), which is where these partitions go
     * next.
     */
    public List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount, Filter filter,
		 Map<String, Object> ops) throws ConnectorException{
    	 
   	   return getRealConnector().getIteratorPartitions(objectType, suggestedPartitionCount, filter, ops);
    	 
     }
	/**
	 * Iterates a single partition through the internal connector; as with the filter variant, the
	 * result is not wrapped.
	 */
	public CloseableIterator<ResourceObject> iterateObjects(Partition partition) throws ConnectorException {
	    	 
	    return getRealConnector().iterateObjects(partition);
	    	 
	}
    /**
     * All connection checking happens in the internal connector; a failure reaches the caller as
     * that connector's exception.
     */
    public void testConfiguration()
        throws ConnectionFailedException, ConnectorException
    {
        getRealConnector().testConfiguration();
    }

    /**
     * The plan goes in unchanged and the result comes back unchanged, so any per-item status is
     * set by the internal connector.
     */
    public ProvisioningResult provision(ProvisioningPlan plan)
        throws ConnectorException, GeneralException
    {
        return getRealConnector().provision(plan);
    }

    /**
     * Credentials are passed straight through, and an expired password or failed login reaches the
     * caller as the internal connector's exception.
     */
    public ResourceObject authenticate(String userName, String password)
        throws ConnectorException, ObjectNotFoundException, SchemaNotDefinedException, ExpiredPasswordException, AuthenticationFailedException
    {
        return getRealConnector().authenticate(userName, password);
    }
}
