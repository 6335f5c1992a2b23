/*
 * Holds a boolean active flag and a string name as a bean that Apache Axis maps to and from the
 * KnowledgeLanguageItem XML type in the urn:partner.soap.sforce.com namespace. Each constructor
 * and each public method except localAspectOf reports its entry, its exit and any thrown error to
 * one TracingAspect instance. The static initializer first builds the static join-point
 * descriptors, then gets the aspect instance, then fills the shared TypeDesc that getTypeDesc,
 * getSerializer and getDeserializer hand to Axis. equals and hashCode are synchronized and use
 * per-instance flags to stop re-entrant recursion.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Serializable bean with two data fields, active and name; the remaining fields hold comparison
 * guards, Axis metadata and tracing state.
 */
public class KnowledgeLanguageItem  implements java.io.Serializable {
    private boolean active;

    private java.lang.String name;

    /**
     * Holds the object being compared while equals runs, so a nested equals call on this instance
     * returns an identity check instead of recursing; null when no comparison is in progress.
     */
    private java.lang.Object __equalsCalc = null;

    /**
     * True only while hashCode is computing; a nested hashCode call on this instance sees it and
     * returns 0.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Built once in the static initializer and shared by every instance; getTypeDesc returns it
     * and each serializer or deserializer is built with it.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;

    /**
     * Set in the static initializer and returned by localAspectOf; every traced call goes through
     * it, so it must be assigned before any constructor or method runs.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    // Static join points used by the tracing aspect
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
    /**
     * The one descriptor for static initialization rather than for a constructor or method; it is
     * passed only to initLogger.
     */
    private static JoinPoint.StaticPart ajc$tjp_11;

    static {
        // Must run before anything else here, because the catch block and the success path both
        // pass ajc$tjp_11 to initLogger, and the constructors need ajc$tjp_0 and ajc$tjp_1.
        ajc$preClinit();
        // The aspect instance is requested with this class's fully qualified name.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem");
        try {
            typeDesc = new org.apache.axis.description.TypeDesc(KnowledgeLanguageItem.class, true);
            // Ties the Java class to the XML type name Axis uses when reading or writing SOAP
            // messages.
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "KnowledgeLanguageItem"));
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("active");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "active"));
            // The primitive active field is described as an XML Schema boolean.
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
            // Both elements are declared non-nillable in the XML mapping, although the Java name
            // field can still hold null.
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("name");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "name"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(false);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown untouched, skipping initLogger; any other
            // throwable first triggers initLogger and is then rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_11);
            throw e;
        }
        // On success initLogger runs once, after both field descriptions are in typeDesc.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_11);
    }

    /**
     * Leaves active at false and name at null until the setters are called.
     */
    public KnowledgeLanguageItem() {
        // The new object is passed as both the executing object and the target of the join point.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public KnowledgeLanguageItem(
           boolean active,
           java.lang.String name) {
        // active is boxed through Conversions.booleanObject because join-point arguments are
        // objects; name is passed as given, possibly null.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(active), name);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
           // Both assignments sit between the entry and exit traces, so the exit is reported only
           // once both fields are set.
           this.active = active;
           this.name = name;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // The aspect is told about the failure before the same throwable is rethrown to the
            // caller.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    /**
     * Gets the active value for this KnowledgeLanguageItem.
     * 
     * @return active
     */
    public boolean isActive() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The value is copied into a local so the exit trace reports exactly what is returned.
            boolean result = active;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Sets the active value for this KnowledgeLanguageItem.
     * 
     * @param active
     */
    public void setActive(boolean active) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.booleanObject(active));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.active = active;
            // Exit is traced with a null result because the setter returns nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Gets the name value for this KnowledgeLanguageItem.
     * 
     * @return name
     */
    public java.lang.String getName() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            java.lang.String result = name;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Sets the name value for this KnowledgeLanguageItem.
     * 
     * @param name
     */
    public void setName(java.lang.String name) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, name);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.name = name;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public synchronized boolean equals(java.lang.Object obj) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            // Any argument that is not a KnowledgeLanguageItem, null included, gives false.
            if (!(obj instanceof KnowledgeLanguageItem)) {
                result = false;
            } else {
                KnowledgeLanguageItem other = (KnowledgeLanguageItem) obj;
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    result = (__equalsCalc == obj);
                } else {
                    // Records the argument before the field comparison so that re-entrant calls
                    // hit the guard above; it is cleared again right after.
                    __equalsCalc = obj;
                    boolean _equals;
                    // Compares active through other.isActive() and name null-safely: two null
                    // names match, while "a" against null does not, so traced getters on the other
                    // object run as part of the check.
                    _equals = true &&
                        this.active == other.isActive() &&
                        ((this.name==null && other.getName()==null) ||
                         (this.name!=null &&
                          this.name.equals(other.getName())));
                    // Reset so the next equals call on this instance compares the fields again.
                    __equalsCalc = null;
                    result = _equals;
                }
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    @Override
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            // Returning 0 here stops a hashCode cycle instead of overflowing the stack.
            if (__hashCodeCalc) {
                result = 0;
            } else {
                __hashCodeCalc = true;
                int _hashCode = 1;
                // Starts from 1 and adds the Boolean hash, 1231 for true and 1237 for false; for
                // example active true with a null name gives 1 + 1231 = 1232.
                _hashCode += (isActive() ? Boolean.TRUE : Boolean.FALSE).hashCode();
                // A null name adds nothing; each getName call here is traced separately.
                if (getName() != null) {
                    _hashCode += getName().hashCode();
                }
                // Cleared so later calls compute the hash in full again.
                __hashCodeCalc = false;
                result = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // A static method has no executing object or target, so both are passed as null.
        JoinPoint point = Factory.makeJP(ajc$tjp_8, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            org.apache.axis.description.TypeDesc result = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The three arguments are wrapped in an array because the join point takes them as one
        // Object array.
        JoinPoint point = Factory.makeJP(ajc$tjp_9, null, null, new java.lang.Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // mechType only appears in the trace; each call builds a new BeanSerializer over the
            // shared typeDesc.
            org.apache.axis.encoding.ser.BeanSerializer result = new  org.apache.axis.encoding.ser.BeanSerializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, null, null, new java.lang.Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // As with getSerializer, a new BeanDeserializer is built on each call, reusing the
            // shared typeDesc.
            org.apache.axis.encoding.ser.BeanDeserializer result = new  org.apache.axis.encoding.ser.BeanDeserializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the instance assigned in the static initializer; it is not traced itself, so the
     * tracing calls can use it without recursing.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    private static void ajc$preClinit() {
        // One Factory tied to the source file name and this class builds every static join-point
        // descriptor used here.
        Factory factory = new Factory("KnowledgeLanguageItem.java",KnowledgeLanguageItem.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "", "", ""), 65);
        // Differs from ajc$tjp_0 only in its parameter types and names, which let the trace tell
        // the two constructors apart.
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "boolean:java.lang.String", "active:name", ""), 65);
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 146);
        // Marks the static-initialization join point that initLogger receives.
        ajc$tjp_11 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem"), 101);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isActive", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "", "", "", "boolean"), 32);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setActive", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "boolean", "active", "", "void"), 42);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getName", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "", "", "", "java.lang.String"), 52);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setName", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "java.lang.String", "name", "", "void"), 62);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "java.lang.Object", "obj", "", "boolean"), 67);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "", "", "", "int"), 87);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "", "", "", "org.apache.axis.description.TypeDesc"), 124);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.KnowledgeLanguageItem", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 134);
    }

}
