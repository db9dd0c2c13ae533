/*
 * Checks a phone number by one-time SMS code and then lets the user set a new password for it.
 * onCreate starts a 15-second resend countdown and begins verification with the phone, country
 * code and access token from the launching intent, first asking for READ_SMS unless that check is
 * skipped. The verification library calls back into onInitiated, onVerified and the failure
 * methods; onVerified hides the code input and shows the password fields. Submitting the passwords
 * validates them and posts them with the intent's token, and a positive response opens
 * LoginActivity.
 */
package com.garvobex.Login_Dashboard;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.R;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;
import com.msg91.sendotp.library.Config;
import com.msg91.sendotp.library.SendOtpVerification;
import com.msg91.sendotp.library.Verification;
import com.msg91.sendotp.library.VerificationListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetVerification extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, JsonResult, VerificationListener {
    /**
     * Log tag taken from the library's Verification class name.
     */
    private static final String TAG = Verification.class.getSimpleName();
    private final String KEYWORD = "";
    /**
     * Set in createVerification; until verification starts it is null and onSubmitClicked ignores
     * input.
     */
    private Verification mVerification;
    TextView resend_timer;
    String phone,token;
    private EditText passwd,confirmPass;
    private VolleyRequest volleyRequest;
    private Button confirm;
    SharedPreferences sharedPreferences;
private int requestType=0;
    /**
     * True only after the countdown finishes; enableInputField checks it so that showing the input
     * again cannot make the resend link clickable early.
     */
    private boolean resendReady;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_verification);

        resend_timer = (TextView)findViewById(R.id.resend_timer);
        passwd = (EditText)findViewById(R.id.ed1) ;
        confirmPass = (EditText)findViewById(R.id.ed2);
        confirm = (Button)findViewById(R.id.submitPass);
        confirm.setOnClickListener(this);
        volleyRequest = new VolleyRequest(this,this);
         sharedPreferences = getSharedPreferences("ACCESS_TOKEN", MODE_PRIVATE);

        resend_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ResendCode();
            }
        });

           // The timer starts before enableInputField, so resendReady is already false and the
           // resend link stays disabled for the first 15 seconds.
           startTimer();

        enableInputField(true);
        initiateVerification();
    }
    @Override
    protected void onResume() {

        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "ForgetVerification");
        Mobiprobe.sendLEvent("agc_view_paused", "ForgetVerification");
    }
    void createVerification(String phoneNumber, boolean skipPermissionCheck, String countryCode) {
        //Create a config object
        Config config = SendOtpVerification.config().context(getApplicationContext())
                .build();
        // When READ_SMS is denied and the check is not skipped, verification does not start here;
        // it starts from onRequestPermissionsResult.
        if (!skipPermissionCheck && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_DENIED) {
            //ask for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 0);
            //and listen to onRequestPermissionsResult
            hideProgressBar();
        } else {
            mVerification = SendOtpVerification.createSmsVerification
                    (config, phoneNumber,/*verificationListener=*/ this,countryCode,"");
            /*Create and start sms verification*/
            mVerification.initiate();
        }
    }
    /**
     * Handles any request code. Whether permission was granted or refused, verification starts
     * again with the check skipped, so a refusal cannot prompt again. A refusal also shows the
     * input field for manual code entry and, when Android allows a rationale, a toast explaining
     * why.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                Toast.makeText(this, getResources().getString(R.string.permissiontoverifyyournumber), Toast.LENGTH_LONG).show();
            }
            enableInputField(true);
        }
        //Initiate verification after permission attempt
        initiateVerificationAndSuppressPermissionCheck();
    }
    void initiateVerification() {
        initiateVerification(false);
    }
    //creates verification
    void initiateVerificationAndSuppressPermissionCheck() {
        initiateVerification(true);
    }
    //reads phone number and country code from the intent and starts verification
    void initiateVerification(boolean skipPermissionCheck) {

        Intent intent = getIntent();
        if (intent!=null){
            phone = intent.getStringExtra("phone");
            String countryCode = intent.getStringExtra("code");
            // The access token kept here is what callService sends as the Bearer header, not a
            // stored preference.
            token = intent.getStringExtra("accessToken");
            TextView number=(TextView)findViewById(R.id.numberText);
            // The number is shown as a plus sign, the country code, then the phone; code 44 and
            // phone 7000 display +447000.
            number.setText("+"+countryCode+phone);
            createVerification(phone, skipPermissionCheck,countryCode);
        }

    }
    /**
     * Restarts the 15-second lockout and sends a new code without asking for permission again.
     */
    public void  ResendCode(){
        startTimer();
        initiateVerificationAndSuppressPermissionCheck();
    }
    /**
     * An empty code, or a verification that never started, is ignored; otherwise the input is
     * hidden until a callback reports the outcome.
     */
    public void onSubmitClicked(View view) {
        String verificationCode = ((EditText) findViewById(R.id.inputCode)).getText().toString();
        //Starting Verification
        if (!verificationCode.isEmpty()&&mVerification!=null) {
            mVerification.verify(verificationCode);
            showProgress();
            TextView tv = (TextView) findViewById(R.id.textView);
            tv.setText(getResources().getString(R.string.verificationinprogress));
            enableInputField(false);
        }
    }
    void enableInputField(boolean enable) {
        View inputGroup = findViewById(R.id.inputContainer);
        if (enable) {
            inputGroup.setVisibility(View.VISIBLE);
            EditText inputField = (EditText) findViewById(R.id.inputCode);
            inputField.requestFocus();
        } else {
            inputGroup.setVisibility(View.GONE);
        }
        TextView timer = (TextView) findViewById(R.id.resend_timer);
        // The resend link is clickable only while input is enabled and the countdown has ended.
        timer.setClickable(enable && resendReady);
    }
    void hideProgressBarAndShowMessage(int id) {
        hideProgressBar();
        TextView tv = (TextView) findViewById(R.id.textView);
        tv.setText(id);
    }
    //hide progressbar
    void hideProgressBar() {
        ProgressBar pb = (ProgressBar) findViewById(R.id.progressIndicator);
        pb.setVisibility(View.INVISIBLE);

        TextView tv = (TextView) findViewById(R.id.progressText);
        tv.setVisibility(View.INVISIBLE);

    }
    //shows progress
    void showProgress() {
        ProgressBar pb = (ProgressBar) findViewById(R.id.progressIndicator);
        pb.setVisibility(View.VISIBLE);
    }
    /**
     * After a verified code, the code input is hidden and the password fields and submit button
     * are shown.
     */
    void showCompleted() {
        enableInputField(false);
        passwd.setVisibility(View.VISIBLE);
        confirmPass.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);
    }
    //method retuns on otp send
    @Override
    public void onInitiated(String response) {

        Log.d(TAG, "Initialized!" + response);
    }
    //method returns on failed otp send
    @Override
    public void onInitiationFailed(Exception exception) {
        hideProgressBarAndShowMessage(R.string.failed);
    }
    //method returns on otp verified successfully
    @Override
    public void onVerified(String response) {

        Log.d(TAG, "Verified!\n" + response);
        hideProgressBarAndShowMessage(R.string.verified);
        showCompleted();
    }
    //method returns on otp varification failure
    @Override
    public void onVerificationFailed(Exception exception) {
        // A wrong code shows the input again so the user can retry; the resend state is kept.
        hideProgressBarAndShowMessage(R.string.failedinvalid);
        enableInputField(true);
    }
    private void startTimer() {

        resend_timer.setClickable(false);
        resendReady = false;
        resend_timer.setTextColor(ContextCompat.getColor(this, R.color.sendotp_grey));
        // Counts down 15000 ms with a tick about every 1000 ms.
        new CountDownTimer(15000, 1000) {
            int secondsLeft = 0;

            public void onTick(long ms) {
                // Ticks can arrive a few milliseconds early or late, so the remaining time is
                // rounded and the text is rewritten only when the whole second changes; 14987 ms
                // rounds to 15 and 14012 ms to 14.
                if (Math.round(ms / 1000.0f) != secondsLeft) {
                    secondsLeft = Math.round(ms / 1000.0f);
                    resend_timer.setText(getResources().getString(R.string.resend) + "( " + secondsLeft + " )");
                }
            }

            public void onFinish() {
                resendReady = true;
                resend_timer.setClickable(true);
                resend_timer.setText(getResources().getString(R.string.resend));
                resend_timer.setTextColor(ContextCompat.getColor(ForgetVerification.this, R.color.send_otp_blue));
            }
        }.start();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.submitPass:
                // Length is checked before the match, and the request is sent only when both pass;
                // each check sets or clears its own field error.
                if (!validatePAss()) {
                    return;
                }
                if (!validateConfirm()) {
                    return;
                }
               callService();
                break;
        }

    }

    /**
     * Sends the trimmed password and confirmation, the phone from the intent and a fixed CUSTOMER
     * profile type; the reply arrives in result.
     */
    private void callService() {
        HashMap<String, String> head = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        String toke = ("Bearer " + token);
        head.put("Accept", "application/json");
       head.put("Authorization", toke);
        params.put("password",passwd.getText().toString().trim());
        params.put("confirm",confirmPass.getText().toString().trim());
        params.put("telephone",phone);
        params.put("profile_type","CUSTOMER");

        new VolleyRequest(this, this).makePostRequest("https://www.farmstore.example/api/v1/account/setpassword", params, head, true);

    }

    @Override
    public void result(JSONObject jsonObject) {
        try {
            // optBoolean gives false when response is missing, which takes the failure branch.
            boolean response = jsonObject.optBoolean("response");
            if (response){
                Toast.makeText(this, getResources().getString(R.string.passreset), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);

            }else {
                String warning = jsonObject.optString("warning");
                // Every failure shows the same mobile-not-found message, whatever the server sent.
                Toast.makeText(this, getResources().getString(R.string.mobile_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private boolean validatePAss() {
        String str = passwd.getText().toString().trim();
        // Trimmed length must be at least 4; three characters fail and four pass.
        if (str.length() < 4) {
            passwd.setError(getResources().getString(R.string.signuppassmin));
            return false;
        } else {
            passwd.setError(null);
        }
        return true;
    }
    private boolean validateConfirm() {
        String pass = passwd.getText().toString().trim();
        String confirm = confirmPass.getText().toString().trim();

        if (!confirm.equals(pass)) {
            confirmPass.setError(getResources().getString(R.string.signuppassmatch));
            return false;
        } else {
            confirmPass.setError(null);
        }
        return true;
    }

}
