/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the stub of the user access request service.
 */
package mc_style.functions.soap.sap.document.sap_com;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

public class GRAC_USER_ACCES_WSStub extends GrcStub {

    public GRAC_USER_ACCES_WSStub(String endpoint) throws AxisFault {
        super(endpoint);
    }

    public void gracIdmUsrAccsReqServices(GracIdmUsrAccsReqServices request) throws RemoteException, GracIdmUsrAccsReqServicesExceptionException {
        call("GracIdmUsrAccsReqServices", request);
    }
}
