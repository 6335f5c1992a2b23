/*
 * Stand-in for the host's branobex.object.RpcRequest: a call sent to the Windows-side service
 * (the IQService): the service (connector) name, the method and its arguments, and the id of a
 * request that a later block continues.
 */
package branobex.object;

import java.util.HashMap;
import java.util.Map;

public class RpcRequest {

    private String serviceName;
    private String method;
    private Map<String, Object> arguments;
    private String requestId;

    public RpcRequest() {
    }

    public RpcRequest(String serviceName, String method, Map<String, Object> arguments) {
        this.serviceName = serviceName;
        this.method = method;
        this.arguments = (arguments == null) ? new HashMap<String, Object>() : arguments;
    }

    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public Map<String, Object> getArguments() { return arguments; }
    public void setArguments(Map<String, Object> arguments) { this.arguments = arguments; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
}
