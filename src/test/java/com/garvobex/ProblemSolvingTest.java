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
        (child == View.NO_ID ? row : row.findViewById(child)).performClick();
    }

    /** Row `position` of a list, laid out on a tall screen. */
    static View rowAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
        page.getView().findViewById(R.id.cropCard).performClick();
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
        page.findViewById(R.id.submit).performClick();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.select_problem_category)));
        choose(page.findViewById(R.id.problem_category_spinner), "Crop");
        choose(page.findViewById(R.id.crop_spinner), "Wheat");
        page.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.spinner3_title), ShadowToast.getTextOfLatestToast());
        choose(page.findViewById(R.id.symptoms_spinner), "Curled leaves");
        page.findViewById(R.id.submit).performClick();
        Fragment problems = NavigationTest.shown(activity);
        assertEquals(Possible_Problem.class, problems.getClass());
        tapRow(problems.getView().findViewById(R.id.problem_listview), 0);
        disease(activity, "Aphid");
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
        disease(activity, "Yellow rust").getView().findViewById(R.id.need_text).performClick();
        Intent expert = Net.started(activity);
        assertEquals(CheckSolutionActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("1", expert.getStringExtra("problem_category_id"));
        assertEquals("Wheat", expert.getStringExtra("crop"));
        description.getView().findViewById(R.id.identify_text).performClick();
        Fragment products = NavigationTest.shown(activity);
        assertEquals(SearchProductFragment.class, products.getClass());
        final ListView list = products.getView().findViewById(R.id.searchList);
        Net.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        gpsAt(30.70, 76.22);
        // the first tap may only learn the position; a row opens the product once it is known
        Net.until(() -> {
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            return NavigationTest.shown(activity) instanceof ProductDetailsNew;
        });
    }

    @Test
    public void seedsForACropStateAndDate() throws Exception {
        MainActivity activity = NavigationTest.home();
        activity.findViewById(R.id.drawerSeeds).performClick();
        View form = NavigationTest.shown(activity).getView();
        choose(form.findViewById(R.id.seedCrop), "Wheat");
        form.findViewById(R.id.seedSubmit).performClick();
        assertEquals(activity.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
        choose(form.findViewById(R.id.seedState), "Punjab");
        ((TextView) form.findViewById(R.id.seedDate)).setText("2026-11-05");
        form.findViewById(R.id.seedSubmit).performClick();
        Fragment list = NavigationTest.shown(activity);
        assertEquals(SeedModuleList.class, list.getClass());
        assertEquals("28", SeedModule.selectedStateId);
        tapRow(list.getView().findViewById(R.id.recommendedList), 1);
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
    }
}
