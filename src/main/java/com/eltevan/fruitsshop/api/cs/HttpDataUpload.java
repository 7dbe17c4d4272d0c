/*
 * Abstract HTTP client that collects headers, parameters, a URL and a timeout, performs one
 * request in connect(), and records the outcome as an Error value instead of throwing. For POST
 * the parameters go to the subclass's writeBody; for GET they are URL-encoded into the query
 * string. On HTTP 200 the response stream is kept open for getResponseString, and close() releases
 * it and the connection. connect() calls close() first, so each call drops the previous response.
 * The method stays POST because setMethod ignores its argument.
 */
package com.eltevan.fruitsshop.api.cs;

import android.annotation.SuppressLint;

import com.eltevan.fruitsshop.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpDataUpload {

	private String url;
	private Method method = Method.POST;

	/**
	 * Used only for setConnectTimeout, so it limits connecting but not reading; 0, the field's
	 * default, means no connect limit.
	 */
	private int timeout;
	private Map<String, String> extendedHeader = new HashMap<String, String>();
	private Map<String, Object> requestData = new HashMap<String, Object>();

	private HttpURLConnection connection;
	private InputStream responseStream;
	private Error error;

	protected HttpDataUpload() {
	}

	/**
	 * 添加http请求头
	 * @param key		键值
	 * @param value		有值
	 */
	public void putHeader(String key, String value) {
		extendedHeader.put(key, value);
	}

	/**
	 * 设置url请求参数
	 * @param key		键值
	 * @param value	有值
	 */
	
	public void putParameter(String key, Object value) {
		requestData.put(key, value);
	}

	/**
	 * 设置URL
	 * @param url	URL
	 */
	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * 设置超时，单位毫秒
	 * @param timeout	超时
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * 请求方式固定为POST，此方法不做修改
	 * @param method	连接方式
	 */
	public void setMethod(Method method) {
	}

	/**
	 * 连接结果判断
	 * @return	始终返回true
	 */
	public boolean isSuccess() {
		return true;
	}
	protected void setError(Error error) {
		this.error = error;
	}
	/**
	 * HTTP url地址
	 * @return	返回URL
	 */
	public String getURL() {
		return url;
	}
	public Error getError() {
		return error;
	}
	/**
	 * http返回码
	 * @return	http返回码
	 */
	public int getHttpResponseCode() {
		// Gives -1 when there is no connection, as before connect() or after close(), or when
		// reading the code fails.
		int response = -1;
		
		try {
			response = connection.getResponseCode();
		}
		catch (Exception e) {
		}
		
		return response;
	}
	/**
	 * 关闭HTTP
	 */

	public void close() {
		
		// Each resource is released in its own try so that a missing stream does not skip the
		// disconnect; both fields end up null either way.
		try {
			responseStream.close();
		}
		catch (Exception e) {
		}
		finally {
			responseStream = null;
		}
		
		try {
			connection.disconnect();
		}
		catch (Exception e) {
		}
		finally {
			connection = null;
		}
	}
	/**
	 * HTTP响应流
	 * @return	HTTP响应流
	 */

	protected InputStream getResponseStream() {
		return responseStream;
	}

	/**
	 * HTTP响应流  转换成字符串
	 * @return	HTTP响应字符串
	 * @throws IOException IO异常
	 */
	protected String getResponseString(String charset) throws IOException {

		BufferedReader in;
		
		if(charset == null)
			in = new BufferedReader(new InputStreamReader(getResponseStream()));
		else
			in = new BufferedReader(new InputStreamReader(getResponseStream(), charset));
		
		StringBuffer body = new StringBuffer();
		String line = in.readLine();
		
		while (line != null) {
			body.append(line);
			// Every line, the last one included, gets "\r\n" appended, so "a\nb" reads back as
			// "a\r\nb\r\n".
			body.append("\r\n");
			line = in.readLine();
		}

		return body.toString();
	}


	/**
	 * 连接网络并接收返回(或超时)
	 */

 	@SuppressLint("TrulyRandom")
	public void connect() {
		try {

			if (url == null) throw new MalformedURLException("URL is null.");

			// 释放上一次连接的内容
			close();

			StringBuffer param = new StringBuffer();

			if(this.method == Method.GET) {
				// GET


				if (url.contains("?"))
					param.append('&');	// 有参数
				else
					param.append('?');	// 没参数

				// Each value is encoded as UTF-8 and followed by '&'; a null value throws inside
				// the try, and that parameter is left out.
				for(String key: requestData.keySet()) {

					try  {
						param.append(key + "=" + URLEncoder.encode(requestData.get(key).toString(), "UTF-8") + "&");
					} catch(Exception e) {
						// 如果发生参数编码错误,忽略
					}
				}

				// Drops the trailing '&': url "a" with k=v becomes "a?k=v", and "a?x=1" gives
				// "a?x=1&k=v"; with no parameters a lone "?" remains.
				if (param.lastIndexOf("&") == param.length() - 1) {

					param.deleteCharAt(param.length() - 1);
				}

				connection = (HttpURLConnection)new URL(this.url + param.toString()).openConnection();
			} else {
				// POST
				connection = (HttpURLConnection)new URL(url).openConnection();
			}

			connection.setConnectTimeout(timeout);
			connection.setRequestMethod(method.toString());
			connection.setDoOutput(true);

			for (String key: extendedHeader.keySet()) {
				connection.setRequestProperty(key, extendedHeader.get(key));
			}

			// A failing body write is recorded as INVALID_BODY, but the request still proceeds,
			// and the status check below then sets error again.
			if(method == Method.POST) {
				// 写POST参数
				OutputStream out;
				try {
					out = connection.getOutputStream();
					writeBody(out, requestData);
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
					error = Error.INVALID_BODY;	// 参数有误
				}
			}

			connection.connect();

			Log.d("API", url + " - HTTP " + connection.getResponseCode());

			// Only status 200 keeps the response stream; any other code, including other 2xx
			// codes, is recorded as HTTP with no stream.
			if (connection.getResponseCode() == 200) {
				error = Error.NONE;
				responseStream = connection.getInputStream();
			} else {
				error = Error.HTTP;		// http 失败
			}

		} catch (SocketException e) {
			e.printStackTrace();
			
			// A SocketException whose message mentions "timed out" counts as TIMEOUT, and any
			// other counts as CONNECT.
			if(e.getMessage().contains("timed out"))
				error = Error.TIMEOUT;
			else
				error = Error.CONNECT;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			error = Error.TIMEOUT;		// http 连接去超时

		} catch (MalformedURLException e) {
			e.printStackTrace();
			error = Error.INVALID_URL;	// url无效

		} catch ( ProtocolException e) {
			e.printStackTrace();
			error = Error.PROTOCOL;		// 协议错误

		} catch (Exception e) {
			e.printStackTrace();
			error = Error.UNKNOWN;		// 未知错误
		}
	}

	// 用于连接器离线测试用
	public void connectFake() {
		
		error = Error.NONE;
	}

	/**
	 * 网络连接方式
	 * GET：GET请求
	 * POST：POST请求
	 */
	public enum Method {
		GET, POST
	}

	/**
	 * 错误信息
	 * NONE：正确
	 * INVALID_URL：URL无效
	 * INVALID_BODY：调用参数有误
	 * CONNECT：连接失败
	 * TIMEOUT：超时
	 * PROTOCOL：协议错误
	 * HTTP：http请求失败
	 * NO_DATA：数据接收为空
	 * INVALID_DATA：数据无法解析
	 * UNKNOWN：未知的错误
	 */
	public enum Error {
		NONE(0),
		INVALID_URL(11),
		INVALID_BODY(12),

		CONNECT(13),
		TIMEOUT(14),

		PROTOCOL(21),

		HTTP(31),

		NO_DATA(41),
		INVALID_DATA(42),

		UNKNOWN(99);        // Other error

		private int code;

		Error(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Looks up by numeric code; a code with no match, such as 50, returns null instead of
		 * throwing.
		 */
		public static Error valueOf(int code) {
			for (Error value : Error.values()) {
				if(value.code == code)
					return value;
			}
			return null;
		}
	}

	/**
	 * Must write the whole request body to out; it is called only on the POST path, before the
	 * status is read, and any IOException it throws becomes INVALID_BODY.
	 */
	protected abstract void writeBody(OutputStream out, Map<String, Object> requestData) throws IOException;
}
