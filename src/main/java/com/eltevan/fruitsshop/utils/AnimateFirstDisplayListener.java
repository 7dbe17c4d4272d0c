/*
 * Image loading listener that fades each image in on its first successful load and clears the
 * loader's caches when a load fails from lack of memory. URIs already shown go in one static list
 * shared by all instances, so an image seen once appears without the fade later, even in another
 * view.
 */
package com.eltevan.fruitsshop.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * The synchronized wrapper guards callbacks arriving from several threads; nothing here
	 * removes entries.
	 */
	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// A null bitmap gets no animation and its URI is not recorded, so a later successful load
		// still fades in.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				// The fade lasts 50 ms.
				FadeInBitmapDisplayer.animate(imageView, 50);
				displayedImages.add(imageUri);
			}
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// On out-of-memory, free the image caches
		switch (failReason.getType()) {
			case OUT_OF_MEMORY:
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				break;
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
