/*
 * Stand-in for the host's tracing annotation branobex.tools.Trace: marks code for the host's tracing.
 */
package branobex.tools;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Trace {
}
