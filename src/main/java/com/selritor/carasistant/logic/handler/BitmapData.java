/*
 * Carries one finished download from the request side to a loader's handler. path is the requested
 * URL, which the handler compares with the view's latest request. type is 1 or 0 for
 * AsyncImageLoader's memory-cache flag, or the file-cache type for BitmapAsyn.
 */
package com.selritor.carasistant.logic.handler;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A fetched picture with the view it is for and its cache type.
 */
public class BitmapData {
	private String path;
	private Bitmap bitmap;
	private ImageView image;
	private int type;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public ImageView getImage() {
		return image;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
