/*
 * Serves active workers one page at a time through the inherited page iterator `it`, refilling it
 * with addPages and removePage whenever it runs dry. getAllWorkers asks for the page numbered by
 * pageCount until stopIteration is set. Each worker id goes through addRequiredIds into the shared
 * variables' active worker ids. Once no page is left, hasNext marks the active workers fetched and
 * closes the executor's resources.
 */
package eldevan.connector.workday.iterator;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.requests.WorkDayRequest;
import eldevan.connector.workday.requests.WorkDayRequestor;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Iterates the active workers page by page. Each worker handed on is recorded as active, and the
 * shared variables are marked once the last page is drained.
 */
public class WorkDayActiveWorkerIterator extends AbstractWorkDayWorkerIterator
		implements WorkDayRequestor, Iterator<Map<String, Object>> {

	private static Log _log = LogFactory.getLog(WorkDayActiveWorkerIterator.class);

	public WorkDayActiveWorkerIterator(WorkDayRequest request, Human_ResourcesServiceStub workDayHumanResourceStub,
			ConnectorConfig config, String xsltRequest, WorkDayVariablesUtility workVariables,
			WorkDayExecutorUtility workDayExecutorUtility) {
		super(_log, workDayHumanResourceStub, xsltRequest, config, workVariables);
	}

	@Override
	public Map<String, Map<String, Object>> getAllWorkers() {
		Map<String, Map<String, Object>> workerMap = null;
		// Once stopIteration is set, no request is sent and the result stays null.
		if (!stopIteration.get()) {
			_log.info("Fetching active workers for page : " + pageCount + " start time : " + new Date());
			workerMap = getWorkers(workerRequest.getRequest(pageCount.get()));
		}
		return workerMap;
	}

	@Override
	public boolean hasNext() {
		if (it.hasNext()) {
			return true;
		}
		// The current page is used up, so the queue is refilled and removePage's result decides
		// whether iteration goes on.
		addPages();
		boolean hasData = removePage();
		// Reached only when no page is left; any later hasNext call repeats the flag and the
		// close.
		if (!hasData) {
			workDayVariables.setActiveWorkersFetched(true);
			workDayExecutorUtility.closeResources();
		}
		return hasData;
	}

	@Override
	public Map<String, Object> next() {
		Map<String, Object> worker = it.next();
		// A null worker is returned as it is, without calling remove.
		if (worker != null) {
			remove();
		}
		return worker;
	}

	@Override
	public void processCustomization(Map tempCustomiztionMap) throws Exception {
	}

	@Override
	protected void addRequiredIds(String id) {
		workDayVariables.addActiveWorkerID(id);
	}
}
