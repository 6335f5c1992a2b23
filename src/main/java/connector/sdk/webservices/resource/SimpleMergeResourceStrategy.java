package connector.sdk.webservices.resource;

import connector.common.LoggingUtil;
import connector.common.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Perform a simple merge over the two collection. Returns a collection with
 * resource being the result of merge over individual resources from the two 
 * collection. So essentially first resource of first collection is merged with 
 * the first resource of the second collection and the merged resource is the
 * first resource of the result; second resource of first collection is merged 
 * with the second resource of the second collection and the merged resource 
 * is the second resource of the result and so on.
 * </br>
 * Note: If only one of the collection is empty or null then the other collection
 * is chosen as the result.
 * </br>
 * If first collection has more entries than second collection then result will 
 * consist of all the entries from first collection which are not merged with 
 * any entry of second collection as those entries do not exist in second collection.
 * The entires of result which are not merged are as it is, the way they are in 
 * first collection. 
 *
 */
public class SimpleMergeResourceStrategy implements ResourceResolutionStrategy {
    
    private static final Class<SimpleMergeResourceStrategy> CLASS = SimpleMergeResourceStrategy.class; 

    @Override
    public List<Resource> resolve(final List<Resource> resourceCollection1, final List<Resource> resourceCollection2) {
        
        LoggingUtil.entering(CLASS, "resolve", new Object[] {resourceCollection1, resourceCollection2});
        
        // Null is returned only when both collections are null or empty.
        List<Resource> resolvedResources = Util.isEmpty(resourceCollection1) && Util.isEmpty(resourceCollection2) ? null : new ArrayList<>();
        
        LoggingUtil.debug(CLASS, "First collection size = {0} and second collection size = {1}.", 
                new Object[] { null != resourceCollection1 ? resourceCollection1.size() : null, 
                               null != resourceCollection2 ? resourceCollection2.size() : null});
        
        /*
         * Only the first collection has resources: take them as they are
         */
        if (!Util.isEmpty(resourceCollection1) && Util.isEmpty(resourceCollection2)) {
            
            LoggingUtil.debug(CLASS, "Adding resources from first collection to resolved list...", null);
            
            // A copy is returned, so callers may modify the result without affecting the input
            // list.
            resolvedResources = new ArrayList<>(resourceCollection1);
            
            LoggingUtil.debug(CLASS, "Added {0} resources to resolved list from first collection.", 
                    new Object[] {resourceCollection1.size()});
        }
        /*
         * Only the second collection has resources: take them as they are
         */
        else if (Util.isEmpty(resourceCollection1) && !Util.isEmpty(resourceCollection2)) {
            
            LoggingUtil.debug(CLASS, "Adding resources from second collection to resolved list...", null);
            
            resolvedResources = new ArrayList<>(resourceCollection2);
            
            LoggingUtil.debug(CLASS, "Added {0} resources to resolved list from second collection.", 
                    new Object[] {resourceCollection2.size()});
        }
        /*
         * Both collections have resources: merge them index by index
         */
        else if (!Util.isEmpty(resourceCollection1) && !Util.isEmpty(resourceCollection2)) {
            
            Resource resolvedResource = null;
            int index = 0;
            // Pairs are merged by position up to the shorter length. For sizes 3 and 5, indexes 0
            // to 2 are merged and indexes 3 and 4 of the second collection are appended as they
            // are.
            final int secondCollectionSize = resourceCollection2.size();
            
            for (Resource resource1 : resourceCollection1) {
                
                if (index >= secondCollectionSize) {
                    
                    LoggingUtil.debug(CLASS, "First collection is greater than second collection. "
                            + "First collection size: {0}, second collection size: {1}",
                            new Object[] {resourceCollection1.size(), resourceCollection2.size()});
                    break;
                }
                
                resolvedResource = null;
                Resource resource2 = resourceCollection2.get(index);
                
                LoggingUtil.debug(CLASS, "Resolving resources: {0} and {1}", new Object[] {resource1, resource2});
                
                // A new Resource is built each time, so neither input is changed. The second
                // resource's values overwrite the first's on shared keys.
                resolvedResource = new Resource();
                
                // A null element on either side counts as empty; a pair that is null on both sides
                // gives an empty Resource.
                if (null != resource1) {
                    resolvedResource.putAll(resource1);
                }
                
                if (null != resource2) {
                    resolvedResource.putAll(resource2);
                }
                
                LoggingUtil.debug(CLASS, "Resolved resource: {0}", new Object[] {resolvedResource});
                
                resolvedResources.add(resolvedResource);
                
                index++;
            }
            
            // Any remaining resource from the first resource collection is added as is
            for (int firstIndex = index; firstIndex < resourceCollection1.size(); firstIndex++) {
                resolvedResources.add(resourceCollection1.get(firstIndex));
            }
            
            LoggingUtil.debug(CLASS, "Adding remaining {0} resources from second collection to resolved list.", 
                    new Object[] {secondCollectionSize - index});
            
            // This will add any remaining resource from the second resource collection as is
            while(index < secondCollectionSize) {
                resolvedResources.add(resourceCollection2.get(index++));
            }
        }
        
        LoggingUtil.debug(CLASS, "Total {0} resources added to the resolved list.", 
                new Object[] {null == resolvedResources ? 0 : resolvedResources.size()});
        LoggingUtil.exiting(CLASS, "resolve", new Object[] {resourceCollection1, resourceCollection2}, resolvedResources);
        
        return resolvedResources;
    }
    
}
