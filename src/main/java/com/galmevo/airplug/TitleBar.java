/*
 * Inflates the shared page frame and puts the page's own layout into its content area, then keeps
 * the frame's views for the base pages to drive. The back button finishes the activity, and the
 * title starts as the activity's current title.
 */
package com.galmevo.airplug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevo.oem.ls.R;

/**
 * A page's own title bar (back button, title, title buttons, more menu) above its layout, shared by
 * BaseActivity and BaseTabActivity.
 */
class TitleBar {
	final View root;
	final ViewGroup content;
	final TextView errStatus;
	final ImageView more;
	private final View bar;
	private final View back;
	private final TextView title;
	private final LinearLayout buttons;
	private final Activity activity;

	TitleBar(final Activity activity, int layoutResID) {
		this.activity = activity;
		// Inflated without a parent; the activity's setContentView attaches it.
		root = LayoutInflater.from(activity).inflate(R.layout.base_page, null);
		content = root.findViewById(R.id.base_content);
		// Attached to content, so subFindViewById finds the page's views there.
		LayoutInflater.from(activity).inflate(layoutResID, content);
		errStatus = root.findViewById(R.id.err_status);
		// the error status covers the page's layout
		errStatus.bringToFront();
		more = root.findViewById(R.id.title_more);
		bar = root.findViewById(R.id.title_bar);
		back = root.findViewById(R.id.title_back);
		title = root.findViewById(R.id.title_text);
		buttons = root.findViewById(R.id.title_buttons);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// Copies any title that was set before the bar existed.
		title.setText(activity.getTitle());
	}

	void setTitle(CharSequence text) {
		title.setText(text);
	}

	void setVisible(boolean visible) {
		bar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	void setBackVisible(boolean visible) {
		// INVISIBLE keeps the button's space, unlike the GONE used by setVisible.
		back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	void addButton(String text, View.OnClickListener listener) {
		// Buttons are added in call order with white text; clearButtons removes them all.
		Button b = new Button(activity, null, android.R.attr.borderlessButtonStyle);
		b.setText(text);
		b.setTextColor(activity.getResources().getColor(R.color.white));
		b.setOnClickListener(listener);
		buttons.addView(b);
	}

	void clearButtons() {
		buttons.removeAllViews();
	}
}
