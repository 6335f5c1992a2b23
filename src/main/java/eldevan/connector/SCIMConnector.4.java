package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.ResourceNotFoundException;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMObject;
import com.unboundid.scim.sdk.ServerErrorException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import org.apache.commons.logging.Log;

/**
* This Connector provisions resources through a SCIM endpoint.
*
*/
public class SCIMConnector extends AbstractConnector {

	private static Log log;

	private boolean _debugEnabled;

	private boolean _warnEnabled;

	private boolean _errorEnabled;

	// Info to maintain set of values for complex attribute to be set.
	private Map<String, Object> complexAttributeProvisioningMap;

	// Info to maintain set of values for complex attribute to be removed.
	private Map<String, Object> complexValuesToRemMap;

	/**
	 * This is called to change the password for the given account.
	 *
	 * @param  id           The native identifier of the account.
	 * @param  newPassword  The new password.
	 *
	 * @return  The result of the password change request.
	 */
	public Result setPassword(String id, String newPassword,
			String currentPassword, Date expiration, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {
		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opChangePassword);
		LoggerUtil.setNativeIdentity(id);
		List<Item> items = new ArrayList<Item>(1);
		// A password change is sent as an update with one Set item named "password".
		items.add(new Item("password", Item.Operation.Set, newPassword));
		result = update(id, items);
		LoggerUtil.clearMDCData();
		return result;

	}

	/**
	 * Delegate method for create and update ie. update the SCIMObject.
	 *
	 * @param id
	 * @param items
	 * @throws ConnectorException
	 */
	private Result createOrUpdate(String id, List<Item> items, boolean create)
			throws ConnectorException {
		Result result = null;
		// Put groups aside
		List<Item> nonGroupItems = new ArrayList<Item>();
		List<Item> groupItems = new ArrayList<Item>();
		String userName = null;

		for (Item item : items) {
			// Only items named exactly "groups" are held back; they are applied after the user is
			// written, once its id is known.
			if ("groups".equals(item.getName())) {
				groupItems.add(item);
			} else {
				if (item.getName().equals("userName")) {
					userName = (String) item.getValue();
				}
				nonGroupItems.add(item);
			}
		}

		BaseResource returnedResource = null;
		BaseResource resource = null;
		// Defaults to the given id so the group step still has an id when there are no non-group
		// items to write.
		String objectId = id;
		if (!nonGroupItems.isEmpty()) {
			SCIMEndpoint<BaseResource> endpoint = getEndpoint();
			try {
				if (create) {
					log.debug("Creating resource by HTTP POST method" + id
							+ "nonGroupItems: " + nonGroupItems + "create: "
							+ create);
					resource = requestToResource(id, nonGroupItems, create,
							endpoint);
					if (_debugEnabled) {
						logResource(resource);
					}

					returnedResource = endpoint.create(resource);

				} else {
					// With PATCH, a blank resource is built and nothing is fetched first.
					if (isHttpPatchSupported()) {
						resource = endpoint.newResource();
						returnedResource = doPatch(id, resource, endpoint,
								nonGroupItems);
					} else {
						log.debug("Updating resource by HTTP PUT method:" + id
								+ "nonGroupItems: " + nonGroupItems
								+ "create: " + create);
						resource = requestToResource(id, nonGroupItems, create,
								endpoint);
						// Cheat for Ping
						boolean pingHack = true;
						// PUT needs an id; when the fetched resource has none, its externalId is
						// sent as the id instead.
						if (pingHack && null == resource.getId()) {
							String external = resource.getExternalId();
							if (_warnEnabled) {
								log.warn("Ping hack - using externalId as id: "
										+ external);
							}
							resource.setId(external);
						}
						if (_debugEnabled) {
							logResource(resource);
						}
						returnedResource = endpoint.update(resource,
								null, (String[]) null);

					}
				}

				// On create this is the server-assigned id, which the group step below then uses.
				objectId = returnedResource.getId();
				// Sync action
				result = new Result(Result.Status.Committed);
				result.setObject(objectToMap(returnedResource));
			} catch (UnauthorizedException ue) {
				// The token is regenerated and the whole call repeats with the original items, so
				// groups are split out again.
				regenerateAccessToken(ue);
				// Assume we were OK this time
				result = createOrUpdate(id, items, create);
			} catch (SCIMException e) {
				result = handleSalesForceAliasError(result, returnedResource,
						create, id, objectId, userName, e, resource);

			}
		}

		// Groups happen after creation
		boolean success = null == result || result.isSubmitted();

		// Groups are modified only when there was no non-group write (result still null) or its
		// result counts as submitted.
		if (success && !groupItems.isEmpty()) {

			Result groupResult = modifyGroups(objectId, groupItems,
					returnedResource);
			if (null != groupResult) {
				// The group result does not describe the user, so its object is cleared before it
				// is attached to each group item.
				groupResult.setObject(null); // We don't have the user!

				for (Item item : groupItems) {
					item.setResult(groupResult);
				}
			}
		}

		// Null when only group items were given; the group outcome then lives on the items
		// themselves.
		return result;
	}

	/**
	 * Sales Force alias error fix
	 *
	 * @param result
	 * @param returnedResource
	 * @param create
	 * @param id
	 * @param objectId
	 * @param userName
	 * @param e
	 * @param resource
	 * @return
	 */
	private Result handleSalesForceAliasError(Result result,
			BaseResource returnedResource, boolean create, String id,
			String objectId, String userName, SCIMException e,
			BaseResource resource) {
		SCIMEndpoint<BaseResource> endpoint = getEndpoint();
		try {
			// An alias error on update re-reads the account and reports it as committed, so the
			// caller gets current data instead of an error.
			if ((e.getMessage() != null)
					&& "account".equals(objectType)
					&& (e.getMessage().contains("alias is not defined"))
					&& !create) {
				try {
					// Looks like it will be difficult to fix without using
					// patch operations. Let's handle the error gracefully so we
					// don't see the scarry stack trace messages.
					// Let's try to re-aggregate the account now.
					List<String> attributeList = getQuerySchemaAttributes();
					returnedResource = endpoint.get(id, null, attributeList
							.toArray(new String[attributeList.size()]));
					objectId = returnedResource.getId();
					result = new Result(Result.Status.Committed);
					result.setObject(objectToMap(returnedResource));

				} catch (ResourceNotFoundException re) {
					// We have not been able to re-aggregate it so this means
					// that it is either disabled or deleted.
					Map<String, Object> map = new HashMap<String, Object>();
					// Account not found on re-read: a map with "*disabled*" true and "active"
					// false is returned, still as Committed.
					map.put("id", id);
					map.put("*disabled*", true);
					map.put("active", false);
					result = new Result(Result.Status.Committed);
					result.setObject(map);

				}
			} else if ((e.getMessage() != null)
					&& "account".equals(objectType)
					&& (e.getMessage().contains("alias is not defined"))
					&& create) {
				// An alias error on create looks the account up by the userName taken from the
				// "userName" item.
				String accountFilter = "userName eq \""
						+ userName + "\"";
				Resources<BaseResource> resources = null;
				List<String> attributeList = getQuerySchemaAttributes();
				resources = endpoint.query(accountFilter,
						null /* sortParameters */, null /* pageParameters */,
						attributeList.toArray(new String[attributeList.size()]));
				if (resources != null) {
					Iterator<BaseResource> it = resources.iterator();
					if (it != null && it.hasNext()) {
						returnedResource = it.next();
					}
				} else {
					// Shouldn't really happen
					if (_errorEnabled) {
						log.error("Resource not found by userName: " + userName,
								e);
					}
					result = handleProvisionException(e);
				}

				objectId = returnedResource.getId();
				result = new Result(Result.Status.Committed);
				result.setObject(objectToMap(returnedResource));
			} else {
				if (_errorEnabled) {
					log.error(
							"Problem creating or updating. Json Request: "
									+ logResource(resource), e);
				}
				result = handleProvisionException(e);
			}
		} catch (UnauthorizedException ue) {
			// The token is regenerated and the same handling repeats with the same arguments.
			regenerateAccessToken(ue);
			// Assume we were OK this time
			result = handleSalesForceAliasError(result, returnedResource,
					create, id, objectId, userName, e, resource);
		}

		catch (SCIMException ex) {

			if (_errorEnabled) {
				log.error(
						"Problem while get account: " + id + ". "
								+ ex.getMessage() + "\n Json request: "
								+ logResource(resource), ex);
			}
			result = handleProvisionException(ex);
		}

		return result;

	}

	/**
	 * Turns a provisioning exception into a retry result when the connection
	 * failed, otherwise into a ConnectorException.
	 *
	 * @param e
	 * @return
	 * @throws ConnectorException
	 */
	private Result handleProvisionException(SCIMException e)
			throws ConnectorException {
		Result result = null;

		// Only a ServerErrorException whose text contains java.net.ConnectException, in any case,
		// becomes a Retry result; every other error is thrown as a ConnectorException.
		if (e instanceof ServerErrorException) {
			String errorMsg = e.toString();
			if (null != errorMsg
					&& errorMsg.toLowerCase().contains(
							"java.net.connectexception")) {
				// Connection failures are retried
				result = new Result();
				result.setStatus(Result.Status.Retry);
				result.add(e);
			}
		}

		if (null == result) {
			throw new ConnectorException(e);
		} else {
			return result;
		}
	}

	/**
	 * Convert the specified items to a SCIMObject.
	 */
	private BaseResource requestToResource(String id, List<Item> items,
			boolean create, SCIMEndpoint<BaseResource> endpoint)
			throws UnauthorizedException, SCIMException {

		BaseResource resource = null;

		boolean patchSupported = false;

		// patchSupported is always false here, so every update starts from the current resource
		// and create starts from a blank one.
		if (!patchSupported && !create) {
			if ("account".equals(objectType)) {
				// Requires map to keep track of existing values

				// Needs to wishlist all the properties for update
				List<String> attributeList = getAttributesToUpdate();
				// The listed attributes are fetched so the PUT body carries their existing values
				// and Add and Remove can merge against them.
				resource = endpoint.get(id, null, attributeList
						.toArray(new String[attributeList.size()]));
			} else if ("group".equals(objectType)) {
				// Need to keep track of existing values
				resource = endpoint.get(id);
			}

		} else {
			resource = endpoint.newResource();
		}

		if (null != items) {

			// Holds the final value per attribute name; a later item with the same name replaces
			// an earlier one.
			Map<String, Object> attrMap = new HashMap<String, Object>();
			Map<String, Object> resourceMap = readAttributes(resource);
			// Update the user
			for (Item item : items) {

				// Special handling for groups
				item = unmapGroupHierarchy(item, resourceMap);

				Object val = null;
				switch (item.getOperation()) {

				case Add:
					List<Object> vals = readExistingValues(item.getName(),
							attrMap, resourceMap);
					val = addValues(vals, getAsList(item.getValue()));
					break;

				case Remove:
					vals = readExistingValues(item.getName(), attrMap,
							resourceMap);
					// The first Remove for a name stores a copy of the existing values, and only
					// if there are any; removeComplexAttributeValue later reads this map.
					if (complexValuesToRemMap.containsKey(item.getName())) {
						List lstlValues = (List) complexValuesToRemMap
								.get(item.getName());
						lstlValues.add(vals);
						complexValuesToRemMap.put(item.getName(), lstlValues);
					} else {
						if (!Util.isEmpty(vals)) {
							List lstlValuesToRemove = new ArrayList();
							lstlValuesToRemove.addAll(vals);
							complexValuesToRemMap
									.put(item.getName(), lstlValuesToRemove);

						}
					}

					// The removal is computed only after the existing values have been recorded
					// above.
					val = removeValues(vals, getAsList(item.getValue()));
					break;

				case Set:
					val = item.getValue();
					break;

				default:
					throw new ConnectorException("Unhandled operation: " + item);

				}

				// Cardinality handling
				val = ensureCardinality(item.getName(), val);

				// Any name equal to "*password*", ignoring case, is stored only under "password".
				if (item.getName().equalsIgnoreCase("*password*")) {
					// Also put scim normal one in case (ping)
					attrMap.put("password", val);
				} else {
					attrMap.put(item.getName(), val);
				}

			}
			if (log.isDebugEnabled()) {
				log.debug("complexValuesToRemMap values "
						+ complexValuesToRemMap);
			}
			writeToResource(attrMap, resource);

			// Complex attributes are written after the plain ones, and only when that map has
			// entries.
			if (!Util.isEmpty(complexAttributeProvisioningMap)) {
				writeComplexAttrsToResource(resource);

			}

		}
		return resource;

	}

	/**
	 * Method for setting the complex attribute on scim resource.
	 *
	 *
	 */
	private void writeComplexAttrsToResource(BaseResource resource) {
		Map<String, Map<String, Object>> attrDataMap;
		Map<String, Object> emailsMap = new HashMap<String, Object>();
		Map<String, Object> addressesMap = new HashMap<String, Object>();
		Map<String, Object> photosMap = new HashMap<String, Object>();
		Map<String, Object> imsMap = new HashMap<String, Object>();
		Map<String, Object> phoneNumbersMap = new HashMap<String, Object>();
		Map<String, Object> rolesMap = new HashMap<String, Object>();
		Map<String, Object> groupsMap = new HashMap<String, Object>();
		Map<String, Object> entitlementsMap = new HashMap<String, Object>();
		attrDataMap = new HashMap<String, Map<String, Object>>();
		for (Map.Entry<String, Object> entry : complexAttributeProvisioningMap
				.entrySet()) {
			// A null value marks the key for removal; other keys are grouped by attribute prefix,
			// and keys matching no prefix are dropped.
			if (!(entry.getValue() == null)) {

				if (entry.getKey().startsWith("emails")) {
					emailsMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("addresses")) {
					addressesMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("photos")) {
					photosMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("ims")) {
					imsMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("phoneNumbers")) {
					phoneNumbersMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("roles")) {
					rolesMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("entitlements")) {
					entitlementsMap.put(entry.getKey(), entry.getValue());
				} else if (entry.getKey().startsWith("groups")) {
					groupsMap.put(entry.getKey(), entry.getValue());
				}

			} else {
				if (log.isDebugEnabled()) {
					log.debug("Proceeding with removing " + entry.getKey()
							+ " from SCIMObject");
				}
				removeComplexAttributeValue(entry.getKey(), entry.getValue(),
						resource);
			}

		}

		// All eight groups are passed on, even empty ones.
		attrDataMap.put("emails", emailsMap);
		attrDataMap.put("addresses", addressesMap);
		attrDataMap.put("photos", photosMap);
		attrDataMap.put("ims", imsMap);
		attrDataMap.put("phoneNumbers", phoneNumbersMap);
		attrDataMap.put("roles", rolesMap);
		attrDataMap.put("entitlements", entitlementsMap);
		attrDataMap.put("groups", groupsMap);

		setComplexAttributeValues(attrDataMap, resource);

	}

	/**
	 * This method is used for removing complex attr value
	 * 
	 * @param attributeToRemove
	 * @param value
	 * @param resource
	 */
	private void removeComplexAttributeValue(String attributeToRemove,
			Object value, BaseResource resource) {
		SCIMObject scimObject = resource.getScimObject();
		ResourceDescriptor rd = resource.getResourceDescriptor();
		AttributeDescriptor mainDescriptor = null;
		SCIMAttributeValue[] complexVal = null;
		// The text before the first dot names the top-level attribute, e.g. "emails.work" gives
		// "emails".
		String[] subAdName = attributeToRemove.split("\\.");

		List lstlToRemove = (List) complexValuesToRemMap.get(attributeToRemove);

		// Since we already have a set of values to remove from complex
		// attribute value.
		if (!Util.isEmpty(lstlToRemove)) {
			int attributeCounter = 0;
			int complexValCounter = 0;
			// The first descriptor whose name matches the first segment is used.
			for (AttributeDescriptor current : rd.getAttributes()) {
				if (!subAdName[0].equals(current.getName())) {
					continue;
				} else {
					mainDescriptor = current;
					break;
				}
			}

			SCIMAttribute attr = scimObject.getAttribute(mainDescriptor
					.getSchema(), mainDescriptor.getName());
			if (null != attr) {
				complexVal = attr.getValues();
			}

			SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[complexVal.length];

			for (SCIMAttributeValue scimAttrValue : complexVal) {
				// Each existing value is matched against the removal list by its "value"
				// sub-attribute as a string.
				String scimValue = scimAttrValue.getAttribute("value")
						.getValue().getStringValue();
				log.debug("Current Value :" + scimValue);

				// If value was not found to be removed in list of
				// values exising than set the value back on complex
				// attribute.
				if (lstlToRemove != null
						&& !lstlToRemove.contains(scimValue)) {
					log.debug("Adding Value back :" + scimValue);
					// Kept values are packed to the front: with 3 existing and 1 removed,
					// attributeCounter ends at 2 and the array is trimmed to 2.
					scimMutliAttrArray[attributeCounter] = complexVal[complexValCounter];
					attributeCounter++;
				}
				complexValCounter++;
			}

			SCIMAttributeValue[] finalMutliAttrArray = new SCIMAttributeValue[attributeCounter];
			System.arraycopy(scimMutliAttrArray, 0,
					finalMutliAttrArray, 0, attributeCounter);
			// In case all values have to be removed. this else block
			// will remove the entire complex attribute
			if (attributeCounter == 0) {
				if (log.isDebugEnabled())
					log.debug("No attributes found to be set, removing the complete schema for "
							+ mainDescriptor.getName());
				scimObject.removeAttribute(mainDescriptor.getSchema(),
						mainDescriptor.getName());
			} else {
				if (log.isDebugEnabled())
					log.debug("Setting new values for schema: "
							+ mainDescriptor.getName());
				scimObject.setAttribute(SCIMAttribute.create(
						mainDescriptor, finalMutliAttrArray));
			}
		}

	}

}
