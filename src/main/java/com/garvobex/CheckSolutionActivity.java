/*
 * Shows the user's submitted crop queries and lets them file a new one with pictures, a video and
 * a voice clip. The activity reads crop and category extras from its intent, installs an inner
 * fragment that does the work, and offers a call card. The fragment loads the query list, then a
 * floating menu or a picker result opens the ask-query dialog, whose spinners fill from problem
 * category and crop requests; a shared requestType field tells the single Volley callback which
 * reply arrived. Submitting validates the form and sends one multipart upload, and a successful
 * reply clears the attachments and reloads the list.
 */
package com.garvobex;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Adapter.AddImageAdapter;
import com.garvobex.Adapter.CheckSolutionAdapter;
import com.garvobex.Bean.ProblemCategoryModel;
import com.garvobex.Bean.Querry;
import com.garvobex.CategoryAnimation.Animation.SlideInAnimationHandler;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.garvobex.retrofit.RetrofitService;
import com.garvobex.retrofit.RetrofitServiceResponce;
import com.garvobex.upgradePremium.SelectPlan;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

@SuppressWarnings("ALL")
public class CheckSolutionActivity extends AppCompatActivity {

    FragmentManager fragmentManager;
    Context context;
    /**
     * Crop and problem category names from the intent extras; in the "1" data category mode they
     * are shown as fixed text in the ask dialog, and cropname is also sent as the query title.
     */
    String cropname, problemCategoryName;
    /**
     * Mode switch from the data_cat extra: "1" means crop and category were chosen before this
     * screen, any other value makes the dialog ask for them with spinners. The dialog and submit
     * code call equalsIgnoreCase on it, so the launching intent is expected to supply this extra.
     */
    String dataCategoryValue;
    /**
     * Category id sent with the query in the "1" mode, in place of the spinner choice.
     */
    String problemCategoryId;
    private CardView callCard;
    /**
     * The open ask-query dialog, shared with the inner fragment; null means none is showing, which
     * makes the next media result build a fresh one.
     */
    private Dialog dialog;

    /**
     * Installed as the process-wide default handler; it adds a heap dump for out-of-memory errors
     * and then passes every exception on to the handler that was in place before.
     */
    public static class MyUncaughtExceptionHandler implements
            Thread.UncaughtExceptionHandler {
        // the system's own handler, which ends the process after the report (kept once, however often the screen opens)
        private final Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler() instanceof MyUncaughtExceptionHandler
                ? ((MyUncaughtExceptionHandler) Thread.getDefaultUncaughtExceptionHandler()).system : Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Only an exact OutOfMemoryError, not a subclass, triggers the dump; the heap goes to
            // a fixed file on external storage, and a failed write is only printed.
            if (ex.getClass().equals(OutOfMemoryError.class)) {
                try {
                    Debug.dumpHprofData("/sdcard/dump.hprof");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ex.printStackTrace();
            // Forwarding keeps the platform's normal crash handling; with no earlier handler the
            // trace is printed and the thread ends when this method returns.
            if (system != null) {
                system.uncaughtException(thread, ex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a request to the runtime; the VM may ignore it.
        System.gc();
        // Replaced on every creation; the initializer of the system field unwraps an earlier
        // instance, so handlers do not chain onto each other.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
        setContentView(R.layout.check_solution_activity);
        callCard = (CardView) findViewById(R.id.callCard);
        // Each extra is read only when present, so a missing one leaves its field null.
        if (getIntent().hasExtra("data_cat")) {
            dataCategoryValue = getIntent().getStringExtra("data_cat");

        }

        if (getIntent().hasExtra("problem_category_id")) {
            problemCategoryId = getIntent().getStringExtra("problem_category_id");
        }

        if (getIntent().hasExtra("crop")) {
            cropname = getIntent().getStringExtra("crop");

        }
        if (getIntent().hasExtra("problem_category")) {
            problemCategoryName = getIntent().getStringExtra("problem_category");
        }
        // Adds the working fragment only when the container is empty; because saved state drops
        // fragments, a recreated activity also finds it empty and gets a new one.
        if (getFragmentManager().findFragmentById(R.id.container) == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new CustomAnimationDemoFragment())
                    .commit();
        }
        callCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:" + "5550100000"));
                // The call starts only when CALL_PHONE is already granted; otherwise the tap does
                // nothing, as no permission request is made here.
                if (ActivityCompat.checkSelfPermission(CheckSolutionActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(call);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the inner fragment cannot be made again by the framework: onCreate adds a new one instead
        outState.remove("android:fragments");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.gc();
    }

    /**
     * Shows a support fragment in the given container, keyed by tag: an unknown tag is added and
     * pushed on the back stack, while a tag already present pops the stack back to that entry,
     * which stays on top because the flag is 0, so no duplicate is stacked.
     */
    public void displayScreen(int view, Fragment _frag, String _tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(_tag);
        fragmentManager = getSupportFragmentManager();
        if (fragment == null) {
            fragmentManager.beginTransaction().replace(view, _frag, _tag).addToBackStack(_tag)
                    .commit();
        } else {
            fragmentManager.popBackStack(_tag, 0);
        }

    }

    /**
     * Non-static inner fragment: it reads the activity's extras and its dialog field directly. It
     * is the Volley listener (result) and the Retrofit listener (onResponce), and it handles every
     * click from the media sheet and the recording dialog.
     */
    public class CustomAnimationDemoFragment extends android.app.Fragment implements JsonResult, View.OnClickListener,RetrofitServiceResponce {
        /**
         * id is the user id read by getQuerry for the list URL; picturePath holds the most recent
         * picture path found.
         */
        String id = "", picturePath;
        /**
         * File paths of the attached pictures in the order added; the upload button allows another
         * pick while it holds 3 or fewer, so at most 4 are attached. Cleared after a successful
         * submit. The initial capacity of 4 only sizes the backing array.
         */
        public ArrayList<String> imagelist;
        TextView mesage, indication;
        private Button askQuery;
        private LinearLayout cameraLinear, galleryLinear, videoLinear, audioLinear;
        TextView askQueryTitle, freeTrialQuery;
        private TextView buySubscriptionButton;
        ListView listView;
        ArrayList<Querry> arrayList;
        /**
         * Tells result() which request it is answering: 1 for the query list, 3 for crops, 4 for
         * problem categories. Each request method sets it just before sending, so the field holds
         * only the type of the latest request sent.
         */
        private int requestType = 0;
        private FloatingActionMenu centerBottomMenu;
        private SharedPreferences preferences;
        ArrayList<String> cropName;
        TextInputLayout title_input_layout;
        Spinner problem_category_spinner, querySpinner;
        ArrayList<String> problemCategory;
        ArrayList<ProblemCategoryModel> problemCategoryList;
        ArrayAdapter<String> problemAdapter;
        EditText queryText;
        boolean flag = false;
        /**
         * Index into problemCategoryList of the chosen category: the spinner position minus one,
         * because position 0 is the prompt.
         */
        private int globalPosition = 0;
        /**
         * Request codes for the capture and pick activities, matched in onActivityResult.
         */
        int REQUEST_CAMERA = 1, SELECT_PICTURE = 2, REQUEST_VIDEO = 3;
        ImageView cropImage;
        /**
         * Array copy of imagelist, rebuilt after each added picture; sendQuery reads it by the
         * same index it uses on imagelist.
         */
        String[] imageArray;
        RecyclerView imageList;
        /**
         * Path of the captured video; non-null and non-empty makes sendQuery attach a video part.
         */
        String videoPath = null, audioPath;
        CheckSolutionAdapter checkSolutionAdapter;
        Dialog camDialog;
        Chronometer audioChronometer;
        private Dialog audioDialog;
        private String value;
        TextView crop_text, problem_category_text;
        /**
         * Active recorder, or null when nothing is recording; stopRecording checks it, so a
         * repeated call does nothing.
         */
        private MediaRecorder mRecorder = null;
        /**
         * Audio file path, set when recording starts; non-null and non-empty makes sendQuery
         * attach an audio part. Reset to null after a successful submit.
         */
        private String mFileName = null;
        TextView problem_category, upload, submit, startRecording, stopRecording, saveRecording, audioCancel;
        private final int CAMERA_RQ = 6969;
        /**
         * Binds the list screen, styles the header by user type, starts the query list request and
         * builds the four-option floating menu with its click handlers.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 final Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_menu_with_custom_animation, container, false);
            listView = (ListView) view.findViewById(R.id.querryList);
            mesage = (TextView) view.findViewById(R.id.titleMessage);
            indication = (TextView) view.findViewById(R.id.indication);
            askQueryTitle = (TextView) view.findViewById(R.id.askQueryTitle);
            freeTrialQuery = (TextView) view.findViewById(R.id.freeTrialQuery);
            askQuery = (Button) view.findViewById(R.id.askQuery);
            buySubscriptionButton = (TextView) view.findViewById(R.id.buySubscriptionButton);
            preferences = AppControler.getSharePref();
            String language = preferences.getString("LANGUAGE", "");

            Context context = LocaleHelperNew.setLocale(CheckSolutionActivity.this, language);
            Log.e("language", context.getResources().getString(R.string.age));
            // A new fragment starts with no ask dialog, so the first media result opens one.
            dialog = null;
            getActivity().setTitle(getActivity().getResources().getString(R.string.checksolution));

            String userType = preferences.getString("usertype", "");

            // Non-premium users see the free-trial note and the buy button over the plain
            // gradient; any other value, including an empty one, gets the golden header and
            // neither extra view.
            if (userType.equalsIgnoreCase("non_premium")) {
                freeTrialQuery.setVisibility(android.view.View.VISIBLE);
                buySubscriptionButton.setVisibility(android.view.View.VISIBLE);
                askQueryTitle.setBackground(getResources().getDrawable(R.drawable.gradient));
            } else {
                freeTrialQuery.setVisibility(android.view.View.GONE);
                buySubscriptionButton.setVisibility(GONE);
                askQueryTitle.setBackground(getResources().getDrawable(R.drawable.golden_gradient));

            }
            problemCategory = new ArrayList<String>();
            problemCategoryList = new ArrayList<ProblemCategoryModel>();
            cropName = new ArrayList<String>();
            imagelist = new ArrayList<String>(4);
            // The category spinner adapter wraps problemCategory itself, so edits to that list
            // appear after notifyDataSetChanged.
            problemAdapter = new ArrayAdapter<String>(getActivity(), R.layout.splayout, problemCategory);
            Mobiprobe.sendLEvent("agc_pst_expert_advice_toggle","check_solution");
            arrayList = new ArrayList<Querry>();
            askQueryTitle.setVisibility(android.view.View.VISIBLE);
            // Loads the user's queries at once; result() fills the list when the type 1 reply
            // comes back.
            getQuerry();

            // Create an icon
            ImageView fabContent = new ImageView(getActivity());
            // Set the Drawable displayed
            fabContent.setImageDrawable(getResources().getDrawable(R.drawable.ask_query_main));
            // Build the main button of the menu
            FloatingActionButton darkButton = new FloatingActionButton.Builder(getActivity())
                    .setTheme(0).setContentView(fabContent)
                    .setPosition(5).build();
            SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(getActivity()).setTheme(1);
            ImageView rlIcon1 = new ImageView(getActivity());
            ImageView rlIcon2 = new ImageView(getActivity());
            ImageView rlIcon3 = new ImageView(getActivity());
            ImageView rlIcon4 = new ImageView(getActivity());
            rlIcon1.setImageDrawable(getResources().getDrawable(R.drawable.ask_query_camera));
            rlIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ask_query_gallery));
            SubActionButton.Builder rLSubBuilder1 = new SubActionButton.Builder(getActivity()).setTheme(0);
            rlIcon3.setImageDrawable(getResources().getDrawable(R.drawable.ask_query_video));
            rlIcon4.setImageDrawable(getResources().getDrawable(R.drawable.ask_query_audio));

            // Build the menu with camera, gallery, video and audio options
            centerBottomMenu = new FloatingActionMenu.Builder(getActivity()).setStartAngle(0).setEndAngle(-180)
                    .setAnimationHandler(new SlideInAnimationHandler()).addSubActionView(rLSubBuilder.setContentView(rlIcon1).build())
                    .addSubActionView(rLSubBuilder.setContentView(rlIcon2).build())
                    .addSubActionView(rLSubBuilder1.setContentView(rlIcon3).build())
                    .addSubActionView(rLSubBuilder1.setContentView(rlIcon4).build())
                    .attachTo(darkButton).build();

            centerBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu menu) {

                }

                @Override
                public void onMenuClosed(FloatingActionMenu menu) {

                }
            });
            // Hands over to the main screen with a marker value for the query-limit case.
            buySubscriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainb=new Intent(CheckSolutionActivity.this,MainActivity.class);
                    mainb.putExtra("Noti_value","query_exceed");
                    startActivity(mainb);
               }
            });

            rlIcon1.setOnClickListener(new View.OnClickListener() {// camera
                @Override
                public void onClick(View v) {
                    // Each option closes the menu first so it does not stay open behind the
                    // launched screen.
                    centerBottomMenu.close(true);
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The result returns under REQUEST_CAMERA; the thumbnail in the result extras
                    // is what gets stored.
                    startActivityForResult(camera, REQUEST_CAMERA);
                }
            });

            rlIcon2.setOnClickListener(new View.OnClickListener() {// gallery
                @Override
                public void onClick(View v) {
                    centerBottomMenu.close(true);
                    // Picks from the external image store; the chosen URI returns under
                    // SELECT_PICTURE.
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/jpg");
                    startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), SELECT_PICTURE);
                }
            });

            rlIcon3.setOnClickListener(new View.OnClickListener() {// video
                @Override
                public void onClick(View v) {
                    centerBottomMenu.close(true);
                    Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    video.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(video, REQUEST_VIDEO);
                }
            });

            rlIcon4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerBottomMenu.close(true);
                    // Audio stays on this screen: it opens the in-app recording dialog.
                    audioRecordingDialog();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                    // Opens the detail of the tapped query; position indexes arrayList, the list
                    // the adapter was built from.
                    String query_ID = arrayList.get(position).getQuery_id();
                    String status = arrayList.get(position).getStatus();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("QUERRY_ID", query_ID);
                    intent.putExtra("STATUS", status);
                    intent.putExtra("Noti_value", "check_solution");
                    getActivity().startActivity(intent);
                }

            });

            return view;
        }

        // popup dialog
        void showAlertDialog() {

            // Builds a new full-screen ask-query dialog on each call and stores it in the shared
            // dialog field; media results check that field so they do not open a second one.
            dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.ask_query);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setTitle(getString(R.string.askquery));
            title_input_layout = (TextInputLayout) dialog.findViewById(R.id.title_input_layout);
            problem_category = (TextView) dialog.findViewById(R.id.problem_category);
            problem_category_text = (TextView) dialog.findViewById(R.id.problem_category_text);
            TextView audioText = (TextView) dialog.findViewById(R.id.audioText);
            crop_text = (TextView) dialog.findViewById(R.id.crop_text);
            upload = (TextView) dialog.findViewById(R.id.upload);
            submit = (TextView) dialog.findViewById(R.id.submit);
            problem_category_spinner = (Spinner) dialog.findViewById(R.id.problem_category_spinner);
            querySpinner = (Spinner) dialog.findViewById(R.id.querySpinner);
            queryText = (EditText) dialog.findViewById(R.id.queryText);
            cropImage = (ImageView) dialog.findViewById(R.id.cropImage);
            imageList = (RecyclerView) dialog.findViewById(R.id.imageList);

            // Starts the category request now; its reply rebuilds the category spinner through
            // setProblemAdapter, after the views here have been bound.
            getProblemCategory();
            Mobiprobe.sendLEvent("agc_pst_expert_advice_toggle","ask_query");

            upload.setText(getResources().getString(R.string.upload_more) );
            // In mode "1" crop and category come from the intent and are shown as text with the
            // spinners hidden; otherwise the category title, field and spinner are shown for the
            // user to fill.
            if (dataCategoryValue.equalsIgnoreCase("1")) {
                Log.e("vali", "okk");
                value = "1";
                problem_category.setVisibility(GONE);
                title_input_layout.setVisibility(GONE);
                problem_category_spinner.setVisibility(GONE);
                crop_text.setVisibility(VISIBLE);
                problem_category_text.setVisibility(VISIBLE);
                crop_text.setText(cropname);
                problem_category_text.setText(problemCategoryName);
            } else {
                Log.e("vali12", "okk12");
                value = "0";
                problem_category_text.setVisibility(GONE);
                crop_text.setVisibility(GONE);
                title_input_layout.setVisibility(VISIBLE);
                problem_category_spinner.setVisibility(VISIBLE);
                problem_category.setVisibility(VISIBLE);
            }


            queryText.setHint(getResources().getString(R.string.q_description));

            // Puts a prompt at index 0 of each list; submit treats spinner position 0 as nothing
            // chosen.
            problemCategory.add(0, getActivity().getResources().getString(R.string.select_problem_category));
            problem_category_spinner.setAdapter(problemAdapter);
            cropName.add(0, getActivity().getResources().getString(R.string.spinner1_title));
            ArrayAdapter<String> p = new ArrayAdapter<String>(getActivity(), R.layout.splayout, cropName);
            querySpinner.setAdapter(p);
            // closed without a query: the next picture opens the dialog again
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Compares against the current field so that dismissing an older dialog does
                    // not clear the reference to a newer one.
                    if (dialog == dialogInterface) {
                        dialog = null;
                    }
                }
            });

            dialog.show();

            upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with 3 pictures, 3 <= 3 opens the source sheet and a fourth can be
                    // added; with 4 the toast refuses.
                    if (imagelist.size() <= 3) {
                        openCameraDialog();
                    } else {
                        android.widget.Toast.makeText(getActivity(), getResources().getString(R.string.not_allow_image),
                                android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When no latitude is stored yet a location fix is requested; if location
                    // cannot be obtained the settings prompt is shown and submit stops with the
                    // dialog still open.
                    if (AppControler.latitude == "" || AppControler.latitude == null) {
                        GpsTracker gpsTracker = new GpsTracker(getActivity());
                        if (gpsTracker.canGetLocation()) {
                            gpsTracker.getLocation();
                        } else {
                            gpsTracker.showSettingsAlert();
                            return;
                        }
                    }
                    // Mode "1" checks only the description (at least 10 characters after trimming,
                    // so "  short  " with 5 fails) and at least one picture; the other mode first
                    // needs both spinners off their prompt. Checks run in order and only the first
                    // failure is toasted.
                    if (dataCategoryValue.equalsIgnoreCase("1")) {
                        if (queryText.getText().toString().trim().length() < 10) {
                            android.widget.Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.description_size), android.widget.Toast.LENGTH_LONG).show();
                        } else if (imagelist.size() == 0) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.selectpicture), android.widget.Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog is closed and the field cleared before sending, so the
                            // next media result starts a new dialog.
                            dialog.cancel();
                            dialog = null;
                            sendQuery();
                        }
                    } else {
                        if (problem_category_spinner.getSelectedItemPosition() == 0) {
                            android.widget.Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_problem_category), android.widget.Toast.LENGTH_SHORT).show();
                        } else if (querySpinner.getSelectedItemPosition() == 0) {
                            android.widget.Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.spinner1_title), android.widget.Toast.LENGTH_LONG).show();
                        } else if (queryText.getText().toString().trim().length() < 10) {
                            android.widget.Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.description_size), android.widget.Toast.LENGTH_LONG).show();
                        } else if (imagelist.size() == 0) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.selectpicture), Toast.LENGTH_LONG).show();
                        } else {
                            dialog.cancel();
                            dialog = null;
                            sendQuery();
                        }
                    }

                }
            });
        }

        /**
         * Bottom sheet with the same four sources as the floating menu; this fragment's onClick
         * handles each option and dismisses the sheet.
         */
        void openCameraDialog() {
            camDialog = new Dialog(getActivity());
            camDialog.setContentView(R.layout.upload_video);
            camDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            camDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            camDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            camDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            cameraLinear = (LinearLayout) camDialog.findViewById(R.id.cameraLinear);
            galleryLinear = (LinearLayout) camDialog.findViewById(R.id.galleryLinear);
            videoLinear = (LinearLayout) camDialog.findViewById(R.id.videoLinear);
            audioLinear = (LinearLayout) camDialog.findViewById(R.id.audioLinear);

            cameraLinear.setOnClickListener(this);
            galleryLinear.setOnClickListener(this);
            videoLinear.setOnClickListener(this);
            audioLinear.setOnClickListener(this);
            camDialog.show();
        }

        /**
         * Builds one multipart request from the form, the stored location, all pictures and any
         * audio and video, and sends it through RetrofitService; the reply arrives in onResponce.
         */
        void sendQuery() {
            // Analytics events carrying the chosen crop and the query text, sent before the
            // upload.
            Mobiprobe.sendLEvent("agc_pst_expert_advice_crop_selected", querySpinner.getSelectedItem().toString().trim());
            Mobiprobe.sendLEvent("agc_pst_expert_advice_query",queryText.getText().toString().trim());
            HashMap<String, RequestBody> body = new HashMap<>();
            body.put("customer_id", RequestBody.create(MediaType.parse("multipart/form-data"), preferences.getString("userid", "")));
            // Mode "1" sends the intent's category id and crop name; the other mode sends the
            // spinner crop and the category at globalPosition.
            if (dataCategoryValue.equalsIgnoreCase("1")) {
                body.put("category_id", RequestBody.create(MediaType.parse("multipart/form-data"), problemCategoryId));
                body.put("query_title", RequestBody.create(MediaType.parse("multipart/form-data"), cropname));
            } else {
                body.put("query_title", RequestBody.create(MediaType.parse("multipart/form-data"), querySpinner.getSelectedItem().toString().trim()));
                body.put("category_id", RequestBody.create(MediaType.parse("multipart/form-data"), problemCategoryList.get(globalPosition).getCategoryId()));
            }
            body.put("description", RequestBody.create(MediaType.parse("multipart/form-data"), queryText.getText().toString().trim()));
            body.put("longitude", RequestBody.create(MediaType.parse("multipart/form-data"), AppControler.longitude));
            body.put("latitude", RequestBody.create(MediaType.parse("multipart/form-data"), AppControler.latitude));
            MultipartBody.Part part = null;
            ArrayList<MultipartBody.Part> multipartList = new ArrayList<>();
            // Each picture becomes a part named images[0], images[1] and so on, read from
            // imageArray at the same index. part keeps the last one made, so it is non-null only
            // when at least one picture exists.
            for (int index = 0; index < imagelist.size(); index++) {
                File file = new File(imageArray[index]);
                RequestBody requestBody = RequestBody.create(MediaType.parse("file/*"), file);
                part = MultipartBody.Part.createFormData("images[" + index + "]", file.getName(), requestBody);
                multipartList.add(part);
            }
            MultipartBody.Part part1 = null;
            // An audio part is made only after a recording was started, since mFileName is set
            // then.
            if (mFileName!=null && !mFileName.equalsIgnoreCase("")) {
                File file1 = new File(mFileName);
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file1);
                part1 = MultipartBody.Part.createFormData("audio", file1.getName(), requestBody);
                Log.e("audio", "okk" + file1.getName());
            }
            // The branch picks the RetrofitService call by attachments. Example: two pictures plus
            // audio and no video skip the first two branches and take the audio call; pictures
            // alone reach the last call. The first two branches send the same arguments, the first
            // also requiring a picture part.
            if (videoPath != null && !videoPath.equalsIgnoreCase("") && part1!=null && part!=null) {
                File file1 = new File(videoPath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file1);
                MultipartBody.Part part2 = MultipartBody.Part.createFormData("video", file1.getName(), requestBody);
                Log.e("image/audio/video", "okk");
                Log.e("bodyvalue", body.toString());
                new RetrofitService(getActivity(),this,"https://www.cropservice.example/api/v1/account/query",body,multipartList,part2,part1,1,4).callService(true);
            } else if (videoPath != null && !videoPath.equalsIgnoreCase("") && part1!=null) {
                Log.e("bodyvalue1", body.toString());
                File file1 = new File(videoPath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file1);
                MultipartBody.Part part2 = MultipartBody.Part.createFormData("video", file1.getName(), requestBody);
                new RetrofitService(getActivity(),this,"https://www.cropservice.example/api/v1/account/query",body,multipartList,part2,part1,1,4).callService(true);
            } else if (part1 != null) {
                Log.e("bodyvalue", body.toString());
                new RetrofitService(getActivity(),this,"https://www.cropservice.example/api/v1/account/query",body,multipartList,part1,1,3).callService(true);
            } else if (videoPath != null && !videoPath.equalsIgnoreCase("") ) {
                File file1 = new File(videoPath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file1);
                MultipartBody.Part part2 = MultipartBody.Part.createFormData("video", file1.getName(), requestBody);
                new RetrofitService(getActivity(),this,"https://www.cropservice.example/api/v1/account/query",body,multipartList,part2,1,3).callService(true);
            }else {
                Log.e("bodyvalue", body.toString());
                new RetrofitService(getActivity(),this,"https://www.cropservice.example/api/v1/account/query",body,multipartList,1,2).callService(true);
            }
        }

        /**
         * Builds a new recording dialog each time; its four buttons go to this fragment's onClick.
         */
        void audioRecordingDialog() {
            audioDialog = new Dialog(getActivity());
            audioDialog.setContentView(R.layout.audio_dialog);
            audioDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            audioDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            audioDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            audioDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            audioChronometer = (Chronometer) audioDialog.findViewById(R.id.audioChronometer);
            startRecording = (TextView) audioDialog.findViewById(R.id.startRecording);
            stopRecording = (TextView) audioDialog.findViewById(R.id.stopRecording);
            saveRecording = (TextView) audioDialog.findViewById(R.id.saveRecording);
            audioCancel = (TextView) audioDialog.findViewById(R.id.audioCancel);
            startRecording.setOnClickListener(this);
            stopRecording.setOnClickListener(this);
            saveRecording.setOnClickListener(this);
            audioCancel.setOnClickListener(this);
            // saved, cancelled or closed: the microphone is let go and the clip is complete
            audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    stopRecording();
                }
            });
            audioDialog.show();
        }

        private void startRecording() {
            // a recording still running is ended first
            stopRecording();
            // The setters run in the order MediaRecorder requires: source, then output format,
            // then file and encoder, all before prepare.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setOutputFile(mFileName);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            audioChronometer.start();
            // Recording begins only if prepare succeeds; an IOException is logged and nothing else
            // is done.
            try {
                mRecorder.prepare();
                mRecorder.start();
            } catch (IOException e) {
                Log.e("prepare_fail", "prepare() failed");
            }
        }

        /**
         * Stops the timer, ends and releases the recorder, then clears the field so later calls
         * from dismiss or the start button do nothing.
         */
        private void stopRecording() {
            if (mRecorder != null) {
                audioChronometer.stop();
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        }

        /**
         * Handles camera, gallery and video returns, plus request 101 with result code 10 carrying
         * an audio path. Each handled case first opens the ask dialog if none is showing, because
         * the views it then updates belong to that dialog.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);


            if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                if (dialog == null) {
                    showAlertDialog();
                }

                // The camera returns only a thumbnail bitmap under the "data" extra; it is saved
                // to the media store to obtain a file path for upload.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                Uri tempUri = getImageUri(getActivity(), photo);
                picturePath = getRealPathFromURI(tempUri);
                Log.e("picturePath", picturePath);

                imagelist.add(picturePath);
                upload.setVisibility(VISIBLE);
                upload.setText(getActivity().getResources().getString(R.string.upload_more));
                imageList.setVisibility(VISIBLE);
                cropImage.setVisibility(VISIBLE);
                cropImage.setImageBitmap(photo);
                // imageArray is rebuilt from the list so sendQuery's index lines up with imagelist
                // after every addition.
                imageArray = new String[imagelist.size()];
                imageArray = imagelist.toArray(imageArray);
                setAdapter();
            }
            // This if has a try statement as its body, so the else-if chain below belongs to it:
            // video and audio results are handled only when the code is not SELECT_PICTURE.
            if (requestCode == SELECT_PICTURE)
                try {
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            if (data.getData() != null) {
                                if (dialog == null) {
                                    showAlertDialog();
                                }
                                Uri selectedImageUri = data.getData();
                                Bitmap bitmap = null;
                                try {
                                    // The full bitmap is decoded for the preview; an out-of-memory
                                    // or other failure leaves it null, and the picture path is
                                    // still added below.
                                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                                    Uri tempUri = getImageUri(getActivity(), bitmap);
                                    picturePath = getRealPathFromURI(tempUri);
                                } catch (OutOfMemoryError oe) {
                                    oe.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The kept path is looked up from the picked URI itself, replacing
                                // the path of the copy made just above.
                                picturePath = getPath(selectedImageUri);
                                imagelist.add(picturePath);
                                upload.setVisibility(VISIBLE);
                                upload.setText(getActivity().getResources().getString(R.string.upload_more));
                                imageList.setVisibility(VISIBLE);
                                cropImage.setVisibility(VISIBLE);
                                cropImage.setImageBitmap(bitmap);
                                imageArray = new String[imagelist.size()];
                                imageArray = imagelist.toArray(imageArray);
                                setAdapter();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    else if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
                        if (dialog == null) {
                            showAlertDialog();
                        }
                        // Let's read picked video data - its URI
                        Uri selectedVideo = data.getData();
                        // Let's read picked video path using content resolver
                        String[] filePath = {MediaStore.Video.Media.DATA};
                        // The cursor comes from the activity's content resolver; the first row's
                        // DATA column gives the video file path. The video is not added to
                        // imagelist.
                        Cursor cursor = getContentResolver().query(selectedVideo, filePath, null, null, null);
                        assert cursor != null;
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        videoPath = cursor.getString(columnIndex);
                        Log.e("videoURI", data.getData() + "/");
                        Log.e("videoURI12", videoPath);
                    }else if(requestCode == 101){
                        Log.e("audio", "ok");

                        if (resultCode == 10) {
                            if (dialog == null) {
                                showAlertDialog();
                            }
                            audioPath=data.getStringExtra("audio");
                            Log.e("audio",""+audioPath);
                        }
                    }
                }

                /**
                 * Rebuilds the thumbnail strip from imagelist on each call; tapping a thumbnail
                 * decodes that file into the large preview. With no pictures the strip and preview
                 * are hidden.
                 */
                public void setAdapter(){
                System.gc();
                    if(!imagelist.isEmpty()){
                        Log.e("imgess", imagelist.toString());
                        imageList.setVisibility(VISIBLE);
                        cropImage.setVisibility(VISIBLE);
                        AddImageAdapter su = new AddImageAdapter(getActivity(), imagelist);
                        imageList.setAdapter(su);
                        su.setOnItemClickListener(new AddImageAdapter.MyClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                cropImage.setImageBitmap(BitmapFactory.decodeFile(imagelist.get(position).toString()));

                            }
                        });
                    }
                    else{
                        imageList.setVisibility(GONE);
                        cropImage.setVisibility(GONE);
                        upload.setText(getActivity().getResources().getString(R.string.upload_more));
                    }
                }

                /**
                 * Inserts the bitmap into the media store as a new image titled "Title" and
                 * returns the content URI that insertImage gives back as a string.
                 */
                public Uri getImageUri(Context inContext, Bitmap inImage) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    inImage.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
                    return Uri.parse(path);
                }

                /**
                 * Reads the file path from the DATA column of the first row; callers pass a URI
                 * from getImageUri.
                 */
                public String getRealPathFromURI(Uri uri) {
                    Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    return cursor.getString(idx);
                }

                /**
                 * Resolves a content URI to a file path through the DATA column. A null URI is
                 * replaced by a file URI for a time-stamped name in DCIM; with no cursor the URI's
                 * own path is returned.
                 */
                public String getPath(Uri uri) {
                    if (uri == null) {
                        Log.e("urinull", "null");
                        final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator);
                        File sdIconStorageDir = new File(root, "image" + new Date().getTime() + ".jpg");
                        uri = Uri.fromFile(sdIconStorageDir);
                    }

                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        Log.e("imggg", cursor.getString(column_index));
                        return cursor.getString(column_index);
                    } else {
                        // no cursor available, fall back to the path of the uri
                        Log.e("img598", "ollll");
                        return uri.getPath();
                    }
                }

                /**
                 * Same lookup as getPath, with an .mp4 name in the null case; the image DATA
                 * column name is the shared MediaColumns one, the same as for video.
                 */
                public String getVideoPath(Uri uri) {
                    if (uri == null) {
                        Log.e("urinull", "null");
                        final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator);
                        File sdIconStorageDir = new File(root, "video" + new Date().getTime() + ".mp4");
                        uri = Uri.fromFile(sdIconStorageDir);
                    }

                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        Log.e("imggg", cursor.getString(column_index));
                        return cursor.getString(column_index);
                    } else {
                        // no cursor available, fall back to the path of the uri
                        Log.e("img598", "ollll");
                        return uri.getPath();
                    }
                }

                // function for getting all queries of the user
                private void getQuerry() {
                    // Type 1 makes result() parse the query list. The language code picks
                    // language_id: hi and pb, in any letter case, pass through, and every other
                    // value sends en.
                    requestType = 1;
                    String auth = "Bearer " + preferences.getString("access_token", null);
                    id = preferences.getString("userid", "");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Accept", "application/json");
                    map.put("Authorization", auth);
                    String url;
                    if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                        url = "https://www.cropservice.example/api/v1/account/query?" + "customer_id=" + id + "&language_id=hi";
                        VolleyRequest request = new VolleyRequest(this, getActivity());
                        request.makeGetRequest(url, map, true);
                    } else if (preferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                        url = "https://www.cropservice.example/api/v1/account/query?" + "customer_id=" + id + "&language_id=pb";
                        VolleyRequest request = new VolleyRequest(this, getActivity());
                        request.makeGetRequest(url, map, true);
                    } else {
                        url = "https://www.cropservice.example/api/v1/account/query?" + "customer_id=" + id + "&language_id=en";
                        VolleyRequest request = new VolleyRequest(this, getActivity());
                        request.makeGetRequest(url, map, true);
                    }
                }

                // function for getting problem categories from web
                private void getProblemCategory() {
                    // Type 4 makes result() rebuild the categories. Unlike getQuerry, language
                    // matching is case-sensitive and the default URL carries no language_id.
                    requestType = 4;
                    SharedPreferences preferences = AppControler.getSharePref();
                    String auth = "Bearer " + preferences.getString("access_token", null);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Accept", "application/json");
                    map.put("Authorization", auth);
                    VolleyRequest request = new VolleyRequest(this, getActivity());
                    Log.e("body", map.keySet().toString());
                    String url;
                    if (preferences.getString("LANGUAGE", "").equals("hi")) {
                        url = "https://www.cropservice.example/api/v1/product/custom_search?problem_categories" + "&language_id=hi";
                        request.makeGetRequest(url, map, false);
                    } else if (preferences.getString("LANGUAGE", "").equals("pb")) {
                        url = "https://www.cropservice.example/api/v1/product/custom_search?problem_categories" + "&language_id=pb";
                        request.makeGetRequest(url, map, false);
                    } else {
                        url = "https://www.cropservice.example/api/v1/product/custom_search?problem_categories";
                        request.makeGetRequest(url , map, false);
                        Log.e("body++", map.keySet().toString() + "//" + url);

                    }

                }

                // function for get crop name from web
                private void getCropFromWeb(String id1) {
                // Type 3 makes result() fill the crop spinner. Preferences are opened here by file
                // name rather than through AppControler, and language matching is case-sensitive.
                requestType=3;
                    SharedPreferences preferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
                    String auth = "Bearer " + preferences.getString("access_token", null);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Accept", "application/json");
                    map.put("Authorization", auth);
                    VolleyRequest request = new VolleyRequest(this, getActivity());
                    String url;
                    if (preferences.getString("LANGUAGE", "").equals("hi")) {
                        url = "https://www.cropservice.example/api/v1/product/custom_search?" + "language_id=hi&category_id=" + id1;
                        Log.e("body", url);
                        request.makeGetRequest(url, map, true);
                    } else if (preferences.getString("LANGUAGE", "").equals("pb")) {
                        url = "https://www.cropservice.example/api/v1/product/custom_search?" + "language_id=pb&category_id=" + id1;
                        Log.e("body", url);
                        request.makeGetRequest(url, map, true);
                    } else {
                        url = "https://www.cropservice.example/api/v1/product/custom_search" + "?category_id=" + id1;
                        Log.e("body", url);
                        request.makeGetRequest(url, map, true);
                    }

                }

                // set problem category
                void setProblemAdapter() {
                    // Rewrites problemCategory with the prompt first, then the names in
                    // problemCategoryList order, so spinner position n maps to list index n - 1.
                    Log.e("problmcatadptr", "start");
                    problemCategory.clear();
                    problemCategory.add(0, getActivity().getResources().getString(R.string.select_problem_category));
                    for (int i = 0; i < problemCategoryList.size(); i++) {
                        problemCategory.add(problemCategoryList.get(i).getCategoryName());
                    }
                    Log.e("problmcatid1", "okk");
                    // Initializing an ArrayAdapter
                    ArrayAdapter<String> p = new ArrayAdapter<String>(getActivity(), R.layout.splayout, problemCategory);
                    // A new adapter replaces problemAdapter on the spinner; the listener below
                    // then loads crops for each real choice.
                    problem_category_spinner.setAdapter(p);
                    problem_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Log.e("problm123", "okk1");
                            // Example: picking position 3 sets globalPosition to 2 and requests
                            // crops for problemCategoryList.get(2). Position 2 switches the prompt
                            // to the animal text; the other positions use the crop prompt.
                            if (position > 0) {
                                Log.e("problmcatid", "" + position);
                                globalPosition = position - 1;
                                if (position == 1) {
                                    crop_text.setVisibility(VISIBLE);
                                    crop_text.setText(getActivity().getResources().getString(R.string.spinner1_title));
                                    cropName.clear();
                                    cropName.add(0, getActivity().getResources().getString(R.string.spinner1_title));
                                } else if (position == 2) {
                                    crop_text.setText(getActivity().getResources().getString(R.string.select_animal));
                                    cropName.clear();
                                    cropName.add(0, getActivity().getResources().getString(R.string.select_animal));
                                } else {
                                    crop_text.setText(getActivity().getResources().getString(R.string.spinner1_title));
                                    cropName.clear();
                                    cropName.add(0, getActivity().getResources().getString(R.string.spinner1_title));
                                }
                                getCropFromWeb(problemCategoryList.get(position - 1).getCategoryId());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }

                // handles the responses of the volley requests
                @Override
                public void result(JSONObject jsonObject) {
                    // All branches run inside one try; any exception, such as a missing array, is
                    // swallowed and the views stay as they were.
                    try {
                        Log.e("checkSolutionres", jsonObject.toString());
                        if (requestType == 1) {
                            JSONArray jsonArray = jsonObject.optJSONArray("queries");
                            // A non-empty list hides the empty-state text, replaces the rows and
                            // shows the list; an empty one shows the text and hides the list. The
                            // adapter is rebuilt in both cases.
                            if (jsonArray.length() > 0) {
                                indication.setVisibility(GONE);
                                arrayList.clear();
                                listView.setVisibility(VISIBLE);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    Querry querry = new Querry();
                                    querry.setCustomer_id(json.optString("customer_id"));
                                    querry.setDescription(json.optString("description"));
                                    querry.setFile(json.optString("file"));
                                    querry.setQuery_title(json.optString("query_title"));
                                    querry.setSolutionId(json.optString("solution_id"));
                                    Mobiprobe.sendLEvent("agc_pst_expert_advice_solution_selected", json.optString("solution_id"));
                                    // Status "P" reads Pending; any other code reads Resolved, and
                                    // a single resolved entry hides the title message.
                                    if (json.optString("status").equals("P")) {
                                        querry.setStatus("Pending");
                                    } else {
                                        mesage.setVisibility(GONE);
                                        querry.setStatus("Resolved");
                                    }

                                    querry.setQuery_id(json.optString("query_id"));
                                    arrayList.add(querry);
                                }
                            } else {
                                indication.setVisibility(VISIBLE);
                                listView.setVisibility(GONE);
                            }
                            checkSolutionAdapter = new CheckSolutionAdapter(getActivity(), arrayList);
                            listView.setAdapter(checkSolutionAdapter);
                        }

                        if (requestType == 3) {
                            // A true response rebuilds the crop names with the prompt at index 0;
                            // the query spinner's adapter was built on cropName in
                            // showAlertDialog, so notifying it shows the new names.
                            if (jsonObject.optBoolean("response")) {
                               cropName.clear();
                                cropName.add(0, getActivity().getResources().getString(R.string.spinner1_title));
                                JSONArray jsonArray = jsonObject.optJSONArray("crops_name");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    cropName.add(jsonArray.optString(i));
                                }
                                ((ArrayAdapter) querySpinner.getAdapter()).notifyDataSetChanged();
                            } else {
                               problemAdapter.notifyDataSetChanged();
                            }
                        }

                        if (requestType == 4) {
                            // Clears both category lists and the crop names before refilling; the
                            // spinner is rebuilt only when at least one category arrived.
                            if (jsonObject.optBoolean("response")) {
                                problemCategoryList.clear();
                                problemCategory.clear();
                                problemCategory.add(0,getActivity().getResources().getString(R.string.select_problem_category));
                                cropName.clear();
                                cropName.add(0, getActivity().getResources().getString(R.string.spinner1_title));
                                JSONArray jsonArray = jsonObject.optJSONArray("category_list");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonobj = jsonArray.optJSONObject(j);
                                    ProblemCategoryModel problemCategoryModel = new ProblemCategoryModel();
                                    problemCategoryModel.setCategoryId(jsonobj.optString("category_id"));
                                    problemCategoryModel.setCategoryName(jsonobj.optString("name"));
                                    problemCategoryList.add(problemCategoryModel);
                                }
                                if (!problemCategoryList.isEmpty()) {
                                    setProblemAdapter();
                                }
                            }
                        }
                    } catch (final Exception e) {


                    }
                }

                /**
                 * Dispatches clicks from the recording dialog and the media sheet by view id.
                 */
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.startRecording:
                            // The recording goes to one fixed file name in the external cache, so
                            // a new recording overwrites the previous one.
                            mFileName = getActivity().getExternalCacheDir().getAbsolutePath();
                            mFileName += "/queryaudio.mp3";
                            startRecording();
                            break;

                        case R.id.stopRecording:
                            stopRecording();
                            break;

                        case R.id.saveRecording:
                            // Cancelling runs the dismiss listener, which stops the recorder;
                            // showAlertDialog then builds a new dialog even if one is already set.
                            audioDialog.cancel();
                            showAlertDialog();
                            break;

                        case R.id.audioCancel:
                            audioDialog.cancel();
                            break;

                        // These mirror the floating menu options, dismissing the sheet first.
                        case R.id.cameraLinear:
                            camDialog.dismiss();
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(camera, REQUEST_CAMERA);
                            break;

                        case R.id.galleryLinear:
                            camDialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            i.setType("image/jpg");
                            startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), SELECT_PICTURE);
                            break;

                        case R.id.videoLinear:
                            camDialog.dismiss();
                            Intent video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            video.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(video, REQUEST_VIDEO);
                            break;

                        case R.id.audioLinear:
                            camDialog.dismiss();
                            audioRecordingDialog();
                            break;
                    }
                }

    /**
     * Handles the upload reply: a true response clears the dialog field and all attachments,
     * toasts success and reloads the list; otherwise the server message is toasted and the plan
     * selection screen opens. A reply that is not JSON is ignored.
     */
    @Override
    public void onResponce(int requestCode, String response) {
        Log.e("ress",response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optBoolean("response")) {
                dialog = null;
                // imageArray is left as it is; the next added picture rebuilds it from the emptied
                // list.
                imagelist.clear();
                videoPath = null;
                mFileName = null;
                android.widget.Toast.makeText(getActivity(), getResources().getString(R.string.d_des),
                        android.widget.Toast.LENGTH_LONG).show();
                getQuerry();
            } else {

                android.widget.Toast.makeText(getActivity(), jsonObject.optString("message"),
                        android.widget.Toast.LENGTH_SHORT).show();
                Intent main=new Intent(CheckSolutionActivity.this,SelectPlan.class);
                startActivity(main);
            }
        }catch (Exception e){

        }
                }
            }
        }
