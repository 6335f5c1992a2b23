/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the stub of the request details service.
 */
package mc_style.functions.soap.sap.document.sap_com;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

public class GRAC_REQUEST_DETAILS_WSStub extends GrcStub {

    public GRAC_REQUEST_DETAILS_WSStub(String endpoint) throws AxisFault {
        super(endpoint);
    }

    public void gracIdmReqDetailsServices(GracIdmReqDetailsServices request) throws RemoteException {
        call("GracIdmReqDetailsServices", request);
    }
}
