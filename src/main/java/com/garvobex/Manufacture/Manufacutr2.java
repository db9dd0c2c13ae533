/*
 * shows one retailer's offer for a stock item and starts an order from it. onCreateView reads the
 * stock id, product, unit price, order mode and distance from the arguments and calls showDetail,
 * whose reply fills the shop card and saves the stock quantity. The order button then follows
 * value: "1" asks for a quantity and opens ThankYou; "2" asks for a quantity and an optional
 * referral code and opens ShippingAddressNew, checking the code on the server first when one is
 * typed. result() serves both the detail reply and the code reply, telling them apart by
 * requestType, so only one request should be pending at a time.
 */
package com.garvobex.Manufacture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvobex.Adapter.ManufactureAdapter;
import com.garvobex.Login_Dashboard.ReferResponse;
import com.garvobex.Login_Dashboard.Utility;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.ThankYou;
import com.garvobex.payment_module.ShippingAddressNew;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.androidquery.AQuery;
import com.mobiprobe.Mobiprobe;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

public class Manufacutr2 extends Fragment implements JsonResult, View.OnClickListener, ReferResponse {
    Bundle b;
    TextView shop_name, telephone, shop_add, shop_address, distances;
    ImageView shop_imga, cal;
    LinearLayout top;
    /**
     * set from the arguments in onCreateView, except phoneNo, which comes from the detail reply;
     * value picks the order path and productPrice feeds the totals.
     */
    String retailer_id, stock_id, value, product, productPrice, phoneNo;
    private AQuery aQuery;
    String city, state;
    TextView retailer_information;
    TextView okBtn, button, call_retailer, retailer_name;
    /**
     * static, so it keeps the stock quantity from the last detail reply of any instance;
     * quantity() checks orders against it.
     */
    static String quantityu;
    /**
     * totalPrice is written by the quantity watchers and sent on as totalprice.
     */
    String distance, totalPrice, quanty;
    TextView manufacturer_name;
    TextView product_name;
    TextView price;
    TextView expiry;
    private CardView descCard;
    TextView ingredients;
    TextView categories_name;
    private RatingBar rating_bar;
    SharedPreferences sharedPreferences;
    /**
     * set in derectShipping; result() and onResponse read it later, so they rely on that dialog
     * having been opened.
     */
    private EditText qnty;
    /**
     * the referral code typed in the direct shipping dialog, kept until the check reply comes
     * back.
     */
    private String rCode;
    // 1 while a referral code check is pending, so result() handles its response
    private int requestType = 0;
    private String productQuantity = "";
    private String stockID = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_detail, null);
        sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        getActivity().setTitle(getResources().getString(R.string.retailers));
        cal = (ImageView) view.findViewById(R.id.cal);
        descCard = (CardView) view.findViewById(R.id.descCard);
        shop_name = (TextView) view.findViewById(R.id.shop_name);
        telephone = (TextView) view.findViewById(R.id.telephone);
        shop_add = (TextView) view.findViewById(R.id.shop_add);
        distances = (TextView) view.findViewById(R.id.distances);
        call_retailer = (TextView) view.findViewById(R.id.call_retailer);
        shop_imga = (ImageView) view.findViewById(R.id.shop_imga);
        top = (LinearLayout) view.findViewById(R.id.top);

        button = (TextView) view.findViewById(R.id.button);

        rating_bar = (RatingBar) view.findViewById(R.id.rating_bar);
        aQuery = new AQuery(getActivity());
        Mobiprobe.sendLEvent("agc_shop_action", "detail");
        button.setOnClickListener(this);
        cal.setOnClickListener(this);
        shop_name.setOnClickListener(this);
        // the argument bundle stays in b, because showDetail and the shop_name click both use it
        // again.
        b = this.getArguments();
        stock_id = b.getString("stock_id");
        product = b.getString("product_name");
        value = b.getString("value");
        productPrice = b.getString("price");
        retailer_id = b.getString("retailer_Id");
        try {
            distance = b.getString("distance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        distances.setText(distance + " " + getResources().getString(R.string.distance_kms));
        // sent while requestType is still 0, so its reply goes to the detail branch of result().
        showDetail();
        Mobiprobe.sendLEvent("agc_shop_action_called_detailes_viewed", retailer_id);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "RetailerDetail");
        Mobiprobe.sendLEvent("agc_view_paused", "RetailerDetail");

    }

    /**
     * the same authorized stock-detail request as in ManufactureDetail, with the same language
     * rule: "hi" or "pb" add language_id, anything else sends the bare URL.
     */
    public void showDetail() {
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String auth = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> head = new HashMap<String, String>();

        head.put("Accept", "application/json");
        head.put("Authorization", auth);
        String url = "https://www.shop-service.example/api/v1/" + "product/product/" + b.getString("stock_id") + "/retailer_stock_detail";
        Log.e("thnkurl", url);
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            url = url.trim() + "?language_id=" + "hi";
            volleyRequest.makeGetRequest(url, head, true);
        } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            url = url.trim() + "?language_id=" + "pb";
            volleyRequest.makeGetRequest(url, head, true);
        } else {
            volleyRequest.makeGetRequest(url, head, true);
            Log.e("okoko", url);

        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        Log.e("resellerlist", jsonObject.toString());
        if (requestType == 1) {
            // reset first, so the next reply, whichever it is, goes to the detail branch.
            requestType = 0;
            // the code counts only when response_code is 1 and response_message is ok in any case;
            // the order then goes to shipping with the code as refer. qnty is the direct shipping
            // field, set before the check was sent.
            if (jsonObject.optInt("response_code") == 1 && jsonObject.optString("response_message").equalsIgnoreCase("ok")) {
                ShippingAddressNew shippingNew = new ShippingAddressNew();
                Bundle b = new Bundle();
                b.putString("stock_id", ManufactureAdapter.tag);
                b.putString("quantity", qnty.getText().toString().trim());
                b.putString("price", ManufactureAdapter.productPrice);
                b.putString("totalprice", totalPrice);
                b.putString("refer", rCode);
                ManufactureAdapter.check = -1;
                shippingNew.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());

            } else {
                // the alert gets this fragment as its ReferResponse; onResponse below handles the
                // values 1 and 2.
                Utility.showAlert(getActivity(), this, 0, "Invalid Referal Code");
            }
        } else {
            try {
                if (jsonObject.has("retailer_stock_information")) {
                    Log.e("retelll", jsonObject.toString());

                    JSONObject retailerStockInformation = jsonObject.optJSONObject("retailer_stock_information");
                    // the stock quantity is kept in quantityu for quantity(); getString throws if
                    // the key is missing, which skips the retailer part in the catch below.
                    if (retailerStockInformation.has("stock_information")) {
                        JSONObject retailerInfo = retailerStockInformation.optJSONObject("stock_information");
                        quantityu = retailerInfo.getString("quantity");

                    }
                    if (retailerStockInformation.has("retailer_information")) {
                        JSONObject retaielerDetail = retailerStockInformation.optJSONObject("retailer_information");
                        // the shop card and the description stay hidden until a reply brings
                        // retailer_information.
                        top.setVisibility(View.VISIBLE);
                        descCard.setVisibility(View.VISIBLE);
                        shop_name.setText(Html.fromHtml("<font color=gray>" + retaielerDetail.getString("shop_name") + "</font>"));
                        call_retailer.setText(Html.fromHtml(" <font color=gray>" + getResources().getString(R.string.call_retailer) + "  " + retaielerDetail.getString("shop_name") + "</font>"));
                        city = retaielerDetail.optString("city");
                        state = retaielerDetail.optString("state");
                        // with neither city nor state the address row is hidden; otherwise it
                        // shows the address, then city and state on their own lines.
                        if (city.isEmpty() && state.isEmpty()) {
                            state = " ";
                            city = " ";
                            shop_add.setVisibility(View.GONE);
                        } else {
                            shop_add.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.address) + " : </b>" +
                                    "<font color=gray >" + retaielerDetail.getString("shop_address") + "</font") + "\n" + city + "\n" + state);
                        }

                        // a rating that Float.valueOf can't parse throws into the catch, so
                        // phoneNo and the image stay unset.
                        rating_bar.setRating(Float.valueOf(retaielerDetail.getString("overall_rating")));
                        phoneNo = retaielerDetail.getString("telephone");
                        String url = "http://www.shop-service.example/image/catalog/retailer_profile_pic/" + retaielerDetail.optString("image");
                        // the picture loads only when an image name is given, showing the
                        // placeholder meanwhile; otherwise the view keeps whatever the layout set.
                        if (!retaielerDetail.optString("image").isEmpty()) {
                            Picasso.with(getActivity()).load(url).fit().placeholder(getActivity().getResources().getDrawable(R.drawable.dummy_album)).into(shop_imga);
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * checks a typed quantity on the value "1" path and marks the field with the first error
     * found. With quantityu "5": "" gives enter_quantity; "7" gives enter_fewer_quantity since 5 <
     * 7; "0" passes the stock test and gives enter_valid_quantity; "3" clears the error and
     * returns true. While quantityu is null the stock test is skipped.
     */
    public boolean quantity(String quanty, EditText qnty) {
        boolean valied = false;
        if (quanty.isEmpty()) {
            qnty.setError(getResources().getString(R.string.enter_quantity));
        } else if (quantityu != null && Long.parseLong(quantityu) < Long.parseLong(quanty)) {

            qnty.setError(getResources().getString(R.string.enter_fewer_quantity));
        } else if (quanty.equals("0")) {
            qnty.setError(getResources().getString(R.string.enter_valid_quantity));
        } else {
            qnty.setError(null);
            valied = true;
        }
        return valied;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in; phoneNo is null until a
            // detail reply has set it.
            case R.id.cal:
                Mobiprobe.sendLEvent("agc_shop_action_called_phone_call", retailer_id);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phoneNo));
                startActivity(callIntent);
                break;
            case R.id.shop_name:
                // the whole stock record: stock, retailer, product, category and manufacturer
                ManufactureDetail manufactureDetail = new ManufactureDetail();
                // the argument bundle is passed on as is, so ManufactureDetail gets the same
                // stock_id.
                manufactureDetail.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, manufactureDetail, ManufactureDetail.class.getSimpleName());
                break;
            case R.id.button:

                // "1" and "2" are checked separately; any other value makes the button do nothing.
                if (value.equalsIgnoreCase("1")) {
                    Mobiprobe.sendLEvent("agc_order_flow", "initiated");
                    Log.e("okkkkffdfdf", "fdgd");
                    final ThankYou thankYou = new ThankYou();
                    // this new b shadows the argument bundle; only stock_id, quantity and refer NA
                    // reach ThankYou.
                    final Bundle b = new Bundle();
                    final Dialog alert = new Dialog(getActivity());
                    alert.setContentView(R.layout.quantity);
                    alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    final EditText qnty = (EditText) alert.findViewById(R.id.qnty);
                    final EditText referCodeDirect = (EditText) alert.findViewById(R.id.referCodeDirect);
                    okBtn = (TextView) alert.findViewById(R.id.okBtn);
                    price = (TextView) alert.findViewById(R.id.price);
                    TextView shippineTitle = (TextView) alert.findViewById(R.id.shippineTitle);
                    TextView directOrderProductName = (TextView) alert.findViewById(R.id.directOrderProductName);
                    // this path takes no referral code, so its field is hidden.
                    referCodeDirect.setVisibility(View.GONE);
                    shippineTitle.setVisibility(View.VISIBLE);
                    directOrderProductName.setVisibility(View.VISIBLE);
                    shippineTitle.setText(getActivity().getResources().getString(R.string.app_name));

                    directOrderProductName.setText(getActivity().getResources().getString(R.string.product_name) + " : " + product);
                    alert.show();
                    qnty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // when the price equals the call string no total is worked out;
                            // otherwise the total is quantity times unit price, so 3 typed with
                            // price 12.5 shows 37.5.
                            if (!s.toString().isEmpty() && !productPrice.equalsIgnoreCase(getActivity().getResources().getString(R.string.call))) {
                                Log.e("okk", s.toString());
                                totalPrice = String.valueOf(Double.parseDouble(s.toString()) * Double.parseDouble(productPrice));
                                Log.e("okkk", "" + totalPrice);
                                price.setText(totalPrice);
                            } else {
                                price.setText(getActivity().getString(R.string.price));
                            }
                        }
                    });
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String quanty = qnty.getText().toString().trim();
                            // checked against quantityu from the detail reply; on any error the
                            // dialog stays open with the message on the field.
                            if (quantity(quanty, qnty)) {
                                alert.dismiss();
                                b.putString("stock_id", stock_id);
                                b.putString("quantity", quanty);
                                b.putString("refer", "NA");

                                thankYou.setArguments(b);
                                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, thankYou, ThankYou.class.getSimpleName());
                            }
                        }
                    });
                }

                if (value.equalsIgnoreCase("2")) {
                    derectShipping();
                }
                break;
        }
    }

    /**
     * opens the direct shipping dialog for value "2". The names shown and the order's stock id,
     * unit price and stock limit come from static fields of ManufactureAdapter, while the live
     * total uses this fragment's productPrice, so those static fields must be set before the
     * button is pressed.
     */
    void derectShipping() {
        final Dialog alert = new Dialog(getActivity());
        alert.setContentView(R.layout.direct_shiping);
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.show();
        // qnty goes into the field, not a local, because result() and onResponse read it after the
        // dialog has closed.
        qnty = (EditText) alert.findViewById(R.id.qnty);
        okBtn = (TextView) alert.findViewById(R.id.okBtn);
        price = (TextView) alert.findViewById(R.id.price);
        TextView shippineTitle = (TextView) alert.findViewById(R.id.shippineTitle);
        TextView directOrderProductName = (TextView) alert.findViewById(R.id.directOrderProductName);
        final EditText referCodeDirect = (EditText) alert.findViewById(R.id.referCodeDirect);
        directOrderProductName.setVisibility(View.VISIBLE);
        shippineTitle.setText(getActivity().getResources().getString(R.string.app_name));
        shippineTitle.setText(getActivity().getResources().getString(R.string.app_name));
        directOrderProductName.setText(getActivity().getResources().getString(R.string.shop_name) + " : " + ManufactureAdapter.shopName + "\n" +
                getActivity().getResources().getString(R.string.product_name) + " : " + ManufactureAdapter.product + "\n" +
                getActivity().getResources().getString(R.string.pack_size) + " : " + ManufactureAdapter.pack);
        qnty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && !productPrice.equalsIgnoreCase(getActivity().getResources().getString(R.string.call))) {

                    totalPrice = String.valueOf(Double.parseDouble(s.toString()) * Double.parseDouble(productPrice));
                    price.setText(totalPrice);
                } else {
                    price.setText(getActivity().getString(R.string.price));
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the checks run in order: empty, "0", more than ManufactureAdapter.quantitys,
                // then the referral code. With quantitys "10", 12 stops at the third check, and 4
                // with no code goes straight to shipping.
                if (qnty.getText().toString().trim().length() == 0) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_quantity));
                } else if (qnty.getText().toString().trim().equals("0")) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_valid_quantity));

                } else if (Long.parseLong(qnty.getText().toString().trim()) > Long.parseLong(ManufactureAdapter.quantitys)) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_fewer_quantity));

                } else if (referCodeDirect.getText().toString().trim().length() != 0) {
                    // with a code typed the order waits: the dialog closes, and the reply in
                    // result() decides whether shipping opens.
                    rCode = referCodeDirect.getText().toString().trim();
                    checkReferalCode(referCodeDirect.getText().toString().trim(), sharedPreferences.getString("phone", ""));
                    alert.dismiss();


                } else {
                    // no code, so shipping opens at once, with no refer entry in the bundle.
                    qnty.setEnabled(false);
                    alert.dismiss();
                    Log.e("okokk", "1245");
                    ShippingAddressNew shippingNew = new ShippingAddressNew();
                    Bundle b = new Bundle();
                    b.putString("stock_id", ManufactureAdapter.tag);
                    b.putString("quantity", qnty.getText().toString().trim());
                    b.putString("price", ManufactureAdapter.productPrice);
                    // totalPrice is whatever the watcher last worked out for this dialog.
                    b.putString("totalprice", totalPrice);

                    ManufactureAdapter.check = -1;
                    shippingNew.setArguments(b);
                    ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());

                }
            }


        });
    }

    /**
     * Uri.encode keeps spaces or & in the phone or the code from breaking the query. requestType
     * is set before sending, so the reply reaches the code branch of result(); this request
     * carries no header map.
     */
    private void checkReferalCode(String referCodeDirect, String phoneNo) {
        String url = "https://www.shop-service.example/anrp/api/verify.php?mobile=" + Uri.encode(phoneNo) + "&code=" + Uri.encode(referCodeDirect);
        Log.e("URLLLLLL", url);
        requestType = 1;
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        volleyRequest.makeGetRequest1(url, true);

    }

    /**
     * 1 opens shipping with the typed code as refer, 2 opens it with NA, and any other value does
     * nothing. Both branches read qnty, so derectShipping must have run first.
     */
    @Override
    public void onResponse(int value) {
        if (value == 1) {
            ShippingAddressNew shippingNew = new ShippingAddressNew();
            Bundle b = new Bundle();
            b.putString("stock_id", ManufactureAdapter.tag);
            b.putString("quantity", qnty.getText().toString().trim());
            b.putString("price", ManufactureAdapter.productPrice);
            b.putString("totalprice", totalPrice);
            b.putString("refer", rCode);
            ManufactureAdapter.check = -1;
            shippingNew.setArguments(b);
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());

        } else if (value == 2){
            ShippingAddressNew shippingNew = new ShippingAddressNew();
            Bundle b = new Bundle();
            b.putString("stock_id", ManufactureAdapter.tag);
            b.putString("quantity", qnty.getText().toString().trim());
            b.putString("price", ManufactureAdapter.productPrice);
            b.putString("totalprice", totalPrice);
            b.putString("refer", "NA");
            ManufactureAdapter.check = -1;
            shippingNew.setArguments(b);
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());
        }
    }
}
