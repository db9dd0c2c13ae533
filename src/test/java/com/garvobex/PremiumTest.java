package com.garvobex;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvobex.premium.MyPoints;
import com.garvobex.premium.ShopDetails;
import com.garvobex.upgradePremium.PlanThanks;
import com.garvobex.upgradePremium.SelectPlan;
import com.garvobex.volley.AppControler;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void stopRequests() {
        PaytmPGService.answerPaid(false);
        Net.stop();
    }

    /** Buys the plan from the drawer's upgrade entry; answers whether the payment went through to PlanThanks. */
    static SelectPlan buyPlan(MainActivity activity) throws Exception {
        NavigationTest.drawer(activity, R.id.linear_upgradePremium);
        SelectPlan plans = AccountTest.next(activity, SelectPlan.class);
        ViewPager pager = plans.findViewById(R.id.planPager);
        Net.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        View page = ProblemSolvingTest.pageAt(pager, 0);
        assertEquals("GarvoBex Premium", ((TextView) page.findViewById(R.id.planTitle)).getText().toString());
        Net.tap(page);
        return plans;
    }

    @Test
    public void upgradeIsAPurchaseThatPaytmMustAnswerPaid() throws Exception {
        MainActivity activity = NavigationTest.login("9814000001", "sona99");
        SelectPlan plans = buyPlan(activity);
        Net.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals(plans.getString(R.string.payment_error), shadowTitle(ShadowDialog.getLatestDialog()));
        for (Intent next; (next = org.robolectric.Shadows.shadowOf(plans).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());
        }

        PaytmPGService.answerPaid(true);
        Net.tap(ProblemSolvingTest.pageAt(plans.findViewById(R.id.planPager), 1));
        Intent thanks = Net.started(plans);
        assertEquals(PlanThanks.class.getName(), thanks.getComponent().getClassName());
        assertEquals("500", thanks.getStringExtra("point"));
        PlanThanks counter = Robolectric.buildActivity(PlanThanks.class, thanks).setup().get();
        Net.until(() -> ((TextView) counter.findViewById(R.id.counter)).getText().toString().contains("500"));
        Intent home = Net.started(counter);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // premium at once, without a new login: the drawer shows the NxtCash and Settings the NxtShop
        MainActivity premium = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue(Drawer.upgradePremiumText.getText().toString().endsWith("600"));
        NavigationTest.drawer(premium, R.id.drawerSettings);
        assertEquals(View.VISIBLE, NavigationTest.shown(premium).getView().findViewById(R.id.myPoints).getVisibility());

        AppControler.getSharePref().edit().clear().commit();
        NavigationTest.login("9814000001", "sona99");
        assertEquals("premium", AppControler.getSharePref().getString("usertype", ""));
        assertEquals("600", AppControler.getSharePref().getString("points", ""));
    }

    @Test
    public void pointsShopSpendsNxtCash() throws Exception {
        PaytmPGService.answerPaid(true);
        MainActivity buyer = NavigationTest.login("9814000002", "khet55");
        if (!AppControler.getSharePref().getString("usertype", "").equals("premium")) {
            PlanThanks counter = Robolectric.buildActivity(PlanThanks.class, Net.started(buyPlan(buyer))).setup().get();
            Net.until(() -> ((TextView) counter.findViewById(R.id.counter)).getText().toString().contains("500"));
        }
        AppControler.getSharePref().edit().clear().commit();
        MainActivity activity = NavigationTest.login("9814000002", "khet55");
        int points = Integer.parseInt(AppControler.getSharePref().getString("points", ""));
        NavigationTest.drawer(activity, R.id.drawerSettings);
        View settings = NavigationTest.shown(activity).getView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.myPoints).getVisibility());
        Net.tap(settings.findViewById(R.id.myPoints));
        Fragment shop = NavigationTest.shown(activity);
        assertEquals(MyPoints.class, shop.getClass());
        RecyclerView items = shop.getView().findViewById(R.id.pointShopList);
        ProblemSolvingTest.tapRow(items, 1, R.id.pointShopLinear);
        assertEquals(activity.getString(R.string.unsufficient_points), ShadowToast.getTextOfLatestToast());
        ProblemSolvingTest.tapRow(items, 0, R.id.pointShopLinear);
        Fragment details = NavigationTest.shown(activity);
        assertEquals(ShopDetails.class, details.getClass());
        Net.tap(details.getView().findViewById(R.id.shopDetailBuy));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Net.tap(confirm.findViewById(R.id.pointAlertMessageYes));
        Intent thanks = Net.started(activity);
        assertEquals(String.valueOf(points - 400), thanks.getStringExtra("point1"));
        PlanThanks counter = Robolectric.buildActivity(PlanThanks.class, thanks).setup().get();
        Net.until(() -> ((TextView) counter.findViewById(R.id.counter)).getText().toString().contains(String.valueOf(points - 400)));
        assertEquals(MainActivity.class.getName(), Net.started(counter).getComponent().getClassName());

        MyRewards rewards = Robolectric.buildActivity(MyRewards.class).setup().get();
        Net.until(() -> ((TextView) rewards.findViewById(R.id.rewardsPoints)).getText().toString().endsWith(String.valueOf(points - 400)));
    }

    private static String shadowTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }
}
