/*
 * Drives the me tab and the shop-owner screens end to end under Robolectric against the
 * BackendStub server. Each test either registers a fresh account with newUser or signs in a seeded
 * account (13800000001 as a plain user, 13800000002 as a shop owner). It then opens screens by
 * clicking and following the recorded intent, and waits for replies from pooled threads by idling
 * the main looper. Assertions read toasts, adapters and row views, and some prove the server kept
 * a change by signing in again or building a fresh screen.
 */
package com.selrovio.leju;

import static com.selrovio.leju.JobTestSupport.ask;
import static com.selrovio.leju.JobTestSupport.await;
import static com.selrovio.leju.JobTestSupport.follow;
import static com.selrovio.leju.JobTestSupport.newUser;
import static com.selrovio.leju.JobTestSupport.signIn;
import static com.selrovio.leju.JobTestSupport.started;
import static com.selrovio.leju.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovio.leju.activity.BusinessGoodsActivity;
import com.selrovio.leju.activity.BusinessManagerActivity;
import com.selrovio.leju.activity.BusinessMsgActivity;
import com.selrovio.leju.activity.BusinessOrderActivity;
import com.selrovio.leju.activity.FeedBackActivity;
import com.selrovio.leju.activity.GetOrderActivity;
import com.selrovio.leju.activity.GetQuanActivity;
import com.selrovio.leju.activity.JoinApplyActivity;
import com.selrovio.leju.activity.MainActivity;
import com.selrovio.leju.activity.MyCommentActivity;
import com.selrovio.leju.activity.QiangMsgActivity;
import com.selrovio.leju.activity.QuanActivity;
import com.selrovio.leju.activity.ReceiveAddsActivity;
import com.selrovio.leju.activity.SettingActivity;
import com.selrovio.leju.activity.UserMessageActivity;
import com.selrovio.leju.activity.VillageActivity;
import com.selrovio.leju.adapter.GetQuanListViewAdapter;
import com.selrovio.leju.adapter.QuanListViewAdapter;
import com.selrovio.leju.bean.BusinessOrder;
import com.selrovio.leju.bean.MerchantGoods;
import com.selrovio.leju.bean.Quan;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.download.image.DownLoadImageTask;
import com.selrovio.leju.download.image.ImageLoadListener;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.utils.FileUtils;
import com.selrovio.leju.view.AllOrderLinearLayout;
import com.selrovio.leju.view.ClearUserDialog;
import com.selrovio.leju.view.NewOrderLinearLayout;
import com.selrovio.leju.view.WaitOrderLinearLayout;
import com.selrovio.lezhai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** J21..J25 (the me tab and the user's own shop), a coupon claimed twice, goods put off and on sale. */
@RunWith(RobolectricTestRunner.class)
public class MeShopJobsTest {

	@Before
	public void setUp() {
		// Must run before every test: Robolectric keeps the static managers between tests while
		// the application is new, so without it a previous test's user, DB handler or connection
		// manager would carry over.
		JobTestSupport.resetApp();
	}

	@Test
	public void j21NewAvatarAndNicknameReachTheServerAndTheMeTab() throws Exception {
		// A fresh, unique account keeps the avatar and nickname changes from touching the seeded
		// accounts other tests rely on.
		User user = newUser();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View me = meTab(main.get());
		me.findViewById(R.id.usermsg).performClick();
		// Robolectric only records the intent the click started; follow checks its target and
		// builds that screen from it.
		UserMessageActivity edit = follow(main.get(), UserMessageActivity.class);

		// an album whose provider gives no file path is refused with a toast
		Uri cloud = Uri.parse("content://cloud.example/photos/1");
		// The single cursor row has a null first column, so the screen finds no file path for the
		// picked Uri and shows the failure toast.
		RoboCursor noPath = new RoboCursor();
		noPath.setResults(new Object[][] {{null, 2048L}});
		shadowOf(edit.getContentResolver()).setCursor(cloud, noPath);
		edit.findViewById(R.id.img_user_img).performClick();
		// Item 1 of the picture-source dialog starts the album pick asserted here; item 0, used
		// below, starts the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(cloud));
		assertEquals("读取照片失败,请切换文件夹再试", ShadowToast.getTextOfLatestToast());

		// the camera writes its picture where the screen asked, then answers OK
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.img_user_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A real 120×90 JPEG is written at the EXTRA_OUTPUT path, so the screen has a decodable
		// file to upload when the OK result arrives.
		ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		// The upload counts as done once the kept user's icon URL starts with "upload/", the
		// prefix the server reply puts on stored files.
		await("avatar upload", () -> AccountManager.getManager().getUser().getIconURL().startsWith("upload/"));

		String nickname = "新昵称" + System.nanoTime();
		((TextView) edit.findViewById(R.id.my_nick_name)).setText(nickname);
		edit.findViewById(R.id.btn_change_user).performClick();
		// The save click finishes the screen at once; the success toast only comes with the
		// server's reply, hence the await after this check.
		assertTrue(edit.isFinishing());
		await("profile saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The icon URL is kept to compare against the server's copy after a new login.
		String face = AccountManager.getManager().getUser().getIconURL();

		// Pausing and resuming makes the me tab reread the kept user; idling runs the posted view
		// updates before the label is read.
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(nickname, text(me, R.id.my_textview));
		// A new login fetches the user from the server, proving nickname and icon were saved there
		// and not only in the local account.
		User again = signIn("1", user.getName(), "123456");
		assertEquals(nickname, again.getNickname());
		assertEquals(face, again.getIconURL());
	}

	@Test
	public void anImageAtAnAddressWithoutExtensionIsShownAndKept() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8×8 PNG is served from an ephemeral local port at a path with no file extension.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/faces/me", ex -> {
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		final Bitmap[] shown = new Bitmap[1];
		try {
			// run() is called on the test thread, so the listener has already been called when it
			// returns and the server can be stopped.
			new DownLoadImageTask("http://files.example:" + server.getAddress().getPort() + "/faces/me", new ImageLoadListener() {
				@Override
				public void DownloadSuccess(String url, Bitmap bitmap) {
					shown[0] = bitmap;
				}

				@Override
				public void DownLoadFail(String url) {
				}
			}).run();
		} finally {
			// Stopped in finally so a failing download never leaves the port open for later tests.
			server.stop(0);
		}
		assertNotNull(shown[0]);
		// Besides being shown, the image is kept in the app image folder under the last path
		// segment, "me".
		assertNotNull(FileUtils.getDataFromFile(FileUtils.APP_IMAGE_PATH, "me"));
	}

	@Test
	public void j22MyCouponsAndClaimingOne() {
		newUser();
		ActivityController<QuanActivity> screen = Robolectric.buildActivity(QuanActivity.class).setup();
		QuanActivity mine = screen.get();
		ListView mineList = mine.findViewById(R.id.quan_list);
		// The adapter is only set when the reply arrives, so a non-null adapter marks the list as
		// loaded.
		await("my coupons", () -> mineList.getAdapter() != null);
		// A freshly registered account starts with no coupons.
		assertEquals(0, mineList.getAdapter().getCount());
		mine.findViewById(R.id.text_get).performClick();
		GetQuanActivity get = follow(mine, GetQuanActivity.class);
		ListView list = get.findViewById(R.id.get_list);
		await("coupons to claim", () -> list.getAdapter() != null);
		assertTrue(list.getAdapter().getCount() > 0);
		Quan offered = (Quan) list.getAdapter().getItem(0);
		View row = list.getAdapter().getView(0, null, list);
		// A coupon that is still valid shows an empty status text.
		assertEquals("", text(row, R.id.text_quan_status));
		row.findViewById(R.id.quan_btn).performClick();
		await("claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

		// back on my coupons, the one claimed is listed
		screen.pause().resume();
		// Resuming makes the screen request the list again; the wait ends once the claimed coupon
		// is its only row.
		await("my coupons again", () -> mineList.getAdapter().getCount() == 1);
		assertEquals(offered.getId(), ((Quan) mineList.getAdapter().getItem(0)).getId());
	}

	@Test
	public void aCouponRowRecycledForAValidCouponShowsNoExpiry() {
		// The seeded account 13800000001 holds one expired coupon (status "0") and one valid one
		// (status "1"), in either order.
		signIn("1", "13800000001", "123456");
		QuanActivity mine = Robolectric.buildActivity(QuanActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.quan_list);
		await("my coupons", () -> list.getAdapter() != null);
		List<Quan> coupons = new ArrayList<Quan>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			coupons.add((Quan) list.getAdapter().getItem(i));
		}
		// Index of the expired coupon: if the first status is "0" it is 0, otherwise 1; e.g.
		// statuses ["1","0"] give expired = 1 and valid = 0.
		int expired = "0".equals(coupons.get(0).getStatus()) ? 0 : 1;
		assertEquals("0", coupons.get(expired).getStatus());
		assertEquals("1", coupons.get(1 - expired).getStatus());
		// Both adapters render the same status field, so each is checked the same way.
		for (BaseAdapter rows : new BaseAdapter[] {new QuanListViewAdapter(mine, coupons), new GetQuanListViewAdapter(mine, coupons)}) {
			View row = rows.getView(expired, null, list);
			assertEquals("状态：已过期", text(row, R.id.text_quan_status));
			// The expired row is passed back as convertView for the valid coupon, checking that
			// reuse clears the expiry text instead of keeping it.
			assertEquals("", text(rows.getView(1 - expired, row, list), R.id.text_quan_status));
		}
	}

	@Test
	public void aSecondClaimOfTheSameCouponIsRefused() {
		newUser();
		GetQuanActivity get = Robolectric.buildActivity(GetQuanActivity.class).setup().get();
		ListView list = get.findViewById(R.id.get_list);
		await("coupons to claim", () -> list.getAdapter() != null);
		// The same button is clicked twice, so both claims go through one row's handler and the
		// server is what refuses the second.
		View claim = list.getAdapter().getView(0, null, list).findViewById(R.id.quan_btn);
		claim.performClick();
		await("first claim", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		claim.performClick();
		await("second claim", () -> "您已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void j23AUserWithoutShopAppliesToOpenOne() {
		newUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// For an account without a shop, the business entry opens the join application screen.
		meTab(main).findViewById(R.id.my_business_layout).performClick();
		JoinApplyActivity join = follow(main, JoinApplyActivity.class);
		((TextView) join.findViewById(R.id.join_name_text)).setText("楼下小卖部");
		((TextView) join.findViewById(R.id.join_addr_text)).setText("阳光花园5号楼底商");
		((TextView) join.findViewById(R.id.join_phone_text)).setText("010-80000099");
		((TextView) join.findViewById(R.id.join_people_text)).setText("李先生");
		((TextView) join.findViewById(R.id.join_tag_text)).setText("便利店");
		join.findViewById(R.id.join_btn).performClick();
		// The screen finishes only when the server accepts the application; the toast is set by
		// then.
		await("application", () -> join.isFinishing());
		assertEquals("入驻申请已提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j24TheOwnerRunsTheShop() {
		// The seeded owner account, whose shop, details, three goods and orders come from the
		// server's starting data.
		signIn("1", "13800000002", "654321");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		meTab(main).findViewById(R.id.my_business_layout).performClick();
		BusinessManagerActivity manager = follow(main, BusinessManagerActivity.class);
		// The shop name is filled in by the reply, so waiting on it also means the address is set.
		await("shop", () -> "老王快餐".equals(text(manager, R.id.busimanager_text_name)));
		assertEquals("阳光花园南门商铺5号", text(manager, R.id.busimanager_addr));

		manager.findViewById(R.id.businessmsg).performClick();
		BusinessMsgActivity details = follow(manager, BusinessMsgActivity.class);
		await("details", () -> "老王快餐".equals(text(details, R.id.user_name)));
		assertEquals("010-80000001", text(details, R.id.join_phone_text));
		assertEquals("王老板", text(details, R.id.join_people_text));

		manager.findViewById(R.id.my_goods_layout).performClick();
		ListView goods = follow(manager, BusinessGoodsActivity.class).findViewById(R.id.busigoods_listview);
		await("goods", () -> goods.getAdapter().getCount() == 3);

		manager.findViewById(R.id.my_myorder_layout).performClick();
		BusinessOrderActivity orders = follow(manager, BusinessOrderActivity.class);
		ViewGroup pager = orders.findViewById(R.id.pager_person);
		// The order screen's pager holds three tabs; page() picks each tab's list by its layout
		// class, not by position.
		assertEquals(3, pager.getChildCount());
		ListView fresh = page(pager, NewOrderLinearLayout.class);
		await("new orders", () -> fresh.getAdapter() != null);
		for (int i = 0; i < fresh.getAdapter().getCount(); i++) {
			// The new-orders tab lists only orders with status "0".
			assertEquals("0", ((BusinessOrder) fresh.getAdapter().getItem(i)).getStatus());
		}
		// This radio button switches the pager to the tab with every order.
		orders.findViewById(R.id.ra_person_util).performClick();
		ListView all = page(pager, AllOrderLinearLayout.class);
		await("all orders", () -> all.getAdapter() != null);
		// Each loop step keeps the last index holding status "1" and the last holding "0"; each
		// stays -1 if no order has that status.
		int paid = -1;
		int unpaid = -1;
		for (int i = 0; i < all.getAdapter().getCount(); i++) {
			String status = ((BusinessOrder) all.getAdapter().getItem(i)).getStatus();
			paid = "1".equals(status) ? i : paid;
			unpaid = "0".equals(status) ? i : unpaid;
		}
		View row = all.getAdapter().getView(paid, null, all);
		assertEquals("已付款", text(row, R.id.myorder_ifpay));
		// order 1 of the starting data: 2 × 15
		assertEquals("总价格：30", text(row, R.id.text_order_price));
		// Confirming is offered on the paid row and the server answers with the confirmation
		// toast.
		row.findViewById(R.id.myorder_all).performClick();
		await("confirm", () -> "订单已确认".equals(ShadowToast.getTextOfLatestToast()));
		// the row recycled for an unpaid order offers no confirm
		assertEquals(View.GONE, all.getAdapter().getView(unpaid, row, all).findViewById(R.id.myorder_all).getVisibility());

		manager.findViewById(R.id.my_qiang_layout).performClick();
		QiangMsgActivity qiang = follow(manager, QiangMsgActivity.class);
		qiang.findViewById(R.id.image_back).performClick();
		assertTrue(qiang.isFinishing());
	}

	@Test
	public void orderTabsShowOrdersGivenBeforeTheirReplyOrAfterNone() {
		// Orders are fetched straight through BusinessOrderRequest; the reply's "message" entry
		// holds the list.
		User owner = signIn("1", "13800000002", "654321");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		@SuppressWarnings("unchecked")
		List<BusinessOrder> orders = (List<BusinessOrder>) ask(ConnectionManager.getManager()::BusinessOrderRequest,
				"uid", owner.getId(), "token", owner.getToken()).get("message");
		// The new tab gets the orders once; the other two first get an empty list and then the
		// orders, so a later non-empty update must bring the list back from the empty view.
		NewOrderLinearLayout fresh = new NewOrderLinearLayout(screen);
		fresh.updateListData(orders);
		WaitOrderLinearLayout wait = new WaitOrderLinearLayout(screen);
		wait.updateListData(new ArrayList<BusinessOrder>());
		wait.updateListData(orders);
		AllOrderLinearLayout all = new AllOrderLinearLayout(screen);
		all.updateListData(new ArrayList<BusinessOrder>());
		all.updateListData(orders);
		for (View tab : new View[] {fresh, wait, all}) {
			ListView list = tab.findViewById(R.id.lv_applist);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(View.GONE, tab.findViewById(R.id.text_no_otherview).getVisibility());
			// Each tab shows every order it was given, with no filtering by status here.
			assertEquals(orders.size(), list.getAdapter().getCount());
		}
	}

	@Test
	public void puttingGoodsOffAndOnSaleFlipsTheirState() {
		signIn("1", "13800000002", "654321");
		BusinessGoodsActivity screen = Robolectric.buildActivity(BusinessGoodsActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.busigoods_listview);
		await("goods", () -> list.getAdapter().getCount() > 0);
		MerchantGoods good = (MerchantGoods) list.getAdapter().getItem(0);
		View row = list.getAdapter().getView(0, null, list);
		// The first pass sets the opposite state and the second restores the starting one, so the
		// seeded data ends as it began; e.g. before "0" gives passes "1" then "0".
		String before = good.getClosed();
		for (String closed : new String[] {"1".equals(before) ? "0" : "1", before}) {
			row.findViewById(R.id.text_business_ifup).performClick();
			// good is the adapter's own item, so the reply updates that object and the wait
			// watches it.
			await("toggle", () -> closed.equals(good.getClosed()));
			assertEquals("1".equals(closed) ? "下架成功" : "上架成功", ShadowToast.getTextOfLatestToast());
			assertEquals("1".equals(closed) ? "已下架" : "已上架", text(row, R.id.text_businessgoods_status));
			assertEquals("1".equals(closed) ? "上架" : "下架", text(row, R.id.text_business_ifup));
			// the server keeps the new state: a fresh list shows it
			ListView freshList = Robolectric.buildActivity(BusinessGoodsActivity.class).setup().get()
					.findViewById(R.id.busigoods_listview);
			await("goods again", () -> freshList.getAdapter().getCount() > 0);
			assertEquals(closed, ((MerchantGoods) freshList.getAdapter().getItem(0)).getClosed());
		}
		// the row recycled for the next item before the reply: the reply flips the item tapped
		MerchantGoods next = (MerchantGoods) list.getAdapter().getItem(1);
		String nextClosed = next.getClosed();
		for (String closed : new String[] {"1".equals(before) ? "0" : "1", before}) {
			// The same row is bound to item 0, clicked, then rebound to item 1 before the reply
			// arrives.
			list.getAdapter().getView(0, row, list).findViewById(R.id.text_business_ifup).performClick();
			list.getAdapter().getView(1, row, list);
			// The reply must flip the item tapped, leave item 1 unchanged and leave the row
			// showing item 1's state.
			await("toggle of a recycled row", () -> closed.equals(good.getClosed()));
			assertEquals(nextClosed, next.getClosed());
			assertEquals("1".equals(nextClosed) ? "已下架" : "已上架", text(row, R.id.text_businessgoods_status));
		}
	}

	@Test
	public void j25SettingsFeedbackAboutAndLogOut() {
		// The seeded plain user; logging out below clears only the kept account, not the server's
		// data.
		signIn("1", "13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		meTab(main).findViewById(R.id.my_setting_layout).performClick();
		SettingActivity setting = follow(main, SettingActivity.class);

		setting.findViewById(R.id.setting_backmsg_layout).performClick();
		FeedBackActivity feedback = follow(setting, FeedBackActivity.class);
		((TextView) feedback.findViewById(R.id.feedback_edittext)).setText("希望增加夜间配送");
		feedback.findViewById(R.id.feed_sure_text).performClick();
		// The feedback screen finishes when the server accepts the text.
		await("feedback", () -> feedback.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());

		setting.findViewById(R.id.setting_about_layout).performClick();
		await("about", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Only the start of the about message is checked.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("社区生活服务"));

		setting.findViewById(R.id.setting_exit_layout).performClick();
		// Confirming the logout dialog clears the kept user, starts the village screen and
		// finishes both the main and settings screens.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		started(setting, VillageActivity.class);
		assertNull(AccountManager.getManager().getUser());
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
		// a dialog built without a theme logs out the same way
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// Built with a layout but no theme; sureBtn is the dialog's confirm button, reached
		// directly.
		ClearUserDialog plain = new ClearUserDialog(other, R.layout.customdialog);
		plain.show();
		plain.sureBtn.performClick();
		started(other, VillageActivity.class);
	}

	@Test
	public void layoutOnlyScreensOpenAndClose() {
		// These screens have only a back image; clicking it must finish them.
		for (Class<? extends Activity> screen : new Class[] {ReceiveAddsActivity.class, MyCommentActivity.class}) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			a.findViewById(R.id.image_back).performClick();
			assertTrue(a.isFinishing());
		}
		Activity plain = Robolectric.buildActivity(GetOrderActivity.class).setup().get();
		// GetOrderActivity has no back image here, so the system back is used.
		plain.onBackPressed();
		assertTrue(plain.isFinishing());
	}

	/**
	 * Returns the lv_applist list inside the first pager child of the given class, failing with
	 * the class's simple name when no child matches.
	 */
	private static ListView page(ViewGroup pager, Class<?> kind) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (kind.isInstance(pager.getChildAt(i))) {
				return pager.getChildAt(i).findViewById(R.id.lv_applist);
			}
		}
		throw new AssertionError(kind.getSimpleName());
	}

	private static View meTab(MainActivity main) {
		// Clicking the fifth tab selects the me page; fragment 4 then has its view to search.
		main.findViewById(R.id.my_layout).performClick();
		return main.getFragment(4).getView();
	}
}
