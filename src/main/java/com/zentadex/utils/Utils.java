/*
 * Static helpers that share no state: a named subdirectory of the app cache, a URL-encoded form
 * POST whose reply is read as UTF-8 text, a printed stack trace as a string, and extraction of a
 * first regex match.
 */
package com.zentadex.utils;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * The result of mkdirs is ignored, so the returned directory may not exist if creation fails.
	 */
	public static File getOwnCacheDirectory(Context context, String sName) {
		File fl = new File(context.getCacheDir(), sName);
		fl.mkdirs();
		return fl;
	}

	/**
	 * Each key and value is URL-encoded as UTF-8 and joined as key=value pairs in the map's
	 * iteration order; connect and read each time out after ten seconds.
	 */
	public static String postData(String sUrl, HashMap<String, String> map) throws Exception {
		StringBuffer sbForm = new StringBuffer();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// The separator goes only between pairs, so {a=1, b=2} gives a=1&b=2 (or b=2&a=1) with
			// no leading '&'.
			if (sbForm.length() > 0) {
				sbForm.append("&");
			}
			sbForm.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=")
					.append(URLEncoder.encode(entry.getValue(), "utf-8"));
		}
		HttpURLConnection JavaConnection = (HttpURLConnection) new URL(sUrl).openConnection();
		try {
			JavaConnection.setRequestMethod("POST");
			JavaConnection.setDoOutput(true);
			JavaConnection.setConnectTimeout(10000);
			JavaConnection.setReadTimeout(10000);
			JavaConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = JavaConnection.getOutputStream();
			out.write(sbForm.toString().getBytes("utf-8"));
			out.close();
			// The reply body is decoded as UTF-8, and an HTTP error status makes getInputStream
			// throw instead of returning text.
			return Http.streamToString(JavaConnection.getInputStream(), "utf-8");
		} finally {
			// Disconnect runs on every path, including when writing the form or reading the reply
			// throws.
			JavaConnection.disconnect();
		}
	}

	public static String getStackMsg(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static String regStr(String str, String regex) {
		Matcher m = Pattern.compile(regex).matcher(str);
		// Returns the whole first match or an empty string, so no match and an empty match look
		// the same; regStr("id=42", "\\d+") gives "42".
		return m.find() ? m.group() : "";
	}
}
