/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a structure of the requests, written as an XML element.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracSWsSimulation extends GrcBean {

    public void setConnector(functions.rfc.sap.document.sap_com.String value) {
        set("Connector", value);
    }

    public void setSimuobtype(functions.rfc.sap.document.sap_com.String value) {
        set("Simuobtype", value);
    }

    public void setExcludesimu(functions.rfc.sap.document.sap_com.Char1 value) {
        set("Excludesimu", value);
    }

    public void setSimuobjidLst(GracTSimobjLst value) {
        set("SimuobjidLst", value);
    }
}
