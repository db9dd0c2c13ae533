/*
 * Shows the order confirmation screen after a payment and, for users whose stored "usertype" is
 * anything other than "non_premium", animates their points balance upward by the order's cashback.
 * onCreateView inflates the layout and calls initView, which binds the views, picks golden or
 * plain backgrounds by user type, builds the points animator and then calls savePaymentData to
 * POST the payment gateway fields from the fragment arguments. The request's JSON answer arrives
 * in result, which fills in the product, order and address views and starts the animator. When the
 * animation ends, the new balance is written back to shared preferences and shown in
 * Drawer.upgradePremiumText.
 */
package com.garvobex;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.my_order.Past_Purcheses;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registers itself both as the JSON callback for VolleyRequest and as the click listener for the
 * call icon and the continue button.
 */
public class ThankYouNew extends Fragment implements JsonResult, View.OnClickListener {

    private ImageView cal, thankProductImage;
    private TextView retailer;
    private TextView counter;
    private TextView thanks;
    private LinearLayout thanksTopLinear;
    private TextView product_name, packsize, order_quantity, priceUnit, order_price, order;
    private TextView addres, state, street_Add, city, country, call;
    private TextView thnxSellerDetail, tnxProductDetail, thankContinue;
    private Bundle bundle;
    /**
     * Stays "0" unless the arguments carry a "cashback" string, so the animation range has zero
     * width when no cashback is passed.
     */
    private String cashback = "0";
    /**
     * Only created for users who are not "non_premium"; result starts it only under that same
     * check, so it is never started while null.
     */
    private ValueAnimator animator;
    /**
     * Shared preferences from AppControler; "usertype", "points" and "access_token" are read here,
     * and "points" is also written back.
     */
    private SharedPreferences preferences;

    /**
     * The layout is inflated without attaching it to the container; the fragment manager adds it,
     * and initView wires it before it is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thanks_new, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs non-null arguments, because both the cashback lookup and savePaymentData read from the
     * bundle without a null check.
     */
    @SuppressWarnings("deprecation")
    private void initView(View view) {
        // This title is replaced by the thanks title set later in the same method, so only that
        // later one stays visible.
        getActivity().setTitle(getResources().getString(R.string.place_order));
        bundle = getArguments();
        preferences = AppControler.getSharePref();
        thankProductImage = (ImageView) view.findViewById(R.id.thankProductImage);
        cal = (ImageView) view.findViewById(R.id.cal);

        thanks = (TextView) view.findViewById(R.id.thanks);
        tnxProductDetail = (TextView) view.findViewById(R.id.tnxProductDetail);
        thnxSellerDetail = (TextView) view.findViewById(R.id.thnxSellerDetail);
        thanks.setText(getResources().getString(R.string.thank_for_order));
        thanksTopLinear = (LinearLayout) view.findViewById(R.id.thanksTopLinear);

        // The product card stays hidden until result receives a successful response and fills it.
        thanksTopLinear.setVisibility(View.INVISIBLE);

        product_name = (TextView) view.findViewById(R.id.product_name);
        packsize = (TextView) view.findViewById(R.id.packsize);
        order_quantity = (TextView) view.findViewById(R.id.order_quantity);
        priceUnit = (TextView) view.findViewById(R.id.priceUnit);
        order_price = (TextView) view.findViewById(R.id.order_price);
        order = (TextView) view.findViewById(R.id.order);
        state = (TextView) view.findViewById(R.id.state);
        call = (TextView) view.findViewById(R.id.call);
        counter = (TextView) view.findViewById(R.id.counter);
        retailer = (TextView) view.findViewById(R.id.retailer);
        addres = (TextView) view.findViewById(R.id.addres);
        street_Add = (TextView) view.findViewById(R.id.street_Add);
        city = (TextView) view.findViewById(R.id.city);
        country = (TextView) view.findViewById(R.id.country);
        thankContinue = (TextView) view.findViewById(R.id.thankContinue);
        getActivity().setTitle(getActivity().getResources().getString(R.string.thanks));

        cal.setOnClickListener(this);
        thankContinue.setOnClickListener(this);
        // An empty or missing "usertype" does not equal "non_premium", so it takes the premium
        // branch with the counter and the golden backgrounds.
        if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            counter.setVisibility(View.VISIBLE);
            tnxProductDetail.setBackground(getResources().getDrawable(R.drawable.golden_gradient));
            thanks.setBackground(getResources().getDrawable(R.drawable.golden_gradient));
            thnxSellerDetail.setBackground(getResources().getDrawable(R.drawable.golden_gradient));
            thankContinue.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
        } else {
            counter.setVisibility(View.GONE);
            tnxProductDetail.setBackground(getResources().getDrawable(R.drawable.gradient));
            thanks.setBackground(getResources().getDrawable(R.drawable.gradient));
            thnxSellerDetail.setBackground(getResources().getDrawable(R.drawable.gradient));
            thankContinue.setBackground(getResources().getDrawable(R.drawable.gradient_round));
        }

        if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            if (bundle.getString("cashback") != null) {
                cashback = bundle.getString("cashback");
                Log.e("cashback", cashback);
            }

            // Both the stored "points" and cashback must parse as numbers. With points "120" and
            // cashback "15.6", Math.round gives 16, so the counter runs from 120 to 136 over 2000
            // ms.
            animator = ValueAnimator.ofInt(Integer.valueOf(preferences.getString("points", "")), Integer.valueOf(preferences.getString("points", "")) + (int) Math.round(Double.valueOf(cashback)));
            animator.setDuration(2000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Each frame writes the current interpolated integer between the rupee sign
                    // and the nxt_cash label.
                    counter.setText(" \u20b9 " + animation.getAnimatedValue().toString() + getResources().getString(R.string.nxt_cash));

                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    Drawer.upgradePremiumText.setText(getResources().getString(R.string.nxt_cash) + " " + getResources().getString(R.string.rs_symbol) + preferences.getString("points", ""));

                    SharedPreferences.Editor editor = preferences.edit();

                    // The increment is worked out again from preferences, not taken from the
                    // animator, so it must be the same formula as the animator's end value to
                    // agree with the last frame shown.
                    editor.putString("points", String.valueOf(Integer.valueOf(preferences.getString("points", "")) + (int) Math.round(Double.valueOf(cashback))));

                    // commit writes synchronously, so the following read of "points" already
                    // returns the new value.
                    editor.commit();

                    Drawer.upgradePremiumText.setText(getResources().getString(R.string.nxt_cash) + " " + getResources().getString(R.string.rs_symbol) + preferences.getString("points", ""));

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Called last so the animator already exists when the response can reach result.
        savePaymentData();
    }

    /**
     * Sends the gateway response kept in the arguments to the server, with the saved access token
     * as a Bearer credential. Any key missing from the bundle is sent with a null value.
     */
    private void savePaymentData() {

        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        HashMap<String, String> header = new HashMap<>();
        // Gives "Bearer " followed by the token, or "Bearer " alone when no token is saved.
        String auth = "Bearer" + " " + preferences.getString("access_token", "");
        header.put("Accept", "application/json");
        header.put("Authorization", auth);

        HashMap<String, String> params = new HashMap<>();
        params.put("STATUS", bundle.getString("STATUS"));
        params.put("BANKNAME", bundle.getString("BANKNAME"));
        params.put("ORDERID", bundle.getString("ORDERID"));
        params.put("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
        params.put("TXNDATE", bundle.getString("TXNDATE"));
        params.put("MID", bundle.getString("MID"));
        params.put("TXNID", bundle.getString("TXNID"));
        params.put("RESPCODE", bundle.getString("RESPCODE"));
        params.put("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
        params.put("BANKTXNID", bundle.getString("BANKTXNID"));
        params.put("CURRENCY", bundle.getString("CURRENCY"));
        params.put("GATEWAYNAME", bundle.getString("GATEWAYNAME"));

        volleyRequest.makePostRequest("https://www.farmstore.example/index.php?route=checkout/bucket/save_paytm_response", params, header, true);
    }

    /**
     * Nothing is shown unless the top-level "response" flag is true, and the product card then
     * stays invisible.
     */
    @Override
    public void result(JSONObject jsonObject) {

        Log.e("respone", jsonObject.toString());
        if (jsonObject.optBoolean("response")) {
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            // The image address is built by joining the base URL field and the file-name field
            // with no separator, and the dummy_album drawable is shown until the load finishes.
            Picasso.with(getActivity()).load(jsonObjectData.optString("product_image_url") + jsonObjectData.optString("product_image")).fit().placeholder(getActivity().getResources().getDrawable(R.drawable.dummy_album)).into(thankProductImage);
            thanksTopLinear.setVisibility(View.VISIBLE);
            retailer.setText(Html.fromHtml("<u>" + jsonObjectData.optString("shop_name") + "</u>"));
            packsize.setText(Html.fromHtml("<b>" + getActivity().getString(R.string.pack_size) + " : " + "</b>" + jsonObjectData.optString("pack_size") + " " + jsonObjectData.optString("packing_unit")));

            product_name.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.product_name) + " : " + "</b>" + jsonObjectData.optString("product_name")));
            order_quantity.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.order_quantity) + " : " + "</b>" + jsonObjectData.optString("ordered_quantity")));
            order.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.order_id) + " : " + "</b>" + jsonObjectData.optString("order_id")));
            // The total row is hidden only when final_total is exactly "0"; any other string,
            // including an empty one, is shown after the rupee sign.
            if (jsonObjectData.optString("final_total") != null && !jsonObjectData.optString("final_total").equalsIgnoreCase("0")) {
                order_price.setVisibility(View.VISIBLE);
                order_price.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.total_price) + " : </b>" + "\u20b9" + jsonObjectData.optString("final_total")));
            } else {
                order_price.setVisibility(View.GONE);

            }
            // When price_per_unit is "0", the row is left as the layout defines it and is neither
            // hidden nor cleared.
            if (jsonObjectData.optString("price_per_unit") != null && !jsonObjectData.optString("price_per_unit").equalsIgnoreCase("0")) {
                priceUnit.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.price_unit) + " : " + "</b>" + "\u20b9" + jsonObjectData.optString("price_per_unit")));
            }

            // The three checks below each overwrite the same address view, so the last non-empty
            // one wins. With address_1 "Main Rd", city empty and state "Punjab", the state branch
            // runs and still puts the empty city between the separators.
            if (!jsonObjectData.optString("address_1").isEmpty()) {
                addres.setVisibility(View.VISIBLE);
                addres.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.address) + " : " + "</b>" + jsonObjectData.optString("address_1")));
            }
            if (!jsonObjectData.optString("city").isEmpty()) {
                addres.setVisibility(View.VISIBLE);
                addres.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.address) + " : " + "</b>" + jsonObjectData.optString("address_1") + " \n " + jsonObjectData.optString("city")));
            }

            if (!jsonObjectData.optString("state").isEmpty()) {
                addres.setVisibility(View.VISIBLE);
                addres.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.address) + " : " + "</b>" + jsonObjectData.optString("address_1") + " \n " + jsonObjectData.optString("city") + " \n " + jsonObjectData.optString("state")));
            }
            // Same check as initView, so the animator exists here. Starting it only now means the
            // balance rises after the order is confirmed.
            if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
                animator.start();
                Log.e("animstart", "startok");
            }
            country.setVisibility(View.VISIBLE);
            country.setText(getActivity().getResources().getString(R.string.country));
            // Sends an analytics event named for the direct-delivery order flow, with the order id
            // as its value.
            Mobiprobe.sendLEvent("agc_direct_delivery_order_flow_init", jsonObjectData.optString("order_id"));

        }
    }

    /**
     * Continue needs the host activity to be MainActivity, because it is cast to reach
     * displayScreen. That call replaces the main container with the past purchases list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.thankContinue:
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new Past_Purcheses(), Past_Purcheses.class.getSimpleName());
                break;
            case R.id.cal:
                // ACTION_DIAL only opens the dialer with the fixed number filled in; the user
                // still has to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + "01230000000"));
                startActivity(callIntent);
                break;
            default:
                break;
        }

    }
}
