/*
 * Stand-in for the PayUmoney payment SDK (no registry serves it; a billing service is not rebuilt).
 * startPayUMoneyFlow opens the SDK's payment screen (PayUmoneyActivity), which posts the result to the
 * merchant's success or failure address and answers the caller's onActivityResult with the payment not
 * made. Only a test's own call to answerPaid(true) makes it answer paid, as the real SDK would after a payment.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    static boolean paid;

    /** For tests only: whether the next payments are answered as paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity, int theme, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyActivity.class);
        intent.putExtra("txnid", paymentParam.getParams().get("txnid"));
        intent.putExtra("amount", paymentParam.getParams().get("amount"));
        intent.putExtra("surl", paymentParam.getParams().get("surl"));
        intent.putExtra("furl", paymentParam.getParams().get("furl"));
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
