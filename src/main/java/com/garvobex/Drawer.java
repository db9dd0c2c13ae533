package com.garvobex;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.volley.AppControler;

/** The navigation drawer of MainActivity: its header, which other screens update, and its entries. */
public class Drawer implements View.OnClickListener {

    public static TextView name;
    public static ImageView drawerUserImage;
    public static View linear_upgradePremium;
    public static TextView upgradePremiumText;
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
        activity.findViewById(R.id.drawerHome).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        if (view.getId() == R.id.drawerHome) {
            activity.displayScreen(R.id.container_mainActivity, new Tab_Fragment(), "TAB_FRAGMENT");
        }
    }
}
