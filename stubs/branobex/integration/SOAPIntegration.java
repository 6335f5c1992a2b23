/*
 * Stand-in for the host's branobex.integration.SOAPIntegration: an integration executor that sends
 * provisioning requests to a SOAP service (a ticketing system) and reads back the request ID and
 * status. Its settings: "endpoint" (URL), "username", "password", "provisionTemplate" and
 * "statusTemplate" (files holding the SOAP envelopes, with ${name} placeholders: username,
 * password, identity, summary, details, requestID), "provisionAction" and "statusAction" (the
 * SOAPAction headers), "requestIdElement" and "statusElement" (the response elements holding the
 * request ID and the status) and "statusMap" (target status -> success, queued or failure;
 * unmapped ones are queued).
 */
package branobex.integration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class SOAPIntegration {

    private Map<String, Object> config = new HashMap<String, Object>();

    public SOAPIntegration() {
    }

    @SuppressWarnings("unchecked")
    public void configure(Map<String, Object> config) throws Exception {
        if (config == null || config.get("endpoint") == null)
            throw new Exception("Missing endpoint");
        this.config = config;
    }

    private String setting(String name) {
        Object o = config.get(name);
        return (o == null) ? null : o.toString();
    }

    /** Reaches the service: its WSDL must be served. */
    public String ping() throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(setting("endpoint") + "?wsdl").openConnection();
        int status = con.getResponseCode();
        if (status != 200)
            throw new Exception("Service answered " + status);
        return "OK";
    }

    /** Opens a request (ticket) describing the plan; the result is queued with the ticket's ID. */
    public RequestResult provision(String identity, ProvisioningPlan plan) throws Exception {
        StringBuilder details = new StringBuilder();
        for (ProvisioningPlan.AccountRequest req : plan.getAccountRequests()) {
            details.append(req.getOperation()).append(" account ").append(req.getNativeIdentity())
                   .append(" on ").append(req.getApplication());
            for (ProvisioningPlan.AttributeRequest att : req.getAttributeRequests())
                details.append("; ").append(att.getOperation()).append(' ').append(att.getName())
                       .append('=').append(att.getValue());
            details.append('\n');
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("identity", identity);
        values.put("summary", "Provisioning request for " + identity);
        values.put("details", details.toString().trim());
        Document reply = call(setting("provisionTemplate"), setting("provisionAction"), values);
        RequestResult result = fault(reply);
        if (result == null) {
            result = new RequestResult();
            result.setRequestID(text(reply, setting("requestIdElement")));
            result.setStatus(result.getRequestID() == null ? RequestResult.STATUS_FAILURE : RequestResult.STATUS_QUEUED);
            if (result.getRequestID() == null)
                result.addError("No " + setting("requestIdElement") + " in the reply");
        }
        return result;
    }

    /** The status of a request sent earlier, mapped through statusMap. */
    @SuppressWarnings("unchecked")
    public RequestResult getRequestStatus(String requestID) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        values.put("requestID", requestID);
        Document reply = call(setting("statusTemplate"), setting("statusAction"), values);
        RequestResult result = fault(reply);
        if (result == null) {
            result = new RequestResult();
            result.setRequestID(requestID);
            String status = text(reply, setting("statusElement"));
            Object mapped = (config.get("statusMap") instanceof Map) ? ((Map<String, Object>) config.get("statusMap")).get(status) : null;
            result.setStatus(mapped == null ? RequestResult.STATUS_QUEUED : mapped.toString());
        }
        return result;
    }

    private Document call(String template, String action, Map<String, String> values) throws Exception {
        String envelope = new String(Files.readAllBytes(Paths.get(template)), StandardCharsets.UTF_8);
        values.put("username", setting("username"));
        values.put("password", setting("password"));
        for (Map.Entry<String, String> e : values.entrySet())
            envelope = envelope.replace("${" + e.getKey() + "}", escape(e.getValue()));
        HttpURLConnection con = (HttpURLConnection) new URL(setting("endpoint")).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        con.setRequestProperty("SOAPAction", action == null ? "" : action);
        try (OutputStream out = con.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        int status = con.getResponseCode();
        InputStream in = (status < 400) ? con.getInputStream() : con.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null)
            try (InputStream i = in) {
                i.transferTo(buf);
            }
        if (buf.size() == 0)
            throw new Exception("Service answered " + status + " with no body");
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray()));
    }

    /** A failure result for a SOAP fault, else null. */
    private static RequestResult fault(Document reply) {
        if (reply.getElementsByTagNameNS("*", "Fault").getLength() == 0)
            return null;
        RequestResult result = new RequestResult();
        result.setStatus(RequestResult.STATUS_FAILURE);
        String text = text(reply, "faultstring");
        result.addError(text == null ? "SOAP fault" : text);
        return result;
    }

    private static String text(Document doc, String localName) {
        if (localName == null)
            return null;
        NodeList nodes = doc.getElementsByTagNameNS("*", localName);
        return (nodes.getLength() == 0) ? null : nodes.item(0).getTextContent().trim();
    }

    private static String escape(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
