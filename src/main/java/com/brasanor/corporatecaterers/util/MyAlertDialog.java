/*
 * Builds and shows platform alert dialogs from a context, title and message, with one to three
 * buttons. Each overload creates a builder, sets the text and buttons, creates and shows the
 * dialog, stores it in a shared static field, then passes it to setStyle. The one-button overload
 * without a listener supplies its own "OK" handler that dismisses the dialog.
 */
package com.brasanor.corporatecaterers.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyAlertDialog {
	/**
	 * Holds only the most recently shown dialog; each call overwrites it, so an earlier dialog is
	 * no longer referenced here.
	 */
	private static AlertDialog mAlertDialog;

	/**
	 * This is a show alert dialog utility method. It provides the
	 * functionality to display an alert box with one button "OK".
	 * 
	 * @param context
	 *            - resource context
	 * @param title
	 *            - alert box title
	 * @param mesg
	 *            - alert box message
	 */
	public static void showAlertDialog(Context context, String title,
			String mesg) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(mesg);
		dialogBuilder.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closes the dialog when OK is tapped; nothing else happens.
						dialog.dismiss();
					}
				});
		mAlertDialog = dialogBuilder.create();
		mAlertDialog.show();
		// Runs after show() because the dialog's views are installed when it is shown, so a view
		// lookup before then finds nothing.
		setStyle(context, mAlertDialog);
	}

	public static void showAlertDialog(Context context, String title,
			String mesg, String neutralButton,
			DialogInterface.OnClickListener listner) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(mesg);
		dialogBuilder.setNeutralButton(neutralButton, listner);
		mAlertDialog = dialogBuilder.create();
		mAlertDialog.show();
		setStyle(context, mAlertDialog);
	}

	public static void showAlertDialog(Context context, String title,
			String mesg, String positiveButton, String negativeButton,
			String neutralButton, DialogInterface.OnClickListener positiveListner,
			DialogInterface.OnClickListener negativeListner,
			DialogInterface.OnClickListener neutralListner) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(mesg);
		// Buttons take platform-fixed places by their type, not by the order these setters are
		// called.
		dialogBuilder.setPositiveButton(positiveButton, positiveListner);
		dialogBuilder.setNeutralButton(neutralButton, neutralListner);
		dialogBuilder.setNegativeButton(negativeButton, negativeListner);
		mAlertDialog = dialogBuilder.create();
		mAlertDialog.show();
		setStyle(context, mAlertDialog);
	}

	public static void showAlertDialog(Context context, String title,
			String mesg, String positiveButton, String negativeButton,
			DialogInterface.OnClickListener positiveListner,
			DialogInterface.OnClickListener negativeListner) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(mesg);
		dialogBuilder.setPositiveButton(positiveButton, positiveListner);
		dialogBuilder.setNegativeButton(negativeButton, negativeListner);
		mAlertDialog = dialogBuilder.create();
		mAlertDialog.show();
		setStyle(context, mAlertDialog);
	}

	private static void setStyle(Context context, AlertDialog mAlertDialog) {
		// Resolves the platform's own "titleDivider" id by name at run time; getIdentifier returns
		// 0 when the platform has no such id.
		int dividerId = context.getResources().getIdentifier("titleDivider",
				"id", "android");
		// The title divider is looked up but not styled.
		mAlertDialog.findViewById(dividerId);
	}
}
