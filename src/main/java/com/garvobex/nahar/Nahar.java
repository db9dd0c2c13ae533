/*
 * Shows a paged feed of posts in a vertical list, with pull-to-refresh, a scroll-triggered
 * load-more, and an auto-advancing pager of ads above the list. onCreateView wires the views, the
 * drawer header and the click handlers, then requests the first page. Each server call goes
 * through VolleyRequest, and its reply comes back to result. result either parses a feed reply or,
 * after a comment or like is posted, reloads the feed from page one. The shared requestType field
 * tells result which kind of reply it holds, while pageNo, isLoading and the two model lists carry
 * paging state between calls.
 */
package com.garvobex.nahar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Adapter.NaharAdsAdapter;
import com.garvobex.Drawer;
import com.garvobex.GpsTracker;
import com.garvobex.R;
import com.garvobex.nahar.listener.OnLoadMoreListener;
import com.garvobex.nahar.listener.RecyclerViewLoadMoreScroll;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Nahar extends Fragment implements JsonResult {
  // 1 = post list, 2 = comment added, 3 = like added
  int requestType = 0;
  /**
   * Source of the user id, user type, language, points and profile image used for requests and for
   * the drawer header.
   */
  private SharedPreferences preferences;
  /**
   * arrayList is the same list object handed to the adapter, so it is changed in place and
   * followed by notifyDataSetChanged. adsList is rebuilt from every feed reply and backs the ads
   * pager.
   */
  private ArrayList<NaharModel> arrayList, adsList;
  private RecyclerView videoList;
  private NaharAdapter adapter;
  private TextView naharNodata;
  private SwipeRefreshLayout naharRefresh;
  /**
   * Together with handler, drives the ads pager's auto-advance on the main thread.
   */
  Runnable runnable;
  Handler handler;
  private NaharAdsAdapter naharAdsAdapter;
  private ViewPager naharPager;

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      preferences = AppControler.getSharePref();
    }
  }
  /**
   * True from the moment load-more fires until the next reply, which then removes the footer row
   * and re-arms the scroll listener.
   */
  private boolean isLoading = false;
  /**
   * Counts pages requested since the last reset. It is raised when a request is sent, not when its
   * reply arrives, so after the first request it is already 1.
   */
  private int pageNo = 0;
  private TabLayout tablayout;
  private RelativeLayout pagerRelative;
  private RecyclerViewLoadMoreScroll scrollListener;
  /**
   * Shared between both dialogs and rebound to whichever dialog opened last; the send handlers
   * read the text from here.
   */
  private EditText naharCommentEdit;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.nahar, container, false);
    videoList = v.findViewById(R.id.videoList);
    naharNodata = v.findViewById(R.id.naharNodata);
    naharRefresh = v.findViewById(R.id.naharRefresh);
    naharPager = v.findViewById(R.id.naharPager);
    tablayout = v.findViewById(R.id.tablayout);
    pagerRelative = v.findViewById(R.id.pagerRelative);
    arrayList = new ArrayList<NaharModel>();
    adsList = new ArrayList<NaharModel>();
    arrayList.clear();
    adsList.clear();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    GpsTracker gi = new GpsTracker(getActivity());
    gi.getLocation();
    naharRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull reloads from page one and clears the list; result stops the spinner when the
        // reply arrives.
        getNaharData(false);
      }
    });
    preferences = AppControler.getSharePref();
    videoList.setLayoutManager(linearLayoutManager);
    adapter = new NaharAdapter(getActivity(), arrayList);
    videoList.setAdapter(adapter);
    // The image only loads when a non-empty path is stored, and its URL is the stored baseurl and
    // image joined with nothing between them.
    if (preferences.getString("image", "") != null && !preferences.getString("image", "").isEmpty()) {
      Picasso.with(getActivity()).load(preferences.getString("baseurl", "") + preferences.getString("image", "")).fit().placeholder(getResources().getDrawable(R.drawable.dummy_album)).into(Drawer.drawerUserImage);
    }
    // Any usertype other than "non_premium", compared ignoring case, gets the points header; a
    // missing usertype reads as "" and so also takes this branch.
    if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
      Drawer.name.setText(preferences.getString("name", ""));
      Drawer.linear_upgradePremium.setVisibility(View.VISIBLE);
      Drawer.upgradePremiumText.setText(getResources().getString(R.string.nxt_cash) + " " + getResources().getString(R.string.rs_symbol) + preferences.getString("points", ""));
      getActivity().setTitle(getResources().getString(R.string.nxt_cash) + " | ₹ " + preferences.getString("points", ""));
    } else {
      getActivity().setTitle(getResources().getString(R.string.app_name));
      Drawer.name.setText(preferences.getString("name", ""));
      Drawer.linear_upgradePremium.setVisibility(View.VISIBLE);
      Drawer.upgradePremiumText.setText(getResources().getString(R.string.upgrade_to_premium));
    }
    // The first page is requested before the scroll listener is attached, so the listener never
    // fires for the initial load.
    getNaharData(false);
    scrollListener = new RecyclerViewLoadMoreScroll(linearLayoutManager);
    scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        Log.e("loadmore", "ok101");
        // The footer row is added and isLoading set before the request, so result knows to remove
        // the footer. loadmore=true keeps the existing rows.
        adapter.addLoadingView();
        isLoading = true;
        getNaharData(true);
      }
    });
    videoList.addOnScrollListener(scrollListener);
    adapter.setOnItemClickListener(new NaharAdapter.MyClickListener() {
      @SuppressLint("ResourceType")
      @Override
      public void onCommentClick(int position, View v) {
        // Comment dialog pinned to the top of the screen, with the keyboard forced open so the
        // user can type straight away.
        final Dialog alert = new Dialog(getActivity());
        alert.setContentView(R.layout.nahar_comment);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        alert.getWindow().setLayout(width, height);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = alert.getWindow().getAttributes();
        wlp.gravity = Gravity.TOP;
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.setCanceledOnTouchOutside(true);
        RecyclerView commentList = alert.findViewById(R.id.commentList);
        LinearLayout commentTopLinear = alert.findViewById(R.id.commentTopLinear);
        LinearLayout naharCommentSend = alert.findViewById(R.id.naharCommentSend);
        ImageView commentCancel = alert.findViewById(R.id.commentCancel);
        LinearLayout noCommentLinear = alert.findViewById(R.id.noCommentLinear);
        naharCommentEdit = alert.findViewById(R.id.naharCommentEdit);
        TextView commentTitle = alert.findViewById(R.id.commentTitle);
        ImageView naharCommentImage = alert.findViewById(R.id.naharCommentImage);
        NestedScrollView nestedScroll = alert.findViewById(R.id.nestedScroll);
        nestedScroll.arrowScroll(View.FOCUS_FORWARD);
        if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
          commentTopLinear.setBackgroundColor(getResources().getColor(R.color.color_rating));
        } else {
          commentTopLinear.setBackgroundColor(getResources().getColor(R.color.deepskybluethree));
        }
        naharCommentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(naharCommentEdit, InputMethodManager.SHOW_IMPLICIT);
        InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A forced toggle is used here; the cancel and send handlers toggle again to close the
        // keyboard.
        imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentTitle.setText(arrayList.get(position).getTitle());
        // The thumbnail URL is built from the post's trimmed video field, used as a YouTube video
        // id.
        Picasso.with(getActivity()).load("http://img.youtube.com/vi/" + arrayList.get(position).getVideo().trim() + "/0.jpg").placeholder(getResources().getDrawable(R.drawable.dummy_album)).fit().into(naharCommentImage);
        // Posts without comments show the empty-state layout instead of the list.
        if (!arrayList.get(position).getCommentModels().isEmpty()) {
          commentList.setVisibility(View.VISIBLE);
          noCommentLinear.setVisibility(View.GONE);
          commentList.setAdapter(new CommentAdapter(getActivity(), arrayList.get(position).getCommentModels()));
        } else {
          commentList.setVisibility(View.GONE);
          noCommentLinear.setVisibility(View.VISIBLE);
        }
        // Tapping the thumbnail opens the player with the untrimmed video value.
        naharCommentImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent=new Intent(getActivity(),NaharVideo.class);
            intent.putExtra("url",arrayList.get(position).getVideo());
            getActivity().startActivity(intent);
          }
        });
        commentCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alert.dismiss();
            InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, 0);
          }
        });
        naharCommentSend.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Only a zero-length text is rejected. Whitespace-only text passes this check and is
            // trimmed to "" before it is sent: "   " has length 3 but goes out as an empty
            // description.
            if (naharCommentEdit.getText().toString().length() == 0) {
              Toast.makeText(getActivity(), "Please enter your comment", Toast.LENGTH_LONG).show();
            } else {
              InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
              imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, 0);
              // Set here and set again by answerTo(2) when the reply arrives, so the reply is
              // always treated as a comment reply.
              requestType = 2;
              VolleyRequest request = new VolleyRequest(answerTo(2), getActivity());
              boolean connected = request.checkInternetConnection();
              if (connected) {
                // The list stays hidden until the comment reply triggers a reload and the
                // following successful feed reply makes it visible again.
                videoList.setVisibility(View.GONE);
                HashMap<String, String> body = new HashMap<>();
                body.put("post_id", arrayList.get(position).getNaharId());
                body.put("customer_id", preferences.getString("userid", ""));
                body.put("description", naharCommentEdit.getText().toString().trim());
                request.makePostRequest1("https://www.farmfeed.example/www.farmfeed.example/nahar/api/post/comment/add", body, true);
                // The dialog closes only when a request was actually sent; offline, it stays open
                // with the typed text.
                alert.dismiss();
              } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
              }
            }
          }
        });
        alert.show();
      }

      @Override
      public void onLikeClick(int position, View v) {
        // Likes only posts the user has not liked yet. On a connected tap the count is raised
        // locally before the server replies, for example "4" becomes "5", and the like reply then
        // reloads the feed from page one. Offline, nothing changes apart from the redraw below.
        if (!arrayList.get(position).isLikeStatus()) {
          VolleyRequest request = new VolleyRequest(answerTo(3), getActivity());
          boolean connected = request.checkInternetConnection();
          if (connected) {
            arrayList.get(position).setLikes_count(String.valueOf(Integer.valueOf(arrayList.get(position).getLikes_count()) + 1));
            arrayList.get(position).setLikeStatus(true);
            requestType = 3;
            HashMap<String, String> body = new HashMap<>();
            body.put("post_id", arrayList.get(position).getNaharId());
            body.put("customer_id", preferences.getString("userid", ""));
            request.makePostRequest1("https://www.farmfeed.example/www.farmfeed.example/nahar/api/post/like/add", body, true);
          }
        }
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onCardClick(int position, View v) {
        // Video and ad posts, matched ignoring case, open the player; every other post type opens
        // the full-screen detail dialog.
        if (arrayList.get(position).getPostType().equalsIgnoreCase("V") || arrayList.get(position).getPostType().equalsIgnoreCase("ADS")) {
          Intent intent = new Intent(getActivity(), NaharVideo.class);
          intent.putExtra("url", arrayList.get(position).getVideo());
          getActivity().startActivity(intent);
        } else {
          final Dialog alert = new Dialog(getActivity());
          alert.setContentView(R.layout.nahar_detail);
          int width = WindowManager.LayoutParams.FILL_PARENT;
          int height = WindowManager.LayoutParams.FILL_PARENT;
          alert.getWindow().setLayout(width, height);
          alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
          WindowManager.LayoutParams wlp = alert.getWindow().getAttributes();
          wlp.gravity = Gravity.BOTTOM;
          alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
          ImageView naharDetailImage = alert.findViewById(R.id.naharDetailImage);
          LinearLayout naharCommentSend = alert.findViewById(R.id.naharCommentSend);
          TextView naharDetailTitle = alert.findViewById(R.id.naharDetailTitle);
          TextView naharDetailDetail = alert.findViewById(R.id.naharDetailDetail);
          RecyclerView detailCommentList = alert.findViewById(R.id.detailCommentList);
          TextView view = alert.findViewById(R.id.naharDetailComment);
          naharCommentEdit = alert.findViewById(R.id.naharCommentEdit);
          detailCommentList.setLayoutManager(new LinearLayoutManager(getActivity()));
          // Shows the post's comments in the order the server sent them, scrolled to the first
          // one.
          detailCommentList.setAdapter(new CommentAdapter(getActivity(), arrayList.get(position).getCommentModels()));
          detailCommentList.getLayoutManager().scrollToPosition(0);
          if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            naharDetailTitle.setBackgroundColor(getResources().getColor(R.color.color_rating));
          } else {
            naharDetailTitle.setBackgroundColor(getResources().getColor(R.color.deepskybluethree));
          }
          naharDetailImage.setVisibility(View.VISIBLE);
          // The image URL is the base path, a slash, then the file name, e.g. base "p" and image
          // "a.jpg" give "p/a.jpg".
          Picasso.with(getActivity()).load(arrayList.get(position).getImageBaseUrl() + "/" + arrayList.get(position).getImage()).fit().placeholder(getActivity().getResources().getDrawable(R.drawable.dummy_album)).into(naharDetailImage);
          naharDetailTitle.setText(arrayList.get(position).getTitle());
          naharDetailDetail.setText(arrayList.get(position).getDescription());
          naharCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (naharCommentEdit.getText().toString().length() == 0) {
                Toast.makeText(getActivity(), "Please enter your comment", Toast.LENGTH_LONG).show();
              } else {
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED | InputMethodManager.SHOW_IMPLICIT, 0);
                // Same send flow as the comment dialog, except the list is not hidden here.
                requestType = 2;
                VolleyRequest request = new VolleyRequest(answerTo(2), getActivity());
                boolean connected = request.checkInternetConnection();
                if (connected) {
                  HashMap<String, String> body = new HashMap<>();
                  body.put("post_id", arrayList.get(position).getNaharId());
                  body.put("customer_id", preferences.getString("userid", ""));
                  body.put("description", naharCommentEdit.getText().toString().trim());
                  request.makePostRequest1("https://www.farmfeed.example/www.farmfeed.example/nahar/api/post/comment/add", body, true);
                  alert.dismiss();
                } else {
                  Toast.makeText(getActivity(), getActivity().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
              }
            }
          });
          alert.show();
        }
      }
    });
    handler = new Handler(Looper.getMainLooper());
    runnable = new Runnable() {
      public void run() {
        // Advances one page and wraps at the last. With three ads the pages go 0, 1, 2, 0. With no
        // ads, size minus one is -1, so the pager always stays on 0.
        if (naharPager.getCurrentItem() < adsList.size() - 1) {
          naharPager.setCurrentItem(naharPager.getCurrentItem() + 1, true);
        } else {
          naharPager.setCurrentItem(0, true);
        }
        // Run the above code block on the main thread after 2 seconds
        handler.postDelayed(runnable, 2000);
      }
    };
    // Run the above code block on the main thread after 2 seconds
    handler.postDelayed(runnable, 2000);
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws the rows so flags or counts changed while the fragment was paused are shown.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Stops the pending pager advance; the cycle is only posted from onCreateView and onStart does
    // not post it again.
    handler.removeCallbacks(runnable);
  }

  /** Hands the answer to one request on as that request's answer, whatever was asked meanwhile. */
  private JsonResult answerTo(final int type) {
    return new JsonResult() {
      @Override
      public void result(JSONObject response) {
        // result has only the JSONObject parameter, so the request type is passed through this
        // shared field before the call.
        requestType = type;
        Nahar.this.result(response);
      }
    };
  }

  void getNaharData(boolean loadmore) {
    if (naharNodata != null)
      naharNodata.setVisibility(View.GONE);
    requestType = 1;
    String url = null;
    VolleyRequest request = new VolleyRequest(answerTo(1), getActivity());
    // When offline nothing is sent, and pageNo and the list are left as they are.
    boolean connected = request.checkInternetConnection();
    if (connected) {
      url = "https://www.farmfeed.example/www.farmfeed.example/nahar/api/posts?language_id=";
      // Only "hi" and "pb" are passed through; any other or missing language is sent as "en".
      if (preferences.getString("LANGUAGE", "").equals("hi")) {
        url = url + "hi";
      } else if (preferences.getString("LANGUAGE", "").equals("pb")) {
        url = url + "pb";
      } else {
        url = url + "en";
      }
      // A fresh load resets paging and empties the list before sending, so old rows vanish at
      // once.
      if (!loadmore) {
        pageNo = 0;
        arrayList.clear();
        adapter.notifyDataSetChanged();
      }
      // last_post_id is filled only once more than one post is loaded. For example, after a first
      // page of 10 posts, pageNo is 1, so the URL asks for page=2 with the id of the 10th post.
      // With zero or one post the value is left empty.
      if (arrayList.size() > 1) {
        url = url + "&page=" + (pageNo + 1) + "&last_post_id=" + arrayList.get(arrayList.size() - 1).getNaharId() + "&latitude=" + AppControler.latitude + "&longitude=" + AppControler.longitude;
      } else {
        url = url + "&page=" + (pageNo + 1) + "&last_post_id=" + "&latitude=" + AppControler.latitude + "&longitude=" + AppControler.longitude;
      }
      // Raised only after the URL is built, so the URL uses the old value plus one.
      pageNo = pageNo + 1;
      Log.e("urlnahr", url);
      request.makeGetRequest1(url, loadmore);
    }
  }

  @Override
  public void result(JSONObject response) {
    Log.e("naharres", "yes" + response.toString());
    // The spinner is stopped on every reply, whatever its kind or outcome.
    if (naharRefresh.isRefreshing()) {
      naharRefresh.setRefreshing(false);
    }
    // The footer is removed and the listener re-armed before parsing, so the loading row never
    // stays among the new rows; this runs for comment and like replies too.
    if (isLoading) {
      adapter.removeLoadingView();
      scrollListener.setLoaded();
      isLoading = false;
      Log.e("isloaded", "yes");
    }
    JSONArray jsonArray = null;
    // A missing or false "response" flag counts as a failed reply.
    if (response.optBoolean("response")) {
      naharNodata.setVisibility(View.GONE);
      Log.e("nahardata", response.toString());
      if (requestType == 1) {
        NaharModel naharModel;
        // Ads are rebuilt from every feed reply, including load-more pages.
        adsList.clear();
        videoList.setVisibility(View.VISIBLE);
        jsonArray = response.optJSONArray("data");
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject object = jsonArray.optJSONObject(i);
          naharModel = new NaharModel();
          naharModel.setNaharId(object.optString("id"));
          naharModel.setImage(object.optString("image"));
          naharModel.setVideo(object.optString("video"));
          naharModel.setCreated_at(object.optString("created_at"));
          naharModel.setTitle(object.optString("title"));
          naharModel.setDescription(object.optString("description"));
          naharModel.setComments_count(object.optString("comments_count"));
          naharModel.setLikes_count(object.optString("likes_count"));
          naharModel.setPostType(object.optString("post_type"));
          naharModel.setAudio(object.optString("audio"));
          // The paths from the top level of the reply are copied into every post model.
          naharModel.setImageBaseUrl(response.optString("postImgPath"));
          naharModel.setAudioBaseUrl(response.optString("postAudioPath"));
          naharModel.setCustomerImageBaseUrl(response.optString("customerImage"));
          naharModel.setTotalPages(response.optString("post_last_page"));
          // A comments entry is parsed only when present and not an empty string.
          if (object.has("comments") && !object.optString("comments").equalsIgnoreCase("")) {
            CommentModel commentModel;
            // This local list shadows the field inside this block only; the post itself is added
            // to the field at the end of the loop.
            ArrayList<CommentModel> arrayList = new ArrayList<CommentModel>();
            JSONArray jsonArray1 = object.optJSONArray("comments");
            for (int k = 0; k < jsonArray1.length(); k++) {
              JSONObject comments = jsonArray1.optJSONObject(k);
              commentModel = new CommentModel();
              commentModel.setId(comments.optString("customer_id"));
              commentModel.setCustomer_name(comments.optString("customer_name"));
              commentModel.setCreated_at(comments.optString("created_at"));
              commentModel.setCommentId(comments.optString("id"));
              commentModel.setDescription(comments.optString("description"));
              commentModel.setCustomerImage(comments.optString("customer_image"));
              commentModel.setCustomerBaseUrl(response.optString("customerImage"));
              arrayList.add(commentModel);
            }
            naharModel.setCommentModels(arrayList);
          }
          if (object.has("likes") && !object.optString("likes").equalsIgnoreCase("")) {
            LikeModel likeModel;
            ArrayList<LikeModel> likeModelArrayList = new ArrayList<LikeModel>();
            JSONArray jsonArray1 = object.optJSONArray("likes");
            for (int l = 0; l < jsonArray1.length(); l++) {
              JSONObject object1 = jsonArray1.optJSONObject(l);
              likeModel = new LikeModel();
              likeModel.setId(object1.optString("id"));
              likeModel.setCreated_at(object1.optString("created_at"));
              likeModel.setCustomer_name(object1.optString("customer_name"));
              likeModel.setCustomerId(object1.optString("customer_id"));
              likeModel.setCustomerImage(object1.optString("customer_image"));
              likeModel.setCustomerBaseUrl(response.optString("customerImage"));
              likeModelArrayList.add(likeModel);
              // The like flag is an OR over all likes. It becomes true if any like's customer_id
              // equals the stored user id: likes from "7" and "12" with user "12" give true.
              naharModel.setLikeStatus(naharModel.isLikeStatus() || likeModel.getCustomerId().equals(preferences.getString("userid", "")));
            }
            naharModel.setLikeModel(likeModelArrayList);
          }
          arrayList.add(naharModel);
        }
        // An empty page skips the redraw; on a fresh load the list was already cleared and redrawn
        // before the request.
        if (!arrayList.isEmpty()) {
          adapter.notifyDataSetChanged();
        }
        if (response.optJSONArray("ads").length() > 0) {
          jsonArray = response.optJSONArray("ads");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            NaharModel naharModel1 = new NaharModel();
            naharModel1.setNaharId(object.optString("id"));
            naharModel1.setAudio(object.optString("audio"));
            naharModel1.setImage(object.optString("image"));
            naharModel1.setVideo(object.optString("video"));
            naharModel1.setCreated_at(object.optString("created_at"));
            naharModel1.setTitle(object.optString("title"));
            naharModel1.setDescription(object.optString("description"));
            naharModel1.setPostType(object.optString("post_type"));
            naharModel1.setImageBaseUrl(response.optString("postImgPath"));
            naharModel1.setAudioBaseUrl(response.optString("postAudioPath"));
            naharModel1.setCustomerImageBaseUrl(response.optString("customerImage"));
            naharModel1.setTotalPages(response.optString("post_last_page"));
            // Ad models get fixed counts of "1" rather than values from the reply.
            naharModel1.setLikes_count("1");
            naharModel1.setComments_count("1");
            adsList.add(naharModel1);
          }
          if (!adsList.isEmpty()) {
            pagerRelative.setVisibility(View.VISIBLE);
            naharPager.setVisibility(View.VISIBLE);
            // A new ads adapter is made on each feed reply, and the tabs are re-bound to it as a
            // page indicator.
            naharAdsAdapter = new NaharAdsAdapter(getActivity(), adsList);
            naharPager.setAdapter(naharAdsAdapter);
            tablayout.setupWithViewPager(naharPager);

          } else {
            pagerRelative.setVisibility(View.GONE);
            naharPager.setVisibility(View.GONE);
          }
        }
      }
      // Comment and like replies reload from page one; getNaharData sets requestType back to 1 for
      // the reply that follows.
      if (requestType == 2) {
        getNaharData(false);
        Log.e("commentres", response.toString());
      }
      if (requestType == 3) {
        getNaharData(false);
        Log.e("likeres", response.toString());
      }
    } else {
      // On failure, the list is hidden and the no-data view shown only for a failed first page,
      // where pageNo is already 1. A failed load-more page keeps the rows already shown.
      if (requestType == 1) {
        if (pageNo == 1) {
          videoList.setVisibility(View.GONE);
          naharNodata.setVisibility(View.VISIBLE);
        }
      }
    }
  }
}
