package branobex.connector.salesforce.webservices.partner;

import javax.xml.namespace.QName;

/**
 * Locator of the partner SOAP service: hands out stubs for the default or a given endpoint. The
 * last part of the default address is the API version the stubs speak.
 */
public class SforceServiceLocator extends org.apache.axis.client.Service implements SforceService {

    /**
     * Default endpoint for getSoap(). A stub for another server is made with getSoap(URL).
     */
    private java.lang.String Soap_address = "https://login.salesforce.com/services/Soap/u/45.0";

    public SforceServiceLocator() {
    }

    public java.lang.String getSoapAddress() {
        return Soap_address;
    }

    public Soap_PortType getSoap() throws javax.xml.rpc.ServiceException {
        try {
            return getSoap(new java.net.URL(Soap_address));
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public Soap_PortType getSoap(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            SoapBindingStub _stub = new SoapBindingStub(portAddress, this);
            _stub.setPortName("Soap");
            return _stub;
        } catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public QName getServiceName() {
        return new QName("urn:partner.soap.sforce.com", "SforceService");
    }
}
