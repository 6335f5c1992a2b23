/*
 * Stand-in for the target system of the SAP GRC connector: the SAP GRC access control web
 * services (user access request, request details, audit logs, access risk analysis), not the
 * real ones. A small SOAP over HTTP service on loopback that checks Basic authentication, keeps
 * access requests and their audit logs in memory and answers risk analyses from a table of
 * conflicting roles. The service user GRCLIMIT lacks the risk analysis authorization.
 *
 * main(port) starts it on 127.0.0.1 and returns.
 */
package standin.sap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GrcServer {

    private static final String NS = "urn:sap-com:document:sap:soap:functions:mc-style";

    /** Service users: password and whether they may run risk analyses. */
    private final Map<String, Object[]> users = new LinkedHashMap<String, Object[]>();
    /** The roles of each user of the managed systems. */
    private final Map<String, List<String>> userRoles = new LinkedHashMap<String, List<String>>();
    /** Risks: id, description and the two roles whose combination raises it. */
    private final List<String[]> risks = new ArrayList<String[]>();
    /** Access requests by number: requestor, status, users, items. */
    private final Map<String, Map<String, Object>> requests = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, List<String>> auditLogs = new LinkedHashMap<String, List<String>>();
    private long nextRequest = 9000000001L;

    public GrcServer() {
        users.put("GRCADMIN", new Object[] {"Grc#2024x", true});
        users.put("GRCLIMIT", new Object[] {"Limit#2024", false});
        userRoles.put("JSMITH", List.of("Z_FI_CLERK", "Z_BASIS_DISPLAY"));
        userRoles.put("MJONES", List.of("Z_HR_ADMIN", "Z_FI_CLERK"));
        risks.add(new String[] {"F001", "Post payments and maintain personnel records", "Z_FI_CLERK", "Z_HR_ADMIN"});
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18151;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GrcServer grc = new GrcServer();
        server.createContext("/sap/bc/srt/rfc/sap/", grc::handle);
        server.setExecutor(null);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String user = authenticated(ex.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"SAP GRC\"");
                send(ex, 401, "Unauthorized");
                return;
            }
            Element body = first(parse(ex).getDocumentElement(), "Body");
            Element request = body == null ? null : firstElement(body);
            if (request == null) {
                send(ex, 500, fault("No request in the SOAP body"));
                return;
            }
            String reply;
            synchronized (this) {
                reply = answer(user, request.getLocalName(), request);
            }
            send(ex, reply == null ? 500 : 200, reply == null
                ? fault("Operation " + request.getLocalName() + " is not offered here") : envelope(reply));
        } catch (Exception e) {
            send(ex, 500, fault(String.valueOf(e.getMessage())));
        }
    }

    private String authenticated(String header) {
        if (header == null || !header.startsWith("Basic "))
            return null;
        String[] up = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        Object[] user = users.get(up[0].toUpperCase());
        return user != null && up.length == 2 && user[0].equals(up[1]) ? up[0].toUpperCase() : null;
    }

    private String answer(String user, String operation, Element req) {
        switch (operation) {
        case "GracIdmUsrAccsReqServices": {
            String requestor = text(first(req, "RequestHeaderData"), "Requestorid");
            List<String> ids = items(first(req, "UserInfo"), "Userid");
            List<String> roles = items(first(req, "RequestedLineItem"), "ItemName");
            if (requestor.isEmpty() || ids.isEmpty())
                return response(operation, "", "4", "ERROR", "Request not created: requestor and user ID are required");
            String number = String.valueOf(nextRequest++);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("Requestor", requestor);
            r.put("Status", "OPEN");
            r.put("Users", ids);
            r.put("Items", roles);
            requests.put(number, r);
            // Each request gets exactly one audit entry here, its submission, so the audit log
            // answer never shows approval steps or provisioning as a real request history would.
            auditLogs.computeIfAbsent(number, k -> new ArrayList<String>()).add("Request " + number + " submitted by " + requestor);
            return response(operation, "<RequestNo>" + number + "</RequestNo>", "0", "SUCCESS", "Request " + number + " created");
        }
        case "GracIdmReqDetailsServices":
        case "GracIdmInboundAuditLogs": {
            String number = text(req, "RequestNumber");
            Map<String, Object> r = requests.get(number);
            if (r == null)
                return response(operation, "", "4", "ERROR", number.isEmpty() ? "Request number is required"
                    : "Request " + number + " does not exist");
            StringBuilder sb = new StringBuilder();
            if (operation.equals("GracIdmInboundAuditLogs")) {
                for (String log : auditLogs.get(number))
                    sb.append("<AuditLogData><item><Description>").append(log).append("</Description></item></AuditLogData>");
            } else {
                sb.append("<Status>").append(r.get("Status")).append("</Status><Requestor>").append(r.get("Requestor"))
                    .append("</Requestor>");
            }
            return response(operation, sb.toString(), "0", "SUCCESS", "");
        }
        // Risks come from one fixed table of role pairs, and simulated objects are simply added as
        // roles, unlike GRC access risk analysis, which evaluates rule sets of functions and
        // actions.
        case "GracIdmRiskWoutNoServices": {
            if (!(Boolean) users.get(user)[1])
                return response(operation, "", "4", "ERROR", "No authorization for access risk analysis");
            StringBuilder sb = new StringBuilder("<RiskAnalysisResult>");
            int found = 0;
            for (String id : items(first(req, "ObjectId"), "Objid")) {
                List<String> roles = new ArrayList<String>(userRoles.getOrDefault(id.toUpperCase(), List.of()));
                for (Element sim : elements(first(req, "Simulation"), "item"))
                    roles.addAll(items(first(sim, "SimuobjidLst"), "Simuobjid"));
                for (String[] risk : risks)
                    if (roles.contains(risk[2]) && roles.contains(risk[3])) {
                        sb.append("<item><UserId>").append(id).append("</UserId><RiskId>").append(risk[0])
                            .append("</RiskId><RiskDescription>").append(risk[1]).append("</RiskDescription></item>");
                        found++;
                    }
            }
            return response(operation, sb.append("</RiskAnalysisResult>").toString(), "0", "SUCCESS",
                found == 0 ? "No risks found" : found + " risk(s) found");
        }
        // Any operation other than these three ends in a SOAP fault with status 500.
        default:
            return null;
        }
    }

    private static String response(String operation, String content, String no, String type, String statement) {
        return "<n0:" + operation + "Response xmlns:n0=\"" + NS + "\">" + content + "<MsgReturn><MsgNo>" + no
            + "</MsgNo><MsgType>" + type + "</MsgType><MsgStatement>" + statement + "</MsgStatement></MsgReturn></n0:"
            + operation + "Response>";
    }

    private static String envelope(String body) {
        return "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap-env:Body>"
            + body + "</soap-env:Body></soap-env:Envelope>";
    }

    private static String fault(String text) {
        return envelope("<soap-env:Fault><faultcode>soap-env:Server</faultcode><faultstring>"
            + text.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap-env:Fault>");
    }

    private static org.w3c.dom.Document parse(HttpExchange ex) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
    }

    private static List<Element> elements(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        if (parent == null)
            return list;
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE
                    && (name == null || name.equals(nodes.item(i).getLocalName())))
                list.add((Element) nodes.item(i));
        return list;
    }

    private static Element first(Element parent, String name) {
        List<Element> list = elements(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static Element firstElement(Element parent) {
        return first(parent, null);
    }

    private static String text(Element parent, String name) {
        Element e = first(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    /** The non-empty values of the named field of each item of a table. */
    private static List<String> items(Element table, String field) {
        List<String> values = new ArrayList<String>();
        for (Element item : elements(table, "item"))
            if (!text(item, field).isEmpty())
                values.add(text(item, field));
        return values;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
