/*
 * Base class for one API call: callers set the URL, interface name, headers, parameters and
 * timeout, then call connect(). connect() either answers from ACache or posts the parameters as a
 * form through Apache HttpClient, caching the reply under the same key. The outcome is kept as an
 * Error value, and a successful body is exposed through responseStream for subclasses to read with
 * getResponseString(). The network branch calls close() first to drop the previous stream and
 * connection.
 */
package com.eltevan.fruitsshop.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Log;
import com.eltevan.fruitsshop.utils.ACache;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public abstract class HttpData {

    /**
     * ACache key: the interface name, plus the "start" parameter when that is a non-empty string,
     * so "list" with start "20" is stored as "list20".
     */
    private String saveName;
    AppFruitsShop app;

    public static enum Method {
        GET, POST
    }

    /**
     * Outcome of a request; GenericType adds 20000 to these codes to build display error codes.
     */
    public static enum Error {

        NONE(0),
        INVALID_URL(11),
        INVALID_BODY(12),
        CONNECT(13),
        TIMEOUT(14),
        PROTOCOL(21),
        HTTP(31),
        NO_DATA(41),
        INVALID_DATA(42),
        UNKNOWN(99);

        private int code;

        Error(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Looks up by numeric code rather than by name, and returns null when no constant has the
         * code, e.g. 50.
         */
        public static Error valueOf(int code) {
            for (Error e : values()) {
                if (e.code == code)
                    return e;
            }
            return null;
        }
    }

    private String url;
    private String Interface;
    private HttpURLConnection connection;
    /**
     * connect() resets this to POST on every call, and getResponseString() checks it to force
     * UTF-8.
     */
    private Method method = Method.POST;
    /**
     * Extra request headers; a repeated key keeps only its last value.
     */
    private Map<String, String> extendedHeader = new HashMap<>();
    /**
     * Request parameters: POST sends each one as a form field, and "start" and "cacheType" also
     * steer caching in connect().
     */
    private Map<String, Object> requestData = new HashMap<>();
    /**
     * Milliseconds, used for both the connection and socket timeouts; left at 0 unless set, which
     * HttpClient treats as no limit.
     */
    private int timeout;
    /**
     * Null until connect() or connectFake() runs, so isSuccess() is false before then.
     */
    private Error error;
    private InputStream responseStream;
    private HttpPost httpPost;

    protected HttpData() {
    }

    public void putHeader(String key, String value) {
        this.extendedHeader.put(key, value);
    }

    public void putParameter(String key, Object value) {
        this.requestData.put(key, value);
    }

    public void setInterface(String path) {
        this.Interface = path;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setTimeout(int millis) {
        this.timeout = millis;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public boolean isSuccess() {
        return this.error == Error.NONE;
    }

    protected void setError(Error error) {
        this.error = error;
    }

    public String getURL() {
        return url;
    }

    public String getInterfaceCode() {
        return Interface;
    }

    public Error getError() {
        return this.error;
    }

    /**
     * Returns -1 instead of throwing when connection is null, as it is on the POST path, so
     * GenericType then prints "SC-19999".
     */
    public int getHttpResponseCode() {
        int responseCode = -1;
        try {
            responseCode = connection.getResponseCode();
        } catch (Exception e) {
        }
        return responseCode;
    }

    /**
     * Each release has its own try, so a failed stream close still disconnects; a call with
     * nothing open does nothing.
     */
    public void close() {
        try {
            this.responseStream.close();
        } catch (Exception e) {
        } finally {
            responseStream = null;
        }
        try {
            connection.disconnect();
        } catch (Exception e) {
        } finally {
            connection = null;
        }
    }

    protected InputStream getResponseStream() {
        return this.responseStream;
    }

    /**
     * Reads the whole body and puts "\r\n" after every line, so a body a, newline, b becomes
     * "a\r\nb\r\n"; the result also overwrites the cache entry under saveName.
     */
    protected String getResponseString(String encodingName) throws IOException {
        BufferedReader reader;
        // connect() stores POST bodies in responseStream as UTF-8 bytes, so the caller's encoding
        // is overridden to decode them correctly.
        if (method == Method.POST){
            encodingName = "UTF-8";
        }
        if (encodingName == null) {
            reader = new BufferedReader(new InputStreamReader(getResponseStream()));
        } else {
            reader = new BufferedReader(
                    new InputStreamReader(getResponseStream(), encodingName));
        }
        StringBuffer response = new StringBuffer();
        String line = reader.readLine();
        while (line != null) {
            response.append(line);
            response.append("\r\n");
            line = reader.readLine();
        }
        ACache.get(AppFruitsShop.getInstance()).put(saveName, response.toString());
        return response.toString();

    }

    @SuppressLint("TrulyRandom")
    public void connect() {
        // Every call starts as POST whatever setMethod() was given, and saveName is rebuilt from
        // the current interface name.
        method = Method.POST;
        app = AppFruitsShop.getInstance();
        saveName = Interface;
        String start = "0";
        String type = "0";
        try {
            // A non-String "start" throws ClassCastException here, which is swallowed and leaves
            // saveName as the bare interface name.
            start = (String) requestData.get("start");
            if (!TextUtils.isEmpty(start)) {
                saveName = saveName + start;
            }
        } catch (Exception e) {
        }
        try {
            // A missing or empty cacheType becomes "", so the cache is used only offline; a
            // non-String value is swallowed and leaves type as "0".
            type = (String) requestData.get("cacheType");
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
        } catch (Exception e) {
        }
        String json = ACache.get(AppFruitsShop.getInstance()).getAsString(saveName);
        // Answers from cache when cacheType is non-empty and something is cached, or whenever
        // app.hasNetWork() is false, even with nothing cached; error becomes NONE with no request.
        if ((!TextUtils.isEmpty(type) && !TextUtils.isEmpty(json)) || !app.hasNetWork()) {
            error = Error.NONE;
            try {
                // These three interfaces get no cached body as their stream, nor does an empty
                // cache; responseStream then keeps whatever it held before.
                if (!Interface.equals("addPreOrder") && !Interface.equals("addUserPreOrder") && !Interface.equals("searchCustomerCardList3") &&
                        !TextUtils.isEmpty(json)) {
                    responseStream = new ByteArrayInputStream(json.getBytes("UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (url == null)
                    throw new MalformedURLException("URL is null.");
                close();

                StringBuffer sb = new StringBuffer();
                if (method == Method.GET) {
                    if (url.contains("?"))
                        sb.append('&');
                    else
                        sb.append('?');
                    // Builds a URL-encoded query in HashMap order: a URL without "?" and a
                    // parameter k = "a b" gets "?k=a+b". A value whose toString() or encoding
                    // fails is dropped.
                    for (String key : requestData.keySet()) {
                        try {
                            sb.append(key + "="
                                    + URLEncoder.encode(requestData.get(key).toString(), "UTF-8")
                                    + "&");
                        } catch (Exception e) {
                        }
                    }
                    if (sb.lastIndexOf("&") == sb.length() - 1)
                        sb.deleteCharAt(sb.length() - 1);
                    Log.d("URL", url + sb.toString());
                    connection = (HttpURLConnection) new URL(url + sb.toString()).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setRequestMethod(method.toString());
                    connection.setDoOutput(true);
                    connection.setRequestProperty("contentType", "UTF-8");
                    connection.setRequestProperty("Content-type", "text/html");
                    connection.setRequestProperty("Accept-Charset", "UTF-8");
                } else {
                    httpPost = new HttpPost(url);
                    httpPost.setHeader("Content-Type",
                            "application/x-www-form-urlencoded");
                }

                // Runs after the default Content-Type is set, and HttpPost.setHeader overwrites a
                // header of the same name, so a caller-supplied Content-Type wins.
                for (String key : extendedHeader.keySet()) {
                    if (method == Method.POST)
                        httpPost.setHeader(key, extendedHeader.get(key));
                    else
                        connection.setRequestProperty(key, extendedHeader.get(key));
                }

                if (method == Method.POST) {
                    try {

                        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
                        String parms = "";
                        if (!"93".equals(getInterfaceCode())) {
                            for (String key : requestData.keySet()) {
                                // The cast requires String values; any other type throws
                                // ClassCastException, caught below as UNKNOWN.
                                formParams.add(new BasicNameValuePair(key,
                                        (String) requestData.get(key)));
                                parms += key + "=" + requestData.get(key) + ",";
                            }
                            Log.d("API", url + " - HTTP " + parms);
                        }

                        // Form fields are encoded as gb2312, unlike the UTF-8 used to decode the
                        // response.
                        HttpEntity entityRequest = new UrlEncodedFormEntity(
                                formParams, "gb2312");
                        httpPost.setEntity(entityRequest);
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
                        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);

                        HttpResponse response = httpClient.execute(httpPost);

                        // Any status other than 200, including other 2xx codes, is recorded as
                        // HTTP and leaves responseStream null after the earlier close().
                        if (response.getStatusLine().getStatusCode() != 200) {
                            Log.d("API",
                                    "ERR" + response.getStatusLine().getStatusCode());
                            error = Error.HTTP;
                            return;
                        } else {
                            error = Error.NONE;
                            // On success the body is cached under saveName before it is exposed as
                            // a stream.
                            String str = EntityUtils.toString(response.getEntity());
                            ACache.get(AppFruitsShop.getInstance()).put(saveName, str);
                            Log.d("json", str);
                            responseStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
                            return;
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                        // Sorts socket errors by message text: a message containing "timed out"
                        // counts as TIMEOUT, any other as CONNECT.
                        if (e.getMessage().contains("timed out"))
                            error = Error.TIMEOUT;
                        else
                            error = Error.CONNECT;
                        return;
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                        error = Error.TIMEOUT;
                        return;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        error = Error.INVALID_URL;
                        return;
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                        error = Error.PROTOCOL;
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = Error.UNKNOWN;
                        return;
                    }
                } else {
                    // GET path only: a non-200 status sets HTTP and returns before any body stream
                    // is opened.
                    connection.connect();
                    Log.d("API", url + " - HTTP " + connection.getResponseCode());
                    if (connection.getResponseCode() != 200) {
                        error = Error.HTTP;
                        return;
                    } else {
                        error = Error.NONE;
                    }

                }// if method is not POST
                if (!(Interface.equals("addPreOrder") && Interface.equals("addUserPreOrder") && Interface.equals("searchCustomerCardList3"))) {
                    responseStream = connection.getInputStream();
                }

            } catch (SocketException e) {
                e.printStackTrace();
                if (e.getMessage().contains("timed out"))
                    error = Error.TIMEOUT;
                else
                    error = Error.CONNECT;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                error = Error.TIMEOUT;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                error = Error.INVALID_URL;
            } catch (ProtocolException e) {
                e.printStackTrace();
                error = Error.PROTOCOL;
            } catch (Exception e) {
                e.printStackTrace();
                error = Error.UNKNOWN;
            }
        }
    }


    /**
     * Marks success without any I/O or cache access, leaving responseStream untouched.
     */
    public void connectFake() {
        error = Error.NONE;
    }


    /**
     * Subclasses serialize requestData into the given stream here.
     */
    protected abstract void writeBody(OutputStream out,
                                      Map<String, Object> requestData) throws IOException;
}
