package com.garvobex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONObject;

import java.util.HashMap;

/** My GarvoBex: the NxtCash the user holds, as the server counts it. */
public class MyRewards extends AppCompatActivity implements JsonResult {

    private TextView rewardsPoints;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_rewards);
        setTitle(R.string.nxt_cash);
        rewardsPoints = findViewById(R.id.rewardsPoints);
        preferences = AppControler.getSharePref();
        showPoints();
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, this).makeGetRequest("https://www.fieldhub.example/api/v1/account/account?customer_info="
                + preferences.getString("userid", ""), head, true);
    }

    private void showPoints() {
        rewardsPoints.setText(getResources().getString(R.string.nxt_cash) + " " + getResources().getString(R.string.rs_symbol)
                + preferences.getString("points", "0"));
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("result");
        if (jsonObject.optBoolean("response") && result != null) {
            preferences.edit().putString("points", result.optString("points")).commit();
            showPoints();
        }
    }
}
