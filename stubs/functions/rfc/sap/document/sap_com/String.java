/*
 * Stand-in for the vendor's generated SAP GRC web-service client (functions.rfc.sap.document.sap_com), not the real
 * one: the String simple type, a text value.
 */
package functions.rfc.sap.document.sap_com;

public class String {

    private java.lang.String value;

    public void setString(java.lang.String value) {
        this.value = value;
    }

    public java.lang.String getString() {
        return value;
    }

    @Override
    public java.lang.String toString() {
        return value == null ? "" : value;
    }
}
