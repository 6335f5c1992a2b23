/*
 * Holds the mutable bookkeeping that one aggregation shares across its iterators and requests. It
 * keeps a done flag for each full and delta phase, sets of worker IDs met in each phase, maps of
 * future hire and termination records keyed by worker ID, and counters for paging through
 * organizations. The getters return the fields themselves, not copies, so every holder reads and
 * changes the same collections. No method here clears a collection or resets a flag, so contents
 * last as long as the instance.
 */
package eldevan.connector.workday.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State shared by the iterators and requests of one aggregation: which phases are done, the
 * worker IDs seen in each phase, the future hiring and terminating records, and the paging of the
 * organization list.
 */
public class WorkDayVariablesUtility {

	/* phases of the full aggregation */
	private boolean activeWorkersFetched;
	private boolean terminatedWorkersFetched;
	private boolean futureWorkersFetched;
	private boolean futureHiringWorkersFetched;
	/**
	 * Public, and also read through isFutureTerminatingWorkersFetched; since there is no setter,
	 * callers set it by writing the field.
	 */
	public boolean isFutureTerminatingWorkersFetched;
	public boolean splitterminatedWorkersFetched;

	/* phases of the delta aggregation */
	public boolean isNonEffectiveDeltaDone;
	/**
	 * Like every delta flag, this one is public and set by writing the field directly; the two
	 * completion checks below each combine a hire flag with a terminate flag.
	 */
	public boolean isNonEffectiveHireDeltaDone;
	public boolean isNonEffectiveTerminateDeltaDone;
	public boolean isEffectiveDeltaDone;
	public boolean isEffectiveHireDeltaDone;
	public boolean isEffectiveTerminateDeltaDone;
	public boolean isFutureNonEffectiveHireDeltaDone;
	public boolean isFutureNonEffectiveTerminateDeltaDone;
	public boolean isFutureEffectiveHireDeltaDone;
	public boolean isFutureEffectiveTerminateDeltaDone;

	/* worker IDs met so far */
	private final Set<String> activeWorkerIDs = new HashSet<String>();
	private final Set<String> futureWorkerIDs = new HashSet<String>();
	private final Set<String> futureHiringWorkerIDs = new HashSet<String>();
	private final Set<String> futureTerminatingWorkerIDs = new HashSet<String>();
	private final Set<String> convertedWorkerIDs = new HashSet<String>();
	private final Set<String> terminatedWorkerIDsInDelta = new HashSet<String>();
	private final Set<String> workerHiredInDelta = new HashSet<String>();
	/**
	 * Public and not final, so a caller can replace the whole set as well as add to it.
	 */
	public Set<String> firstItrTerminatedWorkderSet = new HashSet<String>();
	/**
	 * Keyed by worker ID. A put for an ID already present replaces the earlier record, so the last
	 * record added wins.
	 */
	private final Map<String, Map<String, Object>> futureHiringWorkers = new HashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> futureTerminatingWorkers = new HashMap<String, Map<String, Object>>();

	/* organizations read page by page */
	private final List<String> organizationlist = new ArrayList<String>();
	/**
	 * Paging starts at page 1 with 100 organizations per page. continueFetchOrganization starts
	 * true so that the first fetch goes ahead.
	 */
	public int totalOrganization;
	public int currentOrganizationIndex;
	public int currentPage = 1;
	public int totalOrgPage;
	public int orgPageSize = 100;
	public boolean continueFetchOrganization = true;

	public boolean isActiveWorkersFetched() {
		return activeWorkersFetched;
	}

	public void setActiveWorkersFetched(boolean fetched) {
		activeWorkersFetched = fetched;
	}

	public boolean isTerminatedWorkersFetched() {
		return terminatedWorkersFetched;
	}

	public void setTerminatedWorkersFetched(boolean fetched) {
		terminatedWorkersFetched = fetched;
	}

	public boolean isFutureWorkersFetched() {
		return futureWorkersFetched;
	}

	public void setFutureWorkersFetched(boolean fetched) {
		futureWorkersFetched = fetched;
	}

	public boolean isFutureHiringWorkersFetched() {
		return futureHiringWorkersFetched;
	}

	public void setFutureHiringWorkersFetched(boolean fetched) {
		futureHiringWorkersFetched = fetched;
	}

	public boolean isFutureTerminatingWorkersFetched() {
		return isFutureTerminatingWorkersFetched;
	}

	/** Both future non-effective dated phases (hire, terminate) have run dry. */
	public boolean isFutureNonEffectiveDatedDeltaCompleted() {
		// Example: hire done true and terminate done false gives false. The check turns true only
		// once both phases have been marked done.
		return isFutureNonEffectiveHireDeltaDone && isFutureNonEffectiveTerminateDeltaDone;
	}

	/** Both future effective dated phases (hire, terminate) have run dry. */
	public boolean isFutureEffectiveDatdDeltaCompleted() {
		return isFutureEffectiveHireDeltaDone && isFutureEffectiveTerminateDeltaDone;
	}

	public Set<String> getActiveWorkerIDs() {
		return activeWorkerIDs;
	}

	/**
	 * Adding an ID that is already in the set leaves it unchanged, and iteration follows hash
	 * order, not insertion order.
	 */
	public void addActiveWorkerID(String id) {
		activeWorkerIDs.add(id);
	}

	public void addFutureWorkerID(String id) {
		futureWorkerIDs.add(id);
	}

	public void addFutureHiringWorkerID(String id) {
		futureHiringWorkerIDs.add(id);
	}

	public void addFutureTerminatingWorkerID(String id) {
		futureTerminatingWorkerIDs.add(id);
	}

	/**
	 * Returns the live set, so adding or removing through it changes the shared state that later
	 * phases read.
	 */
	public Set<String> getConvertedWorkerIDs() {
		return convertedWorkerIDs;
	}

	public void addConvertedWorkerID(String id) {
		convertedWorkerIDs.add(id);
	}

	public Set<String> getTerminatedWorkerIDsInDelta() {
		return terminatedWorkerIDsInDelta;
	}

	public void addTerminatedWorkerIDsInDelta(String id) {
		terminatedWorkerIDsInDelta.add(id);
	}

	public Set<String> getWorkerHiredInDelta() {
		return workerHiredInDelta;
	}

	public void addWorkerHiredInDelta(String id) {
		workerHiredInDelta.add(id);
	}

	/**
	 * The live map. Entries put by any holder show up for all others.
	 */
	public Map<String, Map<String, Object>> getFutureHiringWorkers() {
		return futureHiringWorkers;
	}

	public void addFutureHiringWorker(String id, Map<String, Object> worker) {
		futureHiringWorkers.put(id, worker);
	}

	public Map<String, Map<String, Object>> getFutureTerminatingWorkers() {
		return futureTerminatingWorkers;
	}

	public void addFutureTerminatingWorker(String id, Map<String, Object> worker) {
		futureTerminatingWorkers.put(id, worker);
	}

	public List<String> getOrganizationlist() {
		return organizationlist;
	}

	/**
	 * Unlike the ID sets, this list keeps duplicates and the order in which IDs were added.
	 */
	public void addOrganizationInlist(String organizationId) {
		organizationlist.add(organizationId);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getOrgPageSize() {
		return orgPageSize;
	}

	/**
	 * No range check: any int, including zero or a negative, is stored as given.
	 */
	public void setOrgPageSize(int orgPageSize) {
		this.orgPageSize = orgPageSize;
	}
}
