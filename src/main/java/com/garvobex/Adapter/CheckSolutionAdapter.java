/*
 * Lists queries with their title, description, status and an optional picture. getView reuses
 * cells through a Holder kept in the view's tag. It picks the picture from the query's
 * comma-separated file field, shows a read-more label for long descriptions, and colors the status
 * red only when it is pending.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.Bean.Querry;
import com.garvobex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.StringTokenizer;

@SuppressWarnings("all")
public class CheckSolutionAdapter extends BaseAdapter {

    ArrayList<Querry> list;
    Context context;
    /**
     * Holds the Holder of the cell last handled by getView. It is reassigned on every call, so it
     * is valid only within that call.
     */
    Holder holder;

    public CheckSolutionAdapter(Context context, ArrayList<Querry> list) {

        this.list=list;
        this.context=context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Equals position unless an equal query appears earlier in the list, since indexOf returns
        // the first match.
        return list.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Stays empty when the file field holds only commas. For example, ",," yields no token, so
        // only the base image path is requested.
        String imgurl="";
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.check_solution_adapter_new, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Log.e("imagesask", list.get(position).getFile()+"/");

        // Any file value longer than one character is split on commas. For example, "a.jpg,b.jpg"
        // loads b.jpg, and a single name with no comma yields itself.
        if (list.get(position).getFile().length()>1)
        {
            // the last comma-separated file name is the one shown
            StringTokenizer tokenizer=new StringTokenizer(list.get(position).getFile(),",");
            while(tokenizer.hasMoreTokens()){
                imgurl =   tokenizer.nextToken();

            }
            String url="http://www.farmstore.example/image/"+imgurl;
            Log.e("chksl1",url);

            Picasso.with(context).load(url)
                    .fit()
                    .placeholder(context.getResources().getDrawable(R.drawable.dummy_album))
                    .into(holder.imageView);
        }
        else if (!list.get(position).getFile().equalsIgnoreCase(""))
        {
            String url="http://www.farmstore.example/image/"+list.get(position).getFile();
            Log.e("chksl2",url);
            Picasso.with(context).load(url)
                    .fit()
                    .placeholder(context.getResources().getDrawable(R.drawable.dummy_album))
                    .into(holder.imageView);
        }
        else
        {
            // a query without a picture: a row used before for another query shows no picture of it
            Picasso.with(context).cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.dummy_album);
        }


        holder.querryDescription.setText(list.get(position).getDescription());
        // Descriptions of 60 or more characters show the read-more label. Shorter ones hide it,
        // which also resets a recycled cell that showed it before.
        if (list.get(position).getDescription().length()>=60) {
            holder.querryReadMore.setVisibility(View.VISIBLE);
        } else{
            holder.querryReadMore.setVisibility(View.GONE);
        }
        // Only "Pending", compared ignoring case, is shown in red. Every other status uses the
        // button_color_pressed color.
        if (list.get(position).getStatus().equalsIgnoreCase("Pending")) {
            holder.status.setTextColor(context.getResources().getColor(R.color.red));
            holder.status.setText(" " + list.get(position).getStatus());
        }
        else {
            holder.status.setTextColor(context.getResources().getColor(R.color.button_color_pressed));
            holder.status.setText(" " + list.get(position).getStatus());
        }
        holder.textView.setText(list.get(position).getQuery_title());

        return convertView;
    }

    public static class Holder {

        TextView textView, querryDescription, querryReadMore, status;
        ImageView imageView;

        Holder(View view) {
            querryDescription = (TextView) view.findViewById(R.id.querryDescription);
            querryReadMore = (TextView) view.findViewById(R.id.querryReadMore);
            textView = (TextView) view.findViewById(R.id.querryName);
            status = (TextView) view.findViewById(R.id.querryStatus);
            imageView=(ImageView)view.findViewById(R.id.querryImage);

        }
    }
}
