/*
 * Exercises buying from a goods detail screen. setUp gives each test a fresh user and goods 1.
 * buying() clicks buy and builds SubmitOrderActivity from the started Intent. addAddress fills
 * SendAddrActivity, and pay picks a payment button and returns the Intent for WXPayEntryActivity.
 * Results are checked on screen and through orders(), which asks the server for the user's order
 * list. The goods field is the shared state: buying() always acts on whichever goods screen it
 * holds.
 */
package com.selrovio.leju;

import static com.selrovio.leju.JobTestSupport.ask;
import static com.selrovio.leju.JobTestSupport.await;
import static com.selrovio.leju.JobTestSupport.newUser;
import static com.selrovio.leju.JobTestSupport.start;
import static com.selrovio.leju.JobTestSupport.started;
import static com.selrovio.leju.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.selrovio.leju.activity.GoodsDetailActivity;
import com.selrovio.leju.activity.MyOrderActivity;
import com.selrovio.leju.activity.SendAddrActivity;
import com.selrovio.leju.activity.SendTimeActivity;
import com.selrovio.leju.activity.SubmitOrderActivity;
import com.selrovio.leju.bean.Order;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.lezhai.R;
import com.selrovio.lezhai.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J12, J13 and the refusals of SubmitOrderActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyingJobsTest {
	/**
	 * Reassigned in the refusal test to switch the product that buy() orders.
	 */
	private GoodsDetailActivity goods;

	@Before
	public void setUp() {
		JobTestSupport.resetApp();
		// a new account each test: it starts with no address and no order
		newUser();
		// goods 1 of shop 1 costs 15
		goods = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("goods_id", "1")).setup().get();
		// Once the price shows, the goods data is loaded before any buy click.
		await("goods detail", () -> text(goods, R.id.goodsdetail_price).equals("15元"));
	}

	@Test
	public void j12OrderGoodsWithNewAddressAndTime() {
		// The controller is kept, not just the activity, so the screen can be paused and resumed
		// later.
		ActivityController<SubmitOrderActivity> screen = buying();
		SubmitOrderActivity order = screen.get();
		addAddress(order);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// back on the order screen, the address just added is there
		screen.pause().resume();
		await("address", () -> text(order, R.id.submit_addr).equals("阳光花园5号楼101"));

		order.findViewById(R.id.layout_time).performClick();
		// Each screen opened from the order screen is built from the Intent it started.
		SendTimeActivity time = start(SendTimeActivity.class, shadowOf(order).getNextStartedActivity());
		time.findViewById(R.id.send_time_edit).performClick();
		// The picker is taken as whatever dialog was shown most recently.
		android.app.Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker clock = picker.findViewById(R.id.timepicker);
		clock.setHour(18);
		clock.setMinute(30);
		picker.findViewById(R.id.picker_dimiss).performClick();
		// Idling runs the work posted on dismiss before the time field is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the suffix is checked; the part before the two spaces is not asserted.
		assertTrue(text(time, R.id.send_time_edit).endsWith("  18:30"));

		assertEquals("13912345678", text(order, R.id.submit_phone));
		// Raising the quantity from 1 to 2 gives the stored price of 2 × 15 = "30.0".
		order.findViewById(R.id.img_up).performClick();
		Intent payment = pay(order, R.id.rb_huodao);
		Activity wx = start(WXPayEntryActivity.class, payment);
		// Robolectric does not pass results between separately built activities, so the pay
		// screen's result is delivered to the order screen by hand.
		shadowOf(order).receiveResult(payment, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		// An unpaid answer is what the test expects here, and it matches status 0 below.
		assertTrue(shadowOf(answer).getMessage().toString().startsWith("fail\nunpaid"));

		List<Order> orders = orders();
		assertEquals(1, orders.size());
		Order stored = orders.get(0);
		assertEquals("红烧肉套餐", stored.getGoodsname());
		assertEquals(2, stored.getNum());
		assertEquals("30.0", stored.getPrice());
		assertEquals(0, stored.getStatus());
	}

	@Test
	public void j13MyOrdersPayAnUnpaidOneAgain() {
		// The first order screen only serves to save an address; buyWithAddress then opens a
		// second one, which finds that address, and pays at quantity 1.
		addAddress(buy());
		pay(buyWithAddress(), R.id.rb_zhifubao);

		MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.myorder_list);
		await("my orders", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("未付款", text(row, R.id.myorder_ifpay));
		assertEquals("数量：1", text(row, R.id.text_order_num));
		row.findViewById(R.id.myorder_all).performClick();
		// Peeking does not consume the start; started then fetches it.
		await("payment screen", () -> shadowOf(mine).peekNextStartedActivity() != null);
		Intent payment = started(mine, WXPayEntryActivity.class);
		assertTrue(payment.getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).length() > 0);
		Activity wx = start(WXPayEntryActivity.class, payment);
		shadowOf(mine).receiveResult(payment, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("fail\nunpaid"));
	}

	@Test
	public void submitRefusesWithoutWayOrAddressAndTotalsNumberTimesPrice() {
		SubmitOrderActivity order = buy();
		// At quantity 1 the line total equals the single price.
		assertEquals("15.0", text(order, R.id.submit_sprice));
		order.findViewById(R.id.img_up).performClick();
		order.findViewById(R.id.img_up).performClick();
		assertEquals("3", text(order, R.id.edit_num));
		// Two raises give quantity 3, so 3 × 15 = 45.0.
		assertEquals("45.0", text(order, R.id.submit_end_price));
		order.findViewById(R.id.img_down).performClick();
		// One lower goes back to quantity 2, so the line total is 2 × 15 = 30.0.
		assertEquals("30.0", text(order, R.id.submit_sprice));

		// Refusals come in order: no payment way first, then, once weixin is picked, no address.
		order.findViewById(R.id.submit_pay_btn).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.rb_weixin).performClick();
		order.findViewById(R.id.submit_pay_btn).performClick();
		assertEquals("无收货地址", ShadowToast.getTextOfLatestToast());
		// Neither refusal stored an order for the fresh user.
		assertEquals(0, orders().size());

		// goods 8 costs 12.8: three come to 38.4, to the cent
		goods = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("goods_id", "8")).setup().get();
		await("goods 8", () -> text(goods, R.id.goodsdetail_price).equals("12.8元"));
		SubmitOrderActivity apples = buy();
		apples.findViewById(R.id.img_up).performClick();
		apples.findViewById(R.id.img_up).performClick();
		// Three at 12.8 must read exactly "38.4" in both fields, so any extra digits from the
		// multiplication would fail here.
		assertEquals("38.4", text(apples, R.id.submit_sprice));
		assertEquals("38.4", text(apples, R.id.submit_end_price));
	}

	/**
	 * Returns the controller after setup, so callers may pause and resume the screen.
	 */
	private ActivityController<SubmitOrderActivity> buying() {
		goods.findViewById(R.id.btn_buygoods).performClick();
		return Robolectric.buildActivity(SubmitOrderActivity.class, shadowOf(goods).getNextStartedActivity()).setup();
	}

	private SubmitOrderActivity buy() {
		return buying().get();
	}

	/**
	 * Requires an address already saved for this user; it waits until the order screen shows it.
	 */
	private SubmitOrderActivity buyWithAddress() {
		SubmitOrderActivity order = buy();
		await("address", () -> text(order, R.id.submit_addr).equals("阳光花园5号楼101"));
		return order;
	}

	private static void addAddress(SubmitOrderActivity order) {
		order.findViewById(R.id.layout_addr).performClick();
		SendAddrActivity addr = start(SendAddrActivity.class, shadowOf(order).getNextStartedActivity());
		Spinner area = addr.findViewById(R.id.spinner);
		// Areas arrive asynchronously; index 1 is picked once more than one entry exists.
		await("areas", () -> area.getCount() > 1);
		area.setSelection(1);
		((EditText) addr.findViewById(R.id.send_edit_name)).setText("张三");
		((EditText) addr.findViewById(R.id.send_edit_phone)).setText("13912345678");
		((EditText) addr.findViewById(R.id.send_edit_addr)).setText("阳光花园5号楼101");
		addr.findViewById(R.id.send_addr_btn).performClick();
		// The screen finishing marks the save as done.
		await("address saved", addr::isFinishing);
	}

	private static Intent pay(SubmitOrderActivity order, int way) {
		order.findViewById(way).performClick();
		order.findViewById(R.id.submit_pay_btn).performClick();
		await("payment screen", () -> shadowOf(order).peekNextStartedActivity() != null);
		// This consumes the start, so a later check on this screen sees no pending start.
		return shadowOf(order).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	private static List<Order> orders() {
		com.selrovio.leju.bean.User user = com.selrovio.leju.manager.AccountManager.getManager().getUser();
		return (List<Order>) ask(ConnectionManager.getManager()::MyOrderRequest,
				"uid", user.getId(), "token", user.getToken()).get("list");
	}
}
