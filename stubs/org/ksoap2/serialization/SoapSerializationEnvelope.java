// Stands in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served
// by any registry). Written from the project's callers: it writes bodyOut (a SoapObject) as a
// SOAP 1.1 request document and reads a SOAP 1.1 answer document into bodyIn (a SoapObject for
// the <Method>Response element, or a SoapFault).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * true for .NET / WCF services: the arguments are written in the method's namespace (as a
     * default namespace), which is how those services bind them.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first property of the answer body (the <Method>Result value).
     *
     * @throws SoapFault when the server answered with a fault
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            // The stub returns only the first property, however many the answer holds. ksoap2's
            // getResponse returns a Vector of all of them when there is more than one.
            return body.getPropertyCount() == 0 ? null : body.getProperty(0);
        }
        return null;
    }

    // ---------------------------------------------------------------- writing

    /** The request document, UTF-8 text. */
    public String writeRequest() {
        if (!(bodyOut instanceof SoapObject)) {
            throw new IllegalStateException("bodyOut must be a SoapObject");
        }
        SoapObject method = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\">");
        sb.append("<soap:Body>");
        writeObject(sb, method, true);
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private void writeObject(StringBuilder sb, SoapObject object, boolean topLevel) {
        String ns = object.getNamespace();
        String tag;
        if (topLevel && !dotNet && ns != null && ns.length() > 0) {
            tag = "n0:" + object.getName();
            sb.append('<').append(tag).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
        } else if (topLevel && ns != null && ns.length() > 0) {
            tag = object.getName();
            sb.append('<').append(tag).append(" xmlns=\"").append(escape(ns)).append("\">");
        } else {
            tag = object.getName();
            sb.append('<').append(tag).append('>');
        }
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
            } else if (value instanceof SoapObject) {
                // A nested SoapObject is written under its own name, and both the property name
                // and the object's namespace are dropped. ksoap2 writes the element under the
                // property name instead.
                writeObject(sb, (SoapObject) value, false);
            } else if (value instanceof byte[]) {
                // bytes go as base64Binary, as ksoap2's MarshalBase64 writes them
                sb.append('<').append(name).append('>')
                        .append(android.util.Base64.encodeToString((byte[]) value, android.util.Base64.NO_WRAP))
                        .append("</").append(name).append('>');
            } else {
                // The stub writes no xsi:type attribute on arguments. ksoap2, with implicitTypes
                // left at its default of false, writes a type attribute on each value.
                sb.append('<').append(name).append('>')
                        .append(escape(String.valueOf(value)))
                        .append("</").append(name).append('>');
            }
        }
        sb.append("</").append(tag).append('>');
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- reading

    /**
     * Reads an answer document and sets bodyIn.
     *
     * @throws XmlPullParserException when the answer is not a well-formed SOAP envelope
     */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlPullParserException("Malformed SOAP answer: " + e.getMessage(), null, e);
        }
        Element envelope = document.getDocumentElement();
        if (envelope == null || !"Envelope".equals(localName(envelope))) {
            throw new XmlPullParserException("Not a SOAP envelope");
        }
        Element body = firstChild(envelope, "Body");
        if (body == null) {
            throw new XmlPullParserException("SOAP envelope without a Body");
        }
        Element content = firstElement(body);
        if (content == null) {
            bodyIn = null;
        } else if ("Fault".equals(localName(content))) {
            bodyIn = new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"),
                    childText(content, "faultactor"), childText(content, "detail"));
        } else {
            bodyIn = readObject(content);
        }
    }

    private static SoapObject readObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) node;
            String name = localName(child);
            if (isNil(child)) {
                object.addProperty(name, null);
            } else if (firstElement(child) != null) {
                object.addProperty(name, readObject(child));
            } else {
                // A leaf element becomes a SoapPrimitive made from its text alone, and an href
                // reference is not followed. ksoap2 resolves such multiRef references to the
                // element they point to.
                object.addProperty(name, new SoapPrimitive(child.getNamespaceURI(), name, child.getTextContent()));
            }
        }
        return object;
    }

    private static boolean isNil(Element element) {
        String nil = element.getAttributeNS(XSI, "nil");
        return "true".equals(nil) || "1".equals(nil);
    }

    private static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
        }
        return name;
    }

    private static Element firstElement(Element parent) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return (Element) children.item(i);
            }
        }
        return null;
    }

    private static Element firstChild(Element parent, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(node))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        Element child = firstChild(parent, localName);
        return child == null ? null : child.getTextContent();
    }
}
