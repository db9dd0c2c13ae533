/*
 * Shows a circular floating menu of six fixed category labels around a center button and opens a
 * product screen when one is tapped. When the fragment becomes visible, it requests the category
 * tree from the server with the stored bearer token and language, and result fills arrayList with
 * each top-level category and its subcategories. A tap closes the menu and passes a fixed index to
 * gotoProductPage, which reads that position in arrayList, so a label opens whichever category the
 * server returned at the same position. Categories without subcategories open a product search;
 * the others open a subcategory list.
 */
package com.garvobex.CategoryAnimation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.Bean.Category_Model;
import com.garvobex.Bean.SubCatProductModel;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.SubCatLevel2;
import com.garvobex.search.SearchProductFragment;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindProductNew extends Fragment implements JsonResult {

    /**
     * Top-level categories in the order the server returned them; result fills it and the menu
     * indexes 0 to 5 read from it.
     */
    private ArrayList<Category_Model> arrayList = new ArrayList<>();
    boolean flag = false;
    /**
     * Static, so every instance shares it and each new view replaces it; the click handlers read
     * it to close the menu.
     */
    public static FloatingActionMenu circleMenu;

    public FindProductNew() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.find_product_new, container, false);
        Button centerButton = (Button) view.findViewById(R.id.centerActionButton);
        RelativeLayout topRealative = (RelativeLayout)view.findViewById(R.id.topRealative);
        // The six labels are built in code so they can be handed to the floating menu as its
        // sub-action views.
        TextView machinery = new TextView(getActivity());
        machinery.setText("Machinery");
        machinery.setBackgroundResource(android.R.drawable.btn_default_small);
        machinery.setPadding(8,8,8,8);

        TextView pesticides = new TextView(getActivity());
        pesticides.setText("Pesticides");
        pesticides.setBackgroundResource(android.R.drawable.btn_default_small);
        pesticides.setPadding(8,8,8,8);

        TextView feeds = new TextView(getActivity());
        feeds.setText("Feeds");
        feeds.setBackgroundResource(android.R.drawable.btn_default_small);
        feeds.setPadding(8,8,8,8);

        TextView growth = new TextView(getActivity());
        growth.setText("Growth P.");
        growth.setBackgroundResource(android.R.drawable.btn_default_small);
        growth.setPadding(8,8,8,8);

        TextView seeds = new TextView(getActivity());
        seeds.setText("Seeds");
        seeds.setBackgroundResource(android.R.drawable.btn_default_small);
        seeds.setPadding(8,8,8,8);

        TextView fertilizers = new TextView(getActivity());
        fertilizers.setText("Fertilizers");
        fertilizers.setBackgroundResource(android.R.drawable.btn_default_small);
        fertilizers.setPadding(8,8,8,8);

        // One wrap-content params object is shared by all six labels, so each label sizes to its
        // own text.
        FrameLayout.LayoutParams contentcp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        machinery.setLayoutParams(contentcp);
        pesticides.setLayoutParams(contentcp);
        feeds.setLayoutParams(contentcp);
        growth.setLayoutParams(contentcp);
        seeds.setLayoutParams(contentcp);
        fertilizers.setLayoutParams(contentcp);

        new SubActionButton.Builder(getActivity());
        // Start 0 and end 360 degrees spread the items around a full circle at the large radius,
        // and attachTo lets centerButton open and close the menu. The order of the
        // addSubActionView calls does not decide which category opens; only the index in each
        // listener does.
        circleMenu = new FloatingActionMenu.Builder(getActivity())
                .setStartAngle(0)
                .setEndAngle(360)
                .setRadius(getResources().getDimensionPixelSize(R.dimen.radius_large))
                .addSubActionView(machinery)
                .addSubActionView(pesticides)
                .addSubActionView(feeds)
                .addSubActionView(growth)
                .addSubActionView(seeds)
                .addSubActionView(fertilizers)
                .attachTo(centerButton)
                .build();

        machinery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle(true) closes the open menu with animation before navigating; each
                // listener follows the same pattern with its own index.
                circleMenu.toggle(true);
                gotoProductPage(0);
            }
        });
        pesticides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.toggle(true);
                gotoProductPage(1);

            }
        });
        feeds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.toggle(true);
                gotoProductPage(2);

            }
        });
        growth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.toggle(true);
                gotoProductPage(3);

            }
        });
        seeds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.toggle(true);
                gotoProductPage(4);

            }
        });
        fertilizers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circleMenu.toggle(true);
               gotoProductPage(5);


            }
        });
        return view;
    }

    /**
     * Runs when the fragment is marked visible or hidden. While flag is false, each visible call
     * requests the categories again; result clears arrayList before refilling it, so repeat calls
     * do not duplicate entries.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !flag) {
            callService();
        }
    }

    /**
     * Position is the fixed label index and is checked against the loaded list size, so taps
     * before result has run, or beyond the number of categories returned, do nothing. Example: if
     * the server returned four categories, Seeds (4) and Fertilizers (5) are ignored.
     */
    void gotoProductPage(int position){

        // categories have not been loaded yet
        if (position >= arrayList.size()) {
            return;
        }
        Category_Model category_model = arrayList.get(position);
        int id = category_model.getSlots().length;
        Log.e("slots", ""+id);
        Mobiprobe.sendLEvent("agc_fyp_category_selected",category_model.getName());
        // A category with no subcategories goes straight to a product search by its id, which is
        // passed both to the constructor and as the productId argument.
        if (category_model.getSlots().length == 0){
            Log.e("slotsid", id +"//"+arrayList.get(position).getProduct_id());
            Fragment fragment = new SearchProductFragment(String.valueOf(arrayList.get(position).getProduct_id()));
            Bundle bundle = new Bundle();
            bundle.putString("productId", String.valueOf(arrayList.get(position).getProduct_id()));
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, fragment, SearchProductFragment.class.getSimpleName());

        } else {
            // Copies the slot entries into a new list for SubCatLevel2 and passes the category
            // name as productName for that screen.
            ArrayList<SubCatProductModel> subModel = new ArrayList<>();
            for (int j = 0; j < category_model.getSlots().length; j++) {

                SubCatProductModel subCatProductModel = new SubCatProductModel();
                subCatProductModel.setId(category_model.getSlots()[j].getId());
                subCatProductModel.setName(category_model.getSlots()[j].getName());
                subCatProductModel.setDesc(category_model.getSlots()[j].getDesc());
                subCatProductModel.setImg(category_model.getSlots()[j].getImg());
                subModel.add(subCatProductModel);
            }

            Fragment fragment = new SubCatLevel2(subModel);
            Bundle bundle = new Bundle();
            bundle.putString("productName", String.valueOf(arrayList.get(position).getName()));
            fragment.setArguments(bundle);
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, fragment, SubCatLevel2.class.getSimpleName());


        }
    }


        /**
         * Without a network connection nothing is sent and the list stays as it was. The token is
         * read from the GarvoBex preferences and sent as a Bearer header; the response arrives
         * later in result.
         */
        public void callService() {
        VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
        if (volleyRequest.checkInternetConnection()) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("access_token", null);
            String token1 = ("Bearer " + token);
            HashMap<String, String> head = new HashMap<>();
            head.put("Accept", "application/json");
            head.put("Authorization", token1);
            // Only the stored codes hi and pb add a language_id query; any other value, including
            // a missing key read as empty, requests the default language.
            if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
                String url = "https://www.farmstore.example/api/v1/product/category?language_id=hi";
                volleyRequest.makeGetRequest(url, head, true);
            }
            else if (sharedPreferences.getString("LANGUAGE", "").equals("pb")) {
                String url = "https://www.farmstore.example/api/v1/product/category?language_id=pb";
                volleyRequest.makeGetRequest(url, head, true);
            }
            else {
                volleyRequest.makeGetRequest("https://www.farmstore.example/api/v1/product/category", head, true);
            }

        }
    }

    /**
     * Expects a categories array whose items each hold their own categories array of subcategories
     * plus category_id, name, description and thumb_image.
     */
    @Override
    public void result(JSONObject jsonObject) {

        Log.e("findprdctnew", jsonObject.toString());

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("categories");
            arrayList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                JSONArray jsonArray1 = jsonObject1.getJSONArray("categories");
                // The slot array is sized to the subcategory count. isNull(0) is true for an empty
                // array, so a category with none keeps a zero-length array and gotoProductPage
                // takes the search path.
                SubCatProductModel[] subCatProductModel = new SubCatProductModel[jsonArray1.length()];
                if (!jsonArray1.isNull(0)) {
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        JSONObject subObj = jsonArray1.getJSONObject(j);
                        SubCatProductModel subModel = new SubCatProductModel();
                        subModel.setName(subObj.getString("name"));
                        subModel.setId(subObj.getString("category_id"));
                        subModel.setDesc(subObj.getString("description"));
                        subModel.setImg(subObj.getString("thumb_image"));
                        subCatProductModel[j] = subModel;
                    }
                }
                Category_Model catmodel = new Category_Model(subCatProductModel, jsonObject1.getInt("category_id"), jsonObject1.getString("name"), jsonObject1.getString("description"),
                        jsonObject1.getString("thumb_image"));

                arrayList.add(catmodel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
