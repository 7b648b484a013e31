/*
 * Builds and shows a titled message dialog whose positive button calls the delegate's callBack
 * with a null param and id 0.
 */
package common_widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telpoo.frame.delegate.Idelegate;

public class API_AlertDialog {

	// Ok runs the delegate; no second button when its text is empty
	public static void showAlertDialog(Context context, String title, String message, String okText, String cancelText,
			boolean cancelable, final Idelegate delegate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						delegate.callBack(null, 0);
					}
				});
		// A null cancelText would throw here, since length() is called on it directly; the
		// negative button gets no listener, so it only dismisses the dialog.
		if (cancelText.length() > 0) {
			builder.setNegativeButton(cancelText, null);
		}
		builder.show();
	}
}
