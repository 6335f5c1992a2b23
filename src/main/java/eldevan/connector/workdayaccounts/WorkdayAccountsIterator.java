/*
 * Chains two account sources: active worker accounts first, then terminated worker accounts if the
 * aggregateTerminatedWorkersAccount config flag is true. The switch happens only in hasNext and
 * depends on completion flags in the shared WorkdayAccountsVariableUtility, so callers must call
 * hasNext before next.
 */
package eldevan.connector.workdayaccounts;

import connector.common.Util;

import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WorkdayAccountsIterator implements Iterator<Map<String, Object>> {

	private static final Log LOG = LogFactory.getLog(WorkdayAccountsIterator.class);
	
	private ConnectorConfig config;
	private String xsltForWorkerIDs;
	private String xsltForWorkerAccounts;
	private WorkdayAccountsConfigService accountConfig;
    private WorkdayAccountsVariableUtility accountUtility;
	private Iterator<Map<String, Object>> iterator;
	/**
	 * False unless the config sets aggregateTerminatedWorkersAccount; while false, only active
	 * worker accounts are returned.
	 */
	private boolean aggregateTerminatedWorkersAccount;
	private boolean includeRoles;
	
	
	public WorkdayAccountsIterator(ConnectorConfig config , WorkdayAccountsConfigService accountConfig, 
			String xsltForWorkerIDs,String xsltForWorkerAccounts, boolean includeRoles) throws Exception{
		
		this.config = null;
		this.xsltForWorkerIDs = null;
		this.xsltForWorkerAccounts = null;
		this.accountConfig = null;
		this.accountUtility = null;
		this.iterator = null;
		this.aggregateTerminatedWorkersAccount = false;
		this.includeRoles = false;
		
		this.config = config;
		this.xsltForWorkerIDs = xsltForWorkerIDs;
		this.xsltForWorkerAccounts = xsltForWorkerAccounts;
		this.accountConfig = accountConfig;
		this.includeRoles =  includeRoles;
		this.accountUtility = this.accountConfig.getWorkdayAccountsVariableUtility();
		
		String terminatedWorkerAllowed = this.config.getString("aggregateTerminatedWorkersAccount");
        if(Util.isNotNullOrEmpty(terminatedWorkerAllowed)) {
            aggregateTerminatedWorkersAccount = Util.otob(terminatedWorkerAllowed);
        }
		
		
		LOG.debug("Started aggregating active worker accounts ");
        // The active worker iterator is built at once, so any work its constructor does happens
        // when this iterator is created.
        iterator = new WorkdayAccountsActiveWorkerIterator(this.config, this.accountConfig, this.xsltForWorkerIDs, this.xsltForWorkerAccounts, this.includeRoles ); 
		

	}

	@Override
	public boolean hasNext() {
		
		// The switch depends on the utility's flags, not on this object's own state, so flags set
		// elsewhere decide whether the terminated pass starts.
		if( !iterator.hasNext() && accountUtility.isActiveWorkersAccountAggregated() 
				&& !accountUtility.isTerminatedWorkersAccountAggregated()
				&& aggregateTerminatedWorkersAccount) {
			
		  LOG.debug("Started iterating terminated worker accounts ");
	      iterator = new WorkdayAccountsTerminatedWorkerIterator(this.config, this.accountConfig, this.xsltForWorkerIDs, this.xsltForWorkerAccounts, this.includeRoles);
		}
		return iterator.hasNext();
	}

	@Override
	public Map<String, Object> next() {
		// next never switches sources; without a preceding hasNext it keeps reading the current,
		// possibly exhausted, iterator.
		return iterator.next();

	}
	
}
