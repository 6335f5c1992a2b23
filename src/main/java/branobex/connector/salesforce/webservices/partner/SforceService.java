/*
 * JAX-RPC service declaring a SOAP address getter and two ways to obtain a Soap_PortType, one of
 * which takes a URL.
 */
package branobex.connector.salesforce.webservices.partner;

public interface SforceService extends javax.xml.rpc.Service {

    public java.lang.String getSoapAddress();

    public Soap_PortType getSoap() throws javax.xml.rpc.ServiceException;

    public Soap_PortType getSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
