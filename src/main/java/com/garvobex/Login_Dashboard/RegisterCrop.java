/*
 * Shows a two-column grid of crops at the end of signup, lets the user select crops and submits
 * the registration. onCreate wires the views and immediately calls getCropList, whose JSON reply
 * arrives in result and fills the grid through CropAdapter. Tapping the submit view gathers the
 * selected crop ids into cropId and calls getRegister, whose reply also arrives in result. result
 * tells the two replies apart only by requestType, which each request method sets just before
 * sending. A registration reply with a non-empty result object is copied into shared preferences
 * before MainActivity is opened as a fresh task.
 */
package com.garvobex.Login_Dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garvobex.Adapter.CropAdapter;
import com.garvobex.Bean.CropModel;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.alert.ShowAlert;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Volley callback through JsonResult and as the click listener for the submit
 * view.
 */
public class RegisterCrop extends AppCompatActivity implements JsonResult, View.OnClickListener {
    private RecyclerView registerCropList;
    // 1 = crop list request, 2 = registration request
    private int requestType = 0;
    private GridLayoutManager manager;
    private SharedPreferences preferences;
    private ArrayList<CropModel> arrayList;
    private CropAdapter adapter;
    private LinearLayout registerSubmit;
    /**
     * Comma-joined ids of the selected crops, rebuilt on each submit tap.
     */
    private String cropId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_crop);
        registerCropList = (RecyclerView) findViewById(R.id.registerCropList);
        registerSubmit = (LinearLayout) findViewById(R.id.registerSubmit);
        manager = new GridLayoutManager(this, 2);
        // Shared preferences from AppControler hold the access token, user id and language read
        // here, and receive the profile written after registration.
        preferences = AppControler.getSharePref();
        arrayList = new ArrayList<>();
        registerCropList.setLayoutManager(manager);
        registerSubmit.setOnClickListener(this);
        // The list request starts as soon as the views exist, so no crops are shown until its
        // reply arrives.
        getCropList();
    }


    /**
     * Requests the signup crop list in the stored language. "hi" and "pb" are sent as they are,
     * compared without case, and any other value, including a missing one, falls back to "en".
     */
    public void getCropList() {
        requestType = 1;
        VolleyRequest vr = new VolleyRequest(this, this);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        // The stored token is sent here as it is, with no "Bearer " prefix.
        head.put("Authorization", preferences.getString("access_token", "").trim());
        String url = "https://www.cropportal.example/api/v1/product/custom_search/?";
        String uri;
        if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            uri = url.trim() + "language_id=" + "hi" + "&page=" + "signup";
            vr.makeGetRequest(uri, head, true);

        } else if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            uri = url.trim() + "language_id=" + "pb" + "&page=" + "signup";
            vr.makeGetRequest(uri, head, true);

        } else {
            uri = url.trim() + "language_id=" + "en" + "&page=" + "signup";
            vr.makeGetRequest(uri, head, true);

        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        // The reply is read as a crop list only while requestType is still 1, so it is matched to
        // the most recently started request.
        if (requestType == 1) {
            Log.e("croplist", jsonObject.toString());
            if (jsonObject.optBoolean("response")) {
                Log.e("croplist1",jsonObject.toString());
                // Each entry's crop_id, crop_name and image become one CropModel in the same order
                // as the JSON array.
                JSONArray array = jsonObject.optJSONArray("crops");
                Log.e("croplist12",array.toString());
                // Clearing first keeps a repeated reply from adding duplicate entries.
                arrayList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    Log.e("jsob",object.toString());
                    CropModel model = new CropModel();
                    model.setCropId(object.optString("crop_id"));
                    model.setCropName(object.optString("crop_name"));
                    model.setCropImage(object.optString("image"));
                    // The base image URL comes from the top-level reply, not from the crop entry,
                    // so every model gets the same value.
                    model.setBaseCropImageUrl(jsonObject.optString("crop_image"));
                    arrayList.add(model);
                }
                // An empty crop array leaves the grid without an adapter, so it stays blank and
                // the user can still tap submit with no crops.
                if (!arrayList.isEmpty()){
                    Log.e("jsadptr","setadpter");
                    adapter = new CropAdapter(this,arrayList,new RegisterCrop());
                    registerCropList.setAdapter(adapter);
                }
            } else {
                new ShowAlert().showMessage(this, getResources().getString(R.string.app_name),
                        getResources().getString(R.string.error_occured));
            }
        }
        if (requestType == 2) {
            Log.e("registercrop",jsonObject.toString());
            try {
                // Only the presence of "response" is checked here. Success is decided by whether
                // "result" holds a non-empty object.
                if (jsonObject.has("response")) {
                    JSONObject object = jsonObject.optJSONObject("result");
                    if (object != null && object.length() > 0) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("name", object.optString("name"));
                        editor.putString("email", object.optString("email"));
                        editor.putString("phone", object.optString("telephone"));
                        editor.putString("address", object.optString("address"));
                        editor.putString("city", object.optString("city"));
                        editor.putString("village", object.optString("village"));
                        editor.putString("pincode", object.optString("postcode"));
                        editor.putString("state", object.optString("state"));
                        editor.putString("shipping_address", object.optString("shipping_address"));
                        editor.putString("image", object.optString("image"));
                        editor.putString("baseurl", object.optString("customer_image_url"));
                        // Every account created through this screen is stored as non_premium.
                        editor.putString("usertype", "non_premium");
                        // commit writes synchronously, so the profile is stored before
                        // MainActivity starts and reads it.
                        editor.commit();
                        Mobiprobe.sendLEvent("agc_signup_complete", object.optString("customer_id"));
                        Intent i = new Intent(this, MainActivity.class);
                        i.putExtra("Noti_value", "normal");
                        // These flags make MainActivity the root of a new task, so Back cannot
                        // return to the signup screens.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                        startActivity(i);
                        Toast.makeText(this, getResources().getString(R.string.welcome_garvobex), Toast.LENGTH_LONG).show();
                    } else {
                        // A failed registration is reported only through the "warning" text. An
                        // empty warning shows nothing.
                        String message = jsonObject.optString("warning");
                        if (message.length() > 0 && message != null) {
                            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception c) {
            }
        }
    }
    /**
     * Builds the registration form from the stored user id, the selected crops, the device
     * location and any address extras passed in by the previous screen. Each extra is sent only
     * when present, under a different key, for example cityID as city and fulladdress as
     * address_2.
     */
    void getRegister(){
        requestType = 2;
        final HashMap<String, String> head = new HashMap<>();
        // Unlike the crop list request, this one adds the "Bearer " prefix to the token.
        final String auth = "Bearer " + preferences.getString("access_token", "").trim();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);
        HashMap<String, String> body = new HashMap<>();
        body.put("registration_type", "CUSTOMER");
        body.put("customer_id", preferences.getString("userid", ""));
        if (getIntent().getStringExtra("stateId") != null) {
            body.put("state", getIntent().getStringExtra("stateId"));
        }
        if (getIntent().getStringExtra("cityID") != null) {
            body.put("city", getIntent().getStringExtra("cityID"));
        }
        if (getIntent().getStringExtra("pincode") != null) {
            body.put("postcode", getIntent().getStringExtra("pincode"));
        }
        if (getIntent().getStringExtra("village") != null) {
            body.put("village", getIntent().getStringExtra("village"));
        }
        if (getIntent().getStringExtra("adaarno") != null) {
            body.put("adhaar_no", getIntent().getStringExtra("adaarno"));
        }
        if (getIntent().getStringExtra("latLangAPI") != null) {
            body.put("lat_long_api",getIntent().getStringExtra("latLangAPI"));
        }
        if (getIntent().getStringExtra("fulladdress") != null) {
            body.put("address_2", getIntent().getStringExtra("fulladdress"));
        }
        if (cropId != null) {
            body.put("crops", cropId);
        }
        // Sends the coordinates held in AppControler as "latitude,longitude".
        body.put("lat_long_device",AppControler.latitude+","+AppControler.longitude);
        Log.e("lat_long_device",AppControler.latitude+","+AppControler.longitude);
        VolleyRequest vr = new VolleyRequest(this, this);
        vr.makePostRequest("https://www.cropportal.example/api/v1/account/account", body, head, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registerSubmit:
                // Resetting first keeps ids from an earlier tap from piling up.
                cropId ="";
                for (int i =0; i<arrayList.size();i++){
                    if (arrayList.get(i).isSelected()){
                        // Each id is added after a comma, so the string always starts with one.
                        // For example, selecting ids 3 and 7 gives ",3,7", and no selection leaves
                        // it empty.
                        cropId=cropId + ","+arrayList.get(i).getCropId();
                    }
                }
                getRegister();
                break;

            default:
                break;
        }
    }
}
