/*
 * Lists pack sizes as cards labelled with size and unit, dims the cards whose isValue flag is set,
 * and reports card taps by position to a listener. The listener is stored in a static field shared
 * by all instances.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.Bean.PackSizeModel;
import com.garvobex.R;

import java.util.ArrayList;

public class PackSizeAdapter extends RecyclerView.Adapter<PackSizeAdapter .PackHolder>  {
    public static PackSizeAdapter.PackSizeListener packSelectListener;
    private Context context;
    private ArrayList<PackSizeModel> arrayList;

    public PackSizeAdapter(Context context, ArrayList<PackSizeModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public PackSizeAdapter.PackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pack_size_adapter, parent, false);
        return new PackHolder(view);
    }

    @Override
    public void onBindViewHolder(PackSizeAdapter.PackHolder holder, int position) {
        // Size and unit are joined with one space; for example, packsize 500 and notation ml
        // display as "500 ml".
        holder.packSizeName.setText(arrayList.get(position).getPacksize()+" "+arrayList.get(position).getUnitNotation());
        // Both branches set alpha because holders are recycled: a card whose isValue is true is
        // drawn at 0.5 and any other at 1.0, so dimming never carries over to another item.
        if (arrayList.get(position).isValue()){
            holder.packSizeCard.setAlpha(0.5f);
        }else
            holder.packSizeCard.setAlpha(1.0f);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class PackHolder extends RecyclerView.ViewHolder {
        TextView packSizeName;
        CardView packSizeCard;

        public PackHolder(View itemView) {
            super(itemView);
            packSizeName = (TextView) itemView.findViewById(R.id.packSizeName);
            packSizeCard = (CardView) itemView.findViewById(R.id.packSizeCard);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the holder's current adapter position; the static listener must be set
                    // through setOnPackSelectListener before any tap.
                    packSelectListener.setOnPackSelect(getAdapterPosition());
                }
            });
        }
    }

    public interface PackSizeListener{
        void setOnPackSelect(int position);
    }

    public void setOnPackSelectListener(PackSizeAdapter.PackSizeListener packSelectListener){
        PackSizeAdapter.packSelectListener=packSelectListener;
    }


}
