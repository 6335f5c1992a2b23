/*
 * Holds the single password string of the partner SOAP type ResetPasswordResult and describes it
 * to Apache Axis, so that bean serializers can map it to and from XML. The static initializer
 * builds the join-point descriptors first, then gets the tracing aspect, then registers the
 * password element in a shared TypeDesc. The serializer and deserializer factories hand that
 * TypeDesc to Axis. The constructors and the bean and Axis methods are all wrapped the same way: a
 * JoinPoint is built, entry is reported to the aspect, the real work runs, and then either the
 * exit with its result or the thrown Throwable is reported before it propagates.
 */
package branobex.connector.salesforce.webservices.partner;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class ResetPasswordResult implements java.io.Serializable {
    private java.lang.String password;
    /**
     * Holds the object that equals is comparing against while a comparison is in progress, and is
     * null otherwise. A nested equals call on the same instance uses it to stop instead of
     * recursing.
     */
    private java.lang.Object __equalsCalc;
    /**
     * Set to true while hashCode is computing. A nested hashCode call on the same instance then
     * returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc;

	// Type metadata
	private static TypeDesc typeDesc;
	/**
	 * One aspect instance is shared by every object of this class. It is created in the static
	 * initializer before any constructor can run.
	 */
	private static transient TracingAspect tracingAspect;

	/**
	 * The join-point descriptors, one for each traced member; ajc$tjp_9 describes static
	 * initialization. All of them are filled in by ajc$preClinit.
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

	static {
		// Must run before anything else, because the constructors, the methods and the catch block
		// below all read these descriptors.
		ajc$preClinit();
		// Created before the try so that the catch block can still call initLogger if the TypeDesc
		// setup fails.
		tracingAspect = TracingAspect.ajc$createAspectInstance(
				"branobex.connector.salesforce.webservices.partner.ResetPasswordResult");
		try {
			typeDesc = new TypeDesc(ResetPasswordResult.class, true);

			typeDesc.setXmlType(new javax.xml.namespace.QName(
					"urn:partner.soap.sforce.com", "ResetPasswordResult"));
			// Maps the Java field password to the XML element password in the partner namespace,
			// typed as an XML Schema string.
			org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
			elemField.setFieldName("password");
			elemField.setXmlName(new javax.xml.namespace.QName(
					"urn:partner.soap.sforce.com", "password"));
			elemField.setXmlType(new javax.xml.namespace.QName(
					"http://www.w3.org/2001/XMLSchema", "string"));
			// Marks the element as not nillable in the mapping Axis uses for this type.
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
		} catch (Throwable e) {
			// An ExceptionInInitializerError is rethrown as it is and skips initLogger. Any other
			// failure still initializes the logger before propagating.
			if (e instanceof ExceptionInInitializerError) {
				throw ((ExceptionInInitializerError) e);
			}
			tracingAspect.initLogger(ajc$tjp_9);
			throw e;
		}
		// On success the logger is initialized only after typeDesc is fully built.
		tracingAspect.initLogger(ajc$tjp_9);
	}

    public ResetPasswordResult() {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
		try {
			tracingAspect.traceConstructorEntry(point);
			this.__equalsCalc = null;
			this.__hashCodeCalc = false;
			tracingAspect.traceConstructorExit(point);
		} catch (Throwable e) {
			tracingAspect.traceConstructorThrow(point, e);
			throw e;
		}
	}

    public ResetPasswordResult(java.lang.String password) {
        // The argument is packed into the JoinPoint so the aspect can see the value the object was
        // built with.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, password);
		try {
			tracingAspect.traceConstructorEntry(point);
			this.__equalsCalc = null;
			this.__hashCodeCalc = false;
			this.password = password;
			tracingAspect.traceConstructorExit(point);
        } catch (Throwable e) {
			tracingAspect.traceConstructorThrow(point, e);
			throw e;
        }
    }


    /**
     * Gets the password value for this ResetPasswordResult.
     * 
     * @return password
     */
    public java.lang.String getPassword() {
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
		try {
			tracingAspect.traceMethodEntry(point);
			java.lang.String result = this.password;
			// Exit is reported with the exact value about to be returned.
			tracingAspect.traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			tracingAspect.traceMethodThrow(point, e);
			throw e;
		}
    }


    /**
     * Sets the password value for this ResetPasswordResult.
     * 
     * @param password
     */
    public void setPassword(java.lang.String password) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, password);
		try {
			tracingAspect.traceMethodEntry(point);
			this.password = password;
			// A void method reports its exit with a null result.
			tracingAspect.traceMethodExit(point, null);
        } catch (Throwable e) {
			tracingAspect.traceMethodThrow(point, e);
			throw e;
        }
    }

    @Override
    public synchronized boolean equals(java.lang.Object obj) {
		JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, obj);
		try {
			tracingAspect.traceMethodEntry(point);
			boolean result;
			// Any object that is not a ResetPasswordResult gives false; this includes null, since
			// instanceof is false for null.
			if (!(obj instanceof ResetPasswordResult)) {
				result = false;
			} else {
				ResetPasswordResult other = (ResetPasswordResult) obj;
				if (obj == null) {
					result = false;
				} else if (this == obj) {
					result = true;
				} else if (this.__equalsCalc != null) {
					// Reached only when a comparison is already running on this instance. A nested
					// call returns true only if it is comparing against that same object.
					result = this.__equalsCalc == obj;
				} else {
					// The object is recorded before the fields are compared, so a nested equals
					// call takes the branch above. The field is cleared right after the
					// comparison.
					this.__equalsCalc = obj;
					// Two null passwords count as equal. For "abc" and "abc" the result is true;
					// for "abc" and null it is false.
					result = (this.password == null && other
							.getPassword() == null)
							|| (this.password != null && this.password
									.equals(other.getPassword()));
					this.__equalsCalc = null;
				}
			}
			// The boolean is boxed because the aspect takes its result as an Object.
			tracingAspect.traceMethodExit(point, Conversions.booleanObject(result));
			return result;
		} catch (Throwable e) {
			tracingAspect.traceMethodThrow(point, e);
			throw e;
		}
    }

    @Override
    public synchronized int hashCode() {
		JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
		try {
			tracingAspect.traceMethodEntry(point);
			int result;
			if (this.__hashCodeCalc) {
				result = 0;
			} else {
				// The flag is raised before getPassword is called, so a nested hashCode call
				// returns 0.
				this.__hashCodeCalc = true;
				// The result starts at 1 and adds the password's hash. A null password gives 1,
				// and "abc" gives 1 + 96354 = 96355. The sum wraps around silently on int
				// overflow.
				int _hashCode = 1;
				if (getPassword() != null) {
					_hashCode += getPassword().hashCode();
				}
				this.__hashCodeCalc = false;
				result = _hashCode;
			}
			tracingAspect.traceMethodExit(point, Conversions.intObject(result));
			return result;
		} catch (Throwable e) {
			tracingAspect.traceMethodThrow(point, e);
			throw e;
		}
    }

    /**
     * Return type metadata object
     */
	public static org.apache.axis.description.TypeDesc getTypeDesc() {
		// This method is static, so the JoinPoint has no this or target object.
		JoinPoint point = Factory.makeJP(ajc$tjp_6, null, null);
		try {
			tracingAspect.traceMethodEntry(point);
			org.apache.axis.description.TypeDesc result = typeDesc;
			tracingAspect.traceMethodExit(point, result);
			return result;
		} catch (Throwable e) {
			tracingAspect.traceMethodThrow(point, e);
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
		JoinPoint point = Factory.makeJP(ajc$tjp_7, null, null, new Object[] {
				mechType, _javaType, _xmlType });
		try {
			tracingAspect.traceMethodEntry(point);
			// A new BeanSerializer is built on each call from the shared typeDesc. This depends on
			// the static initializer having completed.
			BeanSerializer serializer = new BeanSerializer(_javaType, _xmlType, typeDesc);
			tracingAspect.traceMethodExit(point, serializer);
			return serializer;
		} catch (Throwable e) {
			tracingAspect.traceMethodThrow(point, e);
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
		JoinPoint point = Factory.makeJP(ajc$tjp_8, null, null, new Object[] {
				mechType, _javaType, _xmlType });
		try {
			tracingAspect.traceMethodEntry(point);
			// Mirrors getSerializer: a new BeanDeserializer is built on each call from the same
			// typeDesc.
			BeanDeserializer deserializer = new BeanDeserializer(_javaType, _xmlType, typeDesc);
			tracingAspect.traceMethodExit(point, deserializer);
			return deserializer;
		} catch (Throwable e) {
			tracingAspect.traceMethodThrow(point, e);
			throw e;
        }
    }

	/**
	 * Returns the aspect instance that the static initializer created for this class.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	private static void ajc$preClinit() {
		// Each descriptor records, as strings, the member's kind, name, parameter types and names,
		// and return type. The tracing aspect reports these strings, so they must match the member
		// each descriptor is paired with.
		Factory factory = new Factory("ResetPasswordResult.java",
				ResetPasswordResult.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig(
				"1", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "", "", ""), 41);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig(
				"1", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "java.lang.String", "password",
				""), 41);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
				"getPassword", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "", "", "",
				"java.lang.String"), 28);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1",
				"setPassword", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult",
				"java.lang.String", "password", "", "void"), 38);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("21",
				"equals", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "java.lang.Object", "obj", "",
				"boolean"), 43);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("21",
				"hashCode", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "", "", "", "int"), 62);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9",
				"getTypeDesc", "branobex.connector.salesforce.webservices.partner.ResetPasswordResult", "", "", "",
				"org.apache.axis.description.TypeDesc"), 92);
		ajc$tjp_7 = factory.makeSJP("method-execution",
				factory.makeMethodSig("9", "getSerializer",
						"branobex.connector.salesforce.webservices.partner.ResetPasswordResult",
						"java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "",
						"org.apache.axis.encoding.Serializer"), 102);
		ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"9", "getDeserializer",
				"branobex.connector.salesforce.webservices.partner.ResetPasswordResult",
				"java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType",
				"", "org.apache.axis.encoding.Deserializer"), 114);
		// Describes the class's static initialization; initLogger receives this descriptor.
		ajc$tjp_9 = factory.makeSJP(
				"staticinitialization",
				factory.makeInitializerSig("8",
						"branobex.connector.salesforce.webservices.partner.ResetPasswordResult"), 75);
	}
}
