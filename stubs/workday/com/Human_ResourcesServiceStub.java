/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * the Human_Resources service stub, with the operations the connectors call. Each call really
 * sends its SOAP request to the endpoint the stub was built with.
 */
package workday.com;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContext;

public class Human_ResourcesServiceStub extends Stub {

	static final String NS = "urn:com.workday/bsvc/Human_Resources";

	public Human_ResourcesServiceStub(ConfigurationContext configurationContext, String targetEndpoint)
			throws AxisFault {
		// Seven operation names are passed here, but only five have methods in this stub. It has
		// no get_Workers or get_Workday_Account method, unlike a stub that Axis2 generates from
		// the Human_Resources service description, which has one method for each operation.
		_serviceClient = WdSoap.client(configurationContext, targetEndpoint, "Human_ResourcesService", NS,
				"get_Workers", "get_Organizations", "get_Workday_Account", "update_Workday_Account",
				"maintain_Contact_Information", "change_Home_Contact_Information",
				"change_Work_Contact_Information");
		_service = _serviceClient.getAxisService();
	}

	private org.apache.axiom.om.OMElement call(String operation, String input, WdBean request,
			javax.xml.namespace.QName name, Workday_Common_Header header)
			throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		return WdSoap.call(_serviceClient, NS, operation, NS + ":Human_ResourcesPort:" + input, request, name,
				header, Workday_Common_Header.MY_QNAME);
	}

	public Get_Organizations_Response get_Organizations(Get_Organizations_Request request,
			Workday_Common_Header header) throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		return WdBean.convert(call("get_Organizations", "Get_OrganizationsInput", request,
				Get_Organizations_Request.MY_QNAME, header), Get_Organizations_Response.class);
	}

	public void update_Workday_Account(Workday_Account_for_Worker_Update request, Workday_Common_Header header)
			throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		call("update_Workday_Account", "Update_Workday_AccountInput", request,
				Workday_Account_for_Worker_Update.MY_QNAME, header);
	}

	public void maintain_Contact_Information(Maintain_Contact_Information_for_Person_Event_Request request,
			Workday_Common_Header header) throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		call("maintain_Contact_Information", "Maintain_Contact_InformationInput", request,
				Maintain_Contact_Information_for_Person_Event_Request.MY_QNAME, header);
	}

	public void change_Home_Contact_Information(Change_Home_Contact_Information_Request request,
			Workday_Common_Header header) throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		call("change_Home_Contact_Information", "Change_Home_Contact_InformationInput", request,
				Change_Home_Contact_Information_Request.MY_QNAME, header);
	}

	public void change_Work_Contact_Information(Change_Work_Contact_Information_Request request,
			Workday_Common_Header header) throws RemoteException, Validation_FaultMsg, Processing_FaultMsg {
		call("change_Work_Contact_Information", "Change_Work_Contact_InformationInput", request,
				Change_Work_Contact_Information_Request.MY_QNAME, header);
	}
}
