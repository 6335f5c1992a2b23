/*
 * Stand-in for the services the host hands a connector (eldevan.ConnectorServices). The host keeps
 * secrets encrypted; this stand-in keeps them as given. Objects and rules are those of the
 * application file the command-line host was started with.
 */
package branobex.host;

import java.util.Map;

import branobex.tools.GeneralException;

public class HostServices implements eldevan.ConnectorServices {

    public String decrypt(String value) {
        return value;
    }

    public String encrypt(String value) {
        return value;
    }

    public <T> T getObject(Class<T> type, String name) throws Exception {
        throw new GeneralException("The command-line host holds no " + type.getSimpleName() + " named " + name);
    }

    public void saveObject(Object object) {
        // the command-line host keeps nothing between runs
    }

    public Object deepCopy(Object object) throws Exception {
        throw new GeneralException("The command-line host cannot copy " + object);
    }

    public Object runRule(String ruleName, Map<String, Object> context) throws GeneralException {
        throw new GeneralException("The command-line host has no rule named " + ruleName);
    }
}
