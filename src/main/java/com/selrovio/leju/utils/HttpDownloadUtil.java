/*
 * Fetches data over HTTP with HttpURLConnection, either as one string or as a file saved under a
 * local directory. The string download reads the whole body line by line. The file download first
 * checks for an existing file, then opens a stream with getInputStreamFormUrl and hands it to
 * DownloadUtils for writing. Errors are printed and become an empty or partial string, a null
 * stream or a -1 result instead of being thrown.
 */
package com.selrovio.leju.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件的工具类
 * 
 */
public class HttpDownloadUtil {
	/**
	 * 从url中获取字符串
	 * @param urlstr  要下载的文件的url
	 * @return 文件内容的字符串
	 */
	public String downFile(String urlstr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			// 建立一个新的URL
			URL url = new URL(urlstr);
			// 打开一个HttpURLConnection连接
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// 开始读数据
			buffer = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream()));
			// readLine drops line breaks, so a body of "a\nb" comes back as "ab"; the reader
			// decodes with the platform default charset.
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// After a bad URL or an I/O error, the reader is still closed and the text read so
			// far, possibly empty, is returned.
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	/**
	 * 从url中获取文件并存储SD卡上
	 * @param urlstr 文件的url
	 * @param path 本地路径
	 * @param fileName 文件名 包含后缀
	 * @return -1：文件下载出错 0：文件下载成功 1：文件已经存在
	 */
	public int downFile(String urlstr, String path, String fileName) {
		int result = 0;
		// 调用DownloadUtils类
		DownloadUtils downloadUtils = new DownloadUtils();
		// 检查文件是否存在
		if (downloadUtils.isFileExist(path + fileName)) {
			result = 1;
			Log.i("Log.i", "Fuck------------");
		} else {
			// 通过url获取文件的InputStream
			InputStream inputStream = getInputStreamFormUrl(urlstr);
			// 写入SD卡
			File resultFile = downloadUtils.writeToSDfromInput(path, fileName,
					inputStream);
			// A null file from the writer is the only case mapped to -1.
			if (resultFile == null) {
				Log.i("Log.i", "失败了 Fuck------------");
				result = -1;
			}else{
				Log.i("Log.i", "成功了 NICE------------");
				result = 0;
			}
		}
		return result;
	}
	/**
	 * 从url获取文件流
	 * @param urlstr 文件的url
	 * @return 文件流或者null
	 */
	public InputStream getInputStreamFormUrl(String urlstr) {
		InputStream inputStream = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// The caller owns the returned stream; null comes back when the URL is malformed or
			// opening the connection fails.
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
