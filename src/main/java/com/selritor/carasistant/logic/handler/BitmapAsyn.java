/*
 * Sets an ImageView from the file cache kept by BitmapUtil under a numeric type, or fetches the
 * picture with a BitmapRequest. A finished download comes back to the main-thread handler, which
 * writes it into that type's file cache and shows it only if the URL is still the one last
 * requested for the view. Each instance keeps its own map of requested URLs.
 */
package com.selritor.carasistant.logic.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.selritor.carasistant.logic.request.BitmapRequest;
import com.selritor.carasistant.util.commonutil.BitmapUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sets a picture on a view from the file cache of its type (9997 coupon, 9999 reserver, 9998
 * brand), or fetches it and files it there.
 */
public class BitmapAsyn {
	private final Context mContext;
	/**
	 * The latest URL asked for each view, held weakly so a view that nothing else references can
	 * be collected.
	 */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final BitmapUtil bitmapUtil = new BitmapUtil();

	private final Handler bitmapHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what 46 are handled; any other message is ignored.
			if (msg.what == 46) {
				BitmapData data = (BitmapData) msg.obj;
				if (data.getBitmap() != null) {
					// Saved even when the view has since moved to another URL, so a later call for
					// this URL finds the file.
					bitmapUtil.SaveBitmapFile(data.getBitmap(), data.getPath(), data.getType());
					if (data.getPath().equals(wanted.get(data.getImage()))) {
						data.getImage().setImageBitmap(data.getBitmap());
					}
				}
			}
		}
	};

	public BitmapAsyn(Context mContext) {
		this.mContext = mContext;
	}

	public void AsynSetBitmap(ImageView image, String url, int type) {
		if (url == null || url.length() == 0) {
			return;
		}
		wanted.put(image, url);
		// A file that exists but yields no Bitmap falls through to a new download, and that
		// download overwrites the file.
		if (bitmapUtil.checkFile(url, type)) {
			Bitmap bitmap = bitmapUtil.getBitmap(url, type, mContext);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
				return;
			}
		}
		// The type goes out with the request and comes back in BitmapData, where the handler uses
		// it to pick the file cache.
		new BitmapRequest(bitmapHandler, url, mContext, image, type).getJSONResponse();
	}
}
