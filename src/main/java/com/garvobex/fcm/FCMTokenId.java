/*
 * Stores the refreshed Firebase token in shared preferences under "token_id" each time Firebase
 * reports a new one; commit() writes synchronously, so the value is saved before the callback
 * returns.
 */
package com.garvobex.fcm;

import android.content.SharedPreferences;

import com.garvobex.volley.AppControler;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMTokenId extends FirebaseInstanceIdService {

	private SharedPreferences preferences;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
		preferences =AppControler.getSharePref();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("token_id",token);
		editor.commit();
    }
}
