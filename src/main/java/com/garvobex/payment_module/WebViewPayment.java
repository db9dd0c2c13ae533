package com.garvobex.payment_module;

import com.garvobex.NewUpdate;

/** The online payment page of an order: extras payment_req_id, order_id and url, the page shown. */
public class WebViewPayment extends NewUpdate {
}
