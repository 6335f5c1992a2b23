/*
 * Stand-in for the host's branobex.object.Rule: a named rule the host keeps and runs. The
 * command-line host's rules are the BeanShell scripts named in the application file.
 */
package branobex.object;

public class Rule {

    private String name;

    public Rule(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /** When the host runs a rule; connectors that send rules to a remote service read its key. */
    public enum Type {
        ConnectorBeforeCreate("rule_type_before_create"), ConnectorAfterCreate("rule_type_after_create"),
        ConnectorBeforeModify("rule_type_before_modify"), ConnectorAfterModify("rule_type_after_modify"),
        ConnectorBeforeDelete("rule_type_before_delete"), ConnectorAfterDelete("rule_type_after_delete");

        private final String messageKey;

        Type(String messageKey) {
            this.messageKey = messageKey;
        }

        public String getMessageKey() { return messageKey; }
    }

    private Type type;
    private String source;
    private java.util.Map<String, Object> attributes = new java.util.HashMap<String, Object>();

    public Type getType() { return type; }
    public void setType(Type type) { this.type = type; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public java.util.Map<String, Object> getAttributes() { return attributes; }
    public Object getAttributeValue(String name) { return attributes.get(name); }
    public void setAttribute(String name, Object value) { attributes.put(name, value); }

    public String toXml() {
        return "<Rule name=\"" + name + "\" type=\"" + type + "\"/>";
    }

    @Override
    public String toString() {
        return "Rule[" + name + "]";
    }
}
