/*
 * Stand-in for the host's branobex.object.Field: one field of a provisioning form (template),
 * shown to the requester when an operation needs more input.
 */
package branobex.object;

import java.util.List;

public class Field {

    public static final String TYPE_STRING = "string";
    public static final String TYPE_SECRET = "secret";

    private String name;
    private String displayName;
    private String prompt;
    private String type;
    private Object defaultValue;
    private boolean required;
    private boolean reviewRequired;
    private List<?> allowedValues;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getPrompt() { return prompt; }
    public void setPrompt(String prompt) { this.prompt = prompt; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object value) { this.defaultValue = value; }
    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
    public boolean isReviewRequired() { return reviewRequired; }
    public void setReviewRequired(boolean reviewRequired) { this.reviewRequired = reviewRequired; }
    public List<?> getAllowedValues() { return allowedValues; }
    public void setAllowedValues(List<?> values) { this.allowedValues = values; }

    public boolean isType(String type) {
        return type != null && type.equals(this.type);
    }

    @Override
    public String toString() {
        return "Field[" + name + "]";
    }
}
