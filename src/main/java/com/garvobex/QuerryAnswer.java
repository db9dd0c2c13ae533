package com.garvobex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/** One of the user's queries (args QUERRY_ID, STATUS) with the expert's answer. */
public class QuerryAnswer extends Fragment implements JsonResult {

    private TextView answerTitle, answerDescription, answerStatus, answerText;
    private ImageView answerImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.querry_answer, container, false);
        getActivity().setTitle(R.string.checksolution);
        answerTitle = v.findViewById(R.id.answerTitle);
        answerDescription = v.findViewById(R.id.answerDescription);
        answerStatus = v.findViewById(R.id.answerStatus);
        answerText = v.findViewById(R.id.answerText);
        answerImage = v.findViewById(R.id.answerImage);
        answerStatus.setText(getArguments().getString("STATUS"));
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.cropservice.example/api/v1/account/query?query_id="
                + getArguments().getString("QUERRY_ID") + "&language_id=" + AppControler.getSharePref().getString("LANGUAGE", "en"), head, true);
        return v;
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONArray queries = jsonObject.optJSONArray("queries");
        if (queries == null || queries.length() == 0) {
            return;
        }
        JSONObject query = queries.optJSONObject(0);
        answerTitle.setText(query.optString("query_title"));
        answerDescription.setText(query.optString("description"));
        if (getArguments().getString("STATUS") == null) {
            answerStatus.setText(query.optString("status").equals("P") ? R.string.pending : R.string.resolve);
        }
        answerText.setText(query.optString("answer").isEmpty() ? getString(R.string.pending) : query.optString("answer"));
        String[] files = query.optString("file").split(",");
        if (!files[files.length - 1].isEmpty()) {
            Picasso.with(getActivity()).load("http://www.farmstore.example/image/" + files[files.length - 1])
                    .placeholder(R.drawable.dummy_album).into(answerImage);
        }
    }
}
