/*
 * Holds one string and writes it as the type attribute of an opening bsvc:ID tag, leaving the
 * element open for another type to finish. Every public method except toString wraps its work in
 * entry, exit and throw calls on one TracingAspect instance shared by the class, using a join
 * point built from a static descriptor. The static block fills those descriptors first, then
 * creates the aspect instance, then passes it the static-initialization descriptor. That order
 * matters because initLogger reads a field that ajc$preClinit sets.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Rolee_SelectorReferenceEnumeration implements XmlRequest{

	/**
	 * Value written into the type attribute; it stays null until the setter runs.
	 */
	protected String localRolee_SelectorReferenceEnumeration;

	/**
	 * Set once in the static block and shared by all instances; every hook call reaches it through
	 * ajc$branobex_tools_TracingAspect$localAspectOf.
	 */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	/**
	 * Static descriptors, one per traced member, built once by ajc$preClinit and reused on every
	 * call.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;

	static {
		// Must run before the next two steps, since initLogger is passed ajc$tjp_4, which is null
		// until this call assigns it.
		ajc$preClinit();
		ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance(
				"eldevan.connector.workday.xml.staffing.Rolee_SelectorReferenceEnumeration");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_4);
	}

	public Rolee_SelectorReferenceEnumeration() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			// Rethrows the same Throwable after the throw hook records it; no throws clause is
			// needed because the try body can only throw unchecked exceptions.
			throw e;
		}
	}

	public String getRolee_SelectorReferenceEnumeration() {
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			String result = localRolee_SelectorReferenceEnumeration;
			// The exit hook receives the returned value, so the trace records what was read.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	public void setRolee_SelectorReferenceEnumeration(String value) {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, value);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			localRolee_SelectorReferenceEnumeration = value;
			// A void method passes null as its result to the exit hook.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	@Override
	public String toString() {
		// Unlike the other instance members, this one calls no tracing hooks.
		return localRolee_SelectorReferenceEnumeration.toString();
	}

	@Override
	public String toXml() {
		JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			StringBuilder xml = new StringBuilder();
			// Only the opening ID tag; the owning type appends the value and the closing tag.
			xml.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">",
					localRolee_SelectorReferenceEnumeration));
			// Example: with the value set to X, the result is <bsvc:ID bsvc:type="X"> with no
			// trailing newline.
			String result = xml.toString();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Returns the instance stored by the static block rather than creating one, so all instances
	 * share one aspect.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	// Builds the static join point descriptors used by the tracing aspect.
	private static void ajc$preClinit() {
		// Modifier strings follow java.lang.reflect.Modifier values: 1 is public and 8 is static.
		Factory factory = new Factory(
				"Rolee_SelectorReferenceEnumeration.java",
				Rolee_SelectorReferenceEnumeration.class);
		ajc$tjp_0 = factory
				.makeSJP(
						"constructor-execution",
						factory.makeConstructorSig(
								"1",
								"eldevan.connector.workday.xml.staffing.Rolee_SelectorReferenceEnumeration",
								"", "", ""), 10);
		ajc$tjp_1 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"getRolee_SelectorReferenceEnumeration",
								"eldevan.connector.workday.xml.staffing.Rolee_SelectorReferenceEnumeration",
								"", "", "", "java.lang.String"), 21);
		ajc$tjp_2 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setRolee_SelectorReferenceEnumeration",
								"eldevan.connector.workday.xml.staffing.Rolee_SelectorReferenceEnumeration",
								"java.lang.String", "param", "", "void"), 29);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "toXml",
				"eldevan.connector.workday.xml.staffing.Rolee_SelectorReferenceEnumeration",
				"", "", "", "java.lang.String"), 38);
		// Describes the class's static initialization; this is the descriptor handed to
		// initLogger.
		ajc$tjp_4 = factory
				.makeSJP(
						"staticinitialization",
						factory.makeInitializerSig(
								"8",
								"eldevan.connector.workday.xml.staffing.Rolee_SelectorReferenceEnumeration"),
						0);
	}
}
