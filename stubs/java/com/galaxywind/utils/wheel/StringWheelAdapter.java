/*
 * Stand-in for the device SDK's wheel adapter: the texts that a wheel shows.
 */
package com.galaxywind.utils.wheel;

import java.util.ArrayList;

public class StringWheelAdapter {
	final ArrayList<String> items;
	final int length;

	public StringWheelAdapter(ArrayList<String> items, int length) {
		this.items = items;
		this.length = length;
	}
}
