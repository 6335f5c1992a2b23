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
import eldevan.connector.workday.requests.WorkDayNonEffectiveDatedDeltaRequest;
import eldevan.connector.workday.requests.WorkDayNonEffectiveDatedHireRequest;
import eldevan.connector.workday.requests.WorkDayNonEffectiveDatedTerminateRequest;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Human_ResourcesServiceStub;

/**
 * Non effective dated delta: the workers hired, then the workers terminated, then the other changes
 * entered since the last aggregation. Marks the non effective delta done when all three are drained.
 */
public class WorkDayNonEffectiveDeltaIterator implements Iterator<Map<String, Object>> {

	private static Log _log = LogFactory.getLog(WorkDayNonEffectiveDeltaIterator.class);

	private final WorkDayVariablesUtility workDayVariables;
	private final List<Callable<Iterator<Map<String, Object>>>> phases = new ArrayList<Callable<Iterator<Map<String, Object>>>>();
	/** The effective delta flag before this pass, given back once its changes phase has run. */
	private final boolean effectiveDeltaDone;
	private Iterator<Map<String, Object>> it = Collections.<Map<String, Object>> emptyList().iterator();

	public WorkDayNonEffectiveDeltaIterator(final Human_ResourcesServiceStub workDayHumanResourceStub, final ConnectorConfig config,
			final String xsltRequest, final WorkDayVariablesUtility workVariables) {
		this.workDayVariables = workVariables;
		// The flag is read at construction, before the changes phase can set it.
		this.effectiveDeltaDone = workVariables.isEffectiveDeltaDone;
		// The same moment bounds every phase of this pass
		final Date currentTime = new Date();
		phases.add(() -> new WorkDayNonEffectiveDatedHireIterator(new WorkDayNonEffectiveDatedHireRequest(config, currentTime), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
		phases.add(() -> new WorkDayNonEffectiveTerminateIterator(new WorkDayNonEffectiveDatedTerminateRequest(config, currentTime), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
		// All three requests share currentTime, so each phase bounds its window by the same moment
		// even though it is built later.
		phases.add(() -> new WorkDayEffectiveDatedDeltaIterator(new WorkDayNonEffectiveDatedDeltaRequest(config, currentTime), workDayHumanResourceStub, config, xsltRequest, workDayVariables));
	}

	@Override
	public boolean hasNext() {
		// Empty phases are skipped in the same call. A phase that throws is already removed and is
		// not rebuilt.
		while (!it.hasNext() && !phases.isEmpty()) {
			try {
				it = phases.remove(0).call();
			} catch (ConnectorException e) {
				throw e;
			} catch (Exception e) {
				throw new ConnectorException(e);
			}
		}
		// Only reached once all three phases are drained. Both flags are written again on each
		// call made after the end.
		if (!it.hasNext()) {
			workDayVariables.isNonEffectiveDeltaDone = true;
			// the changes phase reuses the effective dated iterator, which marks its own flag
			workDayVariables.isEffectiveDeltaDone = effectiveDeltaDone;
		}
		return it.hasNext();
	}

	@Override
	public Map<String, Object> next() {
		// Phases only advance in hasNext.
		return it.next();
	}

	@Override
	public void remove() {
		it.remove();
	}
}
