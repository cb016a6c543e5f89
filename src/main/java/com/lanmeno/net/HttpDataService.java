/*
 * Sends form posts to the service and fetches raw bytes. Both go through open, which applies
 * Constant.TIME_OUT to connecting and reading, and through read, which drains the whole body into
 * memory and then closes the stream and the connection.
 */
package com.lanmeno.net;

import com.lanmeno.controller.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The app's HTTP: form posts to the service and plain downloads.
 */
public class HttpDataService {

	/**
	 * Posts the fields, UTF-8 form encoded, to Constant.SERVER_URL + action and returns the
	 * answer's text.
	 */
	public static String post(String action, Map<String, String> fields) throws IOException {
		// Each key and value is encoded as UTF-8 and joined as key=value with &. For example, a
		// map with a = "x y" gives a=x+y. The order follows the map's iteration order.
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		// The URL is a plain concatenation, so action must carry any separator the base lacks.
		HttpURLConnection conn = open(Constant.SERVER_URL + action);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// The output stream is closed before reading, so the whole body is sent first.
		OutputStream out = conn.getOutputStream();
		try {
			out.write(form.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return new String(read(conn), "UTF-8");
	}

	public static byte[] getResource(String url) throws Exception {
		return read(open(url));
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(Constant.TIME_OUT);
		conn.setReadTimeout(Constant.TIME_OUT);
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		// getInputStream throws IOException for error statuses, so a failing answer reaches the
		// caller as an exception.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4 KB chunks until -1 marks the end of the stream.
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
