/*
 * Stand-in for the device SDK's wheel: Android's NumberPicker does the work (values, wrap, change
 * events) under the names that the app calls. Sizes and timing are the picker's own.
 */
package com.galaxywind.utils.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
	private StringWheelAdapter adapter;
	private String unit = "";

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibleItems(int count) {
	}

	public void setItemHeight(int height) {
	}

	public void SetTimerWheel(int time) {
	}

	public void isNeedAdjust(boolean adjust) {
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public void setAdapter(StringWheelAdapter adapter) {
		this.adapter = adapter;
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(adapter.items.size() - 1);
		showValues();
	}

	public StringWheelAdapter getAdapter() {
		return adapter;
	}

	/** The unit shown after each value. */
	public void setValueUnit(String unit) {
		this.unit = unit;
		showValues();
	}

	private void showValues() {
		if (adapter != null) {
			String[] shown = new String[adapter.items.size()];
			for (int i = 0; i < shown.length; i++) {
				shown[i] = adapter.items.get(i) + unit;
			}
			setDisplayedValues(shown);
		}
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItems() {
		return getValue();
	}

	/** Moves the wheel by the given number of items. */
	public void scroll(int items, int time) {
		setValue(getValue() + items);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				listener.onChanged(WheelView.this, oldVal, newVal);
			}
		});
	}
}
