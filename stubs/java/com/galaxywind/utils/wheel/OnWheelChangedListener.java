/*
 * Stand-in for the device SDK's wheel listener: told of each change of the wheel's value.
 */
package com.galaxywind.utils.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
