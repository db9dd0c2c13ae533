package com.garvobex.my_order;

/** My orders not delivered yet. */
public class Pending_Order extends Past_Purcheses {

    @Override
    protected String filter() {
        return "&status=pending";
    }
}
