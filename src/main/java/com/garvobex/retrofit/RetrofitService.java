package com.garvobex.retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.garvobex.R;
import com.garvobex.volley.AppControler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/** Multipart POST of text parts and file parts; the answer's body goes to onResponce on the main thread. */
public class RetrofitService {

    interface Api {
        @Multipart
        @POST
        Call<ResponseBody> post(@Url String url, @PartMap Map<String, RequestBody> body, @Part List<MultipartBody.Part> files);
    }

    private Context context;
    private RetrofitServiceResponce responce;
    private String url;
    private HashMap<String, RequestBody> body;
    private List<MultipartBody.Part> files = new ArrayList<>();
    private int requestCode;
    private ProgressDialog progressDialog;

    public RetrofitService(Context context, RetrofitServiceResponce responce, String url, HashMap<String, RequestBody> body, int requestCode, int partsCount) {
        this.context = context;
        this.responce = responce;
        this.url = url;
        this.body = body;
        this.requestCode = requestCode;
    }

    public RetrofitService(Context context, RetrofitServiceResponce responce, String url, HashMap<String, RequestBody> body, MultipartBody.Part part, int requestCode, int partsCount) {
        this(context, responce, url, body, requestCode, partsCount);
        addFile(part);
    }

    /** The images, then a video or an audio clip, then an audio clip (null parts are left out). */
    public RetrofitService(Context context, RetrofitServiceResponce responce, String url, HashMap<String, RequestBody> body, List<MultipartBody.Part> images, int requestCode, int partsCount) {
        this(context, responce, url, body, requestCode, partsCount);
        for (MultipartBody.Part image : images) {
            addFile(image);
        }
    }

    public RetrofitService(Context context, RetrofitServiceResponce responce, String url, HashMap<String, RequestBody> body, List<MultipartBody.Part> images, MultipartBody.Part part2, int requestCode, int partsCount) {
        this(context, responce, url, body, images, requestCode, partsCount);
        addFile(part2);
    }

    public RetrofitService(Context context, RetrofitServiceResponce responce, String url, HashMap<String, RequestBody> body, List<MultipartBody.Part> images, MultipartBody.Part part2, MultipartBody.Part part3, int requestCode, int partsCount) {
        this(context, responce, url, body, images, part2, requestCode, partsCount);
        addFile(part3);
    }

    private void addFile(MultipartBody.Part part) {
        if (part != null) {
            files.add(part);
        }
    }

    public void callService(boolean progress) {
        if (progress && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        final String token = AppControler.getSharePref().getString("access_token", "");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .header("Authorization", "Bearer " + token).build());
            }
        }).build();
        Api api = new Retrofit.Builder().baseUrl(url.substring(0, url.indexOf('/', 8) + 1)).client(client).build().create(Api.class);
        api.post(url, body, files).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismiss();
                try {
                    ResponseBody answer = response.isSuccessful() ? response.body() : response.errorBody();
                    responce.onResponce(requestCode, answer.string());
                } catch (Exception e) {
                    Log.e("RetrofitService", url + " " + e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismiss();
                Log.e("RetrofitService", url + " " + t);
            }
        });
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
