/*
 * Wraps another adapter so that each row animates in: it slides up from half the parent's height
 * into place while tilting from 30 degrees about the X axis to flat.
 */
package com.eltevan.fruitsshop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 卡片动画: 行从下方翻起滑入
 */
public class CardsAnimationAdapter extends AnimationAdapter {

	public CardsAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		// For a list 800px high, translationY runs from 400 to 0 at the same time as rotationX
		// runs from 30 to 0.
		return new Animator[] { ObjectAnimator.ofFloat(view, "translationY", parent.getHeight() / 2, 0),
				ObjectAnimator.ofFloat(view, "rotationX", 30, 0) };
	}
}
