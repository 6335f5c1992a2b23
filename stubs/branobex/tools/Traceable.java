/*
 * Stand-in for the host's tracing annotation branobex.tools.Traceable: marks code for the host's tracing.
 */
package branobex.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Traceable {

    /** Whether the tracing gives the class a logger member. */
    boolean injectLoggingMember() default false;

    /** The fields the tracing uses. */
    String[] fields() default {};
}
