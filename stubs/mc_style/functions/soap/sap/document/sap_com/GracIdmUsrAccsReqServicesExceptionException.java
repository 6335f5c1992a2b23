/*
 * Stand-in for the vendor's generated SAP GRC web-service client (mc_style.functions.soap.sap.document.sap_com), not the real
 * one: the fault the user access request service declares.
 */
package mc_style.functions.soap.sap.document.sap_com;

public class GracIdmUsrAccsReqServicesExceptionException extends Exception {

    private static final long serialVersionUID = 1L;

    public GracIdmUsrAccsReqServicesExceptionException(String message) {
        super(message);
    }
}
