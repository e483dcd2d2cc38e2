// Stands in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by any registry).
// Written from the project's callers: a SOAP 1.1 envelope whose outgoing body (bodyOut) is
// written as XML and whose incoming body (bodyIn) is read back from the server's XML answer.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version this replacement speaks. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The parsed answer body: a SoapObject for a normal answer, a SoapFault for a fault. */
    public Object bodyIn;

    /** The request body, written as the single child of soap:Body. */
    public Object bodyOut;

    public final int version;

    public SoapEnvelope(int version) {
        // ksoap2 also accepts VER10 and VER12; this stub throws.
        if (version != VER11) {
            throw new IllegalArgumentException("Only SOAP 1.1 (VER11) is supported: " + version);
        }
        this.version = version;
    }
}
