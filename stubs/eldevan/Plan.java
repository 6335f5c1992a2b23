/*
 * Stand-in for the open-connector eldevan.Plan: the requests the host sends in one provisioning
 * call, with plan-wide arguments and result.
 */
package eldevan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Plan {

    private List<Request> requests = new ArrayList<Request>();
    private Map<String, Object> arguments;
    private Result result;

    public List<Request> getRequests() { return requests; }
    public void setRequests(List<Request> requests) { this.requests = requests; }
    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }
    public Map<String, Object> getArguments() { return arguments; }
    public void setArguments(Map<String, Object> arguments) { this.arguments = arguments; }

    public void add(Request request) {
        requests.add(request);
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
        StringBuilder sb = new StringBuilder("{\"arguments\": ").append(arguments).append(", \"requests\": [");
        for (int i = 0; i < requests.size(); i++)
            sb.append(i > 0 ? ", " : "").append(requests.get(i).toJson());
        return sb.append("]}").toString();
    }
}
