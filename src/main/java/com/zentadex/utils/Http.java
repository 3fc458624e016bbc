/*
 * Fetches a URL with a GET request and returns the response body as a single string. xmlHttp opens
 * the connection with 10-second connect and read timeouts and passes the stream to streamToString.
 * streamToString decodes the stream in the given charset and joins the lines without line breaks.
 * If any step fails, xmlHttp returns the string "error".
 */
package com.zentadex.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
	public static void main(String[] args) {
	}

	public static String xmlHttp(String sPath, String sEncode) {
		String sHtml = "error";
		HttpURLConnection JavaConnection = null;
		try {
			URL pageUrl = new URL(sPath);
			JavaConnection = (HttpURLConnection) pageUrl.openConnection();
			JavaConnection.setRequestProperty("User-Agent", "Internet Explorer");
			JavaConnection.setRequestProperty("Connection", "close");
			JavaConnection.setConnectTimeout(10000);
			JavaConnection.setReadTimeout(10000);
			// streamToString rethrows read failures as RuntimeException; the catch below handles
			// it, so sHtml keeps "error".
			sHtml = streamToString(JavaConnection.getInputStream(), sEncode);
			System.out.println("=================1");
		} catch (Exception e) {
			System.out.println("=================2" + Utils.getStackMsg(e));
		} finally {
			try {
				JavaConnection.disconnect();
			} catch (Exception e) {
			}
		}
		return sHtml;
	}

	public static String streamToString(InputStream iStream, String sEncode) {
		String str = "";
		try {
			BufferedReader bufferRead = new BufferedReader(new InputStreamReader(iStream, sEncode));
			StringBuffer sbStr = new StringBuffer();
			String dataLine;
			while ((dataLine = bufferRead.readLine()) != null) {
				sbStr.append(dataLine);
			}
			str = sbStr.toString();
		} catch (Exception e) {
			System.out.println("=================3" + Utils.getStackMsg(e));
			throw new RuntimeException(e);
		}
		return str;
	}
}
