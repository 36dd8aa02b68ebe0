/*
 * Two static entry points differ only in the dialog title, "Information" or "Alert". Both call
 * show, which builds and displays a dialog whose OK button, having no listener, just closes it.
 */
package com.evvalio.iit.staffrating.consturl;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a message in a dialog with an OK button.
 */
public class CustomAlert {

    public static void alertDialoginfo(String message, Context context) {
        show("Information", message, context);
    }

    public static void alertDialog(String message, Context context) {
        show("Alert", message, context);
    }

    private static void show(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
