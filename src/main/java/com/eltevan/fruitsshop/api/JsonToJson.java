/*
 * Sends request parameters as one JSON object in a POST body and turns the JSON reply into nested
 * maps and lists that callers read by key. writeBody, the inherited hook for the request body,
 * writes the parameters as JSON text. connect() runs the inherited exchange, then decodes the
 * reply with responseCharset, unwraps and parses it, and either stores the result in responseData
 * or records NO_DATA or INVALID_DATA; a failed connection shows an error dialog instead.
 * connectFake() parses a supplied string without the network. The typed getters only read
 * responseData and fall back to null, an empty string or zero when a key is missing or
 * unparseable.
 */
package com.eltevan.fruitsshop.api;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.eltevan.fruitsshop.AppFruitsShop;
import com.eltevan.fruitsshop.Log;
import com.eltevan.fruitsshop.R;
import com.eltevan.fruitsshop.ctrl.DialogBasic;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

// POST JSON 返回JSON
public class JsonToJson extends HttpData {

	private Map<String, Object> responseData = new HashMap<String, Object>();
	private String responseCharset = "GBK";
	private String requestCharset;
	/**
	 * Holds the reply after unwrapping; when the first org.json parse succeeds it is replaced by
	 * that object's re-serialized text, which getResponse then returns.
	 */
	String response;

	public JsonToJson() {
		super();
		super.setMethod(Method.POST);
	}

	public void setRequestCharset(String requestCharset) {
		this.requestCharset = requestCharset;
	}

	/**
	 * 设置Response的保存字符集
	 * @param responseCharset	字符集，默认GBK
	 */
	public void setResponseCharset(String responseCharset) {
		this.responseCharset = responseCharset;
	}

	@Override
	protected void writeBody(OutputStream stream, Map<String, Object> parameters) throws IOException {
		JSONObject json = new JSONObject();
		json.putAll(parameters);

		if(requestCharset == null)	// default
			stream.write(json.toJSONString().getBytes());
		else
			stream.write(json.toJSONString().getBytes(requestCharset));

		Log.d("API", "Request: " + json.toJSONString());
	}

	@SuppressLint("NewApi")
	@Override
	public void connect() {
		super.connect();

		// The reply is read only when the inherited isSuccess() holds and getError() is NONE; any
		// other outcome leaves responseData as it was.
		if(super.isSuccess()) {
			if(getError() == Error.NONE) {
				try 
				{
					response = getResponseString(responseCharset);
				} catch (Exception e)
				{
					response = "";
					e.printStackTrace();
				}
				Log.d("API", "Response: " + response);

				if(response.isEmpty())
					setError(Error.NO_DATA);
				else {

					// 去掉回调包装、换行符和制表符
					response = response.replace("callback(", "");
					response = response.replace("\r\n", "");
					response = response.replace("\t", "");

					JSONTokener jsonParser = new JSONTokener(response);
					//此时还未读取任何json文本，直接读取就是一个JSONObject对象。
					//如果此时的读取顺序不对，会报错。
					org.json.JSONObject parsedObject=new org.json.JSONObject();

					try {
						// Reads only the first JSON value; if it is not an object the cast fails,
						// the error is printed, and response keeps the stripped text for the
						// json-simple parse below.
						parsedObject  = (org.json.JSONObject) jsonParser.nextValue();
						response = parsedObject.toString();
					}catch (JSONException | ClassCastException e) {
						e.printStackTrace();
					}
					//此时的json就是从String转换来的JSONObject对象，从此可以进行对json的操作
					JSONObject json = (JSONObject) JSONValue.parse(response);
					if(json == null) {
						//原来的解析方法失败时，改用org.json继续读取
						org.json.JSONObject nextObject = null;
						try {
							// Continues from where the first nextValue stopped, so this succeeds
							// only when a second JSON object follows the first in the same text.
							nextObject=(org.json.JSONObject)jsonParser.nextValue();
						} catch (JSONException | ClassCastException e) {
							e.printStackTrace();
						}
						if(nextObject == null)
							setError(Error.INVALID_DATA);
						else {
							//解析Json数据
							responseData = getStringObject(nextObject);
						}
					}
					else {

						//此处字符串转成为对象，以后就可以对该对象进行各种查找等操作
						responseData = getObject(json);
					}
				}
			}
		} else {
			String msg = "";

			// Timeout and connect failures get their own text, while INVALID_URL, PROTOCOL and
			// UNKNOWN share one generic text; any other error leaves it empty, so only the
			// interface code is shown.
			if(getError() == Error.TIMEOUT) {
				msg = "连接超时";
			} else if(getError() == Error.CONNECT) {
				msg = "连接失败";
			} else if(getError() == Error.INVALID_URL) {
				msg = "异常";
			} else if(getError() == Error.PROTOCOL) {
				msg = "异常";
			} else if(getError() == Error.UNKNOWN) {
				msg = "异常";
			}

			msg = "接口" + getInterfaceCode() + msg;

			new DialogBasic.Builder(AppFruitsShop.getInstance().getApplicationContext())
			.setTitle(R.string.msg_dialog_title)
			.setMessage(msg)
			.setPositiveButton(R.string.btn_know, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}

	@SuppressLint("NewApi")
	public void connectFake(String response) {
		super.connectFake();

		Log.d("API", "Response: " + response);

		// Unlike connect(), this path neither strips a callback wrapper nor falls back to
		// org.json, so the string must already be a plain JSON object.
		if(response.isEmpty())
			setError(Error.NO_DATA);
		else {
			JSONObject json = (JSONObject) JSONValue.parse(response);
			if(json == null)
				setError(Error.INVALID_DATA);
			else {

				//解析Json数据
				responseData = getObject(json);
			}
		}
	}

	public Object get(String key) {

		Object data = null;

		try {
			data = responseData.get(key);
		} catch (Exception e) {
		}

		return data;
	}

	public String getString(String key) {
		String data = "";

		try {
			// A missing key or a JSON null makes toString throw, which is caught, so the result
			// stays an empty string.
			data = responseData.get(key).toString();
		} catch (Exception e) {
		}

		return data;
	}
	public String getResponse() {
		return response;
	}
	public String getString() {
		String data = "";
		try {
			data = "" + responseData.toString();
		} catch (Exception e) {
		}
		return data;
	}
	public int getInt(String key) {
		int data = 0;

		try {
			// Goes through getString, so a missing key gives "" and the parse falls back to 0; a
			// decimal such as "12.5" also yields 0 because parseInt rejects it.
			data = Integer.parseInt(getString(key));
		} catch (Exception e) {
		}

		return data;
	}

	public double getDouble(String key) {
		double data = 0;

		try {
			data = Double.parseDouble(getString(key));
		} catch (Exception e) {
		}

		return data;
	}

	public Map<String, Object> getObject(String key) {
		// Null when the key is missing; a value of another type, such as a string, throws
		// ClassCastException here.
		return (Map<String, Object>)get(key);
	}

	public List<Object> getArray(String key) {
		return (List<Object>)get(key);
	}

	public Map<String, Object> getObject() {
		return responseData;
	}

	/**
	 * Deep-copies a json-simple object into HashMaps and ArrayLists, recursing through nested
	 * objects and arrays; other values such as strings, Long, Double and Boolean are stored as
	 * parsed.
	 */
	private Map<String, Object> getObject(JSONObject json) {
		Map<String, Object> data = new HashMap<String, Object>();

		for(Object key : json.keySet()) {
			Object value = json.get(key);

			if(value == null)
				data.put(key.toString(), null);
			else if(value.getClass() == JSONObject.class)
				data.put(key.toString(), getObject((JSONObject)value));
			else if(value.getClass() == JSONArray.class)
				data.put(key.toString(), getArray((JSONArray)value));
			else
				data.put(key.toString(), value);
		}

		return data;
	}

	private List<Object> getArray(JSONArray json) {
		List<Object> data = new ArrayList<Object>();

		for(Object value : json) {

			if(value == null)
				data.add(null);
			else if(value.getClass() == JSONObject.class)
				data.add(getObject((JSONObject)value));
			else if(value.getClass() == JSONArray.class)
				data.add(getArray((JSONArray)value));
			else
				data.add(value);
		}

		return data;
	}


	/**
	 * 解析json中数据，直接获取里面的key、value值
	 * @param jsonResult 从url中获取到的json
	 */
	private Map<String, Object> getStringObject(org.json.JSONObject jsonResult)
	{
		//保存的是字符串对应字符串
		Map<String, Object> data = new HashMap<String, Object>();
		try
		{
			// Added before the loop, so a reply key named result overwrites it.
			data.put("result", "OK");//既然能够执行下面的数据解析，说明此时已经连接成功了，直接赋值就可以了
			Iterator<String> it = jsonResult.keys();
			while (it.hasNext())
			{
				String currentKeyString=it.next();
				// Values are stored as strings; a JSONException stops the loop, and the keys
				// copied so far are returned.
				String value=jsonResult.getString(currentKeyString);
				data.put(currentKeyString, value);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return data;
	}
}
