/*
 * Wraps a SQL Server connector implementation that MSSQLConnectorFactory supplies once, when the
 * wrapper is built, and forwards each connector operation to it. Each forwarding method logs its
 * own name at debug level and then returns the delegate's result, or lets its exception through,
 * unchanged. Connector services set on the wrapper are passed to both the superclass and the
 * delegate, so the two share them.
 */
package branobex.connector;

import java.util.List;
import java.util.Map;

import eldevan.ConnectorServices;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.mssql.MSSQLConnectorFactory;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * MSSQLServerConnector
 * 
 * Connector for Microsoft SQL Server that delegates all work to the
 * implementation supplied by MSSQLConnectorFactory.
 * 
 */
public class MSSQLServerConnector extends AbstractConnector {
	
	 private static final Log _log = LogFactory.getLog(MSSQLServerConnector.class);

	/**
	 * Chosen by the factory from the application given to the constructor and not reassigned
	 * afterwards; every method below relies on it.
	 */
	private AbstractConnector mssqlConnectorService;

	public MSSQLServerConnector(Application application) {
		super(application);
		mssqlConnectorService = MSSQLConnectorFactory.getMSSQLConnectorImpl(application);
	}

	public String getConnectorType() {
		return "Microsoft SQL Server";
	}

	@Override
	public void setConnectorServices(ConnectorServices connServices) {
		super.setConnectorServices(connServices);
		// The delegate does the real work, so it receives the same services the superclass now
		// holds.
		mssqlConnectorService.setConnectorServices(connServices);
	}

	@Override
	public void testConfiguration() throws ConnectorException {
		// The guard skips building the log call when debug is off; the same pattern repeats in
		// each method below.
		if(_log.isDebugEnabled()){
			_log.debug("-- testConfiguration()");
		}
		 mssqlConnectorService.testConfiguration();
	}

	@Override
	public ResourceObject getObject(String objectType, String identity,
			Map<String, Object> options) throws ConnectorException {
		if(_log.isDebugEnabled()){
			_log.debug("-- getObject()");
		}
		 return  mssqlConnectorService.getObject(objectType, identity, options);
	}

	@Override
	public List<AttributeDefinition> getDefaultAttributes() {
		if(_log.isDebugEnabled()){
			_log.debug("-- getDefaultAttributes()");
		}
		 return mssqlConnectorService.getDefaultAttributes();
	}

	@Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType,
			Filter filter, Map<String, Object> options)
			throws ConnectorException {
		if(_log.isDebugEnabled()){
			_log.debug("-- iterateObjects()");
		}
		 return  mssqlConnectorService.iterateObjects(objectType, filter, options);
	}

	@Override
	public ProvisioningResult provision(ProvisioningPlan plan)
			throws ConnectorException, GeneralException {
		if(_log.isDebugEnabled()){
			_log.debug("-- provision()");
		}
		// Exceptions from the delegate, including GeneralException, reach the caller unchanged.
		return mssqlConnectorService.provision(plan);
	}

	

	
}
