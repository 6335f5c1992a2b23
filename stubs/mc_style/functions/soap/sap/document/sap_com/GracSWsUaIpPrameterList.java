/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a structure of the requests, written as an XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracSWsUaIpPrameterList extends GrcBean {

    public void setParameter(functions.rfc.sap.document.sap_com.String value) {
        set("Parameter", value);
    }

    public void setParameterValue(functions.rfc.sap.document.sap_com.String value) {
        set("ParameterValue", value);
    }

    public void setParameterDesc(functions.rfc.sap.document.sap_com.String value) {
        set("ParameterDesc", value);
    }
}
