/*
 * Stand-in for Firebase's instance-id service (not served at the version the app is written for; no push
 * server here): a plain Service whose onTokenRefresh the app overrides.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
