/*
 * Shows three category cards (crop, animal, weed). Tapping one fetches that category's crops from
 * the web service and lists them in a grid. Each card click styles the card as selected, sets the
 * heading, calls getCropFromWeb with the card's fixed id and stores that id in problemId. The JSON
 * reply comes back through result, which refills the shared arrayList and refreshes the adapter.
 * Tapping a crop in the grid opens SymptomsList with the stored problemId and that crop's name and
 * id, while the stored user type picks golden or plain card styling and the activity title.
 */
package com.garvobex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Adapter.CropAdapter;
import com.garvobex.Bean.CropModel;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProblemSolverNew extends Fragment implements JsonResult,View.OnClickListener{


    private LinearLayout cropCard, animalCard, weedCard;
    private TextView problemCropTitle;
    private ImageView tickCropImage, animalTickImage, weedTickImage;
    private RecyclerView problemCropList;
    private CropAdapter adapter;
    /**
     * Backing list shared with the adapter; result clears and refills it in place, so the adapter
     * keeps pointing at the same list.
     */
    private ArrayList<CropModel> arrayList;
    /**
     * Starts at 0 and is set to 1 by getCropFromWeb; result only parses replies while it is 1, so
     * nothing is parsed before the first card tap.
     */
    private int requestType = 0;
    /**
     * Null until a card is tapped, then the id of the last tapped card, which the crop click
     * handler reads when it builds the SymptomsList arguments.
     */
    private String problemId;
    private NestedScrollView problemNestedScroll;
    private SharedPreferences preferences;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_problem_category, container, false);
        // Must be loaded before initView, which reads "usertype" and "points" from these
        // preferences.
        preferences = AppControler.getSharePref();
        initView(v);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    void initView(View view)
    {

        cropCard = (LinearLayout) view.findViewById(R.id.cropCard);
        animalCard = (LinearLayout) view.findViewById(R.id.animalCard);
        weedCard = (LinearLayout) view.findViewById(R.id.weedCard);
        problemNestedScroll = (NestedScrollView) view.findViewById(R.id.problemNestedScroll);

        problemCropTitle = (TextView) view.findViewById(R.id.problemCropTitle);
        tickCropImage = (ImageView) view.findViewById(R.id.tickCropImage);
        weedTickImage = (ImageView) view.findViewById(R.id.weedTickImage);
        animalTickImage = (ImageView) view.findViewById(R.id.animalTickImage);
        problemCropList = (RecyclerView) view.findViewById(R.id.problemCropList);
        // Three columns, so crops fill the grid left to right in rows of three.
        problemCropList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        arrayList = new ArrayList<>();
        adapter = new CropAdapter(getActivity(), arrayList, new ProblemSolverNew());
        problemCropList.setAdapter(adapter);
        // The position is an index into arrayList as it stands when the crop is tapped, i.e. after
        // the latest refill by result.
        adapter.setOnCropClickListener(new CropAdapter.CropClickListener() {
            @Override
            public void onCropClick(int position) {

                SymptomsList list = new SymptomsList();
                Bundle bundle = new Bundle();
                bundle.putString("problemId",problemId);
                bundle.putString("cropName", arrayList.get(position).getCropName());
                bundle.putString("cropId", arrayList.get(position).getCropId());
                list.setArguments(bundle);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity,list, SymptomsList.class.getSimpleName());

            }
        });

        // Any usertype other than "non_premium", compared ignoring case, gets the golden style,
        // including an unset value read here as "". In that case the title shows the points
        // balance after a rupee sign.
        if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")){
            getActivity().setTitle(getString(R.string.nxt_cash)+" | \u20B9 "+preferences.getString("points",""));
            cropCard.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
            animalCard.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
            weedCard.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
        }else {
            getActivity().setTitle(getResources().getString(R.string.app_name));
            cropCard.setBackground(getResources().getDrawable(R.drawable.gradient_round));
            animalCard.setBackground(getResources().getDrawable(R.drawable.gradient_round));
            weedCard.setBackground(getResources().getDrawable(R.drawable.gradient_round));
        }


        cropCard.setOnClickListener(this);
        animalCard.setOnClickListener(this);
        weedCard.setOnClickListener(this);
        // Sends two events through Mobiprobe each time the view is built.
        Mobiprobe.sendLEvent("agc_toggle_home_tab","problem solver");
        Mobiprobe.sendLEvent("agc_cat_pst","1");

    }

    /**
     * Flags the pending reply as a crop list, then sends a GET with a JSON Accept header and a
     * bearer token read from the "GarvoBex" preferences.
     */
    private void getCropFromWeb(String problemId) {
        this.requestType = 1;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String auth = "Bearer " + sharedPreferences.getString("access_token", null);

        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());

        // Only "hi" and "pb" add a language_id parameter; any other or unset language leaves it
        // out. For example, LANGUAGE "pb" with problemId "3" gives the query
        // language_id=pb&category_id=3.
        if (sharedPreferences.getString("LANGUAGE","").equals("hi")){

            String url = "https://www.cropservice.example/api/v1/product/custom_search?language_id=hi"+"&category_id=" +problemId;
            Log.e("body",url);
            volleyRequest.makeGetRequest(url, head, true);

        }else if(sharedPreferences.getString("LANGUAGE","").equals("pb")){

            String url = "https://www.cropservice.example/api/v1/product/custom_search?language_id=pb"+"&category_id=" +problemId;
            Log.e("body",url);
            volleyRequest.makeGetRequest(url, head, true);

        }else {

            String url = "https://www.cropservice.example/api/v1/product/custom_search"+"?category_id=" +problemId;
            Log.e("body",url);
            volleyRequest.makeGetRequest(url, head, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both events are sent on every resume.
        Mobiprobe.sendLEvent("agc_view_resumed","ProblemSolver");
        Mobiprobe.sendLEvent("agc_view_paused","ProblemSolver");
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONArray jsonArray;
        try {
            Log.e("prblmlist12",jsonObject.toString());
            // Replies are only handled once a crop request has set requestType to 1.
            if (requestType == 1){
                Log.e("cropprblmres",jsonObject.toString());
                // A false or missing "response" flag reads as false, shows the error toast and
                // leaves the current list unchanged.
                if (jsonObject.optBoolean("response")){
                    jsonArray = jsonObject.optJSONArray("crops");
                    // Clearing first keeps the previous category's crops from staying in the grid
                    // next to the new ones.
                    arrayList.clear();

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        CropModel cropModel = new CropModel();
                        cropModel.setCropImage(jsonObject1.optString("image"));
                        cropModel.setCropId(jsonObject1.optString("crop_id"));
                        cropModel.setCropName(jsonObject1.optString("crop_name"));
                        // The base image URL is read from the top-level reply, not from each crop
                        // entry, so every model in one reply gets the same value.
                        cropModel.setBaseCropImageUrl(jsonObject.optString("crop_image"));
                        arrayList.add(cropModel);
                    }
                    // One full refresh after the loop, rather than one per added item.
                    adapter.notifyDataSetChanged();

                }else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }

        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {

        // Each case dims the tapped card to half opacity and restores the other two to full. It
        // shows only that card's tick, using the success icon for premium users and the check mark
        // otherwise, then requests crops for the card's id.
        switch (v.getId()){

            case R.id.cropCard:
                cropCard.setAlpha(0.5F);
                animalCard.setAlpha(1.0F);
                weedCard.setAlpha(1.0F);
                if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")){
                    tickCropImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                }else {
                    tickCropImage.setImageDrawable(getResources().getDrawable(R.drawable.check_mark_pst));
                }

                tickCropImage.setVisibility(View.VISIBLE);
                animalTickImage.setVisibility(View.GONE);
                weedTickImage.setVisibility(View.GONE);
                problemCropTitle.setVisibility(View.VISIBLE);
                problemCropTitle.setText(getString(R.string.crop));
                // The request goes out before problemId is updated; the grid's click handler reads
                // problemId only later, when a crop is tapped.
                getCropFromWeb("1");
                problemId = "1";
                break;

            case R.id.animalCard:
                if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")){
                    animalTickImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                }else {
                    animalTickImage.setImageDrawable(getResources().getDrawable(R.drawable.check_mark_pst));
                }
                animalTickImage.setVisibility(View.VISIBLE);
                animalCard.setAlpha(0.5F);
                cropCard.setAlpha(1.0F);
                weedCard.setAlpha(1.0F);
                tickCropImage.setVisibility(View.GONE);
                weedTickImage.setVisibility(View.GONE);
                problemCropTitle.setVisibility(View.VISIBLE);
                problemCropTitle.setText(getString(R.string.animal));
                // Same flow as the crop card, with category id "3" and the animal heading.
                getCropFromWeb("3");
                problemId = "3";


                break;

            case R.id.weedCard:

                if (!preferences.getString("usertype","").equalsIgnoreCase("non_premium")){
                    weedTickImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                }else {
                    weedTickImage.setImageDrawable(getResources().getDrawable(R.drawable.check_mark_pst));
                }
                weedTickImage.setVisibility(View.VISIBLE);
                weedCard.setAlpha(0.5F);
                animalCard.setAlpha(1.0F);
                cropCard.setAlpha(1.0F);
                tickCropImage.setVisibility(View.GONE);
                animalTickImage.setVisibility(View.GONE);
                problemCropTitle.setVisibility(View.VISIBLE);
                problemCropTitle.setText(getString(R.string.weed));
                // Same flow as the crop card, with category id "7" and the weed heading.
                getCropFromWeb("7");
                problemId = "7";


                break;

        }
    }
}
