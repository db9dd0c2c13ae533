/*
 * Feeds a RecyclerView with a list of NaharModel posts in which a null entry stands for a loading
 * row at the end of the list. getItemViewType maps null entries to the loading layout and all
 * others to the post layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills a post row with its title, picture, like and comment labels and the parts that depend on
 * the post type. Icon styling depends on the "usertype" and "userid" values read from shared
 * preferences on each bind. Clicks on a row's card, comment or like area go to the listener given
 * to setOnItemClickListener, together with the row's adapter position.
 */
package com.garvobex.nahar;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class NaharAdapter extends RecyclerView.Adapter {
    /**
     * View type returned for every non-null entry; 1 below is returned for the null placeholder,
     * and onCreateViewHolder inflates a different layout for each.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 0;
    private static final int ITEM_VIEW_TYPE_LOADING = 1;

    private Context context;
    /**
     * The caller's list itself is kept, so the adapter and the caller see the same changes; any
     * change made outside this class needs a matching notify call.
     */
    private ArrayList<NaharModel> arrayList;
    private SharedPreferences preferences;


    public NaharAdapter(Context context, ArrayList<NaharModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Read again on every bind, so a change to the stored user type or user id shows on rows
        // bound after it.
        preferences = AppControler.getSharePref();
    }

    /**
     * The append is posted to a Handler on the calling thread's looper, so it runs after the
     * current call returns, not inside a scroll or layout pass in progress. With 10 posts, the
     * null lands at index 10 and notifyItemInserted(10) is sent.
     */
    public void addLoadingView() {
        //Add loading item
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                arrayList.add(null);
                notifyItemInserted(arrayList.size() - 1);
            }
        });
    }

    /**
     * Removes the last entry at once, not posted, so it assumes the posted add has already run and
     * the last entry is the null placeholder. With 11 entries, index 10 is removed and the new
     * size, 10, is the position reported as removed; on an empty list remove(-1) throws.
     */
    public void removeLoadingView() {
        //Remove loading item
        arrayList.remove(arrayList.size() - 1);
        notifyItemRemoved(arrayList.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.nahar_adapter, parent, false);
            holder = new NaharViewHolder(v);
        } else if (viewType == ITEM_VIEW_TYPE_LOADING) {
            View v = LayoutInflater.from(context).inflate(R.layout.loadingview, parent, false);
            holder = new LoadingHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows carry no data, so only post rows are filled in.
        if (holder instanceof NaharViewHolder) {
            NaharViewHolder naharViewHolder = (NaharViewHolder) holder;
            naharViewHolder.naharTitle.setVisibility(View.VISIBLE);
            naharViewHolder.naharTitle.setText(arrayList.get(position).getTitle());
            // Context.getDrawable needs API 21, so on older devices the icons stay as the layout
            // or the row's previous bind left them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


                // Any user type other than "non_premium", compared case-insensitively, gets the
                // gold icons, including a missing value. These are the unliked icons; the checks
                // below may replace the like icon.
                if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")) {
                    naharViewHolder.naharCommentIcon.setImageDrawable(context.getDrawable(R.drawable.nahar_comment_gold));
                    naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.nahar_golden_like));
                }
                else {
                    naharViewHolder.naharCommentIcon.setImageDrawable(context.getDrawable(R.drawable.comment_icon));
                    naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.like));
                }

                // A post counts as liked if its own flag is set; otherwise its like list is
                // scanned for an entry whose customer id equals the stored user id. If the list
                // has entries but none match, the unliked icon set above stays.
                if (arrayList.get(position).isLikeStatus()) {
                    if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")) {
                        naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.golden_fill_like));
                    }
                    else {
                        naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.like_blue));
                    }
                }
               else if (arrayList.get(position).getLikeModel() != null && arrayList.get(position).getLikeModel().size() > 0) {
                    for (int i = 0; i < arrayList.get(position).getLikeModel().size(); i++) {
                        Log.e("usridd",preferences.getString("userid", "")+"//"+arrayList.get(position).getLikeModel().get(i).getCustomerId()+"/");

                        // Case-insensitive match; the loop does not stop on a match, so later
                        // entries are still compared.
                        if (preferences.getString("userid", "").equalsIgnoreCase(arrayList.get(position).getLikeModel().get(i).getCustomerId())) {
                            if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")) {
                            naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.golden_fill_like));
                            }
                            else {
                                naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.like_blue));
                            }
                            Log.e("userlkk","yes");


                        }
                    }
                }
                else {
                    if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")) {
                        naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.nahar_golden_like));
                    }
                    else {
                        naharViewHolder.naharLikeIcon.setImageDrawable(context.getDrawable(R.drawable.like));
                    }
                }
            }
            // A picture is shown only for a non-null, non-empty image name; the URL is the base, a
            // slash and the name, so base "b" and name "p.jpg" give "b/p.jpg". fit() scales to the
            // view, and the placeholder shows until the load ends.
            if (arrayList.get(position).getImage() != null && !arrayList.get(position).getImage().equalsIgnoreCase("")) {
                naharViewHolder.naharImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load(arrayList.get(position).getImageBaseUrl()+"/" + arrayList.get(position).getImage()).fit().placeholder(R.drawable.nahar_placeholder).into(naharViewHolder.naharImage);
            } else {
                // a post without a picture: a row used before for another post shows no picture of it
                Picasso.with(context).cancelRequest(naharViewHolder.naharImage);
                naharViewHolder.naharImage.setImageResource(R.drawable.nahar_placeholder);
            }

            // "0" shows the bare singular label, "1" shows "1" plus the singular label, and any
            // other value shows the value plus the plural label, e.g. "5" gives 5 and the plural
            // string. The count must be non-null, as it is trimmed.
            if (arrayList.get(position).getLikes_count().trim().equalsIgnoreCase("0") || arrayList.get(position).getLikes_count().equalsIgnoreCase("1")) {
                if (arrayList.get(position).getLikes_count().trim().equalsIgnoreCase("1"))
                    naharViewHolder.naharLike.setText(arrayList.get(position).getLikes_count() + " " + context.getResources().getString(R.string.like));
                else
                    naharViewHolder.naharLike.setText(context.getResources().getString(R.string.like));
            } else {
                naharViewHolder.naharLike.setText(arrayList.get(position).getLikes_count() + " " + context.getResources().getString(R.string.likes));
            }
            // Same three cases as the like label: "0" bare, "1" with the singular label, anything
            // else with the plural label.
            if (arrayList.get(position).getComments_count().trim().equalsIgnoreCase("0") || arrayList.get(position).getComments_count().equalsIgnoreCase("1")) {
                if (arrayList.get(position).getComments_count().trim().equalsIgnoreCase("1"))
                    naharViewHolder.naharComment.setText(arrayList.get(position).getComments_count() + " " + context.getResources().getString(R.string.comment));
                else
                    naharViewHolder.naharComment.setText(context.getResources().getString(R.string.comment));
            } else {
                naharViewHolder.naharComment.setText(arrayList.get(position).getComments_count() + " " + context.getResources().getString(R.string.comments));
            }

            // shown on every post but an ad, which hides them (a row may have shown an ad before)
            naharViewHolder.naharCommentLinear.setVisibility(View.VISIBLE);
            naharViewHolder.naharLikeLinear.setVisibility(View.VISIBLE);
            // With a null post type, the picture, play icon and description keep whatever the
            // row's previous bind set.
            if(arrayList.get(position).getPostType() != null) {
                Log.e("posttyp",arrayList.get(position).getPostType());
                // Ad posts replace the picture loaded above with a thumbnail from the video
                // service, built from the trimmed video id, so the id must be non-null. They also
                // hide the description and both action bars.
                if (arrayList.get(position).getPostType().equalsIgnoreCase("ADS")) {


                    ((NaharViewHolder) holder).naharImage.setVisibility(View.VISIBLE);
                    ((NaharViewHolder) holder).playIcon.setVisibility(View.VISIBLE);

                    naharViewHolder.naharDescription.setVisibility(View.GONE);
                    Log.e("tokenurl10",arrayList.get(position).getVideo());
                    Picasso.with(context)
                            .load("http://img.youtube.com/vi/"+arrayList.get(position).getVideo().trim()+"/0.jpg")
                            .placeholder( context.getResources().getDrawable(R.drawable.nahar_placeholder))
                            .fit()
                            .into(((NaharViewHolder) holder).naharImage);

                    naharViewHolder.naharCommentLinear.setVisibility(View.GONE);
                    naharViewHolder.naharLikeLinear.setVisibility(View.GONE);
                }
                else if (arrayList.get(position).getPostType().equalsIgnoreCase("T")) {


                  ((NaharViewHolder) holder).naharImage.setVisibility(View.VISIBLE);
                    ((NaharViewHolder) holder).naharDescription.setText(arrayList.get(position).getDescription());
                    // Text posts show the description and hide the play icon; the picture load
                    // above is kept.
                    naharViewHolder.naharDescription.setVisibility(View.VISIBLE);
                    ((NaharViewHolder) holder).playIcon.setVisibility(View.GONE);

                }
                else if (arrayList.get(position).getPostType().equalsIgnoreCase("V")) {

                    ((NaharViewHolder) holder).naharImage.setVisibility(View.VISIBLE);
                    ((NaharViewHolder) holder).playIcon.setVisibility(View.VISIBLE);

                    // Video posts load the same thumbnail as ads, but the like and comment bars
                    // stay visible as set above.
                    naharViewHolder.naharDescription.setVisibility(View.GONE);
                    Log.e("tokenurl",arrayList.get(position).getVideo());
                    Picasso.with(context)
                            .load("http://img.youtube.com/vi/"+arrayList.get(position).getVideo().trim()+"/0.jpg")
                            .placeholder( context.getResources().getDrawable(R.drawable.nahar_placeholder))
                            .fit()
                            .into(((NaharViewHolder) holder).naharImage);


                }
                else if(arrayList.get(position).getPostType().equalsIgnoreCase("A")) {
                    ((NaharViewHolder) holder).naharImage.setVisibility(View.GONE);
                    ((NaharViewHolder) holder).playIcon.setVisibility(View.GONE);

                }

            }

        }
        else if (holder instanceof LoadingHolder) {
        }

    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing else is asked of the adapter.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This null check is what lets addLoadingView's null entry become a loading row.
        return arrayList.get(position) == null ? ITEM_VIEW_TYPE_LOADING : ITEM_VIEW_TYPE_ITEM;
    }


    /**
     * Looks up its views once per inflated row and routes clicks on the card, comment bar and like
     * bar through one onClick.
     */
    class NaharViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView naharCommentIcon, naharImage, naharLikeIcon,playIcon;
        TextView naharTitle, naharDescription, naharComment, naharLike;
        WebView naharWebview;
        LinearLayout naharCommentLinear, naharLikeLinear, naharCard;
        RecyclerView commentAdapterList;


        public NaharViewHolder(View itemView) {
            super(itemView);
            naharCommentIcon = (ImageView) itemView.findViewById(R.id.naharCommentIcon);
            naharImage = (ImageView) itemView.findViewById(R.id.naharImage);
            naharLikeIcon = (ImageView) itemView.findViewById(R.id.naharLikeIcon);
            playIcon = (ImageView) itemView.findViewById(R.id.playIcon);

            naharTitle = (TextView) itemView.findViewById(R.id.naharTitle);
            naharDescription = (TextView) itemView.findViewById(R.id.naharDescription);
            naharComment = (TextView) itemView.findViewById(R.id.naharComment);
            naharLike = (TextView) itemView.findViewById(R.id.naharLike);

            naharCommentLinear = (LinearLayout) itemView.findViewById(R.id.naharCommentLinear);
            naharLikeLinear = (LinearLayout) itemView.findViewById(R.id.naharLikeLinear);
            naharCard = (LinearLayout) itemView.findViewById(R.id.naharCard);
            commentAdapterList = (RecyclerView) itemView.findViewById(R.id.commentAdapterList);
            naharCommentLinear.setOnClickListener(this);
            naharLikeLinear.setOnClickListener(this);
            naharCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The listener must be set before the first click, as it is called without a null
            // check. getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and that value is passed on as is.
            switch (v.getId()) {
                case R.id.naharCard:
                   myClickListener.onCardClick(getAdapterPosition(),v);
                    break;
                case R.id.naharCommentLinear:
                    myClickListener.onCommentClick(getAdapterPosition(),v);
                    break;

                case R.id.naharLikeLinear:
                    myClickListener.onLikeClick(getAdapterPosition(),v);
                    break;
            }



        }
    }


    class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);

        }

    }


    /**
     * Calls WebView.onPause through reflection. Any lookup or invocation failure is printed and
     * not rethrown, so callers cannot tell whether the pause happened.
     */
    void pauseVideo(WebView webView) {
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);

        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        }
    }

    /**
     * Each callback gets the clicked row's adapter position and the view that was tapped.
     */
    public interface MyClickListener {
        public void onCommentClick(int position, View v);
        public void onLikeClick(int position, View v);
        public void onCardClick(int position, View v);
    }

    MyClickListener myClickListener;

    public void setOnItemClickListener(MyClickListener myListener) {
        this.myClickListener = myListener;
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean isInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
