/*
 * Holds a title and a value string, each with a getter/setter pair traced the same way. Each one
 * builds a JoinPoint from a static part and reports entry, then exit or the thrown Throwable, to a
 * TracingAspect instance created once for the class. ajc$preClinit must fill ajc$tjp_0 to
 * ajc$tjp_5 before initLogger receives ajc$tjp_5.
 */
package eldevan.connector.Epic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class RecordField {

	/**
	 * Both strings stay null until their setters run, because the constructor assigns nothing.
	 */
	private String title;
	private String value;
	private static transient TracingAspect tracingAspect;
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;

	static {
		// Runs before initLogger so ajc$tjp_5 is already set when it is passed in.
		ajc$preClinit();
		tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.RecordField");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_5);
	}

	public RecordField() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);

			throw e;
		}
	}

	public String getTitle() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);

		String result;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			// Read into result so the value traced at exit is exactly the one returned.
			result = this.title;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public void setTitle(String title) {
		// The new title is passed as the join point argument, so the trace records what the caller
		// supplied, including null.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, title);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			this.title = title;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			// Reported and then rethrown unchanged, so tracing never swallows or replaces a
			// failure.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public String getValue() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);

		String result;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			result = this.value;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);

			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	public void setValue(String value) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, value);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

			this.value = value;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);

			throw e;
		}
	}

	/**
	 * Returns the shared aspect set during class initialization; every trace call in the class
	 * goes through here.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	private static void ajc$preClinit() {
		// Each makeSJP call pairs a join point kind with a signature; ajc$tjp_5 describes class
		// initialization rather than a member.
		Factory factory = new Factory("RecordField.java", RecordField.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.RecordField", "", "", ""), 7);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTitle", "eldevan.connector.Epic.RecordField", "", "", "", "java.lang.String"), 13);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setTitle", "eldevan.connector.Epic.RecordField", "java.lang.String", "title", "", "void"), 17);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getValue", "eldevan.connector.Epic.RecordField", "", "", "", "java.lang.String"), 21);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setValue", "eldevan.connector.Epic.RecordField", "java.lang.String", "value", "", "void"), 25);
		ajc$tjp_5 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.RecordField"), 0);
	}
}
