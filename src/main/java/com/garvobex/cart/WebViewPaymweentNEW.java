/*
 * A Fragment that shows the checkout payment page in a WebView, with the access token added as a
 * query parameter. Every link is loaded inside the same WebView. Reaching the fixed success
 * address replaces the screen with CartDetail. One non-cancelable progress dialog is shown when a
 * page starts and cancelled when it finishes.
 */
package com.garvobex.cart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.garvobex.MainActivity;
import com.garvobex.R;

public class WebViewPaymweentNEW extends Fragment {

    private WebView webview;
    private String url;
    private ProgressDialog progressdialog;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
   {
        // The null parent means the layout's root layout parameters are not applied.
        View v = inflater.inflate(R.layout.webview, null);
       webview = (WebView) v.findViewById(R.id.webView);
       loadPaymentPage();

      return v;
    }

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo returns
     * null when there is none.
     */
    private boolean isInternetConnected()
    {
        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    private void loadPaymentPage()
    {
        try {
            SharedPreferences sh = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);

            String value = sh.getString("access_token", null);

            // If no token is stored, the concatenation appends the text "null".
            url = "https://shop.example/api/v1/checkout/pay"+"?access_token="+value;

            progressdialog = new ProgressDialog(getActivity());
            progressdialog.setMessage("Loading...");
            progressdialog.setIndeterminate(true);
            // Non-cancelable, so the dialog stays until a page finishes, the success URL is hit,
            // or the connection check fails.
            progressdialog.setCancelable(false);

            webview.setWebViewClient(new WebViewClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    Log.e("URL",url);
                    if(url.equalsIgnoreCase("http://payments.example/store/index.php?route=checkout/success"))
                    {
                        Log.e("hjgj","in the shouldOverrideUrlLoading if condition");
                        progressdialog.dismiss();
                        ((MainActivity) getActivity()).displayScreen(R.id. container_mainActivity, new CartDetail(), CartDetail. class. getSimpleName());
                    }
                    else
                    {
                        view.loadUrl(url);
                    }
                    return true;
                }

                // There is no @Override, but the signature matches WebViewClient's, so it still
                // overrides and runs for each page load.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The query may carry the access token, so only the part before it is logged
                    Log.e("URL",url.split("\\?")[0]);
                    if(isInternetConnected())
                    {
                        progressdialog.show();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        progressdialog.dismiss();
                    }
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Checked first because onPageStarted may already have dismissed the dialog
                    // when offline.
                    if (progressdialog!=null && progressdialog.isShowing()) {
                        progressdialog.cancel();
                    }
                }
            });
            // JavaScript, plugins, app cache and DOM storage are enabled before the first load.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setPluginState(WebSettings.PluginState.ON);

            webview.getSettings().setAppCacheEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);

            // A home-page URL returns straight to the cart without loading anything.
            if(url.equalsIgnoreCase("http://payments.example/store/index.php?route=common/home"))
            {
                ((MainActivity) getActivity()).displayScreen(R.id. container_mainActivity, new CartDetail(), CartDetail. class. getSimpleName());
                progressdialog.dismiss();
            }
            else
            {
                webview.loadUrl(url);
            }
        } catch (Exception e) {
            // Any failure while setting up the page falls back to the cart detail screen.
            e.printStackTrace();
            ((MainActivity) getActivity()).displayScreen(R.id. container_mainActivity, new CartDetail(), CartDetail. class. getSimpleName());
        }

    }

}
