/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the stub of the access risk analysis service (without request number).
 */
package mc_style.functions.soap.sap.document.sap_com;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

public class ServiceStub extends GrcStub {

    public ServiceStub(String endpoint) throws AxisFault {
        super(endpoint);
    }

    public GracIdmRiskWoutNoServicesResponse gracIdmRiskWoutNoServices(GracIdmRiskWoutNoServices request)
            throws RemoteException {
        return new GracIdmRiskWoutNoServicesResponse(call("GracIdmRiskWoutNoServices", request));
    }
}
