/*
 * Stand-in for the open-connector eldevan.Request: one operation of a plan on one object.
 */
package eldevan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public enum Operation { Create, Modify, Delete, Enable, Disable, Unlock, SetPassword }

    private String id;
    private String objectType;
    private Operation operation = Operation.Modify;
    private List<Item> items;
    private Map<String, Object> arguments;
    private Result result;

    public Request() {
    }

    public Request(Operation operation, String objectType, String id) {
        this.operation = operation;
        this.objectType = objectType;
        this.id = id;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getObjectType() { return objectType; }
    public void setObjectType(String objectType) { this.objectType = objectType; }
    public Operation getOperation() { return operation; }
    public void setOperation(Operation operation) { this.operation = operation; }
    public List<Item> getItems() { return items; }
    public void setItems(List<Item> items) { this.items = items; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }
    public Map<String, Object> getArguments() { return arguments; }
    public void setArguments(Map<String, Object> arguments) { this.arguments = arguments; }

    public void add(Item item) {
        if (items == null)
            items = new ArrayList<Item>();
        items.add(item);
    }

    public Object getArgument(String name) {
        return arguments == null ? null : arguments.get(name);
    }

    public void setArgument(String name, Object value) {
        if (arguments == null)
            arguments = new HashMap<String, Object>();
        arguments.put(name, value);
    }

    public String getString(String name) {
        Object o = getArgument(name);
        return o == null ? null : o.toString();
    }

    public String toJson() {
        return "{\"operation\": \"" + operation + "\", \"objectType\": \"" + objectType
            + "\", \"id\": \"" + id + "\", \"items\": " + items + "}";
    }

    @Override
    public String toString() {
        return toJson() + (result == null ? "" : " " + result);
    }

    /** The operation, Modify when none was named. */
    public Operation getEffectiveOperation() {
        return operation == null ? Operation.Modify : operation;
    }

    /** A system item is named between stars, as *password* or *disabled*. */
    static boolean isSystemItem(Item item) {
        String n = item.getName();
        return n != null && n.length() > 1 && n.startsWith("*") && n.endsWith("*");
    }

    /** A new list of the items that set the object's attributes. */
    public List<Item> getSchemaItems() {
        List<Item> out = new ArrayList<Item>();
        if (items != null)
            for (Item i : items)
                if (!isSystemItem(i))
                    out.add(i);
        return out;
    }

    /** A new list of the system items (password, disabled, locked). */
    public List<Item> getSystemItems() {
        List<Item> out = new ArrayList<Item>();
        if (items != null)
            for (Item i : items)
                if (isSystemItem(i))
                    out.add(i);
        return out;
    }
}
