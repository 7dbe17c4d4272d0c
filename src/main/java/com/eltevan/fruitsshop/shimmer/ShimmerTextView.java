package com.eltevan.fruitsshop.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 闪光文字, 由 Shimmer.start 启动
 */
public class ShimmerTextView extends TextView {
	ValueAnimator animator;
	private float gradientX;
	private LinearGradient gradient;
	private final Matrix matrix = new Matrix();

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 亮光位置 0..1 */
	void setGradientX(float x) {
		gradientX = x;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		gradient = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (animator != null) {
			int w = getWidth();
			if (gradient == null) {
				int c = getCurrentTextColor();
				gradient = new LinearGradient(-w, 0, 0, 0, new int[] { c, Color.WHITE, c }, null,
						Shader.TileMode.CLAMP);
			}
			matrix.setTranslate(2 * w * gradientX, 0);
			gradient.setLocalMatrix(matrix);
			getPaint().setShader(gradient);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
