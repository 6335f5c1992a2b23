/*
 * Holds the fixed text and numbers for a connector to SAP S/4HANA Cloud. This includes the SOAP
 * request bodies for a connection test, paged user aggregation, single-user lookup and role or
 * lock maintenance, and the relative endpoint paths they target. It also holds configuration keys
 * with defaults, display attribute names paired with XPath paths into each returned BusinessUser
 * element, and HTTP status codes. Every request body except the connection test is a
 * java.text.MessageFormat pattern, so its numbered placeholders are filled when formatted and each
 * doubled single quote comes out as one quote. A provisioning body is built by joining a formatted
 * prefix, any number of formatted role tags and the fixed suffix, in that order.
 */
package eldevan.connector.saps4hanacloud;

import java.util.Arrays;
import java.util.List;

/**
 * Every member is static and final, so values are read through the class name and cannot change at
 * run time.
 */
public class SAPS4HANACloudConstants {

    // static URLs
    // test_connection
    public static final String TEST_CONNECTION_CONTEXT_URL_SOAP =
        "/sap/bc/srt/scs/sap/querybusinessuserin";
    /**
     * This is the SOAP 1.1 content type, which matches the soapenv namespace declared in each
     * envelope below.
     */
    public final static String HEADER_VALUE_CONTENT_TYPE_TEXT_XML = "text/xml";

    public final static String ATTR_XML = "xml";
    /**
     * Together with SEPARATOR, this matches the HTTP Basic authentication header form, where the
     * prefix precedes the Base64 encoding of the user name, a colon and the password.
     */
    public final static String BASIC_PREFIX = "Basic ";
    public final static String SEPARATOR = ":";

    /**
     * This body has no placeholders and asks for at most one hit, so a reply shows the endpoint
     * answers without pulling many users. It bounds on LowerBoundaryPersonExtID, while the paging
     * template bounds on LowerBoundaryPersonID.
     */
    public final static String TEST_CONNECTION_REQUEST_XML_ENVELOPE =
        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header/>" +
            "<soapenv:Body><aba:BusinessUserSimpleByElementsQuery_sync>" +
            "<BusinessUser>" +
            "<PersonIDInterval>" +
            "<IntervalBoundaryTypeCode>8</IntervalBoundaryTypeCode><LowerBoundaryPersonExtID>0</LowerBoundaryPersonExtID>" +
            "</PersonIDInterval>" +
            "</BusinessUser>" +
            "<QueryProcessingConditions>" +
            "<QueryHitsMaximumNumberValue>1</QueryHitsMaximumNumberValue>" +
            "<QueryHitsUnlimitedIndicator>false</QueryHitsUnlimitedIndicator>" +
            "</QueryProcessingConditions>" +
            "</aba:BusinessUserSimpleByElementsQuery_sync> " +
            "</soapenv:Body> " +
            "</soapenv:Envelope>";

    /**
     * {0} is the business partner role code and {1} is the maximum number of hits per page. The
     * number,# style writes the count without grouping, so 1500 becomes 1500 rather than 1,500.
     * For example, formatting with "BUP003" and 50 puts BUP003 in
     * LowerBoundaryBusinessPartnerRoleCode and 50 in QueryHitsMaximumNumberValue. The
     * LowerBoundaryPersonID element starts at 0 and is the one the second pagination step rewrites
     * for each following page.
     */
    public final static String XML_ENVELOPE_ACCOUNT_AGGREGATION =
        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "+
        "xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header/><soapenv:Body><aba:BusinessUserSimpleByElementsQuery_sync>"+
        "<BusinessUser>"+
            "<PersonIDInterval>"+
            "<IntervalBoundaryTypeCode>8</IntervalBoundaryTypeCode>"+
            "<LowerBoundaryPersonID>0</LowerBoundaryPersonID>"+
            "</PersonIDInterval>"+
            "<BusinessPartnerRoleCodeInterval>"+
            "<IntervalBoundaryTypeCode>1</IntervalBoundaryTypeCode>"+
            "<LowerBoundaryBusinessPartnerRoleCode>{0}</LowerBoundaryBusinessPartnerRoleCode>"+
            "</BusinessPartnerRoleCodeInterval>"+
        "</BusinessUser>"+
        "<QueryProcessingConditions>"+
            "<QueryHitsMaximumNumberValue>{1,number,#}</QueryHitsMaximumNumberValue>"+
            "<QueryHitsUnlimitedIndicator></QueryHitsUnlimitedIndicator>"+
        "</QueryProcessingConditions>"+
        "</aba:BusinessUserSimpleByElementsQuery_sync></soapenv:Body></soapenv:Envelope>";

        /**
         * {0} is the person ID to fetch, and the hit limit is fixed at 1, so at most one
         * BusinessUser is requested.
         */
        public final static String GET_ACCOUNT_REQUEST_XML_ENVELOPE =
        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
        "xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header/>" +
        "<soapenv:Body><aba:BusinessUserSimpleByElementsQuery_sync>" +
        "<BusinessUser>" +
        "<PersonIDInterval>" +
        "<IntervalBoundaryTypeCode>1</IntervalBoundaryTypeCode>"+
        "<LowerBoundaryPersonID>{0}</LowerBoundaryPersonID>" +
        "</PersonIDInterval>" +
        "</BusinessUser>" +
        "<QueryProcessingConditions>" +
        "<QueryHitsMaximumNumberValue>1</QueryHitsMaximumNumberValue>" +
        "<QueryHitsUnlimitedIndicator></QueryHitsUnlimitedIndicator>" +
        "</QueryProcessingConditions>" +
        "</aba:BusinessUserSimpleByElementsQuery_sync> " +
        "</soapenv:Body> " +
        "</soapenv:Envelope>";

    /**
     * This is the same path as the connection test, so the test and aggregation queries address
     * one service endpoint.
     */
    public static final String ACCOUNT_AGGREGATION_URL_SOAP =
            "/sap/bc/srt/scs/sap/querybusinessuserin";

    // default/wizards constants
    public static final String ATTR_PAGE_SIZE = "pageSize";
    public static final String ATTR_BUSINESS_ROLE_ID = "Business Role ID";

    //config constants

    public static final String ACCOUNT_SCHEMA_ATTRIBUTES_NAMES =
        "accountSchemaAttributeNames";

    public static final String GROUP_SCHEMA_ATTRIBUTES_NAMES =
            "groupSchemaAttributeNames";

    /**
     * This is the default number of hits per page. Formatted into the aggregation template's {1},
     * it yields <QueryHitsMaximumNumberValue>50</QueryHitsMaximumNumberValue>.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;
    public static final String ATTR_ROOT_PATH = "rootPath";
    /**
     * The XPath // axis selects every BusinessUser element at any depth of the reply. The
     * XPATH_MAPPING paths below have no leading slash, so they are written relative to one such
     * element.
     */
    public static final String ATTR_ROOT_PATH_VALUE = "//BusinessUser";
    /**
     * The order of these steps matters. The first stops paging when the reply reports no more
     * hits. Only otherwise does the second copy the PersonID of the last BusinessUser in the page
     * into the request's LowerBoundaryPersonID. For example, if a page ends with PersonID
     * 9000051234, the next request carries 9000051234 as its lower boundary.
     */
    public static final List<String> PAGINATION_STEPS =
        Arrays.asList("TERMINATE_IF $response.ResponseProcessingConditions.MoreHitsAvailableIndicator$ == FALSE",
                "$request.LowerBoundaryPersonID$ = $response.BusinessUser[last()]/PersonID/text()$");

    public static final String ATTR_GROUP_FILE = "roleDetailsFile";
    /**
     * This is an absolute directory ending in a slash, so a file name appended directly to it
     * names a file inside that directory.
     */
    public static final String DEFAULT_CCG_LIB_PATH = "/opt/branobex/ccg/lib/custom/";
    public static final String ATTR_DEFAULT_SEPARATOR = ",";
    public static final String ATTR_CCG_LIB_PATH = "ccgLibPath";

    // UTF-8 byte order mark
    public static final String UTF8_BOM = "\uFEFF";

    // config user constant
    public static final String ATTR_BUSINESS_PARTNER_ROLE_CODE = "businessPartnerRoleCode";
    /**
     * This is the default value for the businessPartnerRoleCode setting. The provisioning prefix
     * below writes this same code as literal text, not as a placeholder.
     */
    public static final String DEFAULT_BUSINESS_PARTNER_ROLE_CODE = "BUP003";
    public static final String ATTR_AGGREGATE_ADDITIONAL_SCHEMA_ATTRIBUTE = "aggregateAdditionalAttributes";

    /**
     * These are display names of schema attributes. Where one has an XPATH_MAPPING_ counterpart
     * below, that path gives the element read for it.
     */
    public static final String SCHEMA_ATTR_FIRST_NAME = "First Name";
    public static final String SCHEMA_ATTR_LAST_NAME = "Last Name";

    public static final String SCHEMA_ATTR_PERSON_EXTERNAL_ID = "Person External ID";

    public static final String SCHEMA_ATTR_BUSINESS_PARTNER_ROLE = "Business Partner Role";

    public static final String SCHEMA_ATTR_COMPANY_CODE = "Company Code";

    public static final String SCHEMA_ATTR_COST_CENTER = "Cost Center";

    public static final String SCHEMA_ATTR_PERSON_ID = "Person ID";

    public static final String SCHEMA_ATTR_EMAIL = "Email";
    public static final String SCHEMA_ATTR_PHONE = "Phone";
    public static final String SCHEMA_ATTR_LOCATION = "Location";
    public static final String SCHEMA_ATTR_USER_NAME = "User Name";
    public static final String SCHEMA_ATTR_USER_ID = "User ID";
    public static final String SCHEMA_ATTR_EMPLOYEE_DATE_VALID_FROM = "Employee Date Valid From";

    public static final String SCHEMA_ATTR_EMPLOYEE_DATE_VALID_TO = "Employee Date Valid To";

    public static final String SCHEMA_ATTR_IS_LOCKED = "Is Locked";

    public static final String SCHEMA_ATTR_BUSINESS_ROLES = "Business Roles";

    public static final String SCHEMA_ATTR_PERSON_UUID = "Person UUID";
    public static final String SCHEMA_ATTR_LOGON_LANGUAGE = "Logon language";
    public static final String SCHEMA_ATTR_PHONE_TYPE = "Phone type";
    public static final String SCHEMA_ATTR_COUNTRY_DIALING_CODE = "Country dialing code";

    public static final String SCHEMA_ATTR_PHONE_NUMBER_AREA_ID = "Phone number area ID";

    public static final String SCHEMA_ATTR_PHONE_NUMBER_SUBSCRIBER_ID = "Phone number subscriber ID";

    public static final String SCHEMA_ATTR_PHONE_NUMBER_EXTENSION = "Phone number extension";

    public static final String SCHEMA_ATTR_FUNCTIONAL_TITLE_NAME = "Functional title name";

    public static final String SCHEMA_ATTR_DEPARTMENT_NAME = "Department name";

    /**
     * Unlike the attributes above, these two display names reuse the element names exactly as they
     * appear in the reply.
     */
    public static final String SCHEMA_ATTR_MARKEDFORARCHIVINGINDICATOR = "MarkedForArchivingIndicator";

    public static final String SCHEMA_ATTR_FORMOFADDRESS = "FormOfAddress";


    /**
     * Each path follows the reply's element nesting from a BusinessUser element, so
     * PersonalInformation/FirstName reads the FirstName child of PersonalInformation. Most paths
     * pair with a SCHEMA_ATTR_ constant of the same suffix. The exceptions are the user ID path,
     * named XPATH_MAPPING_SCHEMA_ATTR_USER, and the role path, named
     * XPATH_MAPPING_SCHEMA_ATTR_ASSIGNED_BUSINESS_ROLE.
     */
    public static final String XPATH_MAPPING_SCHEMA_ATTR_FIRST_NAME =
            "PersonalInformation/FirstName";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_LAST_NAME =
            "PersonalInformation/LastName";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_PERSON_EXTERNAL_ID =
            "PersonExternalID";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_BUSINESS_PARTNER_ROLE =
            "BusinessPartnerRoleCode";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_PERSON_ID =
            "PersonID";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_EMAIL =
            "WorkplaceInformation/EmailAddress";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_USER_NAME =
            "User/UserName";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_USER =
            "User/UserID";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_IS_LOCKED =
            "User/LockedIndicator";

    /**
     * An XPath path matches every element it reaches, so a user with several Role elements yields
     * one RoleName per role.
     */
    public static final String XPATH_MAPPING_SCHEMA_ATTR_ASSIGNED_BUSINESS_ROLE =
            "User/Role/RoleName";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_EMPLOYEE_DATE_VALID_FROM =
            "ValidityPeriod/StartDate";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_EMPLOYEE_DATE_VALID_TO =
            "ValidityPeriod/EndDate";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_PERSON_UUID =
            "PersonUUID";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_LOGON_LANGUAGE =
            "User/LogonLanguageCode";
    /**
     * All phone fields sit under WorkplaceInformation/PhoneInformation, so these five paths share
     * that prefix.
     */
    public static final String XPATH_MAPPING_SCHEMA_ATTR_PHONE_TYPE =
            "WorkplaceInformation/PhoneInformation/PhoneType";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_COUNTRY_DIALING_CODE =
            "WorkplaceInformation/PhoneInformation/CountryDialingCode";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_PHONE_NUMBER_AREA_ID =
            "WorkplaceInformation/PhoneInformation/PhoneNumberAreaID";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_PHONE_NUMBER_SUBSCRIBER_ID =
            "WorkplaceInformation/PhoneInformation/PhoneNumberSubscriberID";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_PHONE_NUMBER_EXTENSION =
            "WorkplaceInformation/PhoneInformation/PhoneNumberExtension";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_FUNCTIONAL_TITLE_NAME =
            "WorkplaceInformation/FunctionalTitleName";
    public static final String XPATH_MAPPING_SCHEMA_ATTR_DEPARTMENT_NAME =
            "WorkplaceInformation/Department";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_MARKEDFORARCHIVINGINDICATOR =
            "MarkedForArchivingIndicator";

    public static final String XPATH_MAPPING_SCHEMA_ATTR_FORMOFADDRESS =
            "PersonalInformation/FormOfAddress";


    // provisioning constants

    public final static String PROVISION_MODIFYROLE_URL_SOAP =
            "/sap/bc/srt/scs/sap/managebusinessuserin";

    /**
     * These are the values written into the Role element's actionCode through {0} of
     * PROVISION_ROLE_XML_TAG: 01 adds the named role and 03 removes it.
     */
    public final static String ACTION_CODE_TO_ADD_ROLE = "01";
    public final static String ACTION_CODE_TO_REMOVE_ROLE = "03";

    /**
     * {0} is the person ID and {1} is the value of roleListCompleteTransmissionIndicator. Each
     * doubled quote becomes one quote, so formatting with "12345" and "false" yields
     * actionCode='02', <PersonID>12345</PersonID> and
     * roleListCompleteTransmissionIndicator="false". The text ends inside an open User element, so
     * it forms a complete request only when role tags and PROVISION_XML_ENVELOPE_SUFFIX follow it.
     */
    public static final String PROVISION_XML_ENVELOPE_PREFIX =
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header /><soapenv:Body>" +
                    "<aba:BusinessUserBundleMaintainRequest_sync>" +
                    "<BusinessUser actionCode=\'\'02\'\' personalInformationListCompleteTransmissionIndicator" +
                    "=\"false\" userListCompleteTransmissionIndicator=\"false\" " +
                    "userAssignmentListCompleteTransmissionIndicator=\"false\" workplaceInformationListComplete" +
                    "TransmissionIndicator=\"false\">" +
                    "<PersonID>{0}</PersonID>" +
                    "<BusinessPartnerRoleCode>BUP003</BusinessPartnerRoleCode><User actionCode=\'\'02\'\' " +
                    "roleListCompleteTransmissionIndicator=\"{1}\">";

    /**
     * Formatting with ACTION_CODE_TO_ADD_ROLE and a role name gives <Role
     * actionCode='01'><RoleName>name</RoleName></Role>. Several such tags may be placed in a row
     * between the prefix and the suffix.
     */
    public static final String PROVISION_ROLE_XML_TAG =
            "<Role actionCode=\'\'{0}\'\'><RoleName>{1}</RoleName></Role>";

    /**
     * This closes, in reverse order, the User, BusinessUser, request, Body and Envelope elements
     * that the prefix opened, so it must come last and appear exactly once.
     */
    public static final String PROVISION_XML_ENVELOPE_SUFFIX =
            "</User></BusinessUser></aba:BusinessUserBundleMaintainRequest_sync></soapenv:Body>" +
                    "</soapenv:Envelope>";


    /**
     * {0} is the LockedIndicator value, and unlike a role tag, this tag carries no actionCode of
     * its own.
     */
    public final static String LOCK_UNLOCK_XML_TAG = "<LockedIndicator>{0}</LockedIndicator>";

    /**
     * These are the standard HTTP meanings: 200 OK, 401 credentials missing or rejected, 403
     * authenticated but not permitted, 500 server error and 503 service unavailable.
     */
    public final static int HTTP_STATUS_OK = 200;
    public final static int HTTP_STATUS_NOT_AUTHENTICATED = 401;
    public final static int HTTP_STATUS_NOT_AUTHORIZED = 403;
    public final static int HTTP_STATUS_INTERNAL_SERVER_ERROR = 500;
    public final static int HTTP_STATUS_INTERNAL_SERVICE_UNAVAILABLE = 503;
}
