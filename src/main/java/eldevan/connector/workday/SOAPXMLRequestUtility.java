package eldevan.connector.workday;

import connector.common.Util;

import java.util.Map;

/**
 * Builds Workday SOAP requests as text for the calls made without the generated stubs: an
 * envelope whose header carries the WS-Security UsernameToken (and, when asked for, the
 * Workday_Common_Header), and whose body carries the request written with the bsvc prefix.
 */
public final class SOAPXMLRequestUtility {

	private static final String ENVELOPE_END = "</env:Envelope>";

	private SOAPXMLRequestUtility() {
	}

	/**
	 * The start of the envelope and its complete header. The options may hold
	 * "Include_Reference_Descriptors_In_Response" (true or false).
	 */
	public static String createXMLSoapHeaderEnvelope(String user, String password, Map<String, Object> options) {
		// The env, bsvc and wsse prefixes are declared on the envelope, so both the header and the
		// body may use them. Under SOAP, mustUnderstand="1" obliges the receiver to process the
		// Security block or fault.
		StringBuilder header = new StringBuilder()
				.append("<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"")
				.append(" xmlns:bsvc=\"urn:com.workday/bsvc\"")
				.append(" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">")
				.append("<env:Header><wsse:Security env:mustUnderstand=\"1\"><wsse:UsernameToken>")
				.append("<wsse:Username>").append(escape(user)).append("</wsse:Username>")
				.append("<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">")
				.append(escape(password)).append("</wsse:Password>")
				.append("</wsse:UsernameToken></wsse:Security>");
		// Options may be null; then no Workday_Common_Header is written.
		Object descriptors = options == null ? null : options.get("Include_Reference_Descriptors_In_Response");
		// An empty value adds no common header at all, rather than an empty flag.
		if (descriptors != null && Util.isNotNullOrEmpty(descriptors.toString())) {
			header.append("<bsvc:Workday_Common_Header><bsvc:Include_Reference_Descriptors_In_Response>")
					.append(Util.otob(descriptors)).append("</bsvc:Include_Reference_Descriptors_In_Response>")
					.append("</bsvc:Workday_Common_Header>");
		}
		return header.append("</env:Header>").toString();
	}

	/** The whole request: the header envelope, the body holding the request, the envelope's end. */
	public static String createXMLSOAPRequest(String headerEnvelope, String body) {
		// The body goes in unescaped, so it has to be well-formed XML that uses the bsvc prefix
		// declared in the header.
		return headerEnvelope + "<env:Body>" + body + "</env:Body>" + ENVELOPE_END;
	}

	private static String escape(String s) {
		// '&' is replaced first; otherwise the "&lt;" added afterwards would turn into "&amp;lt;".
		// A null value gives an empty element.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
