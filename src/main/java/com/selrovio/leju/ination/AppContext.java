/*
 * Runs once per process start and sets up, in order, the app's own image cache, the Universal
 * Image Loader with default settings, the chat SDK with debug output on, the file directories, and
 * the chat UI layer. APP_CONTEXT gives other code a Context without one being passed in.
 */
package com.selrovio.leju.ination;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.easemob.chat.EMChat;
import com.easemob.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrovio.leju.download.image.ImageLoader;
import com.selrovio.leju.utils.FileUtils;

import java.util.Iterator;
import java.util.List;

public class AppContext extends Application {
	final static public boolean IsDebugMode = false;
	public static final String TEST_EXAMROOM_SFZH = "123456199001010000";
	public static final String TEST_EXAMROOM_ZKZH = "100000000000000";
	public static Context APP_CONTEXT = null;
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any setup step, because FileUtils.initFileDir reads this static field.
		APP_CONTEXT = getApplicationContext();
		// 初始化图片下载引擎
		ImageLoader.getInstance().initImageCache(APP_CONTEXT);
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
		// 初始化环信聊天引擎
		EMChat.getInstance().init(APP_CONTEXT);
		EMChat.getInstance().setDebugMode(true);
		// 初始化文件操作目录
		FileUtils.initFileDir(AppContext.APP_CONTEXT);
		// 初始化环信自定义引擎
		EaseUI.getInstance().init(APP_CONTEXT);
	}

	/**
	 * Returns the name of the running process with the given pid, or null when none matches. If
	 * getApplicationInfo throws for a process name that is not a package name, that process is
	 * skipped, and the label result is discarded.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}
}
