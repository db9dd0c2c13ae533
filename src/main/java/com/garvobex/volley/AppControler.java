package com.garvobex.volley;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppControler extends Application {

    public static String latitude = "";
    public static String longitude = "";
    private static AppControler instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The application, for what needs a context that outlives the screens (connectivity, the request queue). */
    public static AppControler getInstance() {
        return instance;
    }

    public static SharedPreferences getSharePref() {
        return instance.getSharedPreferences("GarvoBex", MODE_PRIVATE);
    }

    public static SharedPreferences getGlobalPrefs() {
        return getSharePref();
    }

    public static int getAppVersionCode() {
        try {
            return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static RequestQueue getRequestQueue() {
        if (instance.requestQueue == null) {
            instance.requestQueue = Volley.newRequestQueue(instance);
        }
        return instance.requestQueue;
    }
}
