/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a request of the service, written as its XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracIdmUsrAccsReqServices extends GrcBean {

    public void setLanguage(functions.rfc.sap.document.sap_com.String value) {
        set("Language", value);
    }

    public void setRequestHeaderData(GracSWsReqhdr value) {
        set("RequestHeaderData", value);
    }

    public void setParameter(GracTWsUaIpPrameterList value) {
        set("Parameter", value);
    }

    public void setCustomFieldsVal(GracTWsUaIpCustfldVal value) {
        set("CustomFieldsVal", value);
    }

    public void setUserGroup(GracTWsUaIpUserGroup value) {
        set("UserGroup", value);
    }

    public void setRequestedLineItem(GracTWsUaIpReqlineitem value) {
        set("RequestedLineItem", value);
    }

    public void setUserInfo(GracTWsUserInfo value) {
        set("UserInfo", value);
    }
}
