/*
 * Stand-in for the open-connector eldevan.Item: one attribute change of a request.
 */
package eldevan;

import java.util.HashMap;
import java.util.Map;

public class Item {

    public enum Operation { Add, Set, Remove }

    private String name;
    private Object value;
    private Operation operation = Operation.Set;
    private String scope;
    private Map<String, Object> arguments;
    private Result result;

    public Item() {
    }

    public Item(String name, Operation operation, Object value) {
        this.name = name;
        this.operation = operation;
        this.value = value;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public Operation getOperation() { return operation; }
    public void setOperation(Operation operation) { this.operation = operation; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }
    public Map<String, Object> getArguments() { return arguments; }
    public void setArguments(Map<String, Object> arguments) { this.arguments = arguments; }

    public Object getArgument(String name) {
        return arguments == null ? null : arguments.get(name);
    }

    public void setArgument(String name, Object value) {
        if (arguments == null)
            arguments = new HashMap<String, Object>();
        arguments.put(name, value);
    }

    @Override
    public String toString() {
        return operation + " " + name + "=" + value + (result == null ? "" : " " + result);
    }

    /** Takes the first item of that name out of the list and returns it, or null. */
    public static Item remove(java.util.List<Item> items, String name) {
        if (items == null)
            return null;
        for (java.util.Iterator<Item> it = items.iterator(); it.hasNext();) {
            Item i = it.next();
            if (name != null && name.equals(i.getName())) {
                it.remove();
                return i;
            }
        }
        return null;
    }
}
