/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: a table of GracSWsAddlAttrib rows, written as item elements.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracTWsAddlAttrib extends GrcBean {

    public void addItem(GracSWsAddlAttrib item) {
        add("item", item);
    }
}
