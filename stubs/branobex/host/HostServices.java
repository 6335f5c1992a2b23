/*
 * Stand-in for the services the host hands a connector (eldevan.ConnectorServices). The host keeps
 * secrets encrypted; this stand-in keeps them as given. Rules are BeanShell scripts named in the
 * application file ("rules": {"name": "path/to/rule.bsh"}); a rule sees its context's entries as
 * variables, and what the script's last statement (or its return) gives is the rule's result.
 */
package branobex.host;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import bsh.EvalError;
import bsh.Interpreter;

import org.apache.commons.logging.LogFactory;

import branobex.tools.GeneralException;

public class HostServices implements eldevan.ConnectorServices {

    private final Map<String, String> rules;

    public HostServices() {
        this(new HashMap<String, String>());
    }

    public HostServices(Map<String, String> rules) {
        this.rules = (rules == null) ? new HashMap<String, String>() : rules;
        branobex.api.BranoBexFactory.setCurrentContext(objects);
    }

    // part: devices: the objects held while the host runs, which are also the host's context
    private final HostObjects objects = new HostObjects(this);

    public HostObjects getObjects() {
        return objects;
    }

    public String decrypt(String value) {
        return value;
    }

    public String encrypt(String value) {
        return value;
    }

    public <T> T getObject(Class<T> type, String name) throws Exception {
        // as the host: the object held under that name, or null when there is none
        return objects.getObject(type, name);
    }

    public void saveObject(Object object) throws Exception {
        // the command-line host keeps nothing between runs
        objects.saveObject(object);
    }

    public Object deepCopy(Object object) throws Exception {
        if (object instanceof branobex.object.ProvisioningPlan || object instanceof branobex.object.ProvisioningPlan.AbstractRequest
            || object instanceof branobex.object.ProvisioningPlan.GenericRequest) {
            return branobex.tools.xml.XMLObjectFactory.getInstance().clone(object, null);
        }
        throw new GeneralException("The command-line host cannot copy " + object);
    }

    public Object runRule(String ruleName, Map<String, Object> context) throws GeneralException {
        String file = rules.get(ruleName);
        if (file == null)
            throw new GeneralException("The command-line host has no rule named " + ruleName);
        Interpreter interpreter = new Interpreter();
        try (Reader reader = new FileReader(file)) {
            interpreter.set("log", LogFactory.getLog("rule." + ruleName));
            if (context != null)
                for (Map.Entry<String, Object> e : context.entrySet())
                    interpreter.set(e.getKey(), e.getValue());
            return interpreter.eval(reader);
        } catch (bsh.TargetError e) {
            // the rule's own exception, not BeanShell's wrapper text
            throw new GeneralException("Rule " + ruleName + " failed: " + e.getTarget(), e.getTarget());
        } catch (EvalError e) {
            throw new GeneralException("Rule " + ruleName + " failed: " + e.getMessage(), e);
        } catch (java.io.IOException e) {
            throw new GeneralException("Rule " + ruleName + " cannot be read: " + e.getMessage(), e);
        }
    }

    /** Whether the application file names a rule by that name. */
    public boolean hasRule(String ruleName) {
        return rules.containsKey(ruleName);
    }
}
