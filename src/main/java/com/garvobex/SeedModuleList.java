/*
 * Shows the seeds recommended for the crop, state and sowing date held in static fields of
 * SeedModule, and lets the user narrow that list by ticking attribute checkboxes. onCreateView
 * builds the views and sends the first POST through sendData. The shared result callback reads
 * requestType to tell which reply it got: the initial list, which also fills the attribute grid
 * and the header, or a filtered list, which only replaces the seeds. Each checkbox tap updates
 * chechAttribute and calls getFilterData, which sends the same request with the checked attribute
 * numbers added. Tapping a seed opens its product details through MainActivity.
 */
package com.garvobex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.Adapter.AttributeAdapter;
import com.garvobex.Adapter.SeedModuleRecyclerAdapter;
import com.garvobex.Bean.Attribute;
import com.garvobex.Bean.SeedData;
import com.garvobex.search.ProductDetailsNew;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeedModuleList extends Fragment implements JsonResult, View.OnClickListener {
    private RecyclerView recommendedList;
    private SharedPreferences preferences;
    private ArrayList<SeedData> seedDatas;
    private LinearLayout top;
    private LinearLayout bottom;
    View view1;
    private RecyclerView attributeList;
    private TextView getSeed;
    private TextView title;
    /**
     * Public static flag that initView sets to "1" each time the view is built; the methods here
     * only shadow it with local variables of the same name.
     */
    public static String value = "0";
    private ArrayList<Attribute> attributes;
    private ArrayList<Attribute> currentSelectedItems = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    GridLayoutManager manager;
    /**
     * Collects the numbers of checked attributes found by onClick, each followed by a comma, e.g.
     * "12,7,".
     */
    String attributeNo = "";
    // 1 = initial seed list request, 2 = filtered by attributes
    int requestType = 0;
    private LinearLayout attributeLinear;
    /**
     * Attribute numbers currently checked in the grid, in tap order; getFilterData sends its
     * string form without the brackets.
     */
    private ArrayList<String> chechAttribute = new ArrayList<>();
    public static String checkedItem = "";
    private TextView nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // the container.
        View root = inflater.inflate(R.layout.seed_list, null);

        // Must be set before initView, because initView calls sendData, which reads the access
        // token and language from these preferences.
        preferences = AppControler.getSharePref();
        // Both lists must exist before any reply reaches result, which clears and refills them and
        // hands them to the adapters.
        seedDatas = new ArrayList<SeedData>();
        attributes = new ArrayList<>();

        getActivity().setTitle(getActivity().getResources().getString(R.string.seed_module_list));
        initView(root);

        return root;
    }

    /**
     * Binds the views, lays the seeds out as a vertical list and the attributes as a two-column
     * grid, then starts the first request. The layout managers are in place before result attaches
     * any adapter.
     */
    void initView(View v) {

        value = "1";
        top = v.findViewById(R.id.top);
        bottom = v.findViewById(R.id.bottom);
        view1 = v.findViewById(R.id.view);
        attributeLinear = v.findViewById(R.id.attributeLinear);
        recommendedList = v.findViewById(R.id.recommendedList);
        title = v.findViewById(R.id.title);
        getSeed = v.findViewById(R.id.getSeed);
        layoutManager = new LinearLayoutManager(getActivity());
        recommendedList.setLayoutManager(layoutManager);

        attributeList = v.findViewById(R.id.attributeList);
        manager = new GridLayoutManager(getActivity(), 2);
        attributeList.setLayoutManager(manager);
        // Runs each time the view is created, so coming back to this screen reloads the unfiltered
        // list.
        sendData();

        getSeed.setOnClickListener(this);
    }

    /**
     * Sets requestType to 1 before sending, so that result parses the reply as the initial list.
     * The body carries the crop, state and sowing date chosen in SeedModule, and the header
     * carries the stored bearer token.
     */
    public void sendData() {

        requestType = 1;
        HashMap<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Authorization", "Bearer " + preferences.getString("access_token", ""));
        HashMap<String, String> body = new HashMap<>();
        body.put("crop_id", SeedModule.selectedCropId);
        body.put("state_id", SeedModule.selectedStateId);
        body.put("sowing_date", SeedModule.selectedDate);
        String url = "https://www.farmportal.example/api/v1/product/seed";

        // language_id is sent only when the stored language is "hi" or "pb", compared without
        // regard to case. Any other value, or none, leaves the field out. The three branches
        // otherwise send the same request.
        if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {

            body.put("language_id", "hi");
            // Passing this as the callback routes the reply back into result.
            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makePostRequest(url, body, header, true);
        } else if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            body.put("language_id", "pb");
            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makePostRequest(url, body, header, true);

        } else {

            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makePostRequest(url, body, header, true);
        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        // an answer that comes after the user has left this screen has nothing to show
        if (!isAdded()) {
            return;
        }
        // The parse depends on requestType at the moment the reply arrives. Both request paths
        // write the same field, so if a newer request has already been sent, an older reply is
        // parsed as the newer type.
        if (requestType == 1) {
            // A missing or false "response" shows the bottom panel and hides the top section and
            // the divider.
            if (!jsonObject.optBoolean("response")) {

                bottom.setVisibility(View.VISIBLE);
                top.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else if (jsonObject.optBoolean("response")) {
                {
                    Mobiprobe.sendLEvent("agc_ss_sl_fetched", SeedModule.selectedCropId);

                    JSONArray jsonArray = jsonObject.optJSONArray("seeds");
                    // Both lists are cleared before parsing, so repeated replies replace the data
                    // instead of appending duplicates.
                    attributes.clear();
                    seedDatas.clear();

                    top.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.GONE);
                    recommendedList.setVisibility(View.VISIBLE);
                    attributeLinear.setVisibility(View.VISIBLE);
                    attributeList.setVisibility(View.VISIBLE);
                    // Each seed object maps field by field onto a SeedData; optString yields an
                    // empty string for any missing key.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        SeedData seedData = new SeedData();
                        seedData.setManufacturerId(object.optString("manufacturer_id"));
                        seedData.setManufacturerName(object.optString("manufacturer_name"));
                        seedData.setSeedName(object.optString("seed_name"));
                        seedData.setDescriptionOne(object.optString("description"));
                        seedData.setDescriptionTwo(object.optString("description2"));
                        seedData.setDescriptionThree(object.optString("description3"));
                        seedData.setProductId(object.optString("product_id"));
                        seedData.setImage(object.optString("image"));
                        seedDatas.add(seedData);
                    }
                    JSONObject object = jsonObject.optJSONObject("other_info");
                    // The header is the recommended-list label, then a line with the crop name,
                    // state name and sowing date joined by " , ".
                    title.setText(Html.fromHtml("<b>" + getActivity().getResources().getString(R.string.recomended_list) + "</b>") + "\n" + object.optString("crop_name") + " , " + object.optString("state_name") + " , " + object.optString("sowing_date"));
                    JSONArray jsonArray1 = object.optJSONArray("attributes");
                    for (int a = 0; a < jsonArray1.length(); a++) {
                        JSONObject object1 = jsonArray1.optJSONObject(a);
                        Attribute attribute = new Attribute();
                        attribute.setAttributename(object1.optString("name"));
                        attribute.setAttributeNo(object1.optString("attribute_no"));
                        attributes.add(attribute);
                    }
                    // An adapter is attached only when its list has entries, so an empty
                    // attributes array leaves the grid without a new adapter.
                    if (!attributes.isEmpty()) {
                        setAttributeAdapter();
                    }
                    if (!seedDatas.isEmpty()) {
                        setRecyclerAdapter();
                    }
                }
            }
        }
        // Filtered replies rebuild only the seed list, so the attribute grid and the user's ticks
        // stay as they are.
        if (requestType == 2) {
            // On failure the seeds are cleared and the no-data panel replaces the top section and
            // the list.
            if (!jsonObject.optBoolean("response")) {
                seedDatas.clear();
                bottom.setVisibility(View.VISIBLE);
                top.setVisibility(View.GONE);
                recommendedList.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else if (jsonObject.optBoolean("response")) {
                seedDatas.clear();
                bottom.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                recommendedList.setVisibility(View.VISIBLE);
                JSONArray jsonArray = jsonObject.optJSONArray("seeds");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    SeedData seedData = new SeedData();
                    seedData.setManufacturerId(object.optString("manufacturer_id"));
                    seedData.setManufacturerName(object.optString("manufacturer_name"));
                    seedData.setSeedName(object.optString("seed_name"));
                    seedData.setDescriptionOne(object.optString("description"));
                    seedData.setDescriptionTwo(object.optString("description2"));
                    seedData.setDescriptionThree(object.optString("description3"));
                    seedData.setProductId(object.optString("product_id"));
                    seedData.setImage(object.optString("image"));
                    seedDatas.add(seedData);
                }
                // Unlike the initial path, this attaches a fresh adapter even when zero seeds came
                // back.
                setRecyclerAdapter();
            }
        }
    }

    /**
     * Attaches the grid adapter. On each tap, the checkbox inside the tapped item's view decides
     * whether that attribute's number is added to or removed from chechAttribute, and every tap
     * then sends a new filtered request.
     */
    public void setAttributeAdapter() {
        AttributeAdapter attributeAdapter = new AttributeAdapter(getActivity(), attributes, this);
        attributeList.setAdapter(attributeAdapter);
        attributeAdapter.setOnItemClickListener(new AttributeAdapter.MyClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                CheckBox checkBox = v.findViewById(R.id.checkbox_one);
                if (checkBox.isChecked()) {
                    chechAttribute.add(attributes.get(position).getAttributeNo().trim());
                    Mobiprobe.sendLEvent("agc_ss_sl_chkbx_tapped",attributes.get(position).getAttributeNo().trim());
                } else {
                    chechAttribute.remove(attributes.get(position).getAttributeNo());
                }
                String value = chechAttribute.toString();

                // Every tick or untick queries the server again. Unticking the last box sends an
                // empty attributes value, since the list's string form is then "[]".
                getFilterData();

            }
        });
    }

    /**
     * Attaches a new adapter over seedDatas on each call. A tapped position indexes seedDatas
     * directly, so the list must match what the adapter shows.
     */
    public void setRecyclerAdapter() {

        SeedModuleRecyclerAdapter adapter = new SeedModuleRecyclerAdapter(getActivity(), seedDatas, this);
        recommendedList.setAdapter(adapter);
        adapter.setOnItemClickListener(new SeedModuleRecyclerAdapter.MyClickListener() {


            @Override
            public void onItemClick(int position, View v) {
                Fragment fragment = new ProductDetailsNew();
                Mobiprobe.sendLEvent("agc_ss_sl_seed_selected",seedDatas.get(position).getProductId());
                Bundle args = new Bundle();
                // ProductDetailsNew reads the chosen seed's id from the "productId" argument.
                args.putString("productId", seedDatas.get(position).getProductId());


                fragment.setArguments(args);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, fragment, ProductDetailsNew.class.getSimpleName());
            }


        });
    }

    /**
     * Logs two analytics events tagged "SeedList" every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "SeedList");
        Mobiprobe.sendLEvent("agc_view_paused", "SeedList");

    }

    /**
     * Only getSeed is handled. Its branch walks the attribute grid's child views, adds the numbers
     * of checked rows to attributeNo, then sends the filtered request. An exception during the
     * walk is printed, and the request is still sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getSeed:

                try {

                    // Child views are the rows laid out on screen, so child i lines up with
                    // attributes.get(i) only while the grid's first row is the first child.
                    for (int i = 0; i < attributeList.getChildCount() - 1; i++) {
                        View v1 = attributeList.getChildAt(i);
                        CheckBox checkBox = v1.findViewById(R.id.checkbox_one);
                        if (checkBox.isChecked()) {

                            attributeNo += attributes.get(i).getAttributeNo() + ",";
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                getFilterData();


                break;

            default:
                break;
        }
    }

    public void getFilterData() {

        // Set before sending so that result treats the reply as a filtered list.
        requestType = 2;
        HashMap<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Authorization", "Bearer " + preferences.getString("access_token", ""));
        HashMap<String, String> body = new HashMap<>();
        // With 12 and 7 checked, the list prints as "[12, 7]" and the body value becomes "12, 7".
        String value = chechAttribute.toString();
        // strip the surrounding brackets of the list's string form
        body.put("attributes", value.substring(1, value.length() - 1).trim());
        body.put("crop_id", SeedModule.selectedCropId);
        body.put("state_id", SeedModule.selectedStateId);
        body.put("sowing_date", SeedModule.selectedDate);
        String url = "https://www.farmportal.example/api/v1/product/seed";
        // Same language rule as sendData: only "hi" or "pb" adds language_id.
        if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            body.put("language_id", "hi");
            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makePostRequest(url, body, header, true);
        } else if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            body.put("language_id", "pb");
            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makePostRequest(url, body, header, true);

        } else {

            VolleyRequest volleyRequest = new VolleyRequest(this, getActivity());
            volleyRequest.makePostRequest(url, body, header, true);
        }
    }
}
