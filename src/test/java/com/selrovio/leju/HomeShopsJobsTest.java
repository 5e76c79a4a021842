/*
 * Covers the home tab, the life page, the phone book, the shops tab and a shop page, all as user 1
 * signed in after a reset. tab() reads a fragment's view from MainActivity's pager. click() taps a
 * view and returns the Intent it started, through started(). shops() and shopName() read Business
 * rows beneath the header and footer wrapper. Paging, sorting and filtering of the shops list go
 * through loadMore, sortByHot and the ExpandTabView popups. repliesHandled sends a spare
 * VillageListRequest as a barrier when there is no visible change to wait for.
 */
package com.selrovio.leju;

import static com.selrovio.leju.JobTestSupport.await;
import static com.selrovio.leju.JobTestSupport.start;
import static com.selrovio.leju.JobTestSupport.started;
import static com.selrovio.leju.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.selrovio.leju.activity.AssessActivity;
import com.selrovio.leju.activity.BusinessDetailActivity;
import com.selrovio.leju.activity.BusinessListActivity;
import com.selrovio.leju.activity.BusinessMapActivity;
import com.selrovio.leju.activity.ForumLifeActivity;
import com.selrovio.leju.activity.GoodsListActivity;
import com.selrovio.leju.activity.MainActivity;
import com.selrovio.leju.activity.NewCharActivity;
import com.selrovio.leju.activity.TabHomePageFragment;
import com.selrovio.leju.activity.VillageForumActivity;
import com.selrovio.leju.activity.VillagePhoneActivity;
import com.selrovio.leju.bean.Banner;
import com.selrovio.leju.bean.Business;
import com.selrovio.leju.bean.GoodsKind;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.view.ExpandTabView;
import com.selrovio.leju.view.SlideImageView;
import com.selrovio.lezhai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J7..J11: home, life page, phone book, shops tab and shop page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeShopsJobsTest {

	@Before
	public void setUp() {
		JobTestSupport.resetApp();
		JobTestSupport.signIn("1", "13800000001", "123456");
	}

	/**
	 * getItem is called twice, so the view returned is the awaited one only if both calls give the
	 * same fragment.
	 */
	private static View tab(MainActivity main, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
		await("tab " + index, () -> tabs.getItem(index).getView() != null);
		return tabs.getItem(index).getView();
	}

	/**
	 * The click must start an activity of class opens; the returned Intent can be passed to start
	 * to build that screen.
	 */
	private static Intent click(Activity activity, View view, Class<?> opens) {
		view.performClick();
		return started(activity, opens);
	}

	/** The shop rows of the shops tab, without the refresh header and load-more footer. */
	private static Adapter shops(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String shopName(Adapter rows, int position) {
		// Rows must hold Business items, or the cast fails.
		return ((Business) rows.getItem(position)).getName();
	}

	@Test
	public void homeShowsBannersStoredForTheNextStartShopsAndEntries() {
		// the village as the village list keeps it, then a restart
		Village picked = new Village();
		picked.setId("1");
		picked.setName("阳光花园");
		// The village is saved before resetApp; the title after the restart shows the pick was
		// kept.
		AccountManager.getManager().savevillage(picked);
		JobTestSupport.resetApp();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = tab(main, 0);
		assertEquals("阳光花园", text(home, R.id.head_title_text));
		SlideImageView slider = (SlideImageView) home.findViewById(R.id.homepage_slide_imageview);
		ListView recommended = (ListView) home.findViewById(R.id.homepage_listview);
		// Three banners and a recommended list must both be in place before either is read.
		await("banners and shops", () -> slider.getBaseAdapter().getCount() == 3 && recommended.getAdapter() != null);
		assertEquals("新店开业八折优惠", ((Banner) slider.getBaseAdapter().getItem(0)).getName());
		// recommended shops of every village
		assertEquals(4, recommended.getAdapter().getCount());

		// a later start shows the banners kept in the table before its own reply is handled
		TabHomePageFragment again = new TabHomePageFragment();
		// executePendingTransactions creates the fragment's view at once, so the slider is read
		// before any reply of its own is handled.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		SlideImageView stored = (SlideImageView) again.getView().findViewById(R.id.homepage_slide_imageview);
		assertEquals(3, stored.getBaseAdapter().getCount());
		assertEquals("家政服务月", ((Banner) stored.getBaseAdapter().getItem(2)).getName());

		// Each home entry must start its own screen.
		click(main, home.findViewById(R.id.homepage_lay_govillage), VillageForumActivity.class);
		click(main, home.findViewById(R.id.homepage_lay_life), ForumLifeActivity.class);
		click(main, home.findViewById(R.id.homepage_lay_phone), VillagePhoneActivity.class);
	}

	@Test
	public void lifePageListsShopsAndItsTilesOpenTheVillageShopList() {
		ForumLifeActivity life = Robolectric.buildActivity(ForumLifeActivity.class).setup().get();
		ListView lifeShops = (ListView) life.findViewById(R.id.life_list);
		await("life page shops", () -> lifeShops.getAdapter() != null);
		assertEquals(5, lifeShops.getAdapter().getCount());

		// The jiazheng tile opens the village shop list.
		Intent tile = click(life, life.findViewById(R.id.life_jiazheng), BusinessListActivity.class);
		BusinessListActivity list = start(BusinessListActivity.class, tile);
		ListView rows = (ListView) list.findViewById(R.id.buss_listview);
		await("village shops", () -> rows.getAdapter() != null);
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals("鲜果园", shopName(rows.getAdapter(), 3));
		Intent detail = click(list, rows.getAdapter().getView(3, null, rows), BusinessDetailActivity.class);
		// Row 3 maps to shop id "4", which ties the row's position to the id sent in the Intent.
		assertEquals("4", detail.getStringExtra("businessid"));
	}

	@Test
	public void phoneBookListsTheVillageNumbers() {
		VillagePhoneActivity phone = Robolectric.buildActivity(VillagePhoneActivity.class).setup().get();
		ListView numbers = (ListView) phone.findViewById(R.id.phone_listview);
		await("phone book", () -> numbers.getAdapter() != null);
		assertEquals(3, numbers.getAdapter().getCount());
		View row = numbers.getAdapter().getView(0, null, numbers);
		assertEquals("物业服务中心", text(row, R.id.textview_phone_name));
		assertEquals("010-88880001", text(row, R.id.phone));
	}

	@Test
	public void shopsTabListsOpensLoadsMoreAndRefreshes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) tab(main, 1).findViewById(R.id.buss_listview);
		await("first page", () -> shops(list).getCount() == 5);
		assertEquals("老王快餐", shopName(shops(list), 0));
		Intent detail = click(main, shops(list).getView(0, null, list), BusinessDetailActivity.class);
		assertEquals("1", detail.getStringExtra("businessid"));
		// The Intent carries both the shop id and its businesshx value, "shop1".
		assertEquals("shop1", detail.getStringExtra("businesshx"));

		// the footer loads page 2 and appends it
		loadMore(list);
		// Page 2 adds one shop, so 5 + 1 = 6, and row 0 is unchanged, which shows the page was
		// appended.
		await("second page", () -> shops(list).getCount() == 6);
		assertEquals("老王快餐", shopName(shops(list), 0));
		assertEquals("好帮手家政", shopName(shops(list), 5));

		// pulling the list down reloads page 1
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to y 600 acts as the pull-down.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		// the list view is told at once that the rows were cleared
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// The refresh ends with page 1 again, so 6 rows drop back to 5.
		await("refreshed", () -> shops(list).getCount() == 5);
	}

	@Test
	public void categoryFilterAndHotSortReplaceTheShopList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = tab(main, 1);
		ListView list = (ListView) page.findViewById(R.id.buss_listview);
		ExpandTabView filters = (ExpandTabView) page.findViewById(R.id.expandtab_view);
		await("first page", () -> shops(list).getCount() == 5);
		// Loading page 2 first means the sort must start over: 6 rows become 5.
		loadMore(list);
		await("second page", () -> shops(list).getCount() == 6);

		// most viewed first, from page 1 again, and loading more keeps that order
		sortByHot(filters);
		await("hot sort", () -> shops(list).getCount() == 5);
		assertEquals("川味火锅", shopName(shops(list), 0));
		assertEquals("鲜果园", shopName(shops(list), 1));
		// The sort tab's title changes to the chosen sort.
		assertEquals("人气最高", filters.getTitle(1));
		loadMore(list);
		await("hot sort, page 2", () -> shops(list).getCount() == 6);
		// The sixth row follows the hot order on page 2.
		assertEquals("洁净洗衣", shopName(shops(list), 5));

		// 美食 > 快餐
		filters.getChildAt(0).performClick();
		// The category popup is taken as the latest popup window of the application.
		View middle = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView groups = (ListView) middle.findViewById(R.id.listViewbb);
		await("categories", () -> groups.getAdapter().getCount() == 3);
		// The group is found by name rather than by a fixed position.
		int food = 0;
		while (!"美食".equals(((GoodsKind) groups.getAdapter().getItem(food)).getName())) {
			food++;
		}
		groups.getAdapter().getView(food, null, groups).performClick();
		ListView subs = (ListView) middle.findViewById(R.id.listViewbbb);
		// Sub-category items are plain strings.
		assertEquals("快餐", subs.getAdapter().getItem(0));
		subs.getAdapter().getView(0, null, subs).performClick();
		// The category holds a single shop.
		await("category 快餐", () -> shops(list).getCount() == 1);
		assertEquals("老王快餐", shopName(shops(list), 0));
		assertEquals("快餐", filters.getTitle(0));

		// loading more and sorting stay in the category
		loadMore(list);
		// Loading more in a one-shop category changes nothing visible, so the barrier stands in
		// for an await.
		repliesHandled();
		assertEquals(1, shops(list).getCount());
		sortByHot(filters);
		repliesHandled();
		assertEquals(1, shops(list).getCount());
		// Sorting keeps the category: the single row stays the same shop.
		assertEquals("老王快餐", shopName(shops(list), 0));
	}

	/** Taps the shop list's load-more footer. */
	private static void loadMore(ListView list) {
		// The footer is the last position of the full adapter.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private static void sortByHot(ExpandTabView filters) {
		// Child 1 of the filters opens the sort popup, and its first row is the option whose title
		// is checked later.
		filters.getChildAt(1).performClick();
		View right = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView sorts = (ListView) right.findViewById(R.id.listViewbb);
		sorts.getAdapter().getView(0, null, sorts).performClick();
	}

	/** Requests run one at a time in order, so once a new one is answered the earlier replies are handled. */
	private static void repliesHandled() {
		// The reply is discarded; only its arrival matters.
		JobTestSupport.ask(ConnectionManager.getManager()::VillageListRequest);
	}

	@Test
	public void shopPageShowsTheShopAndOpensReviewsGoodsMapAndChat() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailActivity.class)
				.putExtra("businessid", "4").putExtra("businesshx", "shop4");
		BusinessDetailActivity detail = start(BusinessDetailActivity.class, open);
		await("shop", () -> "鲜果园".equals(text(detail, R.id.business_name_textview)));
		// the chat login went through
		assertNull(ShadowToast.getTextOfLatestToast());
		// A rating of 5.0 is compared with a 0.01 tolerance, as it is a float.
		assertEquals(5.0f, ((RatingBar) detail.findViewById(R.id.average_rating_bar)).getRating(), 0.01f);
		assertEquals("1人评价", text(detail, R.id.busi_haoping));

		AssessActivity assess = start(AssessActivity.class,
				click(detail, detail.findViewById(R.id.buss_assess_layout), AssessActivity.class));
		ListView reviews = (ListView) assess.findViewById(R.id.aaalistView);
		await("reviews", () -> reviews.getAdapter() != null);
		assertEquals(1, reviews.getAdapter().getCount());
		assertEquals("水果很新鲜", text(reviews.getAdapter().getView(0, null, reviews), R.id.assess_content));
		// A single good review gives 100%.
		assertEquals("好评度100%", text(assess, R.id.assess_good));

		GoodsListActivity goods = start(GoodsListActivity.class,
				click(detail, detail.findViewById(R.id.buss_goods_layout), GoodsListActivity.class));
		ListView goodsRows = (ListView) goods.findViewById(R.id.listview_goods);
		await("goods", () -> goodsRows.getAdapter() != null);
		assertEquals(2, goodsRows.getAdapter().getCount());

		BusinessMapActivity map = start(BusinessMapActivity.class,
				click(detail, detail.findViewById(R.id.address_layout), BusinessMapActivity.class));
		assertEquals("阳光花园西门商铺1号", text(map, R.id.business_map_marker_text));
		// The position reads as latitude, then longitude.
		assertEquals("39.9046, 116.4058", text(map, R.id.position));

		NewCharActivity chat = start(NewCharActivity.class,
				click(detail, detail.findViewById(R.id.buss_message_layout), NewCharActivity.class));
		// The chat title is the businesshx value from the Intent.
		assertEquals("shop4", text(chat, R.id.head_title_text));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("有苹果吗");
		chat.findViewById(R.id.btn_send).performClick();
		ListView messages = (ListView) chat.findViewById(R.id.message_list);
		// The sent text is read without any wait, so the send must add it and clear the input
		// synchronously.
		assertEquals("有苹果吗", messages.getAdapter().getItem(0));
		assertEquals("", text(chat, R.id.et_sendmessage));
	}
}
