package dw.intern.xmarksync.bookmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dw.intern.xmarksync.util.Global;
import dw.intern.xmarksync.util.Preferences;
import dw.intern.xmarksync.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Class to download a favicon and return a bitmap of it.
 * Also return a star icon if favicon is not found.
 * 
 */
public class FaviconDownloader {
	
	//HTTP Connection class to get the baby.
	private HttpURLConnection conn;

	//return bitmap in here
	public Bitmap getFavicon(String host) {
		Bitmap bm;
		try {
			// The host is reduced to its name, then /favicon.ico is fetched from the root.
			host = Util.getHostname(host);
			//favicon path on the host
			host += "/favicon.ico";
			//url instance
			URL url = new URL(host);
			//open connection
			conn = (HttpURLConnection)url.openConnection();
			// Redirects are not followed, so a moved favicon gives a non-200 code and the star.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(Preferences.getInteger("timeout"));
			//connect
			conn.connect();
			//get response
			Integer response = conn.getResponseCode();
			String mime = conn.getContentType();
			Integer length = conn.getContentLength();
			// Only a 200 response with image/x-icon is decoded; a length of -1, meaning unknown,
			// is allowed.
			if (response == HttpURLConnection.HTTP_OK && "image/x-icon".equals(mime) && length != 0) {
				bm = BitmapFactory.decodeStream(conn.getInputStream());
				//cleanup connection
				conn.disconnect();
			}
			else {
				conn.disconnect();
				bm = BitmapFactory.decodeResource(Global.getListActivity().getResources(), android.R.drawable.star_off);
			}
		} catch (UnknownHostException e) {
			//anything fails, return star
			bm = BitmapFactory.decodeResource(Global.getListActivity().getResources(), android.R.drawable.star_off);
		} catch (IOException f) {
			//anything fails, return star
			bm = BitmapFactory.decodeResource(Global.getListActivity().getResources(), android.R.drawable.star_off);
		} finally {
			//clean up conn instance if existant
			if (conn != null)
				conn.disconnect();
		}
		//return bitmap
		return bm;
	}
}
