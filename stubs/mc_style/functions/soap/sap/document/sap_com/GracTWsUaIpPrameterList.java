/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a table of GracSWsUaIpPrameterList rows, written as item elements.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracTWsUaIpPrameterList extends GrcBean {

    public void addItem(GracSWsUaIpPrameterList item) {
        add("item", item);
    }
}
