/*
 * Stand-in for the vendor's generated SAP GRC web-service client (functions.rfc.sap.document.sap_com), not the real
 * one: the Char1 simple type, a text value.
 */
package functions.rfc.sap.document.sap_com;

public class Char1 {

    private java.lang.String value;

    public void setChar1(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getChar1() {
        return value;
    }

    @Override
    public java.lang.String toString() {
        return value == null ? "" : value;
    }
}
