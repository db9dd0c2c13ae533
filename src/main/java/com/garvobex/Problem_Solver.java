/*
 * Walks the user through picking a problem category, then a crop or animal, then a symptom, and
 * opens a Possible_Problem screen with those choices. Each list is loaded from a web API. Becoming
 * visible fetches the categories, choosing a category fetches its crop or animal names, and
 * choosing a crop fetches its symptoms. All three requests answer through the single result
 * callback, which reads the static requestType set just before each request to decide which list
 * to refill. Each spinner list keeps a prompt string at index 0, so position 0 means nothing is
 * chosen and category position p maps to problemCategoryList entry p-1.
 */
package com.garvobex;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.ProblemCategoryModel;
import com.garvobex.CategoryAnimation.FindProductNew;
import com.garvobex.product.Possible_Problem;
import com.garvobex.views.MultiStateView;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Problem_Solver extends Fragment implements JsonResult {

    private Spinner crop_Spinner,problem_category_spinner;
     private Spinner symptoms_Spinner;
    /**
     * Backing lists for the three spinners; each is rebuilt with its prompt string at index 0, so
     * real entries start at position 1.
     */
    private ArrayList<String> cropName,problemCategory ;
    private ArrayList<String> symptoms;
    // Identifies which request the next result belongs to: 1 crops, 2 symptoms, 3 problem categories
    private static int requestType = 0;
    private MultiStateView container;
    /**
     * Parsed categories in server order; entry i backs problem_category_spinner position i+1 and
     * supplies the category id sent with later requests.
     */
    private ArrayList<ProblemCategoryModel> problemCategoryList;
    /**
     * Only read in setUserVisibleHint; while false, every switch to visible fetches the categories
     * again.
     */
    boolean flag=false ;
private TextView crop;

    Button submit;
    /**
     * Category id of the last chosen category, set in the category listener and later used by
     * symptom requests and the PROBLEMID argument.
     */
    private String problemId;

    private SwipeRefreshLayout ref;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.problem_solver, container, false);

        this.container = (MultiStateView) view.findViewById(R.id.multi_container);
        this.container.setOnTapToRetryClickListener(retryListener);
        crop_Spinner = (Spinner)  view.findViewById(R.id.crop_spinner);
        submit = (Button) view.findViewById(R.id.submit);
        crop=(TextView) view.findViewById(R.id.crop);
        // Fresh lists on each view creation, so a recreated view starts with only the prompts
        // added below.
        cropName = new ArrayList<>();
        symptoms = new ArrayList<>();
        problemCategory = new ArrayList<>();
        problemCategoryList = new ArrayList<>();
        symptoms_Spinner = (Spinner)view.findViewById(R.id.symptoms_spinner);
        problem_category_spinner = (Spinner) view.findViewById(R.id.problem_category_spinner);
        Mobiprobe.sendLEvent("agc_toggle_home_tab","problem solver" );
        Mobiprobe.sendLEvent("agc_cat_pst","1" );

        getActivity().setTitle(getResources().getString(R.string.problem_solver1));

        cropName.add(0,getActivity().getResources().getString(R.string.spinner1_title));

        symptoms.add(0, getActivity().getResources().getString(R.string.spinner3_title));
        problemCategory.add(0, getActivity().getResources().getString(R.string.select_problem_category));
        // Closes the circular menu kept as a static field on FindProductNew if it is still open
        // when this screen appears.
        if (FindProductNew.circleMenu!=null) {
            if (FindProductNew.circleMenu.isOpen()) {
                Log.e("cricleopenpst", "" + FindProductNew.circleMenu.isOpen());
                FindProductNew.circleMenu.close(true);
            }
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check stands apart from the chain below, so the chain still runs; with no
                // category and no symptom chosen, two toasts show and no screen opens.
                if (problem_category_spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_problem_category), Toast.LENGTH_SHORT).show();
                }
               // Category positions 1, 2 and 3 each need a crop or animal pick first; position 2
               // uses the animal prompt, matching the label the category listener sets for that
               // position.
               if(crop_Spinner.getSelectedItemPosition()==0 && problem_category_spinner.getSelectedItemPosition()==1) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.spinner1_title), Toast.LENGTH_LONG).show();
                }
                else if(crop_Spinner.getSelectedItemPosition()==0 && problem_category_spinner.getSelectedItemPosition()==2) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_animal), Toast.LENGTH_LONG).show();
                }
                else if(crop_Spinner.getSelectedItemPosition()==0 && problem_category_spinner.getSelectedItemPosition()==3) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.spinner1_title), Toast.LENGTH_LONG).show();
                }
                else if (symptoms_Spinner.getSelectedItemPosition() == 0) {

                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.spinner3_title), Toast.LENGTH_LONG).show();
                }

                else {
                    Mobiprobe.sendLEvent("agc_pst_symptom_selected",symptoms_Spinner.getSelectedItem().toString());

                    // The chosen values go to the next screen as strings in a Bundle, and
                    // displayScreen swaps it into the main container under the tag
                    // Possible_Problem.
                    Possible_Problem possible_problem = new Possible_Problem();
                    Bundle bundle = new Bundle();
                    bundle.putString("CROP", String.valueOf(crop_Spinner.getSelectedItem()));
                    bundle.putString("SYMPTOMS", String.valueOf(symptoms_Spinner.getSelectedItem()));
                    bundle.putString("PROBLEMID", String.valueOf(problemId));
                    possible_problem.setArguments(bundle);
                    ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, possible_problem, "Possible_Problem");


                }
            }
        });
        // Holds only the prompt until the category reply rebinds this spinner in
        // setProblemAdapter.
        problem_category_spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, problemCategory));



        setCropSpinnerAdapter();
        symptoms_Spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, symptoms));

        return view;
    }

    /**
     * Binds the crop spinner to cropName and attaches its selection listener; it runs at view
     * creation and again after each crop reply, so the spinner reflects the refilled list.
     */
    void setCropSpinnerAdapter() {

        crop_Spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, cropName));


        crop_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by cropName, so the position indexes that list directly.
                String selectedItem = cropName.get(position);
                // The crop name is Base64 encoded without line breaks and then URL-encoded at the
                // request URL, because Base64 can contain +, / and =; for example "ab" becomes
                // "YWI=" and then "YWI%3D".
                byte[] data = Base64.encode(selectedItem.getBytes(), Base64.NO_WRAP);
                Mobiprobe.sendLEvent("agc_pst_crop_selected",crop_Spinner.getSelectedItem().toString());
                String base64 = new String(data);
                // The three prompt strings (crop prompt, animal prompt and the weed problem entry)
                // reset symptoms to just its prompt instead of sending a request; matching ignores
                // case and uses the current locale's resource strings.
                if (selectedItem.equalsIgnoreCase(getActivity().getResources().getString(R.string.spinner1_title))) {
                    symptoms.clear();
                    symptoms.add(0, getActivity().getResources().getString(R.string.spinner3_title));
                    symptoms_Spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, symptoms));


                }
                else if (selectedItem.equalsIgnoreCase(getActivity().getResources().getString(R.string.select_animal))) {
                    symptoms.clear();
                    symptoms.add(0, getActivity().getResources().getString(R.string.spinner3_title));
                    symptoms_Spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, symptoms));

                } else if (selectedItem.equalsIgnoreCase(getActivity().getResources().getString(R.string.weed_problem))) {
                    symptoms.clear();
                    symptoms.add(0, getActivity().getResources().getString(R.string.spinner3_title));
                    symptoms_Spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, symptoms));
                }else {

                    getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);

                    // The symptom query already begins with ?, so getSymptomFromWeb appends its
                    // extra parameters with &.
                    String url = "https://www.garvobex.com/api/v1/product/custom_search?symptom=" + Uri.encode(base64.trim());

                    getSymptomFromWeb(url);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Restores the activity title, which other screens sharing the activity may have changed.
        getActivity().setTitle(getResources().getString(R.string.problem_solver1));
        Mobiprobe.sendLEvent("agc_view_resumed","ProblemSolver");
        Mobiprobe.sendLEvent("agc_view_paused","ProblemSolver");
    }

    /**
     * Fetches the crop or animal names for a category; requestType is set to 1 first, so result
     * appends the reply to cropName.
     */
    private void getCropFromWeb(String id) {
        requestType = 1;
        // The bearer token and language come from the same preferences file that the other two
        // request methods read.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String token = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", token);
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());

        // Only "hi" and "pb" add a language_id; any other value, including a missing key (default
        // ""), sends the request without one.
        if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
            String url = "https://www.garvobex.com/api/v1/product/custom_search?language_id=hi&category_id=" + id;
            Log.e("body", url);
            volleyRequest.makeGetRequest(url, head, true);
        } else if (sharedPreferences.getString("LANGUAGE", "").equals("pb")) {
            String url = "https://www.garvobex.com/api/v1/product/custom_search?language_id=pb&category_id=" + id;
            Log.e("body", url);
            volleyRequest.makeGetRequest(url, head, true);

        } else {

            String url = "https://www.garvobex.com/api/v1/product/custom_search?category_id=" + id;
            Log.e("body", url);
            volleyRequest.makeGetRequest(url, head, true);
        }

    }

    /**
     * Fetches the category list and sets requestType to 3, so result rebuilds the category and
     * crop lists from the reply.
     */
    private void getProblemCategory() {

        requestType = 3;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String token = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", token);
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());

        if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
            // problem_categories is sent as a bare query flag with no value.
            String url = "https://www.garvobex.com/api/v1/product/custom_search?problem_categories&language_id=hi";
            volleyRequest.makeGetRequest(url, head, true);
        } else if (sharedPreferences.getString("LANGUAGE", "").equals("pb")) {
            String url = "https://www.garvobex.com/api/v1/product/custom_search?problem_categories&language_id=pb";
            volleyRequest.makeGetRequest(url, head, true);

        } else {

            String url = "https://www.garvobex.com/api/v1/product/custom_search?problem_categories";
            volleyRequest.makeGetRequest(url, head, true);
        }

    }


    /**
     * Fetches symptoms for an already built URL and sets requestType to 2, so result replaces the
     * symptom list.
     */
    private void getSymptomFromWeb(String url) {
        requestType = 2;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String token = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", token);
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());


        if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
            url = url.trim();
            // The category id is added only when a real category (position above 0) is selected;
            // otherwise the server gets the symptom parameter alone.
            if (problem_category_spinner.getSelectedItemPosition() > 0) {
                url = url + "&category_id" + "=" + problemId;
            }
            url = url + "&language_id" + "=" + "hi";
            volleyRequest.makeGetRequest(url, head, true);

        } else if (sharedPreferences.getString("LANGUAGE", "").equals("pb")) {
            url = url.trim();
            if (problem_category_spinner.getSelectedItemPosition() > 0) {
                url = url + "&category_id" + "=" + problemId;
            }
            url = url + "&language_id" + "=" + "pb";
            Log.e("sysmptomsurl1",url);
            volleyRequest.makeGetRequest(url, head, true);

        } else {

            // This branch sends the URL without trimming it, unlike the two language branches.
            if (problem_category_spinner.getSelectedItemPosition() > 0) {
                url = url + "&category_id" + "=" + problemId;
                Log.e("sysmptomsurl", url);
            }
            volleyRequest.makeGetRequest(url, head, true);

        }

    }

    /**
     * Attached to the MultiStateView as its tap-to-retry handler.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A category request is sent whenever the fragment turns visible while flag is false.
        if (isVisibleToUser&& flag==false) {
            getActivity().setTitle(getResources().getString(R.string.problem_solver1));
            getProblemCategory();
            if (FindProductNew.circleMenu!=null) {
                if (FindProductNew.circleMenu.isOpen()) {
                    Log.e("cricleopenpst", "" + FindProductNew.circleMenu.isOpen());
                    FindProductNew.circleMenu.close(true);
                }
            }
        }
    }

    /**
     * Handles every reply from the three request methods, using requestType to choose which list
     * the JSON fills.
     */
    @Override
    public void result(JSONObject responseObject) {
        Log.e("responce", responseObject.toString());

        try {
            if (requestType == 1) {
                // optBoolean gives false when "response" is missing or not a boolean, so such
                // replies only rebind the spinner.
                if (responseObject.optBoolean("response")) {

                    // Names are appended after the prompt; the category listener cleared cropName
                    // before sending, so names from an earlier category do not remain. If the key
                    // is absent, optJSONArray returns null and length() throws, which the catch
                    // below absorbs.
                    JSONArray crops_name = responseObject.optJSONArray("crops_name");
                    for (int i = 0; i <crops_name.length(); i++) {

                        cropName.add(crops_name.optString(i));
                    }
                    setCropSpinnerAdapter();
                } else {
                    setCropSpinnerAdapter();
                }
            }

            if (requestType == 2) {
                if (responseObject.optBoolean("response")) {


                    // Symptoms are rebuilt from scratch, prompt first, so each crop choice
                    // replaces the previous crop's symptoms.
                    symptoms.clear();

                    symptoms.add(0, getActivity().getResources().getString(R.string.spinner3_title));
                    JSONArray symptom_nameArray = responseObject.optJSONArray("symptom_name");
                    for (int i = 0; i < symptom_nameArray.length(); i++) {
                        symptoms.add(symptom_nameArray.optString(i));
                    }
                    symptoms_Spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, symptoms));
                }

            }
            if (requestType == 3) {
                if (responseObject.optBoolean("response")) {

                    // A new category list also resets the crop list to its prompt, since crops
                    // belong to a category.
                    problemCategoryList.clear();
                    problemCategory.clear();
                    problemCategory.add(0, getActivity().getResources().getString(R.string.select_problem_category));

                    cropName.clear();
                    cropName.add(0,getActivity().getResources().getString(R.string.spinner1_title));


                    JSONArray category_list = responseObject.optJSONArray("category_list");
                    // optString returns "" for a missing category_id or name, so such entries
                    // still take a spinner position.
                    for (int i = 0; i < category_list.length(); i++) {
                        JSONObject categoryObject = category_list.optJSONObject(i);

                        ProblemCategoryModel problemCategoryModel = new ProblemCategoryModel();
                        problemCategoryModel.setCategoryId(categoryObject.optString("category_id"));
                        problemCategoryModel.setCategoryName(categoryObject.optString("name"));

                        problemCategoryList.add(problemCategoryModel);

                    }

                    // With an empty list the spinner keeps its old adapter, while problemCategory
                    // now holds only the prompt.
                    if (!problemCategoryList.isEmpty()) {
                        setProblemAdapter();
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through leaves whichever lists were already changed as they are.
            e.printStackTrace();

        }
    }

    /**
     * Appends category names after the prompt, relying on result having just reset
     * problemCategory. For example, categories A and B give [prompt, A, B], and picking B
     * (position 2) uses entry 1 for its id.
     */
    void setProblemAdapter() {
        for (int i = 0; i < problemCategoryList.size(); i++) {
            problemCategory.add(problemCategoryList.get(i).getCategoryName());
        }
        problem_category_spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, problemCategory));
        problem_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 switches the label and prompt to animals; every other category uses
                // the crop label and prompt.
                if (position > 0) {
                    if(position==1){
                        cropName.clear();
                        cropName.add(0,getActivity().getResources().getString(R.string.spinner1_title));
                        crop.setText(getActivity().getResources().getString(R.string.crop));
                    }
                    else if(position==2){
                        cropName.clear();
                        cropName.add(0,getActivity().getResources().getString(R.string.select_animal));
                        crop.setText(getActivity().getResources().getString(R.string.animal));
                    }
                    else{
                        cropName.clear();
                        cropName.add(0,getActivity().getResources().getString(R.string.spinner1_title));
                        crop.setText(getActivity().getResources().getString(R.string.crop));
                    }


                    // The crop request takes the id as an argument, so assigning problemId
                    // afterwards is enough for the symptom request and submit, which read it
                    // later.
                    getCropFromWeb(problemCategoryList.get(position - 1).getCategoryId());
                    problemId = problemCategoryList.get(position - 1).getCategoryId();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
