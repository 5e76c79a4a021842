package com.selrovio.leju;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrovio.leju.bean.User;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.stub.BackendStub;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the job tests: the backend stand-in, waiting for replies, a signed-in user. */
public final class JobTestSupport {
	private JobTestSupport() {
	}

	/**
	 * Starts the backend stand-in and clears the app's process-wide singletons, which Robolectric
	 * keeps from one test to the next while each test gets a fresh application.
	 */
	public static void resetApp() {
		BackendStub.start();
		clearStatic("com.selrovio.leju.manager.AccountManager", "mManager");
		clearStatic("com.selrovio.leju.manager.ConnectionManager", "mManager");
		clearStatic("com.selrovio.leju.dbhandler.DBHandler", "mDBHandler");
		clearStatic("com.selrovio.leju.manager.GpsManager", "manager");
	}

	private static void clearStatic(String className, String field) {
		try {
			Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (replies come from pooled threads). */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Picks the village and logs in through the app's own login request, then keeps the user as
	 * LoginActivity does.
	 */
	@SuppressWarnings("unchecked")
	public static User signIn(String villageId, String account, String password) {
		Village village = new Village();
		village.setId(villageId);
		AccountManager.getManager().savevillage(village);
		final Map<String, Object>[] reply = new Map[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = (Map<String, Object>) msg.obj;
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("password", com.selrovio.leju.activity.LoginActivity.md5(password));
		params.put("communityid", villageId);
		ConnectionManager.getManager().loginRequest(params, handler);
		await("login reply", () -> reply[0] != null);
		User user = (User) reply[0].get("user");
		if (user == null) {
			throw new AssertionError("login refused: " + reply[0]);
		}
		user.setName(account);
		user.setPassword(password);
		AccountManager.getManager().saveUser(user);
		return user;
	}
}
