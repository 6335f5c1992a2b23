/*
 * Holds a nullable latitude/longitude pair as a bean that Apache Axis maps to and from the XML
 * "location" type in the urn:partner.soap.sforce.com namespace. Every constructor and method
 * reports entry, exit and any thrown error to one TracingAspect instance held in a static field.
 * The static initializer builds the join point static parts first, then creates that aspect
 * instance, then fills the shared TypeDesc that getSerializer and getDeserializer pass to the Axis
 * bean serializer and deserializer. equals and hashCode are synchronized and use instance flags to
 * stop reentrant calls.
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

/**
 * Axis bean for the partner API "location" type.
 */
public class Location  implements Serializable {
    /**
     * Both coordinates are boxed Doubles, so null is a legal value; the field descriptors mark
     * them nillable to match.
     */
    private Double latitude;
    private Double longitude;
    public Location() {
        // The join point records this instance as both the executing object and the target, with
        // no arguments; ajc$tjp_0 must already be set by ajc$preClinit or the join point has no
        // static part.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            // Entry and exit are both reported even though the body is empty, so the trace shows
            // every no-argument construction, including those Axis makes before it fills the
            // fields through the setters.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            // The throwable is reported to the aspect first and then rethrown unchanged, so
            // tracing never swallows a construction failure.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }
    public Location(
            Double latitude,
            Double longitude) {
        // Both coordinates go into the join point as arguments, so the trace shows the values
        // before they are stored.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, latitude, longitude);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            this.latitude = latitude;
            this.longitude = longitude;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }
    public Double getLatitude() {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The value is copied to a local so the same object is handed to traceMethodExit and
            // returned; a null latitude is traced and returned as null.
            Double result = latitude;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    public void setLatitude(Double latitude) {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, latitude);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.latitude = latitude;
            // Setters have no return value, so null is reported as the exit result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    public Double getLongitude() {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Double result = longitude;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    public void setLongitude(Double longitude) {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, longitude);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.longitude = longitude;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    /**
     * Holds the argument of an equals call that is still running on this instance, or null when
     * none is; it exists so that a nested equals call on the same instance ends at once.
     */
    private Object equalsCalc = null;
    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            // Non-Location arguments, null included, return false here, before the cast and before
            // equalsCalc is touched.
            if (!(obj instanceof Location)) {
                result = false;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
                return result;
            }
            Location other = (Location) obj;
            if (obj == null) {
                result = false;
            }
            else if (this == obj) {
                result = true;
            }
            else if (equalsCalc != null) {
                result = (equalsCalc == obj);
            }
            else {
                // guards against infinite recursion on cyclic references
                equalsCalc = obj;
                // Each coordinate matches when both sides are null or both are equal by
                // Double.equals; for example (1.0, null) equals (1.0, null), but (1.0, null) does
                // not equal (1.0, 2.0).
                result = (
                        (this.latitude == null && other.getLatitude() == null) ||
                        (this.latitude != null &&  this.latitude.equals(other.getLatitude())))
                        &&
                        ((this.longitude == null && other.getLongitude() == null) ||
                        (this.longitude != null &&
                        this.longitude.equals(other.getLongitude())));
                // The marker is cleared only on normal completion; if the comparison threw,
                // equalsCalc would keep its value and later calls would take the reentrant branch.
                equalsCalc = null;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    /**
     * True while hashCode is running on this instance; a nested call then returns 0 rather than
     * recursing.
     */
    private boolean hashCodeCalc = false;
    @Override
    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            if (hashCodeCalc) {
                result = 0;
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(result));
                return result;
            }
            hashCodeCalc = true;
            // The hash starts at 1 and adds each non-null coordinate's Double hash, so
            // Location(null, null) hashes to 1, and swapping the two coordinates gives the same
            // hash because addition is order-free.
            result = 1;
            if (getLatitude() != null) {
                result += getLatitude().hashCode();
            }
            if (getLongitude() != null) {
                result += getLongitude().hashCode();
            }
            // Like equalsCalc, this flag is reset only when the sum completes without throwing.
            hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    /**
     * Shared by every serializer and deserializer this class hands out; it is fully built once in
     * the static initializer.
     */
    private static TypeDesc typeDesc;
    static {
        // The static join point parts must exist before anything builds a JoinPoint from them.
        ajc$preClinit();
        // The aspect instance is stored before any traced member can run, since localAspectOf just
        // returns this field and would otherwise return null.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.Location");
        try {
            typeDesc = new TypeDesc(Location.class, true);
            // Axis uses this QName to match the XML element type to this class.
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", "location"));
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName("latitude");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "latitude"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "double"));
            // Nillable lets a null coordinate be written as a nil element instead of being
            // dropped.
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new ElementDesc();
            elemField.setFieldName("longitude");
            elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "longitude"));
            elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "double"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown directly, without initializing the
            // logger; any other failure initializes the logger for the static initializer join
            // point before it is rethrown.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Location.ajc$tjp_11);
            throw e;
        }
        // On success the logger is initialized once, with the same static part used in the failure
        // path.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Location.ajc$tjp_11);
    }
    public static TypeDesc getTypeDesc() {
        JoinPoint point = Factory.makeJP(ajc$tjp_8, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            TypeDesc result = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    public static Serializer getSerializer(
        String mechType,
        Class _javaType,
        QName _xmlType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_9, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // A new serializer is built on each call for the requested Java and XML types, sharing
            // the one typeDesc; mechType is only recorded in the trace.
            BeanSerializer serializer =
              new BeanSerializer(
                _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, serializer);
            return serializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
    public static Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        JoinPoint point = Factory.makeJP(ajc$tjp_10, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // As with getSerializer, each call makes a fresh deserializer over the shared
            // typeDesc, and mechType is not used apart from tracing.
            BeanDeserializer deserializer =
                new BeanDeserializer(
                    _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, deserializer);
            return deserializer;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }
	/* aspectj */
	private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

	/**
	 * Every traced member of this class reaches the aspect only through this accessor, which
	 * returns the single static instance.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

	/**
	 * Static join point descriptions, one per traced member plus one for static initialization;
	 * they are set once in ajc$preClinit and read by every Factory.makeJP call.
	 */
	static private JoinPoint.StaticPart ajc$tjp_0, ajc$tjp_1, ajc$tjp_10, ajc$tjp_11, ajc$tjp_2, ajc$tjp_3, ajc$tjp_4, ajc$tjp_5, ajc$tjp_6, ajc$tjp_7, ajc$tjp_8, ajc$tjp_9;

	/**
	 * Builds each static part with the AspectJ Factory from a join point kind and a signature that
	 * names the class, member, parameter types and parameter names.
	 */
	static private void ajc$preClinit() {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("Location.java", Location.class);
		ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.Location", "", "", ""), 65);
		ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.Location", "java.lang.Double:java.lang.Double", "latitude:longitude", ""), 65);
		ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.Location", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 150);
		// This part describes static initialization and is the one passed to initLogger from the
		// static initializer.
		ajc$tjp_11 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.Location"), 105);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLatitude", "branobex.connector.salesforce.webservices.partner.Location", "", "", "", "java.lang.Double"), 32);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLatitude", "branobex.connector.salesforce.webservices.partner.Location", "java.lang.Double", "latitude", "", "void"), 42);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLongitude", "branobex.connector.salesforce.webservices.partner.Location", "", "", "", "java.lang.Double"), 52);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLongitude", "branobex.connector.salesforce.webservices.partner.Location", "java.lang.Double", "longitude", "", "void"), 62);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.Location", "java.lang.Object", "obj", "", "boolean"), 67);
		ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.Location", "", "", "", "int"), 89);
		ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.Location", "", "", "", "org.apache.axis.description.TypeDesc"), 128);
		ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.Location", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 138);
	}

}
