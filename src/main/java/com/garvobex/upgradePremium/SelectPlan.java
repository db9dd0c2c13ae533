package com.garvobex.upgradePremium;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.garvobex.Bean.SelectPlanModel;
import com.garvobex.R;
import com.garvobex.alert.ShowAlert;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Upgrade to premium: the plan and its benefits; buying it goes through Paytm, then PlanThanks. */
public class SelectPlan extends AppCompatActivity implements JsonResult, PlanPagerAdapter.MyClick {

    private ViewPager planPager;
    private ArrayList<SelectPlanModel> planList = new ArrayList<>();
    private SharedPreferences preferences;
    private int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_plan);
        setTitle(R.string.upgrade_to_premium);
        planPager = findViewById(R.id.planPager);
        preferences = AppControler.getSharePref();
        requestType = 1;
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, this).makeGetRequest("http://www.farmapp.example/api/v1/bucket/bucket?plans", head, true);
    }

    @Override
    public void onPlanClick(int planPosition) {
        HashMap<String, String> body = new HashMap<>();
        body.put("CUST_ID", preferences.getString("userid", ""));
        body.put("plan_id", planList.get(0).getPlanId());
        requestType = 2;
        new VolleyRequest(this, this).makePostRequest1("http://www.farmapp.example/index.php?route=checkout/bucket/app_create_paytm_checksum", body, true);
    }

    @Override
    public void result(JSONObject jsonObject) {
        if (requestType == 1) {
            JSONArray plans = jsonObject.optJSONArray("plans");
            for (int i = 0; plans != null && i < plans.length(); i++) {
                SelectPlanModel model = new SelectPlanModel();
                model.setPlanId(plans.optJSONObject(i).optString("plan_id"));
                model.setPlanName(plans.optJSONObject(i).optString("name"));
                model.setPrice(plans.optJSONObject(i).optString("price"));
                model.setPoints(plans.optJSONObject(i).optString("points"));
                planList.add(model);
            }
            if (!planList.isEmpty()) {
                PlanPagerAdapter adapter = new PlanPagerAdapter(this, new ArrayList<>(Arrays.asList("query", "shop", "cash", "adviser")), planList);
                adapter.setOnPlanClickListener(this);
                planPager.setAdapter(adapter);
            }
        } else if (requestType == 2) {
            pay(jsonObject);
        }
    }

    private void pay(JSONObject checksum) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", checksum.optString("ORDER_ID"));
        paramMap.put("CUST_ID", preferences.getString("userid", ""));
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", checksum.optString("TXN_AMOUNT"));
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("MOBILE_NO", checksum.optString("MOBILE_NO"));
        paramMap.put("CALLBACK_URL", "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");
        paramMap.put("CHECKSUMHASH", checksum.optString("CHECKSUMHASH"));
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(paramMap), null);
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                    Intent intent = new Intent(SelectPlan.this, PlanThanks.class);
                    intent.putExtra("bundle", inResponse);
                    intent.putExtra("point", planList.get(0).getPoints());
                    intent.putExtra("planId", planList.get(0).getPlanId());
                    intent.putExtra("anrpCode", "");
                    startActivity(intent);
                    finish();
                } else {
                    failed(inResponse.getString("RESPMSG"));
                }
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                failed(inErrorMessage);
            }

            @Override
            public void networkNotAvailable() {
                failed(getResources().getString(R.string.no_connection));
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                failed(inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                failed(inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                failed(inErrorMessage);
            }
        });
    }

    private void failed(String message) {
        new ShowAlert().showMessage(this, getResources().getString(R.string.payment_error), message);
    }
}
