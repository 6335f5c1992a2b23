/*
 * Holds string templates that build the body of a bsvc Assign_Roles_Request when they are written
 * in declaration order. Each {0} is a MessageFormat argument slot, filled the same way the worker
 * reference class fills its ID template. Constants without {0} are appended unchanged. Every
 * PREFIX opens an element that stays open until its matching SUFFIX is written, so callers must
 * close groups innermost first or the XML is not well formed.
 */
package eldevan.connector.workday.xml.staffing;

public class WorkdayAccountsRolesRequestXmlConstants
{

	/**
	 * {0} becomes the version attribute value, so formatting with "v1" gives
	 * <bsvc:Assign_Roles_Request bsvc:version="v1"> and a newline. ASSIGN_ROLES_REQUEST_SUFFIX
	 * must be the last string written to close it.
	 */
	public static final String ASSIGN_ROLES_REQUEST_PREFIX = "<bsvc:Assign_Roles_Request bsvc:version=\"{0}\">\n";
	/**
	 * The Auto_Complete, Run_Now, comment data and attachment data templates declared after this
	 * one go inside this block. BUSINESS_PROCESS_PARAMETERS_SUFFIX closes it before the event data
	 * begins.
	 */
	public static final String BUSINESS_PROCESS_PARAMETERS_PREFIX = "<bsvc:Business_Process_Parameters>\n";
	public static final String AUTO_COMPLETE = "<bsvc:Auto_Complete>{0}</bsvc:Auto_Complete>\n";
	public static final String RUN_NOW = "<bsvc:Run_Now>{0}</bsvc:Run_Now>\n";
	public static final String COMMENT_DATA_PREFIX = "<bsvc:Comment_Data>\n";
	public static final String COMMENT = "<bsvc:Comment>{0}</bsvc:Comment>\n";
	public static final String WORKER_REFERENCE_PREFIX = "<bsvc:Worker_Reference>\n";
	public static final String WORKER_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type={0}>";
	public static final String WORKER_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String WORKER_REFERENCE_SUFFIX = "</bsvc:Worker_Reference>\n";
	public static final String COMMENT_DATA_SUFFIX = "</bsvc:Comment_Data>\n";
	
	/**
	 * The attachment data goes inside the parameters block, after the comment data. Its file name,
	 * description, category reference, file and content type go between this prefix and
	 * BUSINESS_PROCESS_ATTACHMENT_DATA_SUFFIX.
	 */
	public static final String BUSINESS_PROCESS_ATTACHMENT_DATA_PREFIX = "<bsvc:Business_Process_Attachment_Data>\n";
	public static final String FILE_NAME = "<bsvc:File_Name>{0}</bsvc:File_Name>\n";
	public static final String EVENT_ATTACHMENT_DESCRIPTION = "<bsvc:Event_Attachment_Description>{0}</bsvc:Event_Attachment_Description>\n";
	public static final String EVENT_ATTACHMENT_CATEGORY_REFERENCE_PREFIX = "<bsvc:Event_Attachment_Category_Reference>\n";
	public static final String EVWENT_ATTACHMENT_ID_PREFIX="<bsvc:ID bsvc:type=\"{0}\">";
	public static final String EVWENT_ATTACHMENT_ID_SUFFIX="{0}</bsvc:ID>\n";
	public static final String EVENT_ATTACHMENT_CATEGORY_REFERENCE_SUFFIX = "</bsvc:Event_Attachment_Category_Reference>\n";
	/**
	 * This has fixed content and no {0}, so it is appended as it stands rather than formatted.
	 */
	public static final String FILE = "<bsvc:File>cid:810498461217</bsvc:File>\n";
	public static final String CONTENT_TYPE = "<bsvc:Content_Type>{0}</bsvc:Content_Type>\n";
	public static final String BUSINESS_PROCESS_ATTACHMENT_DATA_SUFFIX = "</bsvc:Business_Process_Attachment_Data>\n";
	
	public static final String BUSINESS_PROCESS_PARAMETERS_SUFFIX = "</bsvc:Business_Process_Parameters>\n";
	
	/**
	 * The event data follows the closed parameters block and holds the effective date, timezone,
	 * target assignee and role assignment data, up to ASSIGN_ROLES_EVENT_DATA_SUFFIX.
	 */
	public static final String ASSIGN_ROLES_EVENT_DATA_PREFIX = "<bsvc:Assign_Roles_Event_Data>\n";
	public static final String EFFECTIVE_DATE = "<bsvc:Effective_Date>{0}</bsvc:Effective_Date>\n";
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_PREFIX = "<bsvc:Effective_Timezone_Reference>\n";
	/**
	 * Each ID_PREFIX and ID_SUFFIX pair builds one ID element across two format calls: the prefix
	 * takes the ID type and the suffix takes the value. For example, "abc" and "42" give <bsvc:ID
	 * bsvc:type="abc">42</bsvc:ID> and a newline.
	 */
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_SUFFIX = "</bsvc:Effective_Timezone_Reference>\n";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_PREFIX = "<bsvc:Event_Target_Assignee_Reference>\n";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_SUFFIX = "</bsvc:Event_Target_Assignee_Reference>\n";
	/**
	 * As with Auto_Complete and Run_Now, {0} becomes the element text, so "true" yields >true</
	 * inside the tags.
	 */
	public static final String REMOVE_ALL_ROLE_FOR_EVENT_TARGET_ASSIGNEE = "<bsvc:Remove_All_Role_Assignments_for_Event_Target_Assignee>{0}</bsvc:Remove_All_Role_Assignments_for_Event_Target_Assignee>\n";

	
	/**
	 * The role assignment data nests inside the event data, so ASSIGN_ROLES_ASSIGNMENT_DATA_SUFFIX
	 * must be written before ASSIGN_ROLES_EVENT_DATA_SUFFIX.
	 */
	public static final String ASSIGN_ROLES_ASSIGNMENT_DATA_PREFIX = "<bsvc:Assign_Roles_Role_Assignment_Data>\n";
	public static final String ROLE_ASSIGNER_REFERENCE_PREFIX = "<bsvc:Role_Assigner_Reference>\n";
	public static final String ROLE_ASSIGNER_REFERENCE_ID_PREFIX="<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ROLE_ASSIGNER_REFERENCE_ID_SUFFIX="{0}</bsvc:ID>\n";
	public static final String ROLE_ASSIGNER_REFERENCE_SUFFIX = "</bsvc:Role_Assigner_Reference>";
	public static final String ASSIGNABLE_ROLE_REFERENCE_PREFIX = "<bsvc:Assignable_Role_Reference>\n";
	public static final String ASSIGNABLE_ROLE_REFERENCE_ID_PREFIX="<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ASSIGNABLE_ROLE_REFERENCE_ID_SUFFIX="{0}</bsvc:ID>\n";
	public static final String ASSIGNABLE_ROLE_REFERENCE_SUFFIX = "</bsvc:Assignable_Role_Reference>";
	public static final String REMOVE_EXISTING_ASSIGNEES_FOR_ASSIGNABLE_ROLE = "<bsvc:Remove_Existing_Assignees_for_Assignable_Role_on_Role_Assigner>{0}</bsvc:Remove_Existing_Assignees_for_Assignable_Role_on_Role_Assigner>\n";
	public static final String UPDATE_LATER_DATED_ASSIGNMENTS = "<bsvc:Update_Later_Dated_Assignments>{0}</bsvc:Update_Later_Dated_Assignments>\n";
	public static final String ASSIGNEES_TO_ADD_REFERENCE_PREFIX = "<bsvc:Assignees_to_Add_Reference>\n";
	public static final String ASSIGNEES_TO_ADD_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ASSIGNEES_TO_ADD_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n"; 
	public static final String ASSIGNEES_TO_ADD_REFERENCE_SUFFIX = "</bsvc:Assignees_to_Add_Reference>\n";
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_PREFIX = "<bsvc:Assignees_to_Remove_Reference>\n";
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n"; 
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_SUFFIX = "</bsvc:Assignees_to_Remove_Reference>\n";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_PREFIX ="<bsvc:Supervisory_Organization_Single_Assignment_Manager_Reference>\n";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_SUFFIX = "</bsvc:Supervisory_Organization_Single_Assignment_Manager_Reference>\n";
	public static final String REMOVE_SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER = "<bsvc:Remove_Supervisory_Organization_Single_Assignment_Manager>{0}</bsvc:Remove_Supervisory_Organization_Single_Assignment_Manager>\n";
	public static final String ASSIGN_ROLES_ASSIGNMENT_DATA_SUFFIX = "</bsvc:Assign_Roles_Role_Assignment_Data>\n";
	
	public static final String ASSIGN_ROLES_EVENT_DATA_SUFFIX = "</bsvc:Assign_Roles_Event_Data>\n";
	/**
	 * This is written last, after the event data suffix, to close the root element opened by
	 * ASSIGN_ROLES_REQUEST_PREFIX.
	 */
	public static final String ASSIGN_ROLES_REQUEST_SUFFIX = "</bsvc:Assign_Roles_Request>\n";
}
