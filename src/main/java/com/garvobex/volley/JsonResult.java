package com.garvobex.volley;

import org.json.JSONObject;

public interface JsonResult {
    void result(JSONObject jsonObject);
}
