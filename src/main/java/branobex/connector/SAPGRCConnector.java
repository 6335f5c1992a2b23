/*
 * Checks the connection settings for a group of SOAP web services (user access, request details,
 * audit log and risk analysis) by sending each one a probe request filled almost entirely with
 * empty values. It does not read or list objects. testConfiguration reads and validates the
 * application attributes and converts the timeout from minutes to milliseconds. It then fills one
 * shared header map and overwrites only its URL entry before each prepareHeader call, which builds
 * an Axis2 stub with preemptive Basic authentication and timeouts. Every probe failure goes
 * through errorHandler, which throws at once when the message contains 401 and otherwise sets the
 * isExceptionOccurred flag. That flag is checked once, after all the probes, so a single
 * ConnectorException covers every failure that is not an authentication failure.
 */
package branobex.connector;

import connector.common.reflection.LibraryVersionDetector;

import functions.rfc.sap.document.sap_com.Char1;
import functions.rfc.sap.document.sap_com.Char3;
import functions.rfc.sap.document.sap_com.Char7;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc_style.functions.soap.sap.document.sap_com.GRAC_AUDIT_LOGS_WSStub;
import mc_style.functions.soap.sap.document.sap_com.GRAC_REQUEST_DETAILS_WSStub;
import mc_style.functions.soap.sap.document.sap_com.GRAC_USER_ACCES_WSStub;
import mc_style.functions.soap.sap.document.sap_com.GracIdmInboundAuditLogs;
import mc_style.functions.soap.sap.document.sap_com.GracIdmReqDetailsServices;
import mc_style.functions.soap.sap.document.sap_com.GracIdmRiskWoutNoServices;
import mc_style.functions.soap.sap.document.sap_com.GracIdmRiskWoutNoServicesResponse;
import mc_style.functions.soap.sap.document.sap_com.GracIdmUsrAccsReqServices;
import mc_style.functions.soap.sap.document.sap_com.GracIdmUsrAccsReqServicesExceptionException;
import mc_style.functions.soap.sap.document.sap_com.GracSSimobjLst;
import mc_style.functions.soap.sap.document.sap_com.GracSWsAddlAttrib;
import mc_style.functions.soap.sap.document.sap_com.GracSWsApiConnectorLst;
import mc_style.functions.soap.sap.document.sap_com.GracSWsApiMessage;
import mc_style.functions.soap.sap.document.sap_com.GracSWsApiObjidLst;
import mc_style.functions.soap.sap.document.sap_com.GracSWsApiUserInfo;
import mc_style.functions.soap.sap.document.sap_com.GracSWsOrgRule;
import mc_style.functions.soap.sap.document.sap_com.GracSWsOrgVal;
import mc_style.functions.soap.sap.document.sap_com.GracSWsReportType;
import mc_style.functions.soap.sap.document.sap_com.GracSWsReqhdr;
import mc_style.functions.soap.sap.document.sap_com.GracSWsRiskId;
import mc_style.functions.soap.sap.document.sap_com.GracSWsSimulation;
import mc_style.functions.soap.sap.document.sap_com.GracSWsUaIpCustfldVal;
import mc_style.functions.soap.sap.document.sap_com.GracSWsUaIpPrameterList;
import mc_style.functions.soap.sap.document.sap_com.GracSWsUaIpReqlineitem;
import mc_style.functions.soap.sap.document.sap_com.GracSWsUaIpUserGroup;
import mc_style.functions.soap.sap.document.sap_com.GracTSimobjLst;
import mc_style.functions.soap.sap.document.sap_com.GracTWsAddlAttrib;
import mc_style.functions.soap.sap.document.sap_com.GracTWsApiConnectorLst;
import mc_style.functions.soap.sap.document.sap_com.GracTWsApiObjidLst;
import mc_style.functions.soap.sap.document.sap_com.GracTWsOrgRule;
import mc_style.functions.soap.sap.document.sap_com.GracTWsOrgVal;
import mc_style.functions.soap.sap.document.sap_com.GracTWsReportType;
import mc_style.functions.soap.sap.document.sap_com.GracTWsRiskId;
import mc_style.functions.soap.sap.document.sap_com.GracTWsSimulation;
import mc_style.functions.soap.sap.document.sap_com.GracTWsUaIpCustfldVal;
import mc_style.functions.soap.sap.document.sap_com.GracTWsUaIpPrameterList;
import mc_style.functions.soap.sap.document.sap_com.GracTWsUaIpReqlineitem;
import mc_style.functions.soap.sap.document.sap_com.GracTWsUaIpUserGroup;
import mc_style.functions.soap.sap.document.sap_com.GracTWsUserInfo;
import mc_style.functions.soap.sap.document.sap_com.ServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;
import org.apache.axis2.kernel.http.HTTPConstants;
import org.apache.axis2.transport.http.HTTPAuthenticator;
import org.apache.axis2.transport.http.impl.httpclient4.HttpTransportPropertiesImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Util;

/**
 * SAPGRCConnector connects to the SAP GRC web services. It supports testing the
 * connection to the configured web service URLs; aggregation and random access are not supported.
 */

public class SAPGRCConnector extends AbstractConnector {
    /**
     * The log object for this class.
     */
    private static Log log;
    static {
        // The static initializer assigns the logger when the class loads, before any instance
        // exists. The static methods prepareHeader and prepareAuthentiction therefore use the same
        // logger as the instance methods.
        try {
            if(log==null)
                log = LogFactory.getLog(SAPGRCConnector.class);
        } catch (final Throwable t) {
            throw t;
        }
    }

    /**
     * This field contains the Header information for WebService URL.
     */
    public static final String HEADER_WEB_SERVICE_URL = "url";

    /**
     * This field contains the Header information for GRC Username.
     */
    public static final String HEADER_USER_NAME = "username";

    /**
     * This field contains the Header information for GRC Password.
     */
    public static final String HEADER_PASSWORD = "password";

    /**
     * This field contains the Header information for Connection Timeout.
     */
    public static final String HEADER_TIMEOUT = "responseTimeout";

    /**
     * This field contains the Application parameter for GRC Web Service Username.
     */
    private static final String GRC_APP_GRC_USER_ID = "grc_user_id";

    /**
     * This field contains the Application parameter for GRC Web Service Password.
     */
    private static final String GRC_APP_GRC_PASSWORD = "grc_password";

    /**
     * This field contains the Application parameter for User Access Web Service URL.
     */
    private static final String GRC_APP_USER_ACCESS_URL = "grc_user_access_url";

    /**
     * This field contains the Application parameter for Request Details Web Service URL.
     */
    private static final String GRC_APP_REQUEST_DETAIL_URL = "grc_request_detail_url";

    /**
     * This field contains the Application parameter for Audit Log Web Service URL.
     */
    private static final String GRC_APP_AUDIT_LOG_URL = "grc_audit_log_url";

    /**
     * This field contains the Application parameter for connection timeout for Web Service calls.
     */
    private static final String GRC_APP_CONNECTION_TIMEOUT = "grc_connection_timeout";

    /**
     * This field contains the Application parameter for Request Initiation System.
     */
    private static final String GRC_APP_REQUEST_INITIATION_SYSTEM = "grc_request_initiation_system";

    /**
     * This field contains the Application parameter for Risk Analysis web service Analysis URL.
     */
    private static final String GRC_APP_RISK_ANALYSIS_URL = "grc_risk_analysis_url";

    /**
     * This field contains the unauthorized error code : 401.
     */
    public static final String ERROR_UNAUTHORIZED = "401";

    /**
     * Error text for missing authorization on the GRC Server.
     */
    public static final String ERROR_AUTH_MISSING = "Authorization missing";

    /**
     * The default timeout value is 1 minute
     */
    public static final int TIMEOUT_IN_MILLISECONDS = 60000;

    /**
     * This field holds the default webservice Timeout. It is used when Timout value is null or empty.
     */
    public static final String DEFAULT_CONNECTION_TIMEOUT = "1";

    /**
     * This field holds the USR object type used in the risk analysis request.
     */
    public static final String USR = "USR";

    /**
     * This field holds the ROL object type used for simulations in the risk analysis request.
     */
    public static final String ROL = "ROL";

    /**
     * Empty string.
     */
    public static final String EMPTY = "";

    /**
     * APPL_USER_NAME.
     */
    public static final String APPL_USER_NAME = "Username";

    /**
     * APPL_USER_ACCESS_URL.
     */
    public static final String APPL_USER_ACCESS_URL = "User Access";

    /**
     * APPL_REQUEST_DETAILS_URL.
     */
    public static final String APPL_REQUEST_DETAILS_URL = "Request Details";

    /**
     * APPL_AUDIT_LOG_URL.
     */
    public static final String APPL_AUDIT_LOG_URL = "Audit Log";

    /**
     * APPL_REQUEST_INITIATION_SYSTEM.
     */
    public static final String APPL_REQUEST_INITIATION_SYSTEM = "Request Initiation System";

    /**
     * APPL_RISK_ANALYSIS_URL.
     */
    public static final String APPL_RISK_ANALYSIS_URL = "Risk Analysis";
    /**
     * Variable to check whether any error related to web service URL access has been occurred.
     */
    private boolean isExceptionOccurred;

    /**
     * Constructor.
     *
     * @param  app  The application configuration.
     * 
     */
    public SAPGRCConnector(final Application app) {
        // Passes the application configuration to the base class. The attribute getters that
        // testConfiguration calls (getStringAttribute, getEncryptedAttribute, getIntAttribute) are
        // not defined in this class, so they come from that base class.
        super(app);
    }

    /**
     * Returns the features of this connector: no random access and no aggregation.
     */
    public List<Application.Feature> getSupportedFeatures() {
        // A new list is built on every call, so a caller that changes the returned list does not
        // affect later calls.
        final List<Application.Feature> features = new ArrayList<Application.Feature>();
        // The NO_RANDOM_ACCESS entry matches getObject, which always throws
        // UnsupportedOperationException.
        features.add(Application.Feature.NO_RANDOM_ACCESS);
        // The NO_AGGREGATION entry matches iterateObjects, which always throws
        // UnsupportedOperationException.
        features.add(Application.Feature.NO_AGGREGATION);
        return features;
    }

    /* (non-Javadoc)
     * @see branobex.connector.AbstractConnector #getDefaultAttributes()
     */
    @Override
    public List<AttributeDefinition> getDefaultAttributes() {
        // Declares only three of the parameters that testConfiguration reads: the user access,
        // request details and risk analysis URLs. Username, password, timeout, request initiation
        // system and audit log URL are read from the application but are not declared in this
        // list.
        List<AttributeDefinition> config = new ArrayList<AttributeDefinition>();

        // The last argument is a template with angle-bracket placeholders for host and binding
        // that the administrator must replace. It is not a working address.
        config.add(new AttributeDefinition(GRC_APP_USER_ACCESS_URL, AttributeDefinition.TYPE_STRING,
                APPL_USER_ACCESS_URL, true,
                "http://<SAP GRC Host Name>/sap/bc/srt/rfc/sap/grac_user_acces_ws<WebService Binding URL>"));

        config.add(new AttributeDefinition(GRC_APP_REQUEST_DETAIL_URL, AttributeDefinition.TYPE_STRING,
                APPL_REQUEST_DETAILS_URL, true,
                "http://<SAP GRC Host Name>/sap/bc/srt/rfc/sap/grac_request_details_ws<WebService Binding URL>"));

        config.add(new AttributeDefinition(GRC_APP_RISK_ANALYSIS_URL, AttributeDefinition.TYPE_STRING,
                APPL_RISK_ANALYSIS_URL, true,
               "http://<SAP GRC Host Name>/sap/bc/srt/rfc/sap/grac_risk_analysis_wout_no_ws<WebService Binding URL>"));

        // The order of the list is the order of declaration: user access, request details, risk
        // analysis.
        return config;
    }

    /**
     * Method to verify whether provided URLs are valid or invalid.
     */
    @Override
    public void testConfiguration() throws ConnectorException, ConnectorException {

        // read the username, password and timeout values
        final String username = getStringAttribute(GRC_APP_GRC_USER_ID);
        // inputValidator throws on null or empty input, so the test stops at the first missing
        // required value and the attributes after it are never checked.
        inputValidator(APPL_USER_NAME, username);

        String password = null;
        try {
            // The password is read through the encrypted-attribute accessor. A GeneralException
            // from that read is wrapped in a ConnectorException that keeps the original cause.
            password = getEncryptedAttribute(GRC_APP_GRC_PASSWORD);
        } catch (final GeneralException e) {
            if (log.isDebugEnabled()) {
                log.debug("Could not fetch password. " + e.getMessage(), e);
            }
            throw new ConnectorException("Could not fetch password. " + e.getMessage(), e);
        }
        // A blank password gets its own message here instead of going through inputValidator. The
        // password value itself is never written to the log.
        if (Util.isNullOrEmpty(password)) {
            if (log.isDebugEnabled()) {
                log.debug("Password can not be blank.");
            }
            throw new ConnectorException("Password can not be blank.");
        }

        final String user_access_url = getStringAttribute(GRC_APP_USER_ACCESS_URL);
        inputValidator(APPL_USER_ACCESS_URL, user_access_url);

        final String request_details_url = getStringAttribute(GRC_APP_REQUEST_DETAIL_URL);
        inputValidator(APPL_REQUEST_DETAILS_URL, request_details_url);

        final String request_initiation_system = getStringAttribute(GRC_APP_REQUEST_INITIATION_SYSTEM);
        // The request initiation system must be non-empty for the test to continue. No probe below
        // sends this value.
        inputValidator(APPL_REQUEST_INITIATION_SYSTEM, request_initiation_system);

        String timeout = getStringAttribute(GRC_APP_CONNECTION_TIMEOUT);
        // A missing timeout falls back to "1", meaning one minute. getTimeout turns that into
        // 60000 milliseconds; for example, "5" becomes 300000.
        if (Util.isNullOrEmpty(timeout)) {
            timeout = DEFAULT_CONNECTION_TIMEOUT;
        }
        final int milliseconds = this.getTimeout(timeout);

        // The audit log URL is optional and is not validated. It is probed further down only when
        // it is non-empty.
        final String audit_log_url = getStringAttribute(GRC_APP_AUDIT_LOG_URL);

        final String risk_analysis_url = getStringAttribute(GRC_APP_RISK_ANALYSIS_URL);
        inputValidator(APPL_RISK_ANALYSIS_URL, risk_analysis_url);

        // The timeout goes into the map as an autoboxed Integer because prepareHeader casts this
        // entry to Integer. Storing a String or Long under HEADER_TIMEOUT would fail that cast.
        final Map<String, Object> headerInfo = new HashMap<String, Object>();
        headerInfo.put(HEADER_USER_NAME, username);
        headerInfo.put(HEADER_PASSWORD, password);
        headerInfo.put(HEADER_TIMEOUT, milliseconds);

        // Creation of the GRACUserAccessRequestService object
        headerInfo.put(HEADER_WEB_SERVICE_URL, user_access_url);
        final GRAC_USER_ACCES_WSStub userAccessRequestServiceStub = (GRAC_USER_ACCES_WSStub) prepareHeader(
                GRAC_USER_ACCES_WSStub.class, headerInfo);

        // Creation of the GRACRequestDetailsService object
        headerInfo.put(HEADER_WEB_SERVICE_URL, request_details_url);
        // Both stubs are built before any call is made, so an AxisFault while building either one
        // aborts the test before any network traffic.
        final GRAC_REQUEST_DETAILS_WSStub requestDetailsServiceStub = (GRAC_REQUEST_DETAILS_WSStub) prepareHeader(
                GRAC_REQUEST_DETAILS_WSStub.class, headerInfo);

        // User Access Request Service call for testing the Connection.
        if (log.isDebugEnabled()) {
            log.debug("Testing the connection to User Access Web Service.");
        }
        // The user access payload is built entirely from empty values. The probe tests
        // reachability and credentials, not the request content.
        final GracIdmUsrAccsReqServices userReq = new GracIdmUsrAccsReqServices();
        prepareUserAccessWebService(userReq);
        try {
            // The response is discarded. Success means only that no exception was thrown.
            userAccessRequestServiceStub.gracIdmUsrAccsReqServices(userReq);
            if (log.isDebugEnabled()) {
                log.debug("Connection to User Access Request Web Service is Successful.");
            }
        } catch (final RemoteException e) {
            if (log.isDebugEnabled()) {
                log.debug("Connection to User Access Request Web Service is failed.");
            }
            // On a 401 message errorHandler throws and the remaining probes are skipped. Otherwise
            // it sets the flag and execution continues with the next service.
            this.errorHandler(e);
        } catch (final GracIdmUsrAccsReqServicesExceptionException e) {
            if (log.isDebugEnabled()) {
                log.debug("Connection to User Access Request Web Service is failed.");
            }
            // The service-specific fault type goes through the same handler, so its message is
            // checked for 401 in the same way as a transport error.
            this.errorHandler(e);
        }

        // Creation of the GracIdmReqDetailsServices object
        if (log.isDebugEnabled()) {
            log.debug("Testing the connection to Request Details Web Service.");
        }
        // The request details probe sends an empty language and an empty request number.
        final GracIdmReqDetailsServices requestDetailsService = new GracIdmReqDetailsServices();
        requestDetailsService.setLanguage(this.getGracString(EMPTY));
        requestDetailsService.setRequestNumber(this.getGracString(EMPTY));

        // call the gracIdmReqDetailsServices method
        try {
            // Only RemoteException is caught for this call, and the response is not inspected.
            requestDetailsServiceStub.gracIdmReqDetailsServices(requestDetailsService);
            if (log.isDebugEnabled()) {
                log.debug("Connection to Request Details Web Service is Successful.");
            }
        } catch (final RemoteException e) {
            if (log.isDebugEnabled()) {
                log.debug("Connection to Request Details Web Service is failed.");
            }
            this.errorHandler(e);
        }

        // Audit Log Service call for testing the Connection.
        if (Util.isNotNullOrEmpty(audit_log_url)) {
            if (log.isDebugEnabled()) {
                log.debug("Testing the connection to Audit Logs Web Service.");
            }
            headerInfo.put(HEADER_WEB_SERVICE_URL, audit_log_url);
            final GRAC_AUDIT_LOGS_WSStub auditLogServiceStub = (GRAC_AUDIT_LOGS_WSStub) prepareHeader(
                    GRAC_AUDIT_LOGS_WSStub.class, headerInfo);

            final GracIdmInboundAuditLogs gracIdmInboundAuditLogs = new GracIdmInboundAuditLogs();
            // The audit log probe sends only an empty request number.
            gracIdmInboundAuditLogs.setRequestNumber(this.getGracString(EMPTY));
            try {
                auditLogServiceStub.gracIdmInboundAuditLogs(gracIdmInboundAuditLogs);
                if (log.isDebugEnabled()) {
                    log.debug("Connection to Audit Logs Web Service is Successful.");
                }
            } catch (final RemoteException e) {
                if (log.isDebugEnabled()) {
                    log.debug("Connection to Audit Logs Web Service is failed.");
                }
                this.errorHandler(e);
            }
        }

        // Access Risk Analysis Service call for testing the Connection.
        if (Util.isNotNullOrEmpty(risk_analysis_url)) {
            if (log.isDebugEnabled()) {
                log.debug("Testing the connection to Access Risk Analysis Web Service.");
            }
            // The same map is reused, now pointing at the risk analysis URL. ServiceStub is the
            // stub class that prepareHeader maps to this service.
            headerInfo.put(HEADER_WEB_SERVICE_URL, risk_analysis_url);
            final ServiceStub riskAnalysisServiceStub = (ServiceStub) prepareHeader(ServiceStub.class, headerInfo);

            final GracIdmRiskWoutNoServices gracIdmRiskWoutNoServices = new GracIdmRiskWoutNoServices();
            // prepareRiskWebService fills the request with empty values, except object type "USR"
            // and simulation object type "ROL".
            prepareRiskWebService(gracIdmRiskWoutNoServices);
            try {
               // This is the only probe whose response is inspected. The server can report a
               // failure inside a normal reply, so a call can fail without raising an exception.
               final GracIdmRiskWoutNoServicesResponse serviceResponse= riskAnalysisServiceStub.gracIdmRiskWoutNoServices(gracIdmRiskWoutNoServices);
               if(null!=serviceResponse){
            	    GracSWsApiMessage returnMessage = serviceResponse.getMsgReturn();
            	    if(null!=returnMessage){
            	    	Char3 msgNo = returnMessage.getMsgNo();
            	    	if(null != msgNo){
            	    		String messageNo = msgNo.getChar3();
            	    		// Only the message number string "4" marks the probe as failed. Any
            	    		// other number, or a missing message or number, counts as success.
            	    		if(messageNo.equals("4")){
            	    			// The flag is set before the debug block, so the failure is
            	    			// recorded whatever the log level is.
            	    			isExceptionOccurred = true;
            	                if (log.isDebugEnabled()) {
            	                    String messageType = null;
            	                    String messageStatement = null;
            	                    // The message type and statement are read only to build the
            	                    // debug text. They do not affect the outcome.
            	                    Char7 msgTypeChar7 = returnMessage.getMsgType();
            	                    if(null != msgTypeChar7){
            	                    	messageType = msgTypeChar7.toString(); 
            	                    }
            	                    functions.rfc.sap.document.sap_com.String msgStatement = returnMessage.getMsgStatement();
            	                    if(null != msgStatement){
            	                    	messageStatement = msgStatement.toString();
            	                    }
            	                    // The detailed message is logged only when both the type and
            	                    // the statement are non-empty. Otherwise the generic message
            	                    // is used.
            	                    if(Util.isNotNullOrEmpty(messageStatement) && Util.isNotNullOrEmpty(messageType)){
            	                    	 log.debug("Connection failed for Access Risk Analysis web service. Please ensure that authorizations provided to the user are correct. Message Type : " + messageType + ", Message Reason : "+ messageStatement);
            	                    }else{
            	                    	 log.debug("Connection failed for Access Risk Analysis web service. Please ensure that authorizations provided to the user are correct.");
            	                    }
            	                }
            	    		}
            	    	}
            	    }
                }
            } catch (final RemoteException e) {
                if (log.isDebugEnabled()) {
                    log.debug("Connection to Access Risk Analysis Web Service is failed.");
                }
                // A transport failure is handled like the other probes: 401 aborts, and anything
                // else sets the flag.
                this.errorHandler(e);
            }
        }
        // If connection to webservice fails, break with suitable message.
        if (isExceptionOccurred) {
            throw new ConnectorException(
                    "Connection to one or more web service URL is failed. The issue might be related to network connection or service account permissions. Please check the logs for more details.");
        }
    }

    /**
     * Method to generate the WebService call for Risk Analysis Service.
     *
     * @param gracIdmRiskWoutNoServices :
     *            Object of class GracIdmRiskWoutNoServices.
     *
     */
    private void prepareRiskWebService(final GracIdmRiskWoutNoServices gracIdmRiskWoutNoServices) {
        // Setting all the parameters to risk analysis service call
        gracIdmRiskWoutNoServices.setLanguage(this.getGracString(EMPTY));

        final GracTWsAddlAttrib addlAttribList = new GracTWsAddlAttrib();
        final GracSWsAddlAttrib addlAttribItem = new GracSWsAddlAttrib();
        addlAttribItem.setAddlAttrib(this.getGracString(EMPTY));
        addlAttribList.addItem(addlAttribItem);

        gracIdmRiskWoutNoServices.setApplicationType(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setBusinessProc(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setHitCount(this.getIntAttribute(EMPTY));
        gracIdmRiskWoutNoServices.setReportFormat(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setRiskLevel(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setRoleType(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setRuleId(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setRuleSetId(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setSimulationRiskOnly(this.getGracChar(EMPTY));
        gracIdmRiskWoutNoServices.setUserGroup(this.getGracString(EMPTY));
        gracIdmRiskWoutNoServices.setUserType(this.getGracString(EMPTY));
        // The analysis targets object type "USR". The single object id is empty, set just below.
        gracIdmRiskWoutNoServices.setObjectType(this.getGracString(USR));
        gracIdmRiskWoutNoServices.setOrgLevel(this.getGracString(EMPTY));
        // connectorID
        final GracTWsApiConnectorLst connectorList = new GracTWsApiConnectorLst();
        final GracSWsApiConnectorLst connectorItem = new GracSWsApiConnectorLst();
        connectorItem.setConnector(this.getGracString(EMPTY));
        connectorList.addItem(connectorItem);

        // Only the connector list, the object id list and the simulation list are attached to the
        // request.
        gracIdmRiskWoutNoServices.setConnectorId(connectorList);

        final GracTWsApiObjidLst objectIdList = new GracTWsApiObjidLst();
        final GracSWsApiObjidLst objectIdItem = new GracSWsApiObjidLst();
        objectIdItem.setObjid(this.getGracString(EMPTY));
        objectIdList.addItem(objectIdItem);

        gracIdmRiskWoutNoServices.setObjectId(objectIdList);

        // Organization rules
        final GracTWsOrgRule orgRuleList = new GracTWsOrgRule();
        final GracSWsOrgRule orgRuleItem = new GracSWsOrgRule();
        orgRuleItem.setOrgRule(this.getGracString(EMPTY));
        orgRuleList.addItem(orgRuleItem);

        // Organization values
        final GracTWsOrgVal orgValList = new GracTWsOrgVal();
        final GracSWsOrgVal orgValItem = new GracSWsOrgVal();
        orgValItem.setOrgVal(this.getGracString(EMPTY));
        orgValList.addItem(orgValItem);

        // Report Type
        final GracTWsReportType reportTypeList = new GracTWsReportType();
        final GracSWsReportType reportTypeItem = new GracSWsReportType();
        reportTypeItem.setReportType(this.getGracString(EMPTY));
        reportTypeList.addItem(reportTypeItem);

        // Risk Ids
        final GracTWsRiskId riskIdList = new GracTWsRiskId();
        final GracSWsRiskId riskIdItem = new GracSWsRiskId();
        riskIdItem.setRiskId(this.getGracString(EMPTY));
        riskIdList.addItem(riskIdItem);

        // Simulations
        final GracTWsSimulation simulationList = new GracTWsSimulation();
        final GracSWsSimulation simulationItem = new GracSWsSimulation();

        simulationItem.setConnector(this.getGracString(EMPTY));
        simulationItem.setSimuobtype(this.getGracString(ROL));
        simulationItem.setExcludesimu(this.getGracChar(EMPTY));

        final GracTSimobjLst simulationObjectIdList = new GracTSimobjLst();
        final GracSSimobjLst simulationObjectIdItem = new GracSSimobjLst();
        simulationObjectIdItem.setSimuobjid(this.getGracString(EMPTY));
        simulationObjectIdList.addItem(simulationObjectIdItem);
        // The object id list must be set on the simulation item before that item is added to the
        // simulation list, which is attached to the request last.
        simulationItem.setSimuobjidLst(simulationObjectIdList);

        simulationList.addItem(simulationItem);

        gracIdmRiskWoutNoServices.setSimulation(simulationList);
    }

    /**
     * Method to initialize the Char1 variable.
     *
     * @param javaString
     *            Parameter to hold the value.
     *
     * @return gracChar : Object of Char1 class.
     *
     */
    private Char1 getGracChar(final String javaString) {
        // Wraps a Java string in the one-character holder type used by the request objects. No
        // length check is done here; an empty string is passed through as-is.
        final Char1 gracChar = new Char1();
        gracChar.setChar1(javaString);
        return gracChar;
    }

    /**
     * Method to convert the timeout value for milliseconds.
     *
     * @param timeout
     *            Parameter to hold the value.
     * @return connectionTimeout connectionTimeout Value in Milliseconds.
     */
    private int getTimeout(final String timeout) {
        // The result starts at the 60000 ms default, which is kept for null, empty, non-numeric or
        // non-positive input.
        int conectionTimeout = TIMEOUT_IN_MILLISECONDS;
        // Util.isInt is checked before parsing, so non-numeric text such as "abc" skips parsing
        // entirely.
        if (Util.isNotNullOrEmpty(timeout) && Util.isInt(timeout)) {
            try {
                final int timeInMinutes = Integer.parseInt(timeout);
                // Zero or negative minutes, for example "0" or "-3", leave the default of 60000.
                if (timeInMinutes > 0) {
                    // Minutes are converted to milliseconds. For example, "2" becomes 2 * 60 *
                    // 1000 = 120000.
                    conectionTimeout = timeInMinutes * 60 * 1000;
                }
            } catch (final Exception e) {
                // Any parsing exception is logged at error level and the default stays in place,
                // so this method never throws.
                if (log.isErrorEnabled()) {
                    log.error("Error while parsing the timeout, setting default timeout as 1 minute " + e.getMessage(),
                            e);
                }
            }
        }
        return conectionTimeout;
    }

    /**
     * Method to handle null values of the input provided.
     *
     * @param fieldName
     *            Parameter to hold the Field name of the Input.
     * @param input
     *            Parameter to hold the value.
     */
    private void inputValidator(final String fieldName, final String input) throws ConnectorException {
        // fieldName is the display label, for example "Request Details", so the message names the
        // field as the administrator sees it, not the internal attribute key.
        if (Util.isNullOrEmpty(input)) {
            if (log.isDebugEnabled()) {
                log.debug("Field '" + fieldName + "' is null, Please provide the valid input");
            }
            // Throwing here stops testConfiguration before any stub is built or any service is
            // called.
            throw new ConnectorException("Field '" + fieldName + "' should not be null, Please provide the valid value.");
        }

    }

    /**
     * Method to handle any exception which occurred during test connection.
     *
     * @param e
     *            Parameter to hold the Exception.
     */
    private void errorHandler(final Exception e) throws ConnectorException {
        // The whole exception message is searched for "401" as a substring, wherever it appears in
        // the text.
        final String errMsg = e.getMessage();
        if (errMsg.contains(ERROR_UNAUTHORIZED)) {
            if (log.isDebugEnabled()) {
                log.debug("Test Connection failed. Please provide correct authentication credentials. " + e);
            }
            // An authentication failure ends the test immediately with its own message, so the
            // combined failure message at the end is never reached.
            throw new ConnectorException("Test Connection failed. Please provide correct authentication credentials.");
        }
        // Any other failure is only recorded, so the caller continues to the next probe and
        // reports all failures together at the end.
        this.isExceptionOccurred = true;
        if (log.isDebugEnabled()) {
            log.debug("Test Connection failed. Reason: " + e);
        }
    }

    /**
     * Method to generate the WebService call for User Access Service.
     *
     * @param userReq :
     *            Object of class GracIdmUsrAccsReqServices.
     *
     */
    private void prepareUserAccessWebService(final GracIdmUsrAccsReqServices userReq) {
        // Provide the parameters to the User Access Request object
        userReq.setLanguage(this.getGracString(EMPTY)); // language

        // The header is built completely before it is attached. The request initiation system and
        // requestor id are sent empty, not taken from the configuration.
        final GracSWsReqhdr header = new GracSWsReqhdr();
        header.setReqtype(this.getGracString(EMPTY)); // requestType
        header.setPriority(this.getGracString(EMPTY)); // priority
        header.setReqInitSystem(this.getGracString(EMPTY)); // requestInitiationSystem
        header.setRequestorid(this.getGracString(EMPTY)); // requestorId
        header.setEmail(this.getGracString(EMPTY)); // email
        header.setRequestReason(this.getGracString(EMPTY)); // requestReason
        header.setReqDueDate(this.getGracString(EMPTY)); // requestDueDate
        header.setFuncarea(this.getGracString(EMPTY)); // functionalArea
        header.setBproc(this.getGracString(EMPTY)); // bmProcess
        userReq.setRequestHeaderData(header);

        // parameter
        final GracTWsUaIpPrameterList parameterList = new GracTWsUaIpPrameterList();
        final GracSWsUaIpPrameterList parameterItem = new GracSWsUaIpPrameterList();
        parameterItem.setParameter(this.getGracString(EMPTY));
        parameterItem.setParameterValue(this.getGracString(EMPTY));
        parameterItem.setParameterDesc(this.getGracString(EMPTY));
        parameterList.addItem(parameterItem);

        userReq.setParameter(parameterList);

        // customFields
        final GracTWsUaIpCustfldVal customValList = new GracTWsUaIpCustfldVal();
        final GracSWsUaIpCustfldVal customValItem = new GracSWsUaIpCustfldVal();
        customValItem.setFieldname(this.getGracString(EMPTY));
        customValItem.setValue(this.getGracString(EMPTY));
        customValList.addItem(customValItem);

        userReq.setCustomFieldsVal(customValList);

        // userGroup
        final GracTWsUaIpUserGroup userGroupList = new GracTWsUaIpUserGroup();
        final GracSWsUaIpUserGroup userGroupItem = new GracSWsUaIpUserGroup();
        userGroupItem.setUserGroup(this.getGracString(EMPTY));
        userGroupItem.setUserGroupDesc(this.getGracString(EMPTY));
        userGroupList.addItem(userGroupItem);

        userReq.setUserGroup(userGroupList);

        // requestedLineItem
        final GracTWsUaIpReqlineitem lineItem = new GracTWsUaIpReqlineitem();
        final GracSWsUaIpReqlineitem swLineItem = new GracSWsUaIpReqlineitem();
        swLineItem.setItemName(this.getGracString(EMPTY));
        swLineItem.setConnector(this.getGracString(EMPTY));
        swLineItem.setProvItemType(this.getGracString(EMPTY));
        swLineItem.setProvType(this.getGracString(EMPTY));
        swLineItem.setProvStatus(this.getGracString(EMPTY));
        swLineItem.setAssignmentType(this.getGracString(EMPTY));
        swLineItem.setProvAction(this.getGracString(EMPTY));
        swLineItem.setRoleType(this.getGracString(EMPTY));
        swLineItem.setValidFrom(this.getGracString(EMPTY));
        swLineItem.setValidTo(this.getGracString(EMPTY));
        swLineItem.setFfOwner(this.getGracString(EMPTY));
        swLineItem.setComments(this.getGracString(EMPTY));
        lineItem.addItem(swLineItem);
        userReq.setRequestedLineItem(lineItem);
        // userInfo
        final GracTWsUserInfo userInfo = new GracTWsUserInfo();
        final GracSWsApiUserInfo swUserInfo = new GracSWsApiUserInfo();
        swUserInfo.setUserid(this.getGracString(EMPTY));
        swUserInfo.setFname(this.getGracString(EMPTY));
        swUserInfo.setLname(this.getGracString(EMPTY));
        swUserInfo.setEmail(this.getGracString(EMPTY));
        swUserInfo.setManager(this.getGracString(EMPTY));
        swUserInfo.setTitle(this.getGracString(EMPTY));
        swUserInfo.setSncName(this.getGracString(EMPTY));
        swUserInfo.setUnsecSnc(this.getGracString(EMPTY));
        swUserInfo.setAccno(this.getGracString(EMPTY));
        swUserInfo.setUserGroup(this.getGracString(EMPTY));
        swUserInfo.setValidFrom(this.getGracString(EMPTY));
        swUserInfo.setValidTo(this.getGracString(EMPTY));
        swUserInfo.setEmpposition(this.getGracString(EMPTY));
        swUserInfo.setEmpjob(this.getGracString(EMPTY));
        swUserInfo.setPersonnelno(this.getGracString(EMPTY));
        swUserInfo.setPersonnelarea(this.getGracString(EMPTY));
        swUserInfo.setCommMethod(this.getGracString(EMPTY));
        swUserInfo.setFax(this.getGracString(EMPTY));
        swUserInfo.setTelnumber(this.getGracString(EMPTY));
        swUserInfo.setDepartment(this.getGracString(EMPTY));
        swUserInfo.setCompany(this.getGracString(EMPTY));
        swUserInfo.setLocation(this.getGracString(EMPTY));
        swUserInfo.setCostcenter(this.getGracString(EMPTY));
        swUserInfo.setPrinter(this.getGracString(EMPTY));
        swUserInfo.setPrinter(this.getGracString(EMPTY));
        swUserInfo.setOrgunit(this.getGracString(EMPTY));
        swUserInfo.setEmptype(this.getGracString(EMPTY));
        swUserInfo.setManagerEmail(this.getGracString(EMPTY));
        swUserInfo.setManagerFirstname(this.getGracString(EMPTY));
        swUserInfo.setManagerLastname(this.getGracString(EMPTY));
        swUserInfo.setStartMenu(this.getGracString(EMPTY));
        swUserInfo.setLogonLang(this.getGracString(EMPTY));
        swUserInfo.setDecNotation(this.getGracString(EMPTY));
        swUserInfo.setDateFormat(this.getGracString(EMPTY));
        swUserInfo.setAlias(this.getGracString(EMPTY));
        swUserInfo.setUserType(this.getGracString(EMPTY));

        // The user info list is attached last. After this, every part of the request has been
        // populated.
        userInfo.addItem(swUserInfo);

        userReq.setUserInfo(userInfo);

    }

    /**
     * Method to initialize the String variable.
     *
     * @param javaString
     *            Parameter to hold the value.
     *
     * @return gracString : Object of String class.
     * 
     */
    private functions.rfc.sap.document.sap_com.String getGracString(final String javaString) {
        // The fully qualified name is needed because this generated String type would otherwise
        // clash with java.lang.String. It holds the given text unchanged.
        final functions.rfc.sap.document.sap_com.String gracString = new functions.rfc.sap.document.sap_com.String();
        gracString.setString(javaString);
        return gracString;
    }

    /**
     * Not supported by this connector.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public ResourceObject getObject(final String objectType, final String identity, final Map<String, Object> options)
            throws ConnectorException {
        // This matches the NO_RANDOM_ACCESS feature, so callers are expected never to reach this
        // method.
        throw new UnsupportedOperationException("getObject operation not supported");
    }

    /**
     * Not supported by this connector.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public CloseableIterator<ResourceObject> iterateObjects(final String objectType, final Filter filter,
            final Map<String, Object> options) throws ConnectorException {
        // This matches the NO_AGGREGATION feature. No iterator is ever created.
        throw new UnsupportedOperationException("iterateObjects operation not supported");
    }

    /**
     * Initializes a stub class.
     *
     * @param clazz -
     *            The stub class to be initialized depending on the Web Service (user access, request details,
     *            audit logs or risk analysis)
     * @param headerInfo -
     *            Map containing info used to populate header and config values
     * @return The initialized stub class
     * @throws ConnectorException
     *             the IIQ connector exception
     */
    public static Stub prepareHeader(final Class<?> clazz, final Map<String, Object> headerInfo)
            throws ConnectorException {
        // The method is static and depends only on its arguments, so it builds a stub without any
        // connector instance.
        Stub serviceStub = null;
        // An empty map is rejected at once because the URL, username, password and timeout are all
        // read from it.
        if (Util.isEmpty(headerInfo)) {
            throw new ConnectorException("Required parameters should be provided in order to prepare the request headers.");
        }
        if (log.isDebugEnabled()) {
            /**Mask the password attributed for printing credentials map on the log*/
            final HashMap<String, Object> credentialMapWithoutPassword = new HashMap<String, Object>();
            credentialMapWithoutPassword.putAll(headerInfo);
            credentialMapWithoutPassword.remove(HEADER_PASSWORD);
            log.debug("SAP GRC Credential map : " +credentialMapWithoutPassword.toString());
        }
        final String url = (String) headerInfo.get(HEADER_WEB_SERVICE_URL);
        final String userid = (String) headerInfo.get(HEADER_USER_NAME);
        final String password = (String) headerInfo.get(HEADER_PASSWORD);
        // HEADER_TIMEOUT must hold an Integer in milliseconds, as testConfiguration stores it.
        final int timeout = ((Integer) headerInfo.get(HEADER_TIMEOUT)).intValue();
        try {

            // The stub is chosen by identity comparison with the four supported classes. Any other
            // class is rejected with a ConnectorException that passes straight through, because
            // the catch below handles only AxisFault.
            if (clazz == GRAC_USER_ACCES_WSStub.class) {
                serviceStub = new GRAC_USER_ACCES_WSStub(url);
            } else if (clazz == GRAC_REQUEST_DETAILS_WSStub.class) {
                serviceStub = new GRAC_REQUEST_DETAILS_WSStub(url);
            } else if (clazz == GRAC_AUDIT_LOGS_WSStub.class) {
                serviceStub = new GRAC_AUDIT_LOGS_WSStub(url);
            } else if (clazz == ServiceStub.class) {
                serviceStub = new ServiceStub(url);
            } else {
                throw new ConnectorException("Could not intialize class " + clazz.getName());
            }

            final Options opts = serviceStub._getServiceClient().getOptions();
            // The authenticator is stored on the stub's client options so the credentials go with
            // every call made through this stub.
            final Object authentication = prepareAuthentiction(url, userid, password);
            opts.setProperty(HTTPConstants.AUTHENTICATE, authentication);

            /** Prevent the SOAP message from being sent in chunks * */
            serviceStub._getServiceClient().getOptions().setProperty(HTTPConstants.CHUNKED, "false");
            if (log.isDebugEnabled()) {
                log.debug("Received Timeout : " + timeout);
            }
            /**
             * Set Connection Timeout when web service is not able connect to server
             */
            serviceStub._getServiceClient().getOptions().setProperty(HTTPConstants.CONNECTION_TIMEOUT, new Integer(timeout));

            /**
             * Set Socket Timeout when web service has connected to server but is not able to get response with in provided socket time out value.
             */
            serviceStub._getServiceClient().getOptions().setProperty(HTTPConstants.SO_TIMEOUT, new Integer(timeout));

            /**
             * Set Axis2 client technology socket timeout which is used internally by axis2 framework.
             */
            serviceStub._getServiceClient().getOptions().setTimeOutInMilliSeconds(timeout);

        } catch (final AxisFault e) {
            if (log.isDebugEnabled()) {
                log.debug("Exception occurred while preparing request header: " + e, e);
            }
            throw new ConnectorException("Exception occurred while preparing request header: " + e.getMessage(), e);
        }
        return serviceStub;
    }

    /**
     * Builds a preemptive Basic authenticator for whichever Axis2 transport library is available.
     */
    private static Object prepareAuthentiction(final String url, final String userid, final String password)
            throws ConnectorException {
        Object authenticator = null;
        // Only the Basic scheme is offered, so no other HTTP authentication scheme is tried.
        final List<String> authSchemes = new ArrayList<String>();
        authSchemes.add("Basic");
        try {
            // The detector receives the httpclient4 nested Authenticator class name and the older
            // HttpTransportProperties one. It returns the object this method configures, or throws
            // a ReflectiveOperationException.
            authenticator = LibraryVersionDetector.getStaticNestedClass(
                    "org.apache.axis2.transport.http.impl.httpclient4.HttpTransportPropertiesImpl$Authenticator",
                    "org.apache.axis2.transport.http.HttpTransportProperties$Authenticator");
        } catch (final ReflectiveOperationException e) {
            // A reflection failure is logged and rethrown as a ConnectorException, so
            // prepareHeader and the whole test abort.
            log.error("Exception in reflective operation. ", e);
            throw new ConnectorException(e);
        }

        // The class name of the returned object decides which API to cast to. Anything that is not
        // the httpclient4 Authenticator is cast to HTTPAuthenticator.
        if (authenticator.getClass().getName()
                .equalsIgnoreCase("org.apache.axis2.transport.http.impl.httpclient4.HttpTransportPropertiesImpl$Authenticator")) {
            final HttpTransportPropertiesImpl.Authenticator newBasicAuthenticator = (HttpTransportPropertiesImpl.Authenticator) authenticator;
            newBasicAuthenticator.setAuthSchemes(authSchemes);
            newBasicAuthenticator.setUsername(userid);
            newBasicAuthenticator.setPassword(password);
            // Preemptive mode sends the Basic credentials with the first request instead of
            // waiting for a 401 challenge.
            newBasicAuthenticator.setPreemptiveAuthentication(true);
            return newBasicAuthenticator;
        } else {
            final HTTPAuthenticator oldBasicAuthenticator = (HTTPAuthenticator) authenticator;
            oldBasicAuthenticator.setAuthSchemes(authSchemes);
            oldBasicAuthenticator.setUsername(userid);
            oldBasicAuthenticator.setPassword(password);
            // This branch applies the same settings as the httpclient4 branch: Basic only, the
            // same username and password, and preemptive sending.
            oldBasicAuthenticator.setPreemptiveAuthentication(true);
            return oldBasicAuthenticator;
        }
    }

}
