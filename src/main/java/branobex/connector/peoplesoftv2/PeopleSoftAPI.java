package branobex.connector.peoplesoftv2;

import org.apache.commons.logging.Log;

import branobex.connector.ConnectionFailedException;
import branobex.connector.ConnectorException;

/**
 * A session on the PeopleSoft application server and the component interfaces reached through
 * it. The vendor's Java object adapter is loaded by class name from the connector class path and
 * called through JavaReflectionAPI, so nothing here is compiled against it.
 */
public class PeopleSoftAPI {

    /** The session class of the vendor's Java object adapter. */
    public static final String SESSION_CLASS = "peoplesoft.joa.Session";

    /**
     * Also used by the inner classes, so every vendor call goes through one helper and one log.
     */
    private final JavaReflectionAPI reflection = new JavaReflectionAPI();

    /**
     * Null before connect, after a refused sign-in and after disconnect.
     */
    private Object session;

    public PeopleSoftAPI(Log log) {
        reflection.setLog(log);
    }

    /**
     * Signs in to the application server at host:port; a refused sign-in throws
     * ConnectionFailedException with the server's messages.
     */
    public void connect(String host, String port, String user, String password) throws ConnectorException {
        try {
            // Loaded through the context class loader so the adapter is found where the
            // connector's classes are; any load or construction failure becomes a
            // ConnectorException.
            session = Class.forName(SESSION_CLASS, true, Thread.currentThread().getContextClassLoader())
                    .getConstructor().newInstance();
        } catch (Exception e) {
            throw new ConnectorException("PeopleSoft session class " + SESSION_CLASS + " could not be loaded", e);
        }
        Object connected = reflection.types(String.class, String.class, String.class)
                .args("//" + host + ":" + port, user, password).invoke("connect", session);
        // Anything but Boolean.TRUE, null included, counts as a refused sign-in.
        if (!Boolean.TRUE.equals(connected)) {
            // Read before session is cleared, since getErrorText returns null without a session.
            String errors = getErrorText();
            session = null;
            throw new ConnectionFailedException("PeopleSoft sign-in to " + host + ":" + port + " failed: " + errors);
        }
    }

    /** The vendor's session object, or null before connect. */
    public Object getSession() {
        return session;
    }

    /** The messages the application server returned for the last failed call. */
    public String getErrorText() throws ConnectorException {
        return (session == null) ? null : (String) reflection.invoke("getErrorText", session);
    }

    public void disconnect() throws ConnectorException {
        // Without a session, as after an earlier disconnect, this does nothing.
        if (session != null) {
            reflection.invoke("disconnect", session);
            session = null;
        }
    }

    /** A handle on the named component interface; null when the server has no such one. */
    public ComponentInterface getComponent(String ciName) throws ConnectorException {
        // Called on the current session, so connect must have succeeded first.
        Object ci = reflection.types(String.class).args(ciName).invoke("getComponent", session);
        return (ci == null) ? null : new ComponentInterface(ci);
    }

    /** A component interface: its key and plain properties, and its collections. */
    public class ComponentInterface {
        /**
         * Inner class, so its calls go through the enclosing API's reflection helper.
         */
        private final Object ci;

        ComponentInterface(Object ci) {
            this.ci = ci;
        }

        /** Reads the component whose keys were set; false when there is none. */
        public boolean get() throws ConnectorException {
            // Only Boolean.TRUE counts; any other result reads as false.
            return Boolean.TRUE.equals(reflection.invoke("get", ci));
        }

        /** Writes the component back; false when the server refused it (see getErrorText). */
        public boolean save() throws ConnectorException {
            return Boolean.TRUE.equals(reflection.invoke("save", ci));
        }

        public Object getPropertyByName(String name) throws ConnectorException {
            return reflection.types(String.class).args(name).invoke("getPropertyByName", ci);
        }

        public void setPropertyByName(String name, Object value) throws ConnectorException {
            // Typed as Object, so the value is passed to the server as given.
            reflection.types(String.class, Object.class).args(name, value).invoke("setPropertyByName", ci);
        }

        public PropertyInfo getPropertyInfoByName(String name) throws ConnectorException {
            // Wrapped without a null check, unlike getComponent.
            return new PropertyInfo(reflection.types(String.class).args(name).invoke("getPropertyInfoByName", ci));
        }

        public DataCollection getCollectionPropertyByName(String name) throws ConnectorException {
            return new DataCollection(reflection.types(String.class).args(name).invoke("getCollectionPropertyByName", ci));
        }
    }

    /** The rows of a collection property. */
    public class DataCollection {
        private final Object collection;

        DataCollection(Object collection) {
            this.collection = collection;
        }

        public int getCount() throws ConnectorException {
            // Unboxed, so a null result throws NullPointerException.
            return (Integer) reflection.invoke("getCount", collection);
        }

        public Item getItem(int index) throws ConnectorException {
            // Declared as int so the method taking a primitive int is matched.
            return new Item(reflection.types(int.class).args(index).invoke("getItem", collection));
        }

        /** Inserts an empty row at the index and returns it. */
        public Item insertItem(int index) throws ConnectorException {
            return new Item(reflection.types(int.class).args(index).invoke("insertItem", collection));
        }
    }

    /** One row of a collection. */
    public class Item {
        private final Object item;

        Item(Object item) {
            this.item = item;
        }

        public Object getPropertyByName(String name) throws ConnectorException {
            return reflection.types(String.class).args(name).invoke("getPropertyByName", item);
        }

        public void setPropertyByName(String name, Object value) throws ConnectorException {
            reflection.types(String.class, Object.class).args(name, value).invoke("setPropertyByName", item);
        }
    }

    /** What the server says of one property. */
    public class PropertyInfo {
        private final Object info;

        PropertyInfo(Object info) {
            this.info = info;
        }

        public boolean isCollection() throws ConnectorException {
            return Boolean.TRUE.equals(reflection.invoke("isCollection", info));
        }
    }
}
