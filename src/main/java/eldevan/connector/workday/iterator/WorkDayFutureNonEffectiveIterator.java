/*
 * Runs future hires, then future terminations, as one iterator of worker records. Both phase
 * iterators are built lazily, and both requests are bounded by a single moment captured when this
 * object is created. hasNext advances the phases in order, wraps failures other than
 * ConnectorException, and logs once neither phase has data. next and remove work on the current
 * phase.
 */
package eldevan.connector.workday.iterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.workday.requests.WorkDayFutureNonEffectiveDatedHireRequest;
import eldevan.connector.workday.requests.WorkDayFutureNonEffectiveDatedTerminateRequest;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Future non effective dated delta: future hires, then future terminations entered since the last
 * aggregation; each phase marks its own flag when drained.
 */
public class WorkDayFutureNonEffectiveIterator implements Iterator<Map<String, Object>> {

	private static Log _log = LogFactory.getLog(WorkDayFutureNonEffectiveIterator.class);

	private final WorkDayVariablesUtility workDayVariables;
	private final List<Callable<Iterator<Map<String, Object>>>> phases = new ArrayList<Callable<Iterator<Map<String, Object>>>>();
	private Iterator<Map<String, Object>> it = Collections.<Map<String, Object>> emptyList().iterator();

	public WorkDayFutureNonEffectiveIterator(final Human_ResourcesServiceStub workDayHumanResourceStub, final ConnectorConfig config,
			final String xsltRequest, final WorkDayVariablesUtility workVariables) {
		this.workDayVariables = workVariables;
		// The same moment bounds every phase of this pass
		final Date currentTime = new Date();
		// The lambdas close over currentTime, so the terminate request, though built later, still
		// gets the construction moment rather than the moment its phase starts.
		phases.add(() -> new WorkDayFutureNonEffectiveDatedHireIterator(new WorkDayFutureNonEffectiveDatedHireRequest(config, currentTime), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
		phases.add(() -> new WorkDayFutureNonEffectiveDatedTerminateIterator(new WorkDayFutureNonEffectiveDatedTerminateRequest(config, currentTime), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
	}

	@Override
	public boolean hasNext() {
		// A phase with no records is passed over at once and the next one is built.
		while (!it.hasNext() && !phases.isEmpty()) {
			try {
				it = phases.remove(0).call();
			} catch (ConnectorException e) {
				throw e;
			} catch (Exception e) {
				throw new ConnectorException(e);
			}
		}
		// Both phases are drained; the message is logged again on every later call.
		if (!it.hasNext()) {
			_log.debug("Future non effective dated delta done");
		}
		return it.hasNext();
	}

	@Override
	public Map<String, Object> next() {
		return it.next();
	}

	@Override
	public void remove() {
		// Delegates to the current phase, so it must follow a next call on that phase.
		it.remove();
	}
}
