package eldevan.connector;
import connector.common.Util;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.workday.utility.SoapServiceInvokeUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.tools.Message;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import workday.com.Contingent_Worker_Reference_DataType;
import workday.com.Employee_ReferenceType;
import workday.com.External_Integration_ID_Reference_DataType;
import workday.com.Human_ResourcesServiceStub;
import workday.com.IDType;
import workday.com.Validation_FaultMsg;
import workday.com.Workday_Account_for_Worker_DataType;
import workday.com.Workday_Account_for_Worker_Update;
import workday.com.Workday_Account_for_Worker_UpdateType;
import workday.com.Workday_Common_Header;
import workday.com.Worker_ReferenceType;
import workday.com.Worker_ReferenceTypeChoice_type0;

/**
 * Connector for the Workday Human Resources webservice. It updates a worker's Workday account user
 * name and reshapes phone attributes into primary phones, additional work or home phone lists and
 * a map of country reference codes.
 */
public class WorkDay extends AbstractConnector {

    private static Log _log = LogFactory.getLog(WorkDay.class);

    /** the main workday webservice object, which allows us to invoke different operations.
     * It is a stub to the Workday Human Resources webservice that we use to invoke webservice operations.
     */
    private Human_ResourcesServiceStub _workDayHumanResourceStub;

    /** default primary phone type, used when the configured primary phone type is missing or invalid */
    private String _defaultPrimaryPhoneType;

    /** default phone device type, used when a phone value names no device type */
    private String _defaultPhoneDevice;

    /**
     * Updates the Workday account user name of a worker. The worker type tells whether the id
     * is an employee id or a contingent worker id.
     * @param id - the String passed as Employee_ID or Contingent_Worker_ID.
     * @param items  The item list. On failure the failed result is set on every item.
     * @param workerType - "Employee_ID" or another worker type, which is treated as contingent worker.
     * @throws ConnectorException
     */
    private void updateWorkerUserID(String id, List<Item> items, String workerType)
            throws ConnectorException {
        Map<String, Object> attrMap = eldevan.Util.getMapFromItemsList(items);

        Workday_Account_for_Worker_DataType dataType = new Workday_Account_for_Worker_DataType();
        try {
            // A list value is cut down to its first element. An empty list throws here and is
            // reported on the items by the catch block below.
            Object userID = attrMap.get("USERID");
            /* In cases where attribute is a multi-valued field force it to be stored only as a single string */
            if (userID instanceof List<?>) {
                userID = ((List<String>) userID).get(0);
                dataType.setUser_Name((String) userID);
            } else {
                dataType.setUser_Name((String) userID);
            }
            log.debug("Updating User_Name: " + userID + " for id: " + id);
            /* Setting the ID type in External ID atribute. The ID is unique identifier which work day use to identify the employee.
             * THE ID is part of the payload.*/
            IDType idtype = new IDType();
            // The same System_ID is sent for employee and contingent worker references alike. Only
            // the reference wrapper differs.
            idtype.setSystem_ID("WD-EMPLID");
            idtype.setString(id);

            /*  Now setting the external id in a reference data type and this in turn is set in the worker reference*/
            External_Integration_ID_Reference_DataType externalRefID = new External_Integration_ID_Reference_DataType();
            /* Now setting the ID of WorkDay employee id with the associated System_ID attribute set above in idtype */
            externalRefID.setID(idtype);

            /* The worker reference choice holds either the employee or the contingent worker reference */

            Worker_ReferenceTypeChoice_type0 emploeeRefType = new Worker_ReferenceTypeChoice_type0();

            log.debug("Setting worker reference for workday emplyee type " + workerType + " for id: "
                    + id);

            // Only the exact value "Employee_ID" builds an employee reference. Every other value
            // builds a contingent worker reference.
            if ("Employee_ID".equals(workerType)) {
                Employee_ReferenceType employeeType = new Employee_ReferenceType();
                employeeType.setIntegration_ID_Reference(externalRefID);
                emploeeRefType.setEmployee_Reference(employeeType);
            } else {
                Contingent_Worker_Reference_DataType contingentRef = new Contingent_Worker_Reference_DataType();
                contingentRef.setIntegration_ID_Reference(externalRefID);
                emploeeRefType.setContingent_Worker_Reference(contingentRef);
            }

            Worker_ReferenceType workerRefType = new Worker_ReferenceType();
            workerRefType.setWorker_ReferenceTypeChoice_type0(emploeeRefType);
            Workday_Account_for_Worker_UpdateType workdayChangeRequest = new Workday_Account_for_Worker_UpdateType();

            workdayChangeRequest.setWorkday_Account_for_Worker_Data(dataType);
            workdayChangeRequest.setWorker_Reference(workerRefType);

            Workday_Account_for_Worker_Update workDayLogin = new Workday_Account_for_Worker_Update();
            workDayLogin.setWorkday_Account_for_Worker_Update(workdayChangeRequest);

            // The header comes from the connector configuration and is sent with the request.
            Workday_Common_Header workdayCommonHeader = (Workday_Common_Header) SoapServiceInvokeUtility.getWorkdayCommonHeaderAsPerVersion(config);
            _workDayHumanResourceStub.update_Workday_Account(workDayLogin, workdayCommonHeader);

        }

        catch (Exception ex) {
            log.debug("Exception occurred", ex);
            /*
             * In case the worker is contractor and it has been wrongly sent as Employee_ID
             * set worker ID as contractor  and recall update 
             */

            if (ex instanceof Validation_FaultMsg) {
                // The retry below passes "Contingent_Worker_ID", so a second validation fault ends
                // up in the else branch. This limits the recursion to one retry.
                if (workerType.equals("Contingent_Worker_ID") == false) {
                    Validation_FaultMsg valFaultExc = ((Validation_FaultMsg) ex);

                    if (valFaultExc.getFaultMessage() != null) {
                        if (valFaultExc.getFaultMessage().getValidation_Fault() != null) {
                            if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null) {
                                // Only the second validation error (index 1) is inspected. Any
                                // other fault shape, or any other message, marks every item as
                                // failed.
                                if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error().length > 1) {
                                    if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1] != null) {
                                        if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage() != null) {
                                            /* The message string below is received when calling update operation in case employee id of a contractor is wrongly set as employee
                                            id */
                                            if (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage().contains("Employee Reference Integration ID does not exist")) {
                                                log.debug("Using Contingent_Worker_IDwhile updating data");
                                                // The retry rebuilds the whole request from the
                                                // items. If it fails, it sets the item results
                                                // itself.
                                                updateWorkerUserID(id, items, "Contingent_Worker_ID");
                                            } else {
                                                _log.error(ex.getMessage(), ex);
                                                setItemResult(items, ex);
                                            }
                                        } else {
                                            _log.error(ex.getMessage(), ex);
                                            setItemResult(items, ex);
                                        }
                                    } else {
                                        _log.error(ex.getMessage(), ex);
                                        setItemResult(items, ex);
                                    }
                                } else {
                                    _log.error(ex.getMessage(), ex);
                                    setItemResult(items, ex);
                                }
                            } else {
                                _log.error(ex.getMessage(), ex);
                                setItemResult(items, ex);
                            }
                        } else {
                            _log.error(ex.getMessage(), ex);
                            setItemResult(items, ex);
                        }
                    } else {
                        _log.error(ex.getMessage(), ex);
                        setItemResult(items, ex);
                    }
                } else {
                    _log.error(ex.getMessage(), ex);
                    setItemResult(items, ex);
                }
            } else {
                _log.error(ex.getMessage(), ex);
                setItemResult(items, ex);
            }
        }

    }

    /**
     * All items share one Result object, filled in by the exception handler. An empty item list
     * gets no result, so the failure is only logged.
     */
    private void setItemResult(List<Item> items, Exception ex) {
        Result result = new Result(Result.Status.Failed);
        WorkDayExceptionHandler.exceptionBucketing(ex, result);

        /* Sets the failed result on every item so the exception bubbles up. */
        if (!Util.isEmpty(items)) {
            Iterator<Item> itemItr = items.iterator();

            while (itemItr.hasNext()) {
                Item item = itemItr.next();
                item.setResult(result);
            }
        }
    }

    /**
     * This method checks the phone attributes against their device type, moves the
     * non-primary phones into the additional work or home phone lists and collects
     * the country reference codes of the phones in a map.
     * @param finalMap
     * @param existingAccount
     * @param add_only
     */
    private void replaceDummyPhoneAttributes(Map<String, Object> finalMap,
            Map<String, Object> existingAccount, Boolean add_only){

        List<String> workPhones = new ArrayList<String>();
        List<String> homePhones = new ArrayList<String>();
        List<String> tempList = new ArrayList<String>();
        String strItemName;
        String phoneNumber = null;
        String phoneLocation;
        String phoneType;
        // The loop walks over a copy because finalMap has entries removed inside it. Iterating
        // finalMap directly would throw ConcurrentModificationException.
        Map<String, Object> cloneFinalMap = new HashMap<String, Object>(finalMap);
        Map<String, String> countryRefIdMap = new HashMap<String, String>();

        for (final Map.Entry<String, Object> entry : cloneFinalMap.entrySet()) {
            strItemName = entry.getKey();
            if (Util.isNotNullOrEmpty(strItemName) &&
                    WorkDayConstants.validPhoneAttrList.contains(strItemName)) {

                // The name is split at its first underscore. For example, "Work_Fax" gives
                // location "Work" and type "fax". A name without an underscore would throw here.
                phoneLocation = strItemName.substring(0,strItemName.indexOf("_"));

                phoneType = strItemName.substring(strItemName.indexOf("_")+1).toLowerCase();

                if (Util.isNotNullOrEmpty(phoneType)) {
                    tempList = (List<String>)finalMap.get(strItemName);
                    if (!Util.isEmpty(tempList)) {
                        // The number is lowercased so that the device-word checks below, which use
                        // lowercase words, match regardless of case.
                        phoneNumber = tempList.get(0).toLowerCase();
                    }
                    if (Util.isNotNullOrEmpty(phoneNumber)) {

                        /* Scenarios where the user tries to add a number that does not match the type he
                         * wants to add the number under. */
                        if (phoneType.equalsIgnoreCase("Mobile")) {
                            // A value naming a different device type than its attribute is
                            // rejected. Throwing aborts the whole call, and finalMap keeps
                            // whatever removals were already made.
                            if (phoneNumber.contains("Telephone".toLowerCase()) ||
                                    phoneNumber.contains("Fax".toLowerCase()) ||
                                    phoneNumber.contains("Pager".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        } else if (phoneType.equalsIgnoreCase("Telephone")) {
                            if (phoneNumber.contains("Mobile".toLowerCase()) ||
                                    phoneNumber.contains("Fax".toLowerCase()) ||
                                    phoneNumber.contains("Pager".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        } else if (phoneType.equalsIgnoreCase("Pager")) {
                            if (phoneNumber.contains("Mobile".toLowerCase())  || 
                                    phoneNumber.contains("Fax".toLowerCase()) ||
                                    phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        } else if (phoneType.equalsIgnoreCase("Fax")) {
                            if (phoneNumber.contains("Mobile".toLowerCase()) ||
                                    phoneNumber.contains("Pager".toLowerCase()) ||
                                    phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype", new Object[0]).toString(), null, null);
                            }
                        }
                        /* Setting of primary attributes as direct attributes */
                        if (!isPrimaryPhone(strItemName)) {
                            /*
                             * In case where you supply the fax number as a non-primary one
                             * with type fax then there is no use adding the device type
                             * tag as it obviously will be fax.
                             */
                            if (!phoneNumber.toLowerCase().contains(phoneType)) {
                                // Adds the device tag that findPhoneType later reads back. For
                                // example, "12345" under type mobile becomes "12345(mobile)".
                                phoneNumber+="(" + phoneType + ")";
                            }
                            /*
                             * Non-primary phones are moved into the additional phone list
                             * of their location.
                             */
                            if (phoneLocation.equalsIgnoreCase("Work")) {
                                // Only Work and Home locations are moved into additional lists.
                                // Other locations keep their attribute in finalMap.
                                workPhones.add(phoneNumber);
                                finalMap.remove(strItemName);
                                updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap,
                                        strItemName);
                            }

                            if (phoneLocation.equalsIgnoreCase("Home")) {
                                homePhones.add(phoneNumber);
                                finalMap.remove(strItemName);
                                updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap,
                                        strItemName);
                            }

                        }
                        /*
                         * This block of code , will take direct update 
                         * by replacing the value of primary number.
                         */
                        else {
                            // Primary phones stay in finalMap under their own attribute name. Only
                            // their country code is moved into countryRefIdMap.
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap,
                                    strItemName);
                        }
                    } else {
                        throw new ConnectorException(new Message(
                                "err_workday_null_value_in_update_attr", new Object[0]).toString(), null, null);
                    }
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("Skipping attribute " + strItemName + "as phone type is null");
                    }
                }
            } else {
                // Every other attribute that is not a country code also gets a countryRefIdMap
                // entry keyed by its first value. This requires each such value to be a non-empty
                // List of String.
                if (!strItemName.contains("COUNTRY_REF_CODE_")) {
                    updateCountryCodeRefMap(finalMap,
                            ((List<String>)finalMap.get(strItemName)).get(0).toLowerCase(), countryRefIdMap,
                            strItemName);
                }
            }

        }
        // With add_only the new numbers replace the additional list outright. Otherwise they are
        // merged with the existing account's list.
        List<String> updatedPhoneList = null;
        if (!Util.isEmpty(workPhones)) {
            if (!add_only) {
                updatedPhoneList = updatingExistingPhoneAttr(workPhones, existingAccount, true);
                finalMap.put("ADDITIONAL_PHONE_WORK", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_WORK", workPhones);
            }
        }
        if (!Util.isEmpty(homePhones)) {
            if (!add_only) {
                updatedPhoneList = updatingExistingPhoneAttr(homePhones, existingAccount, false);
                finalMap.put("ADDITIONAL_PHONE_HOME", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_HOME", homePhones);
            }
        }

        // Country codes end up in one map under "COUNTRY_REF_CODE_", keyed by the lowercased
        // number including any device tag. Because this key itself contains "COUNTRY_REF_CODE_",
        // the loop never treats it as an attribute.
        finalMap.put("COUNTRY_REF_CODE_", countryRefIdMap);
    }

    /**
     * Moves the per-attribute country code into countryRefIdMap. The value is null when the
     * attribute has none. If the same number appears twice, the later entry wins.
     */
    private void updateCountryCodeRefMap(Map<String, Object> finalMap, String phoneNumber,
            Map<String, String> countryRefIdMap, String strItemName) {
        countryRefIdMap.put(
                phoneNumber.toLowerCase(),
                (String) (finalMap.get("COUNTRY_REF_CODE_" + strItemName) == null ? null
                        : ((List<String>) finalMap.get("COUNTRY_REF_CODE_" + strItemName))
                                .get(0)));
        // Removing the per-attribute key keeps only the combined map in finalMap.
        finalMap.remove("COUNTRY_REF_CODE_" + strItemName);
    }

    /**
     * This method returns updated phone list.
     * It checks with existing account attributes and merges the entries together.
     * @param listOfPhone
     * @param existingAccount
     * @param isWorkPhoneList
     * @return List<String> - fully formed phone list.
     */
    private List<String> updatingExistingPhoneAttr(List<String> listOfPhone,
            Map<String, Object> existingAccount, boolean isWorkPhoneList) {

        String keyAttr = null;

        // The flag picks which existing account attribute the new numbers are merged with.
        if (isWorkPhoneList) {
            keyAttr = "ADDITIONAL_PHONE_WORK";
        } else {
            keyAttr = "ADDITIONAL_PHONE_HOME";
        }

        List<String> oldPhoneList = new ArrayList<String>();

        if (!Util.isEmpty(listOfPhone)) {
            Object phoneList = existingAccount.get(keyAttr);
            String phoneTypeOfWorker;
            String phoneType;
            for (String phoneEntry : listOfPhone) {
                if (Util.isNotNullOrEmpty(phoneEntry)) {
                    phoneType = findPhoneType(phoneEntry);
                    /* Without existing phones the entry is added directly. */
                    if (phoneList == null) {
                        // With no existing list, every new entry is appended as it is.
                        oldPhoneList.add(phoneEntry);
                    } else if (phoneList instanceof List) {

                        // This is the existing account's own list, not a copy. The removals and
                        // additions below change existingAccount in place, and this list is what
                        // gets returned.
                        oldPhoneList = (List<String>) phoneList;
                        /* Existing phones of the same device type are replaced by the new entry. */

                        if (!Util.isEmpty(oldPhoneList)) {
                            String typeOfPhone = null;
                            List<String> newPhoneList = new ArrayList<String>();

                            for (String phone : oldPhoneList) {
                                typeOfPhone = findPhoneType(phone);
                                // Existing entries with the same device type as the new entry are
                                // replaced. For example, existing ["1(fax)", "2(mobile)"] with new
                                // "3(fax)" gives ["2(mobile)", "3(fax)"]. An empty or null
                                // phoneType removes nothing.
                                if (Util.isNotNullOrEmpty(phoneType) && (phoneType.equalsIgnoreCase(typeOfPhone))) {
                                    newPhoneList.add(phone);
                                }
                            }
                            oldPhoneList.removeAll(newPhoneList);
                            oldPhoneList.add(phoneEntry);
                        }
                    } else if (phoneList instanceof String) {
                        // A single existing string is kept only if its device type differs from
                        // the new entry's type. Otherwise the new entry replaces it.
                        String checkWorkerPhone = (String) phoneList;
                        String checkUpdatePhone = phoneEntry;
                        if (Util.isNotNullOrEmpty(checkWorkerPhone)) {
                            phoneTypeOfWorker = findPhoneType(checkWorkerPhone);
                            if (!phoneTypeOfWorker.equalsIgnoreCase(phoneType)) {
                                oldPhoneList.add(checkWorkerPhone);
                                oldPhoneList.add(checkUpdatePhone);

                            } else {
                                oldPhoneList.add(checkUpdatePhone);
                            }
                        } else {
                            oldPhoneList.add(checkUpdatePhone);
                        }

                    }
                } else {
                    // A null or empty entry rejects the whole update.
                    throw new ConnectorException(new Message(
                            "err_workday_null_value_in_update_attr", new Object[0]).toString(), null, null);
                }
            }
        }
        return oldPhoneList;
    }

    /**
     * Method checks if the phone number provided
     * is primary number or not.
     * @param attr
     * @return
     */
    private boolean isPrimaryPhone(String attr) {
        String workType = null;

        // The text before the first underscore is the location used to look up the configured
        // primary type.
        workType = getPrimaryPhoneType(attr.substring(0, attr.indexOf("_")));

        // The check is case-insensitive. For example, "Work_Mobile" with a primary work type of
        // "Mobile" counts as primary.
        if (attr.toLowerCase().contains(workType.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method find the primary phone type configured
     * for the connector (for work or home phone type).
     * @param workOrHome
     * @return
     */
    private String getPrimaryPhoneType(String workOrHome) {
        // Configured values are accepted only if, after trimming, they match one of these four
        // words case-insensitively.
        List<String> validPhoneType = Arrays.asList("Fax".toLowerCase(), "Mobile".toLowerCase(),
                "Telephone".toLowerCase(), "Pager".toLowerCase());
        String primaryType = null;

        if (workOrHome.equalsIgnoreCase("Work")) {
            if (Util.isNotNullOrEmpty(config.getString("primary_Work_Phone_Type"))) {
                primaryType = config.getString("primary_Work_Phone_Type").trim();
            }
        } else if (workOrHome.equalsIgnoreCase("Home")) {
            if (Util.isNotNullOrEmpty(config.getString("primary_Home_Phone_Type"))) {
                primaryType = config.getString("primary_Home_Phone_Type").trim();
            }
        }

        // A missing or unknown configured type, or a location other than Work or Home, falls back
        // to _defaultPrimaryPhoneType.
        if (Util.isNullOrEmpty(primaryType) ||
                !validPhoneType.contains(primaryType.toLowerCase())) {

            if (log.isDebugEnabled()) {
                log.debug(new Message("err_workday_invalid_default_primary_value", new Object[0])
                        .toString() + _defaultPrimaryPhoneType);
            }
            primaryType = _defaultPrimaryPhoneType;
        }
        return primaryType;
    }

    /**
     *  Method finds the phone device type based on attribute value.
     * @param phoneNumber
     * @return String
     */

    private String findPhoneType(String phoneNumber) {
        String phoneType;
        if (Util.isNotNullOrEmpty(phoneNumber)) {
            // The order of the checks decides the type when a value contains several device words.
            // Fax wins over pager, pager over mobile, and mobile over telephone. A value with none
            // of these words gets _defaultPhoneDevice.
            if (phoneNumber.toLowerCase().contains("Fax".toLowerCase())) {
                phoneType = "Fax".toLowerCase();
            } else if (phoneNumber.toLowerCase().contains("Pager".toLowerCase())) {
                phoneType = "Pager".toLowerCase();
            } else if (phoneNumber.toLowerCase().contains("Mobile".toLowerCase())) {
                phoneType = "Mobile".toLowerCase();
            } else if (phoneNumber.toLowerCase().contains("Telephone".toLowerCase())) {
                phoneType = "Telephone".toLowerCase();
            } else {
                phoneType = _defaultPhoneDevice;
            }
        } else {
            // A null or empty number is rejected rather than given the default device type.
            throw new ConnectorException(new Message(
                    "err_workday_null_value_in_update_attr", new Object[0]).toString(), null, null);
        }

        return phoneType;
    }

   
}
