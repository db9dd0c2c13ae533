/*
 * Shows SymptomsModel rows, each with a ViewPager of symptom images and symptom text. A model is
 * filled only once: onBindViewHolder skips models whose isSymptoms flag is set and sets the flag
 * after filling. getItemViewType returns the position, so each row has its own view type and a
 * holder is reused only for the same position, which the fill-once scheme depends on. Taps on the
 * row or its pager report the adapter position to one static SymptomsClick shared by all
 * instances.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.Bean.SymptomsModel;
import com.garvobex.R;
import com.garvobex.customizeViewPager.DepthPageTransformer;

import java.util.ArrayList;

public class SymptomsAdapter extends RecyclerView.Adapter<SymptomsAdapter.SymptomsHolder> {

    private Context context;
    private ArrayList<SymptomsModel> arrayList;
    /**
     * Static, so setting it through any adapter replaces it for all, and it must be set before a
     * row is tapped.
     */
    public static SymptomsClick symptomsClick;

    public SymptomsAdapter(Context context, ArrayList<SymptomsModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public SymptomsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.symptoms_adapter, parent, false);
        return new SymptomsHolder(v);
    }

    @Override
    public void onBindViewHolder(SymptomsHolder holder, int position) {
        // A model already marked is skipped, and its holder keeps the text and pager from its
        // first bind.
        if (!arrayList.get(position).isSymptoms()) {
            SymptomImagesAdapter imageViewPage = new SymptomImagesAdapter(context, arrayList.get(position).getImageList(),arrayList.get(position).getDiseaseId());
            holder.symptomsPager.setPageTransformer(true, new DepthPageTransformer());
            holder.symptomsPager.setAdapter(imageViewPage);

            // Symptom2 and symptom3 are compared against the empty string, so a null value would
            // throw here. With "a", "b", "" the text is "a , b"; with "a", "", "c" only "a" is
            // shown.
            if (!arrayList.get(position).getSymptom2().equalsIgnoreCase("") && !arrayList.get(position).getSymptom3().equalsIgnoreCase("")) {
                holder.symptomsOne.setText(arrayList.get(position).getSymptom1() + " , " + arrayList.get(position).getSymptom2() + " , " + arrayList.get(position).getSymptom3());
            } else if (!arrayList.get(position).getSymptom2().equalsIgnoreCase("")) {
                holder.symptomsOne.setText(arrayList.get(position).getSymptom1() + " , " + arrayList.get(position).getSymptom2());
            } else {
                holder.symptomsOne.setText(arrayList.get(position).getSymptom1());
            }

            // The second and third views always get symptom2 and symptom3, even when they are
            // empty.
            holder.symptomsTwo.setText(arrayList.get(position).getSymptom2());
            holder.symptomsThree.setText(arrayList.get(position).getSymptom3());

            // Marks the model in the shared list itself, so the change stays after this call.
            arrayList.get(position).setSymptoms(true);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SymptomsHolder extends RecyclerView.ViewHolder {
        ViewPager symptomsPager;
        TextView symptomsOne, symptomsTwo, symptomsThree;

        public SymptomsHolder(View itemView) {
            super(itemView);
            symptomsPager = (ViewPager) itemView.findViewById(R.id.symptomsPager);
            symptomsOne = (TextView) itemView.findViewById(R.id.symptomsOne);
            symptomsTwo = (TextView) itemView.findViewById(R.id.symptomsTwo);
            symptomsThree = (TextView) itemView.findViewById(R.id.symptomsThree);

            // The pager and the whole row both report the same position to the listener.
            symptomsPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    symptomsClick.onClick(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    symptomsClick.onClick(getAdapterPosition());
                }
            });

        }
    }


    public interface SymptomsClick {
        public void onClick(int position);
    }

    public void onSymptomsClick(SymptomsClick symptomsClick) {
        this.symptomsClick = symptomsClick;
    }

}
