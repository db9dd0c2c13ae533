package com.garvobex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.garvobex.upgradePremium.SelectPlan;

/**
 * The app's home: the drawer and the screen container. Extra Noti_value says what to show first:
 * "check_solution" a query's answer (QUERRY_ID, STATUS; without them the user's queries), "query_exceed" the
 * premium plans, anything else home.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();
        new Drawer(this, drawerLayout);
        if (savedInstanceState == null) {
            String value = getIntent().getStringExtra("Noti_value");
            Tab_Fragment home = new Tab_Fragment();
            if ("check_solution".equals(value) && getIntent().getStringExtra("QUERRY_ID") == null) {
                // a push about an answer names no query: home opens on the user's queries, where it is listed
                Bundle queries = new Bundle();
                queries.putInt("page", 3);
                home.setArguments(queries);
            }
            displayScreen(R.id.container_mainActivity, home, "TAB_FRAGMENT");
            if ("check_solution".equals(value) && getIntent().getStringExtra("QUERRY_ID") != null) {
                QuerryAnswer answer = new QuerryAnswer();
                Bundle bundle = new Bundle();
                bundle.putString("QUERRY_ID", getIntent().getStringExtra("QUERRY_ID"));
                bundle.putString("STATUS", getIntent().getStringExtra("STATUS"));
                answer.setArguments(bundle);
                displayScreen(R.id.container_mainActivity, answer, "Querry_Answer");
            } else if ("query_exceed".equals(value)) {
                startActivity(new Intent(this, SelectPlan.class));
            }
        }
    }

    public void displayScreen(int view, Fragment _frag, String _tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(_tag);
        if (fragment != null) {
            // the screen of that name goes, with what is above it; the new one (another query, another category...) takes its place
            fragmentManager.popBackStack(_tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fragmentManager.beginTransaction().replace(view, _frag, _tag).addToBackStack(_tag).commit();
    }

    /** Results that a screen started on this activity (the PayUmoney payment) go to the screen shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container_mainActivity);
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
