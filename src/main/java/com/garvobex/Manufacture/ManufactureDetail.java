/*
 * shows one stock record as an expandable list of up to five groups. inItView empties the lists
 * and calls showDetail, which sends an authorized GET for the stock id in the arguments, passing
 * this fragment as the JsonResult. result() then fills one list per JSON block, files each under
 * its group name in hashMap, and hands the map and the group names to the adapter. The arguments
 * must carry stock_id before the view is made.
 */
package com.garvobex.Manufacture;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garvobex.Adapter.ManufactureDetailAdapter;
import com.garvobex.R;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ManufactureDetail extends Fragment implements JsonResult {
    Bundle b;
    ExpandableListView expandable;
    /**
     * each list holds one block's values in the order result() adds them, so that order fixes each
     * value's position in its list.
     */
    ArrayList<String> retailerInfo = new ArrayList<>();
    ArrayList<String> stockInfo = new ArrayList<>();
    ArrayList<String> productInfo = new ArrayList<>();
    ArrayList<String> categoryInfo = new ArrayList<>();
    ArrayList<String> manufacturerInfo = new ArrayList<>();
    HashMap<String, ArrayList<String>> hashMap;
    /**
     * group names passed to the adapter in this order; result() uses the same strings as keys in
     * hashMap, so a name and its key must stay spelled alike.
     */
    String[] head = {"STOCKINFO", "RETAILERINFO", "PRODUCTINFO", "CATEGORYINFO", "MANUFACTUREINFO"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manufacture_detail, null);

        inItView(view);
        return view;
    }

    public void inItView(View v) {
        expandable = (ExpandableListView) v.findViewById(R.id.expandable);
        // showDetail reads stock_id from these arguments, so they must be set before the view is
        // made.
        b = this.getArguments();

        // a new map each time, so a block missing from the next reply does not linger from the
        // last one.
        hashMap = new HashMap<>();
        // a view made again asks again: the lists start empty, not with the last answer
        stockInfo.clear();
        retailerInfo.clear();
        productInfo.clear();
        categoryInfo.clear();
        manufacturerInfo.clear();
        showDetail();
    }

    public void showDetail() {
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());

        // the token goes out as a Bearer header, and the saved language picks an optional query
        // parameter.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String auth = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> head = new HashMap<>();

        head.put("Accept", "application/json");
        head.put("Authorization", auth);
        String url = "https://www.shop-service.example/api/v1/" + "product/product/" + b.getString("stock_id") + "/retailer_stock_detail";

        // only "hi" or "pb", in any case, add language_id; any other value, including the empty
        // default when none is saved, sends the bare URL.
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            url = url.trim() + "?language_id=" + "hi";
            volleyRequest.makeGetRequest(url, head, true);
        } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            url = url.trim() + "?language_id=" + "pb";
            volleyRequest.makeGetRequest(url, head, true);
        } else {
            Log.e("URLLLLL>>>L>>>>", url);
            volleyRequest.makeGetRequest(url, head, true);
        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        Log.e("MANUDETAIL>>",jsonObject.toString());
        // only a reply with retailer_stock_information changes the screen; any other reply leaves
        // the list as it was.
        try {if (jsonObject.has("retailer_stock_information")){
            JSONObject object = jsonObject.optJSONObject("retailer_stock_information");
                if (object.has("stock_information")) {
                    JSONObject jsonObject1 = object.optJSONObject("stock_information");
                    // getString throws on a missing key, so a stock block without one of these
                    // four ends parsing in the catch below and no adapter is set; the other blocks
                    // use optString, which gives empty text instead.
                    stockInfo.add(jsonObject1.getString("stock_id"));
                    stockInfo.add(jsonObject1.getString("price"));
                    stockInfo.add(jsonObject1.getString("quantity"));
                    stockInfo.add(jsonObject1.getString("expiry"));
                    hashMap.put("STOCKINFO", stockInfo);
                }
                if (object.has("retailer_information")) {
                    JSONObject jsonObject1 = object.optJSONObject("retailer_information");
                    retailerInfo.add(jsonObject1.optString("retailer_id"));
                    retailerInfo.add(jsonObject1.optString("email"));
                    retailerInfo.add(jsonObject1.optString("telephone"));
                    retailerInfo.add(jsonObject1.optString("shop_address"));
                    retailerInfo.add(jsonObject1.optString("state"));
                    retailerInfo.add(jsonObject1.optString("city"));
                    retailerInfo.add(jsonObject1.optString("postcode"));
                    retailerInfo.add(jsonObject1.optString("shop_name"));
                    hashMap.put("RETAILERINFO", retailerInfo);

                }
                if (object.has("product_information")) {
                    JSONObject jsonObject1 = object.optJSONObject("product_information");
                    productInfo.add(jsonObject1.optString("product_id"));
                    productInfo.add(jsonObject1.optString("product_name"));
                    productInfo.add(jsonObject1.optString("ingredients"));
                    productInfo.add(jsonObject1.optString("image"));
                    hashMap.put("PRODUCTINFO", productInfo);
                }
                if (object.has("category_information")) {
                    JSONObject jsonObject1 = object.optJSONObject("category_information");
                    categoryInfo.add(jsonObject1.optString("category_id"));
                    categoryInfo.add(jsonObject1.optString("categories_name"));
                    categoryInfo.add(jsonObject1.optString("image"));
                    hashMap.put("CATEGORYINFO", categoryInfo);
                }
                if (object.has("manufacturer_information")) {
                    JSONObject jsonObject1 = object.optJSONObject("manufacturer_information");
                    manufacturerInfo.add(jsonObject1.optString("manufacturer_id"));
                    manufacturerInfo.add(jsonObject1.optString("manufacturer_name"));
                    manufacturerInfo.add(jsonObject1.optString("image"));
                    hashMap.put("MANUFACTUREINFO", manufacturerInfo);
                }
                // head here is the field array of group names, not the header map in showDetail;
                // with no block found the adapter is not set. A reply with only
                // product_information leaves one key, PRODUCTINFO, holding four values.
                if (!hashMap.isEmpty()) {
                    ManufactureDetailAdapter manufactureDetailAdapter = new ManufactureDetailAdapter(getActivity(), hashMap, head);
                    expandable.setAdapter(manufactureDetailAdapter);
                }
            }
        } catch (Exception e) {
            // a parse failure is only printed; blocks read before it stay in their lists, but
            // since the adapter is set last, none reach the screen.
            e.printStackTrace();
        }

    }
}
