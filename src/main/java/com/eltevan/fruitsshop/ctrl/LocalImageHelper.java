/*
 * Process-wide singleton that carries picked images from the album screen back to the caller. The
 * album fills checkedItems and sets resultOk. The caller reads the items, resets resultOk and
 * clears the list. currentSize records how many images the caller already shows.
 */
package com.eltevan.fruitsshop.ctrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册选图: 相册界面把选中的图片放入 checkedItems, 并 setResultOk(true)
 */
public class LocalImageHelper {
	private static final LocalImageHelper instance = new LocalImageHelper();
	/**
	 * Returned directly, not copied, so both screens work on the same list.
	 */
	private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
	private int currentSize;
	private boolean resultOk;

	public static LocalImageHelper getInstance() {
		return instance;
	}

	/** 已选中的图片 */
	public List<LocalFile> getCheckedItems() {
		return checkedItems;
	}

	/** 界面上已有的图片数 */
	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public boolean isResultOk() {
		return resultOk;
	}

	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	public static class LocalFile {
		private String defaultUrl; // 图片文件路径(上传用)
		private String thumbnailUri; // 缩略图uri(显示用)

		public String getDefaultUrl() {
			return defaultUrl;
		}

		public void setDefaultUrl(String defaultUrl) {
			this.defaultUrl = defaultUrl;
		}

		public String getThumbnailUri() {
			return thumbnailUri;
		}

		public void setThumbnailUri(String thumbnailUri) {
			this.thumbnailUri = thumbnailUri;
		}
	}
}
