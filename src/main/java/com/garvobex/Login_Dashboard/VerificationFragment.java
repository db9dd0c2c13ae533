/*
 * Verifies a phone number during sign-up with a locally generated four-digit code, then registers
 * the customer and the device. onCreateView makes the code, sends it by SMS with a GET request and
 * starts a 20-second lockout on both resend buttons. A local broadcast receiver keeps the body of
 * any message whose sender contains VERIFY, and after the SMS request succeeds a delayed setOtp
 * fills the field and taps submit. Submitting compares the typed code with otp and posts the
 * registration form through RetrofitService; onResponce stores the account in shared preferences
 * and calls addDeviceForNotification. The shared requestType field tells result() which
 * VolleyRequest reply it is handling, and the device reply opens RegisterSecondPage.
 */
package com.garvobex.Login_Dashboard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.GpsTracker;
import com.garvobex.R;
import com.garvobex.retrofit.RetrofitService;
import com.garvobex.retrofit.RetrofitServiceResponce;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Is the callback target for both VolleyRequest, through result, and RetrofitService, through
 * onResponce, so the network replies of this screen come back through this instance.
 */
public class VerificationFragment extends Fragment implements View.OnClickListener, JsonResult,RetrofitServiceResponce {

    private static final String TAG = "SMSBroadcastReceiver";
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * SMS body captured by the receiver and read by setOtp; it stays empty until a matching
     * message arrives, and in that case setOtp only dismisses the dialog.
     */
    private String otpMessage = "";
    private LinearLayout otpSubmit;
    private EditText otpEditText;
    private String otpInt = "";
    private String otpStr = "";
    /**
     * Current code, set by generateOtp to a value from 1000 to 9998; each resend replaces it, so a
     * code from an earlier message no longer matches on submit.
     */
    private int otp = 0;
    private TextView numberText,resend_timer,resendCall_timer;
    private Bundle bundle;
    private SharedPreferences preferences;
    private String mobile;
    /**
     * Selects how result() treats the next VolleyRequest reply: 1 is the SMS send, 2 the
     * registration in getRegister, 3 the device registration and 4 the voice call, which result()
     * does not act on. Each sender sets it just before its request, so a second request started
     * before the first reply arrives changes how that reply is handled.
     */
    private int requestType = 0;
    /**
     * Substring searched for in the sender address of incoming messages; the address only has to
     * contain it.
     */
    private static final String VERIFY = "VERIFY";
    private ProgressDialog dialog;
    GpsTracker tracker;
    /**
     * Local path of the profile picture passed in the arguments; null or empty means registration
     * is posted without an image part.
     */
    private String imagePath="";
    /**
     * Kept so onDestroyView can cancel a running lockout, whose onFinish would otherwise call
     * getResources and getActivity after the view is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * The order matters: the code is generated and the arguments, dialog and views are set up
     * before sendOtpToMobile, because that method puts otp and mobile into the URL, and startTimer
     * changes the resend views and later dismisses the dialog. getArguments() must return a bundle
     * holding phone.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.verification_fragment, container, false);
        generateOtp();
        bundle = getArguments();
        mobile = bundle.getString("phone");
        dialog = new ProgressDialog(getActivity());
        // The same preferences are read for access_token and token_id and are written with the
        // account fields after registration.
        preferences = AppControler.getSharePref();
        tracker = new GpsTracker(getActivity());
        initView(v);
        sendOtpToMobile();

        // Registered on LocalBroadcastManager, so it receives SMS_RECEIVED intents sent through
        // that in-process manager; onDestroyView removes it again.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        // imagePath is read only at submit time by saveRegisterRetrofitData and SaveTask, so
        // setting it after the first send is enough.
        imagePath=bundle.getString("image");
        Log.e("vrimg", "" + bundle.getString("image"));
        return v;
    }

    // Take the first 4 characters of the received SMS as the OTP
    void setOtp() {
        // Runs 9 seconds after the SMS request reports success and needs a body longer than four
        // characters; for example "4821 is your code" is trimmed and cut to "4821".
        if (otpMessage.length() > 4) {
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            otpEditText.setText(otpMessage.trim().substring(0, 4));
            final Handler handler = new Handler();

            // The tap waits 1.5 seconds and is skipped if the field was cleared in the meantime or
            // the device is below Lollipop, which leaves the user to press submit.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (otpEditText.getText().toString().trim().length() != 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // performClick goes through onClick, so the location check and the
                            // code comparison apply just as for a manual tap.
                            otpSubmit.performClick();
                        }
                    }
                }
            }, 1500);

        } else {

            // With no usable message yet, the detecting dialog is closed and the user types the
            // code by hand.
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    // Keep the body of an SMS from the VERIFY sender for setOtp
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches("android.provider.Telephony.SMS_RECEIVED")) {

                Bundle bundle = intent.getExtras();
                if (bundle != null) {

                    // The pdus extra holds one raw PDU per message part, and each part is turned
                    // into an SmsMessage before its sender is checked.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] messages = new SmsMessage[pdus.length];

                    for (int i = 0; i < messages.length; i++) {

                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                        // if any msg comes from the provided sender, then store its body
                        if (messages[i].getDisplayOriginatingAddress().contains(VERIFY)) {
                            // When several parts come from a matching sender, each overwrites the
                            // last, so otpMessage ends up with the body of the final matching
                            // part.
                            String msg = messages[i].getDisplayMessageBody();
                            otpMessage = msg;
                        }
                    }
                }
            }
        }
    };


    /**
     * Cancels the lockout and unregisters the receiver; getActivity() is still needed here for the
     * unregister call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Reports two analytics events with the screen name each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "OTPVerification");
        Mobiprobe.sendLEvent("agc_view_paused", "OTPVerification");
    }

    /**
     * Binds the three clickable views to onClick and shows the number being verified, so mobile
     * must already be set.
     */
    public void initView(View v) {
        otpEditText = (EditText) v.findViewById(R.id.otpEditText);
        otpSubmit = (LinearLayout) v.findViewById(R.id.otpSubmit);
        numberText = (TextView) v.findViewById(R.id.numberText);
        resend_timer = (TextView) v.findViewById(R.id.resend_timer);
        resendCall_timer = (TextView) v.findViewById(R.id.resendCall_timer);
        otpSubmit.setOnClickListener(this);
        resend_timer.setOnClickListener(this);
        resendCall_timer.setOnClickListener(this);
        numberText.setText(mobile);
    }

    /**
     * Both resend buttons are greyed out and made unclickable for 20 seconds, whichever channel
     * was used; value picks which label shows the countdown, 1 for SMS and 2 for the call.
     */
    private void startTimer(final int value) {
        resend_timer.setClickable(false);
        resend_timer.setTextColor(ContextCompat.getColor(getActivity(), R.color.sendotp_grey));
        resendCall_timer.setClickable(false);
        resendCall_timer.setTextColor(ContextCompat.getColor(getActivity(), R.color.sendotp_grey));
        countDownTimer = new CountDownTimer(20000, 1000) {
            int secondsLeft = 0;

            public void onTick(long ms) {
                // Ticks can arrive a few milliseconds early or late, so ms is rounded to whole
                // seconds and the label changes only when that number changes; a tick at 19987 ms
                // shows 20, and one at 18990 ms shows 19.
                if (Math.round(ms / 1000.0f) != secondsLeft) {
                    secondsLeft = Math.round(ms / 1000.0f);
                    if (value == 1) {
                        resend_timer.setText(getResources().getString(R.string.resend1) + "( " + secondsLeft + " )");
                    } else if (value == 2) {
                        resendCall_timer.setText(getResources().getString(R.string.resend) + "( " + secondsLeft + " )");
                    }
                }
            }

            // Restores both labels and colours, and closes the detecting dialog if it is still
            // showing.
            public void onFinish() {
                resend_timer.setClickable(true);
                resend_timer.setText(getResources().getString(R.string.resend1));
                resend_timer.setTextColor(ContextCompat.getColor(getActivity(), R.color.send_otp_blue));
                resendCall_timer.setClickable(true);
                resendCall_timer.setText(getResources().getString(R.string.resend));
                resendCall_timer.setTextColor(ContextCompat.getColor(getActivity(), R.color.send_otp_blue));
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }.start();
    }

    /**
     * Starts the lockout before the request and sets requestType to 1, so a successful reply makes
     * result() show the detecting dialog and schedule setOtp. The trimmed mobile number and the
     * current otp form the last two path segments of the GET URL. With no connection only a toast
     * is shown, and no timer starts.
     */
    void sendOtpToMobile() {
        VolleyRequest request = new VolleyRequest(this, getActivity());
        if (request.checkInternetConnection()) {
            startTimer(1);
            requestType = 1;
            String url = "https://2factor.in/API/V1/YOUR_2FACTOR_API_KEY/SMS/" + mobile.trim() + "/" + otp;

            request.makeGetRequest1(url, true);
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Works like sendOtpToMobile but asks for the code by voice call; requestType 4 has no branch
     * in result(), so no automatic detection follows.
     */
    void sendOtpToMobileByCall() {
        VolleyRequest request = new VolleyRequest(this, getActivity());
        if (request.checkInternetConnection()) {
            startTimer(2);
            requestType = 4;
            String url = "https://2factor.in/API/V1/YOUR_2FACTOR_API_KEY/VOICE/" + mobile.trim() + "/" + otp;

            request.makeGetRequest1(url, true);
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * nextInt(8999) yields 0 to 8998, so the code runs from 1000 to 9998 and always has four
     * digits, which matches the four characters that setOtp cuts from the SMS.
     */
    private int generateOtp() {
        otp = new SecureRandom().nextInt(8999) + 1000;
        return otp;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each resend makes a new code before sending, so only the code from the latest
            // message is accepted.
            case R.id.resend_timer:
                generateOtp();
                sendOtpToMobile();
                break;
            case R.id.resendCall_timer:
                generateOtp();
                sendOtpToMobileByCall();
                break;
            case R.id.otpSubmit:
                // Submitting needs a device location, because saveRegisterRetrofitData sends
                // latitude and longitude. Without one, the tracker is asked for a location and
                // nothing is submitted, so the user has to tap again.
                if (AppControler.longitude != null && AppControler.longitude != "" ) {
                    // The typed text is trimmed and compared with the decimal form of otp, so "
                    // 4821 " matches 4821.
                    if (otpEditText.getText().toString().trim().equalsIgnoreCase(String.valueOf(otp))) {
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                        saveRegisterRetrofitData();
                    } else {
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.enter_correct_otp), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    tracker .getLocation();
                }

                break;
        }
    }

    /**
     * Posts the sign-up fields as a form through VolleyRequest with the stored access token as a
     * Bearer header; requestType 2 makes result() store the returned account. referrel_code is
     * sent only when a non-empty referralCode argument exists.
     */
    void getRegister() {
        requestType = 2;
        HashMap<String, String> head = new HashMap<>();
        String authHeader = "Bearer " + preferences.getString("access_token", "").trim();
        head.put("Accept", "application/json");
        head.put("Authorization", authHeader);
        HashMap<String, String> body = new HashMap<>();

        body.put("registration_type", "CUSTOMER");
        body.put("name", bundle.getString("name"));
        body.put("telephone", bundle.getString("phone"));
        body.put("password", bundle.getString("password"));
        body.put("age", bundle.getString("age"));
        if (bundle.getString("referralCode")!=null&&!bundle.getString("referralCode").isEmpty()) {
            body.put("referrel_code", bundle.getString("referralCode"));
        }
        VolleyRequest request = new VolleyRequest(this, getActivity());
        request.makePostRequest("https://www.farmapp.example/api/v1/account/register", body, head, true);


    }

    @Override
    public void result(JSONObject jsonObject) {

        // The check for 3 runs first, so when the branch for 2 calls addDeviceForNotification and
        // switches requestType to 3, this same reply does not navigate; RegisterSecondPage opens
        // when the device registration reply arrives.
        if (requestType == 3) {

            Intent i = new Intent(getActivity(), RegisterSecondPage.class);
            getActivity().startActivity(i);
        }
        if (requestType == 2) {
            try {
                // An account object with at least one field counts as success; otherwise any
                // non-empty warning in the reply is shown. Exceptions here are swallowed and leave
                // the screen as it is.
                if (jsonObject.has("account")) {
                    Log.e("verifictnres", jsonObject.toString());
                    JSONObject user = jsonObject.optJSONObject("account");
                    if (user != null && user.length() > 0) {
                        SharedPreferences.Editor prefEditor = preferences.edit();
                        prefEditor.putString("userid", user.optString("customer_id"));
                        prefEditor.putString("name", user.optString("name"));
                        prefEditor.putString("email", user.optString("email"));
                        prefEditor.putString("phone", user.optString("telephone"));
                        prefEditor.putString("address", user.optString("address"));
                        prefEditor.putString("city", user.optString("city"));
                        prefEditor.putString("village", user.optString("village"));
                        prefEditor.putString("pincode", user.optString("postcode"));
                        prefEditor.putString("state", user.optString("state"));
                        prefEditor.putString("shipping_address", user.optString("shipping_address"));
                        // This route marks the user as non_premium and stores no image fields,
                        // unlike onResponce and SaveTask.
                        prefEditor.putString("usertype", "non_premium");
                        prefEditor.commit();
                        Mobiprobe.sendLEvent("agc_signup_complete", user.optString("customer_id"));
                        addDeviceForNotification();

                    } else {

                        String warning = jsonObject.optString("warning");
                        if (warning.length() > 0 && warning != null) {
                            Toast.makeText(getActivity(), warning, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            } catch (Exception e) {

            }
        }

        // The SMS request succeeded: a non-cancelable dialog waits 9 seconds for the receiver to
        // capture the message, then setOtp either fills the code or just closes the dialog.
        if (requestType == 1) {
            dialog.setMessage(getActivity().getResources().getString(R.string.detecting_otp_automatically));
            dialog.show();
            dialog.setCancelable(false);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setOtp();
                }
            }, 9000);

        }

    }


    /**
     * Builds the multipart registration form from the arguments plus the location. With an image
     * path the file is attached as the image part; otherwise the form is sent alone. In both cases
     * the reply arrives in onResponce.
     */
    void saveRegisterRetrofitData(){
        HashMap<String, RequestBody> body = new HashMap<String, RequestBody>();

        body.put("registration_type", RequestBody.create(MediaType.parse("multipart/form-data"), "CUSTOMER"));
        body.put("name", RequestBody.create(MediaType.parse("multipart/form-data"), bundle.getString("name")));
        body.put("telephone", RequestBody.create(MediaType.parse("multipart/form-data"),  bundle.getString("phone")));
        body.put("password", RequestBody.create(MediaType.parse("multipart/form-data"), bundle.getString("password")));
        body.put("age", RequestBody.create(MediaType.parse("multipart/form-data"), bundle.getString("age")));
        // The two AppControler values are joined as text, so 12.97 and 77.59 become "12.97,77.59".
        body.put("lat_long_device", RequestBody.create(MediaType.parse("multipart/form-data"), AppControler .latitude+","+AppControler .longitude));
        if (bundle.getString("referralCode")!=null&&!bundle.getString("referralCode").isEmpty()) {
            body.put("referrel_code", RequestBody.create(MediaType.parse("multipart/form-data"), bundle.getString("referralCode")));
        }
        if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
            Log.e("imgfile",imagePath);
            File file = new File(imagePath);
            RequestBody someData = RequestBody.create(MediaType.parse("file/*"), file);
            MultipartBody.Part img_part = MultipartBody.Part.createFormData("image", file.getName(), someData);
            RetrofitService service = new RetrofitService(getActivity(), this, "https://www.farmapp.example/api/v1/account/register", body, img_part, 2, 2);
            service.callService(true);
        }
        else {
            RetrofitService service = new RetrofitService(getActivity(), this, "https://www.farmapp.example/api/v1/account/register", body,  2, 1);
            service.callService(true);
        }

    }

    /**
     * Stores ANDROID_ID as unique_id and registers this device with the push token kept under
     * token_id and with the user id that the callers commit just before. requestType 3 makes
     * result() open RegisterSecondPage when the reply arrives.
     */
    void addDeviceForNotification() {
        requestType = 3;
        String device_unique_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SharedPreferences.Editor editorlogin = preferences.edit();
        editorlogin.putString("unique_id", device_unique_id);
        // commit writes synchronously, so unique_id is stored before the request goes out.
        editorlogin.commit();
        final VolleyRequest volleyRequest = new VolleyRequest(VerificationFragment.this, getActivity());


        final HashMap<String, String> params = new HashMap<>();
        params.put("user_type", "customer");
        // token_id is read with an empty default, so a device with no stored push token is
        // registered with an empty device_id.
        params.put("device_id", preferences.getString("token_id", ""));
        params.put("device_type", "android");
        params.put("device_unique_id", device_unique_id);
        params.put("user_id", AppControler.getSharePref().getString("userid", ""));
        params.put("action", "add");
        HashMap<String, String> head1 = new HashMap<>();
        String authHeader1 = "Bearer " + AppControler.getSharePref().getString("access_token", "");
        head1.put("Accept", "application/json");
        head1.put("Authorization", authHeader1);
        String url = "https://www.farmapp.example/api/v1/account/device";
        volleyRequest.makePostRequest(url, params, head1, true);
    }

    /**
     * Handles the RetrofitService registration reply: it hides the keyboard, stores the account
     * fields including the image name and the image base URL, and goes on to device registration.
     * taskCode is not checked, and a body that is not JSON is caught and only logged.
     */
    @Override
    public void onResponce(int taskCode, String response) {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try {

            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("account")) {
                Log.e("verfnres", jsonObject.toString());
                JSONObject user = jsonObject.optJSONObject("account");
                if (user != null && user.length() > 0) {
                    SharedPreferences.Editor prefEditor = preferences.edit();
                    prefEditor.putString("userid", user.optString("customer_id"));
                    prefEditor.putString("name", user.optString("name"));
                    prefEditor.putString("email", user.optString("email"));
                    prefEditor.putString("phone", user.optString("telephone"));
                    prefEditor.putString("address", user.optString("address"));
                    prefEditor.putString("city", user.optString("city"));
                    prefEditor.putString("village", user.optString("village"));
                    prefEditor.putString("pincode", user.optString("postcode"));
                    prefEditor.putString("state", user.optString("state"));
                    prefEditor.putString("shipping_address", user.optString("shipping_address"));
                    prefEditor.putString("image", user.optString("image"));
                    prefEditor.putString("baseurl", user.optString("customer_image_url"));
                    prefEditor.commit();
                    Mobiprobe.sendLEvent("agc_signup_complete", user.optString("customer_id"));
                    addDeviceForNotification();
                } else {

                    String warning = jsonObject.optString("warning");
                    if (warning.length() > 0 && warning != null) {
                        Toast.makeText(getActivity(), warning, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the registration form as multipart with Apache HttpClient off the main thread, using
     * 22-second connect and read timeouts, and returns either the reply body or a fixed error
     * sentence. It reads bundle, imagePath and preferences of the enclosing fragment, so it has to
     * run while the fragment is attached.
     */
    public class SaveTask extends AsyncTask<Void, Void, String> {
        Context verificationActivity;
        ProgressDialog progressDialog;
        public SaveTask(Context verificationActivity) {
            this.verificationActivity = verificationActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(verificationActivity);
            progressDialog.setTitle(verificationActivity.getResources().getString(R.string.loading));
            progressDialog.setMessage(verificationActivity.getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
             // A null file means no image part is added to the form.
             File file=null;
            if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
                Log.e("imgfile",imagePath);
                 file = new File(imagePath);
            }
            HttpParams httpParameters = new BasicHttpParams();
                /* Setting the timeout in milliseconds until a connection is established. */
            int timeoutConnection = 22000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                /* Set the default socket timeout (SO_TIMEOUT)
                   in milliseconds which is the timeout for waiting for data. */
            int timeoutSocket = 22000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
            try {

                HttpPost httppost = new HttpPost("https://www.farmapp.example/api/v1/account/register");
                httppost.setParams(httpParameters);

                MultipartEntity mpEntity = new MultipartEntity();

                if (file != null) {
                    // The image part is labelled image/jpeg whatever the file actually holds.
                    ContentBody cbFile = new FileBody(file, "image/jpeg");
                    mpEntity.addPart("image", cbFile);
                    Log.e("imgsndd", "ok");
                }
                mpEntity.addPart("registration_type", new StringBody("CUSTOMER"));
                mpEntity.addPart("name", new StringBody(bundle.getString("name")));
                mpEntity.addPart("telephone", new StringBody( bundle.getString("phone")));
                mpEntity.addPart("password", new StringBody(bundle.getString("password")));
                mpEntity.addPart("age", new StringBody(bundle.getString("age")));
                if (bundle.getString("referralCode")!=null&&!bundle.getString("referralCode").isEmpty()) {
                    mpEntity.addPart("referrel_code", new StringBody(bundle.getString("referralCode")));
                }
                String authHeader =  "Bearer"+" "+preferences.getString("access_token","").trim();
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Authorization", authHeader);
                httppost.setEntity(mpEntity);
                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only a 200 status returns the body; any other status falls through to "Invalid
                // response from server".
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    InputStream instream = entity.getContent();
                    // Reads the body as UTF-8 line by line and adds a newline after each line; the
                    // 8 is the reader's buffer size in characters.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            instream, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    instream.close();

                    Log.v("Response", sb.toString());
                    return sb.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();

                // Network failures and other exceptions become fixed sentences rather than JSON,
                // so the parsing in onPostExecute fails on them and only logs the stack trace.
                return "Unable to reach server";
            } catch (Exception e) {
                e.printStackTrace();
                return "Error Occured";
            }
            return "Invalid response from server";
        }


        /**
         * Closes the dialog and hides the keyboard first, then handles the reply as onResponce
         * does, ending with addDeviceForNotification when an account comes back.
         */
        @Override
        protected void onPostExecute(String response1) {
            Log.e("regstrres", response1);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            try {

            JSONObject jsonObject = new JSONObject(response1);
            if (jsonObject.has("account")) {

                JSONObject user = jsonObject.optJSONObject("account");
                if (user != null && user.length() > 0) {
                    SharedPreferences.Editor prefEditor = preferences.edit();
                    prefEditor.putString("userid", user.optString("customer_id"));
                    prefEditor.putString("name", user.optString("name"));
                    prefEditor.putString("email", user.optString("email"));
                    prefEditor.putString("phone", user.optString("telephone"));
                    prefEditor.putString("address", user.optString("address"));
                    prefEditor.putString("city", user.optString("city"));
                    prefEditor.putString("village", user.optString("village"));
                    prefEditor.putString("pincode", user.optString("postcode"));
                    prefEditor.putString("state", user.optString("state"));
                    prefEditor.putString("shipping_address", user.optString("shipping_address"));
                    prefEditor.putString("image", user.optString("image"));
                    prefEditor.putString("baseurl", user.optString("customer_image_url"));
                    prefEditor.commit();
                    Mobiprobe.sendLEvent("agc_signup_complete", user.optString("customer_id"));
                    addDeviceForNotification();
                } else {

                    String warning = jsonObject.optString("warning");
                    if (warning.length() > 0 && warning != null) {
                        Toast.makeText(getActivity(), warning, Toast.LENGTH_LONG).show();
                    }

                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
