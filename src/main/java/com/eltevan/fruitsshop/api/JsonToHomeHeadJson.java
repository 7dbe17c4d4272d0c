/*
 * A POST request whose reply is parsed as JSON after the base connect(), then converted into plain
 * HashMaps and ArrayLists held in responseData. Callers read fields through getters that return
 * "", 0 or null for missing keys instead of throwing. connectFake(String) parses a supplied string
 * the same way with no I/O.
 */
package com.eltevan.fruitsshop.api;

import android.annotation.SuppressLint;

import com.eltevan.fruitsshop.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class JsonToHomeHeadJson extends HttpData {
    private String requestCharset;
    /**
     * On the POST path the base getResponseString() replaces this with UTF-8, so GBK does not
     * decode the reply.
     */
    private String responseCharset = "GBK";
    /**
     * Left as it was when a later call fails, so the getters then return the previous response's
     * values.
     */
    private Map<String, Object> responseData = new HashMap<>();

    public JsonToHomeHeadJson() {
        super.setMethod(Method.POST);
    }

    public void setRequestCharset(String charset) {
        this.requestCharset = charset;
    }

    public void setResponseCharset(String charset) {
        this.responseCharset = charset;
    }

    @Override
    protected void writeBody(OutputStream out, Map<String, Object> requestData)
            throws IOException {
        // Serializes the parameters as one JSON object, encoded with requestCharset, or with the
        // platform default when that is null.
        JSONObject data = new JSONObject();
        data.putAll(requestData);
        if (this.requestCharset == null)
            out.write(data.toJSONString().getBytes());
        else
            out.write(data.toJSONString().getBytes(this.requestCharset));
        Log.d("API", "Request: " + data.toJSONString());
    }

    @SuppressLint("NewApi")
    @Override
    public void connect() {
        super.connect();
        if (!super.isSuccess())
            return;
        String responseStr = "";
        try {
            // A read failure, such as a null responseStream, yields "" and therefore NO_DATA.
            responseStr = getResponseString(responseCharset);
        } catch (Exception e) {
            responseStr = "";
            e.printStackTrace();
        }
        Log.d("API", "Response: " + responseStr);
        if (responseStr.isEmpty())
            super.setError(Error.NO_DATA);
        else {
            // json-simple returns null for malformed text. The fallback reparses it with
            // org.json's more lenient tokener, reserializes the result as standard JSON and parses
            // that again, and sets INVALID_DATA only if that also fails.
            JSONObject data = (JSONObject) JSONValue.parse(responseStr);
            if (data == null)
            {
                JSONTokener jsonParser = new JSONTokener(responseStr);
                try {
                    data = (JSONObject) JSONValue.parse(jsonParser.nextValue().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data == null)
                    super.setError(Error.INVALID_DATA);
                else
                    responseData = getObject(data);
            } else
                responseData = getObject(data);

        }

    }

    @SuppressLint("NewApi")
    public void connectFake(String responseStr) {
        super.connectFake();
        Log.d("API", "Response: " + responseStr);
        // Unlike connect(), text that json-simple cannot parse goes straight to INVALID_DATA with
        // no lenient retry.
        if (responseStr.isEmpty())
            super.setError(Error.NO_DATA);
        else {
            JSONObject data = (JSONObject) JSONValue.parse(responseStr);
            if (data == null)
                super.setError(Error.INVALID_DATA);
            else
                responseData = getObject(data);
        }

    }

    public Object get(String key) {
        try {
            return this.responseData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing key or null value throws NullPointerException inside, which is swallowed so the
     * result is "".
     */
    public String getString(String key) {
        String value = "";
        try {
            value = this.responseData.get(key).toString();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Parses the string form, so a JSON 12 gives 12 while 3.5, "abc" or a missing key give 0.
     */
    public int getInt(String key) {
        int value = 0;
        try {
            value = Integer.parseInt(getString(key));
        } catch (Exception e) {
        }
        return value;
    }

    public double getDouble(String key) {
        double value = 0;
        try {
            value = Double.parseDouble(getString(key));
        } catch (Exception e) {
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getObject(String key) {
        return (Map<String, Object>) get(key);
    }

    @SuppressWarnings("unchecked")
    public List<Object> getArray(String key) {
        return (List<Object>) get(key);
    }

    /**
     * Recursively copies a json-simple object: nested objects become HashMaps and arrays become
     * ArrayLists. The checks match exact classes, and other values such as strings, numbers and
     * booleans are kept as they are.
     */
    private Map<String, Object> getObject(JSONObject object) {
        Map<String, Object> result = new HashMap<String, Object>();
        for (Object key : object.keySet()) {
            Object value = object.get(key);
            if (value == null)
                result.put(key.toString(), null);
            else if (value.getClass() == JSONObject.class)
                result.put(key.toString(), getObject((JSONObject) value));
            else if (value.getClass() == JSONArray.class)
                result.put(key.toString(), getArray((JSONArray) value));
            else
                result.put(key.toString(), value);
        }
        return result;
    }

    /**
     * Mirrors the object conversion for array elements, keeping their order and any null entries.
     */
    private List<Object> getArray(JSONArray array) {
        List<Object> result = new ArrayList<Object>();
        for (Object value : array) {
            if (value == null)
                result.add(null);
            else if (value.getClass() == JSONObject.class)
                result.add(getObject((JSONObject) value));
            else if (value.getClass() == JSONArray.class)
                result.add(getArray((JSONArray) value));
            else
                result.add(value);
        }
        return result;
    }

}
