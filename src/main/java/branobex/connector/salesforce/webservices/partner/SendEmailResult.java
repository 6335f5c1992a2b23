/*
 * Holds the outcome of one send-email call as a SOAP bean with an errors array and a success flag,
 * and tells Apache Axis how to map it to the SendEmailResult type in the
 * urn:partner.soap.sforce.com namespace. The static initializer first fills the join-point
 * descriptors, then creates the per-type TracingAspect instance, then builds the TypeDesc that
 * getSerializer and getDeserializer pass to new Axis bean serializers and deserializers. Every
 * constructor and method wraps its body the same way: build a JoinPoint, report entry, do the
 * work, then report exit with the result, or report the throwable and rethrow it. equals and
 * hashCode use per-instance flags to stop endless recursion when objects refer back to each other.
 */
package branobex.connector.salesforce.webservices.partner;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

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

public class SendEmailResult  implements Serializable {
    /**
     * May be null; equals treats a null array as different from an empty one, while hashCode gives
     * both the same value.
     */
    private SendEmailError[] errors;
    private boolean success;
    /**
     * Holds the object being compared while equals runs; a non-null value means a comparison on
     * this instance is in progress, so a nested call answers by identity instead of recursing.
     */
    private Object __equalsCalc;
    /**
     * True only while hashCode is computing on this instance; a nested call sees it and returns 0.
     */
    private boolean __hashCodeCalc;
    // Type metadata
    private static TypeDesc typeDesc;
    // Per-type tracing aspect instance, looked up by name by the aspect runtime
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * One static descriptor per traced member, filled by ajc$preClinit before anything reads them:
     * 0 and 1 are the constructors, 2 to 12 the methods in the order ajc$preClinit lists them, and
     * 13 the static initializer.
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
        // Must run first, because initLogger below and every traced member read the ajc$tjp
        // fields, which stay null until this call fills them.
        ajc$preClinit();
        // The tracing instance is created before any constructor or accessor can run, so every
        // later ajc$branobex_tools_TracingAspect$localAspectOf() call finds it set.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.SendEmailResult");
        try {
            // The element descriptors that follow map each Java field name to an XML element name
            // and XML type in the partner namespace.
            typeDesc = new TypeDesc(SendEmailResult.class,true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com","SendEmailResult"));
            ElementDesc fieldDesc = new ElementDesc();
            fieldDesc.setFieldName("errors");
            fieldDesc.setXmlName(new QName("urn:partner.soap.sforce.com", "errors"));
            fieldDesc.setXmlType(new QName("urn:partner.soap.sforce.com","SendEmailError"));
            // minOccurs 0 with unbounded maxOccurs lets a response carry zero or more errors
            // elements, which Axis binds to the SendEmailError[] field.
            fieldDesc.setMinOccurs(0);
            fieldDesc.setNillable(false);
            fieldDesc.setMaxOccursUnbounded(true);
            typeDesc.addFieldDesc(fieldDesc);
            fieldDesc = new ElementDesc();
            fieldDesc.setFieldName("success");
            fieldDesc.setXmlName(new QName("urn:partner.soap.sforce.com", "success"));
            // success uses the XML Schema boolean type and, unlike errors, gets no minOccurs or
            // maxOccurs setting.
            fieldDesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema","boolean"));
            fieldDesc.setNillable(false);
            typeDesc.addFieldDesc(fieldDesc);
        } catch (Throwable throwable) {
            // An ExceptionInInitializerError is rethrown as is, without the initLogger call; any
            // other failure still reports the static-initialization join point before it
            // propagates.
            if (throwable instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) throwable;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
            throw throwable;
        }
        // On success the same initLogger call runs once the metadata is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_13);
    }

    public SendEmailResult() {
        // The aspect comes from the static field set in the static initializer; makeJP pairs the
        // constructor's static part with this as both the this and target object.
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            aspectInstance.traceConstructorEntry(point);
            // Both recursion markers start cleared, so the first equals or hashCode call does a
            // full computation.
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            aspectInstance.traceConstructorExit(point);
        }
        catch(Throwable throwable) {
            aspectInstance.traceConstructorThrow(point, throwable);
            throw throwable;
        }
    }
    public SendEmailResult(SendEmailError[] errors, boolean success) {
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        // The boolean argument is boxed with Conversions.booleanObject so the join point can carry
        // it as an Object.
        final JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, errors, Conversions.booleanObject(success));
        try {
            aspectInstance.traceConstructorEntry(point);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            // The array is stored by reference, not copied, so later changes by the caller show
            // through getErrors.
            this.errors = errors;
            this.success = success;
            aspectInstance.traceConstructorExit(point);
        }
        catch(Throwable throwable) {
            aspectInstance.traceConstructorThrow(point, throwable);
            throw throwable;
        }
    }
    /**
     * Gets the errors value for this SendEmailResult.
     * 
     * @return errors
     */
    public SendEmailError[] getErrors() {
        SendEmailError[] result;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            aspectInstance.traceMethodEntry(point);
            // Returns the stored array itself, so callers can change its elements; the same value
            // goes to traceMethodExit and back to the caller.
            SendEmailError[] traced = result = this.errors;
            aspectInstance.traceMethodExit(point, traced);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return result;
    }
    /**
     * Sets the errors value for this SendEmailResult.
     * 
     * @param errors
     */
    public void setErrors(SendEmailError[] errors) {
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_3, (Object) this, (Object) this, (Object) errors);
        try {
            aspectInstance.traceMethodEntry(point);
            // Replaces the whole array, null included; the exit trace receives null because the
            // method returns nothing.
            this.errors = errors;
            aspectInstance.traceMethodExit(point, null);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
    }
    /**
     * Gets the errors value for this SendEmailResult.
     * 
     * @param i
     * @return errors
     */
    public SendEmailError getErrors(int i) {
        SendEmailError sendEmailError;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_4, (Object) this, (Object) this, Conversions.intObject(i));
        try {
            aspectInstance.traceMethodEntry(point);
            // Throws NullPointerException when errors is null and ArrayIndexOutOfBoundsException
            // when i is outside 0 to length minus 1, for example i = 3 with three errors; either
            // is passed to traceMethodThrow and rethrown.
            SendEmailError traced = sendEmailError = this.errors[i];
            aspectInstance.traceMethodExit(point, traced);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return sendEmailError;
    }
    /**
     * Sets the errors value for this SendEmailResult.
     * 
     * @param i
     * @param _value
     */
    public void setErrors(int i, SendEmailError _value) {
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, Conversions.intObject(i), _value);
        try {
            aspectInstance.traceMethodEntry(point);
            // Writes into the existing array and never grows it, so i must already be a valid
            // index: an array of length 2 accepts only 0 or 1.
            this.errors[i] = _value;
            aspectInstance.traceMethodExit(point, null);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
    }
    /**
     * Gets the success value for this SendEmailResult.
     * 
     * @return success
     */
    public boolean isSuccess() {
        boolean result;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        try {
            aspectInstance.traceMethodEntry(point);
            boolean traced = result = this.success;
            // The primitive result is boxed for the exit trace, while the unboxed value is
            // returned.
            aspectInstance.traceMethodExit(point, Conversions.booleanObject(traced));
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return result;
    }
    /**
     * Sets the success value for this SendEmailResult.
     * 
     * @param success
     */
    public void setSuccess(boolean success) {
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_7, (Object) this, (Object) this, Conversions.booleanObject(success));
        try {
            aspectInstance.traceMethodEntry(point);
            this.success = success;
            aspectInstance.traceMethodExit(point, null);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
    }
    @Override
    public synchronized boolean equals(Object obj) {
        boolean returned;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, obj);
        try {
            aspectInstance.traceMethodEntry(point);
            boolean result;
            // Anything that is not a SendEmailResult, null included, is unequal.
            if(!(obj instanceof SendEmailResult)) {
                result = false;
                returned = result;
            } else {
              SendEmailResult other = (SendEmailResult) obj;
              if (obj == null) {
                   result = false;
             returned = result;
                }  else if (this == obj) {
                   result = true;
             returned = result;
                }  else if (this.__equalsCalc != null) {
                   // A nested call made during an ongoing comparison answers true only when asked
                   // about the very object already being compared, which ends a reference cycle
                   // instead of recursing.
                   result = (this.__equalsCalc == obj);
             returned = result;
                }  else {
            // Guards against endless recursion through cyclic references
            this.__equalsCalc = obj;
            boolean _equals;
            // Two null arrays match; otherwise Arrays.equals compares lengths and then elements
            // pairwise with SendEmailError.equals, so a null array never matches an empty one. The
            // other object's fields are read through its traced getters.
            _equals = ((this.errors==null && other.getErrors()==null) || 
            (this.errors!=null &&
            Arrays.equals(this.errors, other.getErrors()))) &&
            this.success == other.isSuccess();
            // Cleared afterwards whatever the outcome, so the next call on this instance compares
            // in full again.
            this.__equalsCalc = null;
             result = _equals;
            returned = result;
            }}
            boolean traced = result;
            aspectInstance.traceMethodExit(point, Conversions.booleanObject(traced));
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return returned;
    }
    @Override
    public synchronized int hashCode() {
        int returned;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this);
        try {
            aspectInstance.traceMethodEntry(point);
            int result;
            if (this.__hashCodeCalc) {
                // Already computing: avoid endless recursion through cyclic references
                result = 0;
                returned = result;
            } else {
               this.__hashCodeCalc = true;
               int _hashCode = 1;
               // Adds the hash of each non-null, non-array element to a start value of 1; element
               // order does not change the sum.
               if (getErrors() != null) {
                  // getErrors() is called again on each loop test and element read, so each of
                  // those calls produces its own entry and exit trace.
                  for (int index = 0; index < Array.getLength(getErrors()); index ++) {
                    Object obj = Array.get(getErrors(), index);
                    if (obj != null &&
                        !obj.getClass().isArray()) {
                        _hashCode += obj.hashCode();
                    }
                  }
                }          
        // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237, so null errors with success true
        // gives 1 + 1231 = 1232, and two errors hashing to 10 and 20 with success false gives 1 +
        // 30 + 1237 = 1268; the sum wraps around on int overflow.
        _hashCode += (isSuccess() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        // Reset before returning; left set, every later call on this instance would yield 0.
        this.__hashCodeCalc = false;
        result = _hashCode;
        returned = result;
        }
            int traced = result;
            aspectInstance.traceMethodExit(point, Conversions.intObject(traced));
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return returned;
    }
    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        TypeDesc result;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        // Static method, so the join point carries no this or target object.
        final JoinPoint point = Factory.makeJP(ajc$tjp_10, null, null);
        try {
            aspectInstance.traceMethodEntry(point);
            TypeDesc traced = result = typeDesc;
            aspectInstance.traceMethodExit(point, traced);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return result;
    }
    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(
       String mechType, 
       Class _javaType,  
       QName _xmlType) {
        BeanSerializer serializer;
        // The arguments are packed into an array for the join point; mechType is used only here
        // and does not affect the serializer built below.
        Object[] args = new Object[3];
        args[0] = mechType;
        args[1] = _javaType;
        args[2] = _xmlType;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_11, null, null, args);
        try {
            aspectInstance.traceMethodEntry(point);
            // A new BeanSerializer is built on each call from the requested Java and XML types and
            // the shared static typeDesc.
            BeanSerializer traced = serializer = 
          new BeanSerializer(
        _javaType, _xmlType, typeDesc);
            aspectInstance.traceMethodExit(point, traced);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return serializer;
    }
    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(
       String mechType, 
       Class _javaType,  
       QName _xmlType) {
        BeanDeserializer deserializer;
        Object[] args = new Object[3];
        args[0] = mechType;
        args[1] = _javaType;
        args[2] = _xmlType;
        final TracingAspect aspectInstance = ajc$branobex_tools_TracingAspect$localAspectOf();
        final JoinPoint point = Factory.makeJP(ajc$tjp_12, null, null, args);
        try {
            aspectInstance.traceMethodEntry(point);
            // A new BeanDeserializer is built on each call from the requested types and the same
            // static typeDesc used for serialization.
            BeanDeserializer traced = deserializer = 
          new BeanDeserializer(
        _javaType, _xmlType, typeDesc);
            aspectInstance.traceMethodExit(point, traced);
        }
        catch(Throwable throwable) {
            aspectInstance.traceMethodThrow(point, throwable);
            throw throwable;
        }
        return deserializer;
    }

    /**
     * Every traced member fetches the aspect through this accessor instead of reading the field
     * directly.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    private static void ajc$preClinit() {
          // The Factory is tied to this class and the file name; each makeSJP pairs a join-point
          // kind with a signature built from modifiers, names, colon-separated parameter types and
          // parameter names, and a return type.
          Factory factory = new Factory("SendEmailResult.java", SendEmailResult.class);
          ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "", "", ""), 73);

          ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "[Lsailpoint.connector.salesforce.webservices.partner.SendEmailError;:boolean", "errors:success", ""), 73);

          ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "", "", "", "org.apache.axis.description.TypeDesc"), 142);

          ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 152);

          ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 164);

          // This static-initialization part is the one the static block passes to initLogger.
          ajc$tjp_13 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.SendEmailResult"), 117);

          ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrors", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "", "", "", "[Lsailpoint.connector.salesforce.webservices.partner.SendEmailError;"), 32);

          ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setErrors", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "[Lsailpoint.connector.salesforce.webservices.partner.SendEmailError;", "errors", "", "void"), 42);

          ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getErrors", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "int", "i", "", "branobex.connector.salesforce.webservices.partner.SendEmailError"), 46);

          ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setErrors", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "int:branobex.connector.salesforce.webservices.partner.SendEmailError", "i:_value", "", "void"), 50);

          ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isSuccess", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "", "", "", "boolean"), 60);

          ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setSuccess", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "boolean", "success", "", "void"), 70);

          ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "java.lang.Object", "obj", "", "boolean"), 75);

          ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.SendEmailResult", "", "", "", "int"), 95);
    }

}
