package com.garvobex.retrofit;

public interface RetrofitServiceResponce {
    void onResponce(int requestCode, String response);
}
