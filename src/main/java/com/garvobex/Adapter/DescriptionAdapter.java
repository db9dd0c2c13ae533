/*
 * Shows heading and description cards in a RecyclerView, collapsing long descriptions behind a
 * toggle link. onBindViewHolder decides per row whether the toggle is shown, and each holder's own
 * click handler switches the link text and the description's line limit between a short and a long
 * form.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.Bean.DescriptionModel;
import com.garvobex.R;

import java.util.ArrayList;

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DescriptionModel> arrayList;


    public DescriptionAdapter(Context context, ArrayList<DescriptionModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Logs the list size at construction, so the list must be non-null here.
        Log.e("arrysz",""+arrayList.size());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.description_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The toggle appears only for descriptions over 85 characters: 86 characters show it, 85
        // hide it. The description must be non-null.
        if (arrayList.get(position).getDescription().length()>85){
            holder.more.setVisibility(View.VISIBLE);
        }else {
            holder.more.setVisibility(View.GONE);
        }

        holder.heading.setText(arrayList.get(position).getHeading());
        holder.description.setText(arrayList.get(position).getDescription());
        // Stores the row's bind-time position on the toggle view as an Integer tag.
        holder.more.setTag(new Integer(position));
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView heading,description,more;
        public ViewHolder(View v) {
            super(v);
            heading =(TextView)itemView.findViewById(R.id.heading);
            description =(TextView)itemView.findViewById(R.id.description);
            more =(TextView)itemView.findViewById(R.id.more);
            more.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // State is read back from the link's current text: a match with the view_more string
            // expands to 15 lines and flips the text, a match with view_less collapses to 2, and
            // any other text does nothing. Matching ignores case and surrounding spaces.
            if (more.getText().toString().trim().equalsIgnoreCase(context.getResources().getString(R.string.view_more))){
                more.setText(context.getResources().getString(R.string.view_less));
                description.setMaxLines(15);
            }else if (more.getText().toString().trim().equalsIgnoreCase(context.getResources().getString(R.string.view_less))){
                more.setText(context.getResources().getString(R.string.view_more));
                description.setMaxLines(2);
            }
        }
    }
}
