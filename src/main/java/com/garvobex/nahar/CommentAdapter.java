/*
 * Shows a list of comment records as RecyclerView rows, each with the customer's name, the comment
 * text and a round avatar. Each inflated row gets a holder that looks up its three views once, and
 * binding fills them from the record at that position. The avatar loads through Picasso when an
 * image name is present, otherwise it shows a placeholder.
 */
package com.garvobex.nahar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    /**
     * The constructor stores the caller's list reference, so binding and the item count read
     * whatever that list holds at the time.
     */
    private ArrayList<CommentModel> arrayList;
    private Context context;

    public CommentAdapter(Context context, ArrayList<CommentModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.comment_adapter, parent, false);
        CommentAdapter.CommentHolder commentHolder = new CommentAdapter.CommentHolder(v);
        return commentHolder;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        holder.userName.setText(arrayList.get(position).getCustomer_name());
        holder.userComment.setText(arrayList.get(position).getDescription());
        // A null or empty image name takes the placeholder branch. Otherwise the URL is the base
        // URL followed by the name, so "base/" plus "a.jpg" loads "base/a.jpg", scaled by fit() to
        // the view and showing the placeholder until it arrives.
        if (arrayList.get(position).getCustomerImage() != null && !arrayList.get(position).getCustomerImage().isEmpty())
            Picasso.with(context).load(arrayList.get(position).getCustomerBaseUrl() + arrayList.get(position).getCustomerImage()).fit()
                    .placeholder(context.getResources().getDrawable(R.drawable.dummy_album)).into(holder.commentUserImage);
        else {
            // a comment whose customer has no picture: a row used before for another customer shows none of theirs
            Picasso.with(context).cancelRequest(holder.commentUserImage);
            holder.commentUserImage.setImageResource(R.drawable.dummy_album);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        TextView userName, userComment;
        CircleImageView commentUserImage;

        /**
         * Finds the views once per inflated row, so binding never repeats the lookups.
         */
        public CommentHolder(View itemView) {
            super(itemView);
            userComment = (TextView) itemView.findViewById(R.id.userComment);
            userName = (TextView) itemView.findViewById(R.id.userName);
            commentUserImage = (CircleImageView) itemView.findViewById(R.id.commentUserImage);
        }
    }
}
