/*
 * Wraps an inflated poster layout whose root is handed out through getPosterView. The given image
 * views become pages of a ViewFlipper, each paired with an indicator image. Touches on the flipper
 * are read either as swipes that change page or as taps that pass the shown poster's package name
 * to FunyUtils.viewAppDetail. posterBeans is indexed by page position, so its order must match
 * imageViews.
 */
package com.gartavik.widgetlibrary.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.gartavik.widgetlibrary.R;
import com.gartavik.widgetlibrary.expand.FunyUtils;
import com.gartavik.widgetlibrary.net.PosterBean;

import java.util.ArrayList;

/**
 * 海报轮播: 左右滑动切换海报, 点击打开对应软件的商店页面
 */
public class PosterView implements View.OnTouchListener {

	private Context mContext;
	private ArrayList<PosterBean> mPosterBeans;

	private View mPosterView;
	private ViewFlipper mScrollLayout;
	private LinearLayout mPageControl;

	private float mDownX;

	public PosterView(Context context, ArrayList<PosterBean> posterBeans,
			ArrayList<ImageView> imageViews) {
		mContext = context;
		mPosterBeans = posterBeans;

		mPosterView = LayoutInflater.from(context).inflate(
				R.layout.poster_layout, null);
		mScrollLayout = (ViewFlipper) mPosterView
				.findViewById(R.id.scrollLayout);
		mPageControl = (LinearLayout) mPosterView
				.findViewById(R.id.pageControl);

		int size = imageViews.size();
		for (int i = 0; i < size; i++) {
			mScrollLayout.addView(imageViews.get(i));
			mPageControl.addView(new ImageView(context));
		}

		mScrollLayout.setOnTouchListener(this);
		updatePageControl();
	}

	public View getPosterView() {
		return mPosterView;
	}

	/**
	 * Marks only the indicator at the displayed page's index as selected; the constructor's call
	 * marks page 0.
	 */
	private void updatePageControl() {
		int current = mScrollLayout.getDisplayedChild();
		int count = mPageControl.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView indicate = (ImageView) mPageControl.getChildAt(i);
			indicate.setImageResource(i == current ? R.drawable.poster_indicate_selected
					: R.drawable.poster_indicate_normal);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		} else if (action == MotionEvent.ACTION_UP) {
			float distance = event.getX() - mDownX;
			int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

			// Movement past the scaled touch slop counts as a swipe. With a slop of 16, a finger
			// going from x 300 to 200 (-100) shows the next page, wrapping after the last.
			// Anything within ±16 counts as a tap.
			if (distance < -touchSlop) {
				mScrollLayout.showNext();
			} else if (distance > touchSlop) {
				mScrollLayout.showPrevious();
			} else {
				PosterBean bean = mPosterBeans.get(mScrollLayout.getDisplayedChild());
				FunyUtils.viewAppDetail(mContext, bean.packageName);
			}
			updatePageControl();
		}

		// Consuming DOWN is needed to receive the matching UP.
		return true;
	}
}
