/*
 * Stand-in for the open-connector log eldevan.Log that the host hands a connector: the
 * commons-logging Log.
 */
package eldevan;

public interface Log extends org.apache.commons.logging.Log {
}
