/*
 * Supplies the pages of a ViewPager that show premium plan features, one page per entry of
 * arrayList. Each page is inflated from plan_pager_adapter, filled from planList and fixed string
 * and drawable resources, and added to the container by instantiateItem. The pager later matches
 * pages by identity and removes them in destroyItem. A tap on a page's root layout passes the page
 * position to the MyClick listener, which must be set through setOnPlanClickListener before any
 * page is tapped.
 */
package com.garvobex.upgradePremium;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.Bean.SelectPlanModel;
import com.garvobex.R;
import com.androidquery.AQuery;

import java.util.ArrayList;

public class PlanPagerAdapter extends PagerAdapter {

    /**
     * Only its size is read, so it fixes the page count; its contents are never shown.
     */
    private ArrayList<String> arrayList;
    private Context context;
    private MyClick myClick;
    private AQuery aQuery;
    /**
     * Only element 0 is read, for every page's title and price, so the list must hold at least one
     * plan.
     */
    private ArrayList<SelectPlanModel> planList;

    public PlanPagerAdapter(Context context, ArrayList<String> arrayList, ArrayList<SelectPlanModel> planList) {
        this.context = context;
        this.arrayList = arrayList;
        this.planList = planList;
        aQuery = new AQuery(context);
    }

    @Override
    public int getCount() {
        // A list of six entries gives six pages, but only positions 0 to 3 get their own name,
        // image and details.
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root itself as the key object, so this cast needs
        // the root of plan_pager_adapter to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    /**
     * Removes the same root view that instantiateItem added, since that view doubles as the page
     * key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(((RelativeLayout) object));
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.e("contnr", "okkk");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates without attaching, because the view is added to the container explicitly
        // further down.
        View viewLayout = inflater.inflate(R.layout.plan_pager_adapter, container, false);
        final RelativeLayout planPagerRelative = viewLayout.findViewById(R.id.planPagerRelative);
        ImageView imgView = viewLayout.findViewById(R.id.imgView);
        TextView planTitle = viewLayout.findViewById(R.id.planTitle);
        TextView planPrice = viewLayout.findViewById(R.id.planPrice);
        TextView planName = viewLayout.findViewById(R.id.planName);
        TextView planDetails = viewLayout.findViewById(R.id.planDetails);

        ProgressBar bar = viewLayout.findViewById(R.id.progressBar);
        // The title comes from the first plan whatever the position, so all pages share one title.
        planTitle.setText(planList.get(0).getPlanName());
        // Positions 0 to 3 each pick a name, image and details resource; any higher position keeps
        // the layout's defaults for those three views.
        if (position == 0) {
            System.gc();
            planName.setText(context.getResources().getString(R.string.premium_query));
            imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.query_new));
            planDetails.setText(context.getResources().getString(R.string.premium_query_one));
        } else if (position == 1) {
            System.gc();
            planName.setText(context.getResources().getString(R.string.nxt_shop));
            imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_new));
            planDetails.setText(context.getResources().getString(R.string.premium_query_two));
        } else if (position == 2) {
            System.gc();
            planName.setText(context.getResources().getString(R.string.cash));
            imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.coin_new));
            planDetails.setText(context.getResources().getString(R.string.premium_query_three));
        } else if (position == 3) {
            System.gc();
            planName.setText(context.getResources().getString(R.string.nxt_adviser));
            imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.jodidar_new));
            planDetails.setText(context.getResources().getString(R.string.premium_query_four));
        }
        // Builds the price label, a space, the rupee sign and the first plan's price, then a new
        // line with the validity label, " 1 " and the year label.
        planPrice.setText(context.getResources().getString(R.string.price) + " \u20B9 " + planList.get(0).getPrice() + "" +
                "\n" + context.getResources().getString(R.string.validity) + " 1 " + context.getResources().getString(R.string.year));
        ((ViewPager) container).addView(viewLayout);

        // The final position is captured, so tapping the third page reports 2 to the listener;
        // myClick is read at tap time, not when the page is built.
        planPagerRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClick.onPlanClick(position);
            }
        });

        return viewLayout;
    }

    /**
     * Package-private; the listener stored here is shared by every page, including pages already
     * created.
     */
    void setOnPlanClickListener(MyClick myClick) {
        this.myClick = myClick;
    }

    public interface MyClick {
        void onPlanClick(int planPosition);
    }
}
