/*
 * Defines a checked exception that carries an ApplicationFault payload for the DeleteAll2FATokens
 * operation, with every constructor and both accessors wrapped in calls to a TracingAspect. The
 * static initializer first builds one JoinPoint.StaticPart per constructor, per accessor and for
 * class initialization. It then creates the shared aspect instance and hands it the class-init
 * part, so all of these exist before any instance is built. Each traced member makes a runtime
 * JoinPoint from its static part, reports entry, does its work and reports exit. On any Throwable
 * it reports through traceConstructorThrow or traceMethodThrow and then rethrows that Throwable
 * unchanged.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2018;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

public class IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage extends java.lang.Exception {

    /**
     * Fixed serialization version for this exception class; serialized instances are matched
     * against this value when read back.
     */
    private static final long serialVersionUID = 1524724586379L;

    /**
     * Fault detail written by setFaultMessage and read by getFaultMessage; no constructor assigns
     * it, so it stays null until the setter runs.
     */
    private eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault faultMessage;

    /**
     * One aspect instance shared by every object of this class, assigned in the static block and
     * returned by the localAspectOf accessor; it is null until that block has run.
     */
    private static transient TracingAspect tracingAspect;

    /**
     * Static join-point descriptor for the no-arg constructor; this and the fields below are
     * filled once by initStaticParts and reused each time a runtime JoinPoint is built.
     */
    private static JoinPoint.StaticPart noArgConstructorPoint;

    private static JoinPoint.StaticPart messageConstructorPoint;

    private static JoinPoint.StaticPart messageCauseConstructorPoint;

    private static JoinPoint.StaticPart causeConstructorPoint;

    private static JoinPoint.StaticPart setFaultMessagePoint;

    private static JoinPoint.StaticPart getFaultMessagePoint;

    /**
     * Describes the class's static initialization; it is used only to initialize the aspect's
     * logger in the static block.
     */
    private static JoinPoint.StaticPart classInitPoint;

    /**
     * Uses the class's simple name as the exception message. super runs before the try, so only
     * the tracing calls fall under the throw handler.
     */
    public IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage() {
        super("IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage");
        // Builds the runtime join point with this as both executing object and target; no
        // arguments follow because this constructor takes none.
        final JoinPoint thisJoinPoint = Factory.makeJP(
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.noArgConstructorPoint, this, this);
        try {
            // Entry and exit are reported back to back because the constructor has no body beyond
            // super; a Throwable from either call goes to traceConstructorThrow.
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorEntry(thisJoinPoint);
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorExit(thisJoinPoint);
        } catch (final Throwable t) {
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorThrow(thisJoinPoint, t);
            // Rethrows the same Throwable, so the caller sees the original failure rather than a
            // wrapper.
            throw t;
        }
    }

    /**
     * Message constructor; s is passed to the join point as its single argument, so it travels
     * with the join point to the tracer.
     */
    public IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage(final String s) {
        super(s);
        final JoinPoint thisJoinPoint = Factory.makeJP(
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.messageConstructorPoint, this,
            this, s);
        try {
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorEntry(thisJoinPoint);
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorExit(thisJoinPoint);
        } catch (final Throwable t) {
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Message-and-cause form; s and ex are passed to the join point in the same order as the s:ex
     * names in the signature built by initStaticParts.
     */
    public IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage(final String s, final Throwable ex) {
        super(s, ex);
        final JoinPoint thisJoinPoint = Factory.makeJP(
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.messageCauseConstructorPoint,
            this, this, s, ex);
        try {
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorEntry(thisJoinPoint);
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorExit(thisJoinPoint);
        } catch (final Throwable t) {
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Cause-only form; the message comes from the Throwable superclass constructor, and cause is
     * the join point's only argument.
     */
    public IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage(final Throwable cause) {
        super(cause);
        final JoinPoint thisJoinPoint = Factory.makeJP(
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.causeConstructorPoint, this,
            this, cause);
        try {
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorEntry(thisJoinPoint);
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorExit(thisJoinPoint);
        } catch (final Throwable t) {
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                    .traceConstructorThrow(thisJoinPoint, t);
            throw t;
        }
    }

    /**
     * Stores the fault detail between the entry and exit traces; the exit trace gets null because
     * the method has no return value.
     */
    public void setFaultMessage(
            final eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault msg) {

        {

            final JoinPoint thisJoinPoint = Factory.makeJP(
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.setFaultMessagePoint, this,
                this, msg);
            try {
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodEntry(thisJoinPoint);
                // A plain overwrite, so a later call replaces earlier detail and a null argument
                // clears it.
                this.faultMessage = msg;

                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodExit(thisJoinPoint, null);
            } catch (final Throwable t) {
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodThrow(thisJoinPoint, t);
                throw t;
            }
        }

    }

    public eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault getFaultMessage() {

        // Declared outside the traced block so it can be returned after it; because the catch
        // rethrows, the return is reached only when no Throwable occurred.
        eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault fault;

        {
            final JoinPoint thisJoinPoint = Factory.makeJP(
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.getFaultMessagePoint, this,
                this);
            try {
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodEntry(thisJoinPoint);
                fault = this.faultMessage;
                // The exit trace receives the value about to be returned, so the tracer sees
                // exactly what the caller will get.
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodExit(thisJoinPoint, fault);

            } catch (final Throwable t) {
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf()
                        .traceMethodThrow(thisJoinPoint, t);
                throw t;
            }
        }

        return fault;
    }

    /**
     * Returns the shared aspect from the static field. Every traced member calls this rather than
     * reading the field, so before the static block assigns it the result is null.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.tracingAspect;
    }

    /**
     * Creates a Factory tied to this class and its source file name, then one static part per
     * traced point. Each signature gives parameter types and names as colon-separated strings, for
     * example java.lang.String:java.lang.Throwable with s:ex for the two-argument constructor.
     */
    private static void initStaticParts() {
        final Factory factory = new Factory(
                "IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.java",
                IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.class);
        // The no-arg constructor's signature has empty parameter-type, parameter-name and
        // exception strings because it takes nothing and declares nothing.
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.noArgConstructorPoint = factory
                .makeSJP(
                    "constructor-execution",
                    factory
                            .makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage",
                                "", "", ""), 20);
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.messageConstructorPoint = factory
                .makeSJP(
                    "constructor-execution",
                    factory
                            .makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage",
                                "java.lang.String", "s", ""), 24);
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.messageCauseConstructorPoint = factory
                .makeSJP(
                    "constructor-execution",
                    factory
                            .makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage",
                                "java.lang.String:java.lang.Throwable", "s:ex", ""), 28);
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.causeConstructorPoint = factory
                .makeSJP(
                    "constructor-execution",
                    factory
                            .makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage",
                                "java.lang.Throwable", "cause", ""), 32);
        // Method signatures list modifiers, name, declaring type, parameter types, parameter
        // names, exception types and return type; the setter's return type is void.
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.setFaultMessagePoint = factory
                .makeSJP(
                    "method-execution",
                    factory
                            .makeMethodSig(
                                "1",
                                "setFaultMessage",
                                "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage",
                                "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault",
                                "msg", "", "void"), 36);
        // The getter has no parameters, so its type, name and exception strings are empty and only
        // the ApplicationFault return type is filled.
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.getFaultMessagePoint = factory
                .makeSJP(
                    "method-execution",
                    factory
                            .makeMethodSig(
                                "1",
                                "getFaultMessage",
                                "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage",
                                "",
                                "",
                                "",
                                "eldevan.connector.Epic.webservices.faults._2004_05.interconnect.com.epicsystems.ApplicationFault"),
                    40);
        // The staticinitialization kind describes the class initializer itself rather than a
        // member, with an initializer signature in place of a constructor or method one.
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.classInitPoint = factory
                .makeSJP(
                    "staticinitialization",
                    factory
                            .makeInitializerSig(
                                "8",
                                "eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage"),
                    0);
    }

    static {
        // Must run first, because the lines below and every constructor read the static parts and
        // initLogger is given classInitPoint.
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.initStaticParts();
        // Creates the class's single aspect instance from this fully qualified class name and
        // stores it for localAspectOf.
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.tracingAspect = TracingAspect
                .ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2018.IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage");
        // Initializes the aspect's logger with the class-init join point; it runs last so that
        // both the aspect and classInitPoint already exist.
        IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(
            IPersonnelManagement2018_DeleteAll2FATokens_ApplicationFault_FaultMessage.classInitPoint);
    }
}
