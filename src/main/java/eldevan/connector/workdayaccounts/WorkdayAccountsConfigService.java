package eldevan.connector.workdayaccounts;

import connector.common.Util;

import java.util.Map;

import eldevan.Axis2ConfigurationContextFactory;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.ServiceClient;

import workday.com.Human_ResourcesServiceStub;

/**
 * The settings of the Workday accounts connector (url, user, password, pageSize, customTimeOut)
 * and what they open: one Human_Resources stub sending as the configured user, and the state of
 * the current aggregation.
 */
public class WorkdayAccountsConfigService {

	private static final int DEFAULT_TIMEOUT_SECONDS = 600;

	private final Map<String, Object> configMap;
	private Human_ResourcesServiceStub humanResourceStub;
	private final WorkdayAccountsVariableUtility workdayAccountsVariableUtility = new WorkdayAccountsVariableUtility();

	public WorkdayAccountsConfigService(Map<String, Object> configMap) {
		this.configMap = configMap;
	}

	/** The stub for the configured url, built on first use. */
	public synchronized Human_ResourcesServiceStub getHumanResourceStub() {
		// Built once and reused until release() clears it; synchronized so concurrent callers
		// share one stub.
		if (humanResourceStub == null) {
			try {
				humanResourceStub = new Human_ResourcesServiceStub(
						Axis2ConfigurationContextFactory.getConfigurationContext(null, null), (String) configMap.get("url"));
				ServiceClient client = humanResourceStub._getServiceClient();
				// A timeout of zero or less falls back to 600 seconds; seconds are multiplied as
				// long, so 30 becomes 30000 ms.
				int timeout = Util.atoi(Util.otos(configMap.get("customTimeOut")));
				client.getOptions().setTimeOutInMilliSeconds((timeout > 0 ? timeout : DEFAULT_TIMEOUT_SECONDS) * 1000L);
				// The header with the configured user and password is sent on every call made
				// through this stub.
				client.addHeader(WorkDayCommonHelperUtility.createSecurityHeader((String) configMap.get("user"),
						(String) configMap.get("password")));
			} catch (Exception e) {
				// Any failure while building or configuring the stub is rethrown with its cause
				// kept.
				throw new ConnectorException("Unable to create the Workday service client: " + e.getMessage(), e);
			}
		}
		return humanResourceStub;
	}

	public WorkdayAccountsVariableUtility getWorkdayAccountsVariableUtility() {
		return workdayAccountsVariableUtility;
	}

	/** Closes the stub's connections; a later call builds a new stub. */
	public synchronized void release() {
		if (humanResourceStub != null) {
			try {
				humanResourceStub.cleanup();
			} catch (AxisFault e) {
				// the connection is dropped either way
			}
			// Cleared even when cleanup fails, so the next getHumanResourceStub builds a fresh
			// stub.
			humanResourceStub = null;
		}
	}
}
