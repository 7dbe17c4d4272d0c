/*
 * Uploads form fields and files as one multipart POST on a background thread while a horizontal
 * progress dialog shows the share of bytes sent. The constructor adds a device id, a timestamp and
 * a derived key to the caller's parameter map and wires both dialog cancel paths to cancel the
 * task. doInBackground picks the endpoint from the method code, builds the body, records its total
 * length so the progress listener can turn bytes into a percentage, then sends it. onPostExecute
 * hands the response, or null after any failure, to the CalInterface callback and closes the
 * dialog.
 */
package com.eltevan.fruitsshop.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.eltevan.fruitsshop.AppFruitsShop;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
	private ProgressDialog pd;
	private Context context;
	/**
	 * This is the caller's own map; the constructor writes three entries into it.
	 */
	private Map<String, String> addPartParams =null;
	/**
	 * Total body length in bytes, set just before sending.
	 */
	private long totalSize;
	private List<String> filePathList;
	private CalInterface callBack=null;
	private int mType = 0;// 0:表示上传拍照图片，1：表示视频
	/**
	 * Chooses the endpoint: 0, 100 and 1000 each map to a named action, and any other value maps
	 * to addOrderComment.
	 */
	private int iMethod = 0;

	public HttpMultipartPost(Context context, Map<String, String> params, List<String> filePaths,
			int type,int method,CalInterface instance) {
		this.context = context;
		addPartParams = params;
		long currentMillis = System.currentTimeMillis();
		AppFruitsShop app = AppFruitsShop.getInstance();
		long lastMillis = app.getLastMillisHttp();

		if (lastMillis == 0) {
			app.setLastMillisHttp(currentMillis);
		} else {

			// Keeps consecutive uploads from sharing a timestamp: if the clock reads the same
			// millisecond as the stored value, e.g. both 1000, this request uses and stores 1001.
			if (currentMillis == lastMillis) {
				currentMillis++;
			}

			app.setLastMillisHttp(currentMillis);
		}

		String imei = AppFruitsShop.getInstance().getDeviceID();

		addPartParams.put("deviceid", imei); // 设备IMP
		addPartParams.put("timestamp", String.valueOf(currentMillis)); // 时间戳
		// The key is derived from the same timestamp string and device id that are sent alongside
		// it.
		String key = Utils.getGeneralKey(String.valueOf(currentMillis), "KEY_SALT_PLACEHOLDER",
				imei);

		addPartParams.put("key", key); // 生成的key
		this.filePathList = filePaths;
		callBack=instance;
		mType = type;
		iMethod = method;
		pd = new ProgressDialog(context);
		pd.setCancelable(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// Nulling pd afterwards makes later progress updates skip the dialog.
				HttpMultipartPost.this.cancel(true);
				pd.dismiss();
				pd = null;
			}
		});
		pd.setButton("取消上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				HttpMultipartPost.this.cancel(true);
				pd.dismiss();
				pd = null;
			}
		});
	}

	@Override
	protected void onPreExecute() {
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传...");
		// Once shown, back presses and outside touches no longer dismiss the dialog, leaving the
		// cancel button to stop the upload.
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	// 父类的方法，将大数据量传给线程执行
	protected String doInBackground(String... paths) {
		String serverResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		// 请求超时
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		// 协议版本
		httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpContext httpContext = new BasicHttpContext();
		String baseURL = "";

		// Every endpoint shares host and path; only the action name differs.
		if (iMethod == 0) {
			baseURL = String

			.format("http://upload.example:7002/jtvshop/%s.action", "addComment");
		} else if (iMethod == 100) {
			baseURL = String

			.format("http://upload.example:7002/jtvshop/%s.action", "regSrInfo");
		} else if (iMethod == 1000) {
			baseURL = String

			.format("http://upload.example:7002/jtvshop/%s.action", "addOrderServices");
		} else {
			baseURL = String

					.format("http://upload.example:7002/jtvshop/%s.action", "addOrderComment");

		}

		HttpPost httpPost = new HttpPost(baseURL);
		// 从自定义的MultipartEntity类 获取HttpPost请求中的MultipartEntity,实现CustomMultipartEntity类的实例化
		try {
			CustomMultipartEntity multipartContent = new CustomMultipartEntity(

			HttpMultipartMode.BROWSER_COMPATIBLE,

			new CustomMultipartEntity.ProgressListener() {
						// Called as bytes are written, e.g. 512 of 2048 bytes gives 512/2048*100 =
						// 25; the float cast keeps integer division from yielding 0 until the end.
						public void transferred(long num) {
							// this trick will inform the AsyncTask
							// onProgressUpdate
							// callback to update our progress bar
							// specified by the publishProgress
							// function
							// 实现processListener 在其子类的实例
							publishProgress((int) (((float) num / totalSize) * 100));
						}
					});
			// 上传参数转码
			// 设置上传参数

			for (Iterator<Map.Entry<String, String>> it = addPartParams
					.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				String inputName = entry.getKey();
				String inputValue = entry.getValue();
				multipartContent.addPart(inputName, new StringBody(inputValue,Charset.forName(HTTP.UTF_8)));// 设置上传参数
			}

			// 添加 上传文件二进制
			for (int i = 0; i < filePathList.size(); i++) {
				// Null or empty paths are skipped with a message instead of failing the upload;
				// every file goes under the one part name that mType selects.
				if (!TextUtils.isEmpty(filePathList.get(i))) {
					File file = new File(filePathList.get(i));
					multipartContent.addPart(mType == 0 ? "myfile"
							: "myvideofile", new FileBody(file));
				} else {

					System.out.println("上传失败：图片路径获取为空");
				}
			}
			Log.d("上传的图片", String.valueOf(filePathList.size()));
			// 获得二进制总长度
			// 执行上传操作
			totalSize = multipartContent.getContentLength();
			System.out.println("totalSize:=========" + totalSize);
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			// Failures are only printed, so serverResponse stays null and the callback receives
			// null.
			e.printStackTrace();
		}
		// A cancelled task returns null even if a response arrived.
		if (isCancelled()) {
			serverResponse = null;
		}
		return serverResponse;
	}

	@Override
	// 改变自定义的进度条 实际上是父类的方法 value
	protected void onProgressUpdate(Integer... progress) {
		if (pd != null) {
			pd.setProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("result: " + result);
		// Runs on the UI thread with a possibly null result; after cancel, AsyncTask calls
		// onCancelled instead, so a cancelled upload does not reach the callback.
		callBack.getResult(result);

		if (pd != null) {
			pd.dismiss();
			pd = null;
		}

	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

	/**
	 * Receives the server's response text, or null when the upload failed.
	 */
	public interface CalInterface {
		public void  getResult(String result);
	}

}
