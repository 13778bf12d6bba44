package com.zenroro.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载图片: 先内存, 再本地缓存目录, 都没有则下载, 保存后回调
 */
public class AsyncBitmapLoader {
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * Returns the bitmap if it is in memory or in the cache folder. Otherwise returns null,
	 * downloads it in the background and hands it to the callback on the UI thread.
	 */
	public Bitmap loadBitMap(ImageCacher.EnumImageType type,
			final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		if (imageURL == null || imageURL.length() == 0) {
			return null;
		}
		SoftReference<Bitmap> reference = imageCache.get(imageURL);
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		final File file = new File(ImageCacher.GetImageFolder(type),
				imageURL.substring(imageURL.lastIndexOf('/') + 1));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		}
		new Thread() {
			public void run() {
				try {
					file.getParentFile().mkdirs();
					InputStream in = new URL(imageURL).openStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Decoded on the UI thread, like the cached files above.
				handler.post(new Runnable() {
					public void run() {
						Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
						if (bitmap != null) {
							imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
							imageCallBack.imageLoad(imageView, bitmap);
						}
					}
				});
			}
		}.start();
		return null;
	}
}
