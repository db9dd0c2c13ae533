/*
 * Lists the products of the category given by the PRODUCT_ID argument in a RecyclerView.
 * onCreateView sets up a linear layout manager and calls callService, which sends an authorised
 * GET for the first page of products. result rebuilds arrayList from the reply and sets a new
 * Product_Adapter on the list. A tap on a row opens a Manufacture fragment for that product, and
 * onPause stops any refresh spinner that is still showing.
 */
package com.garvobex.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garvobex.Adapter.Product_Adapter;
import com.garvobex.Bean.Product_Source;
import com.garvobex.MainActivity;
import com.garvobex.Manufacture.Manufacture;
import com.garvobex.R;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product_List extends Fragment implements SwipeRefreshLayout.OnRefreshListener, JsonResult {
    SwipeRefreshLayout product_swipe;
    RecyclerView recyclerView;
    /**
     * Integer category id read from the fragment arguments; it goes into the request path.
     */
    int product_id;
    RecyclerView.LayoutManager layoutManager;
    Product_Adapter product_adapter;
    /**
     * Backs the adapter and is also read by the click listener to map a row position to its
     * product, so it must stay in step with what the adapter shows.
     */
    ArrayList<Product_Source> arrayList=new ArrayList<>();
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_list, container, false);
        product_swipe = (SwipeRefreshLayout) view.findViewById(R.id.product_swip);
        getActivity().setTitle(getResources().getString(R.string.product_list));
        product_id = this.getArguments().getInt("PRODUCT_ID");
        product_swipe.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        callService();
        return view;
    }

    public void callService(){
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences(
                "GarvoBex", Context.MODE_PRIVATE);

        String auth = "Bearer " + sharedPreferences.getString("access_token",
                null);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);

        // Asks for page 1 with at most 3 products, in ascending order of price; the language
        // suffix starts with "&" because the URL already has a query.
        String url="https://www.cropadvisor.example/api/v1/product/category/"+product_id+"?limit=3&page=1&order=ASC&sort=price";
        // Only hi and pb add a language_id; any other stored language gets the default response.
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            url = url + "&language_id=hi";
            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makeGetRequest(url, head, true);
        }
        else if (sharedPreferences.getString("LANGUAGE","").equalsIgnoreCase("pb")){
            url=url+"&language_id=pb";
            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makeGetRequest(url, head, true);
        }

            else {
            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makeGetRequest(url, head, true);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against onPause running before onCreateView has bound the swipe layout.
        if (product_swipe != null) {
            product_swipe.setRefreshing(false);
            product_swipe.destroyDrawingCache();
            product_swipe.clearAnimation();
        }

    }

    @Override
    public void result(JSONObject object) {
        try {
            // Cleared first so that a new reply replaces the list instead of adding to it.
            arrayList.clear();
            // getJSONObject and getJSONArray throw when category or products is missing, so such a
            // reply goes to the catch and does nothing beyond printing a trace.
            JSONObject category = object.getJSONObject("category");
            JSONArray jsonArray = category.getJSONArray("products");
            if (jsonArray.length() > 0 && jsonArray !=null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // product_id, name, price, thumb_image and description are required, because
                    // get throws on a missing key and one bad entry stops the whole list from
                    // being shown; manufacturer is optional and falls back to "".
                    arrayList.add(new Product_Source(jsonObj.getInt("product_id"),jsonObj.getString("name"),
                            jsonObj.getString("price"),jsonObj.getString("thumb_image"),jsonObj.getString("description"),
                            jsonObj.optString("manufacturer")));
                }
                // A new adapter is built and attached for each reply, with the listener attached
                // after it.
                product_adapter=new Product_Adapter(getActivity(),arrayList);
                recyclerView.setAdapter(product_adapter);
                product_adapter.setOnItemClickListener(new Product_Adapter.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        Manufacture manufacture = new Manufacture();
                        Bundle b = new Bundle();
                        // The Manufacture screen receives the product id as a string, the product
                        // name and the fixed value "1"; the tapped position indexes arrayList
                        // directly.
                        b.putString("productId", String.valueOf(arrayList.get(position).getProduct_id()));
                        b.putString("product", arrayList.get(position).getName());
                        b.putString("value", "1");
                        manufacture.setArguments(b);
                        ((MainActivity)getActivity()).displayScreen(R.id.container_mainActivity,manufacture,"Manufacture List ");

                    }
                });

            }
            else {
                // Shown when the products array is empty; the old adapter, if any, stays attached.
                Toast.makeText(getActivity(),"No Products Available",Toast.LENGTH_LONG).show();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
