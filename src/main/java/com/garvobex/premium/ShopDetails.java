/*
 * Shows one loyalty-point shop product passed in through the fragment arguments and lets the user
 * buy it with points. onCreateView fills the labels and image from the argument Bundle, picks the
 * buy button style from the stored user type, and wires the button to a confirmation dialog.
 * Confirming calls buyPointProduct, which posts an order built from SharedPreferences and the
 * Bundle through VolleyRequest. The reply comes back to result because this fragment is passed as
 * the JsonResult callback, and on success gotoThankYou opens PlanThanks with the remaining point
 * balance. The bundle and preferences fields are set in onCreateView and read by the later
 * methods, so onCreateView must run first.
 */
package com.garvobex.premium;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.R;
import com.garvobex.upgradePremium.PlanThanks;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopDetails extends Fragment implements JsonResult {

	private TextView shopDetailProductName,shopDetailBuy,shopDetailPrice,shopDetailDescription;
	private ImageView shopDetailImage;
	/**
	 * Argument Bundle kept from onCreateView; buyPointProduct and gotoThankYou later read stockId
	 * and pointcost from it.
	 */
	private Bundle bundle;
	private SharedPreferences preferences;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.shop_detail,container,false);

		shopDetailBuy=(TextView)v.findViewById(R.id.shopDetailBuy);
		getActivity().setTitle("Product Detail");
		shopDetailProductName=(TextView)v.findViewById(R.id.shopDetailProductName);
		shopDetailPrice=(TextView)v.findViewById(R.id.shopDetailPrice);
		shopDetailDescription=(TextView)v.findViewById(R.id.shopDetailDescription);
        shopDetailImage=(ImageView)v.findViewById(R.id.shopDetailImage);
		preferences= AppControler.getSharePref();

		// The labels below append each argument to a localized prefix; a missing key gives null,
		// which Java string concatenation turns into the text "null".
		bundle=getArguments();
		shopDetailProductName.setText(getActivity().getResources().getString(R.string.product_name)+" : "+bundle.getString("productName"));
		shopDetailPrice.setText(getResources().getString(R.string.price)+" : "+bundle.getString("pointcost"));
		shopDetailDescription.setText(getResources().getString(R.string.description)+" : "+bundle.getString("description"));
		// The image file name from the arguments is appended to a fixed base path; fit() scales it
		// to the ImageView, and the placeholder shows until loading finishes.
		Picasso.with(getActivity()).load("http://www.farmapp.example/image/"+bundle.getString("shopDetailImage")).fit().placeholder(getResources().getDrawable(R.drawable.dummy_album)).into(shopDetailImage);
		// Any user type other than non_premium (ignoring case), including an empty or missing one,
		// gets the golden button style.
		if (!preferences.getString("usertype", "").equalsIgnoreCase("non_premium")) {
			shopDetailBuy.setBackground(getResources().getDrawable(R.drawable.golden_gradient_round));
		}
		else{
			shopDetailBuy.setBackground(getResources().getDrawable(R.drawable.gradient_round));
		}
		shopDetailBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click, so repeated taps each create their own
				// dialog.
				final Dialog alertmessage=new Dialog(getActivity());
				alertmessage.setContentView(R.layout.points_alert);

				// Set dialog to full screen
				alertmessage.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				alertmessage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				alertmessage.getWindow().getAttributes().gravity=Gravity.TOP;
				alertmessage.getWindow().getAttributes().windowAnimations= R.style.DialogAnimation;

				TextView view=(TextView)alertmessage.findViewById(R.id.pointAlertMessage);

				TextView pointAlertMessageYes=(TextView)alertmessage.findViewById(R.id.pointAlertMessageYes);
				TextView pointAlertMessageCancel=(TextView)alertmessage.findViewById(R.id.pointAlertMessageCancel);

				pointAlertMessageYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the request starts; the outcome is
						// reported later through result.
						alertmessage.cancel();
						buyPointProduct();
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
		return v;
	}
	void buyPointProduct(){
		VolleyRequest request=new VolleyRequest(this,getActivity());
		// Without a connection, a toast is shown and nothing is sent.
		if(!request.checkInternetConnection()){
			Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.check_internet_connection),Toast.LENGTH_SHORT).show();
			return;
		}

		HashMap<String,String>head=new HashMap<>();
		// The stored access token goes into a Bearer header; a missing token yields just the
		// prefix.
		String auth1="Bearer "+preferences.getString("access_token","");
		head.put("Accept","application/json");
		head.put("Authorization",auth1);

		// Keys such as address[name] describe a nested address object in form-style notation for a
		// single-unit order.
		HashMap<String,String>body=new HashMap<>();
		body.put("customer_id",preferences.getString("userid",""));
		body.put("stock_id",bundle.getString("stockId"));
		body.put("address[name]",preferences.getString("name",""));
		body.put("address[email]","");
		body.put("address[telephone]",preferences.getString("phone",""));
		if(preferences.getString("state","")!=null)
		body.put("address[state]",preferences.getString("state",""));
		else body.put("address[state]","");
		if(preferences.getString("city","")!=null)
		body.put("address[city]",preferences.getString("city",""));
		else body.put("address[city]","");
		if(preferences.getString("pincode","")!=null)
		body.put("address[postcode]",preferences.getString("pincode",""));
		else body.put("address[postcode]","");
		if(preferences.getString("pincode","")!=null)
		body.put("address[postcode]",preferences.getString("pincode",""));
		else body.put("address[postcode]","");
		if(preferences.getString("village","")!=null)
		body.put("address[address]",preferences.getString("village",""));
		else body.put("address[address]","");

		body.put("direct_delivery_status","1");
		body.put("price_per_unit", bundle.getString("pointcost"));
		body.put("quantity","1");
		// With quantity fixed at 1, the total equals the unit point cost.
		body.put("final_total", bundle.getString("pointcost"));
		body.put("loyalty_points_order","yes");

		Log.e("PaymentReq",""+body.toString());


		// The reply reaches result through this fragment, which was given to VolleyRequest as the
		// JsonResult.
		request.makePostRequest("https://www.farmapp.example/api/v1/bucket/bucket",body,head,true);



	}

	@Override
	public void result(JSONObject jsonObject) {
		// Only a true response flag counts as success; otherwise the server message is shown, and
		// a missing message gives an empty toast.
		if(jsonObject.optBoolean("response")){


			gotoThankYou();
		}
		else {
			Toast.makeText(getActivity(),jsonObject.optString("message"),Toast.LENGTH_LONG).show();
		}

	}

	void gotoThankYou(){
		Intent i=new Intent(getActivity(),PlanThanks.class);

		// The remaining balance is stored points minus the product cost, for example points "500"
		// and pointcost "120" give "380"; both must parse as integers or Integer.valueOf throws
		// NumberFormatException.
		i.putExtra("point1",String.valueOf(Integer.valueOf(preferences.getString("points",""))-Integer
				.valueOf(bundle.getString("pointcost"))));
		getActivity().startActivity(i);

	}
}
