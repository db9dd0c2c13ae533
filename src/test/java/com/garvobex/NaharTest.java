package com.garvobex;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvobex.fcm.FCMReceiver;
import com.garvobex.fcm.FCMTokenId;
import com.garvobex.gcm.GCMIntentService;
import com.garvobex.nahar.Nahar;
import com.garvobex.nahar.NaharVideo;
import com.garvobex.volley.AppControler;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NaharTest {

    @After
    public void stopRequests() {
        Net.stop();
    }

    /** The feed page of home, once its first page has come. */
    private static RecyclerView feed(MainActivity activity) throws Exception {
        Fragment page = ProblemSolvingTest.homePage(activity, 4);
        assertEquals(Nahar.class, page.getClass());
        RecyclerView list = page.getView().findViewById(R.id.videoList);
        Net.until(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        return ProblemSolvingTest.rowAt(list, position);
    }

    /** Scrolls the feed down as a user does, on a screen that shows only part of it. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 20000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A post of the stand-in's feed as the server now holds it. */
    private static JSONObject post(String id) throws Exception {
        JSONArray posts = Net.get("http://www.farmfeed.example/www.farmfeed.example/nahar/api/posts?language_id=en&page=1").getJSONArray("data");
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("id").equals(id)) {
                return posts.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void feedPagesRefreshAndLastPage() throws Exception {
        MainActivity activity = NavigationTest.home();
        RecyclerView list = feed(activity);
        assertEquals("Sowing wheat with a happy seeder", text(row(list, 0), R.id.naharTitle));
        assertEquals("Yellow rust alert", text(row(list, 1), R.id.naharTitle));
        View nahar = ProblemSolvingTest.homePage(activity, 4).getView();
        ViewPager ads = nahar.findViewById(R.id.naharPager);
        assertEquals(View.VISIBLE, nahar.findViewById(R.id.pagerRelative).getVisibility());
        assertEquals(1, ads.getAdapter().getCount());
        scrollToEnd(list);
        Net.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Welcome to Nahar", text(row(list, 4), R.id.naharTitle));
        scrollToEnd(list);
        Net.until(() -> true);
        Net.until(() -> list.getAdapter().getItemCount() == 5);
        list.scrollBy(0, -20000);
        for (int i = 1; i < 5; i++) {
            assertTrue(row(list, i).findViewById(R.id.naharDescription).isShown());
        }
        assertEquals("Check your wheat leaves this week.", text(row(list, 1), R.id.naharDescription));
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) pulled.get(nahar.findViewById(R.id.naharRefresh));
        // pulled down, and scrolled before the first page comes again
        refresh.onRefresh();
        list.scrollBy(0, 600);
        Net.until(() -> list.getAdapter().getItemCount() == 3);

        // a like sent while the feed loads again: each answer is read as its own
        row(list, 0).findViewById(R.id.naharLikeLinear).performClick();
        refresh.onRefresh();
        Net.until(() -> post("5").getJSONArray("likes").toString().contains("\"customer_id\":\"1\""));
        Net.frames(30);
        assertTrue(list.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void likeOnceAndCommentShowInThePost() throws Exception {
        MainActivity activity = NavigationTest.home();
        RecyclerView list = feed(activity);
        Net.tap(row(list, 2).findViewById(R.id.naharLikeLinear));
        Net.until(() -> post("3").getString("likes_count").equals("1"));
        Net.until(() -> list.getAdapter().getItemCount() == 3 && text(row(list, 2), R.id.naharLike).equals("1 " + activity.getString(R.string.like)));
        Net.tap(row(list, 2).findViewById(R.id.naharLikeLinear));
        Net.until(() -> true);
        assertEquals("1", post("3").getString("likes_count"));

        Net.tap(row(list, 1).findViewById(R.id.naharCommentLinear));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Net.tap(dialog.findViewById(R.id.naharCommentSend));
        assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.naharCommentEdit)).setText("Sprayed Tilt, it worked");
        Net.tap(dialog.findViewById(R.id.naharCommentSend));
        Net.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3
                && text(row(list, 1), R.id.naharComment).startsWith("2 "));
        Net.tap(row(list, 1).findViewById(R.id.naharCommentLinear));
        RecyclerView comments = ShadowDialog.getLatestDialog().findViewById(R.id.commentList);
        assertEquals(2, comments.getAdapter().getItemCount());

        Net.tap(row(list, 2).findViewById(R.id.naharCard));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Mandi rates today", ((TextView) detail.findViewById(R.id.naharDetailTitle)).getText().toString());
        ((EditText) detail.findViewById(R.id.naharCommentEdit)).setText("Good rates");
        Net.tap(detail.findViewById(R.id.naharCommentSend));
        Net.until(() -> post("3").getJSONArray("comments").length() == 1);
        assertEquals("Good rates", post("3").getJSONArray("comments").getJSONObject(0).getString("description"));
        assertEquals("Ramesh Kumar", post("3").getJSONArray("comments").getJSONObject(0).getString("customer_name"));
    }

    @Test
    public void videoPostsAndAdsPlayInNaharVideo() throws Exception {
        MainActivity activity = NavigationTest.home();
        RecyclerView list = feed(activity);
        Net.tap(row(list, 0).findViewById(R.id.naharCard));
        Intent video = Net.started(activity);
        assertEquals(NaharVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", video.getStringExtra("url"));
        NaharVideo player = Robolectric.buildActivity(NaharVideo.class, video).setup().get();
        assertEquals("https://www.youtube.com/embed/dQw4w9WgXcQ?autoplay=1",
                shadowOf((android.webkit.WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
        ViewPager ads = ProblemSolvingTest.homePage(activity, 4).getView().findViewById(R.id.naharPager);
        Net.tap(ProblemSolvingTest.pageAt(ads, 0));
        assertEquals("oHg5SJYRHA0", Net.started(activity).getStringExtra("url"));
    }

    private static Notification lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesBecomeNotifications() throws Exception {
        FCMReceiver receiver = Robolectric.buildService(FCMReceiver.class).create().get();
        Map<String, String> plain = new HashMap<>();
        plain.put("message", "Rain expected tomorrow");
        plain.put("subject", "weather");
        plain.put("from", "garvobex");
        receiver.onMessageReceived(new RemoteMessage(plain));
        assertEquals("Rain expected tomorrow", shadowOf(lastNotification()).getContentText().toString());
        assertEquals(MainActivity.class.getName(), opens(lastNotification()).getComponent().getClassName());
        assertEquals("weather", opens(lastNotification()).getStringExtra("Noti_value"));

        Map<String, String> link = new HashMap<>(plain);
        link.put("link", "http://www.farmapp.example/offers");
        receiver.onMessageReceived(new RemoteMessage(link));
        assertEquals(NewUpdate.class.getName(), opens(lastNotification()).getComponent().getClassName());
        NewUpdate page = Robolectric.buildActivity(NewUpdate.class, opens(lastNotification())).setup().get();
        assertEquals("http://www.farmapp.example/offers", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        Map<String, String> picture = new HashMap<>(plain);
        picture.put("message", "New seeds in the shop");
        picture.put("image", "http://www.farmapp.example/image/push/seeds.png");
        receiver.onMessageReceived(new RemoteMessage(picture));
        Net.until(() -> lastNotification() != null && shadowOf(lastNotification()).getBigPicture() != null);
        assertEquals("New seeds in the shop", shadowOf(lastNotification()).getContentText().toString());

        Robolectric.buildService(FCMTokenId.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppControler.getSharePref().getString("token_id", ""));

        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage("com.garvobex")
                .putExtra("message", "Mandi closed on Friday").putExtra("subject", "mandi").putExtra("link", "http://www.farmapp.example/mandi");
        RuntimeEnvironment.getApplication().sendBroadcast(gcm);
        Net.until(() -> true);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        GCMIntentService gcmService = Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1).get();
        // handled on the service's own thread, which then stops the service
        Net.until(() -> "http://www.farmapp.example/mandi".equals(opens(lastNotification()).getStringExtra("url")));
        Net.until(() -> shadowOf(gcmService).isStoppedBySelf());
    }

    @Test
    public void anAnswerPushOpensTheQueries() throws Exception {
        NavigationTest.home();
        Map<String, String> answered = new HashMap<>();
        answered.put("message", "The expert answered your question");
        answered.put("subject", "check_solution");
        Robolectric.buildService(FCMReceiver.class).create().get().onMessageReceived(new RemoteMessage(answered));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, opens(lastNotification())).setup().get();
        ViewPager pages = NavigationTest.shown(activity).getView().findViewById(R.id.viewPager);
        assertEquals(3, pages.getCurrentItem());
        android.widget.ListView queries = ((Fragment) pages.getAdapter().instantiateItem(pages, 3)).getView().findViewById(R.id.querryList);
        Net.until(() -> queries.getAdapter() != null && queries.getAdapter().getCount() == 1);
        Net.tap(ProblemSolvingTest.rowAt(queries, 0));
        assertEquals("1", NavigationTest.shown(activity).getArguments().getString("QUERRY_ID"));
    }

    @Test
    public void notificationListOpensByType() throws Exception {
        MainActivity activity = NavigationTest.home();
        NavigationTest.drawer(activity, R.id.drawerNotifications);
        RecyclerView list = NavigationTest.shown(activity).getView().findViewById(R.id.notificationList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Your query about wheat has an answer", text(row(list, 0), R.id.notificationText));
        Net.tap(row(list, 1));
        Fragment orders = NavigationTest.shown(activity);
        assertTrue(orders instanceof Tab_Fragment && orders.getArguments().getBoolean("orders"));
        activity.onBackPressed();
        RecyclerView again = NavigationTest.shown(activity).getView().findViewById(R.id.notificationList);
        Net.until(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
        Net.tap(row(again, 2));
        ViewPager pages = NavigationTest.shown(activity).getView().findViewById(R.id.viewPager);
        assertEquals(4, pages.getCurrentItem());
        activity.onBackPressed();
        RecyclerView third = NavigationTest.shown(activity).getView().findViewById(R.id.notificationList);
        Net.until(() -> third.getAdapter() != null && third.getAdapter().getItemCount() == 3);
        Net.tap(row(third, 0));
        Fragment answer = NavigationTest.shown(activity);
        assertEquals(QuerryAnswer.class, answer.getClass());
        assertEquals("1", answer.getArguments().getString("QUERRY_ID"));
        Net.until(() -> text(answer.getView(), R.id.answerStatus).equals(activity.getString(R.string.resolve)));
    }
}
