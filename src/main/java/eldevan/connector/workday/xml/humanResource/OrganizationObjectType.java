/*
 * Wraps zero or more OrganizationObjectIDType entries in a bsvc:Organization_Reference element,
 * tracing every constructor and method call through a shared TracingAspect. IDs arrive in one of
 * two ways: as a whole array through setID, which first passes it to validateID, or one at a time
 * through addID, which rebuilds the array on each call. toXML then asks each entry for its own XML
 * in array order and joins the results between the wrapper tags. A descriptor string is kept
 * alongside the IDs, but toXML does not read it. Every member builds a JoinPoint from a StaticPart
 * prepared once at class load, reports entry and exit, and reports and rethrows any Throwable.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class OrganizationObjectType implements WorkdayXMLRequest
{

    /**
     * Null until setID or addID is called. setID stores the caller's array itself, so later
     * changes to that array show up in toXML, while addID always swaps in a new array.
     */
    private OrganizationObjectIDType [] localID;
    /**
     * Kept only for the getter and setter; it is not part of the XML output.
     */
    private String localDescriptor;

    private static transient TracingAspect aspectInstance;
    private static JoinPoint.StaticPart constructorJoinPoint;
    private static JoinPoint.StaticPart getIDJoinPoint;
    private static JoinPoint.StaticPart validateIDJoinPoint;
    private static JoinPoint.StaticPart setIDJoinPoint;
    private static JoinPoint.StaticPart addIDJoinPoint;
    private static JoinPoint.StaticPart getDescriptorJoinPoint;
    private static JoinPoint.StaticPart setDescriptorJoinPoint;
    private static JoinPoint.StaticPart toXmlJoinPoint;
    private static JoinPoint.StaticPart staticInitJoinPoint;

    static
    {
        // initJoinPoints must run before initLogger, which takes staticInitJoinPoint, and
        // aspectInstance must be set before any call to localAspectOf returns it.
        initJoinPoints();
        aspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.OrganizationObjectType");
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJoinPoint);
    }

    public OrganizationObjectType()
    {
        JoinPoint jp = Factory.makeJP(constructorJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(jp);
            localID = null;
            localDescriptor = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(jp);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(jp, err);
            throw err;
        }
    }

    public OrganizationObjectIDType [] getID(){
        JoinPoint jp = Factory.makeJP(getIDJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // The stored array is returned as it is, not copied, so a caller can change its
            // entries in place. It is null before any ID has been set.
            OrganizationObjectIDType [] tmp = localID;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
            return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    private void validateID(OrganizationObjectIDType [] param){
        // the array is passed as a single join point argument
        JoinPoint jp = Factory.makeJP(validateIDJoinPoint, this, this, (Object) param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public void setID(OrganizationObjectIDType [] param){
        // The cast to Object stops Java from choosing the makeJP overload that takes an Object[]
        // of arguments, which would turn each array element into a separate join point argument.
        JoinPoint jp = Factory.makeJP(setIDJoinPoint, this, this, (Object) param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            // validateID runs before the assignment, so anything it throws leaves the previous
            // localID in place.
            validateID(param);
            localID = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public void addID(OrganizationObjectIDType param){
        JoinPoint jp = Factory.makeJP(addIDJoinPoint, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);

            // A null array is replaced by an empty one so that ConverterUtil.toList has an array
            // to convert. The first addID therefore produces a one-element array.
            if (localID == null){
                localID = new OrganizationObjectIDType[]{};
            }

            List list = ConverterUtil.toList(localID);
            list.add(param);
            // Each call copies all existing entries into a new array one element longer, keeping
            // their order and putting param last. With two IDs stored, a third addID leaves a
            // three-element array. The cast is needed because the raw List's toArray is typed as
            // returning Object[]. A null param is stored like any other entry.
            localID = (OrganizationObjectIDType[])list.toArray(new OrganizationObjectIDType[list.size()]);

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public String getDescriptor(){
        JoinPoint jp = Factory.makeJP(getDescriptorJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            String tmp = localDescriptor;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
            return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    public void setDescriptor(String param){
        JoinPoint jp = Factory.makeJP(setDescriptorJoinPoint, this, this, param);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            localDescriptor = param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, null);
            return;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    /* WorkdayXMLRequest */

    public String toXML()
    {
        JoinPoint jp = Factory.makeJP(toXmlJoinPoint, this, this);
        try
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(jp);
            StringBuilder organizationObjectTypeString = new StringBuilder();
            // The wrapper tags are written even when localID is null or empty, so such an object
            // produces only the two wrapper lines with no ID inside.
            organizationObjectTypeString.append("<bsvc:Organization_Reference>\r\n");

            if (localID != null)
            {
                for (OrganizationObjectIDType organizationObjectIDTypeString : localID) {
                    // Each entry supplies its own CRLF-terminated fragment, or an empty string
                    // when its fields are incomplete. A null entry in the array makes this call
                    // throw NullPointerException, which is traced and rethrown.
                    organizationObjectTypeString.append(organizationObjectIDTypeString.toXML());
                }
            }

            organizationObjectTypeString.append("</bsvc:Organization_Reference>\r\n");

            String tmp = organizationObjectTypeString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(jp, tmp);
            return tmp;
        }
        catch(Throwable err)
        {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(jp, err);
            throw err;
        }
    }

    /* AspectJ */

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        // Returns the one aspect instance created in the static block.
        return aspectInstance;
    }

    private static void initJoinPoints()
    {
        // Creates one StaticPart per traced member, including the private validateID, so its calls
        // also appear in the trace.
        Factory jpFactory = new Factory("OrganizationObjectType.java", eldevan.connector.workday.xml.humanResource.OrganizationObjectType.class);
        constructorJoinPoint = jpFactory.makeSJP("constructor-execution", jpFactory.makeConstructorSig("1", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "", "", ""), 17);
        getIDJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "getID", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.OrganizationObjectIDType;"), 30);
        validateIDJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("2", "validateID", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "[Lopenconnector.connector.workday.xml.humanResource.OrganizationObjectIDType;", "param", "", "void"), 37);
        setIDJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "setID", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "[Lopenconnector.connector.workday.xml.humanResource.OrganizationObjectIDType;", "param", "", "void"), 46);
        addIDJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "addID", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType", "param", "", "void"), 58);
        getDescriptorJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "getDescriptor", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "", "", "", "java.lang.String"), 75);
        setDescriptorJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "setDescriptor", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "java.lang.String", "param", "", "void"), 85);
        toXmlJoinPoint = jpFactory.makeSJP("method-execution", jpFactory.makeMethodSig("1", "toXML", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "", "", "", "java.lang.String"), 90);
        staticInitJoinPoint = jpFactory.makeSJP("staticinitialization", jpFactory.makeInitializerSig("8", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType"), 0);
   }
}
