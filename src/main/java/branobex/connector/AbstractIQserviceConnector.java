package branobex.connector;

import branobex.object.Application;
import branobex.object.ProvisioningPlan;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * Base of the connectors that reach their system through the IQService, the service installed
 * on a Windows host: it reads where the service listens from the application and hands out an
 * RPCService connected to it.
 */
public abstract class AbstractIQserviceConnector extends AbstractConnector {

    public static final String CONFIG_IQSERVICE_HOST = "IQServiceHost";
    public static final String CONFIG_IQSERVICE_PORT = "IQServicePort";
    public static final String CONFIG_IQSERVICE_USER = "IQServiceUser";
    public static final String CONFIG_IQSERVICE_PASSWORD = "IQServicePassword";
    public static final String CONFIG_IQSERVICE_TIMEOUT = "IQServiceResponseTimeout";

    /** The IQService's port when the application names none. */
    public static final int DEFAULT_IQSERVICE_PORT = 5050;
    /** Milliseconds to wait for a connection or an answer when the application names none. */
    public static final int DEFAULT_IQSERVICE_TIMEOUT = 60000;

    public AbstractIQserviceConnector(Application application) {
        super(application);
    }

    public AbstractIQserviceConnector(Application application, String instance) {
        super(application, instance);
    }

    /** Where the IQService listens and who the connector is to it, from the application. */
    protected IQServiceInfo getIQServiceInfoInstance() {
        String host = getStringAttribute(CONFIG_IQSERVICE_HOST);
        String port = getStringAttribute(CONFIG_IQSERVICE_PORT);
        String password = getStringAttribute(CONFIG_IQSERVICE_PASSWORD);
        String timeout = getStringAttribute(CONFIG_IQSERVICE_TIMEOUT);
        // A blank port or timeout takes the default, and set values are trimmed first. A value
        // that is not a whole number throws NumberFormatException here, not a configuration error.
        return new IQServiceInfo(host,
            Util.isNullOrEmpty(port) ? DEFAULT_IQSERVICE_PORT : Integer.parseInt(port.trim()),
            getStringAttribute(CONFIG_IQSERVICE_USER),
            password,
            Util.isNullOrEmpty(timeout) ? DEFAULT_IQSERVICE_TIMEOUT : Integer.parseInt(timeout.trim()));
    }

    /** An RPCService connected to the application's IQService. */
    protected RPCService getService() throws ConnectorException {
        IQServiceInfo info = getIQServiceInfoInstance();
        // Only the host is required before connecting; user and password may be null.
        if (Util.isNullOrEmpty(info.getIQServiceHost()))
            throw new InvalidConfigurationException("IQServiceHost value was null");
        RPCService service = new RPCService(info.getIQServiceHost(), info.getIQServicePort(),
            info.getIQServiceUser(), info.getIQServicePassword(), info.getTimeout());
        try {
            // An open failure becomes ConnectionFailedException carrying only the message, not the
            // cause.
            service.open();
        } catch (GeneralException e) {
            throw new ConnectionFailedException(e.getMessage());
        }
        return service;
    }

    /** True for the names of attributes whose values are secrets. */
    protected boolean isSecret(String name) {
        return ProvisioningPlan.isSecret(name);
    }

    /** Where the IQService listens and the account the connector uses with it. */
    public static class IQServiceInfo {
        private final String host;
        private final int port;
        private final String user;
        private final String password;
        private final int timeout;

        public IQServiceInfo(String host, int port, String user, String password, int timeout) {
            this.host = host;
            this.port = port;
            this.user = user;
            this.password = password;
            this.timeout = timeout;
        }

        public String getIQServiceHost() { return host; }
        public int getIQServicePort() { return port; }
        public String getIQServiceUser() { return user; }
        public String getIQServicePassword() { return password; }
        public int getTimeout() { return timeout; }
    }
}
