/*
 * Holds one string value of at most 255 characters as a request part with a fixed qualified name.
 * The constructor, getter, setter and toXml each build a JoinPoint from a static descriptor and
 * report entry, exit or throw to a per-class TracingAspect. The static initializer sets things up
 * in this order: it builds those descriptors, then creates the aspect, then the QName, and finally
 * calls initLogger. The setter enforces the length limit, toString reads the stored value
 * directly, and toXml returns null.
 */
package eldevan.connector.workday.xml.staffing;

import javax.xml.namespace.QName;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class File_Name_type1  implements XmlRequest {

    /**
     * Value stored by setFile_Name_type0. It is null until then, and at most 255 characters once
     * set.
     */
    protected java.lang.String localFile_Name_type0;



    /**
     * Aspect instance shared by all instances of this class and created in the static initializer.
     * Every traced member reaches it through localAspectOf, so it has to exist before any instance
     * is built.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Static join-point descriptors filled by initJoinPoints, one per traced member.
     * Factory.makeJP pairs a descriptor with the current object and arguments on each call.
     */
    private static StaticPart constructorPart;
    private static StaticPart getterPart;
    private static StaticPart setterPart;
    private static StaticPart toXmlPart;
    private static StaticPart staticInitPart;


    public File_Name_type1() {
    	
        final JoinPoint jp = Factory.makeJP(File_Name_type1.constructorPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        }
        catch (Throwable e) {
           // The failure is reported to the aspect and then rethrown unchanged, so tracing never
           // swallows an exception.
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
           throw e;
        }
        
    }



    /**
     * Qualified name in the bsvc namespace with prefix ns1, assigned once in the static
     * initializer.
     */
    public static final QName MY_QNAME;



    public  java.lang.String getFile_Name_type0() {

        final JoinPoint jp = Factory.makeJP(File_Name_type1.getterPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           final java.lang.String value = this.localFile_Name_type0;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, value);
           return value;
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }



    /**
     * Setter method
     *
     * @param param
     */
    public  void setFile_Name_type0(java.lang.String param)  {

        final JoinPoint jp = Factory.makeJP(File_Name_type1.setterPart, this, this, param);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           
                    // String.valueOf turns a null argument into the four-character text null, so
                    // null passes the length check and null is stored.
                    String paramxmlstr = String.valueOf(param);
                    
                    // A 255-character value is accepted, but a 256-character value throws here
                    // before the field is assigned, so the previous value stays in place.
                    if (paramxmlstr.length() > 255) {
                        throw new RuntimeException("Input values do not follow defined XSD restrictions");
                    }
    
                this.localFile_Name_type0 = param;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }


    public String toString() {
        // This is untraced and calls toString on the field, so the value has to be set to a
        // non-null string first.
        return this.localFile_Name_type0.toString();
    }
    
    public java.lang.String toXml() {

        final JoinPoint jp = Factory.makeJP(File_Name_type1.toXmlPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           // No markup is produced: callers receive null even when a value is set.
           final java.lang.String s = null;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
           return s;
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
    }

    /**
     * @return the tracingAspectInstance
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return File_Name_type1.tracingAspectInstance;
    }

    /**
     * The class's static initialization block which sets up AspectJ.
     */
    static {
        // Join points are built first because initLogger below uses staticInitPart, which is still
        // null before this call.
        initJoinPoints();
        // create the per-type aspect instance for this class
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.File_Name_type1"); //$NON-NLS-1$
        try {
            MY_QNAME = new QName(
                "urn:com.workday/bsvc",
                "File_Name_type1",
                "ns1");
        }
        catch (Throwable e) {
            // An initializer error is passed on as is. Any other throwable first lets the aspect
            // set up its logger, so initLogger runs on both the failing and the normal path.
            if (e instanceof ExceptionInInitializerError) {
                throw (ExceptionInInitializerError)e;
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(File_Name_type1.staticInitPart);
            throw e;
        }
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(File_Name_type1.staticInitPart);
    }

    /**
     * Initialize the static join points used when instrumenting this class.
     * This should be called by the static initializer.
     */
    private static void initJoinPoints() {
        // The factory ties every descriptor to this class and its source file name.
        final Factory fac = new Factory("File_Name_type1.java", File_Name_type1.class); //$NON-NLS-1$

        File_Name_type1.constructorPart = fac.makeSJP("constructor-execution", fac.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.File_Name_type1", "", "", ""), 10);  //$NON-NLS-1$ //$NON-NLS-2$
        File_Name_type1.getterPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "getFile_Name_type0", "eldevan.connector.workday.xml.staffing.File_Name_type1", "", "", "", "java.lang.String"), 24);  //$NON-NLS-1$ //$NON-NLS-2$
        File_Name_type1.setterPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "setFile_Name_type0", "eldevan.connector.workday.xml.staffing.File_Name_type1", "java.lang.String", "param", "", "void"), 32);  //$NON-NLS-1$ //$NON-NLS-2$
        File_Name_type1.toXmlPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.File_Name_type1", "", "", "", "java.lang.String"), 47);  //$NON-NLS-1$ //$NON-NLS-2$
        File_Name_type1.staticInitPart = fac.makeSJP("staticinitialization", fac.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.File_Name_type1"), 11);  //$NON-NLS-1$ //$NON-NLS-2$

    }

}
