/*
 * Wraps a version-specific SuccessFactors implementation and forwards each host call to it. The
 * constructor builds that implementation once, through SFFactory with CONNECTOR_VERSION, and
 * passes this wrapper along with the application. After that, every test, read, iteration and
 * provisioning call goes straight to _impl, and its result or exception comes back unchanged. The
 * three provision* methods need more than the AbstractConnector contract, so they reach the
 * implementation through a cast to SuccessFactorsConnectorImpl.
 */
package branobex.connector;

import java.util.Map;

import branobex.connector.successfactors.SFFactory;
import branobex.connector.successfactors.SuccessFactorsConnectorImpl;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;

/**
 * The SuccessFactors connector the host loads: it hands each operation to the implementation
 * SFFactory builds for its version, and is itself the connector the implementation's provisioner
 * reads its settings and rules through.
 */
public class SuccessFactorsConnector extends AbstractConnector {

    /** The version of the implementation SFFactory builds. */
    public static final String CONNECTOR_VERSION = "1.0";

    /**
     * The delegate; it is null only until the constructor's second statement assigns it.
     */
    private AbstractConnector _impl;

    public SuccessFactorsConnector(Application application) {
        super(application);
        _impl = new SFFactory(application, this).getSuccessFactorConnectorImpl(CONNECTOR_VERSION);
    }

    @Override
    public void setApplication(Application application) {
        super.setApplication(application);
        // A call that arrives before _impl is assigned, for instance one from the superclass
        // constructor, updates only this wrapper; later calls keep the delegate on the same
        // application as the wrapper.
        if (_impl != null)
            _impl.setApplication(application);
    }

    @Override
    public void testConfiguration() throws ConnectorException {
        _impl.testConfiguration();
    }

    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options)
            throws ConnectorException {
        return _impl.getObject(objectType, identity, options);
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        return _impl.iterateObjects(objectType, filter, options);
    }

    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
        return _impl.provision(plan);
    }

    // What a provisioning rule calls on the connector it is given, while the plan is provisioned.

    public void provisionEmail(String nativeIdentity, boolean isPrimary, Object emailObject, String emailType,
            Map<String, Object> emailMap) throws ConnectorException, GeneralException {
        ((SuccessFactorsConnectorImpl) _impl).provisionEmail(nativeIdentity, isPrimary, emailObject, emailType, emailMap);
    }

    /**
     * Like provisionEmail and provisionUsername, this works only when the factory returned a
     * SuccessFactorsConnectorImpl; any other delegate makes the cast throw ClassCastException.
     */
    public void provisionPhone(String nativeIdentity, boolean isPrimary, Object phoneObject, String phoneType,
            Map<String, Object> phoneMap) throws ConnectorException, GeneralException {
        ((SuccessFactorsConnectorImpl) _impl).provisionPhone(nativeIdentity, isPrimary, phoneObject, phoneType, phoneMap);
    }

    public void provisionUsername(String nativeIdentity, Object usernameObject, Map<String, Object> usernameMap)
            throws ConnectorException, GeneralException {
        ((SuccessFactorsConnectorImpl) _impl).provisionUsername(nativeIdentity, usernameObject, usernameMap);
    }
}
