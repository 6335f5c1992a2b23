package branobex.connector;

import branobex.object.Application;

/**
 * Connector for Azure Active Directory. Of it, the azuread helpers use the keys under which a
 * delta aggregation keeps the ids of changed and deleted objects, and the cache that holds them;
 * the connector's reading of the directory is not part of this project's files.
 */
public abstract class AzureADConnector extends AbstractConnector {

    /** Cache key of the set of ids of the objects changed since the last aggregation. */
    public static final String CHANGED_OBJECT_ID = "changedObjectIDs";
    /** Cache key of the set of ids of the objects deleted since the last aggregation. */
    public static final String DELETED_OBJECT_ID = "deletedObjectIDs";

    /**
     * Null until setCache is called.
     */
    private GenericCache cache;

    public AzureADConnector(Application application) {
        super(application);
    }

    /** The cache of the current delta aggregation. */
    public GenericCache getCache() {
        return cache;
    }

    /**
     * Replaces any cache held before; null is accepted.
     */
    public void setCache(GenericCache cache) {
        this.cache = cache;
    }
}
