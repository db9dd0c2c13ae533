/*
 * Shows one post's detail screen whose comment bar loads comments over the network and lists them
 * in a full-screen dialog. A tap on the comment bar sends a GET through VolleyRequest with this
 * fragment as the JsonResult callback. result then parses the "data" array into CommentModel
 * entries and opens commentDialog with them. The view fields are set by initView from
 * onCreateView, so click handling depends on the view having been created.
 */
package com.garvobex.nahar;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.R;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaharDetail extends Fragment implements View.OnClickListener, JsonResult {

     private ImageView naharDetailImage;
    private TextView naharComment;
    private TextView naharLike;
    private LinearLayout naharLikeLinear;
    private LinearLayout naharCommentLinear;
    private WebView naharDeatailWebview;
    private TextView naharDetailTitle;
    private TextView naharDetailDetail;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     View v=   inflater.inflate(R.layout.nahar_detail, container, false);
     // Binds the view fields and sets this fragment as the click listener for the like and comment
     // bars.
     initView(v);

        return v;
    }

    private void initView(View v) {

        naharDetailImage = (ImageView)v. findViewById(R.id.naharDetailImage);
        naharComment = (TextView)v. findViewById(R.id.naharComment);
        naharLike = (TextView) v.findViewById(R.id.naharLike);
        naharDetailTitle = (TextView) v.findViewById(R.id.naharDetailTitle);
        naharDetailDetail = (TextView) v.findViewById(R.id.naharDetailDetail);
        naharDeatailWebview = (WebView) v.findViewById(R.id.naharDeatailWebview);
        naharLikeLinear = (LinearLayout) v.findViewById(R.id.naharLikeLinear);
        naharCommentLinear = (LinearLayout) v.findViewById(R.id.naharCommentLinear);
        naharLikeLinear.setOnClickListener(this);
        naharCommentLinear.setOnClickListener(this);

    }

    /**
     * Enables JavaScript, plugins and the app cache, and sets a plain WebViewClient so that pages
     * followed from links open in this view rather than in another app.
     */
    void showWebview(){
        naharDeatailWebview.getSettings().setJavaScriptEnabled(true);
        naharDeatailWebview.setWebViewClient(new WebViewClient());
        naharDeatailWebview.getSettings().setJavaScriptEnabled(true);
        naharDeatailWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        naharDeatailWebview.getSettings().setAppCacheEnabled(true);

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.naharCommentLinear:
                getCommentData();
                break;
            case R.id.naharLikeLinear:
                likeDialog();
                break;
        }
    }

    void getCommentData(){
        String url = "https://www.farmapp.example/www.farmapp.example/nahar/api/post/comment/1";
        VolleyRequest request = new VolleyRequest(this, getActivity());

        // Without a connection no request is sent, so result is never called and no dialog opens.
        if (request.checkInternetConnection()) {
            request.makeGetRequest1(url, true);
        }
    }

    /**
     * Builds the comment dialog from the given list; the cancel icon dismisses it.
     */
    void commentDialog(ArrayList<CommentModel> arrayList){
          final Dialog alert= new Dialog(getActivity());

        alert.setContentView(R.layout.nahar_comment);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        alert.getWindow().setLayout(width, height);

        // The window background is made transparent so only the layout's own background shows
        // around its content.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Attaches the dialog to the bottom of the screen and uses the DialogAnimation style for
        // its entry and exit.
        alert.getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        final RecyclerView commentList = (RecyclerView)alert.findViewById(R.id.commentList);
        LinearLayout naharCommentSend = (LinearLayout)alert.findViewById(R.id.naharCommentSend);
        ImageView commentCancel = (ImageView)alert.findViewById(R.id.commentCancel);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentList.setAdapter(new CommentAdapter(getActivity(),arrayList));
        Log.e("okkkdd","okl");

        commentCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        naharCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        alert.show();
    }

    void likeDialog(){

    }


    /**
     * "response" is read with optBoolean, so a missing key counts as false. In each comment,
     * "customer_id" goes to the model's id and the comment's own "id" goes to commentId; optString
     * gives "" for any missing key.
     */
    @Override
    public void result(JSONObject jsonObject) {
        Log.e("commentres", jsonObject.toString());
        ArrayList<CommentModel> commentList = new ArrayList<>();
        if (jsonObject.optBoolean("response")) {


            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject comments = jsonArray.optJSONObject(j);

                CommentModel cmodel = new CommentModel();
                cmodel.setId(comments.optString("customer_id"));
                cmodel.setCustomer_name(comments.optString("customer_name"));
                cmodel.setCreated_at(comments.optString("created_at"));
                cmodel.setCommentId(comments.optString("id"));
                cmodel.setDescription(comments.optString("description"));

                commentList.add(cmodel);

            }
            if (!commentList.isEmpty()){

            }
        }
        // Reached on both paths, so a false response still opens the dialog, with an empty list.
        commentDialog(commentList);
    }
}
