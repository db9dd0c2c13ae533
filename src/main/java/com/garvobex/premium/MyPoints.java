package com.garvobex.premium;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvobex.Adapter.PointAdapter;
import com.garvobex.Bean.PointShopModel;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The NxtCash shop: what premium users can buy with their points. */
public class MyPoints extends Fragment implements JsonResult {

    private RecyclerView pointShopList;
    private ArrayList<PointShopModel> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_points, container, false);
        getActivity().setTitle(getResources().getString(R.string.nxt_shop));
        pointShopList = v.findViewById(R.id.pointShopList);
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmapp.example/api/v1/bucket/bucket?loyalty_points&language_id="
                + AppControler.getSharePref().getString("LANGUAGE", "en"), head, true);
        return v;
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONArray products = jsonObject.optJSONArray("products");
        arrayList.clear();
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            PointShopModel model = new PointShopModel();
            model.setProduct_id(product.optString("product_id"));
            model.setStock_id(product.optString("stock_id"));
            model.setProductName(product.optString("name"));
            model.setDescription(product.optString("description"));
            model.setImage(product.optString("image"));
            model.setLoyality_point_cost(product.optString("loyality_point_cost"));
            arrayList.add(model);
        }
        pointShopList.setAdapter(new PointAdapter(getActivity(), arrayList));
    }
}
