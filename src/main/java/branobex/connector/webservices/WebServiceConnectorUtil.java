package branobex.connector.webservices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import connector.common.Util;

/**
 * Helpers of the web services connector.
 */
public final class WebServiceConnectorUtil {

	private WebServiceConnectorUtil() {
	}

	/** Whether the operation is an account or group aggregation ("Group Aggregation-TYPE" included). */
	public static boolean isAggregationOp(String operationType) {
		return null != operationType
				&& (operationType.startsWith("Account Aggregation") || operationType.startsWith("Group Aggregation"));
	}

	/**
	 * Records on the endpoint the values to hide in its logs: the values of the
	 * encrypted attributes (and of any password) found in the plan data and in the
	 * application.
	 */
	public static void setValuesForMasking(EndPoint endPoint, Map<String, Object> dataMap, Map<String, Object> appAttributes,
			List<String> encryptedAttributes) {
		List<String> names = new ArrayList<>();
		if (null != encryptedAttributes) {
			names.addAll(encryptedAttributes);
		}
		// Password is always added, so its value is hidden even when it is not listed as
		// encrypted.
		names.add("password");
		// The endpoint's own collection is filled in place, so values add up across calls.
		Collection<Object> values = endPoint.getEncryptedAttrValues();
		for (String name : names) {
			addValue(values, null == dataMap ? null : dataMap.get(name));
			addValue(values, null == appAttributes ? null : appAttributes.get(name));
		}
	}

	private static void addValue(Collection<Object> values, Object value) {
		// Null values, empty values and values already recorded (by equals) are skipped.
		if (null != value && !Util.isEmpty(value.toString()) && !values.contains(value)) {
			values.add(value);
		}
	}

	/** A copy of the map with the values of the encrypted attributes (and any password) replaced by stars. */
	public static Map<String, Object> maskEncryptedData(List<String> encryptedAttributes, Map<String, Object> data) {
		Map<String, Object> masked = new HashMap<>();
		if (null == data) {
			return masked;
		}
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			// Only "password" is matched ignoring case; encrypted attribute names must match
			// exactly.
			boolean secret = "password".equalsIgnoreCase(entry.getKey())
					|| (null != encryptedAttributes && encryptedAttributes.contains(entry.getKey()));
			// A null secret stays null, so the masked map still shows whether a value was set.
			masked.put(entry.getKey(), secret && null != entry.getValue() ? "*****" : entry.getValue());
		}
		return masked;
	}
}
