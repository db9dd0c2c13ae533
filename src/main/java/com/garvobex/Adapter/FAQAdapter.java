/*
 * Declares a RecyclerView adapter and holder for FAQ rows, where the holder finds a question, an
 * answer and an image view. getItemCount reports zero rows, so RecyclerView never asks this
 * adapter to create or bind a holder.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.R;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.FAQHolder> {

    private Context context;

    /**
     * Caches the three row views found by id in an inflated faq_adapter row.
     */
    class FAQHolder extends RecyclerView.ViewHolder{

        TextView faqQuestion;
        TextView faqAnswer;
        ImageView faqImage;

        public FAQHolder(View itemView) {
            super(itemView);

            faqQuestion = (TextView)itemView.findViewById(R.id.faqQuestion);
            faqAnswer = (TextView)itemView.findViewById(R.id.faqAnswer);
            faqImage = (ImageView)itemView.findViewById(R.id.faqImage);

        }
    }

    /**
     * Keeps the context only to get a LayoutInflater.
     */
    public FAQAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FAQHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater.from(context).inflate(R.layout.faq_adapter, parent, false);
        return null;
    }

    @Override
    public void onBindViewHolder(FAQHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
