package com.selrovio.leju.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide pool that runs every HttpRequest.
 */
public class ThreadPoolWrap {
	private static final int POOL_SIZE = 4;
	private static ThreadPoolWrap instance = null;
	private ExecutorService mExecutor;

	private ThreadPoolWrap() {
		mExecutor = Executors.newFixedThreadPool(POOL_SIZE);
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
