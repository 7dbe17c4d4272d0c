// Stand-in for ImageViewEx's Converters (not served by any registry): reads an asset into bytes.
package net.frakbot.imageviewex;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Converters {
	public static byte[] assetToByteArray(AssetManager assets, String name) {
		try {
			InputStream in = assets.open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
