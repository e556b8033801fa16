/*
 * Robolectric tests for the settings screen. A preference is found by its key and clicked through
 * the list, and the dialog it opens is examined. Colours and positions are then read back through
 * FunyUtils to confirm what the dialog or the reset saved.
 */
package com.gartavik.cloudwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavik.widgetlibrary.expand.FunyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private SettingActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scans every list row for the Preference whose key equals the string resource and clicks it
	 * by position. It then idles the main looper so the dialog shows, and returns the newest
	 * dialog. If no key matches, the result is whichever dialog was shown last.
	 */
	private Dialog click(int key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && activity.getString(key).equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static int color(View view) {
		// Only works when the background is a ColorDrawable; any other background throws
		// ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void timeColourDialogSavesThePickedColour() {
		FunyUtils.saveHourAndMinColor(activity, Color.BLUE);
		// The first dialog is closed by clicking new_color without picking anything, and the saved
		// blue must survive that.
		click(R.string.set_color_time_key).findViewById(R.id.new_color).performClick();
		assertEquals(Color.BLUE, FunyUtils.getTimeColor(activity, Color.WHITE));
		Dialog dialog = click(R.string.set_color_time_key);
		assertEquals(activity.getString(R.string.set_color_time_title),
				((TextView) dialog.findViewById(R.id.color_title)).getText().toString());
		// Reopening shows the saved colour in the current_color swatch.
		assertEquals(Color.BLUE, color(dialog.findViewById(R.id.current_color)));

		View palette = dialog.findViewById(R.id.color_palette);
		long now = SystemClock.uptimeMillis();
		// A touch at x 0 and y equal to the palette height, its bottom-left corner, is expected to
		// pick pure red for new_color.
		palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, palette.getHeight(), 0));
		View newColor = dialog.findViewById(R.id.new_color);
		assertEquals(Color.RED, color(newColor));

		newColor.performClick();
		assertEquals(Color.RED, FunyUtils.getTimeColor(activity, Color.WHITE));
		// Clicking the new swatch both saves red and dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resetBringsBackDefaultColoursAndPositions() {
		FunyUtils.saveWeekColor(activity, Color.BLUE);
		// A left point for type 102 is saved next to the week colour, so the reset is checked for
		// positions too.
		FunyUtils.saveLeftPoint(activity, new PointF(1, 2), 102);
		click(R.string.set_color_reset_key);
		assertEquals(Color.WHITE, FunyUtils.getWeekColor(activity, 0));
		assertEquals(Color.WHITE, FunyUtils.getDateColor(activity, 0));
		// After the reset, colours read back white even with a default of 0, and type 102's left
		// point reads (24, 24).
		assertEquals(new PointF(24, 24), FunyUtils.getLeftPoint(activity, 102));
	}

	@Test
	public void helpDialogClosesWithItsButton() {
		Dialog dialog = click(R.string.set_help_key);
		assertTrue(dialog.isShowing());
		// The close button must dismiss the help dialog.
		dialog.findViewById(R.id.bt_close).performClick();
		assertFalse(dialog.isShowing());
	}
}
