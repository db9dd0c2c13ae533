/*
 * Lists possible crop problems for a crop and symptom passed as fragment arguments and opens the
 * detail screen for the one tapped. onCreateView sets up the list and starts getProblem, which
 * posts the crop, the symptom and an optional language code with a Bearer token through
 * VolleyRequest. The reply arrives in result, which rebuilds arrayList from the disease_info array
 * and installs a new ProblemsAdapter, or shows the indicator view when the array is empty. The
 * click listener reads disease_id from the same arrayList by position and hands it to
 * Problem_Description through MainActivity.displayScreen.
 */
package com.garvobex.product;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.Adapter.ProblemsAdapter;
import com.garvobex.Bean.ProblemData;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Possible_Problem extends Fragment implements SwipeRefreshLayout.OnRefreshListener,JsonResult {
    private View view;
    RecyclerView listView;
    ProblemsAdapter.MyCLick problemClick;
    RelativeLayout top;
    SwipeRefreshLayout problem_swipe;
    /**
     * Holds the parsed problems; the adapter and the click listener both index into this list, so
     * a row position maps to the same entry.
     */
    ArrayList<ProblemData> arrayList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.possible_problem,container,false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.problems));

       //initialization
        listView=(RecyclerView)view.findViewById(R.id.problem_listview);
        top=(RelativeLayout)view.findViewById(R.id.top) ;
        arrayList=new ArrayList<>();
        //calling getProblem method
        getProblem();

        //set clickListener on listView
        problemClick = new ProblemsAdapter.MyCLick() {
            @Override
            public void onClick(View view, int position) {
                // The disease id at the tapped position is both logged as an event and passed on
                // to the detail screen.
                Mobiprobe.sendLEvent("agc_pst_problem_selected",arrayList.get(position).getDisease_id());
                Problem_Description problem_description=new Problem_Description();
                Bundle bundle=new Bundle();
                // The detail screen receives only the disease id, under the key PROBLEM_ID.
                bundle.putString("PROBLEM_ID",arrayList.get(position).getDisease_id());
                problem_description.setArguments(bundle);
                ((MainActivity)getActivity()).displayScreen(R.id.container_mainActivity,problem_description,"Problem_Desc");
            }
        };

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        Mobiprobe.sendLEvent("agc_view_resumed","PossibleProblem");
        Mobiprobe.sendLEvent("agc_view_paused","PossibleProblem");
    }

    //getProblem method defined here
    private void getProblem() {
        String auth_problem;
        HashMap<String, String> problem_header;
        HashMap<String, String>body;
        SharedPreferences prefs = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        // With no stored token, the default null is concatenated, giving the header text "Bearer
        // null".
        auth_problem = "Bearer " + prefs.getString("access_token", null);
        problem_header = new HashMap<>();
        problem_header.put("Accept", "application/json");
        problem_header.put("Authorization", auth_problem);

        body=new HashMap<>();
        // The arguments must carry CROP and SYMPTOMS; a missing key puts a null value into the
        // body.
        Bundle bundle=getArguments();
        String Crop= bundle.getString("CROP");
        String Symbol=bundle.getString("SYMPTOMS");
        bundle.getString("PROBLEMID");
        body.put("crop",Crop);
        body.put("symptom",Symbol);
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());


        // The code hi is matched exactly and pb ignoring case; all three branches post to the same
        // endpoint and differ only in whether a language_id field is added.
        if (prefs.getString("LANGUAGE","").equals("hi")){
            body.put("language_id","hi");
            volleyRequest.makePostRequest("https://www.farmapp.example/api/v1/product/custom_search",body, problem_header, true);

        }else if (prefs.getString("LANGUAGE","").equalsIgnoreCase("pb")){
            body.put("language_id","pb");
            volleyRequest.makePostRequest("https://www.farmapp.example/api/v1/product/custom_search",body, problem_header, true);


        }
        else{
            volleyRequest.makePostRequest("https://www.farmapp.example/api/v1/product/custom_search",body, problem_header, true);

        }

    }

    //onRefresh method of SwipeRefreshLayout is defined here
    @Override
    public void onRefresh() {

    }

    //result method of Json result interface defined here
    @Override
    public void result(JSONObject jsonObject) {
        try {
            // Clearing first keeps a repeated response from appending to the earlier list.
            arrayList.clear();
            // optJSONArray returns null when disease_info is absent or not an array; the length
            // call then throws, and the catch below only prints the stack trace, leaving the list
            // empty.
            JSONArray problem_array=jsonObject.optJSONArray("disease_info");
            if(problem_array.length()>0){
                for(int jsonarray_count=0;jsonarray_count<problem_array.length();jsonarray_count++){
                    ProblemData problemData=new ProblemData();
                    JSONObject problem_object=problem_array.getJSONObject(jsonarray_count);
                    problemData.setDisease_id(problem_object.optString("disease_id"));
                    problemData.setDisease_name(problem_object.optString("disease_name"));
                    problemData.setDescription(problem_object.optString("description"));
                    problemData.setImage(problem_object.optString("image"));
                    problemData.setPest(problem_object.optString("pest_type"));
                    arrayList.add(problemData);
                    // One event is sent for each parsed problem, carrying its disease id.
                    Mobiprobe.sendLEvent("agc_pst_submit",problem_object.optString("disease_id"));
                }
                // A fresh adapter is created for each response and given the click listener stored
                // in problemClick.
                if(!arrayList.isEmpty()){
                    ProblemsAdapter adapter = new ProblemsAdapter(getActivity(), arrayList);
                    adapter.setOnItemClickListener(problemClick);
                    listView.setAdapter(adapter);
                }
            }
            else {
                // An empty array shows the indicator view; any adapter set by an earlier response
                // is left in place.
                TextView indicator=(TextView)view.findViewById(R.id.indicator);
                indicator.setVisibility(View.VISIBLE);

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
