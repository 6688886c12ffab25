/*
 * Stand-in for the device SDK's dialog interface: a dialog that a pick is reported from.
 */
package com.galaxywind.view.dialog;

public interface CustomDialogInterface {
	void dismiss();

	interface OnClickListener {
		void onClick(CustomDialogInterface dialog, int which, CharSequence item);
	}
}
