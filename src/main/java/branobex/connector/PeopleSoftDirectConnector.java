package branobex.connector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.peoplesoftv2.PeopleSoftAPI;
import branobex.connector.peoplesoftv2.PeopleSoftAPI.ComponentInterface;
import branobex.object.Application;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

/**
 * The PeopleSoft connector that reaches the application server through its component interfaces:
 * it signs in with "psuser"/"pspassword" at "host":"port" and hands out component interface
 * handles. Reading the HR tables is left to the JDBC side it inherits.
 */
public class PeopleSoftDirectConnector extends JDBCConnector {

    /**
     * Static and shared by every instance.
     */
    private static Log _log = LogFactory.getLog(PeopleSoftDirectConnector.class);

    private PeopleSoftAPI _api;

    public PeopleSoftDirectConnector(Application application) {
        super(application);
    }

    /** Signs in to the application server and out again. */
    @Override
    public void testConfiguration() throws ConnectorException {
        // The session is closed in every case, so a configuration test never leaves one open.
        try {
            testComponentInterface(getStringAttribute("psuser"), getStringAttribute("pspassword"),
                    getStringAttribute("host"), getStringAttribute("port"));
        } finally {
            closePeoplesoftSession();
        }
    }

    /** Opens a new session on the application server, closing any earlier one. */
    public void testComponentInterface(String user, String password, String host, String port)
            throws ConnectionFailedException, ConnectorException {
        // Any earlier session is closed first. A failed connect then leaves no session, because
        // _api is set only after connect returns.
        closePeoplesoftSession();
        PeopleSoftAPI api = new PeopleSoftAPI(_log);
        api.connect(host, port, user, password);
        _api = api;
    }

    /** The open session, or null. */
    public PeopleSoftAPI getSession() {
        return _api;
    }

    /**
     * A handle on the named component interface; with keys, the component they name is read in
     * and ObjectNotFoundException is thrown when there is none.
     */
    public ComponentInterface initializeCI(String ciName, Map<String, Object> keys) throws ConnectorException {
        if (_api == null) {
            throw new ConnectorException("No PeopleSoft session is open");
        }
        ComponentInterface ci = _api.getComponent(ciName);
        if (ci == null) {
            throw new ConnectorException("Component interface " + ciName + " is not available: " + _api.getErrorText());
        }
        if (keys != null) {
            for (Map.Entry<String, Object> key : keys.entrySet()) {
                // Every key is set before get reads the component, so the whole key selects it.
                ci.setPropertyByName(key.getKey(), key.getValue());
            }
            if (!ci.get()) {
                throw new ObjectNotFoundException(ciName + " " + keys + " not found");
            }
        }
        return ci;
    }

    /** Throws the messages the application server gave for the last refused call. */
    public void errorHandler() throws ConnectorException {
        // This method always throws. With no session, the message shows null in place of the
        // server's errors.
        String errors = (_api == null) ? null : _api.getErrorText();
        throw new ConnectorException("PeopleSoft refused the change: " + errors);
    }

    public void closePeoplesoftSession() {
        if (_api != null) {
            try {
                _api.disconnect();
            } catch (ConnectorException e) {
                _log.warn("Failed to close the PeopleSoft session", e);
            }
            // Cleared even when disconnect fails, so a later call opens a fresh session rather
            // than reusing a broken one.
            _api = null;
        }
    }

    /**
     * Runs the query once, each bind parameter given an empty string, so that a syntax or
     * permission error shows before the query is used.
     */
    protected void validateQuery(String sql, Connection connection) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        try {
            // At most one row is fetched. The statement runs only to surface syntax or permission
            // errors.
            statement.setMaxRows(1);
            int count = statement.getParameterMetaData().getParameterCount();
            for (int i = 1; i <= count; i++) {
                // Parameter indexes start at 1. Every placeholder must be bound before execute, or
                // it fails on the unbound one.
                statement.setString(i, "");
            }
            statement.execute();
        } finally {
            // Closed in finally, so a failing query does not leave the statement open.
            statement.close();
        }
    }
}
