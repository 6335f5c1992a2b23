/*
 * Stand-in for the host's tracing aspect (branobex.tools.TracingAspect): the members that the
 * woven tracing code of the connectors calls. It logs method and constructor entry, exit and
 * throw through commons-logging at trace level.
 */
package branobex.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;

public class TracingAspect {

    /** Marks a class or method whose calls are traced. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
    public @interface Traceable {
    }

    private Log log;

    public TracingAspect() {
        this(TracingAspect.class.getName());
    }

    public TracingAspect(String className) {
        log = LogFactory.getLog(className);
    }

    public static TracingAspect ajc$createAspectInstance(String className) {
        return new TracingAspect(className);
    }

    public void initLogger(JoinPoint.StaticPart staticPart) {
        if (staticPart != null && staticPart.getSignature() != null)
            log = LogFactory.getLog(staticPart.getSignature().getDeclaringTypeName());
    }

    private static String name(JoinPoint jp) {
        if (jp == null || jp.getSignature() == null)
            return "?";
        return jp.getSignature().getDeclaringTypeName() + "." + jp.getSignature().getName();
    }

    public void traceMethodEntry(JoinPoint jp) {
        if (log.isTraceEnabled())
            log.trace("Entering " + name(jp));
    }

    public void traceMethodExit(JoinPoint jp, Object value) {
        if (log.isTraceEnabled())
            log.trace("Exiting " + name(jp) + " = " + value);
    }

    public void traceMethodThrow(JoinPoint jp, Throwable t) {
        if (log.isTraceEnabled())
            log.trace("Throwing " + name(jp) + " - " + t);
    }

    public void traceConstructorEntry(JoinPoint jp) {
        if (log.isTraceEnabled())
            log.trace("Entering constructor " + name(jp));
    }

    public void traceConstructorExit(JoinPoint jp) {
        if (log.isTraceEnabled())
            log.trace("Exiting constructor " + name(jp));
    }

    public void traceConstructorThrow(JoinPoint jp, Throwable t) {
        if (log.isTraceEnabled())
            log.trace("Throwing from constructor " + name(jp) + " - " + t);
    }
}
