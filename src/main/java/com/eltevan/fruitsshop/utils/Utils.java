package com.eltevan.fruitsshop.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.format.Time;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.List;

public class Utils {

	private static KeyguardManager.KeyguardLock keyguardLock;

	public static void ShowToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 版本名称
	public static String getPackageVer(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// 接口校验码：时间戳、约定串和设备号连接后的MD5
	public static String getGeneralKey(String timestamp, String salt, String deviceId) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((timestamp + salt + deviceId).getBytes("UTF-8")))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// 金额加减乘，按十进制计算避免浮点误差
	public static float floatAdd(String a, String b) {
		return new BigDecimal(a).add(new BigDecimal(b)).floatValue();
	}

	public static float floatSubtract(String a, String b) {
		return new BigDecimal(a).subtract(new BigDecimal(b)).floatValue();
	}

	public static float mul(float a, float b) {
		return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b))).floatValue();
	}

	// 保留两位小数
	public static String getFloat(String value) {
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	// 按日期显示（用于按天分组）
	public static String formatDisplayTime(String time) {
		return formatDisplayTime(time, "yyyy-MM-dd");
	}

	// 服务器时间（yyyy-MM-dd HH:mm:ss或其前段）按pattern显示，无法解析时原样返回
	public static String formatDisplayTime(String time, String pattern) {
		if (time == null)
			return "";
		try {
			String in = "yyyy-MM-dd HH:mm:ss";
			in = in.substring(0, Math.min(in.length(), time.trim().length()));
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat(in).parse(time.trim()));
		} catch (Exception e) {
			return time;
		}
	}

	// 按名称固定选取价格颜色
	public static int getColor(String name) {
		int[] colors = { android.R.color.holo_red_light, android.R.color.holo_orange_dark,
				android.R.color.holo_green_dark, android.R.color.holo_blue_dark };
		return colors[(name == null ? 0 : name.hashCode() & 0x7fffffff) % colors.length];
	}

	// 控件底边在屏幕上的纵坐标
	public static int getScreenViewBottomHeight(View view) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		return loc[1] + view.getHeight();
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	// 今天是几号 (系统时钟)
	public static String getToday() {
		Time t = new Time();
		t.setToNow();
		return String.valueOf(t.monthDay);
	}

	// 两点间距离（米）
	public static float getDistance(LatLng a, LatLng b) {
		return AMapUtils.calculateLineDistance(a, b);
	}

	// 是否是金额: 数字, 可带一个小数点, 如 "12"、"12.5"、".5"
	public static boolean isAmount(String s) {
		return s.matches("\\d+\\.?\\d*|\\.\\d+");
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	// 是否安装了高德地图
	public static boolean isAMapClientAvailable(Context context) {
		try {
			return context.getPackageManager().getPackageInfo("com.autonavi.minimap", 0) != null;
		} catch (Exception e) {
			return false;
		}
	}

	private static RunningTaskInfo topTask(Context context) {
		List<RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
	}

	// 程序是否在后台
	public static boolean isApplicationBroughtToBackground(Context context) {
		RunningTaskInfo task = topTask(context);
		return task != null && !task.topActivity.getPackageName().equals(context.getPackageName());
	}

	public static boolean isTopActivity(Context context, String className) {
		RunningTaskInfo task = topTask(context);
		return task != null && task.topActivity.getClassName().equals(className);
	}

	public static boolean isScreenLocked(Context context) {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
	}

	// 点亮屏幕并解锁（b为false时恢复锁屏）
	public static void wakeAndUnlock(Context context, boolean b) {
		if (keyguardLock == null)
			keyguardLock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("fruitsshop");
		if (b) {
			((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "fruitsshop:wake").acquire(10000);
			keyguardLock.disableKeyguard();
		} else {
			keyguardLock.reenableKeyguard();
		}
	}

	// 启动指定包名的程序
	public static void RunApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
