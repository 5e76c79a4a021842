package com.selrovio.leju.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

	/**
	 * Percent-encodes (UTF-8) the spaces and non-ASCII characters of a URL, such as Chinese file
	 * names, and leaves the rest as it is.
	 */
	public static String encodingUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 0x7f) {
				int end = i + 1;
				// a surrogate pair is encoded as one character
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				try {
					sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				i = end - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** 字符串转整数，无法转换时返回 defValue */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}
}
