/*
 * Reads and writes small UTF-8 text files by path, and is used here to store a single value.
 * readTxt returns the file's lines joined with no separators, or an empty string when the file is
 * missing or reading fails. writeTxt creates the file when needed and replaces its contents.
 */
package com.zentadex.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ReadTxt {
	public static String readTxt(String sFileName) {
		File fl = new File(sFileName);
		if (!fl.exists()) {
			return "";
		}
		try {
			FileInputStream fileRead = new FileInputStream(sFileName);
			InputStreamReader streamRead = new InputStreamReader(fileRead, "utf-8");
			BufferedReader in = new BufferedReader(streamRead);
			StringBuffer sbStr = new StringBuffer();
			String str = "";
			// readLine drops line endings, so a file containing "12\n34" comes back as "1234".
			while ((str = in.readLine()) != null) {
				sbStr.append(str);
			}
			in.close();
			streamRead.close();
			fileRead.close();
			return sbStr.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	public static void writeTxt(String sFileName, String str) {
		try {
			if (!fileExists(sFileName)) {
				createFile(sFileName);
			}
			// The append flag is false, so earlier contents are truncated and the file holds only
			// the latest value.
			FileOutputStream fileWrite = new FileOutputStream(sFileName, false);
			OutputStreamWriter streamWrite = new OutputStreamWriter(fileWrite, "utf-8");
			BufferedWriter out = new BufferedWriter(streamWrite);
			out.write(str);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean fileExists(String sFileName) {
		String sPath = Utils.regStr(sFileName, ".*/");
		String sName = sFileName.replace(sPath, "");
		File fl = new File(sPath, sName);
		return fl.exists();
	}

	public static void createFile(String sFileName) {
		String sPath = Utils.regStr(sFileName, ".*/");
		String sName = sFileName.replace(sPath, "");
		File fl = new File(sPath, sName);
		try {
			// createNewFile does nothing when the file already exists and throws when its
			// directory is missing; that failure is only printed.
			fl.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
