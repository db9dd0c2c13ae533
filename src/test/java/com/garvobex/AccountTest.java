package com.garvobex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvobex.Login_Dashboard.ForgetVerification;
import com.garvobex.Login_Dashboard.Forget_Password;
import com.garvobex.Login_Dashboard.LoginActivity;
import com.garvobex.Login_Dashboard.RegisterCrop;
import com.garvobex.Login_Dashboard.RegisterSecondPage;
import com.garvobex.volley.AppControler;
import com.msg91.sendotp.library.SendOtpVerification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void stopRequests() {
        Net.stop();
    }

    private static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) throws Exception {
        Intent intent = Net.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void signUpWithOtpAddressAndCropsThenLogIn() throws Exception {
        ProblemSolvingTest.gpsAt(30.70, 76.22);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LoginActivity login = LoginTest.start();
        // the OTP screen left within the 20 s of its resend timer: the timer goes with it
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        View leftForm = left.get().getWindow().getDecorView();
        Net.tap(leftForm.findViewById(R.id.signupLink));
        type(leftForm, R.id.signupName, "Gurpreet Singh");
        type(leftForm, R.id.signupPhone, "9988776600");
        type(leftForm, R.id.signupPassword, "kheti55");
        Net.tap(leftForm.findViewById(R.id.signupButton));
        Net.until(() -> Net.get("http://2factor.in/outbox?mobile=9988776600").has("otp"));
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // and so does its SMS receiver
        assertFalse(LocalBroadcastManager.getInstance(left.get()).sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")));

        View form = login.getWindow().getDecorView();
        Net.tap(form.findViewById(R.id.signupLink));
        type(form, R.id.signupName, "Gurpreet Singh");
        type(form, R.id.signupPhone, "9988776655");
        type(form, R.id.signupPassword, "kheti55");
        type(form, R.id.signupAge, "35");
        Net.tap(form.findViewById(R.id.signupButton));
        Net.until(() -> Net.get("http://2factor.in/outbox?mobile=9988776655").has("otp"));
        String otp = Net.get("http://2factor.in/outbox?mobile=9988776655").getString("otp");
        type(form, R.id.otpEditText, otp.equals("1000") ? "1001" : "1000");
        Net.tap(form.findViewById(R.id.otpSubmit));
        assertEquals(login.getString(R.string.enter_correct_otp), ShadowToast.getTextOfLatestToast());
        type(form, R.id.otpEditText, otp);
        Net.tap(form.findViewById(R.id.otpSubmit));
        // no language stored (none of the three): the address screen is in English
        AppControler.getSharePref().edit().remove("LANGUAGE").commit();
        RegisterSecondPage address = next(login, RegisterSecondPage.class);
        assertFalse(AppControler.getSharePref().getString("userid", "").isEmpty());
        Net.tap(address.findViewById(R.id.btnSignupNext));
        assertEquals(address.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
        // a state without districts: the list holds only its prompt
        Spinner states = address.findViewById(R.id.stateSpinner);
        ProblemSolvingTest.choose(states, "Punjab");
        Spinner districts = address.findViewById(R.id.districtSpinner);
        Net.until(() -> districts.getCount() > 1);
        ProblemSolvingTest.choose(states, "Bihar");
        Net.until(() -> districts.getCount() == 1);
        ProblemSolvingTest.choose(address.findViewById(R.id.stateSpinner), "Punjab");
        Net.tap(address.findViewById(R.id.btnSignupNext));
        assertEquals(address.getString(R.string.select_city), ShadowToast.getTextOfLatestToast());
        ProblemSolvingTest.choose(address.findViewById(R.id.districtSpinner), "Ludhiana");
        AutoCompleteTextView village = address.findViewById(R.id.villageAutoText);
        ListAdapter places = village.getAdapter();
        ((android.widget.Filterable) places).getFilter().filter("Kha");
        Net.until(() -> places.getCount() == 2);
        assertEquals("Khanna, Punjab, India", places.getItem(0));
        village.setText("Khanna");
        type(address.getWindow().getDecorView(), R.id.input_CityPin, "1414");
        Net.tap(address.findViewById(R.id.btnSignupNext));
        assertEquals(address.getString(R.string.correct_pincode), ShadowToast.getTextOfLatestToast());
        type(address.getWindow().getDecorView(), R.id.input_CityPin, "141401");
        type(address.getWindow().getDecorView(), R.id.inputAdhaar, "1234");
        Net.tap(address.findViewById(R.id.btnSignupNext));
        assertEquals(address.getString(R.string.correct_aadar_no), ShadowToast.getTextOfLatestToast());
        type(address.getWindow().getDecorView(), R.id.inputAdhaar, "");
        Net.tap(address.findViewById(R.id.btnSignupNext));

        RegisterCrop crops = next(address, RegisterCrop.class);
        assertEquals("2801", crops.getIntent().getStringExtra("cityID"));
        RecyclerView cropList = crops.findViewById(R.id.registerCropList);
        ProblemSolvingTest.tapRow(cropList, 0, R.id.registerCropLinear);
        ProblemSolvingTest.tapRow(cropList, 1, R.id.registerCropLinear);
        assertEquals(View.VISIBLE, ProblemSolvingTest.rowAt(cropList, 0).findViewById(R.id.tickImage).getVisibility());
        assertEquals(View.GONE, ProblemSolvingTest.rowAt(cropList, 2).findViewById(R.id.tickImage).getVisibility());
        Net.tap(crops.findViewById(R.id.registerSubmit));
        assertEquals(MainActivity.class.getName(), Net.started(crops).getComponent().getClassName());
        assertEquals(",11,12", Net.get("https://www.cropportal.example/api/v1/account/account?customer_info=" + AppControler.getSharePref().getString("userid", ""),
                AppControler.getSharePref().getString("access_token", "")).getJSONObject("result").getString("crops"));
        assertEquals("non_premium", AppControler.getSharePref().getString("usertype", ""));
        assertEquals("28", AppControler.getSharePref().getString("state", ""));
        assertEquals("Khanna", AppControler.getSharePref().getString("village", ""));
        // each screen's tracker asked for one fix: once it comes, the location service holds none of them
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).simulateLocation(gps.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
        // the village was typed, not found: no position of it is sent
        assertFalse(Net.get("https://www.cropportal.example/api/v1/account/account?customer_info=" + AppControler.getSharePref().getString("userid", ""),
                AppControler.getSharePref().getString("access_token", "")).getJSONObject("result").has("lat_long_api"));

        AppControler.getSharePref().edit().clear().commit();
        LoginActivity again = LoginTest.login("9988776655", "kheti55");
        Net.until(() -> again.isFinishing());
        assertEquals("Gurpreet Singh", AppControler.getSharePref().getString("name", ""));
    }

    @Test
    public void resetPasswordWithTheSmsCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        LoginActivity login = LoginTest.start();
        Net.tap(login.findViewById(R.id.forgetLink));
        Forget_Password forget = next(login, Forget_Password.class);
        type(forget.getWindow().getDecorView(), R.id.forgetPhone, "98123");
        Net.tap(forget.findViewById(R.id.forgetSubmit));
        assertEquals(forget.getString(R.string.entercorrectphone), ((EditText) forget.findViewById(R.id.forgetPhone)).getError().toString());
        type(forget.getWindow().getDecorView(), R.id.forgetPhone, "9812345678");
        Net.tap(forget.findViewById(R.id.forgetSubmit));
        ForgetVerification verification = next(forget, ForgetVerification.class);
        assertEquals("91", verification.getIntent().getStringExtra("code"));
        View screen = verification.getWindow().getDecorView();
        Net.until(() -> SendOtpVerification.sentCodes.containsKey("9812345678"));
        // a wrong code after the resend countdown: another code can still be asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        String sent = SendOtpVerification.sentCodes.get("9812345678");
        type(screen, R.id.inputCode, sent.equals("1111") ? "2222" : "1111");
        Net.tap(screen.findViewById(R.id.codeSubmit));
        Net.until(() -> screen.findViewById(R.id.inputContainer).getVisibility() == View.VISIBLE);
        assertTrue(screen.findViewById(R.id.resend_timer).isClickable());
        type(screen, R.id.inputCode, SendOtpVerification.sentCodes.get("9812345678"));
        Net.tap(screen.findViewById(R.id.codeSubmit));
        Net.until(() -> screen.findViewById(R.id.ed1).getVisibility() == View.VISIBLE);
        type(screen, R.id.ed1, "abc");
        type(screen, R.id.ed2, "abc");
        Net.tap(screen.findViewById(R.id.submitPass));
        assertEquals(verification.getString(R.string.signuppassmin), ((EditText) screen.findViewById(R.id.ed1)).getError().toString());
        type(screen, R.id.ed1, "naya2026");
        type(screen, R.id.ed2, "naya2027");
        Net.tap(screen.findViewById(R.id.submitPass));
        assertEquals(verification.getString(R.string.signuppassmatch), ((EditText) screen.findViewById(R.id.ed2)).getError().toString());
        type(screen, R.id.ed2, "naya2026");
        Net.tap(screen.findViewById(R.id.submitPass));
        assertEquals(LoginActivity.class.getName(), Net.started(verification).getComponent().getClassName());
        assertEquals(verification.getString(R.string.passreset), ShadowToast.getTextOfLatestToast());

        LoginActivity old = LoginTest.login("9812345678", "khet2024");
        Net.until(() -> ShadowToast.getTextOfLatestToast().equals("Wrong mobile number or password"));
        LoginActivity renewed = LoginTest.login("9812345678", "naya2026");
        Net.until(() -> renewed.isFinishing());
    }

    @Test
    public void profileShowsAndUpdatesTheAccount() throws Exception {
        MainActivity activity = NavigationTest.home();
        // the Ask Expert tab's floating button stays with its tab
        ProblemSolvingTest.homePage(activity, 3);
        NavigationTest.drawer(activity, R.id.drawerSettings);
        Net.tap(NavigationTest.shown(activity).getView().findViewById(R.id.editProfile));
        Fragment profile = NavigationTest.shown(activity);
        assertEquals(Edit_Profile.class, profile.getClass());
        View v = profile.getView();
        Net.until(() -> "Ludhiana".equals(String.valueOf(((Spinner) v.findViewById(R.id.input_district)).getSelectedItem())));
        assertEquals("Ramesh Kumar", ((EditText) v.findViewById(R.id.input_Name)).getText().toString());
        assertEquals("Punjab", ((Spinner) v.findViewById(R.id.input_St)).getSelectedItem().toString());
        assertEquals("45", ((Spinner) v.findViewById(R.id.input_age)).getSelectedItem().toString());
        assertFalse(v.findViewById(R.id.input_Name).isEnabled());
        shadowOf(activity).clickMenuItem(R.id.edit_icon);
        assertTrue(v.findViewById(R.id.input_Name).isEnabled());
        assertEquals("141401", ((EditText) v.findViewById(R.id.input_CityPin)).getText().toString());
        type(v, R.id.input_CityPin, "141402");
        // a village typed (in Hindi), no suggestion chosen: it is sent, and read back as it was written
        type(v, R.id.villageAutoText, "खन्ना");
        Net.tap(v.findViewById(R.id.btn_singUp));
        Net.until(() -> NavigationTest.shown(activity) instanceof Tab_Fragment);
        assertEquals(activity.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("खन्ना", AppControler.getSharePref().getString("village", ""));

        NavigationTest.drawer(activity, R.id.drawerSettings);
        Net.tap(NavigationTest.shown(activity).getView().findViewById(R.id.editProfile));
        View reopened = NavigationTest.shown(activity).getView();
        Net.until(() -> ((EditText) reopened.findViewById(R.id.input_CityPin)).getText().toString().equals("141402"));
        assertEquals("9876543210", ((EditText) reopened.findViewById(R.id.input_Phone)).getText().toString());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        MainActivity activity = NavigationTest.home();
        NavigationTest.drawer(activity, R.id.drawerSettings);
        View settings = NavigationTest.shown(activity).getView();
        assertEquals(View.GONE, settings.findViewById(R.id.myPoints).getVisibility());
        Net.tap(settings.findViewById(R.id.myGarvobex));
        MyRewards rewards = next(activity, MyRewards.class);
        Net.until(() -> ((TextView) rewards.findViewById(R.id.rewardsPoints)).getText().toString().endsWith("250"));
        Net.tap(settings.findViewById(R.id.language));
        Select_Language language = next(activity, Select_Language.class);
        assertEquals("en", language.getIntent().getStringExtra("lang"));
        assertTrue(((android.widget.RadioButton) language.findViewById(R.id.en_radio)).isChecked());
        ((android.widget.RadioButton) language.findViewById(R.id.hi_radio)).setChecked(true);
        Net.tap(language.findViewById(R.id.ok));
        assertEquals(MainActivity.class.getName(), Net.started(language).getComponent().getClassName());
        assertEquals("hi", AppControler.getSharePref().getString("LANGUAGE", ""));
    }
}
