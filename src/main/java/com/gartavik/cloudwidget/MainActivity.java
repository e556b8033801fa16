/*
 * Runs the app's main screen: a banner ad, a poster strip, a grid of listed apps and a bottom bar
 * of five shortcuts that change look while touched. onCreate runs a package-name check, sets the
 * layout and calls init. init starts two worker threads whose only job is to post a failure code
 * to mHandler, so the poster strip and grid are built from hard-coded local lists and bundled
 * drawables. mHandler runs on the main thread and is where worker results reach the views; it also
 * handles the server-success and image-download messages that build the same sections from server
 * data. MyAdapter hands the grid one prebuilt view per item instead of recycling views.
 */
package com.gartavik.cloudwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gartavik.widgetlibrary.expand.FunyUtils;
import com.gartavik.widgetlibrary.expand.Constant;
import com.gartavik.widgetlibrary.net.DownloadImgRunnable;
import com.gartavik.widgetlibrary.net.GoodsDetailBean;
import com.gartavik.widgetlibrary.net.NetUtils;
import com.gartavik.widgetlibrary.net.PosterBean;
import com.gartavik.widgetlibrary.net.PosterPageDetail;
import com.gartavik.widgetlibrary.views.PosterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends Activity implements View.OnTouchListener {

	/**
	 * Expected package name that jus() passes to FunyUtils.verB together with the package name
	 * reported at runtime.
	 */
	private static final String ps = "com.gartavik.cloudwidget";

	/**
	 * Icons, labels and containers of the five bottom-bar shortcuts; handlerTouchDown and
	 * handlerTouchUp match the touched container by identity and restyle its icon, label and
	 * background as a set.
	 */
	private ImageView bt_settings;
	private ImageView bt_share;
	private ImageView bt_score;
	private ImageView bt_more;
	private ImageView bt_alarm;

	private TextView lab_settings;
	private TextView lab_share;
	private TextView lab_score;
	private TextView lab_more;
	private TextView lab_alarm;

	private LinearLayout layout_settings;
	private LinearLayout layout_share;
	private LinearLayout layout_score;
	/**
	 * Typed as View rather than LinearLayout; only the touch listener and background calls are
	 * made on it, so no cast is needed.
	 */
	private View layout_more;
	private LinearLayout layout_alarm;

	private InterstitialAd interstitial;

	/**
	 * Receives the PosterView built by initPoster or initPosterWithoutNet; each call adds another
	 * child rather than replacing an existing one.
	 */
	private ViewGroup mPosterLayout;
	/**
	 * Parsed server poster data; it stays null unless a poster-success message arrives, and
	 * initPoster does nothing while it is null.
	 */
	private PosterPageDetail mPosterPageDetail;
	/**
	 * Loading placeholder for the poster area; mHandler hides it before either the server or the
	 * local posters are added.
	 */
	private View mPosterLoadingVeiw;

	private LinearLayout mGoodsListLayout;
	private View mGoodsListLoadingVeiw;

	/**
	 * Server-data grid: one inflated preview_item view per bean, matched by index, so MyAdapter
	 * needs the two lists to have equal length.
	 */
	private ArrayList<View> mGoodsPreViews;
	private ArrayList<GoodsDetailBean> mGoodsDetailBeans;

	/**
	 * A separate pair for the local fallback grid, so building it leaves the server-data lists
	 * untouched.
	 */
	private ArrayList<View> mGoodsPreViews_noNet;
	private ArrayList<GoodsDetailBean> mGoodsDetailBeans_noNet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before any layout work; if the package check fails, the thrown exception ends
		// onCreate and the screen is never built.
		jus();

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_setting_layout);

		// init looks views up by id, so it has to run after setContentView.
		init();
	}

	/**
	 * Asks FunyUtils.verB to compare the expected name ps with getPackageName(); on a false result
	 * it throws NullPointerException, which ends onCreate.
	 */
	private void jus() {
		boolean b = FunyUtils.verB(ps, getPackageName());
		if (!b)
			throw new NullPointerException();
	}

	/**
	 * Builds the screen in order: banner ad, FunyUtils screen-size setup, bottom bar, then the
	 * poster and goods sections. Each section's worker thread only posts its failure code, so the
	 * local fallback builders run on the main thread once onCreate has returned.
	 */
	private void init() {
		// Needs the content view, because it adds the banner to the R.id.adView layout.
		addAdmodView();

		FunyUtils.initScreenWidthAndHeight(this);

		/////////// 初始化底部功能view
		initFunctionItems();

		//////////////////////// 初始化海报(使用本地数据)
		NetUtils.isImageCacheDirecExist();

		mPosterLayout = (ViewGroup) findViewById(R.id.postView);
		
		mPosterLoadingVeiw=findViewById(R.id.layout_poster_loading);

		// The message is queued on the main looper, so mHandler builds the fallback posters on the
		// UI thread and never inside this worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what=Constant.MSG_REQUEST_SERVER_POSTER_FAIL;
				mHandler.sendMessage(msg);
			}
		}).start();

		////////////////////////////////  初始化热门商品列表(使用本地数据)
		
		mGoodsListLayout=(LinearLayout) findViewById(R.id.goods_list);
		
		mGoodsListLoadingVeiw=findViewById(R.id.layout_goods_loading);
		
		// Same pattern as the poster thread: this message makes mHandler hide the goods spinner
		// and call initGoodsListWithoutNet.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				msg.what=Constant.MSG_REQUEST_SERVER_GOODS_LIST_FAIL;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Looks up the five shortcuts and registers this activity as touch listener on each container;
	 * the icon and label views have no listener and change only through their container.
	 */
	private void initFunctionItems() {
		bt_settings = (ImageView) findViewById(R.id.ic_setting);
		bt_share = (ImageView) findViewById(R.id.ic_share);
		bt_score = (ImageView) findViewById(R.id.ic_score);
		bt_more = (ImageView) findViewById(R.id.ic_more);
		bt_alarm = (ImageView) findViewById(R.id.ic_alarm);

		lab_settings = (TextView) findViewById(R.id.lab_setting);
		lab_share = (TextView) findViewById(R.id.lab_share);
		lab_score = (TextView) findViewById(R.id.lab_score);
		lab_more = (TextView) findViewById(R.id.lab_more);
		lab_alarm = (TextView) findViewById(R.id.lab_alarm);

		layout_settings = (LinearLayout) findViewById(R.id.f_settings);
		layout_share = (LinearLayout) findViewById(R.id.f_share);
		layout_score = (LinearLayout) findViewById(R.id.f_score);
		layout_more = findViewById(R.id.f_more);

		layout_alarm = (LinearLayout) findViewById(R.id.f_alarm);

		layout_settings.setOnTouchListener(this);
		layout_share.setOnTouchListener(this);
		layout_score.setOnTouchListener(this);
		layout_more.setOnTouchListener(this);
		layout_alarm.setOnTouchListener(this);
	}

	/**
	 * Builds one placeholder ImageView per server poster, starts a download for each, and wraps
	 * them in a PosterView added to mPosterLayout. Each view shows R.drawable.poster_loading until
	 * MSG_DOWNLOAD_COMPLETE arrives for its runnable.
	 */
	private void initPoster() {
		if (mPosterPageDetail!=null) {
			ArrayList<PosterBean> bannerBeans = mPosterPageDetail.posterBeans;
			
			ArrayList<ImageView> imageViews=new ArrayList<ImageView>();
			
			// One params object is shared by all poster views: full width, height taken from the
			// content.
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			int size=bannerBeans.size();
			for (int i = 0; i < size; i++) {
				ImageView iv=new ImageView(MainActivity.this);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.poster_loading);
				// The index is appended to the cache file name, so entries with the same URL still
				// get distinct names; for example, name x at index 2 becomes x2.
				downloandImg(bannerBeans.get(i).posterUrl, NetUtils.getFileNameFromUrl(bannerBeans.get(i).posterUrl)+i, iv,mHandler);
				imageViews.add(iv);
			}
			
			PosterView posterView=new PosterView(MainActivity.this, bannerBeans, imageViews);
			mPosterLayout.addView(posterView.getPosterView());
		}
	}

	/**
	 * Inflates one preview_item per bean up front; the adapter returns these exact views, so the
	 * icon downloads started below can target each item's R.id.iv_pre image directly.
	 */
	private void initGoodsList() {
		if (mGoodsDetailBeans!=null) {
			mGoodsPreViews=new ArrayList<View>();
			
			LayoutInflater inflater=LayoutInflater.from(MainActivity.this);
			int size=mGoodsDetailBeans.size();
			for (int i = 0; i < size; i++) {
				mGoodsPreViews.add(inflater.inflate(R.layout.preview_item, null));
			}
			
			// The root of goods_layout is cast to GridView, so that layout must have a GridView as
			// its root.
			GridView gridView=(GridView) inflater.inflate(R.layout.goods_layout, null);
			MyAdapter myAdapter=new MyAdapter(MainActivity.this, mGoodsPreViews, mGoodsDetailBeans);
			gridView.setAdapter(myAdapter);
			
			for (int i = 0; i < size; i++) {
				GoodsDetailBean bean = mGoodsDetailBeans.get(i);
				ImageView imageView=(ImageView) mGoodsPreViews.get(i).findViewById(R.id.iv_pre);
				
				// Unlike the posters, no index suffix is added here, so goods with the same icon
				// URL share one cache file name.
				downloandImg(bean.Iconurl, NetUtils.getFileNameFromUrl(bean.Iconurl), imageView, mHandler);
			}
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {
					// position indexes mGoodsDetailBeans, which matches the grid order because the
					// adapter was built on the same list.
					if (mGoodsDetailBeans!=null) {
						FunyUtils.viewAppDetail(MainActivity.this,mGoodsDetailBeans.get(position).Packagename );
						
					}
				}
			});
			
			mGoodsListLayout.addView(gridView);
		}
	}

	/**
	 * Starts a new thread per image; DownloadImgRunnable reports back through the handler, and
	 * MSG_DOWNLOAD_COMPLETE carries the runnable itself as msg.obj.
	 */
	private void downloandImg(String url, String fileName, ImageView imageView,Handler handler) {
		new Thread(new DownloadImgRunnable(url, fileName, imageView, handler)).start();
	}
	
	/**
	 * Fallback poster strip: four fixed beans, paired by index with the bundled drawables poster1
	 * to poster4. Only packageName is set on each bean, and no download starts because the images
	 * are local.
	 */
	private void initPosterWithoutNet(){
		ArrayList<PosterBean> posterBeans=new ArrayList<PosterBean>();
		
		// Indexes 0 to 3 each get a package name here and a drawable below; changing the count
		// means adding a branch in both loops.
		for (int i = 0; i < 4; i++) {
			PosterBean bean=new PosterBean();
			if (i==0) {
				bean.packageName="com.loldt.varietyyoyowallpaper";
			}else if (i==1) {
				bean.packageName="com.gartavik.kittyspecialclockwidgetx";
			}else if (i==2) {
				bean.packageName="com.gartavik.sakurastyleclockwidget";
			}else if (i==3) {
				bean.packageName="com.gartavik.cutezodiacclockwidget";
			}
			
			posterBeans.add(bean);
		}
		
		ArrayList<ImageView> imageViews=new ArrayList<ImageView>();
		
		int size=posterBeans.size();
		
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		for (int i = 0; i < size; i++) {
			ImageView iv=new ImageView(MainActivity.this);
			if (i==0) {
				iv.setImageResource(R.drawable.poster1);
			}else if (i==1) {
				iv.setImageResource(R.drawable.poster2);
			}else if (i==2) {
				iv.setImageResource(R.drawable.poster3);
			}else if (i==3) {
				iv.setImageResource(R.drawable.poster4);
			}
			
			iv.setLayoutParams(params);
			
			imageViews.add(iv);
		}
		
		PosterView posterView=new PosterView(MainActivity.this, posterBeans, imageViews);
		mPosterLayout.addView(posterView.getPosterView());
	}
	
	/**
	 * Fallback grid: ten fixed beans, then ten preview views whose R.id.iv_pre image is set by
	 * index from p1 to p10. Bean i and view i must describe the same app, because MyAdapter and
	 * the click listener pair them by position.
	 */
	private void initGoodsListWithoutNet(){
		mGoodsPreViews_noNet=new ArrayList<View>();
		mGoodsDetailBeans_noNet=new ArrayList<GoodsDetailBean>();
		
		for (int i = 0; i < 10; i++) {
			GoodsDetailBean bean=new GoodsDetailBean();
			if (i==0) {
				bean.isNew=Constant.IS_NEW;
				bean.Category=Constant.TYPE_GAME;
				// Counts are given as strings to NetUtils.changeDownloadCount, and its result is
				// what MyAdapter puts in tv_downloadCount.
				bean.Downcount=NetUtils.changeDownloadCount("50000");
				bean.Packagename="com.egs.dragonball.horoscope";
				// VersionCode is compared in MyAdapter with the installed version to decide
				// whether the update badge shows.
				bean.VersionCode=11;
			}else if (i==1) {
				bean.isNew=Constant.IS_NEW;
				bean.Category=Constant.TYPE_WIDGET;
				bean.Downcount=NetUtils.changeDownloadCount("800000");
				bean.Packagename="com.gartavik.pinkkittyclockwidget";
				bean.VersionCode=27;
			}else if (i==2) {
				// Items 2, 3, 8 and 9 leave isNew unset; MyAdapter shows the new badge only when
				// isNew equals Constant.IS_NEW.
				bean.Category=Constant.TYPE_WIDGET;
				bean.Downcount=NetUtils.changeDownloadCount("400000");
				bean.Packagename="com.gartavik.kitycatclockwidget";
				bean.VersionCode=25;
			}else if (i==3) {
				bean.Category=Constant.TYPE_WIDGET;
				bean.Downcount=NetUtils.changeDownloadCount("300000");
				bean.Packagename="com.gartavik.cutezodiacclockwidget";
				bean.VersionCode=12;
			}else if (i==4) {
				bean.isNew=Constant.IS_NEW;
				bean.Category=Constant.TYPE_WALLPAPER;
				bean.Downcount=NetUtils.changeDownloadCount("500000");
				bean.Packagename="com.loldt.varietyyoyowallpaper";
				bean.VersionCode=40;
			}else if (i==5) {
				bean.isNew=Constant.IS_NEW;
				bean.Category=Constant.TYPE_WIDGET;
				bean.Downcount=NetUtils.changeDownloadCount("40000");
				bean.Packagename="com.gartavik.kittyspecialclockwidgetx";
				bean.VersionCode=1;
			}else if (i==6) {
				bean.isNew=Constant.IS_NEW;
				bean.Category=Constant.TYPE_WIDGET;
				bean.Downcount=NetUtils.changeDownloadCount("30000");
				bean.Packagename="com.gartavik.sakurastyleclockwidget";
				bean.VersionCode=1;
			}else if (i==7) {
				bean.isNew=Constant.IS_NEW;
				bean.Category=Constant.TYPE_WALLPAPER;
				bean.Downcount=NetUtils.changeDownloadCount("8000");
				bean.Packagename="com.rockey.livewallpaper.sleepingbearwallpaper";
				bean.VersionCode=1;
			}else if (i==8) {
				bean.Category=Constant.TYPE_WALLPAPER;
				bean.Downcount=NetUtils.changeDownloadCount("30000");
				bean.Packagename="com.rockey.livewallpaper.anthomaniacgirlwallpaper";
				bean.VersionCode=1;
			}else if (i==9) {
				bean.Category=Constant.TYPE_WALLPAPER;
				bean.Downcount=NetUtils.changeDownloadCount("40000");
				bean.Packagename="com.rockey.livewallpaper.butterflywallpaper";
				bean.VersionCode=1;
			}
			
			mGoodsDetailBeans_noNet.add(bean);
		}
		
		LayoutInflater inflater=LayoutInflater.from(MainActivity.this);
		
		int size=mGoodsDetailBeans_noNet.size();
		
		for (int i = 0; i < size; i++) {
			View view=inflater.inflate(R.layout.preview_item, null);
			ImageView iv=(ImageView) view.findViewById(R.id.iv_pre);
			if (i==0) {
				iv.setImageResource(R.drawable.p1);
			}else if (i==1) {
				iv.setImageResource(R.drawable.p2);
			}else if (i==2) {
				iv.setImageResource(R.drawable.p3);
			}else if (i==3) {
				iv.setImageResource(R.drawable.p4);
			}else if (i==4) {
				iv.setImageResource(R.drawable.p5);
			}else if (i==5) {
				iv.setImageResource(R.drawable.p6);
			}else if (i==6) {
				iv.setImageResource(R.drawable.p7);
			}else if (i==7) {
				iv.setImageResource(R.drawable.p8);
			}
			else if (i==8) {
				iv.setImageResource(R.drawable.p9);
			}
			else if (i==9) {
				iv.setImageResource(R.drawable.p10);
			}
			mGoodsPreViews_noNet.add(view);
		}
		
		GridView gridView=(GridView) inflater.inflate(R.layout.goods_layout, null);

		MyAdapter myAdapter=new MyAdapter(MainActivity.this, mGoodsPreViews_noNet, mGoodsDetailBeans_noNet);
		gridView.setAdapter(myAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// A click opens the store page of the bean at the same position in the fallback
				// list.
				if (mGoodsDetailBeans_noNet!=null) {
					FunyUtils.viewAppDetail(MainActivity.this,mGoodsDetailBeans_noNet.get(position).Packagename );

				}
			}
		});

		mGoodsListLayout.addView(gridView);
	}
	
	/**
	 * Created while the activity is constructed, so it is bound to the main looper; every case
	 * here runs on the UI thread and may touch views, while worker threads reach the screen only
	 * by sending messages to it.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_DOWNLOAD_COMPLETE:
				//成功下载某图片
				DownloadImgRunnable runnable=(DownloadImgRunnable) msg.obj;
				// The runnable carries both the target view and the decoded bitmap; with a null
				// view there is nothing to update.
				if (runnable.mImageView!=null) {
					// Passing getResources() lets the BitmapDrawable size the bitmap for the
					// screen density.
					Drawable drawable=new BitmapDrawable(getResources(),runnable.mBitmap);
					runnable.mImageView.setImageDrawable(drawable);
				}
				break;
			// msg.obj is the raw response string, parsed into mPosterPageDetail before initPoster
			// reads it.
			case Constant.NET_MSG_GET_POSTER_SUCCESS:
				//成功获取到海报网络数据
				mPosterPageDetail=NetUtils.parsePosterDetail((String)msg.obj);
				if (mPosterLoadingVeiw!=null) {
					mPosterLoadingVeiw.setVisibility(View.GONE);
				}
				initPoster();
				break;
				
			// msg.obj must be an ArrayList<GoodsDetailBean>; it is sorted in place and kept as
			// mGoodsDetailBeans.
			case Constant.NET_MSG_GET_GOODS_LIST_SUCCESS:
				//获取商品列表成功
				mGoodsDetailBeans = (ArrayList<GoodsDetailBean>) msg.obj;
				Collections.sort(mGoodsDetailBeans, new Comparator<GoodsDetailBean>() {
					
					@Override
					public int compare(GoodsDetailBean lhs, GoodsDetailBean rhs) {
						// Sorts by descending Orderid: with lhs 3 and rhs 7 the result is 4, which
						// is positive, so the bean with 7 comes first.
						return rhs.Orderid-lhs.Orderid;
					}
				});
				if (mGoodsListLoadingVeiw!=null)
					mGoodsListLoadingVeiw.setVisibility(View.GONE);
				initGoodsList();
				break;
				
			case FunyUtils.SHOW_MYSELT:
				//显示自家广告
				int type=msg.arg1;
				FunyUtils.showSelfAd(MainActivity.this, type);
				
				break;
				
			// Reached soon after init through the poster thread; it hides the spinner, then builds
			// the local poster strip.
			case Constant.MSG_REQUEST_SERVER_POSTER_FAIL:
				//使用本地海报数据
				if (mPosterLoadingVeiw!=null)
					mPosterLoadingVeiw.setVisibility(View.GONE);
				
				initPosterWithoutNet();
				break;
				
			// Reached through the goods thread; it hides the goods spinner before the local grid
			// is added.
			case Constant.MSG_REQUEST_SERVER_GOODS_LIST_FAIL:
				//使用本地商品列表
				if (mGoodsListLoadingVeiw!=null)
					mGoodsListLoadingVeiw.setVisibility(View.GONE);
				
				initGoodsListWithoutNet();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Maps a gesture onto the bottom bar: DOWN shows the pressed look, UP restores it and runs the
	 * action, and CANCEL restores it without running anything. Returning true consumes the gesture
	 * so the later UP or CANCEL event reaches this listener; other actions such as MOVE are
	 * ignored.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			handlerTouchDown(v);
		} else if (action == MotionEvent.ACTION_UP) {
			handlerTouchUp(v, true);
		} else if (action == MotionEvent.ACTION_CANCEL) {
			handlerTouchUp(v, false);
		}

		return true;
	}

	/**
	 * Compares v by identity with the five containers; a view that is none of them is left as it
	 * is.
	 */
	private void handlerTouchDown(View v) {
		if (v == layout_settings) {
			bt_settings.setBackgroundResource(R.drawable.setting_click);

			lab_settings.setTextColor(getResources().getColor(
					R.color.font_click_color));

			layout_settings.setBackgroundResource(R.drawable.bottom_click);
		} else if (v == layout_share) {
			bt_share.setBackgroundResource(R.drawable.share_click);

			lab_share.setTextColor(getResources().getColor(
					R.color.font_click_color));
			layout_share.setBackgroundResource(R.drawable.bottom_click);
		} else if (v == layout_score) {
			bt_score.setBackgroundResource(R.drawable.score_click);

			lab_score.setTextColor(getResources().getColor(
					R.color.font_click_color));
			layout_score.setBackgroundResource(R.drawable.bottom_click);
		} else if (v == layout_more) {
			bt_more.setBackgroundResource(R.drawable.more_click);

			lab_more.setTextColor(getResources().getColor(
					R.color.font_click_color));
			layout_more.setBackgroundResource(R.drawable.bottom_click);
		} else if (v == layout_alarm) {
			bt_alarm.setBackgroundResource(R.drawable.alarm_click);

			lab_alarm.setTextColor(getResources().getColor(
					R.color.font_click_color));
			layout_alarm.setBackgroundResource(R.drawable.bottom_click);
		}
	}

	/**
	 * isHandle is true only for ACTION_UP, so a cancelled touch undoes the pressed look without
	 * launching anything. Setting a null background removes the bottom_click highlight.
	 */
	private void handlerTouchUp(View v, boolean isHandle) {
		if (v == layout_settings) {
			bt_settings.setBackgroundResource(R.drawable.setting_normal);

			lab_settings.setTextColor(getResources().getColor(
					R.color.font_color));
			layout_settings.setBackgroundDrawable(null);
			if (isHandle)
				handleSettings();

		} else if (v == layout_share) {
			bt_share.setBackgroundResource(R.drawable.share_normal);

			lab_share
					.setTextColor(getResources().getColor(R.color.font_color));
			layout_share.setBackgroundDrawable(null);
			if (isHandle)
				handleShare();
		} else if (v == layout_score) {
			bt_score.setBackgroundResource(R.drawable.score_normal);

			lab_score
					.setTextColor(getResources().getColor(R.color.font_color));
			layout_score.setBackgroundDrawable(null);
			if (isHandle)
				handleScore();
		} else if (v == layout_more) {
			bt_more.setBackgroundResource(R.drawable.more_normal);

			lab_more.setTextColor(getResources().getColor(R.color.font_color));
			layout_more.setBackgroundDrawable(null);
			if (isHandle)
				handleMore();
		} else if (v == layout_alarm) {
			bt_alarm.setBackgroundResource(R.drawable.alarm_normal);

			lab_alarm.setTextColor(getResources().getColor(R.color.font_color));
			layout_alarm.setBackgroundDrawable(null);
			if (isHandle)
				handleAlarm();
		}
	}

	/**
	 * Any exception from FunyUtils.getAlarmIntent or from startActivity, such as no activity to
	 * handle the intent, is caught and printed, so the tap just does nothing.
	 */
	private void handleAlarm() {
		try {
			startActivity(FunyUtils.getAlarmIntent(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleSettings() {
		Intent i = new Intent(this, SettingActivity.class);
		startActivity(i);
	}

	/**
	 * Sends plain text, with subject and body from string resources, to whatever app handles
	 * ACTION_SEND.
	 */
	private void handleShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Opens this app's own store detail page, found by its runtime package name.
	 */
	private void handleScore() {
		FunyUtils.viewAppDetail(this, this.getPackageName());
	}

	/**
	 * Opens the listing of apps for FunyUtils.DEVELOPER.
	 */
	private void handleMore() {
		FunyUtils.viewAppMore(this, FunyUtils.DEVELOPER);
	}

	private void startInterstitialAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Utils.ADMOD_ID);

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial != null)
					interstitial.show();
			}

			@Override
			public void onAdClosed() {

			}
		});
		interstitial.loadAd(adRequest);
	}

	/**
	 * Builds a SMART_BANNER ad view, starts loading it and adds it to the R.id.adView layout;
	 * adView is kept so the lifecycle methods below can pause, resume and destroy it.
	 */
	private void addAdmodView() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(Utils.ADMOD_ID);

		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);

		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		layout.addView(adView);
	}

	/**
	 * Set only by addAdmodView; the lifecycle methods check it for null before using it.
	 */
	private AdView adView;

	/**
	 * Pauses the ad before the activity itself pauses; onResume works in the reverse order and
	 * resumes the ad after super.
	 */
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Releases the ad view before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	// 自定义适配器

	private class MyAdapter extends BaseAdapter {

		/**
		 * Context used only to look up the installed version of each listed package.
		 */
		public Context mContext;
		// View只是预览图和背景drawable
		public ArrayList<View> mGoodsPreViews;

		/**
		 * This list sets the item count; mGoodsPreViews must hold at least as many views.
		 */
		public ArrayList<GoodsDetailBean> mGoodsDetailBeans;

		public MyAdapter(Context context, ArrayList<View> goodsPreViews,
				ArrayList<GoodsDetailBean> goodsDetailBeans) {
			this.mContext = context;
			this.mGoodsPreViews = goodsPreViews;
			this.mGoodsDetailBeans = goodsDetailBeans;
		}

		@Override
		public int getCount() {
			return mGoodsDetailBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return mGoodsDetailBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Ignores convertView and returns the prebuilt view for the position, so each view stays
		 * tied to one item and keeps its downloaded icon; the background, badges and count are set
		 * again on each call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View converView = mGoodsPreViews.get(position);
			GoodsDetailBean bean = mGoodsDetailBeans.get(position);

			ImageView iv_bg = (ImageView) converView.findViewById(R.id.pre_bg);
			ImageView iv_new = (ImageView) converView.findViewById(R.id.ic_new);
			ImageView iv_update = (ImageView) converView
					.findViewById(R.id.ic_update);
			TextView tv_downloadCount = (TextView) converView
					.findViewById(R.id.tv_downloadCount);

			// The widget background is the default; a Category that matches none of the three
			// types leaves the background as inflated, because setBackgroundResource runs only
			// inside a branch.
			int preview_bg_resId = R.drawable.widget_pre_bg;
			if (bean.Category == Constant.TYPE_WIDGET) {
				preview_bg_resId = R.drawable.widget_pre_bg;

				iv_bg.setBackgroundResource(preview_bg_resId);
			} else if (bean.Category == Constant.TYPE_WALLPAPER) {
				preview_bg_resId = R.drawable.wallpaper_pre_bg;

				iv_bg.setBackgroundResource(preview_bg_resId);
			} else if (bean.Category == Constant.TYPE_GAME) {
				preview_bg_resId = R.drawable.game_pre_bg;

				iv_bg.setBackgroundResource(preview_bg_resId);
			}

			if (bean.isNew == Constant.IS_NEW)
				iv_new.setVisibility(View.VISIBLE);
			else
				iv_new.setVisibility(View.GONE);

			// Installed version of the listed package, as reported by NetUtils.getAppVersionCode.
			int localV = NetUtils.getAppVersionCode(mContext, bean.Packagename);
			// The update badge is decided only when the installed version is above 1; otherwise
			// its visibility stays as in the layout. For example, with installed 12, listed 25
			// shows the badge and listed 12 hides it.
			if (localV > 1) {
				if (bean.VersionCode > localV) {
					iv_update.setVisibility(View.VISIBLE);
				} else
					iv_update.setVisibility(View.GONE);
			}

			tv_downloadCount.setText(bean.Downcount);

			return converView;
		}

		class ViewHolder {
			ImageView iv_pre;
			ImageView iv_bg;
			ImageView iv_new;
			ImageView iv_update;
			TextView tv_downloadCount;

			GoodsDetailBean bean;
		}
	}

}
