package com.solvivik.wettertv.de.common;

import android.app.AlertDialog;
import android.content.Context;

public class ErrorHandler {

	/**
	 * Static field, visible to every caller of this class.
	 */
	public static AlertDialog alert;

	/**
	 * Shows message in a dialog with an OK button; a dialog still open from an earlier error is
	 * replaced.
	 */
	public static void showErrorDialog(Context ctx,String message) {
		if (alert != null && alert.isShowing()) {
			alert.dismiss();
		}
		alert = new AlertDialog.Builder(ctx).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
		alert.show();
	}
		
	
}
