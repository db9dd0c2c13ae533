/*
 * Lists retailers for one product as rows with a tick box, a retailer label, the distance and the
 * price. Ticking a row unticks the one ticked before and reports the click through a static
 * listener of ManufactureAdapter's MyClickListener type. The tick lives in each model's selected
 * flag, and the last ticked box and its position are kept in static fields. An observer clears
 * those fields when the adapter is notified of a change while the list is empty.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.Bean.ManufactureModel;
import com.garvobex.R;

import java.util.ArrayList;

public class ManufactureAdapterNew extends RecyclerView.Adapter<ManufactureAdapterNew.ViewHolder> {
    private Context context;
    private ArrayList<ManufactureModel> arrayList;
    /**
     * Static and of ManufactureAdapter's listener type; every tick box click calls it without a
     * null check, so it must be set first.
     */
    public static ManufactureAdapter.MyClickListener myClickListener;
    private ViewHolder holder;
    /**
     * Static, so the remembered tick outlives rebinds; only the observer in the constructor resets
     * it, and only when the list is empty.
     */
    private static CheckBox lastChecked = null;
    private static int lastCheckedPos = 0;
    private String phoneNo;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox radio;
        TextView seller_name, price, distance, pack_name;
        ImageView cal;
        LinearLayout manufactureLinear;

        public ViewHolder(View v) {
            super(v);
            radio = (CheckBox) v.findViewById(R.id.radio);
            seller_name = (TextView) v.findViewById(R.id.seller_name);
            pack_name = (TextView) v.findViewById(R.id.pack_name);
            cal = (ImageView) v.findViewById(R.id.cal);
            manufactureLinear = (LinearLayout) v.findViewById(R.id.manufactureLinear);
            distance = (TextView) v.findViewById(R.id.distance);
            // Only the dial icon listens here; the box gets its listener at bind time.
            cal.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cal:
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // Dials a fixed number, not one taken from the row.
                    callIntent.setData(Uri.parse("tel:01700000000"));
                    context.startActivity(callIntent);
                    break;
            }
        }
    }

    public ManufactureAdapterNew(Context context, ArrayList<ManufactureModel> arrayList) {
        // each list of retailers (another product's or another pack's) empties the list first: it starts with nothing ticked
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (ManufactureAdapterNew.this.arrayList.isEmpty()) {
                    lastChecked = null;
                    lastCheckedPos = 0;
                }
            }
        });
        // Assigning the list after registering the observer works because the observer reads
        // arrayList only on a later notify call.
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manufacture_adapter_new, parent, false);
        holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Box state comes from the model so recycled rows show the right tick, and the tag carries
        // the position to the click handler.
        holder.radio.setChecked(arrayList.get(position).isSelected());
        holder.radio.setTag(new Integer(position));
        // Restores lastChecked when the first row is bound already ticked.
        if (position == 0 && arrayList.get(0).isSelected() && (holder.radio).isChecked()) {
            lastChecked = holder.radio;
            lastCheckedPos = 0;
        }
        holder.radio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int clickedPos = ((Integer) cb.getTag()).intValue();
                // The box has already toggled, so checked here means this click ticked it.
                if (cb.isChecked()) {
                    if (lastChecked != null) {
                        // a box scrolled away may show another row by now: that row's box stays as it is
                        if (((Integer) lastChecked.getTag()) == lastCheckedPos) {
                            lastChecked.setChecked(false);
                        }
                        arrayList.get(lastCheckedPos).setSelected(false);
                    }
                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                } else
                    lastChecked = null;
                // After a tick lastCheckedPos is the clicked row, so that row gets the new state.
                arrayList.get(lastCheckedPos).setSelected((cb).isChecked());
                // Every click, tick or untick, is reported with the bound position.
                myClickListener.onItemClick(position, cb);

            }
        });
        // The label joins the app name, the retailer string and the retailer id.
        holder.seller_name.setText(context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.retailer) + " " + arrayList.get(position).getRetailerId());
        holder.distance.setText(arrayList.get(position).getDistanceKm() + " " + context.getResources().getString(R.string.km));
        // Price shown after the rupee sign.
        holder.pack_name.setText("\u20B9" + arrayList.get(position).getProductPrice());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void setOnItemClickListener(ManufactureAdapter.MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
