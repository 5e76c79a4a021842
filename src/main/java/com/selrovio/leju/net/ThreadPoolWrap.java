package com.selrovio.leju.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide pool that runs every HttpRequest, one at a time in the order they are sent:
 * ForumDetailActivity sends a reply and then the list refresh, and the list must see the reply.
 */
public class ThreadPoolWrap {
	private static ThreadPoolWrap instance = null;
	private ExecutorService mExecutor;

	private ThreadPoolWrap() {
		mExecutor = Executors.newSingleThreadExecutor();
	}

	public static synchronized ThreadPoolWrap getThreadPool() {
		if (instance == null) {
			instance = new ThreadPoolWrap();
		}
		return instance;
	}

	public void executeTask(HttpRequest request) {
		mExecutor.execute(request);
	}
}
