package eldevan.connector.workdayaccounts;

import java.util.HashSet;
import java.util.Set;

/**
 * State of one Workday accounts aggregation: the workers whose accounts were already handed on,
 * active ones first, then terminated ones, and which of the two passes is complete.
 */
public class WorkdayAccountsVariableUtility {

	/**
	 * Sets, so an ID added twice is kept once; the getters return these live sets, not copies.
	 */
	private final Set<String> activeWorkerIDs = new HashSet<String>();
	private final Set<String> terminatedWorkerIDs = new HashSet<String>();
	/**
	 * Both flags start false and change only through their setters.
	 */
	private boolean activeWorkersAccountAggregated;
	private boolean terminatedWorkersAccountAggregated;

	public Set<String> getActiveWorkerIDs() {
		return activeWorkerIDs;
	}

	public void addActiveWorkerID(String workerId) {
		activeWorkerIDs.add(workerId);
	}

	public Set<String> getTerminatedWorkerIDs() {
		return terminatedWorkerIDs;
	}

	public void addTerminatedWorkerID(String workerId) {
		terminatedWorkerIDs.add(workerId);
	}

	public boolean isActiveWorkersAccountAggregated() {
		return activeWorkersAccountAggregated;
	}

	public void setIsActiveWorkersAccountAggregated(boolean aggregated) {
		activeWorkersAccountAggregated = aggregated;
	}

	public boolean isTerminatedWorkersAccountAggregated() {
		return terminatedWorkersAccountAggregated;
	}

	public void setIsTerminatedWorkersAccountAggregated(boolean aggregated) {
		terminatedWorkersAccountAggregated = aggregated;
	}
}
