package eldevan.connector.workdayaccounts;

import connector.common.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;

import org.apache.axis2.AxisFault;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import workday.com.Processing_FaultMsg;
import workday.com.Validation_FaultMsg;

/**
 * This class handles the GenericConnectorException based on the request operation type.
 * buildAndThrowException method in this will build ConnectorException with the cause and use exception PossibleSuggestion.
 */
public class WorkdayAccountsExceptionHandler implements WorkdayAccountsExceptionHandlerService {
    
    /**
     * Logger
     */
    private static final Log LOG = LogFactory.getLog(WorkdayAccountsExceptionHandler.class);
    
    /**
     * The regular expression pattern for FAULT_CODE_REGEX.
     */
    private static final Pattern FAULT_CODE_REGEX = Pattern.compile("<faultcode>(.+?)</faultcode>", Pattern.DOTALL);
    
    /**
     * The regular expression pattern for FAULT_STRING_REGEX.
     */
    private static final Pattern FAULT_STRING_REGEX = Pattern.compile("<faultstring>(.+?)</faultstring>", Pattern.DOTALL);
    
    /**
     * The regular expression pattern for FAULT_DETAILS_REGEX.
     */
    private static final Pattern FAULT_DETAILS_REGEX = Pattern.compile("<wd:Detail_Message>(.+?)</wd:Detail_Message>", Pattern.DOTALL);
    
    /**
     * The regular expression pattern for FAULT_MESSAGE_REGEX.
     */
    private static final Pattern FAULT_MESSAGE_REGEX = Pattern.compile("<wd:Message>(.+?)</wd:Message>", Pattern.DOTALL);
    
    /**
     * Default constructor
     */
    public WorkdayAccountsExceptionHandler() {
        super();
    }
    
    /**
     * Handle and convert to OC exceptions
     * @param ex The Exception to handle
     * @param nativeIdentity The native identity
     * @param opType The operation type
     */
    @Override
    public void handleException(Exception ex, String nativeIdentity,
    		ExceptionOperationTypes opType) {
        // A null operation type goes to the default branch and is reported as a generic connector
        // error.
        if (null == opType) {
    		opType = ExceptionOperationTypes.UNKNOWN;
    	}
        
    	switch (opType) {
    		case TESTCONNECTION:
                handleTestConfigurationException(ex, "Test Connection Failed: ");
    			break;
    		case UPDATE:
    			handleAddRemoveRoleException(ex);
    			break;

    		default:
                // Only this branch passes the native identity, so only these errors name the
                // affected account in the log.
                buildAndThrowException(ex, ConnectorException.class, "err_workdayaccount_default", null, null, nativeIdentity);
    	} 
    }
    
    /**
     * Handle the Test Configuration Exception.
     * @param ex The Exception to handle
     * @param operation Operation calling us
     */
    private void handleTestConfigurationException(Exception ex, String operation) {
        
        if (ex instanceof Exception) {
            /* Handle the Workday Test Exception according to the exception object */
            if (ex instanceof Processing_FaultMsg || ex instanceof Validation_FaultMsg || ex instanceof AxisFault) {
                // Workday SOAP faults and Axis faults get their own message extraction. Any other
                // exception keeps its own message.
                checkingWorkdayTestException(ex, operation);
            } else {
                buildAndThrowException(ex, ConnectorException.class, ex.getMessage(), operation, null, null);
            }
        } else if (ex instanceof Throwable) {
            buildAndThrowException(ex, ConnectorException.class, ex.getMessage(), operation, null, null);
        }
    }
    
    /**
     * If Exception occurs while doing "Test Connection" then it will parse the exception according to the this method.
     * There are three types of execption possible during test connection
     * '1)processing fault, '2)Validation fault, '3)Axis Fault
     * According to the exception object it will point to the method which handles
     * the exception handling.
     * @param e Exception object
     * @param exOperationType Operation type that is being called
     */
    private void checkingWorkdayTestException(Exception e, String exOperationType) {
        
        /* Processing Faults while test connection */
        if (e instanceof Processing_FaultMsg) {
            handleProcessingFaultException(e, exOperationType);
            /* Validation Faults while test connection */
        } else if (e instanceof Validation_FaultMsg) {
            handleValidationFaultException(e, exOperationType);
            /* Axis Faults while test connection */
        } else if (e instanceof AxisFault) {
            handleAxisFaultException(e, exOperationType);
        } else if (null != e.getMessage() && e.getMessage().contains("Unexpected subelement")) {
            buildAndThrowException(e, ConnectorException.class, e.getMessage(), exOperationType, null, null);
        } else {
            buildAndThrowException(e, ConnectorException.class, e.getMessage(), exOperationType, null, null);
        }
    }
    
    /**
     * If Exception occurs then this method handles that exception while test connection.
     * processingFaultMsg is used to get the error message of the exception sent by workday
     * <Detail_Message>
     * @param e Exception object
     * @param exOperationType Operation type that is being called
     */
    private void handleProcessingFaultException(Exception e, String exOperationType) {
        
        Processing_FaultMsg procFaultExc = (Processing_FaultMsg) e;
        // Each level of the fault message is null-checked before the detail message is read. If
        // any level is missing, the exception's own message is used instead.
        if (procFaultExc != null && procFaultExc.getFaultMessage() != null && procFaultExc.getFaultMessage().getProcessing_Fault() != null
            && procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message() != null) {
            LOG.error(procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
            buildAndThrowException(procFaultExc, ConnectorException.class, procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), exOperationType,
                null, null);
        } else {
            LOG.error("Exception : ", e);
            buildAndThrowException(e, ConnectorException.class, e.getMessage(), exOperationType, null, null);
        }
    }
    
    /**
     * If AxisFault Exception occurs then this method handles that exception while test connection.
     * InvalidConfigurationException is used to get the error message of the exception sent by Axis
     * <invalid username or password>
     * @param e Exception object
     * @param exOperationType Operation type that is being called
     */
    private void handleAxisFaultException(Exception e, String exOperationType) {
        
        AxisFault valFaultExc = (AxisFault) e;
        LOG.error(valFaultExc.getMessage(), valFaultExc);
        // The credentials check runs before the host and network checks. A bad login therefore
        // surfaces as InvalidConfigurationException with the raw message, not as a server or URL
        // problem.
        if (null != valFaultExc.getMessage() && valFaultExc.getMessage().indexOf("invalid username or password") > -1) {
            buildAndThrowException(valFaultExc, InvalidConfigurationException.class, valFaultExc.getMessage(), exOperationType, null, null);
        } else if (valFaultExc.getCause() instanceof java.net.UnknownHostException || valFaultExc.getCause() instanceof java.rmi.UnknownHostException
                   || valFaultExc.getCause() instanceof java.net.SocketException || valFaultExc.getCause() instanceof java.net.NoRouteToHostException
                   || valFaultExc.getCause() instanceof java.net.ConnectException || null == valFaultExc.getMessage()
                   || valFaultExc.getMessage().contains("Unrecognized service definition for path") || valFaultExc.getMessage().contains("Invalid request")) {
            buildAndThrowException(valFaultExc, InvalidConfigurationException.class, "Exception check server name or URL : " + valFaultExc.getMessage(),
                exOperationType, null, null);
        } else {
            buildAndThrowException(valFaultExc, ConnectorException.class, valFaultExc.getMessage(), exOperationType, null, null);
        }
    }
    
    /**
     * If validationFault Exception occurs then this method handles that exception while test connecting.
     * generating the ConnectorException with the error message of the first validation error sent by workday
     * @param e Exception object
     * @param exOperationType Operation type that is being called
     */
    private void handleValidationFaultException(Exception e, String exOperationType) {
        
        Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;
        // Only the first validation error is reported. Any further errors in the array appear only
        // through the chained cause.
        if (valFaultExc.getFaultMessage() != null && valFaultExc.getFaultMessage().getValidation_Fault() != null
            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null
            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] != null
            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() != null) {
            LOG.error(valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(), valFaultExc);
            buildAndThrowException(valFaultExc, ConnectorException.class, valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                exOperationType, null, null);
        } else {
            LOG.error("Exception : ", e);
            buildAndThrowException(e, ConnectorException.class, e.getMessage(), exOperationType, null, null);
        }
    }
    
    /**
     * Builds the Generic Connector Exception for operations from the exception context
     * @param rootException root exception from the exception class is already defined. which is coming from the protocol like (HTTP)
     * @param identifiedExClassType Exception class type which needs to initialize.
     * @param errorMessageKey Exception information
     * @param exOperationType Operation type name for which exception is calling
     * @param suggestionMessageKey Suggestion key that will help in resolving issue.
     * @param nativeIdentity User on which operation is calling
     */
    private <T extends ConnectorException> void buildAndThrowException(Throwable rootException, Class<T> identifiedExClassType, String errorMessageKey, String exOperationType,
        String suggestionMessageKey, String nativeIdentity) throws T {
        
        // The exception is built reflectively, so every class passed here needs an accessible
        // no-argument constructor. Otherwise the catch below replaces it with a plain
        // ConnectorException.
        ConnectorException e = null;
        try {
        	/* Initialise the Connector exception*/
            e = identifiedExClassType.newInstance();
            // The cause has not been set at this point, because the instance comes from the
            // no-argument constructor. initCause allows only one assignment, so this must stay the
            // only cause set.
            e.initCause(rootException);

            if (errorMessageKey != null) {
                if (exOperationType != null) {
                    // The operation name is passed before the root message. A message key
                    // expecting arguments in that order receives operation first, then the root
                    // message.
                    e.setDetailedError(errorMessageKey, new Object[] { exOperationType, rootException.getMessage() });
                } else {
                	e.setDetailedError(errorMessageKey, new Object[]{ rootException.getMessage() });
                }
                
                // This suggestion is replaced whenever a suggestion key is also passed, because
                // the check below runs afterwards.
                if(errorMessageKey.contains("tenant is temporarily unavailable")) {
                	e.setPossibleSuggestion("Check tenant/username valid or not");
                }
                
            }
            if (suggestionMessageKey != null) {
                e.setPossibleSuggestion(suggestionMessageKey);
            }
        } catch (InstantiationException | IllegalAccessException objCreateEx) {
            throw new ConnectorException("Failed to instantiate exception object." + objCreateEx.getMessage(), null, objCreateEx);
        }
        if (LOG.isErrorEnabled()) {
            if (nativeIdentity != null) {
                LOG.error("Error occurred in " + exOperationType + " operation. Native identity: " + nativeIdentity + ". " + e.getMessage(), e);
            } else {
                LOG.error("Error occurred in " + exOperationType + ". " + e.getMessage(), e);
            }
        }
        // The cast cannot fail, because the instance was created from identifiedExClassType. This
        // lets callers declare the specific subtype that is thrown.
        throw (T) e;
    }
    
    /**
     * If Exception occurs while doing "Assignment Business Role" then it will parse the exception according to the this method.
     * @param e Exception object
     */
    private void handleAddRemoveRoleException(Exception e) {
        
        final String message = e.getMessage();
        
        StringBuilder preparedMessage = null;
        
        // A null or empty message skips all parsing. The exception thrown below then wraps the
        // original exception.
        if (Util.isNotNullOrEmpty(message)) {
            preparedMessage = new StringBuilder();
            // With DOTALL the patterns match across line breaks. The reluctant quantifier stops
            // each match at the nearest closing tag, so repeated elements are matched one by one.
            final Matcher faultCodeMatcher = FAULT_CODE_REGEX.matcher(message);
            final Matcher faultStringMatcher = FAULT_STRING_REGEX.matcher(message);
            final Matcher faultDetailsMatcher = FAULT_DETAILS_REGEX.matcher(message);
            final Matcher faultMessageMatcher = FAULT_MESSAGE_REGEX.matcher(message);
            
            final boolean faultCodeFound = faultCodeMatcher.find();
            final boolean faultStringFound = faultStringMatcher.find();
            faultDetailsMatcher.find();
            
            // A message without a SOAP fault has no code or string to extract
            final String faultCode = faultCodeFound ? faultCodeMatcher.group() : "";
            // group() with no index returns the whole match, so the fault code and fault string
            // keep their surrounding tags.
            final String faultString = faultStringFound ? faultStringMatcher.group() : "";
            
            String faultDetails = "";
            String faultMessage = "";
            
            // This loop continues from where the earlier find() left off. Matched detail texts are
            // joined with no separator.
            while (faultDetailsMatcher.find()) {
                faultDetails = faultDetails.concat(faultDetailsMatcher.group(1));
            }
            
            while (faultMessageMatcher.find()) {
                // Every wd:Message element is joined with no separator. For example, "A" and "B"
                // give "AB".
                faultMessage = faultMessage.concat(faultMessageMatcher.group(1));
            }
            
            // The fault code, when found, is always kept. The other parts are chosen below.
            if (Util.isNotNullOrEmpty(faultCode)) {
                preparedMessage.append(faultCode);
            }
            
            // When any wd:Message text exists, it replaces both the fault string and the details.
            // For example, a fault with code, string and message yields code plus message only.
            if (Util.isNotNullOrEmpty(faultString) && Util.isNullOrEmpty(faultMessage)) {
                preparedMessage.append(faultString);
            }
            
            if (Util.isNotNullOrEmpty(faultDetails) && Util.isNullOrEmpty(faultMessage)) {
                preparedMessage.append(faultDetails);
            }
            
            if (Util.isNotNullOrEmpty(faultMessage)) {
                preparedMessage.append(faultMessage);
            }
            
            LOG.error("Error while role assignment " + preparedMessage);
            // The original exception is chained as the cause, so the full SOAP text is still
            // available.
            throw new ConnectorException(preparedMessage.toString(), e);
        }
        
        throw new ConnectorException(e);
    }

	
}
