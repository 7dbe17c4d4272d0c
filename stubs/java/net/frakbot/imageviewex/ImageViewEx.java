// Stand-in for ImageViewEx (not served by any registry): an ImageView that shows the first frame of
// its GIF, without the animation.
package net.frakbot.imageviewex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewEx extends ImageView {
	public ImageViewEx(Context context) {
		super(context);
	}

	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSource(byte[] src) {
		if (src != null)
			setImageBitmap(BitmapFactory.decodeByteArray(src, 0, src.length));
	}
}
