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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the network off the main thread and keeps each one in memory, so a url is
 * fetched once it has arrived. The caller tags the ImageView with the url first: a recycled view
 * whose tag has changed meanwhile is left alone when the image arrives.
 */
public class ImageLoader {
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public ImageLoader(Activity activity) {
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Until the image arrives the view shows the launcher icon, not a previous row's image.
		imageView.setImageResource(R.drawable.ic_launcher);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap fetched = fetch(url);
				if (fetched == null) {
					return;
				}
				cache.put(url, fetched);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(fetched);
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
