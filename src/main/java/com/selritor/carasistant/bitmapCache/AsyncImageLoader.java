/*
 * Shows a picture from a URL in an ImageView, first from an in-memory LRU cache and otherwise by
 * starting a BitmapRequest whose answer comes back to a main-thread Handler as BitmapData.
 * displayBitmap records the URL each view last asked for, and the handler only sets a picture
 * whose path still matches that record. A late answer for an older URL is therefore dropped, while
 * its picture may still be cached. One instance is shared through getInstance.
 */
package com.selritor.carasistant.bitmapCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import com.selritor.carasistant.logic.handler.BitmapData;
import com.selritor.carasistant.logic.request.BitmapRequest;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures off the main thread and keeps them in memory. A view shows the picture of the
 * URL it was last given, whatever order the answers come in.
 */
public class AsyncImageLoader {
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one cache and one
	 * wanted map.
	 */
	private static AsyncImageLoader instance;

	// the URL each view was last given, so that a late answer does not overwrite a newer one
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	/**
	 * The budget counts bytes, not entries: a 500×500 picture at 4 bytes per pixel uses 1,000,000
	 * of the 8,388,608, so about eight of them fit.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * Bound to the main looper, so the cache and the views are only touched here on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			BitmapData data = (BitmapData) msg.obj;
			if (data.getBitmap() == null) {
				return;
			}
			// Type 1 is the value displayBitmap sends when its cache argument is true; type 0
			// shows the picture without storing it.
			if (data.getType() == 1) {
				cache.put(data.getPath(), data.getBitmap());
			}
			if (data.getPath().equals(wanted.get(data.getImage()))) {
				data.getImage().setImageBitmap(data.getBitmap());
			}
		}
	};

	public static synchronized AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	/**
	 * Shows the picture at url in the view; with cache it is kept in memory for the next time.
	 */
	public void displayBitmap(Context context, ImageView view, String url, boolean cache) {
		if (url == null || url.length() == 0) {
			return;
		}
		// Recorded before the cache lookup, so even a cache hit supersedes any request still
		// pending for this view.
		wanted.put(view, url);
		Bitmap bitmap = this.cache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		new BitmapRequest(handler, url, context, view, cache ? 1 : 0).getJSONResponse();
	}
}
