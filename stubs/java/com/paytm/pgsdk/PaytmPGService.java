/*
 * Stand-in for the Paytm payment gateway SDK (no registry serves it; a billing service is not rebuilt).
 * A transaction is answered as not paid (STATUS TXN_FAILURE). Only a test's own call to answerPaid(true)
 * makes it answer paid (TXN_SUCCESS), as the real gateway would after a payment.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static boolean paid;
    private PaytmOrder order;

    /** For tests only: whether the next transactions are answered as paid. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParametersToPGServer,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        response.putString("MID", order.params.get("MID"));
        response.putString("TXNDATE", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", java.util.Locale.US).format(new java.util.Date()));
        response.putString("GATEWAYNAME", "WALLET");
        response.putString("PAYMENTMODE", "PPI");
        response.putString("BANKNAME", "WALLET");
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", "TXN" + System.currentTimeMillis());
            response.putString("BANKTXNID", "BTX" + System.currentTimeMillis());
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "Payment not made");
            response.putString("TXNID", "");
            response.putString("BANKTXNID", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
