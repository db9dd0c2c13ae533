/*
 * Shows loyalty-point shop items with name, point cost, description and an image loaded from a
 * fixed image host. A tap compares the user's stored points with the item's cost. With enough
 * points it opens a ShopDetails fragment in MainActivity carrying the item's fields; otherwise it
 * shows an insufficient-points toast. The point balance comes from the shared preferences that
 * AppControler supplies at construction.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.PointShopModel;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.premium.ShopDetails;
import com.garvobex.volley.AppControler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PointAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<PointShopModel> arrayList;
    private SharedPreferences preferences;

    public PointAdapter(Context context, ArrayList<PointShopModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Only the preferences object is kept; the points value is read from it again on each tap.
        preferences = AppControler.getSharePref();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.point_adapter, parent, false);
        return new PointHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The adapter is declared with the plain ViewHolder type, so the holder is checked and
        // cast before binding; onCreateViewHolder creates only PointHolder.
        if (holder instanceof PointHolder) {
            PointHolder pointHolder = (PointHolder) holder;
            pointHolder.pointShopTitle.setText(arrayList.get(position).getProductName());
            // The price text is the R.string.price label, then " : ", then the raw point cost
            // string.
            pointHolder.pointsShopPrice.setText(context.getResources().getString(R.string.price) + " : " + arrayList.get(position).getLoyality_point_cost());
            pointHolder.pointShopDescription.setText(arrayList.get(position).getDescription());
            Log.e("shopimg", "http://www.farmstore.example/image/" + arrayList.get(position).getImage());
            Picasso.with(context).load("http://www.farmstore.example/image/" + arrayList.get(position).getImage())
                    .placeholder(context.getResources().getDrawable(R.drawable.dummy_album)).into(pointHolder
                    .pointShopImage);
            pointHolder.pointShopLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points must be stored, non-empty and strictly greater than the cost, with
                    // both strings parsed by Integer.valueOf. With points "150" and cost "100" the
                    // details open; with "100" and "100" the toast is shown.
                    if (preferences.getString("points", "") != null && !preferences.getString("points", "").isEmpty()
                            && Integer.valueOf(preferences.getString("points",
                            "")) > Integer.valueOf(arrayList.get(position).getLoyality_point_cost())) {
                        // Builds ShopDetails with the item's name, id, description, image name,
                        // point cost and stock id as string arguments. The context must be a
                        // MainActivity, which shows the fragment in container_mainActivity under
                        // the tag Shop_detail.
                        ShopDetails details = new ShopDetails();
                        Bundle bundle = new Bundle();
                        bundle.putString("productName", arrayList.get(position).getProductName());
                        bundle.putString("productId", arrayList.get(position).getProduct_id());
                        bundle.putString("description", arrayList.get(position).getDescription());
                        bundle.putString("shopDetailImage", arrayList.get(position).getImage());
                        bundle.putString("pointcost", arrayList.get(position).getLoyality_point_cost());
                        bundle.putString("stockId", arrayList.get(position).getStock_id());
                        details.setArguments(bundle);
                        ((MainActivity) context).displayScreen(R.id.container_mainActivity, details, "Shop_detail");
                    } else
                        Toast.makeText(context, R.string.unsufficient_points, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class PointHolder extends RecyclerView.ViewHolder {
        TextView pointShopTitle, pointsShopPrice, pointShopDescription;
        ImageView pointShopImage;
        LinearLayout pointShopLinear;

        public PointHolder(View itemView) {
            super(itemView);
            pointShopLinear = (LinearLayout) itemView.findViewById(R.id.pointShopLinear);
            pointShopTitle = (TextView) itemView.findViewById(R.id.pointShopTitle);
            pointsShopPrice = (TextView) itemView.findViewById(R.id.pointsShopPrice);
            pointShopDescription = (TextView) itemView.findViewById(R.id.pointShopDescription);
            pointShopImage = (ImageView) itemView.findViewById(R.id.pointShopImage);
        }
    }
}
