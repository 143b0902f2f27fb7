/*
 * Performs a blocking HTTP request and reads the whole reply into memory as UTF-8 text, so it must
 * run off the main thread, where Android refuses network calls. The static catId is shared by
 * every instance and must be set before a POST; a GET sends no body.
 */
package services;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * Fetches one portal service and returns the reply body. A POST sends the form field "id" with
 * catId.
 */
public class DownloadData {
	public static String catId = "";
	Context mContext;

	public DownloadData(Context context) {
		mContext = context;
	}

	public String commonPostMethod(String url, String serviceType, String jsonMethod) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(jsonMethod);
		if (jsonMethod.equals("POST")) {
			StringBuilder form = new StringBuilder();
			// Each name and value is URL-encoded, and every pair after the first is prefixed with
			// &, so a catId of "3" gives the body id=3.
			for (NameValuePair pair : new Params().common(catId)) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		// For an error status such as 404, getInputStream throws an IOException, so a failed
		// service reaches the caller as an exception, not as an empty reply.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies 4096 bytes at a time until read returns -1 at the end of the stream.
		for (int read; (read = in.read(buffer)) != -1; ) {
			body.write(buffer, 0, read);
		}
		in.close();
		connection.disconnect();
		return body.toString("UTF-8");
	}
}
