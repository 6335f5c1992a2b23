/*
 * Defines static string keys, URL paths, query templates, JsonPath expressions and a few prebuilt
 * maps and lists for a connector that reads and updates worker records through the /hcmRestApi
 * REST service. The class has no methods and no instance state. Every member is a static field, so
 * all callers in the package share one copy. Most members are compile-time String constants that
 * the Java compiler inlines at each use. The two SimpleDateFormat objects, the five maps and the
 * three lists are single shared objects created during class initialization, and they read
 * constants declared above them, which are already set by then.
 */
package eldevan.connector.oraclefusionhcm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OracleFusionHCMConstants {
    
    /**
     * The path already contains a question mark and the expand=assignments parameter, so any
     * further parameter appended to it has to begin with AND_SYMBOL rather than QUESTION_SYMBOL;
     * for example appending "&" + LIMIT + "=" + DEFAULT_PAGE_SIZE yields
     * emps?expand=assignments&limit=500.
     */
    protected static final String ENDPOINT_PREFIX_PATH = "/hcmRestApi/resources/latest/emps?expand=assignments";
    /**
     * Asks for at most one record, with only the DisplayName field and onlyData=true, which keeps
     * the response small for a connectivity check.
     */
    protected static final String TEST_CONNECTION_CONTEXT_URL = "/hcmRestApi/resources/latest/emps?fields=DisplayName&onlyData=true&limit=1";
    protected static final String ROOT_PATH_ITEM = "items";
    /**
     * Dotted path two levels deep, the entries array under feed, whereas ROOT_PATH_ITEM names a
     * single top-level items key.
     */
    protected static final String ROOT_PATH_DELTA = "feed.entries";
    
    protected static final String ATTR_URL = "url";
    protected static final String ATTR_PAGE_SIZE = "pageSize";
    protected static final String ATTR_EFFECTIVE_DATE_OFFSET = "effectiveDateOffset";
    protected static final String ATTR_PAST_TERMINATION_OFFSET = "pastTerminationOffset";
    protected static final String ATTR_ROOT_PATH = "rootPath";
    protected static final String ATTR_AGGREGATE_PAST_TERMINATED_WORKER = "aggregatedTerminatedWorkers";
    protected static final String ATTR_ATTRIBUTE_MAPPINGS = "attributeMappings";
    protected static final String ATTR_SUCCESS_CODES = "successCodes";
    protected static final String ATTR_POSSIBLE_HTTP_ERROR_CODES = "possibleHttpErrorCodes";
    protected static final String ATTR_POSSIBLE_HTTP_ERROR_MESSAGES = "possibleHttpErrorMessages";
    /**
     * Holds the same text as ACCOUNT_SCHEMA_ATTRIBUTES_NAMES, so the two are interchangeable as
     * lookup keys.
     */
    protected static final String ATTR_ACCOUNT_SCHEMA_ATTRIBUTES_NAMES = "accountSchemaAttributeNames"; 
    /**
     * These query-building symbols repeat, character for character, the QUERY_-prefixed constants
     * further down; changing one set does not change the other.
     */
    protected static final String QUESTION_SYMBOL = "?";
    protected static final String AND_SYMBOL = "&";
    protected static final String EQUAL_SYMBOL = "=";
    protected static final String LIMIT = "limit";
    protected static final String OFFSET = "offset";
    protected static final String HAS_MORE = "hasMore";
    protected static final String EXPAND = "expand";
    protected static final String ASSIGNMENT = "assignments";
    protected static final String TRUE = "true";
    /**
     * Joined with EQUAL_SYMBOL and TRUE this gives onlyData=true, the same text as QUERY_ONLY_DATA
     * without its leading ampersand.
     */
    protected static final String ONLY_DATA = "onlyData";
    protected static final String INCOMPLETE = "incomplete";
    /**
     * Two conditions separated by a semicolon: the worker type must be one of four single-letter
     * codes, and the termination date must be absent or later than currentDate, a literal word
     * with no constant of its own here.
     */
    protected static final String ACTIVE_WORKER_QUERY = "WorkerType='C' or 'E' or 'P' or 'N';TerminationDate is null or > currentDate";
    /**
     * Same worker-type filter as above, with the date condition bounded on both sides by the
     * literal words startDate and endDate.
     */
    protected static final String PAST_TERMINATED_WORKER_QUERY = "WorkerType='C' or 'E' or 'P' or 'N';TerminationDate > startDate and < endDate";
    /**
     * Produces a four-digit year, two-digit month and two-digit day joined by hyphens; it is one
     * shared instance, separate from QUERY_DATE_FORMATTER even though both use the same pattern.
     */
    protected static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    protected static final String ATTR_AGGREGATE_PENDING_NON_WORKER = "aggregatePendingAndNonWorkers";
    protected static final int DEFAULT_PAST_OFFSET = 60;
    /**
     * Combined with LIMIT and EQUAL_SYMBOL this gives the text limit=500.
     */
    protected static final int DEFAULT_PAGE_SIZE = 500;
    protected static final String ACCOUNT_SCHEMA_ATTRIBUTES_NAMES = "accountSchemaAttributeNames";
    protected static final String OP_EMP_UPDATE_DELTA = "employeeUpdateDelta";
    protected static final String OP_EMP_ASSIGNMENT_DELTA = "employeeAssignmentDelta";
    protected static final String OP_EMP_NEWHIRE_DELTA = "employeeNewHireDelta";
    protected static final String OP_EMP_TERMINATION_DELTA = "employeeTerminationDelta";
    protected static final String LAST_AGGREGATION_DATE = "lastAggregationDate";
    protected static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
    protected static final String CONFIG_PAST_EFFECTIVE_DATE_OFFSET = "pastEffectiveDateOffset";
    /**
     * Hyphenated parameter name, unlike the single-word limit and offset used with the items
     * endpoint.
     */
    protected static final String DELTA_PAGE_SIZE = "page-size";
    protected static final String PAGE_SYMBOL = "page";
    /**
     * Carries a literal {0} slot between the question mark and &links=self, so that slot must be
     * filled before the text forms a usable query.
     */
    protected static final String UPDATE_ENDPOINT = "/hcmRestApi/resources/latest/emps?{0}&links=self";
    /**
     * Appended to a record's self link, this suffix points at that record's personDFF child
     * resource.
     */
    protected static final String UPDATE_CUST_ATTR_ENDPOINT_SUFFIX = "/child/personDFF";
    protected static final String UPDATE_ATTRIBUTES_SELF_LINK = "updateAttributesSelfLink";
    /**
     * Selects the href field of the first element of the links array.
     */
    protected static final String SELF_LINK_PATH = "links[0].href";
    protected static final String FUTURE_ACTION_TERMINATION = "TERMINATION";
    protected static final String FUTURE_ACTION_RESIGNATION = "RESIGNATION";
    protected static final String FUTURE_ACTION_HIRE = "HIRE";    
    /**
     * JsonPath bracket notation that pulls fourteen named properties from every element of the
     * assignments array; each property lines up by name with one of the fourteen
     * SCHEMA_ATTR_ASSIGNMENT_ constants below.
     */
    protected static final String ASSIGNMENTS_MAPPING_VALUE = "assignments[*]['EffectiveStartDate', 'ActionCode', 'ManagerType', 'AssignmentStatus', 'DepartmentId', 'PositionId', 'EffectiveEndDate', 'ManagerId', 'AssignmentName', 'LocationId', 'ActualTerminationDate', 'JobId', 'BusinessUnitId', 'WorkerCategory']";
    protected static final String EFFECTIVE_START_DATE = "EffectiveStartDate";
    protected static final String ACTION_CODE = "ActionCode";

    /** Schema Attribute **/
    protected static final String SCHEMA_ATTR_FIRST_NAME = "FIRST_NAME";
    protected static final String SCHEMA_ATTR_LAST_NAME = "LAST_NAME";
    protected static final String SCHEMA_ATTR_DISPLAY_NAME = "DISPLAY_NAME";
    protected static final String SCHEMA_ATTR_USER_NAME = "USER_NAME";
    protected static final String SCHEMA_ATTR_PERSON_NUMBER = "PERSON_NUMBER";
    protected static final String SCHEMA_ATTR_WORK_EMAIL = "WORK_EMAIL";
    protected static final String SCHEMA_ATTR_HOME_EMAIL = "HOME_EMAIL";
    protected static final String SCHEMA_ATTR_ADDRESS_LINE_1 = "ADDRESS_LINE_1";
    protected static final String SCHEMA_ATTR_ADDRESS_LINE_2 = "ADDRESS_LINE_2";
    protected static final String SCHEMA_ATTR_ADDRESS_LINE_3 = "ADDRESS_LINE_3";
    protected static final String SCHEMA_ATTR_CITY = "CITY";
    protected static final String SCHEMA_ATTR_REGION = "REGION";
    protected static final String SCHEMA_ATTR_COUNTRY = "COUNTRY";
    protected static final String SCHEMA_ATTR_LEGAL_ENTITY_ID = "LEGAL_ENTITY_ID";
    protected static final String SCHEMA_ATTR_NATIONAL_ID = "NATIONAL_ID";
    protected static final String SCHEMA_ATTR_NATIONAL_ID_TYPE = "NATIONAL_ID_TYPE";
    protected static final String SCHEMA_ATTR_HIRE_DATE = "HIRE_DATE";
    protected static final String SCHEMA_ATTR_TERMINATION_DATE = "TERMINATION_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_NAME = "ASSIGNMENT_NAME";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_BUSINESS_UNIT_ID = "ASSIGNMENT_BUSINESS_UNIT_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_JOB_ID = "ASSIGNMENT_JOB_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_POSITION_ID = "ASSIGNMENT_POSITION_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_LOCATION_ID = "ASSIGNMENT_LOCATION_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_DEPARTMENT_ID = "ASSIGNMENT_DEPARTMENT_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_WORKER_CATEGORY = "ASSIGNMENT_WORKER_CATEGORY";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_ACTION_CODE = "ASSIGNMENT_ACTION_CODE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_TERMINATION_DATE = "ASSIGNMENT_TERMINATION_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_STATUS = "ASSIGNMENT_STATUS";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_EFFECTIVE_START_DATE = "ASSIGNMENT_EFFECTIVE_START_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_EFFECTIVE_END_DATE = "ASSIGNMENT_EFFECTIVE_END_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_MANAGER_ID = "ASSIGNMENT_MANAGER_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_MANAGER_TYPE = "ASSIGNMENT_MANAGER_TYPE";
    protected static final String SCHEMA_ATTR_WORKER_TYPE = "WORKER_TYPE";
    protected static final String SCHEMA_ATTR_WORK_TELEPHONE = "WORK_TELEPHONE";
    protected static final String SCHEMA_ATTR_WORK_MOBILE = "WORK_MOBILE";
    protected static final String SCHEMA_ATTR_HOME_TELEPHONE = "HOME_TELEPHONE";
    protected static final String SCHEMA_ATTR_FUTURE_DATE = "FUTURE_DATE";
    protected static final String SCHEMA_ATTR_FUTURE_ACTION = "FUTURE_ACTION";
    protected static final String SCHEMA_ATTR_ASSIGNMENTS = "ASSIGNMENTS";
    /**
     * Unlike the other schema names, this value contains a space instead of an underscore.
     */
    protected static final String SCHEMA_ATTR_CONVERSION_CASE = "CONVERSION CASE";
    /**
     * Lower camel case, unlike the upper-case schema names around it, so case-sensitive
     * comparisons against the others never match it.
     */
    protected static final String SCHEMA_ATTR_NEW_HIRE_PLACEHOLDER = "newHire";
    
    /** Query Parameter Constants **/
    protected static final String QUERY_QUESTION_SYMBOL = "?";
    protected static final String QUERY_AND_SYMBOL = "&";
    protected static final String QUERY_EQUAL_SYMBOL = "=";
    protected static final String QUERY_LIMIT = "limit";
    protected static final String QUERY_OFFSET = "offset";
    protected static final String QUERY_HAS_MORE = "hasMore";
    protected static final String QUERY_EXPAND = "expand";
    protected static final String QUERY_ASSIGNMENT = "assignments";
    protected static final String QUERY_TRUE = "true";
    protected static final String QUERY_INCOMPLETE = "incomplete";
    /**
     * Single-letter name of the query parameter that carries the filter strings below, and the key
     * under which each aggregation map stores its filter.
     */
    protected static final String QUERY = "q";
    /**
     * This and QUERY_WORKER_TYPE_VALUE are the exact literal tokens that appear inside the
     * templates and maps below.
     */
    protected static final String QUERY_EFFECTIVE_DATE_VALUE = "effectiveDateValue";
    protected static final String QUERY_WORKER_TYPE_VALUE = "workerTypeValue";
    /**
     * Holds the literal token workerTypeValue in place of the fixed worker-type list used by
     * ACTIVE_WORKER_QUERY.
     */
    protected static final String QUERY_STRING_ACTIVE_WORKER = "WorkerType=workerTypeValue;TerminationDate is null or > currentDate";
    protected static final String QUERY_STRING_PAST_TERMINATED_WORKER = "WorkerType=workerTypeValue;TerminationDate > startDate and < endDate";
    /**
     * Matches QUERY_STRING_PAST_TERMINATED_WORKER except for one trailing space, so the two
     * strings are not equal under equals.
     */
    protected static final String QUERY_STRING_FUTURE_TERMINATED_WORKER = "WorkerType=workerTypeValue;TerminationDate > startDate and < endDate ";
    protected static final String QUERY_STRING_FUTURE_HIRE_WORKER = "WorkerType=workerTypeValue;HireDate > startDate and < endDate";
    /**
     * Contains only the worker-type condition, with no date range, unlike the other templates.
     */
    protected static final String QUERY_STRING_FUTURE_CONVERTED_ASSIGNMENT = "WorkerType=workerTypeValue";
    protected static final SimpleDateFormat QUERY_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    protected static final String QUERY_EFFECTIVE_DATE = "effectiveDate";
    /**
     * Begins with an ampersand, so it can only follow text that already has a question mark;
     * QUERY_ENDPOINT_INTERMEDIATE_PATH adds a trailing ampersand so another parameter can follow
     * directly.
     */
    protected static final String QUERY_ONLY_DATA = "&onlyData=true";
    protected static final String QUERY_COMMA_SYMBOL = ",";
    protected static final String QUERY_PERSONDFF = "personDFF";
    /**
     * Concatenated after QUERY_PERSONDFF and a name such as Foo, this gives personDFF[0].Foo, a
     * path into the first element of the personDFF array.
     */
    protected static final String QUERY_ARRAY_OF_CUSTOM_ATTRIBUTES = "[0].";
    protected static final String QUERY_ENDPOINT_INTERMEDIATE_PATH = "&onlyData=true&";
    /**
     * These four relative paths share the prefix /hcmRestApi/atomservlet/employee/ and differ only
     * in the last segment; none includes a host.
     */
    protected static final String QUERY_EMPLOYEE_UPDATE_DELTA = "/hcmRestApi/atomservlet/employee/empupdate";
    protected static final String QUERY_EMPLOYEE_NEWHIRE_DELTA = "/hcmRestApi/atomservlet/employee/newhire";
    protected static final String QUERY_EMPLOYEE_TERMINATE_DELTA = "/hcmRestApi/atomservlet/employee/termination";
    protected static final String QUERY_EMPLOYEE_ASSIGNMENT_DELTA = "/hcmRestApi/atomservlet/employee/empassignment";
    /**
     * Starts with its own question mark and holds four range bounds, published-min, published-max,
     * updated-min and updated-max, each set to a literal placeholder word.
     */
    protected static final String NON_EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP = "?published-min=publishedMinDate&published-max=publishedMaxDate&updated-min=updatedMinDate&updated-max=updatedMaxDate";
    /**
     * Keeps only the two updated bounds of the template above.
     */
    protected static final String EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP = "?updated-min=updatedMinDate&updated-max=updatedMaxDate";
    
    /** Aggregation endpoint defining **/
    protected static final String ENDPOINT_TYPE_ACTIVE_WORKERS = "ActiveWorkers";
    /**
     * Values are compared as text, and ActiveWorkers starts with a capital letter while the other
     * four start lower case.
     */
    protected static final String ENDPOINT_TYPE_PAST_TERMINATED_WORKERS = "pastTerminatedWorkers";
    protected static final String ENDPOINT_TYPE_FUTURE_HIRE_WORKERS = "futureHireWorker";
    protected static final String ENDPOINT_TYPE_FUTURE_CONVERTED_ASSIGNMENT = "futureConvertedAssignment";
    protected static final String ENDPOINT_TYPE_FUTURE_TERMINATED_WORKERS = "futureTerminatedWorker";
    
    /**  Aggregation Type Definition **/
    protected static final String AGGREAGATION_TYPE_PAST_DATA = "pastData";
    /**
     * Three aggregation categories in all, counting pastData on the line above.
     */
    protected static final String AGGREAGATION_TYPE_FUTURE_HIRE_DATA = "futureHireData";
    protected static final String AGGREAGATION_TYPE_ACTIVE_DATA = "activeData";
    
    /**  Provisioning operations **/
    public static final String OP_UPDATE_CUSTOM_ATTRIBUTE = "UPDATE_CUSTOM_ATTRIBUTE";
    /**
     * Unlike the protected members, these two are public, so they are the only ones readable by
     * code outside the package that does not extend this class.
     */
    public static final String OP_UPDATE_STANDARD_ATTRIBUTE = "UPDATE_STANDARD_ATTRIBUTE";
 
    /** JsonPath Delta aggregation **/
    protected static final String DELTA_JSON_PATH_ATTR_FIRST_NAME = "['Changed Attributes'][*].FirstName";
    /**
     * Keys containing a space need the bracket form ['Changed Attributes']. The [*] wildcard walks
     * every element of that array, so each of these paths can return a list of matches rather than
     * one value.
     */
    protected static final String DELTA_JSON_PATH_ATTR_LAST_NAME = "['Changed Attributes'][*].LastName";
    /**
     * The Context[0] paths read the first element of the Context array, so each yields a single
     * value rather than a list.
     */
    protected static final String DELTA_JSON_PATH_ATTR_DISPLAY_NAME = "Context[0].PersonName";
    protected static final String DELTA_JSON_PATH_ATTR_USER_NAME = "['Changed Attributes'][*].UserName";
    protected static final String DELTA_JSON_PATH_ATTR_PERSON_NUMBER = "Context[0].PersonNumber";
    protected static final String DELTA_JSON_PATH_ATTR_WORK_EMAIL = "Context[0].WorkEmail";
    protected static final String DELTA_JSON_PATH_ATTR_ADDRESS_LINE_1 = "['Changed Attributes'][*].AddressLine1";
    protected static final String DELTA_JSON_PATH_ATTR_ADDRESS_LINE_2 = "['Changed Attributes'][*].AddressLine2";
    protected static final String DELTA_JSON_PATH_ATTR_ADDRESS_LINE_3 = "['Changed Attributes'][*].AddressLine3";
    protected static final String DELTA_JSON_PATH_ATTR_CITY = "['Changed Attributes'][*].TownOrCity";
    protected static final String DELTA_JSON_PATH_ATTR_REGION = "['Changed Attributes'][*].Region1";
    protected static final String DELTA_JSON_PATH_ATTR_COUNTRY = "['Changed Attributes'][*].Country";
    protected static final String DELTA_JSON_PATH_ATTR_LEGAL_ENTITY_ID = "['Changed Attributes'][*].LegalEntityId";
    protected static final String DELTA_JSON_PATH_ATTR_NATIONAL_ID = "['Changed Attributes'][*].NationalIdentifierId";
    protected static final String DELTA_JSON_PATH_ATTR_NATIONAL_ID_TYPE = "['Changed Attributes'][*].NationalIdentifierType";
    protected static final String DELTA_JSON_PATH_ATTR_HIRE_DATE = "['Changed Attributes'][*].StartDate";
    /**
     * Same path as DELTA_JSON_PATH_ATTR_ASSIGNMENT_TERMINATION_DATE below, so both schema
     * attributes read one source field.
     */
    protected static final String DELTA_JSON_PATH_ATTR_TERMINATION_DATE = "['Changed Attributes'][*].ActualTerminationDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_NAME = "['Changed Attributes'][*].AssignmentName";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_BUSINESS_UNIT_ID = "['Changed Attributes'][*].BusinessUnitId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_JOB_ID = "['Changed Attributes'][*].JobId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_POSITION_ID = "['Changed Attributes'][*].PositionId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_LOCATION_ID = "['Changed Attributes'][*].LocationId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_DEPARTMENT_ID = "['Changed Attributes'][*].DepartmentId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_WORKER_CATEGORY = "['Changed Attributes'][*].WorkerCategory";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_ACTION_CODE = "['Changed Attributes'][*].ActionCode";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_TERMINATION_DATE = "['Changed Attributes'][*].ActualTerminationDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_STATUS = "['Changed Attributes'][*].AssignmentStatus";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_EFFECTIVE_START_DATE = "['Changed Attributes'][*].EffectiveStartDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_EFFECTIVE_END_DATE = "['Changed Attributes'][*].EffectiveEndDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_MANAGER_ID = "['Changed Attributes'][*].ManagerId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_MANAGER_TYPE = "['Changed Attributes'][*].ManagerType";
    protected static final String DELTA_JSON_PATH_ATTR_WORKER_TYPE = "Context[0].WorkerType";
    protected static final String DELTA_JSON_PATH_ATTR_WORK_TELEPHONE = "Context[0].PrimaryPhoneNumber";
  
    /**
     * Double-brace initialization creates an anonymous HashMap subclass. The final modifier fixes
     * only the reference, so a put or remove by any caller changes what every later reader sees.
     */
    protected static final Map<String, String> activeWorkerAggKeyValues = new HashMap<String, String>() {{
        put(QUERY, QUERY_STRING_ACTIVE_WORKER);
    }};
    
    /**
     * Each of the four maps from here on holds two entries, the filter under QUERY and the
     * effectiveDate key mapped to the literal effectiveDateValue token. Only the active-worker map
     * above has no effectiveDate entry.
     */
    protected static final Map<String, String> pastTerminatedWorkerAggKeyValues = new HashMap<String, String>() {{
        put(QUERY, QUERY_STRING_PAST_TERMINATED_WORKER);
        put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
    }};
    
    protected static final Map<String, String> futureHireWorkerAggKeyValues = new HashMap<String, String>() {{
        put(QUERY, QUERY_STRING_FUTURE_HIRE_WORKER);
        put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);    
    }};
    
    /**
     * The filter here has no date condition, yet the map still carries the effectiveDate entry.
     */
    protected static final Map<String, String> futureConvertedAssignmentAggKeyValues = new HashMap<String, String>() {{
        put(QUERY, QUERY_STRING_FUTURE_CONVERTED_ASSIGNMENT);
        put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);    
    }};
    
    protected static final Map<String, String> futureTerminatedWorkerAggKeyValues = new HashMap<String, String>() {{
        put(QUERY, QUERY_STRING_FUTURE_TERMINATED_WORKER);
        put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);    
    }};
    
    /**
     * One entry only; HOME_EMAIL is not listed.
     */
    protected static final List<String> EMPLOYEE_EMAIL_ATTR = new ArrayList<String>() {{
        add(SCHEMA_ATTR_WORK_EMAIL);
        
    }};
    
    /**
     * Only the two work numbers are listed; HOME_TELEPHONE is not.
     */
    protected static final List<String> EMPLOYEE_PHONE_ATTR = new ArrayList<String>() {{
        add(SCHEMA_ATTR_WORK_TELEPHONE);
        add(SCHEMA_ATTR_WORK_MOBILE);
        
    }};
    
    /**
     * ArrayList keeps insertion order, so COUNTRY comes first and the three address lines follow
     * in order one to three.
     */
    protected static final List<String> EMPLOYEE_ADDRESS_ATTR = new ArrayList<String>() {{
        add(SCHEMA_ATTR_COUNTRY);
        add(SCHEMA_ATTR_ADDRESS_LINE_1);
        add(SCHEMA_ATTR_ADDRESS_LINE_2);
        add(SCHEMA_ATTR_ADDRESS_LINE_3);
        
    }};
    
}
