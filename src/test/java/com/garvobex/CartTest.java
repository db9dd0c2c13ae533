package com.garvobex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvobex.cart.CartDetail;
import com.garvobex.cart.Confirm;
import com.garvobex.cart.ShippingAddress;
import com.garvobex.cart.WebViewPaymweentNEW;
import com.garvobex.my_order.Order_Detail;
import com.garvobex.my_order.Past_Purcheses;
import com.garvobex.my_order.Pending_Order;
import com.garvobex.product.Product_List;
import com.garvobex.volley.AppControler;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @After
    public void stopRequests() {
        Net.stop();
    }

    /** The cart screen from the drawer, once its items have come. */
    private static ListView cart(MainActivity activity, int items) throws Exception {
        NavigationTest.drawer(activity, R.id.drawerCart);
        Fragment cart = NavigationTest.shown(activity);
        assertEquals(CartDetail.class, cart.getClass());
        ListView list = cart.getView().findViewById(R.id.cartList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == items);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cartQuantitiesAndDeletes() throws Exception {
        MainActivity activity = NavigationTest.login("9814000002", "khet55");
        ListView list = cart(activity, 2);
        assertEquals(activity.getString(R.string.cart), activity.getTitle().toString());
        View row = ProblemSolvingTest.rowAt(list, 0);
        assertEquals("Folicur", text(row, R.id.productName));
        assertEquals("1", text(row, R.id.qty));
        Net.tap(row.findViewById(R.id.qty));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Net.tap(dialog.findViewById(R.id.okBtn));
        assertEquals(activity.getString(R.string.quantitynotempty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edTxt)).setText("3");
        Net.tap(dialog.findViewById(R.id.okBtn));
        Net.until(() -> text(list.getAdapter().getView(0, null, list), R.id.qty).equals("3"));
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.totalPrice).endsWith("1560.00"));
        TextView total = NavigationTest.shown(activity).getView().findViewById(R.id.cartTotal);
        Net.until(() -> total.getText().toString().endsWith("2780.00"));

        Net.tap(ProblemSolvingTest.rowAt(list, 1).findViewById(R.id.delete));
        Net.until(() -> list.getAdapter().getCount() == 1);
        Net.tap(ProblemSolvingTest.rowAt(list, 0).findViewById(R.id.delete));
        Net.until(() -> list.getAdapter().getCount() == 0);
        View screen = NavigationTest.shown(activity).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cartMessage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cartCheckout).getVisibility());
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** From the cart through the address to the confirm screen, with its payment methods shown. */
    private static Confirm toConfirm(MainActivity activity) throws Exception {
        cart(activity, 2);
        Net.tap(NavigationTest.shown(activity).getView().findViewById(R.id.cartCheckout));
        Fragment address = NavigationTest.shown(activity);
        assertEquals(ShippingAddress.class, address.getClass());
        View form = address.getView();
        Net.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.et_firstname, "");
        Net.tap(form.findViewById(R.id.btn_payment));
        assertEquals("Please enter First Name", ((android.support.design.widget.TextInputLayout) form.findViewById(R.id.firstname_layout)).getError());
        type(form, R.id.et_firstname, "Ramesh");
        type(form, R.id.et_lastname, "Kumar");
        type(form, R.id.et_address, "Village Khanna, near the mandi");
        type(form, R.id.et_city, "Ludhiana");
        type(form, R.id.et_state, "Punjab");
        type(form, R.id.et_pincode, "1414");
        Net.tap(form.findViewById(R.id.btn_payment));
        assertEquals("Please enter correct Pincode(min. length 5)", ((android.support.design.widget.TextInputLayout) form.findViewById(R.id.pincode_layout)).getError());
        type(form, R.id.et_pincode, "141401");
        Net.tap(form.findViewById(R.id.btn_payment));
        Net.until(() -> NavigationTest.shown(activity) instanceof Confirm);
        Confirm confirm = (Confirm) NavigationTest.shown(activity);
        Net.until(() -> confirm.getView().findViewById(R.id.creditcard).getVisibility() == View.VISIBLE
                && confirm.getView().findViewById(R.id.debitcard).getVisibility() == View.VISIBLE);
        assertEquals("Rs 50.00", text(confirm.getView(), R.id.tvshippingamnt));
        assertEquals("Rs 1330.0", text(confirm.getView(), R.id.tvpayableamnt));
        return confirm;
    }

    @Test
    public void checkoutOnlineShowsThePayPageThenCashOnDeliveryPlacesTheOrder() throws Exception {
        MainActivity activity = NavigationTest.login("9876543210", "kisan123");
        Confirm confirm = toConfirm(activity);
        Net.tap(confirm.getView().findViewById(R.id.debitcard));
        Net.until(() -> confirm.getView().findViewById(R.id.btn_confirm).isShown());
        Net.tap(confirm.getView().findViewById(R.id.btn_confirm));
        Net.until(() -> NavigationTest.shown(activity) instanceof WebViewPaymweentNEW);
        android.webkit.WebView page = NavigationTest.shown(activity).getView().findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://shop.example/api/v1/checkout/pay?access_token="));
        // back from the pay page: the amount is the same, not counted twice
        activity.onBackPressed();
        Net.until(() -> NavigationTest.shown(activity) instanceof Confirm);
        assertEquals("Rs 1330.0", text(NavigationTest.shown(activity).getView(), R.id.tvpayableamnt));

        toConfirm(activity);
        // turned sideways: the confirm screen is made again with its amounts, and the cash on delivery
        // option (listed after the online one) places a cash on delivery order
        MainActivity turned = NavigationTest.turned();
        Confirm cod = (Confirm) NavigationTest.shown(turned);
        Net.until(() -> cod.getView().findViewById(R.id.creditcard).getVisibility() == View.VISIBLE);
        assertEquals("Rs 1330.0", text(cod.getView(), R.id.tvpayableamnt));
        Net.tap(cod.getView().findViewById(R.id.creditcard));
        Net.until(() -> cod.getView().findViewById(R.id.btn_confirm).isShown());
        Net.tap(cod.getView().findViewById(R.id.btn_confirm));
        Net.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        android.support.v7.app.AlertDialog success = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.yourordersuccess), ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        Net.tap(success.getButton(DialogInterface.BUTTON_POSITIVE));
        android.content.Intent home = Net.started(turned);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class, home).setup().get();
        cart(again, 0);
        NavigationTest.drawer(again, R.id.drawerOrders);
        Order_Detail history = (Order_Detail) ProblemSolvingTest.homePage(again, 0);
        ListView orders = history.getView().findViewById(R.id.historyList);
        Net.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        assertTrue(text(orders.getAdapter().getView(1, null, orders), R.id.total).endsWith("1330.00"));
    }

    /** A past order tapped goes to the bucket again, then to the products of its category (Kulwant's order: one Tilt). */
    static RecyclerView orderAgain(MainActivity activity) throws Exception {
        NavigationTest.drawer(activity, R.id.drawerOrders);
        Past_Purcheses past = (Past_Purcheses) ProblemSolvingTest.homePage(activity, 2);
        ProblemSolvingTest.tapRow(past.getView().findViewById(R.id.orderList), 0);
        Net.until(() -> NavigationTest.shown(activity) instanceof Product_List);
        RecyclerView products = NavigationTest.shown(activity).getView().findViewById(R.id.recycler_view);
        Net.until(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);
        return products;
    }

    @Test
    public void aPastOrderGoesToTheBucketAgain() throws Exception {
        MainActivity activity = NavigationTest.login("9814000004", "bees22");
        RecyclerView products = orderAgain(activity);
        assertEquals(activity.getString(R.string.productaddedinbucket), ShadowToast.getTextOfLatestToast());
        assertEquals("Tilt", text(ProblemSolvingTest.rowAt(products, 0), R.id.product_name));
        JSONArray bucket = Net.get("https://www.farmstore.example/api/v1/bucket/bucket?customer_id=6",
                AppControler.getSharePref().getString("access_token", "")).getJSONArray("bucket");
        assertNotEquals("3", bucket.getJSONObject(bucket.length() - 1).getString("bucket_id"));
        assertEquals("9001", bucket.getJSONObject(bucket.length() - 1).getString("stock_id"));
        assertEquals("1", bucket.getJSONObject(bucket.length() - 1).getString("quantity"));
    }

    @Test
    public void myOrdersRateDeleteAndPending() throws Exception {
        MainActivity activity = NavigationTest.login("9876543210", "kisan123");
        NavigationTest.drawer(activity, R.id.drawerOrders);
        ViewPager pages = NavigationTest.shown(activity).getView().findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        Pending_Order pending = (Pending_Order) ProblemSolvingTest.homePage(activity, 1);
        RecyclerView pendingList = pending.getView().findViewById(R.id.orderList);
        Net.until(() -> pendingList.getAdapter() != null && pendingList.getAdapter().getItemCount() == 1);
        Past_Purcheses past = (Past_Purcheses) ProblemSolvingTest.homePage(activity, 2);
        RecyclerView list = past.getView().findViewById(R.id.orderList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View first = ProblemSolvingTest.rowAt(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.rating).getVisibility());
        assertEquals(View.GONE, ProblemSolvingTest.rowAt(list, 1).findViewById(R.id.rating).getVisibility());
        Net.tap(first.findViewById(R.id.rating));
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(4);
        Net.tap(rate.findViewById(R.id.ok_btn));
        Net.until(() -> "Thank you for rating".equals(ShadowToast.getTextOfLatestToast()));
        Net.until(() -> list.getAdapter().getItemCount() == 2 && ProblemSolvingTest.rowAt(list, 0).findViewById(R.id.rating).getVisibility() == View.GONE);

        Net.tap(ProblemSolvingTest.rowAt(list, 1).findViewById(R.id.del_bucket));
        Net.tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteYes));
        Net.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(activity.getString(R.string.productdeleted), ShadowToast.getTextOfLatestToast());
    }
}
