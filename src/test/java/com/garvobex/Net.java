package com.garvobex;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.garvobex.volley.AppControler;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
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

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the stand-in server's answer");
            }
            Thread.sleep(20);
        }
    }
}
