package com.pritatix.tournamentchessclock;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL in the background and hands the status code and body to the listener on the UI
 * thread. A failed fetch gives the status code it got (or -1) and an empty body.
 */
public class SimpleHttpFetcher extends AsyncTask<String, Void, String> {
	
	public SimpleHttpListener listener;
	public int statusCode;
	
	public SimpleHttpFetcher setListener(SimpleHttpListener listener)
	{
		this.listener = listener;
		return this;
	}
	
	@Override
	protected String doInBackground(String... urls)
	{
		// Stays -1 when the connection cannot be opened or no response code is read.
		statusCode = -1;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			statusCode = connection.getResponseCode();
			// getInputStream throws on error statuses, so the listener then gets the real status
			// with an empty body.
			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			inputStream.close();
			// Decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	@Override
	protected void onPostExecute(String body)
	{
		// Runs on the UI thread; with no listener the result is dropped.
		if (listener != null) {
			listener.httpFetched(statusCode, body);
		}
	}
}
