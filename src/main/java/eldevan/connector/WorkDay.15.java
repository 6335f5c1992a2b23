package eldevan.connector;
import connector.common.Util;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Communication_Usage_TypeObjectIDType;
import workday.com.Communication_Usage_TypeObjectType;
import workday.com.Communication_Usage_TypeReferenceEnumeration;
import workday.com.Communication_Usage_Type_DataType;
import workday.com.Email_Address_Information_DataType;
import workday.com.Person_Email_Information_DataType;
import workday.com.Person_Phone_Information_DataType;

public class WorkDay extends AbstractConnector {
    
    /**
     * Builds one home and one work email container and returns both under their attribute names,
     * even if left empty. Each attribute value is expected to be a List<String>, one entry per
     * address.
     */
    private Map<String, Person_Email_Information_DataType> changeContactEmail(Map<String, Object> attrMap, boolean add_only) {

    	Boolean isPublic = true;

		Person_Email_Information_DataType home_person_email_information_dataType = new Person_Email_Information_DataType();
    	Person_Email_Information_DataType work_person_email_information_dataType = new Person_Email_Information_DataType();
    	// When add_only is false, the request asks for every existing entry of this kind to be
    	// replaced by the ones added here.
    	home_person_email_information_dataType.setReplace_All(!add_only);
    	work_person_email_information_dataType.setReplace_All(!add_only);
    	Map<String, Person_Email_Information_DataType> changedEmail = new HashMap<String, Person_Email_Information_DataType>();
    	changedEmail.put("EMAIL_ADDRESS_HOME", home_person_email_information_dataType);
		changedEmail.put("EMAIL_ADDRESS_WORK", work_person_email_information_dataType);

		// Visibility defaults to public and is only overridden when the config key is present at
		// all.
		if (config.getString("isPublicContactVisibility") != null ) {
    		isPublic = config.getBoolean("isPublicContactVisibility");
		}
    	
    	List<String> valueList;
    	
    	// primary home email
		if (attrMap.containsKey("EMAIL_ADDRESS_HOME")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_HOME");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(home_person_email_information_dataType, true, isPublic, "Home", emailAdd);
    		}
    	}
    	// additional home email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
    		valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(home_person_email_information_dataType, false, isPublic, "Home", emailAdd);	
    		}
    	}
    	// ensure the default, preferred email attributes are mapped to work email
		if (attrMap.containsKey("EMAIL_ADDRESS")) {
    		// EMAIL_ADDRESS and EMAIL_ADDRESS_WORK both add primary Work entries to the same
    		// container, so supplying both produces more than one entry flagged primary.
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(work_person_email_information_dataType, true, isPublic, "Work", emailAdd);	
    		}
    	}
    	// primary work email
		if (attrMap.containsKey("EMAIL_ADDRESS_WORK")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_WORK");

    		for (String emailAdd : valueList) {
        		addChangeEmailInfo(work_person_email_information_dataType, true, isPublic, "Work", emailAdd);	
    		}
    	}    			
    	// additional work email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
    		valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");

    		for (String emailAdd : valueList) {
    			addChangeEmailInfo(work_person_email_information_dataType, false, isPublic, "Work", emailAdd);
    		}
    	}

    	return changedEmail;    
    
    }
    
    /**
     * Writes one entry per value into emails, starting at index email_count, and returns the next
     * free index. For example, count 1 with two values fills slots 1 and 2 and returns 3. A null
     * or empty list leaves the array untouched and returns the count unchanged. The caller's array
     * must have room for count plus the list size.
     */
    private int setFinalEmailRequest(int email_count, Email_Address_Information_DataType[] emails, Boolean isPrimary, Boolean isPublic, String workDayUsageType , List<String> valueList){
        
		Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType_work;
		
    	if (Util.isEmpty(valueList)==false) {

    		for (String value: valueList) {

    			// one entry per address
    			Email_Address_Information_DataType additional_email_address_information_dataType_work = new Email_Address_Information_DataType();
    			additional_email_address_information_dataType_work.setEmail_Address(value.toString());
    			// A fresh usage object is built for every address so that each entry carries its
    			// own primary and public flags.
    			communication_method_usage_information_dataType_work = getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workDayUsageType);
    			additional_email_address_information_dataType_work.addUsage_Data(communication_method_usage_information_dataType_work);
    			emails[email_count] = additional_email_address_information_dataType_work;
    			email_count = email_count + 1;
    		}
    	}
		return email_count;
    }
    
    /**
     * Builds usage data that refers to the usage type by its Communication_Usage_Type_ID, with
     * workDayUsageType as the ID value. The primary flag is set on the type data and the public
     * flag on the usage itself.
     */
    public Communication_Method_Usage_Information_DataType getCommunication_Method_Usage_Information_DataType(Boolean isPrimary, Boolean isPublic, String workDayUsageType){

    	Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType =  new Communication_Method_Usage_Information_DataType();
    	Communication_Usage_Type_DataType communication_usage_type_dataType = new Communication_Usage_Type_DataType();
    	Communication_Usage_TypeObjectType communication_usage_typeOjectType = new Communication_Usage_TypeObjectType();
		Communication_Usage_TypeObjectIDType communication_usage_typeObjectIDtype = new Communication_Usage_TypeObjectIDType();
		communication_usage_typeObjectIDtype.setString(workDayUsageType);
		Communication_Usage_TypeReferenceEnumeration communication_usage_typeReferenceEnumeration = new Communication_Usage_TypeReferenceEnumeration();

		communication_usage_typeReferenceEnumeration.setCommunication_Usage_TypeReferenceEnumeration("Communication_Usage_Type_ID");
		communication_usage_typeObjectIDtype.setType(communication_usage_typeReferenceEnumeration);
		communication_usage_typeOjectType.addID(communication_usage_typeObjectIDtype);
		communication_usage_type_dataType.setType_Reference(communication_usage_typeOjectType);
		communication_method_usage_information_dataType.addType_Data(communication_usage_type_dataType);
		communication_usage_type_dataType.setPrimary(isPrimary);
		communication_method_usage_information_dataType.setPublic(isPublic);
		
    	return communication_method_usage_information_dataType;
    }

    /**
     * Fills a fixed four-slot array in this order: home primary, home additional, EMAIL_ADDRESS,
     * work primary, work additional. Slots nobody writes stay null, and only four addresses fit in
     * total.
     */
    private Email_Address_Information_DataType[] updateEmail(String id, Map<String, Object> attrMap){
    	
    	Email_Address_Information_DataType[] emails = new Email_Address_Information_DataType[4];
    	Boolean isPrimary = true;
    	Boolean isPublic = true;
    	int email_count = 0;
    	String workDayUsageType = "Work";
    	
		if (config.getString("isPublicContactVisibility") != null ) {
    		isPublic = config.getBoolean("isPublicContactVisibility");
		}
		
    	List<String> valueList;
    	
    	// primary home email
		if (attrMap.containsKey("EMAIL_ADDRESS_HOME")) {
			workDayUsageType = "Home";
			valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_HOME");
			// The returned count is passed into each later call so that every group appends after
			// the entries already written, instead of overwriting slot 0.
			email_count = setFinalEmailRequest(email_count, emails, true, isPublic, workDayUsageType, valueList);
    	}
    	// additional home email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
			workDayUsageType = "Home";
			valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME");
			email_count = setFinalEmailRequest(email_count, emails, false, isPublic, workDayUsageType, valueList);
    	}
    	// ensure the default, preferred email attributes are mapped to work email
		if (attrMap.containsKey("EMAIL_ADDRESS")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS");
			workDayUsageType = "Work";
			email_count = setFinalEmailRequest(email_count, emails, true, isPublic, workDayUsageType, valueList);
    	}
    	// primary work email
		if (attrMap.containsKey("EMAIL_ADDRESS_WORK")) {
    		valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_WORK");
			workDayUsageType = "Work";
			email_count = setFinalEmailRequest(email_count, emails, true, isPublic, workDayUsageType, valueList);
    	}    			
    	// additional work email
		if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
			valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");
			workDayUsageType = "Work";
			email_count = setFinalEmailRequest(email_count, emails, false, isPublic, workDayUsageType, valueList);
    	}
    	
    	return emails;
       	
    }

    /**
     * Builds one home and one work phone container and returns both under "PHONE_HOME" and
     * "PHONE_WORK", even when no phone attribute was given. attrMap must carry a
     * "COUNTRY_REF_CODE_" map, because it is dereferenced for logging before any attribute is
     * checked.
     */
    private Map<String, Person_Phone_Information_DataType> changeContactPhone(Map<String, Object> attrMap, Map<String, Object> existingAccount, boolean add_only) {

    	Boolean isPublic = true;
    	int phoneCount = 0;

		Person_Phone_Information_DataType home_person_phone_information_dataType = new Person_Phone_Information_DataType();
    	Person_Phone_Information_DataType work_person_phone_information_dataType = new Person_Phone_Information_DataType();
    	
    	Map<String, String> countryCodeRefMap = (Map<String, String>) attrMap.get("COUNTRY_REF_CODE_");
    	log.debug("countryCodeRefMap : " + countryCodeRefMap.toString());
    	
    	home_person_phone_information_dataType.setReplace_All(!add_only);
    	work_person_phone_information_dataType.setReplace_All(!add_only);
    	Map<String, Person_Phone_Information_DataType> contactPhoneInfo = new HashMap<String, Person_Phone_Information_DataType>();
    	contactPhoneInfo.put("PHONE_WORK", work_person_phone_information_dataType);
    	contactPhoneInfo.put("PHONE_HOME", home_person_phone_information_dataType);

		if (config.getString("isPublicContactVisibility") != null ) {
    		isPublic = config.getBoolean("isPublicContactVisibility");
		}
		    	
    	List<String> valueList;
    	String countryCodeRef;
    	// primary home phone
		if (attrMap.containsKey("PHONE_HOME")) {
    		valueList = (List<String>) attrMap.get("PHONE_HOME");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			// The guard skips building the message string when debug logging is off.
    			if (log.isDebugEnabled()) {
    				log.debug("Updating primary home phone number to " + value);
    			}
    			
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}
    	// set work phone as primary by default
		if (attrMap.containsKey("PHONE_WORK")) {
    		valueList = (List<String>) attrMap.get("PHONE_WORK");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating primary work phone number to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// additional work phone
    	if (attrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
    		valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_WORK");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating additional work phone number to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, false, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// additional home phone
    	if (attrMap.containsKey("ADDITIONAL_PHONE_HOME")){
    		valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_HOME");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating additional home phone number to " + value);
    			}
    			
    			addChangePhoneInfo(home_person_phone_information_dataType, false, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}
    	// work mobile
		if (attrMap.containsKey("WORK_MOBILE")) {
    		valueList = (List<String>) attrMap.get("WORK_MOBILE");

    		for (String value : valueList) {
    			// The country reference is looked up with the raw lower-cased value before any
    			// label suffix is added, so "COUNTRY_REF_CODE_" keys must match the number as the
    			// attribute supplies it. A missing entry yields null, which is passed on as is.
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			// The label is appended only when the value does not already contain it, ignoring
    			// case. For example, "555-0100" becomes "555-0100 (mobile)", while "555-0100
    			// Mobile" is kept unchanged so it never gets a second label.
    			if (value.toLowerCase().contains("mobile") == false){
    				value = value + " (mobile)";
    			}

    			if (log.isDebugEnabled()) {
    				log.debug("Updating work mobile to " + value);
    			}
    			// Mobile, telephone, pager and fax values all go into the same work container
    			// flagged primary, so only the appended label tells them apart.
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// work telephone
		if (attrMap.containsKey("WORK_TELEPHONE")) {
    		valueList = (List<String>) attrMap.get("WORK_TELEPHONE");
    		
    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("telephone") == false){
    				value = value +" (telephone)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating work telephone to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// Work Pager
		if (attrMap.containsKey("WORK_PAGER")) {
    		valueList = (List<String>) attrMap.get("WORK_PAGER");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("pager") == false){
    				value = value +" (pager)";
	    		}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating work pager to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}
    	// Work Fax
		if (attrMap.containsKey("WORK_FAX")) {
    		valueList = (List<String>) attrMap.get("WORK_FAX");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("fax") == false){
    				value = value + " (fax)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating work fax to " + value);
    			}
    			addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
    		}
    	}	
    	// Home Mobile
		if (attrMap.containsKey("HOME_MOBILE")) {
    		valueList = (List<String>) attrMap.get("HOME_MOBILE");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("mobile") == false){
    				value = value +" (mobile)";
	    		}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home mobile to " + value);
    			}
    			// Home mobile, telephone, pager and fax likewise share the home container, each
    			// flagged primary.
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}	
    	// Home Telephone
		if (attrMap.containsKey("HOME_TELEPHONE")) {
    		valueList = (List<String>) attrMap.get("HOME_TELEPHONE");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("telephone") == false){
    				value = value +" (telephone)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home telephone to " + value);
    			}
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}	
    	// Home Pager
		if (attrMap.containsKey("HOME_PAGER")) {
    		valueList = (List<String>) attrMap.get("HOME_PAGER");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("pager") == false){
    				value = value +" (pager)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home pager to " + value);
    			}
	    		addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}	
    	}
    	// Home Fax
		if (attrMap.containsKey("HOME_FAX")) {
    		valueList = (List<String>) attrMap.get("HOME_FAX");

    		for (String value : valueList) {
    			countryCodeRef = countryCodeRefMap.get(value.toLowerCase());
    			
    			if (value.toLowerCase().contains("fax") == false){
    				value = value +" (fax)";
    			}
    			
    			if (log.isDebugEnabled()) {
    				log.debug("Updating home fax to " + value);
    			}
    			addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
    		}
    	}
    	
    	return contactPhoneInfo;
 }
}
