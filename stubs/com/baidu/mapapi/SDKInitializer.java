// Stand-in for the Baidu map SDK's initializer (a map renderer is not rebuilt here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext;
	}
}
