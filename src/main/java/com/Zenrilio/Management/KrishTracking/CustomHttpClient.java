/*
 * Wraps Apache HttpClient GET requests for the activities. executeHttpGet returns the response
 * body as a string, or an empty string when the response carries no entity. loadImageFromURL
 * streams the body into BitmapFactory. Each call builds its own DefaultHttpClient, so no
 * connection state is shared between calls.
 */
package com.Zenrilio.Management.KrishTracking;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Plain HTTP GET helpers shared by the screens: the body of a URL as text, or decoded as a bitmap.
 */
public class CustomHttpClient {

	/**
	 * Sends a GET to the url and returns the whole response body as text.
	 * 
	 * @param url the URL to fetch
	 */
	public static String executeHttpGet(String url) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return "";
			}
			return EntityUtils.toString(entity);
		} finally {
			// Runs on every exit, including the early return and any thrown exception, so each
			// call releases its own client's connections.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Downloads the image at the url and decodes it; null when it cannot be fetched or
	 * decoded.
	 * 
	 * @param url the URL of the image
	 */
	public static Bitmap loadImageFromURL(String url) {
		try {
			InputStream is = new DefaultHttpClient().execute(new HttpGet(url)).getEntity().getContent();
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
