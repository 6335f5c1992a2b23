package eldevan.connector;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.UnauthorizedException;
import connector.common.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

public class SCIMConnector extends AbstractConnector {
	
	/**
	 * Picks the type for an address entry. An explicit non-empty "type" in nativeAttributes wins.
	 * Otherwise it returns the first of home, work or other whose slot is not fully taken, or null
	 * when all three are taken.
	 */
	private static String getAddressAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		// A slot counts as taken only when all three keys exist. For example, with just
		// "addresses.home.formatted" present, "home" is still returned.
		if (!complex.containsKey(multiValuedAttrName + ".home.formatted") || 
			!complex.containsKey(multiValuedAttrName + ".home.primary.formatted") || 
			!complex.containsKey(multiValuedAttrName + ".home.secondary.formatted")) 
			{
				return "home";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".work.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".work.primary.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".work.secondary.formatted")) 
				{	
					return "work";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".other.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".other.primary.formatted") || 
					!complex.containsKey(multiValuedAttrName + ".other.secondary.formatted")) 
			{	
				return "other";
			} else return null;
	
	}

	/**
	 * Follows the same rule as getAddressAttrType but checks the ".value" keys, over home, work
	 * and other.
	 */
	private static String getEmailsAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		if (!complex.containsKey(multiValuedAttrName + ".home.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.primary.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.secondary.value")) 
			{
				return "home";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".work.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.secondary.value")) 
				{	
					return "work";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".other.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.secondary.value")) 
			{	
				return "other";
			} else return null;
	
	}
	
	/**
	 * Follows the same rule over home, work, mobile, fax, pager and other, tried in that order.
	 */
	private static String getPhNoAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		if (!complex.containsKey(multiValuedAttrName + ".home.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.primary.value") || 
			!complex.containsKey(multiValuedAttrName + ".home.secondary.value")) 
			{
				return "home";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".work.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".work.secondary.value")) 
				{	
					return "work";
			} else
				if (!complex.containsKey(multiValuedAttrName + ".mobile.value") || 
					!complex.containsKey(multiValuedAttrName + ".mobile.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".mobile.secondary.value")) 
				{	
					return "mobile";
			} else		
				if (!complex.containsKey(multiValuedAttrName + ".fax.value") || 
					!complex.containsKey(multiValuedAttrName + ".fax.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".fax.secondary.value")) 
				{	
					return "fax";
			} else		
				if (!complex.containsKey(multiValuedAttrName + ".pager.value") || 
					!complex.containsKey(multiValuedAttrName + ".pager.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".pager.secondary.value")) 
				{	
					return "pager";
			} else		
				if (!complex.containsKey(multiValuedAttrName + ".other.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.primary.value") || 
					!complex.containsKey(multiValuedAttrName + ".other.secondary.value")) 
				{	
					return "other";
			} else return null;
	}
	
	/**
	 * Each IM type has a single ".value" key. The first type without one is returned, tried from
	 * aim to yahoo, or null when all eight are present.
	 */
	private static String getImsAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		if (!complex.containsKey(multiValuedAttrName + ".aim.value"))
			return "aim";
		else if (!complex.containsKey(multiValuedAttrName + ".gtalk.value"))
			return "gtalk";
		else if (!complex.containsKey(multiValuedAttrName + ".icq.value"))
			return "icq";
		else if (!complex.containsKey(multiValuedAttrName + ".xmpp.value"))
			return "xmpp";
		else if (!complex.containsKey(multiValuedAttrName + ".msn.value"))
			return "msn";
		else if (!complex.containsKey(multiValuedAttrName + ".skype.value"))
			return "skype";
		else if (!complex.containsKey(multiValuedAttrName + ".qq.value"))
			return "qq";
		else if (!complex.containsKey(multiValuedAttrName + ".yahoo.value"))
			return "yahoo";
		else return null;
	}

	/**
	 * There are only two slots, photo and then thumbnail. It returns null once both ".value" keys
	 * exist.
	 */
	private static String getPhotosAttrType(Map<String,Object> nativeAttributes, Map<String,Object> complex, String multiValuedAttrName) {
		
		if (Util.isNotNullOrEmpty(Util.otos(nativeAttributes.get("type"))))
			return (String)nativeAttributes.get("type");
		
		if (!complex.containsKey(multiValuedAttrName + ".photo.value"))
			return "photo";
		else if (!complex.containsKey(multiValuedAttrName + ".thumbnail.value"))
			return "thumbnail";
		else return null;
	}

	/**
	 * Reads the passed in AttributeValue and returns the java object associated
	 * with it.
	 */
	private Object readSimpleOrComplex(SCIMAttributeValue av, AttributeDescriptor.DataType dType) {
		
		Object val = null;

		// dType is not used for complex values; it only drives the simple branch.
		if (av.isComplex()) {
			val = readComplex(av);
		} else {
			val = readSimple(av, dType);
		}

		return val;
	}

	/**
	 * Maps a SCIM data type to the matching SDK getter, so the class of the returned object
	 * depends on dType.
	 */
	private static Object readSimple(SCIMAttributeValue av, AttributeDescriptor.DataType dType) {

		Object val = null;

		switch (dType) {
		case BINARY:
			val = av.getBinaryValue();
			break;
		case BOOLEAN:
			val = av.getBooleanValue();
			break;
		case DATETIME:
			val = av.getDateValue();
			break;
		case DECIMAL:
			val = av.getDecimalValue();
			break;
		case INTEGER:
			val = av.getIntegerValue();
			break;
		case STRING:
			val = av.getStringValue();
			break;
		// A data type not listed here fails the read instead of yielding null.
		default:
			throw new ConnectorException("Unhandled data type: " + dType);
		}
		return val;
	}

	@SuppressWarnings("unlikely-arg-type")
	private Map<String, Object> readComplex(SCIMAttributeValue av) {

		Map<String, Object> complex = null;

		// Guards direct callers, since readSimpleOrComplex only reaches here for complex values.
		if (!av.isComplex()) {
			throw new ConnectorException("Expected a complex value: " + av);
		}

		complex = new HashMap<String, Object>();
		Map<String, SCIMAttribute> subAttrs = av.getAttributes();
		// A complex value without sub-attributes yields an empty map, never null.
		if (null != subAttrs) {
			for (SCIMAttribute subAttr : subAttrs.values()) {
				AttributeDescriptor subAttrDesc = subAttr.getAttributeDescriptor();
				// Multi-valued sub-attributes are handed to readMultiValued together with the same
				// map it will return.
				if (subAttrDesc.isMultiValued()) {
					readMultiValued(complex, subAttr.getName(), subAttr);
				} else {
					Object subVal = readSimpleOrComplex(subAttr.getValue(), subAttrDesc.getDataType());
					// Entries are keyed by sub-attribute name, so a repeated name overwrites the
					// earlier entry.
					complex.put(subAttr.getName(), subVal);
				}
			}
		}
		return complex;
	}

	/**
	 * Creates a new account in the SCIM target with the provided native
	 * identity and attributes.
	 */
	public Result create(String nativeIdentity, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {

		Result result = null;
		// The logging context is set before the call and cleared after it returns.
		LoggerUtil.setOperation(LoggerUtil.opCreate);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = createOrUpdate(nativeIdentity, items, true /* true => create, false => update */);
		LoggerUtil.clearMDCData();
		return result;
	}

	/**
	 * Updates an existing account using the native identity and the provided
	 * attributes.
	 */
	public Result update(String nativeIdentity, List<Item> items) throws ConnectorException, ObjectNotFoundException {

		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = createOrUpdate(nativeIdentity, items, false /* true => create, false => update */);
		LoggerUtil.clearMDCData();
		return result;
	}

	@SuppressWarnings("unused")
	public Result delete(String nativeIdentity, Map<String, Object> nativeAttributes) throws ConnectorException, ObjectNotFoundException {

		LoggerUtil.setOperation(LoggerUtil.opDelete);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		Result result = new Result(Result.Status.Committed);
		SCIMEndpoint<?> endpoint = null;
		endpoint = getEndpoint();

		try {
			endpoint.delete(nativeIdentity, null);
		} catch (UnauthorizedException ue) {
			// The retry is a full delete call, so it sets and clears the logging context again,
			// and its result replaces Committed.
			regenerateAccessToken(ue);
			result = delete(nativeIdentity, nativeAttributes); // retry once the access token has been regenerated
		} catch (SCIMException e) {
			// On a 204 the result stays Committed and the delete is reported as successful.
			if (e.getStatusCode() != 204) { // 204 (No Content) is not treated as a failure
				result = handleProvisionException(e);
			}
		}
		LoggerUtil.clearMDCData();
		return result;
	}
	
	public Result enable(String nativeIdentity, Map<String, Object> nativeAttributes) throws ConnectorException, ObjectNotFoundException {
		
		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opEnable);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = enableDisable(nativeIdentity, /* enable */ true);
		LoggerUtil.clearMDCData();
		return result;
	}
	

	public Result disable(String nativeIdentity, Map<String, Object> nativeAttributes) throws ConnectorException, ObjectNotFoundException {
		
		Result result = null;
		LoggerUtil.setOperation(LoggerUtil.opDisable);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		result = enableDisable(nativeIdentity, /* enable */ false);
		LoggerUtil.clearMDCData();
		return result;
	}
	
	private Result enableDisable(String nativeIdentity, boolean enable) throws ConnectorException, ObjectNotFoundException {
		
		List<Item> items = new ArrayList<Item>(1);
		// Enabling and disabling are plain updates of the "active" attribute with a Set operation.
		items.add(new Item("active", Item.Operation.Set, enable));		
		// update replaces the operation in the logging context with modify and clears it before
		// returning to enable or disable.
		return update(nativeIdentity,items);
		
	}
	
	
}
