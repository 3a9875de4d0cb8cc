/*
 * Sends HTTP GET requests that ask for gzip-compressed JSON, then reads, checks and parses each
 * reply into a ServerResponse. A call runs get, then requestJson, which adds the Accept headers,
 * then execute, which performs and times the request, then handleResponse and parseJsonResponse.
 * parseJsonResponse reads the body, unzipping it when the entity declares gzip, logs its headers,
 * turns status codes of 300 and above into exceptions and builds the JSON object. Transport errors
 * become AppException, and the listener, when one is set, hears of each parsed response or
 * GameException before it is returned or rethrown.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * One client, built in the constructor, serves every request made through this object.
     */
    private final DefaultHttpClient httpClient;

    private GameEventListener listener;

    public ApiClient(String userAgent, boolean ssl) {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, userAgent);
        // Connect and socket read timeouts are both 20,000 ms, so a stalled server fails after
        // about 20 s with an IOException that execute wraps in AppException.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        httpClient = new DefaultHttpClient(params);
    }

    private ServerResponse requestJson(HttpUriRequest request) throws GameException {
        request.addHeader("Accept", "application/json");
        // Asking for gzip is what sends readBody down the readEntity path when the server
        // compresses its reply.
        request.addHeader("Accept-Encoding", "gzip");
        return execute(request);
    }


    /**
     * Buffers the whole entity into a String, gunzipping it on the way; a null content stream
     * returns at once without reading, and a length over Integer.MAX_VALUE is refused because the
     * char buffer is sized from it.
     */
    public static String readEntity(HttpEntity entity, String defaultCharset) throws IOException {
        if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        } else {
            InputStream in = entity.getContent();
            if (in == null) {
                return "";
            } else if (entity.getContentLength() > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            } else {
                int i = (int) entity.getContentLength();
                // A negative length means the size is unknown, e.g. -1, so the buffer starts at
                // 4096 chars and grows as data arrives.
                if (i < 0) {
                    i = 4096;
                }

                // Charset order is the one named in the entity's Content-Type, then the caller's
                // default, then ISO-8859-1; readBody passes null, so only the first and last apply
                // there.
                String charset = EntityUtils.getContentCharSet(entity);
                if (charset == null) {
                    charset = defaultCharset;
                }

                if (charset == null) {
                    charset = "ISO-8859-1";
                }

				// The stream is always treated as gzip; calling this on an uncompressed entity
				// fails with an IOException from the header check, which closes the entity stream.
				GZIPInputStream zin;
				try {
					zin = new GZIPInputStream(in);
				} catch (IOException e) {
					in.close();
					throw e;
				}
                InputStreamReader reader = new InputStreamReader(zin, charset);
                CharArrayBuffer buffer = new CharArrayBuffer(i);

                try {
                    char[] tmp = new char[1024];

                    int l;
                    while ((l = reader.read(tmp)) != -1) {
                        buffer.append(tmp, 0, l);
                    }
                } finally {
                    // Closing the reader also closes the gzip stream and the entity's content
                    // stream beneath it.
                    reader.close();
                }

                return buffer.toString();
            }
        }
    }

    private void checkStatus(HttpResponse httpResponse, String responseString) throws GameException {
        StatusLine statusLine = httpResponse.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        // 401 gives a plain BackendAuthException, 403 one flagged as forbidden, and every other
        // code from 300 up an HttpException carrying the code and reason phrase.
        if (statusCode >= 300) {
            if (statusCode == 401) {
                BackendAuthException ae = new BackendAuthException();
                throw ae;
            } else if (statusCode == 403) {
                BackendAuthException ae = new BackendAuthException();
                ae.setForbidden(true);
                throw ae;
            } else {
                throw new HttpException(statusCode, statusLine.getReasonPhrase());
            }
        }
    }

    private boolean isGzipped(HttpEntity entity) {
        Header encodingHeader = entity.getContentEncoding();
        if (encodingHeader != null) {
            String encoding = encodingHeader.getValue();
            // Uses contains rather than equals, so an encoding value such as "x-gzip" also counts.
            if (encoding != null && encoding.contains("gzip")) {
                Log.d("Kumpa", "Gzipped content found");
                return true;
            }
        }
        return false;
    }

    private ServerResponse parseJsonResponse(HttpResponse httpResponse) throws GameException {
        // The body is read before the status check, so an error reply's entity is consumed too and
        // its length still logged.
        String responseString = readBody(httpResponse);

        logHeaders(httpResponse, responseString);

        checkStatus(httpResponse, responseString);
        JSONObject json;
        try {
            // extract JSON from HTTP body
            long jsonThen = System.currentTimeMillis();
            // Only statuses below 300 get this far.
            json = new JSONObject(responseString);
            long jsonNow = System.currentTimeMillis();
            KumpaLogger.debug("String to JSON in " + (jsonNow - jsonThen) + "ms");
        } catch (JSONException e) {
            // A body that isn't JSON is logged, cut to 1000 chars, before the parse failure is
            // raised.
            logResponseBody(responseString);
            throw new LevelException("Could not parse error json object", e);
        }
        KumpaLogger.debug("JSON object sucessfully extracted from HTTP request");
        return new ServerResponse(httpResponse, json);
    }

    private ServerResponse execute(HttpUriRequest request) throws GameException {
        long before = System.currentTimeMillis();
        HttpResponse httpResponse;
        try {
            // ClientProtocolException extends IOException, so its catch must come first; both
            // paths end as AppException with the cause kept.
            httpResponse = httpClient.execute(request);
        } catch (ClientProtocolException e) {
            throw new AppException(e);
        } catch (IOException e) {
            long after = System.currentTimeMillis();
            Log.e("Kumpa", "IOException for URI: " + request.getURI() + " (after " + (after - before) + "ms)");
            throw new AppException(e);
        }
        long after = System.currentTimeMillis();
        KumpaLogger.debug("HTTP response after " + (after - before) + "ms");
        return handleResponse(httpResponse);
    }

    private void logResponseBody(String responseString) {
        if (responseString != null) {
            // E.g. a 1500-char body logs its first 1000 chars followed by "...".
            if (responseString.length() > 1000) {
                responseString = responseString.substring(0, 1000) + "...";
            }
            KumpaLogger.info("HTTP response: " + responseString);
        }
    }

    private void logHeaders(HttpResponse httpResponse, String responseString) {
        Header contentType = httpResponse.getFirstHeader("Content-Type");
        if (contentType != null) {
            KumpaLogger.debug("HTTP Content-Type=" + contentType.getValue());
        }
        Header contentLengthHeader = httpResponse.getFirstHeader("Content-Length");
        // -1 marks a null body string in the log line.
        int responseStringLength = responseString != null ? responseString.length() : -1;
        if (contentLengthHeader != null) {
            KumpaLogger.debug("Response String length=" + responseStringLength + ", HTTP Content-Length=" + contentLengthHeader.getValue());
        } else {
            KumpaLogger.debug("Response String length=" + responseStringLength);
        }
    }

    private String readBody(HttpResponse httpResponse) throws GameException {
        long before = System.currentTimeMillis();
        HttpEntity entity = httpResponse.getEntity();
        String responseString;
        boolean gzipped;
        if (entity == null) {
            // A reply with no entity fails here, before the status check runs.
            throw new LevelException("Empty HTTP result");
        } else {
            try {
                gzipped = isGzipped(entity);
                if (gzipped) {
                    responseString = readEntity(entity, null);
                } else {
                    // Uncompressed bodies go through EntityUtils.toString, which falls back to
                    // ISO-8859-1 when the reply names no charset.
                    responseString = EntityUtils.toString(entity);
                }
            } catch (IOException e) {
                throw new AppException("Could not get http response as string", e);
            }
        }
        long after = System.currentTimeMillis();
        KumpaLogger.debug("HTTP response content as string in " + (after - before) + "ms");
        return responseString;
    }

    public ServerResponse get(String uri) throws GameException {
        HttpGet request = new HttpGet(uri);
        return requestJson(request);
    }

    /**
     * Protected, so a subclass can change how a raw response is handled; listener failures are
     * caught and logged so they never replace the parsed result or the original GameException.
     */
    protected ServerResponse handleResponse(HttpResponse httpResponse) throws GameException {
        StatusLine statusLine = httpResponse.getStatusLine();
        KumpaLogger.debug("HTTP response code: " + statusLine.getStatusCode());
        ServerResponse response;
        try {
            response = parseJsonResponse(httpResponse);
            if (listener != null) {
                try {
                    listener.onEvent(response);
                } catch (Throwable t) {
                    Log.e("Kumpa", "Error in response handler", t);
                }
            }
        } catch (GameException e) {
            if (listener != null) {
                try {
                    listener.onEvent(e);
                } catch (Throwable t) {
                    Log.e("Kumpa", "Error in response exception handler", t);
                }
            }
            // The exception is rethrown after the listener sees it, so callers still get the
            // failure.
            throw e;
        }
        return response;
    }

}
