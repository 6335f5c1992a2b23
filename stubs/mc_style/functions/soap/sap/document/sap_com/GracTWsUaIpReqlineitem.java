/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a table of GracSWsUaIpReqlineitem rows, written as item elements.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracTWsUaIpReqlineitem extends GrcBean {

    public void addItem(GracSWsUaIpReqlineitem item) {
        add("item", item);
    }
}
