package com.talnovo.stayinformed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.talnovo.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the network off the main thread and keeps each one in memory, so a url is
 * fetched once. The caller tags the ImageView with the url first: a recycled view whose tag has
 * changed meanwhile is left alone when the image arrives.
 */
public class ImageLoader {
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Views waiting for a url that is being fetched; a second request for the same url joins the
	 * list instead of fetching again.
	 */
	private final Map<String, List<ImageView>> pending = new HashMap<String, List<ImageView>>();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public ImageLoader(Activity activity) {
	}

	public void DisplayImage(final String url, final Activity activity, ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Until the image arrives the view shows the launcher icon, not a previous row's image.
		imageView.setImageResource(R.drawable.ic_launcher);
		synchronized (pending) {
			List<ImageView> waiting = pending.get(url);
			if (waiting != null) {
				waiting.add(imageView);
				return;
			}
			waiting = new ArrayList<ImageView>();
			waiting.add(imageView);
			pending.put(url, waiting);
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap fetched = fetch(url);
				if (fetched != null) {
					cache.put(url, fetched);
				}
				final List<ImageView> waiting;
				synchronized (pending) {
					waiting = pending.remove(url);
				}
				if (fetched == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (ImageView view : waiting) {
							if (url.equals(view.getTag())) {
								view.setImageBitmap(fetched);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Returns null when the image cannot be read, so a later call tries again.
	 */
	private Bitmap fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setInstanceFollowRedirects(true);
			InputStream is = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
