package com.gartavik.cloudwidget;

import android.content.Context;
import android.content.Intent;

import com.gartavik.cloudwidget.service.AppService;

public class Utils {

	/** Placeholder: the maker's AdMob ad unit id is not known */
	public static final String ADMOD_ID = "ADMOB-AD-UNIT-ID-PLACEHOLDER";

	public static void startAppService(Context context) {
		Intent intent = new Intent(context, AppService.class);
		context.startService(intent);
	}
}
