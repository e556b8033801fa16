/*
 * Robolectric tests for the clock widget. placeWidget places a fresh widget with the provider's
 * layout before each test. AppService is then started, driven by time-tick broadcasts or
 * destroyed. The texts and colours in the widget's rendered views are checked against the system
 * clock and against colours saved through FunyUtils.
 */
package com.gartavik.cloudwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.gartavik.cloudwidget.service.AppService;
import com.gartavik.widgetlibrary.expand.FunyUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ClockWidgetTest {

	private Application app;
	private ShadowAppWidgetManager widgets;
	/**
	 * Id of the widget placed before each test; text() reads views from whatever the widget
	 * currently renders for this id.
	 */
	private int widgetId;

	@Before
	public void placeWidget() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
	}

	private TextView text(int id) {
		return (TextView) widgets.getViewFor(widgetId).findViewById(id);
	}

	// the minute may turn between the service's reading of the clock and the test's
	private void assertShows(int id, String pattern) {
		String before = new SimpleDateFormat(pattern, Locale.US).format(new Date());
		String shown = text(id).getText().toString();
		String after = new SimpleDateFormat(pattern, Locale.US).format(new Date());
		// Formatting before and after the read brackets it. If the minute turns at 12:59:59,
		// before is "12:59 PM" and after is "1:00 PM", and the shown text passes when it equals
		// either one.
		assertTrue(shown, Arrays.asList(before, after).contains(shown));
	}

	@Test
	public void bootStartsTheServiceThatShowsTimeWeekAndDateInSavedColours() {
		ComponentName service = new ComponentName(app, AppService.class);
		// Placing the widget already ran onUpdate, so AppService is the first started service even
		// before any boot broadcast; the boot broadcast must then start it again.
		assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcast receivers run on the main looper, so the looper must be idled before the
		// started service is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(service, shadowOf(app).getNextStartedService().getComponent());

		FunyUtils.saveHourAndMinColor(app, Color.RED);
		FunyUtils.saveWeekColor(app, Color.GREEN);
		// The start command runs directly so the service draws with the colours just saved; the
		// date has no saved colour and is expected to stay white.
		Robolectric.buildService(AppService.class).create().startCommand(0, 1);
		assertShows(R.id.tv_time, "h:mm a");
		assertShows(R.id.tv_week, "EEEE");
		assertShows(R.id.tv_date, "MMMM d");
		assertEquals(Color.RED, text(R.id.tv_time).getCurrentTextColor());
		assertEquals(Color.GREEN, text(R.id.tv_week).getCurrentTextColor());
		assertEquals(Color.WHITE, text(R.id.tv_date).getCurrentTextColor());

		FunyUtils.saveHourAndMinColor(app, Color.BLUE);
		// Only the time colour is changed, so the tick alone must make the running service redraw
		// with the newly saved blue.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.BLUE, text(R.id.tv_time).getCurrentTextColor());
	}

	@Test
	public void twentyFourHourSettingDropsAmPm() {
		// With the 12/24 setting at "24", the time drops AM/PM and uses two-digit hours, for
		// example 13:05 instead of 1:05 PM.
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		Robolectric.buildService(AppService.class).create().startCommand(0, 1);
		assertShows(R.id.tv_time, "HH:mm");
	}

	@Test
	public void stoppedServiceNoLongerRefreshes() {
		Robolectric.buildService(AppService.class).create().startCommand(0, 1).destroy();
		FunyUtils.saveDateColor(app, Color.BLUE);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		// After destroy, the tick must no longer redraw, so the date stays white although blue was
		// saved.
		assertEquals(Color.WHITE, text(R.id.tv_date).getCurrentTextColor());
	}
}
