/*
 * Shows a stock item's details as groups in an expandable list. Each header string is a group, and
 * the list stored under that header in child supplies the texts for the group's single child view.
 * The group index, not the header text, picks the child layout and the fixed list indexes it
 * reads: header[0] gets the stock layout, header[1] the retailer layout, then the product,
 * category and manufacturer layouts up to header[4].
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvobex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManufactureDetailAdapter extends BaseExpandableListAdapter {
    private Context context;
    private HashMap<String, ArrayList<String>> child;
    /**
     * Group order. Each entry must be a key in child, because HashMap.get returns null for a
     * missing key and the count and child lookups would then throw.
     */
    private String[] header;

    public ManufactureDetailAdapter(Context context, HashMap<String, ArrayList<String>> child, String[] header) {
        this.context = context;
        this.child = child;
        this.header = header;
    }

    @Override
    public int getGroupCount() {
        return header.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // one child per group: it shows the group's fields, each in its own view
        return child.get(header[groupPosition]).isEmpty() ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return header[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is a position in the group's list, not a child row; getChildView passes
        // fixed positions here.
        return child.get(header[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay with their data when it changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Recycles the group view and inflates only when none is given.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.groupview, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.group);
        tv.setText(header[groupPosition]);
        return view;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // Always inflates a new layout and ignores the recycled view, since the layout differs
        // from group to group.
        switch (groupPosition) {
            case 0:
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.stock_info, null);
                TextView quantity = (TextView) view.findViewById(R.id.quantity);
                TextView price = (TextView) view.findViewById(R.id.price);
                TextView expdate = (TextView) view.findViewById(R.id.expdate);
                // The stock group reads price from index 1, quantity from 2 and expiry from 3, so
                // its list needs at least 4 entries.
                quantity.setText((String) getChild(groupPosition, 2));
                price.setText((String) getChild(groupPosition, 1));
                expdate.setText((String) getChild(groupPosition, 3));
                break;
            case 1:
                LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater1.inflate(R.layout.retailer_information, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView telephone = (TextView) view.findViewById(R.id.telephone);
                TextView shop_address = (TextView) view.findViewById(R.id.shop_address);
                TextView state = (TextView) view.findViewById(R.id.state);
                // The retailer group reads the name from index 7 and the telephone, address and
                // state from 2 to 4, so its list needs at least 8 entries or get throws
                // IndexOutOfBoundsException.
                name.setText((String) getChild(groupPosition, 7));
                telephone.setText((String) getChild(groupPosition, 2));
                shop_address.setText((String) getChild(groupPosition, 3));
                state.setText((String) getChild(groupPosition, 4));
                break;
            case 2:
                LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater2.inflate(R.layout.product_information, null);
                TextView p_name = (TextView) view.findViewById(R.id.p_name);
                TextView ingredients = (TextView) view.findViewById(R.id.ingredients);
                // The product group reads indexes 1 and 2, so its list needs at least 3 entries.
                p_name.setText((String) getChild(groupPosition, 1));
                ingredients.setText((String) getChild(groupPosition, 2));
                break;
            case 3:
                LayoutInflater inflater3 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater3.inflate(R.layout.category_information, null);
                TextView c_name = (TextView) view.findViewById(R.id.c_name);
                // The category group reads index 1, so it needs at least 2 entries.
                c_name.setText((String) getChild(groupPosition, 1));
                break;

            case 4:
                LayoutInflater inflater4 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater4.inflate(R.layout.manufacturer_information, null);
                TextView manufacturer_name = (TextView) view.findViewById(R.id.manufacturer_name);
                // The manufacturer group also reads index 1, so it needs at least 2 entries.
                manufacturer_name.setText((String) getChild(groupPosition, 1));
                break;

        }
        // A group past 4 has no case and gets back the view passed in.
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
