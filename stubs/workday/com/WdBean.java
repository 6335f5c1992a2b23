/*
 * Stand-in for the vendor's generated Workday web-service client (workday.com), not the real one:
 * the base of its data types. A type built by its setters writes itself as the Workday XML element
 * (urn:com.workday/bsvc); a type read from a response is a view over the element that came back.
 */
package workday.com;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * Keeps each child value in a map keyed by element name and builds XML only when getOMElement or
 * serialize runs, while generated ADB beans keep one typed field per element; a bean read from a
 * response keeps that element in om, and its getters read from it on each call.
 */
public abstract class WdBean implements ADBBean {

	public static final String NS = "urn:com.workday/bsvc";

	/**
	 * Children are written in the order each name was first set, not in schema order as generated
	 * ADB beans write them, so the order of setter calls sets the element order sent.
	 */
	private final Map<String, Object> elements = new LinkedHashMap<String, Object>();
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
	private Object text;
	/** Children written as the content of this element: the type a top-level element wraps. */
	private final java.util.Set<String> inlined = new java.util.HashSet<String>();
	/** The element this object reads from when it came back in a response. */
	OMElement om;

	/** A choice group or a wrapper writes its content into the enclosing element. */
	protected boolean inline() {
		return false;
	}

	protected void set(String name, Object value) {
		if (value == null) {
			elements.remove(name);
		} else {
			elements.put(name, value);
		}
	}

	@SuppressWarnings("unchecked")
	protected void add(String name, Object value) {
		Object old = elements.get(name);
		List<Object> list = new ArrayList<Object>();
		if (old instanceof List) {
			list = (List<Object>) old;
		} else if (old != null && old.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(old); i++) {
				list.add(Array.get(old, i));
			}
		}
		list.add(value);
		elements.put(name, list);
	}

	protected void inlined(String name) {
		inlined.add(name);
	}

	protected void attr(String name, Object value) {
		attributes.put(name, value);
	}

	protected void text(Object value) {
		text = value;
	}

	protected Object text() {
		return om != null ? om.getText() : text;
	}

	/** Value of a child element: what was set, or read from the response element. */
	@SuppressWarnings("unchecked")
	protected <T> T get(String name, Class<T> type) {
		if (om == null) {
			Object v = elements.get(name);
			if (v == null && type == boolean.class) {
				return (T) Boolean.FALSE;
			}
			return (T) v;
		}
		Iterator<?> it = om.getChildrenWithLocalName(name);
		return it.hasNext() ? convert((OMElement) it.next(), type) : null;
	}

	@SuppressWarnings("unchecked")
	protected <T> T[] getAll(String name, Class<T> type) {
		List<Object> values = new ArrayList<Object>();
		if (om == null) {
			Object v = elements.get(name);
			if (v == null) {
				return null;
			}
			if (v instanceof List) {
				values.addAll((List<Object>) v);
			} else if (v.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(v); i++) {
					values.add(Array.get(v, i));
				}
			} else {
				values.add(v);
			}
		} else {
			for (Iterator<?> it = om.getChildrenWithLocalName(name); it.hasNext();) {
				values.add(convert((OMElement) it.next(), type));
			}
			if (values.isEmpty()) {
				return null;
			}
		}
		return values.toArray((T[]) Array.newInstance(type, values.size()));
	}

	@SuppressWarnings("unchecked")
	static <T> T convert(OMElement e, Class<T> type) {
		if (WdBean.class.isAssignableFrom(type)) {
			try {
				WdBean b = (WdBean) type.getDeclaredConstructor().newInstance();
				b.om = e;
				return (T) b;
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(ex);
			}
		}
		String s = e.getText();
		if (type == BigDecimal.class) {
			return (T) new BigDecimal(s.trim());
		}
		if (type == Boolean.class || type == boolean.class) {
			return (T) Boolean.valueOf("true".equals(s.trim()) || "1".equals(s.trim()));
		}
		return (T) s;
	}

	static String toText(Object v) {
		if (v instanceof WdBean) {
			Object t = ((WdBean) v).text();
			return t == null ? null : toText(t);
		}
		if (v instanceof Calendar) {
			return ConverterUtil.convertToString((Calendar) v);
		}
		if (v instanceof Date) {
			return ConverterUtil.convertToString((Date) v);
		}
		if (v instanceof BigDecimal) {
			return ((BigDecimal) v).toPlainString();
		}
		return String.valueOf(v);
	}

	public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
		OMNamespace ns = factory.createOMNamespace(parentQName.getNamespaceURI(), "wd");
		OMElement e = factory.createOMElement(parentQName.getLocalPart(), ns);
		if (om != null) {
			for (Iterator<?> it = om.getAllAttributes(); it.hasNext();) {
				org.apache.axiom.om.OMAttribute a = (org.apache.axiom.om.OMAttribute) it.next();
				e.addAttribute(a.getLocalName(), a.getAttributeValue(), ns);
			}
			for (Iterator<?> it = om.getChildElements(); it.hasNext();) {
				e.addChild(((OMElement) it.next()).cloneOMElement());
			}
			if (!om.getChildElements().hasNext() && om.getText() != null) {
				e.setText(om.getText());
			}
			return e;
		}
		write(e, factory, ns);
		return e;
	}

	private void write(OMElement e, OMFactory factory, OMNamespace ns) {
		for (Map.Entry<String, Object> a : attributes.entrySet()) {
			String v = toText(a.getValue());
			if (v != null) {
				e.addAttribute(a.getKey(), v, ns);
			}
		}
		if (text != null) {
			e.setText(toText(text));
		}
		for (Map.Entry<String, Object> c : elements.entrySet()) {
			Object v = c.getValue();
			if (v instanceof List) {
				for (Object o : (List<?>) v) {
					writeChild(e, factory, ns, c.getKey(), o);
				}
			} else if (v.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(v); i++) {
					writeChild(e, factory, ns, c.getKey(), Array.get(v, i));
				}
			} else {
				writeChild(e, factory, ns, c.getKey(), v);
			}
		}
	}

	private void writeChild(OMElement e, OMFactory factory, OMNamespace ns, String name, Object v) {
		if (v == null) {
			return;
		}
		if (v instanceof WdBean && (((WdBean) v).inline() || inlined.contains(name))) {
			((WdBean) v).write(e, factory, ns);
			return;
		}
		OMElement c = factory.createOMElement(name, ns, e);
		if (v instanceof WdBean) {
			((WdBean) v).write(c, factory, ns);
		} else {
			c.setText(toText(v));
		}
	}

	public void serialize(QName parentQName, XMLStreamWriter xmlWriter) throws XMLStreamException, ADBException {
		serialize(parentQName, xmlWriter, false);
	}

	public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
			throws XMLStreamException, ADBException {
		// serializeType is ignored here, so no xsi:type attribute is written, unlike generated ADB
		// beans, which add one when it is true.
		getOMElement(parentQName, org.apache.axiom.om.OMAbstractFactory.getOMFactory()).serialize(xmlWriter);
	}

	@Override
	public String toString() {
		return getOMElement(new QName(NS, getClass().getSimpleName()),
				org.apache.axiom.om.OMAbstractFactory.getOMFactory()).toString();
	}
}
