/*
 * Holds the single result element of the partner SOAP executeListViewResponse and describes it to
 * Apache Axis, which reads the static TypeDesc through getTypeDesc, getSerializer and
 * getDeserializer to map the bean to and from XML. Each constructor and member method reports
 * entry, exit or thrown error to one TracingAspect instance, through a JoinPoint built per call
 * from a static part prepared once in the static initializer. equals and hashCode are synchronized
 * and keep per-instance guard fields so that a cycle through the result graph ends instead of
 * recursing without limit.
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
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class ExecuteListViewResponse implements Serializable {
    /**
     * Optional in the XML (minimum occurrence zero), so null is a valid state that equals and
     * hashCode both handle.
     */
    private ExecuteListViewResult result;

    /**
     * Set to the object under comparison only while equals is comparing result, then cleared; a
     * non-null value means equals has been re-entered on this instance.
     */
    private Object __equalsCalc = null;

    /**
     * True only while hashCode is hashing result, so a re-entrant call can tell it is inside a
     * cycle.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Built once in the static initializer and shared by every serializer and deserializer this
     * class hands out.
     */
    private static TypeDesc typeDesc;

    /**
     * One instance for the whole class, created before the type description so the failure path of
     * the static initializer can still use it.
     */
    private static transient TracingAspect tracingAspect;
    /**
     * Each static part names one constructor, method or the static initializer; building them once
     * leaves each call only needing to attach its target and arguments.
     */
    private static JoinPoint.StaticPart staticPart0;
    private static JoinPoint.StaticPart staticPart1;
    private static JoinPoint.StaticPart staticPart2;
    private static JoinPoint.StaticPart staticPart3;
    private static JoinPoint.StaticPart staticPart4;
    private static JoinPoint.StaticPart staticPart5;
    private static JoinPoint.StaticPart staticPart6;
    private static JoinPoint.StaticPart staticPart7;
    private static JoinPoint.StaticPart staticPart8;
    private static JoinPoint.StaticPart staticPart9;

    static {
        Factory factory = new Factory("ExecuteListViewResponse.java", ExecuteListViewResponse.class);
        staticPart0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "", "", ""), 41);
        staticPart1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResult", "result", ""), 41);
        staticPart2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResult", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "", "", "", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResult"), 28);
        staticPart3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResult", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResult", "result", "", "void"), 38);
        staticPart4 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "java.lang.Object", "obj", "", "boolean"), 43);
        staticPart5 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "", "", "", "int"), 62);
        staticPart6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "", "", "", "org.apache.axis.description.TypeDesc"), 93);
        staticPart7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 103);
        staticPart8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 115);
        staticPart9 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse"), 75);
        // Must come before the try block, because the catch path calls initLogger on this
        // instance.
        tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.ExecuteListViewResponse");
        try {
            // Describes the bean's single property as the XML element result of type
            // ExecuteListViewResult in the partner namespace, which is how Axis knows which field
            // to read and write.
            typeDesc = new TypeDesc(ExecuteListViewResponse.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">executeListViewResponse"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("result");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "result"));
            elemField.setXmlType(new QName("urn:partner.soap.sforce.com", "ExecuteListViewResult"));
            elemField.setMinOccurs(0);
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable throwable) {
            // An ExceptionInInitializerError is passed on untouched, without initLogger, while any
            // other failure first initialises logging and is then rethrown; on success initLogger
            // runs after the block.
            if (throwable instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) throwable;
            }
            tracingAspect.initLogger(staticPart9);
            throw throwable;
        }                                                                               tracingAspect.initLogger(staticPart9);
    }

    public ExecuteListViewResponse() {
        JoinPoint joinPoint = Factory.makeJP(staticPart0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            // Both guards start cleared so a new object is not taken to be inside a comparison or
            // hash.
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
            return;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, throwable);
            throw throwable;
        }                                       }

    public ExecuteListViewResponse(ExecuteListViewResult result) {
        JoinPoint joinPoint = Factory.makeJP(staticPart1, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            this.__equalsCalc = null;
            this.__hashCodeCalc = false;
            // Keeps the given reference as is, null allowed.
            this.result = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
            return;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, throwable);
            throw throwable;
        }                                                   }

    public ExecuteListViewResult getResult() {
        JoinPoint joinPoint = Factory.makeJP(staticPart2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Read once into a local so the value traced on exit is the same one returned.
            ExecuteListViewResult executeListViewResult= this.result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, executeListViewResult);
            return executeListViewResult;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
            throw throwable;
        }                      }

    public void setResult(ExecuteListViewResult executeListViewResult) {
        JoinPoint joinPoint = Factory.makeJP(staticPart3, this, this, executeListViewResult);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.result = executeListViewResult;
            // Exit is traced with null because there is no return value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
            return;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
            throw throwable;
        }                                          }

    /**
     * Synchronized so the __equalsCalc guard is never shared by two threads comparing the same
     * instance.
     */
    public synchronized boolean equals(Object object) {
        boolean result;
        JoinPoint joinPoint = Factory.makeJP(staticPart4, this, this, object);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // A null argument also fails instanceof, so it ends up here as false.
            if ((object instanceof ExecuteListViewResponse) == false) {
                result = false;
            } else {
                ExecuteListViewResponse executeListViewResponse= (ExecuteListViewResponse)object;
                if ((object == null)) {
                    result = false;
                } else if ((this == object)) {
                    result = true;
                } else if ((this.__equalsCalc != null)) {
                    result = this.__equalsCalc == object;
                } else {
                    this.__equalsCalc = object;
                    // Two null results count as equal; otherwise the comparison is delegated to
                    // ExecuteListViewResult.equals, reading the other side through its traced
                    // getter.
                    result = (this.result == null && executeListViewResponse.getResult() == null) || (this.result != null && this.result.equals(executeListViewResponse.getResult()));
                    // Cleared afterwards so later calls compare fields again instead of trusting
                    // the guard.
                    this.__equalsCalc = null;
                }
            }
            boolean booleanValue = result;
            // The boolean is boxed because the tracing call takes an Object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(booleanValue));
            return booleanValue;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
            throw throwable;
        }                              }

    public synchronized int hashCode() {
        int result;
        JoinPoint joinPoint = Factory.makeJP(staticPart5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // A re-entrant call inside a cycle contributes 0, so the outer sum stays finite.
            if ((this.__hashCodeCalc)) {
                result = 0;
            } else {
                this.__hashCodeCalc = true;
                // Starts at 1 and adds the result's hash: a null result gives 1, a result hashing
                // to 41 gives 42.
                int result2 = 1;
                if (getResult() != null) {
                    result2 += getResult().hashCode();
                }
                // Reset after summing so the next call computes again rather than returning 0.
                this.__hashCodeCalc = false;
                result = result2;
            }
            int intValue = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(intValue));
            return intValue;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
            throw throwable;
        }         }

    public static TypeDesc getTypeDesc() {
        // Static members have no instance, so null is passed for both this and the target.
        JoinPoint joinPoint = Factory.makeJP(staticPart6, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            TypeDesc typeDesc2= typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, typeDesc2);
            return typeDesc2;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
            throw throwable;
        }						}

    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint joinPoint = Factory.makeJP(staticPart7, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // A new serializer is made on each call; only the type description is shared, and the
            // Java and XML types are passed through from the caller.
            BeanSerializer beanSerializer= new BeanSerializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, beanSerializer);
            return beanSerializer;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
            throw throwable;
        }																																					}
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        JoinPoint joinPoint = Factory.makeJP(staticPart8, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Mirrors getSerializer: a new deserializer per call, using the same shared type
            // description to fill the result field from XML.
            BeanDeserializer beanDeserializer= new BeanDeserializer(_javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, beanDeserializer);
            return beanDeserializer;
        } catch (Throwable throwable) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, throwable);
            throw throwable;
        }                                                          }

    // Looked up by name through reflection by the per-type aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        // Every traced member reaches the aspect through this accessor, so all of them report to
        // the instance created in the static initializer.
        return tracingAspect;
    }

}
