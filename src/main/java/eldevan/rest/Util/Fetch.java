/*
 * Holds a list of attribute names and renders them as one comma-separated string. The constructor
 * copies its varargs into the list, and the shared tracing aspect is told of entry, exit or any
 * thrown error.
 */
package eldevan.rest.Util;

import java.util.Arrays;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Fetch extends ArrayList<String> {
	private static transient TracingAspect tracingAspect;

	private static JoinPoint.StaticPart constructorPoint;
	private static JoinPoint.StaticPart staticInitPoint;

	static {
		initJoinPoints();
		tracingAspect = TracingAspect
				.ajc$createAspectInstance("eldevan.rest.Util.Fetch");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitPoint);
	}

	/**
	 * Constructor from a list of attributes
	 *
	 * @param fetch the attribute names
	 */
	public Fetch(String... fetch) {
		JoinPoint makeJP = Factory.makeJP(constructorPoint, this, this, (Object) fetch);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(makeJP);
			// A null varargs array makes Arrays.asList throw, and the catch reports that before
			// rethrowing.
			addAll(Arrays.asList(fetch));
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(makeJP);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(makeJP, t);
			throw t;
		}
	}

	@Override
	public String toString() {
		// An empty fetch is rendered as "true"
		if (size() == 0) {
			return "true";
		}

		StringBuilder s = new StringBuilder();
		for (String f : this) {
			s.append(f);
			s.append(",");
		}
		// Drops the trailing comma the loop leaves behind: for ["id", "name"] the builder holds
		// "id,name," and becomes "id,name". The size check above guarantees the builder is not
		// empty here.
		s.deleteCharAt(s.length() - 1);

		return s.toString();
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("Fetch.java", Fetch.class);

		constructorPoint = factory.makeSJP(
				"constructor-execution",
				factory.makeConstructorSig("81",
						"eldevan.rest.Util.Fetch",
						"[Ljava.lang.String;", "fetch", ""), 17);
		// staticInitPoint must be set before the static block passes it to initLogger.
		staticInitPoint = factory.makeSJP("staticinitialization",
				factory.makeInitializerSig("8", "eldevan.rest.Util.Fetch"), 0);
	}
}
