// Stand-in for the Easemob chat SDK's entry point: it only records that the app set it up.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	private Context context;
	private boolean debugMode;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
	}

	public boolean isInited() {
		return context != null;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
