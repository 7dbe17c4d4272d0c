// Stand-in for the Umeng share SDK's UMImage (not served by any registry): the image of a share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, String url) {
	}
}
