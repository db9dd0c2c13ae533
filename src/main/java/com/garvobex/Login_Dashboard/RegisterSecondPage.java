/*
 * Collects a registrant's address and passes it to RegisterCrop. A state spinner is filled from a
 * language-specific state map. Picking a state sends a district request through VolleyRequest, and
 * result() rebuilds the district spinner from the reply. The village box suggests places, and
 * geocoding the chosen one fills the village, pincode and coordinates. The request and its reply
 * are matched through the shared static Forget_Password.requestType, and the chosen ids are kept
 * in the static stateId and cityId until the Next button validates the inputs and starts
 * RegisterCrop with them as extras.
 */
package com.garvobex.Login_Dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.City;
import com.garvobex.GpsTracker;
import com.garvobex.R;
import com.garvobex.googlePlaces.PlacesAutoCompleteAdapter;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*** this class used for taking the address of farmer ****/

public class RegisterSecondPage extends AppCompatActivity implements View.OnClickListener, JsonResult {


    private LinearLayout btnSignupNext;
    private Spinner stateSpinner,districtSpinner;
    /**
     * Maps each state's display name to its id; the spinner shows the keys and the request sends
     * the value.
     */
    private TreeMap<String, String> stateMap;
    ArrayList<String> stateList;
    /**
     * Holds district records in reply order, so city index k matches nameList index k+1.
     */
    private ArrayList<City> city=new ArrayList<>();
    /**
     * Holds the prompt at index 0 followed by district names, which is why a spinner position i
     * maps to city.get(i-1).
     */
    ArrayList<String> nameList=new ArrayList<>();
    /**
     * These are static, so the chosen ids outlive this activity instance and are shared by all of
     * them.
     */
    static String stateId, cityId;
    private EditText inputVillage,input_CityPin,inputAdhaar;
    private SharedPreferences preferences;
    GpsTracker tracker;
    private AutoCompleteTextView villageAutoText;
    private String villageString;
    private String fullAdress;
    /**
     * Both stay 0 until a suggestion is geocoded, and onClick treats 0,0 as "not set".
     */
    double lat,lang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_second);
        preferences= AppControler.getSharePref();
        tracker = new GpsTracker(RegisterSecondPage.this);
        initView();
    }

    public void initView()
    {
    btnSignupNext= (LinearLayout) findViewById(R.id.btnSignupNext);
    stateSpinner= (Spinner) findViewById(R.id.stateSpinner);
    districtSpinner= (Spinner) findViewById(R.id.districtSpinner);
    inputVillage= (EditText) findViewById(R.id.inputVillage);
    input_CityPin= (EditText) findViewById(R.id.input_CityPin);
    inputAdhaar= (EditText) findViewById(R.id.inputAdhaar);

    btnSignupNext.setOnClickListener(this);
    villageAutoText= (AutoCompleteTextView) findViewById(R.id.villageAutoText);
    villageAutoText.setAdapter(new PlacesAutoCompleteAdapter(RegisterSecondPage.this, R.layout.autocomplete));
    villageAutoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The adapter's items are plain strings, which are used as the geocoder query.
            String str = (String) adapterView.getItemAtPosition(i);
            // Hides the keyboard from whichever view has focus, if any.
            View view1 = getCurrentFocus();
            if (view1 != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }
            try {
                Geocoder geocoder = new Geocoder(RegisterSecondPage.this, Locale.getDefault());
                // Asks the geocoder for at most one match, so only address.get(0) is ever read.
                List<Address> address = geocoder.getFromLocationName(str, 1);
                Log.e("autoaddress",address.toString());

                if (address != null && address.size() > 0) {


                    // villageString is set only here, so onClick can tell a geocoded village from
                    // typed text.
                    villageString=address.get(0).getFeatureName();
                    fullAdress=address.get(0).toString();
                    lat=address.get(0).getLatitude();
                    lang=address.get(0).getLongitude();
                    inputVillage.setText(address.get(0).getFeatureName());
                    input_CityPin.setText(address.get(0).getPostalCode());
                }
            }catch (Exception e)
            {
                // Any failure is only logged, and the fields keep the values from the previous
                // successful pick.
                Log.e("e",e.toString());
            }
        }
    });

        if(preferences.getString("LANGUAGE","")!=null)
        {
            // Chooses the state names by the saved language code: "hi" and "pb" pick their own
            // maps and anything else gets the default.
            if(preferences.getString("LANGUAGE","").equalsIgnoreCase("hi"))
            {
                stateMap=new com.garvobex.Utility().getStateHindi();
            }
            else if(preferences.getString("LANGUAGE","").equalsIgnoreCase("pb"))
            {
                stateMap=new com.garvobex.Utility().getStatePunjabi();
            }
            else
            {
                stateMap=new com.garvobex.Utility().getState();
            }
        }
        GpsTracker tracker=new GpsTracker(RegisterSecondPage.this);
        // Starts a location fetch on a separate local tracker. The field tracker is not used here.
        tracker.getLocation();

    setStateToSpinner(stateMap);
    }


    private void setStateToSpinner(final TreeMap<String, String> stateMap) {
        // TreeMap keys come out sorted, so the states are listed in key order.
        Set<String> state = stateMap.keySet();
        stateList = new ArrayList<String>(state);
        // The prompt is inserted at position 0, which shifts every state down by one; the listener
        // skips position 0.
        stateList.add(0,getResources().getString(R.string.select_state));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner, stateList);
        stateSpinner.setAdapter(spinnerArrayAdapter);
        // The district spinner starts with only its prompt until a state's districts arrive.
        nameList.add(0,getResources().getString(R.string.select_city));
        setDistrictToSpinner(nameList);
        // One VolleyRequest serves every state pick, and its replies go to this activity's
        // result().
        final VolleyRequest vr=new VolleyRequest(RegisterSecondPage.this,this);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                if(i > 0) {
                    // Setting type 4 tells result() that the coming reply is a district list.
                    Forget_Password.requestType=4;
                    // Maps the position back through the list and then the map. For example, with
                    // ["Select state","A","B"], i=2 gives stateMap.get("B").
                    stateId=stateMap.get(stateList.get(i));
                    HashMap<String,String> head = new HashMap<>();
                    // Uses the saved access token as a bearer credential, trimmed of surrounding
                    // spaces.
                    String auth1="Bearer "+preferences.getString("access_token","").trim();
                    head.put("Accept","application/json");
                    head.put("Authorization",auth1);
                    String url="https://www.farmportal.example/api/v1/account/address?get_districts="+stateId;
                    // The language is sent as a query parameter for hi and pb; otherwise the URL
                    // goes without it.
                    if(preferences.getString("LANGUAGE","").equalsIgnoreCase("hi"))
                    {
                        url=url.trim()+"&language_id=hi";
                        vr.makeGetRequest(url,head,true);
                    }
                    else if(preferences.getString("LANGUAGE","").equalsIgnoreCase("pb"))
                    {
                        url=url.trim()+"&language_id=pb";
                        vr.makeGetRequest(url,head,true);
                    }
                    else
                    vr.makeGetRequest(url,head,true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void setDistrictToSpinner(final ArrayList<String> district) {

        // Each call builds a new adapter over the given list and attaches the listener again.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner, district);
        districtSpinner.setAdapter(spinnerArrayAdapter);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((TextView) adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                if(i>0)
                {
              // Subtracts one for the prompt row. For example, position 3 selects city.get(2).
              cityId=city.get(i-1).getCityId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnSignupNext:
                // If the tracker can locate, it refreshes and the checks go on. Otherwise, with no
                // stored longitude, it asks again and returns, so the user must tap again.
                if(tracker.canGetLocation)
                {
                    tracker.getLocation();
                }
                else if(AppControler.longitude==null ||AppControler.longitude=="")
                {
                    tracker.getLocation();
                    return;
                }
                // The checks run in order (state, district, pincode, number), and the first
                // failure shows a toast and stops.
                if(stateSpinner.getSelectedItemPosition()==0)
                {
                    Toast.makeText(RegisterSecondPage.this,getResources().getString(R.string.select_state),Toast.LENGTH_SHORT).show();
                }
                else if(districtSpinner.getSelectedItemPosition()==0)
                {
                    Toast.makeText(RegisterSecondPage.this,getResources().getString(R.string.select_city),Toast.LENGTH_SHORT).show();
                }
                else
                {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // The pincode is optional: empty passes, 1 to 5 characters is rejected and 6
                    // or more passes.
                    if(input_CityPin.getText().toString().trim().length()!=0 && input_CityPin.getText().toString().trim().length()<6)
                    {
                        Toast.makeText(RegisterSecondPage.this,getResources().getString(R.string.correct_pincode),Toast.LENGTH_SHORT).show();
                    }
                    else if(inputAdhaar.getText().toString().trim().length()!=0 && inputAdhaar.getText().toString().trim().length()<12)
                    {
                        // Reached when a non-empty number is shorter than 12 characters; an empty
                        // one is allowed.
                        Toast.makeText(RegisterSecondPage.this,getResources().getString(R.string.correct_aadar_no),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent crList=new Intent(RegisterSecondPage.this,RegisterCrop.class);
                        crList.putExtra("phone",getIntent().getStringExtra("phone"));
                        crList.putExtra("stateId",stateId);
                        crList.putExtra("cityID",cityId);
                        // A geocoded village is preferred. Otherwise the raw typed text is used
                        // for both the village and the full address.
                        if(villageString!=null && !villageString.isEmpty()) {
                            crList.putExtra("village", villageString);
                            crList.putExtra("fulladdress",fullAdress);
                        }
                        else
                        {
                            crList.putExtra("village",villageAutoText.getText().toString());
                            crList.putExtra("fulladdress",villageAutoText.getText().toString());
                        }
                        crList.putExtra("pincode",input_CityPin.getText().toString().trim());
                        crList.putExtra("adaarno",inputAdhaar.getText().toString().trim());
                        // The geocoded coordinates are sent only when a suggestion set them.
                        if(lat!=0 || lang!=0)
                        {
                            crList.putExtra("latLangAPI",lat+","+lang);
                        }
                        // The device coordinates come from AppControler's static fields and are
                        // always added.
                        crList.putExtra("lat_long_device ",AppControler.latitude+","+AppControler.longitude);
                        startActivity(crList);
                    }
                }
                break;

        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        // Replies to other request types are ignored.
        if(Forget_Password.requestType==4)
        {
            // Clearing first drops the previous state's districts even if the reply has none.
            city.clear();
         if (jsonObject.has("states"))
         {
             // Districts arrive under the "states" key, each with district_id and district_name;
             // optString yields "" for a missing field.
             JSONArray jsonArray = jsonObject.optJSONArray("states");
             for (int i = 0; i < jsonArray.length(); i++) {
                 JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                 City city1 = new City();
                 city1.setCityId(jsonObject1.optString("district_id"));
                 city1.setCityName(jsonObject1.optString("district_name"));
                 city.add(city1);
             }

             if (!city.isEmpty()) {
               nameList.clear();
                 // The prompt is put back at index 0 to keep the i-1 offset in the district
                 // listener.
                 nameList.add(0,getResources().getString(R.string.select_city));
                 for (int k = 0; k<city.size(); k++)
                 {
                 nameList.add(city.get(k).getCityName());
                 }
                 setDistrictToSpinner(nameList);
             }
         }
            // Because city was cleared above, this also covers a reply without the "states" key.
            if (city.isEmpty()) {
                // a state without districts: the list holds only its prompt
                nameList.subList(1, nameList.size()).clear();
                setDistrictToSpinner(nameList);
            }
        }
    }


}
