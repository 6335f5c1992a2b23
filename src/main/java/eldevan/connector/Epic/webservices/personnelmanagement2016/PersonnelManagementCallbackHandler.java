/*
 * Serves as the base for objects that receive the outcome of non-blocking personnel-management
 * service calls: each operation has one method that takes its response object and one that takes
 * an Exception, and the caller invokes whichever fits. Every constructor and method body follows
 * the same sequence: build a JoinPoint from a prebuilt static part, report entry to the shared
 * TracingAspect, do the work, report exit, and on any Throwable report it and rethrow it. The
 * static initializer sets up all static parts and the aspect once, before any instance can exist.
 * The only per-instance state is the client data object passed to the constructor.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2016;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 *  PersonnelManagementCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class PersonnelManagementCallbackHandler {

    /**
     * Caller-supplied object kept for the life of the handler and returned unchanged by
     * getClientData. It may be null; no method here reads, copies or checks it.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be avilable at the time this callback is called.
     */
    public PersonnelManagementCallbackHandler(Object clientData) {

        // Records this handler as both the executing object and the target, and clientData as the
        // single argument, so the trace shows the value passed even when it is null.
        JoinPoint tjp = Factory.makeJP(joinPoint0, this, this, clientData);
        try {
            // Entry is reported before the assignment, so a trace of a failing constructor still
            // begins with an entry event.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(tjp);
            this.clientData = clientData;
            // Reached only after the assignment succeeds. If the exit report itself throws,
            // control falls into the catch, so the trace can then hold both an exit event and a
            // throw event for one join point.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(tjp);

        } catch (Throwable t) {
            // Reports the failure against the same JoinPoint used for entry, then rethrows the
            // original Throwable unchanged, so callers see the same exception they would see
            // without tracing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp, t);
            throw t;
        }
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public PersonnelManagementCallbackHandler() {

        // Same tracing sequence as the one-argument constructor, but with joinPoint1 and no
        // captured argument.
        JoinPoint tjp = Factory.makeJP(joinPoint1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(tjp);
            // The explicit null means a handler built this way returns null from getClientData.
            this.clientData = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(tjp);

        } catch (Throwable t) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(tjp, t);
            throw t;
        }
    }

    /**
     * Get the client data
     */

    public Object getClientData() {

        // Uses joinPoint2 and captures no arguments, because getClientData takes none.
        JoinPoint tjp = Factory.makeJP(joinPoint2, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            // Reads the field into a local so the traced value and the returned value are the same
            // object; a handler built with the string "abc" both logs and returns "abc".
            Object data = this.clientData;
            // Passes the returned value to the exit report, whereas the void callbacks below pass
            // null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, data);
            return data;

        } catch (Throwable t) {
            // On failure the Throwable is reported and rethrown as it is; no value is returned on
            // this path.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }
    }

    /**
     * One TracingAspect shared by all instances of this class. The static initializer assigns it,
     * and every constructor and method fetches it through
     * ajc$branobex_tools_TracingAspect$localAspectOf for each trace event.
     */
    private static transient TracingAspect tracingAspectInstance;

    /**
     * Static part for the constructor that takes clientData; assigned once in initJoinPoints and
     * reused for every construction.
     */
    private static StaticPart joinPoint0;

    /**
     * Static part for the no-argument constructor.
     */
    private static StaticPart joinPoint1;

    /**
     * Static part for getClientData.
     */
    private static StaticPart joinPoint2;

    /**
     * joinPoint3 through joinPoint38 follow the callbacks in declaration order, with each result
     * method on an odd index and its error method on the next even index; for example, 3 and 4
     * belong to the updateCommunityUser_Json pair and 37 and 38 to the updateCommunityUser pair.
     */
    private static StaticPart joinPoint3;

    private static StaticPart joinPoint4;

    private static StaticPart joinPoint5;

    private static StaticPart joinPoint6;

    private static StaticPart joinPoint7;

    private static StaticPart joinPoint8;

    private static StaticPart joinPoint9;

    private static StaticPart joinPoint10;

    private static StaticPart joinPoint11;

    private static StaticPart joinPoint12;

    private static StaticPart joinPoint13;

    private static StaticPart joinPoint14;

    private static StaticPart joinPoint15;

    private static StaticPart joinPoint16;

    private static StaticPart joinPoint17;

    private static StaticPart joinPoint18;

    private static StaticPart joinPoint19;

    private static StaticPart joinPoint20;

    private static StaticPart joinPoint21;

    private static StaticPart joinPoint22;

    private static StaticPart joinPoint23;

    private static StaticPart joinPoint24;

    private static StaticPart joinPoint25;

    private static StaticPart joinPoint26;

    private static StaticPart joinPoint27;

    private static StaticPart joinPoint28;

    private static StaticPart joinPoint29;

    private static StaticPart joinPoint30;

    private static StaticPart joinPoint31;

    private static StaticPart joinPoint32;

    private static StaticPart joinPoint33;

    private static StaticPart joinPoint34;

    private static StaticPart joinPoint35;

    private static StaticPart joinPoint36;

    private static StaticPart joinPoint37;

    private static StaticPart joinPoint38;

    /**
     * Describes the static initialization of this class. It goes only to initLogger, never to a
     * makeJP call.
     */
    private static StaticPart joinPoint39;

    /**
     * auto generated call back method for updateCommunityUser_Json method
     * override this method for handling normal response from updateCommunityUser_Json operation
     */
    public void receiveResultupdateCommunityUser_Json(
            UpdateCommunityUser_JsonResponse result) {

        // Captures the response object as the join point argument, whatever it is, including null,
        // since this method never checks it.
        JoinPoint tjp = Factory.makeJP(joinPoint3, this, this, result);
        try {
            // The entry and exit events are produced inside this body, so a subclass that
            // overrides the method without calling super stops producing them for this operation.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Any Throwable from the trace calls is reported and rethrown, so a failure in tracing
            // reaches whoever delivered the response.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateCommunityUser_Json operation
     */
    public void receiveErrorupdateCommunityUser_Json(Exception e) {

        // Error callback for the same operation as the method above. It records the Exception as
        // the argument on joinPoint4, so the trace shows which failure was delivered.
        JoinPoint tjp = Factory.makeJP(joinPoint4, this, this, e);
        try {
            // The base body only records entry and exit around the delivered Exception; any
            // handling belongs in an override.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Rethrows the Throwable after reporting it, so a tracing failure is not hidden by the
            // error path.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateLoginDepartments_Json method
     * override this method for handling normal response from updateLoginDepartments_Json operation
     */
    public void receiveResultupdateLoginDepartments_Json(
            UpdateLoginDepartments_JsonResponse result) {

        // Response callback on joinPoint5; the UpdateLoginDepartments_JsonResponse passed in
        // becomes the recorded argument.
        JoinPoint tjp = Factory.makeJP(joinPoint5, this, this, result);
        try {
            // A subclass override that skips super also skips this entry event and the matching
            // exit event.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Same report-then-rethrow handling as every other body in this class.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateLoginDepartments_Json operation
     */
    public void receiveErrorupdateLoginDepartments_Json(Exception e) {

        // Error callback on joinPoint6, paired with the response callback just above; the
        // Exception is the recorded argument.
        JoinPoint tjp = Factory.makeJP(joinPoint6, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // The Throwable is reported against joinPoint6's JoinPoint and then rethrown
            // unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewCommunityUser method
     * override this method for handling normal response from viewCommunityUser operation
     */
    public void receiveResultviewCommunityUser(ViewCommunityUserResponse result) {

        // Response callback on joinPoint7 for the viewCommunityUser operation; the response, null
        // or not, is recorded as the argument.
        JoinPoint tjp = Factory.makeJP(joinPoint7, this, this, result);
        try {
            // Entry is reported before the body runs; because the method is void, exit is reported
            // with null as the returned value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows; nothing here swallows a Throwable.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewCommunityUser operation
     */
    public void receiveErrorviewCommunityUser(Exception e) {

        // Error callback on joinPoint8, the even partner of joinPoint7.
        JoinPoint tjp = Factory.makeJP(joinPoint8, this, this, e);
        try {
            // Records entry with the Exception captured; an override that does not call super
            // produces no such event.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // The same JoinPoint object carries both the entry event and any throw event, so a
            // tracer can match them up.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewLoginDepartments_Json method
     * override this method for handling normal response from viewLoginDepartments_Json operation
     */
    public void receiveResultviewLoginDepartments_Json(
            ViewLoginDepartments_JsonResponse result) {

        // Response callback on joinPoint9; the ViewLoginDepartments_JsonResponse is the recorded
        // argument.
        JoinPoint tjp = Factory.makeJP(joinPoint9, this, this, result);
        try {
            // Entry and exit wrap an empty body, so for these base methods the two events are
            // always adjacent unless tracing itself fails.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report-then-rethrow, as in every body here.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewLoginDepartments_Json operation
     */
    public void receiveErrorviewLoginDepartments_Json(Exception e) {

        // Error callback on joinPoint10, paired with joinPoint9's response callback.
        JoinPoint tjp = Factory.makeJP(joinPoint10, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // The Exception that reaches the catch is the one from tracing, not the Exception
            // parameter, which is only recorded.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewCommunityUser_Json method
     * override this method for handling normal response from viewCommunityUser_Json operation
     */
    public void receiveResultviewCommunityUser_Json(
            ViewCommunityUser_JsonResponse result) {

        // Response callback on joinPoint11 for viewCommunityUser_Json; the response is captured as
        // the argument.
        JoinPoint tjp = Factory.makeJP(joinPoint11, this, this, result);
        try {
            // Entry event for this callback; a subclass must call super to keep it.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows the Throwable unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewCommunityUser_Json operation
     */
    public void receiveErrorviewCommunityUser_Json(Exception e) {

        // Error callback on joinPoint12, even partner of joinPoint11; the delivered Exception is
        // recorded.
        JoinPoint tjp = Factory.makeJP(joinPoint12, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // The same reporting path as the other error callbacks.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewLoginDepartments method
     * override this method for handling normal response from viewLoginDepartments operation
     */
    public void receiveResultviewLoginDepartments(
            ViewLoginDepartmentsResponse result) {

        // Response callback on joinPoint13 for viewLoginDepartments; the
        // ViewLoginDepartmentsResponse is captured.
        JoinPoint tjp = Factory.makeJP(joinPoint13, this, this, result);
        try {
            // Entry precedes the exit report, which passes null because the method returns
            // nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report and rethrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewLoginDepartments operation
     */
    public void receiveErrorviewLoginDepartments(Exception e) {

        // Error callback on joinPoint14, paired with joinPoint13.
        JoinPoint tjp = Factory.makeJP(joinPoint14, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Rethrows after reporting, as in the other bodies.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewCommunityUser_Xml method
     * override this method for handling normal response from viewCommunityUser_Xml operation
     */
    public void receiveResultviewCommunityUser_Xml(
            ViewCommunityUser_XmlResponse result) {

        // Response callback on joinPoint15 for viewCommunityUser_Xml; the response is the recorded
        // argument.
        JoinPoint tjp = Factory.makeJP(joinPoint15, this, this, result);
        try {
            // Overrides that skip super lose this entry event.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewCommunityUser_Xml operation
     */
    public void receiveErrorviewCommunityUser_Xml(Exception e) {

        // Error callback on joinPoint16, the even partner of joinPoint15.
        JoinPoint tjp = Factory.makeJP(joinPoint16, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // The Throwable is reported against joinPoint16's JoinPoint before being rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateLoginDepartments method
     * override this method for handling normal response from updateLoginDepartments operation
     */
    public void receiveResultupdateLoginDepartments(
            UpdateLoginDepartmentsResponse result) {

        // Response callback on joinPoint17 for updateLoginDepartments; the
        // UpdateLoginDepartmentsResponse is captured.
        JoinPoint tjp = Factory.makeJP(joinPoint17, this, this, result);
        try {
            // Entry event; exit follows with null, since the method returns nothing.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report and rethrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateLoginDepartments operation
     */
    public void receiveErrorupdateLoginDepartments(Exception e) {

        // Error callback on joinPoint18, paired with joinPoint17.
        JoinPoint tjp = Factory.makeJP(joinPoint18, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Same report-then-rethrow handling.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewUserGroups_Json method
     * override this method for handling normal response from viewUserGroups_Json operation
     */
    public void receiveResultviewUserGroups_Json(
            ViewUserGroups_JsonResponse result) {

        // Response callback on joinPoint19 for viewUserGroups_Json; the response object is the
        // recorded argument.
        JoinPoint tjp = Factory.makeJP(joinPoint19, this, this, result);
        try {
            // Entry event for this callback; it is kept only while the base body runs.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewUserGroups_Json operation
     */
    public void receiveErrorviewUserGroups_Json(Exception e) {

        // Error callback on joinPoint20, the even partner of joinPoint19.
        JoinPoint tjp = Factory.makeJP(joinPoint20, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Same reporting path as the other error callbacks.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateUserGroups_Json method
     * override this method for handling normal response from updateUserGroups_Json operation
     */
    public void receiveResultupdateUserGroups_Json(
            UpdateUserGroups_JsonResponse result) {

        // Response callback on joinPoint21 for updateUserGroups_Json; the
        // UpdateUserGroups_JsonResponse is captured.
        JoinPoint tjp = Factory.makeJP(joinPoint21, this, this, result);
        try {
            // Entry precedes an exit report that carries null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report and rethrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateUserGroups_Json operation
     */
    public void receiveErrorupdateUserGroups_Json(Exception e) {

        // Error callback on joinPoint22, paired with joinPoint21.
        JoinPoint tjp = Factory.makeJP(joinPoint22, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Rethrows the reported Throwable unchanged.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateCommunityUser_Xml method
     * override this method for handling normal response from updateCommunityUser_Xml operation
     */
    public void receiveResultupdateCommunityUser_Xml(
            UpdateCommunityUser_XmlResponse result) {

        // Response callback on joinPoint23 for updateCommunityUser_Xml; the response is the
        // recorded argument.
        JoinPoint tjp = Factory.makeJP(joinPoint23, this, this, result);
        try {
            // An override without super removes this entry event and its exit event.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateCommunityUser_Xml operation
     */
    public void receiveErrorupdateCommunityUser_Xml(Exception e) {

        // Error callback on joinPoint24, even partner of joinPoint23.
        JoinPoint tjp = Factory.makeJP(joinPoint24, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Same report-then-rethrow handling.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewLoginDepartments_Xml method
     * override this method for handling normal response from viewLoginDepartments_Xml operation
     */
    public void receiveResultviewLoginDepartments_Xml(
            ViewLoginDepartments_XmlResponse result) {

        // Response callback on joinPoint25 for viewLoginDepartments_Xml; the
        // ViewLoginDepartments_XmlResponse is captured.
        JoinPoint tjp = Factory.makeJP(joinPoint25, this, this, result);
        try {
            // Entry event; exit follows with null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report and rethrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewLoginDepartments_Xml operation
     */
    public void receiveErrorviewLoginDepartments_Xml(Exception e) {

        // Error callback on joinPoint26, paired with joinPoint25.
        JoinPoint tjp = Factory.makeJP(joinPoint26, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // The Throwable is reported, then rethrown as it is.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewUserGroups method
     * override this method for handling normal response from viewUserGroups operation
     */
    public void receiveResultviewUserGroups(ViewUserGroupsResponse result) {

        // Response callback on joinPoint27 for viewUserGroups; the ViewUserGroupsResponse is the
        // recorded argument.
        JoinPoint tjp = Factory.makeJP(joinPoint27, this, this, result);
        try {
            // Entry event produced only by the base body.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewUserGroups operation
     */
    public void receiveErrorviewUserGroups(Exception e) {

        // Error callback on joinPoint28, even partner of joinPoint27.
        JoinPoint tjp = Factory.makeJP(joinPoint28, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Same reporting path as the other error callbacks.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateUserGroups method
     * override this method for handling normal response from updateUserGroups operation
     */
    public void receiveResultupdateUserGroups(UpdateUserGroupsResponse result) {

        // Response callback on joinPoint29 for updateUserGroups; the UpdateUserGroupsResponse is
        // captured.
        JoinPoint tjp = Factory.makeJP(joinPoint29, this, this, result);
        try {
            // Entry precedes an exit report that carries null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report and rethrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateUserGroups operation
     */
    public void receiveErrorupdateUserGroups(Exception e) {

        // Error callback on joinPoint30, paired with joinPoint29.
        JoinPoint tjp = Factory.makeJP(joinPoint30, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Rethrows after reporting.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateLoginDepartments_Xml method
     * override this method for handling normal response from updateLoginDepartments_Xml operation
     */
    public void receiveResultupdateLoginDepartments_Xml(
            UpdateLoginDepartments_XmlResponse result) {

        // Response callback on joinPoint31 for updateLoginDepartments_Xml; the response is the
        // recorded argument.
        JoinPoint tjp = Factory.makeJP(joinPoint31, this, this, result);
        try {
            // Entry event; an override must call super to keep it.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateLoginDepartments_Xml operation
     */
    public void receiveErrorupdateLoginDepartments_Xml(Exception e) {

        // Error callback on joinPoint32, even partner of joinPoint31.
        JoinPoint tjp = Factory.makeJP(joinPoint32, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Same report-then-rethrow handling.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for viewUserGroups_Xml method
     * override this method for handling normal response from viewUserGroups_Xml operation
     */
    public void receiveResultviewUserGroups_Xml(ViewUserGroups_XmlResponse result) {

        // Response callback on joinPoint33 for viewUserGroups_Xml; the ViewUserGroups_XmlResponse
        // is captured.
        JoinPoint tjp = Factory.makeJP(joinPoint33, this, this, result);
        try {
            // Entry event; exit follows with null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report and rethrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from viewUserGroups_Xml operation
     */
    public void receiveErrorviewUserGroups_Xml(Exception e) {

        // Error callback on joinPoint34, paired with joinPoint33.
        JoinPoint tjp = Factory.makeJP(joinPoint34, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // The Throwable is reported against joinPoint34's JoinPoint, then rethrown.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateUserGroups_Xml method
     * override this method for handling normal response from updateUserGroups_Xml operation
     */
    public void receiveResultupdateUserGroups_Xml(
            UpdateUserGroups_XmlResponse result) {

        // Response callback on joinPoint35 for updateUserGroups_Xml; the response is the recorded
        // argument.
        JoinPoint tjp = Factory.makeJP(joinPoint35, this, this, result);
        try {
            // Entry event produced only when the base body runs.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Reports and rethrows.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateUserGroups_Xml operation
     */
    public void receiveErrorupdateUserGroups_Xml(Exception e) {

        // Error callback on joinPoint36, even partner of joinPoint35.
        JoinPoint tjp = Factory.makeJP(joinPoint36, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Same reporting path as the other error callbacks.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated call back method for updateCommunityUser method
     * override this method for handling normal response from updateCommunityUser operation
     */
    public void receiveResultupdateCommunityUser(
            UpdateCommunityUserResponse result) {

        // Response callback on joinPoint37 for updateCommunityUser; the
        // UpdateCommunityUserResponse is captured.
        JoinPoint tjp = Factory.makeJP(joinPoint37, this, this, result);
        try {
            // Entry precedes an exit report that carries null.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Report and rethrow.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * auto generated Error handler
     * override this method for handling error response from updateCommunityUser operation
     */
    public void receiveErrorupdateCommunityUser(Exception e) {

        // Error callback on joinPoint38, the last static part tied to a method and the partner of
        // joinPoint37.
        JoinPoint tjp = Factory.makeJP(joinPoint38, this, this, e);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(tjp);
            /*
             * TODO : Need to implementaion
             */
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(tjp, null);

        } catch (Throwable t) {
            // Rethrows the reported Throwable unchanged, as every body in this class does.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(tjp, t);
            throw t;
        }

    }

    /**
     * Every trace call goes through this accessor, so all instances report to the one aspect held
     * in the static field.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {

        // The static initializer assigns this field, and class initialization finishes before any
        // constructor of this class runs, so instance code sees the assigned aspect.
        return PersonnelManagementCallbackHandler.tracingAspectInstance;
    }

    static {
        // Must run first: initLogger below receives joinPoint39, which stays null until
        // initJoinPoints assigns it.
        PersonnelManagementCallbackHandler.initJoinPoints();
        // Creates the aspect instance, keyed by this class's fully qualified name passed as a
        // string.
        PersonnelManagementCallbackHandler.tracingAspectInstance = TracingAspect
                .ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler");
        // Hands the aspect the static-initialization join point, so its logger is set up before
        // any constructor or callback reports an event.
        PersonnelManagementCallbackHandler.tracingAspectInstance
                .initLogger(PersonnelManagementCallbackHandler.joinPoint39);
    }

    /**
     * Builds every static part in one pass; each JoinPoint made later in the bodies refers to one
     * of these fields.
     */
    private static void initJoinPoints() {

        // The factory is bound to this class and to the source file name string, so every static
        // part below shares that declaring type.
        Factory factory = new Factory(
                "PersonnelManagementCallbackHandler.java",
                PersonnelManagementCallbackHandler.class);

        // Constructor-execution static part for the public constructor taking one java.lang.Object
        // named clientData. The modifier string is parsed as hex flags, and 1 equals
        // java.lang.reflect.Modifier.PUBLIC.
        PersonnelManagementCallbackHandler.joinPoint0 = factory
                .makeSJP("constructor-execution", factory
                        .makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Object", "clientData", ""), 28);
        // Constructor-execution static part for the public constructor with empty parameter type
        // and name lists.
        PersonnelManagementCallbackHandler.joinPoint1 = factory
                .makeSJP("constructor-execution", factory
                        .makeConstructorSig(
                                "1",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "", "", ""), 35);
        // Method-execution static part for getClientData, with no parameters and a
        // java.lang.Object return type.
        PersonnelManagementCallbackHandler.joinPoint2 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "getClientData",
                        "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                        "", "", "", "java.lang.Object"), 43);
        // Static part for receiveResultupdateCommunityUser_Json; the parameter type and the name
        // result match the method's declaration, and the return type is void.
        PersonnelManagementCallbackHandler.joinPoint3 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateCommunityUser_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateCommunityUser_JsonResponse",
                                "result", "", "void"), 54);
        // Static part for receiveErrorupdateCommunityUser_Json, taking java.lang.Exception e.
        PersonnelManagementCallbackHandler.joinPoint4 = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "receiveErrorupdateCommunityUser_Json",
                        "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                        "java.lang.Exception", "e", "", "void"), 61);
        // Static part for receiveResultupdateLoginDepartments_Json, whose parameter is an
        // UpdateLoginDepartments_JsonResponse.
        PersonnelManagementCallbackHandler.joinPoint5 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateLoginDepartments_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateLoginDepartments_JsonResponse",
                                "result", "", "void"), 70);
        // Static part for receiveErrorupdateLoginDepartments_Json.
        PersonnelManagementCallbackHandler.joinPoint6 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateLoginDepartments_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 77);
        // Static part for receiveResultviewCommunityUser, whose parameter is a
        // ViewCommunityUserResponse.
        PersonnelManagementCallbackHandler.joinPoint7 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewCommunityUser",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewCommunityUserResponse",
                                "result", "", "void"), 86);
        // Static part for receiveErrorviewCommunityUser.
        PersonnelManagementCallbackHandler.joinPoint8 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewCommunityUser",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 93);
        // Static part for receiveResultviewLoginDepartments_Json.
        PersonnelManagementCallbackHandler.joinPoint9 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewLoginDepartments_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewLoginDepartments_JsonResponse",
                                "result", "", "void"), 102);
        // Static part for receiveErrorviewLoginDepartments_Json.
        PersonnelManagementCallbackHandler.joinPoint10 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewLoginDepartments_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 109);
        // Static part for receiveResultviewCommunityUser_Json.
        PersonnelManagementCallbackHandler.joinPoint11 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewCommunityUser_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewCommunityUser_JsonResponse",
                                "result", "", "void"), 118);
        // Static part for receiveErrorviewCommunityUser_Json.
        PersonnelManagementCallbackHandler.joinPoint12 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewCommunityUser_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 125);
        // Static part for receiveResultviewLoginDepartments.
        PersonnelManagementCallbackHandler.joinPoint13 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewLoginDepartments",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewLoginDepartmentsResponse",
                                "result", "", "void"), 134);
        // Static part for receiveErrorviewLoginDepartments.
        PersonnelManagementCallbackHandler.joinPoint14 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewLoginDepartments",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 141);
        // Static part for receiveResultviewCommunityUser_Xml.
        PersonnelManagementCallbackHandler.joinPoint15 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewCommunityUser_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewCommunityUser_XmlResponse",
                                "result", "", "void"), 150);
        // Static part for receiveErrorviewCommunityUser_Xml.
        PersonnelManagementCallbackHandler.joinPoint16 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewCommunityUser_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 157);
        // Static part for receiveResultupdateLoginDepartments.
        PersonnelManagementCallbackHandler.joinPoint17 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateLoginDepartments",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateLoginDepartmentsResponse",
                                "result", "", "void"), 166);
        // Static part for receiveErrorupdateLoginDepartments.
        PersonnelManagementCallbackHandler.joinPoint18 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateLoginDepartments",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 173);
        // Static part for receiveResultviewUserGroups_Json.
        PersonnelManagementCallbackHandler.joinPoint19 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewUserGroups_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewUserGroups_JsonResponse",
                                "result", "", "void"), 182);
        // Static part for receiveErrorviewUserGroups_Json.
        PersonnelManagementCallbackHandler.joinPoint20 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewUserGroups_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 189);
        // Static part for receiveResultupdateUserGroups_Json.
        PersonnelManagementCallbackHandler.joinPoint21 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateUserGroups_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateUserGroups_JsonResponse",
                                "result", "", "void"), 198);
        // Static part for receiveErrorupdateUserGroups_Json.
        PersonnelManagementCallbackHandler.joinPoint22 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateUserGroups_Json",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 205);
        // Static part for receiveResultupdateCommunityUser_Xml.
        PersonnelManagementCallbackHandler.joinPoint23 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateCommunityUser_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateCommunityUser_XmlResponse",
                                "result", "", "void"), 214);
        // Static part for receiveErrorupdateCommunityUser_Xml.
        PersonnelManagementCallbackHandler.joinPoint24 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateCommunityUser_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 221);
        // Static part for receiveResultviewLoginDepartments_Xml.
        PersonnelManagementCallbackHandler.joinPoint25 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewLoginDepartments_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewLoginDepartments_XmlResponse",
                                "result", "", "void"), 230);
        // Static part for receiveErrorviewLoginDepartments_Xml.
        PersonnelManagementCallbackHandler.joinPoint26 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewLoginDepartments_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 237);
        // Static part for receiveResultviewUserGroups.
        PersonnelManagementCallbackHandler.joinPoint27 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewUserGroups",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewUserGroupsResponse",
                                "result", "", "void"), 246);
        // Static part for receiveErrorviewUserGroups.
        PersonnelManagementCallbackHandler.joinPoint28 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewUserGroups",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 253);
        // Static part for receiveResultupdateUserGroups.
        PersonnelManagementCallbackHandler.joinPoint29 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateUserGroups",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateUserGroupsResponse",
                                "result", "", "void"), 262);
        // Static part for receiveErrorupdateUserGroups.
        PersonnelManagementCallbackHandler.joinPoint30 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateUserGroups",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 269);
        // Static part for receiveResultupdateLoginDepartments_Xml.
        PersonnelManagementCallbackHandler.joinPoint31 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateLoginDepartments_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateLoginDepartments_XmlResponse",
                                "result", "", "void"), 278);
        // Static part for receiveErrorupdateLoginDepartments_Xml.
        PersonnelManagementCallbackHandler.joinPoint32 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateLoginDepartments_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 285);
        // Static part for receiveResultviewUserGroups_Xml.
        PersonnelManagementCallbackHandler.joinPoint33 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultviewUserGroups_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.ViewUserGroups_XmlResponse",
                                "result", "", "void"), 294);
        // Static part for receiveErrorviewUserGroups_Xml.
        PersonnelManagementCallbackHandler.joinPoint34 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorviewUserGroups_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 301);
        // Static part for receiveResultupdateUserGroups_Xml.
        PersonnelManagementCallbackHandler.joinPoint35 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateUserGroups_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateUserGroups_XmlResponse",
                                "result", "", "void"), 310);
        // Static part for receiveErrorupdateUserGroups_Xml.
        PersonnelManagementCallbackHandler.joinPoint36 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateUserGroups_Xml",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 317);
        // Static part for receiveResultupdateCommunityUser.
        PersonnelManagementCallbackHandler.joinPoint37 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveResultupdateCommunityUser",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.UpdateCommunityUserResponse",
                                "result", "", "void"), 326);
        // Static part for receiveErrorupdateCommunityUser. Renaming or retyping any callback
        // without updating its entry here leaves its trace describing the old signature.
        PersonnelManagementCallbackHandler.joinPoint38 = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "receiveErrorupdateCommunityUser",
                                "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler",
                                "java.lang.Exception", "e", "", "void"), 333);
        // Static-initialization static part for the class itself. The modifier string 8 equals
        // java.lang.reflect.Modifier.STATIC, and the only consumer is the initLogger call in the
        // static block.
        PersonnelManagementCallbackHandler.joinPoint39 = factory.makeSJP(
                "staticinitialization",
                factory.makeInitializerSig(
                        "8",
                        "eldevan.connector.Epic.webservices.personnelmanagement2016.PersonnelManagementCallbackHandler"),
                0);
    }

}
