package eldevan.connector.workday.utility;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names shared by the Workday connector: operation names, the business process events each kind
 * of request asks the transaction log for, and the attributes an update may carry.
 */
public final class WorkDayConstants {

	/**
	 * Operation names used by the connector's read paths; they are plain strings, so any
	 * comparison against them must match exactly.
	 */
	public static final String AGGREGATION_OPERATION = "Aggregation";
	public static final String READ_OPERATION = "Read";

	/** Keys of the item groups an update is split into. */
	public static final String CONTACT_LIST = "contactAttrList";
	public static final String CUSTOM_ATTR_LIST = "customAttrList";

	/** Config key naming the attribute compared when a worker has two future terminations. */
	public static final String ATTRIBUTE_TO_COMPARE_FUTURE_TERMINATIONS = "AttributeToCompareFutureTerminations";

	/** Business processes a delta aggregation reads from the transaction log. */
	public static final List<String> default_delta_events = Collections.unmodifiableList(Arrays.asList(
			"Hire Employee", "Onboarding", "Terminate Employee", "Change Job", "Contact Information Event",
			"Change Personal Information", "Change Legal Name", "Change Business Title",
			"Change Organization Assignments for Worker", "Contract Contingent Worker",
			"End Contingent Worker Contract"));

	/**
	 * Business processes whose records mark a worker as hired or contracted ahead of time.
	 */
	public static final List<String> default_future_hire_events = Collections
			.unmodifiableList(Arrays.asList("Hire Employee", "Onboarding", "Contract Contingent Worker"));

	/**
	 * Holds the same two processes as default_termination_events, but as a separate list, so
	 * either list can change without affecting the other.
	 */
	public static final List<String> default_future_termination_events = Collections
			.unmodifiableList(Arrays.asList("Terminate Employee", "End Contingent Worker Contract"));

	/**
	 * Business processes that end a worker, whether an employee or a contingent worker.
	 */
	public static final List<String> default_termination_events = Collections
			.unmodifiableList(Arrays.asList("Terminate Employee", "End Contingent Worker Contract"));

	/** Attributes a future termination record contributes to the current worker record. */
	public static final List<String> default_termination_attributes = Collections.unmodifiableList(Arrays.asList(
			"IS_EMPLOYEE_TERMINATED", "LAST_DAY_OF_WORK", "PRIMARY_TERMINATION_REASON", "CONTRACT_END_DATE",
			"FUTURE_ACTION", "FUTURE_DATE"));

	/** Phone attributes whose XPath is built from the tenant's Phone_Device_Type_ID references. */
	public static final List<String> dynamicXpathAttributes = Collections.unmodifiableList(
			Arrays.asList("WORK_TELEPHONE", "WORK_MOBILE", "HOME_TELEPHONE", "HOME_MOBILE"));

	/** Phone attributes named by usage and device type. */
	public static final List<String> validPhoneAttrList = Collections.unmodifiableList(Arrays.asList(
			"WORK_TELEPHONE", "WORK_MOBILE", "WORK_FAX", "WORK_PAGER", "HOME_TELEPHONE", "HOME_MOBILE",
			"HOME_FAX", "HOME_PAGER"));

	/**
	 * The work half of validUpdateAttr. An attribute added here is sent as an update only through
	 * that combined list.
	 */
	public static final List<String> validWorkUpdateAttr = Collections.unmodifiableList(Arrays.asList(
			"EMAIL_ADDRESS_WORK", "ADDITIONAL_EMAIL_ADDRESS_WORK", "PHONE_WORK", "ADDITIONAL_PHONE_WORK",
			"WORK_TELEPHONE", "WORK_MOBILE", "WORK_FAX", "WORK_PAGER"));

	public static final List<String> validHomeUpdateAttr = Collections.unmodifiableList(Arrays.asList(
			"EMAIL_ADDRESS_HOME", "ADDITIONAL_EMAIL_ADDRESS_HOME", "PHONE_HOME", "ADDITIONAL_PHONE_HOME",
			"HOME_TELEPHONE", "HOME_MOBILE", "HOME_FAX", "HOME_PAGER"));

	/** Contact attributes an update sends to Workday. */
	public static final List<String> validUpdateAttr;

	static {
		// A copy is needed because a list from Arrays.asList is fixed-size, and the unmodifiable
		// wrapper would throw on addAll.
		List<String> all = new java.util.ArrayList<String>(validWorkUpdateAttr);
		all.addAll(validHomeUpdateAttr);
		// Work attributes come first, then home ones, 16 in all. The two lists share no name, so
		// there are no duplicates.
		validUpdateAttr = Collections.unmodifiableList(all);
	}

	/** Error texts that mean the REST access token has to be generated again. */
	public static final List<String> OAUTH2_ERRORS = Collections.unmodifiableList(
			Arrays.asList("invalid_token", "Invalid access token", "expired", "401"));

	/**
	 * Never instantiated; every member is static.
	 */
	private WorkDayConstants() {
	}
}
