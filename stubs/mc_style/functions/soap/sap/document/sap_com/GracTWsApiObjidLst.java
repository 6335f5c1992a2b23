/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a table of GracSWsApiObjidLst rows, written as item elements.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracTWsApiObjidLst extends GrcBean {

    public void addItem(GracSWsApiObjidLst item) {
        add("item", item);
    }
}
