package eldevan.connector;
import com.unboundid.scim.data.ServiceProviderConfig;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMService;
import connector.common.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import org.apache.commons.logging.Log;

public class SCIMConnector extends AbstractConnector {

    private static Log log;

    private boolean _debugEnabled;

    // Values present in both the set and the remove maps cancel each other out before the patch is built.
    private void processMultiValuedComplexAttr(Map<String, Map<String, List<Object>>> setComplexMultivaluedMap,
                                               Map<String, Map<String, List<Object>>> remComplexMultivaluedMap,
                                               List<SCIMAttribute> attributesToUpdate, ResourceDescriptor rd) {
        // Only these attribute names are read from the maps, and other keys are ignored. This
        // order is also the order in which attributes are appended to attributesToUpdate.
        String[] complexAttrs = {"emails","phoneNumbers","ims","photos","addresses","roles","entitlements","groups"};

        for (String complexAttr : complexAttrs) {
            Map<String, List<Object>> setAttrMap = setComplexMultivaluedMap.get(complexAttr);
            Map<String, List<Object>> remAttrMap = remComplexMultivaluedMap.get(complexAttr);

            // Values cancel only when the attribute has entries on both sides. Otherwise its maps
            // pass through unchanged.
            if (!Util.isEmpty(remAttrMap) && !Util.isEmpty(setAttrMap)) {
                Iterator<Map.Entry<String, List<Object>>> addIterator = setAttrMap.entrySet().iterator();

                while(addIterator.hasNext()){
                    Map.Entry<String, List<Object>> addPair = addIterator.next();

                    if (remAttrMap.containsKey(addPair.getKey())) {
                        List<Object> lstlToSet  = addPair.getValue();
                        List<Object> lstlToRem = remAttrMap.get(addPair.getKey());
                        // The copy is taken before the set list is trimmed, so the remove list is
                        // trimmed by the original set values. Example: set [a,b] and remove [b,c]
                        // become set [a] and remove [c]. Without the copy, b would stay in both
                        // lists.
                        List<Object> lstlTempSet = new ArrayList<Object>(addPair.getValue());

                        // Both lists are changed in place, so the lists inside the caller's maps
                        // change as well.
                        lstlToSet.removeAll(lstlToRem);
                        lstlToRem.removeAll(lstlTempSet);

                        remAttrMap.put(addPair.getKey(), lstlToRem);

                        if (Util.isEmpty(lstlToRem)) {
                            remAttrMap.remove(addPair.getKey());
                        } else {
                            remAttrMap.put(addPair.getKey(), lstlToRem);
                        }

                        if (Util.isEmpty(lstlToSet)) {
                            // Removing through the iterator is the only structural change made to
                            // setAttrMap during the loop. Calling setAttrMap.remove here would
                            // throw ConcurrentModificationException.
                            addIterator.remove();
                        } else {
                            setAttrMap.put(addPair.getKey(), lstlToSet);
                        }
                    }
                }
                setComplexMultivaluedMap.put(complexAttr, setAttrMap);
                remComplexMultivaluedMap.put(complexAttr, remAttrMap);
            }

        }
        if (_debugEnabled) {
            log.debug("Attribute to set Map for patch: " + setComplexMultivaluedMap);
            log.debug("Attribute to remove Map for patch: " + remComplexMultivaluedMap);
        }
        for (String complexAttr : complexAttrs) {

            // An attribute whose values all cancelled out produces no patch attribute at all.
            if (!Util.isEmpty(setComplexMultivaluedMap.get(complexAttr)) ||
                    !Util.isEmpty(remComplexMultivaluedMap.get(complexAttr))) {
                // Addresses are grouped into one complex value per address type, instead of one
                // value per entry.
                if (complexAttr.equalsIgnoreCase("addresses")) {
                    attributesToUpdate.add(createSCIMAddressesForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr),
                            remComplexMultivaluedMap.get(complexAttr), rd));

                } else {
                    attributesToUpdate.add(createSCIMAttrbuteForPatch(complexAttr, setComplexMultivaluedMap.get(complexAttr),
                            remComplexMultivaluedMap.get(complexAttr), rd));

                }
            }

        }
    }

    private SCIMAttribute createSCIMAddressesForPatch(String attrName,
                                                      Map<String, List<Object>> setValueMap,
                                                      Map<String, List<Object>> remValueMap, ResourceDescriptor rd) {
        AttributeDescriptor mainDescriptor;
        AttributeDescriptor subDescriptor = null;
        mainDescriptor = null;
        SCIMAttributeValue[] scimMutliAttrArray;
        int setSize = 0;
        int remSize = 0;
        int counter = 0;

        Map<String, Object> addressGroupForSet = new HashMap<String, Object>();
        Map<String, Object> addressGroupForRem = new HashMap<String, Object>();

        if (!Util.isEmpty(setValueMap)) {
            setAddressesMap(addressGroupForSet, setValueMap);
        }
        if (!Util.isEmpty(remValueMap)) {
            setAddressesMap(addressGroupForRem, remValueMap);
        }
        if (!Util.isEmpty(addressGroupForSet)) {
            setSize = addressGroupForSet.size();
        }
        if (!Util.isEmpty(addressGroupForRem)) {
            remSize = addressGroupForRem.size();
        }

        // One slot per address type group, so at most three per side. Set groups come first, then
        // remove groups.
        scimMutliAttrArray = new SCIMAttributeValue[setSize + remSize];

        for (AttributeDescriptor current : rd.getAttributes()) {
            if (attrName.equals(current.getName())) {
                mainDescriptor = current;
                break;
            }
        }

        // The returned counter is the first free index, so remove groups are written after all set
        // groups.
        counter = setSCIMMultiAttrArray(scimMutliAttrArray, addressGroupForSet, mainDescriptor, subDescriptor, counter, false);
        setSCIMMultiAttrArray(scimMutliAttrArray, addressGroupForRem, mainDescriptor, subDescriptor, counter, true);

        return SCIMAttribute.create(mainDescriptor, scimMutliAttrArray);

    }

    private Integer setSCIMMultiAttrArray(SCIMAttributeValue[] scimMutliAttrArray,
                                          Map<String, Object> mapToSet, AttributeDescriptor mainDescriptor,
                                          AttributeDescriptor subDescriptor, Integer count, Boolean isRemove) {

        for(Map.Entry<String, Object> addressPair : mapToSet.entrySet()) {

            // Keys here are only "addresses.home", "addresses.work" or "addresses.other", so
            // subType[1] is the type name.
            String[] subType = addressPair.getKey().split("\\.");

            Map<String, List<Object>> address = (Map<String, List<Object>>)addressPair.getValue();
            List<SCIMAttribute> lstlSubAttributes = new ArrayList<SCIMAttribute>();

            populateSubAttrList(mainDescriptor, subDescriptor, "type", subType[1], lstlSubAttributes);

            if (isRemove) {
                // Values being removed are marked with an "operation" sub-attribute of "delete".
                populateSubAttrList(mainDescriptor, subDescriptor, "operation", "delete", lstlSubAttributes);
            }

            for(Map.Entry<String,List<Object>> subAttr : address.entrySet()) {
                List<Object> lstlObjects = subAttr.getValue();
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(), (String)value, lstlSubAttributes);
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>)value;
                        for  (String scimValue : lstlValues) {
                            populateSubAttrList(mainDescriptor, subDescriptor, subAttr.getKey(), scimValue, lstlSubAttributes);
                        }
                    }
                }
            }
            scimMutliAttrArray[count] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
            count++;
        }
        return count;
    }

    /**
     * Fills mapToSet with up to three entries, each mapping a sub-attribute name to its value
     * list. Empty type groups are left out.
     */
    private void setAddressesMap(Map<String, Object> mapToSet, Map<String, List<Object>> currentMap) {
        Map<String, Object> homeAddresses = new HashMap<String, Object>();
        Map<String, Object> workAddresses = new HashMap<String, Object>();
        Map<String, Object> otherAddresses = new HashMap<String, Object>();
        if (!Util.isEmpty(currentMap)) {
            for(Map.Entry<String,List<Object>> stringListEntry : currentMap.entrySet()) {

                // Keys are expected as "addresses.<type>.<sub>". For example,
                // "addresses.work.postalCode" stores its values under "postalCode". A matching key
                // with fewer than three dot-separated parts throws ArrayIndexOutOfBoundsException.
                // Keys matching none of the prefixes are dropped.
                String[] subType = stringListEntry.getKey().split("\\.");
                if (stringListEntry.getKey().startsWith("addresses.home")) {

                    homeAddresses.put(subType[2], stringListEntry.getValue());
                } else if (stringListEntry.getKey().startsWith("addresses.work")) {
                    workAddresses.put(subType[2], stringListEntry.getValue());
                } else if (stringListEntry.getKey().startsWith("addresses.other")) {
                    otherAddresses.put(subType[2], stringListEntry.getValue());

                }
            }
            if (!Util.isEmpty(homeAddresses)) {
                mapToSet.put("addresses.home", homeAddresses);
            }
            if (!Util.isEmpty(workAddresses)) {
                mapToSet.put("addresses.work", workAddresses);
            }
            if (!Util.isEmpty(otherAddresses)) {
                mapToSet.put("addresses.other", otherAddresses);
            }

        }
    }

    private SCIMAttribute createSCIMAttrbuteForPatch(String attrName, Map<String, List<Object>> setValueMap,
                                                     Map<String, List<Object>> remValueMap, ResourceDescriptor rd) {

        AttributeDescriptor mainDescriptor;
        AttributeDescriptor subDescriptor = null;
        mainDescriptor = null;
        SCIMAttributeValue[] scimMutliAttrArray;
        int setSize = 0;
        int remSize = 0;
        int counter = 0;


        if (!Util.isEmpty(setValueMap)) {
            // The array is sized by the flattened value count. This count must follow the same
            // String/List rules as the loops below, or the array ends up too short or with
            // unfilled slots.
            setSize = getActualValueCount(setValueMap);
        }
        if (!Util.isEmpty(remValueMap)) {
            remSize = getActualValueCount(remValueMap);
        }

        scimMutliAttrArray = new SCIMAttributeValue[setSize + remSize];

        for (AttributeDescriptor current : rd.getAttributes()) {
            if (attrName.equals(current.getName())) {
                mainDescriptor = current;
                break;
            }
        }

        // Set values fill the array first and remove values follow, with counter advancing once
        // per value written.
        if (!Util.isEmpty(setValueMap)) {
            for (Map.Entry<String, List<Object>> stringListEntry : setValueMap.entrySet()) {
                List<Object> lstlObjects = stringListEntry.getValue();
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                scimMutliAttrArray, counter, (String) value, false);
                        counter++;
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>) value;
                        for (String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                    scimMutliAttrArray, counter, (String) scimValue, false);
                            counter++;
                        }
                    }
                }
            }
        }

        if (!Util.isEmpty(remValueMap)) {
            for (Map.Entry<String, List<Object>> stringListEntry : remValueMap.entrySet()) {
                List<Object> lstlObjects = stringListEntry.getValue();
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                scimMutliAttrArray, counter, (String) value, true);
                        counter++;
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>) value;
                        for (String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(stringListEntry.getKey(), mainDescriptor, subDescriptor,
                                    scimMutliAttrArray, counter, (String) scimValue, true);
                            counter++;

                        }
                    }
                }
            }
        }

        return SCIMAttribute.create(mainDescriptor, scimMutliAttrArray);
    }

    /**
     * A String counts as one value and a List counts as its size. Any other element type counts as
     * zero. Example: {"emails.work": ["a", ["b","c"]]} gives 3.
     */
    private int getActualValueCount(Map<String, List<Object>> map) {
        int count = 0;
        if (!Util.isEmpty(map)) {
            for(Map.Entry<String,List<Object>> stringListEntry : map.entrySet()) {
                List<Object> lstlObjects = stringListEntry.getValue();
                for (Object value : lstlObjects) {
                    if (value instanceof String) {
                        count++;
                    } else if (value instanceof List) {
                        List<String> lstlValues = (List<String>) value;
                        count = count + lstlValues.size();
                    }
                }
            }
        }
        return count;
    }

    /**
     * This method will check whether /ServiceProviderConfig in the target system supports HTTP PATCH. It will check in
     * application state to determine this value and if it is not stored, it will reach to target system to do so.
     *
     * @return true or false
     */
    public boolean isHttpPatchSupported() {
        String patchSupport = getString("HttpPatchSupport");
        if (Util.isNullOrEmpty(patchSupport)) {
            SCIMService svc = createService();
            try {
                if (svc != null) {
                    ServiceProviderConfig sc = svc.getServiceProviderConfig();

                    // A missing patch config is treated as unsupported.
                    boolean configValue = sc.getPatchConfig() == null ? false : sc.getPatchConfig().isSupported();

                    // The result is kept in connector state, so later calls skip the request to
                    // the target system.
                    setConnectorState("HttpPatchSupport", configValue);
                    saveConnectorState();
                    return configValue;
                } else {
                    // A null service returns false without storing it, so the next call tries
                    // again.
                    return false;
                }
            } catch (SCIMException e) {
                // On failure, false is stored, so the target is not asked again while that state
                // value remains.
                setConnectorState("HttpPatchSupport", false);
                saveConnectorState();
                return false;
            }
        } else {
            // Only the exact string "true" counts as supported. Any other stored value gives
            // false.
            return (patchSupport.equals("true"));
        }
    }

}
