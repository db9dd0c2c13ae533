/*
 * Shows a list of SeedData items as rows inflated from seed_recycle_adapter. Each row has the seed
 * name in bold, a manufacturer line built from a localized label, both description parts on
 * separate lines, and an image that Picasso loads over a placeholder. Taps on a row go to a single
 * static MyClickListener that every instance shares and that setOnItemClickListener replaces. That
 * listener must be set before any row is tapped, because onClick calls it with no null check.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.Bean.SeedData;
import com.garvobex.R;
import com.garvobex.SeedModuleList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SeedModuleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<SeedData> arrayList;
    ViewHolder holder;
    SeedModuleList module;
    public SeedModuleRecyclerAdapter(Context context, ArrayList<SeedData> arrayList, SeedModuleList module) {
        this.context=context;
        this.arrayList=arrayList;
        this.module=module;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.seed_recycle_adapter, parent, false);
        // The field keeps only the most recently created holder; onBindViewHolder works on the
        // holder it is passed.
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The name is wrapped in b tags and parsed as HTML, so any markup already inside the name
        // is rendered as well.
        holder.productName.setText(Html.fromHtml("<b>"+arrayList.get(position).getSeedName()+"</b>"));
        // For example, a label "Manufacturer" and a name "Acme" give "Manufacturer : Acme".
        holder.companyName.setText(context.getResources().getString(R.string.manufacture)+" : "+arrayList.get(position).getManufacturerName());
        holder.description.setText(arrayList.get(position).getDescriptionOne()+"\n"+
                arrayList.get(position).getDescriptionTwo());
        Picasso.with(context).load(arrayList.get(position).getImage()).placeholder(R.drawable.dummy_album).into(holder.recycle_image);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productName,companyName,description;
        ImageView recycle_image;
        public ViewHolder(View itemView) {
            super(itemView);
            productName=(TextView)itemView.findViewById(R.id.product_name);
            companyName=(TextView)itemView.findViewById(R.id.company_name);
            description=(TextView)itemView.findViewById(R.id.description);
            recycle_image=(ImageView) itemView.findViewById(R.id.recycle_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position in the adapter, which can differ
            // from the position it was bound at if the list changed since.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }
    /**
     * Static, so a listener set through any one adapter serves the rows of all of them.
     */
    public static MyClickListener myClickListener;

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }
}
