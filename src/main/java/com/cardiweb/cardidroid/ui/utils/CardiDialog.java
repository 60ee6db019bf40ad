package com.cardiweb.cardidroid.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Dialog whose buttons all report to {@link #onClick(View)}: the content view given to
 * setContentView has each of its buttons wired to this dialog.
 */
public abstract class CardiDialog extends Dialog implements View.OnClickListener {

	public CardiDialog(Context context, int theme, boolean cancelable) {
		super(context, theme);
		setCancelable(cancelable);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after super so the layout is already inflated, and walks the whole decor view, so
		// buttons in the window frame are wired as well as the layout's.
		bindButtons(getWindow().getDecorView());
	}

	/**
	 * Depth-first walk over the views present now; a button added later is not wired.
	 */
	private void bindButtons(View v) {
		if (v instanceof Button) {
			v.setOnClickListener(this);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				bindButtons(g.getChildAt(i));
			}
		}
	}

	public abstract void onClick(View v);
}
