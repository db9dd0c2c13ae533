/*
 * Checkout confirmation screen: on creation it fetches the payment methods and shows the grand
 * total of the cart lines plus shipping. Tapping a payment radio posts the chosen method. Only
 * after that post is accepted does the confirm button send the confirm request. The confirm reply
 * either opens the web payment screen or shows a success dialog, whose OK button sends a
 * checkout-success request and restarts MainActivity in a fresh task. Each call sets requestType
 * before sending, and result() uses it to decide how to read the reply, so a reply is read as the
 * kind of request sent most recently.
 */
package com.garvobex.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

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

public class Confirm extends Fragment implements JsonResult, View.OnClickListener {

    private VolleyRequest request;
    private View view;
    private SwipeRefreshLayout ref;
    private MultiStateView container;
    private RadioButton credit, debit;
    private String price;
    TextView tvamount,tvshipping;
    /**
     * Grand total shown to the user, rebuilt from zero each time the view is created.
     */
    double total=0;
    /**
     * 1 payment-method list, 2 method selection, 3 confirm, 4 checkout success; result() handles
     * only 1 to 3.
     */
    int requestType = 0;
    private Button btnconfirm;
    /**
     * Becomes true only when the method-selection reply has responce true; onClick checks it
     * before confirming.
     */
    boolean ispayment = false;
    /**
     * Copied from the order's needs_payment_now in the confirm reply.
     */
    boolean isCash = false;
    /**
     * Filled from the payment-method list; it and creditcode stay null until that list has been
     * parsed.
     */
    String cashcod;
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };


    String code, title, cost,creditcode;
    ArrayList<CartData> cartdetailList;

    public Confirm() {
    }

    /**
     * code and title live only in fields, so unlike cost and the cart list they are absent when
     * the framework recreates the fragment.
     */
    public Confirm(String code, String title, String cost, ArrayList<CartData> arrayList) {
        // kept in the arguments too, from which the framework makes the screen again
        Bundle bundle = new Bundle();
        bundle.putString("cost", cost);
        bundle.putParcelableArrayList("CartList", arrayList);
        setArguments(bundle);
        this.code = code;
        this.title = title;
        this.cost = cost;
        this.cartdetailList = arrayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.confirm, container, false);
        this.container = (MultiStateView) view.findViewById(R.id.multi_container);
        this.container.setOnTapToRetryClickListener(retryListener);
        tvamount = (TextView) view.findViewById(R.id.tvpayableamnt);
        tvshipping = (TextView) view.findViewById(R.id.tvshippingamnt);
        btnconfirm = (Button) view.findViewById(R.id.btn_confirm);
        credit = (RadioButton) view.findViewById(R.id.creditcard);
        debit = (RadioButton) view.findViewById(R.id.debitcard);


        // The credit radio sends the cash-on-delivery code stored in cashcod; the debit radio
        // sends the other code.
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPaymentMethodSecond(cashcod);
            }
        });
        debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPaymentMethodSecond(creditcode);
            }
        });

        // The list request is asynchronous, so the total below is computed and shown before the
        // radios become visible.
        callPaymentMethod();

        cost = getArguments().getString("cost");
        cartdetailList = getArguments().getParcelableArrayList("CartList");
        total = 0;
        // Commas are stripped before parsing. E.g. totals "1,200" and "300" with cost "50" give
        // 1550.0, shown as "Rs 1550.0". Any other non-numeric text makes parseDouble throw
        // NumberFormatException, which is not caught here.
        for (int i = 0; i< cartdetailList.size();i++){
            CartData data = cartdetailList.get(i);
            total = total +Double.parseDouble(data.getTotal().replace(",",""));
        }
        total=total+Double.parseDouble(cost.replace(",",""));
        tvshipping.setText("Rs "+cost);
        tvamount.setText("Rs "+String.valueOf(total));
        btnconfirm.setOnClickListener(this);
        return view;
    }


    public void callPaymentMethod() {
        container.setState(ContentState.LOADING);
        requestType = 1;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String user_token = sharedPreferences.getString("access_token", null);
        String acess_token = "Bearer " + user_token;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", acess_token);
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmstore.example/api/v1/checkout/payment_method", headers, true);
    }

    public void callPaymentMethodSecond(String credit) {
        container.setState(ContentState.LOADING);
        requestType = 2;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String user_token = sharedPreferences.getString("access_token", null);
        String acess_token = "Bearer " + user_token;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", acess_token);

        HashMap<String, String> param = new HashMap<>();
        param.put("payment_method", credit);
        param.put("agree", "true");

        new VolleyRequest(this, getActivity()).makePostRequest("https://www.farmstore.example/api/v1/checkout/payment_method", param, headers, true);
    }

    public void callconfirm() {
        container.setState(ContentState.LOADING);
        requestType = 3;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String user_token = sharedPreferences.getString("access_token", null);
        // Here the token goes into the query string without the Bearer prefix, and no
        // Authorization header is set.
        String acess_token = user_token;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmstore.example/api/v1/checkout/confirm?access_token=" + acess_token, headers, true);
    }

    @Override
    public void result(JSONObject obj) {
        try {
            if (requestType == 1) {
                // A method with code cod reveals the credit radio and fills cashcod. Any other
                // code reveals the debit radio and fills creditcode, so the last of several such
                // codes wins. Content is shown once the first entry is handled.
                JSONArray jsonArray = obj.optJSONArray("payment_methods");
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject obj2 = jsonArray.optJSONObject(i);
                    if(obj2.optString("code").equalsIgnoreCase("cod")){
                        credit.setVisibility(View.VISIBLE);
                    }else{
                        debit.setVisibility(View.VISIBLE);
                    }
                    if(obj2.optString("code").equalsIgnoreCase("cod")){
                        cashcod=obj2.optString("code");
                    }
                    if(!obj2.optString("code").equalsIgnoreCase("cod")){
                        creditcode=obj2.optString("code");
                    }
                    container.setState(ContentState.CONTENT);
                }


            }
            if (requestType == 2) {
                // getBoolean throws if the key is absent; the catch below then leaves the screen
                // in the loading state.
                boolean res = obj.getBoolean("responce");
                if (res) {
                    container.setState(ContentState.CONTENT);
                    ispayment = res;
                }
            }
            if (requestType == 3) {
                JSONObject jb = obj.optJSONObject("order");
                isCash = jb.optBoolean("needs_payment_now");
                JSONArray jsonArray = jb.optJSONArray("products");
                // needs_payment_now true with a non-empty products array opens the web payment
                // screen; true with no products does nothing; false shows the success dialog.
                if (isCash) {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new WebViewPaymweentNEW(), WebViewPaymweentNEW.class.getSimpleName());
                    }
                } else {
                    getDialog();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.yourordersuccess));
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Sets requestType to 4 and sends the success request, then MainActivity is
                // started at once without waiting for the reply.
                clearCart();

                Intent in = new Intent(getActivity(), MainActivity.class);
                // NEW_TASK with CLEAR_TASK makes MainActivity the root of a new task and drops the
                // back stack, so Back cannot return to checkout.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
            }
        });
        builder.show();

    }


    private void clearCart() {
        requestType = 4;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String user_token = sharedPreferences.getString("access_token", null);
        String acess_token = "Bearer " + user_token;
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", acess_token);

        new VolleyRequest(this, getActivity()).makeGetRequest("https://devserver.example/store/api/v1/checkout/success", headers, false);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a payment method has been accepted.
        if (ispayment) {
            callconfirm();
        }
    }
}
