package com.garvobex.Login_Dashboard;

public interface ReferResponse {
    void onResponse(int code);
}
