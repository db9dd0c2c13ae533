/*
 * Keeps a push registration id in shared preferences beside the app version code it was saved
 * under, and registers the device with the backend. registerIfNotAlreadyDone must run first: it
 * stores the Context that register later uses and loads the saved id, treating one from another
 * app version as absent. register posts the device details through VolleyRequest, which hands the
 * reply to result, and a true "response" sets the flag that isRegisteredOnServer reads.
 */
package com.garvobex.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class GCMHelper implements JsonResult{
	private static final String KEY_APP_VERSION = "appVersion";
	private static final String KEY_REGISTERED = "registeredOnServer";
	public static final String KEY_REG_ID = "registration_id";
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String TAG = GCMHelper.class.getName();

	private static final int TimeoutLimit = 20000;

	private Context context;
	public String pushId  = "";
	private SharedPreferences sharedPreferences;

	public GCMHelper() {
		this.sharedPreferences = AppControler.getSharePref();
	}


	/**
	 * Returns the saved id as is, without the version check that getRegistrationId applies.
	 */
	public static String getSavedRegistrationId() {
		return AppControler.getSharePref().getString(KEY_REG_ID, "");
	}

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	public synchronized void generateRegID() {
	}


	/**
	 * Returns "" when no id is stored or it was stored under another version code: an id saved at
	 * version 5 reads as "" once the app is at 6, and the MIN_VALUE default makes an id saved
	 * without a version count as stale.
	 */
	private String getRegistrationId() {
		final SharedPreferences prefs = AppControler.getSharePref();
		String registrationId = prefs.getString(KEY_REG_ID, "");
		if (registrationId == null || registrationId.isEmpty()){
			return "";
		}else {
			int registeredVersion = prefs.getInt(KEY_APP_VERSION, Integer.MIN_VALUE);
			int currentVersion = AppControler.getAppVersionCode();
			if (registeredVersion != currentVersion) {
				return "";
			}
			return registrationId;
		}
	}


	public synchronized void registerIfNotAlreadyDone(Context context) {
		this.context  = context;
		String registrationId = getRegistrationId();
		pushId = registrationId;
		if (registrationId.isEmpty() ){
			generateRegID();
		} else {
			if (!isRegisteredOnServer()) {
			}
		}
	}

	private void setRegisteredOnServer(boolean status) {
		AppControler.getSharePref().edit().putBoolean(KEY_REGISTERED, status).apply();
	}


	/**
	 * Saving the current version code with the id lets getRegistrationId accept it until the app
	 * version changes.
	 */
	public void storeDeviceId(String registration_id) {

		SharedPreferences settings = AppControler.getSharePref();
		int appVersion = AppControler.getAppVersionCode();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_REG_ID, registration_id);
		editor.putInt(KEY_APP_VERSION, appVersion);
		editor.commit();
	}


	/**
	 * Needs context set by registerIfNotAlreadyDone; the Authorization header is "Bearer " plus
	 * the saved access token, or just "Bearer " when none is saved.
	 */
	public void register(String pushId) {
		String device_unique_id =  android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("unique_id", device_unique_id);
		editor.commit();
		this.pushId = pushId;
		VolleyRequest volleyRequest = new VolleyRequest(this, context);
		HashMap<String, String> params = new HashMap<>();
		params.put("user_type", "customer");
		params.put("device_id", this.pushId);
		params.put("device_type", "android");
		params.put("device_unique_id", device_unique_id);
		params.put("user_id", AppControler.getSharePref().getString("userid", ""));
		params.put("action", "add");

		HashMap<String,String> head = new HashMap<>();
		String bearer = "Bearer "+AppControler.getSharePref().getString("access_token","");
		head.put("Accept","application/json");
		head.put("Authorization",bearer);
		String url = "https://www.farmapp.example/api/v1/account/device";
		volleyRequest.makePostRequest(url,params,head,true);
	}


	public synchronized boolean isRegisteredOnServer() {
		return AppControler.getSharePref().getBoolean(KEY_REGISTERED, false);
	}

	/**
	 * Only a true "response" changes the flag; a false or missing one, or an exception, leaves it
	 * as it was.
	 */
	@Override
	public void result(final JSONObject jsonObject) {
		try {
			if (jsonObject.has("response") && jsonObject.optBoolean("response")) {
				{
					setRegisteredOnServer(true);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
