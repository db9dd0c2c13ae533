/*
 * Lists attribute names from a list of Attribute beans, one row each with a checkbox.
 * onBindViewHolder only sets the row's text, and the checkbox keeps its own checked state. A tap
 * on the checkbox is forwarded, with the row's current position, to a static listener shared by
 * all instances.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvobex.Bean.Attribute;
import com.garvobex.R;
import com.garvobex.SeedModuleList;

import java.util.ArrayList;

public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.ViewHolder> {
    private ArrayList<Attribute> attributes;
    /**
     * Holds only the most recently created ViewHolder, because onCreateViewHolder overwrites it on
     * every call.
     */
    ViewHolder holder = null;
    Context context = null;
    SeedModuleList list;
    public static MyClickListener myClickListener;
    public static String checkedItem = "";

    public AttributeAdapter(Context context, ArrayList<Attribute> arrayList, SeedModuleList list) {
        this.context = context;
        this.attributes = arrayList;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attribute_adapter, null);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final Attribute attribute = attributes.get(position);
            holder.text.setText(attributes.get(position).getAttributename());
        }
    }

    public void setOnItemClickListener(AttributeAdapter.MyClickListener myClickListener) {
        this.myClickListener = myClickListener;

    }

    public static interface MyClickListener {
        public void onItemClick(int position, View view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox checkbox_one;
        public TextView text;

        View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkbox_one = (CheckBox) itemView.findViewById(R.id.checkbox_one);
            text = (TextView) itemView.findViewById(R.id.text);
            // Only the checkbox gets this click handler, so taps elsewhere on the row are not
            // reported.
            checkbox_one.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.checkbox_one:
                    // Goes through the static field, so setOnItemClickListener must have been
                    // called on some instance before the first checkbox tap.
                    AttributeAdapter.myClickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

}
