package eldevan.connector;
import connector.common.Util;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.xml.WorkDayXMLGetObjectHandler;
import eldevan.tools.Message;
import org.apache.commons.logging.Log;

/**
 * This WorkDay connector calls utility classes to perform operations like reading and updating
 * workdays accounts.
 * */
public class WorkDay extends AbstractConnector {

	/** Static Logger object. */
	private static Log _log;
	
	private boolean _bLogEnabled;
	
	/**
	 * Worker Type Populate during Independent Aggregation
	 */
	private String _workerTypeID;

	/** xsl request */
	String xsltRequest;
	/**
	 * Keyed by worker ID. Each value is that worker's attribute map, as cast in
	 * checkForConvertedWorker.
	 */
	Map<String, Object> _futureTerminatingWorker;
	Map<String, Object> _futureHiringWorker;

	/**
	 * Merges the first worker that has both a future hire and a future
	 * termination record into a single record in the given map.
	 * 
	 * @param allWorkersMap
	 * @return true if such a worker was found
	 */
	private boolean checkForConvertedWorker(
			Map<String, Map<String, Object>> allWorkersMap) {
		Map<String, Object> futureTerminatingWorker;
		Map<String, Object> newWorkerMap;
		Map<String, Object> futureHireWorker = null;
		boolean futureHireFound = false;
		if (!Util.isEmpty(_futureTerminatingWorker)
				&& !Util.isEmpty(_futureHiringWorker)) {

			Set<Map.Entry<String, Object>> futureHireWorkerIDs = _futureHiringWorker
					.entrySet();
			Set<String> futureTerminatingWorkerIDs = _futureTerminatingWorker
					.keySet();
			String futureHireWorkerID = null;
			if (!Util.isEmpty(futureHireWorkerIDs)) {
				for (Map.Entry<String, Object> futureWorkerID : futureHireWorkerIDs) {
					if (futureTerminatingWorkerIDs.contains(futureWorkerID
							.getKey())) {

						futureHireWorkerID = futureWorkerID.getKey();
						futureHireWorker = (Map<String, Object>) futureWorkerID
								.getValue();
						futureHireFound = true;
						log.debug("Found 2 record for  worker "
								+ futureHireWorkerID);
						break;
					}

				}
				if (futureHireFound) {

					/*
					 * if a worker has a futureHire action and a
					 * futureTermination event, then we combine the two records
					 * into a single record as follows:
					 * 
					 * LAST_DAY_OF_WORK, TERMINATION_DATE,
					 * CONTRACT_END_DATE will be set to the value contained in
					 * the terminating record, if present.
					 * FUTURE_ACTION and FUTURE_DATE are taken from the
					 * futureHire record.
					 */
					newWorkerMap = new HashMap<String, Object>();
					futureTerminatingWorker = (Map<String, Object>) _futureTerminatingWorker
							.get(futureHireWorkerID);
					String nativeIdentity = schema.getIdentityAttribute();
					// The merged record keeps the hire record's schema identity attribute. Without
					// it, the worker ID is stored under FILENUMBER.
					if (Util.isNotNullOrEmpty(nativeIdentity)
							&& futureHireWorker.containsKey(nativeIdentity)) {
						newWorkerMap.put(nativeIdentity,
								futureHireWorker.get(nativeIdentity));
					} else {
						// Add File Number only.
						newWorkerMap.put("FILENUMBER",
								futureHireWorkerID);
					}

					if (futureTerminatingWorker
							.containsKey("CONTRACT_END_DATE")) {

						log.debug("CONTRACT_END_DATE exist for worker "
								+ futureHireWorkerID);

						newWorkerMap.put("CONTRACT_END_DATE",
								futureTerminatingWorker
										.get("CONTRACT_END_DATE"));
					}

					if (futureTerminatingWorker
							.containsKey("TERMINATION_DATE")) {

						log.debug("TERMINATIONDATE exist for worker "
								+ futureHireWorkerID);

						newWorkerMap.put(
								"TERMINATION_DATE",
								futureTerminatingWorker
										.get("TERMINATION_DATE"));
					}

					if (futureTerminatingWorker
							.containsKey("LAST_DAY_OF_WORK")) {

						log.debug("LAST_DAY_OF_WORK exist for worker "
								+ futureHireWorkerID);
						newWorkerMap.put(
								"LAST_DAY_OF_WORK",
								futureTerminatingWorker
										.get("LAST_DAY_OF_WORK"));
					}

					// FUTURE_ACTION and FUTURE_DATE are always put, so they hold null when the
					// hire record lacks them. The three end dates above are copied only when
					// present.
					newWorkerMap
							.put("FUTURE_ACTION",
									futureHireWorker
											.get("FUTURE_ACTION"));
					newWorkerMap.put("FUTURE_DATE",
							futureHireWorker.get("FUTURE_DATE"));
					newWorkerMap.put("incomplete", true);
					// This replaces any record already stored under this worker ID with the merged
					// one.
					allWorkersMap.put(futureHireWorkerID, newWorkerMap);
					// the terminating record is merged, so drop it
					_futureTerminatingWorker.remove(futureHireWorkerID);

				}

			}
		}
		return futureHireFound;
	}
	
	@Override
	public Map<String, Object> read(String identity)
			throws ConnectorException, ObjectNotFoundException,
			UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		LoggerUtil.setNativeIdentity(identity);
		LoggerUtil.setObjectType("account");
		try {
			Map<String, Object> accPropMap = null;
				try {
					prepareHeaders(true);
					//Independent Aggregation for individual worker used "LATEST_WORKER_RECORD"
					log.debug("Started indepenent individual aggregation with LATEST_WORKER_RECORD");
					accPropMap = independentGetObject(identity);
					if (Util.isEmpty(accPropMap)) {
						log.debug("No worker found for ID : "
								+ identity);
						// This not-found exception is caught just below and passed through
						// exceptionBucketing like any other failure.
						WorkDayExceptionHandler.throwObjectNotFound(identity,objectType);
					}
				} catch (Exception e) {
					log.error(
							"Exception while get object for identity " + identity, e);
					throw WorkDayExceptionHandler.exceptionBucketing(e);
				}
			return accPropMap;
		}
		finally {
			// Only the native identity is cleared. The operation and object type set above stay in
			// place.
			LoggerUtil.unsetNativeIdentity();
		}
	}

	/**
	 * Fetches a single worker from Workday.
	 * 
	 * @return worker attributes
	 * @throws ConnectorException
	 */
	public Map<String, Object> independentGetObject(String identity) throws ConnectorException {
		/**
		 * Attributes of the worker
		 */
		Map<String, Object> accPropMap = null;
		setSchemaConfiguration();
		Map webServiceMap = new HashMap();
		webServiceMap.put("url", getRequiredString("url"));
		webServiceMap.put("user", getRequiredString("user"));
		webServiceMap.put("password", getRequiredString("password"));
		webServiceMap.put("version", getString("version"));
		
		WorkDayXMLGetObjectHandler workerObject = new WorkDayXMLGetObjectHandler(xsltRequest,
				config, webServiceMap);
		// Fetch the worker map for the given identity
		accPropMap = workerObject.getIndividualWorker(identity);
		if (!Util.isEmpty(accPropMap)) {
			WorkDayCommonHelperUtility.processWorkerObject(accPropMap, config, true);
			WorkDayCommonHelperUtility.formatEmployeeType(accPropMap, config);

			//Store WorkerTypeID before removing it from the Map
			_workerTypeID = (String)accPropMap.get("WORKER_TYPE");
			//Remove WORKER_TYPE from the Map
			accPropMap.remove("WORKER_TYPE");
			
			//Remove IS_RESCIND,IS_CORRECTED from final output map
			if(accPropMap.containsKey("IS_RESCIND")) {
				accPropMap.remove("IS_RESCIND");
			}
			if(accPropMap.containsKey("IS_CORRECTED")) {
				accPropMap.remove("IS_CORRECTED");
			}
			log.debug("Worker Map read method " + accPropMap);
		} else {
			log.error("No worker found for ID : " + identity);
			WorkDayExceptionHandler.throwObjectNotFound(identity,objectType);
		}
		return accPropMap;
	}

	@Override
	public Result update(String id, List<Item> items) throws ConnectorException,
			ObjectNotFoundException, UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(id);
		Result result = new Result();
		Date effectiveDatePrvPol = null;
		List<Item> updateItems = new ArrayList<Item>();
		// Map for one worker
		Map<String, Object> addSetItemListMap = new HashMap<String, Object>();
		List<String> schemaAttr = schema.getAttributeNames();
		// The shared schema is extended at most once per attribute, because the contains check
		// skips attributes already added by earlier updates.
		if(!schemaAttr.contains("ADDITIONAL_PHONE_HOME") ) {
			schema.addAttribute("ADDITIONAL_PHONE_HOME", Schema.Type.STRING, true);
		}
		if(!schemaAttr.contains("ADDITIONAL_PHONE_WORK") ) {
			schema.addAttribute("ADDITIONAL_PHONE_WORK", Schema.Type.STRING, true);
		}
		Map<String, Object> existAccMap = null;
				
		List<String> refIDList=new ArrayList<String>();
		refIDList.add("Phone_Device_Type_ID");
		// read must run before updateWorkerData because independentGetObject sets _workerTypeID as
		// a side effect, and the update passes that field on as the worker type.
		existAccMap = read(id);
		fetchReferenceIDsFromMS(refIDList);
		// read calls prepareHeaders(true), so the update headers have to be prepared again
		// afterwards. Moving this line above read would leave the read headers in place.
		prepareHeaders(false);
		boolean autoComplete = config.getBoolean("autoComplete");
		if (existAccMap != null) {
			String userName = (String) existAccMap.get("WORKER_NAME");
			if (log.isDebugEnabled()) {
				log.debug("Worker type before updating " + _workerTypeID);
			}
			Map provItemMap = eldevan.Util.getMapFromItemsList(items);
			try {
				// check if any item is add or set
				addSetItemListMap = checkAddSetOperation(items);
				// This is thrown inside the try, so it ends up as a Failed result rather than
				// propagating to the caller.
				if(Util.isEmpty(addSetItemListMap)) {
					throw new ConnectorException(new Message(
							"err_workday_empty_items_list_map").toString(), null, null);
				}
				// Check for Effective date provided for Update
				if (provItemMap.containsKey("Effective_Date_For_Contact_Update")) {
					effectiveDatePrvPol = (Date) provItemMap.get("Effective_Date_For_Contact_Update");
					log.debug("Found effective date provided for contact update in provisioning policy " + effectiveDatePrvPol);
				}
				// Each non-empty Add or Set list is sent as a separate updateWorkerData call. A
				// failure in one call skips any remaining list.
				for (Map.Entry<String, Object> entry : addSetItemListMap.entrySet()) {
					// If both exist Add operation 1st and then Set
					updateItems = (List<Item>) entry.getValue();
					if (!Util.isEmpty(updateItems)) {
						updateWorkerData(id, updateItems, _workerTypeID, existAccMap,
								effectiveDatePrvPol, autoComplete);
					}
				}

			} catch (Exception e) {
				LoggerUtil.unsetNativeIdentity();
				if (_log.isErrorEnabled()) {
					_log.error("Error : " + e.getMessage());
				}
				result.setStatus(Result.Status.Failed);
				WorkDayExceptionHandler.exceptionBucketing(e,result);
				
				List<String> resultList = result.getMessages();
				// The first message is prefixed with the worker name and ID, for example "For user
				// X(42):" followed by the original text.
				String resultString = resultList.get(0);
				resultString = "For user " + userName + "(" + id + "):" + resultString;
				resultList.set(0, resultString);
				result.setMessages(resultList);
			
			
			}
		} else {
			WorkDayExceptionHandler.throwObjectNotFound(id,objectType);
		}
		//Clear LoggerUtil Attributes
		LoggerUtil.unsetNativeIdentity();
		return result;

	}

	/**
	 * Method to check operation 'Add' or 'Set'
	 * 
	 * @param items
	 * @return Map containing List Item with operation Add and set
	 */
	private Map<String, Object> checkAddSetOperation(List<Item> items) {
		List<Item> addOperationItemList = new ArrayList<Item>();
		List<Item> setOperationItemList = new ArrayList<Item>();
		Map<String, Object> addSetItemMap = new HashMap<String, Object>();
		if(!Util.isEmpty(items)) {
			for (Item singleItem : items) {
				if(singleItem != null) {
					Item.Operation operation = singleItem.getOperation();
					Object value = singleItem.getValue();
					String name = singleItem.getName();
					if(value != null) {
						if(WorkDayConstants.validUpdateAttr.contains(name)) {
							if(value instanceof String) {
								// As we get string we have to convert to list
								List<String> stringValueList = new ArrayList<String>();
								stringValueList.add((String)value);
								// This changes the caller's Item in place. segregateItemList and
								// the contact update later see a single-element list, for example
								// "555" becomes ["555"].
								singleItem.setValue(stringValueList);
							}
						}
						// Operations other than Add and Set are dropped here and never reach
						// updateWorkerData.
						if (operation.equals(Item.Operation.Add)) {
							addOperationItemList.add(singleItem);
						} else if (operation.equals(Item.Operation.Set)) {
							setOperationItemList.add(singleItem);
						}
					} else {
						if(_bLogEnabled) {
							log.debug(new Message("err_workday_null_value_in_update_attr").toString() + " : " + name);
						}						
					}
				}				
			}
		}
		// The "Add" and "Set" keys are present only when their lists are non-empty, so an empty
		// result means no Add or Set item had a non-null value.
		if(!Util.isEmpty(addOperationItemList)) {
			addSetItemMap.put("Add", addOperationItemList);
		} else {
			//This addtional else block is for debugging purpose 
			if(log.isDebugEnabled()) {
				log.debug(new Message("err_workday_empty_add_list").toString());
			}
		}
		if(!Util.isEmpty(setOperationItemList)) {
			addSetItemMap.put("Set", setOperationItemList);
		} else {
			//This addtional else block is for debugging purpose
			if(log.isDebugEnabled()) {
				log.debug(new Message("err_workday_empty_set_list").toString());
			}
		} 		
		return addSetItemMap;
	}
	
	/**
	 * Method does update according to operation
	 * @param id
	 * @param items
	 * @param workerType
	 * @param existingAccount
	 * @param effectiveDateForUpdate
	 * @param autoComplete
	 * @throws ConnectorException
	 * @throws MalformedURLException
	 */
	public void updateWorkerData(String id, List<Item> items,String workerType, Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) throws ConnectorException,
	MalformedURLException {
		log.debug("Updating id (Worker)" + id);
		Map<String,List<Item>> segregatedItemMaps = new HashMap<String,List<Item>>();
		segregateItemList(segregatedItemMaps, items);
		if(segregatedItemMaps.containsKey(WorkDayConstants.CONTACT_LIST)) {
			List<Item> contactItemList = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);
			updateWorkerPhoneAndEmail(id, contactItemList,workerType, existingAccount,effectiveDateForUpdate, autoComplete);
		}
		if(segregatedItemMaps.containsKey(WorkDayConstants.CUSTOM_ATTR_LIST)) {
			List<Item> customAttrItemList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);
			boolean restEnabled = this.getConfig().getBoolean("isRestConfigEnabled");
			// With REST disabled, each custom-attribute item is marked failed and the remaining
			// groups are still processed, instead of the whole update being aborted.
			if(!restEnabled) {
				Exception e = new Exception(new Message("err_workday_rest_config_not_enabled").toString());
				setItemResult(customAttrItemList,e);
			} else {
				if(log.isDebugEnabled()) {
					log.debug("REST config is enabled. Proceeding to update custom objects, if any.");
				}
				updateCustomAttribute(customAttrItemList,existingAccount);
			}
		}
		if(segregatedItemMaps.containsKey("userIdAttrList")) {
			updateWorkerUserID(id,segregatedItemMaps.get("userIdAttrList"), workerType);
		}
		
	}
	
	/**
	 * Each item goes to exactly one group, checked in this order: contact attributes, then names
	 * ending in "__c" regardless of case (e.g. "Badge__C"), then exactly "USERID". So a contact
	 * attribute ending in "__c" counts as contact.
	 */
	private void segregateItemList(Map<String, List<Item>> segregatedItemMaps, List<Item> items) {
		Iterator<Item> itemItr = items.iterator();
		while(itemItr.hasNext()) {
			Item item = itemItr.next();
			String itemName = item.getName();
			if(WorkDayConstants.validUpdateAttr.contains(itemName)) {
				List<Item> contactItems = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);
				if(null == contactItems) {
					contactItems = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CONTACT_LIST, contactItems);
				}
				contactItems.add(item);
			} else if(itemName.toLowerCase().endsWith("__c")) {
				List<Item> customAttrItemsList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);
				if(null == customAttrItemsList) {
					customAttrItemsList = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CUSTOM_ATTR_LIST, customAttrItemsList);
				}
				customAttrItemsList.add(item);
			} else if("USERID".equals(itemName)) {
				List<Item> userIdAttrList = segregatedItemMaps.get("userIdAttrList");
				if(null == userIdAttrList) {
					userIdAttrList = new ArrayList<Item>();
					segregatedItemMaps.put("userIdAttrList", userIdAttrList);
				}
				userIdAttrList.add(item);
			} else {
				// Unmatched items are not sent. The failure is recorded on the item's own Result,
				// and the overall update result is left unchanged.
				String msg = new Message("err_workday_invalid_schema_update_attr").toString()+" "+itemName;
				_log.error(msg);
				List<String> messages = new ArrayList<String>();
				messages.add(msg);
				Result	result = new Result(Result.Status.Failed);
				result.setMessages(messages);
				item.setResult(result);
			}
		}
	}

}
