package com.selrovio.leju.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File side of HttpDownloadUtil: paths are absolute, and a directory path ends with "/".
 */
public class DownloadUtils {

	public boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * Writes the stream to path + fileName and returns the file, or null when nothing usable was
	 * written. The stream is not closed here.
	 */
	public File writeToSDfromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			File dir = new File(path);
			dir.mkdirs();
			file = new File(dir, fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// a partly written file would later pass isFileExist
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
