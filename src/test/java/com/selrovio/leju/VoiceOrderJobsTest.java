package com.selrovio.leju;

import static com.selrovio.leju.JobTestSupport.ask;
import static com.selrovio.leju.JobTestSupport.await;
import static com.selrovio.leju.JobTestSupport.signIn;
import static com.selrovio.leju.JobTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrovio.leju.activity.MainActivity;
import com.selrovio.leju.activity.MyOrderManagerActivity;
import com.selrovio.leju.activity.TabOrderFragment;
import com.selrovio.leju.adapter.MyOrderManagerListViewAdapter;
import com.selrovio.leju.adapter.QiangListViewAdapter;
import com.selrovio.leju.bean.Qiang;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.Urls;
import com.selrovio.leju.utils.AudioRecorderUtils;
import com.selrovio.leju.utils.MultiUpload;
import com.selrovio.leju.utils.TimeUtils;
import com.selrovio.lezhai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** J18..J20 and a grabbed order refused to a second shop, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoiceOrderJobsTest {
	/**
	 * Base of the URLs under which uploaded files are fetched back. The test appends the returned
	 * attachment path, for example upload/.../1_ab12cd34.raw, both to read the stored bytes and to
	 * register the note with ShadowMediaPlayer.
	 */
	private static final String ATTACHS = "http://files.example/attachs/";

	@Before
	public void setUp() {
		JobTestSupport.resetApp();
	}

	@Test
	public void j18UserWithoutShopRecordsAndPublishesAVoiceOrder() throws Exception {
		// the microphone: a tone, delivered at the rate a real one would (16 samples a millisecond)
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					// Amplitude 8000 with one cycle every 2π·4 ≈ 25 samples, so the recorded data
					// is never all zeros.
					data[offset + i] = (short) (8000 * Math.sin(i / 4.0));
				}
				try {
					// size/16 milliseconds at 16 samples per millisecond: a read of 1600 samples
					// takes 100 ms. The max keeps reads shorter than 16 samples from returning
					// without a pause.
					Thread.sleep(Math.max(1, size / 16));
				} catch (InterruptedException e) {
					// An interrupted read hands back zero samples instead of throwing.
					return 0;
				}
				return size;
			}
		});
		User user = signIn("1", "13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 3 of the main screen is the voice-order tab; both this flow and the shop flows
		// reach it the same way.
		assertTrue(main.getFragment(3) instanceof TabOrderFragment);
		View tab = main.getFragment(3).getView();
		GridView grid = tab.findViewById(R.id.gridview_order);
		assertEquals(6, grid.getAdapter().getCount());
		// Choosing grid item 4 selects a category, and the grid's checked position records the
		// choice.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals(4, grid.getCheckedItemPosition());
		TextView record = tab.findViewById(R.id.record);
		record.performClick();
		assertEquals("停止", record.getText().toString());
		// 300 ms of real time is roughly 4800 samples from the source above, enough for a
		// non-empty file.
		Thread.sleep(300);
		record.performClick();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.play_layout).getVisibility());
		// The length reads as whole seconds followed by a double-quote mark, such as 1". The
		// pattern rejects 0", so even a 300 ms note must show at least one second.
		assertTrue(text(tab, R.id.luyintime).matches("[1-9]\\d*\""));
		Thread.sleep(200);
		tab.findViewById(R.id.order_send_text).performClick();
		await("order published", () -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, tab.findViewById(R.id.play_layout).getVisibility());

		// the stand-in keeps the recorded note and lists the order to the shops
		byte[] recorded = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "my/voice.raw").toPath());
		assertTrue(recorded.length > 0);
		// The static MultiUpload.voice holds the path from the most recent upload reply. That path
		// identifies the order in the list and in the attachment URL.
		String video = MultiUpload.voice.getUrl();
		try (InputStream in = new URL(ATTACHS + video).openStream()) {
			assertArrayEquals(recorded, in.readAllBytes());
		}
		Qiang order = find(openOrders(user), video);
		// Shop id "0" marks an order no shop has taken yet.
		assertEquals("0", order.getShop_id());
		assertEquals(1, order.getIfvoice());
	}

	@Test
	public void j19ShopOwnerGoesOnlineGrabsAnOrderPlaysItAndGoesOffline() throws Exception {
		String video = publishVoiceOrder();
		// Two orders, so one row can be tapped while a second row has been drawn after it.
		String next = publishVoiceOrder();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer the app creates has its shadow collected, so the later check can find
		// whichever one plays the note.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// 1000 ms long with no preparation delay. Without registered media info, the shadow player
		// cannot prepare this data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ATTACHS + video), new ShadowMediaPlayer.MediaInfo(1000, 0));
		User shop = signIn("1", "13800000002", "654321");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = main.getFragment(3).getView();
		ListView list = tab.findViewById(R.id.qiang_list);
		TextView online = tab.findViewById(R.id.main_text_online);
		online.performClick();
		assertEquals("抢单中", online.getText().toString());
		assertFalse(online.isEnabled());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.text_downline).getVisibility());

		// The later order appearing means a poll has delivered both orders, since both were
		// published before the shop went online.
		await("open orders", () -> list.getAdapter() != null && row(list.getAdapter(), next) >= 0);
		ListAdapter first = list.getAdapter();
		// Passing null as the convert view makes the adapter build a fresh row for each order.
		View row = first.getView(row(first, video), null, list);
		// another open row drawn after it
		View other = first.getView(row(first, next), null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_tv_menu).getVisibility());
		row.findViewById(R.id.item_tv_menu).performClick();
		await("grab", () -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
		// the reply restyles the row tapped, not the last one drawn
		assertEquals(View.GONE, row.findViewById(R.id.item_tv_menu).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_tv_call).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.item_tv_call).getVisibility());
		// a row recycled for another open order before its grab reply keeps that order's look
		ShadowToast.reset();
		other.findViewById(R.id.item_tv_menu).performClick();
		// The row is rebound to the other order before the reply for "next" arrives. The reply
		// must then leave the order now shown in the row untouched, keeping its grab button.
		first.getView(row(first, video), other, list);
		await("second grab", () -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, other.findViewById(R.id.item_tv_menu).getVisibility());

		// the next poll brings the list back with the order taken by this shop
		await("next poll", () -> list.getAdapter() != first && shop.getShopid().equals(
				((Qiang) list.getAdapter().getItem(row(list.getAdapter(), video))).getShop_id()));
		ListAdapter polled = list.getAdapter();
		row = polled.getView(row(polled, video), null, list);
		assertEquals(View.GONE, row.findViewById(R.id.item_tv_menu).getVisibility());
		row.findViewById(R.id.item_tv_call).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call button dials the account that published the order: the shopless account.
		assertEquals("tel:13800000001", call.getDataString());
		// Tapping the content plays the note, matched below by state STARTED and the registered
		// data source.
		row.findViewById(R.id.item_tv_content_back).performClick();
		await("voice playing", () -> players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
				&& DataSource.toDataSource(ATTACHS + video).equals(p.getDataSource())));

		tab.findViewById(R.id.text_downline).performClick();
		assertTrue(online.isEnabled());
		assertEquals("上线", online.getText().toString());
		assertEquals(View.GONE, tab.findViewById(R.id.qiang_zhuan).getVisibility());
		// offline: a poll period passes without a new list
		idleFor(5500);
		assertSame(polled, list.getAdapter());
	}

	@Test
	public void aRecycledOrderRowShowsOnlyItsOwnOrder() {
		User shop = signIn("1", "13800000002", "654321");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.getFragment(3).getView().findViewById(R.id.qiang_list);
		// another shop's order and this shop's voice order of one day, then an open text order of a later day
		List<Qiang> orders = new ArrayList<Qiang>();
		// Builds three orders: one held by shop "9", one held by this shop (the only voice order),
		// and one still open ("0").
		for (String shopId : new String[] {"9", shop.getShopid(), "0"}) {
			Qiang order = new Qiang();
			order.setShop_id(shopId);
			order.setIfvoice(shop.getShopid().equals(shopId) ? 1 : 0);
			// The first two share one publish time; the third is 300000 s (about 3.5 days) later,
			// so the row's day display can differ between them.
			order.setPubdate(orders.size() < 2 ? 1736700000L : 1737000000L);
			order.setContent("订单" + orders.size());
			orders.add(order);
		}
		QiangListViewAdapter rows = new QiangListViewAdapter(orders, main);
		// A row built from scratch for order 2 is the reference look.
		View fresh = rows.getView(2, null, list);
		View row = rows.getView(0, null, list);
		rows.getView(1, row, list);
		// The same view is bound to orders 0, 1 and 2 in turn. Whatever orders 0 and 1 switched on
		// or off must be undone for order 2.
		rows.getView(2, row, list);
		for (int id : new int[] {R.id.item_tv_time, R.id.item_tv_menu, R.id.item_tv_call}) {
			assertEquals(fresh.findViewById(id).getVisibility(), row.findViewById(id).getVisibility());
		}
		// The content colour must also match the fresh row, not the colour left from earlier
		// binds.
		assertEquals(((TextView) fresh.findViewById(R.id.item_tv_content)).getCurrentTextColor(),
				((TextView) row.findViewById(R.id.item_tv_content)).getCurrentTextColor());
	}

	@Test
	public void j19PollingEndsWhenTheScreenIsDestroyedOnline() throws Exception {
		signIn("1", "13800000002", "654321");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		View tab = main.get().getFragment(3).getView();
		ListView list = tab.findViewById(R.id.qiang_list);
		tab.findViewById(R.id.main_text_online).performClick();
		await("open orders", () -> list.getAdapter() != null);
		// The screen is destroyed while still online, without tapping offline.
		main.pause().stop().destroy();
		// Lets a poll already under way land before the adapter is sampled, so only a later poll
		// could change it.
		idleFor(500);
		ListAdapter shown = list.getAdapter();
		// a poll period passes with no new list
		idleFor(5500);
		assertSame(shown, list.getAdapter());
	}

	/**
	 * Idles the main looper every 50 ms until the wall-clock time has passed. Real network threads
	 * advance, and their posted callbacks run; 5500 ms gives about 110 rounds.
	 */
	private static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void j20MyVoiceOrdersShowWhetherAShopTookEach() throws Exception {
		User shop = signIn("1", "13800000002", "654321");
		// publishVoiceOrder signs in the shopless account last. The order screen opened below
		// therefore lists that account's orders, while `shop` keeps its own uid and token for the
		// grab.
		String taken = publishVoiceOrder();
		String open = publishVoiceOrder();
		assertEquals(1, ask(ConnectionManager.getManager()::QiangOrderRequest, "uid", shop.getId(), "token", shop.getToken(),
				"id", find(openOrders(shop), taken).getId(), "shop_id", shop.getShopid()).get("status"));

		MyOrderManagerActivity mine = Robolectric.buildActivity(MyOrderManagerActivity.class).setup().get();
		await("my orders", () -> mine.findViewById(R.id.no_data_layout).getVisibility() == View.GONE);
		ListView list = mine.findViewById(R.id.order_manager_listview);
		ListAdapter rows = list.getAdapter();
		for (String video : new String[] {taken, open}) {
			// Stays -1 if the order is missing, which makes getView below fail. When several rows
			// match, the last one wins.
			int i = -1;
			for (int j = 0; j < rows.getCount(); j++) {
				if (video.equals(((Qiang) rows.getItem(j)).getVoice())) {
					i = j;
				}
			}
			View row = rows.getView(i, null, list);
			// "已被抢" marks an order a shop took and "未被抢" one still open.
			assertEquals(video.equals(taken) ? "已被抢" : "未被抢", text(row, R.id.order_status_text));
			assertEquals("日期:" + TimeUtils.getDateTimeToString(((Qiang) rows.getItem(i)).getPubdate()),
					text(row, R.id.order_time_text));
			assertEquals("语音订单", text(row, R.id.order_content_text));
		}
		// a row that showed an order without text, recycled for a voice order with its text
		Qiang silent = new Qiang();
		// The order has empty content, so its row takes the other layout, and the next bind into
		// the same view must switch back.
		silent.setShop_id("0");
		silent.setContent("");
		silent.setVoice("note.mp3");
		List<Qiang> two = new ArrayList<Qiang>();
		two.add(silent);
		// Row 0 is one of the published voice orders, which has content text.
		two.add((Qiang) rows.getItem(0));
		MyOrderManagerListViewAdapter recycling = new MyOrderManagerListViewAdapter(mine, two);
		View row = recycling.getView(1, recycling.getView(0, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_content_text).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.order_content_image).getVisibility());
		mine.findViewById(R.id.image_back).performClick();
		assertTrue(mine.isFinishing());
	}

	@Test
	public void anOrderGrabbedByOneShopCannotBeGrabbedByAnother() throws Exception {
		User first = signIn("1", "13800000002", "654321");
		String video = publishVoiceOrder();
		User second = signIn("1", "13800000003", "123456");
		// Both accounts must own a shop, and the shops must differ.
		assertFalse(first.getShopid().equals(second.getShopid()) || "0".equals(second.getShopid()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = main.getFragment(3).getView();
		ListView list = tab.findViewById(R.id.qiang_list);
		tab.findViewById(R.id.main_text_online).performClick();
		await("open orders", () -> list.getAdapter() != null && row(list.getAdapter(), video) >= 0);
		ListAdapter shown = list.getAdapter();
		int i = row(shown, video);
		// The row is drawn while the order is still open, before the first shop grabs it.
		View row = shown.getView(i, null, list);

		// the first shop takes it while the second still sees it open
		assertEquals(1, ask(ConnectionManager.getManager()::QiangOrderRequest, "uid", first.getId(), "token", first.getToken(),
				"id", ((Qiang) shown.getItem(i)).getId(), "shop_id", first.getShopid()).get("status"));
		row.findViewById(R.id.item_tv_menu).performClick();
		await("refusal", () -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
		// and the next poll no longer lists it to the second shop
		await("next poll", () -> row(list.getAdapter(), video) == -1);
		// Going offline stops the polling.
		tab.findViewById(R.id.text_downline).performClick();
	}

	@Test
	public void theRecorderKeepsItsOwnFileMeasuresALoudStartAndLetsGoOfTheMicrophone() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// A constant 8000 signal gives the same level whether the recorder measures peak
				// or mean.
				Arrays.fill(data, offset, offset + size, (short) 8000);
				SystemClock.sleep(Math.max(1, size / 16));
				return size;
			}
		});
		// The recorder writes my/<name>.raw, so the folder must exist. The later "gone/note"
		// folder is never created.
		new File(Environment.getExternalStorageDirectory(), "my").mkdirs();
		AudioRecorderUtils recorder = new AudioRecorderUtils("note");
		recorder.start();
		// 8000 × 8000 = 64,000,000: the amplitude is reported as the squared level, within 100.
		assertEquals(8000.0 * 8000, recorder.getAmplitude(), 100);
		Thread.sleep(200);
		recorder.stop();
		// The private field holding the AudioRecord is read to check that stop released the
		// microphone, which leaves the recorder uninitialised.
		Field mic = AudioRecorderUtils.class.getDeclaredField("mRecorder");
		mic.setAccessible(true);
		assertEquals(AudioRecord.STATE_UNINITIALIZED, ((AudioRecord) mic.get(recorder)).getState());
		// The file is checked by polling, because it may still be written after stop returns.
		await("note kept", () -> new File(Environment.getExternalStorageDirectory(), "my/note.raw").length() > 0);

		// a folder that is not there: stop says the note was not kept
		AudioRecorderUtils lost = new AudioRecorderUtils("gone/note");
		lost.start();
		Thread.sleep(200);
		try {
			// Without the folder the file cannot be written, and stop must report this with an
			// IOException.
			lost.stop();
			fail("no error for an unsaved note");
		} catch (IOException expected) {
		}
	}

	@Test
	public void anUploadTheServerAnswersWithAnErrorEndsInTheFailureCallback() throws Exception {
		HashMap<File, String> files = new HashMap<File, String>();
		files.put(File.createTempFile("note", ".raw"), "files[]");
		final boolean[] failed = new boolean[1];
		MultiUpload upload = new MultiUpload(Urls.HTTP_ADDRS + "App/Upload/no_such_call", new MultiUpload.IuploadProgress() {
			@Override
			public void uploadProgress(int rate) {
			}

			@Override
			public void connectTimeOut() {
				// connectTimeOut is the failure callback; the test expects it to fire for an error
				// answer, not only for a timeout.
				failed[0] = true;
			}

			@Override
			public void uploadSuccess(String result) {
			}
		}, RuntimeEnvironment.getApplication());
		upload.upload(null, files, "1");
		await("failure reported", () -> failed[0]);
	}

	/** Signs in the user without a shop and publishes a voice note through MultiUpload; returns its path. */
	private String publishVoiceOrder() throws Exception {
		// Publishing needs the shopless account signed in, and it stays signed in when this
		// returns.
		signIn("1", "13800000001", "123456");
		File note = File.createTempFile("note", ".raw");
		// nanoTime makes each note's bytes differ between calls.
		Files.write(note.toPath(), ("note " + System.nanoTime()).getBytes("UTF-8"));
		HashMap<File, String> files = new HashMap<File, String>();
		files.put(note, "files[]");
		final String[] uploaded = new String[1];
		MultiUpload upload = new MultiUpload(Urls.URL_UPLOAD_IMAGE, new MultiUpload.IuploadProgress() {
			@Override
			public void uploadProgress(int rate) {
			}

			@Override
			public void connectTimeOut() {
			}

			@Override
			public void uploadSuccess(String result) {
				// The path is read from the static field when the success callback runs.
				uploaded[0] = MultiUpload.voice.getUrl();
			}
		}, RuntimeEnvironment.getApplication());
		// Without the reset, a "下单成功" toast from an earlier publish would end the wait at once.
		ShadowToast.reset();
		upload.upload(null, files, "1");
		await("order published", () -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		return uploaded[0];
	}

	@SuppressWarnings("unchecked")
	private static List<Qiang> openOrders(User user) {
		// The open-order list is fetched straight from the backend call, bypassing any screen;
		// "message" holds the parsed orders.
		return (List<Qiang>) ask(ConnectionManager.getManager()::QiangListRequest,
				"uid", user.getId(), "token", user.getToken()).get("message");
	}

	/**
	 * Orders are matched by their note path. A missing one fails the test and names the path.
	 */
	private static Qiang find(List<Qiang> orders, String video) {
		for (Qiang q : orders) {
			if (video.equals(q.getDownload())) {
				return q;
			}
		}
		throw new AssertionError("no order with " + video);
	}

	/**
	 * Returns the first row whose order has this note path, or -1 when no row has it. The awaits
	 * rely on -1 to detect an order that has left the list.
	 */
	private static int row(ListAdapter rows, String video) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (video.equals(((Qiang) rows.getItem(i)).getDownload())) {
				return i;
			}
		}
		return -1;
	}
}
