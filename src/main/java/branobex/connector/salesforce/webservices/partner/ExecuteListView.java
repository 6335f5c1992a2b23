/*
 * A serializable Axis bean that carries one ExecuteListViewRequest as the request element of the
 * executeListView type in the partner SOAP namespace. Every constructor and method reports entry,
 * exit and throw to a single TracingAspect instance. The static block first builds the join-point
 * static parts, then creates the aspect instance, then describes the XML mapping in typeDesc.
 * getSerializer and getDeserializer hand that shared typeDesc to Axis bean serializers. equals and
 * hashCode use two instance flags to return early when a comparison or hash of the same object is
 * already running.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class ExecuteListView implements Serializable {
    private ExecuteListViewRequest request;
    /**
     * Holds the object being compared while equals is running, so a nested equals call against
     * that same object returns an identity result instead of recursing.
     */
    private Object __equalsCalc;
    /**
     * True while hashCode is running; a nested hashCode call on this object then returns 0 instead
     * of recursing.
     */
    private boolean __hashCodeCalc;
    /**
     * Built once in the static block and shared by getTypeDesc, getSerializer and getDeserializer.
     */
    private static TypeDesc typeDesc ;
    
	/**
	 * One aspect instance per class, created in the static block and returned by localAspectOf for
	 * every trace call.
	 */
	private static transient  TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;


    static {
        // Must run first, because both initLogger calls below read initializerPart, which
        // preClinit assigns.
        preClinit();
        // Created before typeDesc is built so that the catch block can already reach the aspect
        // through localAspectOf.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.ExecuteListView");
        try {
            typeDesc = new TypeDesc(ExecuteListView.class, true);
      	    typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">executeListView"));
      	    // Describes the single request field: its bean property name, its XML element name and
      	    // its XML type, with nillable off.
      	    ElementDesc elemField = new ElementDesc();
      	    elemField.setFieldName("request");
      	    elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "request"));
      	    elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "ExecuteListViewRequest"));
      	    elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // an initializer error is passed on without initializing the logger
            if (e instanceof ExceptionInInitializerError) {
                // An ExceptionInInitializerError is rethrown as is, without calling initLogger.
                throw (ExceptionInInitializerError) e;
            }
            // Any other failure still initializes the logger before it is rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ExecuteListView.initializerPart);
            throw e;
        }
        // Reached only when the type description was built without an exception.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ExecuteListView.initializerPart);
    }
    
    public ExecuteListView() {
    	// The join point is built before the try so that the catch block can pass it to
    	// traceConstructorThrow.
    	JoinPoint joinPoint = Factory.makeJP(defaultConstructorPart, this, this);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
		this.__equalsCalc = null;
        this.__hashCodeCalc = false;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    	catch (Throwable e) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
    		// The exception is rethrown unchanged after being traced.
    		throw e;
    	}
	}
    
    public ExecuteListView(
           ExecuteListViewRequest request) {
    	// The new object is passed as both this and target, and request is the single join-point
    	// argument.
    	JoinPoint joinPoint = Factory.makeJP(requestConstructorPart, this, this,request);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
		this.__equalsCalc = null;
        this.__hashCodeCalc = false;
        this.request = request;
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
    }
    	catch (Throwable e) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
    		throw e;
    	}
	}

    public ExecuteListViewRequest getRequest() {
    	// The result is held in _return so that the exit trace can report the value being
    	// returned.
    	ExecuteListViewRequest _return = null;
    	JoinPoint joinPoint = Factory.makeJP(getRequestPart, this, this);
    	
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
		_return = this.request;
		
		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, _return);
		return _return;
    }
    	catch (Throwable e) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
    		throw e;
    	}
	}

    public void setRequest(ExecuteListViewRequest request) {
    	
    	JoinPoint joinPoint = Factory.makeJP(setRequestPart, this, this,request);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
		this.request = request;
		// A void method reports null as its result to the exit trace.
		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
    }
    	catch (Throwable e) {
    		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
    		throw e;
    	}
	}

    @Override
    public synchronized boolean equals(Object obj) {
    	boolean _return = false;
    	JoinPoint joinPoint = Factory.makeJP(equalsPart, this, this,obj);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
		if (!(obj instanceof ExecuteListView)) _return = false;
        
		else{
			ExecuteListView other = (ExecuteListView) obj;
			
			if (obj == null) _return = false;
			else if (this == obj) _return = true;
			else {
				if (__equalsCalc != null) _return = (__equalsCalc == obj);
				else {
					__equalsCalc = obj;
					// The other side is read through getRequest, so that read is traced as well.
					_return = ((this.request == null && other.getRequest() == null) || 
							 (this.request!= null && this.request.equals(other.getRequest())));
					__equalsCalc = null;
				}
			}
		}
		
		// The boolean is boxed so that the exit trace can receive it as an object.
		ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(_return));
		return _return;
		
    }
		catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	@Override
	public synchronized int hashCode() {
		int _return = 0;
		JoinPoint joinPoint = Factory.makeJP(hashCodePart, this, this);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			if(__hashCodeCalc) _return= 0;
			else{
				__hashCodeCalc = true;
				int _hashCode = 1;

				if (getRequest() != null) {
					_hashCode += getRequest().hashCode();
				}

				__hashCodeCalc = false;
				_return = _hashCode;
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(_return));
			return _return;
		}
		catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	public static TypeDesc getTypeDesc() {
	
		// A static method has no this or target, so both are passed as null.
		JoinPoint joinPoint = Factory.makeJP(getTypeDescPart, null, null);
		TypeDesc _return = null;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
			
			_return =  typeDesc;
			
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, _return);
			return _return;
		}
		catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}
    
    public static Serializer getSerializer(
           String mechType, 
           Class _javaType,
           QName _xmlType){
    	
    	Serializer _return = null;
    	// The three arguments are wrapped in an array because the join point takes them as Object
    	// varargs.
    	JoinPoint joinPoint = Factory.makeJP(getSerializerPart, null, null, new Object[] {mechType,_javaType,_xmlType});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
    	// Builds a new BeanSerializer on each call from the caller's Java and XML types and the
    	// shared typeDesc.
    	_return = new BeanSerializer(
    				_javaType,
    				_xmlType,
    				typeDesc);
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, _return);
    	return _return;
		}
		catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	public static Deserializer getDeserializer(
           String mechType, 
           Class _javaType,
           QName _xmlType){
    	Deserializer _return = null;
    	JoinPoint joinPoint = Factory.makeJP(getDeserializerPart, null, null, new Object[] {mechType,_javaType,_xmlType});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
    	// Builds a new BeanDeserializer on each call from the caller's Java and XML types and the
    	// shared typeDesc.
    	_return = new BeanDeserializer(
    	_javaType,
    	_xmlType, 
    	typeDesc);
    	ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, _return);
    	return _return;
		}
		catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
			throw e;
		}
	}

	/**
	 * Aspect instance used for tracing this type
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		// Returns the instance assigned in the static block.
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

		/**
		 * Creates one StaticPart for each traced constructor, method and the static initializer,
		 * recording its join-point kind and signature so that the trace calls can report which
		 * member ran.
		 */
		private static void preClinit() {
		Factory factory = new Factory("ExecuteListView.java", ExecuteListView.class);
		defaultConstructorPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "", "", ""),41);
		requestConstructorPart = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "branobex.connector.salesforce.webservices.partner.ExecuteListViewRequest", "request", ""),41);
		getRequestPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRequest", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "", "", "", "branobex.connector.salesforce.webservices.partner.ExecuteListViewRequest"),28);
		setRequestPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setRequest", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "branobex.connector.salesforce.webservices.partner.ExecuteListViewRequest", "request", "", "void"),38);
		equalsPart = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "java.lang.Object", "obj", "", "boolean"),43);
		hashCodePart = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "", "", "", "int"),62);
		getTypeDescPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "", "", "", "org.apache.axis.description.TypeDesc"),92);
		getSerializerPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"),102);
		getDeserializerPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.ExecuteListView", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"),114);
		initializerPart = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.ExecuteListView"),75);
	}
	/**
	 * These fields have no initializers, so declaring them after the static block does not reset
	 * the values that preClinit assigns.
	 */
	private static StaticPart defaultConstructorPart;
	private static StaticPart requestConstructorPart;
	private static StaticPart getRequestPart;
	private static StaticPart setRequestPart;
	private static StaticPart equalsPart;
	private static StaticPart hashCodePart;
	private static StaticPart getTypeDescPart;
	private static StaticPart getSerializerPart;
	private static StaticPart getDeserializerPart;
	private static StaticPart initializerPart;
}
