/*
 * Holds one string reference value and renders it as the start of an ID element whose type
 * attribute carries that value. The constructor, the getter, the setter and toXML each wrap their
 * work in calls to a single TracingAspect instance held per class. Each of them reports entry,
 * then either exit with the result or the exception before rethrowing it. The static initializer
 * must run first, because it builds both the join point descriptions and the aspect that every
 * traced member reads.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Integration_Document_FieldReferenceEnumeration bean class
 */
@SuppressWarnings("all")
public class Integration_Document_FieldReferenceEnumeration
implements WorkdayXMLRequest{

	/**
	 * field for Integration_Document_FieldReferenceEnumeration
	 */
	private java.lang.String Integration_Document_FieldReference;
	/**
	 * One aspect instance per class, shared by every trace call. It is created in the static block
	 * and returned by ajc$branobex_tools_TracingAspect$localAspectOf.
	 */
	private static transient TracingAspect tracingAspectInstance;
	/**
	 * Static join point descriptions, one per traced member, built once by ajc$initAj$0; each call
	 * pairs its own description with this and any arguments through Factory.makeJP.
	 */
	private static JoinPoint.StaticPart ajc$constructor0Point;
	private static JoinPoint.StaticPart ajc$accessor0Point;
	private static JoinPoint.StaticPart ajc$mutator0Point;
	private static JoinPoint.StaticPart ajc$method0Point;
	private static JoinPoint.StaticPart ajc$staticinitialization0point;

	static {
		// Order matters: the descriptions and the aspect instance must both exist before
		// initLogger runs, since localAspectOf only returns the field set by ajc$init$aj$ and
		// would give null if called earlier.
		ajc$initAj$0();
		ajc$init$aj$();
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$staticinitialization0point);
	}

	private static final void ajc$init$aj$()
	{
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration");
	}

	/**
	 * Creates the static join point descriptions used for tracing.
	 */
	private static void ajc$initAj$0(){
		Factory factory = new Factory("Integration_Document_FieldReferenceEnumeration.java", Integration_Document_FieldReferenceEnumeration.class);
		ajc$constructor0Point = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration", "", "", ""), 21);
		ajc$accessor0Point =  factory.makeSJP("method-execution", factory.makeMethodSig("1", "getIntegration_Document_FieldReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration", "", "", "",  "java.lang.String"), 29);
		ajc$mutator0Point =  factory.makeSJP("method-execution", factory.makeMethodSig("1", "setIntegration_Document_FieldReferenceEnumeration", "eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration", "java.lang.String", "param", "", "void"), 40);
		ajc$method0Point =  factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML","eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration", "", "", "", "java.lang.String"), 49);
		ajc$staticinitialization0point = factory.makeSJP("staticinitialization",  factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration"), 0);
	}

	public Integration_Document_FieldReferenceEnumeration (){
		// A fresh JoinPoint is built on every call, with this object as both the executing object
		// and the target.
		JoinPoint factory = Factory.makeJP(ajc$constructor0Point, this, this);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(factory);
			Integration_Document_FieldReference = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(factory);
		} catch (Throwable e) {
			// Reports the failure and rethrows the same exception; Java's precise rethrow lets
			// Throwable be rethrown without a throws clause because the try body can only throw
			// unchecked exceptions.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(factory, e);
			throw e;
		}
	}

		public String getIntegration_Document_FieldReferenceEnumeration(){
			JoinPoint factory = Factory.makeJP(ajc$accessor0Point, this, this);
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
				String out = Integration_Document_FieldReference;
				// If the exit trace itself throws, the catch below also reports that exception
				// through traceMethodThrow.
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
				return out;
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}

		public void setIntegration_Document_FieldReferenceEnumeration (java.lang.String param){
			JoinPoint factory = Factory.makeJP(ajc$mutator0Point, this, this, param);
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
				this.Integration_Document_FieldReference = param;
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, null);
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}

		@Override
		public String toString(){
			// Requires the reference to be set: with a null field this throws
			// NullPointerException, and unlike the other members it is not traced.
			return this.Integration_Document_FieldReference.toString();
		}

		@Override
		public String toXML(){
		JoinPoint factory = Factory.makeJP(ajc$method0Point, this, this);
		try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
		StringBuilder xmlMessage = new StringBuilder();

		// With a null reference nothing is appended and the result is the empty string; otherwise
		// the value goes between the quotes as given, so X yields <bsvc:ID bsvc:type="X" with no
		// further characters after the closing quote.
		if (Integration_Document_FieldReference != null) {
			
			xmlMessage.append(MessageFormat.format(
					
					"<bsvc:ID bsvc:type=\"{0}\"", Integration_Document_FieldReference));
		}
		String out = xmlMessage.toString();
		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
		return out;
		} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
			throw e;
		}
	}

	/**
	 * Returns the shared aspect created in the static initializer; every traced member calls this
	 * rather than reading the field.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf(){
		return tracingAspectInstance;
	}

}
