package eldevan.connector.Epic.webservices.personnelmanagement2018;

import java.rmi.RemoteException;

/**
 * PersonnelManagement java interface
 */
public interface PersonnelManagement {

    /**
     * Synchronous call; service faults come back as the two typed fault exceptions, and transport
     * failures as RemoteException.
     */
    public Set2FATokenResponse set2FAToken(Set2FAToken set2FAToken)
            throws java.rmi.RemoteException, IPersonnelManagement2018_Set2FAToken_InternalFault_FaultMessage, IPersonnelManagement2018_Set2FAToken_ApplicationFault_FaultMessage;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startset2FAToken(Set2FAToken set2FAToken, final PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Unlike set2FAToken, the Xml and Json variants declare no typed faults, so callers see every
     * failure as RemoteException.
     */
    public Set2FATempPasscode_XmlResponse set2FATempPasscode_Xml(Set2FATempPasscode_Xml set2FATempPasscode_Xml)
            throws java.rmi.RemoteException;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startset2FATempPasscode_Xml(Set2FATempPasscode_Xml set2FATempPasscode_Xml, final PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public Set2FATempPasscode_JsonResponse set2FATempPasscode_Json(Set2FATempPasscode_Json set2FATempPasscode_Json)
            throws java.rmi.RemoteException;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startset2FATempPasscode_Json(Set2FATempPasscode_Json set2FATempPasscode_Json, final PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public Set2FAToken_JsonResponse set2FAToken_Json(Set2FAToken_Json set2FAToken_Json)
            throws java.rmi.RemoteException;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startset2FAToken_Json(Set2FAToken_Json set2FAToken_Json, final PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    public DeleteAll2FATokens_XmlResponse deleteAll2FATokens_Xml(DeleteAll2FATokens_Xml deleteAll2FATokens_Xml)
            throws java.rmi.RemoteException;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startdeleteAll2FATokens_Xml(DeleteAll2FATokens_Xml deleteAll2FATokens_Xml, final PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

    /**
     * Same operation as set2FAToken in XML form; only RemoteException is declared.
     */
    public Set2FAToken_XmlResponse set2FAToken_Xml(Set2FAToken_Xml set2FAToken_Xml) throws java.rmi.RemoteException;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startset2FAToken_Xml(Set2FAToken_Xml set2FAToken_Xml, final PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Typed faults are declared only on the plain operation names: set2FAToken, set2FATempPasscode
     * and deleteAll2FATokens.
     */
    public Set2FATempPasscodeResponse set2FATempPasscode(Set2FATempPasscode set2FATempPasscode)
            throws java.rmi.RemoteException, IPersonnelManagement2018_Set2FATempPasscode_InternalFault_FaultMessage, IPersonnelManagement2018_Set2FATempPasscode_ApplicationFault_FaultMessage;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startset2FATempPasscode(Set2FATempPasscode set2FATempPasscode, final PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * Removes every 2FA token in a single call; the typed faults separate internal errors from
     * application-level rejections.
     */
    public DeleteAll2FATokensResponse deleteAll2FATokens(DeleteAll2FATokens deleteAll2FATokens)
            throws java.rmi.RemoteException, IPersonnelManagement2018_DeleteAll2FATokens_InternalFault_FaultMessage, IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startdeleteAll2FATokens(DeleteAll2FATokens deleteAll2FATokens, final PersonnelManagementCallbackHandler callback) throws java.rmi.RemoteException;

    /**
     * JSON form of deleteAll2FATokens; application faults are not surfaced as separate exception
     * types here.
     */
    public DeleteAll2FATokens_JsonResponse deleteAll2FATokens_Json(DeleteAll2FATokens_Json deleteAll2FATokens_Json)
            throws java.rmi.RemoteException;

    /**
     * Asynchronous variant; the result goes to the callback handler.
     */
    public void startdeleteAll2FATokens_Json(DeleteAll2FATokens_Json deleteAll2FATokens_Json, final PersonnelManagementCallbackHandler callback)
            throws java.rmi.RemoteException;

}
