package com.garvobex;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garvobex.Login_Dashboard.LoginActivity;
import com.garvobex.volley.AppControler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void stopRequests() {
        Net.stop();
    }

    /** The app's start: English chosen on Select_Language, then LoginActivity with its session token. */
    public static LoginActivity start() throws Exception {
        Select_Language language = Robolectric.buildActivity(Select_Language.class).setup().get();
        ((RadioButton) language.findViewById(R.id.en_radio)).setChecked(true);
        Net.tap(language.findViewById(R.id.ok));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, Net.started(language)).setup().get();
        Net.until(() -> !AppControler.getSharePref().getString("access_token", "").isEmpty());
        return activity;
    }

    /** Logs in through LoginActivity's form, as a user would; returns the activity. */
    public static LoginActivity login(String phone, String password) throws Exception {
        final LoginActivity activity = start();
        ((EditText) activity.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
        Net.tap(activity.findViewById(R.id.loginButton));
        return activity;
    }

    @Test
    public void rightPasswordReachesMainAndStoresTheAccount() throws Exception {
        final LoginActivity activity = login("9876543210", "kisan123");
        Net.until(() -> activity.isFinishing());
        Intent next = Net.started(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("normal", next.getStringExtra("Noti_value"));
        assertEquals("1", AppControler.getSharePref().getString("userid", ""));
        assertEquals("Ramesh Kumar", AppControler.getSharePref().getString("name", ""));
        assertEquals("non_premium", AppControler.getSharePref().getString("usertype", ""));
        assertEquals("250", AppControler.getSharePref().getString("points", ""));
        assertFalse(AppControler.getSharePref().getString("access_token", "").isEmpty());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void wrongPasswordStaysWithAMessage() throws Exception {
        final LoginActivity activity = login("9876543210", "wrong-one");
        Net.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
        assertEquals("", AppControler.getSharePref().getString("userid", ""));
    }

    @Test
    public void shortPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = login("98765", "kisan123");
        assertEquals(activity.getString(R.string.entercorrectphone),
                ((EditText) activity.findViewById(R.id.loginPhone)).getError().toString());
    }

    @Test
    public void aLoggedInUserGoesStraightToMain() throws Exception {
        AppControler.getSharePref().edit().putString("userid", "1").commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Net.started(activity).getComponent().getClassName());
    }
}
