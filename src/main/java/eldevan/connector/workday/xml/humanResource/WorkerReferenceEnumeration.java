/*
 * Holds one ID type string and renders it as an opening bsvc:ID element that carries the type as
 * its bsvc:type attribute, or as an empty string when the type is unset. The constructor, both
 * accessors and toXML report entry, exit and any Throwable to a class-wide TracingAspect through
 * join points built once in the static initializer.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Wrapper for the Workday XML of a worker reference ID type; renders the opening ID element.
 *
 */
public class WorkerReferenceEnumeration implements WorkdayXMLRequest {

	/**
	 * ID type text; null until set, and toXML emits nothing while it is null.
	 */
	private String localWorkerReferenceEnumeration;

	/**
	 * Shared aspect instance, created in the static block and read by every traced body.
	 */
	private static transient TracingAspect tracingAspectInstance;

	/**
	 * Static parts: 0 the constructor, 1 the getter, 2 the setter, 3 toXML and 4 static
	 * initialization.
	 */
	private static JoinPoint.StaticPart joinPoint0;

	private static JoinPoint.StaticPart joinPoint1;

	private static JoinPoint.StaticPart joinPoint2;

	private static JoinPoint.StaticPart joinPoint3;

	private static JoinPoint.StaticPart joinPoint4;

	public WorkerReferenceEnumeration() {
		// Any Throwable from the body is reported to the aspect and rethrown unchanged.
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint0, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
			localWorkerReferenceEnumeration = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, t);
			throw t;
		}
	}

	public String getWorkerReferenceEnumeration() {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint1, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			// Copied to a local so the traced exit value and the returned value are the same
			// reference.
			String tmpLocalWorkerReferenceEnumeration = localWorkerReferenceEnumeration;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint,
					tmpLocalWorkerReferenceEnumeration);
			return tmpLocalWorkerReferenceEnumeration;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	public void setWorkerReferenceEnumeration(
			final String param) {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint2, this, this,
				param);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			// Null is accepted and simply makes toXML return an empty string again.
			localWorkerReferenceEnumeration = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	@Override
	public String toXML() {
		final JoinPoint thisJoinPoint = Factory.makeJP(joinPoint3, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
			StringBuilder workerReferenceEnumerationString = new StringBuilder();
			// The value is an argument rather than part of the pattern, so it is inserted as
			// given; "Employee_ID" yields <bsvc:ID bsvc:type="Employee_ID"> with no ID value and
			// no closing tag.
			if (localWorkerReferenceEnumeration != null) {
				workerReferenceEnumerationString.append(MessageFormat.format(
						"<bsvc:ID bsvc:type=\"{0}\">",
						new Object[] { localWorkerReferenceEnumeration }));
			}
			String tmpString = workerReferenceEnumerationString.toString();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, tmpString);
			return tmpString;
		} catch (Throwable t) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, t);
			throw t;
		}
	}

	static {
		// Join points are built first because initLogger is passed joinPoint4, and the aspect must
		// be set before any traced method runs.
		initJoinPoints();
		tracingAspectInstance = TracingAspect
				.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration");
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint4);
	}

	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

	private static void initJoinPoints() {
		// Factory bound to this class and file name; each signature lists modifiers, name,
		// declaring type, parameter types, parameter names, exceptions and return type.
		Factory localFactory = new Factory(
				"WorkerReferenceEnumeration.java",
				WorkerReferenceEnumeration.class);
		joinPoint0 = localFactory
				.makeSJP(
						"constructor-execution",
						localFactory
								.makeConstructorSig(
										"1",
										"eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration",
										"", "", ""), 19);
		joinPoint1 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"getWorkerReferenceEnumeration",
										"eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration",
										"", "", "", "java.lang.String"), 27);
		joinPoint2 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"setWorkerReferenceEnumeration",
										"eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration",
										"java.lang.String", "param", "", "void"),
						37);
		joinPoint3 = localFactory
				.makeSJP(
						"method-execution",
						localFactory
								.makeMethodSig(
										"1",
										"toXML",
										"eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration",
										"", "", "", "java.lang.String"), 42);
		joinPoint4 = localFactory
				.makeSJP(
						"staticinitialization",
						localFactory
								.makeInitializerSig(
										"8",
										"eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration"),
						0);
	}
}
