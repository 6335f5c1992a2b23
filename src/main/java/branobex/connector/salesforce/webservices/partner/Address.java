/*
 * Address is a serializable SOAP data bean that holds seven nullable text parts of a postal
 * address (city, country, countryCode, postalCode, state, stateCode, street) on top of the
 * latitude and longitude kept by its Location superclass. A static type description maps each of
 * these properties to a string element in the partner SOAP namespace, so Apache Axis can read and
 * write instances through the BeanSerializer and BeanDeserializer returned by getSerializer and
 * getDeserializer. The constructors and the accessor, equality, hash and serializer methods report
 * entry, normal exit with the result, or a thrown exception to one TracingAspect instance. The
 * static initializer creates that instance and the join point static parts before anything else
 * runs. equals and hashCode are synchronized and use per-instance guard fields so that a nested
 * call on the same instance ends at once instead of recursing.
 */
package branobex.connector.salesforce.webservices.partner;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Latitude and longitude live in Location and reach it only through the nine-argument constructor;
 * this class adds the address strings and the Axis metadata for them.
 */
public  class Address    
    extends branobex.connector.salesforce.webservices.partner.Location  
    implements java.io.Serializable {
	/**
	 * None of the seven address fields is validated; each may be null, and each is marked nillable
	 * in the type description below.
	 */
	private String city;
    private String country;
    private String countryCode;
    private String postalCode;
    private String state;
    private String stateCode;
    private String street;

    
       /**
        * Holds the object under comparison only while an equals call on this instance is running;
        * outside that call it is null, and a nested equals sees it and returns an identity check
        * instead of recursing.
        */
       private java.lang.Object __equalsCalc = null;
    /**
     * True only while hashCode is summing the field hashes, so a nested hashCode call on the same
     * instance returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Built once in the static block and shared by getTypeDesc, getSerializer and getDeserializer;
     * Axis uses it to map bean properties to XML elements.
     */
    private static org.apache.axis.description.TypeDesc typeDesc;

    static {
        // Must run first: it fills every ajc$tjp_* static part, and initLogger below and every
        // traced member read them, so a later call would hand null static parts to the aspect.
        ajc$preClinit();
        // The aspect instance is created once per class, keyed by the fully qualified class name,
        // and must be set before initLogger runs in either exit path below.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.Address");
        try {
            // The true flag lets Axis also consult the description of the parent class, which is
            // where the inherited latitude and longitude properties are described.
            typeDesc = new org.apache.axis.description.TypeDesc(Address.class, true);
            // Instances are written and read as the XML type named address in the partner
            // namespace.
            typeDesc.setXmlType(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "address"));
            // Each block registers one property: the field name must match the Java bean property
            // (getX/setX), since Axis finds the accessors by it, so renaming a property here or in
            // the getters without the other breaks mapping.
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("city");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "city"));
            // Every address element is an XML Schema string, matching the String fields.
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            // Nillable lets a null field travel as an explicit nil element instead of failing or
            // being dropped.
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            // A fresh ElementDesc is made for each property, so reusing the local variable never
            // changes a descriptor already added to typeDesc.
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("country");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "country"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("countryCode");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "countryCode"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("postalCode");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "postalCode"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("state");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "state"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("stateCode");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "stateCode"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
            elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName("street");
            elemField.setXmlName(new javax.xml.namespace.QName("urn:partner.soap.sforce.com", "street"));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            elemField.setNillable(true);
            typeDesc.addFieldDesc(elemField);
        } catch (Throwable ex) {
            // An ExceptionInInitializerError is passed on as is, without the logger step.
            if (ex instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError) ex;
            }
            // The logger is set up from the static-initialization join point even on failure, and
            // then the original throwable goes on unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Address.ajc$tjp_21);
            throw ex;
        }
        // Success path: the logger is set up once typeDesc holds all seven element descriptions.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Address.ajc$tjp_21);
    }

    /**
     * Axis bean deserialization creates the object with this no-argument constructor and then
     * fills it through the setters, so all seven fields start as null here.
     */
    public Address() {
        // The instance is both the this and the target of the join point; with an empty body,
        // entry and exit are reported back to back.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable ex) {
            // A throwable is reported to the aspect and then rethrown unchanged, so callers see
            // the same exception as without tracing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Stores every value as given, nulls included, with no validation or copying of the strings.
     */
    public Address(
           Double latitude,
           Double longitude,
           String city,
           String country,
           String countryCode,
           String postalCode,
           String state,
           String stateCode,
           String street) {
        // The superclass call must come first in Java, so Location is built before the join point
        // exists and outside the try; a failure there is never passed to traceConstructorThrow.
        super(
            latitude,
            longitude);
        // The nine arguments go to the aspect in declared order, matching the parameter names
        // recorded for ajc$tjp_1.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, new Object[] {latitude, longitude, city, country, countryCode, postalCode, state, stateCode, street});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
	        this.city = city;
            this.country = country;
            this.countryCode = countryCode;
            this.postalCode = postalCode;
            this.state = state;
            this.stateCode = stateCode;
            this.street = street;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Gets the city value for this Address.
     * 
     * @return city
     */
    public String getCity() {
        // Each getter reads its field into result before reporting exit, so the aspect sees
        // exactly the value returned, null included; a getter must keep the static part that names
        // it, or traces would report the wrong method.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String result = city;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Sets the city value for this Address.
     * 
     * @param city
     */
    public void setCity(String city) {
        // Setters pass the new value as the join point argument and report exit with null because
        // they return nothing; the field is written between entry and exit.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_3, this, this, city);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.city = city;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Gets the country value for this Address.
     * 
     * @return country
     */
    public String getCountry() {
        // Same traced read as getCity, using ajc$tjp_4, whose signature names getCountry.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String result = country;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Sets the country value for this Address.
     * 
     * @param country
     */
    public void setCountry(String country) {
        // Same traced write as setCity, using ajc$tjp_5 for setCountry.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this, country);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.country = country;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Gets the countryCode value for this Address.
     * 
     * @return countryCode
     */
    public String getCountryCode() {
        // Traced read using ajc$tjp_6, the static part for getCountryCode.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String result = countryCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Sets the countryCode value for this Address.
     * 
     * @param countryCode
     */
    public void setCountryCode(String countryCode) {
        // Traced write using ajc$tjp_7, the static part for setCountryCode.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this, countryCode);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.countryCode = countryCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Gets the postalCode value for this Address.
     * 
     * @return postalCode
     */
    public String getPostalCode() {
        // Traced read using ajc$tjp_8, the static part for getPostalCode.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String result = postalCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Sets the postalCode value for this Address.
     * 
     * @param postalCode
     */
    public void setPostalCode(String postalCode) {
        // Traced write using ajc$tjp_9, the static part for setPostalCode.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_9, this, this, postalCode);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.postalCode = postalCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Gets the state value for this Address.
     * 
     * @return state
     */
    public String getState() {
        // Traced read using ajc$tjp_10, the static part for getState.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_10, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String result = state;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Sets the state value for this Address.
     * 
     * @param state
     */
    public void setState(String state) {
        // Traced write using ajc$tjp_11, the static part for setState.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_11, this, this, state);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.state = state;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Gets the stateCode value for this Address.
     * 
     * @return stateCode
     */
    public String getStateCode() {
        // Traced read using ajc$tjp_12, the static part for getStateCode.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_12, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String result = stateCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Sets the stateCode value for this Address.
     * 
     * @param stateCode
     */
    public void setStateCode(String stateCode) {
        // Traced write using ajc$tjp_13, the static part for setStateCode.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_13, this, this, stateCode);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.stateCode = stateCode;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Gets the street value for this Address.
     * 
     * @return street
     */
    public String getStreet() {
        // Traced read using ajc$tjp_14, the static part for getStreet.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_14, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            String result = street;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Sets the street value for this Address.
     * 
     * @param street
     */
    public void setStreet(String street) {
        // Traced write using ajc$tjp_15, the static part for setStreet.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_15, this, this, street);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            this.street = street;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * The static parts are filled by ajc$preClinit and map by index: 0 and 1 are the two
     * constructors, 2 to 15 the getter and setter pairs from city to street, 16 equals, 17
     * hashCode, 18 getTypeDesc, 19 getSerializer, 20 getDeserializer, 21 the static initializer.
     */
    private static StaticPart ajc$tjp_0;

    private static StaticPart ajc$tjp_1;

    private static StaticPart ajc$tjp_2;

    private static StaticPart ajc$tjp_3;

    private static StaticPart ajc$tjp_4;

    private static StaticPart ajc$tjp_5;

    private static StaticPart ajc$tjp_6;

    private static StaticPart ajc$tjp_7;

    private static StaticPart ajc$tjp_8;

    private static StaticPart ajc$tjp_9;

    private static StaticPart ajc$tjp_10;

    private static StaticPart ajc$tjp_11;

    private static StaticPart ajc$tjp_12;

    private static StaticPart ajc$tjp_13;

    private static StaticPart ajc$tjp_14;

    private static StaticPart ajc$tjp_15;

    private static StaticPart ajc$tjp_16;

    private static StaticPart ajc$tjp_17;

    private static StaticPart ajc$tjp_18;

    private static StaticPart ajc$tjp_19;

    private static StaticPart ajc$tjp_20;

    private static StaticPart ajc$tjp_21;

    /**
     * One aspect instance serves every Address object; it is static and is returned by
     * ajc$branobex_tools_TracingAspect$localAspectOf.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;

    /**
     * Synchronized on this instance only, so the guard field is not shared between threads, while
     * the other object's fields are read through its own getters without locking it.
     */
    @Override
    public synchronized boolean equals(Object obj) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_16, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            boolean result;
            boolean _equals;
            // Any object that is not an Address, null included since instanceof is false for null,
            // is unequal without touching the guard.
            if (!(obj instanceof Address)) {
                result = false;
            } else {
                Address other = ((Address) obj);
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    result = (__equalsCalc == obj);
                } else {
                    // Set before the comparison so nested equals calls made during it take the
                    // branch above.
                    __equalsCalc = obj;
                    // Equal only if the superclass says so and each of the seven strings is either
                    // null on both sides or equal by String.equals; for example city null here and
                    // "Paris" there fails both clauses and gives false, and each getter call on
                    // other also produces trace events.
                    _equals = (super.equals(obj) && ((this.city == null && other.getCity() == null) || (this.city != null && this.city.equals(other.getCity()))) &&
                        ((this.country == null && other.getCountry() == null) || (this.country != null && this.country.equals(other.getCountry()))) &&
                        ((this.countryCode == null && other.getCountryCode() == null) || (this.countryCode != null && this.countryCode.equals(other.getCountryCode()))) &&
                        ((this.postalCode == null && other.getPostalCode() == null) || (this.postalCode != null && this.postalCode.equals(other.getPostalCode()))) &&
                        ((this.state == null && other.getState() == null) || (this.state != null && this.state.equals(other.getState()))) &&
                        ((this.stateCode == null && other.getStateCode() == null) || (this.stateCode != null && this.stateCode.equals(other.getStateCode()))) &&
                    ((this.street == null && other.getStreet() == null) || (this.street != null && this.street.equals(other.getStreet()))));

                    // Reached only when the comparison finishes; if super.equals or a getter
                    // throws, this line is skipped and the field keeps holding obj.
                    __equalsCalc = null;
                    result = _equals;
                }
            }
            // The primitive result is boxed for the aspect, while the method still returns the
            // primitive.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.booleanObject(result));
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Synchronized for the same reason as equals, since the guard flag is per-instance state.
     */
    @Override
    public synchronized int hashCode() {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_17, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            int result;
            // A nested call during the computation gets 0 rather than recursing.
            if (__hashCodeCalc) {
                result = 0;
            } else {
                __hashCodeCalc = true;
                // Starts from the superclass hash, then adds the hash of each non-null string; a
                // null field adds nothing, and int overflow wraps around silently.
                int _hashCode = super.hashCode();
                // Each field is read through its getter twice, once for the null check and once
                // for the hash, and each read is traced.
                if (getCity() != null) {
                    _hashCode += getCity().hashCode();
                }
                // Plain addition ignores which field a value is in: city "A" with country "B" and
                // city "B" with country "A" both add 65 + 66 = 131, a collision that equals still
                // tells apart.
                if (getCountry() != null) {
                    _hashCode += getCountry().hashCode();
                }
                if (getCountryCode() != null) {
                    _hashCode += getCountryCode().hashCode();
                }
                if (getPostalCode() != null) {
                    _hashCode += getPostalCode().hashCode();
                }
                if (getState() != null) {
                    _hashCode += getState().hashCode();
                }
                if (getStateCode() != null) {
                    _hashCode += getStateCode().hashCode();
                }
                if (getStreet() != null) {
                    _hashCode += getStreet().hashCode();
                }
                // Cleared only after all seven fields are summed; an exception from a getter or
                // super.hashCode skips this and leaves the flag true.
                __hashCodeCalc = false;
                result = _hashCode;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, Conversions.intObject(result));
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Static methods have no instance, so null is passed as both this and target.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_18, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Returns the shared descriptor itself, so any change a caller makes to it affects all
            // later serialization of this class.
            org.apache.axis.description.TypeDesc result = typeDesc;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new BeanSerializer is built on each call from the caller's Java and XML types plus the
        // shared typeDesc.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_19, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            org.apache.axis.encoding.ser.BeanSerializer result =
          new org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Mirrors getSerializer: a new BeanDeserializer each call, driven by the same typeDesc,
        // which fills instances through the no-argument constructor and setters.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_20, null, null, new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            org.apache.axis.encoding.ser.BeanDeserializer result =
          new org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return result;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Returns the static aspect instance without creating it; it holds null until the static block
     * has assigned it, which happens before any outside code can call a member of this class.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
	}

    /**
     * Builds the join point static parts; each records its kind, a signature made of a modifier
     * string, the member name, the declaring class, colon-separated parameter types and names, and
     * the return type, plus a number. They are assigned in name order rather than index order,
     * which does not matter since all are set before use.
     */
    private static void ajc$preClinit() {
    	// The factory ties every static part made below to this class and to the source file name
    	// Address.java.
    	Factory factory = new Factory("Address.java", Address.class);
    	ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.Address", "", "", ""), 190);
    	ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.Double:java.lang.Double:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String", "latitude:longitude:city:country:countryCode:postalCode:state:stateCode:street", ""), 190);
    	ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getState", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "java.lang.String"), 137);
    	ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setState", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String", "state", "", "void"), 147);
    	ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStateCode", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "java.lang.String"), 157);
    	ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStateCode", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String", "stateCode", "", "void"), 167);
    	ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getStreet", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "java.lang.String"), 177);
    	ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setStreet", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String", "street", "", "void"), 187);
    	ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.Object", "obj", "", "boolean"), 192);
    	ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "int"), 229);
    	ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "org.apache.axis.description.TypeDesc"), 313);
    	ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 323);
    	ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCity", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "java.lang.String"), 57);
    	ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 335);
    	// This static-initialization part is the one initLogger receives in both exit paths of the
    	// static block.
    	ajc$tjp_21 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.Address"), 260);
    	ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCity", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String", "city", "", "void"), 67);
    	ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCountry", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "java.lang.String"), 77);
    	ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCountry", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String", "country", "", "void"), 87);
    	ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCountryCode", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "java.lang.String"), 97);
    	ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setCountryCode", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String", "countryCode", "", "void"), 107);
    	ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPostalCode", "branobex.connector.salesforce.webservices.partner.Address", "", "", "", "java.lang.String"), 117);
    	ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPostalCode", "branobex.connector.salesforce.webservices.partner.Address", "java.lang.String", "postalCode", "", "void"), 127);
    }
}
