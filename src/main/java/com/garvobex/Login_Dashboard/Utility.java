/*
 * Shows a bottom-anchored, full-screen dialog offering a choice about a referral code and reports
 * the choice through ReferResponse.onResponse. When code is 1, the "conti" button is shown and
 * "continueWithoutCode" is hidden; any other code does the reverse, and "changeCode" is always
 * shown. Each button cancels the dialog and then reports 1 for conti, 0 for changeCode and 2 for
 * continueWithoutCode.
 */
package com.garvobex.Login_Dashboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.R;

/**
 * Holds only a static helper and keeps no state.
 */
public class Utility {


    public static void showAlert(Context context, final ReferResponse referResponse, int code, String message) {
        final Dialog anrpDialog = new Dialog(context);
        anrpDialog.setContentView(R.layout.anrp_dialog);
        // Filling the window with a transparent background lets the layout draw its own panel over
        // the screen.
        anrpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        anrpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window attributes are changed before show(), so the bottom gravity and the animation
        // style apply when it appears.
        anrpDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        anrpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView continueWithoutCode = (TextView) anrpDialog.findViewById(R.id.continueWithoutCode);
        TextView changeCode = (TextView) anrpDialog.findViewById(R.id.changeCode);
        TextView conti = (TextView) anrpDialog.findViewById(R.id.conti);
        if (code == 1) {
            conti.setVisibility(View.VISIBLE);
            continueWithoutCode.setVisibility(View.GONE);
        } else {
            conti.setVisibility(View.GONE);
            continueWithoutCode.setVisibility(View.VISIBLE);
        }
        conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first means the dialog is already dismissed when the callback runs,
                // even if the callback opens another screen.
                anrpDialog.cancel();
                referResponse.onResponse(1);

            }

        });
        changeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anrpDialog.cancel();
                referResponse.onResponse(0);

            }

        });
        continueWithoutCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anrpDialog.cancel();
                referResponse.onResponse(2);

            }

        });
        anrpDialog.show();


    }
}
