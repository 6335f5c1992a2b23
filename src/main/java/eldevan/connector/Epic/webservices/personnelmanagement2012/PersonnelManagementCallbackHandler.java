/*
 * Base for the result and error callbacks of a personnel management service. For each of nine
 * operations, in plain, _Xml and _Json forms, it has a receiveResult method taking the typed
 * response and a receiveError method taking an Exception; by default each one only reports entry
 * and exit to a tracing aspect. Subclasses override the callbacks they need and can read the
 * constructor's object back through getClientData. Every traced member pairs a static join point
 * description, built once in initJoinPoints, with the live instance and arguments. The static
 * initializer must build those descriptions and create the shared aspect before any instance
 * exists.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2012;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Abstract even though no member is abstract, so it cannot be instantiated directly. Each callback
 * has a working, trace-only default, and a subclass overrides just the ones it needs. An override
 * that does not call super replaces the whole body, including the tracing calls, so that callback
 * is no longer traced unless the override traces itself.
 */
public abstract class PersonnelManagementCallbackHandler {
    /**
     * Holds the object given to the one-argument constructor, or null after the no-argument
     * constructor. It is protected, so subclasses can read or replace it directly, and
     * getClientData returns whatever it holds at call time.
     */
    protected Object clientData;

    /**
     * One aspect instance shared by every handler of this class. It is assigned once in the static
     * initializer, before any constructor or callback can run, and every tracing call reaches it
     * through ajc$branobex_tools_TracingAspect$localAspectOf. The transient modifier changes
     * nothing for a static field, because Java serialization never writes static state.
     */
    private static transient TracingAspect tracingAspect;

    /**
     * Constructor that takes in a object
     */
    public PersonnelManagementCallbackHandler(Object clientData) {
        // The join point carries this instance as both this and target, and clientData as its only
        // argument. The implicit super() call has already finished, but the field below is still
        // null, so a tracer that inspects the object on entry sees clientData as null. For
        // example, new SomeHandler("req-7") reports "req-7" as the argument while the field is
        // still null.
        JoinPoint point = Factory.makeJP(jpConstructorWithClientData, this, this, clientData);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Assigned between the entry and exit calls so the exit trace sees the finished
            // object. If the entry call throws, this line never runs and the constructor completes
            // abruptly, so no instance escapes.
            this.clientData = clientData;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable thrown) {
            // Whatever the tracing calls throw is reported once and rethrown unchanged. The
            // rethrow of a Throwable compiles with no throws clause only because Java's precise
            // rethrow sees that the try block can raise no checked exception. If a trace method
            // ever declared one, this constructor and every method below would stop compiling.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * Default Constructor
     */
    public PersonnelManagementCallbackHandler() {
        // With no arguments, this join point is built from jpConstructor and carries only the
        // instance, which is how a tracer tells the two constructors apart.
        JoinPoint point = Factory.makeJP(jpConstructor, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Assigning null explicitly matches the field's default but keeps the two constructors
            // symmetrical. A subclass calling this constructor starts with getClientData returning
            // null until something sets the field.
            this.clientData = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * Get the client data
     */
    public Object getClientData() {
        // Uses the two-argument form of makeJP because the getter takes no parameters, matching
        // the empty parameter strings in its signature in initJoinPoints.
        JoinPoint point = Factory.makeJP(jpGetClientData, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The value is read once into a local, so the exit trace and the caller get the same
            // reference even if another thread changes the field between the two steps.
            Object data = this.clientData;
            // Unlike the void callbacks, this exit call passes the real return value, so traces
            // show exactly what each caller received.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, data);
            return data;
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from viewUser operation
     */
    public void receiveResultviewUser(ViewUserResponse result) {
        // The ViewUserResponse becomes the join point's single argument, so the default trace
        // records the response even though this body never reads it. The static part used here
        // must describe this exact signature, or the trace names the wrong method.
        JoinPoint point = Factory.makeJP(jpReceiveResultviewUser, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The method is void, so exit is reported with null. Nothing runs between entry and
            // exit, and that empty stretch is the entire default behavior a subclass replaces.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from viewUser operation
     */
    public void receiveErrorviewUser(Exception e) {
        // The failure arrives as an ordinary argument and is logged as join point data on entry,
        // not through traceMethodThrow. The catch path runs only if the tracing calls themselves
        // throw.
        JoinPoint point = Factory.makeJP(jpReceiveErrorviewUser, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from inactivateUser_Xml operation
     */
    public void receiveResultinactivateUser_Xml(InactivateUser_XmlResponse result) {
        // Reports the XML variant's response under jpReceiveResultinactivateUser_Xml. The plain
        // and _Json variants have their own static parts, so traces keep the three forms apart.
        JoinPoint point = Factory.makeJP(jpReceiveResultinactivateUser_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Entry and exit come back to back with no work between them, so in a trace the two
            // records for this default callback are adjacent.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from inactivateUser_Xml operation
     */
    public void receiveErrorinactivateUser_Xml(Exception e) {
        // If this Exception is null, it is still wrapped as an argument. Nothing here dereferences
        // it, so a null error reaches the tracer without failing in this method.
        JoinPoint point = Factory.makeJP(jpReceiveErrorinactivateUser_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            // When the entry call throws, the exit call is skipped and only the throw is reported.
            // When exit itself throws, the tracer sees both an entry and a throw for the same join
            // point.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from setUserPassword_Xml operation
     */
    public void receiveResultsetUserPassword_Xml(SetUserPassword_XmlResponse result) {
        // The SetUserPassword_XmlResponse is passed by reference into the join point. Any change
        // the tracer makes to it would be visible to a subclass override only if that override
        // calls super first.
        JoinPoint point = Factory.makeJP(jpReceiveResultsetUserPassword_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from setUserPassword_Xml operation
     */
    public void receiveErrorsetUserPassword_Xml(Exception e) {
        // Pairs with receiveResultsetUserPassword_Xml. For a given call, one of the two is
        // expected to be invoked, and both share the same tracing shape, so only the static part
        // distinguishes a success record from a failure record.
        JoinPoint point = Factory.makeJP(jpReceiveErrorsetUserPassword_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from createUser_Xml operation
     */
    public void receiveResultcreateUser_Xml(CreateUser_XmlResponse result) {
        // Wraps CreateUser_XmlResponse under its own static part. Moving or renaming this method
        // means updating the matching makeMethodSig strings in initJoinPoints, because the
        // reported signature comes from those strings, not from reflection.
        JoinPoint point = Factory.makeJP(jpReceiveResultcreateUser_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The null return value tells the tracer there is no result to log for this void
            // callback.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from createUser_Xml operation
     */
    public void receiveErrorcreateUser_Xml(Exception e) {
        // The error for the XML create call is traced exactly like every other error callback:
        // entry with the exception as argument, then exit with null.
        JoinPoint point = Factory.makeJP(jpReceiveErrorcreateUser_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from activateUser_Xml operation
     */
    public void receiveResultactivateUser_Xml(ActivateUser_XmlResponse result) {
        // The ActivateUser_XmlResponse is the only argument. this and target are both the handler,
        // because these are instance methods with no separate receiver.
        JoinPoint point = Factory.makeJP(jpReceiveResultactivateUser_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // If a subclass calls super.receiveResultactivateUser_Xml(result), these two trace
            // records appear inside the subclass method's own execution.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from activateUser_Xml operation
     */
    public void receiveErroractivateUser_Xml(Exception e) {
        // Error callbacks never rethrow their Exception argument. If the default body does not
        // throw, the caller returns normally after this callback.
        JoinPoint point = Factory.makeJP(jpReceiveErroractivateUser_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from setUserExternalPasswords operation
     */
    public void receiveResultsetUserExternalPasswords(SetUserExternalPasswordsResponse result) {
        // Covers the plain setUserExternalPasswords operation. The _Xml and _Json variants further
        // down follow the same pattern with their own response types and static parts.
        JoinPoint point = Factory.makeJP(jpReceiveResultsetUserExternalPasswords, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reporting exit even for an empty body lets a tracer measure the callback's duration.
            // With no work here, that duration is only the tracing overhead.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from setUserExternalPasswords operation
     */
    public void receiveErrorsetUserExternalPasswords(Exception e) {
        // The static part jpReceiveErrorsetUserExternalPasswords describes a public void method
        // taking java.lang.Exception e, and the join point adds the live exception to that
        // description.
        JoinPoint point = Factory.makeJP(jpReceiveErrorsetUserExternalPasswords, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from updateUser_Json operation
     */
    public void receiveResultupdateUser_Json(UpdateUser_JsonResponse result) {
        // Wraps UpdateUser_JsonResponse. The JSON and XML variants are separate methods with
        // separate response classes, so a subclass must override each form it expects to receive.
        JoinPoint point = Factory.makeJP(jpReceiveResultupdateUser_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // No value is produced, so null is passed as the exit value, the same convention as
            // the other void callbacks.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from updateUser_Json operation
     */
    public void receiveErrorupdateUser_Json(Exception e) {
        // The exception is never inspected here. Deciding between a retry, a log line or ignoring
        // it belongs entirely to an override.
        JoinPoint point = Factory.makeJP(jpReceiveErrorupdateUser_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from updateUser_Xml operation
     */
    public void receiveResultupdateUser_Xml(UpdateUser_XmlResponse result) {
        // Traces the normal XML update response. The join point is created fresh on each call,
        // while its static part is built once for the whole class.
        JoinPoint point = Factory.makeJP(jpReceiveResultupdateUser_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Because entry runs before exit inside a single try, an exit record without a
            // matching entry record cannot come from this method.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from updateUser_Xml operation
     */
    public void receiveErrorupdateUser_Xml(Exception e) {
        // Any Throwable raised while tracing this error callback goes through traceMethodThrow and
        // then propagates to whoever delivered the error. The original Exception argument is not
        // what gets rethrown.
        JoinPoint point = Factory.makeJP(jpReceiveErrorupdateUser_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from deleteUser operation
     */
    public void receiveResultdeleteUser(DeleteUserResponse result) {
        // The DeleteUserResponse is traced as an argument. The default body never touches it, so a
        // null result is traced and returns without error.
        JoinPoint point = Factory.makeJP(jpReceiveResultdeleteUser, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Exit passes null because the method returns nothing. A subclass that needs the
            // response must override this method; nothing here stores it.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from deleteUser operation
     */
    public void receiveErrordeleteUser(Exception e) {
        // Uses jpReceiveErrordeleteUser. That field is declared after jpGetClientData, but
        // declaration order has no effect because every static part is assigned in initJoinPoints
        // before use.
        JoinPoint point = Factory.makeJP(jpReceiveErrordeleteUser, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from activateUser_Json operation
     */
    public void receiveResultactivateUser_Json(ActivateUser_JsonResponse result) {
        // Handles the JSON form of activateUser. The join point captures the response so traces
        // show which form was returned.
        JoinPoint point = Factory.makeJP(jpReceiveResultactivateUser_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The exit call runs only when entry returned normally, keeping entry and exit paired
            // for every successful pass through this default.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from activateUser_Json operation
     */
    public void receiveErroractivateUser_Json(Exception e) {
        // Like every error callback, this one takes the general Exception type, so any checked or
        // unchecked exception can be handed in without wrapping.
        JoinPoint point = Factory.makeJP(jpReceiveErroractivateUser_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from setUserExternalPasswords_Xml operation
     */
    public void receiveResultsetUserExternalPasswords_Xml(SetUserExternalPasswords_XmlResponse result) {
        // The response class SetUserExternalPasswords_XmlResponse appears by its full name in this
        // method's signature string in initJoinPoints. Renaming the class requires changing that
        // string too.
        JoinPoint point = Factory.makeJP(jpReceiveResultsetUserExternalPasswords_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The exit value null follows the void convention. Returning a value here would mean
            // changing the signature string's return type from "void" to match.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from setUserExternalPasswords_Xml operation
     */
    public void receiveErrorsetUserExternalPasswords_Xml(Exception e) {
        // Pairs with the _Xml result callback above it. Both are public, so a subclass may
        // override either one independently.
        JoinPoint point = Factory.makeJP(jpReceiveErrorsetUserExternalPasswords_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from inactivateUser operation
     */
    public void receiveResultinactivateUser(InactivateUserResponse result) {
        // The plain inactivateUser result is traced under jpReceiveResultinactivateUser. Traces
        // for the _Xml and _Json forms come from other static parts and are not merged.
        JoinPoint point = Factory.makeJP(jpReceiveResultinactivateUser, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Nothing but tracing runs, so the default implementation cannot fail unless the
            // tracer does.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from inactivateUser operation
     */
    public void receiveErrorinactivateUser(Exception e) {
        // The exception passed in is recorded as an argument, which keeps errors from the remote
        // operation separate from failures of this method, which go to traceMethodThrow.
        JoinPoint point = Factory.makeJP(jpReceiveErrorinactivateUser, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from setUserPassword_Json operation
     */
    public void receiveResultsetUserPassword_Json(SetUserPassword_JsonResponse result) {
        // Wraps SetUserPassword_JsonResponse. Its static part is built from a signature string
        // naming that class, so the trace shows the JSON variant.
        JoinPoint point = Factory.makeJP(jpReceiveResultsetUserPassword_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The null exit value keeps the tracer's record format uniform across all void
            // callbacks in this class.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from setUserPassword_Json operation
     */
    public void receiveErrorsetUserPassword_Json(Exception e) {
        // The JSON password error is handled by the same entry, exit and throw pattern as every
        // callback here. Only the static part identifies it in a trace.
        JoinPoint point = Factory.makeJP(jpReceiveErrorsetUserPassword_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from setUserPassword operation
     */
    public void receiveResultsetUserPassword(SetUserPasswordResponse result) {
        // The plain setUserPassword result. Three separate methods exist for the three forms, so
        // overriding this one does not cover the _Xml or _Json replies.
        JoinPoint point = Factory.makeJP(jpReceiveResultsetUserPassword, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // A tracer cannot tell from the exit record alone whether a void method returned
            // normally. The lack of a throw record after it is what shows success.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from setUserPassword operation
     */
    public void receiveErrorsetUserPassword(Exception e) {
        // The exception parameter is named e, matching the parameter name string in its signature,
        // so traces label the argument with that name.
        JoinPoint point = Factory.makeJP(jpReceiveErrorsetUserPassword, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from updateUser operation
     */
    public void receiveResultupdateUser(UpdateUserResponse result) {
        // The plain updateUser response is recorded as the only argument of a join point built
        // from jpReceiveResultupdateUser.
        JoinPoint point = Factory.makeJP(jpReceiveResultupdateUser, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Exit is reported immediately after entry, because there is no default handling for
            // the update reply.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from updateUser operation
     */
    public void receiveErrorupdateUser(Exception e) {
        // Ordinary failure reporting for the plain update call. Overrides decide what the failure
        // means, and this default only traces it.
        JoinPoint point = Factory.makeJP(jpReceiveErrorupdateUser, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from setUserExternalPasswords_Json operation
     */
    public void receiveResultsetUserExternalPasswords_Json(SetUserExternalPasswords_JsonResponse result) {
        // Wraps SetUserExternalPasswords_JsonResponse. The long class name must match its
        // signature string in initJoinPoints exactly for the trace to describe this method
        // correctly.
        JoinPoint point = Factory.makeJP(jpReceiveResultsetUserExternalPasswords_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Null as the exit value, since the callback has no return value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from setUserExternalPasswords_Json operation
     */
    public void receiveErrorsetUserExternalPasswords_Json(Exception e) {
        // Traces the JSON external-passwords error. The Exception is captured by reference, so a
        // tracer that reads its message sees the same object a subclass would receive.
        JoinPoint point = Factory.makeJP(jpReceiveErrorsetUserExternalPasswords_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from inactivateUser_Json operation
     */
    public void receiveResultinactivateUser_Json(InactivateUser_JsonResponse result) {
        // The JSON inactivate result joins the plain and _Xml forms. Each form keeps its own
        // static part, so a trace can count them separately.
        JoinPoint point = Factory.makeJP(jpReceiveResultinactivateUser_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Because this body is empty apart from tracing, calling super from an override adds
            // only the two trace records.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from inactivateUser_Json operation
     */
    public void receiveErrorinactivateUser_Json(Exception e) {
        // The error for the JSON inactivate call is traced as an argument. No recovery or logging
        // of its own happens here.
        JoinPoint point = Factory.makeJP(jpReceiveErrorinactivateUser_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from forcePasswordChange operation
     */
    public void receiveResultforcePasswordChange(ForcePasswordChangeResponse result) {
        // Starts the forcePasswordChange group. Its three forms appear here in plain, _Json and
        // then _Xml order, and the static part assignments in initJoinPoints follow the same
        // order.
        JoinPoint point = Factory.makeJP(jpReceiveResultforcePasswordChange, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The exit record carries null. Tracing code that expects a return value for this
            // callback will always see null from the default.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from forcePasswordChange operation
     */
    public void receiveErrorforcePasswordChange(Exception e) {
        // The failed plain forcePasswordChange call is traced like any other error. The exception
        // instance is passed through untouched.
        JoinPoint point = Factory.makeJP(jpReceiveErrorforcePasswordChange, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from forcePasswordChange_Json operation
     */
    public void receiveResultforcePasswordChange_Json(ForcePasswordChange_JsonResponse result) {
        // Wraps ForcePasswordChange_JsonResponse under jpReceiveResultforcePasswordChange_Json,
        // which is built from a signature naming that exact class.
        JoinPoint point = Factory.makeJP(jpReceiveResultforcePasswordChange_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // As with every void callback, exit follows directly after entry.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from forcePasswordChange_Json operation
     */
    public void receiveErrorforcePasswordChange_Json(Exception e) {
        // The JSON force-change error callback. The join point holds the exception as its only
        // argument.
        JoinPoint point = Factory.makeJP(jpReceiveErrorforcePasswordChange_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from deleteUser_Xml operation
     */
    public void receiveResultdeleteUser_Xml(DeleteUser_XmlResponse result) {
        // The XML delete result is traced under its own static part, separate from the plain and
        // _Json delete callbacks.
        JoinPoint point = Factory.makeJP(jpReceiveResultdeleteUser_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The default ignores the DeleteUser_XmlResponse entirely, apart from handing it to
            // the tracer.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from deleteUser_Xml operation
     */
    public void receiveErrordeleteUser_Xml(Exception e) {
        // Traces the XML delete failure. If tracing throws, that new Throwable, not e, is what
        // propagates.
        JoinPoint point = Factory.makeJP(jpReceiveErrordeleteUser_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from activateUser operation
     */
    public void receiveResultactivateUser(ActivateUserResponse result) {
        // The plain activateUser result, the last of the three activate forms to be declared.
        // Overriding it has no effect on the _Xml or _Json activate callbacks.
        JoinPoint point = Factory.makeJP(jpReceiveResultactivateUser, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The exit record uses null, matching every other void callback.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from activateUser operation
     */
    public void receiveErroractivateUser(Exception e) {
        // Error path for the plain activate call, traced with the exception as the join point
        // argument.
        JoinPoint point = Factory.makeJP(jpReceiveErroractivateUser, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from createUser operation
     */
    public void receiveResultcreateUser(CreateUserResponse result) {
        // The plain createUser result. The response object is traced but not stored, so it is gone
        // once this method returns unless an override keeps it.
        JoinPoint point = Factory.makeJP(jpReceiveResultcreateUser, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Exit follows entry directly, since the default has nothing to do.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from createUser operation
     */
    public void receiveErrorcreateUser(Exception e) {
        // The plain create error callback, traced through the entry, exit and throw pattern used
        // by every callback here.
        JoinPoint point = Factory.makeJP(jpReceiveErrorcreateUser, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from viewUser_Xml operation
     */
    public void receiveResultviewUser_Xml(ViewUser_XmlResponse result) {
        // Wraps ViewUser_XmlResponse. The plain and _Json view callbacks use different response
        // classes, so each needs its own override.
        JoinPoint point = Factory.makeJP(jpReceiveResultviewUser_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // No value is produced, so null is passed to the exit trace.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from viewUser_Xml operation
     */
    public void receiveErrorviewUser_Xml(Exception e) {
        // Traces the XML view failure. The exception is passed as an argument, and
        // traceMethodThrow is kept for failures of the tracing itself.
        JoinPoint point = Factory.makeJP(jpReceiveErrorviewUser_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from createUser_Json operation
     */
    public void receiveResultcreateUser_Json(CreateUser_JsonResponse result) {
        // The JSON create result is traced as an argument under jpReceiveResultcreateUser_Json.
        JoinPoint point = Factory.makeJP(jpReceiveResultcreateUser_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // The empty default leaves nothing to report on exit except null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from createUser_Json operation
     */
    public void receiveErrorcreateUser_Json(Exception e) {
        // JSON create error callback. Like the others, it never rethrows e, so the caller returns
        // normally unless the tracer fails.
        JoinPoint point = Factory.makeJP(jpReceiveErrorcreateUser_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from forcePasswordChange_Xml operation
     */
    public void receiveResultforcePasswordChange_Xml(ForcePasswordChange_XmlResponse result) {
        // Wraps ForcePasswordChange_XmlResponse, the last of the three force-change result forms.
        JoinPoint point = Factory.makeJP(jpReceiveResultforcePasswordChange_Xml, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Exit with null, following the void convention.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from forcePasswordChange_Xml operation
     */
    public void receiveErrorforcePasswordChange_Xml(Exception e) {
        // The XML force-change error. Its static part is assigned near the end of initJoinPoints,
        // just before the delete and view JSON entries.
        JoinPoint point = Factory.makeJP(jpReceiveErrorforcePasswordChange_Xml, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from deleteUser_Json operation
     */
    public void receiveResultdeleteUser_Json(DeleteUser_JsonResponse result) {
        // The JSON delete result. Its static part names DeleteUser_JsonResponse, so a type change
        // here must be mirrored there.
        JoinPoint point = Factory.makeJP(jpReceiveResultdeleteUser_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Immediate exit, since the default does no work.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from deleteUser_Json operation
     */
    public void receiveErrordeleteUser_Json(Exception e) {
        // Error callback for the JSON delete call. The exception is only traced.
        JoinPoint point = Factory.makeJP(jpReceiveErrordeleteUser_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling normal response from viewUser_Json operation
     */
    public void receiveResultviewUser_Json(ViewUser_JsonResponse result) {
        // The last result callback, for the JSON view reply. It uses the same pattern as the rest,
        // so a change to that pattern has to be repeated across all of them.
        JoinPoint point = Factory.makeJP(jpReceiveResultviewUser_Json, this, this, result);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Null exit value, as the method is void.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * override this method for handling error response from viewUser_Json operation
     */
    public void receiveErrorviewUser_Json(Exception e) {
        // The final error callback. With it, every operation and form has a result and an error
        // method, 54 callbacks in all.
        JoinPoint point = Factory.makeJP(jpReceiveErrorviewUser_Json, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable thrown) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, thrown);
            throw thrown;
        }
    }

    /**
     * Every tracing call in this class goes through this accessor to the static field. It returns
     * the shared instance created in the static initializer and never creates one itself. Calling
     * it before that initializer finishes would return null, and calling a trace method on null
     * throws a NullPointerException.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspect;
    }

    /**
     * One static join point description per traced member: 54 callbacks, two constructors,
     * getClientData and the static initializer, 58 fields in all. None has an initializer, so each
     * stays null until initJoinPoints assigns it. A new traced method needs its own field here
     * plus a matching assignment there.
     */
    private static JoinPoint.StaticPart jpConstructorWithClientData;
    private static JoinPoint.StaticPart jpReceiveResultviewUser;
    private static JoinPoint.StaticPart jpReceiveErrorviewUser;
    private static JoinPoint.StaticPart jpReceiveResultinactivateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveErrorinactivateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveResultsetUserPassword_Xml;
    private static JoinPoint.StaticPart jpReceiveErrorsetUserPassword_Xml;
    private static JoinPoint.StaticPart jpReceiveResultcreateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveErrorcreateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveResultactivateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveErroractivateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveResultsetUserExternalPasswords;
    private static JoinPoint.StaticPart jpReceiveErrorsetUserExternalPasswords;
    private static JoinPoint.StaticPart jpReceiveResultupdateUser_Json;
    private static JoinPoint.StaticPart jpReceiveErrorupdateUser_Json;
    private static JoinPoint.StaticPart jpReceiveResultupdateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveErrorupdateUser_Xml;
    private static JoinPoint.StaticPart jpReceiveResultdeleteUser;
    /**
     * Declared among the callback parts, but order is irrelevant: every field is assigned before
     * any instance or method can use it.
     */
    private static JoinPoint.StaticPart jpGetClientData;
    private static JoinPoint.StaticPart jpReceiveErrordeleteUser;
    private static JoinPoint.StaticPart jpReceiveResultactivateUser_Json;
    private static JoinPoint.StaticPart jpReceiveErroractivateUser_Json;
    private static JoinPoint.StaticPart jpReceiveResultsetUserExternalPasswords_Xml;
    private static JoinPoint.StaticPart jpReceiveErrorsetUserExternalPasswords_Xml;
    private static JoinPoint.StaticPart jpReceiveResultinactivateUser;
    private static JoinPoint.StaticPart jpReceiveErrorinactivateUser;
    private static JoinPoint.StaticPart jpReceiveResultsetUserPassword_Json;
    private static JoinPoint.StaticPart jpReceiveErrorsetUserPassword_Json;
    private static JoinPoint.StaticPart jpReceiveResultsetUserPassword;
    private static JoinPoint.StaticPart jpReceiveErrorsetUserPassword;
    private static JoinPoint.StaticPart jpReceiveResultupdateUser;
    private static JoinPoint.StaticPart jpReceiveErrorupdateUser;
    private static JoinPoint.StaticPart jpReceiveResultsetUserExternalPasswords_Json;
    private static JoinPoint.StaticPart jpReceiveErrorsetUserExternalPasswords_Json;
    private static JoinPoint.StaticPart jpReceiveResultinactivateUser_Json;
    private static JoinPoint.StaticPart jpReceiveErrorinactivateUser_Json;
    private static JoinPoint.StaticPart jpReceiveResultforcePasswordChange;
    private static JoinPoint.StaticPart jpReceiveErrorforcePasswordChange;
    private static JoinPoint.StaticPart jpReceiveResultforcePasswordChange_Json;
    private static JoinPoint.StaticPart jpReceiveErrorforcePasswordChange_Json;
    private static JoinPoint.StaticPart jpReceiveResultdeleteUser_Xml;
    private static JoinPoint.StaticPart jpReceiveErrordeleteUser_Xml;
    private static JoinPoint.StaticPart jpReceiveResultactivateUser;
    private static JoinPoint.StaticPart jpReceiveErroractivateUser;
    private static JoinPoint.StaticPart jpReceiveResultcreateUser;
    private static JoinPoint.StaticPart jpReceiveErrorcreateUser;
    private static JoinPoint.StaticPart jpReceiveResultviewUser_Xml;
    private static JoinPoint.StaticPart jpReceiveErrorviewUser_Xml;
    private static JoinPoint.StaticPart jpReceiveResultcreateUser_Json;
    private static JoinPoint.StaticPart jpReceiveErrorcreateUser_Json;
    private static JoinPoint.StaticPart jpReceiveResultforcePasswordChange_Xml;
    private static JoinPoint.StaticPart jpReceiveErrorforcePasswordChange_Xml;
    private static JoinPoint.StaticPart jpReceiveResultdeleteUser_Json;
    private static JoinPoint.StaticPart jpReceiveErrordeleteUser_Json;
    private static JoinPoint.StaticPart jpReceiveResultviewUser_Json;
    private static JoinPoint.StaticPart jpReceiveErrorviewUser_Json;
    /**
     * Used only by the no-argument constructor. The one-argument constructor uses
     * jpConstructorWithClientData.
     */
    private static JoinPoint.StaticPart jpConstructor;
    /**
     * Not used by any makeJP call. It is passed only to initLogger in the static initializer, to
     * describe class initialization itself.
     */
    private static JoinPoint.StaticPart jpStaticInitialization;

    /**
     * Assigns all 58 static parts in one pass and is called once, from the static initializer,
     * before the aspect is created. Each assignment pairs a kind string ("constructor-execution",
     * "method-execution" or "staticinitialization") with a signature built from plain strings.
     * Those strings, not reflection, are what the tracer reports, so they must track the real
     * declarations by hand.
     */
    private static void initJoinPoints() {
        // The file name and class given here become the source location that every static part
        // built by this factory reports.
        Factory factory = new Factory("PersonnelManagementCallbackHandler.java", PersonnelManagementCallbackHandler.class);
        // Describes the one-argument constructor: its parameter type, java.lang.Object, and name,
        // clientData, with an empty exception list. It must stay in step with that constructor's
        // declaration.
        jpConstructorWithClientData = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "java.lang.Object", "clientData", ""), 28);
        // Method signatures list, in order, the modifiers, method name, declaring type, parameter
        // types, parameter names, declared exceptions and return type. Each result callback has
        // one parameter, named result, and returns void.
        jpReceiveResultviewUser = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveResultviewUser",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.ViewUserResponse", "result", "",
                "void"), 54);
        // Every error callback's signature lists java.lang.Exception as the parameter type and e
        // as its name, with no declared exceptions.
        jpReceiveErrorviewUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorviewUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 61);
        jpReceiveResultinactivateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultinactivateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.InactivateUser_XmlResponse",
                        "result", "", "void"), 70);
        jpReceiveErrorinactivateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorinactivateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 77);
        jpReceiveResultsetUserPassword_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultsetUserPassword_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserPassword_XmlResponse",
                        "result", "", "void"), 86);
        jpReceiveErrorsetUserPassword_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorsetUserPassword_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 93);
        jpReceiveResultcreateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultcreateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.CreateUser_XmlResponse",
                        "result", "", "void"), 102);
        jpReceiveErrorcreateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorcreateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 109);
        jpReceiveResultactivateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultactivateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.ActivateUser_XmlResponse",
                        "result", "", "void"), 118);
        jpReceiveErroractivateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErroractivateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 125);
        jpReceiveResultsetUserExternalPasswords = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultsetUserExternalPasswords",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserExternalPasswordsResponse",
                        "result", "", "void"), 134);
        jpReceiveErrorsetUserExternalPasswords = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorsetUserExternalPasswords",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 141);
        // Formatted differently from its neighbors, but it passes the same seven signature strings
        // in the same order.
        jpReceiveResultupdateUser_Json = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "receiveResultupdateUser_Json",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.UpdateUser_JsonResponse", "result",
                "", "void"), 150);
        jpReceiveErrorupdateUser_Json = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveErrorupdateUser_Json",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "java.lang.Exception", "e", "", "void"), 157);
        jpReceiveResultupdateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultupdateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.UpdateUser_XmlResponse",
                        "result", "", "void"), 166);
        jpReceiveErrorupdateUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorupdateUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 173);
        jpReceiveResultdeleteUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultdeleteUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.DeleteUserResponse",
                        "result", "", "void"), 182);
        // getClientData has no parameters, so its parameter-type and parameter-name strings are
        // empty, and its return type is java.lang.Object instead of void.
        jpGetClientData = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getClientData",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "", "", "", "java.lang.Object"), 43);
        jpReceiveErrordeleteUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrordeleteUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 189);
        jpReceiveResultactivateUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultactivateUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.ActivateUser_JsonResponse",
                        "result", "", "void"), 198);
        jpReceiveErroractivateUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErroractivateUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 205);
        // Split across many lines only for its long type name. The arguments are the same as for
        // every other result callback.
        jpReceiveResultsetUserExternalPasswords_Xml = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultsetUserExternalPasswords_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserExternalPasswords_XmlResponse",
                                "result", "", "void"), 214);
        jpReceiveErrorsetUserExternalPasswords_Xml = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveErrorsetUserExternalPasswords_Xml",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "java.lang.Exception", "e", "", "void"), 221);
        jpReceiveResultinactivateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultinactivateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.InactivateUserResponse",
                        "result", "", "void"), 230);
        jpReceiveErrorinactivateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorinactivateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 237);
        jpReceiveResultsetUserPassword_Json = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultsetUserPassword_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserPassword_JsonResponse",
                                "result", "", "void"), 246);
        jpReceiveErrorsetUserPassword_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorsetUserPassword_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 253);
        jpReceiveResultsetUserPassword = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultsetUserPassword",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserPasswordResponse",
                        "result", "", "void"), 262);
        jpReceiveErrorsetUserPassword = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorsetUserPassword",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 269);
        jpReceiveResultupdateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultupdateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.UpdateUserResponse",
                        "result", "", "void"), 278);
        jpReceiveErrorupdateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorupdateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 285);
        // Same shape as the other result signatures, with a closing parenthesis on its own line.
        jpReceiveResultsetUserExternalPasswords_Json = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultsetUserExternalPasswords_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2012.SetUserExternalPasswords_JsonResponse",
                                "result", "", "void"), 294
                );
        jpReceiveErrorsetUserExternalPasswords_Json = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveErrorsetUserExternalPasswords_Json",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "java.lang.Exception", "e", "", "void"), 301);
        jpReceiveResultinactivateUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultinactivateUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.InactivateUser_JsonResponse",
                        "result", "", "void"), 310);
        jpReceiveErrorinactivateUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorinactivateUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 317);
        jpReceiveResultforcePasswordChange = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveResultforcePasswordChange",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.ForcePasswordChangeResponse",
                "result", "", "void"), 326);
        jpReceiveErrorforcePasswordChange = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveErrorforcePasswordChange",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "java.lang.Exception", "e", "", "void"), 333);
        jpReceiveResultforcePasswordChange_Json = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveResultforcePasswordChange_Json",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.ForcePasswordChange_JsonResponse",
                "result", "", "void"), 342);
        jpReceiveErrorforcePasswordChange_Json = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveErrorforcePasswordChange_Json",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "java.lang.Exception", "e", "", "void"), 349);
        jpReceiveResultdeleteUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultdeleteUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.DeleteUser_XmlResponse",
                        "result", "", "void"), 358);
        jpReceiveErrordeleteUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrordeleteUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 365);
        jpReceiveResultactivateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultactivateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.ActivateUserResponse",
                        "result", "", "void"), 374);
        jpReceiveErroractivateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErroractivateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 381);
        jpReceiveResultcreateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultcreateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.CreateUserResponse",
                        "result", "", "void"), 390);
        jpReceiveErrorcreateUser = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorcreateUser",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 397);
        jpReceiveResultviewUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultviewUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.ViewUser_XmlResponse",
                        "result", "", "void"), 406);
        jpReceiveErrorviewUser_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorviewUser_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 413);
        jpReceiveResultcreateUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultcreateUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.CreateUser_JsonResponse",
                        "result", "", "void"), 422);
        jpReceiveErrorcreateUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorcreateUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 429);
        jpReceiveResultforcePasswordChange_Xml = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultforcePasswordChange_Xml",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.ForcePasswordChange_XmlResponse",
                        "result", "", "void"), 438);
        jpReceiveErrorforcePasswordChange_Xml = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "receiveErrorforcePasswordChange_Xml",
                "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                "java.lang.Exception", "e", "", "void"), 445);
        jpReceiveResultdeleteUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultdeleteUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.DeleteUser_JsonResponse",
                        "result", "", "void"), 454);
        jpReceiveErrordeleteUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrordeleteUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 461);
        jpReceiveResultviewUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveResultviewUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.ViewUser_JsonResponse",
                        "result", "", "void"), 470);
        jpReceiveErrorviewUser_Json = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "receiveErrorviewUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 477);
        // The no-argument constructor's signature leaves its parameter types, names and exceptions
        // empty, which separates it in traces from the clientData constructor.
        jpConstructor = factory.makeSJP("constructor-execution",
                factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler",
                        "", "", ""), 35);
        // Built with makeInitializerSig instead of a method or constructor signature, because it
        // describes the class's own static initialization. It is assigned last, but nothing reads
        // it until initLogger runs in the static initializer.
        jpStaticInitialization = factory.makeSJP("staticinitialization",
                factory.makeInitializerSig("8",
                        "eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler"),
                0);
    }

    static {
        // Must run first: the static part read by initLogger below, and every part used by later
        // constructors and callbacks, are assigned here. Class initialization finishes before any
        // constructor of this class runs, so no instance can see a null static part.
        initJoinPoints();
        // one tracing aspect instance per class, with its logger set up at class initialization
        tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2012.PersonnelManagementCallbackHandler");
        // Runs after both the static parts and the aspect exist. Swapping it above either step
        // would pass a null static part to initLogger, or call initLogger on a null aspect and
        // fail class initialization.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(jpStaticInitialization);
    }
}
