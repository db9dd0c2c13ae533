/*
 * Shows a list of local image file paths as thumbnails, each with a delete icon. onBindViewHolder
 * decodes each path from disk into the row's ImageView. It also wires the delete icon to a
 * yes/cancel dialog, whose yes button removes the path from the list and redraws every row. Row
 * taps go to one static listener stored by setOnItemClickListener, so every instance of this
 * adapter reports to whichever listener was set last.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvobex.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.ViewHolder> {

    private Context context;
    public static MyClickListener myClickListener;
    /**
     * This is the caller's own list object, so removing a path here also removes it from the
     * caller's list.
     */
    ArrayList<String> arrayList;

    public AddImageAdapter(Context context, ArrayList<String> arrayList) {

        System.gc();
        this.context = context;
        this.arrayList=arrayList;
        Log.e("imaglistsize", arrayList.size()+"");
    }

    @Override
    public AddImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.e("addimgcreate","okk");
        View v = LayoutInflater.from(context).inflate(R.layout.image_list, viewGroup, false);
        Log.e("addimgcreate1","okk1");
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final AddImageAdapter.ViewHolder holder, final int position) {

        Log.e("imgadp",arrayList.get(position).toString());
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, which leaves the
        // ImageView empty for that row.
        holder.mainImage.setImageBitmap(BitmapFactory.decodeFile(arrayList.get(position).toString()));

        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.remove_msg));
                builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the index captured when this row was bound.
                        // notifyDataSetChanged rebinds every row, so the remaining handlers
                        // capture the shifted indexes. For example, deleting index 1 of three
                        // paths makes the old index 2 rebind as 1.
                        arrayList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mainImage, delete;

        public ViewHolder(View itemView) {
            super(itemView);
            mainImage = (ImageView) itemView.findViewById(R.id.imageView);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index. setOnItemClickListener must have
            // been called on some instance before the first tap reaches here.
            myClickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListener(AddImageAdapter.MyClickListener myClickListener) {
        // The field is static, so this assignment replaces the listener for every AddImageAdapter.
        this.myClickListener = myClickListener;

    }

    public static interface MyClickListener {
        public void onItemClick(int position, View view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
