// Stands in for the app's SOAP backend (which cannot be had): reads SOAP 1.1 calls and writes
// their answers. Not part of the app; only started on the JVM by tests and the README's start
// command.
package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The wire format of the services, as the app's request layer speaks it.
 * <p>
 * A call: {@code <Envelope><Body><Method xmlns="http://tempuri.org/"><arg>text</arg>...</Method>
 * </Body></Envelope>} (SOAP 1.1), with the SOAPAction {@code http://tempuri.org/<interface>/<Method>}.
 * An argument sent as null is {@code <arg xsi:nil="true"/>}.
 * <p>
 * An answer: {@code <s:Envelope><s:Body><MethodResponse xmlns="http://tempuri.org/">
 * <MethodResult>TEXT</MethodResult></MethodResponse></s:Body></s:Envelope>}; a failure of the
 * call itself (unknown method, unreadable envelope) is a SOAP fault, sent with HTTP 500.
 */
public final class SoapCodec {

    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private SoapCodec() {
    }

    /** A call that cannot be read; answered with a client fault. */
    public static final class BadRequest extends Exception {
        public BadRequest(String message) {
            super(message);
        }
    }

    /**
     * Reads a call.
     *
     * @param soapAction the SOAPAction header (quotes allowed), or null
     */
    public static SoapRequest parse(String path, String soapAction, byte[] body) throws BadRequest {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // a parser without the feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            document = builder.parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            throw new BadRequest("The message is not well-formed XML: " + e.getMessage());
        }
        Element envelope = document.getDocumentElement();
        if (envelope == null || !"Envelope".equals(localName(envelope)) || !SOAP_ENV.equals(envelope.getNamespaceURI())) {
            throw new BadRequest("The message is not a SOAP 1.1 envelope");
        }
        Element soapBody = null;
        for (Element child : children(envelope)) {
            if ("Body".equals(localName(child)) && SOAP_ENV.equals(child.getNamespaceURI())) {
                soapBody = child;
                break;
            }
        }
        if (soapBody == null) {
            throw new BadRequest("The envelope has no Body");
        }
        Element methodElement = children(soapBody).length == 0 ? null : children(soapBody)[0];
        if (methodElement == null) {
            throw new BadRequest("The Body names no method");
        }
        String method = localName(methodElement);
        if (!NAMESPACE.equals(methodElement.getNamespaceURI())) {
            throw new BadRequest("The method " + method + " is not in the namespace " + NAMESPACE
                    + " but in " + methodElement.getNamespaceURI());
        }
        String action = soapAction == null ? null : soapAction.trim();
        if (action != null && action.length() >= 2 && action.startsWith("\"") && action.endsWith("\"")) {
            action = action.substring(1, action.length() - 1);
        }
        if (action != null && !action.isEmpty()) {
            if (!action.startsWith(NAMESPACE) || !action.endsWith("/" + method)) {
                throw new BadRequest("The SOAPAction " + action + " does not match the method " + method);
            }
        }
        LinkedHashMap<String, String> args = new LinkedHashMap<>();
        for (Element argElement : children(methodElement)) {
            String nil = argElement.getAttributeNS(XSI, "nil");
            boolean isNil = "true".equals(nil) || "1".equals(nil);
            args.put(localName(argElement), isNil ? null : argElement.getTextContent());
        }
        return new SoapRequest(path, action, method, args);
    }

    /** The answer of a method; a null result text is written as a nil Result element. */
    public static String response(String method, String resultText) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<s:Envelope xmlns:s=\"").append(SOAP_ENV).append("\"><s:Body>");
        sb.append('<').append(method).append("Response xmlns=\"").append(NAMESPACE).append("\">");
        if (resultText == null) {
            sb.append('<').append(method).append("Result xmlns:i=\"").append(XSI).append("\" i:nil=\"true\"/>");
        } else {
            sb.append('<').append(method).append("Result>")
                    .append(escape(resultText))
                    .append("</").append(method).append("Result>");
        }
        sb.append("</").append(method).append("Response>");
        sb.append("</s:Body></s:Envelope>");
        return sb.toString();
    }

    /**
     * A SOAP fault.
     *
     * @param client true when the call was at fault (s:Client), false for the server (s:Server)
     */
    public static String fault(boolean client, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"" + SOAP_ENV + "\"><s:Body><s:Fault>"
                + "<faultcode>" + (client ? "s:Client" : "s:Server") + "</faultcode>"
                + "<faultstring xml:lang=\"en-US\">" + escape(message == null ? "" : message) + "</faultstring>"
                + "</s:Fault></s:Body></s:Envelope>";
    }

    /** XML character data: markup characters escaped, characters XML 1.0 cannot hold left out. */
    static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\r':
                    sb.append("&#13;");
                    break;
                default:
                    if (c < 0x20 && c != '\t' && c != '\n') {
                        break;
                    }
                    if (c == 0xFFFE || c == 0xFFFF) {
                        break;
                    }
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Element[] children(Element parent) {
        NodeList nodes = parent.getChildNodes();
        int count = 0;
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                count++;
            }
        }
        Element[] elements = new Element[count];
        int j = 0;
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                elements[j++] = (Element) nodes.item(i);
            }
        }
        return elements;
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
}
