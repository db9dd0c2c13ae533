package com.garvobex.alert;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class ShowAlert {

    public void showMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
