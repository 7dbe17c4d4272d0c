package com.eltevan.fruitsshop.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	/** 把图片以 JPEG 存到 filePath, 失败只记日志 */
	public static void saveImageToSD(Context ctx, String filePath, Bitmap bitmap, int quality) {
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
