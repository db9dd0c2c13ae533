package com.garvobex;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

public class CheckSolution extends Fragment implements JsonResult, View.OnClickListener, RetrofitServiceResponce, SwipeRefreshLayout.OnRefreshListener {

    // Tells result() which request the incoming response belongs to
    private static int requestType = 0;
    ListView listView;
    TextView titleMessage, indication;
    ArrayList<Querry> arrayList;
    CheckSolutionAdapter checkSolutionAdapter;

    private SwipeRefreshLayout checkSolutionRefresh;

    String id = "";
    boolean flag = false;
    private SharedPreferences preferences;
    TextView submit, upload;
    EditText queryText;
    TextInputLayout title_input_layout;
    ImageView cropImage;
    Spinner querySpinner, problem_category_spinner;
    Dialog camDialog;
    private LinearLayout cameraLinear, galleryLinear, videoLinear, audioLinear;
    String picturePath;
    String videoPath;
    String audioPath;
    RecyclerView imageList;
    public ArrayList<String> imagelist;
    private int globalPosition = 0;
    int REQUEST_CAMERA = 1, SELECT_PICTURE = 2, REQUEST_VIDEO = 3;
    private Button askQuery;
    ArrayAdapter<String> problemAdapter;
    ArrayList<ProblemCategoryModel> problemCategoryList;
    ArrayList<String> problemCategory;
    TextView problem_category, problem_category_text, crop_text;
    String[] imageArray;
    Bundle bundle;
    ArrayList<String> cropName;
    Chronometer audioChronometer;
    private Dialog audioDialog;
    TextView startRecording, stopRecording, saveRecording, audioCancel;
    private MediaRecorder mRecorder = null;
    private String mFileName = "";
    private String value;
    private FloatingActionButton darkButton;
    private FloatingActionMenu centerBottomMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_solution, container, false);
        listView = (ListView) view.findViewById(R.id.querryList);
        titleMessage = (TextView) view.findViewById(R.id.titleMessage);
        indication = (TextView) view.findViewById(R.id.indication);
        askQuery = (Button) view.findViewById(R.id.askQuery);
        checkSolutionRefresh = (SwipeRefreshLayout) view.findViewById(R.id.checkSolutionRefresh);
        preferences = AppControler.getSharePref();

        getActivity().setTitle(getActivity().getResources().getString(R.string.checksolution));
        problemCategory = new ArrayList<>();
        problemCategoryList = new ArrayList<>();
        cropName = new ArrayList<String>();
        imagelist = new ArrayList<String>(4);
        problemAdapter = new ArrayAdapter<String>(getActivity(), R.layout.splayout, problemCategory);

        bundle = getArguments();
        value = bundle.getString("data_cat");

        Mobiprobe.sendLEvent("agc_pst_expert_advice_toggle", "check_solution");

        arrayList = new ArrayList<Querry>();
        getQuerry();

        ((ViewGroup) askQuery.getParent()).removeView(askQuery);
        darkButton = new FloatingActionButton.Builder(getActivity())
                .setTheme(1)
                .setContentView(askQuery)
                .setPosition(5)
                .build();

        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(getActivity());
        rLSubBuilder.setTheme(1);

        ImageView rlIcon1 = new ImageView(getActivity());
        ImageView rlIcon2 = new ImageView(getActivity());
        ImageView rlIcon3 = new ImageView(getActivity());
        ImageView rlIcon4 = new ImageView(getActivity());
        rlIcon1.setImageDrawable(getResources().getDrawable(R.drawable.photo_camera));
        rlIcon2.setImageDrawable(getResources().getDrawable(R.drawable.gallery));
        rlIcon3.setImageDrawable(getResources().getDrawable(R.drawable.video_player));
        rlIcon4.setImageDrawable(getResources().getDrawable(R.drawable.microphone));

        centerBottomMenu = new FloatingActionMenu.Builder(getActivity())
                .setStartAngle(0)
                .setEndAngle(-180)
                .setAnimationHandler(new SlideInAnimationHandler())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon1).build())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon2).build())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon3).build())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon4).build())
                .attachTo(darkButton)
                .build();
        darkButton.setVisibility(getUserVisibleHint() ? View.VISIBLE : View.GONE);

        rlIcon1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                centerBottomMenu.close(true);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
                startActivityForResult(camera, REQUEST_CAMERA);
            }
        });

        rlIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                centerBottomMenu.close(true);

                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/jpg");
                startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), SELECT_PICTURE);
            }
        });
        rlIcon3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                centerBottomMenu.close(true);
                Intent video = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                video.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
                startActivityForResult(video, REQUEST_VIDEO);
            }
        });
        rlIcon4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                centerBottomMenu.close(true);
                audioRecordingDialog();
            }
        });
        checkSolutionRefresh.setOnRefreshListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e("scrollstate", scrollState + "");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QuerryAnswer querryAnswer = new QuerryAnswer();
                Bundle bundle = new Bundle();

                String query_ID = arrayList.get(position).getQuery_id();
                String status = arrayList.get(position).getStatus();
                bundle.putString("QUERRY_ID", query_ID);
                bundle.putString("STATUS", status);

                querryAnswer.setArguments(bundle);
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, querryAnswer, "Querry_Answer");

            }
        });
        return view;
    }

    /** Hands the answer to one request on as that request's answer, whatever was asked meanwhile. */
    private JsonResult answerTo(final int type) {
        return new JsonResult() {
            @Override
            public void result(JSONObject jsonObject) {
                requestType = type;
                CheckSolution.this.result(jsonObject);
            }
        };
    }

    private void getProblemCategory() {

        requestType = 4;
        SharedPreferences sharedPreferences = AppControler.getSharePref();
        String auth = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);
        VolleyRequest volleyRequest = new VolleyRequest(answerTo(4), getActivity());
        Log.e("body", head.keySet().toString());
        if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
            String url = "https://www.farmquery.example/api/v1/product/custom_search?problem_categories&language_id=hi";
            volleyRequest.makeGetRequest(url, head, false);
        } else if (sharedPreferences.getString("LANGUAGE", "").equals("pb")) {
            String url = "https://www.farmquery.example/api/v1/product/custom_search?problem_categories&language_id=pb";
            volleyRequest.makeGetRequest(url, head, false);
        } else {
            volleyRequest.makeGetRequest("https://www.farmquery.example/api/v1/product/custom_search?problem_categories", head, false);
            Log.e("body++", head.keySet().toString() + "//https://www.farmquery.example/api/v1/product/custom_search?problem_categories");
        }


    }

    private void getCropFromWeb(String problemId) {
        requestType = 3;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String auth = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", auth);
        VolleyRequest volleyRequest = new VolleyRequest(answerTo(3), getActivity());
        if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
            String url = "https://www.farmquery.example/api/v1/product/custom_search?language_id=hi&category_id=" + problemId;
            Log.e("body", url);
            volleyRequest.makeGetRequest(url, head, true);
        } else if (sharedPreferences.getString("LANGUAGE", "").equals("pb")) {
            String url = "https://www.farmquery.example/api/v1/product/custom_search?language_id=pb&category_id=" + problemId;
            Log.e("body", url);
            volleyRequest.makeGetRequest(url, head, true);
        } else {
            String url = "https://www.farmquery.example/api/v1/product/custom_search?category_id=" + problemId;
            Log.e("body", url);
            volleyRequest.makeGetRequest(url, head, true);
        }
    }

    void setProblemAdapter() {
        for (int i = 0; i < problemCategoryList.size(); i++) {
            problemCategory.add(problemCategoryList.get(i).getCategoryName());
        }

        problem_category_spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, problemCategory));
        problem_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    globalPosition = position - 1;
                    if (position == 1) {
                        crop_text.setVisibility(View.VISIBLE);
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

    void showAlertDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.ask_query);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialog.setTitle(getString(R.string.askquery));

        title_input_layout = (TextInputLayout) dialog.findViewById(R.id.title_input_layout);
        problem_category = (TextView) dialog.findViewById(R.id.problem_category);
        problem_category_text = (TextView) dialog.findViewById(R.id.problem_category_text);
        crop_text = (TextView) dialog.findViewById(R.id.crop_text);
        upload = (TextView) dialog.findViewById(R.id.upload);
        submit = (TextView) dialog.findViewById(R.id.submit);


        problem_category_spinner = (Spinner) dialog.findViewById(R.id.problem_category_spinner);
        querySpinner = (Spinner) dialog.findViewById(R.id.querySpinner);
        queryText = (EditText) dialog.findViewById(R.id.queryText);

        getProblemCategory();
        cropImage = (ImageView) dialog.findViewById(R.id.cropImage);
        imageList = (RecyclerView) dialog.findViewById(R.id.imageList);
        Mobiprobe.sendLEvent("agc_pst_expert_advice_toggle", "ask_query");
        if (preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            upload.setText(getResources().getString(R.string.upload_photo_video));
        } else {
            upload.setText(getResources().getString(R.string.upload_photo));
        }

        if (bundle.getString("data_cat").equalsIgnoreCase("1")) {
            Log.e("vali", "okk");
            value = "1";
            problem_category.setVisibility(View.GONE);
            title_input_layout.setVisibility(View.GONE);
            problem_category_spinner.setVisibility(View.GONE);
            crop_text.setVisibility(View.VISIBLE);
            problem_category_text.setVisibility(View.VISIBLE);
            crop_text.setText(bundle.getString("crop"));
            problem_category_text.setText(bundle.getString("problem_category"));
        } else {
            Log.e("vali12", "okk12");
            value = "0";
            problem_category_text.setVisibility(View.GONE);
            crop_text.setVisibility(View.GONE);
            title_input_layout.setVisibility(View.VISIBLE);
            problem_category_spinner.setVisibility(View.VISIBLE);
            problem_category.setVisibility(View.VISIBLE);
        }

        problemCategory.add(0, getActivity().getResources().getString(R.string.select_problem_category));
        problem_category_spinner.setAdapter(problemAdapter);

        cropName.add(0, getActivity().getResources().getString(R.string.spinner1_title));
        querySpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.splayout, cropName));
        // closed without a query: the next picture opens the dialog again
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                upload = null;
            }
        });

        dialog.show();
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraDialog();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppControler.latitude == "" || AppControler.latitude == null) {
                    GpsTracker gpsTracker = new GpsTracker(getActivity());
                    if (!gpsTracker.canGetLocation()) {
                        gpsTracker.showSettingsAlert();
                        return;
                    } else {
                        gpsTracker.getLocation();

                    }

                }
                if (!bundle.getString("data_cat").equalsIgnoreCase("1")) {
                    if (problem_category_spinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.select_problem_category), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (querySpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.spinner1_title), Toast.LENGTH_LONG).show();
                        return;
                    }
                }


                if (queryText.getText().toString().trim().length() < 10) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.description_size), Toast.LENGTH_LONG).show();
                } else if (imagelist.size() == 0) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.selectpicture), Toast.LENGTH_LONG).show();
                } else {
                    sendQuery();
                    dialog.cancel();
                }
            }
        });


    }

    void sendQuery() {
        Mobiprobe.sendLEvent("agc_pst_expert_advice_crop_selected", querySpinner.getSelectedItem().toString().trim());
        Mobiprobe.sendLEvent("agc_pst_expert_advice_query", queryText.getText().toString().trim());
        HashMap<String, RequestBody> body = new HashMap<>();
        body.put("customer_id", RequestBody.create(MediaType.parse("multipart/form-data"), preferences.getString("userid", "")));
        if (bundle.getString("data_cat").equalsIgnoreCase("1")) {
            body.put("category_id", RequestBody.create(MediaType.parse("multipart/form-data"), bundle.getString("problem_category_id")));
            body.put("query_title", RequestBody.create(MediaType.parse("multipart/form-data"), bundle.getString("crop")));

        } else {
            body.put("query_title", RequestBody.create(MediaType.parse("multipart/form-data"), querySpinner.getSelectedItem().toString().trim()));
            body.put("category_id", RequestBody.create(MediaType.parse("multipart/form-data"), problemCategoryList.get(globalPosition).getCategoryId()));

        }

        body.put("description", RequestBody.create(MediaType.parse("multipart/form-data"), queryText.getText().toString().trim()));
        body.put("longitude", RequestBody.create(MediaType.parse("multipart/form-data"), AppControler.longitude));
        body.put("latitude", RequestBody.create(MediaType.parse("multipart/form-data"), AppControler.latitude));
        MultipartBody.Part part = null;
        ArrayList<MultipartBody.Part> multipartList = new ArrayList<MultipartBody.Part>();


        for (int i = 0; i < imagelist.size(); i++) {
            File file = new File(imageArray[i]);
            RequestBody requestBody = RequestBody.create(MediaType.parse("file/*"), file);
            part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
            multipartList.add(part);
        }
        MultipartBody.Part audiopart = null;
        if (mFileName != null && !mFileName.equalsIgnoreCase("")) {
            File audioFile = new File(mFileName);
            RequestBody fileRequetBody = RequestBody.create(MediaType.parse("audio/*"), audioFile);
            audiopart = MultipartBody.Part.createFormData("audio", audioFile.getName(), fileRequetBody);
            Log.e("audio", "okk" + audioFile.getName());
        }
        if (videoPath != null && !videoPath.equalsIgnoreCase("") && audiopart != null) {
            File videoFile = new File(videoPath);
            RequestBody videoFileRequetBody = RequestBody.create(MediaType.parse("video/*"), videoFile);
            MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", videoFile.getName(), videoFileRequetBody);
            Log.e("image/audio/video", "okk");
            Log.e("bodyvalue", body.toString());
            RetrofitService retrofitService = new RetrofitService(getActivity(), this, "https://www.farmquery.example/api/v1/account/query", body, multipartList, videoPart, audiopart, 1, 4);
            retrofitService.callService(true);
        } else if (videoPath != null && !videoPath.equalsIgnoreCase("")) {
            Log.e("video", "okk");
            Log.e("bodyvalue1", body.toString());
            File videoFile = new File(videoPath);
            RequestBody videoFileRequetBody = RequestBody.create(MediaType.parse("video/*"), videoFile);
            MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", videoFile.getName(), videoFileRequetBody);
            RetrofitService retrofitService = new RetrofitService(getActivity(), this, "https://www.farmquery.example/api/v1/account/query", body, multipartList, videoPart, 1, 3);
            retrofitService.callService(true);
        } else if (audiopart != null) {

            Log.e("bodyvalue", body.toString());
            RetrofitService retrofitService = new RetrofitService(getActivity(), this, "https://www.farmquery.example/api/v1/account/query", body, multipartList, audiopart, 1, 3);
            retrofitService.callService(true);
        } else {
            Log.e("bodyvalue", body.toString());
            RetrofitService retrofitService = new RetrofitService(getActivity(), this, "https://www.farmquery.example/api/v1/account/query", body, multipartList, 1, 2);
            retrofitService.callService(true);
        }
    }

    void openCameraDialog() {
        camDialog = new Dialog(getActivity());
        camDialog.setContentView(R.layout.upload_video);
        camDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        camDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        camDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        camDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        cameraLinear = (LinearLayout) camDialog.findViewById(R.id.cameraLinear);
        galleryLinear = (LinearLayout) camDialog.findViewById(R.id.galleryLinear);
        videoLinear = (LinearLayout) camDialog.findViewById(R.id.videoLinear);
        audioLinear = (LinearLayout) camDialog.findViewById(R.id.audioLinear);
        if (preferences.getString("usertype", "") != null) {
            if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
                videoLinear.setVisibility(View.VISIBLE);
                audioLinear.setVisibility(View.VISIBLE);
            }
        }
        cameraLinear.setOnClickListener(this);
        galleryLinear.setOnClickListener(this);
        videoLinear.setOnClickListener(this);
        audioLinear.setOnClickListener(this);
        camDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (upload == null && resultCode == Activity.RESULT_OK && requestCode != 101) {
            showAlertDialog();
        }
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            Uri tempUri = getImageUri(getActivity(), photo);
            picturePath = getRealPathFromURI(tempUri);
            Log.e("picturePath", picturePath);
            imagelist.add(picturePath);
            upload.setText(getActivity().getResources().getString(R.string.more_photo));
            imageList.setVisibility(View.VISIBLE);
            cropImage.setVisibility(View.VISIBLE);
            cropImage.setImageBitmap(photo);
            imageArray = new String[imagelist.size()];
            imageArray = imagelist.toArray(imageArray);
            setAdapter();
        }

        if (requestCode == SELECT_PICTURE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            Uri selectedImageUri = data.getData();


                            Bitmap bitmap = null;
                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);
                                Uri tempUri = getImageUri(getActivity(), bitmap);
                                picturePath = getRealPathFromURI(tempUri);

                            } catch (OutOfMemoryError oe) {

                                oe.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            picturePath = getPath(selectedImageUri);
                            imagelist.add(picturePath);
                            upload.setText(getActivity().getResources().getString(R.string.more_photo));
                            imageList.setVisibility(View.VISIBLE);
                            cropImage.setVisibility(View.VISIBLE);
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
        } else if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK) {
            Uri videoUri = data.getData();
            videoPath = getRealPathFromURI(videoUri);
            Log.e("videoURI", videoUri + "");
        } else if (requestCode == 101) {
            Log.e("audio", "ok");
            if (resultCode == 10) {
                audioPath = data.getStringExtra("audio");
                Log.e("audio", audioPath + "");
            }

        }
    }

    public void setAdapter() {
        System.gc();
        if (!imagelist.isEmpty()) {
            Log.e("imgess", imagelist.toString());
            imageList.setVisibility(View.VISIBLE);
            cropImage.setVisibility(View.VISIBLE);
            AddImageAdapter userAdapter = new AddImageAdapter(getActivity(), imagelist);
            imageList.setAdapter(userAdapter);
            userAdapter.setOnItemClickListener(new AddImageAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    cropImage.setImageBitmap(BitmapFactory.decodeFile(imagelist.get(position).toString()));
                }
            });

        } else {
            imageList.setVisibility(View.GONE);
            cropImage.setVisibility(View.GONE);
            upload.setText(getActivity().getResources().getString(R.string.upload_photo));
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    public String getPath(Uri uri) {
        if (uri == null) {
            Log.e("urinull", "null");
            File imageFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".jpg");
            uri = Uri.fromFile(imageFile);
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            Log.e("imggg", cursor.getString(column_index));
            return cursor.getString(column_index);
        } else {
            Log.e("img598", "ollll");
            return uri.getPath();
        }
    }

    public String getImageEncod(Bitmap bitmap) {
        String encodedImage = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);


        try {
            encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.image_size), Toast.LENGTH_LONG).show();
        }
        return encodedImage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startRecording:
                mFileName = getActivity().getExternalCacheDir().getAbsolutePath();
                mFileName += "/queryaudio.3gp";
                startRecording();

                break;
            case R.id.stopRecording:
                stopRecording();
                break;
            case R.id.saveRecording:
                audioDialog.cancel();
                break;
            case R.id.audioCancel:
                audioDialog.cancel();
                break;
            case R.id.cameraLinear:
                camDialog.dismiss();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
                startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case R.id.galleryLinear:
                camDialog.dismiss();
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/jpg");
                startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.select_picture)), SELECT_PICTURE);
                break;
            case R.id.videoLinear:
                camDialog.dismiss();
                Intent video = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
                video.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
                startActivityForResult(video, REQUEST_VIDEO);
                break;
            case R.id.audioLinear:
                camDialog.dismiss();
                audioRecordingDialog();
                break;
        }
    }

    void audioRecordingDialog() {
        audioDialog = new Dialog(getActivity());
        audioDialog.setContentView(R.layout.audio_dialog);
        audioDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        audioDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        audioChronometer.start();

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e("prepare_fail", "prepare() failed");
            audioChronometer.stop();
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
    }

    private void stopRecording() {
        if (mRecorder != null) {
            audioChronometer.stop();
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "CheckSolution");
        Mobiprobe.sendLEvent("agc_view_paused", "CheckSolution");


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the pager drops a page while it measures the screen: the button and its menu leave after that
        final FloatingActionButton button = darkButton;
        final FloatingActionMenu menu = centerBottomMenu;
        button.post(new Runnable() {
            @Override
            public void run() {
                menu.close(false);
                button.detach();
            }
        });
    }

    private void getQuerry() {
        requestType = 1;
        SharedPreferences shr = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String auth = "Bearer " + shr.getString("access_token", null);

        id = shr.getString("userid", "");

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Accept", "application/json");
        hashMap.put("Authorization", auth);

        if (shr.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            String url = "https://www.farmquery.example/api/v1/account/query?customer_id=" + id + "&language_id=hi";
            VolleyRequest volleyRequest = new VolleyRequest(answerTo(1), getActivity());
            volleyRequest.makeGetRequest(url, hashMap, true);
        } else if (shr.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            String url = "https://www.farmquery.example/api/v1/account/query?customer_id=" + id + "&language_id=pb";
            VolleyRequest volleyRequest = new VolleyRequest(answerTo(1), getActivity());
            volleyRequest.makeGetRequest(url, hashMap, true);
        } else {
            String url = "https://www.farmquery.example/api/v1/account/query?customer_id=" + id + "&language_id=en";
            VolleyRequest volleyRequest = new VolleyRequest(answerTo(1), getActivity());
            volleyRequest.makeGetRequest(url, hashMap, true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the ask button and its menu sit on the activity's screen: they are seen only with their own tab
        if (darkButton != null) {
            if (centerBottomMenu.isOpen()) {
                centerBottomMenu.close(false);
            }
            darkButton.setVisibility(isVisibleToUser ? View.VISIBLE : View.GONE);
        }
        if (isVisibleToUser && !flag && isResumed()) {
            getQuerry();
        }
    }

    @Override
    public void result(JSONObject jsonObject) {
        Log.e("queryres", jsonObject.toString());
        try {
            if (requestType == 1) {
                JSONArray jsonArray = jsonObject.optJSONArray("queries");
                if (jsonArray.length() > 0) {
                    indication.setVisibility(View.GONE);
                    arrayList.clear();
                    listView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject queryObject = jsonArray.optJSONObject(i);
                        Querry querry = new Querry();
                        querry.setCustomer_id(queryObject.optString("customer_id"));
                        querry.setDescription(queryObject.optString("description"));
                        querry.setFile(queryObject.optString("file"));
                        querry.setQuery_title(queryObject.optString("query_title"));
                        querry.setSolutionId(queryObject.optString("solution_id"));

                        Mobiprobe.sendLEvent("agc_pst_expert_advice_solution_selected", queryObject.optString("solution_id"));

                        if (queryObject.optString("status").equals("P")) {
                            querry.setStatus(getResources().getString(R.string.pending));

                        } else {
                            titleMessage.setVisibility(View.GONE);
                            querry.setStatus(getResources().getString(R.string.resolve));

                        }
                        querry.setQuery_id(queryObject.optString("query_id"));
                        arrayList.add(querry);

                    }

                } else {
                    indication.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                }

                checkSolutionAdapter = new CheckSolutionAdapter(getActivity(), arrayList);
                listView.setAdapter(checkSolutionAdapter);

            }
            if (requestType == 3) {
                if (jsonObject.optBoolean("response")) {
                    JSONArray cropArray = jsonObject.optJSONArray("crops_name");
                    for (int i = 0; i < cropArray.length(); i++) {
                        cropName.add(cropArray.optString(i));
                    }
                    ((ArrayAdapter) querySpinner.getAdapter()).notifyDataSetChanged();
                } else {
                    problemAdapter.notifyDataSetChanged();
                }

            }
            if (requestType == 4) {
                if (jsonObject.optBoolean("response")) {
                    problemCategoryList.clear();
                    problemCategory.clear();
                    problemCategory.add(0, getActivity().getResources().getString(R.string.select_problem_category));
                    cropName.clear();
                    cropName.add(0, getActivity().getResources().getString(R.string.spinner1_title));
                    JSONArray jsonArray = jsonObject.optJSONArray("category_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject categoryObject = jsonArray.optJSONObject(i);
                        ProblemCategoryModel problemCategoryModel = new ProblemCategoryModel();
                        problemCategoryModel.setCategoryId(categoryObject.optString("category_id"));
                        problemCategoryModel.setCategoryName(categoryObject.optString("name"));
                        problemCategoryList.add(problemCategoryModel);
                    }
                    if (!problemCategoryList.isEmpty())
                        setProblemAdapter();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean checkCameraPermission(final Context context) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        boolean imageflag = true;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                            context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle(context.getResources().getString(R.string.permission_necessary));
                    alertBuilder.setMessage(context.getResources().getString(R.string.external_storage_permission));
                    alertBuilder.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                @TargetApi(16)
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ActivityCompat.requestPermissions(
                                            (Activity) context,
                                            new String[]{
                                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                            },
                                            1);
                                }
                            });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
                imageflag = false;
            }

        }
        return imageflag;
    }

    @Override
    public void onResponce(int requestCode, String resultString) {
        Log.e("ress", resultString);
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            if (jsonObject.optBoolean("response")) {
                upload = null;
                imagelist.clear();
                videoPath = null;
                mFileName = null;
                Toast.makeText(getActivity(), getResources().getString(R.string.d_des), Toast.LENGTH_LONG).show();
                getQuerry();
            } else {
                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                Intent mainIntent = new Intent(getActivity(), SelectPlan.class);
                startActivity(mainIntent);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        checkSolutionRefresh.setRefreshing(false);
        getQuerry();
    }
}
