package com.garvobex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvobex.Adapter.NotificationAdapter;
import com.garvobex.Bean.QueryNotificationModel;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The user's notifications; a tap opens the query (type 1), the orders (2) or the feed (3). */
public class NotificationList extends Fragment implements JsonResult, NotificationAdapter.NotificationClick {

    private RecyclerView notificationList;
    private ArrayList<QueryNotificationModel> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_list, container, false);
        getActivity().setTitle(R.string.notifications);
        notificationList = v.findViewById(R.id.notificationList);
        notificationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        NotificationAdapter.notificationClick = this;
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmapp.example/api/v1/account/notification?customer_id="
                + AppControler.getSharePref().getString("userid", "") + "&language_id="
                + AppControler.getSharePref().getString("LANGUAGE", "en"), head, true);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the adapter's listener is static: it lets go of this screen when its view goes
        if (NotificationAdapter.notificationClick == this) {
            NotificationAdapter.notificationClick = null;
        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONArray notifications = jsonObject.optJSONArray("notifications");
        arrayList.clear();
        for (int i = 0; notifications != null && i < notifications.length(); i++) {
            QueryNotificationModel model = new QueryNotificationModel();
            model.setType_id(notifications.optJSONObject(i).optString("type_id"));
            model.setTitle(notifications.optJSONObject(i).optString("title"));
            model.setQuery_id(notifications.optJSONObject(i).optString("query_id"));
            arrayList.add(model);
        }
        notificationList.setAdapter(new NotificationAdapter(getActivity(), arrayList));
    }

    @Override
    public void onNotificationClick(int position) {
        MainActivity activity = (MainActivity) getActivity();
        QueryNotificationModel notification = arrayList.get(position);
        if (notification.getType_id().equals("1")) {
            QuerryAnswer answer = new QuerryAnswer();
            Bundle bundle = new Bundle();
            bundle.putString("QUERRY_ID", notification.getQuery_id());
            answer.setArguments(bundle);
            activity.displayScreen(R.id.container_mainActivity, answer, "Querry_Answer");
        } else if (notification.getType_id().equals("2")) {
            activity.displayScreen(R.id.container_mainActivity, Tab_Fragment.orders(), "MY_ORDERS");
        } else {
            Tab_Fragment feed = new Tab_Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("page", 4);
            feed.setArguments(bundle);
            activity.displayScreen(R.id.container_mainActivity, feed, "NAHAR");
        }
    }
}
