// Stands in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (not served by any
// registry). Posts a SOAP 1.1 envelope to the service URL it is given with HttpURLConnection and
// reads the answer into the envelope. It must be called off the main thread.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    private static final int DEFAULT_TIMEOUT = 20000;

    private final String url;
    private final int timeout;

    /** When true the last request and answer documents are kept in requestDump/responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, DEFAULT_TIMEOUT);
    }

    /** @param timeout connect and read timeout in milliseconds */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sends envelope.bodyOut and sets envelope.bodyIn from the answer (a SoapFault for a fault
     * answer, which is not thrown here; SoapSerializationEnvelope.getResponse throws it).
     *
     * @throws IOException            on connection failures and HTTP errors without a SOAP body
     * @throws XmlPullParserException when the answer is not a SOAP envelope
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        if (!(envelope instanceof SoapSerializationEnvelope)) {
            throw new IllegalArgumentException("A SoapSerializationEnvelope is required");
        }
        SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
        String request = soapEnvelope.writeRequest();
        byte[] requestBytes = request.getBytes("UTF-8");
        if (debug) {
            requestDump = request;
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            // Asks for an uncompressed answer; ksoap2 asks for gzip and unzips it.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setFixedLengthStreamingMode(requestBytes.length);

            OutputStream out = connection.getOutputStream();
            try {
                out.write(requestBytes);
                out.flush();
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] answer = in == null ? new byte[0] : readAll(in);
            if (debug) {
                responseDump = new String(answer, "UTF-8");
            }
            // A fault comes with status 500 and a SOAP body; any other error status is a failure.
            if (status != HttpURLConnection.HTTP_OK && !(status == 500 && answer.length > 0)) {
                // A plain IOException here; ksoap2 throws HttpResponseException, which also
                // carries the status code.
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            soapEnvelope.parseResponse(new ByteArrayInputStream(answer));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
