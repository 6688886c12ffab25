/*
 * Stand-in for the device SDK's wheel adapter: the texts that a wheel shows.
 */
package com.galaxywind.utils.wheel;

import java.util.ArrayList;

public class StringWheelAdapter {
	final ArrayList<String> items;

	/** The length is the texts' width, which the picker sets itself. */
	public StringWheelAdapter(ArrayList<String> items, int length) {
		this.items = items;
	}
}
