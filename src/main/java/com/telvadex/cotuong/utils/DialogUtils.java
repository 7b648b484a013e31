/*
 * Shows a titled message dialog whose single Ok button only dismisses it.
 */
package com.telvadex.cotuong.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

	public static void showDialogWithMessageAndTitle(Context context, String message, String title) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("Ok", null).show();
	}
}
