/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * what its two service stubs share. It names the operations the connectors call and sends one
 * request as a SOAP 1.1 message through Axis2 to the endpoint given to the stub.
 */
package workday.com;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.wsdl.WSDLConstants;

final class WdSoap {

	private static int counter;

	private WdSoap() {
	}

	/** A service client whose service knows the given operations, sending to the endpoint. */
	static ServiceClient client(ConfigurationContext context, String endpoint, String serviceName,
			String namespace, String... operations) throws AxisFault {
		AxisService service;
		synchronized (WdSoap.class) {
			service = new AxisService(serviceName + (counter++));
		}
		for (String op : operations) {
			OutInAxisOperation operation = new OutInAxisOperation();
			operation.setName(new QName(namespace, op));
			service.addOperation(operation);
		}
		ServiceClient client = new ServiceClient(context, service);
		client.getOptions().setTo(new EndpointReference(endpoint));
		client.getOptions().setUseSeparateListener(false);
		return client;
	}

	/** Sends the request (and header, if any) and returns the first element of the reply body. */
	static OMElement call(ServiceClient client, String namespace, String operation, String action,
			WdBean request, QName requestName, WdBean header, QName headerName)
			throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		MessageContext mc = new MessageContext();
		try {
			OperationClient oc = client.createClient(new QName(namespace, operation));
			oc.getOptions().setAction(action);
			oc.getOptions().setExceptionToBeThrownOnSOAPFault(true);
			SOAPFactory factory = OMAbstractFactory.getSOAP11Factory();
			SOAPEnvelope env = factory.getDefaultEnvelope();
			env.getBody().addChild(request.getOMElement(requestName, factory));
			if (header != null) {
				env.getHeader().addChild(header.getOMElement(headerName, factory));
			}
			client.addHeadersToEnvelope(env);
			mc.setEnvelope(env);
			oc.addMessageContext(mc);
			oc.execute(true);
			SOAPEnvelope reply = oc.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE).getEnvelope();
			OMElement first = reply.getBody().getFirstElement();
			return AXIOMUtil.stringToOM(first != null ? first.toString() : reply.toString());
		} catch (AxisFault f) {
			OMElement detail = f.getDetail();
			if (detail != null && "Validation_Fault".equals(detail.getLocalName())) {
				throw new Validation_FaultMsg(f.getMessage(), detail);
			}
			if (detail != null && "Processing_Fault".equals(detail.getLocalName())) {
				throw new Processing_FaultMsg(f.getMessage(), detail);
			}
			throw f;
		} catch (javax.xml.stream.XMLStreamException e) {
			throw AxisFault.makeFault(e);
		} finally {
			if (mc.getTransportOut() != null) {
				mc.getTransportOut().getSender().cleanup(mc);
			}
		}
	}
}
