package eldevan.connector.workday.iterator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Iterates the active workers one organization at a time: when the pages of the current
 * organization are drained, the next organization of the shared list is read from its first
 * page, until the list is done.
 */
public class WorkDayActiveWorkerViaOrgIterator extends WorkDayActiveWorkerIterator
		implements Iterator<Map<String, Object>> {

	private static Log _log = LogFactory.getLog(WorkDayActiveWorkerViaOrgIterator.class);

	public WorkDayActiveWorkerViaOrgIterator(WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub,
			ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables,
			WorkDayExecutorUtility workDayExecutorUtility) {
		super(request, workDayHumanResourceStub, config, xsltRequest, workVariables, workDayExecutorUtility);
	}

	@Override
	public boolean hasNext() {
		if (it.hasNext()) {
			return true;
		}
		addPages();
		boolean hasData = removePage();
		// The current organization is drained: move on to the next one, from its first page
		while (!hasData && workDayVariables.currentOrganizationIndex + 1 < workDayVariables.getOrganizationlist().size()) {
			// With an empty or single-entry organization list, this loop never runs and the drain
			// ends as in the parent.
			workDayVariables.currentOrganizationIndex++;
			_log.debug("Fetching active workers of organization "
					+ workDayVariables.getOrganizationlist().get(workDayVariables.currentOrganizationIndex));
			// The paging state is reset for the new organization. A stop flag left set by the
			// previous one would make getAllWorkers return null at once.
			pageCount.set(1);
			stopIteration.set(false);
			totalPages = 0;
			workDayExecutorUtility.init(config);
			Map<String, Map<String, Object>> workers = getPageData(workDayExecutorUtility.getCurrentPageCount());
			// A null page becomes an empty iterator, so the fallback below still runs.
			it = (workers == null ? new HashMap<String, Map<String, Object>>() : workers).values().iterator();
			// If the first page is empty, the next pages are tried. If they are empty too, the
			// loop moves on to the following organization.
			hasData = it.hasNext() || (addPagesAndTake());
		}
		// The flag is set only after the last organization is drained.
		if (!hasData) {
			workDayVariables.setActiveWorkersFetched(true);
			workDayExecutorUtility.closeResources();
		}
		return hasData;
	}

	private boolean addPagesAndTake() {
		addPages();
		return removePage();
	}
}
