/*
 * Adapts the connector interface to SuccessFactors by creating helper objects per call. Reads
 * (configuration test, single object lookup, account iteration, REST connection) go through a
 * fresh SuccessFactorsAccountAggregator that is given this connector. provision builds a
 * SuccessFactorsProvisioner and keeps it in a field, and the email, phone and username methods
 * reuse that stored provisioner, so provision must have run on the same instance before them.
 * Email and username failures go to the shared exception handler with the MODIFY operation type,
 * while phone failures are wrapped in ConnectorException. Every constructor and method body
 * reports entry, exit with its result, or the thrown exception to TracingAspect, using join point
 * descriptions built once in the static initializer, and rethrows exceptions unchanged.
 */
package branobex.connector.successfactors;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.SuccessFactorsConnector;
import branobex.connector.successfactors.odata.SuccessFactorsRestApi;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.TracingAspect;

/**
 * SuccessFactors connector:
 * 1) Aggregation - accounts are read through SuccessFactorsAccountAggregator
 * 2) Provisioning - plans, emails, phones and usernames are provisioned through SuccessFactorsProvisioner
 */
public class SuccessFactorsConnectorImpl extends AbstractConnector
{
    /**
     * Logging.
     */
    private static Log log;
    /**
     * Application the connector works against; set by the constructor and setApplication, and
     * handed to each aggregator and provisioner created afterwards.
     */
    public Application app;
    /**
     * Connector injected through the constructor and passed into every SuccessFactorsProvisioner;
     * the aggregators receive this object instead.
     */
    private SuccessFactorsConnector _successFactorsConn;
    /**
     * Created once per instance in the constructor and used by provisionEmail and
     * provisionUsername to process failures.
     */
    private IMSFExceptionHandlerService _sfExceptionHandler;
    /**
     * Replaced with a new provisioner on every provision call and null until the first one;
     * provisionEmail, provisionPhone and provisionUsername all call through it.
     */
    SuccessFactorsProvisioner _provisionExecutor;

    // Per-type tracing aspect instance, looked up by the aspect through localAspectOf
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Static join point descriptions, one per traced constructor and method plus the static
     * initializer, all filled by initJoinPointStaticParts before any of them is used.
     */
    private static JoinPoint.StaticPart constructorJp;
    private static JoinPoint.StaticPart getApplicationJp;
    private static JoinPoint.StaticPart setApplicationJp;
    private static JoinPoint.StaticPart testConfigurationJp;
    private static JoinPoint.StaticPart getObjectJp;
    private static JoinPoint.StaticPart iterateObjectsJp;
    private static JoinPoint.StaticPart provisionJp;
    private static JoinPoint.StaticPart provisionEmailJp;
    private static JoinPoint.StaticPart provisionPhoneJp;
    private static JoinPoint.StaticPart provisionUsernameJp;
    private static JoinPoint.StaticPart getRESTConnectionJp;
    private static JoinPoint.StaticPart staticInitJp;

    static {
        // Must run before the aspect and logger setup, because both initLogger calls below read
        // staticInitJp.
        initJoinPointStaticParts();
        // Creates the single aspect instance that localAspectOf hands to every trace call in this
        // class.
        ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("branobex.connector.successfactors.SuccessFactorsConnectorImpl");
        try {
            log = LogFactory.getLog(SuccessFactorsConnectorImpl.class);
        } catch (Throwable e) {
            // An ExceptionInInitializerError is rethrown as is, without initialising the aspect
            // logger; any other failure still lets the aspect initialise its logger before being
            // rethrown.
            if (e instanceof ExceptionInInitializerError)
                throw (ExceptionInInitializerError)e;
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
            throw e;
        }
        // Normal path: the logger was obtained, so the aspect logger is initialised once with the
        // static-initialisation join point.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticInitJp);
    }

    public SuccessFactorsConnectorImpl(Application application, SuccessFactorsConnector successFactorsConnector)
    {
        // super must come first, so the entry trace is only recorded after the base connector has
        // been set up with the same application.
        super(application);
        // Two arguments fit a direct makeJP overload; methods with three or more pass their
        // arguments as an Object array instead.
        JoinPoint joinPoint = Factory.makeJP(constructorJp, this, this, application, successFactorsConnector);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(joinPoint);
            this.app = application;
            _successFactorsConn = successFactorsConnector;
            _sfExceptionHandler = new SFExceptionHandlerService();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(joinPoint);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(joinPoint, ex);
            throw ex;
        }
    }

    @Override
    public Application getApplication()
    {
        JoinPoint joinPoint = Factory.makeJP(getApplicationJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // The result is held in a local so the exit trace records exactly the value returned.
            Application application = app;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, application);
            return application;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    @Override
    public void setApplication(Application app)
    {
        JoinPoint joinPoint = Factory.makeJP(setApplicationJp, this, this, app);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Only replaces the reference; aggregators and provisioners already created keep the
            // application they were given.
            this.app = app;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    @Override
    public void testConfiguration() throws ConnectorException
    {
        JoinPoint joinPoint = Factory.makeJP(testConfigurationJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            log.info("Checking connection to target system");
            // A new aggregator per call, bound to the current app and to this connector; a failed
            // check surfaces as whatever exception its testConfiguration throws.
            SuccessFactorsAccountAggregator tcExecutor = new SuccessFactorsAccountAggregator(app, this);
            tcExecutor.testConfiguration();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    @Override
    public ResourceObject getObject(String objectType, String identity, Map<String, Object> options) throws ConnectorException {
        // Arguments are collected in the order objectType, identity, options, matching the
        // parameter list declared in getObjectJp.
        Object[] targetArguments = new Object[3];
        targetArguments[0] = objectType;
        targetArguments[1] = identity;
        targetArguments[2] = options;
        JoinPoint joinPoint = Factory.makeJP(getObjectJp, this, this, targetArguments);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // The lookup is fully delegated; objectType, identity and options pass through
            // unchanged.
            SuccessFactorsAccountAggregator tcExecutor = new SuccessFactorsAccountAggregator(app, this);
            ResourceObject object = tcExecutor.getObject(objectType, identity, options);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, object);
            return object;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    @Override
    public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException {
        Object[] targetArguments = new Object[3];
        targetArguments[0] = objectType;
        targetArguments[1] = filter;
        targetArguments[2] = options;
        JoinPoint joinPoint = Factory.makeJP(iterateObjectsJp, this, this, targetArguments);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Logged at warn level, so the start of aggregation is recorded even when info logging
            // is disabled.
            log.warn("Starting aggregation");
            SuccessFactorsAccountAggregator aggExecutor = new SuccessFactorsAccountAggregator(this.app, this);
            // Only the exact, case-sensitive type "account" is aggregated; a null or any other
            // type, for example "group", is logged and rejected with a ConnectorException. The
            // aggregator is built before this check, even for types that are then rejected.
            if ("account".equals(objectType)) {
                CloseableIterator<ResourceObject> iterator = aggExecutor.iterateObjects(objectType, filter, options);
                ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, iterator);
                return iterator;
            } else {
                log.error("Unsupported Exception  :- Aggregation is not supported for the objectType " + objectType);
                throw new ConnectorException(" Aggregation is not supported for the objectType "+ objectType);
            }
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Provisions the plan through a new SuccessFactorsProvisioner.
     * @param plan the provisioning plan
     * @return the provisioning result
     * @throws ConnectorException
     */
    @Override
    public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException
    {
        JoinPoint joinPoint = Factory.makeJP(provisionJp, this, this, plan);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // A fresh provisioner each time, built with the current app and the injected
            // connector; storing it in the field lets the later per-attribute methods reuse it.
            _provisionExecutor = new SuccessFactorsProvisioner(app, _successFactorsConn);
            ProvisioningResult result = _provisionExecutor.provision(plan);
            ProvisioningResult provisioningResult = result;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, result);
            return provisioningResult;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Provisions an email for the identity. Failures are passed to the exception handler.
     * @throws ConnectorException
     * @throws GeneralException
     */
    public void provisionEmail(String nativeIdentity, boolean isPrimary, Object emailObject, String emailType,
            Map<String, Object> emailMap) throws ConnectorException, GeneralException
    {
        Object[] targetArguments = new Object[5];
        targetArguments[0] = nativeIdentity;
        // The primitive boolean is boxed so it can sit in the Object array passed to the trace.
        targetArguments[1] = Conversions.booleanObject(isPrimary);
        targetArguments[2] = emailObject;
        targetArguments[3] = emailType;
        targetArguments[4] = emailMap;
        JoinPoint joinPoint = Factory.makeJP(provisionEmailJp, this, this, targetArguments);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Only exceptions from the provisioner call are caught here; anything the exception
            // handler throws leaves through the outer catch and is traced as a method throw.
            try {
                _provisionExecutor.provisionEmail(nativeIdentity, isPrimary, emailObject, emailType);
            } catch (Exception ex) {
                // The guard skips the log call entirely when error logging is off.
                if (log.isErrorEnabled()) {
                    log.error("Exception occured in handling Object Request. ", ex);
                }
                // The failure is passed with nativeIdentity and the MODIFY operation type, the
                // same pair provisionUsername uses.
                _sfExceptionHandler.handleException(ex, nativeIdentity,
                        IMSFExceptionHandlerService.ExceptionOperationTypes.MODIFY);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }


    /**
     * Calls through the provisioner stored by the most recent provision call on this instance.
     */
    public void provisionPhone(String nativeIdentity, boolean isPrimary, Object phoneObject, String phoneType,
            Map<String, Object> phoneMap) throws ConnectorException, GeneralException {
        Object[] targetArguments = new Object[5];
        targetArguments[0] = nativeIdentity;
        targetArguments[1] = Conversions.booleanObject(isPrimary);
        targetArguments[2] = phoneObject;
        targetArguments[3] = phoneType;
        targetArguments[4] = phoneMap;
        JoinPoint joinPoint = Factory.makeJP(provisionPhoneJp, this, this, targetArguments);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            log.debug("Starting provisioning of phone for SuccessFactors Systems");
            try {
                _provisionExecutor.provisionPhone(nativeIdentity, isPrimary, phoneObject, phoneType);
            } catch (Exception ex) {
                // Unlike email and username, phone failures bypass the exception handler: any
                // Exception, checked or not, is wrapped in a ConnectorException and then traced by
                // the outer catch.
                throw new ConnectorException(ex);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Provisions a username from the AttributeRequest given as usernameObject.
     * @throws ConnectorException
     * @throws GeneralException
     */
    public void provisionUsername(String nativeIdentity, Object usernameObject, Map<String, Object> usernameMap)
            throws ConnectorException, GeneralException
    {
        Object[] targetArguments = new Object[3];
        targetArguments[0] = nativeIdentity;
        targetArguments[1] = usernameObject;
        targetArguments[2] = usernameMap;
        JoinPoint joinPoint = Factory.makeJP(provisionUsernameJp, this, this, targetArguments);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // The cast runs before the null check. A null passes the cast and is rejected below,
            // while an object of another type fails with ClassCastException outside the inner try,
            // so it reaches the trace path and never the exception handler.
            ProvisioningPlan.AttributeRequest attributeRequest = (ProvisioningPlan.AttributeRequest)usernameObject;
            if (null == attributeRequest) {
                throw new ConnectorException("Null usernameObject is provided via rule");
            }
            try {
                // The request's name and value are passed as the attribute name and its new value;
                // a value that is not a String fails the cast inside this try and is routed to the
                // exception handler like any provisioner failure.
                _provisionExecutor.provisionUsername(nativeIdentity, attributeRequest.getName(),
                        (String)attributeRequest.getValue());
            } catch (Exception ex) {
                _sfExceptionHandler.handleException(ex, nativeIdentity,
                        IMSFExceptionHandlerService.ExceptionOperationTypes.MODIFY);
            }
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, null);
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Declares Exception as well as ConnectorException, so callers must handle any checked
     * exception the aggregator's REST client setup can throw.
     */
    public SuccessFactorsRestApi getRESTConnection() throws ConnectorException, Exception {
        JoinPoint joinPoint = Factory.makeJP(getRESTConnectionJp, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(joinPoint);
            // Each call builds a new aggregator, so the REST connection comes from its
            // getRESTClientConnection and is not cached in this class.
            SuccessFactorsAccountAggregator tcExecutor = new SuccessFactorsAccountAggregator(app, this);
            SuccessFactorsRestApi restClientConnection = tcExecutor.getRESTClientConnection();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(joinPoint, restClientConnection);
            return restClientConnection;
        } catch (Throwable ex) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(joinPoint, ex);
            throw ex;
        }
    }

    /**
     * Returns the instance assigned in the static initializer; every trace call in this class
     * reaches the aspect through this method.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    }

    /**
     * Builds one static part per join point from a kind string and a signature giving the
     * modifiers, name, declaring type, colon-separated parameter types and names, declared
     * exceptions and return type.
     */
    private static void initJoinPointStaticParts() {
        Factory factory = new Factory("SuccessFactorsConnectorImpl.java", SuccessFactorsConnectorImpl.class);
        // A constructor signature has no name or return type, only its declaring type, parameter
        // types and names, and an empty exception list.
        constructorJp = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "branobex.connector.successfactors.SuccessFactorsConnectorImpl",
                "branobex.object.Application:branobex.connector.SuccessFactorsConnector",
                "application:successFactorsConnector", ""), 30);
        getApplicationJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getApplication",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl", "", "", "",
                "branobex.object.Application"), 36);
        // Both declared exceptions are listed, colon-separated, in the same order as the throws
        // clause of getRESTConnection.
        getRESTConnectionJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getRESTConnection",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl", "", "",
                "branobex.connector.ConnectorException:java.lang.Exception",
                "branobex.connector.successfactors.odata.SuccessFactorsRestApi"), 165);
        // The static initializer is described by an initializer signature, not a method signature;
        // the static block passes it to initLogger.
        staticInitJp = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "branobex.connector.successfactors.SuccessFactorsConnectorImpl"), 22);
        setApplicationJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setApplication",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl", "branobex.object.Application", "app",
                "", "void"), 40);
        testConfigurationJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "testConfiguration",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl", "", "",
                "branobex.connector.ConnectorException", "void"), 44);
        getObjectJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getObject",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl",
                "java.lang.String:java.lang.String:java.util.Map", "objectType:identity:options",
                "branobex.connector.ConnectorException", "branobex.object.ResourceObject"), 66);
        iterateObjectsJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "iterateObjects",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl",
                "java.lang.String:branobex.object.Filter:java.util.Map", "objectType:filter:options",
                "branobex.connector.ConnectorException", "branobex.tools.CloseableIterator"), 72);
        provisionJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "provision",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl", "branobex.object.ProvisioningPlan",
                "plan", "branobex.connector.ConnectorException", "branobex.object.ProvisioningResult"), 91);
        // The boolean parameter is listed by its primitive type name, even though the traced
        // argument array holds it boxed.
        provisionEmailJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "provisionEmail",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl",
                "java.lang.String:boolean:java.lang.Object:java.lang.String:java.util.Map",
                "nativeIdentity:isPrimary:emailObject:emailType:emailMap",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 108);
        provisionPhoneJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "provisionPhone",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl",
                "java.lang.String:boolean:java.lang.Object:java.lang.String:java.util.Map",
                "nativeIdentity:isPrimary:phoneObject:phoneType:phoneMap",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 129);
        // Parameter names here must stay in step with the Object array built in provisionUsername,
        // which supplies the traced values in the same order.
        provisionUsernameJp = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "provisionUsername",
                "branobex.connector.successfactors.SuccessFactorsConnectorImpl",
                "java.lang.String:java.lang.Object:java.util.Map", "nativeIdentity:usernameObject:usernameMap",
                "branobex.connector.ConnectorException:branobex.tools.GeneralException", "void"), 146);
    }
}
