/*
 * Builds and sends one HTTPS request, mainly a form-encoded POST, through HttpsURLConnection.
 * getConnection opens the connection lazily and caches it, so header and timeout calls configure
 * the same object. form sets the Content-Type header, opens a buffered output stream and writes
 * key=value pairs joined by '&'. getResponseCode then closes that stream, which flushes the body,
 * before reading the status. Headers and timeouts belong before form, because HttpURLConnection
 * does not accept request properties once the output stream has connected it.
 */
package com.microblink.network.https;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsRequest {

    /**
     * Wraps any exception raised while building or sending the request, so callers handle a single
     * type; getCause returns the original exception.
     */
    public static class HttpsRequestException extends Exception {
        public HttpsRequestException(final Exception cause) {
            super(cause);
        }

        @Override
        public Throwable getCause() {
            return super.getCause();
        }
    }

    private static final String METHOD_POST = "POST";
    private static final int BUFFER_SIZE = 8192;

    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String PARAM_CHARSET = "charset";

    private final URL mUrl;
    private HttpsURLConnection mConnection = null;
    private OutputStream mOutput = null;
    private boolean mOutputClosed = false;
    private final String mRequestMethod;

    public HttpsRequest(URL url, String requestMethod) {
        mUrl = url;
        mRequestMethod = requestMethod;
    }

    /**
     * Opens no connection; that waits until a method needs it.
     */
    public static HttpsRequest post(final URL url) {
        return new HttpsRequest(url, METHOD_POST);
    }

    /**
     * A malformed URL string surfaces as an HttpsRequestException wrapping the
     * MalformedURLException.
     */
    public static HttpsRequest post(final String url) throws HttpsRequestException {
        try {
            return new HttpsRequest(new URL(url), METHOD_POST);
        } catch (Exception e) {
            throw new HttpsRequestException(e);
        }
    }

    public void form(Map<String, String> formEntries) throws HttpsRequestException {
        form(formEntries, CHARSET_UTF8);
    }

    public void form(Map<String, String> formEntries, String charset) throws HttpsRequestException {
        // The header uses the validated charset, while the body encoding below uses the charset
        // argument as given.
        setContentType(CONTENT_TYPE_FORM, getValidCharset(charset));


        // Requesting the output stream connects, so the Content-Type header has to be set first,
        // as it is above.
        requestOutputStream();

        OutputStream output = mOutput;
        if (output != null) {
            // first suppresses the separator before the first pair; for example, {a=1, b=x y}
            // writes a=1&b=x+y in the map's iteration order.
            boolean first = true;
            for (Map.Entry<String, String> entry : formEntries.entrySet()) {
                try {
                    if (first) {
                        first = false;
                    } else {
                        output.write("&".getBytes(charset));
                    }
                    String key = entry.getKey();
                    String value = entry.getValue();
                    output.write(URLEncoder.encode(key, charset).getBytes(charset));
                    output.write("=".getBytes(charset));
                    output.write(URLEncoder.encode(value, charset).getBytes(charset));
                } catch (Exception e) {
                    throw new HttpsRequestException(e);
                }
            }
        } else {
            throw new HttpsRequestException(new NullPointerException("outputStream == null"));
        }
    }

    /**
     * Returns the name unchanged when Java supports it, and otherwise falls back to UTF-8; a
     * well-formed but unsupported name therefore yields UTF-8.
     */
    private String getValidCharset(final String charset) {
        String validCharset = charset;
        try {
            Charset.forName(validCharset);
        } catch (UnsupportedCharsetException e) {
            validCharset = CHARSET_UTF8;
        }
        return validCharset;
    }

    private void setContentType(String contentType, String charset) throws HttpsRequestException {
        // A null or empty charset leaves the header as just the content type.
        if (charset != null && charset.length() > 0) {
            // The header becomes, for example,
            // "application/x-www-form-urlencoded; charset=UTF-8".
            final String charsetParam = "; " + PARAM_CHARSET + "=";
            addHeader(HEADER_CONTENT_TYPE, contentType + charsetParam + charset);
        } else {
            addHeader(HEADER_CONTENT_TYPE, contentType);
        }
    }

    /**
     * Package-private so other classes in this package can add headers. Setting the same name
     * twice replaces the earlier value.
     */
    void addHeader(final String name, final String value) throws HttpsRequestException {
        getConnection().setRequestProperty(name, value);
    }

    /**
     * Opens and caches the connection on first use, and later calls return the same object. If the
     * URL is not https, the cast fails and is wrapped as an HttpsRequestException.
     */
    private HttpsURLConnection getConnection() throws HttpsRequestException {

        if (mConnection == null) {
            try {
                mConnection = (HttpsURLConnection) mUrl.openConnection();
                mConnection.setRequestMethod(mRequestMethod);

                // A TLS context initialised with null key managers, trust managers and random
                // source uses the platform defaults. Its socket factory is set on this connection
                // only, not as the global default.
                SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(null, null, null);
                mConnection.setSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                throw new HttpsRequestException(e);
            }
        }
        return mConnection;
    }


    /**
     * Creates the stream only once; setDoOutput(true) must come before getOutputStream, or no
     * request body can be opened.
     */
    private void requestOutputStream() throws HttpsRequestException {
        if (mOutput == null) {
            try {
                getConnection();
                mConnection.setDoOutput(true);
                // Writes collect in an 8192-byte buffer and reach the connection only on flush or
                // close.
                mOutput = new BufferedOutputStream(getConnection().getOutputStream(), BUFFER_SIZE);
            } catch (Exception e) {
                throw new HttpsRequestException(e);
            }
        }
    }

    /**
     * The timeout is in milliseconds and takes effect only if set before the connection connects.
     */
    public void connectTimeout(int timeout) throws HttpsRequestException {
        getConnection().setConnectTimeout(timeout);
    }

    /**
     * mOutputClosed limits closing to one attempt, so repeated getResponseCode calls skip it. The
     * flag is set before close, so a failed close is not retried.
     */
    private void closeOutput() throws HttpsRequestException {
        if (!mOutputClosed) {
            mOutputClosed = true;
            try {
                mOutput.close();
            } catch (Exception e) {
                throw new HttpsRequestException(e);
            }
        }
    }

    public int getResponseCode() throws HttpsRequestException {
        // Closing first flushes the buffered form body, so the full request is sent before the
        // status is read from the same cached connection.
        closeOutput();
        try {
            return getConnection().getResponseCode();
        } catch (Exception e) {
            throw new HttpsRequestException(e);
        }
    }
}
