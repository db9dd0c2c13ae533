/*
 * Shows bucket entries (product name, shop, quantity, rating, image) and lets the user rate or
 * delete each one through server calls. The adapter is also the JsonResult callback of every
 * VolleyRequest it creates, so the shared requestType field tells result which call answered: 1
 * for a delete, 2 for a rating. After a successful reply, result asks the owning screen to rebuild
 * its adapter. The owner is either CartDetail or Past_Purcheses; the constructor used decides
 * which one is set, and the other stays null.
 */
package com.garvobex.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.BucketModel;
import com.garvobex.R;
import com.garvobex.cart.CartDetail;
import com.garvobex.my_order.Past_Purcheses;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.ViewHolder>implements JsonResult {
    Context context;
    CartDetail cartDetail;
    /**
     * This is the same list object the owning screen passed in, and result removes confirmed
     * deletions from it directly.
     */
    ArrayList<BucketModel> bucketModels;
    public MyClickListener myClickListener;
    SharedPreferences sharedPreferences;
    /**
     * Index of the entry whose delete request was last sent. getDelete sets it and result reads
     * it.
     */
    private int tag;
    /**
     * Set to 1 by getDelete and to 2 by the rating OK button just before each request. result
     * branches on whatever value is held when the reply arrives.
     */
    int requestType;
    EditText qnty;
    String quanty;
    String bucket_id;
    Past_Purcheses past_purcheses;
    public BucketAdapter(Context context, ArrayList<BucketModel> bucketModels, CartDetail cartDetail) {

        VolleyRequest volleyRequest = new VolleyRequest(this, context);
        // The preferences are loaded here only for this constructor. onBindViewHolder reassigns
        // sharedPreferences for both constructors before any click handler reads it.
        sharedPreferences = context.getSharedPreferences("GarvoBex",Context.MODE_PRIVATE);

        this.context = context;
        this.cartDetail = cartDetail;
        this.bucketModels = bucketModels;
    }

    /**
     * Used with the past-purchases screen. cartDetail stays null, so result updates only
     * past_purcheses.
     */
    public BucketAdapter(Context context, ArrayList<BucketModel> arrayList, Past_Purcheses past_purcheses) {
        this.context=context;
        this.past_purcheses=past_purcheses;
        this.bucketModels=arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.buckettxt, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reassigned on every bind so that instances built by the second constructor, which never
        // set the preferences, still have them. The rating and delete dialogs read the token and
        // user type from this field.
        sharedPreferences= AppControler.getSharePref();
        // One VolleyRequest per bound row, captured by that row's rating OK handler. Its replies
        // come back to result on this adapter.
        final VolleyRequest volleyRequest = new VolleyRequest(this, context);

        holder.p_name.setText(Html.fromHtml("<b><font color=black size='16' >" +
                bucketModels.get(position).getProduct_name() + "</font></b>"));
        holder.price.setText(Html.fromHtml("<b><font color=black size='14'>" + context.getResources().getString(R.string.shop_name) + " : </font></b>"
                + "<font color=gray size='12'>" + bucketModels.get(position).getShopName() + "</font>"));
        holder.quantity.setText(Html.fromHtml("<b><font color=black size'14' >" + context.getResources().getString(R.string.quantity) + " : </font></b>" +
                "<font color=gray size='12'>" +
                bucketModels.get(position).getQuantity() + "</font>"));

        // A stored rating of "0" means the entry is unrated, so the rating TextView is shown as a
        // tap target. Any other value hides it and fills the rating bar. Float.valueOf requires
        // that value to be numeric; for example "3.5" shows three and a half stars.
        if (bucketModels.get(position).getRating().equalsIgnoreCase("0")) {
            holder.rating.setVisibility(View.VISIBLE);
        } else {
            holder.rating.setVisibility(View.GONE);
            holder.rating_bar.setRating(Float.valueOf(bucketModels.get(position).getRating()));
        }

        // The image URL is a fixed base path with the stored image name appended.
        String imgUrl = "http://www.farmstore.example/image/" + bucketModels.get(position).getProduct_image();

        // fit() scales the image to the ImageView's measured size. The placeholder drawable is
        // shown while the image loads.
        Picasso.with(context).load(imgUrl).
                fit().
                placeholder(context.getResources().getDrawable(R.drawable.dummy_album))
                .into(holder.productImage);
        // This field is overwritten on every bind, so it holds the id of the last bound row. The
        // request code reads the id from bucketModels by position instead.
        bucket_id = bucketModels.get(position).getBucket_id();

        holder.rating.setTag(position);
        //Rating Alert
        holder.rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Mobiprobe.sendLEvent("agc_mo_rts_tapped","1");
                final Dialog alert = new Dialog(context);
                alert.setContentView(R.layout.give_rating);
                // Stretches the dialog to full width with wrapped height. The transparent
                // background lets the layout's own shape show instead of the default dialog frame.
                alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//making background transparent
                alert.getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL;
                //Animation apply
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alert.setCanceledOnTouchOutside(true);

                // Looked up in the dialog's layout, not the row's, so this is the bar the user
                // sets; it is separate from holder.rating_bar.
                final RatingBar rating_bar = (RatingBar) alert.findViewById(R.id.rating_bar);
                TextView ok_btn = (TextView) alert.findViewById(R.id.ok_btn);
                alert.show();

                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the coming reply as a rating, so result takes its second branch.
                        requestType = 2;
                        Mobiprobe.sendLEvent("agc_mo_ratings_submitted",String.valueOf(rating_bar.getRating()));

                        // Without a connection nothing is sent and the dialog just closes. Unlike
                        // getDelete, no message is shown.
                        if (volleyRequest.checkInternetConnection()) {
                            HashMap<String, String> body = new HashMap<>();
                            body.put("bucket_id", bucketModels.get(position).getBucket_id());
                            // getRating returns a float, so the value is sent in float form; for
                            // example, 4 stars becomes "4.0".
                            body.put("rating", String.valueOf(rating_bar.getRating()));

                            // If no access token is saved, getString returns null and string
                            // concatenation makes the header "Bearer null".
                            String auth = "Bearer " + sharedPreferences.getString("access_token",
                                    null);
                            HashMap<String, String> head = new HashMap<>();
                            head.put("Accept", "application/json");
                            head.put("Authorization", auth);

                            volleyRequest.makePostRequest("https://www.farmstore.example/api/v1/bucket/bucket", body, head, true);
                            // Redraws the rows right after sending, before any reply. The server's
                            // answer is handled separately in result.
                            notifyDataSetChanged();
                        }
                        alert.dismiss();
                    }
                });


            }
        });

        holder.del_bucket.setTag(position);
        holder.del_bucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog alert = new Dialog(context);
                alert.setContentView(R.layout.delete_alert);

                TextView deleteYes = (TextView) alert.findViewById(R.id.deleteYes);
                TextView deleteCancel = (TextView) alert.findViewById(R.id.deleteCancel);
                TextView deleteTitle=(TextView)alert.findViewById(R.id.deleteTitle);

                alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//making background transparent
                alert.getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL;
                alert.setCanceledOnTouchOutside(true);

                // Only "non_premium", compared ignoring case, gets the plain gradients. Any other
                // user type, including the empty default when none is saved, gets the golden
                // backgrounds.
                if (!sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium"))
                {
                    deleteCancel.setBackground(context.getResources().getDrawable(R.drawable.golden_gradient_round));
                    deleteYes.setBackground(context.getResources().getDrawable(R.drawable.golden_gradient_round));
                    deleteTitle.setBackground(context.getResources().getDrawable(R.drawable.golden_gradient));
                }
                else
                {
                    deleteCancel.setBackground(context.getResources().getDrawable(R.drawable.gradient_round));
                    deleteYes.setBackground(context.getResources().getDrawable(R.drawable.gradient_round));
                    deleteTitle.setBackground(context.getResources().getDrawable(R.drawable.gradient));
                }

                //Animation apply
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alert.show();
                deleteCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.dismiss();
                    }
                });
                deleteYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry itself is removed only in result, after the server confirms
                        // the delete.
                        alert.dismiss();
                        getDelete(position);
                        // The delete reply has not arrived yet, so this redraw still uses the
                        // unchanged list.
                        notifyDataSetChanged();
                    }
                });


            }
        });
    }

    @Override
    public int getItemCount() {
        return bucketModels.size();
    }

    public void setOnItemClickListener(BucketAdapter.MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public static interface MyClickListener {
        public void onItemClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView productImage, del_bucket, edit_product;
        TextView p_name, price, quantity, rating, cur_status;
        RatingBar rating_bar;
        View view;

        public ViewHolder(View view) {
            super(view);
            productImage = (ImageView) view.findViewById(R.id.productImage);
            del_bucket = (ImageView) view.findViewById(R.id.del_bucket);
            p_name = (TextView) view.findViewById(R.id.p_name);
            price = (TextView) view.findViewById(R.id.price);
            quantity = (TextView) view.findViewById(R.id.quantity);
            rating = (TextView) view.findViewById(R.id.rating);
            rating_bar = (RatingBar) view.findViewById(R.id.rating_bar);
            cur_status = (TextView) view.findViewById(R.id.cur_status);
            cur_status.setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * Sends a DELETE for the entry at position, passing its bucket_id as a query parameter and the
     * bearer token as a header. The position is saved in tag so result can remove that entry on
     * success. Without a connection it shows a toast instead, but requestType is still set to 1.
     */
    public void getDelete(int position) {
        requestType = 1;
        tag = position;

        VolleyRequest volleyRequest = new VolleyRequest(this, context);
        if (!volleyRequest.checkInternetConnection()) {
            Toast.makeText(context,context.getResources().getString(R.string.checkconnection), Toast.LENGTH_LONG).show();
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("GarvoBex",
                    Context.MODE_PRIVATE);

            String auth = "Bearer " + sharedPreferences.getString("access_token",
                    null);

            HashMap<String, String> head = new HashMap<>();
            head.put("Accept", "application/json");
            head.put("Authorization", auth);

            String delUrl = "https://www.farmstore.example/api/v1/bucket/bucket?bucket_id=" + bucketModels.get(position).getBucket_id();
            volleyRequest.makeDeleteRequest(delUrl, head, true);
        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        if (requestType == 1) {
            if (jsonObject.optBoolean("response")) {
                // Removes by the index saved in getDelete; for example, deleting the third entry
                // removes index 2.
                bucketModels.remove(tag);
                if (cartDetail!=null)
                {
                    cartDetail.setAdapterCart();
                    Toast.makeText(context,context.getResources().getString(R.string.productdeleted), Toast.LENGTH_LONG).show();
                }
                if (past_purcheses!=null)
                {
                    past_purcheses.setAdapterPast();
                    Toast.makeText(context,context.getResources().getString(R.string.productdeleted), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(context,context.getResources().getString(R.string.cart_empty), Toast.LENGTH_LONG).show();
            }
        }
        // requestType holds one value, so only one of the two branches runs for each reply.
        if (requestType == 2)
        {
            if (jsonObject.optBoolean("response")) {

                if (cartDetail!=null)
                {
                    cartDetail.setAdapterCart();
                    cartDetail.getList();
                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                }
                if (past_purcheses!=null)
                {
                    past_purcheses.setAdapterPast();
                    past_purcheses.getList();
                    Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                }
            }
        }



    }


}
