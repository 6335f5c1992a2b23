/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * the Integrations service stub, with the one operation the connectors call, really sent as SOAP
 * to the endpoint the stub was built with.
 */
package workday.com;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;

public class IntegrationsServiceStub extends Stub {

	static final String NS = "urn:com.workday/bsvc/Integrations";

	public IntegrationsServiceStub(ConfigurationContext configurationContext, String targetEndpoint)
			throws AxisFault {
		_serviceClient = WdSoap.client(configurationContext, targetEndpoint, "IntegrationsService", NS,
				"get_References");
		_service = _serviceClient.getAxisService();
	}

	public Get_References_Response get_References(Get_References_Request request, Workday_Common_Header header)
			throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		return WdBean.convert(WdSoap.call(_serviceClient, NS, "get_References",
				NS + ":IntegrationsPort:Get_ReferencesInput", request, Get_References_Request.MY_QNAME, header,
				Workday_Common_Header.MY_QNAME), Get_References_Response.class);
	}
}
