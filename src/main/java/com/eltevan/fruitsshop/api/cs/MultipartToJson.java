/*
 * Sends requests as multipart/form-data bodies and turns the JSON reply into a flat map that typed
 * getters read. The constructor sets POST, a GBK response charset and a default boundary;
 * subclasses register file parts with putFile and supply their bytes through writeFile. writeBody
 * emits every parameter part, then every file part, then the closing delimiter, and connect
 * unwraps and parses the reply into responseData, so the getters return defaults until a connect
 * has succeeded.
 */
package com.eltevan.fruitsshop.api.cs;

import android.annotation.SuppressLint;

import com.eltevan.fruitsshop.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class MultipartToJson extends HttpDataUpload {
	private String responseCharset;
	private String boundary;
	/**
	 * Each entry holds the keys name, filename and contentType; writeBody rejects an entry missing
	 * any of them.
	 */
	private List<Map<String, String>> requestFiles;
	private Map<String, Object> responseData;

	private static final String DEFAULT_BOUNDARY = "++--__--++";

	public MultipartToJson() {
		super();
		this.responseCharset = "gbk";
		this.requestFiles = new ArrayList<Map<String, String>>();
		this.responseData = new HashMap<String, Object>();
		this.boundary = DEFAULT_BOUNDARY;
		this.setMethod(HttpDataUpload.Method.POST);
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public void setResponseCharset(String charset) {
		this.responseCharset = charset;
	}

	/**
	 * The stored filename gets the fixed suffix appended, so "face" becomes "face.jpge"; parts are
	 * written in the order added.
	 */
	public void putFile(String name, String filename, String contentType) {
		Map<String, String> file = new HashMap<String, String>();
		file.put("name", name);
		file.put("filename", filename + ".jpge");
		file.put("contentType", contentType);
		this.requestFiles.add(file);
	}

	protected abstract void writeFile(OutputStream out, String name) throws IOException;

	@Override
	protected void writeBody(OutputStream out, Map<String, Object> parameters) throws IOException {
		// DataOutputStream adds no buffer of its own, so bytes that writeFile puts directly on out
		// land in order between this part's headers and its trailing CRLF.
		DataOutputStream dos = new DataOutputStream(out);
		String value, name, filename, contentType;
		String log = "";

		for (String key : parameters.keySet()) {
			value = "null";
			try {
				// A null value throws here and is swallowed, so the part is sent with the text
				// "null".
				value = parameters.get(key).toString();
			} catch (Exception ignore) {
			}
			dos.writeBytes("--" + boundary + "\r\n");
			log += "--" + boundary + "\r\n";

			dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
			log += "Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n";

			dos.writeBytes("\r\n");
			log += "\r\n";

			// Only the value is encoded as UTF-8; the boundary, key and header lines go through
			// writeBytes at one byte per char.
			dos.write(value.getBytes("UTF-8"));
			log += value;

			dos.writeBytes("\r\n");
			log += "\r\n";
		}

		for (Map<String, String> file : this.requestFiles) {
			name = file.get("name");
			filename = file.get("filename");
			contentType = file.get("contentType");

			// Checked before any byte of this part is written, so the exception aborts the body
			// after the earlier parts.
			if (name == null || filename == null || contentType == null) {
				throw new IOException("File Information is null.");
			}

			dos.writeBytes("--" + boundary + "\r\n");
			log += "--" + boundary + "\r\n";
			
			dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\";filename=\"" + filename + "\"\r\n");
			log += "Content-Disposition: form-data; name=\"" + name + "\";filename=\"" + filename +  "\"" +"\r\n";
			
			dos.writeBytes("Content-Type: " + contentType + "\r\n");
			log += "Content-Type: " + contentType + "\r\n";
			
			dos.writeBytes("\r\n");
			log += "\r\n";
			
			writeFile(out, filename);
			
			log += "<Binary Data>";
			dos.writeBytes("\r\n");
			log += "\r\n";
		}
		dos.writeBytes("--" + boundary + "--" + "\r\n");
		log += "--" + boundary + "--" +"\r\n";
		dos.flush();
	}

	@SuppressLint("NewApi")
	@Override
	public void connect() {
		super.connect();
		String response = "";
		// Parsing runs only after transport success; otherwise responseData keeps whatever it held
		// before.
		if (super.isSuccess()) {
			try {
				// Strips the callback wrapper, its parentheses and line breaks so plain JSON
				// remains, e.g. callback({"success":true,"msg":"x"}) becomes
				// {"success":true,"msg":"x"}. A read exception leaves response empty, which is
				// reported as NO_DATA.
				response = getResponseString(this.responseCharset).replace("callback", "").replace("\r\n", "").replace("(", "").replace(")", "");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Log.d("API", "Response: " + response);
			if (response.isEmpty()) {
				setError(HttpDataUpload.Error.NO_DATA);
			} else {
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject reply = new JSONObject();
				try {
					// If parsing throws, reply stays the empty object, and getObject then returns
					// an empty map instead of reporting an error.
					reply = (JSONObject)jsonParser.nextValue();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (reply == null) {
					setError(HttpDataUpload.Error.INVALID_DATA);
				} else {
					this.responseData = getObject(reply);
				}
			}
		}
	}

	public Object get(String name) {
		Object value = null;
		try {
			value = this.responseData.get(name);
		} catch (Exception ignore) {
		}
		return value;
	}

	/**
	 * A missing key throws a NullPointerException that is swallowed, giving ""; getInt and
	 * getDouble build on this and return 0 for missing or non-numeric values.
	 */
	public String getString(String name) {
		String value = "";
		try {
			value = this.responseData.get(name).toString();
		} catch (Exception ignore) {
		}
		return value;
	}

	public int getInt(String name) {
		int value = 0;
		try {
			value = Integer.parseInt(this.getString(name));
		} catch (Exception ignore) {
		}
		return value;
	}

	public double getDouble(String name) {
		double value = 0d;
		try {
			value = Double.parseDouble(this.getString(name));
		} catch (Exception ignore) {
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getObject(String name) {
		return (Map<String, Object>)this.get(name);
	}

	@SuppressWarnings("unchecked")
	public List<Object> getArray(String name) {
		return (List<Object>)this.get(name);
	}

	/**
	 * Keeps only these fields: success becomes result "OK" or "NG" beside msg and success, plus
	 * ac0125 when present. Since msg and success are both read before anything is put, a reply
	 * lacking either yields an empty map.
	 */
	private Map<String, Object> getObject(JSONObject object) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			String strMsg = object.getString("msg");
			boolean bSuccess = object.getBoolean("success");
			result.put("result", bSuccess ? "OK" : "NG");
			result.put("msg", strMsg);
			result.put("success", bSuccess);
			try {
				strMsg = object.getString("ac0125");
				result.put("ac0125", strMsg);
			} catch (Exception ignore) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
