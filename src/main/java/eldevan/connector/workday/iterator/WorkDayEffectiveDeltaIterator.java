/*
 * Chains three phase iterators into one stream of worker records: hires, then terminations, then
 * the dated delta. Each phase is built from its own request over the same stub, config, stylesheet
 * and shared variables. hasNext constructs a phase only after the previous one is exhausted, so at
 * most one phase iterator is live. next and remove act on that current phase.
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
import eldevan.connector.workday.requests.WorkDayEffectiveDatedDeltaRequest;
import eldevan.connector.workday.requests.WorkDayEffectiveDatedHireRequest;
import eldevan.connector.workday.requests.WorkDayEffectiveDatedTerminateRequest;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Effective dated delta: the workers hired, then the workers terminated, then the other changes
 * that took effect since the last aggregation day; the last phase marks the effective delta done.
 */
public class WorkDayEffectiveDeltaIterator implements Iterator<Map<String, Object>> {

	private static Log _log = LogFactory.getLog(WorkDayEffectiveDeltaIterator.class);

	private final WorkDayVariablesUtility workDayVariables;
	private final List<Callable<Iterator<Map<String, Object>>>> phases = new ArrayList<Callable<Iterator<Map<String, Object>>>>();
	/**
	 * Starts empty so that the first hasNext call builds the hire phase.
	 */
	private Iterator<Map<String, Object>> it = Collections.<Map<String, Object>> emptyList().iterator();

	public WorkDayEffectiveDeltaIterator(final Human_ResourcesServiceStub workDayHumanResourceStub, final ConnectorConfig config,
			final String xsltRequest, final WorkDayVariablesUtility workVariables) {
		this.workDayVariables = workVariables;
		phases.add(() -> new WorkDayEffectiveDatedHireIterator(new WorkDayEffectiveDatedHireRequest(config), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
		phases.add(() -> new WorkDayEffectiveDatedTerminateIterator(new WorkDayEffectiveDatedTerminateRequest(config), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
		phases.add(() -> new WorkDayEffectiveDatedDeltaIterator(new WorkDayEffectiveDatedDeltaRequest(config), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
	}

	@Override
	public boolean hasNext() {
		// A phase that yields nothing is skipped and the next one is built; taking index 0 keeps
		// the hire, terminate, delta order.
		while (!it.hasNext() && !phases.isEmpty()) {
			try {
				it = phases.remove(0).call();
			} catch (ConnectorException e) {
				throw e;
			} catch (Exception e) {
				throw new ConnectorException(e);
			}
		}
		// Every phase is used up; this debug line repeats on each later call.
		if (!it.hasNext()) {
			_log.debug("Effective dated delta done");
		}
		return it.hasNext();
	}

	@Override
	public Map<String, Object> next() {
		return it.next();
	}

	@Override
	public void remove() {
		// Acts on the current phase's iterator, so it must follow a next call on that same phase.
		it.remove();
	}
}
