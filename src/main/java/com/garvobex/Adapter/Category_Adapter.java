/*
 * Fills a list or grid of categories, each cell showing a name and a thumbnail loaded with
 * Picasso. getView reuses recycled cells through a Holder kept in the view's tag. On every call it
 * also recolors the card from the "usertype" preference, so each cell matches the current setting
 * when it is drawn.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.Bean.Category_Model;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Category_Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<Category_Model> arrayList;
    private SharedPreferences preferences;

    public Category_Adapter(Context context, ArrayList<Category_Model> arrayList) {
        this.arrayList = arrayList;
        // The preferences are taken once here but read on every getView call, so a change to
        // usertype shows on the next redraw.
        this.preferences = AppControler.getSharePref();
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so the id equals position unless an equal
        // category appears earlier in the list.
        return arrayList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its Holder stored in the tag. Otherwise the stored Holder is reused, which skips the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_adapter, parent,
                    false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only "non_premium", compared ignoring case, gets the plain gradient. Any other value,
        // including the empty default when none is saved, gets the golden background.
        if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            holder.productCard.setBackground(context.getResources().getDrawable(R.drawable.golden_gradient_round));
        } else {
            holder.productCard.setBackground(context.getResources().getDrawable(R.drawable.gradient_round));
        }
        holder.productName.setText(arrayList.get(position).getName());
        // Picasso cancels any earlier request into the same ImageView when a new load starts. This
        // keeps a recycled cell from later showing the previous category's image.
        Picasso.with(context).load("http://www.farmstore.example/image/" + arrayList.get(position).getThumb_image()).
                fit().
                placeholder(R.drawable.dummy_album)
                .into(holder.imageView);
        return convertView;

    }

    private static class Holder {
        TextView productName, descText;
        ImageView imageView;
        CardView productCard;

        Holder(View view) {
            productName = (TextView) view.findViewById(R.id.categoryText);
            imageView = (ImageView) view.findViewById(R.id.categoryImage);
            productCard = (CardView) view.findViewById(R.id.productCard);
        }
    }

}
