/*
 * Pages a list of NaharModel posts in a ViewPager, building one card per position with the post's
 * title and image. Tapping a card opens NaharVideo with the post's video value for video and ADS
 * posts; for any other post type it opens a full-screen dialog that slides up from the bottom with
 * the image, title and description. ADS posts also show a YouTube thumbnail and a play icon. Each
 * page's root view is added to the pager in instantiateItem and removed in destroyItem, and that
 * same view is the key the pager uses for the page.
 */
package com.garvobex.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.R;
import com.garvobex.nahar.NaharModel;
import com.garvobex.nahar.NaharVideo;
import com.garvobex.volley.AppControler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NaharAdsAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<NaharModel> list;
    /**
     * Shared preferences from AppControler, read only in the detail dialog to pick the title
     * colour from the usertype value.
     */
    private SharedPreferences preferences;

    public NaharAdsAdapter(Context context, ArrayList<NaharModel> array) {
        this.context = context;
        this.list = array;
        preferences = AppControler.getSharePref();
        Log.e("adptsizzzzz", list.size() + "");

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Pages are keyed by their own root view, so the object returned by instantiateItem must
        // be that root, and the cast needs it to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.e("naharadsapt12", "/" + position);
        final RelativeLayout topViewLinear;
        TextView naharTitle;
        ImageView naharImage, playIcon;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = layoutInflater.inflate(R.layout.nahar_ads_adapter, container, false);
        topViewLinear = (RelativeLayout) viewLayout.findViewById(R.id.topViewLinear);
        naharTitle = (TextView) viewLayout.findViewById(R.id.naharTitle);
        naharImage = (ImageView) viewLayout.findViewById(R.id.naharImage);
        playIcon = (ImageView) viewLayout.findViewById(R.id.playIcon);
        Log.e("naharadsapt", "/" + position);

        // The card image is loaded only when the image name is non-null and non-empty, from
        // getImageBaseUrl plus "/" plus the name; otherwise the ImageView is not touched here.
        if (list.get(position).getImage() != null && !list.get(position).getImage().equalsIgnoreCase("")) {
            naharImage.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(list.get(position).getImageBaseUrl() + "/" + list.get(position).getImage()).fit()
                    .placeholder(R.drawable.nahar_placeholder).into(naharImage);

        }
        naharTitle.setText(list.get(position).getTitle());

        // The click reads list.get(position) when it is tapped, using the position captured when
        // the page was built, not an item saved at that time.
        topViewLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Post type "V" or "ADS", in any case, goes to the video screen with getVideo() as
                // the "url" extra; every other type, including an empty string, opens the detail
                // dialog.
                if (list.get(position).getPostType().equalsIgnoreCase("V") || list.get(position).getPostType().equalsIgnoreCase("ADS")) {
                    Intent intent = new Intent(context, NaharVideo.class);
                    intent.putExtra("url", list.get(position).getVideo());
                    context.startActivity(intent);
                } else {
                    Dialog alert = new Dialog(context);
                    alert.setContentView(R.layout.nahar_detail);
                    // These window settings come after setContentView: full width and height, a
                    // transparent background so only the layout itself shows, bottom gravity and
                    // the DialogAnimation style.
                    alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                    alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    ImageView naharDetailImage = (ImageView) alert.findViewById(R.id.naharDetailImage);
                    LinearLayout layout = (LinearLayout) alert.findViewById(R.id.naharCommentSend);
                    LinearLayout commentSendLinear = (LinearLayout) alert.findViewById(R.id.commentSendLinear);
                    TextView naharDetailTitle = (TextView) alert.findViewById(R.id.naharDetailTitle);
                    TextView naharDetailDetail = (TextView) alert.findViewById(R.id.naharDetailDetail);
                    RecyclerView detailCommentList = (RecyclerView) alert.findViewById(R.id.detailCommentList);
                    TextView naharDetailComment = (TextView) alert.findViewById(R.id.naharDetailComment);
                    final EditText text = (EditText) alert.findViewById(R.id.naharCommentEdit);

                    // The comment list, comment label and send row are always hidden, so the
                    // dialog shows only the image, title and description.
                    detailCommentList.setVisibility(View.GONE);
                    naharDetailComment.setVisibility(View.GONE);
                    commentSendLinear.setVisibility(View.GONE);
                    // Any usertype other than non_premium gets the color_rating title background,
                    // including a missing value, which is read as ""; only non_premium gets
                    // deepskybluethree.
                    if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
                        naharDetailTitle.setBackgroundColor(context.getResources().getColor(R.color.color_rating));
                    } else {
                        naharDetailTitle.setBackgroundColor(context.getResources().getColor(R.color.deepskybluethree));
                    }

                    naharDetailImage.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(list.get(position).getImageBaseUrl() + "/" + list.get(position).getImage()).fit()
                            .placeholder(context.getResources().getDrawable(R.drawable.dummy_album))
                            .into(naharDetailImage);
                    naharDetailTitle.setText(list.get(position).getTitle());
                    naharDetailDetail.setText(list.get(position).getDescription());
                    alert.show();
                }
            }
        });

        // For ADS posts the trimmed getVideo() value is used as a YouTube video id to build the
        // thumbnail URL. This load targets the same ImageView after the regular image request, so
        // Picasso replaces that earlier request, and the play icon is made visible.
        if (list.get(position).getPostType().equalsIgnoreCase("ADS")) {
            naharImage.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            Log.e("tokenurl10", list.get(position).getVideo());
            Picasso.with(context).load("http://img.youtube.com/vi/" + list.get(position).getVideo().trim() + "/0.jpg")
                    .placeholder(context.getResources().getDrawable(R.drawable.nahar_placeholder)).fit()
                    .into(naharImage);

        }

        ((ViewPager) container).addView(viewLayout);

        // The page is added to the pager before it is returned; the returned root is the object
        // that isViewFromObject and destroyItem later receive.
        return viewLayout;
    }

}
