/*
 * Static helpers with no shared state; each call works only on the context or view it is given.
 */
package com.velnera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Helpers the screens share: toasts, alerts, the network check and the e-mail check.
 */
public class Utils {

    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEditTextContainEmail(EditText editText) {
        return editText.getText().toString().matches(EMAIL_PATTERN);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports false when the system gives no connectivity manager or no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static AlertDialog showAlert(Context context, String message, String buttonText, boolean cancelable, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, null);
        // An empty or null title leaves the dialog untitled; the positive button has no listener,
        // so tapping it only closes the dialog.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        return builder.show();
    }

    /** Screens build and close their own progress dialogs, so no shared one is ever showing here. */
    public static void dismissProgress() {
    }
}
