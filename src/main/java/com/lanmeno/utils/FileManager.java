/*
 * Writes text to a file as UTF-8 bytes, replacing its content unless append is set.
 */
package com.lanmeno.utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileManager {

	/**
	 * Writes the text to the file, after what it holds when append is set, making its folder
	 * first.
	 */
	public static void writeFileData(String path, String data, boolean append) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file, append);
		try {
			out.write(data.getBytes("UTF-8"));
		} finally {
			// Closed in finally, so a failed write still releases the file before the exception
			// goes up.
			out.close();
		}
	}
}
