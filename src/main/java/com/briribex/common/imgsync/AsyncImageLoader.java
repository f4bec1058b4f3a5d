/*
 * Loads drawables from URLs and keeps them in an in-memory cache of soft references. loadDrawable
 * returns a cached drawable at once; otherwise it returns null, fetches the image on a new thread,
 * caches it and hands it to ImageCallback through a Handler. Caller and worker threads both use
 * the map, so every access locks on it.
 */
package com.briribex.common.imgsync;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public Drawable loadDrawable(final String imageUrl,
			final ImageView imageView, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
		}

		// Handler() binds to the calling thread's Looper, so loadDrawable must run on a thread
		// that has one, and the callback runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if (imageCallback != null) {
					imageCallback.imageLoaded((Drawable) message.obj, imageView,
							imageUrl);
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				synchronized (imageCache) {
					// A failed fetch caches null too; its get() returns null, so the next call
					// fetches again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();

		return null;
	}

	public static Drawable loadImageFromUrl(String url) {
		URL url1;
		InputStream i = null;
		try {
			url1 = new URL(url);
			// On any failure i stays null, and Drawable.createFromStream returns null for a null
			// stream, so the callback receives null.
			i = (InputStream) url1.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Drawable d;
		try {
			d = Drawable.createFromStream(i, "src");
		} finally {
			if (i != null) {
				try {
					i.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return d;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView,
				String imageUrl);
	}
}
