/*
 * Builds the transaction-type filter for a transaction log request: a
 * Transaction_Type_ReferencesType holding one reference for each business process name to include.
 * The constructor fills public string fields with fixed process names. getTransactionLogCriteria
 * turns each of those names, plus any names the caller passes, into a single-ID reference through
 * getTransactionLogTypeObjectType, and every ID shares one "Business_Process_Type" enumeration.
 * The constructor and both methods report entry, exit and thrown exceptions to a TracingAspect
 * held in a static field. The static initializer has to prepare that aspect, the join-point
 * descriptors and the commons-logging Log before any instance is created or any method runs.
 */
package eldevan.connector.workday;

import connector.common.Util;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

import workday.com.Transaction_Log_TypeObjectIDType;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Transaction_Type_ReferencesType;

public class WorkdayTransactionLogCriteria
{
   /**
    * Assigned in the static block below; getTransactionLogCriteria writes to it only when it is
    * given a non-empty list of extra process names.
    */
   private static Log log;

   /**
    * The process names are assigned here rather than declared as constants, and the fields are
    * public and non-final; a caller can overwrite any of them after construction, and the next
    * getTransactionLogCriteria call uses the new value because it reads the fields each time it
    * runs.
    */
   public WorkdayTransactionLogCriteria() {
      // Builds the runtime join point from constructorJoinPoint, which ajc$preClinit sets during
      // class initialization, so it exists before the first instance can be made.
      JoinPoint point = Factory.makeJP(constructorJoinPoint, this, this);
      try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
      // This value becomes the enumeration shared by every ID; each of the other strings becomes
      // the value of one ID.
      this.TRANSACTION_LOG_TYPE_BUSINESS_PROCESS = "Business_Process_Type";
      this.TRANSACTION_LOG_EVENT_TYPE_HIRE_EMPLOYEE = "Hire Employee";
      this.TRANSACTION_LOG_EVENT_TYPE_ONBOARDING = "Onboarding";
      this.TRANSACTION_LOG_EVENT_TYPE_TERMINATE_EMPLOYEE = "Terminate Employee";
      this.TRANSACTION_LOG_EVENT_TYPE_PERSONAL_INFORMATION_CHANGE = "Change Personal Information";
      this.TRANSACTION_LOG_EVENT_TYPE_CONTACT_CHANGE = "Contact Information Event";
      this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_JOB = "Change Job";
      this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_LEGAL_NAME = "Change Legal Name";
      this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_BUSINESS_TITLE = "Change Business Title";
      this.TRANSACTION_LOG_EVENT_TYPE_RETIREE_STATUS = "Add Retiree Status";
      this.TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ROLES = "Assign Organization Roles";
      this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_OWNER = "Change Owner";
      this.TRANSACTION_LOG_EVENT_TYPE_ASSIGN_SUPERIOR = "Assign Superior";
      this.TRANSACTION_LOG_EVENT_TYPE_EMERGENCY_CONTACT_EVENT = "EMERGENCY_CONTACT_EVENT";
      this.TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ASSIGNMENT_FOR_WORKER = "Change Organization Assignments for Worker";
      this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_PRIMARY_ADDRESS = "Change Primary Address";
      this.TRANSACTION_LOG_EVENT_TYPE_CONTRACT_CONTINGENT_WORKER = "Contract Contingent Worker";
      this.TRANSACTION_LOG_EVENT_TYPE_CREATE_CHANGE_ORDER_FROM_CONTINGENT_WORKER_CONTRACT = "Create Change Order from Contingent Worker Contract";
      this.TRANSACTION_LOG_EVENT_TYPE_CREATE_PRIMARY_ADDRESS = "Create Primary Address";
      this.TRANSACTION_LOG_EVENT_TYPE_EDIT_WORKER_ADDITIONAL_DATA = "Edit Worker Additional Data";
      this.TRANSACTION_LOG_EVENT_TYPE_MAINTAIN_EMPLOYEE_CONTRACTS = "Maintain Employee Contracts";
      this.TRANSACTION_LOG_EVENT_TYPE_END_ADDIATIONAL_JOB = "End Additional Job";
      this.TRANSACTION_LOG_EVENT_TYPE_ADD_ADDITIONAL_JOB = "Add Additional Job";
      this.TRANSACTION_LOG_EVENT_TYPE_END_CONTINGENT_WORKER_CONTRACT = "End Contingent Worker Contract";
      this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_MARITAL_STATUS = "Change Marital Status";
      this.TRANSACTION_LOG_EVENT_TYPE_MOVE_TO_NEW_MANAGER = "Move to New Manager";
      this.TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKER = "Assign Worker";
      this.TRANSACTION_LOG_EVENT_TYPE_MOVE_WORKERS_STAFFING = "Move Workers Staffing";
      this.TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKERS = "Assign Workers";
      this.TRANSACTION_LOG_EVENT_TYPE_NEW_HIRE_PROVISIONING = "New Hire Provisioning";
      this.TRANSACTION_LOG_EVENT_TYPE_PREFERRED_NAME = "Change Preferred Name";
      this.TRANSACTION_LOG_EVENT_TYPE_REQUEST_WORKER = "Request Worker";
      this.TRANSACTION_LOG_EVENT_TYPE_SUBMIT_RESIGNATION = "Submit Resignation";
      this.TRANSACTION_LOG_EVENT_TYPE_TRANSFER_CONTINGENT_WORKER = "Transfer Contingent Worker";
      this.TRANSACTION_LOG_EVENT_TYPE_TRANSFER_EMPLOYEE = "Transfer Employee";    
      // Exit is reported only after every field has been assigned; if anything above throws, the
      // catch reports the throwable through traceConstructorThrow instead.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
         // The caught Throwable is rethrown unchanged, so tracing does not alter the exception the
         // caller receives.
         throw e;
      }
   }

   /**
    * Returns a new references object on each call. The order is fixed: 31 change-type processes,
    * then Hire Employee, Onboarding and Terminate Employee, then each extra name in list order.
    * For example, a null or empty list gives 34 references, and ["X", "Y"] gives 36, ending with X
    * and Y.
    */
   public Transaction_Type_ReferencesType getTransactionLogCriteria(List<String> futureDataProcesses) {
      // The join point records futureDataProcesses as the single argument, so the tracer sees the
      // list exactly as it was passed in.
      JoinPoint point = Factory.makeJP(getCriteriaJoinPoint, this, this, futureDataProcesses);
      try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
      // This one enumeration instance is passed to every getTransactionLogTypeObjectType call
      // below, including the loop over extra names, so every ID in the result carries the same
      // business-process type.
      Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
      localType.setTransaction_Log_TypeReferenceEnumeration(this.TRANSACTION_LOG_TYPE_BUSINESS_PROCESS);

      // Every reference is created first and added later, so the order of creation here does not
      // matter; the order of the filter list comes only from the sequence of
      // addTransaction_Type_Reference calls.
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Onboard = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_ONBOARDING, localType);

      Transaction_Log_TypeObjectType localTransaction_Type_Reference_HireEmployee = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_HIRE_EMPLOYEE, localType);
 
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Terminate = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_TERMINATE_EMPLOYEE, localType);

      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Personal_Information_Change = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_PERSONAL_INFORMATION_CHANGE,
            localType);

      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Contact_Change = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_CONTACT_CHANGE, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Job = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_JOB, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Legal_Name = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_LEGAL_NAME, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Business_Title = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_BUSINESS_TITLE, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Add_Additional_Job = getTransactionLogTypeObjectType(
            this.TRANSACTION_LOG_EVENT_TYPE_ADD_ADDITIONAL_JOB, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Add_Retiree_Status = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_RETIREE_STATUS, localType);
    
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Organization_Roles = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ROLES, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Owner = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_OWNER, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Superior = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_ASSIGN_SUPERIOR , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_EMERGENCY_CONTACT_EVENT = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_EMERGENCY_CONTACT_EVENT , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Organization_Assignments_for_Worker = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ASSIGNMENT_FOR_WORKER , localType);
         
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Primary_Address = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_PRIMARY_ADDRESS , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Contract_Contingent_Worker = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_CONTRACT_CONTINGENT_WORKER , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Create_Change_Order_from_Contingent_Worker_Contract = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_CREATE_CHANGE_ORDER_FROM_CONTINGENT_WORKER_CONTRACT, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Create_Primary_Address = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_CREATE_PRIMARY_ADDRESS , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Edit_Worker_Additional_Data = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_EDIT_WORKER_ADDITIONAL_DATA , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Maintain_Employee_Contracts = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_MAINTAIN_EMPLOYEE_CONTRACTS , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_End_Additional_Job = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_END_ADDIATIONAL_JOB , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_End_Contingent_Worker_Contract = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_END_CONTINGENT_WORKER_CONTRACT , localType);
        
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Marital_Status = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_CHANGE_MARITAL_STATUS, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Move_to_New_Manager = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_MOVE_TO_NEW_MANAGER , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Worker = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKER, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Move_Workers_Staffing = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_MOVE_WORKERS_STAFFING , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Workers = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKERS, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_New_Hire_Provisioning = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_NEW_HIRE_PROVISIONING, localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Preferred_Name = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_PREFERRED_NAME , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Request_Worker = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_REQUEST_WORKER , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Submit_Resignation = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_SUBMIT_RESIGNATION , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Transfer_Contingent_Worker = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_TRANSFER_CONTINGENT_WORKER , localType);
      
      Transaction_Log_TypeObjectType localTransaction_Type_Reference_Transfer_Employee = getTransactionLogTypeObjectType(
         this.TRANSACTION_LOG_EVENT_TYPE_TRANSFER_EMPLOYEE , localType);
 
      // Each of the 31 change-type references is added before the three core processes; moving an
      // add call changes where that process appears in the request.
      localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_Personal_Information_Change);

      localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_Contact_Change);   
      
      localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Job);
      
      localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Legal_Name);
      
      localTransaction_Type_References
      .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Business_Title);
      
      localTransaction_Type_References
      .addTransaction_Type_Reference(localTransaction_Type_Reference_Add_Additional_Job);
      
      localTransaction_Type_References
      .addTransaction_Type_Reference(localTransaction_Type_Reference_Add_Retiree_Status);
    localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Organization_Roles );
      
         localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Owner);

      localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Superior);
      
      localTransaction_Type_References
      .addTransaction_Type_Reference(localTransaction_Type_Reference_EMERGENCY_CONTACT_EVENT);
         
     localTransaction_Type_References
               .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Organization_Assignments_for_Worker);

        localTransaction_Type_References
               .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Primary_Address);

        localTransaction_Type_References
           .addTransaction_Type_Reference(localTransaction_Type_Reference_Contract_Contingent_Worker);
        
           
        localTransaction_Type_References
           .addTransaction_Type_Reference(localTransaction_Type_Reference_Create_Change_Order_from_Contingent_Worker_Contract);
        
        localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Create_Primary_Address);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Edit_Worker_Additional_Data);
      
           localTransaction_Type_References
           .addTransaction_Type_Reference(localTransaction_Type_Reference_Maintain_Employee_Contracts);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_End_Additional_Job);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_End_Contingent_Worker_Contract);
      	  		  	   				
           localTransaction_Type_References
      	 .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Marital_Status);
           
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Move_to_New_Manager);
   
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Worker);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Move_Workers_Staffing);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Workers);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_New_Hire_Provisioning);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Preferred_Name);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Request_Worker);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Submit_Resignation);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Transfer_Contingent_Worker);
      
           localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Transfer_Employee);


           
 
      // The three core processes are placed after all the change-type processes and before any
      // extra names from the caller.
      localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_HireEmployee); //business process Hire Employee
      
      localTransaction_Type_References
            .addTransaction_Type_Reference(localTransaction_Type_Reference_Onboard); // business process for onboard

      
      localTransaction_Type_References
         .addTransaction_Type_Reference(localTransaction_Type_Reference_Terminate); // business process for Terminate Employee
      
      //Also fetch the additional business processes that carry 'future' data
      if(!Util.isEmpty(futureDataProcesses)) {  	  
    	   // Logs the list's string form once before the loop; this line runs only when
    	   // Util.isEmpty returns false for the list.
    	   log.info("Additional Business process list to fetch future data "+futureDataProcesses);
    	   Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future;
          // Names are not checked for duplicates: a name already among the fixed processes, or
          // repeated in the list, is added again. For example, ["Change Job", "Hire Employee"]
          // yields 36 references, and both of those names appear twice.
          for(String futureProcess : futureDataProcesses) {
             // Each extra name gets an ID of the same "Business_Process_Type" kind as the fixed
             // ones, because localType is reused.
             localTransaction_Type_Reference_for_future = getTransactionLogTypeObjectType(
            		 	futureProcess, localType); // business process for future data
             log.debug(futureProcess+ " : Additional Business process added for effective/effective+updated dated delta");
             // Adding inside the loop keeps the extra names in the list's own order after the
             // fixed 34.
             localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
          }      	  
        }
         
      // Exit is reported with the finished references object just before it is returned; if
      // anything throws, only traceMethodThrow runs.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localTransaction_Type_References);
      return localTransaction_Type_References;
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         // The original throwable reaches the caller unchanged after it has been traced.
         throw e;
      }
   }

   /**
    * Wraps one name and one type enumeration into a Transaction_Log_TypeObjectType that holds a
    * single ID. It reads no instance fields, so its result depends only on its two arguments;
    * getTransactionLogCriteria calls it once for each reference it builds.
    */
   public Transaction_Log_TypeObjectType getTransactionLogTypeObjectType(String transaction_Log_TypeObjectIDType,
         Transaction_Log_TypeReferenceEnumeration localType) {
      // Both arguments are recorded in the join point, so the tracer sees the process name and the
      // enumeration on each call.
      JoinPoint point = Factory.makeJP(getTypeObjectJoinPoint, this, this, transaction_Log_TypeObjectIDType, localType);
      try {
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
      Transaction_Log_TypeObjectType localTransaction_Type_Reference = new Transaction_Log_TypeObjectType();
      Transaction_Log_TypeObjectIDType localID = new Transaction_Log_TypeObjectIDType();
      // The name is set on the ID as given, with no check for null or empty values.
      localID.setString(transaction_Log_TypeObjectIDType);
      localID.setType(localType);
      // Each reference built here holds exactly one ID, made from the name and type passed in.
      localTransaction_Type_Reference.addID(localID);
      // Exit is reported with the new reference, so the tracer sees one result for each process
      // name.
      ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, localTransaction_Type_Reference);
      return localTransaction_Type_Reference;
      } catch (Throwable e) {
         ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
         throw e;
      }
   }

   /**
    * Becomes the type of every ID rather than an entry of its own; the fields below are the
    * process names, each turned into one reference.
    */
   public String TRANSACTION_LOG_TYPE_BUSINESS_PROCESS;
   public String TRANSACTION_LOG_EVENT_TYPE_HIRE_EMPLOYEE;
   public String TRANSACTION_LOG_EVENT_TYPE_ONBOARDING;
   public String TRANSACTION_LOG_EVENT_TYPE_TERMINATE_EMPLOYEE;
   
   
   /**
    * Every field from here to the end of the list feeds exactly one reference in
    * getTransactionLogCriteria, where the add calls set the request order; a new field has no
    * effect until both a getTransactionLogTypeObjectType call and an add call use it.
    */
   public String TRANSACTION_LOG_EVENT_TYPE_PERSONAL_INFORMATION_CHANGE;
   public String TRANSACTION_LOG_EVENT_TYPE_CONTACT_CHANGE;
   public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_JOB;
   public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_LEGAL_NAME;
   public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_BUSINESS_TITLE;
   public String TRANSACTION_LOG_EVENT_TYPE_RETIREE_STATUS;   
   public String TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ROLES;  
   public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_OWNER;  
   public String TRANSACTION_LOG_EVENT_TYPE_ASSIGN_SUPERIOR;  
   public String TRANSACTION_LOG_EVENT_TYPE_EMERGENCY_CONTACT_EVENT;  
   public String TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ASSIGNMENT_FOR_WORKER;  
   public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_PRIMARY_ADDRESS;  
   public String TRANSACTION_LOG_EVENT_TYPE_CONTRACT_CONTINGENT_WORKER;  
   public String TRANSACTION_LOG_EVENT_TYPE_CREATE_CHANGE_ORDER_FROM_CONTINGENT_WORKER_CONTRACT;
   public String TRANSACTION_LOG_EVENT_TYPE_CREATE_PRIMARY_ADDRESS;
   public String TRANSACTION_LOG_EVENT_TYPE_EDIT_WORKER_ADDITIONAL_DATA;
   public String TRANSACTION_LOG_EVENT_TYPE_MAINTAIN_EMPLOYEE_CONTRACTS;
   public String TRANSACTION_LOG_EVENT_TYPE_END_ADDIATIONAL_JOB;
   public String TRANSACTION_LOG_EVENT_TYPE_ADD_ADDITIONAL_JOB;
   public String TRANSACTION_LOG_EVENT_TYPE_END_CONTINGENT_WORKER_CONTRACT;
   public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_MARITAL_STATUS;
   public String TRANSACTION_LOG_EVENT_TYPE_MOVE_TO_NEW_MANAGER;
   public String TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKER;
   public String TRANSACTION_LOG_EVENT_TYPE_MOVE_WORKERS_STAFFING;
   public String TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKERS;
   public String TRANSACTION_LOG_EVENT_TYPE_NEW_HIRE_PROVISIONING;
   public String TRANSACTION_LOG_EVENT_TYPE_PREFERRED_NAME;
   public String TRANSACTION_LOG_EVENT_TYPE_REQUEST_WORKER;
   public String TRANSACTION_LOG_EVENT_TYPE_SUBMIT_RESIGNATION;
   public String TRANSACTION_LOG_EVENT_TYPE_TRANSFER_CONTINGENT_WORKER;
   public String TRANSACTION_LOG_EVENT_TYPE_TRANSFER_EMPLOYEE;



    /**
     * The only aspect instance used by this class; ajc$branobex_tools_TracingAspect$localAspectOf
     * returns it to every traced constructor and method.
     */
    private static transient TracingAspect tracingAspect;
    static {
         // Must run first: it fills the four static join-point parts that the initLogger calls
         // below and every later constructor and method call read.
         WorkdayTransactionLogCriteria.ajc$preClinit();
         // The aspect instance is created with this class's fully qualified name, which ties the
         // tracing output to this type.
         tracingAspect = TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.WorkdayTransactionLogCriteria");
         try {
            // If creating the logger fails, log stays null, and the throwable is handled by the
            // catch below.
            log = LogFactory.getLog(WorkdayTransactionLogCriteria.class);
         } catch (Throwable t) {
            // An ExceptionInInitializerError is rethrown as-is, without calling initLogger; any
            // other throwable goes on to the lines below.
            if (t instanceof ExceptionInInitializerError) {
               throw ((ExceptionInInitializerError) t);
            }
            // For other failures, the aspect is told about logger initialization before the
            // throwable propagates and class initialization fails.
            ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(WorkdayTransactionLogCriteria.initializerJoinPoint);
            throw t;
         }
         // On success, initLogger runs here; so it runs both when logging is set up and when setup
         // fails with anything other than ExceptionInInitializerError.
         ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(WorkdayTransactionLogCriteria.initializerJoinPoint);
    }
    
    /**
     * These four fields are declared after the static block and have no initializer; giving them
     * one would run it after ajc$preClinit and overwrite the descriptors it set.
     */
    private static JoinPoint.StaticPart constructorJoinPoint;
    private static JoinPoint.StaticPart getCriteriaJoinPoint;
    private static JoinPoint.StaticPart getTypeObjectJoinPoint;
    private static JoinPoint.StaticPart initializerJoinPoint;

    // Looked up by name by the per-type-within tracing aspect
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
         // Every traced call reaches the aspect through this method; the static block assigns the
         // field before its own initLogger calls and before any instance exists.
         return tracingAspect;
    }


    private static void ajc$preClinit() {
       // The factory is bound to the source file name and this class; each makeSJP call below
       // describes one join point by kind, signature and a position number.
       Factory factory = new Factory("WorkdayTransactionLogCriteria.java", WorkdayTransactionLogCriteria.class);
     // The constructor signature carries this class's name and empty parameter lists, matching the
     // no-argument constructor.
     constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.workday.WorkdayTransactionLogCriteria", "", "", ""), 27);
     // Records the single parameter's type and name plus the return type; renaming
     // getTransactionLogCriteria or changing its parameters leaves this string out of date unless
     // it is edited as well.
     getCriteriaJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTransactionLogCriteria", "eldevan.connector.workday.WorkdayTransactionLogCriteria", "java.util.List", "futureDataProcesses", "", "workday.com.Transaction_Type_ReferencesType"), 68);
     // Parameter types and parameter names are each joined with colons in declaration order, for
     // example the String name first and then the enumeration, to match
     // getTransactionLogTypeObjectType.
     getTypeObjectJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getTransactionLogTypeObjectType", "eldevan.connector.workday.WorkdayTransactionLogCriteria", "java.lang.String:workday.com.Transaction_Log_TypeReferenceEnumeration", "transaction_Log_TypeObjectIDType:localType", "", "workday.com.Transaction_Log_TypeObjectType"), 168);
     // Describes class initialization itself; the static block passes this part to initLogger.
     initializerJoinPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.workday.WorkdayTransactionLogCriteria"), 19);
    }

}
