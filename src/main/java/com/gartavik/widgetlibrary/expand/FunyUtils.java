/*
 * Static helpers for a clock-style widget. They check installed packages and the network, open
 * store pages, and pick and show a cross-promotion ad in a dialog. They find launch intents for
 * clock and calendar apps, and read and write colours and text positions for each text type in a
 * SharedPreferences file named after the package. The ad flow has two steps: isShowSelfAd scans
 * installed packages on the handler's thread and sends a message whose arg1 indexes Data, and
 * showSelfAd takes such an index. initScreenWidthAndHeight fills the shared Constant scale and
 * screen size that the dp conversions and the colour dialog read, so it has to run before them.
 */
package com.gartavik.widgetlibrary.expand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavik.widgetlibrary.R;
import com.gartavik.widgetlibrary.views.ColorPickerView;
import com.gartavik.widgetlibrary.views.ColorPickerView.OnColorChangedListener;
import com.gartavik.widgetlibrary.views.CommonDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FunyUtils {

	public static final String DEVELOPER = "lolDT";

	public static final int SHOW_MYSELT = 0;
	public static final int SHOW_OTHERS = 1;

	public static final boolean isShowSelAd = false;
	public static final boolean isShowAdmodWall = false;

	/**
	 * Package names of the advertised apps. isShowSelfAd reports an index into this array and
	 * showSelfAd opens Data[which], so both depend on its order.
	 */
	private static final String[] Data = { "com.loldt.crossdresseryoyowallpaper"

	};

	public static void startDuomen(Context context, String pid) {
	}

	public static void startAirpush(Context context) {
	}

	// airWall
	public static void starAirWall(Context context) {
	}

	/**
	 * Plain string equality; b1 must be non-null or equals throws, while a null b2 simply gives
	 * false.
	 */
	public static boolean verB(String b1, String b2) {
		return b1.equals(b2);
	}

	/**
	 * Pending pick from the colour dialog; Integer.MAX_VALUE means nothing has been picked yet. It
	 * is static, so every dialog shares it, which is why showColorPickerDialog resets it on open.
	 */
	private static int newColor = Integer.MAX_VALUE;

	/**
	 * Message codes sent to the caller's handler: ShowSelfAd_What carries a Data index in arg1,
	 * and ShowOtherAd_What carries no payload.
	 */
	private static final int ShowSelfAd_What = 0;
	private static final int ShowOtherAd_What = 1;

	/**
	 * Always answers through the handler, never by return value. Without the store package
	 * installed, or with no package list, or with every advertised app already installed, it sends
	 * ShowOtherAd_What; otherwise it sends ShowSelfAd_What with a candidate index. A null handler
	 * gives no answer at all.
	 */
	public static void isShowSelfAd(final Context context, final Handler handler) {
		if (handler == null) {
			return;
		}

		if(!hasGooglePlay(context)){
			handler.sendEmptyMessage(ShowOtherAd_What);
			return ;
		}
		
		// The package scan is posted, so it runs later on the handler's thread and not inside this
		// call.
		handler.post(new Runnable() {

			@Override
			public void run() {
				PackageManager pm = context.getPackageManager();
				List<PackageInfo> pInfos = pm.getInstalledPackages(0);

				if (pInfos == null || pInfos.size() == 0) {
					handler.sendEmptyMessage(ShowOtherAd_What);
					return;
				}

				// collect the indexes of advertised apps that are not installed yet
				int len = Data.length;
				int p_len = pInfos.size();
				ArrayList<Integer> data = new ArrayList<Integer>();
				// For each advertised package, scan the installed list; a match breaks out, and
				// reaching the last entry without a match records the index. Example: Data has one
				// entry, so if it is absent data becomes [0].
				for (int i = 0; i < len; i++) {
					for (int j = 0; j < p_len; j++) {
						PackageInfo info = pInfos.get(j);
						if (Data[i].equals(info.packageName)) {
							break;
						}

						if (j == (p_len - 1)) {
							data.add(i);
						}
					}

				}

				// No candidates means every advertised app is already installed.
				int size = data.size();
				if (0 == size) {
					handler.sendEmptyMessage(ShowOtherAd_What);
					return;
				}

				// A single candidate is sent directly, with no random draw.
				if (1 == size) {
					Message msg = new Message();
					msg.what = ShowSelfAd_What;
					msg.arg1 = data.get(0);
					handler.sendMessage(msg);
					return;
				}

				// With several candidates, each index in data is equally likely to be chosen.
				Random random = new Random();
				int index = random.nextInt(size);
				Message msg = new Message();
				msg.what = ShowSelfAd_What;
				msg.arg1 = data.get(index);
				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Builds a full-screen dialog in code: an image with a close label pinned to the top-right
	 * corner. Tapping the image opens the store page for Data[which]; both taps dismiss the
	 * dialog.
	 */
	public static void showSelfAd(final Context context, final int which) {
		final CommonDialog dialog = new CommonDialog(context);
		LinearLayout layout = new LinearLayout(context);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// The same display-sized params are shared by the outer and frame layouts, so the ad fills
		// the screen.
		LayoutParams params = new LayoutParams(dm.widthPixels, dm.heightPixels);
		layout.setLayoutParams(params);
		FrameLayout fLayout = new FrameLayout(context);
		fLayout.setLayoutParams(params);
		ImageView iv = new ImageView(context);
		fLayout.addView(iv);

		TextView close = new TextView(context);
		close.setText(R.string.btn_close);
		close.setTextColor(context.getResources().getColor(R.color.font_color));
		close.setBackgroundResource(R.drawable.close);
		FrameLayout.LayoutParams close_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		close_params.gravity = Gravity.RIGHT | Gravity.TOP;
		close.setLayoutParams(close_params);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		fLayout.addView(close);

		layout.addView(fLayout);

		// Only index 0 has an image; any other index leaves the ImageView empty, but its tap still
		// opens Data[which].
		switch (which) {
		case 0:
			iv.setImageResource(R.drawable.ad_yoyo1);
			break;

		default:
			break;
		}

		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewAppDetail(context, Data[which]);
				dialog.dismiss();

			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}

	
	/**
	 * Scans every installed package for the store package name; false if it is not found.
	 */
	public static  boolean hasGooglePlay(Context context){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pInfos = pm.getInstalledPackages(0);
		boolean found = false;
		for(PackageInfo info:pInfos){
			if(info.packageName.equals("com.android.vending")){
				found = true;
				break;
			}
		}
		return found;
	}
	/**
	 * False when there is no active network; otherwise it reports that network's isAvailable.
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		return networkInfo != null?networkInfo.isAvailable() : false;
	}

	/**
	 * Opens a store search for devName. The intent is aimed explicitly at the store's main
	 * activity, and NEW_TASK lets a non-Activity context start it. If the start fails, the
	 * exception is printed and nothing is returned to the caller.
	 */
	public static void viewAppMore(Context activity, String devName) {
		String keyword = "market://search?q=" + devName;
		Uri uri = Uri.parse(keyword);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.vending",
				"com.google.android.finsky.activities.MainActivity");

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as viewAppMore, but with a details URI for one package. showSelfAd calls this
	 * when its image is tapped.
	 */
	public static void viewAppDetail(Context activity, String packageName) {
		String keyword = "market://details?id=" + packageName;
		Uri uri = Uri.parse(keyword);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.vending",
				"com.google.android.finsky.activities.MainActivity");

		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks only the default locale's country code; a match on CN or TW gives true, and an empty
	 * country code gives false.
	 */
	public static boolean isCnUser() {
		boolean result = false;
		String country = Locale.getDefault().getCountry();

		if (country.indexOf("CN") >= 0 || country.indexOf("TW") >= 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Null context gives false. With a ready SIM that has an operator code, the result is true
	 * only if that code starts with 460. Otherwise it falls back to the locale, but this fallback
	 * checks only for CN, not TW.
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isCnUser(final Context context) {
		boolean result = false;

		if (context != null) {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Any SIM state other than READY (absent, locked and so on) sends the check to the
			// locale fallback.
			boolean simCardUnable = manager.getSimState() != TelephonyManager.SIM_STATE_READY;
			String simOperator = manager.getSimOperator();

			if (simCardUnable || TextUtils.isEmpty(simOperator)) {
				// no simcard or sim card state error...
				String curCountry = Locale.getDefault().getCountry();
				if (curCountry != null && curCountry.contains("CN"))
					result = true;
				else {
					result = false;
				}
			} else if (simOperator.startsWith("460")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * True when at least one activity resolves the intent, so startActivity is expected to find a
	 * target.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		boolean result = false;
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				0);
		if (list.size() > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Tries a fixed list of known clock components in order and keeps the first one that resolves.
	 * If none resolves, the returned intent still names the last candidate tried, so callers may
	 * want to check isIntentAvailable again before starting it.
	 */
	public static Intent getAlarmIntent(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.alarmclock",
				"com.android.alarmclock.AlarmClock");
		if (isIntentAvailable(context, intent) == false) {
			intent.setClassName("com.android.deskclock",
					"com.android.deskclock.AlarmClock");
			if (isIntentAvailable(context, intent) == false) {
				intent.setClassName("com.google.android.deskclock",
						"com.android.deskclock.AlarmClock");
				if (isIntentAvailable(context, intent) == false) {
					intent.setClassName("com.htc.android.worldclock",
							"com.htc.android.worldclock.WorldClockTabControl");
					if (isIntentAvailable(context, intent) == false) {

						intent.setClassName("com.motorola.blur.alarmclock",
								"com.motorola.blur.alarmclock.AlarmClock");
						if (isIntentAvailable(context, intent) == false) {
							intent.setClassName("com.sec.android.app.alarm",
									"com.sec.android.app.alarm.AlarmList");
							if (isIntentAvailable(context, intent) == false) {

								intent.setClassName(
										"com.sec.android.app.clockpackage",
										"com.sec.android.app.clockpackage.ClockPackage");
								if (isIntentAvailable(context, intent) == false) {
									intent.setClassName("com.lge.alarm",
											"com.lge.alarm.Super_Clock");
									if (isIntentAvailable(context, intent) == false) {
									}
								}
							}
						}
					}
				}
			}
		}
		return intent;
	}

	/**
	 * Same cascade as getAlarmIntent, over calendar components; when none resolves, the last
	 * candidate is what comes back.
	 */
	public static Intent getCalendarIntent(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.calendar",
				"com.android.calendar.LaunchActivity");
		if (isIntentAvailable(context, intent) == false) {
			intent.setClassName("com.google.android.calendar",
					"com.android.calendar.LaunchActivity");
			if (isIntentAvailable(context, intent) == false) {
				intent.setClassName("com.htc.calendar",
						"com.htc.calendar.LaunchActivity");
				if (isIntentAvailable(context, intent) == false) {
					intent.setClassName("com.motorola.calendar",
							"com.android.calendar.LaunchActivity");
					if (isIntentAvailable(context, intent) == false) {
					}
				}
			}
		}

		return intent;
	}

	/**
	 * Looks up a drawable by name in this app's package, e.g. strRes "bg" becomes
	 * "<package>:drawable/bg". getIdentifier returns 0 when no such resource exists.
	 */
	public static int getResId(Context context, String strRes) {
		int resId = context.getResources().getIdentifier(
				context.getPackageName() + ":drawable/" + strRes, null, null);

		return resId;
	}

	/**
	 * Stores the display density and pixel size in Constant statics that dip2px, px2dip and the
	 * colour dialog width read later.
	 */
	public static void initScreenWidthAndHeight(Context context) {
		setScale(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Constant.ScreenWidth = dm.widthPixels;
		Constant.ScreenHeight = dm.heightPixels;
	}

	public static void setScale(Context context) {
		Constant.mScale = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 3dp at density 1.5
	 * gives 4.5 + 0.5 = 5.0, so 5.
	 */
	public static int dip2px(float dipValue) {
		return (int) (dipValue * Constant.mScale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding. Example: 100px at density 1.5 gives 66.67 + 0.5 =
	 * 67.17, so 67.
	 */
	public static int px2dip(float pxValue) {
		return (int) (pxValue / Constant.mScale + 0.5f);
	}

	/**
	 * Reads the stored left position for a text type, with keys chosen per type and a default of
	 * (24, 24). An unknown type skips the switch and returns (0, 0).
	 */
	public static PointF getLeftPoint(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		float x = 0;
		float y = 0;
		switch (type) {
		case Constant.COLOR_TYPE_HOUR_AND_MIN:
			x = sp.getFloat(Constant.PRE_KEY_TIME_LEFT_X, 24.0f);
			y = sp.getFloat(Constant.PRE_KEY_TIME_LEFT_Y, 24.0f);
			break;
		case Constant.COLOR_TYPE_WEEK:
			x = sp.getFloat(Constant.PRE_KEY_WEEK_LEFT_X, 24.0f);
			y = sp.getFloat(Constant.PRE_KEY_WEEK_LEFT_Y, 24.0f);

			break;
		case Constant.COLOR_TYPE_DATE:
			x = sp.getFloat(Constant.PRE_KEY_DATE_LEFT_X, 24.0f);
			y = sp.getFloat(Constant.PRE_KEY_DATE_LEFT_Y, 24.0f);
			break;

		default:
			break;
		}

		return new PointF(x, y);
	}

	/**
	 * Only y is stored for the right position; x is always returned as 24. An unknown type returns
	 * (24, 0).
	 */
	public static PointF getRightPoint(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		float y = 0;
		switch (type) {
		case Constant.COLOR_TYPE_HOUR_AND_MIN:

			y = sp.getFloat(Constant.PRE_KEY_TIME_RIGHT_Y, 24.0f);
			break;
		case Constant.COLOR_TYPE_WEEK:
			y = sp.getFloat(Constant.PRE_KEY_WEEK_RIGHT_Y, 24.0f);

			break;
		case Constant.COLOR_TYPE_DATE:

			y = sp.getFloat(Constant.PRE_KEY_DATE_RIGHT_Y, 24.0f);
			break;
		default:
			break;
		}
		return new PointF(24.0f, y);
	}

	/**
	 * Writes both coordinates under the type's keys. commit writes synchronously; for an unknown
	 * type it commits an empty edit.
	 */
	public static void saveLeftPoint(Context context, PointF pointF, int type) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		switch (type) {
		case Constant.COLOR_TYPE_HOUR_AND_MIN:
			editor.putFloat(Constant.PRE_KEY_TIME_LEFT_X, pointF.x);
			editor.putFloat(Constant.PRE_KEY_TIME_LEFT_Y, pointF.y);
			break;
		case Constant.COLOR_TYPE_WEEK:
			editor.putFloat(Constant.PRE_KEY_WEEK_LEFT_X, pointF.x);
			editor.putFloat(Constant.PRE_KEY_WEEK_LEFT_Y, pointF.y);
			break;
		case Constant.COLOR_TYPE_DATE:
			editor.putFloat(Constant.PRE_KEY_DATE_LEFT_X, pointF.x);
			editor.putFloat(Constant.PRE_KEY_DATE_LEFT_Y, pointF.y);
			break;
		default:
			break;
		}

		editor.commit();
	}

	/**
	 * Counterpart of getRightPoint: only y is saved, and an unknown type commits an empty edit.
	 */
	public static void saveRightPoint(Context context, float y, int type) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		switch (type) {
		case Constant.COLOR_TYPE_HOUR_AND_MIN:
			editor.putFloat(Constant.PRE_KEY_TIME_RIGHT_Y, y);
			break;
		case Constant.COLOR_TYPE_WEEK:
			editor.putFloat(Constant.PRE_KEY_WEEK_RIGHT_Y, y);
			break;
		case Constant.COLOR_TYPE_DATE:
			editor.putFloat(Constant.PRE_KEY_DATE_RIGHT_Y, y);
			break;
		default:
			break;
		}
		editor.commit();
	}

	/**
	 * Each colour setter writes one int key and commits synchronously; getTimeColor and
	 * showColorPickerDialog read it back.
	 */
	public static void saveHourAndMinColor(Context context, int color) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(Constant.PRE_KEY_HOURANDMIN_COLOR, color);
		editor.commit();
	}

	public static void saveWeekColor(Context context, int color) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(Constant.PRE_KEY_WEEK_COLOR, color);
		editor.commit();
	}

	public static void saveDateColor(Context context, int color) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(Constant.PRE_KEY_DATE_COLOR, color);
		editor.commit();
	}

	/**
	 * 重置所有的颜色和TextView的显示位置
	 * 
	 * @param context
	 * @param defColor
	 */
	public static void reSetAllColor(Context context, int defColor) {
		// Restores the defaults the getters use: one colour for all three text types and 24-pixel
		// positions. Each save commits on its own, so this makes nine separate synchronous writes.
		saveHourAndMinColor(context, defColor);
		saveWeekColor(context, defColor);
		saveDateColor(context, defColor);
		saveLeftPoint(context, new PointF(24.0f,
				24.0f), Constant.COLOR_TYPE_HOUR_AND_MIN);
		saveLeftPoint(context, new PointF(24.0f,
				24.0f), Constant.COLOR_TYPE_WEEK);
		saveLeftPoint(context, new PointF(24.0f,
				24.0f), Constant.COLOR_TYPE_DATE);
		saveRightPoint(context, 24.0f, Constant.COLOR_TYPE_HOUR_AND_MIN);
		saveRightPoint(context, 24.0f, Constant.COLOR_TYPE_WEEK);
		saveRightPoint(context, 24.0f, Constant.COLOR_TYPE_DATE);
	}

	/**
	 * Returns defColor until a colour has been saved for this type.
	 */
	public static int getTimeColor(Context context, int defColor) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		return sp.getInt(Constant.PRE_KEY_HOURANDMIN_COLOR, defColor);
	}

	public static int getWeekColor(Context context, int defColor) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		return sp.getInt(Constant.PRE_KEY_WEEK_COLOR, defColor);
	}

	public static int getDateColor(Context context, int defColor) {
		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		return sp.getInt(Constant.PRE_KEY_DATE_COLOR, defColor);
	}

	/**
	 * Inflates the colour layout into a dialog. The picker callback keeps updating newColor and
	 * the preview, the current swatch shows the saved colour, and tapping the new-colour view
	 * saves any pick for the type and closes the dialog.
	 */
	public static void showColorPickerDialog(final Context context,
			final int type, final int defColor) {
		// Clears a pick left from an earlier dialog, so a tap without picking does not save a
		// stale colour.
		newColor = Integer.MAX_VALUE;
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.layout_color_plates, null);

		final Dialog dialog = new CommonDialog(context);

		TextView titleView = (TextView) layout.findViewById(R.id.color_title);
		final ImageView currentColorView = (ImageView) layout
				.findViewById(R.id.current_color);
		final ImageView newColorView = (ImageView) layout
				.findViewById(R.id.new_color);
		ColorPickerView colorPickerView = (ColorPickerView) layout
				.findViewById(R.id.color_palette);

		// Passes the text type on to the picker view.
		colorPickerView.setColorType(type);

		colorPickerView
				.setOnColorChangedListenner(new OnColorChangedListener() {

					@Override
					public void onColorChanged(int color, int originalColor,
							float saturation) {
						newColor = color;
						newColorView.setBackgroundColor(newColor);
					}

				});

		// show title and current color
		switch (type) {
		case Constant.COLOR_TYPE_HOUR_AND_MIN:
			titleView.setText(R.string.set_color_time_title);
			currentColorView.setBackgroundColor(FunyUtils.getTimeColor(context,
					defColor));
			break;
		case Constant.COLOR_TYPE_WEEK:
			titleView.setText(R.string.set_color_week_title);
			currentColorView.setBackgroundColor(FunyUtils.getWeekColor(context,
					defColor));

			break;
		case Constant.COLOR_TYPE_DATE:
			titleView.setText(R.string.set_color_date_title);
			currentColorView.setBackgroundColor(FunyUtils.getDateColor(context,
					defColor));

			break;
		default:
			break;
		}
		// Unknown types and an unpicked colour both skip saving, but the dialog is still
		// dismissed.
		newColorView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// no colour picked yet: keep the saved one
				if (newColor != Integer.MAX_VALUE) {
					switch (type) {
					case Constant.COLOR_TYPE_HOUR_AND_MIN:
						saveHourAndMinColor(context, newColor);
						break;
					case Constant.COLOR_TYPE_WEEK:
						saveWeekColor(context, newColor);
						break;
					case Constant.COLOR_TYPE_DATE:
						saveDateColor(context, newColor);
						break;
					default:
						break;
					}
				}
				dialog.dismiss();

			}
		});

		// Width is 95% of Constant.ScreenWidth, e.g. 1080 pixels gives 1026. A width of 0 here
		// means initScreenWidthAndHeight has not run yet.
		LayoutParams params = new LayoutParams(
				(int) (Constant.ScreenWidth * 0.95), LayoutParams.WRAP_CONTENT);
		dialog.setContentView(layout, params);
		dialog.show();
	}

	public static void showHelpDialog(Context context) {
		final Dialog dialog = new CommonDialog(context);
		// The content is set before findViewById, since the close button only exists once the
		// layout is inflated.
		dialog.setContentView(R.layout.layout_help_dialog);

		ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
		bt_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}


	/**
	 * Calendar.MONTH is zero-based (0 is January), so each case maps to that month's localized
	 * string resource. Upper-casing uses the default locale.
	 */
	public static String getMonth(Context context,boolean isUpcase) {
		String month  = null;
		Calendar now = Calendar.getInstance();
		int mon = now.get(Calendar.MONTH);
		switch (mon) {
		case 0:
			month = context.getString(R.string.month_long_January);
			break;
		case 1:
			month = context.getString(R.string.month_long_February);
			break;
		case 2:
			month = context.getString(R.string.month_long_March);
			break;
		case 3:
			month = context.getString(R.string.month_long_April);
			break;
		case 4:
			month = context.getString(R.string.month_long_May);
			break;
		case 5:
			month = context.getString(R.string.month_long_June);
			break;
		case 6:
			month = context.getString(R.string.month_long_July);
			break;
		case 7:
			month = context.getString(R.string.month_long_August);
			break;
		case 8:
			month = context.getString(R.string.month_long_September);
			break;
		case 9:
			month = context.getString(R.string.month_long_October);
			break;
		case 10:
			month = context.getString(R.string.month_long_November);
			break;
		case 11:
			month = context.getString(R.string.month_long_December);
			break;
		default:
			break;
		}
		
		if(isUpcase){
			month = month.toUpperCase();
		}

		return month;
	}
	
	
	/**
	 * Same mapping as getMonth but with fixed English names; context is not used.
	 */
	public static String getEnMonth(Context context,boolean isUpcase) {
		String month  = null;
		Calendar now = Calendar.getInstance();
		int mon = now.get(Calendar.MONTH);
		switch (mon) {
		case 0:
			month = "January";
			break;
		case 1:
			month = "February";
			break;
		case 2:
			month = "March";
			break;
		case 3:
			month = "April";
			break;
		case 4:
			month = "May";
			break;
		case 5:
			month = "June";
			break;
		case 6:
			month = "July";
			break;
		case 7:
			month = "August";
			break;
		case 8:
			month = "September";
			break;
		case 9:
			month = "October";
			break;
		case 10:
			month = "November";
			break;
		case 11:
			month = "December";
			break;
		default:
			break;
		}
		
		if(isUpcase){
			month = month.toUpperCase();
		}

		return month;
	}
}
