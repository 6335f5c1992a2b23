/*
 * Turns an XML type, named by its namespace URI and local type name, into a bound Java object by
 * handing the stream reader to the matching class's Factory.parse. getTypeObject is a plain chain
 * of exact pairs: the first pair that matches returns at once, and input that matches no pair ends
 * in an ADBException.
 */
package eldevan.connector.Epic.webservices.user.services._2011.common.epic_com;

import eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.FaultType;
import eldevan.connector.Epic.webservices.schemas._2003._10.serialization.Duration;
import eldevan.connector.Epic.webservices.schemas._2003._10.serialization.Guid;
import eldevan.connector.Epic.webservices.schemas._2003._10.serialization._char;
import eldevan.connector.Epic.webservices.schemas._2003._10.serialization.arrays.ArrayOfstring;

/**
 *ExtensionMapper class
 */

@SuppressWarnings({
    "unchecked",
    "unused"
})
public class ExtensionMapper {
  
    // Both names must match exactly and case-sensitively. The constant sits on the left of each
    // equals, so a null namespaceURI or typeName never matches and falls through to the exception,
    // whose message then shows null. The reader goes to the parser unchanged, so the parser starts
    // from wherever the reader is positioned on entry.
    public static Object getTypeObject(String namespaceURI,
        String typeName,
        javax.xml.stream.XMLStreamReader reader)
        throws java.lang.Exception {


        if ("http://schemas.microsoft.com/2003/10/Serialization/".equals(namespaceURI) &&
            "char".equals(typeName)) {

            return _char.Factory.parse(reader);
        }
        if ("http://schemas.microsoft.com/2003/10/Serialization/Arrays".equals(namespaceURI) &&
            "ArrayOfstring".equals(typeName)) {

            return ArrayOfstring.Factory.parse(reader);
        }
        if ("http://schemas.microsoft.com/2003/10/Serialization/".equals(namespaceURI) &&
            "guid".equals(typeName)) {

            return Guid.Factory.parse(reader);
        }
        // Example: namespace urn:Epic-com:Common.2011.Services.User with type Address fails the
        // three Serialization checks above and returns Address.Factory.parse(reader).
        if ("urn:Epic-com:Common.2011.Services.User".equals(namespaceURI) &&
            "Address".equals(typeName)) {

            return Address.Factory.parse(reader);
        }
        // The type name on the wire contains a dot (User.UpdateUserDemographicsResponse) but the
        // class it maps to does not, so a lookup by the plain class name would reach the
        // exception.
        if ("urn:Epic-com:Common.2011.Services.User".equals(namespaceURI) &&
            "User.UpdateUserDemographicsResponse".equals(typeName)) {

            return UserUpdateUserDemographicsResponse.Factory.parse(reader);
        }
        if ("urn:epicsystems.com:Interconnect.2004-05.Faults".equals(namespaceURI) &&
            "FaultType".equals(typeName)) {

            return FaultType.Factory.parse(reader);
        }
        if ("http://schemas.microsoft.com/2003/10/Serialization/".equals(namespaceURI) &&
            "duration".equals(typeName)) {

            return Duration.Factory.parse(reader);
        }
        if ("urn:Epic-com:Common.2011.Services.User".equals(namespaceURI) &&
            "UpdateUserDemographicsRequest".equals(typeName)) {

            return UpdateUserDemographicsRequest.Factory.parse(reader);
        }


        throw new org.apache.axis2.databinding.ADBException("Unsupported type " + namespaceURI + " " + typeName);
    }

    
}
