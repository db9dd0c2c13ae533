/*
 * Adds a stock item to the user's bucket as soon as its view is created, then returns to the
 * product list. It posts the customer id and access token from the GarvoBex preferences with STOCK
 * and QUANTITY from its arguments. VolleyRequest passes the reply back to result. Only a true
 * response field shows a toast and swaps in a Product_List given the same arguments.
 */
package com.garvobex.Bucket;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.product.Product_List;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class BucketList extends Fragment implements JsonResult {

    SharedPreferences sharedPreferences;
    RecyclerView recyclerView;
    Bundle b;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bucketlist, null);
        // Arguments are read before inItView, because setListData reads STOCK and QUANTITY from
        // them right away.
        b=getArguments();
        inItView(view);
        return view;
    }
    public void inItView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lview);
        setListData();
    }
    public void setListData() {
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        sharedPreferences = getActivity().getSharedPreferences("GarvoBex", getActivity().MODE_PRIVATE);
        HashMap<String, String> body = new HashMap<>();
        // A missing userid is sent as an empty string.
        body.put("customer_id", sharedPreferences.getString("userid",""));
        body.put("stock_id", b.getString("STOCK"));
        body.put("quantity",b.getString("QUANTITY"));
        // A missing token is joined as the text "null", giving "Bearer null".
        String auth = "Bearer "+sharedPreferences.getString("access_token", null);

        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);

        volleyRequest.makePostRequest("https://www.cropshop.example/api/v1/bucket/bucket", body, head,true);
    }
    @Override
    public void result(JSONObject jsonObject) {
        // A missing response key or a false value leaves the screen as it is, with no message.
        if(jsonObject.has("response") && jsonObject.optBoolean("response")) {
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.productaddedinbucket),Toast.LENGTH_LONG).show();
            Product_List product_list = new Product_List();
            // Passes the same bundle on, so Product_List receives STOCK and QUANTITY too.
            product_list.setArguments(b);
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, product_list, Product_List.class.getSimpleName());
        }
    }
}
