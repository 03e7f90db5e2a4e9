package com.solvivik.wettertv.de.common;

import android.app.AlertDialog;
import android.content.Context;

public class ErrorHandler {

	/**
	 * Static field, visible to every caller of this class.
	 */
	public static AlertDialog alert;

	public static void showErrorDialog(Context ctx,String message) {
	}
		
	
}
