/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a structure of the requests, written as an XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracSWsOrgVal extends GrcBean {

    public void setOrgVal(functions.rfc.sap.document.sap_com.String value) {
        set("OrgVal", value);
    }
}
