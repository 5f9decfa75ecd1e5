/*
 * Downloads an image URL in an AsyncTask and decodes it there, then sets the result on the
 * ImageView in onPostExecute. Optional loading and failure resources cover the time before the
 * result and a failed download.
 */
package com.fenmevio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 后台下载网络图片并显示
 */
public class LoadImage {

	/**
	 * @param loadingRes 下载中显示的图片，null时不变
	 * @param failRes    下载失败显示的图片，null时不变
	 */
	public static void loadImage(Context context, final ImageView imageView,
			Integer loadingRes, final Integer failRes, final String url) {
		// The loading image is set at once, before the download starts.
		if (loadingRes != null) {
			imageView.setImageResource(loadingRes);
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					InputStream is = new URL(url).openStream();
					try {
						// decodeStream returns null for data it cannot decode, and that null takes
						// the same failure branch as an IOException.
						return BitmapFactory.decodeStream(is);
					} finally {
						// finally closes the stream even when decoding throws.
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Each call downloads afresh, since nothing is cached; with a null failRes, a
				// failure leaves the loading image in place.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else if (failRes != null) {
					imageView.setImageResource(failRes);
				}
			}
		}.execute();
	}
}
