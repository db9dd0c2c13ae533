package com.garvobex.cart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garvobex.Bean.CartData;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The cart: its items, their quantities and the total; checkout goes on to ShippingAddress. */
public class CartDetail extends Fragment implements JsonResult {

    private ListView cartList;
    private Button cartCheckout;
    private TextView cartTotal, cartTotalTitle, cartMessage;
    private ArrayList<CartData> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cart_detail, container, false);
        getActivity().setTitle(R.string.cart);
        cartList = v.findViewById(R.id.cartList);
        cartCheckout = v.findViewById(R.id.cartCheckout);
        cartTotal = v.findViewById(R.id.cartTotal);
        cartTotalTitle = v.findViewById(R.id.cartTotalTitle);
        cartMessage = v.findViewById(R.id.cartMessage);
        cartCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShippingAddress shippingAddress = new ShippingAddress();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("CartList", arrayList);
                shippingAddress.setArguments(bundle);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, shippingAddress, ShippingAddress.class.getSimpleName());
            }
        });
        getList();
        return v;
    }

    public void getList() {
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmstore.example/api/v1/cart/product?language_id="
                + AppControler.getSharePref().getString("LANGUAGE", "en"), head, true);
    }

    public void setAdapterCart() {
        cartList.setAdapter(new CartDetailAdapter(getActivity(), this, arrayList, cartCheckout, cartTotal, cartTotalTitle, cartMessage));
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONObject cart = jsonObject.optJSONObject("cart");
        JSONArray products = cart == null ? null : cart.optJSONArray("products");
        arrayList.clear();
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            CartData data = new CartData();
            data.setKey(product.optString("key"));
            data.setName(product.optString("name"));
            data.setModel(product.optString("model"));
            data.setThumb_image(product.optString("thumb_image"));
            data.setQty(product.optString("quantity"));
            data.setPrice(product.optString("price"));
            data.setTotal(product.optString("total"));
            data.setStatus(product.optBoolean("in_stock") ? "" : getString(R.string.outstock));
            arrayList.add(data);
        }
        cartTotal.setText(getString(R.string.rs_symbol) + " " + (cart == null ? "0" : cart.optString("total")));
        setAdapterCart();
    }
}
