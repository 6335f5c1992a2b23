package eldevan.connector;

import com.unboundid.scim.data.AttributeValueResolver;
import com.unboundid.scim.data.Entry;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.InvalidResourceException;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMObject;
import connector.common.Util;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import org.apache.commons.logging.Log;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
public class SCIMConnector extends AbstractConnector {

	private static Log log;

	// Tracing join points
	private static JoinPoint.StaticPart ajc$tjp_54;
	private static JoinPoint.StaticPart ajc$tjp_55;
	private static JoinPoint.StaticPart ajc$tjp_56;
	private static JoinPoint.StaticPart ajc$tjp_57;
	private static JoinPoint.StaticPart ajc$tjp_58;
	private static JoinPoint.StaticPart ajc$tjp_59;
	private static JoinPoint.StaticPart ajc$tjp_60;
	private static JoinPoint.StaticPart ajc$tjp_61;

	/**
	 * Group the flat "addresses.&lt;type&gt;.&lt;field&gt;" values by address type and set them
	 * as one multi-valued complex attribute on the SCIM object.
	 */
	private void updateSCIMObjectforAddresses(String attrName, Map<String, Object> valueMap, SCIMObject scimObject,
			ResourceDescriptor rd) {
		JoinPoint point = Factory.makeJP(ajc$tjp_54, this, this, new Object[]{attrName, valueMap, scimObject, rd});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			Map<String, Map<String, Object>> addressGroup = new HashMap<>();
			Map<String, Object> homeAddresses = new HashMap<>();
			Map<String, Object> workAddresses = new HashMap<>();
			Map<String, Object> otherAddresses = new HashMap<>();
			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				// Keys need at least three dotted parts, because index 2 is read as the field
				// name. Keys with other prefixes are ignored.
				String[] subType = entry.getKey().split("\\.");
				if (entry.getKey().startsWith("addresses.home")) {
					homeAddresses.put(subType[2], entry.getValue());
					continue;
				}
				if (entry.getKey().startsWith("addresses.work")) {
					workAddresses.put(subType[2], entry.getValue());
					continue;
				}
				if (entry.getKey().startsWith("addresses.other")) {
					otherAddresses.put(subType[2], entry.getValue());
				}
			}
			if (!Util.isEmpty(homeAddresses)) {
				addressGroup.put("addresses.home", homeAddresses);
			}
			if (!Util.isEmpty(workAddresses)) {
				addressGroup.put("addresses.work", workAddresses);
			}
			if (!Util.isEmpty(otherAddresses)) {
				addressGroup.put("addresses.other", otherAddresses);
			}
			AttributeDescriptor subDescriptor = null;
			AttributeDescriptor mainDescriptor = null;
			SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[addressGroup.size()];
			int counter = 0;
			for (AttributeDescriptor current : rd.getAttributes()) {
				if (attrName.equals(current.getName())) {
					mainDescriptor = current;
					break;
				}
			}
			// Each group becomes one complex value, so the array is sized to the non-empty groups
			// only and every slot gets filled. For example, "addresses.home.street" and
			// "addresses.home.city" produce one value with type "home", street and city.
			for (Map.Entry<String, Map<String, Object>> entry : addressGroup.entrySet()) {
				String[] subType = entry.getKey().split("\\.");
				Map<String, Object> address = entry.getValue();
				List<SCIMAttribute> lstlSubAttributes = new ArrayList<>();
				populateSubAttrList(mainDescriptor, subDescriptor, "type", subType[1], lstlSubAttributes);
				for (Map.Entry<String, Object> subAttr : address.entrySet()) {
					// Field values are cast to String, so any other value type throws
					// ClassCastException here.
					populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(),
							(String) subAttr.getValue(), lstlSubAttributes);
				}
				scimMutliAttrArray[counter] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
				counter++;
			}
			scimObject.setAttribute(SCIMAttribute.create(mainDescriptor, scimMutliAttrArray));
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			// The exception is rethrown unchanged after the failure is traced. Because the try
			// body throws only unchecked exceptions, no throws clause is needed.
			throw e;
		}
	}

	/**
	 * Set a multi-valued complex attribute from a map whose values are either single strings
	 * or lists of strings; every string becomes one complex value.
	 */
	private void updateSCIMObjectforComplexAttr(String attrName, Map<String, Object> valueMap, SCIMObject scimObject,
			ResourceDescriptor rd) {
		JoinPoint point = Factory.makeJP(ajc$tjp_55, this, this, new Object[]{attrName, valueMap, scimObject, rd});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			AttributeDescriptor subDescriptor = null;
			AttributeDescriptor mainDescriptor = null;
			int counter = 0;
			int multiValueSize = 0;
			// Only String and List values are counted. The second loop skips the same entries, so
			// the array length equals the number of values written.
			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				if (entry.getValue() instanceof String) {
					multiValueSize++;
					continue;
				}
				if (entry.getValue() instanceof List) {
					List lstlValues = (List) entry.getValue();
					multiValueSize += lstlValues.size();
				}
			}
			SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[multiValueSize];
			// mainDescriptor stays null when rd has no attribute with this name.
			for (AttributeDescriptor current : rd.getAttributes()) {
				if (attrName.equals(current.getName())) {
					mainDescriptor = current;
					break;
				}
			}
			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				if (entry.getValue() instanceof String) {
					createMultiValuedSCIMAttribute(entry.getKey(), mainDescriptor, subDescriptor,
							scimMutliAttrArray, counter, (String) entry.getValue(), false);
					counter++;
					continue;
				}
				if (entry.getValue() instanceof List) {
					List lstlValues = (List) entry.getValue();
					// List elements are cast to String as they are read, so a non-String element
					// throws ClassCastException.
					for (String value : (List<String>) lstlValues) {
						createMultiValuedSCIMAttribute(entry.getKey(), mainDescriptor, subDescriptor,
								scimMutliAttrArray, counter, value, false);
						counter++;
					}
				}
			}
			scimObject.setAttribute(SCIMAttribute.create(mainDescriptor, scimMutliAttrArray));
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Build one complex value from a dotted attribute name (name.type.primary.sub, name.type.sub
	 * or name.sub) and store it at the given index of the array.
	 */
	private void createMultiValuedSCIMAttribute(String attrName, AttributeDescriptor mainDescriptor,
			AttributeDescriptor subDescriptor, SCIMAttributeValue[] scimMutliAttrArray, int counter, String value,
			Boolean isRemove) {
		JoinPoint point = Factory.makeJP(ajc$tjp_56, this, this, new Object[]{attrName, mainDescriptor,
				subDescriptor, scimMutliAttrArray, counter, value, isRemove});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			List<SCIMAttribute> lstlSubAttributes = new ArrayList<>();
			String[] subAdName = attrName.split("\\.");
			if (log.isDebugEnabled()) {
				log.debug("Adding " + value + " to lstlSubAttributes");
			}
			// Four or more parts are read as name.type.primary.sub. For example,
			// "emails.work.primary.value" gives type "work", primary true and value.
			if (subAdName.length > 3) {
				populateSubAttrList(mainDescriptor, subDescriptor, "type", subAdName[1], lstlSubAttributes);
				populateSubAttrList(mainDescriptor, subDescriptor, "primary", subAdName[2], lstlSubAttributes);
				populateSubAttrList(mainDescriptor, subDescriptor, subAdName[3], value, lstlSubAttributes);
			} else if (subAdName.length > 2) {
				// With three parts, a middle part of "primary" or "secondary" sets the primary
				// flag. For example, "phoneNumbers.secondary.value" gives primary false. Any other
				// middle part is taken as the type.
				if (!subAdName[1].equalsIgnoreCase("primary") && !subAdName[1].equalsIgnoreCase("secondary")) {
					populateSubAttrList(mainDescriptor, subDescriptor, "type", subAdName[1], lstlSubAttributes);
				} else {
					populateSubAttrList(mainDescriptor, subDescriptor, "primary", subAdName[1], lstlSubAttributes);
				}
				populateSubAttrList(mainDescriptor, subDescriptor, subAdName[2], value, lstlSubAttributes);
			} else if (subAdName.length > 1) {
				populateSubAttrList(mainDescriptor, subDescriptor, subAdName[1], value, lstlSubAttributes);
			}
			// isRemove is unboxed here, so it must not be null. A removal marks the value with
			// operation "delete".
			if (isRemove) {
				populateSubAttrList(mainDescriptor, subDescriptor, "operation", "delete", lstlSubAttributes);
			}
			// The caller must pass an index inside the array. A name with no dot adds no
			// sub-attributes and stores an empty complex value.
			scimMutliAttrArray[counter] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
			if (log.isDebugEnabled()) {
				log.debug("Added MultiValuedSCIMAttribute  " + scimMutliAttrArray[counter]);
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Add a sub-attribute to the list; "primary" is stored as a boolean that is true only
	 * for the value "primary".
	 */
	private void populateSubAttrList(AttributeDescriptor mainDescriptor, AttributeDescriptor subDescriptor,
			String descriptorName, String subAdValue, List<SCIMAttribute> lstlSubAttributes) {
		JoinPoint point = Factory.makeJP(ajc$tjp_57, this, this, new Object[]{mainDescriptor, subDescriptor,
				descriptorName, subAdValue, lstlSubAttributes});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// Assigning the parameter changes only this local copy, so the caller's subDescriptor
			// is not updated.
			subDescriptor = findSubAttribute(mainDescriptor, descriptorName);
			if (log.isDebugEnabled()) {
				log.debug("Creating subAttribute for " + descriptorName + " with value as " + subAdValue);
			}
			// The flag is false for any value other than "primary", including "secondary".
			if (descriptorName.equalsIgnoreCase("primary")) {
				if (subAdValue.equalsIgnoreCase("primary")) {
					lstlSubAttributes.add(SCIMAttribute.create(subDescriptor,
							new SCIMAttributeValue[]{createSimpleAttrVal(subDescriptor, Boolean.valueOf(true))}));
				} else {
					lstlSubAttributes.add(SCIMAttribute.create(subDescriptor,
							new SCIMAttributeValue[]{createSimpleAttrVal(subDescriptor, Boolean.valueOf(false))}));
				}
			} else {
				lstlSubAttributes.add(SCIMAttribute.create(subDescriptor,
						new SCIMAttributeValue[]{createSimpleAttrVal(subDescriptor, subAdValue)}));
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Set, replace or remove a value on the SCIM object. For a complex attribute with a given
	 * sub-attribute only that sub-attribute is replaced; a null value removes it.
	 */
	private void setAttributeValues(AttributeDescriptor ad, AttributeDescriptor subAd, Object value,
			SCIMObject scimObject) {
		JoinPoint point = Factory.makeJP(ajc$tjp_58, this, this, new Object[]{ad, subAd, value, scimObject});
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (AttributeDescriptor.DataType.COMPLEX.equals(ad.getDataType()) && subAd != null) {
				Collection<SCIMAttribute> subs = null;
				// Only the first value of the existing attribute is read. Its sub-attributes are
				// copied into a new list, so removing from the list leaves the stored object
				// untouched.
				SCIMAttribute attr = scimObject.getAttribute(ad.getSchema(), ad.getName());
				if (null != attr) {
					SCIMAttributeValue complexVal = attr.getValue();
					Map<String, SCIMAttribute> subMap = complexVal.getAttributes();
					subs = new ArrayList<>(subMap.values());
				}
				subs = null == subs ? new ArrayList<>() : subs;
				// The old sub-attribute is dropped first, so a null value leaves it removed and a
				// non-null value replaces it instead of adding a duplicate.
				removeSubAttribute(subAd, subs);
				if (null != value) {
					SCIMAttributeValue subAttrVal = createSimpleAttrVal(subAd, value);
					subs.add(SCIMAttribute.create(subAd, new SCIMAttributeValue[]{subAttrVal}));
				}
				// When no sub-attributes remain, the whole complex attribute is removed rather
				// than set to an empty value.
				if (!subs.isEmpty()) {
					SCIMAttributeValue subAttrs = SCIMAttributeValue.createComplexValue(subs);
					scimObject.setAttribute(SCIMAttribute.create(ad, new SCIMAttributeValue[]{subAttrs}));
				} else {
					scimObject.removeAttribute(ad.getSchema(), ad.getName());
				}
			} else if (null == value) {
				scimObject.removeAttribute(ad.getSchema(), ad.getName());
			} else {
				SCIMAttributeValue[] attrVals = null;
				if (ad.isMultiValued()) {
					List<?> values = getAsList(value);
					attrVals = new SCIMAttributeValue[values.size()];
					for (int i = 0; i < attrVals.length; i++) {
						Object current = values.get(i);
						Object val = null;
						String type = null;
						// A map element supplies its value under the key "value". A plain element
						// is used directly.
						if (current instanceof Map) {
							Map map = (Map) current;
							val = map.get("value");
							type = (String) map.get("type");
						} else {
							val = current;
							type = getMultivaluedType(ad);
						}
						// Each element is built against the "value" sub-attribute, not against the
						// multi-valued attribute itself.
						subAd = findSubAttribute(ad, "value");
						attrVals[i] = createSimpleAttrVal(subAd, val);
					}
				} else {
					attrVals = new SCIMAttributeValue[1];
					attrVals[0] = createSimpleAttrVal(ad, value);
				}
				scimObject.setAttribute(SCIMAttribute.create(ad, attrVals));
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	// Removes every sub-attribute whose name matches subAd, not just the first one. A null
	// collection is left alone.
	private static void removeSubAttribute(AttributeDescriptor subAd, Collection<SCIMAttribute> subs) {
		JoinPoint point = Factory.makeJP(ajc$tjp_59, null, null, subAd, subs);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (null != subs) {
				Iterator<SCIMAttribute> it = subs.iterator();
				while (it.hasNext()) {
					SCIMAttribute attr = it.next();
					if (subAd.getName().equals(attr.getName())) {
						it.remove();
					}
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Default type for a multi-valued attribute: "work" for emails, phone numbers and addresses,
	 * "User" for members, otherwise null.
	 */
	private static String getMultivaluedType(AttributeDescriptor ad) {
		JoinPoint point = Factory.makeJP(ajc$tjp_60, null, null, ad);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			String type = null;
			String attrName = ad.getName();
			// For example, "phoneNumbers" gives "work", "members" gives "User" and "groups" gives
			// null.
			if (!"emails".equals(attrName) && !"phoneNumbers".equals(attrName) && !"addresses".equals(attrName)) {
				if ("members".equals(ad.getName())) {
					type = "User";
				}
			} else {
				type = "work";
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, type);
			return type;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Create a single SCIM value for the descriptor's data type; returns null for unhandled types.
	 */
	private SCIMAttributeValue createSimpleAttrVal(AttributeDescriptor ad, Object value) {
		JoinPoint point = Factory.makeJP(ajc$tjp_61, this, this, ad, value);
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			SCIMAttributeValue attrVal = null;
			if (ad.isMultiValued()) {
				AttributeValueResolver resolver = null;
				// Multi-valued descriptors go through the Entry resolvers. DECIMAL and INTEGER
				// have no resolver here, so they fall through to the warning and yield null.
				switch (ad.getDataType()) {
					case BINARY:
						resolver = Entry.BINARIES_RESOLVER;
						break;
					case BOOLEAN:
						resolver = Entry.BOOLEANS_RESOLVER;
						break;
					case DATETIME:
						resolver = Entry.DATES_RESOLVER;
						break;
					case STRING:
						resolver = Entry.STRINGS_RESOLVER;
						break;
					default:
						if (log.isWarnEnabled()) {
							log.warn("Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
						}
						break;
				}
				try {
					if (null != resolver) {
						attrVal = resolver.fromInstance(ad, value);
					}
				} catch (InvalidResourceException e) {
					// The resolver's checked exception is wrapped so that callers only see
					// ConnectorException.
					throw new ConnectorException(e);
				}
			} else {
				switch (ad.getDataType()) {
					case BINARY:
						// Each cast expects the Java type matching the descriptor. A mismatch
						// throws ClassCastException.
						attrVal = SCIMAttributeValue.createBinaryValue((byte[]) value);
						break;
					case BOOLEAN:
						attrVal = SCIMAttributeValue.createBooleanValue((Boolean) value);
						break;
					case DATETIME:
						attrVal = SCIMAttributeValue.createDateValue((Date) value);
						break;
					case DECIMAL:
						// DECIMAL and INTEGER values are expected as strings and are parsed
						// according to the data type.
						attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
						break;
					case INTEGER:
						attrVal = SCIMAttributeValue.createValue(ad.getDataType(), (String) value);
						break;
					case STRING:
						attrVal = SCIMAttributeValue.createStringValue((String) value);
						break;
					default:
						if (log.isWarnEnabled()) {
							log.warn("Unhandled data type for " + ad.getName() + " - " + ad.getDataType());
						}
						break;
				}
			}
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, attrVal);
			return attrVal;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}
}
