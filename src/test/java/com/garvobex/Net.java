package com.garvobex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.garvobex.volley.AppControler;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Lets the app's requests to the stand-in server come back: runs the main looper until a condition holds. */
public class Net {

    /** Drops the requests still on their way, so that no answer reaches the next test's screens. */
    public static void stop() {
        AppControler.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /** The next screen an activity starts (permission requests aside), once it has started one. */
    public static Intent started(Activity from) throws Exception {
        Intent[] found = new Intent[1];
        Net.until(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the stand-in server answers to a GET (for what a test reads there, such as the SMS outbox). */
    public static JSONObject get(String url) throws Exception {
        return get(url, "");
    }

    /** The same, as the session of the given access token. */
    public static JSONObject get(String url, String token) throws Exception {
        return post(url, token, null);
    }

    /** A form POST (a GET without a form) as the session of the given access token: what another device sends meanwhile. */
    public static JSONObject post(String url, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Taps a view as a finger does: a touch at the middle of its place on its window reaches whatever is shown there. */
    public static void tap(View view) throws Exception {
        until(() -> !view.getRootView().isLayoutRequested());
        // the user first scrolls the screen until the view shows, and waits until it stops moving
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2], before = new int[2], still = {0};
        until(() -> {
            System.arraycopy(at, 0, before, 0, 2);
            view.getLocationInWindow(at);
            still[0] = !view.getRootView().isLayoutRequested() && Arrays.equals(at, before) ? still[0] + 1 : 0;
            return still[0] == 10;
        });
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a list shows the row pressed for a moment before it acts
        frames(8);
    }

    /** Lets the screen run this many frames, with what the stand-in answers meanwhile. */
    public static void frames(int count) throws Exception {
        int[] frames = {0};
        until(() -> ++frames[0] == count);
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // answers that come in together are handled before the next frame, as a device's quick frames allow
            do {
                main.idle();
                Thread.sleep(10);
            } while (!main.isIdle());
            main.idleFor(Duration.ofMillis(16));
            RuntimeException notYet = null;
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                // a screen still waiting for its answer may not hold what the condition reads yet
                notYet = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the stand-in server's answer", notYet);
            }
        }
    }
}
