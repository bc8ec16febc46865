/*
 * Loads a bitmap for one ImageView in the background, using the URL kept in the view's tag. It
 * then shows the bitmap, or the camera placeholder drawable when the load returns null.
 */
package com.Zenrilio.Management.KrishTracking;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {
	ImageView imageView = null;

	@Override
	protected Bitmap doInBackground(ImageView... imageViews) {
		this.imageView = imageViews[0];
		return CustomHttpClient.loadImageFromURL((String) imageView.getTag());
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			System.out.println("img size=" + result.getWidth() + "x"
					+ result.getHeight());
			imageView.setImageBitmap(result);
		} else {
			imageView.setImageResource(R.drawable.ic_cameraimg);
		}
	}
}
