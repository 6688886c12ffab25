/*
 * Stand-in for the device SDK's alert: a toast.
 */
package com.galaxywind.view;

import android.content.Context;
import android.widget.Toast;

public class AlertToast {
	public static void showAlert(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
