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
 * Stand-in for the host's branobex.api.BranoBexContext: the host's context in which code looks up
 * the objects the host keeps and runs its rules. Rules are handed on to the host's services.
 */
package branobex.api;

import java.util.Map;

import branobex.host.HostServices;
import branobex.object.Rule;
import branobex.tools.GeneralException;

public class BranoBexContext {

    private final HostServices services;

    public BranoBexContext(HostServices services) {
        this.services = services;
    }

    /** A rule the host holds by that name; other objects as the host's services give them. */
    public <T> T getObject(Class<T> type, String name) throws GeneralException {
        if (type == Rule.class && services.hasRule(name))
            return type.cast(new Rule(name));
        try {
            return services.getObject(type, name);
        } catch (GeneralException e) {
            throw e;
        } catch (Exception e) {
            throw new GeneralException(e);
        }
    }

    public Object runRule(Rule rule, Map<String, Object> context) throws GeneralException {
        return services.runRule(rule.getName(), context);
    }
}
