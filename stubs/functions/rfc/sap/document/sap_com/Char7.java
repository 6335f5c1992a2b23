/*
 * Stand-in for the vendor's generated SAP GRC web-service client (functions.rfc.sap.document.sap_com), not the real
 * one: the Char7 simple type, a text value.
 */
package functions.rfc.sap.document.sap_com;

public class Char7 {

    private java.lang.String value;

    public void setChar7(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getChar7() {
        return value;
    }

    @Override
    public java.lang.String toString() {
        return value == null ? "" : value;
    }
}
