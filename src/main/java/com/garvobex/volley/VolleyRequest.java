package com.garvobex.volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvobex.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VolleyRequest {

    private JsonResult jsonResult;
    private Context context;

    public VolleyRequest(JsonResult jsonResult, Context context) {
        this.jsonResult = jsonResult;
        this.context = context;
    }

    /** The headers of the app's own API requests: JSON, and the session's Bearer token. */
    public static HashMap<String, String> headers() {
        HashMap<String, String> head = new HashMap<>();
        head.put("Accept", "application/json");
        head.put("Authorization", "Bearer " + AppControler.getSharePref().getString("access_token", ""));
        return head;
    }

    public void makeGetRequest(String url, HashMap<String, String> headers, boolean progress) {
        send(Request.Method.GET, url, null, headers, progress);
    }

    public void makeGetRequest1(String url, boolean progress) {
        send(Request.Method.GET, url, null, null, progress);
    }

    public void makePostRequest(String url, HashMap<String, String> params, HashMap<String, String> headers, boolean progress) {
        send(Request.Method.POST, url, params, headers, progress);
    }

    public void makePostRequest1(String url, HashMap<String, String> params, boolean progress) {
        send(Request.Method.POST, url, params, null, progress);
    }

    public void makePutRequest(String url, HashMap<String, String> params, HashMap<String, String> headers, boolean progress) {
        send(Request.Method.PUT, url, params, headers, progress);
    }

    public void makeDeleteRequest(String url, HashMap<String, String> headers, boolean progress) {
        send(Request.Method.DELETE, url, null, headers, progress);
    }

    public boolean checkInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) AppControler.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void send(int method, final String url, final Map<String, String> params, final Map<String, String> headers, boolean progress) {
        // each request has its own dialog: two requests of one instance each dismiss their own
        final ProgressDialog progressDialog = progress && context instanceof Activity && !((Activity) context).isFinishing()
                ? new ProgressDialog(context) : null;
        if (progressDialog != null) {
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deliver(url, response, progressDialog);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyRequest", url + " " + error);
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    deliver(url, new String(error.networkResponse.data), progressDialog);
                } else {
                    dismiss(progressDialog);
                    Toast.makeText(AppControler.getInstance(), R.string.error_occured, Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppControler.getRequestQueue().add(request);
    }

    private void deliver(String url, String response, ProgressDialog progressDialog) {
        try {
            jsonResult.result(new JSONObject(response));
        } catch (JSONException e) {
            Log.e("VolleyRequest", url + " " + e.getMessage());
            Toast.makeText(AppControler.getInstance(), R.string.error_occured, Toast.LENGTH_SHORT).show();
        } finally {
            dismiss(progressDialog);
        }
    }

    private void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
