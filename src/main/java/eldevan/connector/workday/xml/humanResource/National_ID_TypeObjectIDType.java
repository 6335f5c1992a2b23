/*
 * Pairs an ID value with a type object and renders both as XML, writing the type object's XML
 * followed by the escaped value and a closing ID tag. Getters and setters store and return the two
 * fields directly, with no checks, so either may be null at any time. toXML produces output only
 * when both are set, and escapeXml is the only change applied to the value. Every traced member
 * goes through one per-class TracingAspect that the static initializer creates before any instance
 * exists.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * National_ID_TypeObjectIDType bean class
 */
@SuppressWarnings("all")

public class National_ID_TypeObjectIDType
implements WorkdayXMLRequest{

	/**
	 * field for Object_ID
	 */
	private java.lang.String Object_ID;

		
	/**
	 * field for Object_ID_type
	 */
	private National_ID_TypeReferenceEnumeration Object_ID_type;

	/**
	 * One aspect instance for the class, set by ajc$init$aj$ and returned by localAspectOf to
	 * every traced member.
	 */
	private static transient TracingAspect tracingAspectInstance;
	/**
	 * Join point descriptions for the constructor, two getters, two setters, toXML and static
	 * initialization, filled once by ajc$initAj$0.
	 */
	private static JoinPoint.StaticPart ajc$constructor0Point;
	private static JoinPoint.StaticPart ajc$accessor0Point;
	private static JoinPoint.StaticPart ajc$mutator0Point;
	private static JoinPoint.StaticPart ajc$accessor1Point;
	private static JoinPoint.StaticPart ajc$mutator1Point;
	private static JoinPoint.StaticPart ajc$method0Point;
	private static JoinPoint.StaticPart ajc$staticinitialization0point;

	static {
		// The descriptions and the aspect must exist before initLogger is called, otherwise
		// localAspectOf would return null here.
		ajc$initAj$0();
		ajc$init$aj$();
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$staticinitialization0point);
	}

	public National_ID_TypeObjectIDType(){
		JoinPoint factory = Factory.makeJP(ajc$constructor0Point, this, this);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(factory);
			Object_ID = null;
			Object_ID_type = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(factory);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(factory, e);
			// Rethrows the original exception after tracing it; precise rethrow allows this
			// without a throws clause.
			throw e;
		}
	}

	private static final void ajc$init$aj$()
	{
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType");
	}

	/**
	 * Getter method
	 * @return java.lang.String
	 */
	public  java.lang.String getString(){
		// getString and setString read and write Object_ID, the value that toXML escapes and
		// follows with the closing ID tag.
		JoinPoint factory = Factory.makeJP(ajc$accessor0Point, this, this);
		
		try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
			String out = Object_ID;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
			return out;
		} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
			throw e;
		}
	}

	

	/**
	 * Setter method
	 * @param param String
	 */
	public void setString( java.lang.String param){
		// Stores the value as given; null is accepted and makes toXML return the empty string.
		JoinPoint factory = Factory.makeJP(ajc$mutator0Point, this, this, param);
		
		try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
			this.Object_ID = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, null);
		} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
			throw e;
		}
	}

	
		/**
		 * Getter method
		 * @return 
		 * National_ID_TypeReferenceEnumeration
		 */
		public  National_ID_TypeReferenceEnumeration getType(){
			JoinPoint factory = Factory.makeJP(ajc$accessor1Point, this, this);
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
				National_ID_TypeReferenceEnumeration out = Object_ID_type;
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
				return out;
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
}



	/**
	 * Setter method
	 * @param param National_ID_TypeReferenceEnumeration
	 */
	public void setType( National_ID_TypeReferenceEnumeration param){
		// The type object is held by reference, so later changes to it show up in the next toXML
		// call.
		JoinPoint factory = Factory.makeJP(ajc$mutator1Point, this, this, param);
		try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
		  this.Object_ID_type = param;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, null);
		} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
			throw e;
		}
	}

		/**
		 * Creates the static join point descriptions used for tracing.
		 */
		private static void ajc$initAj$0(){
			// Builds each static part from a kind string and a signature; the field each one is
			// stored in decides which member passes it to makeJP.
			Factory factory = new Factory("National_ID_TypeObjectIDType.java", National_ID_TypeObjectIDType.class);
			ajc$constructor0Point = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType", "", "", ""), 20);
			ajc$accessor0Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getString", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType", "", "", "", "java.lang.String"), 33);
			ajc$mutator0Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setString", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType", "java.lang.String", "param", "", "void"), 43);
			ajc$accessor1Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getType", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType", "", "", "", "eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration"), 52);
			ajc$mutator1Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setType", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType", "eldevan.connector.workday.xml.humanResource.National_ID_TypeReferenceEnumeration", "param", "", "void"), 62);
			ajc$method0Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType", "", "", "", "java.lang.String"), 67);
			ajc$staticinitialization0point = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType"), 0);
		}

		@Override
		public String toXML() {
			JoinPoint factory = Factory.makeJP(ajc$method0Point, this, this);
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
			StringBuilder xmlMessage = new StringBuilder();
			// Both fields are required: if either is null nothing is appended and the result is
			// empty. For example, a type object plus value 12 yields the type's XML, then
			// 12</bsvc:ID> and a CRLF.
			if (Object_ID != null && Object_ID_type != null) {
				xmlMessage.append(Object_ID_type.toXML());
				// The value is XML-escaped before it is inserted into the element.
				xmlMessage.append(MessageFormat.format(					
						"{0}</bsvc:ID>\r\n", escapeXml(Object_ID)));
			}
			String out = xmlMessage.toString();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
			return out;
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}
		
		private static String escapeXml(String value) {
			// The ampersand is replaced first so the ampersands introduced by &lt; and &gt; are
			// not escaped again; for example a<b&c becomes a&lt;b&amp;c. Callers must pass a
			// non-null value, which toXML checks beforehand.
			return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}

		/**
		 * Returns the aspect field set during static initialization.
		 */
		public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf(){
			return tracingAspectInstance;
		}

	
}
