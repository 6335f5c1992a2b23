/*
 * Stand-in for the host's branobex.api.BranoBexContext: the host's store of objects
 * (applications, identities) as a connector sees it, with its transaction.
 */
package branobex.api;

import branobex.tools.GeneralException;

public interface BranoBexContext {

    /** The stored object of the type with that name, or null when there is none. */
    <T> T getObject(Class<T> type, String name) throws GeneralException;

    void saveObject(Object object) throws GeneralException;

    void commitTransaction() throws GeneralException;
}
