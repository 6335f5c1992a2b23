/*
 * Holds the connection settings for one Active Directory forest, filled either through setters or
 * from an options map whose keys are applied in a fixed order. Setting a password decrypts it at
 * once through the connector's services, so the connector instance must be stored before any
 * password is applied. Both the stored and the decrypted password are kept. Equality looks only at
 * the trimmed forest names, passed to Util.nullSafeCaseInsensitiveEq, and hashCode hashes the
 * trimmed, lower-cased name.
 */
package branobex.connector.activedirectory;

import java.util.Locale;
import java.util.Map;

import branobex.connector.ADLDAPConnector;
import branobex.connector.ConnectorException;
import branobex.connector.LDAPConnector;
import branobex.tools.SensitiveTraceReturn;
import branobex.tools.Util;

/**
 * Configuration for an active directory forest
 *
 */

public class ForestConfig {
    String          _authorizationType;
    String          _forestName;
    String          _gcServer;
    String          _userName;
    String          _password;
    String          _decryptedPassword;
    boolean         _useTLS;
    boolean         _manageAllDomains;
    String          _groupMembershipPreloading;
    String          _authenticationType;
    /**
     * Needed by setPassword to reach the connector services that decrypt the password.
     */
    LDAPConnector   _connectorInstance;

    public ForestConfig (ADLDAPConnector connectorInstance) {
        _authenticationType = null;
        // Kept so that the connector services can decrypt the password.
        _connectorInstance = connectorInstance;
        // Authentication type defaults to simple; the options map can replace it through its
        // authenticationType key.
        setAuthenticationType("simple");
    }

    public ForestConfig (Map options, ADLDAPConnector connectorInstance) throws ConnectorException {
        // Chaining first stores the connector instance, which setPassword below needs before it
        // can decrypt.
        this(connectorInstance);

        if ( null != options.get ( "authorizationType" ) )
            setAuthorisationType( Util.otoa( options.get("authorizationType") ));

        // Forest and global catalog server names are lower-cased and trimmed, the user name is
        // only trimmed, and the password is passed through unchanged to be decrypted as given.
        if ( null != options.get ( "forestName" ) )
            setForestName( Util.otoa( options.get("forestName") ).toLowerCase().trim() );

        if ( null != options.get ( "gcServer" ) )
            setGcServer( Util.otoa( options.get( "gcServer" )).toLowerCase().trim() );

        if ( null != options.get ( "user" ) )
            setUserName( Util.otoa ( options.get ( "user" )).trim() );

        if ( null != options.get ( "password" ) )
            setPassword( Util.otoa ( options.get ( "password" )));

        if ( null != options.get ( "useTLS" ) )
            setUseTLS( Util.otob ( options.get ( "useTLS" ) ) );

        // useSSL is read after useTLS, so when both keys are present useSSL wins; for example
        // useTLS=true with useSSL=false leaves TLS off.
        if ( null != options.get ( "useSSL" ) )
            setUseTLS( Util.otob ( options.get ( "useSSL" ) ) );

        if ( null != options.get ( "manageAllDomains" ) )
            setManageAllDomains( Util.otob ( options.get ( "manageAllDomains" ) ) );

        if ( null != options.get("authenticationType") )
            setAuthenticationType( Util.otoa( options.get("authenticationType" )));

        if ( null != options.get("useGroupMembershipPreloading") )
            setGroupMembershipPreloading( Util.otoa( options.get("useGroupMembershipPreloading" )).toLowerCase());
    }


    public String getGroupMembershipPreloading() {
        return _groupMembershipPreloading;
    }

    public void setGroupMembershipPreloading(String groupMembershipPreloading) {
        _groupMembershipPreloading = groupMembershipPreloading;
    }



    public String getAuthorisationType() {
        return _authorizationType;
    }

    public void setAuthorisationType(String authorizationType) {
        _authorizationType = authorizationType;
    }

    public String getForestName() {
        return _forestName;
    }

    public void setForestName(String forestName) {
        _forestName = forestName;
    }

    public String getGcServer() {
        return _gcServer;
    }

    public void setGcServer(String gcServer) {
        _gcServer = gcServer;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    @SensitiveTraceReturn
    public String getPassword() {
        return _password;
    }

    /**
     * The plain value is assigned before decryption, so on failure _password already holds the new
     * value while _decryptedPassword keeps the old one; the failure is wrapped in
     * ConnectorException. A null password skips decryption and leaves the previous decrypted value
     * in place.
     */
    public void setPassword(String password) throws ConnectorException {
        _password = password;
        if ( _password != null ) {
            try { _decryptedPassword = _connectorInstance.getConnectorServices ().decrypt ( _password ); }
            catch ( Exception e ) { throw new ConnectorException ( e ); }
        }
    }

    public String getAuthenticationType() {
        return _authenticationType;
    }

    public void setAuthenticationType(String authType) {
        _authenticationType = authType;
    }

    public boolean isUseTLS() {
        return _useTLS;
    }

    public void setUseTLS(boolean useTLS) {
        _useTLS = useTLS;
    }

    @SensitiveTraceReturn
    public String getDecryptedPassword() {
        return _decryptedPassword;
    }

    /**
     * Sets only the decrypted form, leaving _password untouched, so the two can differ afterwards.
     */
    public void setDecryptedPassword(String password) {
        _decryptedPassword = password;
    }

    public boolean isManageAllDomains() {
        return _manageAllDomains;
    }


    public void setManageAllDomains(boolean manageAllDomains) {
        _manageAllDomains = manageAllDomains;
    }

    @Override
    public String toString(){
        // The password is left out, and there is no separator before auth=, giving output such as
        // corp/gc1@adminauth=simple.
        return getForestName() +"/"+ getGcServer() +"@"+getUserName() + "auth="+getAuthenticationType();
    }

    @Override
    public boolean equals(Object obj) {
        //This method compares configurations by forest name only.
        boolean result = false;
        if (null != obj && obj instanceof ForestConfig) {
            ForestConfig fConfig = (ForestConfig) obj;
            String otherForestName = fConfig.getForestName();
            // Both names are trimmed before the comparison, and a null name is passed as null
            // rather than trimmed.
            if(Util.nullSafeCaseInsensitiveEq(_forestName != null ? _forestName.trim() : null,
                    otherForestName != null ? otherForestName.trim() : null)){
                result =  true;
            }
        }
        return result;
    }

    /**
     * Locale.ROOT keeps lower-casing independent of the default locale; a null forest name hashes
     * to 0.
     */
    @Override
    public int hashCode() {
        // Consistent with equals: based on the trimmed forest name, ignoring case.
        return _forestName != null ? _forestName.trim().toLowerCase(Locale.ROOT).hashCode() : 0;
    }
}
