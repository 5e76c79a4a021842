// Stand-in for the Easemob UI kit's controller: it only records that the app set it up.
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
	private static final EaseUI INSTANCE = new EaseUI();
	private Context context;

	public static EaseUI getInstance() {
		return INSTANCE;
	}

	public synchronized boolean init(Context context) {
		if (this.context != null) {
			return false;
		}
		this.context = context;
		return true;
	}
}
