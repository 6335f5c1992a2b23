/*
 * Holds one boolean SOAP header flag and gives Apache Axis the metadata, serializer and
 * deserializer that map it to and from XML. Every constructor and method reports its entry, and
 * then its exit or exception, to a TracingAspect instance. Each report passes a JoinPoint built
 * from a static part prepared in ajc$preClinit, together with the target and the arguments. The
 * static initializer must fill those static parts and create the aspect instance before any traced
 * code runs, because every traced body reaches the aspect through
 * ajc$branobex_tools_TracingAspect$localAspectOf(). equals and hashCode use per-instance guard
 * fields to cut off re-entrant calls.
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

public class AllOrNoneHeader
    implements Serializable
{

    /**
     * The no-argument constructor leaves allOrNone at the Java default of false; bean-style
     * deserialization builds instances this way and then sets fields through setAllOrNone.
     */
    public AllOrNoneHeader()
    {
        // The JoinPoint carries this instance as both this and target, so the aspect can report
        // which object is being built.
        final JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Both recursion guards start cleared; equals and hashCode rely on them being null and
            // false outside their own calls.
            __equalsCalc = null;
            __hashCodeCalc = false;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, throwable);
            // The exception is reported first and then rethrown unchanged, so tracing never
            // swallows a failure.
            throw throwable;
        }
    }

    public AllOrNoneHeader(boolean allOrNone)
    {
        // The boolean argument is boxed so it can travel in the JoinPoint's argument list.
        final JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, Conversions.booleanObject(allOrNone));
 try{
    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
    __equalsCalc = null;
    __hashCodeCalc = false;
    this.allOrNone = allOrNone;

    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
}
catch (Throwable throwable) {
    ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, throwable);
    throw throwable;
}

        
    }

    public boolean isAllOrNone()
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean flag;
            flag = allOrNone;
            // The value is boxed only for the aspect; the primitive is what the caller gets.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(flag));
            return flag;
        }
        catch(Throwable throwable)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
            throw throwable;
        }
    }

    public void setAllOrNone(boolean allOrNone)
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, Conversions.booleanObject(allOrNone));
 try{
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
    this.allOrNone = allOrNone;

    // A void method reports null as its result.
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
    return;
}
catch (Throwable throwable) {
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
    throw throwable;
}

    }

    /**
     * Synchronized because __equalsCalc is per-instance state that a concurrent call would
     * otherwise see while it is set.
     */
    public synchronized boolean equals(Object obj)
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, obj);
 try{
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
    boolean flag;

    // Anything that is not an AllOrNoneHeader, null included, is unequal.
    if(!(obj instanceof AllOrNoneHeader))
    {
        flag = false;
    }
    else
    {
        AllOrNoneHeader allornoneheader = (AllOrNoneHeader)obj;

        if(obj == null) {flag = false;
        }
        else if(this == obj) {flag = true;
        }
        else if(__equalsCalc != null)
        {
            // If a comparison from this instance is already running, only the object being
            // compared counts as equal, which ends a cycle instead of recursing again.
            flag = __equalsCalc == obj;
        }
        else
        {
            // guards against endless recursion through cyclic references
            __equalsCalc = obj;

            // Equality rests on the flag alone; for example, two instances both holding true are
            // equal even if they were built by different constructors.
            flag = allOrNone == allornoneheader.isAllOrNone();

            __equalsCalc = null;
        }
    }
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(flag));
    return flag;
}
catch (Throwable throwable) {
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
    throw throwable;
}

    }

    public synchronized int hashCode()
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this);
 try{
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
    int i;

    // A nested call made during the same computation contributes 0 instead of recursing.
    if(__hashCodeCalc)
    {
        i = 0;
    }
    else
    {
        __hashCodeCalc = true;
        i = 1;
        // Starts from 1 and adds the Boolean hash, so true gives 1 + 1231 = 1232 and false gives 1
        // + 1237 = 1238, which matches equals comparing only the flag.
        i += (isAllOrNone() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        __hashCodeCalc = false;
    }

    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(i));
    return i;
}
catch (Throwable throwable) {
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
    throw throwable;
}

    }

    /**
     * Returns the TypeDesc built once in the static initializer, the same object that
     * getSerializer and getDeserializer pass to Axis.
     */
    public static TypeDesc getTypeDesc()
    {
        // A static method has no instance, so the JoinPoint gets null for both this and target.
        JoinPoint point = Factory.makeJP(ajc$tjp_6, null, null);
try{
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

    TypeDesc typedesc;

       typedesc=typeDesc;

      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point,typedesc);

      return typedesc;

}
catch (Throwable throwable) {
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
    throw throwable;
}

    }

    public static Serializer getSerializer(String mechType, Class javaType, QName xmlType)
    {
        final JoinPoint point = Factory.makeJP(ajc$tjp_7, (Object)null, (Object)null, new Object[] {
                mechType, javaType, xmlType
            });
 try{
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

       Serializer serializer;

       // Each call makes a new BeanSerializer for the requested Java and XML types, driven by the
       // shared field metadata.
       serializer=new BeanSerializer(javaType,xmlType,typeDesc);

       ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point,serializer);

      return serializer;

}
catch (Throwable throwable) {
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
    throw throwable;
}

    }

    public static Deserializer getDeserializer(String mechType, Class javaType, QName xmlType)
    {
      JoinPoint point = Factory.makeJP(ajc$tjp_8, (Object)null, (Object)null, new Object[] {
      mechType, javaType, xmlType
        });
 try{
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point); 

     Deserializer deserializer;

       // Each call makes a new BeanDeserializer from the same shared metadata, so both directions
       // map the same single field.
       deserializer=new BeanDeserializer(javaType,xmlType,typeDesc);

       ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point,deserializer);

        return deserializer;

}
catch (Throwable throwable) {
    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
    throw throwable;
}

    }

    /**
     * Fills each ajc$tjp static part with the kind of execution and the signature of one traced
     * member. Each one must be set before that member builds its JoinPoint, so the static
     * initializer calls this first.
     */
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("AllOrNoneHeader.java", AllOrNoneHeader.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "", "", ""), 41);
        ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "boolean", "allOrNone", ""), 41);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isAllOrNone", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "", "", "", "boolean"), 28);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setAllOrNone", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "boolean", "allOrNone", "", "void"), 38);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "equals", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "java.lang.Object", "obj", "", "boolean"), 43);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("21", "hashCode", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "", "", "", "int"), 60);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getTypeDesc", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "", "", "", "org.apache.axis.description.TypeDesc"), 88);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSerializer", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Serializer"), 98);
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getDeserializer", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader", "java.lang.String:java.lang.Class:javax.xml.namespace.QName", "mechType:_javaType:_xmlType", "", "org.apache.axis.encoding.Deserializer"), 110);
        
        // ajc$tjp_9 describes static initialization and is what the static block hands to
        // initLogger.
        ajc$tjp_9=factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.salesforce.webservices.partner.AllOrNoneHeader"),71);
    }

    /**
     * The header's only value; it defaults to false.
     */
    private boolean allOrNone;
    /**
     * The object that equals is comparing against right now, or null when no comparison is
     * running.
     */
    private Object __equalsCalc;
    /**
     * True only while hashCode is computing, so a nested call returns 0.
     */
    private boolean __hashCodeCalc;
    /**
     * Axis field metadata shared by all instances, built once in the static block.
     */
    private static TypeDesc typeDesc;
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
    static 
    {
        ajc$preClinit();
        // Created right after the static parts and before the Axis metadata, so tracing works for
        // anything the rest of this block sets off.
        tracingAspect = TracingAspect.ajc$createAspectInstance("branobex.connector.salesforce.webservices.partner.AllOrNoneHeader");
        org.apache.axis.description.ElementDesc elementdesc;
        try
        {
            // Maps the class to the XML type >AllOrNoneHeader in the partner namespace, with one
            // field described below.
            typeDesc = new TypeDesc(AllOrNoneHeader.class, true);
            typeDesc.setXmlType(new QName("urn:partner.soap.sforce.com", ">AllOrNoneHeader"));
            (elementdesc = new ElementDesc()).setFieldName("allOrNone");
            // The allOrNone field maps to an element of the same name, typed as XML Schema boolean
            // and marked non-nillable, to match a primitive field that cannot hold null.
            elementdesc.setXmlName(new QName("urn:partner.soap.sforce.com", "allOrNone"));
            elementdesc.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
            elementdesc.setNillable(false);
            typeDesc.addFieldDesc(elementdesc);
        }
        catch(Throwable throwable)
        {
           // An ExceptionInInitializerError is passed on as it is; any other failure first lets
           // the aspect set up its logger and is then rethrown.
           if(throwable instanceof ExceptionInInitializerError)
               throw (ExceptionInInitializerError)throwable;
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
            throw throwable;
        }
        // On success, the logger is set up only once the metadata is complete.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_9);
        
    }
    
  
    private static transient TracingAspect tracingAspect;

    /**
     * Every traced body calls this to reach the single aspect instance; it returns null until the
     * static initializer has assigned tracingAspect.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
       
        return tracingAspect;
    }
    
    
}
