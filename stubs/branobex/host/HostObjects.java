/*
 * The objects the command-line host holds while it runs (part devices): the applications of the
 * application file, of its proxy and those a connector saves, and identities, found by type and
 * name, and the rules of the host's services. It is the host's context (branobex.api.BranoBexContext)
 * for the run.
 */
package branobex.host;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import branobex.api.BranoBexContext;
import branobex.object.Rule;
import branobex.tools.GeneralException;

public class HostObjects implements BranoBexContext {

    private final Map<String, Object> objects = new LinkedHashMap<String, Object>();

    private final HostServices services;

    public HostObjects(HostServices services) {
        this.services = services;
    }

    /** A rule the host's services hold by that name; other objects as they were saved. */
    public <T> T getObject(Class<T> type, String name) {
        if (type == Rule.class && services.hasRule(name))
            return type.cast(new Rule(name));
        Object o = objects.get(type.getName() + ":" + name);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    /** Keeps the object under its class and its name (getName()). */
    public void saveObject(Object object) throws GeneralException {
        try {
            Method getName = object.getClass().getMethod("getName");
            objects.put(object.getClass().getName() + ":" + getName.invoke(object), object);
        } catch (ReflectiveOperationException e) {
            throw new GeneralException("The command-line host cannot keep " + object, e);
        }
    }

    public void commitTransaction() {
        // objects are kept as soon as they are saved
    }

    public Object runRule(Rule rule, Map<String, Object> context) throws GeneralException {
        return services.runRule(rule.getName(), context);
    }
}
