/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the reply of the access risk analysis service, read from its XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;

public class GracIdmRiskWoutNoServicesResponse {

    private final GracSWsApiMessage msgReturn;

    GracIdmRiskWoutNoServicesResponse(OMElement reply) {
        OMElement msg = reply == null ? null : reply.getFirstChildWithName(new QName("MsgReturn"));
        msgReturn = msg == null ? null : new GracSWsApiMessage(msg);
    }

    public GracSWsApiMessage getMsgReturn() {
        return msgReturn;
    }
}
