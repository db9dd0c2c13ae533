/*
 * Lets the user pick Hindi, Punjabi or English, stores the code "hi", "pb" or "en" under
 * "LANGUAGE" in the "GarvoBex" preferences, applies it through LocaleHelperNew and moves on. When
 * the screen is opened with a "lang" extra, as Setting does, the matching radio button is
 * pre-checked, and confirming leads to MainActivity. Without that extra, confirming leads to
 * LoginActivity. On creation it also asks at runtime for any listed permission not yet granted.
 */
package com.garvobex;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Login_Dashboard.LoginActivity;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;

public class Select_Language extends AppCompatActivity {

    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private RadioButton en_radio;
    private RadioButton pu_radio;
    private RadioButton hi_radio;
    private TextView ok;
    private SharedPreferences sharedPreferences;
    private String url="https://www.youtube.com/xml/feeds/videos.xml?channel_id=CHANNEL_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_langauge);
        radioGroup = findViewById(R.id.radio_group);
        en_radio = findViewById(R.id.en_radio);
        pu_radio = findViewById(R.id.pu_radio);
        hi_radio = findViewById(R.id.hi_radio);
        ok = findViewById(R.id.ok);
        // The language code is stored in this private preferences file under the key "LANGUAGE".
        sharedPreferences = getSharedPreferences("GarvoBex", MODE_PRIVATE);


        // Called on every creation, before the choice is shown; the outcome does not hold back the
        // language buttons.
        checkPermission();
        // The extra carries the current stored code. An unrecognised value, such as an empty
        // string when none was saved, leaves the buttons as the layout sets them.
        if (getIntent().hasExtra("lang")) {
            if (getIntent().getStringExtra("lang").equalsIgnoreCase("hi")) {
                hi_radio.setChecked(true);
                pu_radio.setChecked(false);
                en_radio.setChecked(false);
            } else if (getIntent().getStringExtra("lang").equalsIgnoreCase("pb")) {
                hi_radio.setChecked(false);
                pu_radio.setChecked(true);
                en_radio.setChecked(false);
            } else if (getIntent().getStringExtra("lang").equalsIgnoreCase("en")) {
                hi_radio.setChecked(false);
                pu_radio.setChecked(false);
                en_radio.setChecked(true);
            }

        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, which triggers the
                // toast asking the user to choose.
                int selectedId = radioGroup.getCheckedRadioButtonId();
                radioButton = findViewById(selectedId);


                if (selectedId == -1) {
                    Toast.makeText(Select_Language.this, getResources().getString(R.string.choose_lag), Toast.LENGTH_LONG).show();
                } else if (selectedId == R.id.hi_radio) {
                    // The old key is removed and the new code written in two synchronous commits.
                    // Because commit is synchronous, the code is saved before the locale is set
                    // and goToMain starts the next screen.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("LANGUAGE");
                    editor.commit();
                    SharedPreferences.Editor editor11 = sharedPreferences.edit();
                    editor11.putString("LANGUAGE", "hi");
                    editor11.commit();
                    // The analytics event carries the language name rather than its code.
                    Mobiprobe.sendLEvent("agc_current_language","hindi");
                    LocaleHelperNew.setLocale(Select_Language.this, "hi");
                    goToMain();


                } else if (selectedId == R.id.pu_radio) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("LANGUAGE");
                    editor.commit();
                    SharedPreferences.Editor editor11 = sharedPreferences.edit();
                    // Punjabi is stored as "pb", the code SeedModuleList checks before sending
                    // language_id.
                    editor11.putString("LANGUAGE", "pb");
                    editor11.commit();
                    Mobiprobe.sendLEvent("agc_current_language","punjabi");
                    LocaleHelperNew.setLocale(Select_Language.this, "pb");
                    goToMain();

                } else if (selectedId == R.id.en_radio) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("LANGUAGE");
                    editor.commit();
                    SharedPreferences.Editor editor11 = sharedPreferences.edit();
                    editor11.putString("LANGUAGE", "en");
                    editor11.commit();
                    Mobiprobe.sendLEvent("agc_current_language","english");
                    LocaleHelperNew.setLocale(Select_Language.this, "en");
                    goToMain();

                }


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed","SelectLanguage");
        Mobiprobe.sendLEvent("agc_view_paused","SelectLanguage");

    }

    /**
     * Logs the selection event, then picks the next screen. If the "lang" extra is present, the
     * user is sent to MainActivity with Noti_value "normal"; otherwise the user is sent to
     * LoginActivity. NEW_TASK together with CLEAR_TASK replaces the whole task, so pressing back
     * cannot return to this screen.
     */
    public  void goToMain() {
        Mobiprobe.sendLEvent("agc_select_language","1");
        if (getIntent().hasExtra("lang")) {
            Intent mainIntent=new Intent(this, MainActivity.class);
            mainIntent.putExtra("Noti_value","normal");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        } else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
        }



    }
    /**
     * Runs only on API 23 and above, where runtime permission checks exist. It checks each listed
     * permission, collects those not yet granted, and requests them together under request code 2.
     */
    private void checkPermission() {

        if (Build.VERSION.SDK_INT >= 23) {

            int INTERNET = checkSelfPermission(Manifest.permission.INTERNET);
            int ACCESS_NETWORK_STATE = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            int ACCESS_FINE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int ACCESS_COARSE_LOCATION = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            int READ_EXTERNAL_STORAGE = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int WRITE_EXTERNAL_STORAGE = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int CAMERA = checkSelfPermission(Manifest.permission.CAMERA);
            int GET_ACCOUNTS = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
            int ACCESS_WIFI_STATE = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
            int READ_PHONE_STATE = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int CALL_PHONE = checkSelfPermission(Manifest.permission.CALL_PHONE);
            int READ_CALL_LOG = checkSelfPermission(Manifest.permission.READ_CALL_LOG);
            int READ_SMS = checkSelfPermission(Manifest.permission.READ_SMS);
            int WAKE_LOCK = checkSelfPermission(Manifest.permission.WAKE_LOCK);
            int VIBRATE = checkSelfPermission(Manifest.permission.VIBRATE);
            int GET_TASKS = checkSelfPermission(Manifest.permission.GET_TASKS);
            int RECORD_AUDIO = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

            ArrayList<String> arrayList = new ArrayList<>();
            if (INTERNET != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.INTERNET);
            }

            if (ACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }

            if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (CAMERA != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.CAMERA);
            }

            if (GET_ACCOUNTS != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.GET_ACCOUNTS);
            }

            if (ACCESS_WIFI_STATE != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.ACCESS_WIFI_STATE);
            }

            if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (CALL_PHONE != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.CALL_PHONE);
            }

            if (READ_CALL_LOG != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.READ_CALL_LOG);
            }

            if (READ_SMS != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.READ_SMS);
            }

            if (WAKE_LOCK != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.WAKE_LOCK);
            }

            if (VIBRATE != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.VIBRATE);
            }

            if (GET_TASKS != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.GET_TASKS);
            }

            if (RECORD_AUDIO != PackageManager.PERMISSION_GRANTED) {
                arrayList.add(Manifest.permission.RECORD_AUDIO);
            }

            // No prompt is shown when every listed permission is already granted.
            if (!arrayList.isEmpty())
                requestPermissions(arrayList.toArray(new String[arrayList.size()]), 2);
        }
    }
}
