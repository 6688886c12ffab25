/*
 * Stand-in for the device SDK's more-menu item: an icon and its text.
 */
package com.galaxywind.view;

public class MoreMenuData {
	public final int icon;
	public final String text;

	public MoreMenuData(int icon, String text) {
		this.icon = icon;
		this.text = text;
	}
}
