/*
 * Holds the fragments of a SOAP Get_Workers request as string templates, plus the literal env:Body
 * start and end tags; in most templates a {0} marks where one value is written as text. To form
 * well-formed XML the fragments have to be concatenated in a fixed order: the versioned
 * Get_Workers_Request opener, then the Request_References, Request_Criteria, Response_Filter and
 * Response_Group sections, each framed by its PREFIX and SUFFIX constants, then
 * GET_WORKERS_SUFFIX. Several fragments leave a start tag open and rely on the next one to add
 * attributes or the closing bracket. No fragment escapes its value or declares the bsvc or env
 * prefixes, so the surrounding envelope must bind both.
 */
package eldevan.connector.workday.xml;

/**
 * Has no instance members; every field is a public static final String, so the class is used only
 * through its constants.
 */
public class WorkdayXmlConstants {

	/**
	 * These are literal tags. A plain text search for them only finds a body element written
	 * exactly this way, so <env:Body> matches but <soapenv:Body> or <env:Body xmlns:env="...">
	 * does not.
	 */
	public static final String RESPONSE_ENVELOPE_BODY_PREFIX = "<env:Body>";
	public static final String RESPONSE_ENVELOPE_BODY_SUFFIX = "</env:Body>";
	
	/**
	 * The value is placed straight after a fixed v inside the attribute, so the argument must not
	 * carry its own leading v.
	 */
	public static final String GET_WORKERS_PREFIX = "<bsvc:Get_Workers_Request bsvc:version=\"v{0}\">";
	
	/**
	 * Leaves the start tag open with a trailing space. The attribute fragments below and then
	 * CLOSING_TAG must follow to finish it.
	 */
	public static final String GET_WORKERS_REQUEST_REFERENCE_PREFIX = "<bsvc:Request_References ";
	
	/**
	 * Ends in a space so IGNORE_INVALID_REFERENCES can follow directly. Filled with "true" and
	 * "false", the two give bsvc:Skip_Non_Existing_Instances="true"
	 * bsvc:Ignore_Invalid_References="false".
	 */
	public static final String SKIP_NON_EXISTING_INSTANCE = "bsvc:Skip_Non_Existing_Instances=\"{0}\" ";
	
	/**
	 * Has no trailing space, so it has to be the last attribute before CLOSING_TAG. Putting
	 * SKIP_NON_EXISTING_INSTANCE after it would join the two attributes with no whitespace between
	 * them, which XML does not allow.
	 */
	public static final String IGNORE_INVALID_REFERENCES = "bsvc:Ignore_Invalid_References=\"{0}\"";
	
	/**
	 * Supplies the > for whichever start tag the preceding fragments left open, and adds a CRLF so
	 * the next element starts on a new line.
	 */
	public static final String CLOSING_TAG = ">\r\n";
	
	/**
	 * The space before > here and in several other openers is allowed in an XML start tag and does
	 * not change the element.
	 */
	public static final String WORKER_REFERENCE_PREFIX = "<bsvc:Worker_Reference >\r\n";
	
	/**
	 * TYPE opens bsvc:ID with its type attribute and ID writes the text and closes the tag, so the
	 * two go back to back once per identifier. Type "T" with id "42" gives <bsvc:ID
	 * bsvc:type="T">42</bsvc:ID>. Most reference kinds below repeat this pair character for
	 * character.
	 */
	public static final String WORKER_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	/**
	 * The value lands verbatim as element text, so characters such as & or < must be escaped
	 * before substitution or the request is malformed.
	 */
	public static final String WORKER_ID = "{0}</bsvc:ID>\r\n";
	
	/**
	 * Has no trailing CRLF, unlike the other reference suffixes, so whatever follows continues on
	 * the same line.
	 */
	public static final String WORKER_REFERENCE_SUFFIX = "</bsvc:Worker_Reference>";
	
	public static final String GET_WORKERS_REQUEST_REFERENCE_SUFFIX = "</bsvc:Request_References>\r\n";
	
	/**
	 * Every PREFIX written inside this section needs its matching SUFFIX before
	 * REQUEST_CRITERIA_SUFFIX, in reverse order of opening, or the tags do not nest.
	 */
	public static final String REQUEST_CRITERIA_PREFIX = "<bsvc:Request_Criteria>\r\n";
	
	public static final String TRANSACTION_LOG_CRITERIA_DATA_PREFIX = "<bsvc:Transaction_Log_Criteria_Data>";
	
	public static final String TRANSACTION_DATE_RANGE_DATA_PREFIX = "<bsvc:Transaction_Date_Range_Data>";
	
	/**
	 * The four date templates insert the value verbatim between tags, so it must already be text
	 * in the form the service expects. If a java.util.Date were given to java.text.MessageFormat,
	 * it would print in a locale date style instead.
	 */
	public static final String UPDATED_FROM = "<bsvc:Updated_From>{0}</bsvc:Updated_From>";
	
	public static final String UPDATED_THROUGH = "<bsvc:Updated_Through>{0}</bsvc:Updated_Through>";
	
	public static final String EFFECTIVE_FROM = "<bsvc:Effective_From>{0}</bsvc:Effective_From>";
	
	public static final String EFFECTIVE_THROUGH = "<bsvc:Effective_Through>{0}</bsvc:Effective_Through>";
	
	public static final String TRANSACTION_DATE_RANGE_DATA_SUFFIX = "</bsvc:Transaction_Date_Range_Data>";
	
	/**
	 * Opens a wrapper element; any Transaction_Type_Reference blocks written before
	 * TRANSACTION_TYPE_REFERENCES_SUFFIX become its children.
	 */
	public static final String TRANSACTION_TYPE_REFERENCES_PREFIX = "<bsvc:Transaction_Type_References>\r\n";
	
	public static final String TRANSACTION_TYPE_REFERENCE_PREFIX = "<bsvc:Transaction_Type_Reference>\r\n";
	
	public static final String TRANSACTION_TYPE_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String TRANSACTION_TYPE_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String TRANSACTION_TYPE_REFERENCE_SUFFIX = "</bsvc:Transaction_Type_Reference>\r\n";
	
	public static final String TRANSACTION_TYPE_REFERENCES_SUFFIX = "</bsvc:Transaction_Type_References>\r\n";
	
	public static final String SUBSCRIBER_REFERENCE_PREFIX = "<bsvc:Subscriber_Reference >\r\n";
	
	public static final String SUBSCRIBER_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String SUBSCRIBER_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String SUBSCRIBER_REFERENCE_SUFFIX = "</bsvc:Subscriber_Reference>\r\n";

	public static final String TRANSACTION_LOG_CRITERIA_DATA_SUFFIX = "</bsvc:Transaction_Log_Criteria_Data>";
	
	public static final String ORGANIZATION_REFERENCE_PREFIX = "<bsvc:Organization_Reference>\r\n";
	
	public static final String ORGANIZATION_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String ORGANIZATION_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String ORGANIZATION_REFERENCE_SUFFIX = "</bsvc:Organization_Reference>\r\n";
	
	/**
	 * Boolean flags like this one take their value as element text, so true or false is written as
	 * is. A Boolean passed to java.text.MessageFormat prints as exactly those words.
	 */
	public static final String INCLUDE_SUBORDINATE_ORGANIZATION = "<bsvc:Include_Subordinate_Organizations>{0}</bsvc:Include_Subordinate_Organizations>";
	
	public static final String POSITION_REFERENCE_PREFIX = "<bsvc:Position_Reference >\r\n";
	
	public static final String POSITION_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String POSITION_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String POSITION_REFERENCE_SUFFIX = "</bsvc:Position_Reference>\r\n";
	
	public static final String EVENT_REFERENCE_PREFIX = "<bsvc:Event_Reference>\r\n";
	
	public static final String EVENT_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String EVENT_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String EVENT_REFERENCE_SUFFIX = "</bsvc:Event_Reference>\r\n";

	public static final String BENEFIT_PLAN_REFERENCE_PREFIX = "<bsvc:Benefit_Plan_Reference >\r\n";
	
	public static final String BENEFIT_PLAN_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String BENEFIT_PLAN_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String BENEFIT_PLAN_REFERENCE_SUFFIX = "</bsvc:Benefit_Plan_Reference>\r\n";
	
	public static final String FIELD_AND_PARAMETER_CRITERIA_DATA_PREFIX = "<bsvc:Field_And_Parameter_Criteria_Data>\r\n";
	
	public static final String PROVIDER_REFERENCE_PREFIX = "<bsvc:Provider_Reference>\r\n";
	
	public static final String PROVIDER_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String PROVIDER_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String PROVIDER_REFERENCE_SUFFIX = "</bsvc:Provider_Reference>\r\n";
	
	public static final String FIELD_AND_PARAMETER_CRITERIA_DATA_SUFFIX = "</bsvc:Field_And_Parameter_Criteria_Data>\r\n";
	
	/**
	 * Has no CRLF after the opener, so the next fragment continues on the same line.
	 */
	public static final String NATIONAL_ID_CRITERIA_DATA_PREFIX = "<bsvc:National_ID_Criteria_Data>";
	
	/**
	 * Carries the identifier as plain element text rather than as a bsvc:ID, so no TYPE fragment
	 * precedes it.
	 */
	public static final String NATIONAL_ID_CRITERIA_DATA_ID = "<bsvc:Identifier_ID>{0}</bsvc:Identifier_ID>\r\n";
	
	public static final String NATIONAL_ID_TYPE_REFERENCE_PREFIX = "<bsvc:National_ID_Type_Reference>\r\n";
	
	public static final String NATIONAL_ID_TYPE_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String NATIONAL_ID_TYPE_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String NATIONAL_ID_TYPE_REFERENCE_SUFFIX = "</bsvc:National_ID_Type_Reference>\r\n";
	
	public static final String NATIONAL_ID_CRITERIA_DATA_SUFFIX = "</bsvc:National_ID_Criteria_Data>\r\n";
	
	public static final String COUNTRY_REFERENCE_PREFIX = "<bsvc:Country_Reference>\r\n";
	
	public static final String COUNTRY_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";
	
	public static final String COUNTRY_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String COUNTRY_REFERENCE_SUFFIX = "</bsvc:Country_Reference>\r\n";
	
	public static final String EXCLUDE_INACTIVE_WORKERS = "<bsvc:Exclude_Inactive_Workers>{0}</bsvc:Exclude_Inactive_Workers>";
	
	public static final String EXCLUDE_EMPLOYESS = "<bsvc:Exclude_Employees>{0}</bsvc:Exclude_Employees>";
	
	public static final String EXCLUDE_CONTINGENT_WORKER = "<bsvc:Exclude_Contingent_Workers>{0}</bsvc:Exclude_Contingent_Workers>";
	
	public static final String ELIGIBILITY_CRITERIA_DATA_PREFIX = "<bsvc:Eligibility_Criteria_Data>\r\n";
	
	/**
	 * Field references build their bsvc:ID tag in four steps rather than two; the fragments below
	 * must be used in declaration order.
	 */
	public static final String FIELD_REFERENCE_PREFIX = "<bsvc:Field_Reference >\r\n";
	
	/**
	 * Leaves the bsvc:ID start tag open with no closing bracket. FIELD_REFERENCE_PARENT_ID and
	 * then FIELD_REFERENCE_PARENT_TYPE must follow before FIELD_REFERENCE_ID, because only the
	 * parent type fragment supplies the >.
	 */
	public static final String FIELD_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\"";
	
	/**
	 * Begins with a space so it can be appended straight after the type attribute; with "P" it
	 * adds bsvc:parent_id="P".
	 */
	public static final String FIELD_REFERENCE_PARENT_ID =" bsvc:parent_id=\"{0}\"";
	
	/**
	 * Adds the last attribute and closes the start tag. Type "T", parent id "P", parent type "Q"
	 * and id "7" together give <bsvc:ID bsvc:type="T" bsvc:parent_id="P"
	 * bsvc:parent_type="Q">7</bsvc:ID> followed by a CRLF.
	 */
	public static final String FIELD_REFERENCE_PARENT_TYPE = " bsvc:parent_type=\"{0}\">";
	
	public static final String FIELD_REFERENCE_ID = "{0}</bsvc:ID>\r\n";
	
	/**
	 * XML allows whitespace before > in an end tag, so this still closes the element opened by
	 * FIELD_REFERENCE_PREFIX.
	 */
	public static final String FIELD_REFERENCE_SUFFIX = "</bsvc:Field_Reference >\r\n";
	
	/**
	 * Writes the same element as AS_OF_EFFECTIVE_DATE, but adds a trailing CRLF.
	 */
	public static final String ELIGIBILITY_CRITERIA_AS_OF_EFFECTIVE_DATE = "<bsvc:As_Of_Effective_Date>{0}</bsvc:As_Of_Effective_Date>\r\n";
	
	/**
	 * Writes the As_Of_Entry_DateTime element, the same one AS_OF_ENTRY_DATETIME writes, plus a
	 * CRLF.
	 */
	public static final String ELIGIBILITY_CRITERIA_AS_OF_EFFECTIVE_DATETIME = "<bsvc:As_Of_Entry_DateTime>{0}</bsvc:As_Of_Entry_DateTime>\r\n";
	
	public static final String ELIGIBILITY_CRITERIA_DATA_SUFFIX = "</bsvc:Eligibility_Criteria_Data>\r\n";
	
	public static final String UNIVERSAL_ID_REFERNECE_PREFIX = "<bsvc:Universal_ID_Reference >\r\n";
	
	public static final String UNIVERSAL_ID_REFERNECE_TYPE = "bsvc:parent_type=\"{0}\">";
	
	public static final String UNIVERSAL_ID_REFERNECE_ID = "{0}</bsvc:ID>\r\n";
	
	public static final String UNIVERSAL_ID_REFERNECE_SUFFIX = "</bsvc:Universal_ID_Reference>\r\n";
	
	public static final String REQUEST_CRITERIA_SUFFIX = "</bsvc:Request_Criteria>\r\n";
	
	/**
	 * The filter fragments carry no CRLFs of their own; only GET_WORKERS_RESPONSE_FILTER_SUFFIX
	 * ends the line.
	 */
	public static final String GET_WORKERS_RESPONSE_FILTER_PREFIX = "<bsvc:Response_Filter>";
	
	public static final String AS_OF_EFFECTIVE_DATE = "<bsvc:As_Of_Effective_Date>{0}</bsvc:As_Of_Effective_Date>";
	
	public static final String AS_OF_ENTRY_DATETIME = "<bsvc:As_Of_Entry_DateTime>{0}</bsvc:As_Of_Entry_DateTime>";
	
	/**
	 * Page and count are inserted as text. If java.text.MessageFormat fills them from an Integer,
	 * locale grouping applies and 1000 can come out as 1,000, so passing the number as a String
	 * keeps it a plain integer.
	 */
	public static final String PAGE = "<bsvc:Page>{0}</bsvc:Page>";
	
	public static final String COUNT = "<bsvc:Count>{0}</bsvc:Count>";
	
	public static final String GET_WORKERS_RESPONSE_FILTER_SUFFIX = "</bsvc:Response_Filter>\r\n";
	
	public static final String GET_WORKERS_RESPONSE_GROUP_PREFIX = "<bsvc:Response_Group>\r\n";
	
	/**
	 * Each Include_ and Exclude_ flag template from here on takes one value as element text and
	 * has no trailing CRLF, so consecutive flags share a line.
	 */
	public static final String INCLUDE_REFERENCE = "<bsvc:Include_Reference>{0}</bsvc:Include_Reference>";

	public static final String INCLUDE_PERSONAL_INFORMATION = "<bsvc:Include_Personal_Information>{0}</bsvc:Include_Personal_Information>";
	
	public static final String INCLUDE_ADDITIONAL_JOBS = "<bsvc:Include_Additional_Jobs>{0}</bsvc:Include_Additional_Jobs>";
	
	public static final String INCLUDE_EMPLOYMENT_INFORMATION = "<bsvc:Include_Employment_Information>{0}</bsvc:Include_Employment_Information>";
	
	public static final String INCLUDE_COMPENSATION = "<bsvc:Include_Compensation>{0}</bsvc:Include_Compensation>";
	
	public static final String INCLUDE_ORGANIZATIONS = "<bsvc:Include_Organizations>{0}</bsvc:Include_Organizations>";
	
	public static final String EXCLUDE_ORGANIZATION_SUPPORT_ROLE_DATA = "<bsvc:Exclude_Organization_Support_Role_Data>{0}</bsvc:Exclude_Organization_Support_Role_Data>";
	
	public static final String EXCLUDE_LOCATION_HIERARCHIES = "<bsvc:Exclude_Location_Hierarchies>{0}</bsvc:Exclude_Location_Hierarchies>";
	
	public static final String EXCLUDE_COST_CENTERS = "<bsvc:Exclude_Cost_Centers>{0}</bsvc:Exclude_Cost_Centers>";
	
	public static final String EXCLUDE_COST_CENTER_HIERARCHIES = "<bsvc:Exclude_Cost_Center_Hierarchies>{0}</bsvc:Exclude_Cost_Center_Hierarchies>";
	
	public static final String EXCLUDE_COMPANIES = "<bsvc:Exclude_Companies>{0}</bsvc:Exclude_Companies>";
	
	public static final String EXCLUDE_COMPANY_HIERARCHIES = "<bsvc:Exclude_Company_Hierarchies>{0}</bsvc:Exclude_Company_Hierarchies>";
	
	public static final String EXCLUDE_MATRIX_ORGANIZATIONS = "<bsvc:Exclude_Matrix_Organizations>{0}</bsvc:Exclude_Matrix_Organizations>";
	
	public static final String EXCLUDE_PAY_GROUPS = "<bsvc:Exclude_Pay_Groups>{0}</bsvc:Exclude_Pay_Groups>";

	public static final String EXCLUDE_REGIONS = "<bsvc:Exclude_Regions>{0}</bsvc:Exclude_Regions>";
	
	public static final String EXCLUDE_REGION_HIERARCHIES = "<bsvc:Exclude_Region_Hierarchies>{0}</bsvc:Exclude_Region_Hierarchies>";
	
	public static final String EXCLUDE_SUPERVISORY_ORGANIZATIONS = "<bsvc:Exclude_Supervisory_Organizations>{0}</bsvc:Exclude_Supervisory_Organizations>";
	
	public static final String EXCLUDE_TEAMS = "<bsvc:Exclude_Teams>{0}</bsvc:Exclude_Teams>";
	
	public static final String EXCLUDE_CUSTOM_ORGANIZATIONS = "<bsvc:Exclude_Custom_Organizations>{0}</bsvc:Exclude_Custom_Organizations>";
	
	public static final String INCLUDE_ROLES = "<bsvc:Include_Roles>{0}</bsvc:Include_Roles>";
	
	public static final String INCLUDE_MANAGEMENT_CHAIN_DATA = "<bsvc:Include_Management_Chain_Data>{0}</bsvc:Include_Management_Chain_Data>";
	
	public static final String INCLUDE_MULTIPLE_MANAGERS_IN_MANAGEMENT_CHAIN_DATA = "<bsvc:Include_Multiple_Managers_in_Management_Chain_Data>{0}</bsvc:Include_Multiple_Managers_in_Management_Chain_Data>";
	
	public static final String INCLUDE_BENEFIT_ENROLLMENTS = "<bsvc:Include_Benefit_Enrollments>{0}</bsvc:Include_Benefit_Enrollments>";
	
	public static final String INCLUDE_BENEFIT_ELIGIBILITY = "<bsvc:Include_Benefit_Eligibility>{0}</bsvc:Include_Benefit_Eligibility>";
	
	public static final String INCLUDE_RELATED_PERSONS = "<bsvc:Include_Related_Persons>{0}</bsvc:Include_Related_Persons>";
	
	public static final String INCLUDE_QUALIFICATIONS_STRING = "<bsvc:Include_Qualifications>{0}</bsvc:Include_Qualifications>";
	
	public static final String INCLUDE_EMPLOYEE_REVIEW = "<bsvc:Include_Employee_Review>{0}</bsvc:Include_Employee_Review>";
	
	public static final String INCLUDE_GOALS = "<bsvc:Include_Goals>{0}</bsvc:Include_Goals>";
	
	public static final String INCLUDE_DEVELOPMENT_ITEMS = "<bsvc:Include_Development_Items>{0}</bsvc:Include_Development_Items>";
	
	public static final String INCLUDE_SKILLS = "<bsvc:Include_Skills>{0}</bsvc:Include_Skills>";
	
	public static final String INCLUDE_PHOTO_STRING = "<bsvc:Include_Photo>{0}</bsvc:Include_Photo>";
	
	public static final String INCLUDE_WORKER_DOCUMENTS = "<bsvc:Include_Worker_Documents>{0}</bsvc:Include_Worker_Documents>";
	public static final String INCLUDE_TRANSACTION_LOG_DATA = "<bsvc:Include_Transaction_Log_Data>{0}</bsvc:Include_Transaction_Log_Data>";
	 public static final String INCLUDE_SUBEVENTS_FOR_CORRECTED_TRANSACTION = "<bsvc:Include_Subevents_for_Corrected_Transaction>{0}</bsvc:Include_Subevents_for_Corrected_Transaction>";
	 public static final String INCLUDE_SUBEVENTS_FOR_RESCINDED_TRANSACTION = "<bsvc:Include_Subevents_for_Rescinded_Transaction>{0}</bsvc:Include_Subevents_for_Rescinded_Transaction>";
	 public static final String INCLUDE_SUCCESSION_PROFILE = "<bsvc:Include_Succession_Profile>{0}</bsvc:Include_Succession_Profile>";
	 public static final String INCLUDE_TALENT_ASSESSMENT = "<bsvc:Include_Talent_Assessment>{0}</bsvc:Include_Talent_Assessment>";
	 public static final String INCLUDE_EMPLOYEE_CONTRACT_DATA = "<bsvc:Include_Employee_Contract_Data>{0}</bsvc:Include_Employee_Contract_Data>";
	 public static final String INCLUDE_CONTRACTS_FOR_TERMINATED_WORKERS = "<bsvc:Include_Contracts_for_Terminated_Workers>{0}</bsvc:Include_Contracts_for_Terminated_Workers>";
	 public static final String INCLUDE_COLLECTIVE_AGREEMENT_DATA = "<bsvc:Include_Collective_Agreement_Data>{0}</bsvc:Include_Collective_Agreement_Data>";
	 public static final String INCLUDE_PROBATION_PERIOD_DATA = "<bsvc:Include_Probation_Period_Data>{0}</bsvc:Include_Probation_Period_Data>";
	 public static final String INCLUDE_EXTENDED_EMPLOYEE_CONTRACT_DETAILS = "<bsvc:Include_Extended_Employee_Contract_Details>{0}</bsvc:Include_Extended_Employee_Contract_Details>";
	public static final String INCLUDE_FEEDBACK_RECEIVED = "<bsvc:Include_Feedback_Received>{0}</bsvc:Include_Feedback_Received>";
	 public static final String INCLUDE_USER_ACCOUNT = "<bsvc:Include_User_Account>{0}</bsvc:Include_User_Account>";
	 public static final String INCLUDE_CAREER = "<bsvc:Include_Career>{0}</bsvc:Include_Career>";
	 public static final String INCLUDE_ACCOUNT_PROVISIONING = "<bsvc:Include_Account_Provisioning>{0}</bsvc:Include_Account_Provisioning>";
	 public static final String INCLUDE_BACKGROUND_CHECK_DATA = "<bsvc:Include_Background_Check_Data>{0}</bsvc:Include_Background_Check_Data>";
	 public static final String INCLUDE_CONTINGENT_WORKER_TAX_AUTHORITY_FORM_INFORMATION = "<bsvc:Include_Contingent_Worker_Tax_Authority_Form_Information>{0}</bsvc:Include_Contingent_Worker_Tax_Authority_Form_Information>";
	
	public static final String EXCLUDE_FUNDS = "<bsvc:Exclude_Funds>{0}</bsvc:Exclude_Funds>";
	
	public static final String EXCLUDE_FUND_HIERARCHIES = "<bsvc:Exclude_Fund_Hierarchies>{0}</bsvc:Exclude_Fund_Hierarchies>";
	
	public static final String EXCLUDE_GRANTS = "<bsvc:Exclude_Grants>{0}</bsvc:Exclude_Grants>";
	
	public static final String EXCLUDE_GRANT_HIERARCHIES = "<bsvc:Exclude_Grant_Hierarchies>{0}</bsvc:Exclude_Grant_Hierarchies>";
	
	public static final String EXCLUDE_BUSINESS_UNITS = "<bsvc:Exclude_Business_Units>{0}</bsvc:Exclude_Business_Units>";
	
	public static final String EXCLUDE_BUSINESS_UNIT_HIERARCHIES = "<bsvc:Exclude_Business_Unit_Hierarchies>{0}</bsvc:Exclude_Business_Unit_Hierarchies>";
	
	public static final String EXCLUDE_PROGRAMS = "<bsvc:Exclude_Programs>{0}</bsvc:Exclude_Programs>";
	
	public static final String EXCLUDE_PROGRAM_HIERARCHIES ="<bsvc:Exclude_Program_Hierarchies>{0}</bsvc:Exclude_Program_Hierarchies>";
	
	public static final String EXCLUDE_GIFTS = "<bsvc:Exclude_Gifts>{0}</bsvc:Exclude_Gifts>";
	
	public static final String EXCLUDE_GIFT_HIERARCHIES = "<bsvc:Exclude_Gift_Hierarchies>{0}</bsvc:Exclude_Gift_Hierarchies>";
	
	/**
	 * Begins with a CRLF because none of the flag templates ends with one, which puts the closing
	 * tag on its own line.
	 */
	public static final String RESPONSE_GROUP_SUFFIX = "\r\n</bsvc:Response_Group>\r\n";
	
	/**
	 * Closes the element opened by GET_WORKERS_PREFIX and adds no CRLF; the envelope's own closing
	 * tags must follow it.
	 */
	public static final String GET_WORKERS_SUFFIX = "</bsvc:Get_Workers_Request>";
}
