package com.selrovio.leju;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrovio.leju.activity.LoginActivity;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.stub.BackendStub;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the job tests: the backend stand-in, waiting for replies, a signed-in user,
 * opening screens and reading their text.
 */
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
	 * Sends one app request with the given key/value pairs as its params and waits for the reply
	 * its handler gets.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> ask(BiConsumer<Map<String, Object>, Handler> request, Object... keyValuePairs) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keyValuePairs.length; i += 2) {
			params.put((String) keyValuePairs[i], keyValuePairs[i + 1]);
		}
		final Object[] reply = new Object[1];
		request.accept(params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = msg.obj;
			}
		});
		await("reply", () -> reply[0] != null);
		return (Map<String, Object>) reply[0];
	}

	/** Keeps the village as picked, as VillageActivity does. */
	public static void pickVillage(String villageId) {
		Village village = new Village();
		village.setId(villageId);
		AccountManager.getManager().savevillage(village);
	}

	/**
	 * Picks the village and logs in through the app's own login request, then keeps the user as
	 * LoginActivity does.
	 */
	public static User signIn(String villageId, String account, String password) {
		pickVillage(villageId);
		Map<String, Object> reply = ask(ConnectionManager.getManager()::loginRequest,
				"account", account, "password", LoginActivity.md5(password), "communityid", villageId);
		User user = (User) reply.get("user");
		if (user == null) {
			throw new AssertionError("login refused: " + reply);
		}
		user.setName(account);
		AccountManager.getManager().saveUser(user);
		return user;
	}

	/** A mobile number no account has yet. */
	public static String freshMobile() {
		return "139" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/**
	 * Registers a fresh account (password 123456, village 1) through the app's SMS-code and
	 * register requests and signs it in.
	 */
	public static User newUser() {
		String mobile = freshMobile();
		ConnectionManager cm = ConnectionManager.getManager();
		assertEquals(1, ask(cm::getScodeRequest, "mobile", mobile).get("status"));
		assertEquals(1, ask(cm::registerRequest, "account", mobile, "password", LoginActivity.md5("123456"),
				"nickname", "邻居" + mobile.substring(7), "communityid", "1", "scode", BackendStub.smsCode(mobile))
				.get("status"));
		return signIn("1", mobile, "123456");
	}

	/** Opens the screen with the intent. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next intent the activity started, checked to open the screen. */
	public static Intent started(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Follows the next intent the activity started and opens that screen. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return start(screen, started(from, screen));
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
