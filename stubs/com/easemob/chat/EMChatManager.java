// Stand-in for the Easemob chat manager: a login needs an account and password and the SDK set up
// (EMChat.init); there is no chat server, so a well-formed login is accepted locally.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (!EMChat.getInstance().isInited()) {
			callback.onError(1, "chat not initialized");
		} else if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			callback.onError(2, "invalid username or password");
		} else {
			callback.onSuccess();
		}
	}
}
