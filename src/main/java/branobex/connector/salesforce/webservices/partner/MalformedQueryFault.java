/*
 * Defines an Axis bean-mapped fault type for the XML type MalformedQueryFault in the partner fault
 * namespace, and traces each of its members. The static initializer first builds the join-point
 * descriptors, then the shared TracingAspect instance, then the TypeDesc that the serializer,
 * deserializer and writeDetails all depend on. Every constructor and method uses the same pattern:
 * make a JoinPoint from its static descriptor, report entry, run the body, then either report exit
 * with the result or report the throwable and rethrow it. equals and hashCode delegate to
 * ApiQueryFault but use instance flags to cut off recursive calls.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.IOException;
import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class MalformedQueryFault extends ApiQueryFault implements Serializable {
    /**
     * Holds the object being compared while equals is running, so a nested equals call on this
     * instance can answer without recursing again. It is null when no comparison is running.
     */
    private Object __equalsCalc;
    /**
     * True while hashCode is inside super.hashCode, so a nested call returns 0 instead of
     * recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Axis metadata shared by every instance, the serializer and the deserializer. It is set once
     * in the static initializer.
     */
    private static TypeDesc typeDesc;
	/**
	 * The single tracing handler for the class. It is null until the static initializer creates
	 * it, so every traced member needs that initializer to have run.
	 */
	private static transient TracingAspect tracingAspect;
	/**
	 * Static descriptors for each traced member, built by initJoinPoints. On each call one of them
	 * is combined with the current object and arguments into a JoinPoint.
	 */
	private static JoinPoint.StaticPart constructorNoArgsJp;
	private static JoinPoint.StaticPart constructorArgsJp;
	private static JoinPoint.StaticPart equalsJp;
	private static JoinPoint.StaticPart hashCodeJp;
	private static JoinPoint.StaticPart getTypeDescJp;
	private static JoinPoint.StaticPart getSerializerJp;
	private static JoinPoint.StaticPart getDeserializerJp;
	private static JoinPoint.StaticPart writeDetailsJp;
	private static JoinPoint.StaticPart staticInitJp;
	
    public MalformedQueryFault() {
    	
    	// The JoinPoint carries this object as both this and target, with no arguments to record.
    	JoinPoint jp = Factory.makeJP(constructorNoArgsJp,this,this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
	    	    	
	        // Both recursion guards start cleared, so the first equals or hashCode call does the
	        // real work.
	        this.__equalsCalc = null;
	        this.__hashCodeCalc = false;
        
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
			throw e;
		}
    }

    public MalformedQueryFault(ExceptionCode exceptionCode, String exceptionMessage, int row, int column) {
        // The superclass constructor runs before the try block, so an exception thrown there is
        // not reported by traceConstructorThrow.
        super(exceptionCode, exceptionMessage, row, column);
   	
    	// Row and column are boxed so the JoinPoint can record all four arguments as objects.
    	JoinPoint jp = Factory.makeJP(constructorArgsJp,this,this,new Object[] {exceptionCode, exceptionMessage, Conversions.intObject(row), Conversions.intObject(column)});
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);

	        this.__equalsCalc = null;
	        this.__hashCodeCalc = false;

			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
			throw e;
		}    	
    }


    /**
     * Synchronized, so the guard field is used by one thread at a time. A nested call from the
     * same thread can still re-enter.
     */
    @Override
    public synchronized boolean equals(Object obj) {
    	boolean retVal = true;
    	
    	JoinPoint jp = Factory.makeJP(equalsJp,this,this,obj);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        // Any argument that is not a MalformedQueryFault is unequal, and so is null, because
        // instanceof is false for null.
        if (!(obj instanceof MalformedQueryFault)) retVal = false;
        else {
            MalformedQueryFault other = (MalformedQueryFault) obj;
            if (obj == null)
            {
            	retVal = false;
            }
            else
            {
                if (this == obj) retVal = true;
                else if (__equalsCalc != null) {
                	retVal = (__equalsCalc == obj);
                } else
                {
	                // Marks the comparison before delegating field comparison to the superclass,
	                // and clears the mark afterwards. If super.equals throws, the clearing line is
	                // skipped and the mark stays set.
	                this.__equalsCalc = obj;
	                retVal = super.equals(obj);
	                this.__equalsCalc = null;
                }
            }
        }
    
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.booleanObject(retVal));
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}
        return retVal;
    }

    @Override
    public synchronized int hashCode() {

    	int retVal = 0;
    	
    	JoinPoint jp = Factory.makeJP(hashCodeJp,this,this);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        // A nested call during the superclass computation contributes 0, so a cycle back to this
        // object does not recurse.
        if (__hashCodeCalc) retVal = 0;
        else
        {
	        __hashCodeCalc = true;
	        retVal = super.hashCode();
	        __hashCodeCalc = false;
        }

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, Conversions.intObject(retVal));
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}
        return retVal;
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
    	TypeDesc retVal;
    	
    	// This is a static method, so the JoinPoint has no this or target.
    	JoinPoint jp = Factory.makeJP(getTypeDescJp,null,null);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        retVal = MalformedQueryFault.typeDesc;

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, retVal);
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}
        
        return retVal;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
    	Serializer retVal;

    	JoinPoint jp = Factory.makeJP(getSerializerJp,null,null,new Object[] {mechType, _javaType, _xmlType});
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        // Each call builds a new BeanSerializer for the requested Java and XML types, driven by
        // the shared typeDesc.
        retVal = new  BeanSerializer(
            _javaType, _xmlType, typeDesc);

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, retVal);			
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

		return retVal;
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        Deserializer retVal;

    	JoinPoint jp = Factory.makeJP(getDeserializerJp,null,null,new Object[] {mechType, _javaType, _xmlType});
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

        // Returns a new BeanDeserializer bound to the same typeDesc, so reading and writing use
        // the same field-to-XML mapping.
        retVal = new  BeanDeserializer(
            _javaType, _xmlType, typeDesc);
            
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, retVal);
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}

		return retVal;
    }

    @Override
    public void writeDetails(QName qname, SerializationContext context) throws IOException {
    	JoinPoint jp = Factory.makeJP(writeDetailsJp,this,this,qname,context);
		try
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
        // Writes this fault itself as the detail element named qname, with no extra attributes.
        // The encoding is left to whatever serializer the context holds for this class.
        context.serialize(qname, null, this);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
		} catch(Throwable e)
		{
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
			throw e;
		}    
    }
    
    
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
	{
		// Returns the instance created in the static initializer, or null if it has not yet been
		// assigned.
		return tracingAspect;
	}
    
	static {
		// The descriptors must exist first, because both initLogger calls below pass staticInitJp.
		initJoinPoints();
		// The aspect is created before typeDesc, so the error path below can already reach it
		// through localAspectOf.
		tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.MalformedQueryFault");
		try
		{
			typeDesc =
		            new TypeDesc(MalformedQueryFault.class, true);

		        // Binds the class to the XML type MalformedQueryFault in the
		        // urn:fault.partner.soap.sforce.com namespace, which is the name Axis uses to
		        // match this type.
		        typeDesc.setXmlType(new QName("urn:fault.partner.soap.sforce.com", "MalformedQueryFault"));
			
		} catch(Throwable e)
		{
			// An ExceptionInInitializerError is rethrown as is, without setting up the logger
			if (e instanceof ExceptionInInitializerError)
			{
				throw (ExceptionInInitializerError)e;
			}
			
			// Any other failure still sets up the logger before rethrowing, just as the success
			// path below does.
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
			throw e;
			
		}
		
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
	}
    
    private static void initJoinPoints() {
        // The factory records the source file name and the class that each descriptor reports.
        Factory factory = new Factory("MalformedQueryFault.java", MalformedQueryFault.class);

        // Each descriptor pairs a kind of join point with a signature. The signature gives the
        // declaring type, parameter types and names, declared exceptions and return type as
        // strings, with colons separating the list entries.
        constructorNoArgsJp =			factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "", "", ""), 26);	
        constructorArgsJp =				factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "branobex.connector.salesforce.webservices.partner.ExceptionCode:java.lang.String:int:int", "exceptionCode:exceptionMessage:row:column", ""), 26);

        equalsJp =						factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "java.lang.Object", "obj", "", "boolean"), 28);
        hashCodeJp =					factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "", "", "", "int"), 44);

    
        getTypeDescJp =					factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "", "", "", "org.apache.axis.description.TypeDesc"), 65);
        getSerializerJp =				factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 75);
        getDeserializerJp =				factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 87);
        writeDetailsJp =				factory.makeSJP("method-execution", factory.makeMethodSig("1", "writeDetails", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault", "javax.xml.namespace.QName:org.apache.axis.encoding.SerializationContext", "qname:context", "java.io.IOException", "void"), 97);
        // Describes the static initializer itself and is used only by the initLogger calls.
        staticInitJp =					factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.MalformedQueryFault"), 54);
    
       }    
}
