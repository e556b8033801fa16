/*
 * Home-screen widget provider that starts AppService through Utils whenever the system asks for a
 * widget update, and stops that service once the last widget instance is removed.
 */
package com.gartavik.cloudwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.gartavik.cloudwidget.service.AppService;

public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Every update broadcast calls startService again; for a service that is already running
		// this delivers another start command rather than creating a second instance.
		Utils.startAppService(context);
	}

	@Override
	public void onDisabled(Context context) {
		// the last widget is gone: nothing is left to refresh
		context.stopService(new Intent(context, AppService.class));
	}
}
