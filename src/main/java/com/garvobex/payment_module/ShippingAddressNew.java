/*
 * Collects a delivery address for one stock item and places the order through the payment route
 * the user picks. The fragment arguments and saved preferences prefill the form. States come from
 * a local map, and districts are fetched from the server for each chosen state. Every server reply
 * arrives in result(), which branches on the shared requestType field, so each sender sets that
 * field just before its request goes out. A successful order-creation reply then does one of four
 * things: completes a points purchase in place, fetches a hash in a background task and starts
 * PayUmoney, opens a web payment screen, or requests a Paytm checksum whose reply starts the Paytm
 * transaction and leads to the thank-you screen.
 */
package com.garvobex.payment_module;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.City;
import com.garvobex.Bean.State;
import com.garvobex.Drawer;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.Tab_Fragment;
import com.garvobex.ThankYouNew;
import com.garvobex.Utility;
import com.garvobex.alert.ShowAlert;
import com.garvobex.my_order.Past_Purcheses;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Volley callback, as the click listener for the payment button and as the touch
 * listener for both spinners, so these entry points all read and write the same fields below.
 */
public class ShippingAddressNew extends Fragment implements JsonResult, View.OnClickListener,View.OnTouchListener{

    /**
     * Form fields bound in initView. Their trimmed text is what the validators check and what
     * saveShippingAddress sends.
     */
    private EditText name,address,email,telephone,postCode;
    private Spinner stateSpinner,citySpinner;
    private Bundle bundle;
    private SharedPreferences preferences;
    private TextView select_payment;
    /**
     * Set by the payment dialog or by the non-premium path before saveShippingAddress runs. The
     * order-creation branch of result() reads it to choose the next step; it stays empty until a
     * choice is made.
     */
    String paymentType="";
    String orderId;
    /**
     * Purchase values copied from the fragment arguments in onCreateView; stateId and cityId are
     * filled later from the spinner selections.
     */
    private String quantity,price,refer,totalPrice,responceBucketId,stockId,stateId,responceTotal,cityId;
    /**
     * Tells result() how to read the next reply: 2 for districts, 3 for order creation and 8 for
     * the Paytm checksum. Each sender assigns it just before its request, and result() relies on
     * it still holding that value when the reply arrives.
     */
    int requestType=1;
    private ArrayList<State> states=new ArrayList<>();
    /**
     * Districts parsed from the latest district reply, kept in the same order as the city spinner
     * entries that follow its placeholder.
     */
    private ArrayList<City> city=new ArrayList<>();
    /**
     * Only nameList is initialised here; stateList stays null until setStateToSpinner builds it
     * from the state map.
     */
    ArrayList<String> stateList,nameList=new ArrayList<>();
    /**
     * Maps a state display name to its state id. Because it is a TreeMap, the spinner lists the
     * names in alphabetical order.
     */
    private TreeMap<String, String> stateMap;
    /**
     * Built in the PayUmoney branch of result() and completed with the server hash in
     * initialisePayuMoney, so it must exist before that method runs.
     */
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    String points="";
    /**
     * Starts as "0" but is replaced by the cashback argument in onCreateView, which is null if the
     * caller did not supply one. It is passed on to the thank-you screen and stored in preferences
     * before PayUmoney starts.
     */
    String cashBack ="0";


    /**
     * Reads the purchase arguments, prefills and wires the form, and styles the payment button by
     * user type. getArguments() must return a bundle here, or the first getString call throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.shipping_address_new, container, false);

        bundle=getArguments();
        stockId=bundle.getString("stock_id");
        quantity=bundle.getString("quantity");
        // Parsing and reprinting normalises the price, so "12" becomes "12.0". A missing or
        // non-numeric price throws before any view is returned.
        price= String.valueOf(Double.valueOf(bundle.getString("price")));
        totalPrice=bundle.getString("totalprice");
        refer=bundle.getString("refer");
        points = bundle.getString("points");
        cashBack=bundle.getString("cashback");

        Log.e("stockId", "" + stockId);
        Log.e("quantity", "" + quantity);
        Log.e("price", "" + price);
        Log.e("totalPrice", "" + totalPrice);
        Log.e("refer", "" + refer);
        Log.e("cashBack12", ""+cashBack);

        preferences=AppControler.getSharePref();
        Log.e("dadd1", "" + preferences.getString("village", ""));
        getActivity().setTitle(getActivity().getResources().getString(R.string.Shipping_address));

        initView(view);

        // Every user type other than non_premium, including an empty saved value, gets the golden
        // button style.
        if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
            select_payment.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
        } else {
            select_payment.setBackground(getResources().getDrawable(R.drawable.gradient_round));
        }

        // Seeds the city spinner with only its placeholder, so it has an entry at index 0 before
        // any state is chosen; validateCity rejects that index.
        nameList.add(0,getResources().getString(R.string.select_city));
        setCitySpinner(nameList);

        return view;
    }

    /**
     * Binds views and listeners, then fills the form from preferences and loads the states.
     * setData and getState must run after the views are bound, since both write into them.
     */
    void initView(View v){
        name= (EditText) v.findViewById(R.id.first_name);
        address= (EditText) v.findViewById(R.id.address);
        email= (EditText) v.findViewById(R.id.e_mail);
        telephone= (EditText) v.findViewById(R.id.telephone);
        postCode= (EditText) v.findViewById(R.id.postcode);
        stateSpinner= (Spinner) v.findViewById(R.id.input_state);
        citySpinner= (Spinner) v.findViewById(R.id.input_city);
        select_payment=(TextView)v.findViewById(R.id.select_payment);
        select_payment.setOnClickListener(this);

        // Both spinners share onTouch, which only hides the keyboard before the dropdown opens.
        stateSpinner.setOnTouchListener(this);
        citySpinner.setOnTouchListener(this);
        setData();
        getState();
    }

    /**
     * Prefills the form from the saved profile; a missing key gives an empty field rather than
     * null text.
     */
    void setData(){

        Log.e("dadd", preferences.getString("village", ""));
        name.setText(preferences.getString("name",""));
        telephone.setText(preferences.getString("phone", ""));
        postCode.setText(preferences.getString("pincode",""));
        address.setText(preferences.getString("village", ""));
    }

    /**
     * States come from a local map built by Utility, so unlike districts they need no network
     * call.
     */
    void getState(){
        stateMap=new Utility().getState();
        setStateToSpinner(stateMap);
    }

    /**
     * Puts "Select State" at index 0, so every spinner position is one ahead of the sorted map
     * keys. It then preselects the saved state and attaches the listener that loads districts.
     */
    private void setStateToSpinner(TreeMap<String, String> stateMap ){
        Set<String> state=stateMap.keySet();
        stateList=new ArrayList<>(state);
        stateList.add(0,"Select State");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner, stateList);
        stateSpinner.setAdapter(spinnerArrayAdapter);
        // The saved preference holds a state id, so the loop searches the map values for it and
        // selects the matching name's adapter position. For example, if the saved id belongs to
        // the second name alphabetically, getPosition returns 2 because of the placeholder.
        if (preferences.getString("state", null) != null){
            Set<String> keys = stateMap.keySet();
            for(String key : keys) {
                if(stateMap.get(key).equalsIgnoreCase(preferences.getString("state", null))){
                    stateSpinner.setSelection(spinnerArrayAdapter.getPosition(key));
                }
            }
        }
        // One request object is created here and reused by the listener for every district fetch.
        final VolleyRequest vr=new VolleyRequest(this,getActivity());
        requestType=2;
        // With no connection this only shows a toast; the listener below is still attached, and
        // later fetches are still attempted.
        if(!vr.checkInternetConnection()){
            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.check_internet_connection),Toast.LENGTH_SHORT).show();
        }

        // Position 0 is the placeholder and fetches nothing. Any other position recolours the
        // shown item, looks up the state id by the name at that position and requests its
        // districts, which result() handles under requestType 2.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));
                if (position > 0) {
                    // Reassigned on every selection because other requests may have changed the
                    // shared requestType since setup.
                    requestType=2;
                    stateId=stateMap.get(stateList.get(position));
                    HashMap<String,String> head=new HashMap<>();
                    String auth1="Bearer "+preferences.getString("access_token","");
                    head.put("Accept", "application/json");
                    head.put("Authorization", auth1);
                    String uri="https://www.store.example/api/v1/account/address?get_districts="+stateId;
                    // Hindi and the pb language code add a language_id parameter so that district
                    // names come back in that language; any other setting sends the query without
                    // it.
                    if(preferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")){
                        uri=uri.trim()+"&language_id=hi";
                        vr.makeGetRequest(uri,head,true);
                    }
                    else if(preferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")){
                        uri=uri.trim()+"&language_id=pb";
                        vr.makeGetRequest(uri,head,true);
                    }
                    else{
                        vr.makeGetRequest(uri,head,true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Replaces the city adapter entirely. Callers must place the placeholder at index 0, because
     * validateCity and the city listener both assume it is there.
     */
    void setCitySpinner(ArrayList<String> name){
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner, name);
        citySpinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Shows a dialog of payment routes anchored to the bottom of the screen. Each route stores
     * paymentType and calls saveShippingAddress, so the order-creation reply knows what to launch.
     * The points route first asks for confirmation in a second dialog.
     */
    public void selectPayment(){

        final Dialog alert = new Dialog(getActivity());
        alert.setContentView(R.layout.payment_options);
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.setCanceledOnTouchOutside(true);
        CardView cvcancel_dialog = (CardView) alert.findViewById(R.id.cvCancel);
        CardView walletCard=(CardView)alert.findViewById(R.id.walletCard);
        CardView instamozoCard=(CardView)alert.findViewById(R.id.instamozoCard);
        TextView pointPayment=(TextView)alert.findViewById(R.id.pointPayment);
        TextView instamojoPayment=(TextView)alert.findViewById(R.id.instamojoPayment);
        TextView paytmPayment=(TextView)alert.findViewById(R.id.paytmPayment);

        // The Instamojo card is always hidden here, although a listener is still set on its button
        // below.
        instamozoCard.setVisibility(View.GONE);

        // Shows the wallet card only to premium users whose points cover the cost, meaning rounded
        // price times quantity is at most the balance. For example, 12.5 × 3 = 37.5 rounds to 38,
        // and 38 ≤ 40 saved points shows the card. An empty or non-integer points value makes
        // Integer.valueOf throw.
        if(preferences.getString("usertype", "")!=null&&!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")){
            Log.e("points",""+(int) Math.round(Double.valueOf(price) * Double.valueOf(quantity))+"/"+Integer.valueOf(preferences.getString("points", "")));
            if ((int) Math.round(Double.valueOf(price) * Double.valueOf(quantity)) < Integer.valueOf(preferences.getString("points", ""))||(int) Math.round(Double.valueOf(price) * Double.valueOf(quantity)) <= Integer.valueOf(preferences.getString("points", ""))) {
                walletCard.setVisibility(View.VISIBLE);
            }
        }

        // Closes the method dialog first and then asks the user to confirm the deduction. Only the
        // Yes button sets paymentType and submits the order; Cancel just closes the prompt.
        pointPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alert.dismiss();
                Log.e("points",preferences.getString("points", "")+"//"+points+","+quantity);
                final Dialog alertmessage = new Dialog(getActivity());
                alertmessage.setContentView(R.layout.points_alert);
                alertmessage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alertmessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertmessage.getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL;
                alertmessage.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alertmessage.setCanceledOnTouchOutside(true);
                TextView pointAlertMessage = (TextView) alertmessage.findViewById(R.id.pointAlertMessage);
                TextView pointAlertMessageYes = (TextView) alertmessage.findViewById(R.id.pointAlertMessageYes);
                TextView pointAlertMessageCancel = (TextView) alertmessage.findViewById(R.id.pointAlertMessageCancel);

                // The prompt shows totalPrice from the arguments, while the wallet check and the
                // later deduction both use rounded price × quantity.
                pointAlertMessage.setText(getResources().getString(R.string.rs_symbol) + " " + totalPrice + " " + getResources().getString(R.string.nxtcash_will_be_deducted));

                pointAlertMessageYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertmessage.cancel();
                        paymentType = "points";
                        saveShippingAddress("points");
                    }
                });
                pointAlertMessageCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertmessage.cancel();
                    }
                });

                alertmessage.show();
            }
        });

        instamojoPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from building or sending the order is only printed, and the dialog
                // is dismissed either way.
                try {
                    paymentType="instamojo";
                    saveShippingAddress("instamojo");
                }catch (Exception e){
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });

        paytmPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // paymentType "payu" makes the order-creation reply start the PayUmoney flow.
                    // The "paytm" argument adds the loyalty_order and paytm_payment fields to the
                    // order body.
                    paymentType="payu";
                    saveShippingAddress("paytm");
                }catch (Exception e){
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });

        cvcancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Posts the address and purchase fields to the bucket endpoint under requestType 3. The
     * payment argument only adds flags to the body; what happens after the reply depends on
     * paymentType.
     */
    void saveShippingAddress(String payment){

        requestType=3;
        VolleyRequest request=new VolleyRequest(this,getActivity());
        // With no connection a toast is shown and nothing is sent, even though requestType has
        // already been set to 3.
        if(!request.checkInternetConnection()){
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
        else{
            HashMap<String,String> head=new HashMap<>();
            String auth1="Bearer "+preferences.getString("access_token","");
            head.put("Accept","application/json");
            head.put("Authorization", auth1);

            HashMap<String,String> body=new HashMap<>();
            body.put("customer_id",preferences.getString("userid",""));
            body.put("stock_id",stockId);
            body.put("address[name]",name.getText().toString().trim());

            // Email is optional. A blank field sends an empty string, while non-blank text must
            // pass validateEmail; otherwise the method returns without sending and the field keeps
            // its error.
            if(!email.getText().toString().trim().isEmpty()){
                if(!validateEmail()){
                    return;
                }else {
                    body.put("address[email]", email.getText().toString().trim());
                }
            }
            else {
                body.put("address[email]", "");
            }
            body.put("address[telephone]", telephone.getText().toString().trim());
            // Sends the displayed state and city names, not the ids held in stateId and cityId.
            body.put("address[state]",stateSpinner.getSelectedItem().toString());
            body.put("address[city]",citySpinner.getSelectedItem().toString());
            body.put("address[postcode]",postCode.getText().toString().trim());
            body.put("address[address]",address.getText().toString().trim());
            body.put("direct_delivery_status","1");
            body.put("price_per_unit",price);
            body.put("quantity",quantity);

            body.put("final_total", totalPrice);
            // The Paytm, Instamojo and PayU arguments all set loyalty_order; only the points
            // argument sets loyalty_points_order instead.
            if (payment.equalsIgnoreCase("paytm")){
                body.put("loyalty_order", "1");
                body.put("paytm_payment", "paytm_payment");
            }

            if(payment.equalsIgnoreCase("instamojo")){
                body.put("loyalty_order", "1");
            }

            if(payment.equalsIgnoreCase("payu")){
                body.put("loyalty_order", "1");
            }

            if(payment.equalsIgnoreCase("points")){
                body.put("loyalty_points_order","yes");
            }

            // "NA" means no referral, and any other value is sent as the referral code. refer must
            // be non-null here, or the comparison throws.
            if(!refer.equalsIgnoreCase("NA")){
                body.put("referrel_code",refer);
            }

            Log.e("PaymentReq", "" + body.toString());
            request.makePostRequest("https://www.store.example/api/v1/bucket/bucket", body, head, true);
        }
    }

    /**
     * Acts only on results tagged with PayUmoney's request code, with RESULT_OK and non-null data.
     * It then shows the gateway and merchant responses in a dialog, or logs an error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("payures", data + "/" + resultCode + "/" + requestCode);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode + "/data" + data);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A transaction response carrying a gateway payload is checked first. Failing
                // that, an error in the ResultModel is logged, and if neither object is usable
                // that is logged too.
                TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

                ResultModel resultModel = data.getParcelableExtra("result");

                // Check which object is non-null
                if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                    if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                        //Success Transaction
                    } else {
                        //Failure Transaction
                    }

                    // Response from Payumoney
                    String payuResponse = transactionResponse.getPayuResponse();
                    Log.e("payures", payuResponse);
                    // Response from SURl and FURL
                    String merchantResponse = transactionResponse.getTransactionDetails();
                    Log.e("merres", merchantResponse);

                    // Built as non-cancellable, so the user must press OK to close it.
                    new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setMessage("Payu's Data : " + payuResponse + "\n\n\n Merchant's Data: " + merchantResponse)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();

                } else if (resultModel != null && resultModel.getError() != null) {
                    Log.d("payumoneyerror", "Error response : " + resultModel.getError().getTransactionResponse());
                } else {
                    Log.d("payumoneyerror", "Both objects are null!");
                }
            }
        }
    }

    /**
     * One callback handles every Volley reply. The branches are separate ifs on requestType, so
     * only the branch matching the current value does any work.
     */
    @Override
    public void result(JSONObject jsonObject) {

        if(requestType==12){
            Log.e("var12", jsonObject.toString());
        }

        if(requestType==18){
            Log.e("paytmreskk34",jsonObject.toString());
        }

        // The checksum reply supplies the order id, amount, mobile number and CHECKSUMHASH. The
        // remaining Paytm fields repeat the values sent in generateCheckSum, so the order carries
        // the same fields the checksum was requested for.
        if(requestType==8){
            Log.e("reskkll234",jsonObject.toString());
            PaytmPGService service = PaytmPGService.getProductionService();
            Map<String, String> paramMap = new HashMap();
            paramMap.put( "MID" , "YOUR_PAYTM_MID" );
            paramMap.put( "ORDER_ID" , jsonObject.optString("ORDER_ID").trim());
            paramMap.put( "CUST_ID" , preferences.getString("userid","").trim());
            paramMap.put( "INDUSTRY_TYPE_ID" , "Retail109" );
            paramMap.put( "CHANNEL_ID" , "WAP" );
            paramMap.put( "TXN_AMOUNT" ,jsonObject.optString("TXN_AMOUNT"));
            paramMap.put( "WEBSITE" , "YOUR_PAYTM_WEBSITE" );
            paramMap.put("MOBILE_NO",jsonObject.optString("MOBILE_NO"));
            paramMap.put("EMAIL","checkout@store.example");
            paramMap.put( "CALLBACK_URL" ,"https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");
            paramMap.put("CHECKSUMHASH",jsonObject.optString("CHECKSUMHASH"));
            Log.e("paytmmm",paramMap.toString());
            PaytmOrder Order = new PaytmOrder(paramMap);
            // initialize must run before startPaymentTransaction. Control then passes to the Paytm
            // SDK, and every outcome returns through the callback methods below; each error path
            // shows a payment-error alert.
            service.initialize(Order, null);

            // Start the payment transaction
            service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback(){
                                                @Override
                                                public void someUIErrorOccurred(String inErrorMessage) {
                                                    new ShowAlert().showMessage(getActivity(), getActivity().getResources().getString(R.string.payment_error), inErrorMessage.toString());
                                                }
                                                @Override
                                                public void onTransactionResponse(Bundle inResponse) {
                                                    Log.d("LOG", "Payment Transaction : "+ inResponse);
                                                    Log.e("responcepaytm", "" + inResponse.toString());
                                                    // Copied into a final local so the delayed Runnable
                                                    // can capture it.
                                                    final Bundle resBundle = inResponse;
                                                    Log.e("responb", "" + inResponse.getString("STATUS"));
                                                    // Any STATUS other than TXN_FAILURE counts as
                                                    // success and opens the thank-you screen after a
                                                    // one-second delay; a failure shows the response's
                                                    // RESPMSG.
                                                    if (!inResponse.getString("STATUS").equalsIgnoreCase("TXN_FAILURE")) {
                                                        new Handler().postDelayed(new Runnable() {
                                                            public void run() {
                                                                gotoThankYouPage(resBundle);
                                                            }
                                                        }, 1000);
                                                    }
                                                    else {
                                                        new ShowAlert().showMessage(getActivity(), getActivity().getResources().getString(R.string.payment_error), inResponse.getString("RESPMSG"));
                                                    }
                                                }
                                                @Override
                                                public void networkNotAvailable() {
                                                    Log.e("netwrknot", "notntwrk");
                                                    Toast.makeText(getActivity(), "Network Problem : ", Toast.LENGTH_LONG).show();
                                                    new ShowAlert().showMessage(getActivity(), getActivity().getResources().getString(R.string.payment_error), getResources().getString(R.string.no_connection));
                                                }
                                                @Override
                                                public void clientAuthenticationFailed(String inErrorMessage) {
                                                    Log.e("clientauth", inErrorMessage.toString());
                                                    Toast.makeText(getActivity(), "Authentication Problem : " + inErrorMessage, Toast.LENGTH_LONG).show();
                                                    new ShowAlert().showMessage(getActivity(), getActivity().getResources().getString(R.string.payment_error), inErrorMessage);
                                                }

                                                @Override
                                                public void onErrorLoadingWebPage(int iniErrorCode,
                                                                                  String inErrorMessage, String inFailingUrl) {
                                                    Log.e("errorldngpg", inFailingUrl + "/" + inErrorMessage + "/" + iniErrorCode);
                                                    Toast.makeText(getActivity(), "Error loading webpage : " + inErrorMessage, Toast.LENGTH_LONG).show();
                                                    new ShowAlert().showMessage(getActivity(), getActivity().getResources().getString(R.string.payment_error), inErrorMessage);
                                                }

                                                // Only logged; no alert appears when the user backs
                                                // out of the payment page.
                                                @Override
                                                public void onBackPressedCancelTransaction() {
                                                    Log.e("Paymentbackpress", "backpress");
                                                }

                                                @Override
                                                public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                                                    Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                                                    Toast.makeText(getActivity().getBaseContext(),"Payment Transaction Cancel",Toast.LENGTH_LONG).show();
                                                    new ShowAlert().showMessage(getActivity(), getActivity().getResources().getString(R.string.payment_error), inErrorMessage);
                                                }
                                            }
            );
        }

        // District reply: rebuilds the city list and city spinner from the states array, where
        // each entry holds district_id and district_name.
        if(requestType==2){
            // Cleared first so that districts from a previously chosen state do not remain.
            city.clear();
            Log.e("CityResposne", jsonObject.toString());
            if (jsonObject.has("states")) {
                JSONArray jsonArray = jsonObject.optJSONArray("states");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    City city1 = new City();
                    city1.setCityId(jsonObject1.optString("district_id"));
                    city1.setCityName(jsonObject1.optString("district_name"));
                    city.add(city1);
                }
                // An empty array leaves the previous city spinner showing, even though the city
                // list itself has already been emptied.
                if (!city.isEmpty()) {
                    // This local list shadows the field of the same name, so the field keeps only
                    // its placeholder entry.
                    ArrayList<String> nameList = new ArrayList<>();
                    ArrayList<String> cityIdd = new ArrayList<>();
                    nameList.clear();
                    nameList.add(0, getResources().getString(R.string.select_city));
                    for (int i = 0; i < city.size(); i++) {
                        nameList.add(city.get(i).getCityName());
                    }

                    setCitySpinner(nameList);

                    for (int i = 0; i < city.size(); i++) {
                        cityIdd.add(city.get(i).getCityId());
                    }

                    // Preselects the saved city id at its index plus one, to allow for the
                    // placeholder. For example, ids ["11","12"] with a saved "12" give index 1, so
                    // position 2. An id that is not in the list gives -1, which selects the
                    // placeholder.
                    if (preferences.getString("city", "") != null && !preferences.getString("city", "").equals("")) {
                        int pos = cityIdd.indexOf(preferences.getString("city", ""));
                        citySpinner.setSelection(pos + 1);
                    }
                    // Reattached on every district load. It maps a spinner position back to a city
                    // by subtracting one, so position 3 reads city.get(2); position 0 leaves
                    // cityId unchanged.
                    citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.deepskybluethree));

                            if (position > 0) {
                                cityId = city.get(position - 1).getCityId();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        }

        // Order-creation reply. When response is true, an analytics event is sent with
        // payment_request_id and paymentType picks the next step; otherwise the user is sent back
        // to the tab screen.
        if(requestType==3){
            Log.e("respnc",jsonObject.toString());
            if(jsonObject.optBoolean("response")) {
                Mobiprobe.sendLEvent("agc_direct_delivery_order_flow_init", jsonObject.optString("payment_request_id"));
                if (paymentType.equalsIgnoreCase("points")) {
                    // Points orders finish here: the dialog shows the order details and, for
                    // premium users, animates the balance down.
                    final Dialog dialog= new Dialog(getActivity());
                    dialog.setContentView(R.layout.shipping_thanks);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.gravity= Gravity.TOP;
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.setCanceledOnTouchOutside(true);
                    ImageView thankProductImage = (ImageView) dialog.findViewById(R.id.thankProductImage);
                    TextView product_name = (TextView) dialog.findViewById(R.id.product_name);
                    TextView packsize = (TextView) dialog.findViewById(R.id.packsize);
                    TextView order_quantity = (TextView) dialog.findViewById(R.id.order_quantity);
                    TextView priceUnit = (TextView) dialog.findViewById(R.id.priceUnit);
                    TextView order_price = (TextView) dialog.findViewById(R.id.order_price);
                    TextView order = (TextView) dialog.findViewById(R.id.order);
                    TextView view1 = (TextView) dialog.findViewById(R.id.state);
                    TextView view2 = (TextView) dialog.findViewById(R.id.call);
                    final TextView thanks = (TextView) dialog.findViewById(R.id.thanks);
                    TextView thnksProductDetail = (TextView) dialog.findViewById(R.id.thnksProductDetail);
                    final TextView counter = (TextView) dialog.findViewById(R.id.counter);
                    TextView pointBuyContinue = (TextView) dialog.findViewById(R.id.pointBuyContinue);

                    pointBuyContinue.setVisibility(View.VISIBLE);

                    if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
                        thnksProductDetail.setBackground(getResources().getDrawable(R.drawable.golden_gradient));
                        thanks.setBackground(getResources().getDrawable(R.drawable.golden_gradient));
                        pointBuyContinue.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
                        // Counts from the saved balance down to the balance minus rounded price ×
                        // quantity over two seconds; for example, a balance of 40 and a cost of 38
                        // counts from 40 to 2.
                        ValueAnimator animator = ValueAnimator.ofInt(Integer.valueOf(preferences.getString("points","")),Integer.valueOf(preferences.getString("points", ""))-(int)  Math.round(Double.valueOf(price) * Double.valueOf(quantity)));
                        animator.setDuration(2000);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                counter.setText(getString(R.string.remaining_nxtcash) + " ₹ " + animation.getAnimatedValue().toString());
                            }
                        });

                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The new balance is saved only when the animation ends. It is
                                // recomputed from the still-unchanged preference and then shown in
                                // the drawer header.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("points", String.valueOf((Integer.valueOf(preferences.getString("points", ""))-(int)  Math.round(Double.valueOf(price) * Double.valueOf(quantity)))));
                                editor.commit();
                                Drawer.upgradePremiumText.setText(getResources().getString(R.string.nxt_cash)+" "+getResources().getString(R.string.rs_symbol) + "" + preferences.getString("points", ""));
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        animator.start();
                    } else {
                        thnksProductDetail.setBackground(getResources().getDrawable(R.drawable.gradient));
                        thanks.setBackground(getResources().getDrawable(R.drawable.gradient));
                        pointBuyContinue.setBackground(getResources().getDrawable(R.drawable.gradient_round));
                    }
                    dialog.show();
                    // Fills the detail fields from the reply's data object after the dialog is
                    // shown; a reply without data makes the first optString call throw.
                    JSONObject object = jsonObject.optJSONObject("data");
                    product_name.setText(getResources().getString(R.string.product_name) + " : " + object.optString("product_name"));
                    packsize.setText(getResources().getString(R.string.pack_size) + " : " + object.optString("pack_size") + " " + object.optString("unit_notation"));
                    order_quantity.setText(getResources().getString(R.string.quantity) + " : " + object.optString("quantity"));
                    order_price.setText(getResources().getString(R.string.price) + " : " + object.optString("final_total"));
                    priceUnit.setText(getResources().getString(R.string.price_unit) + " : " + object.optString("price_per_unit"));
                    order.setText(getResources().getString(R.string.order_id) + " : " + object.optString("order_id"));
                    // The image address is the product_image_url value joined directly to the
                    // product_image value.
                    Picasso.with(getActivity())
                            .load(object.optString("product_image_url") + object.optString("product_image"))
                            .fit()
                            .placeholder(getActivity().getResources().getDrawable(R.drawable.dummy_album))
                            .into(thankProductImage);
                    // Continue closes the dialog and replaces the current screen with the past
                    // purchases screen.
                    pointBuyContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new Past_Purcheses(), Past_Purcheses.class.getSimpleName());
                        }
                    });
                } else if (paymentType.equalsIgnoreCase("payu")) {
                    // PayUmoney route: builds payment params from the reply's TXN_AMOUNT, ORDER_ID
                    // and MOBILE_NO plus the saved name. The merchant hash must then be fetched
                    // from the server before the SDK can start.
                    Log.e("payu", jsonObject.toString());

                    PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

                    //Use this to set your custom text on result screen button
                    payUmoneyConfig.setDoneButtonText("submit");

                    //Use this to set your custom title for the activity
                    payUmoneyConfig.setPayUmoneyActivityTitle("FarmCart PayUMoney Payment");

                    PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

                    // TXN_AMOUNT is parsed as a double outside the try block below, so a missing
                    // or non-numeric amount throws here.
                    builder.setAmount(Double.valueOf(jsonObject.optString("TXN_AMOUNT")))                          // Payment amount
                            .setTxnId(jsonObject.optString("ORDER_ID"))                     // Transaction ID
                            .setPhone(jsonObject.optString("MOBILE_NO"))                    // User Phone number
                            .setProductName("FarmCart")                // Product Name or description
                            .setFirstName(preferences.getString("name", ""))                              // User First name
                            .setEmail("checkout@store.example")                        // User Email ID
                            .setsUrl("https://store.example/api/v1/bucket/bucket/action/save_payu_response")                    // Success URL (surl)
                            .setfUrl("https://store.example/api/v1/bucket/bucket/action/save_payu_response")                    //Failure URL (furl)
                            .setUdf1("")
                            .setUdf2("")
                            .setUdf3("")
                            .setUdf4("")
                            .setUdf5("")
                            .setUdf6("")
                            .setUdf7("")
                            .setUdf8("")
                            .setUdf9("")
                            .setUdf10("")
                            .setIsDebug(false)                              // Integration environment - true (Debug)/ false(Production)
                            .setKey("YOUR_PAYU_MERCHANT_KEY")                        // Merchant key
                            .setMerchantId("YOUR_PAYU_MERCHANT_ID");

                    try {
                        Log.e("builder", builder.toString());
                        // build() is inside the try block, so any exception from it or from the
                        // hash request is only printed, and the PayUmoney flow does not start.
                        mPaymentParams = builder.build();

                        generateHashFromServer(mPaymentParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (paymentType.equalsIgnoreCase("instamojo")) {

                    // Instamojo route: passes the reply's payment request id, order id and payment
                    // URL to WebViewPayment.
                    Intent intent = new Intent(getActivity(), WebViewPayment.class);
                    intent.putExtra("payment_req_id", jsonObject.optString("payment_request_id"));
                    intent.putExtra("order_id", jsonObject.optString("order_id"));
                    intent.putExtra("url", jsonObject.optString("url"));
                    startActivity(intent);
                }
                else if(paymentType.equalsIgnoreCase("paytm")){
                    // Paytm route: sends these fields to request a checksum under requestType 8.
                    // That reply re-enters result() and starts the transaction.
                    HashMap<String, String> body = new HashMap<>();
                    body.put("MID", "YOUR_PAYTM_MID");
                    body.put("ORDER_ID", jsonObject.optString("ORDER_ID"));
                    body.put("CUST_ID", preferences.getString("userid", "").trim());
                    body.put("INDUSTRY_TYPE_ID", "Retail109");
                    body.put("CHANNEL_ID", "WAP");
                    body.put("TXN_AMOUNT", jsonObject.optString("TXN_AMOUNT"));
                    body.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
                    body.put("MOBILE_NO", jsonObject.optString("MOBILE_NO"));
                    body.put("EMAIL", "checkout@store.example");
                    body.put("CALLBACK_URL", "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");
                    Log.e("lgonew", body.toString());
                    generateCheckSum(body);
                }
            }
            else{
                // A failed order shows an error toast and replaces this screen with the tab
                // screen.
                Toast.makeText(getActivity(), R.string.there_are_some_error_try_later,Toast.LENGTH_SHORT).show();
                ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, new Tab_Fragment(),Tab_Fragment.class.getSimpleName());
            }
        }

        // Payment-request reply: on success, opens WebViewPayment with the request id and the
        // quantity, totals and shipping charge taken from the payment_request object.
        if(requestType==4){
            Log.e("paymentresponce", jsonObject.toString());
            if (jsonObject.optBoolean("success")) {
                JSONObject object = jsonObject.optJSONObject("payment_request");
                String paymentRequestId = object.optString("id");
                Intent intent = new Intent(getActivity(), WebViewPayment.class);
                intent.putExtra("quantity", object.optString("quantity"));
                intent.putExtra("total", object.optString("final_total"));
                intent.putExtra("bucket_id", object.optString("bucket_id"));
                intent.putExtra("shippingcharge", object.optString("shipping_charges"));
                intent.putExtra("payment_req_id", paymentRequestId);
                startActivity(intent);
            }
        }

        if(requestType==5){
            Log.e("orderdetail", jsonObject.toString());
        }
    }

    /**
     * Hides the keyboard, then validates the form. Premium users then choose a route in
     * selectPayment, while non-premium users go straight to the PayUmoney route.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.select_payment:

                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // && stops at the first failing check, so only that field shows its error; a blank
                // name, for example, leaves a bad phone number unflagged until the next tap. Email
                // is checked later, in saveShippingAddress.
                if (validateName() && validatePhone() && validateState() && validateCity() && validateVillage() && validatePostalCode() && validatePostalCode()) {
                    // An empty usertype counts as premium here, because it is not equal to
                    // non_premium.
                    if (preferences.getString("usertype", "") != null && !preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
                        selectPayment();
                    }
                    else{
                        paymentType="payu";
                        saveShippingAddress("paytm");
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * Each validator either sets an error on its field or clears it, and returns whether the field
     * passed.
     */
    boolean validateName() {
        boolean validate = false;
        if (name.getText().toString().trim().length() == 0) {
            name.setError(getActivity().getResources().getString(R.string.f_name));

        } else {
            name.setError(null);
            validate = true;
        }
        return validate;
    }

    /**
     * Rejects blank text and any text that does not match Android's EMAIL_ADDRESS pattern.
     */
    boolean validateEmail() {
        boolean validate = false;
        if (email.getText().toString().trim().length() == 0) {
            email.setError(getActivity().getResources().getString(R.string.email));
        } else if(!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
            email.setError(getActivity().getResources().getString(R.string.correct_email));
        } else {
            email.setError(null);
            validate=true;
        }
        return validate;
    }

    /**
     * Accepts any non-blank text of at most 10 characters, without checking which characters they
     * are; "12345" passes and an 11-character entry fails.
     */
    boolean validatePhone() {
        boolean validate = false;
        if (telephone.getText().toString().trim().length() == 0) {
            telephone.setError(getActivity().getResources().getString(R.string.ent_phone));

        } else if (telephone.getText().toString().trim().length() > 10) {
            telephone.setError(getActivity().getResources().getString(R.string.entercorrectphone));

        } else {
            telephone.setError(null);
            validate = true;
        }
        return validate;
    }

    boolean validateVillage() {
        boolean validate = false;
        if (address.getText().toString().trim().length() == 0) {
            address.setError(getActivity().getResources().getString(R.string.enter_address));

        } else {
            address.setError(null);
            validate = true;
        }
        return validate;
    }

    /**
     * Requires exactly six characters after trimming, without checking which characters they are;
     * "110001" passes and "11001" fails.
     */
    boolean validatePostalCode() {
        boolean validate = false;
        if (postCode.getText().toString().trim().length() == 0) {
            postCode.setError(getActivity().getResources().getString(R.string.enter_pincode));
        } else if (postCode.getText().toString().trim().length() > 6 || postCode.getText().toString().trim().length()<6) {
            postCode.setError(getActivity().getResources().getString(R.string.enter_coreect_postcode));
        } else {
            postCode.setError(null);
            validate = true;
        }
        return validate;
    }

    /**
     * Position 0 is the Select State placeholder, so it counts as no choice and shows a toast
     * instead of a field error.
     */
    boolean validateState() {
        boolean validate = false;
        if (stateSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.select_state), Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Position 0 is the city placeholder that setCitySpinner's callers always insert, so it counts
     * as no city chosen.
     */
    boolean validateCity() {
        boolean validate = false;
        if (citySpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getActivity(), "Select City", Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Hides the keyboard when either spinner is touched. Returning false lets the spinner still
     * handle the touch and open its list.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.input_state:
                hideKeyboard();
                break;
            case R.id.input_city:
                hideKeyboard();
                break;
            default:break;
        }
        return false;
    }

    /**
     * Needs a focused view to supply the window token; with nothing focused, the keyboard is left
     * alone.
     */
    void hideKeyboard(){
        InputMethodManager im=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getActivity().getCurrentFocus()!=null) {
            im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Sends two analytics events tagged with this screen every time it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Mobiprobe.sendLEvent("agc_view_resumed", "ShippingAddress");
        Mobiprobe.sendLEvent("agc_view_paused", "ShippingAddress");
    }

    /**
     * Posts the Paytm order fields to the checksum endpoint through makePostRequest1, with no auth
     * headers. requestType 8 routes the reply to the branch that starts the transaction.
     */
    void generateCheckSum(HashMap<String,String> body){

        VolleyRequest request=new VolleyRequest(this,getActivity());
        Log.e("lgo",body.toString());
        requestType=8;
        request.makePostRequest1("https://store.example/index.php?route=checkout/bucket/app_create_paytm_checksum",body,true);
    }

    /**
     * Opens the thank-you screen with the cashback value plus every field of the Paytm response.
     * putAll runs after putString, so a cashback key in the response would replace the stored
     * value.
     */
    void gotoThankYouPage(Bundle b) {
        Log.e("thnkyoupg", "thnkpg/"+cashBack);
        ThankYouNew thankYouNew=new ThankYouNew();
        Bundle b1=new Bundle();
        b1.putString("cashback",cashBack);
        b1.putAll(b);
        thankYouNew.setArguments(b1);
        Log.e("thnkyoupg1","thnkpg1");
        ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, thankYouNew,ThankYouNew.class.getSimpleName());
    }

    /**
     * Sends the PayUmoney hash fields to the server in a background task; the returned hash then
     * completes mPaymentParams in initialisePayuMoney.
     */
    public void generateHashFromServer(PayUmoneySdkInitializer.PaymentParam paymentParam) {

        HashMap<String, String> params = paymentParam.getParams();

        // lets create the post params
        StringBuffer postParamsBuffer = new StringBuffer();
        // Fields are joined in this fixed order as form data without URL encoding. A key absent
        // from params is sent as the text null, because string concatenation turns null into
        // "null".
        postParamsBuffer.append(concatParams("key", params.get("key")));
        postParamsBuffer.append(concatParams("amount", params.get("amount")));
        postParamsBuffer.append(concatParams("txnid", params.get("txnid")));
        postParamsBuffer.append(concatParams("email", params.get("email")));
        postParamsBuffer.append(concatParams("productInfo", params.get("productInfo")));
        postParamsBuffer.append(concatParams("firstName", params.get("firstName")));
        postParamsBuffer.append(concatParams("udf1", params.get("udf1")));
        postParamsBuffer.append(concatParams("udf2", params.get("udf2")));
        postParamsBuffer.append(concatParams("udf3", params.get("udf3")));
        postParamsBuffer.append(concatParams("udf4", params.get("udf4")));
        postParamsBuffer.append(concatParams("udf5", params.get("udf5")));

        String postParams;
        // Drops the trailing '&' left by concatParams; for example, "key=k&amount=10&" becomes
        // "key=k&amount=10".
        if (postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&')
            postParams = postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString();
        else
            postParams = postParamsBuffer.toString();
        Log.e("postparam", postParams.toString());
        // lets make an api call

        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask(getActivity());
        getHashesFromServerTask.execute(postParams);
    }

    /**
     * Appends '&' after every pair; generateHashFromServer removes the final one.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Posts the form string off the main thread and returns the server's hash, or an empty string
     * when a caught failure occurs. A progress dialog is shown meanwhile.
     */
    private class GetHashesFromServerTask extends AsyncTask<String,String,String> {
        private ProgressDialog progressDialog;
        /**
         * Holds the Activity used for the progress dialog and for the failure toast.
         */
        private Activity context;

        public GetHashesFromServerTask (Activity context){
            this.context=context;

        }

        /**
         * Runs on the main thread before the background work, so creating and showing the dialog
         * is allowed here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            Log.e("onpre", "okk");
        }

        /**
         * Runs on a worker thread. params[0] is the form string built by generateHashFromServer.
         */
        @Override
        protected String doInBackground(String ... params) {
            String merchantHash="";

            Log.e("inback", "okkstrt");

            try {
                URL url = new URL("https://store.example/api/v1/bucket/bucket/action/generate_payumoney_checksum");

                String postParam = params[0];
                Log.e("inbackps", "ok" + postParam);

                // Encoded once so that Content-Length matches exactly the bytes written to the
                // stream.
                byte[] postParamsByte = postParam.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads until the end of the stream in 1024-byte chunks, appending each chunk as
                // text.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                Log.e("resbfrjsn", responseStringBuffer.toString() + "//");
                JSONObject response = new JSONObject(responseStringBuffer.toString());

                Log.e("res", response.toString());
                // Scans the keys and keeps the value under result; other keys are ignored, and
                // without a result key the hash stays empty.
                Iterator<String> payuHashIterator = response.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key) {
                        case "result":
                            merchantHash = response.getString(key);
                            break;
                        default:
                            break;
                    }
                }
            } catch ( MalformedURLException e) {
                // Each caught failure leaves merchantHash empty, which onPostExecute reports with
                // a toast.
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return merchantHash;
        }

        /**
         * Back on the main thread, dismisses the progress dialog and starts PayUmoney only when a
         * non-empty hash came back.
         */
        @Override
        protected void onPostExecute(String merchantHash) {
            super.onPostExecute(merchantHash);

            progressDialog.dismiss();
            if(!merchantHash.isEmpty() && !merchantHash.equals("")){
                initialisePayuMoney(merchantHash);
            }else {
                Toast.makeText(context, "Could not generate hash", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Saves the cashback under extraloyality, attaches the server hash to the params built in
     * result(), and launches the PayUmoney flow. mPaymentParams must already be set.
     */
    public void initialisePayuMoney(String merchantHash){

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("extraloyality",cashBack);
        editor.commit();
        mPaymentParams.setMerchantHash(merchantHash);
        PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, getActivity(), R.style.AppTheme_default, false);
    }

    /**
     * Returns the SHA-512 digest of the string's default-charset bytes as lowercase hex, padding
     * single digits; for example, byte 0x0A gives "0a", so 64 bytes give 128 characters. If
     * SHA-512 is unavailable, the exception is swallowed and an empty string is returned.
     */
    private static String hashCal(String str){
        byte[] hashseq=str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try{
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        }catch (NoSuchAlgorithmException nsae){ }
        return hexString.toString();
    }


}
