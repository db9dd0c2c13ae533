/*
 * Shows the signed-in customer's profile, lets the user unlock and edit it, and uploads the
 * changes with an optional photo. onCreateView reuses the registration layout, disables every
 * input and calls getData, whose response arrives in result() and fills the fields and the saved
 * preferences. result() handles several request kinds, and the shared requestType field decides
 * which branch runs. Choosing a state sends a request for its districts, which lands in the
 * requestType 4 branch. The edit menu item enables the inputs, and the update button starts
 * SaveEditTask, which sends a multipart request holding the form, the stateId and cityId chosen
 * through the spinners, and the picture at picturePath.
 */
package com.garvobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.City;
import com.garvobex.Bean.State;
import com.garvobex.googlePlaces.PlacesAutoCompleteAdapter;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.garvobex.waveProgressBar.WaveDrawable;
import com.mobiprobe.Mobiprobe;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that acts as the JsonResult callback for each VolleyRequest it creates, so every GET or
 * POST made here reports back through result().
 */
public class Edit_Profile extends Fragment implements JsonResult,View.OnClickListener {
    public static ArrayList<String> activityList = new ArrayList<>();
    public static ArrayList<String> activityList1 = new ArrayList<>();
    public static ArrayList<String> activityList2 = new ArrayList<>();
    /**
     * Input wrappers taken from the registration layout; several of them are hidden because the
     * profile screen does not use them.
     */
    TextInputLayout LayoutName, LayoutPass, LayoutReenter, LayoutAddress, LayoutMobile, LayoutCity, LayoutShipping, LayoutSt, LayoutPin,LayoutReferCode,LayoutAge,LayoutState;
    EditText name, email, mobile, village, pincode;
    TextView title, register_as, singUp;
    View view;
    /**
     * Controls the edit icon in the options menu: true shows it, and it becomes false once the
     * user enters edit mode so that the rebuilt menu hides it.
     */
    Boolean menushow = true;
    String[] crop = new String[9];
    ImageView imagewave;
    /**
     * Tells result() how to read the next response: 1 is the profile load, 2 the Volley profile
     * update, 3 the state list and 4 the district list. Each request method sets it just before
     * sending, so the branch taken depends on the last value written before the response arrives.
     */
    int requestType;
    String[] occupation = new String[7];
    String[] irrigation = new String[7];
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Spinner labels for states: the placeholder at index 0, then the stateMap keys in sorted
     * order, so spinner position i maps to stateMap.get(stateList.get(i)).
     */
    ArrayList<String> stateList;
    private AutoCompleteTextView villageAutoText;
    /**
     * Age spinner entries: the placeholder label at index 0, then "18" to "100" as strings.
     */
    private ArrayList<String> years;
    String image = null;
    //spinner
    private Spinner age, stateSpinner, distSpinner;
    /**
     * State objects parsed from the requestType 3 response, in the order the state spinner lists
     * them after its placeholder.
     */
    private ArrayList<State> states = new ArrayList<>();
    /**
     * District objects from the last requestType 4 response; district spinner position p (p > 0)
     * maps to city.get(p - 1).
     */
    private ArrayList<City> city = new ArrayList<>();
    /**
     * The state id from the loaded profile, matched against stateMap values to preselect the state
     * spinner.
     */
    String state1 = "";
    /**
     * The city id from the loaded profile, used to preselect the matching district once the
     * district list arrives.
     */
    String city1="";
    /**
     * Ids sent when saving. stateId is set by the state spinner listeners, and cityId by the
     * profile load and then by the district listener.
     */
    static String stateId,cityId;
    SharedPreferences sharedPreferences;
    /**
     * Request codes for the photo pickers; onActivityResult switches on the literal values 0 and
     * 1, which match these.
     */
    private int REQUEST_CAPTURE = 0;
    private int REQUEST_GALLERY = 1;
    private static final int SELECT_PICTURE = 2;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Latitude and longitude of the first geocoder match for the chosen place suggestion.
     */
    double lat=0.0,lang=0.0;
    Bitmap bitmap;
    /**
     * File path of the chosen or captured photo. SaveEditTask attaches this file as the image part
     * when the path is set and not empty.
     */
    String picturePath;
    public String selectedImagePath;
    CircleImageView profile_image;
    /**
     * Feature name and full address text of the geocoded suggestion. When villageString is set, it
     * is sent as the village field and fullAdress as address_2.
     */
    private String villageString;
    private String fullAdress;
    /**
     * Static so that SaveEditTask.onPostExecute can cancel the loader shown in onPreExecute.
     */
    static Dialog waveDialog;
    /**
     * Maps state display names (keys, sorted) to state ids (values), in the language chosen in
     * preferences.
     */
    private TreeMap<String, String> stateMap;
    /**
     * Inflates the shared registration layout, adapts it for viewing a profile, builds the state
     * and age spinners, wires the place autocomplete and the photo picker, and starts the profile
     * download. Every input starts disabled and becomes editable only through the edit menu item.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The registration layout is reused, so fields that only matter at sign-up are hidden
        // below.
        view = inflater.inflate(R.layout.register_fragment, container, false);
        getActivity().setTitle(getResources().getString(R.string.my_profile));
        // Required for onCreateOptionsMenu to be called, so that the edit icon appears.
        setHasOptionsMenu(true);
        // Preferences file shared with the rest of the app; it holds the access token, the user
        // id, the user type, the language and the cached profile fields.
        sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);

        //input layouts declaration
        LayoutName = (TextInputLayout) view.findViewById(R.id.LayoutName);
        LayoutAge = (TextInputLayout) view.findViewById(R.id.LayoutAge);
        LayoutMobile = (TextInputLayout) view.findViewById(R.id.LayoutMobile);
        LayoutPass = (TextInputLayout) view.findViewById(R.id.LayoutPasswd);
        LayoutReenter = (TextInputLayout) view.findViewById(R.id.LayoutRePasswd);
        LayoutAddress = (TextInputLayout) view.findViewById(R.id.LayoutAddress);
        LayoutCity = (TextInputLayout) view.findViewById(R.id.LayoutCity);
        LayoutState = (TextInputLayout) view.findViewById(R.id.LayoutState);
        LayoutShipping = (TextInputLayout) view.findViewById(R.id.LayoutShippingAddress);
        LayoutSt = (TextInputLayout) view.findViewById(R.id.LayoutSt);
        LayoutPin = (TextInputLayout) view.findViewById(R.id.LayoutCityPin);
        LayoutReferCode=(TextInputLayout) view.findViewById(R.id.LayoutReferCode);
        // The refer code, the password and the re-enter password fields only apply to
        // registration, so they are hidden here.
        LayoutReferCode.setVisibility(View.GONE);

        //remove view
        LayoutPass.setVisibility(View.GONE);
        LayoutReenter.setVisibility(View.GONE);

        //textview
        singUp = (TextView) view.findViewById(R.id.btn_singUp);


        //variable intialization
        name = (EditText) view.findViewById(R.id.input_Name);
        age = (Spinner) view.findViewById(R.id.input_age);
        mobile = (EditText) view.findViewById(R.id.input_Phone);
        stateSpinner = (Spinner) view.findViewById(R.id.input_St);
        distSpinner = (Spinner) view.findViewById(R.id.input_district);
        village = (EditText) view.findViewById(R.id.input_village);
        email = (EditText) view.findViewById(R.id.input_email);
        pincode = (EditText) view.findViewById(R.id.input_CityPin);
        profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
        title = (TextView) view.findViewById(R.id.title);
        register_as = (TextView) view.findViewById(R.id.register_as);
        villageAutoText = (AutoCompleteTextView) view.findViewById(R.id.villageAutoText);

        register_as.setVisibility(View.GONE);
        // The sign-up button becomes the update button and stays invisible until the edit menu
        // item is chosen.
        singUp.setText(getActivity().getResources().getString(R.string.update));
        singUp.setVisibility(View.INVISIBLE);

        //check user  premium or non premium
        if (!sharedPreferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            // Any usertype other than "non_premium" takes the premium colours, including a missing
            // value, which reads as "" and so fails the equality check.
            title.setTextColor(getActivity().getResources().getColor(R.color.premium_color));
            title.setText(getActivity().getResources().getString(R.string.edit_profile));
            singUp.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
        } else {
            title.setTextColor(getActivity().getResources().getColor(R.color.non_premium_color));
            title.setText(getActivity().getResources().getString(R.string.edit_profile));
            singUp.setBackground(getResources().getDrawable(R.drawable.gradient_round));
        }
        //checklanguage language

        if (sharedPreferences.getString("LANGUAGE", "") != null) {
            // "hi" and "pb" choose the Hindi or Punjabi state tables from Utility; any other
            // value, including a missing one read as "", falls back to the default table.
            if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")){
                stateMap=new Utility().getStateHindi();
            }else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")){
                stateMap=new Utility().getStatePunjabi();
            }else {
                stateMap=new Utility().getState();
            }

        }
        // The spinner must be filled before getData's response arrives, because result()
        // preselects the profile's state by looking up its position in spinnerArrayAdapter.
        setStateToSpinner(stateMap);
        //auto complete textview for village


        villageAutoText.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), R.layout.autocomplete));
        // When a place suggestion is picked, its text is geocoded to fill the village, the pin
        // code and the coordinates.
        villageAutoText.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's items are plain description strings, so the clicked item is the
                // text passed to the geocoder.
                String description = (String) parent.getItemAtPosition(position);
                Log.e("autotxtposition",description);
                // The soft keyboard is hidden only when a view has focus; without a focused view
                // there is no window token to pass.
                View v = getActivity().getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                try {
                    // Asks for at most one match. A geocoder or network failure throws and is only
                    // logged by the catch below, leaving the fields unchanged.
                    List<Address> addresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocationName(description, 1);
                    Log.e("Editautoaddress",addresses.toString());
                    if (addresses != null && addresses.size() > 0) {
                        Log.e("add", addresses.get(0).getAdminArea() + "/" + addresses.get(0).getFeatureName()+"/"+addresses.get(0).getLocality()+"/"+addresses.get(0).getSubAdminArea()+"/"+addresses.get(0).getSubLocality());
                        // villageString is set only here, so a later save sends the geocoded
                        // village and the full address rather than the typed text.
                        villageString=addresses.get(0).getFeatureName();
                        fullAdress=addresses.get(0).toString();
                        lat=addresses.get(0).getLatitude();
                        lang=addresses.get(0).getLongitude();
                        village.setText(addresses.get(0).getFeatureName());
                        // getPostalCode can return null for places without a postal code, and
                        // setText(null) then shows an empty field.
                        pincode.setText(addresses.get(0).getPostalCode());

                    }
                } catch (Exception e) {
                    Log.e("e", e.toString());
                }


            }
        });

        // View mode: every input starts disabled, and onOptionsItemSelected enables them when the
        // edit icon is tapped.
        name.setEnabled(false);
        age.setEnabled(false);
        stateSpinner.setEnabled(false);
        distSpinner.setEnabled(false);
        village.setEnabled(false);
        email.setEnabled(false);
        pincode.setEnabled(false);
        profile_image.setEnabled(false);
        villageAutoText.setEnabled(false);

       // The profile request is asynchronous; its result() call runs after this method returns,
       // when the spinners and listeners are already set up.
       getData();

        //singUp Functionality
        singUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-registers the age and district listeners so that they only recolour the shown
                // text. This replaces any listener set earlier on these spinners, including the
                // district listener from result() that updates cityId.
                age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        ((TextView) age.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        ((TextView)distSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // The save runs on the thread pool; SaveEditTask reads cityId and stateId as they
                // are when the task runs, along with the current form values.
                new SaveEditTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


            }
        });

        years = new ArrayList<String>();

//get current year
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

//add the years to the list
        for (int i = 17; i <= 100; i++) {
            // Ages 17 to 100 give 84 entries; overwriting index 0 with the placeholder leaves 18
            // to 100 selectable, so age "25" sits at index 8.
            years.add(Integer.toString(i));
        }
        years.set(0, getResources().getString(R.string.age));

//populate the spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, years);
        age.setAdapter(adapter);

        // Recolours the selected item's view, which is the spinner's first child.
        age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) age.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // A watcher is attached to each text input; its behaviour is defined in MyTextWatcher.
        name.addTextChangedListener(new MyTextWatcher(name));
        mobile.addTextChangedListener(new MyTextWatcher(mobile));
        email.addTextChangedListener(new MyTextWatcher(email));
        pincode.addTextChangedListener(new MyTextWatcher(pincode));

        // Clicks reach selectImage only after edit mode enables profile_image.
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        return view;
    }



    //set state to spinner
    private void setStateToSpinner(TreeMap<String, String> stateMap) {
        // Builds the state spinner from the state map's sorted names with a placeholder in front,
        // and fetches the districts of whichever real state is chosen. One VolleyRequest is
        // created and reused for every selection.
        Set<String> state =stateMap.keySet();
        stateList =new ArrayList<>(state);
        stateList.add(0, getActivity().getResources().getString(R.string.select_state));
        spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, stateList);
        stateSpinner.setAdapter(spinnerArrayAdapter);
        VolleyRequest vr =new VolleyRequest(this,getActivity());
        // This listener also fires when result() preselects the profile's state, so loading a
        // profile fetches that state's districts too.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) stateSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                // Position 0 is the placeholder, so no request is made for it.
                if (i > 0) {
                    // Set before the request so that its response takes the district branch in
                    // result().
                    requestType = 4;
                    // Spinner label back to id: for example, position 2 takes the second sorted
                    // key and looks up its id in stateMap.
                    stateId = stateMap.get(stateList.get(i));
                    HashMap<String, String> head = new HashMap<String, String>();
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
                    String auth = "Bearer " + sharedPreferences.getString("access_token", null);

                    head.put("Accept", "application/json");
                    head.put("Authorization", auth);
                    String url = "https://www.fieldhub.example/api/v1/account/address?get_districts=" + stateId;
                    // The language id is added only for "hi" and "pb"; other languages call the
                    // same endpoint with no language parameter.
                    if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                        url = url.trim() + "&language_id=hi";
                        vr.makeGetRequest(url, head, true);
                    }else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                        url = url.trim() + "&language_id=pb";
                        vr.makeGetRequest(url, head, true);
                    }else{
                        vr.makeGetRequest(url, head, true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });
    }

    //getting profile data from server
    public void getData() {
        // Requests the signed-in customer's profile by the stored userid; result() handles the
        // reply in its requestType 1 branch.
        requestType = 1;
        VolleyRequest volleyRequest1 = new VolleyRequest(Edit_Profile.this, getActivity());
        HashMap<String, String> head = new HashMap<String, String>();
        // A missing token reads as "", which gives the header "Bearer ".
        String bearer = "Bearer " + sharedPreferences.getString("access_token", "");
        head.put("Accept", "application/json");
        head.put("Authorization", bearer);
       String url="https://www.fieldhub.example/api/v1/account/account?customer_info="+ sharedPreferences.getString("userid", "");
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            url = url.trim() + "&language_id=hi";
            volleyRequest1.makeGetRequest(url, head, true);
        }else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            url = url.trim() + "&language_id=pb";
            volleyRequest1.makeGetRequest(url, head, true);
        }else{
            volleyRequest1.makeGetRequest(url, head, true);
        }

    }

    /**
     * Handles the two photo sources: code 0 (camera) and code 1 (gallery). Each shows the image in
     * profile_image and stores a file path in picturePath for SaveEditTask to upload; other codes
     * and results that are not OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        System.gc();
        Uri selectedImage;
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera returns only a small bitmap in the "data" extra, so it is first
                    // written to the media store to get a content URI and then a file path.
                    Bitmap photo = (Bitmap)imageReturnedIntent.getExtras().get("data");
                    Uri tempUri = getImageUri(getActivity(), photo);
                    Log.e("imgcam", photo + "");
                    picturePath = getRealPathFromURI(getActivity(), tempUri);
                    Log.e("imagepath", picturePath);
                    profile_image.setImageURI(tempUri);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Any failure while reading the gallery result, such as a missing intent
                        // or an empty cursor, is caught and printed, and picturePath keeps its
                        // previous value.
                        selectedImage = imageReturnedIntent.getData();
                        Log.e("imgcamgal", imageReturnedIntent.getData() + "");
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                                filePath, null, null, null);
                        // With no cursor from the content resolver, the URI's own path is used as
                        // the file path.
                        if (cursor == null) {
                            profile_image.setImageURI(selectedImage);
                            String pathUri = selectedImage.getPath();
                            Log.e("pathUri", pathUri);
                            Log.e("pathNotCusror", pathUri);
                            picturePath = pathUri;
                        } else {
                            profile_image.setImageURI(selectedImage);
                            // Takes the first row's DATA column as the file path of the picked
                            // image.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePath[0]);
                            String path = cursor.getString(columnIndex);
                            Bitmap thumbnail = (BitmapFactory
                                    .decodeFile(path));
                            picturePath = path;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //bitmap to uri
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // Stores the bitmap in the device's media store through insertImage and parses the string
        // it returns into a Uri for onActivityResult.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns the DATA column of the first row found for the given content URI.
     */
    public String getGalleryPath(Uri contentUri) {
        Log.e("PICTUREPATH2", "1");
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        Log.e("PICTUREPATH", cursor.getString(column_index));
        return cursor.getString(column_index);
    }

    //get file path of picture
    public String getRealPathFromURI(Context context, Uri contentUri) {
        // Resolves a media content URI to its DATA column, which is the file path. The finally
        // block closes the cursor whether the lookup returns or throws.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
            // column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



    //select image
    public void selectImage() {
        // Builds a bottom-anchored, full-size dialog with a transparent background from the
        // payment_options layout, and relabels its two entries as camera and gallery choices. Each
        // choice closes the dialog before starting its picker, and the cancel card only closes it.
        final Dialog alert = new Dialog(getActivity());
        alert.setContentView(R.layout.payment_options);
        alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        CardView cvCancel=(CardView)alert.findViewById(R.id.cvCancel);

        TextView instamojoPayment=(TextView)alert.findViewById(R.id.instamojoPayment);
        TextView paytmPayment=(TextView)alert.findViewById(R.id.paytmPayment);
        instamojoPayment.setText(getActivity().getResources().getString(R.string.select_camera));
        paytmPayment.setText(getActivity().getResources().getString(R.string.select_image));
        alert.show();

        instamojoPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
               // The capture activity is started only when some app can handle the intent; if none
               // can, the tap just closes the dialog.
               Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // REQUEST_CAPTURE is 0, matching case 0 in onActivityResult.
                    startActivityForResult(intent, REQUEST_CAPTURE);
                }
            }
        });
        paytmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // Picks from external storage images, restricted to the "image/jpg" type.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/jpg");
                // REQUEST_GALLERY is 1, matching case 1 in onActivityResult; a chooser wraps the
                // pick intent.
                startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture )), REQUEST_GALLERY);
            }
        });
        cvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

    }

    /**
     * Requests the state list as requestType 3. Its result() branch replaces the state spinner's
     * adapter with the server's names and then calls getCity. The request is made with the flag
     * set to false, unlike the other GETs here.
     */
    private void getState() {
        requestType = 3;

        HashMap<String, String> head = new HashMap<String, String>();
        String auth1= "Bearer "+ sharedPreferences.getString("access_token", "");
        head.put("Accept", "application/json");
        head.put("Authorization", auth1);
        String url = "https://www.fieldhub.example/api/v1/account/address?get_states";
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            url = url.trim() + "&language_id=hi";
            new VolleyRequest(this, getActivity()).makeGetRequest(url, head, false);
        }else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            url = url.trim() + "&language_id=pb";
            new VolleyRequest(this, getActivity()).makeGetRequest(url, head, false);
        }else{
            new VolleyRequest(this, getActivity()).makeGetRequest(url, head, false);
        }
    }

    /**
     * Accepts the trimmed name only if it is longer than one character: "A" fails and shows the
     * first-name error, "Al" passes and clears any error.
     */
    private boolean validateName() {
        String Name = name.getText().toString().trim();

        boolean ret = true;
        if (Name.length() <= 1) {
            LayoutName.setError(getActivity().getResources().getString(R.string.signupfirstname));
            ret = false;
        } else {
            LayoutName.setErrorEnabled(false);
            name.setError(null);

        }
        return ret;
    }



    /**
     * Clicking the given field clears both its own error and its wrapper layout's error.
     */
    private void removeError(final EditText editText, final TextInputLayout signUpAddress) {
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                signUpAddress.setErrorEnabled(false);
                signUpAddress.setError(null);
                editText.setError(null);

            }
        });
    }

    //all validation of register
    private void register() {
        // Sends the profile fields through Volley as requestType 2 once the name passes
        // validation; result() then shows a success toast and moves to the tab screen.
        if (!validateName()) {
            return;
        } else {
            // Set before the request so that its response is read by the update branch of
            // result().
            requestType=2;
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
            String auth = "Bearer " + sharedPreferences.getString("access_token", null);
            String id = sharedPreferences.getString("userid", "");
            HashMap<String, String> header = new HashMap<String, String>();

            header.put("Accept", "application/json");
            header.put("Authorization", auth);


            HashMap<String, String> values = new HashMap<String, String>();
            values.put("profile_type", "CUSTOMER");
            values.put("customer_id",  id);
            values.put("name", name.getText().toString().trim());
            // The selected age label is sent as is, so the placeholder text goes out when no age
            // is chosen.
            values.put("age", age.getSelectedItem().toString());
            values.put("village", village.getText().toString().trim());
            // cityId and stateId are the static values last set by the spinner listeners or the
            // profile load.
            values.put("city", cityId);
            values.put("state", stateId);
            values.put("postcode", pincode.getText().toString().trim());

            new VolleyRequest(Edit_Profile.this, getActivity()).makePostRequest("https://www.fieldhub.example/api/v1/account/account", values, header, true);



        }
    }

    /**
     * Sends the "agc_view_resumed" and "agc_view_paused" events through Mobiprobe each time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "EditProfile");
        Mobiprobe.sendLEvent("agc_view_paused", "EditProfile");
    }

    /**
     * Inflates the edit menu and shows or hides the edit icon by menushow; onOptionsItemSelected
     * rebuilds the menu through invalidateOptionsMenu so this runs again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.edit_profile_menu, menu);
        MenuItem item = menu.findItem(R.id.edit_icon);
        if (menushow) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
    }

    /**
     * The edit icon switches to edit mode. It shows the update button, hides the icon and enables
     * the inputs, except mobile, which stays disabled after the profile loads.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.edit_icon:
                getActivity().setTitle(getResources().getString(R.string.my_profile));
                singUp.setVisibility(View.VISIBLE);
                // Together with invalidateOptionsMenu, this makes onCreateOptionsMenu hide the
                // edit icon.
                menushow = false;
                getActivity().invalidateOptionsMenu();
                name.setEnabled(true);
                email.setEnabled(true);
                village.setEnabled(true);
                distSpinner.setEnabled(true);
                stateSpinner.setEnabled(true);
                age.setEnabled(true);
                pincode.setEnabled(true);
                profile_image.setEnabled(true);
                villageAutoText.setEnabled(true);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Single callback for every Volley request made here, branching on requestType. Any exception
     * while parsing or updating views is caught and printed, leaving the screen as it was.
     */
    @Override
    public void result(JSONObject jsonObject) {

        try {
            if (requestType == 1) {
                Log.e("editrspnc",jsonObject.toString());
                // The profile is applied only when "response" is true and "result" is a non-empty
                // object.
                if (jsonObject.optBoolean("response")) {
                    JSONObject object = jsonObject.optJSONObject("result");
                    if (object != null && object.length() > 0) {
                        name.setText(object.optString("name"));
                        mobile.setText(object.optString("telephone"));
                        mobile.setEnabled(false);
                        village.setText(object.optString("village"));
                        villageAutoText.setText(object.optString("village"));
                        pincode.setText(object.optString("postcode"));
                        state1 = object.optString("state");
                        city1 = object.optString("city");
                        // cityId starts as the profile's city, so saving without touching the
                        // district spinner sends the stored city.
                        cityId = object.optString("city");

                        // Finds the state name whose id equals the profile's state
                        // (case-insensitive) and selects its label. That selection fires the state
                        // listener, which loads the districts.
                        Set<String> keys =stateMap.keySet();
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if(stateMap.get(key).equalsIgnoreCase(state1)){
                                stateSpinner.setSelection(spinnerArrayAdapter.getPosition(key));
                            }

                        }


                        // An age of "25" gives index 8. An age outside 18 to 100, or a missing
                        // one, gives -1 from indexOf.
                        int year = years.indexOf(object.optString("age"));
                        age.setSelection(year);

                        // Updates the navigation drawer's name label, followed by the points
                        // stored in preferences.
                        Drawer.name.setText(object.optString("name")+"\nPoints "+ sharedPreferences.getString("points",""));

                        //picasso
                        Picasso.with(getActivity())
                                .load(object.optString("customer_image_url", "") + object.optString("image", ""))
                                .fit().placeholder(getResources().getDrawable(R.drawable.dummy_album))
                                .into(Drawer.drawerUserImage);
                        // The image URL joins the server's base URL and the file name; the
                        // placeholder shows while it loads or if loading fails.
                        Picasso.with(getActivity()).load(object.optString("customer_image_url", "") + object.optString("image", "")).fit()
                                .placeholder(getResources().getDrawable(R.drawable.dummy_album))
                                .into(profile_image);

                        // Caches the profile fields in preferences. commit writes them
                        // synchronously before the method continues.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("name", object.optString("name"));
                        editor.putString("email", object.optString("email"));
                        editor.putString("phone", object.optString("telephone"));
                        editor.putString("address", object.optString("address"));
                        editor.putString("city", object.optString("city"));
                        editor.putString("village", object.optString("village"));
                        editor.putString("pincode", object.optString("postcode"));
                        editor.putString("state", object.optString("state"));
                        editor.putString("shipping_address", object.optString("shipping_address"));
                        editor.putString("image", object.optString("image"));
                        editor.putString("baseurl", object.optString("customer_image_url"));
                        editor.commit();

                    }
                }
            }
            // Response to register()'s Volley POST: the response body is not checked before the
            // toast and navigation to the tab fragment.
            if (requestType == 2) {
                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.update_success),Toast.LENGTH_SHORT).show();
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new Tab_Fragment(), "TAB_FRAGMENT");
            }

            if (requestType == 3) {

                // The list is cleared first so that repeated loads do not append duplicates.
                states.clear();
                if (jsonObject.has("states")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("states");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        State state = new State();
                        state.setStateId(jsonObject1.optString("state_id"));
                        state.setStateName(jsonObject1.optString("state_name"));
                        states.add(state);
                    }
                    // The adapter and the getCity listener are installed only when at least one
                    // state was parsed.
                    if (!states.isEmpty()) {
                        ArrayList<String> name = new ArrayList<>();
                        name.add(0, getResources().getString(R.string.select_state));
                        for (int i = 0; i < states.size(); i++) {
                            name.add(states.get(i).getStateName());

                        }

                        // This adapter is local and replaces the one built in setStateToSpinner,
                        // so spinnerArrayAdapter still holds the older list.
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, name);
                        stateSpinner.setAdapter(spinnerArrayAdapter);
                        // Swaps in a state listener that reads ids from the states list instead of
                        // stateMap.
                        getCity();

                    }
                }
            }

            if (requestType == 4) {
                Log.e("city",jsonObject.toString());
                // The district response also uses the "states" key, with district_id and
                // district_name in each entry.
                if (jsonObject.has("states")) {
                    city.clear();
                    JSONArray jsonArray = jsonObject.optJSONArray("states");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        City city1 = new City();
                        city1.setCityId(jsonObject1.optString("district_id"));
                        city1.setCityName(jsonObject1.optString("district_name"));
                        city.add(city1);
                    }

                    if (!city.isEmpty()) {
                        ArrayList<String> name = new ArrayList<>();
                        // Ids kept in the same order as the names, but without the placeholder, so
                        // a name's spinner position is its id index plus one.
                        ArrayList<String> cityIdd = new ArrayList<>();
                        name.add(0, getResources().getString(R.string.select_city));

                        for (int i = 0; i < city.size(); i++) {
                            name.add(city.get(i).getCityName());

                        }

                        for (int i = 0; i < city.size(); i++) {
                            cityIdd.add(city.get(i).getCityId());

                        }

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, name);
                        distSpinner.setAdapter(spinnerArrayAdapter);
                        // Preselects the profile's district. With ids ["10", "42"] and city1 "42",
                        // indexOf gives 1 and position 2 is selected; an id not in the list gives
                        // -1 + 1 = 0, the placeholder.
                        if (city1 != null && !city1.equals("")) {
                            int pos = cityIdd.indexOf(city1);
                            distSpinner.setSelection(pos + 1);
                        }

                        distSpinner.setPadding(5, 8, 5, 8);

                        distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (distSpinner.getChildAt(0) != null)
                                ((TextView) distSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                                // Position 0 is the placeholder and leaves cityId unchanged;
                                // position p picks city.get(p - 1).
                                if (distSpinner.getSelectedItemPosition() != 0) {
                                    cityId = city.get(distSpinner.getSelectedItemPosition() - 1).getCityId();

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //load districts from server when a state is selected
    public void getCity() {
        // Replaces the state spinner's listener so that position i maps to states.get(i - 1), the
        // list from the state download. Any real selection then requests that state's districts.
        requestType = 4;
        VolleyRequest vr =new VolleyRequest(this,getActivity());
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) stateSpinner.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                if (i > 0) {
                    // Offset by one for the placeholder at position 0: position 3 picks
                    // states.get(2).
                    stateId = states.get(i - 1).getStateId();
                    HashMap<String, String> head = new HashMap<String, String>();
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
                    String auth = "Bearer " + sharedPreferences.getString("access_token", null);

                    head.put("Accept", "application/json");
                    head.put("Authorization", auth);
                    String url = "https://www.fieldhub.example/api/v1/account/address?get_districts=" + stateId;
                    if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                        url = url.trim() + "&language_id=hi";
                        vr.makeGetRequest(url, head, true);
                    }else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                        url = url.trim() + "&language_id=pb";
                        vr.makeGetRequest(url, head, true);
                    }else{
                        vr.makeGetRequest(url, head, true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }
    /**
     * Fragment-level click handler; it reads the view id and takes no further action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
    }


    /**
     * Uploads the edited profile, with the photo when one is chosen, as a multipart POST off the
     * main thread. It shows the wave loader while running and applies the server's reply in
     * onPostExecute.
     */
    public class SaveEditTask extends AsyncTask<Void, Void, String> {
        Context verificationActivity;
        public SaveEditTask(Context verificationActivity) {
            this.verificationActivity = verificationActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is stored in the static waveDialog, which onPostExecute cancels.
            showWaveDialog(verificationActivity);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            File photo = null;

            // An empty or missing picturePath means no image part is sent.
            if (picturePath != null && !picturePath.equalsIgnoreCase("")) {
                Log.e("imgfile", picturePath);
                photo = new File(picturePath);
            }
            HttpParams httpParams = new BasicHttpParams();
            // Both the connection timeout and the socket read timeout are 22000 milliseconds.
            HttpConnectionParams.setConnectionTimeout(httpParams, 22000);
            HttpConnectionParams.setSoTimeout(httpParams, 22000);
            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            try {
                // Create a new HttpClient and Post Header
                String basUrl = "https://www.fieldhub.example/api/v1/account/account";
                HttpPost httppost = new HttpPost(basUrl);
                httppost.setParams(httpParams);

                // Multi part request

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("registration_type", new StringBody("CUSTOMER"));
                entity.addPart("customer_id", new StringBody(sharedPreferences.getString("userid", "")));
                entity.addPart("name", new StringBody(name.getText().toString().trim()));
                entity.addPart("telephone", new StringBody(mobile.getText().toString().trim()));
                entity.addPart("age", new StringBody(age.getSelectedItem().toString()));
                entity.addPart("city", new StringBody(cityId));
                entity.addPart("state", new StringBody(stateId));
                entity.addPart("postcode", new StringBody(pincode.getText().toString().trim()));
                // A geocoded village, with the full address as address_2, takes priority over the
                // text typed in the autocomplete box.
                if (villageString != null && !villageString.trim().isEmpty()&& !villageString.trim().equalsIgnoreCase("")) {
                    entity.addPart("village", new StringBody(villageString));
                    entity.addPart("address_2", new StringBody(fullAdress));
                } else {
                    entity.addPart("village", new StringBody(villageAutoText.getText().toString().trim()));
                }
                Log.e("entitybody", entity.toString() + "lp");
                if (photo != null) {
                    ContentBody cbFile = new FileBody(photo, "image/jpeg");
                    entity.addPart("image", cbFile);
                    Log.e("imgsndd", "ok");
                }

                // The stored token is trimmed before it is placed in the Authorization header.
                String auth = "Bearer " + sharedPreferences.getString("access_token", "").trim();
                httppost.setHeader("Accept", "application/json");
                httppost.setHeader("Authorization", auth);
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = client.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                // Only status 200 returns the body. Other outcomes return fixed messages, which
                // are not JSON, so onPostExecute's parse throws, the catch prints it, and only the
                // loader closes.
                if (statusCode == 200) {
                    // Server response
                    HttpEntity httpEntity = response.getEntity();
                    InputStream is = httpEntity.getContent();
                    // Reads the body line by line and adds a newline after each line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    Log.v("Response", sb.toString());
                    return sb.toString();
                } else {
                    return "Invalid response from server";
                }

            } catch (IOException e) {
                e.printStackTrace();
                // IOException covers timeouts and connection failures; any other exception returns
                // a separate message.
                return "Unable to reach server";
            } catch (Exception e) {
                e.printStackTrace();
                return "Error Occured";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the loader first so it goes away whatever the result.
            if (waveDialog != null) {
                waveDialog.cancel();
            }
            Log.e("editres", result);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // On success with a non-empty "result", the returned fields are cached, a toast is
                // shown and the app moves to the tab fragment. With "response" true but an empty
                // "result", the "warning" text is shown instead.
                if (jsonObject.optBoolean("response")) {
                    JSONObject object = jsonObject.optJSONObject("result");
                    if (object != null && object.length() > 0) {

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("userid",  object.optString("customer_id"));
                        editor.putString("name", object.optString("name"));
                        editor.putString("email", object.optString("email"));
                        editor.putString("phone", object.optString("telephone"));
                        editor.putString("city", object.optString("city"));
                        editor.putString("village", object.optString("village"));
                        editor.putString("pincode", object.optString("postcode"));
                        editor.putString("state", object.optString("state"));
                        editor.putString("image", object.optString("image"));
                        editor.putString("baseurl", object.optString("customer_image_url"));
                        editor.commit();
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.update_success),Toast.LENGTH_SHORT).show();
                        ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new Tab_Fragment(), "TAB_FRAGMENT");
                    }else{
                        // optString returns "" when "warning" is absent, so no toast appears then.
                        String message=jsonObject.optString("warning");
                        if (message.length()>0 && message!=null){
                            Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and shows the loader dialog from the wave_loader layout with three wave animations:
     * the logo, a second image and a view filled with the accent colour. It also assigns the seek
     * bar and radio group fields that setIndeterminateMode reads.
     */
    public void showWaveDialog(Context context) {
        waveDialog = new Dialog(context);

        waveDialog.setContentView(R.layout.wave_loader);

        imagewave = (ImageView) waveDialog.findViewById(R.id.image);
        mWaveDrawable = new WaveDrawable(context, R.drawable.loader_logo);
        imagewave.setImageDrawable(mWaveDrawable);
        waveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These starting values are replaced by setIndeterminateMode below, which reads amplitude,
        // length and speed from the seek bars' progress.
        mWaveDrawable.setLevel(80);
        mWaveDrawable.setWaveAmplitude(50);
        mWaveDrawable.setWaveLength(100);
        mWaveDrawable.setWaveSpeed(50);
        mLevelSeekBar = (SeekBar) waveDialog.findViewById(R.id.level_seek);
        // Each seek bar gets a listener that does nothing on progress changes.
        mLevelSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        mAmplitudeSeekBar = (SeekBar) waveDialog.findViewById(R.id.amplitude_seek);
        mAmplitudeSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        mLengthSeekBar = (SeekBar) waveDialog.findViewById(R.id.length_seek);
        mLengthSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        mSpeedSeekBar = (SeekBar) waveDialog.findViewById(R.id.speed_seek);
        mSpeedSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        mRadioGroup = (RadioGroup) waveDialog.findViewById(R.id.modes);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
        // Must come after the seek bars and the radio group are assigned, because
        // setIndeterminateMode reads all of them.
        setIndeterminateMode(mRadioGroup.getCheckedRadioButtonId() == R.id.rb_yes);
        ImageView imageView2 = (ImageView) waveDialog.findViewById(R.id.image2);
        WaveDrawable chromeWave = new WaveDrawable(context, R.drawable.agrosplash1);
        imageView2.setImageDrawable(chromeWave);

        View view = waveDialog.findViewById(R.id.view);
        int color = context.getResources().getColor(R.color.color_accent);
        WaveDrawable colorWave = new WaveDrawable(new ColorDrawable(color));
        view.setBackground(colorWave);
        // The colour wave always animates in indeterminate mode, whatever the radio group says.
        colorWave.setIndeterminate(true);
        waveDialog.show();
    }

    /**
     * Wave drawable and controls from the loader dialog. They are null until showWaveDialog
     * assigns them, and setIndeterminateMode requires that.
     */
    WaveDrawable mWaveDrawable;
    SeekBar mLevelSeekBar;
    SeekBar mAmplitudeSeekBar;
    SeekBar mLengthSeekBar;
    SeekBar mSpeedSeekBar;
    RadioGroup mRadioGroup;

    /**
     * Sets the main wave's mode and copies the amplitude, length and speed seek bar values into
     * it. The level seek bar is disabled in indeterminate mode, and its value is applied only in
     * determinate mode.
     */
    public void setIndeterminateMode(boolean indeterminate) {
        mWaveDrawable.setIndeterminate(indeterminate);
        mLevelSeekBar.setEnabled(!indeterminate);
        if (!indeterminate)
            mWaveDrawable.setLevel(mLevelSeekBar.getProgress());
        mWaveDrawable.setWaveAmplitude(mAmplitudeSeekBar.getProgress());
        mWaveDrawable.setWaveLength(mLengthSeekBar.getProgress());
        mWaveDrawable.setWaveSpeed(mSpeedSeekBar.getProgress());
    }

    /**
     * Listener base whose three callbacks do nothing, so subclasses override only
     * onProgressChanged.
     */
    public static class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
