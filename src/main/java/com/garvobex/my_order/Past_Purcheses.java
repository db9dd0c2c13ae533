package com.garvobex.my_order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.Adapter.BucketAdapter;
import com.garvobex.Bean.BucketModel;
import com.garvobex.Bucket.BucketList;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** My orders: what the user has ordered from retailers (the bucket), to rate, delete or order again. */
public class Past_Purcheses extends Fragment implements JsonResult {

    private RecyclerView orderList;
    private TextView orderMessage;
    private ArrayList<BucketModel> arrayList = new ArrayList<>();
    private HashMap<String, JSONObject> orders = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_list, container, false);
        orderList = v.findViewById(R.id.orderList);
        orderMessage = v.findViewById(R.id.orderMessage);
        orderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getList();
        return v;
    }

    /** The orders this page lists: all of them. */
    protected String filter() {
        return "";
    }

    public void getList() {
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmstore.example/api/v1/bucket/bucket?customer_id="
                + AppControler.getSharePref().getString("userid", "") + filter() + "&language_id="
                + AppControler.getSharePref().getString("LANGUAGE", "en"), head, false);
    }

    public void setAdapterPast() {
        orderMessage.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
        BucketAdapter adapter = new BucketAdapter(getActivity(), arrayList, this);
        adapter.setOnItemClickListener(new BucketAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // the order's stock and quantity go to the bucket again, then the products of its category
                JSONObject order = orders.get(arrayList.get(position).getBucket_id());
                Bundle b = new Bundle();
                b.putString("STOCK", order.optString("stock_id"));
                b.putString("QUANTITY", order.optString("quantity"));
                b.putInt("PRODUCT_ID", order.optInt("category_id"));
                BucketList bucketList = new BucketList();
                bucketList.setArguments(b);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, bucketList, BucketList.class.getSimpleName());
            }
        });
        orderList.setAdapter(adapter);
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONArray bucket = jsonObject.optJSONArray("bucket");
        arrayList.clear();
        for (int i = 0; bucket != null && i < bucket.length(); i++) {
            JSONObject item = bucket.optJSONObject(i);
            orders.put(item.optString("bucket_id"), item);
            BucketModel model = new BucketModel();
            model.setBucket_id(item.optString("bucket_id"));
            model.setProduct_name(item.optString("product_name"));
            model.setProduct_image(item.optString("product_image"));
            model.setShopName(item.optString("shop_name"));
            model.setQuantity(item.optString("quantity"));
            model.setRating(item.optString("rating"));
            arrayList.add(model);
        }
        setAdapterPast();
    }
}
