/*
 * Answers static questions about the device's network: an operator label from the subscriber id
 * prefix, whether any network is connected, and a coarse connection type. Each method asks the
 * given Context for a system service on every call and keeps no state.
 */
package com.selrovio.leju.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {
	/**
	 * 是哪家运营商
	 * 
	 * @param context
	 * @return String:Wcdma,Gsm,Cdma,0
	 */
	public static String networkOperatorType(Context context) {
		// "0" is returned when the subscriber id is null or starts with none of the listed
		// prefixes.
		String type = "0";
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 46000 中国移动
		//
		// 46001 中国联通
		//
		// 46003 中国电信
		String imsi = telManager.getSubscriberId();
		if (null != imsi) {
			// Both prefixes map to "Gsm", so an id starting "46002" gives "Gsm".
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				type = "Gsm";
			} else if (imsi.startsWith("46001")) {
				type = "Wcdma";
			} else if (imsi.startsWith("46003")) {
				type = "Cdma";
			}
		}
		return type;
	}

	/**
	 * 是否连接了网络
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized boolean isNetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Having no active network counts as not connected.
		return info == null ? false : info.isConnected();
	}

	/**
	 * 枚举网络状态 NET_WIFI：wifi NET_3G：3g网络 NET_2G:2g网络 NET_UNKNOW：未知网络
	 * NET_NONE：没有网络
	 */
	public static enum NetType {
		NET_WIFI, NET_3G, NET_2G, NET_UNKNOW, NET_NONE;
	}

	/**
	 * 获得当前的网络状况
	 * 
	 * @param context
	 * @return 返回枚举网络状态
	 */
	public static synchronized NetType getNetType(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetType netType = NetType.NET_NONE;
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// With no active network the method returns early, before the type is read.
		if (info == null) {
			return NetType.NET_NONE;
		}
		int nType = info.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			int nSubType = info.getSubtype();
			switch (nSubType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
				netType = NetType.NET_2G;
				break;
			// Every mobile subtype other than GPRS, CDMA and EDGE, including unknown and newer
			// ones such as LTE, ends here as NET_3G.
			default:
				netType = NetType.NET_3G;
				break;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NetType.NET_WIFI;
		} else {
			// Any other transport, such as Ethernet or Bluetooth, ends as NET_UNKNOW.
			netType = NetType.NET_UNKNOW;
		}
		return netType;
	}
}
