/*
 * Robolectric tests for FunyUtils and NetUtils helpers against the test application. They cover
 * saved colours and positions, calendar and alarm intent lookup, network and SIM or locale checks,
 * package version lookup, the self-ad check and its dialog, and month names. Shadows set up the
 * package manager, connectivity and telephony before each call. Asynchronous results are gathered
 * through a main-looper Handler.
 */
package com.gartavik.widgetlibrary.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.gartavik.widgetlibrary.net.NetUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FunyUtilsTest {

	/**
	 * Every test uses the Robolectric application; Robolectric resets its state, including shared
	 * preferences, between tests.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Adds a package with the given version code to the shadow package manager, so lookups by name
	 * find it.
	 */
	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void coloursAndPositionsAreKeptPerTypeAndUnknownTypesChangeNothing() {
		FunyUtils.saveHourAndMinColor(app, Color.RED);
		FunyUtils.saveWeekColor(app, Color.GREEN);
		FunyUtils.saveDateColor(app, Color.BLUE);
		for (int type = 100; type <= 103; type++) {
			// For types 100 to 103, a left point (type, type + 1) and a right value type + 2 are
			// saved; for example, type 101 stores (101, 102) and 103.
			FunyUtils.saveLeftPoint(app, new PointF(type, type + 1), type);
			FunyUtils.saveRightPoint(app, type + 2, type);
		}
		assertEquals(Color.RED, FunyUtils.getTimeColor(app, 0));
		assertEquals(Color.GREEN, FunyUtils.getWeekColor(app, 0));
		assertEquals(Color.BLUE, FunyUtils.getDateColor(app, 0));
		for (int type = 100; type <= 102; type++) {
			assertEquals(new PointF(type, type + 1), FunyUtils.getLeftPoint(app, type));
			// The right point keeps x at 24 and takes y from the saved value, so type 100 reads
			// back (24, 102).
			assertEquals(new PointF(24, type + 2), FunyUtils.getRightPoint(app, type));
		}
		// Type 103 reads back only defaults, (0, 0) on the left and (24, 0) on the right, so its
		// saves were dropped.
		assertEquals(new PointF(0, 0), FunyUtils.getLeftPoint(app, 103));
		assertEquals(new PointF(24, 0), FunyUtils.getRightPoint(app, 103));
		// three colours and nine coordinates, none for type 103
		assertEquals(12, app.getSharedPreferences(app.getPackageName(), 0).getAll().size());
	}

	@Test
	public void calendarAndAlarmIntentsFallThroughToAnInstalledApp() {
		ComponentName calendar = new ComponentName("com.htc.calendar", "com.htc.calendar.LaunchActivity");
		ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmClock");
		// With these two as the only registered calendar and clock activities, each intent getter
		// is expected to return the one that resolves.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(calendar);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
		assertEquals(calendar, FunyUtils.getCalendarIntent(app).getComponent());
		assertEquals(clock, FunyUtils.getAlarmIntent(app).getComponent());
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline for both helpers.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(FunyUtils.isNetWorkAvailable(app));
		assertFalse(NetUtils.isNetWorkConnected(app));
		// A connected, available Wi-Fi network switches both helpers to true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(FunyUtils.isNetWorkAvailable(app));
		assertTrue(NetUtils.isNetWorkConnected(app));
	}

	@Test
	public void cnUserFollowsSimOperatorOrLocaleWithoutSim() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// With a ready SIM the operator code decides: "46001" gives true and "310260" gives false.
		shadowOf(tm).setSimOperator("46001");
		assertTrue(FunyUtils.isCnUser(app));
		shadowOf(tm).setSimOperator("310260");
		assertFalse(FunyUtils.isCnUser(app));

		// With no SIM, the default locale decides instead: CHINA gives true and US gives false.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.CHINA);
			assertTrue(FunyUtils.isCnUser(app));
			Locale.setDefault(Locale.US);
			assertFalse(FunyUtils.isCnUser(app));
		} finally {
			// The default locale is JVM-wide, so it is restored to keep it from leaking into later
			// tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void appVersionCodeIsZeroWhenNotInstalled() {
		install("com.example.installed", 7);
		assertEquals(7, NetUtils.getAppVersionCode(app, "com.example.installed"));
		// An unknown package yields 0 rather than an exception.
		assertEquals(0, NetUtils.getAppVersionCode(app, "com.example.missing"));
	}

	/**
	 * Calls isShowSelfAd with a main-looper handler, then idles the looper so posted messages
	 * arrive, and returns them. Each message is copied with Message.obtain because the looper
	 * recycles the original after handleMessage returns.
	 */
	private List<Message> isShowSelfAd() {
		final List<Message> messages = new ArrayList<Message>();
		FunyUtils.isShowSelfAd(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return messages;
	}

	@Test
	public void selfAdIsShownOnlyForAnAppNotInstalledWhenGooglePlayIs() {
		// Without the com.android.vending package installed, the first message has what 1.
		assertEquals(1, isShowSelfAd().get(0).what);
		install("com.android.vending", 1);
		Message ad = isShowSelfAd().get(0);
		// With it installed and the advertised app absent, the message has what 0 and arg1 0.
		assertEquals(0, ad.what);
		assertEquals(0, ad.arg1);
		install("com.loldt.crossdresseryoyowallpaper", 1);
		// Once the advertised package is installed as well, the answer returns to what 1.
		assertEquals(1, isShowSelfAd().get(0).what);
	}

	@Test
	public void selfAdOpensTheStorePageOrCloses() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		for (int child = 0; child < 2; child++) {
			// Each pass opens a fresh dialog and clicks one of the two children, first child 0 and
			// then child 1, and either click must close the dialog.
			FunyUtils.showSelfAd(activity, 0);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The first child of the content frame is the dialog layout, and that layout's first
			// child holds the two clickable views.
			ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			((ViewGroup) layout.getChildAt(0)).getChildAt(child).performClick();
			assertFalse(dialog.isShowing());
		}
		// Across both clicks exactly one activity started, the store page; the following null
		// shows the other click only closed the dialog.
		assertEquals("market://details?id=com.loldt.crossdresseryoyowallpaper",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void monthComesFromResourcesOrInEnglish() {
		// The expected name is the current month in US English, and passing true expects it in
		// upper case.
		String month = new SimpleDateFormat("MMMM", Locale.US).format(new Date());
		assertEquals(month, FunyUtils.getMonth(app, false));
		assertEquals(month.toUpperCase(), FunyUtils.getMonth(app, true));
		assertEquals(month.toUpperCase(), FunyUtils.getEnMonth(app, true));
	}
}
