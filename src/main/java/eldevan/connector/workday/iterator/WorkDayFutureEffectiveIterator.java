/*
 * Runs future hires, then future terminations, then the future dated delta as one iterator,
 * building each phase only when the previous one is drained. The third phase reuses the effective
 * dated delta iterator with a future request. For that reason, the shared isEffectiveDeltaDone
 * flag is read when this object is created and written back once every phase is drained. next and
 * remove work on whichever phase is current.
 */
package eldevan.connector.workday.iterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.workday.requests.WorkDayFutureEffectiveDatedDeltaRequest;
import eldevan.connector.workday.requests.WorkDayFutureEffectiveDatedHireRequest;
import eldevan.connector.workday.requests.WorkDayFutureEffectiveDatedTerminateRequest;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Future effective dated delta: future hires, then future terminations, then the other future
 * changes falling within the effective date offset.
 */
public class WorkDayFutureEffectiveIterator implements Iterator<Map<String, Object>> {

	private static Log _log = LogFactory.getLog(WorkDayFutureEffectiveIterator.class);

	private final WorkDayVariablesUtility workDayVariables;
	private final List<Callable<Iterator<Map<String, Object>>>> phases = new ArrayList<Callable<Iterator<Map<String, Object>>>>();
	/** The effective delta flag before this pass, given back once its changes phase has run. */
	private final boolean effectiveDeltaDone;
	private Iterator<Map<String, Object>> it = Collections.<Map<String, Object>> emptyList().iterator();

	public WorkDayFutureEffectiveIterator(final Human_ResourcesServiceStub workDayHumanResourceStub, final ConnectorConfig config,
			final String xsltRequest, final WorkDayVariablesUtility workVariables) {
		this.workDayVariables = workVariables;
		// Reading the flag here rather than in hasNext keeps its value from before any phase
		// received the shared variables.
		this.effectiveDeltaDone = workVariables.isEffectiveDeltaDone;
		phases.add(() -> new WorkDayFutureEffectiveDatedHireIterator(new WorkDayFutureEffectiveDatedHireRequest(config), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
		phases.add(() -> new WorkDayFutureEffectiveDatedTerminateIterator(new WorkDayFutureEffectiveDatedTerminateRequest(config), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
		phases.add(() -> new WorkDayEffectiveDatedDeltaIterator(new WorkDayFutureEffectiveDatedDeltaRequest(config), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
	}

	@Override
	public boolean hasNext() {
		// Empty phases are skipped; removing from the front keeps hire, terminate, delta order.
		while (!it.hasNext() && !phases.isEmpty()) {
			try {
				it = phases.remove(0).call();
			} catch (ConnectorException e) {
				throw e;
			} catch (Exception e) {
				throw new ConnectorException(e);
			}
		}
		if (!it.hasNext()) {
			_log.debug("Future effective dated delta done");
			// Written back on every call that finds all phases drained, so whatever the phases
			// set, the flag ends as it was at construction.
			workDayVariables.isEffectiveDeltaDone = effectiveDeltaDone;
		}
		return it.hasNext();
	}

	@Override
	public Map<String, Object> next() {
		return it.next();
	}

	@Override
	public void remove() {
		// Removes from the current phase's iterator only.
		it.remove();
	}
}
