/*
 * Supplies do-nothing default callbacks that subclasses override to receive asynchronous responses
 * from the personnel service, one result method and one error method for each operation: viewUser,
 * createUser and updateUser, each in plain, Xml and Json forms. It also holds client data supplied
 * by the caller. Every constructor and method body is wrapped the same way: it builds a JoinPoint
 * from a static part prepared in initJoinPoints, reports entry to the shared TracingAspect, runs
 * its body and reports exit. On any Throwable it reports the throw and rethrows. The static block
 * must run its steps in order: static parts first, then the aspect instance, then logger set-up,
 * because every later trace call reads those static fields through
 * ajc$branobex_tools_TracingAspect$localAspectOf. Only clientData belongs to an instance; the
 * aspect and all static parts are shared by every handler.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2014;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * PersonnelManagementCallbackHandler.java
 *
 * Base class for the asynchronous callbacks of the personnel management service.
 */
public abstract class PersonnelManagementCallbackHandler{

    
    
    /**
     * Set once by either constructor, which store null in the no-argument case, and read back
     * through getClientData. Being protected, it can also be read or replaced directly by a
     * subclass, and such access bypasses the tracing that getClientData does.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the Significant Callback method has been invoked
     * other Callback methods for which this clientData will be null
     */

    
        public PersonnelManagementCallbackHandler(Object clientData){

        // Builds the runtime join point from clientDataConstructorPoint, with this as both the
        // executing object and the target and clientData as the only argument, so the trace hooks
        // see what was passed. The static part is already set, because the static block runs
        // before any instance can exist.
        JoinPoint point = Factory.makeJP(clientDataConstructorPoint, this, this, clientData);
        // The try covers the entry hook, the assignment and the exit hook alike, so a Throwable
        // from either hook is also reported through traceConstructorThrow before it propagates.
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // The reference is stored as given, including null; the constructor does no checking
            // or conversion of it.
            this.clientData = clientData;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // Rethrowing a caught Throwable compiles without a throws clause only while nothing in
            // the try declares a checked exception, because Java's precise rethrow then treats e
            // as unchecked. A new call in this try that declares a checked exception would stop it
            // compiling.
            throw e;
        }
       }

    
    
        /**
         * Follows the same entry, body, exit and throw pattern as the other constructor, but uses
         * defaultConstructorPoint and builds a join point with no arguments.
         */
        public PersonnelManagementCallbackHandler() {

        // No argument is attached here, so the trace for this constructor shows an empty argument
        // list.
        JoinPoint point = Factory.makeJP(defaultConstructorPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // This null is the same value the field would get by default, and getClientData
            // returns null for handlers built this way.
            this.clientData = null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            // The original Throwable propagates unchanged after the throw hook has seen it, so
            // callers see the same failure they would see without tracing.
            throw e;
        }
        }

    

    /**
     * Get the client data
     */

    public Object getClientData() {
        // The join point carries no arguments. The value read is handed to traceMethodExit before
        // it is returned, so the trace records exactly the reference the caller receives.
        JoinPoint point = Factory.makeJP(getClientDataPoint, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Reading into a local first makes the exit hook and the return use the same
            // reference.
            Object result = clientData;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            // This can only be reached if a trace hook throws, since reading a field of this
            // cannot fail and makeJP runs before the try.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    
           /**
            * call back method for viewUser method
            * override this method for handling normal response from viewUser operation
            */
           public void receiveResultviewUser(
                    ViewUserResponseE result
                        ) {
               // The default body is tracing only: the response object becomes the join point's
               // argument. A subclass override that does not call super replaces the whole body,
               // so that callback then produces no entry or exit trace.
               JoinPoint point = Factory.makeJP(receiveResultviewUserPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   // The method is void, so null stands as the exit result for every callback
                   // here.
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from viewUser operation
           */
            public void receiveErrorviewUser(java.lang.Exception e) {
                // The parameter is named e, so the catch variable below is e1, because Java
                // forbids a catch parameter that reuses the name of a parameter still in scope.
                // Every error handler in this class follows the same rule. The service exception
                // passed in only rides along as the join point's argument and is never thrown.
                JoinPoint point = Factory.makeJP(receiveErrorviewUserPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    // The throw hook receives e1, a failure raised while tracing, which is not
                    // necessarily the service exception e that this handler was given.
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for updateUser_Json method
            * override this method for handling normal response from updateUser_Json operation
            */
           public void receiveResultupdateUser_Json(
                    UpdateUser_JsonResponseE result
                        ) {
               // Same shape as receiveResultviewUser, but it must use
               // receiveResultupdateUser_JsonPoint, whose signature names
               // UpdateUser_JsonResponseE. Pairing it with another static part would make the
               // trace report the wrong method.
               JoinPoint point = Factory.makeJP(receiveResultupdateUser_JsonPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from updateUser_Json operation
           */
            public void receiveErrorupdateUser_Json(java.lang.Exception e) {
                // Error counterpart of the Json update. The exception is recorded as the argument,
                // and nothing else happens unless a subclass overrides the method.
                JoinPoint point = Factory.makeJP(receiveErrorupdateUser_JsonPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for updateUser_Xml method
            * override this method for handling normal response from updateUser_Xml operation
            */
           public void receiveResultupdateUser_Xml(
                    UpdateUser_XmlResponseE result
                        ) {
               // Receives the Xml update response. The default does nothing beyond the entry and
               // exit trace, so an unoverridden handler drops the response silently.
               JoinPoint point = Factory.makeJP(receiveResultupdateUser_XmlPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from updateUser_Xml operation
           */
            public void receiveErrorupdateUser_Xml(java.lang.Exception e) {
                // Traces the Xml update failure and returns normally, so the exception is
                // swallowed unless an override rethrows or handles it.
                JoinPoint point = Factory.makeJP(receiveErrorupdateUser_XmlPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for updateUser method
            * override this method for handling normal response from updateUser operation
            */
           public void receiveResultupdateUser(
                    UpdateUserResponseE result
                        ) {
               // Plain updateUser result; the join point records the UpdateUserResponseE object as
               // its single argument.
               JoinPoint point = Factory.makeJP(receiveResultupdateUserPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from updateUser operation
           */
            public void receiveErrorupdateUser(java.lang.Exception e) {
                // Plain updateUser error handler. As with the other handlers, an exception thrown
                // from a subclass override does not pass through this catch unless the override
                // calls super.
                JoinPoint point = Factory.makeJP(receiveErrorupdateUserPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for viewUser_Xml method
            * override this method for handling normal response from viewUser_Xml operation
            */
           public void receiveResultviewUser_Xml(
                    ViewUser_XmlResponseE result
                        ) {
               // Xml view result; its static part, receiveResultviewUser_XmlPoint, lists
               // ViewUser_XmlResponseE as the parameter type.
               JoinPoint point = Factory.makeJP(receiveResultviewUser_XmlPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from viewUser_Xml operation
           */
            public void receiveErrorviewUser_Xml(java.lang.Exception e) {
                // Xml view error; the default implementation only traces entry and exit.
                JoinPoint point = Factory.makeJP(receiveErrorviewUser_XmlPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for createUser method
            * override this method for handling normal response from createUser operation
            */
           public void receiveResultcreateUser(
                    CreateUserResponseE result
                        ) {
               // createUser result. Overrides typically read getClientData here to tie the
               // response back to whatever the caller supplied.
               JoinPoint point = Factory.makeJP(receiveResultcreateUserPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from createUser operation
           */
            public void receiveErrorcreateUser(java.lang.Exception e) {
                // createUser error; the exception given is only traced, never rethrown by this
                // default body.
                JoinPoint point = Factory.makeJP(receiveErrorcreateUserPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for createUser_Xml method
            * override this method for handling normal response from createUser_Xml operation
            */
           public void receiveResultcreateUser_Xml(
                    CreateUser_XmlResponseE result
                        ) {
               // Xml create result, following the same entry, exit and throw hook order as every
               // other callback.
               JoinPoint point = Factory.makeJP(receiveResultcreateUser_XmlPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from createUser_Xml operation
           */
            public void receiveErrorcreateUser_Xml(java.lang.Exception e) {
                // Xml create error, traced through receiveErrorcreateUser_XmlPoint.
                JoinPoint point = Factory.makeJP(receiveErrorcreateUser_XmlPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for createUser_Json method
            * override this method for handling normal response from createUser_Json operation
            */
           public void receiveResultcreateUser_Json(
                    CreateUser_JsonResponseE result
                        ) {
               // Json create result; the CreateUser_JsonResponseE object is attached as the
               // argument.
               JoinPoint point = Factory.makeJP(receiveResultcreateUser_JsonPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from createUser_Json operation
           */
            public void receiveErrorcreateUser_Json(java.lang.Exception e) {
                // Json create error; the exception is swallowed unless a subclass override acts on
                // it.
                JoinPoint point = Factory.makeJP(receiveErrorcreateUser_JsonPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                
           /**
            * call back method for viewUser_Json method
            * override this method for handling normal response from viewUser_Json operation
            */
           public void receiveResultviewUser_Json(
                    ViewUser_JsonResponseE result
                        ) {
               // Json view result, the last result callback; it is traced through
               // receiveResultviewUser_JsonPoint.
               JoinPoint point = Factory.makeJP(receiveResultviewUser_JsonPoint, this, this, result);
               try {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
               } catch (Throwable e) {
                   ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
                   throw e;
               }
           }

          /**
           * Error handler
           * override this method for handling error response from viewUser_Json operation
           */
            public void receiveErrorviewUser_Json(java.lang.Exception e) {
                // Json view error; its behaviour matches the other error handlers, with the catch
                // variable named e1 to avoid the parameter e.
                JoinPoint point = Factory.makeJP(receiveErrorviewUser_JsonPoint, this, this, e);
                try {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
                } catch (Throwable e1) {
                    ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e1);
                    throw e1;
                }
            }
                


    static {
        // This must run first, because the logger set-up below and every later makeJP read the
        // static parts it assigns.
        initJoinPoints();
        // Creates the single aspect instance that every handler and method of this class shares,
        // passing this class's fully qualified name. Until this line runs,
        // ajc$branobex_tools_TracingAspect$localAspectOf returns null.
        tracingAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler");

        // By this point both the static parts and the aspect field are set. staticInitPoint is
        // written with its class name because its declaration comes later in the text, and reading
        // a static field by simple name before its declaration is an illegal forward reference.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(PersonnelManagementCallbackHandler.staticInitPoint);
    }

    /**
     * Each static part pairs a kind ("constructor-execution", "method-execution" or
     * "staticinitialization") with a signature spelled out as strings: modifiers, name, declaring
     * type, parameter types, parameter names, exceptions and return type. These strings are not
     * checked against the real declarations, so renaming a method, parameter or response type
     * leaves its entry stale until it is edited here.
     */
    private static void initJoinPoints() {
        // The factory is tied to this class and a source file name, and each static part built
        // from it carries these for reporting.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PersonnelManagementCallbackHandler.java", PersonnelManagementCallbackHandler.class);
        // The single parameter appears as type java.lang.Object with name clientData, matching the
        // constructor that builds its join point from this part.
        clientDataConstructorPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Object", "clientData", ""), 28);
        // No parameter type or name is given here, matching the no-argument constructor.
        defaultConstructorPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "", "", ""), 35);
        // getClientData is the only method signature here whose return type is not void.
        getClientDataPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getClientData", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "", "", "", "java.lang.Object"), 43);
        // Result callbacks list their response type as the parameter type with the name result;
        // error callbacks list java.lang.Exception with the name e.
        receiveResultviewUserPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewUser", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.ViewUserResponseE", "result", "", "void"), 54);
        receiveErrorviewUserPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewUser", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 61);
        receiveResultupdateUser_JsonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.UpdateUser_JsonResponseE", "result", "", "void"), 70);
        receiveErrorupdateUser_JsonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 77);
        receiveResultupdateUser_XmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.UpdateUser_XmlResponseE", "result", "", "void"), 86);
        receiveErrorupdateUser_XmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 93);
        receiveResultupdateUserPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateUser", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.UpdateUserResponseE", "result", "", "void"), 102);
        receiveErrorupdateUserPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateUser", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 109);
        receiveResultviewUser_XmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.ViewUser_XmlResponseE", "result", "", "void"), 118);
        receiveErrorviewUser_XmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 125);
        receiveResultcreateUserPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultcreateUser", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.CreateUserResponseE", "result", "", "void"), 134);
        receiveErrorcreateUserPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorcreateUser", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 141);
        receiveResultcreateUser_XmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultcreateUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.CreateUser_XmlResponseE", "result", "", "void"), 150);
        receiveErrorcreateUser_XmlPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorcreateUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 157);
        receiveResultcreateUser_JsonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultcreateUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.CreateUser_JsonResponseE", "result", "", "void"), 166);
        receiveErrorcreateUser_JsonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorcreateUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 173);
        receiveResultviewUser_JsonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2014.ViewUser_JsonResponseE", "result", "", "void"), 182);
        receiveErrorviewUser_JsonPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 189);
        // Built with makeInitializerSig rather than a method signature, and used only for
        // initLogger in the static block, never for a per-call join point.
        staticInitPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2014.PersonnelManagementCallbackHandler"), 0);
    }

    
       /**
        * Static, so one aspect instance serves every handler; it stays null until the static block
        * assigns it. Like the static parts below, it has no initializer even though it appears
        * after the static block. An "= null" initializer on any of these fields would run after
        * the block and wipe the value the block set.
        */
       private static  transient TracingAspect tracingAspectInstance;
       /**
        * Assigned once in initJoinPoints and only read afterwards, by the constructor that takes
        * clientData.
        */
       private static  JoinPoint.StaticPart clientDataConstructorPoint;
       /**
        * Used only by the no-argument constructor.
        */
       private static  JoinPoint.StaticPart defaultConstructorPoint;
       private static  JoinPoint.StaticPart receiveResultviewUserPoint;
       private static  JoinPoint.StaticPart receiveErrorviewUserPoint;
       private static  JoinPoint.StaticPart receiveResultupdateUser_JsonPoint;
       private static  JoinPoint.StaticPart receiveErrorupdateUser_JsonPoint;
       private static  JoinPoint.StaticPart receiveResultupdateUser_XmlPoint;
       private static  JoinPoint.StaticPart receiveErrorupdateUser_XmlPoint;
       private static  JoinPoint.StaticPart receiveResultupdateUserPoint;
       private static  JoinPoint.StaticPart receiveErrorupdateUserPoint;
       private static  JoinPoint.StaticPart receiveResultviewUser_XmlPoint;
       private static  JoinPoint.StaticPart receiveErrorviewUser_XmlPoint;
       private static  JoinPoint.StaticPart receiveResultcreateUserPoint;
       private static  JoinPoint.StaticPart receiveErrorcreateUserPoint;
       private static  JoinPoint.StaticPart receiveResultcreateUser_XmlPoint;
       private static  JoinPoint.StaticPart receiveErrorcreateUser_XmlPoint;
       private static  JoinPoint.StaticPart receiveResultcreateUser_JsonPoint;
       private static  JoinPoint.StaticPart receiveErrorcreateUser_JsonPoint;
       private static  JoinPoint.StaticPart receiveResultviewUser_JsonPoint;
       private static  JoinPoint.StaticPart receiveErrorviewUser_JsonPoint;
       /**
        * Declared after the callback parts but assigned third in initJoinPoints; for fields
        * without initializers, declaration order has no effect.
        */
       private static  JoinPoint.StaticPart getClientDataPoint;
       /**
        * Read only once, by initLogger during class initialization.
        */
       private static  JoinPoint.StaticPart staticInitPoint;

      /**
       * Returns the shared aspect instance. Every trace call in the class goes through this
       * accessor rather than reading the field directly. Because it is public and static, other
       * code can reach the same instance once the class has been initialized.
       */
      public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
        return tracingAspectInstance;
      }
    
}
