/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a structure of the requests, written as an XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracSWsAddlAttrib extends GrcBean {

    public void setAddlAttrib(functions.rfc.sap.document.sap_com.String value) {
        set("AddlAttrib", value);
    }
}
