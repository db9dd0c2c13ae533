/*
 * Lists nearby sellers of one product and leads the user from choosing a seller and pack size,
 * through a quantity dialog, to the next order screen. The "value" argument fixes the mode: with
 * "1" the quantity dialog ends at ThankYou, and with "2" it may also take a referral code and ends
 * at ShippingAddressNew. Listing requests and the referral check both answer through result, which
 * tells them apart by requestType: checkReferalCode sets it to 1 and result resets it. The chosen
 * row and its pack state are read from static fields on ManufactureAdapter. Chosen stock, price,
 * quantity and code are held in fields so later callbacks can build the next screen's arguments.
 */
package com.garvobex.Manufacture;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Adapter.ManufactureAdapter;
import com.garvobex.Bean.ManufactureModel;
import com.garvobex.Bean.PackSizeModel;
import com.garvobex.GpsTracker;
import com.garvobex.Login_Dashboard.ReferResponse;
import com.garvobex.Login_Dashboard.Utility;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.ThankYou;
import com.garvobex.payment_module.ShippingAddressNew;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements JsonResult so each VolleyRequest built with this fragment hands its JSON reply to
 * result, and ReferResponse whose onResponse picks the next screen from an integer code.
 */
public class Manufacture extends Fragment implements JsonResult,ReferResponse {
    RecyclerView manufactureList;
    TextView product, resellers, message,company_name,pikuporder;
    Bundle b;
    /**
     * Copied from the fragment arguments in inItView. The value field stays "1" or "2" for the
     * fragment's life and every branch on order mode reads it.
     */
    String productId, productName, value;
    LinearLayout top, linear_one,manufactureListLinear;
    /**
     * One entry per seller from the latest listing reply, in list order. It is cleared and
     * refilled in result, and ManufactureAdapter.check indexes both this list and the adapter
     * positions.
     */
    ArrayList<ManufactureModel> manufactureModels;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Reassigned to a fresh list for each seller that has pack_info, so each ManufactureModel
     * keeps its own pack list.
     */
    private ArrayList<PackSizeModel> packSizeModels;
    String endterQuantity;
    /**
     * These dialog views are reassigned each time normalShipping or derectShipping opens a dialog,
     * so they always point at the latest dialog.
     */
    EditText qnty,referCode,referCodeDirect;
    TextView okBtn,price;
    /**
     * Stock id of the chosen pack. It is set when an order dialog opens and is passed as
     * "stock_id" to whichever screen comes next.
     */
    private String stockID = "";
    private String orderDetail = "";
    ArrayAdapter<String> adapter;
    /**
     * Snapshot taken when a referral code is submitted, before the network check, so result can
     * build the shipping arguments once the reply arrives. pointsNeeds holds the chosen pack's
     * loyalty points.
     */
    private String quantuty = "", productPrice = "", tPrice = "",rCode="",pointsNeeds="";
    /**
     * Quantity times unit price, kept as Double text. For example, 3 and 250 give "750.0". It
     * changes only when the quantity box is non-empty and the price is numeric; otherwise it keeps
     * its previous value.
     */
    String totalPrice;
    SharedPreferences sharedPreferences;
    /**
     * onResponse opens ThankYou when this is true and ShippingAddressNew when it is false.
     */
    private boolean isNormal;
    /**
     * Unit price text taken from the chosen spinner label. It is null until a dialog has read a
     * label.
     */
    String spinnerProductPrice = null,stock_id;
    /**
     * Holds the quantity of the pack parsed last. After each seller's pack loop, result reads it
     * to decide that seller's stock.
     */
    int quantity;
    /**
     * 0 means the next reply is a seller listing; 1 means a referral verification is in flight.
     */
    int requestType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manufacture_list, null);
        getActivity().setTitle(getActivity().getResources().getString(R.string.resellers));
        // Other methods read access_token, LANGUAGE and phone from the "GarvoBex" preferences
        // opened directly, not from this field.
        sharedPreferences = AppControler.getGlobalPrefs();
        inItView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the resumed and the paused analytics events are sent here, one after the other, on
        // every resume.
        Mobiprobe.sendLEvent("agc_view_resumed","RetailerList");
        Mobiprobe.sendLEvent("agc_view_paused", "RetailerList");
    }

    /**
     * Needs arguments with "productId", "product" and "value". A missing "value" throws at the
     * first equalsIgnoreCase. It binds the views, starts the listing request for the mode, then
     * wires the order button.
     */
    public void inItView(View v) {
        manufactureModels = new ArrayList<>();
        b = getArguments();
        manufactureList = (RecyclerView) v.findViewById(R.id.manufactureList);
        product = (TextView) v.findViewById(R.id.product);
        resellers = (TextView) v.findViewById(R.id.resellers);
        message = (TextView) v.findViewById(R.id.message);
        company_name = (TextView) v.findViewById(R.id.company_name);
        linear_one=(LinearLayout)v.findViewById(R.id.linear_one);
        pikuporder=(TextView)v.findViewById(R.id.pikuporder);
        top=(LinearLayout)v.findViewById(R.id.top);
        manufactureListLinear=(LinearLayout)v.findViewById(R.id.manufactureListLinear);
        layoutManager = new LinearLayoutManager(getActivity());
        manufactureList.setLayoutManager(layoutManager);
        productId = b.getString("productId");
        productName = b.getString("product");
        value = b.getString("value");
        // A value other than "1" or "2" starts no request, so the list stays empty and the button
        // only shows its validation toasts.
        if (value.equalsIgnoreCase("1")){
            Log.e("normalorder","okk");
            displayList();
        }else if (value.equalsIgnoreCase("2")){
            // In direct mode the order button gets a different label; the request then asks for
            // direct-delivery listings.
            pikuporder.setText(getActivity().getResources().getString(R.string.enter_shipping));
            Log.e("directshippingorder","okk");
            directDeliveryList();
        }
        // Checks in order: a seller row must be chosen, then a pack size, then it dispatches by
        // mode. The catch covers failures in the lookups below, such as no bound view holder at
        // the chosen position, which leaves the screen unchanged.
        pikuporder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A negative check means no row is selected; every completed order path sets
                    // it back to -1.
                    if (ManufactureAdapter.check < 0){
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.select_seller),Toast.LENGTH_LONG).show();

                    }else if (ManufactureAdapter.tag.isEmpty()){
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.select_pack_size),Toast.LENGTH_LONG).show();

                    }else if (value.equalsIgnoreCase("1")){
                        Log.e("pack",""+ManufactureAdapter.pack);
                        Log.e("packstkid",""+manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(0).getStockId());
                        Log.e("packstkid",manufactureModels.get(ManufactureAdapter.check).getShopName()+"/"+manufactureModels.get(ManufactureAdapter.check).getProductName());
                        normalShipping();
                    }else if (value.equalsIgnoreCase("2")){
                        Log.e("directpack",""+ManufactureAdapter.pack);
                        derectShipping();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reads the chosen row's spinner and checkbox from its visible view holder, derives stockID,
     * the unit price and the summary text, then opens the quantity dialog. Spinner position 0 is a
     * placeholder, so pack index = position - 1.
     */
    void normalShipping(){

        Log.e("pack",""+ManufactureAdapter.pack);
        RecyclerView.ViewHolder viewHolder = manufactureList.findViewHolderForAdapterPosition(ManufactureAdapter.check);
        View v1 = viewHolder.itemView;
        Spinner spinner=(Spinner)v1.findViewById(R.id.pack_size);
        CheckBox checkBox=(CheckBox)v1.findViewById(R.id.radio);
        // When the row's box is unchecked, stockID, spinnerProductPrice and orderDetail keep their
        // earlier values and the dialog still opens.
        if (checkBox.isChecked()){
            Log.e("true",""+checkBox.isChecked());
            // With the placeholder still selected, the first real pack (spinner position 1, list
            // index 0) is chosen for the user.
            if (spinner.getSelectedItemPosition() == 0){
                spinner.setSelection(1);
                Log.e("stockIdspinner12",manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(0).getStockId());
                stockID=manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(0).getStockId();
                // the price is the last token after the currency symbol
                StringTokenizer stringTokenizer = new StringTokenizer(spinner.getSelectedItem().toString(), getActivity().getResources().getString(R.string.rs_symbol));
                // StringTokenizer treats each character of the symbol string as a separator, so
                // for a label ending in the symbol, a space and 250, the loop leaves " 250"; the
                // spaces are harmless because the comparison trims and Double.parseDouble ignores
                // them.
                while (stringTokenizer.hasMoreTokens()) {
                    spinnerProductPrice = stringTokenizer.nextToken();
                }
            }else {
                Log.e("stockIdspinner12",manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getStockId());
                stockID=manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getStockId();
                StringTokenizer stringTokenizer = new StringTokenizer(spinner.getSelectedItem().toString(), getActivity().getResources().getString(R.string.rs_symbol));
                while (stringTokenizer.hasMoreTokens()) {
                    spinnerProductPrice = stringTokenizer.nextToken();
                }
            }
            // Uses position - 1 after the setSelection(1) above, which updates
            // getSelectedItemPosition at once, so the forced case resolves to index 0 rather than
            // -1.
            orderDetail = getActivity().getResources().getString(R.string.shop_name) + " : " + manufactureModels.get(ManufactureAdapter.check).getShopName()
                    + "\n" + getActivity().getResources().getString(R.string.product_name)+" : " + manufactureModels.get(ManufactureAdapter.check).getProductName()
                    + "\n" + getActivity().getResources().getString(R.string.pack_size)+" : " + manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getPacksize() + manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getUnitNotation();
        }

        // Full-screen dialog with a transparent background, anchored to the bottom; in this mode
        // the referral field is hidden.
        final Dialog alert = new Dialog(getActivity());
        alert.setContentView(R.layout.quantity);
        alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        qnty = (EditText) alert.findViewById(R.id.qnty);
        referCodeDirect = (EditText) alert.findViewById(R.id.referCodeDirect);
        okBtn = (TextView) alert.findViewById(R.id.okBtn);
        price=(TextView)alert.findViewById(R.id.price);
        TextView directOrderProductName = (TextView) alert.findViewById(R.id.directOrderProductName);
        TextView shippineTitle = (TextView) alert.findViewById(R.id.shippineTitle);
        shippineTitle.setVisibility(View.VISIBLE);
        directOrderProductName.setVisibility(View.VISIBLE);
        shippineTitle.setText(getActivity().getResources().getString(R.string.popup_title));
        directOrderProductName.setText(orderDetail);
        referCodeDirect.setVisibility(View.GONE);
        Mobiprobe.sendLEvent("agc_order_flow","initiated");
        alert.show();

        // Keeps the price line in step with the typed quantity. For example, 4 at a unit price of
        // 120 shows "480.0". An empty box, or a price label equal to the "call" string, shows the
        // generic price text instead.
        qnty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && !spinnerProductPrice.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.call))){
                    totalPrice = String.valueOf(Double.parseDouble(s.toString())*Double.parseDouble(spinnerProductPrice));
                    price.setText(totalPrice);
                }else {
                    price.setText(getActivity().getString(R.string.price));
                }
            }
        });

        // Rejects, in order: an empty box, exactly "0", and a quantity above
        // ManufactureAdapter.quantitys. For example, with quantitys "10", 12 shows the
        // fewer-quantity error and 5 passes. Non-digit text makes Long.parseLong throw inside this
        // click handler.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endterQuantity = qnty.getText().toString().trim();
                if (endterQuantity.isEmpty()) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_quantity));
                } else if (endterQuantity.equals("0")) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_valid_quantity));
                }else if (Long.parseLong(endterQuantity) > Long.parseLong(ManufactureAdapter.quantitys)) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_fewer_quantity));
                }else {
                    // Input is disabled and check is reset before navigating, so returning to this
                    // list needs a fresh seller choice. ThankYou receives only stock_id and
                    // quantity.
                    qnty.setEnabled(false);
                    alert.dismiss();
                    Log.e("ok451","45454");
                    ThankYou thankYou = new ThankYou();
                    Bundle b = new Bundle();
                    b.putString("stock_id", stockID);
                    b.putString("quantity", endterQuantity);
                    ManufactureAdapter.check = -1;
                    thankYou.setArguments(b);
                    ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, thankYou, ThankYou.class.getSimpleName());
                }
            }
        });
    }


    /**
     * Mirrors normalShipping, but also records the pack's loyalty points and opens the
     * direct-shipping layout with the referral field shown and a window animation.
     */
    void derectShipping() {
        RecyclerView.ViewHolder viewHolder = manufactureList.findViewHolderForAdapterPosition(ManufactureAdapter.check);
        View v1 = viewHolder.itemView;
        Spinner spinner = (Spinner) v1.findViewById(R.id.pack_size);
        CheckBox checkBox = (CheckBox) v1.findViewById(R.id.radio);
        if (checkBox.isChecked()) {
            if (spinner.getSelectedItemPosition() == 0) {
                spinner.setSelection(1);
                // Forced first pack: stock id and loyalty points both come from pack index 0,
                // matching spinner position 1 set just above.
                stockID = manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(0).getStockId();
                pointsNeeds = manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(0).getLoyaltyPoints();
                StringTokenizer stringTokenizer = new StringTokenizer(spinner.getSelectedItem().toString(), getActivity().getResources().getString(R.string.rs_symbol));
                while (stringTokenizer.hasMoreTokens()) {
                    spinnerProductPrice = stringTokenizer.nextToken();
                }
            } else {
                Log.e("stockIdspinner12", manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getStockId());
                stockID = manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getStockId();
                pointsNeeds = manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getLoyaltyPoints();
                StringTokenizer stringTokenizer = new StringTokenizer(spinner.getSelectedItem().toString(), getActivity().getResources().getString(R.string.rs_symbol));
                while (stringTokenizer.hasMoreTokens()) {
                    String token = stringTokenizer.nextToken();
                    Log.e("tokenizerspinnrdata", token);
                    spinnerProductPrice = token;
                }
            }
            orderDetail = getActivity().getResources().getString(R.string.shop_name) + " : " + manufactureModels.get(ManufactureAdapter.check).getShopName()
                    + "\n" + getActivity().getResources().getString(R.string.product_name)+" : " + manufactureModels.get(ManufactureAdapter.check).getProductName()
                    + "\n" + getActivity().getResources().getString(R.string.pack_size)+" : " + manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getPacksize() + manufactureModels.get(ManufactureAdapter.check).getPackSizeModels().get(spinner.getSelectedItemPosition() - 1).getUnitNotation();

        }
        // Runs whether or not the row's box is checked, so the label logged is whatever the
        // spinner shows.
        Log.e("spinnr", spinner.getSelectedItem().toString());
        final Dialog alert = new Dialog(getActivity());
        alert.setContentView(R.layout.direct_shiping);
        alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        qnty = (EditText) alert.findViewById(R.id.qnty);
        referCodeDirect = (EditText) alert.findViewById(R.id.referCodeDirect);

        okBtn = (TextView) alert.findViewById(R.id.okBtn);
        price = (TextView) alert.findViewById(R.id.price);
        TextView shippineTitle = (TextView) alert.findViewById(R.id.shippineTitle);
        TextView directOrderProductName = (TextView) alert.findViewById(R.id.directOrderProductName);
        directOrderProductName.setVisibility(View.VISIBLE);
        shippineTitle.setVisibility(View.VISIBLE);
        referCodeDirect.setVisibility(View.VISIBLE);
        directOrderProductName.setText(orderDetail);
        shippineTitle.setText(getActivity().getResources().getString(R.string.popup_title));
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
                if (!s.toString().isEmpty() && !spinnerProductPrice.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.call))) {
                    totalPrice = String.valueOf(Double.parseDouble(s.toString()) * Double.parseDouble(spinnerProductPrice));
                    price.setText(totalPrice);
                } else {
                    price.setText(getActivity().getString(R.string.price));
                }
            }
        });


        // Adds referral handling after the quantity checks. A non-empty code under 7 characters is
        // rejected, for example "AB12". A code of 7 or more, for example "AB12345", is stored with
        // the order values and sent for verification, and navigation waits for result. An empty
        // code goes straight to ShippingAddressNew.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endterQuantity = qnty.getText().toString().trim();
                final String refer=referCodeDirect.getText().toString().trim();
                if (endterQuantity.isEmpty()) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_quantity));
                } else if (endterQuantity.equals("0")) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_valid_quantity));
                }else if (Long.parseLong(endterQuantity) > Long.parseLong(ManufactureAdapter.quantitys)){
                    qnty.setError(getActivity().getResources().getString(R.string.enter_fewer_quantity));
                }else if (!refer.isEmpty() && refer.length()<7){
                    referCodeDirect.setError(getActivity().getResources().getString(R.string.enter_refer_quantity));
                }else if (!refer.isEmpty()) {
                    rCode = refer;
                    productPrice = spinnerProductPrice;
                    tPrice = totalPrice;
                    qnty.setEnabled(false);
                    quantuty = endterQuantity;
                    // The verification request pairs the code with the user's stored phone, or ""
                    // when no phone is saved.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
                    String mobile = sharedPreferences.getString("phone", "");
                    checkReferalCode(refer, mobile);
                    alert.dismiss();
                }else {
                        // Reached only with an empty refer, so the bundle's refer is "NA" here.
                        qnty.setEnabled(false);
                        alert.dismiss();
                        Log.e("okokk","1245");
                        final ShippingAddressNew shippingNew = new ShippingAddressNew();
                        Bundle b = new Bundle();
                        b.putString("stock_id",stockID);
                        b.putString("quantity",endterQuantity);
                        b.putString("price", spinnerProductPrice);
                        b.putString("totalprice", totalPrice);
                        b.putString("points", pointsNeeds);
                        if (!refer.isEmpty()){
                            b.putString("refer",refer);
                        }else {
                            b.putString("refer", "NA");
                        }
                        shippingNew.setArguments(b);
                        ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());
                }
            }
        });
    }

    /**
     * requestType is set before the request is sent, so the reply is read as a verification. Both
     * query values go through encodeParam.
     */
    private void checkReferalCode(String refer, String mobile){
        String url="https://www.farmtrade.example/anrp/api/verify.php?mobile="+encodeParam(mobile)+"&code="+encodeParam(refer);
        Log.e("URLLLLLL",url);
        requestType = 1;
        VolleyRequest volleyRequest=new VolleyRequest(this,getActivity());
        volleyRequest.makeGetRequest1(url,true);
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch never runs in practice.
     * For example, "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return param;
        }
    }

    /**
     * Asks for direct-delivery listings near the coordinates stored on AppControler, with a bearer
     * token from preferences. LANGUAGE "hi" or "pb" is passed through, and anything else sends
     * language_id=en. Missing coordinates go to hideView instead of sending a request.
     */
    public void directDeliveryList() {
        if (AppControler.latitude != "" && AppControler.latitude != null) {
            if (AppControler.longitude != "" && AppControler.longitude != null) {
                if (AppControler.longitude != "" || AppControler.longitude != null) {
                    VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
                    String accessToken = sharedPreferences.getString("access_token", null);
                    String acc = "Bearer " + accessToken;
                    HashMap<String, String> head = new HashMap<>();
                    head.put("Accept", "application/json");
                    head.put("Authorization", acc);
                    // The product id is read again from the arguments, under the same "productId"
                    // key inItView used.
                    String one = "https://www.farmtrade.example/api/v1/product/product/" + b.getString("productId") + "/retailer_listings?latitude=" + AppControler.latitude + "&longitude=" + AppControler.longitude;
                    if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                        String last = one.trim() + "&language_id=hi&direct_delivery=enable";
                        volleyRequest.makeGetRequest(last, head, true);
                    } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                        String last = one.trim() + "&language_id=pb&direct_delivery=enable";
                        volleyRequest.makeGetRequest(last, head, true);
                    } else {
                        String last = one.trim() + "&language_id=en&direct_delivery=enable";
                        volleyRequest.makeGetRequest(last, head, true);
                    }


                }
            } else {
                hideView();
            }
        } else {
            hideView();
        }
    }


    /**
     * Same request as directDeliveryList without direct_delivery. Here a language other than "hi"
     * or "pb" sends no language_id at all.
     */
    public void displayList() {
        if (AppControler.latitude != "" && AppControler.latitude != null) {
            if (AppControler.longitude != "" && AppControler.longitude != null) {
                if (AppControler.longitude != "" || AppControler.longitude != null) {
                    VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
                    String accessToken = sharedPreferences.getString("access_token", null);
                    String acc = "Bearer " + accessToken;
                    HashMap<String, String> head = new HashMap<>();
                    head.put("Accept", "application/json");
                    head.put("Authorization", acc);
                    String one = "https://www.farmtrade.example/api/v1/product/product/" + b.getString("productId") + "/retailer_listings?latitude=" + AppControler.latitude + "&longitude=" + AppControler.longitude;
                    if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                        String last = one.trim() + "&language_id=hi";
                        volleyRequest.makeGetRequest(last, head, true);
                    } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                        String last = one.trim() + "&language_id=pb";
                        volleyRequest.makeGetRequest(last, head, true);
                    } else {
                        volleyRequest.makeGetRequest(one, head, true);
                    }


                }
            } else {
                hideView();
            }
        } else {
            hideView();
        }
    }


    /**
     * When GPS can give a position, it stores the coordinates on AppControler; otherwise it shows
     * the settings prompt. Either way it shows the GPS message and sends no request, so the list
     * is fetched only when displayList or directDeliveryList runs again.
     */
    private void hideView() {
        GpsTracker gpsTracker = new GpsTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            AppControler.longitude = String.valueOf(gpsTracker.getLongitude());
            AppControler.latitude = String.valueOf(gpsTracker.getLatitude());
        } else {
            gpsTracker.showSettingsAlert();
        }
        message.setVisibility(View.VISIBLE);
        message.setText(getActivity().getResources().getString(R.string.check_gps));
    }


    /**
     * Handles three kinds of reply: a referral verification when requestType is 1, a seller
     * listing when "retailer_listings" is present, and anything else as no sellers found.
     */
    @Override
    public void result(JSONObject response) {
        Log.e("resellerlist", response.toString());
        if (requestType == 1 ){
            requestType = 0;
            // Verification succeeds only with response_code 1 and response_message "ok", in any
            // case. It then opens shipping with the snapshot fields; otherwise an alert is shown
            // with this fragment as its callback.
            if (response.optInt("response_code") == 1 && response.optString("response_message").equalsIgnoreCase("ok")){
                final ShippingAddressNew shippingNew = new ShippingAddressNew();
                Bundle b = new Bundle();
                b.putString("stock_id", stockID);
                b.putString("quantity", quantuty);
                b.putString("price", productPrice);
                b.putString("totalprice", tPrice);
                b.putString("points", pointsNeeds);
                if (!rCode.isEmpty()) {
                    b.putString("refer", rCode);
                } else {
                    b.putString("refer", "NA");
                }
                ManufactureAdapter.check = - 1;
                shippingNew.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());
            }else {
                Utility.showAlert(getActivity(), this, 0, "Invalid Referal Code");

            }
        }else if (response.has("retailer_listings")) {
            product.setVisibility(View.VISIBLE);
            product.setText(getActivity().getResources().getString(R.string.product_name)+" : " + productName);
            top.setVisibility(View.VISIBLE);
            manufactureListLinear.setVisibility(View.VISIBLE);
            manufactureList.setVisibility(View.VISIBLE);
            linear_one.setVisibility(View.VISIBLE);
            pikuporder.setVisibility(View.VISIBLE);
            try {
                manufactureModels.clear();
                JSONArray jsonArray = response.optJSONArray("retailer_listings");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        final ManufactureModel manufactureModel = new ManufactureModel();
                        // getString throws for a missing shop_name, kilometer_distance, telephone
                        // or stock_id, which jumps to the catch and skips setAdapter, so the list
                        // shown is not refreshed.
                        manufactureModel.setRetailerName(jsonObject.getString("shop_name"));
                        manufactureModel.setShopName(jsonObject.optString("shop_name"));
                        manufactureModel.setDistanceKm(jsonObject.getString("kilometer_distance"));
                        manufactureModel.setTelephone(jsonObject.getString("telephone"));
                        manufactureModel.setRetailerId(jsonObject.optString("retailer_id"));
                        manufactureModel.setProductName(jsonObject.optString("product_name"));

                        manufactureModel.setStochId(jsonObject.getString("stock_id"));
                        // A JSON null price ends as "N/A"; any other price is kept as its string.
                        if (!jsonObject.isNull("price")) {
                            manufactureModel.setProductPrice(jsonObject.getString("price"));
                        } else if (jsonObject.getString("price").equalsIgnoreCase("0")) {
                            manufactureModel.setProductPrice("N/A");
                        } else {
                            manufactureModel.setProductPrice("N/A");
                        }
                        // Missing pack fields read as "" through optString, and a missing or
                        // non-numeric pack quantity makes Integer.parseInt throw into the catch.
                        if (jsonObject.has("pack_info")) {
                            packSizeModels = new ArrayList<>();
                            JSONArray packsizePrice = jsonObject.optJSONArray("pack_info");
                            for (int j = 0; j < packsizePrice.length(); j++) {
                                JSONObject jsonobj = packsizePrice.optJSONObject(j);
                                PackSizeModel packSizeModel = new PackSizeModel();
                                packSizeModel.setSubProductId(jsonobj.optString("product_id"));
                                packSizeModel.setStockId(jsonobj.optString("stock_id"));
                                packSizeModel.setPackingUnit(jsonobj.optString("packing_unit"));
                                packSizeModel.setPacksize(jsonobj.optString("pack_size"));
                                packSizeModel.setUnitNotation(jsonobj.optString("unit_notation"));
                                packSizeModel.setPrice(jsonobj.optString("price"));
                                quantity=Integer.parseInt(jsonobj.optString("quantity"));
                                packSizeModel.setQuantity(jsonobj.optString("quantity"));
                                packSizeModel.setLoyaltyPoints(jsonobj.optString("loyalty_points"));
                                packSizeModels.add(packSizeModel);
                            }
                            manufactureModel.setPackSizeModels(packSizeModels);
                        }
                        // this seller's stock, as its packs have just told
                        if (quantity > 0){
                            // Seller-level "quantity" is kept only when the last pack parsed had
                            // stock. For example, packs with 8 then 0 give "0". A seller without
                            // pack_info is judged by the quantity left from an earlier seller.
                            manufactureModel.setQuantity(jsonObject.getString("quantity"));
                        }else {
                            manufactureModel.setQuantity("0");
                        }

                        manufactureModels.add(manufactureModel);
                    }
                    // An empty listing array builds no adapter, so any earlier list stays bound.
                    if (!manufactureModels.isEmpty()) {
                        setAdapter();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!response.optBoolean("response")) {
            top.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
            message.setText(getActivity().getResources().getString(R.string.no_seller));
            product.setVisibility(View.GONE);
            manufactureListLinear.setVisibility(View.GONE);
            manufactureList.setVisibility(View.GONE);
            linear_one.setVisibility(View.GONE);
            pikuporder.setVisibility(View.GONE);
        } else {
            top.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
            message.setText(getActivity().getResources().getString(R.string.no_seller));
            product.setVisibility(View.GONE);
            manufactureListLinear.setVisibility(View.GONE);
            manufactureList.setVisibility(View.GONE);
            linear_one.setVisibility(View.GONE);
            pikuporder.setVisibility(View.GONE);
        }
    }


    /**
     * Codes 1 and 2 both navigate and reset check to -1; other codes do nothing. isNormal picks
     * ThankYou or ShippingAddressNew. On the code 2 shipping path, refer is "NA" in both branches,
     * so a stored code is not passed on there.
     */
    @Override
    public void onResponse(int code) {
        if (code == 1){
            if (isNormal) {
                Log.e("ok45","45454");
                final ThankYou thankYou = new ThankYou();
                Bundle b = new Bundle();
                b.putString("stock_id", stockID);
                b.putString("quantity", quantuty);
                if (!rCode.isEmpty()) {
                    b.putString("refer", rCode);
                } else {
                    b.putString("refer", "NA");
                }
                ManufactureAdapter.check = -1;
                thankYou.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, thankYou, ThankYou.class.getSimpleName());
            } else {
                final ShippingAddressNew shippingNew = new ShippingAddressNew();
                Bundle b = new Bundle();
                b.putString("stock_id", stockID);
                b.putString("quantity", quantuty);
                b.putString("price", productPrice);
                b.putString("totalprice", tPrice);
                b.putString("points", pointsNeeds);
                if (!rCode.isEmpty()) {
                    b.putString("refer", rCode);
                } else {
                    b.putString("refer", "NA");
                }
                ManufactureAdapter.check = -1;
                shippingNew.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());
            }
        }else if (code == 2){
            if (isNormal) {
                final ThankYou thankYou = new ThankYou();
                Bundle b = new Bundle();
                b.putString("stock_id", stockID);
                b.putString("quantity", quantuty);
                if (!rCode.isEmpty()) {
                    b.putString("refer", rCode);
                } else {
                    b.putString("refer", "NA");
                }
                ManufactureAdapter.check = -1;
                thankYou.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, thankYou, ThankYou.class.getSimpleName());
            } else {
                final ShippingAddressNew shippingNew = new ShippingAddressNew();
                Bundle b = new Bundle();
                b.putString("stock_id", stockID);
                b.putString("quantity", quantuty);
                b.putString("price", productPrice);
                b.putString("totalprice", tPrice);
                b.putString("points", pointsNeeds);
                if (!rCode.isEmpty()) {
                    b.putString("refer", "NA");
                } else {
                    b.putString("refer", "NA");
                }
                ManufactureAdapter.check = -1;
                shippingNew.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingNew, ShippingAddressNew.class.getSimpleName());
            }
        }
    }




    /**
     * A new adapter is built on each successful listing, with this fragment as its third argument.
     * Row taps do something only in mode "1": they send two analytics events with the retailer id
     * and open Manufacutr2 with product and seller details.
     */
    public void setAdapter(){
        final ManufactureAdapter manufacture = new ManufactureAdapter(getActivity(), manufactureModels,this);
        manufactureList.setAdapter(manufacture);
        manufacture.setOnItemClickListener(new ManufactureAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (value.equalsIgnoreCase("1")) {
                    Mobiprobe.sendLEvent("agc_retailer_selected", manufactureModels.get(position).getRetailerId());
                    Mobiprobe.sendLEvent("agc_shop_recomended_sellers", manufactureModels.get(position).getRetailerId());
                    Manufacutr2 manufacutr2 = new Manufacutr2();
                    Bundle b = new Bundle();
                    // The keys sent on are "product_id" and "product_name", not the "productId"
                    // and "product" keys this fragment reads.
                    b.putString("value", value);
                    b.putString("product_id", productId);
                    b.putString("product_name", productName);
                    b.putString("stock_id", manufactureModels.get(position).getStochId());
                    b.putString("distance", manufactureModels.get(position).getDistanceKm());
                    b.putString("price", manufactureModels.get(position).getProductPrice());
                    b.putString("retailer_Id", manufactureModels.get(position).getRetailerId());
                    manufacutr2.setArguments(b);
                    ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, manufacutr2, Manufacutr2.class.getSimpleName());
                }
            }
        });
    }

}
