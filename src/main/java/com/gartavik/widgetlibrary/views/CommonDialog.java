/*
 * Dialog in the common_dialog style that shows no title, fills the screen and darkens what lies
 * behind it.
 */
package com.gartavik.widgetlibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.gartavik.widgetlibrary.R;

public class CommonDialog extends Dialog {

	@SuppressWarnings("deprecation")
	public CommonDialog(Context context) {
		super(context, R.style.common_dialog);
		// Title removal must come before any content is set, hence it is done in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		WindowManager.LayoutParams p = win.getAttributes();
		p.width = WindowManager.LayoutParams.FILL_PARENT;
		p.height = WindowManager.LayoutParams.FILL_PARENT;
		// Assignment replaces any other window flags with the dim flag alone.
		p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		p.dimAmount = 0.8f;
		win.setAttributes(p);
	}

}
