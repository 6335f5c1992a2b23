package connector.sdk.webservices.resource;

import connector.common.LoggingUtil;
import connector.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Merge the resources from second collection with those of first resource collection using unique identifiers.
 * Those R1 and R2 resources which has same value of a specific attribute in a collection are merged, where 'R1' belongs
 * to first collection and 'R2' from second. After merging R1 with R2 the result will be indexed by the same identifier.
 * For example, if 'id' is unique identifier between the resources then a 'person' resource with identifier id=1 will 
 * be merged with a 'person' resource from second collection with identifier id=1 and the result of merging will be 
 * indexed with id=1.
 * 
 *
 */
public class MergeResourceByIdStrategy implements ResourceResolutionStrategy {
    
    private static final Class<MergeResourceByIdStrategy> CLASS = MergeResourceByIdStrategy.class; 
    
    private String resourceMatchIdentifier;

    /**
     * @param resourceMatchIdentifier - Attribute name with the value of which resources 
     *                                  will be matched between two collections.
     */
    public MergeResourceByIdStrategy(final String resourceMatchIdentifier) {
        this.resourceMatchIdentifier = resourceMatchIdentifier;
    }

    @Override
    public List<Resource> resolve(final List<Resource> resourceCollection1, final List<Resource> resourceCollection2) {
        
        LoggingUtil.entering(CLASS, "resolve", new Object[] {resourceCollection1, resourceCollection2});
        
        Map<Object, Resource> idToResourceMap1 = null;
        if (!Util.isEmpty(resourceCollection1)) {
            
            // toMap throws IllegalStateException when two resources in one collection have the
            // same identifier value. It throws NullPointerException when the lookup yields null
            // for any resource, which happens when a resource lacks the attribute.
            idToResourceMap1 = resourceCollection1.stream().collect(Collectors.toMap(
                    (resource) -> resource.get(this.resourceMatchIdentifier), (resource) -> resource));
            
            LoggingUtil.debug(CLASS, "Keys filtered for attribute name ''{0}'' from first collection: {1}", 
                    new Object[] {this.resourceMatchIdentifier, idToResourceMap1.keySet()});
        }
        
        Map<Object, Resource> idToResourceMap2 = null;
        if (!Util.isEmpty(resourceCollection2)) {
            
            idToResourceMap2 = resourceCollection2.stream().collect(Collectors.toMap(
                    (resource) -> resource.get(this.resourceMatchIdentifier), (resource) -> resource));
            
            LoggingUtil.debug(CLASS, "Keys filtered for attribute name ''{0}'' from second collection: {1}", 
                    new Object[] {this.resourceMatchIdentifier, idToResourceMap2.keySet()});
        }
        
        if (null == idToResourceMap1) {
            idToResourceMap1 = new HashMap<>();
        }
        
        // Resources from the second collection with no match in the first are dropped; only the
        // first collection's identifiers appear in the result.
        if (!Util.isEmpty(idToResourceMap2)) {
            
            for (Map.Entry<Object, Resource> entry : idToResourceMap2.entrySet()) {
                
                LoggingUtil.debug(CLASS, "Attempting to merge resource with identifier value ''{0}''...", 
                         new Object[] {entry.getKey()});
                
                // The merge changes the first collection's Resource in place. On key clashes the
                // second resource's values win, so callers holding the originals see the change.
                Resource mergedResource = idToResourceMap1.computeIfPresent(entry.getKey(), 
                        (k, v) -> {
                            v.putAll(entry.getValue());
                            return v;
                        });
                
                // A null here means the identifier had no match in the first collection; nothing
                // was merged.
                if (null ==  mergedResource) {
                    LoggingUtil.debug(CLASS, "Resource with identifier value ''{0}'' after merging is null.", 
                            new Object[] { entry.getKey() });
                }
                else {
                    LoggingUtil.debug(CLASS, "Resource with identifier value ''{0}'' is merged successfully.", 
                            new Object[] { entry.getKey() });
                }
            }
        }
        
        // Result order follows HashMap iteration, not the input order.
        final List<Resource> finalResources = new ArrayList<>(idToResourceMap1.values());
        
        LoggingUtil.debug(CLASS, "Total {0} resources added to the resolved list.", 
                new Object[] {finalResources.size()});
        LoggingUtil.exiting(CLASS, "resolve", new Object[] {resourceCollection1, resourceCollection2}, finalResources);
        
        return finalResources;
    }

}
