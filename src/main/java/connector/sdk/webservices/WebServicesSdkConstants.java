package connector.sdk.webservices;

/**
 * Constants of the web services SDK: the operations an endpoint serves and the
 * HTTP methods a request may use.
 */
public final class WebServicesSdkConstants {

	/** Connector operations, each with the key that names it in an endpoint configuration. */
	public enum OPERATION_TYPE {
		/**
		 * Each key is the text that names the operation in an endpoint configuration.
		 */
		TEST_CONNECTION("Test Connection"),
		ACCOUNT_AGGREGATION("Account Aggregation"),
		GROUP_AGGREGATION("Group Aggregation"),
		GET_OBJECT("Get Object"),
		GET_OBJECT_GROUP("Get Object-Group"),
		CREATE_ACCOUNT("Create Account"),
		UPDATE_ACCOUNT("Update Account"),
		DELETE_ACCOUNT("Delete Account"),
		ENABLE_ACCOUNT("Enable Account"),
		DISABLE_ACCOUNT("Disable Account"),
		UNLOCK_ACCOUNT("Unlock Account"),
		CHANGE_PASSWORD("Change Password"),
		ADD_ENTITLEMENT("Add Entitlement"),
		REMOVE_ENTITLEMENT("Remove Entitlement"),
		PASS_THROUGH_AUTHENTICATION("Pass-through Authentication");

		private final String key;

		OPERATION_TYPE(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		/** The operation whose key (in any case) or constant name is given, or null. */
		public static OPERATION_TYPE fromKey(String key) {
			for (OPERATION_TYPE type : values()) {
				if (type.key.equalsIgnoreCase(key) || type.name().equalsIgnoreCase(key)) {
					return type;
				}
			}
			return null;
		}

		/**
		 * toString gives the key, so use name() where the constant name is needed.
		 */
		@Override
		public String toString() {
			return key;
		}
	}

	public enum HTTP_METHOD {
		/**
		 * The methods an endpoint request may be sent with.
		 */
		GET, POST, PUT, PATCH, DELETE
	}

	private WebServicesSdkConstants() {
	}
}
