/*
 * Saves a bitmap as a PNG under a key on a background thread through BitmapIoCache.putPNG, then
 * hands the returned file path to the listener on the UI thread. executeAsyncTask creates the
 * task, sets the data and listener, then starts it; setData must come before execute because
 * doInBackground reads those fields.
 */
package com.miribex.lib.bitmap;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import org.aurona.lib.io.BitmapIoCache;

public class AsyncBitmapIoCache extends AsyncTask<String, Void, String>{

	public static void executeAsyncTask(Bitmap bmp, String key, OnCacheListener _listener)
	{
		AsyncBitmapIoCache loader = new AsyncBitmapIoCache();
		loader.setData(bmp, key);
		loader.setOnCacheListener(_listener);
		loader.execute();
	}
	
	public void setData( Bitmap bmp, String key ){
		this.bmp = bmp;
		this.key = key;
	}
	
	public void setOnCacheListener( OnCacheListener _listener ){
		this.listener = _listener;
	}
	
	
	public interface OnCacheListener{
		public void onPutCache( String file_path );
	}

	private OnCacheListener listener;
	private Bitmap bmp;
	private String key;
	
	@Override
	protected String doInBackground(String... params) {
		String file_path = null;
		file_path = BitmapIoCache.putPNG(key, bmp);
		return file_path;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// With no listener set, the saved path is simply dropped.
		if (listener!=null){
			listener.onPutCache(result);
		}
	}
	
	
	
}
