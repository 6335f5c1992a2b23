/*
 * Remote interface of the partner service calls the connector makes; SoapBindingStub implements
 * each of them over SOAP, and every call can fail with a RemoteException.
 */
package branobex.connector.salesforce.webservices.partner;

/**
 * The calls of the partner SOAP service that the connector makes.
 */
public interface Soap_PortType extends java.rmi.Remote {

    public LoginResult login(java.lang.String username, java.lang.String password) throws java.rmi.RemoteException;

    public DescribeSObjectResult describeSObject(java.lang.String sObjectType) throws java.rmi.RemoteException;

    /**
     * Returns one SaveResult per record, from the result element of the reply.
     */
    public SaveResult[] create(SObject[] sObjects) throws java.rmi.RemoteException;

    public SaveResult[] update(SObject[] sObjects) throws java.rmi.RemoteException;

    public DeleteResult[] delete(java.lang.String[] ids) throws java.rmi.RemoteException;

    /**
     * Fetches the listed fields of records of one type by their ids.
     */
    public SObject[] retrieve(java.lang.String fieldList, java.lang.String sObjectType, java.lang.String[] ids) throws java.rmi.RemoteException;

    public QueryResult query(java.lang.String queryString) throws java.rmi.RemoteException;

    /**
     * Continues a query from the locator of an earlier result.
     */
    public QueryResult queryMore(java.lang.String queryLocator) throws java.rmi.RemoteException;

    public void logout() throws java.rmi.RemoteException;

    public SetPasswordResult setPassword(java.lang.String userId, java.lang.String password) throws java.rmi.RemoteException;

    public ResetPasswordResult resetPassword(java.lang.String userId) throws java.rmi.RemoteException;
}
