/*
 * Stand-in for the vendor's SOAP client (com.successfactors.sfapi), not the real one: login,
 * query, queryMore and logout, each really sent as a SOAP request to the endpoint the client was
 * built with. The session the login returns travels as a cookie; a fault in the answer ends the
 * call with SFWebServiceFaultException, a failed exchange with a RemoteException ("Transport
 * error").
 */
package com.successfactors.sfapi.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;

import com.successfactors.sfapi.sfobject.QueryResult;
import com.successfactors.sfapi.sfobject.SFObject;
import com.successfactors.sfapi.sfobject.SFObjectChoice_type0;
import com.successfactors.sfapi.sfobject.SFWebServiceFault;
import com.successfactors.sfapi.sfobject.SFWebServiceFaultE;

public class SFAPIService {

	public static final String NS = "urn:sfapi.standin";
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String endpoint;
	private final int timeoutMillis;
	private String sessionId;

	public SFAPIService(String endpoint, int timeoutMillis) {
		this.endpoint = endpoint;
		this.timeoutMillis = timeoutMillis;
	}

	/** Logs in; later calls carry the session. */
	public String login(String companyId, String username, String password)
			throws RemoteException, SFWebServiceFaultException {
		OMElement result = call("login", "<sf:credential>" + el("companyId", companyId) + el("username", username)
				+ el("password", password) + "</sf:credential>");
		sessionId = text(result, "sessionId");
		return sessionId;
	}

	public QueryResult query(String queryString, Map<String, String> params)
			throws RemoteException, SFWebServiceFaultException {
		StringBuilder body = new StringBuilder(el("queryString", queryString));
		if (params != null)
			for (Map.Entry<String, String> p : params.entrySet())
				body.append("<sf:param>").append(el("name", p.getKey())).append(el("value", p.getValue()))
						.append("</sf:param>");
		return queryResult(call("query", body.toString()));
	}

	public QueryResult queryMore(String querySessionId) throws RemoteException, SFWebServiceFaultException {
		return queryResult(call("queryMore", el("querySessionId", querySessionId)));
	}

	public void logout() throws RemoteException, SFWebServiceFaultException {
		call("logout", "");
		sessionId = null;
	}

	private static QueryResult queryResult(OMElement result) {
		List<SFObject> objects = new ArrayList<SFObject>();
		for (Iterator<OMElement> it = result.getChildrenWithName(new QName(NS, "sfobject")); it.hasNext();) {
			OMElement e = it.next();
			SFObject object = new SFObject();
			List<OMElement> extra = new ArrayList<OMElement>();
			for (Iterator<OMElement> c = e.getChildElements(); c.hasNext();) {
				OMElement child = c.next();
				if (!NS.equals(child.getNamespaceURI()))
					extra.add(child);
				else if ("id".equals(child.getLocalName()))
					object.setSFObjectChoice_type0(new SFObjectChoice_type0(child.getText()));
				else if ("type".equals(child.getLocalName()))
					object.setType(child.getText());
			}
			object.setExtraElement(extra.toArray(new OMElement[0]));
			objects.add(object);
		}
		String num = text(result, "numResults");
		return new QueryResult(objects.isEmpty() ? null : objects.toArray(new SFObject[0]),
				num == null ? objects.size() : Integer.parseInt(num), "true".equals(text(result, "hasMore")),
				text(result, "querySessionId"));
	}

	/** Sends one operation and returns its result element, or throws the fault it answers with. */
	private OMElement call(String operation, String body) throws RemoteException, SFWebServiceFaultException {
		String request = "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\" xmlns:sf=\"" + NS + "\"><soapenv:Body><sf:"
				+ operation + ">" + body + "</sf:" + operation + "></soapenv:Body></soapenv:Envelope>";
		String answer;
		int status;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + operation + "\"");
			if (sessionId != null)
				conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request.getBytes(StandardCharsets.UTF_8));
			}
			status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			answer = in == null ? "" : read(in);
		} catch (IOException e) {
			throw new RemoteException("Transport error: " + e, e);
		}
		OMElement envelope;
		try {
			envelope = OMXMLBuilderFactory.createOMBuilder(new StringReader(answer)).getDocumentElement();
			envelope.build();
		} catch (RuntimeException e) {
			throw new RemoteException("Transport error: " + status + " Error: " + answer, e);
		}
		OMElement soapBody = envelope.getFirstChildWithName(new QName(SOAP_NS, "Body"));
		OMElement first = soapBody == null ? null : soapBody.getFirstElement();
		if (first == null)
			throw new RemoteException("Transport error: " + status + " Error: " + answer);
		if ("Fault".equals(first.getLocalName())) {
			OMElement faultString = first.getFirstChildWithName(new QName("faultstring"));
			OMElement detail = first.getFirstChildWithName(new QName("detail"));
			OMElement fault = detail == null ? null : detail.getFirstChildWithName(new QName(NS, "SFWebServiceFault"));
			String message = faultString == null ? null : faultString.getText();
			throw new SFWebServiceFaultException(message, new SFWebServiceFaultE(
					new SFWebServiceFault(text(fault, "errorCode"), fault == null ? message : text(fault, "errorMessage"))));
		}
		OMElement result = first.getFirstChildWithName(new QName(NS, "result"));
		return result == null ? first : result;
	}

	private static String text(OMElement parent, String name) {
		OMElement e = parent == null ? null : parent.getFirstChildWithName(new QName(NS, name));
		return e == null ? null : e.getText();
	}

	private static String el(String name, String value) {
		if (value == null)
			return "";
		return "<sf:" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</sf:" + name
				+ ">";
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			is.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
