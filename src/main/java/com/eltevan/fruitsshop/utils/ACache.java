package com.eltevan.fruitsshop.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

// 磁盘缓存：每个键一个文件，放在程序缓存目录的ACache下
public class ACache {

	private static final Map<String, ACache> caches = new HashMap<String, ACache>();
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		ACache cache = caches.get(dir.getPath());
		if (cache == null) {
			cache = new ACache(dir);
			caches.put(dir.getPath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		return new File(dir, key);
	}

	public synchronized void put(String key, String value) {
		try {
			OutputStream out = new FileOutputStream(file(key));
			try {
				out.write(value.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 没有缓存时返回null
	public synchronized String getAsString(String key) {
		File f = file(key);
		if (!f.exists())
			return null;
		try {
			InputStream in = new FileInputStream(f);
			try {
				byte[] data = new byte[(int) f.length()];
				new DataInputStream(in).readFully(data);
				return new String(data, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}
}
