/*
 * Touch-driven palette view. onSizeChanged builds two gradient shaders sized to the view, and
 * onDraw layers them. onTouchEvent turns the finger position back into an HSV color and reports it
 * to the listener, together with the saved color for the chosen type. setColorType loads that
 * saved color; until it is called, DEFAULT_COLOR is reported.
 */
package com.gartavik.widgetlibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gartavik.widgetlibrary.expand.Constant;
import com.gartavik.widgetlibrary.expand.FunyUtils;

/**
 * 调色板: 横向为色相, 纵向为饱和度(上白下纯色), 触摸或拖动时回调手指下的颜色
 */
public class ColorPickerView extends View {

	/** 时钟文字的默认颜色 */
	public static final int DEFAULT_COLOR = Color.WHITE;

	public interface OnColorChangedListener {
		void onColorChanged(int color, int originalColor, float saturation);
	}

	/**
	 * Seven evenly spaced stops give one 60-degree hue step per sixth of the width, matching the
	 * hue computed from x; red at both ends closes the circle.
	 */
	private static final int[] HUE_COLORS = { Color.RED, Color.YELLOW,
			Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private OnColorChangedListener mListener;
	private int mOriginalColor = DEFAULT_COLOR;

	private Paint mHuePaint = new Paint();
	private Paint mSaturationPaint = new Paint();

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An unknown type leaves mOriginalColor as it was.
	 */
	public void setColorType(int type) {
		switch (type) {
		case Constant.COLOR_TYPE_HOUR_AND_MIN:
			mOriginalColor = FunyUtils.getTimeColor(getContext(), DEFAULT_COLOR);
			break;
		case Constant.COLOR_TYPE_WEEK:
			mOriginalColor = FunyUtils.getWeekColor(getContext(), DEFAULT_COLOR);
			break;
		case Constant.COLOR_TYPE_DATE:
			mOriginalColor = FunyUtils.getDateColor(getContext(), DEFAULT_COLOR);
			break;
		default:
			break;
		}
	}

	public void setOnColorChangedListenner(OnColorChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mHuePaint.setShader(new LinearGradient(0, 0, w, 0, HUE_COLORS, null,
				Shader.TileMode.CLAMP));
		// Fades from opaque white at the top to fully transparent white at the bottom, so the hue
		// shows through more as y grows.
		mSaturationPaint.setShader(new LinearGradient(0, 0, 0, h, Color.WHITE,
				Color.WHITE & 0x00ffffff, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), mHuePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mSaturationPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Clamping keeps hue within 0..360 and saturation within 0..1 when a drag leaves the
			// view. For example, x at half the width and y at a quarter of the height give hue
			// 180, saturation 0.25 and value 1.
			float x = Math.max(0, Math.min(event.getX(), getWidth()));
			float y = Math.max(0, Math.min(event.getY(), getHeight()));

			float saturation = y / getHeight();
			int color = Color.HSVToColor(new float[] { 360f * x / getWidth(),
					saturation, 1f });

			if (mListener != null) {
				mListener.onColorChanged(color, mOriginalColor, saturation);
			}
		}

		// Returning true for every event keeps the MOVE stream coming after DOWN.
		return true;
	}
}
