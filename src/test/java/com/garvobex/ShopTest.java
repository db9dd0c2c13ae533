package com.garvobex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.payumoney.sdkui.ui.utils.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.garvobex.payment_module.ShippingAddressNew;
import com.garvobex.search.ProductDetailsNew;
import com.garvobex.search.SearchProductFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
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
        PayUmoneyFlowManager.answerPaid(false);
        Net.stop();
    }

    /** Taps a bubble of FindProductNew's category menu (0 machinery ... 5 fertilizers) once the categories came. */
    private static void category(MainActivity activity, int bubble) throws Exception {
        ProblemSolvingTest.homePage(activity, 2);
        Net.until(() -> FindProductNew.circleMenu != null);
        Net.until(() -> true);
        Net.tap(activity.findViewById(R.id.centerActionButton));
        Net.tap(FindProductNew.circleMenu.getSubActionItems().get(bubble).view);
    }

    /** The product list shown, once filled, and a tap on one of its products (with the GPS position known). */
    private static ProductDetailsNew openProduct(MainActivity activity, int products, int row) throws Exception {
        Net.until(() -> NavigationTest.shown(activity) instanceof SearchProductFragment);
        ListView list = NavigationTest.shown(activity).getView().findViewById(R.id.searchList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == products);
        Net.until(() -> {
            Net.tap(ProblemSolvingTest.rowAt(list, row));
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
        NavigationTest.drawer(activity, R.id.drawerHome);
        ProductDetailsNew folicur = fungicide(activity, 1);
        assertEquals("502", folicur.getArguments().getString("productId"));
        Net.until(() -> folicur.getView().findViewById(R.id.no_seller).isShown());

        // turned sideways on the sub-categories: the screen is made again with both of them
        NavigationTest.drawer(activity, R.id.drawerHome);
        category(activity, 1);
        MainActivity turned = NavigationTest.turned();
        assertEquals(2, ((GridView) NavigationTest.shown(turned).getView().findViewById(R.id.subCategoryGrid)).getAdapter().getCount());
    }

    /** Pesticides (sub-categories) -> fungicides -> the product in row `row` (0 Tilt, 1 Folicur), with the GPS position learnt on the way. */
    private static ProductDetailsNew fungicide(MainActivity activity, int row) throws Exception {
        category(activity, 1);
        Fragment subs = NavigationTest.shown(activity);
        assertEquals(SubCatLevel2.class, subs.getClass());
        GridView grid = subs.getView().findViewById(R.id.subCategoryGrid);
        assertEquals(2, grid.getAdapter().getCount());
        Net.tap(ProblemSolvingTest.rowAt(grid, 0));
        return openProduct(activity, 3, row);
    }

    private static View tilt(MainActivity activity) throws Exception {
        return fungicide(activity, 0).getView();
    }

    /** A quantity of Tilt's first pack from a retailer (0 the nearest), no referral code: the direct-delivery address screen. */
    private static View orderTilt(MainActivity activity, int retailer, String quantity) throws Exception {
        View v = tilt(activity);
        ProblemSolvingTest.tapRow(v.findViewById(R.id.packSizeList), 0);
        RecyclerView retailers = v.findViewById(R.id.retailersListing);
        Net.until(() -> retailers.getAdapter().getItemCount() == 2);
        Net.tap(ProblemSolvingTest.rowAt(retailers, retailer).findViewById(R.id.radio));
        Net.tap(v.findViewById(R.id.getDeliveryNew));
        Dialog order = ShadowDialog.getLatestDialog();
        ((EditText) order.findViewById(R.id.qnty)).setText(quantity);
        Net.tap(order.findViewById(R.id.okBtn));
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
        Net.tap(form.findViewById(R.id.select_payment));
        assertEquals(activity.getString(R.string.enter_coreect_postcode), postcode.getError().toString());
        postcode.setText("141401");
        Net.tap(form.findViewById(R.id.select_payment));
        Intent payu = Net.started(activity);
        assertEquals("com.payumoney.sdkui.ui.utils.PayUmoneyActivity", payu.getComponent().getClassName());
        AlertDialog answer = pay(activity, payu);
        assertTrue(shadowOf(answer).getMessage().toString().contains("\"status\":\"failure\""));
        assertEquals("440.0", payu.getStringExtra("amount"));
        assertFalse(myOrders().contains("\"bucket_id\":\"" + payu.getStringExtra("txnid").substring(3) + "\""));

        // paid on a second try: the gateway tells the stand-in, and the order is listed
        Net.tap(answer.getButton(DialogInterface.BUTTON_POSITIVE));
        PayUmoneyFlowManager.answerPaid(true);
        Net.tap(form.findViewById(R.id.select_payment));
        Intent paid = Net.started(activity);
        pay(activity, paid);
        assertTrue(myOrders().contains("\"bucket_id\":\"" + paid.getStringExtra("txnid").substring(3) + "\""));
    }

    /** The PayUmoney screen answers the payment, and the app shows that answer. */
    private static AlertDialog pay(MainActivity activity, Intent payu) throws Exception {
        PayUmoneyActivity sdk = Robolectric.buildActivity(PayUmoneyActivity.class, payu).setup().get();
        Net.until(sdk::isFinishing);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(activity).receiveResult(payu, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        Net.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String myOrders() throws Exception {
        return Net.get("https://www.farmstore.example/api/v1/bucket/bucket?customer_id=1",
                AppControler.getSharePref().getString("access_token", "")).getJSONArray("bucket").toString();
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
        Net.tap(form.findViewById(R.id.select_payment));
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, options.findViewById(R.id.walletCard).getVisibility());
        Net.tap(options.findViewById(R.id.pointPayment));
        Net.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pointAlertMessageYes));
        Net.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pointBuyContinue) != null);
        Dialog receipt = ShadowDialog.getLatestDialog();
        Net.until(() -> "1060".equals(AppControler.getSharePref().getString("points", "")));
        assertTrue(Drawer.upgradePremiumText.getText().toString().endsWith("1060"));
        Net.tap(receipt.findViewById(R.id.pointBuyContinue));
        Fragment orders = NavigationTest.shown(activity);
        assertEquals(com.garvobex.my_order.Past_Purcheses.class, orders.getClass());
        RecyclerView list = orders.getView().findViewById(R.id.orderList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        NavigationTest.drawer(activity, R.id.drawerHome);
        Net.tap(orderTilt(activity, 1, "3").findViewById(R.id.select_payment));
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
        // another pack's single retailer, with this pack's second one ticked before
        Net.tap(ProblemSolvingTest.rowAt(retailers, 1).findViewById(R.id.radio));
        ProblemSolvingTest.tapRow(packs, 1);
        Net.until(() -> retailers.getAdapter().getItemCount() == 1);
        Net.tap(ProblemSolvingTest.rowAt(retailers, 0).findViewById(R.id.radio));
        ProblemSolvingTest.tapRow(packs, 0);
        Net.until(() -> retailers.getAdapter().getItemCount() == 2);
        assertEquals("₹440.00", ((TextView) ProblemSolvingTest.rowAt(retailers, 0).findViewById(R.id.pack_name)).getText().toString());
        Net.tap(ProblemSolvingTest.rowAt(retailers, 0).findViewById(R.id.radio));
        Net.tap(v.findViewById(R.id.getDeliveryNew));
        Dialog order = ShadowDialog.getLatestDialog();
        EditText quantity = order.findViewById(R.id.qnty);
        Net.tap(order.findViewById(R.id.okBtn));
        assertEquals(activity.getString(R.string.enter_quantity), quantity.getError().toString());
        quantity.setText("0");
        Net.tap(order.findViewById(R.id.okBtn));
        assertEquals(activity.getString(R.string.enter_valid_quantity), quantity.getError().toString());
        quantity.setText("5");
        Net.tap(order.findViewById(R.id.okBtn));
        assertEquals(activity.getString(R.string.enter_fewer_quantity), quantity.getError().toString());
        quantity.setText("2");
        EditText code = order.findViewById(R.id.referCodeDirect);
        code.setText("KIS");
        Net.tap(order.findViewById(R.id.okBtn));
        assertEquals(activity.getString(R.string.enter_refer_quantity), code.getError().toString());
        code.setText("WRONG99");
        Net.tap(order.findViewById(R.id.okBtn));
        Net.until(() -> ShadowDialog.getLatestDialog() != order && ShadowDialog.getLatestDialog().findViewById(R.id.continueWithoutCode) != null);
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, invalid.findViewById(R.id.continueWithoutCode).getVisibility());
        Net.tap(invalid.findViewById(R.id.continueWithoutCode));
        Fragment shipping = NavigationTest.shown(activity);
        assertEquals(ShippingAddressNew.class, shipping.getClass());
        assertEquals("9003", shipping.getArguments().getString("stock_id"));
        assertEquals("2", shipping.getArguments().getString("quantity"));
        assertEquals("NA", shipping.getArguments().getString("refer"));

        activity.onBackPressed();
        View again = NavigationTest.shown(activity).getView();
        assertEquals(View.GONE, again.findViewById(R.id.getDeliveryNew).getVisibility());
        ProblemSolvingTest.tapRow(again.findViewById(R.id.packSizeList), 0);
        RecyclerView retailersAgain = again.findViewById(R.id.retailersListing);
        Net.until(() -> retailersAgain.isShown() && retailersAgain.getAdapter().getItemCount() == 2);
        Net.tap(ProblemSolvingTest.rowAt(retailersAgain, 1).findViewById(R.id.radio));
        Net.tap(again.findViewById(R.id.getDeliveryNew));
        Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.qnty)).setText("1");
        ((EditText) second.findViewById(R.id.referCodeDirect)).setText("KISAN2026");
        Net.tap(second.findViewById(R.id.okBtn));
        Net.until(() -> NavigationTest.shown(activity) instanceof ShippingAddressNew);
        assertEquals("KISAN2026", NavigationTest.shown(activity).getArguments().getString("refer"));

        // the next product's single retailer, with Tilt's second one ticked before: its list starts with nothing ticked
        NavigationTest.drawer(activity, R.id.drawerHome);
        category(activity, 1);
        Net.tap(ProblemSolvingTest.rowAt((GridView) NavigationTest.shown(activity).getView().findViewById(R.id.subCategoryGrid), 1));
        View confidor = openProduct(activity, 1, 0).getView();
        ProblemSolvingTest.tapRow(confidor.findViewById(R.id.packSizeList), 0);
        RecyclerView one = confidor.findViewById(R.id.retailersListing);
        Net.until(() -> one.isShown() && one.getAdapter().getItemCount() == 1);
        Net.tap(ProblemSolvingTest.rowAt(one, 0).findViewById(R.id.radio));
        Net.tap(confidor.findViewById(R.id.getDeliveryNew));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.directOrderProductName)).getText().toString().contains("Confidor"));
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
        // each shop's call button dials that shop
        Net.tap(ProblemSolvingTest.rowAt(retailers, 0).findViewById(R.id.cal));
        assertEquals("tel:9876500072", shadowOf(activity).getNextStartedActivity().getDataString());
        Net.tap(ProblemSolvingTest.rowAt(retailers, 1).findViewById(R.id.seller_name));
        Fragment shop = NavigationTest.shown(activity);
        assertEquals(Manufacutr2.class, shop.getClass());
        Net.until(() -> ((TextView) shop.getView().findViewById(R.id.shop_name)).getText().toString().equals("Kisan Seva Kendra"));
        Net.tap(shop.getView().findViewById(R.id.cal));
        assertEquals("tel:9876500071", shadowOf(activity).getNextStartedActivity().getDataString());
        Net.tap(shop.getView().findViewById(R.id.shop_name));
        ExpandableListView detail = NavigationTest.shown(activity).getView().findViewById(R.id.expandable);
        Net.until(() -> detail.getExpandableListAdapter() != null);
        assertEquals(5, detail.getExpandableListAdapter().getGroupCount());
        // the stock group opened: quantity, price and expiry, each in its place
        Net.tap(ProblemSolvingTest.rowAt(detail, 0));
        View stock = ProblemSolvingTest.rowAt(detail, 1);
        assertTrue(((TextView) stock.findViewById(R.id.quantity)).getText().toString().matches("[0-9]+"));
        assertEquals("450.00", ((TextView) stock.findViewById(R.id.price)).getText().toString());
        assertEquals("2027-06-30", ((TextView) stock.findViewById(R.id.expdate)).getText().toString());
        activity.onBackPressed();
        View again = NavigationTest.shown(activity).getView();
        Net.until(() -> ((TextView) again.findViewById(R.id.shop_name)).getText().toString().equals("Kisan Seva Kendra"));
        Net.tap(again.findViewById(R.id.button));
        Dialog order = ShadowDialog.getLatestDialog();
        ((EditText) order.findViewById(R.id.qnty)).setText("1");
        Net.tap(order.findViewById(R.id.okBtn));
        View thanks = NavigationTest.shown(activity).getView();
        Net.until(() -> ((TextView) thanks.findViewById(R.id.retailer)).getText().toString().equals("Kisan Seva Kendra"));
        assertTrue(((TextView) thanks.findViewById(R.id.order_price)).getText().toString().endsWith("₹450.00"));

        // back to the receipt from another screen: it shows again, and the order is not placed a second time
        String bucket = "https://www.farmstore.example/api/v1/bucket/bucket?customer_id=6";
        int placed = Net.get(bucket, AppControler.getSharePref().getString("access_token", "")).getJSONArray("bucket").length();
        NavigationTest.drawer(activity, R.id.drawerCart);
        activity.onBackPressed();
        assertEquals("Kisan Seva Kendra", ((TextView) NavigationTest.shown(activity).getView().findViewById(R.id.retailer)).getText().toString());
        Net.frames(30);
        assertEquals(placed, Net.get(bucket, AppControler.getSharePref().getString("access_token", "")).getJSONArray("bucket").length());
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
        Net.tap(order);
        assertEquals(activity.getString(R.string.select_seller), ShadowToast.getTextOfLatestToast());
        View nearest = ProblemSolvingTest.rowAt(retailers, 0);
        Net.tap(nearest.findViewById(R.id.radio));
        assertEquals(activity.getString(R.string.selectpacksizefirst), ShadowToast.getTextOfLatestToast());
        // ticked with one pack, then another chosen: the order takes the pack chosen last
        ((Spinner) nearest.findViewById(R.id.pack_size)).setSelection(1);
        Net.tap(nearest.findViewById(R.id.radio));
        ((Spinner) nearest.findViewById(R.id.pack_size)).setSelection(2);
        // the list's own "Place order" names the chosen pack
        Net.tap(ProblemSolvingTest.rowAt(retailers, 2).findViewById(R.id.pikuporder));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(" : 1litre"));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Net.tap(order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText quantity = dialog.findViewById(R.id.qnty);
        quantity.setText("1");
        assertEquals(activity.getString(R.string.price), ((TextView) dialog.findViewById(R.id.price)).getText().toString());
        quantity.setText("4");
        Net.tap(dialog.findViewById(R.id.okBtn));
        assertEquals(activity.getString(R.string.enter_fewer_quantity), quantity.getError().toString());
        Net.post("https://www.farmstore.example/api/v1/bucket/bucket", AppControler.getSharePref().getString("access_token", ""),
                "stock_id=9006&quantity=2");
        quantity.setText("2");
        Net.tap(dialog.findViewById(R.id.okBtn));
        Net.until(() -> "Only 1 left in stock at this shop".equals(ShadowToast.getTextOfLatestToast()));
    }
}
