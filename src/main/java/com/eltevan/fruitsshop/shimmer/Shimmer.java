package com.eltevan.fruitsshop.shimmer;

import android.animation.ValueAnimator;

/**
 * 让一道亮光反复扫过文字
 */
public class Shimmer {
	public void start(final ShimmerTextView view) {
		if (view.animator != null) {
			view.animator.cancel();
		}
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(1500);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				view.setGradientX((Float) a.getAnimatedValue());
			}
		});
		view.animator = animator;
		animator.start();
	}
}
