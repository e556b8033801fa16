/*
 * Redraws every placed clock widget from the current time. A receiver lives for the whole service
 * lifetime and rebuilds the widget on each minute tick and on clock or time-zone changes. Each
 * start request rebuilds it at once as well. updateWidget formats time, week day and date, applies
 * colors read through FunyUtils, and pushes one RemoteViews to every widget id of WidgetProvider.
 */
package com.gartavik.cloudwidget.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.gartavik.cloudwidget.R;
import com.gartavik.cloudwidget.WidgetProvider;
import com.gartavik.widgetlibrary.expand.FunyUtils;
import com.gartavik.widgetlibrary.views.ColorPickerView;

import java.util.Calendar;

/**
 * Keeps the clock widget's time, week day and date up to date, each minute
 */
public class AppService extends Service {

	/**
	 * Ordered Sunday first so that index DAY_OF_WEEK - 1 works: Calendar.SUNDAY is 1 and maps to
	 * 0, and Saturday (7) maps to 6.
	 */
	private static final int[] WEEK_DAYS = { R.string.day_of_week_long_sunday,
			R.string.day_of_week_long_monday, R.string.day_of_week_long_tuesday,
			R.string.day_of_week_long_wednesday,
			R.string.day_of_week_long_thursday, R.string.day_of_week_long_friday,
			R.string.day_of_week_long_saturday };

	private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateWidget();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		IntentFilter filter = new IntentFilter();
		// Time ticks are only delivered to receivers registered in code, which is why registration
		// happens here and is paired with the unregister in onDestroy.
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(mTimeReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateWidget();
		// START_STICKY lets the system recreate the service after killing it; the intent may then
		// be null, which updateWidget never reads.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mTimeReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void updateWidget() {
		Calendar now = Calendar.getInstance();

		String time;
		if (DateFormat.is24HourFormat(this)) {
			time = DateFormat.format("HH:mm", now).toString();
		} else {
			// Twelve-hour text without a leading zero: 14:05 gives "2:05" plus the pm string,
			// while the 24-hour branch gives "14:05".
			time = DateFormat.format("h:mm", now) + " "
					+ getString(now.get(Calendar.AM_PM) == Calendar.AM ? R.string.am : R.string.pm);
		}
		String week = getString(WEEK_DAYS[now.get(Calendar.DAY_OF_WEEK) - 1]);
		String date = FunyUtils.getMonth(this, false) + " "
				+ now.get(Calendar.DAY_OF_MONTH);

		// A fresh RemoteViews fully replaces the widget's views, so all three texts and all three
		// colors must be set on every update.
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_layout);
		views.setTextViewText(R.id.tv_time, time);
		views.setTextViewText(R.id.tv_week, week);
		views.setTextViewText(R.id.tv_date, date);
		views.setTextColor(R.id.tv_time,
				FunyUtils.getTimeColor(this, ColorPickerView.DEFAULT_COLOR));
		views.setTextColor(R.id.tv_week,
				FunyUtils.getWeekColor(this, ColorPickerView.DEFAULT_COLOR));
		views.setTextColor(R.id.tv_date,
				FunyUtils.getDateColor(this, ColorPickerView.DEFAULT_COLOR));

		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this,
				WidgetProvider.class));
		manager.updateAppWidget(appWidgetIds, views);
	}
}
