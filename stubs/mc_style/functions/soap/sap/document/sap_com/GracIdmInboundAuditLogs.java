/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a request of the service, written as its XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracIdmInboundAuditLogs extends GrcBean {

    public void setRequestNumber(functions.rfc.sap.document.sap_com.String value) {
        set("RequestNumber", value);
    }
}
