/*
 * Feeds order-history entries into an AdapterView, each row showing name, order id, status, date,
 * total and product count behind localized labels. A TextView passed in by the caller serves as
 * the empty-list message, and getCount switches it on when there are no entries. Row views are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvobex.Bean.HistoryData;
import com.garvobex.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    Context context;
    ArrayList<HistoryData> arrayList;
    /**
     * Empty-state view owned by the caller; this adapter only ever makes it visible.
     */
    TextView textView;
    /**
     * Holder from the most recent getView call, overwritten on each call, so it carries no per-row
     * state.
     */
    ViewHolder viewHolder;

    public HistoryAdapter(Context context, ArrayList<HistoryData> arraylist, TextView textView) {
        this.context = context;
        this.arrayList = arraylist;
        this.textView = textView;
    }

    @Override
    public int getCount() {

        // A count query with a side effect: an empty list shows the empty-state view, and a
        // non-empty list leaves it as it was.
        if (arrayList.size() <= 0) {

            textView.setVisibility(View.VISIBLE);

        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the first index of an equal item, so with equal entries at 1 and 4, position 4
        // reports id 1.
        return arrayList.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // attached as the tag; otherwise the tag set here earlier is read back.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row root's layout params are not resolved against
            // the list.
            convertView = layoutInflater.inflate(R.layout.history_adapter, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each field is rendered as its label, a space and colon, then the value, e.g. label
        // "Status" and value "done" give "Status :done".
        viewHolder.name.setText(context.getResources().getString(R.string.name) + " :" + arrayList.get(position).getName());
        viewHolder.productId.setText(context.getResources().getString(R.string.order_id) + " :" + arrayList.get(position).getOrder_id());

        viewHolder.status.setText(context.getResources().getString(R.string.status) + " :" + arrayList.get(position).getStatus());
        viewHolder.date_added.setText(context.getResources().getString(R.string.date_added) + " :" + arrayList.get(position).getDate_added());
        viewHolder.total.setText(context.getResources().getString(R.string.total) + " :" + arrayList.get(position).getTotal());
        // The products value goes under the quantity label.
        viewHolder.products.setText(context.getResources().getString(R.string.quantity) + " :" + arrayList.get(position).getProducts());

        return convertView;
    }

    public static class ViewHolder {

        TextView name, productId, status, date_added, products, total;

        ViewHolder(View listrow) {

            name = (TextView) listrow.findViewById(R.id.name);
            productId = (TextView) listrow.findViewById(R.id.order_id);
            status = (TextView) listrow.findViewById(R.id.status);
            date_added = (TextView) listrow.findViewById(R.id.date_added);
            products = (TextView) listrow.findViewById(R.id.products);
            total = (TextView) listrow.findViewById(R.id.total);
        }

    }
}
