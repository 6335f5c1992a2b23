/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a structure of the requests, written as an XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracSWsReqhdr extends GrcBean {

    public void setReqtype(functions.rfc.sap.document.sap_com.String value) {
        set("Reqtype", value);
    }

    public void setPriority(functions.rfc.sap.document.sap_com.String value) {
        set("Priority", value);
    }

    public void setReqInitSystem(functions.rfc.sap.document.sap_com.String value) {
        set("ReqInitSystem", value);
    }

    public void setRequestorid(functions.rfc.sap.document.sap_com.String value) {
        set("Requestorid", value);
    }

    public void setEmail(functions.rfc.sap.document.sap_com.String value) {
        set("Email", value);
    }

    public void setRequestReason(functions.rfc.sap.document.sap_com.String value) {
        set("RequestReason", value);
    }

    public void setReqDueDate(functions.rfc.sap.document.sap_com.String value) {
        set("ReqDueDate", value);
    }

    public void setFuncarea(functions.rfc.sap.document.sap_com.String value) {
        set("Funcarea", value);
    }

    public void setBproc(functions.rfc.sap.document.sap_com.String value) {
        set("Bproc", value);
    }
}
