/*
 * Fetches one crop problem by the PROBLEM_ID argument and fills a detail screen from the JSON
 * reply: names, description, up to four symptoms, management text and an image pager. onCreateView
 * binds the views, hides the optional rows and calls getDescription, which sends an authorised
 * GET. result receives the reply and shows each section only when its field has a value. The same
 * callback also stores the category and crop values and the ingredients string. The two action
 * buttons stay invisible until result runs, so onClick only sends along values taken from the
 * response: it either starts CheckSolutionActivity or opens a product search.
 */
package com.garvobex.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Adapter.ImageViewPage;
import com.garvobex.CheckSolutionActivity;
import com.garvobex.CustomScrollView;
import com.garvobex.CustomViewPager;
import com.garvobex.LocaleHelperNew;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.customizeViewPager.DepthPageTransformer;
import com.garvobex.search.SearchProductFragment;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

public class Problem_Description extends Fragment implements View.OnClickListener, JsonResult {
    /**
     * Each field maps to one view in problem_desc; the row layouts (crop_one, pest_type_one,
     * linearView and so on) are shown only when result finds a value for them.
     */
    TextView ingredient, pestType, cropName, detail, symptoms_one, symptoms_two, symptoms_three, symptoms_fr, management, cultural_Control, chemical_Contro, desc_title, pest_type, title, diseaeName, needText, mjrsym, identifyText;
    SharedPreferences sharedPreferences;
    /**
     * Set from the last entry of the response in result, then read by onClick for the help flow.
     */
    String crop_name, category_Id, category_name;
    List<String> images;
    public ImageViewPage adapter;
    LinearLayout crop_one, pest_type_one, diseaeName_li, linearView, linearMajorSymptoms, managementLinear;
    CustomViewPager pager;
    LinearLayout linearDescription;
    CustomScrollView scroll;
    String id;
    /**
     * Comma-separated ingredients from the response; it stays empty until result finds an
     * ingredients key, and the identify button passes it to SearchProductFragment.
     */
    String ing = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPreferences = AppControler.getSharePref();
        String languageCode = sharedPreferences.getString("LANGUAGE", "");
        // The returned context is used here only to log a localized string; the layout below is
        // still inflated with the fragment's own inflater.
        Context context = LocaleHelperNew.setLocale(getActivity(), languageCode);
        Log.e("language123", context.getResources().getString(R.string.age));
        View view = inflater.inflate(R.layout.problem_desc, container, false);
        needText = (TextView) view.findViewById(R.id.need_text);
        mjrsym = (TextView) view.findViewById(R.id.mjrsym);
        identifyText = (TextView) view.findViewById(R.id.identify_text);
        needText.setOnClickListener(this);
        identifyText.setOnClickListener(this);
        sharedPreferences = AppControler.getSharePref();
        scroll = (CustomScrollView) view.findViewById(R.id.scroll);
        pestType = (TextView) view.findViewById(R.id.pest_name);
        cropName = (TextView) view.findViewById(R.id.cropName);
        detail = (TextView) view.findViewById(R.id.desc_text);
        pager = (CustomViewPager) view.findViewById(R.id.pager);
        symptoms_one = (TextView) view.findViewById(R.id.symptoms_one);
        diseaeName = (TextView) view.findViewById(R.id.diseaeName);
        // INVISIBLE keeps the first symptom's space in the layout, while the other three symptoms
        // use GONE and take no space until filled.
        symptoms_one.setVisibility(View.INVISIBLE);
        symptoms_two = (TextView) view.findViewById(R.id.symptoms_two);
        management = (TextView) view.findViewById(R.id.management);
        cultural_Control = (TextView) view.findViewById(R.id.cultural_Control);
        chemical_Contro = (TextView) view.findViewById(R.id.chemical_Contro);
        desc_title = (TextView) view.findViewById(R.id.desc_title);
        pest_type = (TextView) view.findViewById(R.id.pest_type);
        pest_type_one = (LinearLayout) view.findViewById(R.id.pest_type_one);
        crop_one = (LinearLayout) view.findViewById(R.id.crop_one);
        diseaeName_li = (LinearLayout) view.findViewById(R.id.diseaeName_li);
        linearView = (LinearLayout) view.findViewById(R.id.linearView);
        linearMajorSymptoms = (LinearLayout) view.findViewById(R.id.linearMajorSymptoms);
        linearDescription = (LinearLayout) view.findViewById(R.id.linearDescription);
        managementLinear = (LinearLayout) view.findViewById(R.id.managementLinear);
        pager.setPageTransformer(true, new DepthPageTransformer());

        Log.e("usertyp", sharedPreferences.getString("usertype", "") + "/");
        // Any user type other than non_premium, compared without regard to case, gets the golden
        // buttons; a missing value reads as "" and so also counts as premium here.
        if (sharedPreferences.getString("usertype", "") != null && !sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            needText.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
            identifyText.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
        } else {
            needText.setBackground(getResources().getDrawable(R.drawable.gradient_round));
            identifyText.setBackground(getResources().getDrawable(R.drawable.gradient_round));

        }

        symptoms_two.setVisibility(View.GONE);
        symptoms_three = (TextView) view.findViewById(R.id.symptoms_three);
        symptoms_three.setVisibility(View.GONE);
        symptoms_fr = (TextView) view.findViewById(R.id.symptoms_fr);
        symptoms_fr.setVisibility(View.GONE);
        // Hidden until a non-empty response arrives; invisible views get no clicks, so onClick
        // never runs with unset category fields.
        needText.setVisibility(View.INVISIBLE);
        identifyText.setVisibility(View.INVISIBLE);
        // Runs last so every view is bound before the asynchronous reply can reach result.
        getDescription();

        return view;
    }

    private void getDescription() {
        // The fragment must be created with a PROBLEM_ID string argument; a missing argument
        // bundle throws here.
        id = getArguments().getString("PROBLEM_ID");
        Log.e("prblmdetil", "" + id);

        String url = "https://www.cropadvisor.example/api/v1/product/disease_description?id=" + id;
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences(
                "GarvoBex", Context.MODE_PRIVATE);

        // With no stored token the header becomes the literal text "Bearer null".
        String auth = "Bearer " + sharedPreferences.getString("access_token",
                null);

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);

        // Only hi and pb add a language_id parameter; every other stored language, including none,
        // asks for the default language. The "&" works because the base URL already carries the id
        // query.
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            url = url + "&language_id=hi";
            VolleyRequest request = new VolleyRequest(this, getActivity());
            request.makeGetRequest(url, head, true);
        } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            url = url + "&language_id=pb";
            VolleyRequest request = new VolleyRequest(this, getActivity());
            request.makeGetRequest(url, head, true);
        } else {

            VolleyRequest request = new VolleyRequest(this, getActivity());
            request.makeGetRequest(url, head, true);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves the category and crop both in the GarvoBex preferences and as intent extras,
            // with data_cat set to "1"; commit writes synchronously, so the values are stored
            // before CheckSolutionActivity starts.
            case R.id.need_text:
                Mobiprobe.sendLEvent("agc_pst_btn_tapped", "need_help");
                SharedPreferences.Editor e = getActivity().getSharedPreferences("GarvoBex",
                        Context.MODE_PRIVATE).edit();
                e.putString("data_cat", "1");
                e.putString("problem_category", category_name);
                e.putString("problem_category_id", category_Id);
                e.putString("crop", crop_name);
                e.commit();
                Intent checkSolutinActivty = new Intent(getActivity(), CheckSolutionActivity.class);
                checkSolutinActivty.putExtra("data_cat", "1");
                checkSolutinActivty.putExtra("problem_category", category_name);
                checkSolutinActivty.putExtra("problem_category_id", category_Id);
                checkSolutinActivty.putExtra("crop", crop_name);

                getActivity().startActivity(checkSolutinActivty);


                break;
            // Replaces the main container with a product search built from the ingredients string
            // held in ing.
            case R.id.identify_text:
                Mobiprobe.sendLEvent("agc_pst_btn_tapped", "i_confirm");
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new SearchProductFragment(ing,"TAG"), "Product");

                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "ProblemDescription");
        Mobiprobe.sendLEvent("agc_view_paused", "ProblemDescription");

    }

    @Override
    public void result(JSONObject object) {
        // Any exception in parsing or view updates ends in the catch below, which only prints the
        // stack trace, so a partly filled screen can remain.
        try {
            Log.e("prblmdesc", object.toString());
            JSONArray disease_description = object.optJSONArray("disease_description");
            // A missing disease_description key gives a null array, and calling length on it
            // throws into the catch with no toast; an empty array shows the no_detail toast
            // instead.
            if (disease_description.length() !=0) {
                mjrsym.setVisibility(View.VISIBLE);
                // Every entry writes into the same views, so a later entry overwrites the text of
                // earlier ones, while a field that a later entry leaves empty keeps the earlier
                // text.
                for (int i = 0; i < disease_description.length(); i++) {
                    JSONObject objects = disease_description.optJSONObject(i);
                    needText.setVisibility(View.VISIBLE);
                    identifyText.setVisibility(View.VISIBLE);
                    category_name = objects.optString("category_name");
                    crop_name = objects.optString("crop_name");
                    category_Id = objects.optString("category_id");
                    if (!objects.optString("pest_name").equals("")) {
                        pestType.setVisibility(View.VISIBLE);
                        pestType.setText(getActivity().getResources().getString(R.string.pest_name) + " " + objects.optString("pest_name"));

                    }
                    if (!objects.optString("crop_name").equals("")) {
                        linearView.setVisibility(View.VISIBLE);
                        crop_one.setVisibility(View.VISIBLE);
                        cropName.setText(Html.fromHtml("<b> : </b> " + objects.optString("crop_name")));
                    }

                    if (!objects.optString("disease_name").equals("")) {
                        linearView.setVisibility(View.VISIBLE);
                        diseaeName.setText(Html.fromHtml("<b> : </b> " + objects.optString("disease_name")));
                        // The disease name also becomes the activity title.
                        getActivity().setTitle(objects.optString("disease_name"));

                    }

                    if (!objects.optString("pest_type").equals("")) {
                        linearView.setVisibility(View.VISIBLE);
                        pest_type_one.setVisibility(View.VISIBLE);
                        pest_type.setText(Html.fromHtml("<b> : </b> " + objects.optString("pest_type")));
                    }
                    // The Html.fromHtml prefix used for the other rows is not applied here; the
                    // description is shown as plain text.
                    if (!objects.optString("description").isEmpty()) {
                        linearDescription.setVisibility(View.VISIBLE);
                        desc_title.setVisibility(View.VISIBLE);
                        detail.setVisibility(View.VISIBLE);
                        detail.setText("" + objects.optString("description"));
                    }
                    if (!objects.optString("symptom1").equalsIgnoreCase("")) {
                        linearMajorSymptoms.setVisibility(View.VISIBLE);
                        symptoms_one.setVisibility(View.VISIBLE);
                        symptoms_one.setText("\u2022" + "  " + objects.optString("symptom1"));
                    }
                    if (!objects.optString("symptom2").equalsIgnoreCase("")) {
                        symptoms_two.setVisibility(View.VISIBLE);
                        symptoms_two.setText("\u2022" + "  " + objects.optString("symptom2"));
                    }
                    if (!objects.optString("symptom3").equalsIgnoreCase("")) {
                        symptoms_three.setVisibility(View.VISIBLE);
                        symptoms_three.setText("\u2022" + "  " + objects.optString("symptom3"));
                    }

                    if (!objects.optString("symptom4").equalsIgnoreCase("")) {
                        symptoms_fr.setVisibility(View.VISIBLE);
                        symptoms_fr.setText("\u2022" + "  " + objects.optString("symptom4"));
                    }

                    // The block is skipped when the ingredients key is missing, since isNull is
                    // then true and optString returns "".
                    if (!objects.isNull("ingredients") || !objects.optString("ingredients").equals("")) {
                        managementLinear.setVisibility(View.VISIBLE);
                        String data1 = "", data2 = "";
                        String values1 = "\u2022" + " ";
                        String values = "\u2022" + " ";
                        ing = objects.optString("ingredients");
                        // Both tokenizers skip empty pieces. The cultural_control one splits on
                        // each \r or \n character on its own, so a Windows line break does not
                        // leave empty bullets.
                        StringTokenizer strng = new StringTokenizer(objects.optString("ingredients"), ",");
                        StringTokenizer strng1 = new StringTokenizer(objects.optString("cultural_control"), "\r\n");
                        while (strng1.hasMoreTokens()) {
                            // Each token is placed in front of the text built so far, so the
                            // bullets come out in reverse order: "x\r\ny" gives "    • y\n    •
                            // x\n".
                            data2 = "    " + values + strng1.nextToken() + "\n" + data2;
                        }
                        // With no cultural control text the row is hidden, and the text set on it
                        // is never seen; the chemical control row then takes the label "a."
                        // instead of "b." (see the branch below).
                        if (objects.optString("cultural_control").isEmpty()) {
                            cultural_Control.setVisibility(View.GONE);
                            cultural_Control.setText("a." + " " + getActivity().getResources().getString(R.string.cultural_control) + " :" + " " + "\n" + "\u2022" + "  " + objects.optString("cultural_control"));
                        } else {
                            cultural_Control.setVisibility(View.VISIBLE);
                            cultural_Control.setText("a." + " " + getActivity().getResources().getString(R.string.cultural_control) + " : " + " \n" + data2);
                        }

                        management.setVisibility(View.VISIBLE);
                        chemical_Contro.setVisibility(View.VISIBLE);
                        while (strng.hasMoreTokens()) {
                            // Builds in reverse just like data2: ingredients "A,B" give "    • B\n
                            // • A\n".
                            data1 = "    " + values1 + strng.nextToken() + "\n" + data1;

                        }
                        if (objects.optString("cultural_control").isEmpty()) {
                            chemical_Contro.setText("a." + " " + getActivity().getResources().getString(R.string.chemical_control) + " " + ":" + " \n" + data1);
                        } else {
                            chemical_Contro.setText("b." + " " + getActivity().getResources().getString(R.string.chemical_control) + " " + ":" + " \n" + data1);
                        }

                    }
                    // The image field is split on commas into page URLs for ImageViewPage; a new
                    // adapter replaces the old one for each entry, and the pager is reset to the
                    // first page.
                    if (!objects.isNull("image") || !objects.optString("image").equals("")) {
                        pager.setVisibility(View.VISIBLE);
                        images = Arrays.asList(objects.optString("image").split(","));
                        adapter = new ImageViewPage(getActivity(), images);
                        pager.setAdapter(adapter);
                        pager.setCurrentItem(0, false);
                    }
                }
            }
            else {
                Toast.makeText(getActivity(),getResources().getString(R.string.no_detail),Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
