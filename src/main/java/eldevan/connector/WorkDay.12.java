package eldevan.connector;
import connector.common.Util;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.commons.logging.Log;
import workday.com.Change_Home_Contact_Information_Business_Process_DataType;
import workday.com.Change_Home_Contact_Information_Request;
import workday.com.Change_Home_Contact_Information_RequestType;
import workday.com.Change_Work_Contact_Information_Business_Process_DataType;
import workday.com.Change_Work_Contact_Information_Request;
import workday.com.Change_Work_Contact_Information_RequestType;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Contact_Information_DataType;
import workday.com.Contact_Information_for_Person_Event_DataType;
import workday.com.Email_Address_Information_DataType;
import workday.com.Email_Core_DataType;
import workday.com.Human_ResourcesServiceStub;
import workday.com.Maintain_Contact_Information_for_Person_Event_Request;
import workday.com.Maintain_Contact_Information_for_Person_Event_RequestType;
import workday.com.Person_Contact_Information_DataType;
import workday.com.Person_Email_DataType;
import workday.com.Person_Email_Information_DataType;
import workday.com.Person_Phone_Information_DataType;
import workday.com.Phone_Information_DataType;
import workday.com.Validation_FaultMsg;
import workday.com.Workday_Common_Header;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;

/**
 * 
 * Connector Class for connecting with Workday
 *
 */
public class WorkDay extends AbstractConnector {

    private static Log _log;
    private Human_ResourcesServiceStub _workDayHumanResourceStub;
    private boolean _bLogEnabled;

    // Sends phone and email changes either through the change home/work contact
    // information calls or through the maintain contact information call
    private void updateWorkerPhoneAndEmail(String id, List<Item> items,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete)
            throws ConnectorException {

        try {
            boolean add_only = false;
            // Only the first item's operation decides add-only mode, and the flag then applies to
            // every attribute in the batch. An empty list throws here and ends up in the generic
            // branch of the catch below.
            if (items.get(0).getOperation().equals(Item.Operation.Add)) {
                add_only = true;
            }
            // The same map feeds both request paths. The dummy phone replacement below changes it,
            // so it has to run before either request is built.
            Map<String, Object> attrMap = eldevan.Util.getMapFromItemsList(items);
            _log.debug("Updating attributes " + attrMap);

            // Replacing dummy phone attribute values before the request is built
            replaceDummyPhoneAttributes(attrMap, existingAccount, add_only);

            // The version test comes first, so v24.1 always uses the single maintain call whatever
            // useChangeContactInfoAPI says. Every other version uses the maintain call only when
            // that flag is false.
            if (WorkDayCommonHelperUtility.getWorkdayAPIVersion(config).equalsIgnoreCase("v24.1") || !config.getBoolean("useChangeContactInfoAPI")) {
                final Maintain_Contact_Information_for_Person_Event_Request updateAccountRequest = getUpdateEmailAndPhoneRequest(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, attrMap, add_only);
                // The request is turned into XML only when logging is enabled, so the work is
                // skipped otherwise. The logged text includes the contact data.
                if (_bLogEnabled) {
                    _log.debug("Maintain Contact Information Request : " + updateAccountRequest.getOMElement(Maintain_Contact_Information_for_Person_Event_Request.MY_QNAME, OMAbstractFactory.getOMFactory()));
                }
                _workDayHumanResourceStub.maintain_Contact_Information(updateAccountRequest, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
            } else {
                // Both maps are built from the whole attribute map before either call is made.
                // Each call then picks out only its own home or work keys.
                Map<String, Person_Phone_Information_DataType> changedContactPhone = changeContactPhone(attrMap, existingAccount, add_only);
                Map<String, Person_Email_Information_DataType> changedContactEmail = changeContactEmail(attrMap, add_only);
                // The home call is attempted only when the map holds at least one attribute listed
                // in validHomeUpdateAttr. It can still send nothing if those attributes produce no
                // phone or email data.
                if (WorkDayConstants.validHomeUpdateAttr.stream().anyMatch(n -> attrMap.containsKey(n))) {
                    changeHomeContactInfo(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, changedContactPhone, changedContactEmail);
                }
                // The home and work calls are independent, and home is always sent first. If the
                // work call fails, the home change has already been sent, and a
                // Contingent_Worker_ID retry sends both again.
                if (WorkDayConstants.validWorkUpdateAttr.stream().anyMatch(n -> attrMap.containsKey(n))) {
                    changeWorkContactInfo(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, changedContactPhone, changedContactEmail);
                }

            }
        } catch (Exception e) {

            if (e instanceof Validation_FaultMsg) {
                Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;
                if (valFaultExc.getFaultMessage() != null
                        && valFaultExc.getFaultMessage().getValidation_Fault() != null
                        && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null
                        && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] != null
                        && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() != null) {

                    // For contractor case with workerType as Employee_ID
                    if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage().contains(" is not a valid ID value for type = 'Employee_ID'")) {
                        _log.debug("Using Contingent_Worker_IDwhile updating data");
                        // Retry the update with the worker type set as
                        // Contingent_Worker_ID
                        updateWorkerPhoneAndEmail(id, items, "Contingent_Worker_ID", existingAccount, effectiveDateForUpdate, autoComplete);
                    } else {

                        _log.error(e.getMessage(), e);
                        // Failures are recorded on the items instead of being rethrown, so the
                        // caller continues with the remaining work.
                        setItemResult(items, e);
                    }
                } else {
                    _log.error(e.getMessage(), e);
                    setItemResult(items, e);
                }
            } else {
                // Item results are set only if this handler returns normally. An exception it
                // throws leaves them unset.
                WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
                setItemResult(items, e);
            }
        }
    }

    /**
     * Builds the single maintain request carrying both phone and email changes. Sections that come
     * back empty per Util.isEmpty are left out of the request.
     */
    public Maintain_Contact_Information_for_Person_Event_Request getUpdateEmailAndPhoneRequest(String id,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete, Map<String, Object> attrMap, boolean add_only)

    {
        _log.debug("Maintain_Contact_Information for id Worker" + id);
        Maintain_Contact_Information_for_Person_Event_Request maintain_contact_information_for_person_event_request = new Maintain_Contact_Information_for_Person_Event_Request();
        Maintain_Contact_Information_for_Person_Event_RequestType maintain_contact_information_for_person_event_request_type = new Maintain_Contact_Information_for_Person_Event_RequestType();
        Contact_Information_for_Person_Event_DataType contact_information_for_person_event_dataType = new Contact_Information_for_Person_Event_DataType();

        maintain_contact_information_for_person_event_request_type
                .setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));

        WorkerObjectType workerObjectType = new WorkerObjectType();
        WorkerObjectIDType workerObjectIDType = new WorkerObjectIDType();
        WorkerReferenceEnumeration workerReferenceEnumeration = new WorkerReferenceEnumeration();
        // The worker type string becomes the ID type, for example Employee_ID, or
        // Contingent_Worker_ID on the retry.
        workerReferenceEnumeration.setWorkerReferenceEnumeration(workerType);
        workerObjectIDType.setType(workerReferenceEnumeration);
        workerObjectIDType.setString(id);
        workerObjectType.addID(workerObjectIDType);
        contact_information_for_person_event_dataType.setWorker_Reference(workerObjectType);

        Contact_Information_DataType contact_information_dataType = new Contact_Information_DataType();
        Phone_Information_DataType[] phone = updatePhone(attrMap);
        if (!Util.isEmpty(phone)) {
            contact_information_dataType.setPhone_Data(phone);
        }
        Email_Address_Information_DataType[] emails = updateEmail(id, attrMap);
        if (!Util.isEmpty(emails)) {
            contact_information_dataType.setEmail_Address_Data(emails);
        }

        // The effective date comes from the existing account and the given update date.
        contact_information_for_person_event_dataType
                .setEffective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));
        contact_information_for_person_event_dataType.setWorker_Contact_Information_Data(contact_information_dataType);
        maintain_contact_information_for_person_event_request_type
                .setMaintain_Contact_Information_Data(contact_information_for_person_event_dataType);
        // Add-only carries the mode decided from the first item.
        maintain_contact_information_for_person_event_request_type.setAdd_Only(add_only);
        maintain_contact_information_for_person_event_request
                .setMaintain_Contact_Information_for_Person_Event_Request(
                        maintain_contact_information_for_person_event_request_type);

        return maintain_contact_information_for_person_event_request;

    }

    /**
     * Sends home phone and email changes through the change home contact information call, reusing
     * the maps built by the caller.
     */
    private void changeHomeContactInfo(String id,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete, Map<String, Person_Phone_Information_DataType> changedContactPhone, Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {
        _log.debug("Change_Home_Contact_Information for id Worker" + id);
        Change_Home_Contact_Information_Request change_Home_Contact_Information_Request = null;
        // Precondition: the maps must hold entries for EMAIL_ADDRESS_HOME and PHONE_HOME, or this
        // line throws NullPointerException. The email side is evaluated first, so a missing email
        // entry throws even when phone data exists. Nothing is sent when both data arrays are null
        // or empty.
        if ((changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0) || (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0)) {
            change_Home_Contact_Information_Request = new Change_Home_Contact_Information_Request();
            Change_Home_Contact_Information_RequestType change_Home_Contact_Information_RequestType = new Change_Home_Contact_Information_RequestType();
            change_Home_Contact_Information_RequestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Home_Contact_Information_Business_Process_DataType change_Home_Contact_Information_Business_Process_DataType = new Change_Home_Contact_Information_Business_Process_DataType();
            change_Home_Contact_Information_RequestType.setChange_Home_Contact_Information_Data(change_Home_Contact_Information_Business_Process_DataType);
            change_Home_Contact_Information_Business_Process_DataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));
            change_Home_Contact_Information_Business_Process_DataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));
            Person_Contact_Information_DataType person_Contact_Information_DataType = new Person_Contact_Information_DataType();
            // A phone or email section is attached only when it has data, so an empty section is
            // never sent alongside a non-empty one.
            if (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0) {

                person_Contact_Information_DataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_HOME"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0) {
                person_Contact_Information_DataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_HOME"));
            }
            change_Home_Contact_Information_Business_Process_DataType.setPerson_Contact_Information_Data(person_Contact_Information_DataType);
            change_Home_Contact_Information_Request.setChange_Home_Contact_Information_Request(change_Home_Contact_Information_RequestType);
            if (_bLogEnabled) {
                _log.debug("change home contact information request : " + change_Home_Contact_Information_Request.getOMElement(
                        Change_Home_Contact_Information_Request.MY_QNAME,
                        OMAbstractFactory.getOMFactory()));
            }
            _workDayHumanResourceStub.change_Home_Contact_Information(change_Home_Contact_Information_Request, (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
        }
    }

    /**
     * Work counterpart of the home method: same checks, same effective date, same person
     * reference.
     */
    private void changeWorkContactInfo(String id,
            String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete, Map<String, Person_Phone_Information_DataType> changedContactPhone, Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {
        _log.debug("Change_Work_Contact_Information for id Worker" + id);
        Change_Work_Contact_Information_Request change_Work_Contact_Information_Request = null;
        // Same precondition for EMAIL_ADDRESS_WORK and PHONE_WORK. The request is built and sent
        // only if at least one of them has a non-empty data array.
        if ((changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0) || (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0)) {
            change_Work_Contact_Information_Request = new Change_Work_Contact_Information_Request();
            Change_Work_Contact_Information_RequestType change_Work_Contact_Information_RequestType = new Change_Work_Contact_Information_RequestType();
            change_Work_Contact_Information_RequestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Work_Contact_Information_Business_Process_DataType change_Work_Contact_Information_Business_Process_DataType = new Change_Work_Contact_Information_Business_Process_DataType();
            change_Work_Contact_Information_RequestType.setChange_Work_Contact_Information_Data(change_Work_Contact_Information_Business_Process_DataType);
            change_Work_Contact_Information_Business_Process_DataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));
            change_Work_Contact_Information_Business_Process_DataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

            Person_Contact_Information_DataType person_Contact_Information_DataType = new Person_Contact_Information_DataType();
            if (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0) {
                person_Contact_Information_DataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_WORK"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0) {
                person_Contact_Information_DataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_WORK"));
            }
            change_Work_Contact_Information_Business_Process_DataType.setPerson_Contact_Information_Data(person_Contact_Information_DataType);
            change_Work_Contact_Information_Request.setChange_Work_Contact_Information_Request(change_Work_Contact_Information_RequestType);
            if (_bLogEnabled) {
                _log.debug("change work contact information request : " + change_Work_Contact_Information_Request.getOMElement(
                        Change_Work_Contact_Information_Request.MY_QNAME,
                        OMAbstractFactory.getOMFactory()));
            }
            _workDayHumanResourceStub.change_Work_Contact_Information(change_Work_Contact_Information_Request,
                    (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config));
        }
    }

    /**
     * Appends one email entry with its usage data to the given holder. Repeated calls add more
     * entries instead of replacing earlier ones.
     */
    private void addChangeEmailInfo(Person_Email_Information_DataType person_Email_Information_DataType, Boolean isPrimary, Boolean isPublic, String workdayUsageTypeValue, String emailadd) {
        Person_Email_DataType person_Email_DataType = new Person_Email_DataType();
        Email_Core_DataType email_core_dataType = new Email_Core_DataType();
        email_core_dataType.setEmail_Address(emailadd);
        person_Email_DataType.addEmail_Data(email_core_dataType);
        Communication_Method_Usage_Information_DataType usage_Information_DataType = getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workdayUsageTypeValue);
        person_Email_DataType.addUsage_Data(usage_Information_DataType);
        person_Email_Information_DataType.addEmail_Information_Data(person_Email_DataType);

    }

}
