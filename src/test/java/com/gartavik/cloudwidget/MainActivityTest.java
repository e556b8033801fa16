/*
 * Robolectric tests for the main screen: the ad slot, the poster flipper with its page indicator,
 * the grid of apps and the bottom bar. start builds the activity, then waits for both background
 * loads to fill their views. Helpers read views and the resource ids of drawables, and synthesize
 * touches. Each test judges an action by the intent that ShadowActivity captured.
 */
package com.gartavik.cloudwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ShadowActivity shadowActivity;

	@Before
	public void start() throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowActivity = shadowOf(activity);
		// its two threads post 1002 and 1003 to the main looper
		for (int i = 0; i < 500 && (group(R.id.postView).getChildCount() < 2
				|| group(R.id.goods_list).getChildCount() < 2); i++) {
			// Polls up to 500 times at 10 ms, about five seconds at most, until the poster view
			// and the goods list each hold two children. Posts from the threads run only when the
			// main looper is idled, so sleeping alone would never finish the wait.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ViewGroup group(int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	private GridView grid() {
		// The grid is the second child of goods_list; the wait in start makes this index valid.
		return (GridView) group(R.id.goods_list).getChildAt(1);
	}

	private static int resId(android.graphics.drawable.Drawable drawable) {
		// A missing drawable yields 0, so an assertion against a resource id fails on a number
		// instead of a NullPointerException; otherwise the result is the resource Robolectric
		// recorded for the drawable.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Builds a single-pointer event at x with a fixed y of 10, using the same time as down
		// time and event time; only x differs between the swipes and taps below.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
	}

	@Test
	public void startShowsAdSlotLocalPostersAndApps() {
		assertTrue(group(R.id.adView).getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, activity.findViewById(R.id.layout_poster_loading).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_goods_loading).getVisibility());
		// Four posters in the flipper match four indicator dots.
		assertEquals(4, group(R.id.scrollLayout).getChildCount());
		assertEquals(4, group(R.id.pageControl).getChildCount());

		int[] backgrounds = { R.drawable.game_pre_bg, R.drawable.widget_pre_bg,
				R.drawable.widget_pre_bg, R.drawable.widget_pre_bg, R.drawable.wallpaper_pre_bg,
				R.drawable.widget_pre_bg, R.drawable.widget_pre_bg, R.drawable.wallpaper_pre_bg,
				R.drawable.wallpaper_pre_bg, R.drawable.wallpaper_pre_bg };
		boolean[] isNew = { true, true, false, false, true, true, true, true, false, false };
		String[] counts = { "50,000", "800,000", "400,000", "300,000", "500,000", "40,000",
				"30,000", "8,000", "30,000", "40,000" };
		Adapter adapter = grid().getAdapter();
		// Each array below is indexed by grid position, so entry i is compared with the adapter's
		// view for position i.
		assertEquals(10, adapter.getCount());
		for (int i = 0; i < 10; i++) {
			View item = adapter.getView(i, null, grid());
			assertEquals(backgrounds[i], resId(item.findViewById(R.id.pre_bg).getBackground()));
			assertEquals(isNew[i] ? View.VISIBLE : View.GONE,
					item.findViewById(R.id.ic_new).getVisibility());
			// Counts are padded with two leading spaces and a plus sign followed by seven spaces,
			// the same format changeDownloadCount gives in NetUtilsTest.
			assertEquals("  " + counts[i] + "+       ",
					((TextView) item.findViewById(R.id.tv_downloadCount)).getText().toString());
		}
	}

	@Test
	public void updateStampShowsOnlyForAnOlderInstalledVersion() {
		// The stamp needs an installed version older than the listed one: position 1 shows it,
		// while position 2 and position 3 do not.
		install("com.gartavik.pinkkittyclockwidget", 20);
		install("com.gartavik.kitycatclockwidget", 25);
		Adapter adapter = grid().getAdapter();
		assertEquals(View.VISIBLE, adapter.getView(1, null, grid()).findViewById(R.id.ic_update).getVisibility());
		assertEquals(View.GONE, adapter.getView(2, null, grid()).findViewById(R.id.ic_update).getVisibility());
		assertEquals(View.GONE, adapter.getView(3, null, grid()).findViewById(R.id.ic_update).getVisibility());
	}

	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		// Adding the package to the shadow package manager makes it visible to the activity's
		// version lookups.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void swipesMovePostersAndTapOpensItsStorePage() {
		ViewFlipper posters = (ViewFlipper) activity.findViewById(R.id.scrollLayout);
		ViewGroup indicator = group(R.id.pageControl);
		touch(posters, MotionEvent.ACTION_DOWN, 300);
		touch(posters, MotionEvent.ACTION_UP, 50);
		// A swipe from x 300 to x 50, a leftward move of 250 pixels, advances the flipper to
		// poster 1 and moves the selected dot to the second indicator.
		assertEquals(1, posters.getDisplayedChild());
		assertEquals(R.drawable.poster_indicate_normal, resId(((ImageView) indicator.getChildAt(0)).getDrawable()));
		assertEquals(R.drawable.poster_indicate_selected, resId(((ImageView) indicator.getChildAt(1)).getDrawable()));
		// A swipe must not count as a tap, so no store page opens.
		assertNull(shadowActivity.getNextStartedActivity());
		touch(posters, MotionEvent.ACTION_DOWN, 50);
		touch(posters, MotionEvent.ACTION_UP, 300);
		// The opposite swipe, from 50 to 300, returns to poster 0.
		assertEquals(0, posters.getDisplayedChild());
		touch(posters, MotionEvent.ACTION_DOWN, 300);
		// Swipes forward again so that the tap below lands on poster 1.
		touch(posters, MotionEvent.ACTION_UP, 50);

		touch(posters, MotionEvent.ACTION_DOWN, 100);
		// Down and up at the same x form a tap, which opens the store page of the poster then
		// shown.
		touch(posters, MotionEvent.ACTION_UP, 100);
		assertEquals("market://details?id=com.gartavik.kittyspecialclockwidgetx",
				shadowActivity.getNextStartedActivity().getDataString());
	}

	@Test
	public void tappingAnAppOpensItsStorePage() {
		// performItemClick with position 4 skips touch handling; the app at index 4 must open its
		// store page.
		grid().performItemClick(null, 4, 4);
		assertEquals("market://details?id=com.loldt.varietyyoyowallpaper",
				shadowActivity.getNextStartedActivity().getDataString());
	}

	/**
	 * Presses a bottom-bar item and checks both phases. On ACTION_DOWN the icon, the label colour
	 * and the item background switch to their click state. After the given ending action they
	 * revert, and the item background is cleared to null.
	 */
	private void press(int layout, int icon, int label, int clickIcon, int normalIcon, int action) {
		View item = activity.findViewById(layout);
		touch(item, MotionEvent.ACTION_DOWN, 0);
		assertEquals(clickIcon, resId(activity.findViewById(icon).getBackground()));
		assertEquals(activity.getResources().getColor(R.color.font_click_color),
				((TextView) activity.findViewById(label)).getCurrentTextColor());
		assertEquals(R.drawable.bottom_click, resId(item.getBackground()));
		// The ending action decides whether the item acts: bottomBarItemsActOnRelease passes
		// ACTION_UP, while cancelledTouchRestoresWithoutActing passes ACTION_CANCEL.
		touch(item, action, 0);
		assertEquals(normalIcon, resId(activity.findViewById(icon).getBackground()));
		assertEquals(activity.getResources().getColor(R.color.font_color),
				((TextView) activity.findViewById(label)).getCurrentTextColor());
		assertNull(item.getBackground());
	}

	@Test
	public void bottomBarItemsActOnRelease() {
		press(R.id.f_settings, R.id.ic_setting, R.id.lab_setting, R.drawable.setting_click, R.drawable.setting_normal, MotionEvent.ACTION_UP);
		assertEquals(new ComponentName(activity, SettingActivity.class),
				shadowActivity.getNextStartedActivity().getComponent());

		press(R.id.f_share, R.id.ic_share, R.id.lab_share, R.drawable.share_click, R.drawable.share_normal, MotionEvent.ACTION_UP);
		Intent share = shadowActivity.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

		press(R.id.f_score, R.id.ic_score, R.id.lab_score, R.drawable.score_click, R.drawable.score_normal, MotionEvent.ACTION_UP);
		assertEquals("market://details?id=com.gartavik.cloudwidget",
				shadowActivity.getNextStartedActivity().getDataString());

		press(R.id.f_more, R.id.ic_more, R.id.lab_more, R.drawable.more_click, R.drawable.more_normal, MotionEvent.ACTION_UP);
		assertEquals("market://search?q=lolDT", shadowActivity.getNextStartedActivity().getDataString());

		ComponentName clock = new ComponentName("com.android.alarmclock", "com.android.alarmclock.AlarmClock");
		// The alarm press can only start this component once an activity for it is registered, so
		// it is added before the press.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(clock);
		press(R.id.f_alarm, R.id.ic_alarm, R.id.lab_alarm, R.drawable.alarm_click, R.drawable.alarm_normal, MotionEvent.ACTION_UP);
		assertEquals(clock, shadowActivity.getNextStartedActivity().getComponent());
	}

	@Test
	public void cancelledTouchRestoresWithoutActing() {
		press(R.id.f_settings, R.id.ic_setting, R.id.lab_setting, R.drawable.setting_click, R.drawable.setting_normal, MotionEvent.ACTION_CANCEL);
		// A cancel restores the look but must start nothing.
		assertNull(shadowActivity.getNextStartedActivity());
	}
}
