package com.garvobex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garvobex.CategoryAnimation.FindProductNew;
import com.garvobex.Login_Dashboard.LoginActivity;
import com.garvobex.cart.CartDetail;
import com.garvobex.nahar.Nahar;
import com.garvobex.upgradePremium.SelectPlan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @After
    public void stopRequests() {
        Net.stop();
    }

    /** MainActivity for the first account of the stand-in's data. */
    public static MainActivity home() throws Exception {
        return login("9876543210", "kisan123");
    }

    /** The last MainActivity that login opened, to turn it sideways (made again by the framework). */
    static ActivityController<MainActivity> main;

    /** Logs in with the form and opens MainActivity as LoginActivity starts it. */
    public static MainActivity login(String phone, String password) throws Exception {
        LoginActivity login = LoginTest.login(phone, password);
        main = Robolectric.buildActivity(MainActivity.class, Net.started(login)).setup();
        return main.get();
    }

    /** The screen turned sideways: MainActivity and its fragments made again from their saved state. */
    static MainActivity turned() {
        main.recreate();
        return main.get();
    }

    /** Opens the drawer with its button on the action bar, as a user does, and taps one of its entries. */
    public static void drawer(MainActivity activity, int entry) throws Exception {
        ArrayList<View> button = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(button, activity.getString(R.string.app_name), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Net.tap(button.get(0));
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        Net.until(() -> drawn(activity) && drawer.isDrawerOpen(GravityCompat.START));
        Net.tap(activity.findViewById(entry));
        Net.until(() -> drawn(activity) && !drawer.isDrawerVisible(GravityCompat.START));
        drawn(activity); // the frame that takes the shade off the screen
    }

    /** Draws a frame of the screen, as a device does between events: the drawer slides only as it is drawn. */
    private static boolean drawn(MainActivity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    public static Fragment shown(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_mainActivity);
    }

    @Test
    public void everyHomePageOpens() throws Exception {
        MainActivity activity = home();
        Fragment home = shown(activity);
        assertEquals(Tab_Fragment.class, home.getClass());
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        Class<?>[] pages = {ProblemSolverNew.class, Problem_Solver.class, FindProductNew.class, CheckSolution.class, Nahar.class};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i, false);
            home.getChildFragmentManager().executePendingTransactions();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertNotNull(page.getView());
        }
        Net.until(() -> true);
    }

    @Test
    public void everyDrawerEntryOpensItsScreen() throws Exception {
        MainActivity activity = home();
        int[] entries = {R.id.drawerSeeds, R.id.drawerCart, R.id.drawerOrders, R.id.drawerNotifications, R.id.drawerSettings, R.id.drawerHome};
        Class<?>[] screens = {SeedModule.class, CartDetail.class, Tab_Fragment.class, NotificationList.class, Setting.class, Tab_Fragment.class};
        for (int i = 0; i < entries.length; i++) {
            drawer(activity, entries[i]);
            Fragment screen = shown(activity);
            assertEquals(screens[i], screen.getClass());
            assertNotNull(screen.getView());
            Net.until(() -> true);
        }
        drawer(activity, R.id.linear_upgradePremium);
        assertEquals(SelectPlan.class.getName(), Net.started(activity).getComponent().getClassName());
    }
}
