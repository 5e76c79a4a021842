/*
 * Drives the app from the launcher intent of package com.selrovio.lezhai through two passes, each
 * following at most five screens, where each screen is built from the Intent the one before it
 * started. For each screen, show either follows a start that happened during setup, pages through
 * a ViewPager guide and presses start, or runs the main looper for two seconds and waits for a
 * list to fill. It then prints the visible text through print and collect. The next Intent is the
 * only thing carried from step to step, and resetApp runs once, before both passes.
 */
package com.selrovio.leju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.selrovio.lezhai.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn test -Dtest=AppStart): launches the manifest's launcher with the
 * backend stand-in running, follows the screens it opens on a first and a later boot, and prints
 * what each one shows. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		JobTestSupport.resetApp();
		// If the package declares no launcher, launch is null and the loop condition below skips
		// every step of both passes.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selrovio.lezhai");
		for (String boot : new String[] { "first boot", "later boot" }) {
			System.out.println("==== " + boot + " ====");
			Intent next = launch;
			// The cap of five steps ends screens that keep opening one another; a pass also ends
			// early once show returns null.
			for (int step = 0; step < 5 && next != null; step++) {
				// setup() moves the activity through create, start and resume before show looks at
				// it.
				next = show(Robolectric.buildActivity(classOf(next), next).setup().get());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// The checked exception is wrapped in an AssertionError so the test fails with the
			// cause.
			throw new AssertionError(e);
		}
	}

	/** Waits or swipes as a user would, prints the screen and returns the screen it opened. */
	private static Intent show(Activity screen) {
		System.out.println("---- " + screen.getClass().getSimpleName());
		// getNextStartedActivity removes the start from the shadow's queue, so a screen that
		// redirects during setup is neither printed nor paged.
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			return next;
		}
		ViewPager guide = screen.findViewById(R.id.pager);
		if (guide != null) {
			// The count is read on each loop; a guide of three pages prints "page 1 of 3" through
			// "page 3 of 3".
			for (int page = 0; page < guide.getAdapter().getCount(); page++) {
				guide.setCurrentItem(page);
				System.out.println("  page " + (page + 1) + " of " + guide.getAdapter().getCount());
			}
			print(screen);
			screen.findViewById(R.id.start).performClick();
			return shadowOf(screen).getNextStartedActivity();
		}
		// Advancing two seconds of looper time lets delayed posts, such as a timed redirect, run
		// before the screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AbsListView list = findList(screen.getWindow().getDecorView());
		if (list != null) {
			// The wait covers rows that arrive asynchronously, so the printout includes them.
			JobTestSupport.await("the list", () -> list.getCount() > 0);
		}
		print(screen);
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Depth-first search in child order: the first AbsListView found wins, and it returns null
	 * when there is none.
	 */
	private static AbsListView findList(View view) {
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(Activity screen) {
		StringBuilder out = new StringBuilder();
		collect(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void collect(View view, StringBuilder out) {
		// Returning here skips the whole subtree, so children of a hidden group never print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their labels print; each line is indented
		// two spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
