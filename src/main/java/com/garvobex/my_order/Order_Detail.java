package com.garvobex.my_order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvobex.Adapter.HistoryAdapter;
import com.garvobex.Bean.HistoryData;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** Order history: the orders checked out from the cart. */
public class Order_Detail extends Fragment implements JsonResult {

    private ListView historyList;
    private TextView historyMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_detail, container, false);
        historyList = v.findViewById(R.id.historyList);
        historyMessage = v.findViewById(R.id.historyMessage);
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmstore.example/api/v1/account/order?language_id="
                + AppControler.getSharePref().getString("LANGUAGE", "en"), head, false);
        return v;
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONArray orders = jsonObject.optJSONArray("orders");
        ArrayList<HistoryData> arrayList = new ArrayList<>();
        for (int i = 0; orders != null && i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            HistoryData data = new HistoryData();
            data.setOrder_id(order.optString("order_id"));
            data.setName(order.optString("name"));
            data.setStatus(order.optString("status"));
            data.setDate_added(order.optString("date_added"));
            data.setTotal(order.optString("total"));
            data.setProducts(order.optString("products"));
            arrayList.add(data);
        }
        historyList.setAdapter(new HistoryAdapter(getActivity(), arrayList, historyMessage));
    }
}
