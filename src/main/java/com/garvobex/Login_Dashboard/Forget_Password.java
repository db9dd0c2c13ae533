package com.garvobex.Login_Dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.garvobex.R;
import com.garvobex.volley.AppControler;

/** Forgotten password: the mobile number, then ForgetVerification sends it a code. */
public class Forget_Password extends AppCompatActivity {

    public static int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        final EditText forgetPhone = findViewById(R.id.forgetPhone);
        findViewById(R.id.forgetSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = forgetPhone.getText().toString().trim();
                if (phone.length() != 10) {
                    forgetPhone.setError(getResources().getString(R.string.entercorrectphone));
                } else {
                    Intent intent = new Intent(Forget_Password.this, ForgetVerification.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", "91");
                    intent.putExtra("accessToken", AppControler.getSharePref().getString("access_token", ""));
                    startActivity(intent);
                }
            }
        });
    }
}
