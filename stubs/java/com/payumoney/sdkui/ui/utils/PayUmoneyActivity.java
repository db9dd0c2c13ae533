/*
 * Stand-in for the PayUmoney SDK's payment screen (see PayUmoneyFlowManager). As the gateway's page does, it
 * posts the payment's result to the merchant's success or failure address (surl / furl), and hands the
 * merchant's answer back to the caller as the transaction details.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class PayUmoneyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean paid = PayUmoneyFlowManager.paid;
        final String status = paid ? "success" : "failure";
        final String payu = "{\"status\":\"" + status + "\",\"txnid\":\"" + getIntent().getStringExtra("txnid")
                + "\",\"amount\":\"" + getIntent().getStringExtra("amount") + "\"}";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String merchant;
                try {
                    merchant = post(getIntent().getStringExtra(paid ? "surl" : "furl"), "txnid=" + URLEncoder.encode(getIntent().getStringExtra("txnid"), "UTF-8")
                            + "&amount=" + URLEncoder.encode(getIntent().getStringExtra("amount"), "UTF-8") + "&status=" + status);
                } catch (Exception e) {
                    merchant = "";
                }
                final TransactionResponse response = new TransactionResponse(paid
                        ? TransactionResponse.TransactionStatus.SUCCESSFUL : TransactionResponse.TransactionStatus.FAILED, payu, merchant);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
                        finish();
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
