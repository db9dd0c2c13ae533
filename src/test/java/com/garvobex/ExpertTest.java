package com.garvobex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvobex.upgradePremium.SelectPlan;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpertTest {

    /** The phone's gallery: every picture it is asked about is this file. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void stopRequests() {
        Net.stop();
    }

    /** "Need help" from the yellow rust page: the activity with its data_cat 1 extras. */
    private static CheckSolutionActivity expert(String phone, String password) throws Exception {
        com.garvobex.volley.AppControler.getSharePref().edit().clear().commit();
        MainActivity main = NavigationTest.login(phone, password);
        Intent ask = new Intent(main, CheckSolutionActivity.class).putExtra("data_cat", "1").putExtra("problem_category_id", "1")
                .putExtra("crop", "Wheat").putExtra("problem_category", "Crop");
        return Robolectric.buildActivity(CheckSolutionActivity.class, ask).setup().get();
    }

    /** The activity's ask screen, once its account's (no) queries are listed, with the gallery holding one picture. */
    private static android.app.Fragment asker(String picture, String phone, String password) throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        Gallery.picture = file(picture);
        Robolectric.setupContentProvider(Gallery.class, "media");
        CheckSolutionActivity activity = expert(phone, password);
        queries(activity, 0);
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static ListView queries(Activity activity, int count) throws Exception {
        ListView list = activity.findViewById(R.id.querryList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    @Test
    public void myQueriesAndTheAnswer() throws Exception {
        Throwable[] reported = new Throwable[1];
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reported[0] = e);
        CheckSolutionActivity activity;
        try {
            activity = expert("9876543210", "kisan123");
            // an error the screen does not catch still reaches the system's handler, which ends the app
            RuntimeException crash = new RuntimeException("not caught");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, reported[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
        // turned sideways: the screen is made again, with its queries
        ActivityController<CheckSolutionActivity> turned = Robolectric.buildActivity(CheckSolutionActivity.class, activity.getIntent()).setup();
        turned.recreate();
        queries(turned.get(), 1);
        ListView list = queries(activity, 1);
        View row = ProblemSolvingTest.rowAt(list, 0);
        assertEquals("Wheat", ((TextView) row.findViewById(R.id.querryName)).getText().toString());
        Net.tap(row);
        Intent answer = Net.started(activity);
        assertEquals("check_solution", answer.getStringExtra("Noti_value"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, answer).setup().get();
        View screen = NavigationTest.shown(main).getView();
        Net.until(() -> ((TextView) screen.findViewById(R.id.answerText)).getText().toString().startsWith("This is yellow rust"));

        CheckSolutionActivity empty = expert("9814000001", "sona99");
        Net.until(() -> empty.findViewById(R.id.indication).getVisibility() == View.VISIBLE);
    }

    /** The gallery hands back a picture (one per uri), then the query is written and sent. */
    private static void ask(android.app.Fragment asker, int pictures, String text) throws Exception {
        for (int picture = 0; picture < pictures; picture++) {
            asker.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + picture)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.queryText)).setText(text);
        Net.tap(dialog.findViewById(R.id.submit));
    }

    @Test
    public void askWithPicturesUntilTheFreeQueriesAreUsed() throws Exception {
        android.app.Fragment asker = asker("leaf.jpg", "9814000002", "khet55");
        Activity activity = asker.getActivity();
        ask(asker, 2, "Spots");
        assertEquals(activity.getString(R.string.description_size), ShadowToast.getTextOfLatestToast());
        assertEquals("Wheat", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.crop_text)).getText().toString());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.queryText)).setText("Brown spots spreading on the lower leaves");
        Net.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        ListView list = queries(activity, 1);
        assertEquals(activity.getString(R.string.d_des), ShadowToast.getTextOfLatestToast());
        assertEquals("Brown spots spreading on the lower leaves",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.querryDescription)).getText().toString());
        JSONArray sent = Net.get("https://www.cropservice.example/api/v1/account/query?customer_id=4",
                com.garvobex.volley.AppControler.getSharePref().getString("access_token", "")).getJSONArray("queries");
        assertEquals("leaf.jpg,leaf.jpg", sent.getJSONObject(0).getString("file"));

        ask(asker, 1, "The spots are now on the stem as well");
        queries(activity, 2);
        assertEquals("leaf.jpg", Net.get("https://www.cropservice.example/api/v1/account/query?customer_id=4",
                com.garvobex.volley.AppControler.getSharePref().getString("access_token", "")).getJSONArray("queries").getJSONObject(0).getString("file"));
        ask(asker, 1, "A third question about the same field");
        Net.until(() -> ShadowToast.getTextOfLatestToast().startsWith("You have used your free queries"));
        Intent plans = Net.started(activity);
        assertEquals(SelectPlan.class.getName(), plans.getComponent().getClassName());
    }

    @Test
    public void helplineAndBuyingPremium() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CheckSolutionActivity activity = expert("9876543210", "kisan123");
        Net.tap(activity.findViewById(R.id.callCard));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());
        Net.tap(activity.findViewById(R.id.buySubscriptionButton));
        Intent main = Net.started(activity);
        assertEquals("query_exceed", main.getStringExtra("Noti_value"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(SelectPlan.class.getName(), Net.started(home).getComponent().getClassName());
    }

    @Test
    public void theHomePageAsksTheWayTheActivityDoes() throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        Gallery.picture = file("stem.jpg");
        Robolectric.setupContentProvider(Gallery.class, "media");
        com.garvobex.volley.AppControler.getSharePref().edit().clear().commit();
        MainActivity activity = NavigationTest.login("9814000003", "mitti11");
        android.support.v4.app.Fragment page = ProblemSolvingTest.homePage(activity, 3);
        assertEquals(CheckSolution.class, page.getClass());
        ListView list = page.getView().findViewById(R.id.querryList);
        Net.until(() -> page.getView().findViewById(R.id.indication).getVisibility() == View.VISIBLE);
        // the ask dialog closed with back: the next picture opens it again
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Dialog closed = ShadowDialog.getLatestDialog();
        closed.onBackPressed();
        Net.until(() -> !closed.isShowing());
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(closed, ask);
        assertTrue(ask.isShowing());
        ProblemSolvingTest.choose(ask.findViewById(R.id.problem_category_spinner), "Crop");
        Net.tap(ask.findViewById(R.id.submit));
        assertEquals(activity.getString(R.string.spinner1_title), ShadowToast.getTextOfLatestToast());
        ProblemSolvingTest.choose(ask.findViewById(R.id.querySpinner), "Rice");
        // the category put back to its prompt: nothing is sent
        ((android.widget.Spinner) ask.findViewById(R.id.problem_category_spinner)).setSelection(0);
        ((EditText) ask.findViewById(R.id.queryText)).setText("Leaves turning brown at the tips");
        Net.tap(ask.findViewById(R.id.submit));
        assertEquals(activity.getString(R.string.select_problem_category), ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
        ProblemSolvingTest.choose(ask.findViewById(R.id.problem_category_spinner), "Crop");
        ProblemSolvingTest.choose(ask.findViewById(R.id.querySpinner), "Rice");
        ((EditText) ask.findViewById(R.id.queryText)).setText("Leaves turning brown at the tips");
        Net.tap(ask.findViewById(R.id.submit));
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Rice", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.querryName)).getText().toString());

        // a second question: a new picture asks again, and only that picture is sent
        Gallery.picture = file("root.jpg");
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(ask, second);
        ProblemSolvingTest.choose(second.findViewById(R.id.problem_category_spinner), "Crop");
        ProblemSolvingTest.choose(second.findViewById(R.id.querySpinner), "Rice");
        ((EditText) second.findViewById(R.id.queryText)).setText("The roots are dark and soft");
        Net.tap(second.findViewById(R.id.submit));
        Net.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("root.jpg", Net.get("https://www.cropservice.example/api/v1/account/query?customer_id=5",
                com.garvobex.volley.AppControler.getSharePref().getString("access_token", "")).getJSONArray("queries").getJSONObject(0).getString("file"));

        // the list pulled down, and a picture picked before it comes back: the list still comes back
        ListAdapter shown = list.getAdapter();
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Net.until(() -> list.getAdapter() != shown && list.getAdapter().getCount() == 2);
    }

    @Test
    public void aRecordedClipIsSentWithThePictureAndNoPictureIsRefused() throws Exception {
        android.app.Fragment asker = asker("field.jpg", "9814000004", "bees22");
        Activity activity = asker.getActivity();
        java.lang.reflect.Field menu = asker.getClass().getDeclaredField("centerBottomMenu");
        menu.setAccessible(true);
        android.view.ViewGroup screen = activity.findViewById(android.R.id.content);
        Net.tap(screen.getChildAt(screen.getChildCount() - 1));
        Net.tap(((android.view.ViewGroup) ((com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu) menu.get(asker)).getSubActionItems().get(3).view).getChildAt(0));
        Dialog recorder = ShadowDialog.getLatestDialog();
        java.lang.reflect.Field microphone = asker.getClass().getDeclaredField("mRecorder");
        microphone.setAccessible(true);
        Net.tap(recorder.findViewById(R.id.startRecording));
        MediaRecorder first = (MediaRecorder) microphone.get(asker);
        // started twice, then saved while recording: each recording is ended and the microphone let go
        Net.tap(recorder.findViewById(R.id.startRecording));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        MediaRecorder second = (MediaRecorder) microphone.get(asker);
        file("queryaudio.mp3");
        Net.tap(recorder.findViewById(R.id.saveRecording));
        Net.until(() -> shadowOf(second).getState() == ShadowMediaRecorder.STATE_RELEASED);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.queryText)).setText("Listen to what the pest sounds like at night");
        Net.tap(ask.findViewById(R.id.submit));
        assertEquals(activity.getString(R.string.selectpicture), ShadowToast.getTextOfLatestToast());
        ask(asker, 1, "Listen to what the pest sounds like at night");
        queries(activity, 1);
        JSONArray sent = Net.get("https://www.cropservice.example/api/v1/account/query?customer_id=6",
                com.garvobex.volley.AppControler.getSharePref().getString("access_token", "")).getJSONArray("queries");
        assertEquals("queryaudio.mp3", sent.getJSONObject(0).getString("audio"));
        assertEquals("field.jpg", sent.getJSONObject(0).getString("file"));
    }
}
