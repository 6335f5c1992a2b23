package eldevan.connector.peoplesoft;

import connector.common.Util;

import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Class for handling of exceptions which may thrown by PSJOA jar
 */
public class PeopleSoftDirectExceptionHandler {

    private static Log log;

    //This is a part of the java exception message to detect the case when psft.pt8.joa.API class is not found at runtime (either version or compatibility problem with psjoa.jar file).
    @SuppressWarnings({"UnusedDeclaration", "unused"})
    private static final String EX_JAVA_LANG_CLASSNOTFOUNDEXCEPTION_PSJOA = "java.lang.ClassNotFoundException: psft.pt8.joa.API";

    //This is a part of the java exception message to be able to detect JOAException which may thrown by methods of Connector connector class.
    private static final String EX_PSFT_PT8_JOA_JOAEXCEPTION = "Caused by: psft.pt8.joa.JOAException:";

    //This is the JOAException error code which thrown when Component Interface permission is not granted for the identity.
    private static final String ERROR_CODE_WHEN_CI_PERMISSION_MISSING = "(1,4)";
    
    /**
     * Default constructor
     */
    public PeopleSoftDirectExceptionHandler() {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Method which builds and throws PSJOA related exceptions. 
     * @param ex - the detected exception object
     * @param nativeIdentity - the identity if there is. (single operations (update, create, delete))
     * @param opType - the operation type when the exception discovered.
     * @throws ConnectorException
     */
    public void handleException(Exception ex, String nativeIdentity, PeopleSoftDirectExceptionOpTypes opType) throws ConnectorException {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[] {ex, nativeIdentity, opType});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            //An exception that already carries a detailed error has been handled before; rethrow it wrapped without further processing.
            if ((ex instanceof ConnectorException) && (((ConnectorException)ex).getDetailedError() != null)) {
                // A ConnectorException that already has a detailed error is wrapped as it is, so
                // the classification below never replaces an error an earlier handler already
                // mapped.
                throw new ConnectorException(ex);
            }

            // opType must not be null; toString() here and the switch below would both throw
            // NullPointerException.
            String opTypeStr = opType.toString();

            //This step needs to be before the other handlers, since they always throw
            handleClassNotFoundException(ex, opTypeStr);

            // specialized conditional behaviors is necessary only for testConnection and iterate operations
            //noinspection SwitchStatementWithTooFewBranches
            switch (opType) {
                case TESTCONNECTION:
                case ITERATE: {
                    // handleIterateExceptions always ends by throwing, so the break that follows
                    // is never reached by normal flow.
                    handleIterateExceptions(ex, opTypeStr);

                }
                break;
                default: {
                    // Operations other than TESTCONNECTION and ITERATE skip the permission check
                    // and always get the default PeopleSoft error, with nativeIdentity included in
                    // the log line.
                    buildAndThrowException(ex, ConnectorException.class, "con_error_default_peoplesoft", opTypeStr, null, nativeIdentity);
                }
            }
            // Only reached if a handler returns without throwing; on every path shown, one of the
            // calls above throws first.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    /**
     * This method handle the Exceptions thrown when the connector perform iterate operation
     * @param ex - the detected exception object
     * @param opType - the operation type when the exception discovered.
     * @throws ConnectorException
     */
    private void handleIterateExceptions(Exception ex, String opType) throws ConnectorException {
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, ex, opType);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // This invocation is necessary for iterate (testConnection and aggregation) to check specfic permission exception
            handleExceptionWhenFindPermissionMissing(ex, opType);

            // This invocation MUST do after the above conditional statement. Otherwise only the default exception will throw
            buildAndThrowException(ex, ConnectorException.class, "con_error_default_peoplesoft", opType, null, null);

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Handle specific exception when the setup is missing at PeopleSoft system side
     * @param ex - the detected exception object
     * @param opType - the operation type when the exception discovered.
     * @throws InsufficientPermissionException
     */
    public void handleExceptionWhenFindPermissionMissing(Exception ex, String opType) throws InsufficientPermissionException {
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, ex, opType);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // The whole stack trace is searched as text, so a JOAException that appears only as a
            // nested "Caused by" cause is still detected.
            String stackTrace = Util.stackToString(ex);
            // Both markers must be present: the JOAException header and the "(1,4)" code. A trace
            // containing "(1,4)" without a JOAException falls through to the default error.
            if (stackTrace.contains(EX_PSFT_PT8_JOA_JOAEXCEPTION) && stackTrace.contains(ERROR_CODE_WHEN_CI_PERMISSION_MISSING)) {
                // The permission message and suggestion keys take no native identity, so the log
                // line carries only the operation type.
                buildAndThrowException(ex, InsufficientPermissionException.class, "con_error_component_interface_perm_missing", opType, "con_error_component_interface_perm_missing_suggestion", null);
            }

            // Reached only when the trace does not match, so the caller can go on to its next,
            // more general handler.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Handle ClassNotFoundException for psft.pt8joa.api class
     * @param ex - the detected exception object
     * @param opType - the operation type when the exception discovered.
     * @throws ConnectorException
     */
     private void handleClassNotFoundException(Exception ex, String opType) throws ConnectorException {
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, ex, opType);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // This is matched against the text of the stack trace, not the exception type, because
            // the missing class can surface wrapped inside other exceptions.
            String stackTrace = Util.stackToString(ex);
            // The check on the constant is a plain substring test, so any trace containing the
            // "java.lang.ClassNotFoundException: psft.pt8.joa.API" text is reported as a
            // configuration problem, whatever the operation.
            if (stackTrace.indexOf(EX_JAVA_LANG_CLASSNOTFOUNDEXCEPTION_PSJOA) != -1) {
                buildAndThrowException(ex, InvalidConfigurationException.class, "con_error_classnotfoundexception_psjoa_jar", opType, "con_error_classnotfoundexception_psjoa_jar_suggestion", null);
            }

            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Build, log and throw exception
     * @param rootException
     * @param identifiedExClassType
     * @param errorMessageKey
     * @param exOperationType
     * @param suggestionMessageKey
     * @param nativeIdentity
     * @param <T>
     * @throws <T> the specified exception
     * @throws ConnectorException
     */
    @SuppressWarnings("unchecked")
    private <T extends ConnectorException> void buildAndThrowException(Exception rootException, Class<T> identifiedExClassType, String errorMessageKey, String exOperationType, String suggestionMessageKey, String nativeIdentity) throws T, ConnectorException {
        JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, new Object[] {rootException, identifiedExClassType, errorMessageKey, exOperationType, suggestionMessageKey, nativeIdentity});
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            ConnectorException ex = null;
            //Construct the thrown exception
            try {
                // The exception class needs an accessible no-argument constructor; if it has none,
                // the InstantiationException or IllegalAccessException is turned into a plain
                // ConnectorException below.
                ex = identifiedExClassType.newInstance();
                // initCause succeeds only once per exception and only if no cause was set, which
                // holds for an instance just created through its no-argument constructor.
                ex.initCause(rootException); //set the original exception for debugging purposes

                if (errorMessageKey != null) {
                    if (exOperationType != null) {
                        // With an operation type, the message key gets two arguments: the
                        // operation, then the root message. Without one, it gets only the root
                        // message. The root message may be null.
                        ex.setDetailedError(errorMessageKey, exOperationType, rootException.getMessage()); //set the message key for UI
                    } else {
                        ex.setDetailedError(errorMessageKey, rootException.getMessage()); //set the message key for UI
                    }
                }

                if (suggestionMessageKey != null) {
                    ex.setPossibleSuggestion(suggestionMessageKey); //set the suggestion for UI
                }
            }
            catch (InstantiationException | IllegalAccessException objCreateEx) {
                // The message is built by plain concatenation with no separator, so the reason
                // follows "object." directly.
                throw new ConnectorException("Failed to instantiate exception object." + objCreateEx.getMessage(), null, objCreateEx);
            }

            // This is the only place a classified error is logged, so each handled exception is
            // logged once, with its stack, at error level.
            if (log.isErrorEnabled()) {
                String logMessage;
                if (nativeIdentity != null) {
                    // A null exOperationType is printed as "null" here; every caller shown passes
                    // a value.
                    logMessage = "Error occurred in " + exOperationType + " operation. Native identity: " + nativeIdentity + ". " + ex.getMessage();
                } else {
                    logMessage = "Error occurred in " + exOperationType + ". " + ex.getMessage();
                }
                log.error(logMessage, ex);
            }

            // The cast is unchecked, but ex was created from identifiedExClassType, so its runtime
            // type always matches T.
            throw (T) ex;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }


    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;

    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    static {
        // The join point static parts must exist before the aspect instance and logger are set up,
        // since initLogger uses ajc$tjp_6.
        ajc$preClinit();
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler");
        try {
    		PeopleSoftDirectExceptionHandler.log = LogFactory.getLog(PeopleSoftDirectExceptionHandler.class);
    	} catch (Throwable ajc$initFailureCause) {
            // An ExceptionInInitializerError is rethrown without calling initLogger. Any other
            // failure still initialises the tracing logger before it is rethrown.
            if (ajc$initFailureCause instanceof ExceptionInInitializerError) throw (ExceptionInInitializerError)ajc$initFailureCause;
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
            throw ajc$initFailureCause;
    	}
    	ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(ajc$tjp_6);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PeopleSoftDirectExceptionHandler.java", PeopleSoftDirectExceptionHandler.class);
        ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler", "", "", ""), 23);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "handleException", "eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler", "java.lang.Exception:java.lang.String:eldevan.connector.peoplesoft.PeopleSoftDirectExceptionOpTypes", "ex:nativeIdentity:opType", "eldevan.ConnectorException", "void"), 49);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleIterateExceptions", "eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler", "java.lang.Exception:java.lang.String", "ex:opType", "eldevan.ConnectorException", "void"), 86);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "handleExceptionWhenFindPermissionMissing", "eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler", "java.lang.Exception:java.lang.String", "ex:opType", "eldevan.InsufficientPermissionException", "void"), 104);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleClassNotFoundException", "eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler", "java.lang.Exception:java.lang.String", "ex:opType", "eldevan.ConnectorException", "void"), 124);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "buildAndThrowException", "eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler", "java.lang.Exception:java.lang.Class:java.lang.String:java.lang.String:java.lang.String:java.lang.String", "rootException:identifiedExClassType:errorMessageKey:exOperationType:suggestionMessageKey:nativeIdentity", "eldevan.ConnectorException:eldevan.ConnectorException", "void"), 149);
        ajc$tjp_6 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.peoplesoft.PeopleSoftDirectExceptionHandler"), 25);
    }

}
