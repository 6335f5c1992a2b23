/*
 * Provides do-nothing default callbacks for a personnel management service client. Each operation,
 * in plain, _Json and _Xml forms, has a receiveResult method that takes its response and a
 * receiveError method that takes an Exception. Every constructor and method follows one pattern:
 * build a JoinPoint from a static StaticPart and its arguments, report entry to the shared
 * TracingAspect, run the body, report exit, and on any Throwable report it and rethrow. The static
 * initializer must fill the StaticParts through ajc$preClinit before it creates the aspect and
 * initializes its logger. The only instance state is clientData, set at construction and read by
 * getClientData.
 */
package eldevan.connector.Epic.webservices.personnelmanagement2017;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Declared abstract even though every method has a body, so it can only be used through a
 * subclass. That subclass overrides the receive methods for the operations it needs. An override
 * replaces the whole traced body, so entry and exit are traced for that callback only if the
 * override calls super.
 */
public abstract class PersonnelManagementCallbackHandler {

    /**
     * Holds an opaque value supplied by whoever creates the handler; getClientData hands it back
     * unchanged. It is protected, so subclasses can also read or reassign it directly. It is null
     * when the no-argument constructor is used, and no receive callback in this class reads or
     * writes it.
     */
    protected java.lang.Object clientData;

    /**
     * Holds the one TracingAspect that every instance and every method of this class reports to.
     * It is assigned in the static initializer and read only through
     * ajc$branobex_tools_TracingAspect$localAspectOf. Because it is static, it belongs to the
     * class rather than to any handler object.
     */
    private static transient TracingAspect ajc$branobex_tools_TracingAspect$ptwAspectInstance;
    /**
     * Each ajc$tjp_N is the static description of one join point, assigned once in ajc$preClinit.
     * Numbers 0 and 1 are the two constructors, 2 is getClientData, 3 to 50 are the receive
     * callbacks in the order they are declared, and 51 is the class's static initialization, used
     * only to set up the logger. Each method must use the StaticPart whose signature names it;
     * otherwise its traces are labelled with another method.
     */
    private static StaticPart ajc$tjp_0;
    private static StaticPart ajc$tjp_1;
    private static StaticPart ajc$tjp_2;
    private static StaticPart ajc$tjp_3;
    private static StaticPart ajc$tjp_4;
    private static StaticPart ajc$tjp_5;
    private static StaticPart ajc$tjp_6;
    private static StaticPart ajc$tjp_7;
    private static StaticPart ajc$tjp_8;
    private static StaticPart ajc$tjp_9;
    private static StaticPart ajc$tjp_10;
    private static StaticPart ajc$tjp_11;
    private static StaticPart ajc$tjp_12;
    private static StaticPart ajc$tjp_13;
    private static StaticPart ajc$tjp_14;
    private static StaticPart ajc$tjp_15;
    private static StaticPart ajc$tjp_16;
    private static StaticPart ajc$tjp_17;
    private static StaticPart ajc$tjp_18;
    private static StaticPart ajc$tjp_19;
    private static StaticPart ajc$tjp_20;
    private static StaticPart ajc$tjp_21;
    private static StaticPart ajc$tjp_22;
    private static StaticPart ajc$tjp_23;
    private static StaticPart ajc$tjp_24;
    private static StaticPart ajc$tjp_25;
    private static StaticPart ajc$tjp_26;
    private static StaticPart ajc$tjp_27;
    private static StaticPart ajc$tjp_28;
    private static StaticPart ajc$tjp_29;
    private static StaticPart ajc$tjp_30;
    private static StaticPart ajc$tjp_31;
    private static StaticPart ajc$tjp_32;
    private static StaticPart ajc$tjp_33;
    private static StaticPart ajc$tjp_34;
    private static StaticPart ajc$tjp_35;
    private static StaticPart ajc$tjp_36;
    private static StaticPart ajc$tjp_37;
    private static StaticPart ajc$tjp_38;
    private static StaticPart ajc$tjp_39;
    private static StaticPart ajc$tjp_40;
    private static StaticPart ajc$tjp_41;
    private static StaticPart ajc$tjp_42;
    private static StaticPart ajc$tjp_43;
    private static StaticPart ajc$tjp_44;
    private static StaticPart ajc$tjp_45;
    private static StaticPart ajc$tjp_46;
    private static StaticPart ajc$tjp_47;
    private static StaticPart ajc$tjp_48;
    private static StaticPart ajc$tjp_49;
    private static StaticPart ajc$tjp_50;
    private static StaticPart ajc$tjp_51;

   /**
    * Stores the caller's object for later retrieval through getClientData. Any object, including
    * null, is accepted without checks.
    */
   public PersonnelManagementCallbackHandler(Object clientData) {
      // clientData is placed in the join point's argument list, so the entry trace can show what
      // the handler was built with.
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, clientData);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
         this.clientData = clientData;
         // Exit is reported only after the field is set, so an exit trace means the handler is
         // fully initialized.
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
      } catch (Throwable throwable) {
         // The field assignment cannot throw, so this branch is reached when one of the tracing
         // calls throws. The failure is passed to traceConstructorThrow and then rethrown
         // unchanged, so the constructor still fails for its caller.
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Builds a handler with no client data. Its join point is made without an argument list because
    * there is nothing to record.
    */
   public PersonnelManagementCallbackHandler() {
      JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
         // Sets null explicitly, which matches the field's default, so getClientData returns null
         // for handlers built this way.
         this.clientData = null;
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Returns exactly the object given to the one-argument constructor, or null for the no-argument
    * one. Subclasses that reassign the protected field change what this returns.
    */
   public Object getClientData() {
      JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);

      // The value is held in a local so the exit trace can report the same value that is returned.
      Object result;
      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         result = this.clientData;
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }

      // The return sits after the try block, so traceMethodExit has already run by the time the
      // caller gets the value.
      return result;
   }

   /**
    * Receives the response of the JSON form of updateFacilityDepartmentList. The response is
    * recorded in the join point's arguments for the entry trace and is not otherwise used or
    * stored. A null response reaches the tracer unchanged, and this method never dereferences it.
    */
   public void receiveResultupdateFacilityDepartmentList_Json(UpdateFacilityDepartmentList_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         // Exit is reported with null because the method is void. The same holds for every receive
         // callback below, result and error alike.
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Called when the JSON form of updateFacilityDepartmentList fails. The exception arrives as an
    * argument, not as a throw, so it appears in the entry trace's arguments and the method still
    * exits normally. traceMethodThrow runs here only if a tracing call itself throws.
    */
   public void receiveErrorupdateFacilityDepartmentList_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Success callback for the plain viewFacilityDepartmentList operation. It is traced under
    * ajc$tjp_5, whose signature names ViewFacilityDepartmentListResponse as the single parameter.
    */
   public void receiveResultviewFacilityDepartmentList(ViewFacilityDepartmentListResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_5, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure counterpart of receiveResultviewFacilityDepartmentList. By default it drops the
    * exception after tracing, so a subclass that must react to the failure has to override it.
    */
   public void receiveErrorviewFacilityDepartmentList(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_6, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Receives the JSON-form response for viewing authorized service areas. ajc$tjp_7 carries the
    * matching signature, including the ViewAuthorizedServiceAreas_JsonResponse parameter type, so
    * traces name the right overload family.
    */
   public void receiveResultviewAuthorizedServiceAreas_Json(ViewAuthorizedServiceAreas_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_7, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Error path for the JSON view of authorized service areas, traced under ajc$tjp_8. As with
    * every error callback, the exception is neither logged separately nor rethrown.
    */
   public void receiveErrorviewAuthorizedServiceAreas_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * By default a ViewBIDefaultUserResponse is only traced. It is not kept, so it is unreachable
    * after this call unless an override stores it, for example alongside clientData.
    */
   public void receiveResultviewBIDefaultUser(ViewBIDefaultUserResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_9, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure callback for the plain viewBIDefaultUser operation, traced under ajc$tjp_10. It
    * returns normally, so whoever invokes it sees no error from the default handler.
    */
   public void receiveErrorviewBIDefaultUser(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Success callback for updateBIDefaultUser in its plain form, identified in traces by
    * ajc$tjp_11.
    */
   public void receiveResultupdateBIDefaultUser(UpdateBIDefaultUserResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_11, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Error callback paired with receiveResultupdateBIDefaultUser. Like every receiveError method
    * it takes a plain Exception, so an override that needs details must inspect the runtime type
    * itself.
    */
   public void receiveErrorupdateBIDefaultUser(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of updateFacilityDepartmentList, traced under ajc$tjp_13. Apart from the
    * response type, its default behaviour is the same as the plain and JSON forms.
    */
   public void receiveResultupdateFacilityDepartmentList_Xml(UpdateFacilityDepartmentList_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_13, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML form of updateFacilityDepartmentList. The join point at ajc$tjp_14 records
    * java.lang.Exception named e as its parameter.
    */
   public void receiveErrorupdateFacilityDepartmentList_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_14, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Receives the ViewBIDefaultUser_JsonResponse and traces it under ajc$tjp_15.
    */
   public void receiveResultviewBIDefaultUser_Json(ViewBIDefaultUser_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_15, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Error callback for the JSON view of the BI default user, traced under ajc$tjp_16.
    */
   public void receiveErrorviewBIDefaultUser_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_16, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Result of getUserPagerID in its plain form, traced under ajc$tjp_17. The response is passed
    * through to the tracer only.
    */
   public void receiveResultgetUserPagerID(GetUserPagerIDResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_17, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Traced under ajc$tjp_18. If an override throws, that exception does not pass through this try
    * block, because the override replaces this body entirely.
    */
   public void receiveErrorgetUserPagerID(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_18, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Success callback for the plain updateAuthorizedServiceAreas operation, traced under
    * ajc$tjp_19.
    */
   public void receiveResultupdateAuthorizedServiceAreas(UpdateAuthorizedServiceAreasResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_19, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure callback for the plain updateAuthorizedServiceAreas operation, traced under
    * ajc$tjp_20.
    */
   public void receiveErrorupdateAuthorizedServiceAreas(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_20, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of viewBIDefaultUser, traced under ajc$tjp_21, whose signature names
    * ViewBIDefaultUser_XmlResponse.
    */
   public void receiveResultviewBIDefaultUser_Xml(ViewBIDefaultUser_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_21, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML view of the BI default user, traced under ajc$tjp_22.
    */
   public void receiveErrorviewBIDefaultUser_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_22, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of viewAuthorizedServiceAreas, traced under ajc$tjp_23.
    */
   public void receiveResultviewAuthorizedServiceAreas_Xml(ViewAuthorizedServiceAreas_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_23, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML view of authorized service areas, traced under ajc$tjp_24.
    */
   public void receiveErrorviewAuthorizedServiceAreas_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_24, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of updateAuthorizedServiceAreas, traced under ajc$tjp_25.
    */
   public void receiveResultupdateAuthorizedServiceAreas_Xml(UpdateAuthorizedServiceAreas_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_25, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML update of authorized service areas, traced under ajc$tjp_26.
    */
   public void receiveErrorupdateAuthorizedServiceAreas_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_26, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of setUserPagerID, traced under ajc$tjp_27. Like the other callbacks it
    * returns nothing, so any follow-up work belongs in an override.
    */
   public void receiveResultsetUserPagerID_Xml(SetUserPagerID_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_27, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML form of setUserPagerID, traced under ajc$tjp_28.
    */
   public void receiveErrorsetUserPagerID_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_28, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Result of the plain viewAuthorizedServiceAreas operation, traced under ajc$tjp_29.
    */
   public void receiveResultviewAuthorizedServiceAreas(ViewAuthorizedServiceAreasResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_29, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the plain viewAuthorizedServiceAreas operation, traced under ajc$tjp_30.
    */
   public void receiveErrorviewAuthorizedServiceAreas(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_30, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of viewFacilityDepartmentList, traced under ajc$tjp_31.
    */
   public void receiveResultviewFacilityDepartmentList_Xml(ViewFacilityDepartmentList_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_31, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML view of the facility department list, traced under ajc$tjp_32.
    */
   public void receiveErrorviewFacilityDepartmentList_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_32, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * JSON-form result of setUserPagerID, traced under ajc$tjp_33.
    */
   public void receiveResultsetUserPagerID_Json(SetUserPagerID_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_33, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the JSON form of setUserPagerID, traced under ajc$tjp_34.
    */
   public void receiveErrorsetUserPagerID_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_34, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of getUserPagerID, traced under ajc$tjp_35.
    */
   public void receiveResultgetUserPagerID_Xml(GetUserPagerID_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_35, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML form of getUserPagerID, traced under ajc$tjp_36.
    */
   public void receiveErrorgetUserPagerID_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_36, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * JSON-form result of viewFacilityDepartmentList, traced under ajc$tjp_37.
    */
   public void receiveResultviewFacilityDepartmentList_Json(ViewFacilityDepartmentList_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_37, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the JSON view of the facility department list, traced under ajc$tjp_38.
    */
   public void receiveErrorviewFacilityDepartmentList_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_38, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Result of the plain updateFacilityDepartmentList operation, traced under ajc$tjp_39. With the
    * _Json and _Xml callbacks above, this completes the three forms of that operation.
    */
   public void receiveResultupdateFacilityDepartmentList(UpdateFacilityDepartmentListResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_39, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the plain updateFacilityDepartmentList operation, traced under ajc$tjp_40.
    */
   public void receiveErrorupdateFacilityDepartmentList(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_40, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * JSON-form result of getUserPagerID, traced under ajc$tjp_41. With the plain and _Xml
    * callbacks, this completes getUserPagerID's three forms.
    */
   public void receiveResultgetUserPagerID_Json(GetUserPagerID_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_41, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the JSON form of getUserPagerID, traced under ajc$tjp_42.
    */
   public void receiveErrorgetUserPagerID_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_42, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * XML-form result of updateBIDefaultUser, traced under ajc$tjp_43.
    */
   public void receiveResultupdateBIDefaultUser_Xml(UpdateBIDefaultUser_XmlResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_43, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the XML form of updateBIDefaultUser, traced under ajc$tjp_44.
    */
   public void receiveErrorupdateBIDefaultUser_Xml(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_44, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * JSON-form result of updateAuthorizedServiceAreas, traced under ajc$tjp_45.
    */
   public void receiveResultupdateAuthorizedServiceAreas_Json(UpdateAuthorizedServiceAreas_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_45, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the JSON update of authorized service areas, traced under ajc$tjp_46.
    */
   public void receiveErrorupdateAuthorizedServiceAreas_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_46, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Result of the plain setUserPagerID operation, traced under ajc$tjp_47.
    */
   public void receiveResultsetUserPagerID(SetUserPagerIDResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_47, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Failure of the plain setUserPagerID operation, traced under ajc$tjp_48.
    */
   public void receiveErrorsetUserPagerID(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_48, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * JSON-form result of updateBIDefaultUser, traced under ajc$tjp_49.
    */
   public void receiveResultupdateBIDefaultUser_Json(UpdateBIDefaultUser_JsonResponse result) {
      JoinPoint point = Factory.makeJP(ajc$tjp_49, this, this, result);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Last callback, traced under ajc$tjp_50. The next StaticPart, ajc$tjp_51, describes static
    * initialization rather than a method.
    */
   public void receiveErrorupdateBIDefaultUser_Json(Exception e) {
      JoinPoint point = Factory.makeJP(ajc$tjp_50, this, this, e);

      try {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
      } catch (Throwable throwable) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, throwable);
         throw throwable;
      }
   }

   /**
    * Public and static so the aspect can be reached through the class. It returns whatever the
    * static initializer stored and does not create an instance on demand, so it returns null if
    * called before that assignment.
    */
   public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
      return PersonnelManagementCallbackHandler.ajc$branobex_tools_TracingAspect$ptwAspectInstance;
   }

   /**
    * Creates every StaticPart once, during class initialization and before any instance exists.
    * The Factory is tied to this source file name and class, so each join point it makes records
    * where it belongs.
    */
   private static void ajc$preClinit() {
      Factory factory = new Factory("PersonnelManagementCallbackHandler.java", PersonnelManagementCallbackHandler.class);
      // Constructor join points use makeConstructorSig, whose strings are modifiers, declaring
      // type, parameter types, parameter names and exception types. Here the single parameter is
      // clientData of type java.lang.Object.
      ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Object", "clientData", ""), 28);
      // Same constructor signature with empty parameter strings, describing the no-argument form.
      ajc$tjp_1 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "", "", ""), 35);
      // Method signatures put the method name before the declaring type and end with the return
      // type. getClientData has no parameters and returns java.lang.Object.
      ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getClientData", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "", "", "", "java.lang.Object"), 43);
      // For result callbacks the parameter type is the fully qualified response class, the
      // parameter name is result, and the return type is void.
      ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateFacilityDepartmentList_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateFacilityDepartmentList_JsonResponse", "result", "", "void"), 54);
      // Each error callback's signature differs from its result partner's only in the method name
      // and the parameter, which is java.lang.Exception named e.
      ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateFacilityDepartmentList_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 61);
      ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewFacilityDepartmentList", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewFacilityDepartmentListResponse", "result", "", "void"), 70);
      ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewFacilityDepartmentList", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 77);
      ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewAuthorizedServiceAreas_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewAuthorizedServiceAreas_JsonResponse", "result", "", "void"), 86);
      ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewAuthorizedServiceAreas_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 93);
      ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewBIDefaultUser", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewBIDefaultUserResponse", "result", "", "void"), 102);
      ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewBIDefaultUser", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 109);
      ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateBIDefaultUser", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateBIDefaultUserResponse", "result", "", "void"), 118);
      ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateBIDefaultUser", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 125);
      ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateFacilityDepartmentList_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateFacilityDepartmentList_XmlResponse", "result", "", "void"), 134);
      ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateFacilityDepartmentList_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 141);
      ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewBIDefaultUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewBIDefaultUser_JsonResponse", "result", "", "void"), 150);
      ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewBIDefaultUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 157);
      ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultgetUserPagerID", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.GetUserPagerIDResponse", "result", "", "void"), 166);
      ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorgetUserPagerID", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 173);
      ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateAuthorizedServiceAreas", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateAuthorizedServiceAreasResponse", "result", "", "void"), 182);
      ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateAuthorizedServiceAreas", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 189);
      ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewBIDefaultUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewBIDefaultUser_XmlResponse", "result", "", "void"), 198);
      ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewBIDefaultUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 205);
      ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewAuthorizedServiceAreas_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewAuthorizedServiceAreas_XmlResponse", "result", "", "void"), 214);
      ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewAuthorizedServiceAreas_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 221);
      ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateAuthorizedServiceAreas_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateAuthorizedServiceAreas_XmlResponse", "result", "", "void"), 230);
      ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateAuthorizedServiceAreas_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 237);
      ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultsetUserPagerID_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.SetUserPagerID_XmlResponse", "result", "", "void"), 246);
      ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorsetUserPagerID_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 253);
      ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewAuthorizedServiceAreas", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewAuthorizedServiceAreasResponse", "result", "", "void"), 262);
      ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewAuthorizedServiceAreas", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 269);
      ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewFacilityDepartmentList_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewFacilityDepartmentList_XmlResponse", "result", "", "void"), 278);
      ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewFacilityDepartmentList_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 285);
      ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultsetUserPagerID_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.SetUserPagerID_JsonResponse", "result", "", "void"), 294);
      ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorsetUserPagerID_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 301);
      ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultgetUserPagerID_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.GetUserPagerID_XmlResponse", "result", "", "void"), 310);
      ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorgetUserPagerID_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 317);
      ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultviewFacilityDepartmentList_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.ViewFacilityDepartmentList_JsonResponse", "result", "", "void"), 326);
      ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorviewFacilityDepartmentList_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 333);
      ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateFacilityDepartmentList", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateFacilityDepartmentListResponse", "result", "", "void"), 342);
      ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateFacilityDepartmentList", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 349);
      ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultgetUserPagerID_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.GetUserPagerID_JsonResponse", "result", "", "void"), 358);
      ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorgetUserPagerID_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 365);
      ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateBIDefaultUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateBIDefaultUser_XmlResponse", "result", "", "void"), 374);
      ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateBIDefaultUser_Xml", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 381);
      ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateAuthorizedServiceAreas_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateAuthorizedServiceAreas_JsonResponse", "result", "", "void"), 390);
      ajc$tjp_46 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateAuthorizedServiceAreas_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 397);
      ajc$tjp_47 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultsetUserPagerID", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.SetUserPagerIDResponse", "result", "", "void"), 406);
      ajc$tjp_48 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorsetUserPagerID", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 413);
      ajc$tjp_49 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveResultupdateBIDefaultUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "eldevan.connector.Epic.webservices.personnelmanagement2017.UpdateBIDefaultUser_JsonResponse", "result", "", "void"), 422);
      ajc$tjp_50 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "receiveErrorupdateBIDefaultUser_Json", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler", "java.lang.Exception", "e", "", "void"), 429);
      // The static-initialization join point is built with makeInitializerSig rather than a method
      // signature. It is the StaticPart handed to initLogger in the static block.
      ajc$tjp_51 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler"), 0);
   }

   // Builds the join point metadata, then binds and initializes this class's tracing aspect.
   static {
      // Must run first, because initLogger below reads ajc$tjp_51, and every constructor and
      // method reads its own StaticPart.
      ajc$preClinit();
      // The aspect instance is created from this class's fully qualified name and stored in the
      // field that localAspectOf returns.
      ajc$branobex_tools_TracingAspect$ptwAspectInstance = TracingAspect.ajc$createAspectInstance("eldevan.connector.Epic.webservices.personnelmanagement2017.PersonnelManagementCallbackHandler");
      // Depends on the assignment above: before it, localAspectOf returns null and this call would
      // throw a NullPointerException, which would fail class initialization.
      ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(PersonnelManagementCallbackHandler.ajc$tjp_51);
   }

}
