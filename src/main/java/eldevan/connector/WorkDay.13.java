package eldevan.connector;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.tools.Message;
import org.apache.commons.logging.Log;

import workday.com.Business_Process_ParametersType;
import workday.com.Country_Phone_CodeObjectIDType;
import workday.com.Country_Phone_CodeObjectType;
import workday.com.Country_Phone_CodeReferenceEnumeration;
import workday.com.Person_Phone_DataType;
import workday.com.Person_Phone_Information_DataType;
import workday.com.Phone_Core_DataType;
import workday.com.Phone_Device_TypeObjectIDType;
import workday.com.Phone_Device_TypeObjectType;
import workday.com.Phone_Device_TypeReferenceEnumeration;
import workday.com.RoleObjectIDType;
import workday.com.RoleObjectType;
import workday.com.RoleReferenceEnumeration;

public class WorkDay extends AbstractConnector {

	private static Log _log;
	
	private String _serverTimeZone;
	
	private void addChangePhoneInfo(Person_Phone_Information_DataType person_phone_information_dataType, Boolean isPrimary, Boolean isPublic, String workOrHome, String value, Map<String, Object> existingAccount, String countryCodeRef){
		Map<String, Object> formatedPhone = getFormatedPhoneMap(value);
		Person_Phone_DataType person_phone_dataType = new Person_Phone_DataType();
		
		Phone_Core_DataType phone_core_dataType = new Phone_Core_DataType();
		phone_core_dataType.setComplete_Phone_Number(getCompletPhoneNo(formatedPhone));
		phone_core_dataType.setExtension(Util.otos(formatedPhone.get("phone_extension")));
		
		Phone_Device_TypeObjectType phone_device_typeObjectType = new Phone_Device_TypeObjectType();
		Phone_Device_TypeObjectIDType phone_device_typeObjectIDType = new Phone_Device_TypeObjectIDType();
		Phone_Device_TypeReferenceEnumeration phone_device_typeReferenceEnumeration = new Phone_Device_TypeReferenceEnumeration();
		phone_device_typeReferenceEnumeration.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");
		phone_device_typeObjectIDType.setType(phone_device_typeReferenceEnumeration);
		phone_device_typeObjectIDType.setString(Util.otos(formatedPhone.get("Phone_Device_Type_ID")));
		phone_device_typeObjectType.addID(phone_device_typeObjectIDType);
		phone_core_dataType.setDevice_Type_Reference(phone_device_typeObjectType);
		
		Country_Phone_CodeObjectType country_phone_codeObjectType = new Country_Phone_CodeObjectType();
		Country_Phone_CodeObjectIDType country_phone_codeObjectIDType = new Country_Phone_CodeObjectIDType();
		Country_Phone_CodeReferenceEnumeration country_phone_codeReferenceEnumeration = new Country_Phone_CodeReferenceEnumeration();
		country_phone_codeReferenceEnumeration.setCountry_Phone_CodeReferenceEnumeration("Country_Phone_Code_ID");
		country_phone_codeObjectIDType.setType(country_phone_codeReferenceEnumeration);
		
		// A reference passed by the caller wins, and the account is only consulted when it is
		// null.
		country_phone_codeObjectIDType.setString(countryCodeRef !=null ? countryCodeRef : getCountryCodeReference(existingAccount, Util.otos(formatedPhone.get("International_Phone_Code")), workOrHome));
		country_phone_codeObjectType.addID(country_phone_codeObjectIDType);
		phone_core_dataType.setCountry_Code_Reference(country_phone_codeObjectType);
		
		person_phone_dataType.addPhone_Data(phone_core_dataType);
		person_phone_dataType.addUsage_Data(getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome));
		person_phone_information_dataType.addPhone_Information_Data(person_phone_dataType);
	}

	private String getCompletPhoneNo(Map<String, Object> formatedPhone) {
		// The literal text "null" is removed wherever it appears in the joined string. Area code
		// "512" and number "5551234" give "5125551234".
		String completePhoneNo = (Util.otos(formatedPhone.get("Area_Code")) + 
				Util.otos(formatedPhone.get("Phone_Number"))).replaceAll("null", "");
		_log.debug("Complete Phone for Update Contact Info : "+completePhoneNo);
		return completePhoneNo;
	}

	private String getCountryCodeReference(Map<String, Object> existingAccount, String Country_Phone_Code_ID, String workOrHome) {
		// For "Home" the lookup is HOME_COUNTRY, then COUNTRY, then the configured
		// defaultCountryCode. Any other usage skips HOME_COUNTRY, and empty values count as
		// absent.
		String Country_Code_ID = "Home".equals(workOrHome) ? 
				Util.isNotNullOrEmpty((String) existingAccount.get("HOME_COUNTRY")) ? 
						(String) existingAccount.get("HOME_COUNTRY"):
							Util.isNotNullOrEmpty((String) existingAccount.get("COUNTRY")) ? 
									(String) existingAccount.get("COUNTRY") : config.getString("defaultCountryCode")
				: Util.isNotNullOrEmpty((String) existingAccount.get("COUNTRY")) ? 
						(String) existingAccount.get("COUNTRY") : config.getString("defaultCountryCode");

		// The reference joins the country and the international code with "_", e.g. "USA" and "1"
		// give "USA_1".
		String countryCodeRef = Country_Code_ID + "_" + Country_Phone_Code_ID;
		_log.debug("countryCode Reference for Update Contact Info : "+countryCodeRef);
		return countryCodeRef;
	}

	private RoleObjectType setPersonRefForContactInfoUpdate(String workdayID, String workerType) {
		RoleObjectType personRefObjectType = new RoleObjectType();
		RoleObjectIDType RoleObjectIDType = new RoleObjectIDType();

		RoleReferenceEnumeration roleReferenceEnumeration = new RoleReferenceEnumeration();
		// The caller's worker type becomes the reference type, so it must name the kind of ID that
		// workdayID holds.
		roleReferenceEnumeration.setRoleReferenceEnumeration(workerType);

		RoleObjectIDType.setType(roleReferenceEnumeration);
		RoleObjectIDType.setString(workdayID);

		personRefObjectType.addID(RoleObjectIDType);
		return personRefObjectType;
	}

	private Date getEffectiveDateForWorkerContactUpdate(Map<String, Object> existingAccount, Date effective){
		// An explicit effective date always wins over the hire-date rule.
		Date effectiveDate = effective != null ? 
				effective : getEffectiveDateForContactUpdate(existingAccount);
		_log.debug("effective date for contact update : "+effectiveDate);
		return effectiveDate;
	}

	/**
	 * One flag drives both Auto_Complete and Run_Now, so they are always set together.
	 */
	private Business_Process_ParametersType getBusinessProcessParametersType(boolean isRun) {
		Business_Process_ParametersType businessProcessParametersType = new Business_Process_ParametersType();
		_log.debug("Auto complete flag value while update is : "+isRun);	
		businessProcessParametersType.setAuto_Complete(isRun);
		businessProcessParametersType.setRun_Now(isRun);
		return businessProcessParametersType;
	}

	/*
	 * Setting the effective date with current date or future hire date
	 * @params existingAccount
	 * */
	private Date getEffectiveDateForContactUpdate(Map<String, Object> existingAccount) {

		Date today = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);
		if (existingAccount.containsKey("HIREDATE")) {
			String dtHireDateStr = (String)existingAccount.get("HIREDATE");
			// HIREDATE is read as MM/dd/yyyy in the server time zone, the same zone used for
			// today, so the two dates compare consistently.
			Date dtHireDate = WorkDayCommonHelperUtility.convertStringToDate(dtHireDateStr, _serverTimeZone, "MM/dd/yyyy");
			if(dtHireDate !=  null) {
				if (dtHireDate.after(today)) {
					log.debug("Found worker hire date in future while updating contact, using hire date as effective date for update operation");
					today = dtHireDate;
				} else {
					log.debug("Found worker hire date either today or before today");
					log.debug("Using today as effective for update operation");
				}
			}
		}
		return today;
	}

	private void updateCustomAttribute(List<Item> updateItems, Map<String, Object> updateAttributes) throws ConnectorException, MalformedURLException
	{
		final String workerWid = (String)updateAttributes.get("WORKER_WID");
		// The worker WID is required: without it nothing is sent and the whole call throws instead
		// of failing single items.
		if (Util.isNullOrEmpty(workerWid)) {
			final String errorMessage = new Message("err_workday_worker_wid_not_found", new Object[0]).toString();
			log.error(errorMessage);
			throw new ConnectorException(errorMessage, null, null);
		}
		if (log.isDebugEnabled()) {
			log.debug("Updating custom attributes for id (Worker)" + workerWid);
		}
		// Stores the aliases of all custom objects and the items to update for all update custom attribute requests 
		final Map<String, List<Item>> customObjAliasMap = new HashMap<String, List<Item>>();
		// Stores the info of all custom objects and attributes to update for all update custom attribute requests 
		final Map<String, Map<String, Object>> customObjectsForUpdate = new HashMap<String, Map<String, Object>>();
		prepareCustomObjectsForUpdate(workerWid, updateItems, customObjAliasMap, customObjectsForUpdate);
		if (!Util.isEmpty(customObjectsForUpdate)) {
			// Before processing the custom object updates, take the last available access
			// token
			String accessToken = getString("access_token");
			/*
			 * if access token is not available from previous run generate a new access
			 * token
			 */
			if (Util.isNullOrEmpty(accessToken)) {
				if (log.isDebugEnabled()) {
					log.debug("Access token absent, generating a new access token...");
				}
				accessToken = generateNewAccessToken();
			}
			String alias = null;
			String errorMessage = null;
			List<Item> failedItems = null;
			// Aliases are posted one by one and fail independently, so one failed alias does not
			// stop the rest or undo items already committed.
			for (Iterator<String> custObjNamesItr = customObjectsForUpdate.keySet().iterator(); custObjNamesItr
					.hasNext();) {
				// Get the name of the Alias that we have to update
				alias = custObjNamesItr.next();
				// Each alias gets at most two attempts, and the second is only for a new token.
				// The counter drops once per pass, and once more for a non-token error. A
				// non-token failure therefore leaves 0 and ends the loop, while a token failure
				// leaves 1 for one retry.
				int attemptsRemaining = 2;
				while (attemptsRemaining > 0) {
					attemptsRemaining--;
					// Fetch the custom object info for the current alias object
					final Map<String, Object> currentCustomObject = customObjectsForUpdate.get(alias);
					final Map<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization", "Bearer " + accessToken);
					headers.put("Content-Type", "application/json");
					// Update the Alias
					final URL requestURL = new URL(
							getRequiredString("restEndpoint") + "/customObjects/" + alias
									+ "?updateIfExists=true");
					log.debug("URL for updating custom object : " + requestURL.toString());
					Object requestBody = JsonUtil.toJson(currentCustomObject);
					HttpRequestWrapper request = new HttpRequestWrapper(HttpRequestWrapper.Type.POST,
							requestURL.toString(), headers, requestBody, null);
					// A new client is built for each attempt and closed by try-with-resources,
					// even when execute throws.
					try (final HttpClientWrapper client = HttpClientWrapper.configure(requestURL.getHost(),
							requestURL.getPort(), "https".equals(requestURL.getProtocol()), null, null, null)) {
						log.debug("Attempting to update custom object: " + requestBody);
						final HttpResponseWrapper response = client.execute(request);
						int responseCode = response.getStatus();
						log.debug(
								"Response received post custom object update :  " + response + " response code : " + responseCode);
						// Get the items of this alias - once the request went through
						// they are treated as processed successfully
						List<Item> successItems = customObjAliasMap.get(alias);
						// Mark the items as "Committed"
						if (!Util.isEmpty(successItems)) {
							Iterator<Item> successItemsIterator = successItems.iterator();
							while (successItemsIterator.hasNext()) {
								Item item = successItemsIterator.next();
								item.setResult(new Result(Result.Status.Committed));
							}
						}
						break;
					} catch (HttpException | IOException e) {
						errorMessage = e.getMessage();
						log.error(errorMessage);
						failedItems = customObjAliasMap.get(alias);
						// We failed to update the custom object using the
						// assumed access token. On an OAuth2 error we generate
						// a new access token and retry the request
						if (errorMessage != null) {
							// There are more attempts left
							if (attemptsRemaining > 0) {
								// Token errors are found by substring match on the exception
								// message. Both the built-in OAUTH2_ERRORS list and the configured
								// "oauth2Errors" list are checked. If nothing matches, the
								// remaining attempt is used up so the same request is not sent
								// again.
								List<String> accessTokenErrorMessages = WorkDayConstants.OAUTH2_ERRORS.stream()
										.filter(errorMessage::contains).collect(Collectors.toList());
								if (Util.isEmpty(accessTokenErrorMessages)) {
									accessTokenErrorMessages = new ArrayList<String>();
								}
								// The configured list only adds to the built-in matches and never
								// replaces them; an empty or missing setting changes nothing.
								List<String> customAccessTokenErrorMessages = (List<String>) config
										.getAttribute("oauth2Errors");
								if (!Util.isEmpty(customAccessTokenErrorMessages)) {
									accessTokenErrorMessages.addAll(customAccessTokenErrorMessages.stream()
											.filter(errorMessage::contains).collect(Collectors.toList()));
								}
								// Do we need to generate a new access token?
								if (!Util.isEmpty(accessTokenErrorMessages)) {
									log.debug(MessageFormat.format("OAuth2 errors matching strings: {0}",
											accessTokenErrorMessages));
									log.debug(MessageFormat
											.format("Custom object update failed due to access token expiry for: {0}",
													(Object) currentCustomObject));
									// Generate a new access token
									accessToken = generateNewAccessToken();
								} else {
									// Error is not with access token as we didn't get any OAuth2 related error
									// messages
									attemptsRemaining--;
								}
							}
						}
						// If no retries are remaining we will mark the request as
						// failed
						if (attemptsRemaining == 0) {
							// Failure is recorded only after the last attempt, so a request that
							// succeeds on retry never has its items marked failed.
							log.debug("Custom object update failed: " + currentCustomObject);
							setItemResult(failedItems, e);
						}
					}
				}
			}
		} else {
			// No custom objects to update (alias map not configured), so setting failed result for all items
			final Exception error = new Exception(
					new Message("err_workday_rest_alias_map_not_configured", new Object[0]).toString());
			// With nothing to send, every requested item is marked failed rather than left without
			// a result.
			setItemResult(updateItems, error);
		}
	}

}
