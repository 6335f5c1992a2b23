/*
 * Holds the four string properties of a described column (field, format, label, name) as a bean
 * that Apache Axis maps to and from the DescribeColumn XML type in the urn:partner.soap.sforce.com
 * namespace. The static initializer builds the static join-point descriptors, then gets the
 * class's TracingAspect, then registers a TypeDesc giving each property's XML element name, schema
 * type and nillability. getSerializer and getDeserializer pass that shared TypeDesc to Axis bean
 * serializers. The constructors, accessors, equals, hashCode and the three static Axis hooks each
 * report entry, exit and throw to the aspect through a JoinPoint. equals and hashCode work on the
 * same four properties and use per-instance flags to stop re-entrant calls.
 */
package branobex.connector.salesforce.webservices.partner;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Serializable data bean; the aspect reference is static and transient, so only the four strings
 * and the two guard fields belong to an instance's serialized state.
 */
public class DescribeColumn implements java.io.Serializable {
    /**
     * The TypeDesc marks field, label and name as non-nillable and format as nillable, but the
     * constructors and setters accept null for any of them; equals and hashCode handle null
     * explicitly.
     */
    private java.lang.String field;
    private java.lang.String format;
    private java.lang.String label;
    private java.lang.String name;
    
    /**
     * No-argument constructor, as bean deserialization needs; every property stays null until a
     * setter runs.
     */
    public DescribeColumn() {
        // The JoinPoint pairs the static descriptor ajc$tjp_0 with this instance as both this and
        // target, so the aspect can tell which object is being built.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    public DescribeColumn(
           java.lang.String field,
           java.lang.String format,
           java.lang.String label,
           java.lang.String name) {
        // The four arguments are packed into the JoinPoint in declaration order so the aspect can
        // log them together with the descriptor ajc$tjp_1.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[] { field, format, label, name });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            __equalsCalc = null;
            __hashCodeCalc = false;
            // Values are stored exactly as given, null included; nothing is checked against the
            // TypeDesc nillability flags.
            this.field = field;
            this.format = format;
            this.label = label;
            this.name = name;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }


    /**
     * Gets the field value for this DescribeColumn.
     * 
     * @return field
     */
    public java.lang.String getField() {
        // Getters take no arguments, so the JoinPoint carries only the descriptor and this
        // instance.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The value is captured before the exit trace so the aspect can record exactly what is
            // returned.
            java.lang.String result = this.field;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Sets the field value for this DescribeColumn.
     * 
     * @param field
     */
    public void setField(java.lang.String field) {
        // The new value is the single JoinPoint argument; the exit trace is passed null because a
        // setter returns nothing.
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, field);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.field = field;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Gets the format value for this DescribeColumn.
     * 
     * @return format
     */
    public java.lang.String getFormat() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // format is the one element declared nillable in the TypeDesc, so null is an expected
            // result here.
            java.lang.String result = this.format;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Sets the format value for this DescribeColumn.
     * 
     * @param format
     */
    public void setFormat(java.lang.String format) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, format);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Replacing a property changes what equals and hashCode report, so an instance already
            // held as a key in a hash-based collection should not be changed through a setter.
            this.format = format;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Gets the label value for this DescribeColumn.
     * 
     * @return label
     */
    public java.lang.String getLabel() {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            java.lang.String result = this.label;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Sets the label value for this DescribeColumn.
     * 
     * @param label
     */
    public void setLabel(java.lang.String label) {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, label);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.label = label;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Gets the name value for this DescribeColumn.
     * 
     * @return name
     */
    public java.lang.String getName() {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            java.lang.String result = this.name;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * Sets the name value for this DescribeColumn.
     * 
     * @param name
     */
    public void setName(java.lang.String name) {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, name);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.name = name;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Holds the object currently being compared while equals runs and is null when idle; since
     * equals is synchronized, only one thread uses it per instance at a time.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Null-safe equality over the four properties: two nulls match, and null never matches a
     * non-null value. Example: ("a", null, "L", "n") equals another bean with the same four
     * values, but setting format to "x" on one side makes the result false.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            // instanceof rejects null as well as objects of other types; instances of subclasses
            // pass this test.
            if (!(obj instanceof DescribeColumn)) {
                result = false;
            } else {
                DescribeColumn other = (DescribeColumn) obj;
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    result = (__equalsCalc == obj);
                } else {
                    // guards against endless recursion through cyclic references
                    __equalsCalc = obj;
                    boolean _equals;
                    _equals = true;
                    // This side reads its fields directly, while the other side is read through
                    // its getters, so each of those reads is also traced on the other object.
                    _equals = _equals && 
                        ((this.field==null && other.getField()==null) || 
                         (this.field!=null &&
                          this.field.equals(other.getField())));
                    _equals = _equals && 
                        ((this.format==null && other.getFormat()==null) || 
                         (this.format!=null &&
                          this.format.equals(other.getFormat())));
                    _equals = _equals && 
                        ((this.label==null && other.getLabel()==null) || 
                         (this.label!=null &&
                          this.label.equals(other.getLabel())));
                    _equals = _equals && 
                        ((this.name==null && other.getName()==null) || 
                         (this.name!=null &&
                          this.name.equals(other.getName())));
                    // Clearing the guard before returning lets the next call on this instance run
                    // a full comparison again.
                    __equalsCalc = null;
                    result = _equals;
                }
            }
            // The boolean is boxed because the aspect's exit hook takes an Object result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, org.aspectj.runtime.internal.Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * True while hashCode is computing on this instance, so a re-entrant call returns 0 instead of
     * recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Hash is 1 plus the String hash of each non-null property, read through the getters. Example:
     * all four null gives 1; only name set to "a" gives 1 + 97 = 98. Beans that are equal by
     * equals have equal properties and so equal hashes; the sum wraps silently on int overflow.
     */
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            if (__hashCodeCalc) {
                result = 0;
            } else {
                // The flag is raised before any getter runs, so a nested hashCode call on this
                // instance during the computation sees it set.
                __hashCodeCalc = true;
                int _hashCode = 1;
                if (getField() != null) {
                    _hashCode += getField().hashCode();
                }
                if (getFormat() != null) {
                    _hashCode += getFormat().hashCode();
                }
                if (getLabel() != null) {
                    _hashCode += getLabel().hashCode();
                }
                if (getName() != null) {
                    _hashCode += getName().hashCode();
                }
                __hashCodeCalc = false;
                result = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, org.aspectj.runtime.internal.Conversions.intObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    // Type metadata
    private static TypeDesc typeDesc;

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Static methods have no instance, so this and target are passed to the JoinPoint as null.
        JoinPoint point = Factory.makeJP(ajc$tjp_12, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the single descriptor built once in the static initializer; each call gives
            // back the same object.
            TypeDesc result = typeDesc;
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
        // All three arguments are recorded in the trace; a fresh BeanSerializer is built on each
        // call from the caller's Java and XML types.
        JoinPoint point = Factory.makeJP(ajc$tjp_13, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The shared typeDesc supplies the element names, schema types and nillability that
            // the bean serializer writes for each property.
            BeanSerializer result =  
              new  org.apache.axis.encoding.ser.BeanSerializer(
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
        JoinPoint point = Factory.makeJP(ajc$tjp_14, null, null, new Object[] { mechType, _javaType, _xmlType });
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Built the same way as the serializer, so reading and writing use the same element
            // descriptions from typeDesc.
            BeanDeserializer result = 
              new  org.apache.axis.encoding.ser.BeanDeserializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


	/**
	 * Tracing aspect instance for this class.
	 */
	private static transient TracingAspect tracingAspectInstance;

	/**
	 * Get the aspect instance that logging is going to (delegate to)
	 * @return non-null TracingAspect instance
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
	{
		// Returns null until the static initializer assigns tracingAspectInstance; every traced
		// member depends on it being set by then.
		return tracingAspectInstance;
	}

	/**
	 * One static descriptor for each traced constructor or method, ajc$tjp_0 to ajc$tjp_14, plus
	 * ajc$tjp_15 for static initialization; ajc$preClinit fills them in and Factory.makeJP joins
	 * them with runtime values.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_2;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_3;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_4;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_5;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_6;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_7;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_8;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_9;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_10;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_11;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_12;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_13;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_14;

	private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_15;

	static {
		// Runs first so the descriptors exist before initLogger or any traced member uses them.
		ajc$preClinit();
		// Creates the aspect instance for this class, passing its fully qualified class name.
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.DescribeColumn");
		try {
			// The descriptor is tied to this class and to the XML type DescribeColumn in the
			// partner namespace.
			typeDesc = new TypeDesc(DescribeColumn.class, true);
			typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "DescribeColumn"));
			// Each ElementDesc maps one bean property, by Java field name, to its XML element and
			// schema type; the descriptors are added in the order field, format, label, name.
			org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
			elemField.setFieldName("field");
			elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "field"));
			elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
			// Non-nillable: the element is not described as accepting an explicit nil value.
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
			elemField = new org.apache.axis.description.ElementDesc();
			elemField.setFieldName("format");
			elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "format"));
			elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
			// format is the only element marked nillable, so a null format may appear as an
			// explicit nil element.
			elemField.setNillable(true);
			typeDesc.addFieldDesc(elemField);
			elemField = new org.apache.axis.description.ElementDesc();
			elemField.setFieldName("label");
			elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "label"));
			elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
			elemField = new org.apache.axis.description.ElementDesc();
			elemField.setFieldName("name");
			elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "name"));
			elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
		} catch (Throwable e) {
			// An ExceptionInInitializerError is rethrown as is, without calling initLogger; any
			// other failure first sets up the aspect's logger and is then rethrown, so class
			// initialization fails in both cases.
			if (e instanceof ExceptionInInitializerError)
				throw (ExceptionInInitializerError) e;
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_15);
			throw e;
		}
		// On success the logger is set up only after typeDesc is complete, using the
		// static-initialization descriptor.
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_15);
	}

	/**
	 * Builds each descriptor from a kind string and a signature; parameter types and parameter
	 * names are colon-separated lists in matching order, for example four java.lang.String entries
	 * paired with field:format:label:name for the four-argument constructor.
	 */
	private static void ajc$preClinit() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DescribeColumn.java",
				branobex.connector.salesforce.webservices.partner.DescribeColumn.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "", "", ""), 113);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn",
				"java.lang.String:java.lang.String:java.lang.String:java.lang.String", "field:format:label:name", ""),
				113);
		// The equals and hashCode descriptors name the same signatures as the methods above, so
		// traces from those methods are reported under those names.
		ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "java.lang.Object", "obj", "",
				"boolean"), 115);
		ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "", "", "", "int"), 143);
		ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "", "", "",
				"org.apache.axis.description.TypeDesc"), 200);
		ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn",
				"java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
				"org.apache.axis.encoding.Serializer"), 210);
		ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn",
				"java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
				"org.apache.axis.encoding.Deserializer"), 222);
		// This descriptor describes the static initializer itself and is the one handed to
		// initLogger.
		ajc$tjp_15 = factory
				.makeSJP(
						"staticinitialization",
						factory.makeInitializerSig("8",
								"branobex.connector.salesforce.webservices.partner.DescribeColumn"), 165);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getField",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "", "", "", "java.lang.String"),
				40);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setField",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "java.lang.String", "field", "",
				"void"), 50);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFormat",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "", "", "", "java.lang.String"),
				60);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setFormat",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "java.lang.String", "format", "",
				"void"), 70);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLabel",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "", "", "", "java.lang.String"),
				80);
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLabel",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "java.lang.String", "label", "",
				"void"), 90);
		ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getName",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "", "", "", "java.lang.String"),
				100);
		ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setName",
				"branobex.connector.salesforce.webservices.partner.DescribeColumn", "java.lang.String", "name", "",
				"void"), 110);
	}

}
