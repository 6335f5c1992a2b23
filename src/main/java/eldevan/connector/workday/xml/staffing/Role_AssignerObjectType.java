/*
 * Builds a Role_Assigner_Reference element from an array of typed IDs, and also keeps a descriptor
 * string that toXml never writes. setID replaces the array after passing it to the overridable
 * validateID hook. addID grows it one entry at a time by copying into a new, longer array. getID
 * returns the stored array itself. toXml opens the element, appends each ID's own toXml output in
 * array order, and closes it. The constructor and accessors report entry, exit and throw to a
 * per-class TracingAspect built in the static initializer.
 */
package eldevan.connector.workday.xml.staffing;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class Role_AssignerObjectType  implements XmlRequest {

    /**
     * Null until setID or addID is called; toXml treats null as no IDs. Entries are written in
     * array order.
     */
    protected Role_AssignerObjectIDType[] localID;

    /**
     * Kept and returned, but never part of the XML output.
     */
    protected java.lang.String localDescriptor;



    public Role_AssignerObjectIDType[] getID() {
    	
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.getIDPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           // Returns the stored array, not a copy, so writes into it change what toXml emits.
           final Role_AssignerObjectIDType[] value = this.localID;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, value);
           return value;
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }



    /**
     * Hook for validating the ID array; currently accepts any value.
     */
    protected void validateID(Role_AssignerObjectIDType[] param) {

        // The Object casts matter. Without them the array would match the makeJP overload that
        // takes an Object[] of arguments, and its elements would be recorded as separate arguments
        // instead of one.
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.validateIDPart, (Object)this, (Object)this, (Object)param);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           // Subclasses can override this to reject an array by throwing; setID then leaves the
           // current array in place.
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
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
    public void setID(Role_AssignerObjectIDType[] param) {

        // Cast to Object for the same reason as in validateID, so the array is recorded as a
        // single argument.
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.setIDPart, (Object)this, (Object)this, (Object)param);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           //validate the array
            this.validateID(param);

            // Assigned only after validateID returns, so a rejected array never replaces the
            // current one. The caller's array is stored by reference.
            this.localID = param;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }


    /**
     * Appends an ID to the array.
     *
     * @param param
     */
    public void addID(Role_AssignerObjectIDType param) {

        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.addIDPart, this, this, param);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           
                    // A null array is treated as empty, so the first addID produces a one-element
                    // array.
                    if (this.localID == null) {
                        this.localID = new Role_AssignerObjectIDType[0];
                    }

                    // Arrays.asList returns a fixed-size view, hence the copy into an ArrayList
                    // before adding. With two IDs stored, adding a third yields a new
                    // three-element array, while an array obtained earlier from getID keeps its
                    // two entries.
                    java.util.List list = java.util.Arrays.asList(this.localID);
                    java.util.ArrayList newList = new java.util.ArrayList(list);
                    // Null is appended as an entry like any other value. toXml calls toXml on
                    // every entry, so entries need to be non-null by the time it runs.
                    newList.add(param);
                    // Because the target array has exactly the list size, toArray fills and
                    // returns that same array, which matches the cast type.
                    this.localID = (Role_AssignerObjectIDType[])newList.toArray(new Role_AssignerObjectIDType[newList.size()]);
               ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
            }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
    }

    public java.lang.String getDescriptor() {
    	
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.getDescriptorPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           final java.lang.String value = this.localDescriptor;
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
    public void setDescriptor(java.lang.String param) {
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.setDescriptorPart, this, this, param);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           // Stored as given; no method here reads it apart from getDescriptor.
           this.localDescriptor = param;
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
        }
        catch (Throwable e) {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, e);
           throw e;
        }
        
    }



    public java.lang.String toXml() {

        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.toXmlPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
           StringBuilder xml = new StringBuilder();

           
            // Write Start element
            xml.append("<bsvc:Role_Assigner_Reference>\n");
            
            if (this.localID != null) {
            for (Role_AssignerObjectIDType roleSel : this.localID) {
                // Each ID adds whatever its own toXml returns. An ID with no type returns an empty
                // string and so adds nothing.
                xml.append(roleSel.toXml());
            }
            }


            // write end element
            xml.append("</bsvc:Role_Assigner_Reference>");
        
        final java.lang.String s = xml.toString();
           ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, s);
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
        return Role_AssignerObjectType.tracingAspectInstance;
    }

    /**
     * Aspect instance shared by all instances, created in the static initializer and read through
     * localAspectOf.
     */
    private static transient TracingAspect tracingAspectInstance;
    /**
     * Join-point descriptors, one per traced member, set by initJoinPoints.
     */
    private static StaticPart constructorPart;
    private static StaticPart getIDPart;
    private static StaticPart validateIDPart;
    private static StaticPart setIDPart;
    private static StaticPart addIDPart;
    private static StaticPart getDescriptorPart;
    private static StaticPart setDescriptorPart;
    private static StaticPart toXmlPart;
    private static StaticPart staticInitPart;
    public Role_AssignerObjectType() {
    	
        final JoinPoint jp = Factory.makeJP(Role_AssignerObjectType.constructorPart, this, this);
        try {
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
        }
        catch (Throwable e) {
           // The failure is reported to the aspect and rethrown unchanged.
           ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, e);
           throw e;
        }
        
    }



    /**
     * The class's static initialization block which sets up AspectJ.
     */
    static {
        // Descriptors are built before the aspect because initLogger below uses staticInitPart.
        initJoinPoints();
        // create the per-type aspect instance for this class
        tracingAspectInstance = branobex.tools.TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.staffing.Role_AssignerObjectType"); //$NON-NLS-1$
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(Role_AssignerObjectType.staticInitPart);
    }

    /**
     * Initialize the static join points used when instrumenting this class.
     * This should be called by the static initializer.
     */
    private static void initJoinPoints() {
        // The factory ties every descriptor below to this class and its source file name.
        final Factory fac = new Factory("Role_AssignerObjectType.java", Role_AssignerObjectType.class); //$NON-NLS-1$

        Role_AssignerObjectType.constructorPart = fac.makeSJP("constructor-execution", fac.makeConstructorSig("1", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "", "", ""), 12);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.getIDPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "", "", "", "[Lopenconnector.connector.workday.xml.staffing.Role_AssignerObjectIDType;"), 31);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.validateIDPart = fac.makeSJP("method-execution", fac.makeMethodSig("4", "validateID", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "[Lopenconnector.connector.workday.xml.staffing.Role_AssignerObjectIDType;", "param", "", "void"), 38);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.setIDPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "[Lopenconnector.connector.workday.xml.staffing.Role_AssignerObjectIDType;", "param", "", "void"), 45);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.addIDPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectIDType", "param", "", "void"), 55);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.getDescriptorPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "", "", "", "java.lang.String"), 69);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.setDescriptorPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "java.lang.String", "param", "", "void"), 77);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.toXmlPart = fac.makeSJP("method-execution", fac.makeMethodSig("1", "toXml", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType", "", "", "", "java.lang.String"), 82);  //$NON-NLS-1$ //$NON-NLS-2$
        Role_AssignerObjectType.staticInitPart = fac.makeSJP("staticinitialization", fac.makeInitializerSig("8", "eldevan.connector.workday.xml.staffing.Role_AssignerObjectType"), 0);  //$NON-NLS-1$ //$NON-NLS-2$

    }

}
