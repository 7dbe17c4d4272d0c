/*
 * Handles callbacks from a push messaging SDK and turns incoming payloads into app screens or
 * status-bar notifications. onMessage parses a JSON payload into instance fields, then
 * updateContent branches on type_code: order alerts may open ActPeisongOrder or post a
 * notification, web-page messages open ActWebView, types "1003"/"1004" show ActPushDialog and
 * notifications, and any other value posts a generic notification. The tag and unbind callbacks
 * also call updateContent, so they act on whatever values the fields already hold. onBind saves
 * the push user and channel ids in the AppFruitsShop singleton and may start a background login
 * that reads them back.
 */
package com.eltevan.fruitsshop;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.location.service.LocationService;
import com.eltevan.fruitsshop.api.cs.chkMobileLogin;
import com.eltevan.fruitsshop.shop.ActPeisongOrder;
import com.eltevan.fruitsshop.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below carry state from onMessage into updateContent; they are never cleared, so on
 * the same instance a key missing from a later payload keeps its earlier value.
 */
public class FruitsShopMessageReceiver extends PushMessageReceiver {
	public static final String TAG = FruitsShopMessageReceiver.class.getSimpleName();
	NotificationManager notificationManager; 
	LocationService locationService; 
	/**
	 * Set only on a successful bind.
	 */
	Context context;
	/**
	 * Starts null, unlike the other message fields, so an order message without "orderid" passes
	 * null into the extras and preferences below.
	 */
	String orderId=null;
	String type_code="";
	String ispreorder = "";
	String warehouseid = "";
	String type_content="";
	/**
	 * Starts null; the notification code later swaps a null or empty description for the app name,
	 * since TextUtils.isEmpty treats null as empty.
	 */
	String description;
	String title="";
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// A zero errorCode is the success case, as the log line below marks.
		if (errorCode == 0) {
			this.context = context;
			// Both ids are stored before the login thread starts because getLoginThread reads them
			// back from the singleton rather than receiving them as arguments.
			AppFruitsShop.getInstance().baiduuserid = userId;
			AppFruitsShop.getInstance().channelid = channelId;
			// The login is only attempted when an employee number is already held in the
			// singleton; otherwise binding just records the ids.
			if(!TextUtils.isEmpty(AppFruitsShop.getInstance().employeeno))
				new getLoginThread().start();
			Log.d(TAG, "绑定成功");
		}
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// An empty message skips parsing but still reaches updateContent, which then acts on the
		// values left from earlier calls.
		if (!TextUtils.isEmpty(message)) {
			JSONObject customJson;
			try {
				customJson = new JSONObject(message);
				// type_code, ispreorder, orderid, warehouseid and type_content come from the
				// nested custom_content object, while description and title come from the top
				// level; without custom_content none of them are read.
				if (!customJson.isNull("custom_content")) {
					JSONObject obj = customJson.getJSONObject("custom_content");
					if (obj != null) {
						// isNull is true both for a missing key and for an explicit JSON null, so
						// either case leaves the field unchanged.
						if (!obj.isNull("type_code")) {
							type_code = obj.getString("type_code");
						}
						if (!obj.isNull("ispreorder")) {
							ispreorder = obj.getString("ispreorder");
						}
						if (!obj.isNull("orderid")) {
							orderId = obj.getString("orderid");
						}
						if (!obj.isNull("warehouseid")) {
							warehouseid = obj.getString("warehouseid");
						}
						if (!obj.isNull("type_content")) {
							type_content = obj.getString("type_content");
						}
					}
					if (!customJson.isNull("description")) {
						description = customJson.getString("description");
					}
					if (!customJson.isNull("title")) {
						title = customJson.getString("title");
					}
				}
			} catch (JSONException e) {
				// On a parse error, fields already read keep their new values and the rest keep
				// their old ones; updateContent still runs below.
				e.printStackTrace();
			}
		}
		// The title is passed as content, which the branches use as the ticker text and, for order
		// notifications, as both title and body.
		updateContent(context, title);
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// From a background state the app is relaunched by package name; otherwise the order
		// screen is opened directly.
		if(Utils.isApplicationBroughtToBackground(context)){
			Utils.RunApp(context, context.getPackageName());
		}
		else{
			Intent actPeisongOrder = new Intent(context, ActPeisongOrder.class);
			// A receiver context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
			// start an activity from it.
			actPeisongOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(actPeisongOrder);
		}
	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);
		
		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// The response text becomes the notification content; on an instance that has not parsed a
		// message, type_code is still "", so the final else branch posts it as a generic
		// notification.
		updateContent(context, responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);

		updateContent(context, responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		if (errorCode == 0) {
			Log.d(TAG, "解绑成功");
		}
		// Called whatever errorCode is, so a failed unbind also reaches the notification logic.
		updateContent(context, responseString);
	}

	/**
	 * Dispatches on the type_code field: "1002" handles orders, "1001" opens a web page, "1003"
	 * and "1004" show a dialog-style message, and every other value, including the empty default,
	 * gets a generic notification. Nothing is returned; the effects are started activities, stored
	 * preferences, sounds and notifications.
	 */
	private void updateContent(Context context, String content) {
		if("1002".equals(type_code)){
			// An empty warehouseid skips the warehouse match; a non-empty one takes the else
			// branch, which first requires it to equal the stored "warehouseid" preference.
			if(TextUtils.isEmpty(warehouseid)){
				String delivertype = AppFruitsShop.getInstance().getPrefString("delivertype");
				// Order alerts only proceed when the stored user_status preference is exactly
				// "1003"; any other value drops the message silently.
				if("1003".equals(AppFruitsShop.getInstance().getPrefString("user_status"))){
					// Only two pairings pass: ispreorder "1002" with delivertype "1000", or
					// ispreorder "1001" with delivertype "1001". For example ispreorder "1002"
					// with delivertype "1001" falls through and nothing happens.
					if(("1002".equals(ispreorder) && "1000".equals(delivertype))||("1001".equals(ispreorder) && "1001".equals(delivertype))){
						if(AppFruitsShop.getInstance().getPrefBoolean("messageOpen", false) || !AppFruitsShop.getInstance().getPrefBoolean("messageOpen", false)){
							if (!Utils.isScreenLocked(context)) {
								Utils.wakeAndUnlock(context, true);
							}
							// This branch covers the app not being in the foreground; the else
							// further down covers the foreground case.
							if (Utils.isApplicationBroughtToBackground(context)) {
								AudioManager mAudioManager = (AudioManager) context
										.getSystemService(Context.AUDIO_SERVICE);
								// The order sound is played only in normal ringer mode, so silent
								// and vibrate modes get no sound.
								if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
									EffectPlayer.Play(context,
											R.raw.order);
								}
								final ActivityManager am = (ActivityManager) context
										.getSystemService(Context.ACTIVITY_SERVICE);
								// Up to 100 running tasks are checked for one whose top or base
								// activity belongs to this package, to tell whether the app still
								// has a live task.
								List<RunningTaskInfo> list = am.getRunningTasks(100);
								boolean isAppRunning=false;
								String MY_PKG_NAME="com.eltevan.fruitsshop";
								for (RunningTaskInfo info : list) {
									if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
											|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
										isAppRunning=true;
										//find it, break
										Log.i(TAG, info.topActivity.getPackageName()+" info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
										break;
									}
								}
								// With a live task the order screen is started directly with the
								// order extras; without one the same three values are written to
								// preferences under identical keys before the app is launched by
								// package name.
								if(isAppRunning){
									Bundle bundle = new Bundle();
									bundle.putString("orderId", orderId);
									bundle.putString("warehouseid", warehouseid);
									bundle.putString("ispreorder", ispreorder);
									Intent actPeisongOrder = new Intent(context, ActPeisongOrder.class);
									actPeisongOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									actPeisongOrder.putExtras(bundle);
									context.startActivity(actPeisongOrder);
								}
								else{
									AppFruitsShop.getInstance().setPrefString("orderId", orderId);
									AppFruitsShop.getInstance().setPrefString("warehouseid", warehouseid);
									AppFruitsShop.getInstance().setPrefString("ispreorder", ispreorder);
									Utils.RunApp(context, context.getPackageName());
								}
							}
							else{
								AudioManager mAudioManager = (AudioManager) context
										.getSystemService(Context.AUDIO_SERVICE);
								if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
									EffectPlayer.Play(context,
											R.raw.order);
								}
								// In the foreground, the order screen is started only when it is
								// not already on top; when it is on top a notification is posted
								// instead so the open screen is not restarted.
								if(!Utils.isTopActivity(context, "com.eltevan.fruitsshop.shop.ActPeisongOrder")){
									if (("1002".equals(ispreorder) && "1000".equals(delivertype))
											|| ("1001".equals(ispreorder) && "1001".equals(delivertype))) {
										Bundle bundle = new Bundle();
										bundle.putString("orderId", orderId);
										bundle.putString("warehouseid", warehouseid);
										bundle.putString("ispreorder", ispreorder);
										Intent actPeisongOrder = new Intent(context, ActPeisongOrder.class);
										actPeisongOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										actPeisongOrder.putExtras(bundle);
										context.startActivity(actPeisongOrder);
									}
								}
								else{
									Notification notification = new Notification(R.drawable.ic_launcher, 
											content, System.currentTimeMillis());  
									
									Intent intent = new Intent(context, ActPeisongOrder.class);
									intent.putExtra("orderId", orderId);
									intent.putExtra("warehouseid", warehouseid);
									intent.putExtra("ispreorder", ispreorder);
									NotificationManager notificationManager = (NotificationManager) 
											context.getSystemService(Context.NOTIFICATION_SERVICE);  
									notification.flags = Notification.FLAG_AUTO_CANCEL;  
									PendingIntent contentIntent =
											PendingIntent.getActivity(context, 0, intent,
													Intent.FLAG_ACTIVITY_MULTIPLE_TASK  
													| Intent.FLAG_ACTIVITY_NEW_TASK); 
									notification.setLatestEventInfo(context, 
											content, content, contentIntent);  
									// Casting the millisecond clock to int keeps its low 32 bits,
									// so messages a few milliseconds apart get different ids, for
									// example 5 ms apart gives ids 5 apart, and notifications
									// stack instead of replacing each other.
									notificationManager.notify((int)System.currentTimeMillis(), notification);  
								}
							}
						}
					}
				}
			}
			else{
				// A non-empty warehouseid that differs from the stored one drops the whole
				// message; on a match the steps below mirror the empty-warehouse branch exactly.
				if(warehouseid.equals(AppFruitsShop.getInstance().getPrefString("warehouseid"))){
					String delivertype = AppFruitsShop.getInstance().getPrefString("delivertype");
					if("1003".equals(AppFruitsShop.getInstance().getPrefString("user_status"))){
						if(("1002".equals(ispreorder) && "1000".equals(delivertype))||("1001".equals(ispreorder) && "1001".equals(delivertype))){
							if(AppFruitsShop.getInstance().getPrefBoolean("messageOpen", false) || !AppFruitsShop.getInstance().getPrefBoolean("messageOpen", false)){
								if (!Utils.isScreenLocked(context)) {
									Utils.wakeAndUnlock(context, true);
								}
								// Same background handling as above: sound in normal ringer mode,
								// then either open the order screen in the live task or store the
								// order values and relaunch.
								if (Utils.isApplicationBroughtToBackground(context)) {
									AudioManager mAudioManager = (AudioManager) context
											.getSystemService(Context.AUDIO_SERVICE);
									if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
										EffectPlayer.Play(context,
												R.raw.order);
									}
									final ActivityManager am = (ActivityManager) context
											.getSystemService(Context.ACTIVITY_SERVICE);
									List<RunningTaskInfo> list = am.getRunningTasks(100);
									boolean isAppRunning=false;
									String MY_PKG_NAME="com.eltevan.fruitsshop";
									for (RunningTaskInfo info : list) {
										if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
												|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
											isAppRunning=true;
											//find it, break
											Log.i(TAG, info.topActivity.getPackageName()+" info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
											break;
										}
									}
									if(isAppRunning){
										Bundle bundle = new Bundle();
										bundle.putString("orderId", orderId);
										bundle.putString("warehouseid", warehouseid);
										bundle.putString("ispreorder", ispreorder);
										Intent actPeisongOrder = new Intent(context, ActPeisongOrder.class);
										actPeisongOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										actPeisongOrder.putExtras(bundle);
										context.startActivity(actPeisongOrder);
									}
									else{
										AppFruitsShop.getInstance().setPrefString("orderId", orderId);
										AppFruitsShop.getInstance().setPrefString("warehouseid", warehouseid);
										AppFruitsShop.getInstance().setPrefString("ispreorder", ispreorder);
										Utils.RunApp(context, context.getPackageName());
									}
								}
								else{
									AudioManager mAudioManager = (AudioManager) context
											.getSystemService(Context.AUDIO_SERVICE);
									if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
										EffectPlayer.Play(context,
												R.raw.order);
									}
									// Same foreground rule as above: open the order screen unless
									// it is already on top, in which case post a notification that
									// targets it.
									if(!Utils.isTopActivity(context, "com.eltevan.fruitsshop.shop.ActPeisongOrder")){
										if (("1002".equals(ispreorder) && "1000".equals(delivertype))
												|| ("1001".equals(ispreorder) && "1001".equals(delivertype))) {
											Bundle bundle = new Bundle();
											bundle.putString("orderId", orderId);
											bundle.putString("warehouseid", warehouseid);
											bundle.putString("ispreorder", ispreorder);
											Intent actPeisongOrder = new Intent(context, ActPeisongOrder.class);
											actPeisongOrder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											actPeisongOrder.putExtras(bundle);
											context.startActivity(actPeisongOrder);
										}
									}
									else{
										Notification notification = new Notification(R.drawable.ic_launcher, 
												content, System.currentTimeMillis());  
										
										Intent intent = new Intent(context, ActPeisongOrder.class);
										intent.putExtra("orderId", orderId);
										intent.putExtra("warehouseid", warehouseid);
										intent.putExtra("ispreorder", ispreorder);
										NotificationManager notificationManager = (NotificationManager) 
												context.getSystemService(Context.NOTIFICATION_SERVICE);  
										notification.flags = Notification.FLAG_AUTO_CANCEL;  
										PendingIntent contentIntent =
												PendingIntent.getActivity(context, 0, intent,
														Intent.FLAG_ACTIVITY_MULTIPLE_TASK  
														| Intent.FLAG_ACTIVITY_NEW_TASK); 
										notification.setLatestEventInfo(context, 
												content, content, contentIntent);  
										notificationManager.notify((int)System.currentTimeMillis(), notification);  
									}
								}
							}
						}
					}
				}
			}
		}
		//type_code 为1001时为web网页
		else if("1001".equals(type_code)){
			// When the web view is not on top it is opened at once with type_content as "url" and
			// a notification is posted as well; when it is already on top only the notification is
			// posted.
			if(!Utils.isTopActivity(context, "com.eltevan.fruitsshop.ActWebView")){
				Bundle bundle = new Bundle();
				bundle.putString("url", type_content);
				Intent actWebView = new Intent(context, ActWebView.class);
				actWebView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				actWebView.putExtras(bundle);
				context.startActivity(actWebView);

				Notification notification = new Notification(R.drawable.ic_launcher, 
						title, System.currentTimeMillis());  
				
				Intent intent = new Intent(context, ActWebView.class);
				intent.putExtra("url", type_content);
				NotificationManager notificationManager = (NotificationManager) 
						context.getSystemService(Context.NOTIFICATION_SERVICE);  
				notification.flags = Notification.FLAG_AUTO_CANCEL;  
				// Unlike the order notifications, these use the system default sound and vibration
				// rather than the order sound.
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,  
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);  
				if (TextUtils.isEmpty(title)) {
					title = context.getResources().getString(R.string.app_name);
				}
				title = context.getResources().getString(R.string.app_name);
				// The description field is replaced in place, so the app-name fallback stays on
				// this instance for later calls.
				if (TextUtils.isEmpty(description)) {
					description = context.getResources().getString(R.string.app_name);
				}
				notification.setLatestEventInfo(context, title, description, contentIntent);  
				notificationManager.notify((int)System.currentTimeMillis(), notification);
			}
			else{

				Notification notification = new Notification(R.drawable.ic_launcher, 
						title, System.currentTimeMillis());  
				
				Intent intent = new Intent(context, ActWebView.class);
				intent.putExtra("url", type_content);
				NotificationManager notificationManager = (NotificationManager) 
						context.getSystemService(Context.NOTIFICATION_SERVICE);  
				notification.flags = Notification.FLAG_AUTO_CANCEL;  
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,  
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);  
				if (TextUtils.isEmpty(title)) {
					title = context.getResources().getString(R.string.app_name);
				}
				title = context.getResources().getString(R.string.app_name);
				if (TextUtils.isEmpty(description)) {
					description = context.getResources().getString(R.string.app_name);
				}
				notification.setLatestEventInfo(context, title, description, contentIntent);  
				notificationManager.notify((int)System.currentTimeMillis(), notification);
			}
		}
		else if("1003".equals(type_code) || "1004".equals(type_code)){
			// Types "1003" and "1004" are handled only when a stored "employeeno" preference
			// exists; otherwise nothing happens.
			if(!TextUtils.isEmpty(AppFruitsShop.getInstance().getPrefString("employeeno"))){
				// bShowDialog on the singleton selects between two flows. While it is false, a
				// notification leading to ActIntro is posted, the flag is set, and ActPushDialog
				// is shown if the app is running in the foreground. While it is true,
				// ActPushDialog is shown whenever the app is in the foreground and the
				// notification leads to ActPushSubComment. Nothing in this class sets the flag
				// back to false.
				if(!AppFruitsShop.getInstance().bShowDialog){
					if (!Utils.isScreenLocked(context)) {
						Utils.wakeAndUnlock(context, true);
					}
					Notification notification = new Notification(R.drawable.ic_launcher, 
							content, System.currentTimeMillis());  
					
					// The same value is both the notification id and the "index" extra, so the
					// screen opened by the notification or dialog receives the id of the
					// notification that goes with it.
					int index = (int)System.currentTimeMillis();
					Bundle bundle = new Bundle();
					bundle.putString("orderId", orderId);
					bundle.putString("msg", description);
					bundle.putInt("index", index);
					Intent intent = new Intent(context, ActIntro.class);
					intent.putExtras(bundle);
					NotificationManager notificationManager = (NotificationManager) 
							context.getSystemService(Context.NOTIFICATION_SERVICE);  
					notification.flags = Notification.FLAG_AUTO_CANCEL;  
					notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,  
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);  
					if (TextUtils.isEmpty(title)) {
						title = context.getResources().getString(R.string.app_name);
					}
					title = context.getResources().getString(R.string.app_name);
					if (TextUtils.isEmpty(description)) {
						description = context.getResources().getString(R.string.app_name);
					}
					notification.setLatestEventInfo(context, title, description, contentIntent);  
					notificationManager.notify(index, notification);

					// Set after the notification is posted, so every later "1003"/"1004" message
					// on any receiver takes the else branch until the flag is reset elsewhere.
					AppFruitsShop.getInstance().bShowDialog = true;
					boolean isAppRunning=false;
		        	final ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
					List<RunningTaskInfo> list = am.getRunningTasks(100);
					String MY_PKG_NAME="com.eltevan.fruitsshop";
					for (RunningTaskInfo info : list) {
						if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
								|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
							isAppRunning=true;
							//find it, break
							Log.i(TAG, info.topActivity.getPackageName()+" info.baseActivity.getPackageName()="+info.baseActivity.getPackageName());
							break;
						}
					}
					if(isAppRunning){
						// The dialog needs both a live task and a foreground app; in every other
						// case only the notification is left.
						if(!Utils.isApplicationBroughtToBackground(context)){
							Bundle bundle1 = new Bundle();
							bundle1.putString("orderId", orderId);
							bundle1.putString("msg", description);
							bundle1.putInt("index", index);
							Intent act = new Intent(context, ActPushDialog.class);
							act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									|Intent.FLAG_ACTIVITY_SINGLE_TOP);
							act.putExtras(bundle1);
							context.startActivity(act);
						}
					}
				}
				else{	// 已经显示订阅消息弹出界面
					// A fresh index is created here too, shared by the dialog extras and the
					// notification id below.
					int index = (int)System.currentTimeMillis();
					if (!Utils.isApplicationBroughtToBackground(context)) {
						Bundle bundle1 = new Bundle();
						bundle1.putString("orderId", orderId);
						bundle1.putString("msg", description);
						bundle1.putInt("index", index);
						Intent act = new Intent(context, ActPushDialog.class);
						act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						act.putExtras(bundle1);
						context.startActivity(act);
					}
					Notification notification = new Notification(R.drawable.ic_launcher, 
							content, System.currentTimeMillis());  
					
					Bundle bundle = new Bundle();
					bundle.putString("orderId", orderId);
					bundle.putString("msg", description);
					bundle.putInt("index", index);
					Intent intent = new Intent(context, ActPushSubComment.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtras(bundle);
					NotificationManager notificationManager = (NotificationManager) 
							context.getSystemService(Context.NOTIFICATION_SERVICE);  
					notification.flags = Notification.FLAG_AUTO_CANCEL;  
					notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,  
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);  
					if (TextUtils.isEmpty(title)) {
						title = context.getResources().getString(R.string.app_name);
					}
					title = context.getResources().getString(R.string.app_name);
					if (TextUtils.isEmpty(description)) {
						description = context.getResources().getString(R.string.app_name);
					}
					notification.setLatestEventInfo(context, title, description, contentIntent);  
					notificationManager.notify(index, notification);
				}
			}
		}
		else{
			// Reached for every type_code other than "1001" to "1004", including the empty default
			// seen by the tag and unbind callbacks; content becomes the ticker text, and the
			// notification opens ActIntro with no extras.
			Notification notification = new Notification(R.drawable.ic_launcher, 
					content, System.currentTimeMillis());  
			
			Intent intent = new Intent(context, ActIntro.class);
			NotificationManager notificationManager = (NotificationManager) 
					context.getSystemService(Context.NOTIFICATION_SERVICE);  
			notification.flags = Notification.FLAG_AUTO_CANCEL;  
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,  
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);  
			// The notification title is always the app name here, whatever title the message
			// carried.
			title = context.getResources().getString(R.string.app_name);
			if (TextUtils.isEmpty(description)) {
				description = context.getResources().getString(R.string.app_name);
			}
			notification.setLatestEventInfo(context, title, description, contentIntent);  
			notificationManager.notify((int)System.currentTimeMillis(), notification);
		}
           
	 
	}

	/**
	 * Runs the login request off the calling thread. The phone number, stored password and the
	 * push ids saved by onBind are passed to chkMobileLogin, and getObject performs the request.
	 * Any exception is printed and swallowed, and the result is not read here.
	 */
	private class getLoginThread extends Thread {

		@Override
		public void run() {
			try {
				chkMobileLogin MobileLogin = chkMobileLogin.getInstance(
						20, 
						AppFruitsShop.getInstance().PhoneNumber, 
						AppFruitsShop.getInstance().getPrefString("user_password"), 
						AppFruitsShop.getInstance().channelid, 
						AppFruitsShop.getInstance().baiduuserid);
				MobileLogin.getObject();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
