package com.garvobex.Login_Dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements JsonResult {

    private static final int PICK_IMAGE = 1;
    private EditText loginPhone, loginPassword, signupPhone, signupName, signupPassword, signupAge, signupReferral;
    private TextView signupImage;
    private View loginForm, signupForm;
    private String imagePath = "";
    private SharedPreferences preferences;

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
        loginForm = findViewById(R.id.loginForm);
        signupForm = findViewById(R.id.signupForm);
        signupPhone = findViewById(R.id.signupPhone);
        signupName = findViewById(R.id.signupName);
        signupPassword = findViewById(R.id.signupPassword);
        signupAge = findViewById(R.id.signupAge);
        signupReferral = findViewById(R.id.signupReferral);
        signupImage = findViewById(R.id.signupImage);
        Button loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        findViewById(R.id.forgetLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, Forget_Password.class));
            }
        });
        findViewById(R.id.signupLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginForm.setVisibility(View.GONE);
                signupForm.setVisibility(View.VISIBLE);
            }
        });
        signupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
        findViewById(R.id.signupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUp();
            }
        });
        if (preferences.getString("access_token", "").isEmpty()) {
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
            HashMap<String, String> head = VolleyRequest.headers();
            HashMap<String, String> body = new HashMap<>();
            body.put("telephone", phone);
            body.put("password", password);
            new VolleyRequest(this, this).makePostRequest("https://www.farmapp.example/api/v1/account/login", body, head, true);
        }
    }

    /** The sign-up form's fields go to VerificationFragment, which checks the phone by OTP and registers. */
    private void signUp() {
        if (signupName.getText().toString().trim().length() <= 1) {
            signupName.setError(getResources().getString(R.string.signupfirstname));
        } else if (signupPhone.getText().toString().trim().length() != 10) {
            signupPhone.setError(getResources().getString(R.string.entercorrectphone));
        } else if (signupPassword.getText().toString().trim().length() < 4) {
            signupPassword.setError(getResources().getString(R.string.signuppassmin));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phone", signupPhone.getText().toString().trim());
            bundle.putString("name", signupName.getText().toString().trim());
            bundle.putString("password", signupPassword.getText().toString().trim());
            bundle.putString("age", signupAge.getText().toString().trim());
            bundle.putString("referralCode", signupReferral.getText().toString().trim());
            bundle.putString("image", imagePath);
            VerificationFragment verification = new VerificationFragment();
            verification.setArguments(bundle);
            signupForm.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.signupContainer, verification).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                imagePath = cursor.getString(0);
                signupImage.setText(new File(imagePath).getName());
            }
            if (cursor != null) {
                cursor.close();
            }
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
        if (!jsonObject.has("response")) {
            // the session token asked for at the start: a token that a login stored first stays
            if (preferences.getString("access_token", "").isEmpty()) {
                preferences.edit().putString("access_token", jsonObject.optString("access_token")).commit();
            }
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
