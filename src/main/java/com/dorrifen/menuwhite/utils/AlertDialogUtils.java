/*
 * Builds AppCompat alert dialogs through chains of overloads that all end in show. One-button
 * forms add an optional error-code line and a localized OK label; two-button forms take
 * caller-given labels and an optional show hook. show creates the dialog, then binds the button
 * listeners only once it is shown, since the button views do not exist earlier.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorrifen.sdk.resources.StringResourceManager;

/**
 * The app's alert dialogs: one with a single OK button, one with a positive and a negative
 * button. Each button closes the dialog, then calls its listener with the button's view.
 */
public enum AlertDialogUtils {
    ONE_BUTTON, TWO_BUTTONS;

    public void showAlertDialogOne(Context context, String title, String message) {
        showAlertDialogOne(context, title, message, null, null);
    }

    public void showAlertDialogOne(Context context, String title, String message,
                                   View.OnClickListener onOkClick) {
        showAlertDialogOne(context, title, message, null, onOkClick);
    }

    /**
     * onCancel runs when the dialog is closed without the button (back or a tap outside).
     */
    public void showAlertDialogOne(Context context, String title, String message,
                                   View.OnClickListener onCancel, View.OnClickListener onOkClick) {
        showAlertDialogOne(context, title, message, null, null, onCancel, onOkClick);
    }

    /**
     * Error form: the gateway code and the server's error id, when given, are shown under the
     * message so support can trace the failure.
     */
    public void showAlertDialogOne(Context context, String title, String message, Integer gatewayCode,
                                   String customErrorId, View.OnClickListener onCancel,
                                   View.OnClickListener onOkClick) {
        // A null context makes the call do nothing; no dialog is built.
        if (context == null) {
            return;
        }
        StringBuilder text = new StringBuilder(message != null ? message : "");
        // Example: message "Payment failed", code 402 and id "x9" give "Payment failed", a blank
        // line, then "(402 x9)"; with no message the parentheses start the text, and with neither
        // code nor id the message stays as is.
        if (gatewayCode != null || !TextUtils.isEmpty(customErrorId)) {
            text.append(text.length() > 0 ? "\n\n" : "").append('(');
            if (gatewayCode != null) {
                text.append(gatewayCode);
            }
            if (!TextUtils.isEmpty(customErrorId)) {
                text.append(gatewayCode != null ? " " : "").append(customErrorId);
            }
            text.append(')');
        }
        // The one-button form has no negative label, so show adds no negative button.
        show(context, title, text.toString(), label("ok"), null, onOkClick, null, onCancel, null);
    }

    public void showAlertDialogTwo(Context context, String title, String message, String positiveText,
                                   String negativeText, View.OnClickListener onPositiveClick) {
        showAlertDialogTwo(context, title, message, positiveText, negativeText, onPositiveClick, null);
    }

    public void showAlertDialogTwo(Context context, String title, String message, String positiveText,
                                   String negativeText, View.OnClickListener onPositiveClick,
                                   View.OnClickListener onNegativeClick) {
        showAlertDialogTwo(context, title, message, positiveText, negativeText, null, onPositiveClick,
                onNegativeClick, null);
    }

    /**
     * Full form: onCancel runs when the dialog is closed without a button; onShow can restyle the
     * buttons once they exist.
     */
    public void showAlertDialogTwo(Context context, String title, String message, String positiveText,
                                   String negativeText, View.OnClickListener onCancel,
                                   View.OnClickListener onPositiveClick, View.OnClickListener onNegativeClick,
                                   DialogInterface.OnShowListener onShow) {
        if (context == null) {
            return;
        }
        show(context, title, message, positiveText, negativeText, onPositiveClick, onNegativeClick, onCancel, onShow);
    }

    private static String label(String key) {
        StringResourceManager resources = StringResourceManager.get();
        // Falls back to a literal "OK" when the string table has no "ok" entry.
        return resources.hasString(key) ? resources.getString(key) : "OK";
    }

    private static void show(Context context, String title, String message, String positiveText,
                             String negativeText, View.OnClickListener onPositive,
                             View.OnClickListener onNegative, View.OnClickListener onCancel,
                             DialogInterface.OnShowListener onShow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(TextUtils.isEmpty(message) ? null : message)
                .setPositiveButton(positiveText, null);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog dialog = builder.create();
        // Back or a tap outside cancels; onCancel is called with a null view because no button was
        // pressed.
        dialog.setOnCancelListener(d -> {
            if (onCancel != null) {
                onCancel.onClick(null);
            }
        });
        // Listeners are bound here because the button views exist only once the dialog shows; the
        // caller's onShow runs afterwards, so its restyling sees the bound buttons.
        dialog.setOnShowListener(d -> {
            bind(dialog, DialogInterface.BUTTON_POSITIVE, onPositive);
            bind(dialog, DialogInterface.BUTTON_NEGATIVE, onNegative);
            if (onShow != null) {
                onShow.onShow(d);
            }
        });
        dialog.show();
    }

    /**
     * Setting a click listener on the button view replaces the dialog's own handling, which is why
     * the dialog is dismissed here before the caller's listener runs with the button view.
     */
    private static void bind(AlertDialog dialog, int which, View.OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}
