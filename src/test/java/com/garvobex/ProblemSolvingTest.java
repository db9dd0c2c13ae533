package com.garvobex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvobex.product.Possible_Problem;
import com.garvobex.product.Problem_Description;
import com.garvobex.search.ProductDetailsNew;
import com.garvobex.search.SearchProductFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProblemSolvingTest {

    @After
    public void stopRequests() {
        Net.stop();
    }

    /** Taps row `position` of a list once the stand-in's answer has filled it. */
    static void tapRow(final RecyclerView list, final int position) throws Exception {
        tapRow(list, position, View.NO_ID);
    }

    /** Taps view `child` of row `position` (the row itself for NO_ID) once the stand-in's answer has filled the list. */
    static void tapRow(final RecyclerView list, final int position, int child) throws Exception {
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        View row = rowAt(list, position);
        Net.tap(child == View.NO_ID ? row : row.findViewById(child));
    }

    /** Row `position` of a list, scrolled to as a user does. */
    static View rowAt(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Net.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Row `position` of a list or grid as shown, scrolled to as a user does. */
    static View rowAt(AbsListView list, int position) throws Exception {
        list.setSelection(position);
        Net.until(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Page `position` of a pager as shown, swiped to as a user does. */
    static View pageAt(ViewPager pager, int position) throws Exception {
        pager.setCurrentItem(position, false);
        View[] shown = new View[1];
        Net.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() <= pager.getScrollX() + pager.getWidth() / 2 && pager.getScrollX() + pager.getWidth() / 2 < page.getRight()) {
                    shown[0] = page;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The device's GPS is on, with the app allowed to read it, and the device is at this position. */
    static void gpsAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Page `page` of the tabs shown (home or my orders), once the pager has laid it out. */
    static Fragment homePage(MainActivity activity, int page) throws Exception {
        Fragment home = NavigationTest.shown(activity);
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(page, false);
        Net.until(() -> true);
        home.getChildFragmentManager().executePendingTransactions();
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }

    /** Picks an item of a spinner once its list holds it, and again if a later answer refills the list. */
    static void choose(final Spinner spinner, final String item) throws Exception {
        final int[] settled = {0};
        Net.until(() -> {
            settled[0] = item.equals(String.valueOf(spinner.getSelectedItem())) ? settled[0] + 1 : 0;
            for (int i = 0; settled[0] == 0 && i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(item)) {
                    spinner.setSelection(i);
                }
            }
            return settled[0] > 10;
        });
    }

    /** Waits until the disease screen shows, and returns it. */
    static Problem_Description disease(MainActivity activity, String name) throws Exception {
        Net.until(() -> NavigationTest.shown(activity) instanceof Problem_Description);
        Fragment screen = NavigationTest.shown(activity);
        Net.until(() -> ((TextView) screen.getView().findViewById(R.id.diseaeName)).getText().toString().contains(name));
        return (Problem_Description) screen;
    }

    @Test
    public void byCropThenSymptomsThenDisease() throws Exception {
        MainActivity activity = NavigationTest.home();
        Fragment page = homePage(activity, 0);
        Net.tap(page.getView().findViewById(R.id.cropCard));
        tapRow(page.getView().findViewById(R.id.problemCropList), 0, R.id.registerCropLinear);
        Fragment symptoms = NavigationTest.shown(activity);
        assertEquals(SymptomsList.class, symptoms.getClass());
        tapRow(symptoms.getView().findViewById(R.id.symptomsList), 0);
        Problem_Description description = disease(activity, "Yellow rust");
        View v = description.getView();
        assertTrue(((TextView) v.findViewById(R.id.cropName)).getText().toString().contains("Wheat"));
        assertEquals("Pest name Puccinia striiformis", ((TextView) v.findViewById(R.id.pest_name)).getText().toString());
        assertTrue(((TextView) v.findViewById(R.id.pest_type)).getText().toString().contains("Fungus"));
        assertTrue(((TextView) v.findViewById(R.id.symptoms_one)).getText().toString().contains("Yellow stripes on leaves"));
    }

    @Test
    public void bySymptomThenPossibleProblems() throws Exception {
        MainActivity activity = NavigationTest.home();
        View page = homePage(activity, 1).getView();
        Net.tap(page.findViewById(R.id.submit));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.select_problem_category)));
        choose(page.findViewById(R.id.problem_category_spinner), "Crop");
        choose(page.findViewById(R.id.crop_spinner), "Wheat");
        Net.tap(page.findViewById(R.id.submit));
        assertEquals(activity.getString(R.string.spinner3_title), ShadowToast.getTextOfLatestToast());
        choose(page.findViewById(R.id.symptoms_spinner), "Curled leaves");
        Net.tap(page.findViewById(R.id.submit));
        Fragment problems = NavigationTest.shown(activity);
        assertEquals(Possible_Problem.class, problems.getClass());
        tapRow(problems.getView().findViewById(R.id.problem_listview), 0);
        disease(activity, "Aphid");

        // in Hindi: rice (धान) is sent as Base64 holding a '+', and its symptoms still come
        com.garvobex.volley.AppControler.getSharePref().edit().putString("LANGUAGE", "hi").commit();
        activity.onBackPressed();
        activity.onBackPressed();
        View hindi = homePage(activity, 1).getView();
        choose(hindi.findViewById(R.id.problem_category_spinner), "फसल");
        choose(hindi.findViewById(R.id.crop_spinner), "धान");
        choose(hindi.findViewById(R.id.symptoms_spinner), "नाव जैसे धब्बे");
    }

    @Test
    public void noPossibleProblemShowsItsMessage() throws Exception {
        MainActivity activity = NavigationTest.home();
        Possible_Problem problems = new Possible_Problem();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("CROP", "Rice");
        bundle.putString("SYMPTOMS", "Curled leaves");
        problems.setArguments(bundle);
        activity.displayScreen(R.id.container_mainActivity, problems, "Possible_Problem");
        View v = NavigationTest.shown(activity).getView();
        Net.until(() -> v.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
    }

    @Test
    public void diseaseLeadsToAnExpertAndToProducts() throws Exception {
        MainActivity activity = NavigationTest.home();
        Problem_Description description = new Problem_Description();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("PROBLEM_ID", "101");
        description.setArguments(bundle);
        activity.displayScreen(R.id.container_mainActivity, description, "Problem_Desc");
        Net.tap(disease(activity, "Yellow rust").getView().findViewById(R.id.need_text));
        Intent expert = Net.started(activity);
        assertEquals(CheckSolutionActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("1", expert.getStringExtra("problem_category_id"));
        assertEquals("Wheat", expert.getStringExtra("crop"));
        Net.tap(description.getView().findViewById(R.id.identify_text));
        Fragment products = NavigationTest.shown(activity);
        assertEquals(SearchProductFragment.class, products.getClass());
        final ListView list = products.getView().findViewById(R.id.searchList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // turned sideways: the screen is made again with the same products
        MainActivity turned = NavigationTest.turned();
        final ListView again = NavigationTest.shown(turned).getView().findViewById(R.id.searchList);
        Net.until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
        gpsAt(30.70, 76.22);
        // the first tap may only learn the position; a row opens the product once it is known
        Net.until(() -> {
            Net.tap(rowAt(again, 0));
            return NavigationTest.shown(turned) instanceof ProductDetailsNew;
        });
        String product = NavigationTest.shown(turned).getArguments().getString("productId");

        // a seed opened from the drawer shows that seed, not the product page still behind
        NavigationTest.drawer(turned, R.id.drawerSeeds);
        View form = NavigationTest.shown(turned).getView();
        choose(form.findViewById(R.id.seedCrop), "Wheat");
        choose(form.findViewById(R.id.seedState), "Punjab");
        ((TextView) form.findViewById(R.id.seedDate)).setText("2026-11-05");
        Net.tap(form.findViewById(R.id.seedSubmit));
        tapRow(NavigationTest.shown(turned).getView().findViewById(R.id.recommendedList), 0);
        Net.until(() -> NavigationTest.shown(turned) instanceof ProductDetailsNew
                && !product.equals(NavigationTest.shown(turned).getArguments().getString("productId")));
    }

    @Test
    public void seedsForACropStateAndDate() throws Exception {
        MainActivity activity = NavigationTest.home();
        NavigationTest.drawer(activity, R.id.drawerSeeds);
        View form = NavigationTest.shown(activity).getView();
        choose(form.findViewById(R.id.seedCrop), "Wheat");
        Net.tap(form.findViewById(R.id.seedSubmit));
        assertEquals(activity.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
        choose(form.findViewById(R.id.seedState), "Punjab");
        ((TextView) form.findViewById(R.id.seedDate)).setText("2026-11-05");
        Net.tap(form.findViewById(R.id.seedSubmit));
        Fragment list = NavigationTest.shown(activity);
        assertEquals(SeedModuleList.class, list.getClass());
        assertEquals("28", SeedModule.selectedStateId);
        RecyclerView attributes = list.getView().findViewById(R.id.attributeList);
        tapRow(attributes, 0, R.id.checkbox_one);
        tapRow(attributes, 2, R.id.checkbox_one);
        // no seed is both disease resistant and heat tolerant: the message shows, and the tick can be undone
        Net.until(() -> list.getView().findViewById(R.id.bottom).isShown());
        tapRow(attributes, 2, R.id.checkbox_one);
        RecyclerView seeds = list.getView().findViewById(R.id.recommendedList);
        Net.until(() -> seeds.isShown() && seeds.getAdapter().getItemCount() == 1);
        tapRow(seeds, 0);
        Net.until(() -> NavigationTest.shown(activity) instanceof ProductDetailsNew);
    }

    @Test
    public void noSeedsShowsItsMessage() throws Exception {
        MainActivity activity = NavigationTest.home();
        SeedModule.selectedCropId = "11";
        SeedModule.selectedStateId = "28";
        SeedModule.selectedDate = "2026-04-01";
        activity.displayScreen(R.id.container_mainActivity, new SeedModuleList(), "SeedModuleList");
        View list = NavigationTest.shown(activity).getView();
        Net.until(() -> list.findViewById(R.id.bottom).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.top).getVisibility());

        // left before its answer (seeds this time) comes: the answer finds no screen, and nothing breaks
        SeedModule.selectedDate = "2026-11-05";
        activity.displayScreen(R.id.container_mainActivity, new SeedModuleList(), "SeedModuleList");
        NavigationTest.shown(activity);
        activity.onBackPressed();
        NavigationTest.shown(activity);
        Net.frames(60);
    }
}
