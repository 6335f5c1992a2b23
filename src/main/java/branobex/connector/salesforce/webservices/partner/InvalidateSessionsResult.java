/*
 * Holds the reply to a session-invalidation SOAP call as an Apache Axis bean: an array of errors
 * and a success flag. It offers accessors, value equality and hashing, plus static hooks that hand
 * Axis an XML type description and a bean serializer and deserializer built from that description.
 * Each constructor and method, apart from the aspect lookup and the descriptor builder, wraps its
 * body the same way: it builds a join point from a static descriptor, reports entry, runs the
 * body, reports exit with the result, and on any throwable reports it and rethrows. The static
 * initializer must fill those descriptors and the aspect instance before any traced code runs.
 */
package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class InvalidateSessionsResult  implements java.io.Serializable {
	/**
	 * Error resolves to this package's own Error type rather than java.lang.Error, because a
	 * same-package type shadows the implicit java.lang import. The join-point signatures for the
	 * indexed accessors name the same package type. A null array here means no errors, and equals
	 * and hashCode both accept it.
	 */
	private Error[] errors;

    /**
     * A primitive, so it reads false until a constructor or setSuccess assigns it. The XML mapping
     * marks it non-nillable, matching a value that can never be null.
     */
    private boolean success;

    // object currently being compared, guards equals against recursion
    private Object __equalsCalc = null;

    // set while hashCode is running, guards against recursion
    private boolean __hashCodeCalc = false;


    /**
     * Axis metadata that maps each bean field to an XML element. It is built once in the static
     * initializer, and getTypeDesc, getSerializer and getDeserializer all share it.
     */
    private static TypeDesc typeDesc;

    /**
     * The single tracing aspect for this class, created in the static initializer with the class's
     * qualified name and returned by the aspect hook. It is null until that point, so no traced
     * member may run before class initialization finishes.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    /**
     * Static join-point descriptors, one per traced execution, filled by ajc$preClinit. Indices 0
     * and 1 are the constructors, 2 to 7 the accessors, 8 equals, 9 hashCode, 10 to 12 the static
     * Axis hooks, and 13 the static initialization itself.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;

    static {
        // Must run first, because it fills the ajc$tjp fields: the constructors read ajc$tjp_0 and
        // ajc$tjp_1, and the initLogger calls below read ajc$tjp_13.
        ajc$preClinit();
        // Assigned before the type description is built, so any traced call made from here on
        // finds a non-null aspect.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult");
        try {
        // Registers the bean class with its XML type in the partner namespace; the field
        // descriptors below are then added one by one.
        typeDesc = new TypeDesc(InvalidateSessionsResult.class, true);
        typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "InvalidateSessionsResult"));
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName("errors");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "errors"));
        elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "Error"));
        // A minOccurs of 0 together with an unbounded maxOccurs lets a reply carry zero or more
        // errors elements, which Axis collects into the errors array.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new ElementDesc();
        elemField.setFieldName("success");
        elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "success"));
        // Typed as XML Schema boolean, which matches the primitive field; no minOccurs is set for
        // it, unlike errors.
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is passed on untouched, without calling initLogger.
            // Any other failure calls initLogger with the static-initialization descriptor before
            // it is rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
            throw e;
        }
        // Reached only when the type description was built without error, so initLogger runs once
        // on this path too.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
    }
    /**
     * Leaves errors null and success false; the traced body reports only entry and exit.
     */
    public InvalidateSessionsResult() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }

    public InvalidateSessionsResult(
           Error[] errors,
           boolean success) {
        // The boolean argument is boxed through Conversions because join-point arguments are held
        // as objects.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, errors, Conversions.booleanObject(success));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
           // Stores the caller's array itself, not a copy, so later writes through setErrors(int,
           // Error) or through the caller's reference are seen by both.
           this.errors = errors;
           this.success = success;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, e);
            throw e;
        }
    }


    /**
     * Gets the errors value for this InvalidateSessionsResult.
     * 
     * @return errors
     */
    public Error[] getErrors() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Exit is reported with the field's current value just before that same value is
            // returned.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, errors);
        return errors;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }


    /**
     * Sets the errors value for this InvalidateSessionsResult.
     * 
     * @param errors
     */
    public void setErrors(Error[] errors) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, errors);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
        // Keeps the given reference as it is, including null, which makes equals and hashCode
        // treat the errors as absent.
        this.errors = errors;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public Error getErrors(int i) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, Conversions.intObject(i));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // A null errors array throws NullPointerException, and an index outside 0 to length-1
            // throws ArrayIndexOutOfBoundsException. Either one goes through traceMethodThrow and
            // is rethrown.
            Error error = this.errors[i];
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, error);
        return error;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    public void setErrors(int i, Error _value) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this, Conversions.intObject(i), _value);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
        // Writes into the existing array and cannot grow it. With a two-element array, index 2
        // throws ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
        this.errors[i] = _value;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }


    /**
     * Gets the success value for this InvalidateSessionsResult.
     * 
     * @return success
     */
    public boolean isSuccess() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // The result is boxed for tracing, while the primitive is what gets returned.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(success));
        return success;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }


    /**
     * Sets the success value for this InvalidateSessionsResult.
     * 
     * @param success
     */
    public void setSuccess(boolean success) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this, Conversions.booleanObject(success));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
        this.success = success;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);
            throw e;
        }
    }

    /**
     * Synchronized, so concurrent comparisons on the same instance cannot overwrite each other's
     * __equalsCalc marker.
     */
    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, this, this, obj);
        try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);        
        // Rejects any argument that is not an InvalidateSessionsResult, which includes null, since
        // instanceof is false for null.
        if (!(obj instanceof InvalidateSessionsResult)) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(false));
            return false;
        }
        InvalidateSessionsResult other = (InvalidateSessionsResult) obj;
        if (obj == null) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(false));
            return false;
        }
        // An identity match returns true before any field is read or the recursion marker is set.
        if (this == obj) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(true));
            return true;
        }
        // Reached when this instance is already comparing, for example if comparing the errors
        // leads back here. It answers by identity against the object already under comparison
        // instead of recursing.
        if (__equalsCalc != null) {
            boolean same = (__equalsCalc == obj);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(same));
            return same;
        }
        // The marker is set before the fields are compared and cleared right after, so only nested
        // calls see it.
        __equalsCalc = obj;
        boolean _equals;
        // When both arrays are null they count as equal; otherwise Arrays.equals checks the
        // lengths and each element pair in order with equals, and a null on one side only is
        // unequal. The success flags must match as well. Example: {e1} against {e1} with both
        // flags true gives true, while {e1, e2} against {e2, e1} gives false.
        _equals = true && 
            ((this.errors==null && other.getErrors()==null) || 
             (this.errors!=null &&
              java.util.Arrays.equals(this.errors, other.getErrors()))) &&
            this.success == other.isSuccess();
        __equalsCalc = null;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(_equals));    
        return _equals;
		} catch (Throwable e) {    
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);    
            throw e;    
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_9, this, this);
        try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);        
        // A reentrant call made while this instance is still hashing returns 0 instead of
        // recursing.
        if (__hashCodeCalc) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(0));
            return 0;
        }
        __hashCodeCalc = true;
        // Starts from 1, adds the hash of each non-null, non-array element, then adds Boolean's
        // hash. With a null array and success true this gives 1 + 1231 = 1232; with success false
        // it gives 1 + 1237 = 1238. Element order does not change the sum, which stays consistent
        // with equals because equal arrays hold equal elements.
        int _hashCode = 1;
        if (getErrors() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getErrors());
                 i++) {
                // Reads the array through reflection, calling the traced getter again on each
                // pass, so every iteration adds its own entry and exit reports.
                Object obj = java.lang.reflect.Array.get(getErrors(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // Boolean.TRUE and Boolean.FALSE have fixed, distinct hash codes, so the two flag values
        // add different amounts to the same element sum.
        _hashCode += (isSuccess() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        __hashCodeCalc = false;
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(_hashCode));    
        return _hashCode;
		} catch (Throwable e) {    
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);    
            throw e;    
        }
    }



    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // A static method has no this or target, so both are passed as null.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, null, null);
        try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);        
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, typeDesc);    
        return typeDesc;
		} catch (Throwable e) {    
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);    
            throw e;    
        }
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        // The three arguments are packed into an array for the join point; the body never reads
        // mechType.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, null, null, new Object[]{mechType, _javaType, _xmlType});
        try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);        
        // A new serializer is built on each call, and every one shares the single static typeDesc.
        BeanSerializer serializer = new BeanSerializer(
            _javaType, _xmlType, typeDesc);
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, serializer);    
        return serializer;
		} catch (Throwable e) {    
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);    
            throw e;    
        }
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, null, null, new Object[]{mechType, _javaType, _xmlType});
        try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);        
        // Built the same way as the serializer: a fresh instance per call over the shared
        // typeDesc, so both directions use one field-to-XML mapping.
        BeanDeserializer deserializer = new BeanDeserializer(
            _javaType, _xmlType, typeDesc);
        ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, deserializer);    
        return deserializer;
		} catch (Throwable e) {    
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, e);    
            throw e;    
        }
    }

    /**
     * Aspect Hook
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Returns the static field as it stands, which is null before the static initializer
        // assigns it.
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Builds the static join point descriptors used for tracing.
     */
    private static void ajc$preClinit() {
        // The factory is bound to the source file name and this class, so every descriptor built
        // below refers to InvalidateSessionsResult.
        Factory joinPointFactory =
            new Factory(
               "InvalidateSessionsResult.java",
               InvalidateSessionsResult.class);
        // Each descriptor pairs a join-point kind with a signature. Parameter types and parameter
        // names are given as colon-separated strings, and array types use the JVM descriptor form.
        // Here ajc$tjp_0 is the no-argument constructor and ajc$tjp_1 the two-argument one.
        ajc$tjp_0 =
           joinPointFactory.makeSJP(
               "constructor-execution",
               joinPointFactory.makeConstructorSig(
                   "1",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "",
                   "",
                   ""),
               73);
        ajc$tjp_1 =
           joinPointFactory.makeSJP(
               "constructor-execution",
               joinPointFactory.makeConstructorSig(
                   "1",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "[Lsailpoint.connector.salesforce.webservices.partner.Error;:boolean",
                   "errors:success",
                   ""),
               73);
        // Descriptors 10 to 12 cover the three static Axis hooks; their parameter lists match
        // getSerializer and getDeserializer exactly.
        ajc$tjp_10 =
           joinPointFactory.makeSJP("method-execution", joinPointFactory
                  .makeMethodSig(
                       "9",
                       "getTypeDesc",
                       "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                       "",
                       "",
                       "",
                       "org.apache.axis.description.TypeDesc"),
                   142);
        ajc$tjp_11 =
           joinPointFactory.makeSJP("method-execution", joinPointFactory
                  .makeMethodSig(
                       "9",
                       "getSerializer",
                       "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                       "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                       "mechType:_javaType:_xmlType",
                       "",
                       "org.apache.axis.encoding.Serializer"),
                   152);
        ajc$tjp_12 =
           joinPointFactory.makeSJP("method-execution", joinPointFactory
                  .makeMethodSig(
                       "9",
                       "getDeserializer",
                       "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                       "java.lang.String:java.lang.Class:javax.xml.namespace.QName",
                       "mechType:_javaType:_xmlType",
                       "",
                       "org.apache.axis.encoding.Deserializer"),
                   164);
        // The only staticinitialization descriptor. The static block passes it to initLogger on
        // both its success and its failure paths.
        ajc$tjp_13 =
           joinPointFactory.makeSJP(
               "staticinitialization",
               joinPointFactory.makeInitializerSig(
                   "8",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult"),
               117);
        // Descriptors 2 to 7 cover the array getter and setter, the indexed getter and setter, and
        // the success getter and setter, in that order.
        ajc$tjp_2 =
           joinPointFactory.makeSJP(
               "method-execution",
               joinPointFactory.makeMethodSig(
                   "1",
                   "getErrors",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "",
                   "",
                   "",
                   "[Lsailpoint.connector.salesforce.webservices.partner.Error;"),
               32);
        ajc$tjp_3 =
           joinPointFactory.makeSJP(
               "method-execution",
               joinPointFactory.makeMethodSig(
                   "1",
                   "setErrors",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "[Lsailpoint.connector.salesforce.webservices.partner.Error;",
                   "errors",
                   "",
                   "void"),
               42);
        ajc$tjp_4 =
           joinPointFactory.makeSJP(
               "method-execution",
               joinPointFactory.makeMethodSig(
                   "1",
                   "getErrors",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "int",
                   "i",
                   "",
                   "branobex.connector.salesforce.webservices.partner.Error"),
               46);
        ajc$tjp_5 =
           joinPointFactory.makeSJP(
               "method-execution",
               joinPointFactory.makeMethodSig(
                   "1",
                   "setErrors",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "int:branobex.connector.salesforce.webservices.partner.Error",
                   "i:_value",
                   "",
                   "void"),
               50);
        ajc$tjp_6 =
           joinPointFactory.makeSJP(
               "method-execution",
               joinPointFactory.makeMethodSig(
                   "1",
                   "isSuccess",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "",
                   "",
                   "",
                   "boolean"),
               60);
        ajc$tjp_7 =
           joinPointFactory.makeSJP(
               "method-execution",
               joinPointFactory.makeMethodSig(
                   "1",
                   "setSuccess",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "boolean",
                   "success",
                   "",
                   "void"),
               70);
        // Descriptors 8 and 9 are used by equals and hashCode, the two synchronized methods.
        ajc$tjp_8 =
           joinPointFactory.makeSJP("method-execution", joinPointFactory
                  .makeMethodSig(
                       "21",
                       "equals",
                       "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                       "java.lang.Object",
                       "obj",
                       "",
                       "boolean"),
                   75);
        ajc$tjp_9 =
           joinPointFactory.makeSJP(
               "method-execution",
               joinPointFactory.makeMethodSig(
                   "21",
                   "hashCode",
                   "branobex.connector.salesforce.webservices.partner.InvalidateSessionsResult",
                   "",
                   "",
                   "",
                   "int"),
               95);
    }

}
