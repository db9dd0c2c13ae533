package com.garvobex;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

/** Seeds: the crop, the state and the sowing date, for which SeedModuleList recommends seeds. */
public class SeedModule extends Fragment implements JsonResult {

    public static String selectedCropId, selectedStateId, selectedDate;
    private Spinner seedCrop, seedState;
    private TextView seedDate;
    private ArrayList<String> cropIds = new ArrayList<>();
    private TreeMap<String, String> states;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.seed_module, container, false);
        getActivity().setTitle(R.string.seed_module_list);
        seedCrop = v.findViewById(R.id.seedCrop);
        seedState = v.findViewById(R.id.seedState);
        seedDate = v.findViewById(R.id.seedDate);
        SharedPreferences preferences = AppControler.getSharePref();
        String language = preferences.getString("LANGUAGE", "en");
        states = language.equals("hi") ? new Utility().getStateHindi()
                : language.equals("pb") ? new Utility().getStatePunjabi() : new Utility().getState();
        ArrayList<String> stateNames = new ArrayList<>(states.keySet());
        stateNames.add(0, getString(R.string.select_state));
        seedState.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner, stateNames));
        seedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        seedDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        v.findViewById(R.id.seedSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seedCrop.getSelectedItemPosition() < 1) {
                    Toast.makeText(getActivity(), R.string.spinner1_title, Toast.LENGTH_SHORT).show();
                } else if (seedState.getSelectedItemPosition() < 1) {
                    Toast.makeText(getActivity(), R.string.select_state, Toast.LENGTH_SHORT).show();
                } else if (seedDate.getText().length() == 0) {
                    Toast.makeText(getActivity(), R.string.choose, Toast.LENGTH_SHORT).show();
                } else {
                    selectedCropId = cropIds.get(seedCrop.getSelectedItemPosition() - 1);
                    selectedStateId = states.get(seedState.getSelectedItem().toString());
                    selectedDate = seedDate.getText().toString();
                    ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new SeedModuleList(), SeedModuleList.class.getSimpleName());
                }
            }
        });
        HashMap<String, String> head = VolleyRequest.headers();
        new VolleyRequest(this, getActivity()).makeGetRequest("https://www.farmportal.example/api/v1/product/custom_search?language_id="
                + language + "&category_id=1", head, true);
        return v;
    }

    @Override
    public void result(JSONObject jsonObject) {
        JSONArray crops = jsonObject.optJSONArray("crops");
        ArrayList<String> cropNames = new ArrayList<>();
        cropNames.add(getString(R.string.spinner1_title));
        cropIds.clear();
        for (int i = 0; crops != null && i < crops.length(); i++) {
            cropIds.add(crops.optJSONObject(i).optString("crop_id"));
            cropNames.add(crops.optJSONObject(i).optString("crop_name"));
        }
        seedCrop.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner, cropNames));
    }
}
