package com.garvobex;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.cart.CartDetail;
import com.garvobex.upgradePremium.SelectPlan;
import com.garvobex.volley.AppControler;

/** The navigation drawer of MainActivity: its header, which other screens update, and its entries. */
public class Drawer implements View.OnClickListener {

    public static TextView name;
    public static ImageView drawerUserImage;
    public static View linear_upgradePremium;
    public static TextView upgradePremiumText;
    private static final int[] ENTRIES = {R.id.drawerHome, R.id.drawerSeeds, R.id.drawerCart, R.id.drawerOrders,
            R.id.drawerNotifications, R.id.drawerSettings, R.id.linear_upgradePremium};
    private MainActivity activity;
    private DrawerLayout drawerLayout;

    public Drawer(MainActivity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        name = activity.findViewById(R.id.drawerName);
        drawerUserImage = activity.findViewById(R.id.drawerUserImage);
        linear_upgradePremium = activity.findViewById(R.id.linear_upgradePremium);
        upgradePremiumText = activity.findViewById(R.id.upgradePremiumText);
        name.setText(AppControler.getSharePref().getString("name", ""));
        if (!AppControler.getSharePref().getString("usertype", "").equalsIgnoreCase("non_premium")) {
            upgradePremiumText.setText(activity.getString(R.string.nxt_cash) + " " + activity.getString(R.string.rs_symbol) + AppControler.getSharePref().getString("points", ""));
        }
        for (int entry : ENTRIES) {
            activity.findViewById(entry).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        int id = view.getId();
        if (id == R.id.linear_upgradePremium) {
            activity.startActivity(new Intent(activity, SelectPlan.class));
        } else if (id == R.id.drawerHome) {
            show(new Tab_Fragment(), "TAB_FRAGMENT");
        } else if (id == R.id.drawerSeeds) {
            show(new SeedModule(), SeedModule.class.getSimpleName());
        } else if (id == R.id.drawerCart) {
            show(new CartDetail(), CartDetail.class.getSimpleName());
        } else if (id == R.id.drawerOrders) {
            show(Tab_Fragment.orders(), "MY_ORDERS");
        } else if (id == R.id.drawerNotifications) {
            show(new NotificationList(), NotificationList.class.getSimpleName());
        } else if (id == R.id.drawerSettings) {
            show(new Setting(), Setting.class.getSimpleName());
        }
    }

    private void show(Fragment fragment, String tag) {
        activity.displayScreen(R.id.container_mainActivity, fragment, tag);
    }
}
