/*
 * Places an order for one stock item and shows its receipt: pickup shop, product, quantity, price,
 * address and a button that dials the shop. The first onCreateView inflates the view, reads
 * quantity and stock_id from the arguments and sends the order POST through buy(). The reply
 * reaches result(), which fills and reveals the receipt sections or shows stock warnings. The
 * inflated view is kept in a field, so a later onCreateView returns it without sending the order
 * again. result() stores the shop number in phone, and that is what the call icon dials.
 */
package com.garvobex;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.HashMap;

import org.json.JSONObject;

public class ThankYou extends Fragment implements JsonResult,View.OnClickListener {
    TextView thanks,order,retailer,addres,street_Add,city,state,country,call,product_name,packsize,order_price,order_quantity;
    Bundle b;
    SharedPreferences sharedPreferences;
    LinearLayout top,top1;
    /**
     * Taken from the arguments and sent unchanged as the order quantity.
     */
    String quntity;
    CardView descCard;
    ImageView cal;
    String phone,stock_id;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            // back from the back stack: the order is placed, and its receipt is shown again as it was
            getActivity().setTitle(getResources().getString(R.string.place_order));
            return view;
        }
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied.
        view=inflater.inflate(R.layout.thanks,null);
        sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        b=getArguments();
        quntity=b.getString("quantity");
        stock_id=b.getString("stock_id");
        Log.e("QUANT",""+quntity);
        Log.e("stock_id",""+stock_id);
        getActivity().setTitle(getResources().getString(R.string.place_order));
        // result() writes into the views bound here, so they are bound before buy() sends the
        // request.
        inItView(view);
        buy();
        // The back key goes to the activity's onBackPressed and is consumed, and every other key
        // passes on.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {

                    getActivity().onBackPressed();
                    return true;


                }
                return false;


            }
        });

        return view;
    }

    /**
     * Binds the receipt views, sets the fixed thank-you text and makes this fragment the click
     * handler for the call icon.
     */
    public void inItView(View v){
        thanks=(TextView)v.findViewById(R.id.thanks);
        order=(TextView)v.findViewById(R.id.order);
        retailer=(TextView)v.findViewById(R.id.retailer);
        addres=(TextView)v.findViewById(R.id.addres);
        street_Add=(TextView)v.findViewById(R.id.street_Add);
        city=(TextView)v.findViewById(R.id.city);
        state=(TextView)v.findViewById(R.id.state);
        country=(TextView)v.findViewById(R.id.country);
        call=(TextView)v.findViewById(R.id.call);
        product_name=(TextView)v.findViewById(R.id.product_name);
        packsize=(TextView)v.findViewById(R.id.packsize);
        order_price=(TextView)v.findViewById(R.id.order_price);
        order_quantity=(TextView)v.findViewById(R.id.order_quantity);
        top=(LinearLayout)v.findViewById(R.id.top);
        top1=(LinearLayout)v.findViewById(R.id.top1);
        cal=(ImageView)v.findViewById(R.id.cal);
        descCard=(CardView)v.findViewById(R.id.descCard);
        thanks.setText(getResources().getString(R.string.thank_for_order));
        cal.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed","ThankYou");
        Mobiprobe.sendLEvent("agc_view_paused","ThankYou");
    }

    /**
     * Sends the order as a form POST with customer_id (empty when no userid is stored), stock_id,
     * quantity and language_id. Here the language match ignores case, so "HI" sends "hi", and any
     * value other than hi or pb sends "en".
     */
    public void buy(){
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        HashMap<String, String> body = new HashMap<>();
        body.put("customer_id",sharedPreferences.getString("userid",""));
        body.put("stock_id",b.getString("stock_id"));
        body.put("quantity",quntity);
        if (sharedPreferences.getString("LANGUAGE","").equalsIgnoreCase("hi"))
            body.put("language_id","hi");
        else if(sharedPreferences.getString("LANGUAGE","").equalsIgnoreCase("pb"))
            body.put("language_id","pb");
        else
            body.put("language_id","en");

        String auth="Bearer "+sharedPreferences.getString("access_token",null);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept","application/json");
        head.put("Authorization",auth);
        volleyRequest.makePostRequest("https://www.fieldcrop.example/api/v1/bucket/bucket", body ,head,true);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void result(JSONObject jsonObject) {
        Log.e("resss",jsonObject.toString());
        if (jsonObject.has("response")&&jsonObject.optBoolean("response")){
            Mobiprobe.sendLEvent("agc_order_flow","completed");
            top.setVisibility(View.VISIBLE);
            top1.setVisibility(View.VISIBLE);
            descCard.setVisibility(View.VISIBLE);
            // There is no catch here, so a success reply without a "result" object throws on the
            // next line.
            JSONObject resultJSON=jsonObject.optJSONObject("result");
            // Without pickup_location the sections are still made visible but keep their layout
            // defaults.
            if (resultJSON.has("pickup_location")){
                JSONObject jsonObject1=resultJSON.optJSONObject("pickup_location");
                retailer.setText(Html.fromHtml("<u>"+jsonObject1.optString("shop_name")+"</u>"));
                packsize.setText(Html.fromHtml("<b>"+getActivity().getString(R.string.pack_size)+" : </b>"+jsonObject1.optString("pack_size")+" "+jsonObject1.optString("packing_unit")));
                product_name.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.product_name)+" : </b>"+jsonObject1.optString("product_name")));
                order_quantity.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.order_quantity)+" : </b>"+jsonObject1.optString("ordered_quantity")));
                order.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.order_id)+" : </b>"+jsonObject1.optString("order_id")));

                // optString never returns null. The price row is hidden only when final_total is
                // exactly "0", and "250" shows the total label followed by ₹250.
                if (jsonObject1.optString("final_total")!=null&&!jsonObject1.optString("final_total").equalsIgnoreCase("0")){
                    order_price.setVisibility(View.VISIBLE);
                    order_price.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.total_price)+" : </b>"+"\u20B9"+jsonObject1.optString("final_total")));
                }else{
                    order_price.setVisibility(View.GONE);
                }
                // Each block below rewrites the whole address text, so a non-empty state gives
                // address_1, city and state together. Html.fromHtml renders the "\n" as a space,
                // so the parts run on in one line.
                if (!jsonObject1.optString("address_1").isEmpty())
                {
                    addres.setVisibility(View.VISIBLE);
                    addres.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.address)+" : </b>"
                            +jsonObject1.optString("address_1")
                    ));
                }
                if (!jsonObject1.optString("city").isEmpty())
                {
                    addres.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.address)+" : </b>"
                            +jsonObject1.optString("address_1")+" \n "+jsonObject1.optString("city")));
                }
                if (!jsonObject1.optString("state").isEmpty())
                {
                    addres.setText(Html.fromHtml("<b>"+getActivity().getResources().getString(R.string.address)+" : </b>"
                            +jsonObject1.optString("address_1")+" \n "+jsonObject1.optString("city")+" \n "+jsonObject1.optString("state")));
                }
                country.setVisibility(View.VISIBLE);
                // The country line shows a fixed string resource, not a value from the reply.
                country.setText(getActivity().getResources().getString(R.string.country));
                call.setText(getActivity().getResources().getString(R.string.call)+" : "+jsonObject1.optString("telephone"));
                // Kept for the dial intent in onClick.
                phone=jsonObject1.optString("telephone");
                Mobiprobe.sendLEvent("agc_order_flow",jsonObject1.optString("order_id"));
                Mobiprobe.sendLEvent("agc_order_flow_completed",jsonObject1.optString("order_id"));

            }
        }
        // Checked apart from the success branch, so one reply can fill the receipt and also show
        // warnings.
        if (jsonObject.has("warning")){
            top1.setVisibility(View.VISIBLE);
            JSONObject resultJSON=jsonObject.optJSONObject("warning");
            // Each warning key that is present shows its own long toast.
            if (resultJSON.has("out_of_stock")){
                Toast.makeText(getActivity(),resultJSON.optString("out_of_stock"),Toast.LENGTH_LONG).show();
            }
            if (resultJSON.has("quantity")){
                Toast.makeText(getActivity(),resultJSON.optString("quantity"),Toast.LENGTH_LONG).show();
            }
            // Appends a centred TextView holding out_of_stock to top1. When only quantity is
            // present, optString gives an empty string and the view is blank.
            LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView t=new TextView(getActivity());
            t.setLayoutParams(lparams);
            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            t.setVisibility(View.VISIBLE);
            t.setText(resultJSON.optString("out_of_stock"));
            t.setTextSize(18.0f);
            t.setPadding(10, 10, 10, 10);
            t.setTextColor(getActivity().getResources().getColor(R.color.black));
            top1.addView(t);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cal:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
                break;
        }
    }
}
