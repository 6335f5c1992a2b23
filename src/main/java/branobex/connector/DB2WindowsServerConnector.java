package branobex.connector;

/**
 * The DB2 for Windows connector itself is not part of this code base; only the object types
 * that its switch table (DB2WindowsServerConnector$1) maps are kept here.
 */
public class DB2WindowsServerConnector {

    /** The DB2 object kinds a permission can be granted on. */
    public enum DBObjectTypes {
        /**
         * The order of these constants fixes their ordinal values.
         */
        ROLE, SCHEMA, TABLE, PRIVILEGE, INDEX, PROCEDURE, FUNCTION, PACKAGE, VIEW, SEQUENCE
    }
}
