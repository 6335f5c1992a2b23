package branobex.connector.successfactors;

/**
 * The coded fields of an employee record whose codes are read as names from the master data
 * (SFMasterData). Each constant reads as the name of the account attribute it fills.
 */
public enum CodeNameEnum {

	/**
	 * SFMasterData picks an entity or picklist per constant. A constant it does not list reads no
	 * names.
	 */
	DEPARTMENT("Department"),
	COUNTRY("Country"),
	DIVISION("Division"),
	BUSINESS_UNIT("BusinessUnit"),
	COMPANY("Company"),
	COST_CENTER("CostCenter"),
	LOCATION("Location"),
	EMPLOYEE_CLASS("EmployeeClass"),
	EMPLOYEE_TYPE("EmployeeType"),
	ASSIGNMENT_TYPE("AssignmentType"),
	BUSINESS_PHONE("BusinessPhone"),
	EMPLOYEE_STATUS("EmployeeStatus"),
	GENDER("Gender");

	/**
	 * toString gives this name, not the constant's name. Use name() where the constant's name is
	 * needed.
	 */
	private final String displayName;

	CodeNameEnum(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
