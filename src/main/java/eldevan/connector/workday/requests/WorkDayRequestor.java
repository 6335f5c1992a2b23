/*
 * Contract for fetching every worker as a map of string-keyed attribute maps.
 */
package eldevan.connector.workday.requests;

import java.util.Map;

public interface WorkDayRequestor {
	
	public Map<String, Map<String, Object>> getAllWorkers();
	
}
