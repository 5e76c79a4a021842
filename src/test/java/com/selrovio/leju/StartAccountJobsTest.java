/*
 * Covers the start and account screens: guide or splash routing from BlankActivity, the village
 * list, registration, login, password reset and the main tabs. Every test resets the singletons
 * and puts a GPS last-known fix near the village the server lists last, so a distance-sorted list
 * differs from server order. Registration is driven through RegisterActivity with the code read
 * back from BackendStub.smsCode. names idles the main looper and reads the village name of each
 * laid-out child row, so only rows on screen count.
 */
package com.selrovio.leju;

import static com.selrovio.leju.JobTestSupport.await;
import static com.selrovio.leju.JobTestSupport.follow;
import static com.selrovio.leju.JobTestSupport.freshMobile;
import static com.selrovio.leju.JobTestSupport.pickVillage;
import static com.selrovio.leju.JobTestSupport.started;
import static com.selrovio.leju.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovio.leju.activity.BlankActivity;
import com.selrovio.leju.activity.ForgetPassActivity;
import com.selrovio.leju.activity.GuideActivity;
import com.selrovio.leju.activity.LoginActivity;
import com.selrovio.leju.activity.MainActivity;
import com.selrovio.leju.activity.RegisterActivity;
import com.selrovio.leju.activity.SplashActivity;
import com.selrovio.leju.activity.TabOrderFragment;
import com.selrovio.leju.activity.TabQiangFragment;
import com.selrovio.leju.activity.UserMessageActivity;
import com.selrovio.leju.activity.VillageActivity;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.view.ExitDialog;
import com.selrovio.lezhai.R;
import com.selrovio.stub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J1..J6: start screens, village, register, log in, forgotten password, main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAccountJobsTest {

	@Before
	public void setUp() {
		// Resetting before the fix is set matters: the fix is stored in the new application's
		// location service.
		JobTestSupport.resetApp();
		// The device has a fix beside 东方家园 (the last village in the server's order).
		locateAt(116.4806, 39.9219);
	}

	@Test
	public void j1_firstBootShowsGuideLaterBootsTheSplash() {
		// On first boot BlankActivity opens the guide; the second BlankActivity in this test opens
		// the splash because the first boot was recorded.
		Activity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
		GuideActivity guide = follow(blank, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// All four guide pages are created as pager children at once, so the last page's start
		// button can be found.
		assertEquals(4, pager.getChildCount());
		pager.setCurrentItem(3);
		View start = pager.findViewById(R.id.start);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		follow(guide, VillageActivity.class);

		blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
		SplashActivity splash = follow(blank, SplashActivity.class);
		// Nothing has started after 1400 ms; 100 ms more (1500 in total) brings the village
		// screen, so the splash delay lies in between.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = (ListView) follow(splash, VillageActivity.class).findViewById(R.id.homepage_listview);
		await("villages", () -> names(list).size() == 3);
		assertTrue(names(list).containsAll(Arrays.asList("阳光花园", "翠湖苑", "东方家园")));
	}

	@Test
	public void j2_villagesSortFilterRelocateAndPickOne() {
		// Only created: the search text is set before start and resume, that is before the village
		// list has loaded.
		ActivityController<VillageActivity> screen = Robolectric.buildActivity(VillageActivity.class).create();
		EditText search = (EditText) screen.get().findViewById(R.id.homepage_edittext);
		// typed before the list has come
		search.setText("翠湖");
		VillageActivity village = screen.start().postCreate(null).resume().visible().get();
		ListView list = (ListView) village.findViewById(R.id.homepage_listview);
		// The loaded list is sorted by distance from the fix and is not filtered by the text typed
		// before it came, so all three show.
		await("sorted villages", () -> names(list).equals(Arrays.asList("东方家园", "阳光花园", "翠湖苑")));
		// The nearest village is under one kilometre from the fix.
		assertEquals("（<1公里）", rowText(list, 0, R.id.item_homepage_villagedis));
		assertEquals("东城区东方大街3号", rowText(list, 0, R.id.item_homepage_villageaddress));

		// Setting the text again, now that the list is loaded, applies the filter.
		search.setText("翠湖");
		assertEquals(Arrays.asList("翠湖苑"), names(list));
		search.setText("");

		// The fix moves so that village 2 becomes the nearest.
		locateAt(116.3103, 39.9929);
		ListAdapter before = list.getAdapter();
		village.findViewById(R.id.homepage_locate).performClick();
		// Relocating installs a new adapter, so the old one is compared by identity to tell the
		// refreshed list apart.
		await("relocated list", () -> list.getAdapter() != before && names(list).indexOf("翠湖苑") == 0);

		list.getChildAt(0).performClick();
		Intent login = started(village, LoginActivity.class);
		assertEquals("2", login.getStringExtra("villageid"));
		// After the reset the managers are rebuilt, so the village read back comes from storage,
		// not memory.
		JobTestSupport.resetApp();
		assertEquals("2", AccountManager.getManager().getVillage().getId());
		assertEquals("翠湖苑", AccountManager.getManager().getVillage().getName());
	}

	@Test
	public void aDeviceWithoutGpsStillListsTheVillages() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With the GPS provider gone and only the network provider enabled, the screen must still
		// list the villages.
		shadowOf(lm).removeProvider(LocationManager.GPS_PROVIDER);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		VillageActivity village = Robolectric.buildActivity(VillageActivity.class).setup().get();
		ListView list = (ListView) village.findViewById(R.id.homepage_listview);
		await("villages", () -> names(list).size() == 3);
	}

	@Test
	public void j3_registerWithSmsCode() {
		pickVillage("1");
		String mobile = freshMobile();
		register(mobile, "pass3");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The new account's password works for a login through the app's own request.
		assertNotNull(JobTestSupport.signIn("1", mobile, "pass3").getToken());
	}

	@Test
	public void j4_logInAndStayLoggedInAfterRestart() {
		pickVillage("1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_editview_username, "13800000001");
		type(login, R.id.login_editview_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// A successful login starts an activity, so the first recorded intent marks the reply as
		// handled.
		await("login", () -> shadowOf(login).peekNextStartedActivity() != null);
		follow(login, MainActivity.class);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		User user = AccountManager.getManager().getUser();
		assertEquals("1", user.getId());
		assertFalse(user.getToken().isEmpty());

		// The reset stands for an app restart: the user must come back from storage with the same
		// id and token.
		JobTestSupport.resetApp();
		User restored = AccountManager.getManager().getUser();
		assertEquals(user.getId(), restored.getId());
		assertEquals(user.getToken(), restored.getToken());
		// the password is not kept, and the login screen offers only the account
		assertEquals("", restored.getPassword());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", text(again, R.id.login_editview_username));
		assertEquals("", text(again, R.id.login_editview_password));
		Activity village = Robolectric.buildActivity(VillageActivity.class).setup().get();
		// With a kept user the village screen goes straight to the main screen.
		started(village, MainActivity.class);
	}

	@Test
	public void j5_forgottenPasswordFromTheProfile() {
		pickVillage("1");
		String mobile = freshMobile();
		register(mobile, "old5");
		JobTestSupport.signIn("1", mobile, "old5");
		Activity profile = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		// The change-password entry on the profile opens the forgotten-password screen.
		profile.findViewById(R.id.changepass_view).performClick();
		ForgetPassActivity forget = follow(profile, ForgetPassActivity.class);
		type(forget, R.id.forget_editview_username, mobile);
		forget.findViewById(R.id.btn_getphonecode).performClick();
		await("sms code", () -> BackendStub.smsCode(mobile) != null);
		type(forget, R.id.forget_editview_phonecode, BackendStub.smsCode(mobile));
		type(forget, R.id.forget_editview_password, "new5");
		type(forget, R.id.froget_editview_passwordsure, "new5");
		forget.findViewById(R.id.btn_find).performClick();
		awaitToast("密码已重置");
		assertNotNull(JobTestSupport.signIn("1", mobile, "new5").getToken());
	}

	@Test
	public void j6_mainTabsSwitchAndRecolourAndBackAsksToExit() {
		JobTestSupport.signIn("1", "13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Index i of tabs matches pager page i and label i.
		int[] tabs = { R.id.homepage_layout, R.id.business_layout, R.id.community_layout, R.id.order_layout, R.id.my_layout };
		int[] labels = { R.id.homepage_textview, R.id.business_textview, R.id.community_textview, R.id.order_textview, R.id.my_textview };
		int orange = main.getResources().getColor(R.color.orange_red);
		int gray = main.getResources().getColor(R.color.gray_text);
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, pager.getCurrentItem());
			assertNotNull(main.getFragment(i).getView());
			for (int j = 0; j < labels.length; j++) {
				// Only the selected tab's label is orange; all others are gray.
				assertEquals(i == j ? orange : gray, ((TextView) main.findViewById(tabs[j]).findViewById(labels[j])).getCurrentTextColor());
			}
		}
		// For a plain user, page 3 is the order fragment; for the owner below it is the shop
		// fragment.
		assertTrue(main.getFragment(3) instanceof TabOrderFragment);

		// Back does not finish the screen directly; it shows the exit dialog, whose cancel keeps
		// the screen and whose confirm finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitDialog && exit.isShowing());
		exit.findViewById(R.id.cancel_btn).performClick();
		assertFalse(exit.isShowing() || main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertTrue(main.isFinishing());

		JobTestSupport.signIn("1", "13800000002", "654321");
		// Page 3's fragment is chosen when the main screen is built, so a new screen is needed
		// after the owner signs in.
		MainActivity owner = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(owner.getFragment(3) instanceof TabQiangFragment);
		assertNotNull(owner.getFragment(3).getView());
	}

	@Test
	public void refusesEmptyFieldsAndUnequalPasswords() {
		pickVillage("1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
		// No recorded intent means the empty form did not navigate.
		assertNull(shadowOf(login).getNextStartedActivity());

		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.btn_getphonecode).performClick();
		assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_editview_username, freshMobile());
		// Both password fields are set to "aaa", then the confirmation is overwritten so they
		// differ.
		fillRegister(reg, "123456", "aaa");
		type(reg, R.id.register_editview_passwordsure, "bbb");
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals("两次密码填写不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());

		ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
		type(forget, R.id.forget_editview_password, "aaa");
		type(forget, R.id.froget_editview_passwordsure, "bbb");
		// Clears the earlier toast with the same text from the register screen, so only this
		// screen's check can satisfy the assertion.
		ShadowToast.reset();
		forget.findViewById(R.id.btn_find).performClick();
		assertEquals("两次密码填写不一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesWrongSmsCodeAndWrongPassword() {
		pickVillage("1");
		String mobile = freshMobile();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_editview_username, mobile);
		reg.findViewById(R.id.btn_getphonecode).performClick();
		await("sms code", () -> BackendStub.smsCode(mobile) != null);
		// Chooses a code that surely differs from the one the server sent.
		String wrong = BackendStub.smsCode(mobile).equals("000000") ? "111111" : "000000";
		fillRegister(reg, wrong, "pw");
		reg.findViewById(R.id.btn_register).performClick();
		awaitToast("验证码错误");
		assertFalse(reg.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_editview_username, "13800000001");
		type(login, R.id.login_editview_password, "wrong-password");
		login.findViewById(R.id.btn_login).performClick();
		awaitToast("密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		// A refused login keeps no user.
		assertNull(AccountManager.getManager().getUser());
	}

	/** Registers through RegisterActivity: SMS code, then the form; waits until it closes. */
	private static void register(String mobile, String password) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.register_editview_username, mobile);
		reg.findViewById(R.id.btn_getphonecode).performClick();
		await("sms code", () -> BackendStub.smsCode(mobile) != null);
		// Waiting for the sent toast makes sure the reply is handled before the form is filled.
		awaitToast("验证码已发送");
		fillRegister(reg, BackendStub.smsCode(mobile), password);
		reg.findViewById(R.id.btn_register).performClick();
		// RegisterActivity finishes only after the server accepts the registration.
		await("registered", reg::isFinishing);
	}

	private static void fillRegister(RegisterActivity reg, String code, String password) {
		type(reg, R.id.register_editview_phonecode, code);
		type(reg, R.id.register_editview_nickname, "邻居");
		type(reg, R.id.register_editview_password, password);
		type(reg, R.id.register_editview_passwordsure, password);
	}

	private static void locateAt(double lng, double lat) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lng);
		fix.setLatitude(lat);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the last-known location is set; no location updates are sent.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void awaitToast(String text) {
		await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The village names of the rows the list shows. */
	private static List<String> names(ListView list) {
		// Idling first lets pending adapter changes be laid out before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> names = new ArrayList<String>();
		// getChildCount counts only laid-out rows, so filtered or off-screen villages are not
		// included.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(rowText(list, i, R.id.item_homepage_villagename));
		}
		return names;
	}

	private static String rowText(ListView list, int row, int id) {
		return text(list.getChildAt(row), id);
	}
}
