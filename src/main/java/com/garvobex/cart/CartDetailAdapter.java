/*
 * Shows the cart lines in a list and lets the user delete a line or change its quantity, each
 * through a network request whose JSON reply comes back to result(). Rows are built in getView,
 * with a Holder kept in each row's tag. Tap handlers record the row in tag and set requestType
 * before sending, and result() relies on both to know which line and which kind of request the
 * reply belongs to. After a delete, or after a quantity update with a product list, the adapter
 * calls getList on the owning CartDetail. getCount also switches the footer controls between the
 * empty message and the button with its two text views.
 */
package com.garvobex.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.CartData;
import com.garvobex.R;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartDetailAdapter extends BaseAdapter implements JsonResult {

    Context context;
    ArrayList<CartData> arrayList;
    private Holder holder;
    /**
     * Static, so every instance of this adapter shares it: 1 marks a pending delete, 2 a pending
     * quantity update, and result() branches on it.
     */
    private static int requestType = 0;
    private static String url;
    TextView textView, textView1, tvMsg;
    /**
     * Index of the row whose delete icon or quantity field was tapped last; callService, the
     * dialog's OK handler and result() all read it.
     */
    int tag;
    /**
     * Total of the row being deleted, captured on tap; doButtonOneClickActions hands it to the
     * listener.
     */
    String updateTotal="";
    Button button;
    CartDetail crt;
    public interface OnDataChangeListener{
        public void onDataChanged(String updateTotal);
    }
    OnDataChangeListener mOnDataChangeListener;

    /**
     * The button and the three text views are controls outside the list whose visibility getCount
     * sets; crt receives the getList calls after server replies.
     */
    CartDetailAdapter(Context context, CartDetail crt, ArrayList<CartData> arrayList, Button button, TextView textView, TextView textView1, TextView tvMsg) {
        this.context = context;
        this.arrayList = arrayList;
        this.textView = textView;
        this.textView1 = textView1;
        this.button = button;
        this.tvMsg = tvMsg;
        this.crt = crt;
    }

    @Override
    public int getCount() {
        // The list view calls getCount whenever it lays out or refreshes, so this is where an
        // empty cart swaps the button and totals for the empty message.
        if (arrayList.size() <= 0) {
            button.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            textView1.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.VISIBLE);
            tvMsg.setVisibility(View.GONE);
        }
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the index of the first element equal to item i, which is i itself unless an
        // earlier element compares equal.
        return arrayList.indexOf(getItem(i));
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row already carries its Holder in its tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            view = ((LayoutInflater) (context)
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cart_detail_adapter, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        Picasso.with(context).load("http://www.farmstore.example/image/" + arrayList.get(i).getThumb_image()).into(holder.imageView);
        holder.tvName.setText(arrayList.get(i).getName());
        holder.tvModel.setText(arrayList.get(i).getModel());
        holder.status.setText(arrayList.get(i).getStatus());
        holder.tvPrice.setText(
                context.getResources().getString(R.string.price) + context.getResources().getString(R.string.rs_sign) + " " + arrayList.get(i).getPrice());
        holder.tvTotal.setText(
                context.getResources().getString(R.string.total) + context.getResources().getString(R.string.rs_sign) + " " + arrayList.get(i).getTotal());
        holder.tvQty.setText(arrayList.get(i).getQty());
        // The row index rides in the view tags so the shared click handlers know which line was
        // tapped; recycled rows are re-tagged on every bind.
        holder.tvQty.setTag(i);
        holder.tvQuantity.setText(context.getResources().getString(R.string.quantity));

        holder.del.setVisibility(View.VISIBLE);
        holder.del.setTag(i);
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag = (Integer) view.getTag();
                // Read before the request, since a reload after the delete changes the list.
                updateTotal = arrayList.get(tag).getTotal();
                callService();
            }
        });


        holder.tvQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tag = (Integer) view.getTag();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A throwaway LinearLayout parent lets the layout parameters resolve while
                // attachToRoot false keeps the view unattached until the dialog takes it.
                View dialog_layout = inflater.inflate(R.layout.update_quantity, new LinearLayout(context), false);

                builder.setView(dialog_layout);

                final AlertDialog d = builder.create();
                // The dialog must be shown first: an AlertDialog installs the view given to
                // setView only when shown, so the lookups below would find nothing before show().
                d.show();

                final EditText editText = (EditText) d.findViewById(R.id.edTxt);
                final Button btnOk = (Button) d.findViewById(R.id.okBtn);
                d.setTitle(context.getResources().getString(R.string.enterquantity));

                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
                        String access_token = "Bearer " + sharedPreferences.getString("access_token", null);
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Accept", "application/json");
                        headers.put("Authorization", access_token);

                        HashMap<String, String> nameValuePairs = new HashMap<>();
                        // The body maps the line's key to the trimmed input, e.g. key "k1" and
                        // input " 3 " give {k1: "3"}.
                        nameValuePairs.put(arrayList.get(tag).getKey(), editText.getText().toString().trim());
                        // language_id is sent only for hi or pb; any other setting leaves it out,
                        // whereas callService falls back to en.
                        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
                            nameValuePairs.put("language_id", "hi");
                        } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                            nameValuePairs.put("language_id", "pb");
                        }
                        // Both tests reject the same empty input; then the dialog stays open and a
                        // toast asks for a quantity.
                        if (!editText.getText().toString().trim().isEmpty() && editText.getText().toString().trim().length() > 0)
                        {
                            d.dismiss();
                            callUpdate(headers, nameValuePairs);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.quantitynotempty), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
        return view;
    }

    public void callUpdate(HashMap<String, String> headers, HashMap<String, String> nameValuePairs) {
        // Set before sending so the reply is parsed as a quantity update.
        requestType = 2;
        new VolleyRequest(this, context).makePutRequest("https://devserver.example/store/api/v1/cart/product", nameValuePairs, headers, true);
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener)
    {
        mOnDataChangeListener = onDataChangeListener;
    }

    //when u need to update fragment data
    private void doButtonOneClickActions(int rowNumber)
    {
        if (mOnDataChangeListener!= null)
        {
            mOnDataChangeListener.onDataChanged(updateTotal);
        }
    }
    /**
     * Deletes the line at tag: the path ends in that line's key and the query carries language_id
     * hi, pb or, by default, en.
     */
    public void callService() {
        requestType = 1;
        SharedPreferences sharedPreferences = context.getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String access_token = "Bearer " + sharedPreferences.getString("access_token", null);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", access_token);
        String key = arrayList.get(tag).getKey();
        if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("hi")) {
            url = "https://www.farmstore.example/api/v1/cart/product/" + key + "?language_id=hi";
        } else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
            url = "https://www.farmstore.example/api/v1/cart/product/" + key + "?language_id=pb";
        } else {
            url = "https://www.farmstore.example/api/v1/cart/product/" + key + "?language_id=en";
        }
        new VolleyRequest(this, context).makeDeleteRequest(url, headers, true);
    }


    @Override
    public void result(JSONObject jsonObject) {
        try {

            // For a delete, any parsed reply triggers getList, whatever its content.
            if (requestType == 1) {
                crt.getList();
            }
            if (requestType == 2) {

                JSONObject jobj = jsonObject.optJSONObject("cart");
                String error_warning = jobj.optString("error_warning");

                // Stays "IN_STOCK" unless some product is out of stock, in which case it takes the
                // cart's error_warning text.
                String msgOutStock = "IN_STOCK";
                if (jobj != null && jobj.length() > 0) {
                    JSONArray jsonArray = jobj.optJSONArray("products");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                            // Every in-stock product writes its total into the tapped row, so the
                            // last one wins. E.g. products
                            // [{in_stock:true,total:"200"},{in_stock:false}] set the row total to
                            // "200", set msgOutStock to error_warning, and show the out-of-stock
                            // toast.
                            if (jsonObject1.optBoolean("in_stock")) {

                                arrayList.get(tag).setTotal(jsonObject1.optString("total"));
                            } else {
                                msgOutStock = jobj.getString("error_warning");
                                Log.e("elseresponse", arrayList.get(tag).getTotal());
                            }
                        }
                        if (!msgOutStock.equalsIgnoreCase("IN_STOCK")) {
                            Toast.makeText(context, context.getResources().getString(R.string.outstock), Toast.LENGTH_LONG).show();
                        }
                        // Runs whenever a products array is present, after any toast.
                        crt.getList();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    private static class Holder {
        TextView tvName, tvModel, status, tvQty, tvPrice, tvTotal, tvQuantity;
        ImageView imageView, del;

        public Holder(View view) {
            imageView = (ImageView) view.findViewById(R.id.cartImage);
            del = (ImageView) view.findViewById(R.id.delete);
            tvName = (TextView) view.findViewById(R.id.productName);
            tvModel = (TextView) view.findViewById(R.id.productModel);
            tvQuantity = (TextView) view.findViewById(R.id.productQty);
            tvQty = (TextView) view.findViewById(R.id.qty);
            tvPrice = (TextView) view.findViewById(R.id.price);
            tvTotal = (TextView) view.findViewById(R.id.totalPrice);
            status = (TextView) view.findViewById(R.id.status);

        }
    }
}
