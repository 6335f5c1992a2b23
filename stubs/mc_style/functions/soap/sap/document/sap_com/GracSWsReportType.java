/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a structure of the requests, written as an XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracSWsReportType extends GrcBean {

    public void setReportType(functions.rfc.sap.document.sap_com.String value) {
        set("ReportType", value);
    }
}
