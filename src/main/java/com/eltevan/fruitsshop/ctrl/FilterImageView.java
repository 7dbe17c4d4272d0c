/*
 * Image view that tints itself while pressed and clears the tint when released.
 */
package com.eltevan.fruitsshop.ctrl;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的图片
 */
public class FilterImageView extends ImageView {
	public FilterImageView(Context context) {
		super(context);
	}

	public FilterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (pressed) {
			// SRC_ATOP tints only the image's non-transparent pixels, so transparent areas stay
			// clear.
			setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
