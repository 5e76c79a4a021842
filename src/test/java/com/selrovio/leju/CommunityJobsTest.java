/*
 * Drives the forum screens as user 1, signed in by setUp after a reset. Forum lists of type
 * ListHolder wrap their rows in a HeaderViewListAdapter, so posts() unwraps it to reach the Forum
 * rows, and indexOf finds a post there by title. Posts come either from the UI or from write(),
 * which calls writeForumRequest directly. System.nanoTime in titles and replies makes each await
 * match only the item just made. pull() sends a downward drag to the list to start a refresh.
 */
package com.selrovio.leju;

import static com.selrovio.leju.JobTestSupport.ask;
import static com.selrovio.leju.JobTestSupport.await;
import static com.selrovio.leju.JobTestSupport.signIn;
import static com.selrovio.leju.JobTestSupport.start;
import static com.selrovio.leju.JobTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selrovio.leju.activity.ForumDetailActivity;
import com.selrovio.leju.activity.MainActivity;
import com.selrovio.leju.activity.MyForumActivity;
import com.selrovio.leju.activity.VillageForumActivity;
import com.selrovio.leju.activity.WriteForumActivity;
import com.selrovio.leju.bean.Forum;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.view.ListHolder;
import com.selrovio.lezhai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** J14..J17, the paging of the forum list and the like counted once, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
	/**
	 * Its id and token are sent by write().
	 */
	private User user;

	@Before
	public void setUp() {
		JobTestSupport.resetApp();
		user = signIn("1", "13800000001", "123456");
	}

	@Test
	public void j14ForumListsTheVillagePostsWithTheirImages() {
		VillageForumActivity forum = Robolectric.buildActivity(VillageForumActivity.class).setup().get();
		ListHolder list = forum.findViewById(R.id.forum_listview);
		// The wrapped adapter is read once, so the later counts assume the list keeps the same
		// adapter object while data loads.
		ListAdapter rows = posts(list);
		await("posts", () -> rows.getCount() > 0);
		for (int i = 0; i < rows.getCount(); i++) {
			Forum post = (Forum) rows.getItem(i);
			View row = rows.getView(i, null, list);
			assertEquals(post.getTitle(), text(row, R.id.forum_title));
			// Image paths are joined by "||", so "a||b" gives 2; the pipes are escaped because
			// split takes a regex. The isEmpty check is needed because splitting "" yields one
			// element.
			int images = post.getImage().isEmpty() ? 0 : post.getImage().split("\\|\\|").length;
			assertEquals(images == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.forum_layout).getVisibility());
		}
		rows.getView(0, null, list).performClick();
		Intent detail = shadowOf(forum).getNextStartedActivity();
		// The detail Intent carries the clicked row's id as "postid".
		assertEquals(((Forum) rows.getItem(0)).getId(), detail.getStringExtra("postid"));
	}

	@Test
	public void j15PostDetailShowsRepliesAndSendsOne() {
		// post 11 has a picture and two replies in the starting data
		ForumDetailActivity detail = openPost("11");
		ListView replies = detail.findViewById(R.id.forumdetail_listview);
		await("post", () -> text(detail, R.id.forumdetail_title).equals("春节联欢活动"));
		// At least two replies are expected, matching the starting data.
		await("replies", () -> replies.getAdapter().getCount() >= 2);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.forumdetail_image_layout).getVisibility());
		View first = replies.getAdapter().getView(0, null, replies);
		assertEquals("1楼", text(first, R.id.item_message_L));

		// A unique text lets the await below match only this reply.
		String words = "回复" + System.nanoTime();
		((EditText) detail.findViewById(R.id.edittext_message)).setText(words);
		detail.findViewById(R.id.btn_reply).performClick();
		// the open page lists the reply just sent
		await("new reply", () -> text(replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies),
				R.id.item_message).equals(words));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		// a post the server does not know leaves the page empty
		ForumDetailActivity missing = openPost("999999");
		// The latest dialog is taken as the loading dialog; its closing marks the request as done.
		android.app.Dialog loading = ShadowDialog.getLatestDialog();
		await("no post", () -> !loading.isShowing());
		assertEquals("", text(missing, R.id.forumdetail_title));
	}

	@Test
	public void j16WritePostFromTheCommunityTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling lets the tab switch run before the forum list is looked up.
		main.findViewById(R.id.community_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListHolder list = main.findViewById(R.id.forum_listview);
		await("posts", () -> posts(list).getCount() > 0);
		main.findViewById(R.id.write_forum).performClick();
		// The started Intent is kept so the result can be delivered back under the same request.
		Intent started = shadowOf(main).getNextStartedActivity();
		WriteForumActivity write = start(WriteForumActivity.class, started);
		String title = "新帖" + System.nanoTime();
		((EditText) write.findViewById(R.id.edit_title)).setText(title);
		((EditText) write.findViewById(R.id.edit_content)).setText("大家好");
		write.findViewById(R.id.btn_write_forum).performClick();
		await("post sent", write::isFinishing);
		// Result code 11 is the value the main screen is given back, with no data.
		assertEquals(11, shadowOf(write).getResultCode());
		shadowOf(main).receiveResult(started, 11, null);
		await("list with the post", () -> indexOf(posts(list), title) >= 0);
		// the first page in place of the rows shown, not after them
		assertEquals(10, posts(list).getCount());
	}

	@Test
	public void j17MyForumListsMyPosts() {
		String title = write("我的帖子");
		MyForumActivity mine = Robolectric.buildActivity(MyForumActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.myforum_list);
		await("my posts", () -> list.getAdapter() != null);
		assertEquals(View.GONE, mine.findViewById(R.id.no_data_layout).getVisibility());
		// This list's adapter is not wrapped, so indexOf reads Forum rows straight from it.
		View row = list.getAdapter().getView(indexOf(list.getAdapter(), title), null, list);
		assertEquals(title, text(row, R.id.myforum_textname));
		assertEquals("我的帖子", text(row, R.id.myforum_textinfo));
		// A freshly written post has no likes.
		assertEquals("0", text(row, R.id.forum_zan_num));
	}

	@Test
	public void forumListPagesAndRefreshes() {
		VillageForumActivity forum = Robolectric.buildActivity(VillageForumActivity.class).setup().get();
		ListHolder list = forum.findViewById(R.id.forum_listview);
		ListAdapter rows = posts(list);
		await("first page", () -> rows.getCount() > 0);
		// The first page holds 10 posts.
		assertEquals(10, rows.getCount());
		ListAdapter all = list.getAdapter();
		// The last position of the full adapter is the load-more footer.
		all.getView(all.getCount() - 1, null, list).performClick();
		await("second page", () -> rows.getCount() > 10);
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Set.add returns false on a repeat, so a post listed on both pages fails the test.
			assertTrue(ids.add(((Forum) rows.getItem(i)).getId()));
		}

		// while the refresh is out, the emptied list lays out no old post
		boolean[] stale = new boolean[1];
		// The flag uses |= so once any layout sees the problem it stays set; the check looks at
		// child 1 while the rows are empty.
		list.getViewTreeObserver().addOnGlobalLayoutListener(() -> stale[0] |= rows.getCount() == 0
				&& list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.forum_title) != null);
		pull(list);
		// The refresh ends back at a single page of 10.
		await("refreshed", () -> rows.getCount() == 10);
		assertFalse(stale[0]);
	}

	@Test
	public void communityTabRefreshKeepsThePickedVillage() {
		// The village is picked before the main screen exists, so both the first load and the
		// refresh use it.
		JobTestSupport.pickVillage("2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.community_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListHolder list = main.findViewById(R.id.forum_listview);
		await("posts", () -> posts(list).getCount() > 0);
		pull(list);
		await("refreshed", () -> posts(list).getCount() > 0);
		// Village 2 has one post, so a refresh that fell back to another village would list more
		// or different posts.
		assertEquals(1, posts(list).getCount());
		assertEquals("翠湖苑业主群", ((Forum) posts(list).getItem(0)).getTitle());
	}

	@Test
	public void aLikeCountsOnce() {
		// A new post starts at zero likes, so the count after the test shows exactly how many were
		// counted.
		String title = write("点赞");
		VillageForumActivity forum = Robolectric.buildActivity(VillageForumActivity.class).setup().get();
		ListHolder list = forum.findViewById(R.id.forum_listview);
		ListAdapter rows = posts(list);
		await("posts", () -> indexOf(rows, title) >= 0);
		int at = indexOf(rows, title);
		rows.getView(at, null, list).findViewById(R.id.zanleft).performClick();
		await("like answer", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		View row = rows.getView(at, null, list);
		// A fresh row view reflects the like as a selected state.
		assertTrue(row.findViewById(R.id.zanleft).isSelected());
		row.findViewById(R.id.zanleft).performClick();
		// Two toasts in total means the second click was answered; the text must not be the
		// success message.
		await("second answer", () -> ShadowToast.shownToastCount() == 2);
		assertFalse("点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(rows.getView(at, null, list), R.id.forum_zan_num));
		// the server counted it once: the list opened again shows 1
		ListHolder again = Robolectric.buildActivity(VillageForumActivity.class).setup().get().findViewById(R.id.forum_listview);
		await("list again", () -> indexOf(posts(again), title) >= 0);
		assertEquals(1, ((Forum) posts(again).getItem(indexOf(posts(again), title))).getGoodnum());
	}

	/**
	 * All three events share one timestamp; a 400-pixel drag down from (0,0) acts as the pull.
	 */
	private static void pull(ListHolder list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 400, 0));
	}

	private ForumDetailActivity openPost(String id) {
		return start(ForumDetailActivity.class, new Intent().putExtra("postid", id));
	}

	/**
	 * Writes to community "1" as the signed-in user and returns the unique title.
	 */
	private String write(String details) {
		String title = "帖" + System.nanoTime();
		Map<String, Object> reply = ask(ConnectionManager.getManager()::writeForumRequest,
				"uid", user.getId(), "token", user.getToken(), "communityid", "1", "title", title, "details", details);
		// The check passes only if status is the Integer 1, since assertEquals compares the boxed
		// values.
		assertEquals(1, reply.get("status"));
		return title;
	}

	private static ListAdapter posts(ListView list) {
		// Fails with ClassCastException if the list is not wrapped in headers and footers.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Returns the first matching position, or -1 when no row has that title.
	 */
	private static int indexOf(ListAdapter rows, String title) {
		for (int i = 0; i < rows.getCount(); i++) {
			if (((Forum) rows.getItem(i)).getTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}
}
