/*
 * Shows a counting animation after a plan payment and then opens MainActivity, choosing one of
 * three paths by intent extras. With a "bundle" extra it posts the payment bundle's twelve fields
 * to a save endpoint under request code 1. A true "response" then makes onResponce call
 * upgradePremium, which posts the customer, order, plan and code under request code 2. That answer
 * reaches result with stage 2, which stores usertype and points and starts the 0-to-point animator
 * built in onCreate. With "point1" or "point2" the animation starts at once, and every path ends 2
 * seconds after the animation by clearing the task into MainActivity.
 */
package com.garvobex.upgradePremium;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.retrofit.RetrofitService;
import com.garvobex.retrofit.RetrofitServiceResponce;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class PlanThanks extends AppCompatActivity implements JsonResult, RetrofitServiceResponce {
    TextView counter;
    private TickerView tickerView;
    ValueAnimator animator;
    private SharedPreferences preferences;
    Bundle bundle;
    /**
     * Filled from intent extras only on the bundle path; getStringExtra returns null for a missing
     * extra, replacing the empty default.
     */
    private String point = "", planId = "", anrpCode = "";
    /**
     * 0 before any call, 1 while the payment save is pending, 2 once the upgrade request is sent;
     * result uses it to tell the two answers apart.
     */
    private int stage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_thanks);
        counter = findViewById(R.id.counter);
        tickerView = (TickerView) findViewById(R.id.tickerView);
        preferences = AppControler.getSharePref();
        tickerView.setCharacterList(TickerUtils.getDefaultNumberList());
        tickerView.setAnimationInterpolator(new OvershootInterpolator());
        // The bundle path builds the animator here but leaves it unconfigured and unstarted;
        // result sets its listeners and starts it after the upgrade answer.
        if (getIntent().hasExtra("bundle")) {
            Log.e("bundledatathnx",getIntent().getBundleExtra("bundle").toString());
            point = getIntent().getStringExtra("point");
            bundle = getIntent().getBundleExtra("bundle");
            planId = getIntent().getStringExtra("planId");
            anrpCode = getIntent().getStringExtra("anrpCode");
            Log.e("okkk12", "okk" + getIntent().getStringExtra("planId"));

            savePaymentDataRetrofit();
            // The "point" extra must be a decimal integer string, or Integer.valueOf throws and
            // the activity fails to create.
            animator = ValueAnimator.ofInt(0, Integer.valueOf(point));
        } else if (getIntent().hasExtra("point1") && preferences.getString("points", "") != null) {
            // Animates from the stored points to the new total, e.g. stored "50" and point1 "80"
            // count 50 to 80; both must parse as integers, so a missing stored value fails on the
            // empty default.
            animator = ValueAnimator.ofInt(Integer.valueOf(preferences.getString("points", "")),
                    Integer.valueOf(getIntent().getStringExtra("point1")));
            // 4000 ms of counting plus the 2000 ms delay below means MainActivity opens about 6
            // seconds after start.
            animator.setDuration(4000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    counter.setText(" \u20B9 " + animation.getAnimatedValue().toString() + getResources().getString(R.string.nxt_cash));
                    tickerView.setText(" \u20B9 " + animation.getAnimatedValue().toString() + getResources().getString(R.string.nxt_cash));
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The Handler binds to the main looper because animator callbacks run there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PlanThanks.this, MainActivity.class);
                            intent.putExtra("Noti_value", "normal");
                            // NEW_TASK with CLEAR_TASK makes MainActivity the only activity left,
                            // so Back cannot return to this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }, 2000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        } else if (getIntent().hasExtra("point2")) {
            // Counts up from 0 to the "point2" value, which must parse as an integer.
            animator = ValueAnimator.ofInt(0, Integer.valueOf(getIntent().getStringExtra("point2")));
            animator.setDuration(4000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Unlike the point1 path, the counter uses the rs_symbol resource and the
                    // ticker gets a "You have " prefix.
                    counter.setText(getResources().getString(R.string.rs_symbol) + animation.getAnimatedValue().toString() + getResources().getString
                            (R.string.nxt_cash));
                    tickerView.setText("You have " + animation.getAnimatedValue().toString() +
                            getResources().getString(R.string.nxt_cash));
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PlanThanks.this, MainActivity.class);
                            intent.putExtra("Noti_value", "normal");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }, 2000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * Volley form of the save call: the same twelve bundle fields as plain strings, with stage 1
     * so the answer takes the stage-1 branch of result.
     */
    private void savePaymentData() {
        Log.e("savepytm", "okpaytm");
        stage = 1;
        VolleyRequest volleyRequest = new VolleyRequest(this, this);
        HashMap<String, String> hashMap = new HashMap<>();
        String auth = "Bearer " + preferences.getString("access_token", "");
        hashMap.put("Accept", "application/json");
        hashMap.put("Authorization", auth);
        HashMap<String, String> hashMap1 = new HashMap<>();
        hashMap1.put("STATUS", bundle.getString("STATUS"));
        hashMap1.put("BANKNAME", bundle.getString("BANKNAME"));
        hashMap1.put("ORDERID", bundle.getString("ORDERID"));
        hashMap1.put("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
        hashMap1.put("TXNDATE", bundle.getString("TXNDATE"));
        hashMap1.put("MID", bundle.getString("MID"));
        hashMap1.put("TXNID", bundle.getString("TXNID"));
        hashMap1.put("RESPCODE", bundle.getString("RESPCODE"));
        hashMap1.put("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
        hashMap1.put("BANKTXNID", bundle.getString("BANKTXNID"));
        hashMap1.put("CURRENCY", bundle.getString("CURRENCY"));
        hashMap1.put("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
        Log.e("bodydata", hashMap1.toString());
        volleyRequest.makePostRequest1("http://www.farmapp.example/index.php?route=checkout/bucket/save_paytm_response", hashMap1, true);
    }

    /**
     * Retrofit form of the save call, the one onCreate uses; each bundle value is wrapped as a
     * multipart/form-data part.
     */
    private void savePaymentDataRetrofit() {
        Log.e("savepytm", "okpaytm");
        stage = 1;
        HashMap<String, RequestBody> hashMap1 = new HashMap<>();
        // Every key is read from the payment bundle, so a missing key gives null content for its
        // part.
        hashMap1.put("STATUS", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("STATUS")));
        hashMap1.put("BANKNAME", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("BANKNAME")));
        hashMap1.put("ORDERID", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("ORDERID")));
        hashMap1.put("TXNAMOUNT", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("TXNAMOUNT")));
        hashMap1.put("TXNDATE", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("TXNDATE")));
        hashMap1.put("MID", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("MID")));
        hashMap1.put("TXNID", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("TXNID")));
        hashMap1.put("RESPCODE", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("RESPCODE")));
        hashMap1.put("PAYMENTMODE", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("PAYMENTMODE")));
        hashMap1.put("BANKTXNID", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("BANKTXNID")));
        hashMap1.put("CURRENCY", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("CURRENCY")));
        hashMap1.put("GATEWAYNAME", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("GATEWAYNAME")));
        Log.e("bodydata", hashMap1.toString());
        // Request code 1 matches the onResponce branch that continues with upgradePremium.
        RetrofitService retrofitService = new RetrofitService(PlanThanks.this,
                PlanThanks.this, "http://www.farmapp.example/index.php?route=checkout/bucket/save_paytm_response", hashMap1, 1, 1);
        retrofitService.callService(true);
    }

    @Override
    public void result(JSONObject jsonObject) {
        Log.e("premiumpaymentsavedaata", jsonObject.toString() + "");
        // Runs only for the upgrade answer; the animator used here is the one onCreate built on
        // the bundle path, so this branch assumes that path.
        if (stage == 2) {
            Log.e("tnxvar2", jsonObject.toString());
            if (jsonObject.optBoolean("response")) {
                // the account is premium from now on, as the next login would store it
                preferences.edit().putString("usertype", jsonObject.optString("usertype")).putString("points", jsonObject.optString("points")).commit();
            }
            // The animation starts whether or not "response" was true; only the stored usertype
            // and points depend on it.
            animator.setDuration(4000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    counter.setText(getResources().getString(R.string.rs_symbol) + animation.getAnimatedValue().toString() + getResources().getString
                            (R.string.nxt_cash));
                    tickerView.setText("You have " + animation.getAnimatedValue().toString() +
                            getResources().getString(R.string.nxt_cash));
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PlanThanks.this, MainActivity.class);
                            intent.putExtra("Noti_value", "normal");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }, 2000);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
        // After a stage-2 call stage stays 2, so this branch never runs for the same answer; for
        // the save answer it only logs.
        if (stage == 1) {
            Log.e("tnxvar1", jsonObject.toString());
            if (jsonObject.optBoolean("response")) {
                Log.e("tnxvar1ok", jsonObject.toString());
            }
        }
    }

    void upgradePremium() {
        // Set before sending so the answer, routed through onResponce into result, takes the
        // stage-2 branch.
        stage = 2;
        Log.e("jaspreetreq", "okkkkk");
        HashMap<String, RequestBody> hashMap1 = new HashMap<>();
        Log.e("jaspreetreq1bdy", "okkkkk1");
        Log.e("jaspreetreq1bdydata", "okkkkk1" + preferences.getString("userid", "") + "/" +
                bundle.getString("ORDERID") + "/" + planId);
        // custid falls back to an empty string when no userid is stored.
        hashMap1.put("custid", RequestBody.create(okhttp3.MultipartBody.FORM,
                preferences.getString("userid", "")));
        hashMap1.put("order_id", RequestBody.create(okhttp3.MultipartBody.FORM,
                bundle.getString("ORDERID")));
        hashMap1.put("plan_id", RequestBody.create(okhttp3.MultipartBody.FORM,
                planId));
        // planId and anrpCode are the intent extras, and order_id is the ORDERID of the saved
        // payment, tying the upgrade to that order.
        hashMap1.put("anrp_code", RequestBody.create(okhttp3.MultipartBody.FORM,
                anrpCode));
        Log.e("rellbdy", hashMap1.toString());
        // Request code 2 makes onResponce hand the parsed answer to result.
        RetrofitService retrofitService = new RetrofitService(PlanThanks.this,
                PlanThanks.this, "http://farmapp.example/www.farmapp.example/newwebsite/premium.prj/xenia/customer/new/YOUR_API_KEY", hashMap1, 2, 1);
        retrofitService.callService(true);
        Log.e("jaspreetbdy", "okkk1");
    }


    @Override
    public void onResponce(int requestCode, String responce) {
        Log.e("upgradepremdata", responce);
        // A body that is not valid JSON throws inside this try and is dropped by the empty catch,
        // so neither follow-up step runs.
        try {
            if (requestCode == 2) {
                Log.e("jaspreet", responce);
                result(new JSONObject(responce));
            }
            if (requestCode == 1) {
                JSONObject jsonObject = new JSONObject(responce);
                // A save answer without a true "response" ends the chain here: no upgrade request,
                // no animation and no move to MainActivity.
                if (jsonObject.optBoolean("response")) {
                    upgradePremium();

                }
            }
        } catch (Exception e) {

        }
    }
}
