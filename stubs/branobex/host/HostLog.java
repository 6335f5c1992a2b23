/*
 * Stand-in for the log the host hands an open connector: eldevan.Log over commons-logging.
 */
package branobex.host;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HostLog implements eldevan.Log {

    private final Log log;

    public HostLog(String name) {
        log = LogFactory.getLog(name);
    }

    public boolean isDebugEnabled() { return log.isDebugEnabled(); }
    public boolean isErrorEnabled() { return log.isErrorEnabled(); }
    public boolean isFatalEnabled() { return log.isFatalEnabled(); }
    public boolean isInfoEnabled() { return log.isInfoEnabled(); }
    public boolean isTraceEnabled() { return log.isTraceEnabled(); }
    public boolean isWarnEnabled() { return log.isWarnEnabled(); }
    public void trace(Object message) { log.trace(message); }
    public void trace(Object message, Throwable t) { log.trace(message, t); }
    public void debug(Object message) { log.debug(message); }
    public void debug(Object message, Throwable t) { log.debug(message, t); }
    public void info(Object message) { log.info(message); }
    public void info(Object message, Throwable t) { log.info(message, t); }
    public void warn(Object message) { log.warn(message); }
    public void warn(Object message, Throwable t) { log.warn(message, t); }
    public void error(Object message) { log.error(message); }
    public void error(Object message, Throwable t) { log.error(message, t); }
    public void fatal(Object message) { log.fatal(message); }
    public void fatal(Object message, Throwable t) { log.fatal(message, t); }
}
