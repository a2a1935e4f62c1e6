package com.evterel.androidapp.uc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.EditText;

/**
 * Alert dialogs of the app. The returned dialog is not shown yet; callers call show().
 */
public class AlertDailogView {

	public interface OnCustPopUpDialogButoonClickListener {
		/**
		 * buttonIndex is 1 for the first button and 2 for the second. inpute holds the text of
		 * the input field, or "" when the dialog has none.
		 */
		public void OnButtonClick(int tag, int buttonIndex, String inpute);
	}

	public static Dialog showAlert(Context context, String message, String title) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).create();
	}

	/**
	 * A dialog with two buttons. isButton1Bold and isButton2Bold set the button text in bold,
	 * isInput adds a text field whose text is handed to the listener.
	 */
	public static Dialog showAlert(Context context, String message, String button1, final boolean isButton1Bold,
			String button2, final boolean isButton2Bold, final OnCustPopUpDialogButoonClickListener listener,
			final int tag, boolean isInput) {
		final EditText txtInput = isInput ? new EditText(context) : null;
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setView(txtInput)
				.setPositiveButton(button1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.OnButtonClick(tag, 1, txtInput != null ? txtInput.getText().toString() : "");
					}
				}).setNegativeButton(button2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.OnButtonClick(tag, 2, txtInput != null ? txtInput.getText().toString() : "");
					}
				});
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				if (isButton1Bold)
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT_BOLD);
				if (isButton2Bold)
					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.DEFAULT_BOLD);
			}
		});
		return dialog;
	}
}
