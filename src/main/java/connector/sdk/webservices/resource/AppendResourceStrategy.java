/*
 * Combines two resource lists by concatenation: entries of the first list come first, then those
 * of the second, each in its original order. Nothing is merged and duplicates are not removed. The
 * result is a new list, so neither input list is modified, and null is returned when both inputs
 * are empty.
 */
package connector.sdk.webservices.resource;

import connector.common.LoggingUtil;
import connector.common.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends second resource collection to first.
 *
 */
public class AppendResourceStrategy implements ResourceResolutionStrategy {
    
    private static final Class<AppendResourceStrategy> CLASS = AppendResourceStrategy.class; 

    @Override
    public List<Resource> resolve(List<Resource> resourceCollection1, List<Resource> resourceCollection2) {
        
        LoggingUtil.entering(CLASS, "resolve", new Object[] {resourceCollection1, resourceCollection2});
        
        // The result is null only when both inputs are empty. Otherwise a new list exists, so the
        // addAll calls below never run against null. Example: [A, B] and [C] give [A, B, C], while
        // null and [C] give [C].
        List<Resource> finalResources = Util.isEmpty(resourceCollection1) && Util.isEmpty(resourceCollection2) ? null : new ArrayList<>();
        
        if (!Util.isEmpty(resourceCollection1)) {
            
            LoggingUtil.debug(CLASS, "Resource list from first collection is not empty. Size = {0}", 
                    new Object[] {resourceCollection1.size()});
            LoggingUtil.trace(CLASS, "Contents of resource list from first collection: {0}", 
                    new Object[] {resourceCollection1});
            
            finalResources.addAll(resourceCollection1);
            
            LoggingUtil.debug(CLASS, "Added {0} resources to resolved list from first collection.", 
                    new Object[] {resourceCollection1.size()});
            LoggingUtil.trace(CLASS, "Contents of resolved list after adding resources from first collection: {0}", 
                    new Object[] {finalResources});
        }
        
        // A resource that appears in both lists is added twice, once from each list.
        if (!Util.isEmpty(resourceCollection2)) {
            
            LoggingUtil.debug(CLASS, "Resource list from second collection is not empty. Size = {0}", 
                    new Object[] {resourceCollection2.size()});
            LoggingUtil.trace(CLASS, "Contents of resource list from csecond collection {0}", 
                    new Object[] {resourceCollection2});
            
            finalResources.addAll(resourceCollection2);
            
            LoggingUtil.debug(CLASS, "Added {0} resources to resolved list from second collection.", 
                    new Object[] {resourceCollection2.size()});
            LoggingUtil.trace(CLASS, "Contents of resolved list after adding resources from second collection: {0}", 
                    new Object[] {finalResources});
        }
        
        // Logs a count of zero when the result is null.
        LoggingUtil.debug(CLASS, "Total {0} resources added to the resolved list.", 
                new Object[] {null == finalResources ? 0 : finalResources.size()});
        LoggingUtil.exiting(CLASS, "resolve", new Object[] {resourceCollection1, resourceCollection2}, finalResources);
        
        return finalResources;
    }

}
