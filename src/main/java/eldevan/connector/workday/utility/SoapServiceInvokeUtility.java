package eldevan.connector.workday.utility;

import java.util.Iterator;

import javax.xml.namespace.QName;

import eldevan.ConnectorConfig;

import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.databinding.ADBBean;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SoapServiceInvokeUtility {

	final private static Log _log = LogFactory.getLog(SoapServiceInvokeUtility.class);

	public static ADBBean getWorkdayCommonHeaderAsPerVersion(final ConnectorConfig config)
			throws Exception {

		// This always returns null, which makes invokeSoapOperation skip the header when passed
		// directly.
		return null;
		
	}

	/**
	 * Sends the request bean, with the optional header bean, as a SOAP operation and returns the
	 * first element of the response body, or the whole response envelope when the body is empty.
	 */
	public static org.apache.axiom.om.OMElement invokeSoapOperation(
			org.apache.axis2.databinding.ADBBean soapRequest  , org.apache.axis2.databinding.ADBBean soapHeader,
			org.apache.axis2.client.ServiceClient _serviceClient,java.lang.String operation, java.lang.String nameSpaceURI, java.lang.String action )
					throws Exception {
		org.apache.axiom.om.OMElement responseElement = null;

		MessageContext _messageContext = null;

		try {

			org.apache.axis2.client.OperationClient _operationClient = _serviceClient.createClient(new javax.xml.namespace.QName(nameSpaceURI, operation));
			_operationClient.getOptions().setAction(action);
			// With this flag a SOAP fault comes back as an AxisFault rather than as a fault
			// envelope, so the empty-body fallback below never sees a fault.
			_operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
			_operationClient.getOptions().setProperty("whttp:queryParameterSeparator", "&");
			_messageContext = new org.apache.axis2.context.MessageContext();

			// pack the request body in to the envelop.
			org.apache.axiom.soap.SOAPEnvelope env = null;
			// The request bean becomes the body's only child, named by its static MY_QNAME field
			// read through reflection; a bean class without that public field fails here with
			// NoSuchFieldException.
			env = toEnvelope(getFactory(_operationClient.getOptions().getSoapVersionURI()), soapRequest, false,
					new javax.xml.namespace.QName(nameSpaceURI, operation));

			// The envelope is fully built before header blocks are added and before it is attached
			// to the message context.
			env.build();

			if (soapHeader != null) {
				org.apache.axiom.om.OMElement omElementHeader = soapHeader.getOMElement(
						(QName) soapHeader.getClass().getField("MY_QNAME").get(soapHeader), org.apache.axiom.om.OMAbstractFactory.getOMFactory());
				addHeader(omElementHeader, env, false);
			}

			// Headers configured on the service client are added after the optional bean header,
			// so they come later in the header.
			_serviceClient.addHeadersToEnvelope(env);

			_messageContext.setEnvelope(env);
			_operationClient.addMessageContext(_messageContext);
			_operationClient.execute(true);

			// get the SOAP Response from the [In] Message Context.
			org.apache.axis2.context.MessageContext _returnMessageContext = _operationClient
					.getMessageContext(org.apache.axis2.wsdl.WSDLConstants.MESSAGE_LABEL_IN_VALUE);
			org.apache.axiom.soap.SOAPEnvelope _returnEnv = _returnMessageContext.getEnvelope();

			if (_returnEnv.getBody() != null && _returnEnv.getBody().getFirstElement() != null) {
				// The response element is serialized and parsed again so the returned tree does
				// not depend on the return envelope, whose transport is cleaned up in the finally
				// block before the caller reads it.
				responseElement = AXIOMUtil.stringToOM(_returnEnv.getBody().getFirstElement().toString());
			} else {
				// An empty body falls back to the whole envelope, so callers must accept either a
				// payload element or a full SOAP envelope.
				responseElement = AXIOMUtil.stringToOM(_returnEnv.toString());
			}
		} catch (org.apache.axis2.AxisFault | org.apache.axiom.om.OMException | IllegalArgumentException | IllegalAccessException
				| NoSuchFieldException | SecurityException f) {

			throw f;
		}
		
		finally {
			
			//make sure we clean up the transport.
			if (_messageContext != null && _messageContext.getTransportOut() != null) {
				// Cleanup runs on success and on failure, and only when a transport sender was
				// bound to the outgoing context.
				_messageContext.getTransportOut().getSender().cleanup(_messageContext);
			}
		}
		return responseElement;
	}

	/**
	 * Adds the given element as a header block of the envelope, moving its children and copying its attributes.
	 */
	protected static void addHeader(org.apache.axiom.om.OMElement omElementToadd, org.apache.axiom.soap.SOAPEnvelope envelop,
			boolean mustUnderstand) {

		org.apache.axiom.soap.SOAPHeaderBlock soapHeaderBlock = envelop.getHeader()
				.addHeaderBlock(omElementToadd.getLocalName(), omElementToadd.getNamespace());

		// The caller's flag is always applied; invokeSoapOperation always passes false, so the
		// server may ignore the block.
		soapHeaderBlock.setMustUnderstand(mustUnderstand);
		org.apache.axiom.om.OMNode omNode = null;

		//attach the children of the elements
		Iterator childIterator = omElementToadd.getChildren();
		while (childIterator.hasNext()) {
			omNode = (org.apache.axiom.om.OMNode) childIterator.next();
			// Each child is detached from the source element before it is added to the header
			// block, which leaves the source element empty afterwards.
			childIterator.remove();
			soapHeaderBlock.addChild(omNode);
		}
		
		childIterator = null;
		
		//attach the attributes of the element as required
		Iterator attributeIterator = omElementToadd.getAllAttributes();
		while (attributeIterator.hasNext()) {
			org.apache.axiom.om.OMAttribute attribute = (org.apache.axiom.om.OMAttribute) attributeIterator.next();
			soapHeaderBlock.addAttribute(attribute);
		}

	}

	/**
	 * Get SOAP 1.1 or SOAP 1.2 factory implementation depending on the URI passed in.
	 * @param soapVersionURI
	 *            The SOAP version ; given as a namespace URI
	 * @return The SOAPFactory.
	 */
	protected static org.apache.axiom.soap.SOAPFactory getFactory(final String soapVersionURI) {
		if (org.apache.axiom.soap.SOAP11Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(soapVersionURI)) {
			return org.apache.axiom.om.OMAbstractFactory.getSOAP11Factory();
		} else if (org.apache.axiom.soap.SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(soapVersionURI)) {
			return org.apache.axiom.om.OMAbstractFactory.getSOAP12Factory();
		} else {
			// Any SOAP version other than 1.1 or 1.2, including null, is rejected with an
			// unchecked exception.
			throw new RuntimeException(org.apache.axis2.i18n.Messages.getMessage("unknownsoapversion"));
		}
	}

	/**
	 * to create a default soap envelope with the adb object as its body element
	 */
	private static org.apache.axiom.soap.SOAPEnvelope toEnvelope(final org.apache.axiom.soap.SOAPFactory factory,
			org.apache.axis2.databinding.ADBBean soapHeader, boolean optimizeContent, javax.xml.namespace.QName methodQName)
					throws org.apache.axis2.AxisFault, org.apache.axiom.om.OMException, IllegalArgumentException, IllegalAccessException,
					NoSuchFieldException, SecurityException {
		try {

			org.apache.axiom.soap.SOAPEnvelope emptyEnvelope = factory.getDefaultEnvelope();
			org.apache.axiom.om.OMElement omElement = soapHeader
					.getOMElement((QName) soapHeader.getClass().getField("MY_QNAME").get(soapHeader), factory);
			emptyEnvelope.getBody().addChild(omElement);

			return emptyEnvelope;
		} catch (org.apache.axis2.databinding.ADBException e) {
			// Data-binding errors are rethrown as AxisFault so callers only need to handle the
			// checked faults declared here.
			throw org.apache.axis2.AxisFault.makeFault(e);
		}
	}

}
