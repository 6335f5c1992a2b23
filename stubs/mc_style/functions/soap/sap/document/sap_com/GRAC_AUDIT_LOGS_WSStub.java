/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the stub of the audit logs service.
 */
package mc_style.functions.soap.sap.document.sap_com;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

public class GRAC_AUDIT_LOGS_WSStub extends GrcStub {

    public GRAC_AUDIT_LOGS_WSStub(String endpoint) throws AxisFault {
        super(endpoint);
    }

    public void gracIdmInboundAuditLogs(GracIdmInboundAuditLogs request) throws RemoteException {
        call("GracIdmInboundAuditLogs", request);
    }
}
