package com.selrovio.leju.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own directories and the file helpers that use them. The paths are set by
 * initFileDir (AppContext.onCreate) and end with "/".
 */
public class FileUtils {
	public static String APP_ROOT_PATH;
	/** 下载图片的缓存目录 */
	public static String APP_IMAGE_PATH;
	/** 用户头像的本地目录 */
	public static String IMAGE_USER_LOCAL_PATH;

	public static void initFileDir(Context context) {
		// external files dir when storage is there, so the camera can write into it
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		APP_ROOT_PATH = root.getAbsolutePath() + "/";
		APP_IMAGE_PATH = APP_ROOT_PATH + "image/";
		IMAGE_USER_LOCAL_PATH = APP_ROOT_PATH + "user/";
		new File(APP_IMAGE_PATH).mkdirs();
		new File(IMAGE_USER_LOCAL_PATH).mkdirs();
	}

	/**
	 * The last path segment of a URL without its extension, the name DownLoadImageTask saves an
	 * image under. For example ".../attachs/2016/a1b2.jpg" gives "a1b2".
	 */
	public static String getFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** 读取文件内容，文件不存在或读取失败时返回 null */
	public static byte[] getDataFromFile(String dir, String name) {
		File file = new File(dir, name);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int len;
			while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
				off += len;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static void saveImageToFile(String dir, String name, byte[] data) {
		File folder = new File(dir);
		folder.mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name));
			out.write(data);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	public static void rename(String dir, String oldName, String newName) {
		File oldFile = new File(dir, oldName);
		if (oldFile.exists()) {
			oldFile.renameTo(new File(dir, newName));
		}
	}

	/** 复制文件，目标已存在时覆盖 */
	public static void copyForce(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			if (dst.getParentFile() != null) {
				dst.getParentFile().mkdirs();
			}
			in = new FileInputStream(src);
			out = new FileOutputStream(dst, false);
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
