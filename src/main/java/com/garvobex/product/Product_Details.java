/*
 * Loads one product by the productId argument and shows its title, manufacturer, HTML description
 * and tax. onCreateView sets the title, binds the views through inItView and then calls
 * getProductDetail. getProductDetail sends an authorised GET whose reply comes back through
 * result.
 */
package com.garvobex.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.HashMap;

import org.json.JSONObject;

public class Product_Details extends Fragment implements JsonResult{
    TextView p_name, p_price, tax, description, manufacture,loadmore;
    SharedPreferences sharedPreferences;
    /**
     * Argument bundle; it must hold a productId string, and getProductDetail reads it when
     * building the request.
     */
    Bundle bundle ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_details, container, false);
        getActivity().setTitle(getResources().getString(R.string.product_detail));
        bundle = this.getArguments();
        // Global preferences kept in the field; getProductDetail reads its own GarvoBex
        // preferences through a local variable of the same name.
        sharedPreferences = AppControler.getGlobalPrefs();
        inItView(view);
        getProductDetail();
        return view;
    }

    public void inItView(View v) {
        p_name = (TextView) v.findViewById(R.id.desc_name);
        manufacture = (TextView) v.findViewById(R.id.tvmanufacture);
        description = (TextView) v.findViewById(R.id.desc_text);
        loadmore = (TextView)v.findViewById(R.id.loadmore);
        // Shows the view_more string underlined, in the style of a link.
        loadmore.setText(Html.fromHtml("<font> "+"<u>"+getResources().getString(R.string.view_more)+" "+"</u>"+"</font>"));
        tax = (TextView) v.findViewById(R.id.tax);
    }

    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "ProductDetail");
        Mobiprobe.sendLEvent("agc_view_paused", "ProductDetail");
    }

    public void getProductDetail(){
        VolleyRequest volleyRequest=new VolleyRequest(this,getActivity());
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences(
                "GarvoBex", Context.MODE_PRIVATE);

        String auth = "Bearer " + sharedPreferences.getString("access_token",
                null);

        HashMap<String, String> body = new HashMap<String, String>();
        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);

        // A missing productId gives a URL ending in "null". The language suffix starts with "?"
        // because this URL has no query yet; only hi and pb add one.
        String url="https://www.cropadvisor.example/api/v1/product/product/"+bundle.getString("productId");
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")){
            url = url + "?language_id=hi";
        } else if (sharedPreferences.getString("LANGUAGE","").equalsIgnoreCase("pb")){
            url = url + "?language_id=pb";
        }
        volleyRequest.makeGetRequest(url,head,true);
    }

    @Override
    public void result(JSONObject object) {
        // When the reply has no product object, the views keep their layout defaults.
        JSONObject product = object.optJSONObject("product");
        if (product != null) {
            p_name.setText(product.optString("title"));
            manufacture.setText(product.optString("manufacturer"));
            // The description comes as HTML and is rendered through Html.fromHtml; the other
            // fields are set as plain text.
            description.setText(Html.fromHtml(product.optString("description")));
            tax.setText(product.optString("tax"));
        }
    }
}
