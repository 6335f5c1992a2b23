package branobex.connector.successfactors.dto;

/**
 * POJO class to hold user details such as userName and employeeStatus 
 */
public class UserDetails {
	
	/**
	 * userName
	 */
	private String userName;
    /**
     * employeeStatus
     */
    private String employeeStatus;
	
	/**
	 * Constructor
	 * @param userName
	 * @param employeeStatus
	 */
	public UserDetails(String userName, String employeeStatus) {
		super();
		this.userName = userName;
		this.employeeStatus = employeeStatus;
	}

	/**
	 * @return userName, or an empty string if not set
	 */
	public String getUserName() {
		// Callers always get a non-null user name; a missing name comes back as an empty string,
		// so a blank check here cannot tell absent from empty.
		return userName == null ? "" : userName;
	}

	/**
	 * @return employeeStatus
	 */
	public String getEmployeeStatus() {
		// Unlike the user name, this is returned as stored and may be null.
		return employeeStatus;
	}
	
	@Override
	public String toString() {
		return "UserDetails [userName=" + userName + ",employeeStatus=" + employeeStatus + "]";
	}

}
