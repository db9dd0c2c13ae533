/*
 * Shows a two-column grid of crop problems for one crop and problem category, loaded from a web
 * API, and opens a detail screen for the one tapped. onCreateView reads cropId, cropName and
 * problemId from the fragment arguments, builds the adapter on arrayList and starts the request.
 * VolleyRequest hands the reply to result(), which clears and refills that same arrayList and then
 * notifies the adapter. The tap handler reads from arrayList by position, so list and adapter must
 * stay in step.
 */
package com.garvobex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvobex.Adapter.SymptomsAdapter;
import com.garvobex.Bean.SymptomsModel;
import com.garvobex.product.Problem_Description;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SymptomsList extends Fragment implements JsonResult {

    private RecyclerView symptomsList;
    private ArrayList<SymptomsModel> arrayList;
    private SymptomsAdapter adapter;
    private Bundle bundle;
    private String cropId;
    private String cropName;
    private String problemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.symptoms_list, container, false);
        symptomsList = (RecyclerView) v.findViewById(R.id.symptomsList);
        symptomsList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        arrayList = new ArrayList<>();
        // The fragment needs arguments here; with none, bundle is null and the reads below throw.
        bundle = getArguments();
        getActivity().setTitle(getActivity().getResources().getString(R.string.sym));
        cropId=bundle.getString("cropId");
        cropName=bundle.getString("cropName");
        problemId=bundle.getString("problemId");
        // Replaces the plain title set above, e.g. "<sym text> / Wheat" when cropName is "Wheat".
        getActivity().setTitle(getActivity().getResources().getString(R.string.sym) + " / " + bundle.getString("cropName"));
        adapter = new SymptomsAdapter(getActivity(), arrayList);
        symptomsList.setAdapter(adapter);
        adapter.onSymptomsClick(new SymptomsAdapter.SymptomsClick() {
            @Override
            public void onClick(int position) {
                Mobiprobe.sendLEvent("agc_pst_problem_selected",arrayList.get(position).getDiseaseId());
                Problem_Description problemDescription = new Problem_Description();
                Bundle bundle = new Bundle();
                // The detail fragment finds the tapped disease id under the key "PROBLEM_ID".
                bundle.putString("PROBLEM_ID", arrayList.get(position).getDiseaseId());
                problemDescription.setArguments(bundle);
                ((MainActivity) getActivity()).
                        displayScreen(R.id.container_mainActivity, problemDescription, "Problem_Desc");
            }
        });
        // The request URL is built from the cropId and problemId fields set above, so they must be
        // read before this call.
        getSymptomFromWeb(bundle.getString("cropName"));
        return v;
    }

    /**
     * Sends a GET with a bearer token from the stored preferences. LANGUAGE "hi" or "pb" is passed
     * through as language_id, and any other value, unset included, becomes "en". For LANGUAGE
     * "pb", cropId "12" and problemId "3" the query ends
     * "&language_id=pb&crop_id=12&category_id=3".
     */
    private void getSymptomFromWeb(String crop) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String auth="Bearer "+sharedPreferences.getString("access_token",null);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept","application/json");
        head.put("Authorization",auth);
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        String url="https://www.fieldcrop.example/api/v1/product/disease_description?page=DISEASE_LIST";
        if (sharedPreferences.getString("LANGUAGE","").equals("hi")){
            url=url+"&language_id=hi&crop_id="+cropId+"&category_id="+problemId;
            Log.e("sysmptomsurl152",url);
            volleyRequest.makeGetRequest(url, head, true);
        }else if(sharedPreferences.getString("LANGUAGE","").equals("pb")){
            url=url+"&language_id=pb&crop_id="+cropId+"&category_id="+problemId;
            Log.e("sysmptomsurl1",url);
            volleyRequest.makeGetRequest(url, head, true);
        }else{
            url=url+"&language_id=en&crop_id="+cropId+"&category_id="+problemId;
            Log.e("sysmptomsurl1",url);
            volleyRequest.makeGetRequest(url,head,true);
        }

    }

    @Override
    public void result(JSONObject jsonObject) {
        Log.e("symptomslist",jsonObject.toString());
        try{
            if (jsonObject.optBoolean("response")){
                arrayList.clear();
                // If disease_list is absent, array is null and array.length() throws. The catch
                // below logs it, the list stays cleared and the adapter is not notified.
                JSONArray array = jsonObject.optJSONArray("disease_list");
                for (int i=0;i<array.length();i++){
                    JSONObject object = array.optJSONObject(i);
                    SymptomsModel model = new SymptomsModel();
                    model.setDiseaseId(object.optString("disease_id"));
                    model.setCropName(object.optString("crop_name"));
                    model.setDiseaseName(object.optString("disease_name"));
                    model.setSymptom1(object.optString("symptom1"));
                    model.setImage(object.optString("image"));
                    model.setSymptom2(object.optString("symptom2"));
                    model.setSymptom3(object.optString("symptom3"));
                    model.setSymptom4(object.optString("symptom4"));
                    model.setSymptom5(object.optString("symptom5"));
                    // The first image is always added, even when empty, while image2 to image4 are
                    // added only when non-empty. For image "a.jpg", image2 "" and image3 "c.jpg"
                    // the list is [a.jpg, c.jpg].
                    ArrayList<String> images = new ArrayList<>();
                    images.add(object.optString("image"));
                    if (object.optString("image2")!=null&&!object.optString("image2").equalsIgnoreCase(""))
                            images.add(object.optString("image2"));
                    if (object.optString("image3")!=null&&!object.optString("image3").equalsIgnoreCase(""))
                        images.add(object.optString("image3"));
                    if (object.optString("image4")!=null&&!object.optString("image4").equalsIgnoreCase(""))
                        images.add(object.optString("image4"));

                    model.setImageList(images);
                    arrayList.add(model);
                }
                // The adapter is refreshed only when the reply held at least one entry.
                if(!arrayList.isEmpty()){
                    adapter.notifyDataSetChanged();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
