/*
 * Collects an array of ID objects plus a descriptor string, and renders the IDs as a
 * National_ID_Type_Reference element that contains each non-null ID's XML in array order. The ID
 * array can be replaced whole with setID or grown one element at a time with addID, which rebuilds
 * the array on every call. The descriptor is stored and returned but never written by toXML. Every
 * traced member goes through one per-class TracingAspect whose instance and join point
 * descriptions the static initializer creates before any object is built.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * National_ID_TypeObjectType bean class
 */
@SuppressWarnings("all")
public class National_ID_TypeObjectType
implements WorkdayXMLRequest{

	/**
	 * field for ID
	 */
	private    National_ID_TypeObjectIDType[] ID;
	
	/**
	 * field for Descriptor
	 */
	private   java.lang.String Descriptor;
	
	/**
	 * Shared aspect instance for this class, created by ajc$init$aj$ during static initialization.
	 */
	private static transient TracingAspect tracingAspectInstance;
	/**
	 * Join point descriptions, including one for the private validateID hook, filled once by
	 * ajc$initAj$0.
	 */
	private static JoinPoint.StaticPart ajc$constructor0Point;
	private static JoinPoint.StaticPart ajc$accessor0Point;
	private static JoinPoint.StaticPart ajc$method0Point;
	private static JoinPoint.StaticPart ajc$mutator0Point;
	private static JoinPoint.StaticPart ajc$accessor1Point;
	private static JoinPoint.StaticPart ajc$mutator1Point;
	private static JoinPoint.StaticPart ajc$mutator2Point;
	private static JoinPoint.StaticPart ajc$method1Point;
	private static JoinPoint.StaticPart ajc$staticinitialization0point;

	static {
		// Descriptions first, then the aspect, then initLogger, which needs both; swapping the
		// first two calls would make localAspectOf return null here.
		ajc$initAj$0();
		ajc$init$aj$();
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$staticinitialization0point);
	}

	public National_ID_TypeObjectType(){
		JoinPoint factory = Factory.makeJP(ajc$constructor0Point, this, this);
		try{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(factory);
			// A new object starts with no ID array, so toXML emits only the empty reference
			// element until IDs are set or added.
			ID = null;
			Descriptor = null;
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(factory);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(factory, e);
			// Rethrows the same exception after the throw trace; precise rethrow permits this
			// without a throws clause since only unchecked exceptions can reach it.
			throw e;
		}
	}

	private static final void ajc$init$aj$()
	{
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType");
	}


	
		/**
		 * Getter method
		 * @return National_ID_TypeObjectIDType[]
		 */
	public  National_ID_TypeObjectIDType[] getID(){
				JoinPoint factory = Factory.makeJP(ajc$accessor0Point, this, this);
				
				try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
					// Returns the stored array itself, not a copy, so changes the caller makes to
					// its elements appear in later toXML output.
					National_ID_TypeObjectIDType[] out = ID;
					ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
					return out;
				} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
					throw e;
				}
			}
	
		
		/**
		 * Validation hook for the ID array; every array is accepted.
		 */
	private void validateID( National_ID_TypeObjectIDType[] param){
			// The explicit Object casts select the makeJP overload that takes one argument, so the
			// array is traced as a single argument rather than spread out as an argument list.
			JoinPoint factory = Factory.makeJP(ajc$method0Point, (Object)this, (Object)this, (Object)param);
			
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, null);
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}

			
		/**
		 * Setter method
		 * @param param ID
		 */
		public void setID( National_ID_TypeObjectIDType[] param){
			JoinPoint factory = Factory.makeJP(ajc$mutator0Point,  (Object)this,  (Object)this,  (Object)param);
			
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
			  // Validation runs before the assignment, so an exception from validateID would leave
			  // the previous array in place; a null array is accepted and clears the IDs.
			  validateID(param);   		
			  // The caller's array is kept by reference, not copied.
			  this.ID = param; 
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, null);
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}
		

		
		/**
		 * Add method for the array for convenience
		 * @param param 
		 * National_ID_TypeObjectIDType
		 */
		public void addID( National_ID_TypeObjectIDType param){
			JoinPoint factory = Factory.makeJP(ajc$mutator1Point, this, this, param);
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
			
                    // A missing array is replaced by an empty one so the list conversion below
                    // always has an array to work from.
                    if (ID == null) {
                        ID = new  National_ID_TypeObjectIDType[] {};
                    }

                    // Each call converts the array to a list, appends, and copies back into a new
                    // array one element longer; for example, two stored IDs become a new
                    // three-element array. A null param is appended as a null element, which toXML
                    // later skips.
                    List list = ConverterUtil.toList(ID);
                    list.add(param);
                    ID = ( National_ID_TypeObjectIDType[])list.toArray(
                        new  National_ID_TypeObjectIDType[list.size()]);
                
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, null);
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}
	

	
		/**
		 * getDescriptor
		 * @return java.lang.String
		 */
		public  java.lang.String getDescriptor(){
			JoinPoint factory = Factory.makeJP(ajc$accessor1Point, this, this);
			
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
				java.lang.String out = Descriptor;
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
				return out;
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}



		/**
		 * setDescriptor
		 * @param param java.lang.String
		 */
		public void setDescriptor( java.lang.String param){
			JoinPoint factory = Factory.makeJP(ajc$mutator2Point, this, this, param);
			
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
				// The descriptor is kept only for callers; toXML does not include it.
				this.Descriptor = param;
				ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, null);
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}

		
		@Override
		public String toXML() {
			JoinPoint factory = Factory.makeJP(ajc$method1Point, this, this);
			try{  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(factory);
			// The opening and closing tags are written even when the array is null or empty, which
			// gives just the two tags, each followed by CRLF.
			StringBuilder xmlMessage = new StringBuilder("<bsvc:National_ID_Type_Reference>\r\n");
			
			if (ID != null) {
				
				for (National_ID_TypeObjectIDType id : ID) {
					// Null entries, such as those added through addID(null), are skipped; each
					// remaining ID contributes nothing unless both its value and its type are set.
					if (id != null) {
						xmlMessage.append(id.toXML());
					}
				}
			}
			xmlMessage.append("</bsvc:National_ID_Type_Reference>\r\n");
			String out = xmlMessage.toString();
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(factory, out);
			return out;
			} catch (Throwable e) {  ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(factory, e);
				throw e;
			}
		}
		
		/**
		 * Returns the aspect set during static initialization; every traced member calls it.
		 */
		public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf(){
			return tracingAspectInstance;
		}		
		

		/**
		 * Creates the static join point descriptions used for tracing.
		 */
		private static void ajc$initAj$0() {
			// Each description is stored in the field that the matching member passes to makeJP;
			// the private validateID gets its own entry.
			Factory factory = new Factory("National_ID_TypeObjectType.java", National_ID_TypeObjectType.class);
			ajc$constructor0Point = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "", "", ""), 18);
			ajc$accessor0Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.National_ID_TypeObjectIDType;"), 31);
			ajc$method0Point = factory.makeSJP("method-execution", factory.makeMethodSig("2", "validateID", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "[Lopenconnector.connector.workday.xml.humanResource.National_ID_TypeObjectIDType;", "param", "", "void"), 38);
			ajc$mutator0Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "[Lopenconnector.connector.workday.xml.humanResource.National_ID_TypeObjectIDType;", "param", "", "void"), 47);
			ajc$mutator1Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectIDType", "param", "", "void"), 58);
			ajc$accessor1Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "", "", "", "java.lang.String"), 74);
			ajc$mutator2Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "java.lang.String", "param", "", "void"), 84);
			ajc$method1Point = factory.makeSJP("method-execution", factory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType", "", "", "", "java.lang.String"), 89);
			ajc$staticinitialization0point = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.National_ID_TypeObjectType"), 0);
		}

}
