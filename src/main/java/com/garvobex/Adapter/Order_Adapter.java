/*
 * Supplies the order screen's page fragments: position 0 gives Order_Detail, 1 gives Pending_Order
 * and 2 gives Past_Purcheses, and a new fragment is built each time getItem is called.
 */
package com.garvobex.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvobex.my_order.Order_Detail;
import com.garvobex.my_order.Past_Purcheses;
import com.garvobex.my_order.Pending_Order;

public class Order_Adapter extends FragmentStatePagerAdapter {

    FragmentManager fragmentManager;
    /**
     * Number of pages reported to the pager; only positions 0 to 2 yield a fragment, and getItem
     * returns null for any other position.
     */
    int count = 0;

    public Order_Adapter(FragmentManager fm, int count) {
        super(fm);
        this.fragmentManager = fm;
        this.count = count;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new Order_Detail();
                break;

            case 1:
                fragment = new Pending_Order();
                break;

            case 2:
                fragment = new Past_Purcheses();
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
