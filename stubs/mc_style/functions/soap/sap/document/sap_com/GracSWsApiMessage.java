/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the message a service returns: its number, type and statement.
 */
package mc_style.functions.soap.sap.document.sap_com;

import org.apache.axiom.om.OMElement;

import functions.rfc.sap.document.sap_com.Char3;
import functions.rfc.sap.document.sap_com.Char7;

public class GracSWsApiMessage {

    private final Char3 msgNo = new Char3();
    private final Char7 msgType = new Char7();
    private final functions.rfc.sap.document.sap_com.String msgStatement = new functions.rfc.sap.document.sap_com.String();

    GracSWsApiMessage(OMElement msg) {
        msgNo.setChar3(GrcStub.text(msg, "MsgNo"));
        msgType.setChar7(GrcStub.text(msg, "MsgType"));
        msgStatement.setString(GrcStub.text(msg, "MsgStatement"));
    }

    public Char3 getMsgNo() {
        return msgNo;
    }

    public Char7 getMsgType() {
        return msgType;
    }

    public functions.rfc.sap.document.sap_com.String getMsgStatement() {
        return msgStatement;
    }
}
