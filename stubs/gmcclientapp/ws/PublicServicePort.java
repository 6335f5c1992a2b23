/*
 * Vendor API stand-in (part devices): gmcclientapp.ws, the Good Mobile Control web-service client,
 * which no registry serves. Only the members that the project calls; the port sends each call to
 * the service named by the WSDL location (see PublicServicePort).
 */
package gmcclientapp.ws;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The port: each call is posted to the service endpoint (the WSDL URL without its query) as
 * {"operation": name, "args": [...]} with basic credentials from the request context; the reply is
 * {"result": value} or, on a service fault, {"fault": exception class, "message": text}.
 */
class PublicServicePort implements PublicService, BindingProvider {

    private static final Gson GSON = new Gson();

    private final URL endpoint;
    private final Map<String, Object> requestContext = new HashMap<>();

    PublicServicePort(URL wsdlLocation) {
        try {
            String s = wsdlLocation.toString();
            int q = s.indexOf('?');
            // Unlike JAX-WS, which reads the endpoint address from the WSDL's service element,
            // this stub never fetches the WSDL and uses the WSDL URL itself, without its query, as
            // the endpoint.
            endpoint = new URL(q < 0 ? s : s.substring(0, q));
        } catch (java.net.MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Map<String, Object> getRequestContext() {
        return requestContext;
    }

    /**
     * The public JAX-WS port exchanges SOAP messages with the endpoint; this stub posts a JSON
     * request and reads a JSON reply instead, so it works only against a service that speaks this
     * JSON form.
     */
    private JsonElement call(String operation, Object... args) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("operation", operation);
        req.add("args", GSON.toJsonTree(Arrays.asList(args)));
        HttpURLConnection con = (HttpURLConnection) endpoint.openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        Object user = requestContext.get(USERNAME_PROPERTY);
        Object pass = requestContext.get(PASSWORD_PROPERTY);
        if (user != null) {
            String token = user + ":" + (pass == null ? "" : pass);
            con.setRequestProperty("Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        try (OutputStream out = con.getOutputStream()) {
            out.write(GSON.toJson(req).getBytes(StandardCharsets.UTF_8));
        }
        int status = con.getResponseCode();
        InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                i.transferTo(buf);
            }
        }
        String text = buf.toString(StandardCharsets.UTF_8);
        JsonObject reply = text.isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);
        if (reply.has("fault")) {
            String fault = reply.get("fault").getAsString();
            String message = reply.has("message") ? reply.get("message").getAsString() : fault;
            switch (fault) {
            case "EMFDbAccessException": throw new EMFDbAccessException(message);
            case "EMFException": throw new EMFException(message);
            case "HandheldException": throw new HandheldException(message);
            case "PolicySetNotFoundException": throw new PolicySetNotFoundException(message);
            // A fault with no matching exception class becomes a plain RuntimeException here,
            // where JAX-WS raises a SOAPFaultException.
            default: throw new RuntimeException(fault + ": " + message);
            }
        }
        if (status != 200) {
            // An HTTP error status that carries no fault also ends as a plain RuntimeException,
            // where JAX-WS raises a WebServiceException.
            throw new RuntimeException("HTTP " + status + " from " + endpoint + ": " + text);
        }
        return reply.get("result");
    }

    private <T> T invoke(Type type, String operation, Object... args) throws Exception {
        return GSON.fromJson(call(operation, args), type);
    }

    private static Type listOf(Class<?> c) {
        return TypeToken.getParameterized(List.class, c).getType();
    }

    private <T> T unchecked(Type type, String operation, Object... args) {
        try {
            return invoke(type, operation, args);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private <T> T emf(Type type, String operation, Object... args) throws EMFException {
        try {
            return invoke(type, operation, args);
        } catch (EMFException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ServerList getAllServers() {
        return unchecked(ServerList.class, "getAllServers");
    }

    public ServerList getServersByProductType(String productType) {
        return unchecked(ServerList.class, "getServersByProductType", productType);
    }

    public String getServerGuidByName(String serverName) {
        return unchecked(String.class, "getServerGuidByName", serverName);
    }

    public List<Handheld> listAllHandhelds(int startIndex, int pageSize, HandheldAttribute sortBy, Boolean sortAscending) {
        return unchecked(listOf(Handheld.class), "listAllHandhelds", startIndex, pageSize, sortBy, sortAscending);
    }

    public ExportHandheldItem exportHandheld(String handheldGuid) throws EMFException {
        return emf(ExportHandheldItem.class, "exportHandheld", handheldGuid);
    }

    public List<Application> getAppsForHandheld(String handheldGuid) throws EMFException {
        return emf(listOf(Application.class), "getAppsForHandheld", handheldGuid);
    }

    public ServiceResult lockHandheld(String handheldGuid) throws EMFException {
        return emf(ServiceResult.class, "lockHandheld", handheldGuid);
    }

    public ServiceResult getHandheldTemporaryUnlockCode(String handheldGuid, String deviceId) throws EMFException {
        return emf(ServiceResult.class, "getHandheldTemporaryUnlockCode", handheldGuid, deviceId);
    }

    public ServiceResult disableHandheld(String handheldGuid) throws EMFException {
        return emf(ServiceResult.class, "disableHandheld", handheldGuid);
    }

    public String enableHandheld(EnableHandheld params) throws EMFException {
        return emf(String.class, "enableHandheld", params);
    }

    public List<PolicySet> listPolicySets() {
        return unchecked(listOf(PolicySet.class), "listPolicySets");
    }

    public List<Role> listRoles() throws EMFDbAccessException {
        try {
            return emf(listOf(Role.class), "listRoles");
        } catch (EMFDbAccessException e) {
            throw e;
        } catch (EMFException e) {
            throw new RuntimeException(e);
        }
    }

    public List<ConsoleEntity> listRoleMembers(String roleGuid) throws EMFException {
        return emf(listOf(ConsoleEntity.class), "listRoleMembers", roleGuid);
    }

    public void revokeRole(String roleGuid, List<String> consoleEntityGuids) throws EMFException {
        emf(JsonElement.class, "revokeRole", roleGuid, consoleEntityGuids);
    }

    public BulkServiceResult setHandheldsPolicySet(GUIDs handheldGuids, String policySetGuid)
            throws PolicySetNotFoundException {
        try {
            return invoke(BulkServiceResult.class, "setHandheldsPolicySet", handheldGuids, policySetGuid);
        } catch (PolicySetNotFoundException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ServiceResult wipeHandheld(String handheldGuid, Boolean justAppData) throws EMFException, HandheldException {
        try {
            return invoke(ServiceResult.class, "wipeHandheld", handheldGuid, justAppData);
        } catch (EMFException | HandheldException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
