package com.garvobex;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import android.content.Intent;

import com.garvobex.CategoryAnimation.FindProductNew;
import com.garvobex.Manufacture.ManufactureDetail;
import com.garvobex.Manufacture.Manufacture;
import com.garvobex.Manufacture.Manufacutr2;
import com.garvobex.product.Product_Details;
import com.garvobex.upgradePremium.PlanThanks;
import com.garvobex.volley.AppControler;
import com.paytm.pgsdk.PaytmPGService;
import com.garvobex.payment_module.ShippingAddressNew;
import com.garvobex.search.ProductDetailsNew;
import com.garvobex.search.SearchProductFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @After
    public void stopRequests() {
        PaytmPGService.answerPaid(false);
        Net.stop();
    }

    /** Taps a bubble of FindProductNew's category menu (0 machinery ... 5 fertilizers) once the categories came. */
    private static void category(MainActivity activity, int bubble) throws Exception {
        ProblemSolvingTest.homePage(activity, 2);
        Net.until(() -> FindProductNew.circleMenu != null);
        Net.until(() -> true);
        activity.findViewById(R.id.centerActionButton).performClick();
        FindProductNew.circleMenu.getSubActionItems().get(bubble).view.performClick();
    }

    /** The product list shown, once filled, and a tap on one of its products (with the GPS position known). */
    private static ProductDetailsNew openProduct(MainActivity activity, int products, int row) throws Exception {
        Net.until(() -> NavigationTest.shown(activity) instanceof SearchProductFragment);
        ListView list = NavigationTest.shown(activity).getView().findViewById(R.id.searchList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == products);
        Net.until(() -> {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
            return NavigationTest.shown(activity) instanceof ProductDetailsNew;
        });
        return (ProductDetailsNew) NavigationTest.shown(activity);
    }

    @Test
    public void aCategoryWithoutSubCategoriesListsItsProducts() throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        MainActivity activity = NavigationTest.home();
        category(activity, 0);
        ProductDetailsNew sprayer = openProduct(activity, 1, 0);
        assertEquals("505", sprayer.getArguments().getString("productId"));
    }

    /** Pesticides (sub-categories) -> fungicides -> Tilt, with the GPS position learnt on the way. */
    private static View tilt(MainActivity activity) throws Exception {
        category(activity, 1);
        Fragment subs = NavigationTest.shown(activity);
        assertEquals(SubCatLevel2.class, subs.getClass());
        GridView grid = subs.getView().findViewById(R.id.subCategoryGrid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return openProduct(activity, 3, 0).getView();
    }

    /** A quantity of Tilt's first pack from a retailer (0 the nearest), no referral code: the direct-delivery address screen. */
    private static View orderTilt(MainActivity activity, int retailer, String quantity) throws Exception {
        View v = tilt(activity);
        ProblemSolvingTest.tapRow(v.findViewById(R.id.packSizeList), 0);
        RecyclerView retailers = v.findViewById(R.id.retailersListing);
        Net.until(() -> retailers.getAdapter().getItemCount() == 2);
        ProblemSolvingTest.rowAt(retailers, retailer).findViewById(R.id.radio).performClick();
        v.findViewById(R.id.getDeliveryNew).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        ((EditText) order.findViewById(R.id.qnty)).setText(quantity);
        order.findViewById(R.id.okBtn).performClick();
        Fragment shipping = NavigationTest.shown(activity);
        assertEquals(ShippingAddressNew.class, shipping.getClass());
        View form = shipping.getView();
        ProblemSolvingTest.choose(form.findViewById(R.id.input_city), "Ludhiana");
        return form;
    }

    @Test
    public void directDeliveryOfAFreeUserGoesToPayUmoneyWhichAnswersUnpaid() throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        MainActivity activity = NavigationTest.home();
        View form = orderTilt(activity, 0, "1");
        EditText postcode = form.findViewById(R.id.postcode);
        postcode.setText("1414");
        form.findViewById(R.id.select_payment).performClick();
        assertEquals(activity.getString(R.string.enter_coreect_postcode), postcode.getError().toString());
        postcode.setText("141401");
        form.findViewById(R.id.select_payment).performClick();
        Intent payu = Net.started(activity);
        assertEquals("com.payumoney.sdkui.ui.utils.PayUmoneyActivity", payu.getComponent().getClassName());
        com.payumoney.sdkui.ui.utils.PayUmoneyActivity sdk = Robolectric.buildActivity(com.payumoney.sdkui.ui.utils.PayUmoneyActivity.class, payu).setup().get();
        shadowOf(activity).receiveResult(payu, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        Net.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        String shown = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shown.contains("\"status\":\"failure\""));
        assertEquals("440.0", payu.getStringExtra("amount"));
        JSONArray bucket = Net.get("https://www.farmstore.example/api/v1/bucket/bucket?customer_id=1",
                AppControler.getSharePref().getString("access_token", "")).getJSONArray("bucket");
        assertFalse(bucket.toString().contains("\"bucket_id\":\"" + payu.getStringExtra("txnid").substring(3) + "\""));
    }

    @Test
    public void directDeliveryOfAPremiumUserIsPaidWithNxtCash() throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        PaytmPGService.answerPaid(true);
        PlanThanks thanks = Robolectric.buildActivity(PlanThanks.class, Net.started(PremiumTest.buyPlan(NavigationTest.login("9814000003", "mitti11")))).setup().get();
        Net.until(() -> ((TextView) thanks.findViewById(R.id.counter)).getText().toString().contains("500"));
        PaytmPGService.answerPaid(false);
        AppControler.getSharePref().edit().clear().commit();
        MainActivity activity = NavigationTest.login("9814000003", "mitti11");
        assertEquals("1500", AppControler.getSharePref().getString("points", ""));
        assertTrue(Drawer.upgradePremiumText.getText().toString().endsWith("1500"));
        View form = orderTilt(activity, 0, "1");
        form.findViewById(R.id.select_payment).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, options.findViewById(R.id.walletCard).getVisibility());
        options.findViewById(R.id.pointPayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pointAlertMessageYes).performClick();
        Net.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pointBuyContinue) != null);
        Dialog receipt = ShadowDialog.getLatestDialog();
        Net.until(() -> "1060".equals(AppControler.getSharePref().getString("points", "")));
        assertTrue(Drawer.upgradePremiumText.getText().toString().endsWith("1060"));
        receipt.findViewById(R.id.pointBuyContinue).performClick();
        Fragment orders = NavigationTest.shown(activity);
        assertEquals(com.garvobex.my_order.Past_Purcheses.class, orders.getClass());
        RecyclerView list = orders.getView().findViewById(R.id.orderList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        activity.findViewById(R.id.drawerHome).performClick();
        orderTilt(activity, 1, "3").findViewById(R.id.select_payment).performClick();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.walletCard).getVisibility());
    }

    @Test
    public void productPackRetailerQuantityAndReferralCode() throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        MainActivity activity = NavigationTest.home();
        View v = tilt(activity);
        RecyclerView packs = v.findViewById(R.id.packSizeList);
        ProblemSolvingTest.tapRow(packs, 0);
        RecyclerView retailers = v.findViewById(R.id.retailersListing);
        Net.until(() -> retailers.getAdapter().getItemCount() == 2);
        assertEquals("₹440.00", ((TextView) ProblemSolvingTest.rowAt(retailers, 0).findViewById(R.id.pack_name)).getText().toString());
        ProblemSolvingTest.rowAt(retailers, 0).findViewById(R.id.radio).performClick();
        v.findViewById(R.id.getDeliveryNew).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        EditText quantity = order.findViewById(R.id.qnty);
        order.findViewById(R.id.okBtn).performClick();
        assertEquals(activity.getString(R.string.enter_quantity), quantity.getError().toString());
        quantity.setText("0");
        order.findViewById(R.id.okBtn).performClick();
        assertEquals(activity.getString(R.string.enter_valid_quantity), quantity.getError().toString());
        quantity.setText("5");
        order.findViewById(R.id.okBtn).performClick();
        assertEquals(activity.getString(R.string.enter_fewer_quantity), quantity.getError().toString());
        quantity.setText("2");
        EditText code = order.findViewById(R.id.referCodeDirect);
        code.setText("KIS");
        order.findViewById(R.id.okBtn).performClick();
        assertEquals(activity.getString(R.string.enter_refer_quantity), code.getError().toString());
        code.setText("WRONG99");
        order.findViewById(R.id.okBtn).performClick();
        Net.until(() -> ShadowDialog.getLatestDialog() != order && ShadowDialog.getLatestDialog().findViewById(R.id.continueWithoutCode) != null);
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.continueWithoutCode).getVisibility());
        invalid.findViewById(R.id.continueWithoutCode).performClick();
        Fragment shipping = NavigationTest.shown(activity);
        assertEquals(ShippingAddressNew.class, shipping.getClass());
        assertEquals("9003", shipping.getArguments().getString("stock_id"));
        assertEquals("2", shipping.getArguments().getString("quantity"));
        assertEquals("NA", shipping.getArguments().getString("refer"));

        activity.onBackPressed();
        View again = NavigationTest.shown(activity).getView();
        ProblemSolvingTest.rowAt(again.findViewById(R.id.retailersListing), 0).findViewById(R.id.radio).performClick();
        again.findViewById(R.id.getDeliveryNew).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.qnty)).setText("1");
        ((EditText) second.findViewById(R.id.referCodeDirect)).setText("KISAN2026");
        second.findViewById(R.id.okBtn).performClick();
        Net.until(() -> NavigationTest.shown(activity) instanceof ShippingAddressNew);
        assertEquals("KISAN2026", NavigationTest.shown(activity).getArguments().getString("refer"));
    }

    /** Tilt, tapped in the product list that a past order leads to: its details, then its retailers with their packs. */
    private static RecyclerView retailersOfTilt(MainActivity activity, RecyclerView products) throws Exception {
        ProblemSolvingTest.tapRow(products, 0);
        Net.until(() -> NavigationTest.shown(activity) instanceof Manufacture);
        RecyclerView retailers = NavigationTest.shown(activity).getView().findViewById(R.id.manufactureList);
        Net.until(() -> retailers.getAdapter() != null && retailers.getAdapter().getItemCount() == 3);
        return retailers;
    }

    @Test
    public void aProductsRetailerAndAPickupOrder() throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        MainActivity activity = NavigationTest.login("9814000004", "bees22");
        new GpsTracker(activity);
        RecyclerView retailers = retailersOfTilt(activity, CartTest.orderAgain(activity));
        assertEquals("Khanna Agro Store", ((TextView) ProblemSolvingTest.rowAt(retailers, 0).findViewById(R.id.seller_name)).getText().toString());
        ProblemSolvingTest.rowAt(retailers, 1).performClick();
        Fragment shop = NavigationTest.shown(activity);
        assertEquals(Manufacutr2.class, shop.getClass());
        Net.until(() -> ((TextView) shop.getView().findViewById(R.id.shop_name)).getText().toString().equals("Kisan Seva Kendra"));
        shop.getView().findViewById(R.id.shop_name).performClick();
        ExpandableListView detail = NavigationTest.shown(activity).getView().findViewById(R.id.expandable);
        Net.until(() -> detail.getExpandableListAdapter() != null);
        assertEquals(5, detail.getExpandableListAdapter().getGroupCount());
        assertEquals("2027-06-30", detail.getExpandableListAdapter().getChild(0, 3));
        activity.onBackPressed();
        View again = NavigationTest.shown(activity).getView();
        Net.until(() -> ((TextView) again.findViewById(R.id.shop_name)).getText().toString().equals("Kisan Seva Kendra"));
        again.findViewById(R.id.button).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        ((EditText) order.findViewById(R.id.qnty)).setText("1");
        order.findViewById(R.id.okBtn).performClick();
        View thanks = NavigationTest.shown(activity).getView();
        Net.until(() -> ((TextView) thanks.findViewById(R.id.retailer)).getText().toString().equals("Kisan Seva Kendra"));
        assertTrue(((TextView) thanks.findViewById(R.id.order_price)).getText().toString().endsWith("₹450.00"));
    }

    @Test
    public void pickupOrderChecksTheGpsSellerPackQuantityAndStock() throws Exception {
        AppControler.latitude = "";
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        MainActivity activity = NavigationTest.login("9814000004", "bees22");
        RecyclerView products = CartTest.orderAgain(activity);
        ProblemSolvingTest.tapRow(products, 0);
        Fragment noPosition = NavigationTest.shown(activity);
        assertEquals(activity.getString(R.string.check_gps), ((TextView) noPosition.getView().findViewById(R.id.message)).getText().toString());
        activity.onBackPressed();
        assertEquals(Product_Details.class, NavigationTest.shown(activity).getClass());
        activity.onBackPressed();
        RecyclerView retailers = retailersOfTilt(activity, NavigationTest.shown(activity).getView().findViewById(R.id.recycler_view));
        View order = NavigationTest.shown(activity).getView().findViewById(R.id.linear_one).findViewById(R.id.pikuporder);
        order.performClick();
        assertEquals(activity.getString(R.string.select_seller), ShadowToast.getTextOfLatestToast());
        View nearest = ProblemSolvingTest.rowAt(retailers, 0);
        nearest.findViewById(R.id.radio).performClick();
        assertEquals(activity.getString(R.string.selectpacksizefirst), ShadowToast.getTextOfLatestToast());
        ((Spinner) nearest.findViewById(R.id.pack_size)).setSelection(2);
        nearest.findViewById(R.id.radio).performClick();
        order.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText quantity = dialog.findViewById(R.id.qnty);
        quantity.setText("1");
        assertEquals(activity.getString(R.string.price), ((TextView) dialog.findViewById(R.id.price)).getText().toString());
        quantity.setText("4");
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals(activity.getString(R.string.enter_fewer_quantity), quantity.getError().toString());
        Net.post("https://www.farmstore.example/api/v1/bucket/bucket", AppControler.getSharePref().getString("access_token", ""),
                "stock_id=9006&quantity=2");
        quantity.setText("2");
        dialog.findViewById(R.id.okBtn).performClick();
        Net.until(() -> "Only 1 left in stock at this shop".equals(ShadowToast.getTextOfLatestToast()));
    }
}
