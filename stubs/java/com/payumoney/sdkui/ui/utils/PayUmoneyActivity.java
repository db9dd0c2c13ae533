/* Stand-in for the PayUmoney SDK's payment screen (see PayUmoneyFlowManager): it answers at once. */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;

public class PayUmoneyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String status = PayUmoneyFlowManager.paid ? "success" : "failure";
        String payu = "{\"status\":\"" + status + "\",\"txnid\":\"" + getIntent().getStringExtra("txnid")
                + "\",\"amount\":\"" + getIntent().getStringExtra("amount") + "\"}";
        TransactionResponse response = new TransactionResponse(PayUmoneyFlowManager.paid
                ? TransactionResponse.TransactionStatus.SUCCESSFUL : TransactionResponse.TransactionStatus.FAILED, payu, payu);
        setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
        finish();
    }
}
