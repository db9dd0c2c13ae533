/*
 * Shows one product's details, pack sizes and nearby sellers, and starts a direct-delivery order
 * from the chosen seller. onCreateView reads the product id and initView wires the views and
 * adapters, then sends the product request. Tapping a pack size fetches sellers for that pack's
 * stock id. The delivery button opens a quantity dialog, which either checks a referral code first
 * or opens the shipping-address screen directly. Each request sets the shared requestType before
 * it is sent, and result() picks its parser from that field, so every response is read as
 * whichever request was issued last.
 */
package com.garvobex.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Adapter.DescriptionAdapter;
import com.garvobex.Adapter.ImageViewPage;
import com.garvobex.Adapter.ManufactureAdapter;
import com.garvobex.Adapter.ManufactureAdapterNew;
import com.garvobex.Adapter.PackSizeAdapter;
import com.garvobex.Bean.DescriptionModel;
import com.garvobex.Bean.ManufactureModel;
import com.garvobex.Bean.PackSizeModel;
import com.garvobex.Bean.ProductDetailsModel;
import com.garvobex.CustomViewPager;
import com.garvobex.LocaleHelperNew;
import com.garvobex.Login_Dashboard.ReferResponse;
import com.garvobex.Login_Dashboard.Utility;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.customizeViewPager.DepthPageTransformer;
import com.garvobex.payment_module.ShippingAddressNew;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for its own network requests (result), the delivery button (onClick) and
 * the alert dialog used after a failed referral check (onResponse); all three share the list and
 * order fields below.
 */
public class ProductDetailsNew extends Fragment implements JsonResult, View.OnClickListener, ReferResponse {

    private TextView cropName, cropDescription, statesName, cropAttribute, no_seller;
    private TextView showingDates;
    private TextView productCashback, getDeliveryNew;
    private LinearLayout cropNameLinear, sowingDateLinear, cropAttributeLinear, stateLinear, retailerListLinear;
    private CustomViewPager viewPagerDetails;
    private RelativeLayout linearProductDetail;
    private TabLayout tablayout;
    private RecyclerView productDescriptionList, retailersListing, packSizeList;
    private PackSizeAdapter packSizeAdapter;
    private ManufactureAdapterNew manufactureAdapter;
    /**
     * Image URLs split from the product's comma-separated all_images value; they feed the image
     * pager.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * Summary rows shown in productDescriptionList; cleared and refilled on every product
     * response.
     */
    private ArrayList<DescriptionModel> arrayList = new ArrayList<>();
    /**
     * Shared with PackSizeAdapter and changed in place, so every change must be followed by
     * notifyDataSetChanged; the value flag marks the one pack the user picked.
     */
    private ArrayList<PackSizeModel> packList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private ArrayList<String> name = new ArrayList<>();
    /**
     * Sellers for the currently chosen pack, shared with ManufactureAdapterNew; replaced whenever
     * a retailer response arrives.
     */
    private ArrayList<ManufactureModel> manufactureList = new ArrayList<>();

    /**
     * Order values captured when the quantity dialog is confirmed; they are kept in fields because
     * result() and onResponse() run later and build the shipping-address arguments from them.
     */
    private String productId, stockID, quantuty, productPrice, tPrice, pointsNeeds, cashBack, rCode;
    /**
     * The fragment's arguments, which must hold the product id before the view is created.
     */
    private Bundle b;

    // 1 = product details, 2 = retailer listing, 3 = referral code check
    private int requestType = 0;

    /**
     * Applies the saved language and inflates the layout, then reads the product id before
     * initView runs, because initView sends the product request and that URL uses productId. If
     * the "productId" key is absent, productId keeps its null default.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sharedPreferences = AppControler.getSharePref();
        String language = sharedPreferences.getString("LANGUAGE", "");
        // The saved language code, or an empty string when none is stored, selects the locale for
        // the host activity.
        Context context = LocaleHelperNew.setLocale(getActivity(), language);
        Log.e("language123", context.getResources().getString(R.string.age));

        View v = inflater.inflate(R.layout.product_details_latest, container, false);

        sharedPreferences = AppControler.getSharePref();

        // getArguments() is used without a null check, so this fragment has to be created with an
        // arguments bundle.
        b = getArguments();
        if (b.getString("productId") != null) {
            productId = b.getString("productId");
        }
        
        initView(v);

        return v;
    }

    /**
     * Binds every view and adapter before calling CallProductDetails at the end. That order
     * matters because result() writes into these adapters and views when the response arrives.
     */
    void initView(View view) {
        cropNameLinear = (LinearLayout) view.findViewById(R.id.cropNameLinear);
        sowingDateLinear = (LinearLayout) view.findViewById(R.id.sowingDateLinear);
        cropAttributeLinear = (LinearLayout) view.findViewById(R.id.cropAttributeLinear);
        stateLinear = (LinearLayout) view.findViewById(R.id.stateLinear);
        retailerListLinear = (LinearLayout) view.findViewById(R.id.retailerListLinear);

        linearProductDetail = (RelativeLayout) view.findViewById(R.id.linearProductDetail);

        viewPagerDetails = (CustomViewPager) view.findViewById(R.id.viewPagerDetails);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout);

        productDescriptionList = (RecyclerView) view.findViewById(R.id.productDescriptionList);
        retailersListing = (RecyclerView) view.findViewById(R.id.retailersListing);
        packSizeList = (RecyclerView) view.findViewById(R.id.packSizeList);

        cropName = (TextView) view.findViewById(R.id.cropName);
        cropDescription = (TextView) view.findViewById(R.id.cropDescription);
        statesName = (TextView) view.findViewById(R.id.statesName);
        cropAttribute = (TextView) view.findViewById(R.id.cropAttribute);
        showingDates = (TextView) view.findViewById(R.id.showingDates);
        no_seller = (TextView) view.findViewById(R.id.no_seller);
        productCashback = (TextView) view.findViewById(R.id.productCashback);
        getDeliveryNew = (TextView) view.findViewById(R.id.getDeliveryNew);

        viewPagerDetails.setPageTransformer(true, new DepthPageTransformer());

        // Pack sizes are laid out four per row; sellers are listed in one vertical column.
        packSizeList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        retailersListing.setLayoutManager(new LinearLayoutManager(getActivity()));
        manufactureAdapter = new ManufactureAdapterNew(getActivity(), manufactureList);
        // Runs after a seller row is clicked. If that row's checkbox is now checked and the user
        // is not "non_premium", the cashback line shows that seller's reward rounded to a whole
        // number, e.g. "12.6" becomes 13. An unchecked row leaves the line unchanged. A reward
        // value that is not numeric throws from parseDouble.
        manufactureAdapter.setOnItemClickListener(new ManufactureAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.radio);
                if (checkBox.isChecked()) {
                    if (!(sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium"))) {
                        productCashback.setVisibility(View.VISIBLE);
                        productCashback.setText(getResources().getString(R.string.nxt_cash) + " " + getResources().getString(R.string.rs_symbol) + " " + Math.round(Double.parseDouble(String.valueOf(manufactureList.get(position).getProductCashback()))));
                    } else {
                        productCashback.setVisibility(View.GONE);
                    }
                }
            }
        });
        
        packSizeAdapter = new PackSizeAdapter(getActivity(), packList);
        packSizeList.setAdapter(packSizeAdapter);
        
        // Any usertype other than "non_premium", including an unset one, gets the golden style;
        // the same check decides premium styling throughout this class.
        if (!(sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium"))) {
            getDeliveryNew.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
        } else {
            getDeliveryNew.setBackground(getResources().getDrawable(R.drawable.gradient_round));
        }
        
        // Marks exactly one pack as chosen, then loads sellers for it. For example, with three
        // packs and pos 1 the flags become false, true, false. The adapter is refreshed before the
        // retailer request, so the highlight appears at once.
        packSizeAdapter.setOnPackSelectListener(new PackSizeAdapter.PackSizeListener() {
            @Override
            public void setOnPackSelect(int pos) {
                for (int i = 0; i < packList.size(); i++) {
                    if (i == pos) {
                        packList.get(i).setValue(true);
                    } else {
                        packList.get(i).setValue(false);
                    }
                }
                packSizeAdapter.notifyDataSetChanged();
                getRetailerList(pos);
            }
        });
        retailersListing.setAdapter(manufactureAdapter);
        // Sent only after both adapters are attached, because the product response fills packList
        // and may call setDescriptionAdapter.
        CallProductDetails();

        // Only the delivery button is routed to onClick.
        getDeliveryNew.setOnClickListener(this);
    }

    /**
     * Requests the product record. requestType is set to 1 before the call so result() parses the
     * reply as product data. The language parameter is added only for "hi" and "pb"; any other
     * setting sends the bare URL. With no connection only a toast is shown, and requestType keeps
     * its previous value.
     */
    private void CallProductDetails() {
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        if (volleyRequest.checkInternetConnection()) {
            HashMap<String, String> headers = new HashMap<>();
            // The stored access token is sent as a bearer header; if none is stored the
            // concatenation produces the text "Bearer null".
            headers.put("Authorization", "Bearer " + sharedPreferences.getString("access_token", null));
            headers.put("Accept", "application/json");
            requestType = 1;

            String urlPreference = "https://www.shop.example/api/v1/product/product/" + productId;
            urlPreference = urlPreference.trim();
            if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                urlPreference = urlPreference + "?language_id=hi";
                Log.e("prdctdes3", urlPreference);
                volleyRequest.makeGetRequest(urlPreference, headers, true);
            } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                urlPreference = urlPreference + "?language_id=pb";
                Log.e("prdctdes2", urlPreference);
                volleyRequest.makeGetRequest(urlPreference, headers, true);
            } else {
                Log.e("prdctdes1", urlPreference);
                volleyRequest.makeGetRequest(urlPreference, headers, true);
            }

        } else {
            showToast(getString(R.string.internet_conn));
        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the block that matches requestType: 1 parses the product, 2 the seller list, 3 the
     * referral check. Only one block runs per call because requestType is not changed in here.
     */
    @Override
    public void result(JSONObject jsonObject) {
        if (requestType == 1) {
            Log.e("resltnew", jsonObject.toString());
            try {
                // Both lists are emptied first so that loading the product again does not
                // duplicate images or summary rows.
                images.clear();
                arrayList.clear();
                // The detail container is shown before parsing, so it stays visible even if a
                // later step throws.
                linearProductDetail.setVisibility(View.VISIBLE);
                // getJSONObject and getString throw when a key is missing. The catch-all at the
                // end then stops the rest of this block, and any views already changed keep their
                // new state.
                JSONObject productObject = jsonObject.getJSONObject("product");

                ProductDetailsModel productDetailsModel = new ProductDetailsModel();
                productDetailsModel.setProductId(productObject.getString("product_id"));
                productDetailsModel.setImage(productObject.getString("image"));
                productDetailsModel.setDesc(productObject.getString("description"));
                productDetailsModel.setPrice(productObject.getString("price"));
                productDetailsModel.setTax(productObject.getString("tax"));
                productDetailsModel.setManufacturer(productObject.getString("manufacturer"));
                productDetailsModel.setTitle(productObject.getString("title"));
                // The summary array is required here. If it is missing, optJSONArray yields null,
                // length() throws, and images, pack sizes and seed info are then not processed.
                JSONArray array = productObject.optJSONArray("summary");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jObj = array.getJSONObject(i);
                    DescriptionModel descriptionModel = new DescriptionModel();
                    // A summary entry is kept only if its heading is non-empty and is not the
                    // literal "<p><br></p>" markup; its description is taken as-is, even when
                    // empty.
                    if (!jObj.optString("heading").equalsIgnoreCase("<p><br></p>") && !jObj.optString("heading").isEmpty()) {
                        descriptionModel.setHeading(jObj.optString("heading"));
                        descriptionModel.setDescription(jObj.optString("description"));
                        arrayList.add(descriptionModel);
                    }

                }

                // When summary rows exist, the four seed-only sections are hidden and the list is
                // shown. A seed product re-shows those sections further down and hides this list
                // again.
                if (!arrayList.isEmpty()) {
                    stateLinear.setVisibility(View.GONE);
                    cropAttributeLinear.setVisibility(View.GONE);
                    sowingDateLinear.setVisibility(View.GONE);
                    cropNameLinear.setVisibility(View.GONE);
                    productDescriptionList.setVisibility(View.VISIBLE);
                    setDescriptionAdapter();
                    Log.e("okkk1", "data");
                }


                productDetailsModel.setStockStatus(productObject.optString("stock_status"));

                // Load All Images
                if (productObject.has("all_images")) {
                    // Splits on commas; StringTokenizer skips empty tokens, so "a.jpg,,b.jpg"
                    // yields two images, not three.
                    StringTokenizer tokenizer = new StringTokenizer(productObject.optString("all_images"), ",");
                    while (tokenizer.hasMoreTokens()) {
                        images.add(tokenizer.nextToken());
                    }
                    // The pager gets an adapter only when at least one image was found; otherwise
                    // it keeps any earlier adapter.
                    if (!images.isEmpty()) {
                        ImageViewPage adapter = new ImageViewPage(getActivity(), images);
                        viewPagerDetails.setAdapter(adapter);
                        // Binding the tab strip to the pager gives one tab per image, and the tabs
                        // act as the page indicator.
                        tablayout.setupWithViewPager(viewPagerDetails);
                    }
                }

                // Rebuilds the pack list from "packsizes". Each pack's product_id is stored as
                // both its sub-product id and its stock id; getRetailerList later uses the stock
                // id in the seller URL.
                if (productObject.has("packsizes")) {
                    packList.clear();
                    name.clear();
                    JSONArray packSize = productObject.optJSONArray("packsizes");
                    for (int i = 0; i < packSize.length(); i++) {
                        JSONObject jsonObject1 = packSize.optJSONObject(i);
                        PackSizeModel packSizeModel = new PackSizeModel();
                        packSizeModel.setSubProductId(jsonObject1.optString("product_id"));
                        packSizeModel.setStockId(jsonObject1.optString("product_id"));
                        packSizeModel.setPackingUnit(jsonObject1.optString("packing_unit"));
                        packSizeModel.setPacksize(jsonObject1.optString("pack_size"));
                        packSizeModel.setUnitNotation(jsonObject1.optString("unit_notation"));
                        // Label text joins size and unit with a space, e.g. pack_size "500" and
                        // unit_notation "ml" give "500 ml".
                        name.add(jsonObject1.optString("pack_size") + " " + jsonObject1.optString("unit_notation"));
                        packList.add(packSizeModel);
                    }

                    // The adapter is refreshed only when packs were found; an empty "packsizes"
                    // array clears packList without a refresh.
                    if (!packList.isEmpty()) {
                        packSizeAdapter.notifyDataSetChanged();
                    }
                }
                // Only an is_seed value of exactly "1" (case-insensitive) switches to the seed
                // layout. That layout hides the summary list and fills crop name, states, sowing
                // window and attributes from seed_info.
                if (productObject.optString("is_seed").equalsIgnoreCase("1")) {
                    productDescriptionList.setVisibility(View.GONE);
                    JSONObject seedObject = productObject.optJSONObject("seed_info");
                    // Reports a seed-details-loaded analytics event tagged with the product id.
                    Mobiprobe.sendLEvent("agc_ss_sl_seed_details_loaded", productId);
                    cropNameLinear.setVisibility(View.VISIBLE);
                    sowingDateLinear.setVisibility(View.VISIBLE);
                    cropAttributeLinear.setVisibility(View.VISIBLE);
                    stateLinear.setVisibility(View.VISIBLE);
                    cropName.setVisibility(View.VISIBLE);
                    statesName.setVisibility(View.VISIBLE);
                    cropDescription.setVisibility(View.VISIBLE);
                    cropAttribute.setVisibility(View.VISIBLE);

                    cropName.setText(Html.fromHtml(seedObject.optString("crop_name")));
                    statesName.setText(Html.fromHtml(seedObject.optString("state_names")));
                    // Builds the sowing window as start, the localized "to" word, then end; for
                    // example "June" and "July" give "June to July" in English.
                    showingDates.setText(Html.fromHtml(seedObject.optString("sowing_start_date") + " " + getActivity().getResources().getString(R.string.to) + " " + seedObject.optString("sowing_end_date")));
                    cropAttribute.setText(Html.fromHtml(seedObject.optString("crop_attributes")));
                    // Joins the product description with seed descriptions 2 to 5 using ", ". Only
                    // the unbroken run of non-empty fields is shown: with description "A",
                    // description2 "B" and an empty description3, the text is "A, B" even if
                    // description4 is filled.
                    if (!productObject.optString("description").isEmpty() && !(seedObject.optString("description2").isEmpty())
                            && !(seedObject.optString("description3").isEmpty()) && !(seedObject.optString("description4").isEmpty()) && !(seedObject.optString("description5").isEmpty())) {

                        cropDescription.setVisibility(View.VISIBLE);
                        cropDescription.setText(productObject.optString("description") + ", " + seedObject.optString("description2") + ", " + seedObject.optString("description3") + ", " + seedObject.optString("description4") + ", " + seedObject.optString("description5"));
                    } else if (!productObject.optString("description").isEmpty() && !(seedObject.optString("description2").isEmpty())
                            && !(seedObject.optString("description3").isEmpty()) && !(seedObject.optString("description4").isEmpty())) {
                        cropDescription.setVisibility(View.VISIBLE);
                        cropDescription.setText(productObject.optString("description") + ", " + seedObject.optString("description2") + ", " + seedObject.optString("description3") + ", " + seedObject.optString("description4"));
                    } else if (!productObject.optString("description").isEmpty() && !(seedObject.optString("description2").isEmpty())
                            && !(seedObject.optString("description3").isEmpty())) {
                        cropDescription.setVisibility(View.VISIBLE);
                        cropDescription.setText(productObject.optString("description") + ", " + seedObject.optString("description2") + ", " + seedObject.optString("description3"));
                    } else if (!productObject.optString("description").isEmpty() && !(seedObject.optString("description2").isEmpty())) {
                        cropDescription.setVisibility(View.VISIBLE);
                        cropDescription.setText(productObject.optString("description") + ", " + seedObject.optString("description2"));
                    } else if (!productObject.optString("description").isEmpty()) {
                        cropDescription.setVisibility(View.VISIBLE);
                        cropDescription.setText(productObject.optString("description"));
                    } else {
                        // An empty product description hides this field, whatever the seed
                        // descriptions hold.
                        cropDescription.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
            }
        }

        // The old seller list is cleared and the adapter refreshed before checking the reply, so
        // sellers of the previous pack disappear even when the new reply reports none.
        if (requestType == 2) {
            Log.e("resslrlst", jsonObject.toString());
            manufactureList.clear();
            manufactureAdapter.notifyDataSetChanged();
            // A true "response" flag means sellers were returned; anything else takes the
            // no-seller dialog branch below.
            if (jsonObject.optBoolean("response")) {
                JSONArray jsonArray = jsonObject.optJSONArray("retailer_listings");
                retailerListLinear.setVisibility(View.VISIBLE);
                retailersListing.setVisibility(View.VISIBLE);
                no_seller.setVisibility(View.GONE);
                Log.e("prdctdtl", sharedPreferences.getString("user_type", ""));
                // Reads the "user_type" key, which is separate from the "usertype" key used for
                // premium styling. The delivery button is shown for every user_type except "ARM".
                if (sharedPreferences.getString("user_type", "") != null && !sharedPreferences.getString("user_type", "").equalsIgnoreCase("ARM")) {
                    getDeliveryNew.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject retailerObject = jsonArray.optJSONObject(i);
                    ManufactureModel manufactureModel = new ManufactureModel();
                    manufactureModel.setDistanceKm(retailerObject.optString("kilometer_distance"));
                    manufactureModel.setDistanceMl(retailerObject.optString("miles_distance"));
                    manufactureModel.setRetailerId(retailerObject.optString("retailer_id"));
                    manufactureModel.setRetailerName(retailerObject.optString("retailer_name"));
                    manufactureModel.setShopName(retailerObject.optString("shop_name"));
                    manufactureModel.setTelephone(retailerObject.optString("telephone"));
                    manufactureModel.setProductPrice(retailerObject.optString("price"));
                    manufactureModel.setQuantity(retailerObject.optString("quantity"));
                    manufactureModel.setStochId(retailerObject.optString("stock_id"));
                    manufactureModel.setProductName(retailerObject.optString("product_name"));
                    manufactureModel.setProductCashback(retailerObject.optString("reward_point"));
                    manufactureList.add(manufactureModel);
                }
                // The cashback line starts with the first seller's rounded reward, e.g. "7.4"
                // shows 7, until the user checks another seller row.
                if (!manufactureList.isEmpty()) {

                    if (!(sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium"))) {
                        productCashback.setVisibility(View.VISIBLE);
                        productCashback.setText(getResources().getString(R.string.nxt_cash) + " " + getResources().getString(R.string.rs_symbol) + " " + Math.round(Double.parseDouble(String.valueOf(manufactureList.get(0).getProductCashback()))));
                    } else {
                        productCashback.setVisibility(View.GONE);
                    }
                    manufactureAdapter.notifyDataSetChanged();
                } else {
                    productCashback.setVisibility(View.GONE);
                }

            } else {
                // With no sellers for this pack, both the cashback line and the delivery button
                // are hidden, and a dialog explains the reason.
                productCashback.setVisibility(View.GONE);
                getDeliveryNew.setVisibility(View.GONE);
                final Dialog alert = new Dialog(getActivity());
                alert.setContentView(R.layout.show_alert);
                alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams param = alert.getWindow().getAttributes();
                param.gravity = Gravity.CENTER;
                // The dialog's animation style and centred gravity are set on the window's
                // attributes object before show() is called.
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alert.setCanceledOnTouchOutside(true);

                TextView alertOk = (TextView) alert.findViewById(R.id.alertOk);
                TextView alertMessage = (TextView) alert.findViewById(R.id.alertMessage);
                TextView showAlertTitle = (TextView) alert.findViewById(R.id.showAlertTitle);

                // Title and button colours follow the same premium check used for the delivery
                // button.
                if (!(sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium"))) {
                    showAlertTitle.setBackground(getResources().getDrawable(R.drawable.golden_gradient));
                    alertOk.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
                } else {
                    showAlertTitle.setBackground(getResources().getDrawable(R.drawable.gradient));
                    alertOk.setBackground(getResources().getDrawable(R.drawable.gradient_round));
                }

                alertMessage.setText(getResources().getString(R.string.no_seller_for_pack));

                showAlertTitle.setText(getResources().getString(R.string.app_name));

                alertOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.cancel();
                    }
                });
                alert.show();
            }
        }

        // Handles the referral check. Only a response_code of 1 together with a response_message
        // of "ok" (case-insensitive) counts as valid.
        if (requestType == 3) {

            if (jsonObject.optInt("response_code") == 1 && jsonObject.optString("response_message").equalsIgnoreCase("ok")) {
                // Opens the shipping-address screen with the order fields saved when the dialog
                // was confirmed. This check is only sent when a code was entered, so "refer"
                // carries that code. The price is passed as the stored seller string, not
                // reformatted.
                ShippingAddressNew shippingAddressNewNew = new ShippingAddressNew();
                Bundle b1 = new Bundle();
                b1.putString("stock_id", stockID);
                b1.putString("quantity", quantuty);
                b1.putString("price", productPrice);
                b1.putString("totalprice", tPrice);
                b1.putString("points", pointsNeeds);
                b1.putString("cashback", cashBack);
                if (!rCode.isEmpty()) {
                    b1.putString("refer", rCode);
                } else {
                    b1.putString("refer", "NA");
                }
                manufactureAdapter.notifyDataSetChanged();
                shippingAddressNewNew.setArguments(b1);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingAddressNewNew, ShippingAddressNew.class.getSimpleName());

            } else {
                // Passes this fragment as the ReferResponse, so the dialog's outcome comes back
                // through onResponse with a numeric code.
                Utility.showAlert(getActivity(), this, 0, "Invalid Referal Code");
            }

        }


    }

    /**
     * Loads sellers for the pack at pos. It sets requestType to 2 first, then requests that pack's
     * stock id with the coordinates held in AppControler. Unlike the product request, the default
     * language here is explicitly "en".
     */
    void getRetailerList(int pos) {
        requestType = 2;
        if (AppControler.longitude != "" || AppControler.longitude != null) {

            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            // Token and language are read from the "GarvoBex" preferences file, not from the
            // preferences object held in the field.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", 0);
            String header = "Bearer " + sharedPreferences.getString("access_token", null);
            HashMap<String, String> header1 = new HashMap<>();
            header1.put("Accept", "application/json");
            header1.put("Authorization", header);

            // For example, stock id "42" at latitude 30.7 and longitude 76.7 gives
            // ".../42/retailer_listings?latitude=30.7&longitude=76.7". The language,
            // direct_delivery and packsize_specific parameters are appended below.
            String url = "https://www.shop.example/api/v1/product/product/" + packList.get(pos).getStockId() + "/retailer_listings?latitude=" + AppControler.latitude + "&longitude=" + AppControler.longitude;
            Log.e("urllllll", url);
            if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                url = url.trim() + "&language_id=hi&direct_delivery=enable&packsize_specific=enable";
                volleyRequest.makeGetRequest(url, header1, true);
            } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                url = url.trim() + "&language_id=pb&direct_delivery=enable&packsize_specific=enable";
                volleyRequest.makeGetRequest(url, header1, true);
            } else {
                url = url.trim() + "&language_id=en&direct_delivery=enable&packsize_specific=enable";
                Log.e("urlll", url);
                volleyRequest.makeGetRequest(url, header1, true);
            }
        }
    }

    /**
     * Creates a fresh adapter over the shared arrayList each time it runs; the layout manager is
     * also replaced.
     */
    void setDescriptionAdapter() {
        productDescriptionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DescriptionAdapter descriptionAdapter = new DescriptionAdapter(getActivity(), arrayList);
        productDescriptionList.setAdapter(descriptionAdapter);
    }

    /**
     * Handles the delivery button. It finds the chosen seller and chosen pack; both loops keep the
     * last match, so if several were flagged, the highest index wins.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.getDeliveryNew:
                // -1 means nothing chosen. Sellers are only listed after a pack tap, and that tap
                // flags one pack, so pos1 is set whenever a seller can be chosen.
                int pos = -1, pos1 = -1;
                for (int i = 0; i < manufactureList.size(); i++) {
                    if (manufactureList.get(i).isSelected()) {
                        pos = i;
                    }
                }
                for (int i = 0; i < packList.size(); i++) {
                    if (packList.get(i).isValue()) {
                        pos1 = i;
                    }
                }
                if (pos == -1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.select_seller), Toast.LENGTH_SHORT).show();
                } else {
                    // The seller's selection is cleared before the dialog opens, so the list shows
                    // no selected row afterwards.
                    manufactureList.get(pos).setSelected(false);
                    manufactureAdapter.notifyDataSetChanged();
                    enterQuantity(pos, pos1);
                }

                break;
        }
    }

    /**
     * Shows the direct-delivery dialog for the seller at pos and the pack at selectPackPos. It
     * works out the total price and cashback as the user types a quantity. On confirm it saves the
     * order fields and either sends a referral check or goes straight to the shipping-address
     * screen.
     */
    void enterQuantity(final int pos, final int selectPackPos) {

        final Dialog alert = new Dialog(getActivity());
        alert.setContentView(R.layout.direct_shiping);
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams param = alert.getWindow().getAttributes();
        param.gravity = Gravity.CENTER_VERTICAL;
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.setCanceledOnTouchOutside(true);

        LinearLayout optionaCodeLinear = (LinearLayout) alert.findViewById(R.id.optionaCodeLinear);
        LinearLayout nxtCashBackLinear = (LinearLayout) alert.findViewById(R.id.nxtCashBackLinear);

        final EditText qnty = (EditText) alert.findViewById(R.id.qnty);
        final EditText referCodeDirect = (EditText) alert.findViewById(R.id.referCodeDirect);
        final TextView okBtn = (TextView) alert.findViewById(R.id.okBtn);
        final TextView priceTitle = (TextView) alert.findViewById(R.id.priceTitle);
        final TextView nxtCash = (TextView) alert.findViewById(R.id.nxtCash);
        final TextView nxtCashTitle = (TextView) alert.findViewById(R.id.nxtCashTitle);
        final TextView price = (TextView) alert.findViewById(R.id.price);
        final TextView shippineTitle = (TextView) alert.findViewById(R.id.shippineTitle);
        TextView directOrderProductName = (TextView) alert.findViewById(R.id.directOrderProductName);
        directOrderProductName.setVisibility(View.VISIBLE);
        shippineTitle.setVisibility(View.VISIBLE);
        referCodeDirect.setVisibility(View.VISIBLE);
        priceTitle.setText(getResources().getString(R.string.price) + " " + getResources().getString(R.string.rs_symbol));
        nxtCashTitle.setText(getResources().getString(R.string.earn) + " " + getResources().getString(R.string.nxt_cash) + " " + getResources().getString(R.string.rs_symbol));
        // Premium users see the cashback row and a golden style. A stored "anrp_code" other than
        // "0" is prefilled as the referral code. Non-premium users get no cashback row.
        if (sharedPreferences.getString("usertype", "") != null && !(sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium"))) {
            optionaCodeLinear.setVisibility(View.GONE);
            okBtn.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
            shippineTitle.setBackground(getResources().getDrawable(R.drawable.golden_gradient));
            nxtCashBackLinear.setVisibility(View.VISIBLE);
            if (sharedPreferences.getString("anrp_code", "") != null && !sharedPreferences.getString("anrp_code", "").trim().equalsIgnoreCase("0")) {
                referCodeDirect.setText(sharedPreferences.getString("anrp_code", "").trim());
            }
        } else {
            nxtCashBackLinear.setVisibility(View.GONE);
            okBtn.setBackground(getResources().getDrawable(R.drawable.gradient_round));
            shippineTitle.setBackground(getResources().getDrawable(R.drawable.gradient));
        }

        // The order summary shows the seller's retailer id, the product name and the pack label,
        // e.g. "500 ml".
        directOrderProductName.setText(getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.retailer) + " : " + manufactureList.get(pos).getRetailerId() + "\n"
                + getResources().getString(R.string.product_name) + " : " + manufactureList.get(pos).getProductName() + "\n"
                + getResources().getString(R.string.pack_size) + " : " + packList.get(selectPackPos).getPacksize() + " "+ packList.get(selectPackPos).getUnitNotation() );

        shippineTitle.setText(getActivity().getResources().getString(R.string.popup_title));

        qnty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().isEmpty()) {

                    double priceQunt = Double.valueOf(s.toString()) * Double.valueOf(manufactureList.get(pos).getProductPrice());
                    price.setText(String.valueOf(priceQunt));

                    double cb = Double.valueOf(s.toString()) * Double.valueOf(manufactureList.get(pos).getProductCashback());
                    nxtCash.setText(String.valueOf(cb));

                    Log.e("cashbackshipping", s.toString() + "/");

                } else {
                    nxtCash.setText("_ _");
                    price.setText("_  _");
                }

            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // add validation
                if (qnty.getText().toString().trim().isEmpty()) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_quantity));
                    return;
                } else if (qnty.getText().toString().trim().equals("0")) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_valid_quantity));
                    return;
                } else if (Long.parseLong(qnty.getText().toString().trim()) > Long.parseLong(manufactureList.get(pos).getQuantity())) {
                    qnty.setError(getActivity().getResources().getString(R.string.enter_fewer_quantity));
                    return;
                } else if (!referCodeDirect.getText().toString().trim().isEmpty()) {
                    if (referCodeDirect.getText().toString().trim().length() < 7) {
                        referCodeDirect.setError(getActivity().getResources().getString(R.string.enter_refer_quantity));
                        return;
                    }
                }

                // Saved into fields because the referral path finishes asynchronously in result()
                // or onResponse().
                stockID = manufactureList.get(pos).getStochId();
                quantuty = qnty.getText().toString().trim();
                productPrice = manufactureList.get(pos).getProductPrice();
                // The total is copied from the price text computed by the text watcher, e.g.
                // "361.5".
                tPrice = price.getText().toString().trim();

                // Takes the cashback from the displayed text, or "0" when that text is empty.
                if (!nxtCash.getText().toString().trim().isEmpty() && nxtCash.getText().toString().length() != 0) {
                    cashBack = nxtCash.getText().toString().trim();
                } else {
                    cashBack = "0";
                }
                pointsNeeds = "10";
                rCode = referCodeDirect.getText().toString().trim();

                // The dialog is dismissed before either the network check or the navigation
                // starts.
                alert.cancel();

                // With a code entered, navigation waits for the referral check (request 3), which
                // uses the phone number stored in preferences. Without a code, the
                // shipping-address screen opens at once with "refer" set to "NA".
                if (!referCodeDirect.getText().toString().trim().isEmpty()) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Activity.MODE_PRIVATE);
                    checkReferalCode(referCodeDirect.getText().toString().trim(), sharedPreferences.getString("phone", ""));
                } else {


                    Log.e("casssss", cashBack + "/");
                    ShippingAddressNew shippingAddressNewNew = new ShippingAddressNew();
                    Bundle b1 = new Bundle();
                    b1.putString("stock_id", stockID);
                    b1.putString("quantity", quantuty);
                    b1.putString("cashback", cashBack);
                    // Normalises the price through Double, so "120" is passed as "120.0".
                    b1.putString("price", String.valueOf(Double.valueOf(productPrice)));
                    b1.putString("totalprice", tPrice);
                    b1.putString("points", pointsNeeds);
                    if (!rCode.isEmpty()) {
                        b1.putString("refer", rCode);
                    } else {
                        b1.putString("refer", "NA");
                    }
                    shippingAddressNewNew.setArguments(b1);
                    manufactureAdapter.notifyDataSetChanged();
                    ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingAddressNewNew, ShippingAddressNew.class.getSimpleName());

                }


            }
        });
        alert.show();
    }

    /**
     * Verifies a referral code for a phone number with a GET carrying both as query parameters.
     * requestType is set to 3 first so result() parses the reply as a referral check. This request
     * is sent without the bearer headers used by the other two.
     */
    private void checkReferalCode(String code, String phone) {
        String url = "https://www.shop.example/anrp/api/verify.php?mobile=" + phone + "&code=" + code;
        Log.e("URLLLLLL", url);
        requestType = 3;
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        volleyRequest.makeGetRequest1(url, true);
    }

    /**
     * Called back from the alert shown after an invalid referral code. Code 1 proceeds with the
     * entered code as "refer". Code 2 proceeds with "refer" set to "NA". Any other code leaves the
     * user on this screen.
     */
    @Override
    public void onResponse(int code) {

        if (code == 1) {
            Log.e("cashanrp1", cashBack);
            ShippingAddressNew shippingAddressNewNew = new ShippingAddressNew();
            Bundle b1 = new Bundle();
            b1.putString("stock_id", stockID);
            b1.putString("quantity", quantuty);
            // As on the direct path, the price is normalised through Double, so "120" becomes
            // "120.0".
            b1.putString("price", String.valueOf(Double.valueOf(productPrice)));
            b1.putString("totalprice", tPrice);
            b1.putString("cashback", cashBack);
            b1.putString("points", pointsNeeds);
            b1.putString("cashback", cashBack);
            if (!rCode.isEmpty()) {
                b1.putString("refer", rCode);
            } else {
                b1.putString("refer", "NA");
            }
            shippingAddressNewNew.setArguments(b1);
            manufactureAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingAddressNewNew, ShippingAddressNew.class.getSimpleName());
        } else if (code == 2) {
            Log.e("cashanrp2", cashBack);
            ShippingAddressNew shippingAddressNewNew = new ShippingAddressNew();
            Bundle b1 = new Bundle();
            b1.putString("stock_id", stockID);
            b1.putString("quantity", quantuty);
            // The order values are the same as in the code 1 branch; only the "refer" argument
            // differs.
            b1.putString("price", String.valueOf(Double.valueOf(productPrice)));
            b1.putString("totalprice", tPrice);
            b1.putString("points", pointsNeeds);
            b1.putString("cashback", cashBack);

            if (!rCode.isEmpty()) {
                b1.putString("refer", "NA");
            } else {
                b1.putString("refer", "NA");
            }
            shippingAddressNewNew.setArguments(b1);
            manufactureAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingAddressNewNew, ShippingAddressNew.class.getSimpleName());
        }
    }
}
