/*
 * Settings screen built from a preference XML resource. Clicks on its entries are routed by
 * preference key to FunyUtils helpers, which open a color picker for the time, week or date text,
 * reset all colors, or show help.
 */
package com.gartavik.cloudwidget;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.gartavik.widgetlibrary.expand.Constant;
import com.gartavik.widgetlibrary.expand.FunyUtils;
import com.gartavik.widgetlibrary.views.ColorPickerView;

public class SettingActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.setting);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();

		// Each branch compares the resource string against the key, not the other way round, so a
		// preference with no key (null) matches nothing instead of throwing.
		if (getString(R.string.set_color_time_key).equals(key)) {
			FunyUtils.showColorPickerDialog(this,
					Constant.COLOR_TYPE_HOUR_AND_MIN, ColorPickerView.DEFAULT_COLOR);
		} else if (getString(R.string.set_color_week_key).equals(key)) {
			FunyUtils.showColorPickerDialog(this, Constant.COLOR_TYPE_WEEK,
					ColorPickerView.DEFAULT_COLOR);
		} else if (getString(R.string.set_color_date_key).equals(key)) {
			FunyUtils.showColorPickerDialog(this, Constant.COLOR_TYPE_DATE,
					ColorPickerView.DEFAULT_COLOR);
		} else if (getString(R.string.set_color_reset_key).equals(key)) {
			FunyUtils.reSetAllColor(this, ColorPickerView.DEFAULT_COLOR);
		} else if (getString(R.string.set_help_key).equals(key)) {
			FunyUtils.showHelpDialog(this);
		}

		// Super runs for every click, whether or not a key matched, so default preference handling
		// still applies.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
