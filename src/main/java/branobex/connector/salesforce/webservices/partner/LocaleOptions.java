/*
 * Holds two optional locale settings, a language string and a localize-errors flag, as a bean that
 * Apache Axis maps to and from the SOAP element described in the static type metadata. Every
 * constructor and method runs inside the same tracing frame: it builds a JoinPoint from a static
 * part prepared once in initJoinPoints, reports entry to the shared TracingAspect instance, then
 * reports exit with its result, or reports the Throwable and rethrows it unchanged. The static
 * block must run its steps in the written order: join point parts, then the aspect instance, then
 * the TypeDesc, then the logger start. getSerializer and getDeserializer hand the shared TypeDesc
 * to fresh Axis bean serializers, and equals and hashCode compare and hash both fields, counting
 * null as a value.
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

public class LocaleOptions implements Serializable {

    /**
     * Stays null until set by the two-argument constructor or setLanguage; the metadata maps it to
     * an optional xsd:string element.
     */
    private String language;
    /**
     * Boxed so it can be null, which keeps an absent setting distinct from false; mapped to an
     * optional xsd:boolean element.
     */
    private Boolean localizeErrors;

    //============================
    // <<-- CONSTRUCTORS -->>
    //============================
    public LocaleOptions() {
        // The static part comes from initJoinPoints, which the static block runs before anything
        // else; passing this as both this and target lets the aspect see the new object.
        JoinPoint point = Factory.makeJP(ctorJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Resets the recursion markers used by equals and hashCode; both already start at
            // these values from their field initializers.
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Rethrows the same Throwable after the aspect has seen it, so callers get the
            // original failure and not a wrapper.
            throw e;
        }
    }

    public LocaleOptions(
            String language,
            Boolean localizeErrors) {
        // Arguments are captured into the join point before they are stored, so the entry trace
        // shows the values passed in, including nulls.
        JoinPoint point = Factory.makeJP(ctorArgsJoinPoint, this, this, language, localizeErrors);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            __equalsCalc = null;
            __hashCodeCalc = false;
            // No checks are made: null or any string is kept as given.
            this.language = language;
            this.localizeErrors = localizeErrors;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    //============================
    // <<-- METHODS -->>
    //============================
    /**
     * Gets the language value for this LocaleOptions.
     *
     * @return language
     */
    public String getLanguage() {
        JoinPoint point = Factory.makeJP(getLanguageJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            String result = language;
            // The result is reported before returning so the trace records exactly what the caller
            // receives.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Sets the language value for this LocaleOptions.
     */
    public void setLanguage(String language) {
        JoinPoint point = Factory.makeJP(setLanguageJoinPoint, this, this, language);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.language = language;
            // Setters report null as their result because they return nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Gets the localizeErrors value for this LocaleOptions.
     *
     * @return localizeErrors
     */
    public Boolean getLocalizeErrors() {
        JoinPoint point = Factory.makeJP(getLocalizeErrorsJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Boolean result = localizeErrors;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Sets the localizeErrors value for this LocaleOptions.
     */
    public void setLocalizeErrors(Boolean localizeErrors) {
        JoinPoint point = Factory.makeJP(setLocalizeErrorsJoinPoint, this, this, localizeErrors);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            this.localizeErrors = localizeErrors;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    private Object __equalsCalc = null;

    /**
     * Synchronized on this instance so the __equalsCalc marker set during a comparison is not seen
     * or changed by another thread's call on the same object.
     */
    public synchronized boolean equals(Object obj) {
        JoinPoint point = Factory.makeJP(equalsJoinPoint, this, this, obj);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean result;
            // Also yields false for null, since instanceof is false for null; an instance of a
            // subclass can still compare equal.
            if (!(obj instanceof LocaleOptions)) {
                result = false;
            } else {
                LocaleOptions other = (LocaleOptions) obj;
                if (obj == null) {
                    result = false;
                } else if (this == obj) {
                    result = true;
                } else if (__equalsCalc != null) {
                    result = (__equalsCalc == obj);
                } else {
                    __equalsCalc = obj;
                    boolean _equals;
                    // Each field matches when both sides are null or when equals holds; for
                    // example language "en" against "en" and localizeErrors TRUE against TRUE
                    // gives true, while null against FALSE gives false.
                    _equals = true &&
                            ((language == null && other.getLanguage() == null) ||
                                    (language != null &&
                                            language.equals(other.getLanguage())))
                            &&
                            ((localizeErrors == null && other.getLocalizeErrors() == null) ||
                                    (localizeErrors != null &&
                                            localizeErrors.equals(other.getLocalizeErrors())));
                    // Cleared so later calls compare the fields again instead of taking the
                    // re-entry branch.
                    __equalsCalc = null;
                    result = _equals;
                }
            }
            // Boxed through Conversions because the exit trace takes an Object result.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * True only while a hash is being computed on this instance.
     */
    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        JoinPoint point = Factory.makeJP(hashCodeJoinPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            int result;
            // Re-entry during a computation contributes 0 instead of recursing.
            if (__hashCodeCalc) {
                result = 0;
            } else {
                __hashCodeCalc = true;
                // Starts at 1 and adds each non-null field's hash: language "en" (3241) and TRUE
                // (1231) give 1 + 3241 + 1231 = 4473, and both null give 1; sums past the int
                // range wrap without error.
                int _hashCode = 1;
                if (getLanguage() != null) {
                    _hashCode += getLanguage().hashCode();
                }
                if (getLocalizeErrors() != null) {
                    _hashCode += getLocalizeErrors().hashCode();
                }
                // Cleared so the next call computes the hash again rather than returning 0.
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

    // Type metadata
    private static TypeDesc typeDesc;

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        // Static method, so null is passed for both this and target.
        JoinPoint point = Factory.makeJP(getTypeDescJoinPoint, null, null);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Returns the one TypeDesc built in the static block; every caller gets that same
            // object.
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
    public static Serializer getSerializer(
            String mechType,
            Class _javaType,
            QName _xmlType) {
        // Arguments are wrapped in an array because the fixed-argument forms of makeJP take at
        // most two.
        JoinPoint point = Factory.makeJP(getSerializerJoinPoint, null, null,
                new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // A new serializer per call, driven by the field descriptions in typeDesc.
            BeanSerializer result =
                    new BeanSerializer(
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
    public static Deserializer getDeserializer(
            String mechType,
            Class _javaType,
            QName _xmlType) {
        JoinPoint point = Factory.makeJP(getDeserializerJoinPoint, null, null,
                new Object[] {mechType, _javaType, _xmlType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reads elements back into a new bean using the same field descriptions, so each field
            // name in typeDesc must match a bean property of this class.
            BeanDeserializer result =
                    new BeanDeserializer(
                            _javaType, _xmlType, typeDesc);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
	 * AspectJ generated fields and variables
	 */
	static {
		// Join point parts must exist before any traced code builds a JoinPoint, and the aspect
		// instance must exist before initLogger or any constructor calls localAspectOf.
		initJoinPoints();
		// Stored in the static field that localAspectOf returns to every traced method.
		tracingAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.LocaleOptions");
		try {
			// Builds the Axis metadata: the class maps to the QName below, and each ElementDesc
			// ties a Java field to an XML element name and schema type.
			typeDesc = new TypeDesc(LocaleOptions.class, true);
			typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">LocaleOptions"));
			ElementDesc elemField = new ElementDesc();
			elemField.setFieldName("language");
			elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "language"));
			elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
			// minOccurs 0 lets the element be absent from a message; nillable false means it is
			// not declared to carry an explicit nil.
			elemField.setMinOccurs(0);
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
			elemField = new ElementDesc();
			elemField.setFieldName("localizeErrors");
			elemField.setXmlName(new QName("urn:partner.soap.sforce.com", "localizeErrors"));
			elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
			elemField.setMinOccurs(0);
			elemField.setNillable(false);
			typeDesc.addFieldDesc(elemField);
		} catch (Throwable e){
			// An ExceptionInInitializerError passes through as is, without starting the logger.
			if (e instanceof ExceptionInInitializerError)
				throw (ExceptionInInitializerError)e;
			// Any other failure still starts the logger with the static-init join point before the
			// class fails to initialise.
			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(LocaleOptions.staticInitJoinPoint);
			throw e;
		}
		
		// Start logging when all static initialization code completes
		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(LocaleOptions.staticInitJoinPoint);
		
	}

	/**
	 * AspectJ generated join points
	 */
	private static void initJoinPoints(){
		// One Factory for this source name and class produces every static part, each stored in a
		// field below and later passed to Factory.makeJP; those fields are declared after the
		// static block without initializers, and adding an initializer to them would run after
		// this method and overwrite the values set here.
		Factory factory = new Factory("LocaleOptions.java", LocaleOptions.class);


		//LocaleOptions()
		ctorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "", "", ""), 65);

		//LocaleOptions(Two parameters)
		ctorArgsJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "java.lang.String:java.lang.Boolean", "language:localizeErrors", ""), 65);

		//getDeserializer(Three parameters)
		getDeserializerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 152);

		//Static initialization
		staticInitJoinPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.LocaleOptions"), 105);

		//getLanguage()
		getLanguageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLanguage", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "", "", "", "java.lang.String"), 32);

		//setLanguage()
		setLanguageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLanguage", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "java.lang.String", "language", "", "void"), 42);

		//getLocalizeErrors()
		getLocalizeErrorsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLocalizeErrors", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "", "", "", "java.lang.Boolean"), 52);

		//setLocalizeErrors()
		setLocalizeErrorsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLocalizeErrors", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "java.lang.Boolean", "localizeErrors", "", "void"), 62);

		//equals(One parameter)
		equalsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "java.lang.Object", "obj", "", "boolean"), 67);

		//hashCode()
		hashCodeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "", "", "", "int"), 89);

		//getTypeDesc()
		getTypeDescJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "", "", "", "org.apache.axis.description.TypeDesc"), 130);

		//getSerializer(Three parameters)
		getSerializerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.LocaleOptions", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 140);
	}

	/**
	 * AspectJ generated field JoinPoints
	 */
	//LocaleOptions()
	private static JoinPoint.StaticPart ctorJoinPoint;

	//LocaleOptions(Two parameters)
	private static JoinPoint.StaticPart ctorArgsJoinPoint;

	//getDeserializer(Three parameters)
	private static JoinPoint.StaticPart getDeserializerJoinPoint;

	//Static initialization
	private static JoinPoint.StaticPart staticInitJoinPoint;

	//getLanguage()
	private static JoinPoint.StaticPart getLanguageJoinPoint;

	//setLanguage()
	private static JoinPoint.StaticPart setLanguageJoinPoint;

	//getLocalizeErrors()
	private static JoinPoint.StaticPart getLocalizeErrorsJoinPoint;

	//setLocalizeErrors()
	private static JoinPoint.StaticPart setLocalizeErrorsJoinPoint;

	//equals(One parameter)
	private static JoinPoint.StaticPart equalsJoinPoint;

	//hashCode()
	private static JoinPoint.StaticPart hashCodeJoinPoint;

	//getTypeDesc()
	private static JoinPoint.StaticPart getTypeDescJoinPoint;

	//getSerializer(Three parameters)
	private static JoinPoint.StaticPart getSerializerJoinPoint;

	/**
	 * AspectJ generated advice weavers
	 */
	private static transient TracingAspect tracingAspectInstance;
	/**
	 * Returns whatever the static block stored; every tracing call in the class goes through this
	 * accessor.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspectInstance;
	}

}
