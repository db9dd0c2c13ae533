/*
 * Lists products with name, description and thumbnail. A tap opens a Product_Details fragment for
 * that product and then notifies a static MyClickListener. The context is kept in a static field
 * and must be a MainActivity, because the tap handler casts it to call displayScreen.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.Bean.Product_Source;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.product.Product_Details;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Product_Adapter extends RecyclerView.Adapter<Product_Adapter.Data_Holder> {
    ArrayList<Product_Source> arrayList;

    public static MyClickListener myClickListener;
    static Context context;
    /**
     * Holds the holder most recently created by onCreateViewHolder; binding uses the holder passed
     * in, not this field.
     */
    Data_Holder data_holder;

    public Product_Adapter(Context context, ArrayList<Product_Source> arrayList) {

        Product_Adapter.context = context;
        this.arrayList = arrayList;


    }

    @Override
    public Data_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_adapter, viewGroup, false);

        data_holder = new Data_Holder(view);


        return data_holder;
    }

    @Override
    public void onBindViewHolder(Data_Holder data_holder, final int i) {
        data_holder.name.setText(arrayList.get(i).getName());
        // The material_price view shows the product's description text.
        data_holder.material_price.setText(arrayList.get(i).getDescription());
        // getThumb_image is loaded as a complete URL, with no base path added.
        Picasso.with(context).load(arrayList.get(i).getThumb_image()).fit().placeholder(R.drawable.dummy_album).into(data_holder.imageView);


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {

        Product_Adapter.myClickListener = myClickListener;

    }

    class Data_Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView name;
        TextView material_price;


        Data_Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.product_image);
            name = (TextView) itemView.findViewById(R.id.product_name);
            material_price = (TextView) itemView.findViewById(R.id.material_price);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The product id is passed to Product_Details as a string under productId, and the
            // fragment is shown in container_mainActivity with the tag Product_Details. Only then
            // is the shared listener called with the same position and view, so it must be set
            // before any tap.
            Product_Details product_details = new Product_Details();
            Bundle b = new Bundle();
            b.putString("productId", String.valueOf(arrayList.get(getAdapterPosition()).getProduct_id()));
            product_details.setArguments(b);
            ((MainActivity) context).displayScreen(R.id.container_mainActivity, product_details, "Product_Details");
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

}
