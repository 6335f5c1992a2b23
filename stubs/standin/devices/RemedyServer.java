/*
 * Target-system stand-in (part devices): the incident web service of a Remedy ticketing system on
 * loopback (SOAP 1.1): HelpDesk_Submit_Service opens an incident and answers its Incident_Number,
 * HelpDesk_Query_Service answers an incident's status, summary and notes; GET ?wsdl answers a
 * short service description. Requests carry an AuthenticationInfo header (userName, password).
 * Incidents are held in memory. Args: port [user password].
 */
package standin.devices;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemedyServer {

    static final String NS = "urn:HPD_IncidentInterface_WS";
    static final Set<String> URGENCIES = Set.of("1-Critical", "2-High", "3-Medium", "4-Low");

    private final String user;
    private final String password;
    private int next = 101;

    final Map<String, Map<String, String>> incidents = new LinkedHashMap<>();

    public RemedyServer(String user, String password) {
        this.user = user;
        this.password = password;
        incidents.put("INC000000000100", new LinkedHashMap<>(Map.of("Status", "Closed", "Summary", "Printer jam", "Notes", "")));
    }

    public static void main(String[] args) throws IOException {
        RemedyServer s = new RemedyServer(StandInHttp.arg(args, 1, "Demo"), StandInHttp.arg(args, 2, "secret"));
        StandInHttp.start(StandInHttp.port(args, 18185), "/arsys/services/ARService", s::handle);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        if ("GET".equals(ex.getRequestMethod())) {
            StandInHttp.send(ex, 200, "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"" + NS
                + "\" name=\"HPD_IncidentInterface_WS\"/>");
            return;
        }
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(StandInHttp.body(ex).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            fault(ex, "Client", "Malformed request: " + e.getMessage());
            return;
        }
        // Credentials are looked up by local name anywhere in the envelope, so they pass here even
        // outside a header. Remedy reads them from the AuthenticationInfo SOAP header.
        if (!user.equals(text(doc.getDocumentElement(), "userName")) || !password.equals(text(doc.getDocumentElement(), "password"))) {
            fault(ex, "Client", "ERROR (623): Authentication failed; " + text(doc.getDocumentElement(), "userName"));
            return;
        }
        Element op = firstElement(doc.getElementsByTagNameNS("*", "Body").item(0));
        String name = op == null ? "" : op.getLocalName();
        if ("HelpDesk_Submit_Service".equals(name)) {
            String summary = text(op, "Summary");
            String urgency = text(op, "Urgency");
            if (summary == null || summary.isEmpty()) {
                fault(ex, "Server", "ERROR (326): Required field cannot be blank.; Summary");
                return;
            }
            if (!URGENCIES.contains(urgency)) {
                fault(ex, "Server", "ERROR (306): Value does not match the field's selection list.; Urgency " + urgency);
                return;
            }
            String number = String.format("INC%012d", next++);
            Map<String, String> incident = new LinkedHashMap<>();
            incident.put("Status", "Assigned");
            incident.put("Summary", summary);
            incident.put("Notes", text(op, "Notes"));
            incident.put("Urgency", urgency);
            incident.put("Requester", text(op, "Login_ID"));
            incidents.put(number, incident);
            reply(ex, "HelpDesk_Submit_ServiceResponse", "<ns0:Incident_Number>" + number + "</ns0:Incident_Number>");
        } else if ("HelpDesk_Query_Service".equals(name)) {
            String number = text(op, "Incident_Number");
            Map<String, String> incident = incidents.get(number);
            if (incident == null) {
                fault(ex, "Server", "ERROR (302): Entry does not exist in database; " + number);
                return;
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : incident.entrySet())
                sb.append("<ns0:").append(e.getKey()).append('>').append(escape(e.getValue())).append("</ns0:").append(e.getKey()).append('>');
            reply(ex, "HelpDesk_Query_ServiceResponse", sb.toString());
        } else {
            fault(ex, "Client", "Unknown operation " + name);
        }
    }

    private static Element firstElement(Node parent) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static String text(Element scope, String localName) {
        NodeList nodes = scope.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange ex, String element, String content) throws IOException {
        StandInHttp.send(ex, 200, "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><ns0:" + element + " xmlns:ns0=\"" + NS + "\">" + content + "</ns0:" + element + ">"
            + "</soapenv:Body></soapenv:Envelope>");
    }

    private static void fault(HttpExchange ex, String code, String message) throws IOException {
        StandInHttp.send(ex, 500, "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><soapenv:Fault><faultcode>soapenv:" + code + "</faultcode><faultstring>" + escape(message)
            + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
    }
}
