/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the base of its service stubs. A stub sends each request as a SOAP message
 * through the Axis2 service client, with the options the caller set on it (endpoint,
 * authentication, timeouts), and returns the first element of the reply's body. The Axis2
 * configuration is the one the project ships (lib-connectors/axis2-config/sp-axis2.xml).
 */
package mc_style.functions.soap.sap.document.sap_com;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;

public abstract class GrcStub extends Stub {

    private static ConfigurationContext context;

    private static synchronized ConfigurationContext context() throws AxisFault {
        if (context == null)
            context = ConfigurationContextFactory.createConfigurationContextFromURIs(
                GrcStub.class.getResource("/lib-connectors/axis2-config/sp-axis2.xml"), null);
        return context;
    }

    protected GrcStub(String endpoint) throws AxisFault {
        _serviceClient = new ServiceClient(context(), null);
        _serviceClient.getOptions().setTo(new EndpointReference(endpoint));
        _service = _serviceClient.getAxisService();
    }

    protected OMElement call(String operation, GrcBean request) throws RemoteException {
        try {
            _serviceClient.getOptions().setAction("urn:sap-com:document:sap:rfc:functions:" + operation);
            OMElement reply = _serviceClient.sendReceive(AXIOMUtil.stringToOM(request.toXml(operation, true)));
            _serviceClient.cleanupTransport();
            return reply;
        } catch (javax.xml.stream.XMLStreamException e) {
            throw AxisFault.makeFault(e);
        }
    }

    /** The text of the named child element, or null. */
    static String text(OMElement parent, String name) {
        OMElement child = parent == null ? null : parent.getFirstChildWithName(new QName(name));
        return child == null ? null : child.getText();
    }
}
