/*
 * Provides an abstract base for receiving the outcome of asynchronous personnel management
 * operations. Each of six operations has a pair of callbacks, one taking the response object and
 * one taking an Exception, and each callback only reports its entry, exit or failure to a shared
 * TracingAspect. A subclass overrides the callbacks it needs and can carry caller context in
 * clientData, which the constructor sets and getClientData reads back. All tracing relies on
 * sixteen static StaticPart descriptors, built once in initJoinPoints during class initialization.
 * They are built before the aspect instance is created and before its logger is initialized with
 * the static-initialization descriptor.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2015;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Abstract although no method is abstract, so only a subclass can be instantiated. Every callback
 * here traces and then discards its argument, so a subclass must override a callback for a
 * response or error to have any effect.
 */
public abstract class PersonnelManagementCallbackHandler {
    /**
     * Caller context that getClientData returns as stored. It is protected, so subclasses can read
     * or replace it directly, and it is null when the no-argument constructor was used.
     */
    protected Object clientData;
    /**
     * One TracingAspect shared by every instance and every traced member, reached through
     * ajc$branobex_tools_TracingAspect$localAspectOf. It is assigned in the static block only
     * after the join points exist, and it is null before that.
     */
    private static transient TracingAspect tracingAspectInstance;

    static {
        // Must run first, because the initLogger call two lines down reads joinPoint15, which
        // stays null until initJoinPoints fills it.
        PersonnelManagementCallbackHandler.initJoinPoints();
        // The aspect instance is keyed by this class's fully qualified name. It is stored during
        // class initialization, which finishes before any constructor or callback can run, so
        // traced members never see it unset.
        PersonnelManagementCallbackHandler.tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler");
        // Hands the logger the staticinitialization descriptor, so the aspect is set up for this
        // class once, before any traced call.
        PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(PersonnelManagementCallbackHandler.joinPoint15);
    }
    /**
     * These sixteen descriptors are declared after the static block yet assigned inside it. That
     * works only because none has an initializer: an initializer here would run after the block
     * and overwrite what initJoinPoints stored. Each is used by one member: 0 and 1 by the
     * constructors, 2 by getClientData, 3 to 14 by the callbacks in the order they appear, and 15
     * by the static block.
     */
    private static StaticPart joinPoint0;
    private static StaticPart joinPoint1;
    private static StaticPart joinPoint10;
    private static StaticPart joinPoint11;
    private static StaticPart joinPoint12;
    private static StaticPart joinPoint13;
    private static StaticPart joinPoint14;
    private static StaticPart joinPoint15;
    private static StaticPart joinPoint2;
    private static StaticPart joinPoint3;
    private static StaticPart joinPoint4;
    private static StaticPart joinPoint5;
    private static StaticPart joinPoint6;
    private static StaticPart joinPoint7;
    private static StaticPart joinPoint8;
    private static StaticPart joinPoint9;

    /**
     * Constructor
     */
    public PersonnelManagementCallbackHandler(final Object clientDataIn) {
        // Builds a per-call JoinPoint from the shared static descriptor, with this as both the
        // executing object and the target and clientDataIn as the only argument, so the trace can
        // show what was passed in.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint0, this, this, clientDataIn);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            this.clientData = clientDataIn;
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (final Throwable ex) {
            // Any Throwable raised in the try block is reported and then rethrown unchanged, so
            // the caller sees the same exception it would see without tracing. This includes a
            // failure in traceConstructorExit, which happens after clientData has already been
            // set.
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, ex);
            throw ex;
        }
    }

    public PersonnelManagementCallbackHandler() {
        // Same wrapping as the other constructor, but this descriptor lists no parameters, so no
        // argument is attached.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint1, this, this);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(thisJoinPoint);
            // Setting null explicitly means getClientData returns null for handlers built without
            // context.
            this.clientData = null;
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(thisJoinPoint);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(thisJoinPoint, ex);
            throw ex;
        }
    }

    /**
     * Get the client data
     */
    public Object getClientData() {
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint2, this, this);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // The field is copied to a local first, so traceMethodExit logs exactly the value that
            // is then returned.
            final Object result = this.clientData;
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, result);
            return result;
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Callback method for viewCurrentReportSelectionCriteria; override
     * this method for handling normal response from viewCurrentReportSelectionCriteria operation
     */
    public void receiveResultviewCurrentReportSelectionCriteria(
            final ViewCurrentReportSelectionCriteriaResponse result) {
        // The response object is attached as the join point argument, so the entry trace records
        // it even though this method then ignores it.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint3, this, this, result);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            // Exit is reported with a null result because the method is void. A subclass override
            // that does not call super skips this body, so no entry or exit trace is produced for
            // this join point.
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            // With nothing between the entry and exit calls, only a failure inside the tracing
            // calls themselves can reach this catch. That failure is logged and rethrown.
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Error handler; override this method for handling error response from
     * viewCurrentReportSelectionCriteria operation
     */
    public void receiveErrorviewCurrentReportSelectionCriteria(final Exception e) {
        // The operation's failure arrives as the argument e and is recorded at entry. The catch
        // below deals with exceptions thrown while tracing, not with e, which this method neither
        // throws nor keeps.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint4, this, this, e);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }
    }

    /**
     * Callback method for setReportSelectionCriteria_Xml; override this
     * method for handling normal response from setReportSelectionCriteria_Xml operation
     */
    public void receiveResultsetReportSelectionCriteria_Xml(
            final SetReportSelectionCriteria_XmlResponse result) {
        // Uses joinPoint5, whose signature string names SetReportSelectionCriteria_XmlResponse. If
        // this parameter type changes, the matching descriptor in initJoinPoints must change with
        // it, or traces will report the old signature.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint5, this, this, result);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Error handler; override this method for handling error response from
     * setReportSelectionCriteria_Xml operation
     */
    public void receiveErrorsetReportSelectionCriteria_Xml(final Exception e) {
        // Follows the same pattern as every error callback: trace the entry with the exception as
        // argument, trace a void exit, and rethrow only failures of the tracing itself.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint6, this, this, e);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }
    }

    /**
     * Callback method for viewCurrentReportSelectionCriteria_Json;
     * override this method for handling normal response from viewCurrentReportSelectionCriteria_Json
     * operation
     */
    public void receiveResultviewCurrentReportSelectionCriteria_Json(
            final ViewCurrentReportSelectionCriteria_JsonResponse result) {
        // Tied to joinPoint7. Reusing another callback's descriptor here would make traces
        // attribute this call to the wrong method, because the descriptor alone supplies the
        // signature the aspect sees.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint7, this, this, result);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Error handler; override this method for handling error response from
     * viewCurrentReportSelectionCriteria_Json operation
     */
    public void receiveErrorviewCurrentReportSelectionCriteria_Json(final Exception e) {
        // Receives failures of the JSON view operation. The exception is passed to the aspect as
        // an argument only, so the operation's failure ends here unless a subclass override does
        // something with it.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint8, this, this, e);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }
    }

    /**
     * Callback method for viewCurrentReportSelectionCriteria_Xml;
     * override this method for handling normal response from viewCurrentReportSelectionCriteria_Xml
     * operation
     */
    public void receiveResultviewCurrentReportSelectionCriteria_Xml(
            final ViewCurrentReportSelectionCriteria_XmlResponse result) {
        // The XML view response is handed to the aspect as the sole argument. Nothing in this base
        // method reads it, so any content the caller needs must be taken in an override.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint9, this, this, result);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Error handler; override this method for handling error response from
     * viewCurrentReportSelectionCriteria_Xml operation
     */
    public void receiveErrorviewCurrentReportSelectionCriteria_Xml(final Exception e) {
        // Uses joinPoint10. Its signature string lists java.lang.Exception under the parameter
        // name e, so renaming that parameter calls for the same edit in initJoinPoints to keep
        // traces accurate.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint10, this, this, e);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Callback method for setReportSelectionCriteria; override this
     * method for handling normal response from setReportSelectionCriteria operation
     */
    public void receiveResultsetReportSelectionCriteria(
            final SetReportSelectionCriteriaResponse result) {
        // Handles the plain, non-XML and non-JSON, variant of the set operation. It is traced
        // through joinPoint11 like its siblings and otherwise does nothing.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint11, this, this, result);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Error handler; override this method for handling error response from
     * setReportSelectionCriteria operation
     */
    public void receiveErrorsetReportSelectionCriteria(final Exception e) {
        // Because the body is empty apart from tracing, overriding without calling super drops
        // both the entry and the exit trace for this error path.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint12, this, this, e);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Callback method for setReportSelectionCriteria_Json; override this
     * method for handling normal response from setReportSelectionCriteria_Json operation
     */
    public void receiveResultsetReportSelectionCriteria_Json(
            final SetReportSelectionCriteria_JsonResponse result) {
        // The JSON set response goes to the aspect as the join point argument. The exit is traced
        // with null because nothing is returned.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint13, this, this, result);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }

    }

    /**
     * Error handler; override this method for handling error response from
     * setReportSelectionCriteria_Json operation
     */
    public void receiveErrorsetReportSelectionCriteria_Json(final Exception e) {
        // Last of the twelve callbacks and the last user of the numbered descriptors before
        // joinPoint15, which only the static block uses.
        final JoinPoint thisJoinPoint = Factory.makeJP(PersonnelManagementCallbackHandler.joinPoint14, this, this, e);
        try {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(thisJoinPoint);
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(thisJoinPoint, null);
        } catch (final Throwable ex) {
            PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(thisJoinPoint, ex);
            throw ex;
        }
    }

    /**
     * Accessor that every traced member calls to reach the shared aspect. It only returns the
     * instance stored during class initialization and never creates one.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return PersonnelManagementCallbackHandler.tracingAspectInstance;
    }

    /**
     * Initializes the join points
     */
    private static void initJoinPoints() {
        // The factory is bound to this class and to the source file name that the descriptors will
        // report. It is a local used only while the descriptors are built.
        final Factory factory = new Factory("PersonnelManagementCallbackHandler.java",
                PersonnelManagementCallbackHandler.class);

        // Each makeSJP call pairs a join point kind with a signature built from strings:
        // modifiers, declaring type, parameter types, parameter names and exception types. Method
        // signatures also carry a name and a return type. Because the descriptors come from these
        // strings, renaming a member, parameter or type needs the matching string changed here for
        // traces to stay accurate.
        PersonnelManagementCallbackHandler.joinPoint0 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "java.lang.Object", "clientData", ""),
                28);
        // Empty strings for parameter types, names and exceptions describe the no-argument
        // constructor.
        PersonnelManagementCallbackHandler.joinPoint1 = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "", "", ""), 35);
        // The getClientData descriptor has no parameters and records java.lang.Object as the
        // return type, matching the value that traceMethodExit receives.
        PersonnelManagementCallbackHandler.joinPoint2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getClientData", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "", "", "", "java.lang.Object"),
                43);
        // Result callbacks record the parameter name result and the full response type, and void
        // as the return type.
        PersonnelManagementCallbackHandler.joinPoint3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultviewCurrentReportSelectionCriteria", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteriaResponse", "result", "", "void"),
                54);
        // Error callbacks record java.lang.Exception under the parameter name e. All six of them
        // share this shape and differ only in method name.
        PersonnelManagementCallbackHandler.joinPoint4 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorviewCurrentReportSelectionCriteria", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"),
                61);
        PersonnelManagementCallbackHandler.joinPoint5 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultsetReportSelectionCriteria_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_XmlResponse", "result", "", "void"),
                70);
        PersonnelManagementCallbackHandler.joinPoint6 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorsetReportSelectionCriteria_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"),
                77);
        PersonnelManagementCallbackHandler.joinPoint7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultviewCurrentReportSelectionCriteria_Json", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_JsonResponse", "result", "", "void"),
                86);
        PersonnelManagementCallbackHandler.joinPoint8 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorviewCurrentReportSelectionCriteria_Json", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"),
                93);
        PersonnelManagementCallbackHandler.joinPoint9 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultviewCurrentReportSelectionCriteria_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2015.ViewCurrentReportSelectionCriteria_XmlResponse", "result", "", "void"),
                102);
        PersonnelManagementCallbackHandler.joinPoint10 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorviewCurrentReportSelectionCriteria_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"),
                109);
        PersonnelManagementCallbackHandler.joinPoint11 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultsetReportSelectionCriteria", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteriaResponse", "result", "", "void"),
                118);
        PersonnelManagementCallbackHandler.joinPoint12 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorsetReportSelectionCriteria", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"),
                125);
        PersonnelManagementCallbackHandler.joinPoint13 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultsetReportSelectionCriteria_Json", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2015.SetReportSelectionCriteria_JsonResponse", "result", "", "void"),
                134);
        PersonnelManagementCallbackHandler.joinPoint14 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorsetReportSelectionCriteria_Json", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"),
                141);
        // The class-initializer descriptor is built last and carries only the declaring type. Only
        // initLogger in the static block uses it, so it must be ready before that block reaches
        // its third statement.
        PersonnelManagementCallbackHandler.joinPoint15 = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2015.PersonnelManagementCallbackHandler"),
                0);
    }
}
