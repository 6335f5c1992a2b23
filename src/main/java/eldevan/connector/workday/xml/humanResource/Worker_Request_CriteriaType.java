/*
 * Holds the criteria of a worker request and renders them as a bsvc:Request_Criteria XML fragment.
 * Callers fill the object through setters, which replace a whole array or value, and add methods,
 * which append one element to an array that starts out null. toXML then reads every field in a
 * fixed order and appends the toXML output of each nested object. Every method except the static
 * aspect accessor, and the constructor too, reports entry, exit with its result, and any throwable
 * to a TracingAspect instance reached through that accessor. The static initializer builds the
 * join point static parts and then that aspect instance, and class initialization completes it
 * before any instance is built or any method traced.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

import org.apache.axis2.databinding.utils.ConverterUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Implements WorkdayXMLRequest through toXML. No field is checked or required, so an instance made
 * only by the constructor already serializes to the wrapper element holding the four boolean
 * flags, each set to false.
 */
public class Worker_Request_CriteriaType implements WorkdayXMLRequest
{

    public Worker_Request_CriteriaType()
    {
        // The join point pairs the constructor's static part with this as both the executing and
        // the target object. It is built before the try so the catch block reports against the
        // same point that entry used.
        JoinPoint point=Factory.makeJP(joinPoint0, this, this);
        try {
            // Entry is traced before the fields are reset and exit only after all of them. A trace
            // that shows entry without a matching exit therefore means one of these steps threw.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
            // Each array and single-reference field starts as null, which means its element is
            // left out of toXML. Each boolean starts as false, which toXML still writes. These
            // values equal the defaults Java already gives the fields.
            localTransaction_Log_Criteria_Data=null;
            localOrganization_Reference=null;
            localCountry_Reference=null;
            localInclude_Subordinate_Organizations=false;
            localPosition_Reference=null;
            localEvent_Reference=null;
            localBenefit_Plan_Reference=null;
            localField_And_Parameter_Criteria_Data=null;
            localNational_ID_Criteria_Data=null;
            localExclude_Inactive_Workers=false;
            localExclude_Employees=false;
            localExclude_Contingent_Workers=false;
            localEligibility_Criteria_Data=null;
            localUniversal_ID_Reference=null;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
            throw e;
        }
    }

    /**
     * Repeated transaction-log criteria, written first inside the wrapper. Null and an empty array
     * both produce no output. The array object is shared with whoever set it or read it through
     * the getter.
     */
    private Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data[];

    /**
     * Getter method
     * @return Transaction_Log_CriteriaType[]
     */
    public Transaction_Log_CriteriaType[] getTransaction_Log_Criteria_Data()
    {
        // The field itself is returned, not a copy, so writing into the returned array changes
        // what toXML emits later. The same reference is handed to traceMethodExit as the result.
        JoinPoint point=Factory.makeJP(joinPoint1, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Transaction_Log_CriteriaType[] returnType=localTransaction_Log_Criteria_Data;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for Transaction_Log_Criteria_Data; performs no checks.
     */
    private void validateTransaction_Log_Criteria_Data(Transaction_Log_CriteriaType param[])
    {
        // Each argument is cast to Object so that the whole array counts as one join point
        // argument, instead of matching a makeJP overload that takes an Object[] of separate
        // arguments.
        JoinPoint point=Factory.makeJP(joinPoint2, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Nothing runs between entry and exit, so null, empty arrays and arrays with null
            // elements all pass. The setter goes on to assign whatever arrives.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Transaction_Log_Criteria_Data
     */
    public void setTransaction_Log_Criteria_Data(Transaction_Log_CriteriaType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint3, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Validation runs before the assignment. If a check here ever threw, the catch below
            // would trace and rethrow while the field kept its previous value.
            validateTransaction_Log_Criteria_Data(param);

            // Stores the caller's array without copying. Passing null removes the element from the
            // XML, and passing an empty array does the same, because toXML then loops over
            // nothing.
            this.localTransaction_Log_Criteria_Data=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param Transaction_Log_CriteriaType
     */
    public void addTransaction_Log_Criteria_Data(Transaction_Log_CriteriaType param)
    {
        // No cast is needed here: param is a single object, so it goes in as the join point's only
        // argument.
        JoinPoint point=Factory.makeJP(joinPoint4, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // A null field is first replaced by an empty array so the listing step gets an array
            // to work on. After any add, the field stays non-null until a setter stores null
            // again.
            if (localTransaction_Log_Criteria_Data == null) {
                localTransaction_Log_Criteria_Data=new Transaction_Log_CriteriaType[] {};
            }

            // The array is copied into a list, the new element is appended, and a new array sized
            // to the list is built. On a fresh instance the first add goes from null to length 0
            // to length 1, and the second add goes to length 2. Arrays returned by earlier getter
            // calls keep their old length.
            List list=ConverterUtil.toList(localTransaction_Log_Criteria_Data);
            // Null is appended like any other element. toXML later calls toXML on every element,
            // so each element must be non-null by the time the fragment is built.
            list.add(param);
            this.localTransaction_Log_Criteria_Data=(Transaction_Log_CriteriaType[])list.toArray(new Transaction_Log_CriteriaType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Organization references, written after the transaction-log criteria and before the country
     * references. They follow the same null, set and add handling as the other repeated elements.
     */
    private OrganizationObjectType localOrganization_Reference[];

    /**
     * Getter method
     * @return OrganizationObjectType[]
     */
    public OrganizationObjectType[] getOrganization_Reference()
    {
        // The caller receives the live array. toXML reads the same array, so changes made to it
        // between calls show up in the output.
        JoinPoint point=Factory.makeJP(joinPoint5, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            OrganizationObjectType[] returnType=localOrganization_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for Organization_Reference; performs no checks.
     */
    private void validateOrganization_Reference(OrganizationObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint6, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Only the tracing calls run here, so setOrganization_Reference never rejects its
            // argument.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Organization_Reference
     */
    public void setOrganization_Reference(OrganizationObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint7, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Called before the assignment, so a check added here that throws would leave the
            // current array in place.
            validateOrganization_Reference(param);

            // A later addOrganization_Reference copies this array into a new one rather than
            // extending it. The caller's array therefore keeps its length, although element writes
            // made before that copy are shared.
            this.localOrganization_Reference=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param OrganizationObjectType
     */
    public void addOrganization_Reference(OrganizationObjectType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint8, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Seeding an empty array keeps the list conversion below from receiving null.
            if (localOrganization_Reference == null) {
                localOrganization_Reference=new OrganizationObjectType[] {};
            }

            List list=ConverterUtil.toList(localOrganization_Reference);
            list.add(param);
            // Each call copies the whole array, so n adds perform n copies of growing size.
            // Building the array first and calling setOrganization_Reference once stores it in a
            // single step.
            this.localOrganization_Reference=(OrganizationObjectType[])list.toArray(new OrganizationObjectType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Country references, written third, directly before the Include_Subordinate_Organizations
     * flag. Left out entirely while null.
     */
    private CountryObjectType localCountry_Reference[];

    /**
     * Getter method
     * @return CountryObjectType[]
     */
    public CountryObjectType[] getCountry_Reference()
    {
        // Null until setCountry_Reference or addCountry_Reference stores an array.
        JoinPoint point=Factory.makeJP(joinPoint9, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            CountryObjectType[] returnType=localCountry_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for Country_Reference; performs no checks.
     */
    private void validateCountry_Reference(CountryObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint10, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // No checks, so any country array, or null, is accepted by the setter.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Country_Reference
     */
    public void setCountry_Reference(CountryObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint11, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Runs first so the assignment happens only after validation returns normally.
            validateCountry_Reference(param);

            // Replaces any array built up by earlier addCountry_Reference calls. Calling the
            // setter after adds discards those elements.
            this.localCountry_Reference=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param CountryObjectType
     */
    public void addCountry_Reference(CountryObjectType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint12, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // After this branch the field is never null for the rest of the method.
            if (localCountry_Reference == null) {
                localCountry_Reference=new CountryObjectType[] {};
            }

            // Copy, append, copy back. With one country already stored, the result is a new array
            // of length 2 holding the old element first and param second.
            List list=ConverterUtil.toList(localCountry_Reference);
            list.add(param);
            this.localCountry_Reference=(CountryObjectType[])list.toArray(new CountryObjectType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Always serialized, even when false, because a primitive has no null state to mark it as
     * absent. It is false after construction.
     */
    private boolean localInclude_Subordinate_Organizations;

    /**
     * Getter method
     * @return boolean
     */
    public boolean getInclude_Subordinate_Organizations()
    {
        JoinPoint point=Factory.makeJP(joinPoint13, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean returnType=localInclude_Subordinate_Organizations;
            // The primitive result is boxed with Conversions.booleanObject because traceMethodExit
            // takes an Object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(returnType));
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Include_Subordinate_Organizations
     */
    public void setInclude_Subordinate_Organizations(boolean param)
    {
        // The boolean argument is boxed for the join point in the same way the getter boxes its
        // result.
        JoinPoint point=Factory.makeJP(joinPoint14, (Object)this, (Object)this, Conversions.booleanObject(param));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // No validation hook exists for the flags; any boolean is stored as given.
            this.localInclude_Subordinate_Organizations=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Position references, written after the subordinate-organizations flag and before the event
     * reference.
     */
    private Position_ElementObjectType localPosition_Reference[];

    /**
     * Getter method
     * @return Position_ElementObjectType[]
     */
    public Position_ElementObjectType[] getPosition_Reference()
    {
        // Returns the stored array by reference, or null if nothing was ever set or added.
        JoinPoint point=Factory.makeJP(joinPoint15, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Position_ElementObjectType[] returnType=localPosition_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for Position_Reference; performs no checks.
     */
    private void validatePosition_Reference(Position_ElementObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint16, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Entry and exit are traced back to back, so every position array passes.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Position_Reference
     */
    public void setPosition_Reference(Position_ElementObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint17, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // A check added here would run before the field changes, because the assignment
            // follows it.
            validatePosition_Reference(param);

            // Shares the caller's array. Null drops the position references from toXML.
            this.localPosition_Reference=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param Position_ElementObjectType
     */
    public void addPosition_Reference(Position_ElementObjectType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint18, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Turns an unset field into an empty array so that the first add yields an array of
            // length 1.
            if (localPosition_Reference == null) {
                localPosition_Reference=new Position_ElementObjectType[] {};
            }

            List list=ConverterUtil.toList(localPosition_Reference);
            list.add(param);
            // The result is a fresh array one element longer than before, with param last, so
            // elements keep the order they were added in.
            this.localPosition_Reference=(Position_ElementObjectType[])list.toArray(new Position_ElementObjectType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * A single reference, not an array, so it has no add or validate method. When non-null, its
     * toXML output sits right after the position references.
     */
    private Transaction_LogObjectType localEvent_Reference;

    /**
     * Getter method
     * @return Transaction_LogObjectType
     */
    public Transaction_LogObjectType getEvent_Reference()
    {
        // Returns the same object that was set, or null.
        JoinPoint point=Factory.makeJP(joinPoint19, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Transaction_LogObjectType returnType=localEvent_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Event_Reference
     */
    public void setEvent_Reference(Transaction_LogObjectType param)
    {
        // The argument is already a single object, so it is passed to makeJP without a cast.
        JoinPoint point=Factory.makeJP(joinPoint20, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // No validation step. Setting null removes the element from the output.
            this.localEvent_Reference=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Benefit plan references, written after the event reference and before the
     * field-and-parameter criteria.
     */
    private Benefit_PlanObjectType localBenefit_Plan_Reference[];

    /**
     * Getter method
     * @return Benefit_PlanObjectType[]
     */
    public Benefit_PlanObjectType[] getBenefit_Plan_Reference()
    {
        // Null until a set or add call stores an array.
        JoinPoint point=Factory.makeJP(joinPoint21, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Benefit_PlanObjectType[] returnType=localBenefit_Plan_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for Benefit_Plan_Reference; performs no checks.
     */
    private void validateBenefit_Plan_Reference(Benefit_PlanObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint22, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // No checks run, so the setter accepts any benefit plan array.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Benefit_Plan_Reference
     */
    public void setBenefit_Plan_Reference(Benefit_PlanObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint23, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Validation comes first, so the stored array changes only after the hook returns.
            validateBenefit_Plan_Reference(param);

            // The array is kept by reference. Later writes into it by the caller change the XML
            // output.
            this.localBenefit_Plan_Reference=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param Benefit_PlanObjectType
     */
    public void addBenefit_Plan_Reference(Benefit_PlanObjectType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint24, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Creates an empty array on the first add so the listing step has an array to read.
            if (localBenefit_Plan_Reference == null) {
                localBenefit_Plan_Reference=new Benefit_PlanObjectType[] {};
            }

            List list=ConverterUtil.toList(localBenefit_Plan_Reference);
            list.add(param);
            // Allocates a new array sized to the list, for example 3 after three adds on a fresh
            // instance, and replaces the field with it.
            this.localBenefit_Plan_Reference=(Benefit_PlanObjectType[])list.toArray(new Benefit_PlanObjectType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * A single nested criteria object, written after the benefit plan references. Without an add
     * method, one value replaces the previous one.
     */
    private Field_And_Parameter_Criteria_DataType localField_And_Parameter_Criteria_Data;

    /**
     * Getter method
     * @return Field_And_Parameter_Criteria_DataType
     */
    public Field_And_Parameter_Criteria_DataType getField_And_Parameter_Criteria_Data()
    {
        // Returns the stored object itself, so changes made to it after set are reflected in
        // toXML.
        JoinPoint point=Factory.makeJP(joinPoint25, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Field_And_Parameter_Criteria_DataType returnType=localField_And_Parameter_Criteria_Data;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Field_And_Parameter_Criteria_Data
     */
    public void setField_And_Parameter_Criteria_Data(Field_And_Parameter_Criteria_DataType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint26, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Stored without validation. Null leaves the element out of the XML.
            this.localField_And_Parameter_Criteria_Data=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * National ID criteria, written after the field-and-parameter criteria and before the three
     * exclusion flags.
     */
    private Worker_by_National_ID_Request_CriteriaType localNational_ID_Criteria_Data[];

    /**
     * Getter method
     * @return Worker_by_National_ID_Request_CriteriaType[]
     */
    public Worker_by_National_ID_Request_CriteriaType[] getNational_ID_Criteria_Data()
    {
        // Returns the live array, or null if none was stored.
        JoinPoint point=Factory.makeJP(joinPoint27, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Worker_by_National_ID_Request_CriteriaType[] returnType=localNational_ID_Criteria_Data;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for National_ID_Criteria_Data; performs no checks.
     */
    private void validateNational_ID_Criteria_Data(Worker_by_National_ID_Request_CriteriaType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint28, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Nothing is checked, so any array, including one with null elements, is accepted
            // here.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param National_ID_Criteria_Data
     */
    public void setNational_ID_Criteria_Data(Worker_by_National_ID_Request_CriteriaType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint29, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // A check that threw here would pass through the catch block and leave the previous
            // array stored.
            validateNational_ID_Criteria_Data(param);

            // Keeps the caller's reference, so the caller and this object share one array until an
            // add replaces it.
            this.localNational_ID_Criteria_Data=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param Worker_by_National_ID_Request_CriteriaType
     */
    public void addNational_ID_Criteria_Data(Worker_by_National_ID_Request_CriteriaType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint30, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Seeds an empty array so that the first call ends with exactly one element.
            if (localNational_ID_Criteria_Data == null) {
                localNational_ID_Criteria_Data=new Worker_by_National_ID_Request_CriteriaType[] {};
            }

            List list=ConverterUtil.toList(localNational_ID_Criteria_Data);
            list.add(param);
            // Each add copies every existing element into a new array, so earlier references to
            // the old array no longer see new additions.
            this.localNational_ID_Criteria_Data=(Worker_by_National_ID_Request_CriteriaType[])list.toArray(new Worker_by_National_ID_Request_CriteriaType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Always written by toXML, as the first of the three exclusion flags. It is false unless set.
     */
    private boolean localExclude_Inactive_Workers;

    /**
     * Getter method
     * @return boolean
     */
    public boolean getExclude_Inactive_Workers()
    {
        JoinPoint point=Factory.makeJP(joinPoint31, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean returnType=localExclude_Inactive_Workers;
            // Boxed for the trace only; the caller still receives the primitive value.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(returnType));
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Exclude_Inactive_Workers
     */
    public void setExclude_Inactive_Workers(boolean param)
    {
        JoinPoint point=Factory.makeJP(joinPoint32, (Object)this, (Object)this, Conversions.booleanObject(param));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // The value is stored as given, with no validation step.
            this.localExclude_Inactive_Workers=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * The second exclusion flag, always written right after Exclude_Inactive_Workers.
     */
    private boolean localExclude_Employees;

    /**
     * Getter method
     * @return boolean
     */
    public boolean getExclude_Employees()
    {
        JoinPoint point=Factory.makeJP(joinPoint33, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean returnType=localExclude_Employees;
            // The trace receives a Boolean object, while the method returns the primitive.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(returnType));
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Exclude_Employees
     */
    public void setExclude_Employees(boolean param)
    {
        JoinPoint point=Factory.makeJP(joinPoint34, (Object)this, (Object)this, Conversions.booleanObject(param));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Stored directly; toXML writes true or false for it.
            this.localExclude_Employees=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * The last of the exclusion flags, written before any eligibility criteria.
     */
    private boolean localExclude_Contingent_Workers;

    /**
     * Getter method
     * @return boolean
     */
    public boolean getExclude_Contingent_Workers()
    {
        JoinPoint point=Factory.makeJP(joinPoint35, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            boolean returnType=localExclude_Contingent_Workers;
            // Conversions.booleanObject boxes the result because traceMethodExit takes an Object.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(returnType));
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Exclude_Contingent_Workers
     */
    public void setExclude_Contingent_Workers(boolean param)
    {
        JoinPoint point=Factory.makeJP(joinPoint36, (Object)this, (Object)this, Conversions.booleanObject(param));
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Stored as given; it is false after construction.
            this.localExclude_Contingent_Workers=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Eligibility criteria, written after the exclusion flags and before the universal ID
     * references.
     */
    private Eligibility_Criteria_DataType localEligibility_Criteria_Data[];

    /**
     * Getter method
     * @return Eligibility_Criteria_DataType[]
     */
    public Eligibility_Criteria_DataType[] getEligibility_Criteria_Data()
    {
        // Returns null until a set or add call stores an array.
        JoinPoint point=Factory.makeJP(joinPoint37, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Eligibility_Criteria_DataType[] returnType=localEligibility_Criteria_Data;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for Eligibility_Criteria_Data; performs no checks.
     */
    private void validateEligibility_Criteria_Data(Eligibility_Criteria_DataType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint38, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Only tracing runs, so every eligibility array passes.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Eligibility_Criteria_Data
     */
    public void setEligibility_Criteria_Data(Eligibility_Criteria_DataType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint39, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Runs before the assignment, so a failing check would keep the prior array.
            validateEligibility_Criteria_Data(param);

            // The caller's array is stored as is. An empty array writes nothing, just like null.
            this.localEligibility_Criteria_Data=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param Eligibility_Criteria_DataType
     */
    public void addEligibility_Criteria_Data(Eligibility_Criteria_DataType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint40, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Ensures the list conversion below always receives an array.
            if (localEligibility_Criteria_Data == null) {
                localEligibility_Criteria_Data=new Eligibility_Criteria_DataType[] {};
            }

            List list=ConverterUtil.toList(localEligibility_Criteria_Data);
            list.add(param);
            // A new array one element longer replaces the field, with param at the last index.
            this.localEligibility_Criteria_Data=(Eligibility_Criteria_DataType[])list.toArray(new Eligibility_Criteria_DataType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Universal ID references, the last elements inside the wrapper before the closing tag.
     */
    private Universal_IdentifierObjectType localUniversal_ID_Reference[];

    /**
     * Getter method
     * @return Universal_IdentifierObjectType[]
     */
    public Universal_IdentifierObjectType[] getUniversal_ID_Reference()
    {
        // Returns the stored array itself, not a copy.
        JoinPoint point=Factory.makeJP(joinPoint41, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            Universal_IdentifierObjectType[] returnType=localUniversal_ID_Reference;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, returnType);
            return returnType;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Validation hook for Universal_ID_Reference; performs no checks.
     */
    private void validateUniversal_ID_Reference(Universal_IdentifierObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint42, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Entry and exit with nothing between them, so the setter never sees a rejection.
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Setter method
     * @param param Universal_ID_Reference
     */
    public void setUniversal_ID_Reference(Universal_IdentifierObjectType param[])
    {
        JoinPoint point=Factory.makeJP(joinPoint43, (Object)this, (Object)this, (Object)param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);

            // Called first so validation could block the assignment if it ever threw.
            validateUniversal_ID_Reference(param);

            // Replaces any array built by earlier addUniversal_ID_Reference calls.
            this.localUniversal_ID_Reference=param;
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Adds an element to the array for convenience
     * @param param Universal_IdentifierObjectType
     */
    public void addUniversal_ID_Reference(Universal_IdentifierObjectType param)
    {
        JoinPoint point=Factory.makeJP(joinPoint44, this, this, param);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            // Starts from an empty array when nothing has been stored yet.
            if (localUniversal_ID_Reference == null) {
                localUniversal_ID_Reference=new Universal_IdentifierObjectType[] {};
            }

            List list=ConverterUtil.toList(localUniversal_ID_Reference);
            list.add(param);
            // The first add on a fresh instance produces length 1 and each further add grows it by
            // one, every time into a newly allocated array.
            this.localUniversal_ID_Reference=(Universal_IdentifierObjectType[])list.toArray(new Universal_IdentifierObjectType[list.size()]);
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Convert the class information stored in this and its sub-objects to xml.
     *
     * @return Returns a <code>String</code> containing the XML representation.
     */
    @Override
    public String toXML()
    {
        // The output order is fixed by the code below, not by the order in which setters or add
        // methods were called.
        JoinPoint point=Factory.makeJP(joinPoint45, this, this);
        try {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
            StringBuilder worker_Request_CriteriaTypeString=new StringBuilder();

            // The opening and closing tags end in CRLF, while nested fragments and flag elements
            // are appended with no separator of their own.
            worker_Request_CriteriaTypeString.append("<bsvc:Request_Criteria>\r\n");

            // A null array is skipped. A non-null array contributes each element's toXML in index
            // order, and each element must be non-null.
            if (localTransaction_Log_Criteria_Data != null) {
                for (Transaction_Log_CriteriaType transaction_Log_Criteria_DataCriteriaTypeString : localTransaction_Log_Criteria_Data) {
                    worker_Request_CriteriaTypeString.append(transaction_Log_Criteria_DataCriteriaTypeString.toXML());
                }
            }

            if (localOrganization_Reference != null) {

                // Organization fragments follow the transaction-log fragments directly. Nested
                // output is appended exactly as returned, without escaping or indentation.
                for (OrganizationObjectType organizationObjectTypeString : localOrganization_Reference) {
                    worker_Request_CriteriaTypeString.append(organizationObjectTypeString.toXML());
                }
            }

            if (localCountry_Reference != null) {

                // Country fragments come next, so a change in schema order has to be made by
                // moving these blocks.
                for (CountryObjectType countryObjectTypeString : localCountry_Reference) {
                    worker_Request_CriteriaTypeString.append(countryObjectTypeString.toXML());

                }

            }

            // MessageFormat formats the boxed Boolean through its string form, so this writes true
            // or false. With only setExclude_Employees(true) called, the four flags come out as
            // false, false, true and false in output order.
            worker_Request_CriteriaTypeString.append(MessageFormat.format(
                    "<bsvc:Include_Subordinate_Organizations>{0}</bsvc:Include_Subordinate_Organizations>", (Boolean)localInclude_Subordinate_Organizations));

            if (localPosition_Reference != null) {

                // Position references follow the first flag.
                for (Position_ElementObjectType position_ElementObjectTypeString : localPosition_Reference) {
                    worker_Request_CriteriaTypeString.append(position_ElementObjectTypeString.toXML());
                }
            }

            // The single event reference is written once, and only when set.
            if (localEvent_Reference != null) {
                worker_Request_CriteriaTypeString.append(localEvent_Reference.toXML());
            }

            if (localBenefit_Plan_Reference != null) {

                // Benefit plan fragments follow the event reference in array order.
                for (Benefit_PlanObjectType benefit_PlanObjectTypeString : localBenefit_Plan_Reference) {
                    worker_Request_CriteriaTypeString.append(benefit_PlanObjectTypeString.toXML());
                }
            }

            // Written only when set, between the benefit plans and the national ID criteria.
            if (localField_And_Parameter_Criteria_Data != null) {
                worker_Request_CriteriaTypeString.append(localField_And_Parameter_Criteria_Data.toXML());
            }

            if (localNational_ID_Criteria_Data != null) {

                // Each national ID criteria element contributes its own fragment in index order.
                for (Worker_by_National_ID_Request_CriteriaType worker_by_National_ID_Request_CriteriaTypeString : localNational_ID_Criteria_Data) {
                    worker_Request_CriteriaTypeString.append(worker_by_National_ID_Request_CriteriaTypeString.toXML());
                }
            }

            // The three exclusion flags are always written, in this order, after the national ID
            // criteria.
            worker_Request_CriteriaTypeString.append(MessageFormat.format(
                    "<bsvc:Exclude_Inactive_Workers>{0}</bsvc:Exclude_Inactive_Workers>", (Boolean)localExclude_Inactive_Workers));

            worker_Request_CriteriaTypeString.append(MessageFormat.format(
                    "<bsvc:Exclude_Employees>{0}</bsvc:Exclude_Employees>", (Boolean)localExclude_Employees));

            worker_Request_CriteriaTypeString.append(MessageFormat.format(
                    "<bsvc:Exclude_Contingent_Workers>{0}</bsvc:Exclude_Contingent_Workers>",
                    (Boolean)localExclude_Contingent_Workers));

            // Eligibility fragments follow the exclusion flags and are skipped when the array is
            // null.
            if (localEligibility_Criteria_Data != null) {
                for (Eligibility_Criteria_DataType eligibility_Criteria_DataTypeString : localEligibility_Criteria_Data) {
                    worker_Request_CriteriaTypeString.append(eligibility_Criteria_DataTypeString.toXML());
                }
            }

            if (localUniversal_ID_Reference != null) {

                // Universal ID fragments are the last content before the closing tag.
                for (Universal_IdentifierObjectType universal_IdentifierObjectTypeString : localUniversal_ID_Reference) {
                    worker_Request_CriteriaTypeString.append(universal_IdentifierObjectTypeString.toXML());
                }
            }
            worker_Request_CriteriaTypeString.append("</bsvc:Request_Criteria>\r\n");

            // The finished string goes to traceMethodExit before it is returned, so the trace
            // receives the full XML text.
            String result=worker_Request_CriteriaTypeString.toString();
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Assigned once near the end of the static initializer and read by every traced method through
     * the accessor below. Static fields are not serialized, so transient changes nothing here.
     */
    private static transient TracingAspect tracingAspectInstance;

    /**
     * Returns the tracing aspect instance of this type. The AspectJ runtime
     * looks this method up by name.
     */
    public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf()
    {
        // There is no lazy creation. The static initializer fills the field, and the JVM completes
        // that before any outside code can run the constructor or a static method of this class.
        return tracingAspectInstance;
    }

    /**
     * Static parts of the join points, one for each traced method plus the constructor and the
     * static initialization. Each call combines its part with this and its arguments through
     * Factory.makeJP.
     */
    private static JoinPoint.StaticPart joinPoint0;
    private static JoinPoint.StaticPart joinPoint1;
    private static JoinPoint.StaticPart joinPoint2;
    private static JoinPoint.StaticPart joinPoint3;
    private static JoinPoint.StaticPart joinPoint4;
    private static JoinPoint.StaticPart joinPoint5;
    private static JoinPoint.StaticPart joinPoint6;
    private static JoinPoint.StaticPart joinPoint7;
    private static JoinPoint.StaticPart joinPoint8;
    private static JoinPoint.StaticPart joinPoint9;
    private static JoinPoint.StaticPart joinPoint10;
    private static JoinPoint.StaticPart joinPoint11;
    private static JoinPoint.StaticPart joinPoint12;
    private static JoinPoint.StaticPart joinPoint13;
    private static JoinPoint.StaticPart joinPoint14;
    private static JoinPoint.StaticPart joinPoint15;
    private static JoinPoint.StaticPart joinPoint16;
    private static JoinPoint.StaticPart joinPoint17;
    private static JoinPoint.StaticPart joinPoint18;
    private static JoinPoint.StaticPart joinPoint19;
    private static JoinPoint.StaticPart joinPoint20;
    private static JoinPoint.StaticPart joinPoint21;
    private static JoinPoint.StaticPart joinPoint22;
    private static JoinPoint.StaticPart joinPoint23;
    private static JoinPoint.StaticPart joinPoint24;
    private static JoinPoint.StaticPart joinPoint25;
    private static JoinPoint.StaticPart joinPoint26;
    private static JoinPoint.StaticPart joinPoint27;
    private static JoinPoint.StaticPart joinPoint28;
    private static JoinPoint.StaticPart joinPoint29;
    private static JoinPoint.StaticPart joinPoint30;
    private static JoinPoint.StaticPart joinPoint31;
    private static JoinPoint.StaticPart joinPoint32;
    private static JoinPoint.StaticPart joinPoint33;
    private static JoinPoint.StaticPart joinPoint34;
    private static JoinPoint.StaticPart joinPoint35;
    private static JoinPoint.StaticPart joinPoint36;
    private static JoinPoint.StaticPart joinPoint37;
    private static JoinPoint.StaticPart joinPoint38;
    private static JoinPoint.StaticPart joinPoint39;
    private static JoinPoint.StaticPart joinPoint40;
    private static JoinPoint.StaticPart joinPoint41;
    private static JoinPoint.StaticPart joinPoint42;
    private static JoinPoint.StaticPart joinPoint43;
    private static JoinPoint.StaticPart joinPoint44;
    private static JoinPoint.StaticPart joinPoint45;
    private static JoinPoint.StaticPart joinPoint46;

    /**
     * Static parts are built before the aspect instance, and the logger is initialized last, so
     * every traced call finds both in place.
     */
    static
    {
        // A single Factory, given the file name and this class, creates every static part below.
        Factory factory=new Factory("Worker_Request_CriteriaType.java", Worker_Request_CriteriaType.class);
        // The parts are assigned in the textual sort order of their names (joinPoint1, joinPoint10
        // and so on) rather than numerically. The order does not matter, because nothing reads
        // them until this block has finished.
        joinPoint0=factory.makeSJP("constructor-execution", factory.makeConstructorSig(
                "1", "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", ""), 19);
        // Each static part pairs an execution kind with a method signature built from modifiers,
        // name, declaring type, parameter types, parameter names, exceptions and return type.
        joinPoint1=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getTransaction_Log_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_CriteriaType;"),
                91);
        joinPoint10=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validateCountry_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.CountryObjectType;", "param", "", "void"),
                194);
        joinPoint11=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setCountry_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.CountryObjectType;", "param", "", "void"),
                203);
        joinPoint12=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addCountry_Reference", "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType",
                "eldevan.connector.workday.xml.humanResource.CountryObjectType", "param", "", "void"),
                214);
        joinPoint13=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getInclude_Subordinate_Organizations",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "boolean"),
                230);
        joinPoint14=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setInclude_Subordinate_Organizations",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "boolean", "param", "", "void"),
                240);
        joinPoint15=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getPosition_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Position_ElementObjectType;"),
                249);
        joinPoint16=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validatePosition_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Position_ElementObjectType;", "param", "", "void"),
                257);
        joinPoint17=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setPosition_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Position_ElementObjectType;", "param", "", "void"),
                267);
        joinPoint18=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addPosition_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.Position_ElementObjectType", "param", "", "void"),
                278);
        joinPoint19=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getEvent_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType"),
                294);
        joinPoint2=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validateTransaction_Log_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_CriteriaType;", "param", "", "void"),
                99);
        joinPoint20=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setEvent_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.Transaction_LogObjectType", "param", "", "void"),
                304);
        joinPoint21=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getBenefit_Plan_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Benefit_PlanObjectType;"),
                313);
        joinPoint22=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validateBenefit_Plan_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Benefit_PlanObjectType;", "param", "", "void"),
                321);
        joinPoint23=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setBenefit_Plan_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Benefit_PlanObjectType;", "param", "", "void"),
                331);
        joinPoint24=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addBenefit_Plan_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.Benefit_PlanObjectType", "param", "", "void"),
                342);
        joinPoint25=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getField_And_Parameter_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "",
                "eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType"),
                360);
        joinPoint26=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setField_And_Parameter_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType",
                "eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType", "param", "", "void"),
                371);
        joinPoint27=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getNational_ID_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaType;"),
                380);
        joinPoint28=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validateNational_ID_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaType;", "param", "", "void"),
                388);
        joinPoint29=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setNational_ID_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaType;", "param", "", "void"),
                398);
        joinPoint3=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setTransaction_Log_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Transaction_Log_CriteriaType;", "param", "", "void"),
                109);
        joinPoint30=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addNational_ID_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.Worker_by_National_ID_Request_CriteriaType", "param", "", "void"),
                411);
        joinPoint31=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getExclude_Inactive_Workers",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "boolean"),
                431);
        joinPoint32=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setExclude_Inactive_Workers",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "boolean", "param", "", "void"),
                441);
        joinPoint33=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getExclude_Employees",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "boolean"),
                450);
        joinPoint34=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setExclude_Employees",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "boolean", "param", "", "void"),
                460);
        joinPoint35=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getExclude_Contingent_Workers",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "boolean"),
                469);
        joinPoint36=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setExclude_Contingent_Workers",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "boolean", "param", "", "void"),
                479);
        joinPoint37=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getEligibility_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Eligibility_Criteria_DataType;"),
                488);
        joinPoint38=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validateEligibility_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Eligibility_Criteria_DataType;", "param", "", "void"),
                496);
        joinPoint39=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setEligibility_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Eligibility_Criteria_DataType;", "param", "", "void"),
                506);
        joinPoint4=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addTransaction_Log_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.Transaction_Log_CriteriaType", "param", "", "void"),
                121);
        joinPoint40=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addEligibility_Criteria_Data",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType", "param", "", "void"),
                518);
        joinPoint41=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getUniversal_ID_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.Universal_IdentifierObjectType;"),
                535);
        joinPoint42=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validateUniversal_ID_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Universal_IdentifierObjectType;", "param", "", "void"),
                543);
        joinPoint43=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setUniversal_ID_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.Universal_IdentifierObjectType;", "param", "", "void"),
                553);
        joinPoint44=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addUniversal_ID_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.Universal_IdentifierObjectType", "param", "", "void"),
                565);
        joinPoint45=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "toXML", "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType",
                "", "", "", "java.lang.String"), 578);
        // The static-initialization part is never used with makeJP. Its only use is the initLogger
        // call at the end of this block.
        joinPoint46=factory.makeSJP("staticinitialization", factory.makeInitializerSig("8",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType"), 0);
        joinPoint5=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getOrganization_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.OrganizationObjectType;"),
                139);
        joinPoint6=factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "validateOrganization_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.OrganizationObjectType;", "param", "", "void"),
                147);
        joinPoint7=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "setOrganization_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "[Lopenconnector.connector.workday.xml.humanResource.OrganizationObjectType;", "param", "", "void"),
                157);
        joinPoint8=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "addOrganization_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "eldevan.connector.workday.xml.humanResource.OrganizationObjectType", "param", "", "void"),
                168);
        joinPoint9=factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "getCountry_Reference",
                "eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType", "", "", "", "[Lopenconnector.connector.workday.xml.humanResource.CountryObjectType;"),
                187);

        // Created after every static part exists and given this class's fully qualified name.
        tracingAspectInstance=TracingAspect.ajc$createAspectInstance("eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType");
        // Must follow the assignment above, because until then the accessor returns null. It hands
        // the static-initialization part to the aspect's logger setup.
        ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(joinPoint46);
    }

}
