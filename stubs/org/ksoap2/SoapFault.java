// Stands in for ksoap2-android's org.ksoap2.SoapFault (not served by any registry).
// A SOAP 1.1 <soap:Fault> answer. It is an IOException so that it can be thrown from the
// transport path like other network failures.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** Text content of the fault's <detail> element, or null. */
    public String detail;

    /**
     * ksoap2 holds detail as an XML Node, not text.
     */
    public SoapFault(String faultcode, String faultstring, String faultactor, String detail) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
        this.faultactor = faultactor;
        this.detail = detail;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
