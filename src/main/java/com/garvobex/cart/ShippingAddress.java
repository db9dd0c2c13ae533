/*
 * A Fragment that collects a shipping address, prefilled from the "GarvoBex" preferences, and
 * drives a three-request checkout chain with bearer-token headers. On creation it fetches the
 * shipping methods. The payment button validates the form and then posts the address. A successful
 * address response posts the remembered shipping method, and success there opens Confirm with that
 * method's code, title and cost and the cart list. Every response reaches result, which tells them
 * apart by the static requestStep, so each call must set it before sending.
 */
package com.garvobex.cart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garvobex.Bean.CartData;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.views.ContentState;
import com.garvobex.views.MultiStateView;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShippingAddress extends Fragment implements View.OnClickListener,JsonResult {


    EditText et_shipping,et_first,et_last,et_state,et_city,et_pincode;
    /**
     * Error messages are shown on these wrappers rather than on the EditTexts, and cleared through
     * setErrorEnabled(false).
     */
    TextInputLayout layoutshipping,layoutfirst,layoutlast,layoutstate,layoutcity,layoutpincode;

    private MultiStateView container;

    private Button btn_payment;

    private VolleyRequest request;

    private String price;

    /**
     * Incremented for every response that reaches result, and printed in its log line.
     */
    int count = 0;

    /**
     * Filled by the shipping-methods response, then passed to step 3 and to Confirm; they stay
     * null until that response arrives.
     */
    String code, title, cost;

    private View view;

    private SharedPreferences sharedPreferences;
    // Which request the next result belongs to: 1 shipping methods, 2 payment address, 3 chosen shipping method
    private static int requestStep = 0;
    /**
     * Assigned only when the "CartList" argument is non-empty; otherwise it stays null and Confirm
     * receives null.
     */
    private ArrayList<CartData> cartdetailList;
    /**
     * Stays the empty string when the no-argument constructor is used.
     */
    private String id = "";

    public ShippingAddress() {
    }

    public ShippingAddress(String id) {
        this.id = id;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.shipping_address, container, false);

        this.container = (MultiStateView) view.findViewById(R.id.multi_container);
        this.container.setOnTapToRetryClickListener(retryListener);
        // The same preferences file holds the saved address fields and the access token that every
        // request sends.
        sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);

        layoutpincode = (TextInputLayout) view.findViewById(R.id.pincode_layout);
        layoutfirst = (TextInputLayout) view.findViewById(R.id.firstname_layout);
        layoutlast = (TextInputLayout) view.findViewById(R.id.lastname_layout);
        layoutshipping = (TextInputLayout) view.findViewById(R.id.address_layout);
        layoutcity = (TextInputLayout) view.findViewById(R.id.city_layout);
        layoutstate = (TextInputLayout) view.findViewById(R.id.state_layout);

        et_pincode = (EditText) view.findViewById(R.id.et_pincode);
        et_first = (EditText) view.findViewById(R.id.et_firstname);
        et_last = (EditText) view.findViewById(R.id.et_lastname);
        et_shipping = (EditText) view.findViewById(R.id.et_address);
        et_city = (EditText) view.findViewById(R.id.et_city);
        et_state = (EditText) view.findViewById(R.id.et_state);
        btn_payment = (Button) view.findViewById(R.id.btn_payment);


        // A missing key yields null, and setText(null) leaves the field empty.
        et_first.setText(sharedPreferences.getString("firstname", null));
        et_last.setText(sharedPreferences.getString("lastname",null));
        et_shipping.setText(sharedPreferences.getString("address",null));
        et_city.setText(sharedPreferences.getString("city",null));
        et_state.setText(sharedPreferences.getString("state",null));
        et_pincode.setText(sharedPreferences.getString("pincode",null));

        btn_payment.setOnClickListener(this);

        // This instance serves the connectivity check in validation; each call method builds its
        // own VolleyRequest.
        request = new VolleyRequest(this, getActivity());

        // Started before any user input, so code, title and cost are normally filled before the
        // button is tapped.
        callShippingMethodService();

        if (getArguments().getParcelableArrayList("CartList").size()>0) {
            cartdetailList = getArguments().getParcelableArrayList("CartList");
        }

        getActivity().setTitle("");

        return view;
    }


    @Override
    public void onClick(View v) {
        validation();
    }


    /**
     * Checks fields in form order and stops at the first failure, clearing the errors of earlier
     * fields that have now passed. For example, with names filled and address empty, only the
     * address shows an error. A pincode "1234" fails the length check and "12345" passes. Only a
     * fully valid form with a connection sends the address.
     */
    public void validation() {
        if (et_first.getText().toString().isEmpty()) {
            layoutfirst.setError("Please enter First Name");
            et_first.requestFocus();
        } else if (et_last.getText().toString().isEmpty()) {
            layoutlast.setError("Please enter Last Name");
            et_last.requestFocus();
            layoutfirst.setErrorEnabled(false);
        } else if (et_shipping.getText().toString().isEmpty()) {
            layoutshipping.setError("Please enter Shipping Address");
            et_shipping.requestFocus();
            layoutfirst.setErrorEnabled(false);
            layoutlast.setErrorEnabled(false);
        } else if (et_city.getText().toString().isEmpty()) {
            layoutcity.setError("Please enter City");
            et_city.requestFocus();
            layoutfirst.setErrorEnabled(false);
            layoutlast.setErrorEnabled(false);
            layoutshipping.setErrorEnabled(false);
        } else if (et_state.getText().toString().isEmpty()) {
            layoutstate.setError("Please enter State");
            et_state.requestFocus();
            layoutfirst.setErrorEnabled(false);
            layoutlast.setErrorEnabled(false);
            layoutshipping.setErrorEnabled(false);
            layoutcity.setErrorEnabled(false);
        } else if (et_pincode.getText().toString().isEmpty()) {
            layoutpincode.setError("Please enter Pincode");
            et_pincode.requestFocus();
            layoutfirst.setErrorEnabled(false);
            layoutlast.setErrorEnabled(false);
            layoutshipping.setErrorEnabled(false);
            layoutcity.setErrorEnabled(false);
        }else if(et_pincode.getText().toString().length()<5){
            layoutpincode.setError("Please enter correct Pincode(min. length 5)");
            et_pincode.requestFocus();
            layoutfirst.setErrorEnabled(false);
            layoutlast.setErrorEnabled(false);
            layoutshipping.setErrorEnabled(false);
            layoutcity.setErrorEnabled(false);
        } else {
            if (request.checkInternetConnection()) {
                callService();
            }else{
                // The error state's retry tap runs retryListener, which posts the address again.
                container.setState(ContentState.ERROR_NETWORK);
            }
        }
    }

    /**
     * Step 1: GET the available shipping methods; the result is parsed in result.
     */
    public void callShippingMethodService(){
        requestStep = 1;
        SharedPreferences sh = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String value = "Bearer " + sh.getString("access_token", null);

        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", value);

        VolleyRequest request = new VolleyRequest(this, getActivity());
        request.makeGetRequest("https://shop.example/api/v1/checkout/shipping_method", head, true);
    }
    /**
     * Step 2: posts the trimmed form fields under the server's names; the state text is sent as
     * zone_id.
     */
    public void callService() {
        SharedPreferences sh = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String value = "Bearer " + sh.getString("access_token", null);

        // Set before the request is built, so the response is routed to the address branch.
        requestStep = 2;

        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", value);

        HashMap<String, String> map = new HashMap<>();
        map.put("firstname", et_first.getText().toString().trim());
        map.put("lastname", et_last.getText().toString().trim());
        map.put("address_1", et_shipping.getText().toString().trim());
        map.put("city", et_city.getText().toString().trim());
        map.put("zone_id", et_state.getText().toString().trim());
        map.put("postcode", et_pincode.getText().toString().trim());

        VolleyRequest request = new VolleyRequest(this, getActivity());
        request.makePostRequest("https://shop.example/api/v1/checkout/payment_address", map, head, true);
    }

    /**
     * Step 3: only the method code and an empty comment are sent; title and cost are accepted but
     * not posted.
     */
    public void callShippingMethodSecond(String code , String title,  String cost){
        requestStep = 3;
        SharedPreferences sh = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String value = "Bearer " + sh.getString("access_token", null);

        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", value);

        HashMap<String, String> map = new HashMap<>();
        map.put("shipping_method", code);
        map.put("comment","");

        VolleyRequest request = new VolleyRequest(this, getActivity());
        request.makePostRequest("https://shop.example/api/v1/checkout/shipping_method", map, head, true);
    }


    @Override
    public void result(JSONObject jsonObject) {

        try {
            // Logs the counter, the current step and the raw response.
            System.out.println("IN  RESPONSE count " + count + " var " + requestStep +jsonObject.toString() );
            count++;

            if (requestStep == 1) {

                // Every method overwrites code, title and cost with the first quote of its own
                // "quote" array. With two methods, the second method's first quote is kept.
                JSONArray arr =  jsonObject.optJSONArray("shipping_methods");
                for (int i = 0; i < arr.length(); i++) {
                    JSONArray quote =  arr.getJSONObject(i).getJSONArray("quote");
                    code = quote.getJSONObject(0).getString("code");
                    title =  quote.getJSONObject(0).getString("title");
                    cost = quote.getJSONObject(0).getString("cost");

                }
            }

            // optBoolean returns false when "responce" is missing, so no step 3 request is sent.
            if (requestStep == 2) {
                boolean res = jsonObject.optBoolean("responce");
                if (res) {
                    // This sets requestStep to 3 at once. The steps are separate ifs, not
                    // else-ifs, so the step 3 block below is then tested against this same
                    // response.
                    callShippingMethodSecond(code,title,cost);
                }
            }

            if (requestStep ==3) {
                // getBoolean throws if the key is missing. The catch below only prints it, so the
                // screen state does not change.
                boolean res = jsonObject.getBoolean("responce");
                if (res) {
                    ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new Confirm(code,title,cost,cartdetailList), "confirm");
                }
                else{
                    container.setState(ContentState.ERROR_SERVER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry calls callService directly, without the form validation or the connectivity check.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                callService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
