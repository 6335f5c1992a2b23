/*
 * Wraps four Workday account operations as static calls. Three of them (get workers, get a
 * worker's Workday account, and update a Workday account) follow one pattern. Each takes the Axis2
 * stub from the config service, names the SOAP operation, namespace and input action, and invokes
 * the call through SoapServiceInvokeUtility with the stub's service client. It then passes the
 * result through convertResponseFormat and returns it as a string. The fourth builds an HTTP POST
 * endpoint from a request body and URL, runs it through ExecutionMediator, and returns nothing.
 * Only the logger is shared across calls.
 */
package eldevan.connector.workdayaccounts;

import connector.common.http.client.HttpResponseWrapper;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.util.Date;

import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axis2.client.Stub;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Get_Workday_Account_Request;
import workday.com.Get_Workers_Request;
import workday.com.Workday_Account_for_Worker_Update;

/**
 * 
 * This service class is a wrapper over the native web service call.
 *
 */
public class WorkdayAccountsService
{
    private static final Log LOG = LogFactory.getLog(WorkdayAccountsService.class);

    /**
     * The private constructor keeps callers on the static methods, since the class holds no
     * instance state.
     */
    private WorkdayAccountsService()
    {
    }

    /**
     * This method is responsible fot the SOAP call of get_workers
     * 
     */
    public static String executeGetWorkerRequest(Get_Workers_Request workerRequest,
            WorkdayAccountsConfigService configService) throws Exception
    {
        // The stub is used only for its underlying ServiceClient, which carries the SOAP call.
        Stub stub = configService.getHumanResourceStub();

        String operationName = "get_Workers";
        String namespaceURI = "urn:com.workday/bsvc/Human_Resources";
        // Combines the namespace, port and input message name. With the operation name and
        // namespace above, it chooses which Human_Resources operation the request is sent as.
        String namespaceAndOperationName =
                "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_WorkersInput";

        // The raw SOAP result is converted before it is logged and returned, so callers always get
        // the converted string form.
        String resp =
                WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility
                        .invokeSoapOperation(workerRequest, null, stub._getServiceClient(), operationName,
                                namespaceURI, namespaceAndOperationName));

        LOG.debug("Get Worker Response : " + resp);

        return resp;

    }

    /**
     * This method makes webservice call to enable/disable worker accounts
     * 
     */
    public static String executeUpdateWorkdayAccountRequest(
            Workday_Account_for_Worker_Update workdayAccountUpdateReqeust, WorkdayAccountsConfigService configService)
            throws Exception
    {
        Stub stub = configService.getHumanResourceStub();

        String operationName = "update_Workday_Account";
        String namespaceURI = "urn:com.workday/bsvc/Human_Resources";
        String namespaceAndOperationName =
                "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Update_Workday_AccountInput";

        // Serializes the request to an OM element under its qualified name just for this log line.
        // The string is built even when debug logging is off.
        LOG.debug("Update/Enable/Disable Workday account request : "
                + workdayAccountUpdateReqeust.getOMElement(Workday_Account_for_Worker_Update.MY_QNAME,
                        OMAbstractFactory.getOMFactory()));

        String resp =
                WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility
                        .invokeSoapOperation(workdayAccountUpdateReqeust, null, stub._getServiceClient(), operationName,
                                namespaceURI, namespaceAndOperationName));
        // The response is logged in full, so large payloads appear in debug logs.
        LOG.debug("Update/Enable/Disable Workday account response : " + resp);

        return resp;

    }

    /**
     * This method is responsible for the SOAP call for getting the details of a particular 
     * worker's workday account
     * 
     * @param workdayAccountReqeust  SOAP request object
     * @param configService  instance of service config
     * @return  worker's workday account details obtained from web service. More specifically take a look at
     * Workday API Get_Workday_Account_Response for the response string
     * @throws Exception
     */
    public static String executeGetWorkdayAccountsRequest(Get_Workday_Account_Request workdayAccountReqeust,
            WorkdayAccountsConfigService configService) throws Exception
    {
        Stub stub = configService.getHumanResourceStub();

        // Uses the same stub, namespace and invoke path as the other two SOAP methods; only the
        // operation and input action differ.
        String operationName = "get_Workday_Account";
        String namespaceURI = "urn:com.workday/bsvc/Human_Resources";
        String namespaceAndOperationName =
                "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Workday_AccountInput";

        LOG.debug("Get Workday account request "
                + workdayAccountReqeust.getOMElement(Get_Workday_Account_Request.MY_QNAME,
                        OMAbstractFactory.getOMFactory()));

        String resp =
                WorkDayCommonHelperUtility.convertResponseFormat(SoapServiceInvokeUtility
                        .invokeSoapOperation(workdayAccountReqeust, null, stub._getServiceClient(), operationName,
                                namespaceURI, namespaceAndOperationName));
        // The guard avoids concatenating a possibly large response string when debug logging is
        // disabled.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Get Workday account response : " + resp);
        }

        return resp;

    }

    /**
     * This method is responsible for making API call to update missing roles to worker.
     */
    public static void executeAssignRolesRequest(String request, String url) throws WebServicesSdkException,
            CloneNotSupportedException
    {
        // Declares the endpoint as an ADD_ENTITLEMENT operation named "UpdateRole" that POSTs the
        // given request text to the given URL. It must be built before processing because the
        // mediator reads everything from it.
        EndpointConfig assignRoleEp =
                new EndpointConfigBuilder("UpdateRole", WebServicesSdkConstants.OPERATION_TYPE.ADD_ENTITLEMENT)
                        .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).body(request).url(url).build();

        LOG.trace(new Date() + "Assign Role request complete request " + request);

        ExecutionMediator em = new ExecutionMediator(null);
        // Performs the HTTP call. The raw response is then read back from the same endpoint
        // config, so this must run before getRawResponse.
        em.processEndpoint(assignRoleEp, null, null);

        HttpResponseWrapper response = assignRoleEp.getRawResponse();

        // The response is only logged; nothing here inspects its status, and the method returns no
        // result to the caller.
        LOG.debug(new Date() + " Assing Role response " + response);
    }
}
