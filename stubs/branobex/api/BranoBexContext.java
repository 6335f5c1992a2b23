/*
 * Stand-in for the host's branobex.api.BranoBexContext: the host's store of objects
 * (applications, identities, rules) as a connector sees it, with its transaction, and the running
 * of its rules.
 */
package branobex.api;

import java.util.Map;

import branobex.object.Rule;

import branobex.tools.GeneralException;

public interface BranoBexContext {

    /** The stored object of the type with that name, or null when there is none. */
    <T> T getObject(Class<T> type, String name) throws GeneralException;

    void saveObject(Object object) throws GeneralException;

    void commitTransaction() throws GeneralException;

    /** Runs one of the host's rules with the given context. */
    Object runRule(Rule rule, Map<String, Object> context) throws GeneralException;
}
