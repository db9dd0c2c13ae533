package com.garvobex.Login_Dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONObject;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements JsonResult {

    private EditText loginPhone, loginPassword;
    private SharedPreferences preferences;
    private int requestType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = AppControler.getSharePref();
        if (!preferences.getString("userid", "").isEmpty()) {
            goToMain();
            return;
        }
        setContentView(R.layout.activity_login);
        loginPhone = findViewById(R.id.loginPhone);
        loginPassword = findViewById(R.id.loginPassword);
        Button loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        if (preferences.getString("access_token", "").isEmpty()) {
            requestType = 1;
            new VolleyRequest(this, this).makePostRequest1("https://www.farmapp.example/api/v1/oauth2/token", new HashMap<String, String>(), false);
        }
    }

    private void login() {
        String phone = loginPhone.getText().toString().trim();
        String password = loginPassword.getText().toString().trim();
        if (phone.length() != 10) {
            loginPhone.setError(getResources().getString(R.string.entercorrectphone));
        } else if (password.length() < 4) {
            loginPassword.setError(getResources().getString(R.string.signuppassmin));
        } else {
            HashMap<String, String> head = new HashMap<>();
            head.put("Accept", "application/json");
            head.put("Authorization", "Bearer " + preferences.getString("access_token", ""));
            HashMap<String, String> body = new HashMap<>();
            body.put("telephone", phone);
            body.put("password", password);
            requestType = 2;
            new VolleyRequest(this, this).makePostRequest("https://www.farmapp.example/api/v1/account/login", body, head, true);
        }
    }

    private void goToMain() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("Noti_value", "normal");
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void result(JSONObject jsonObject) {
        if (requestType == 1) {
            preferences.edit().putString("access_token", jsonObject.optString("access_token")).commit();
        } else if (jsonObject.optBoolean("response")) {
            JSONObject account = jsonObject.optJSONObject("account");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("access_token", jsonObject.optString("access_token"));
            editor.putString("userid", account.optString("customer_id"));
            editor.putString("name", account.optString("name"));
            editor.putString("email", account.optString("email"));
            editor.putString("phone", account.optString("telephone"));
            editor.putString("address", account.optString("address"));
            editor.putString("city", account.optString("city"));
            editor.putString("village", account.optString("village"));
            editor.putString("pincode", account.optString("postcode"));
            editor.putString("state", account.optString("state"));
            editor.putString("shipping_address", account.optString("shipping_address"));
            editor.putString("image", account.optString("image"));
            editor.putString("baseurl", account.optString("customer_image_url"));
            editor.putString("usertype", account.optString("usertype"));
            editor.putString("points", account.optString("points"));
            editor.commit();
            goToMain();
        } else {
            Toast.makeText(this, jsonObject.optString("warning"), Toast.LENGTH_LONG).show();
        }
    }
}
