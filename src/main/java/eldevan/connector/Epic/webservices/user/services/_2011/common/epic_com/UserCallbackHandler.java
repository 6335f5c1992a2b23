package eldevan.connector.Epic.webservices.user.services._2011.common.epic_com;

/**
 * Base for asynchronous callbacks; every receive method has an empty body, so a subclass overrides
 * only the results and errors it cares about.
 */
public abstract class UserCallbackHandler {


    protected Object clientData;

    /**
     * User should pass in the client data. This may be null if no data
     * is required to be passed to the callback object
     */
    public UserCallbackHandler(Object clientData) {
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want
     * to set any clientData
     */
    public UserCallbackHandler() {
        this.clientData = null;
    }

    /**
     * Get the client data
     */
    public Object getClientData() {
        return clientData;
    }

    public void receiveResultupdateUserDemographics_Xml(
            UpdateUserDemographics_XmlResponse result
            ) { }

    /**
     * Each operation has a paired error hook; an ignored failure is silently dropped unless this
     * is overridden.
     */
    public void receiveErrorupdateUserDemographics_Xml(Exception e) { }

    public void receiveResultupdateUserDemographics_Json(
            UpdateUserDemographics_JsonResponse result
            ) { }

    public void receiveErrorupdateUserDemographics_Json(Exception e) { }

    public void receiveResultupdateUserDemographics(
            UpdateUserDemographicsResponse result
            ) { }

    public void receiveErrorupdateUserDemographics(Exception e) { }

}
