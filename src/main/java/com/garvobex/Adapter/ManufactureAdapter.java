/*
 * Lists the sellers of one product as rows, each with a tick box and a pack-size spinner, and ends
 * with a footer button that starts an order for the ticked seller. Binding a row fills its
 * spinner. Ticking a row copies the chosen pack's stock id, stock quantity, price and label, plus
 * the product and shop names, into public static fields and sets check to the ticked position. The
 * footer reads those fields, asks for a quantity in a dialog, checks it against the stock quantity
 * and opens ThankYou with the stock id and quantity. Ticking a row unticks the one ticked before;
 * lastChecked and lastCheckedPos track it, and each model's status flag keeps the tick across
 * rebinds.
 */
package com.garvobex.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvobex.Bean.ManufactureModel;
import com.garvobex.Bean.PackSizeModel;
import com.garvobex.MainActivity;
import com.garvobex.Manufacture.Manufacture;
import com.garvobex.R;
import com.garvobex.ThankYou;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;

public class ManufactureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<String> quantity1 = new ArrayList<>();
    Context c;
    static boolean selected = false;
    ArrayList<ManufactureModel> manufactureModels;
    SharedPreferences sharedPreferences;
    Manufacture manufacture;
    String stock_id;
    /**
     * Static, so a listener set through any instance serves every instance; DataHolder calls it
     * without a null check when the row itself is tapped, so it must be set before that.
     */
    public static MyClickListener myClickListener;
    public static SpinnerResponce spinnerResponce;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Adapter position of the ticked seller, or -1 when there is none. The footer refuses to order
     * while it is negative, and a finished order sets it back to -1.
     */
    public static int check = -1;
    /**
     * Box of the row ticked last, kept so that a new tick can clear it. It is static, so it
     * outlives one adapter, which is why the constructor clears it.
     */
    private static CheckBox lastChecked = null;
    /**
     * Model index of the row ticked last. Its status flag is cleared on a new tick even when the
     * kept box now shows another row.
     */
    public static int lastCheckedPos = 0;
    /**
     * Order data for the ticked pack, written by the row listeners and read by the footer dialog.
     * tag is the stock id and starts empty, which the footer treats as no pack chosen; quantitys
     * is the stock quantity that caps the entered amount.
     */
    public static String productPrice, quantitys, tag = "", product, shopName,pack;
    DataHolder dataHolder;
    String phoneNo, endterQuantity;

    /**
     * Resets the static tick state so a new list starts with no seller ticked, and fills quantity1
     * with the strings 1 to 15.
     */
    public ManufactureAdapter(Context context, ArrayList<ManufactureModel> manufactureModels, Manufacture manufacture) {
        check = -1;
        lastChecked = null;
        lastCheckedPos = 0;
        this.c = context;
        this.manufactureModels = manufactureModels;
        this.manufacture = manufacture;
        sharedPreferences = context.getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        for (int i = 1; i <= 15; i++) {
            quantity1.add(String.valueOf(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manufacture_adapter, parent, false);
            holder = new DataHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sppiner, parent, false);
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DataHolder) {
            final DataHolder holder1 = (DataHolder) holder;
            holder1.seller_name.setText(manufactureModels.get(position).getRetailerName());
            // Spinner entries: position 0 is the placeholder and entry i+1 describes pack i, so
            // spinner position p maps to pack p-1 in the listeners below.
            final ArrayList<String> name = new ArrayList<>();
            name.add(0, c.getResources().getString(R.string.choose));
            for (int i = 0; i < manufactureModels.get(position).getPackSizeModels().size(); i++) {
                // A price of exactly "0" shows the call string in place of an amount. For example,
                // pack size 500, unit g and price 120 give 500g, three spaces, the currency string
                // and 120.
                if (manufactureModels.get(position).getPackSizeModels().get(i).getPrice().equalsIgnoreCase("0")) {
                    name.add(manufactureModels.get(position).getPackSizeModels().get(i).getPacksize() + manufactureModels.get(position).getPackSizeModels().get(i).getUnitNotation() + "   " + c.getResources().getString(R.string.rs_symbol) + " " + c.getResources().getString(R.string.call));
                } else {
                    name.add(manufactureModels.get(position).getPackSizeModels().get(i).getPacksize() + manufactureModels.get(position).getPackSizeModels().get(i).getUnitNotation() + "   " + c.getResources().getString(R.string.rs_symbol) + " " + manufactureModels.get(position).getPackSizeModels().get(i).getPrice());
                }
            }
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(c, R.layout.spinner_one, name);
            holder1.pack_size.setAdapter(spinnerArrayAdapter);
            // With a single pack the list holds only the placeholder and one entry, so that pack
            // is preselected and the row can be ticked at once.
            if (name.size() == 2) {
                holder1.pack_size.setSelection(1);
            }
            holder1.pack_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // a ticked seller's order takes the pack chosen after the tick
                    if (manufactureModels.get(position).isStatus() && i > 0) {
                        PackSizeModel chosen = manufactureModels.get(position).getPackSizeModels().get(i - 1);
                        quantitys = chosen.getQuantity();
                        tag = chosen.getStockId();
                        productPrice = chosen.getPrice();
                        pack = chosen.getPacksize() + chosen.getUnitNotation();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            holder1.distance.setText(manufactureModels.get(position).getDistanceKm() + c.getResources().getString(R.string.km));
            // The box follows the model's status, not the recycled view, so a scrolled row shows
            // its own tick.
            holder1.radio.setChecked(manufactureModels.get(position).isStatus());
            // The tag carries the position to the click listener, which compares it with
            // lastCheckedPos to tell whether a kept box still shows the ticked row.
            holder1.radio.setTag(new Integer(position));
            // Rebuilds lastChecked, which the constructor cleared, when the first row is bound
            // already ticked; other prefilled rows are not picked up here.
            if (position == 0 && manufactureModels.get(0).isStatus() && (holder1.radio).isChecked()) {
                lastChecked = holder1.radio;
                lastCheckedPos = 0;
            }
            holder1.radio.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Logs the click with the retailer id before any check, so unticks and refused
                    // ticks are logged too.
                    Mobiprobe.sendLEvent("agc_retailer_selected",manufactureModels.get(position).getRetailerId());
                    // The CheckBox has already toggled when onClick runs, so isChecked below gives
                    // the new state.
                    CheckBox cb = (CheckBox) v;
                    int clickedPos = ((Integer) cb.getTag()).intValue();
                    // Status false means the row was unticked before this click, so the click is a
                    // tick.
                    if (!manufactureModels.get(position).isStatus()) {
                        // A tick without a chosen pack is refused: the box is unticked again, the
                        // previously ticked row is cleared as well, and check returns to -1, so
                        // the footer will ask for a seller.
                        if (holder1.pack_size.getSelectedItemPosition()==0){
                            Toast.makeText(c, c.getResources().getString(R.string.selectpacksizefirst), Toast .LENGTH_SHORT).show();
                            manufactureModels.get(position).setStatus(false);
                            (cb).setChecked(false);
                            if (lastChecked != null) {
                                // a box scrolled away may show another row by now: that row's box stays as it is
                                if (((Integer) lastChecked.getTag()) == lastCheckedPos) {
                                    lastChecked.setChecked(false);
                                }
                                manufactureModels.get(lastCheckedPos).setStatus(false);
                            }
                            check = -1;
                            return;
                        }else {
                            // Copies the chosen pack's data for the footer; for example, spinner
                            // position 1 reads pack 0.
                            check = clickedPos;
                        if (holder1.pack_size.getSelectedItemPosition() > 0) {
                            quantitys = manufactureModels.get(position).getPackSizeModels().get(holder1.pack_size.getSelectedItemPosition() - 1).getQuantity();
                            tag = manufactureModels.get(position).getPackSizeModels().get(holder1.pack_size.getSelectedItemPosition() - 1).getStockId();
                            product = manufactureModels.get(position).getProductName();
                            shopName = manufactureModels.get(position).getShopName();
                            productPrice = manufactureModels.get(position).getPackSizeModels().get(holder1.pack_size.getSelectedItemPosition() - 1).getPrice();
                            pack = manufactureModels.get(position).getPackSizeModels().get(holder1.pack_size.getSelectedItemPosition() - 1).getPacksize() + manufactureModels.get(position).getPackSizeModels().get(holder1.pack_size.getSelectedItemPosition() - 1).getUnitNotation();
                        } else if (holder1.pack_size.getSelectedItemPosition() == 0) {
                            tag = manufactureModels.get(position).getPackSizeModels().get(0).getStockId();
                            quantitys = manufactureModels.get(position).getPackSizeModels().get(0).getQuantity();
                            product = manufactureModels.get(position).getProductName();
                            shopName = manufactureModels.get(position).getShopName();
                            productPrice = manufactureModels.get(position).getPackSizeModels().get(0).getPrice();
                            pack = manufactureModels.get(position).getPackSizeModels().get(0).getPacksize() + manufactureModels.get(position).getPackSizeModels().get(0).getUnitNotation();
                        }
                    }
                    } else {
                        // Clicking a ticked row unticks it, which leaves no seller for the footer.
                        check = -1;
                    }
                    // A new tick clears the previous row's status, and its box too when that box
                    // still shows that row, and then becomes the remembered tick.
                    if (cb.isChecked()) {
                        if (lastChecked != null) {
                            if (((Integer) lastChecked.getTag()) == lastCheckedPos) {
                                lastChecked.setChecked(false);
                            }
                            manufactureModels.get(lastCheckedPos).setStatus(false);
                        }
                        lastChecked = cb;
                        lastCheckedPos = clickedPos;
                    } else {
                        lastChecked = null;
                    }
                    // Writes the final box state to the model so that rebinding shows it.
                    manufactureModels.get(clickedPos).setStatus((cb).isChecked());
                }
            });

        }
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder holder2 = (FooterViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the seller count, for the footer. For example, 3 sellers give 4 items, and
        // position 3 is the footer.
        return (manufactureModels.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == manufactureModels.size();
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView pikuporder;

        public FooterViewHolder(View view) {
            super(view);
            pikuporder = (TextView) view.findViewById(R.id.pikuporder);
            pikuporder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The checks run in order: a seller must be ticked, then a pack's stock id must be
            // set.
            if (check<0){
                Toast.makeText(c, c.getResources().getString(R.string.select_seller), Toast.LENGTH_LONG).show();
            }
            else  if (tag.isEmpty()){
                Toast.makeText(c, c.getResources().getString(R.string.select_pack_size), Toast.LENGTH_LONG).show();
            }
            else {
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.quantity, null);
            final EditText qnty = (EditText) view.findViewById(R.id.qnty);
            final TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
            builder.setView(view);
            builder.setTitle(c.getResources().getString(R.string.app_name));
            // Shop, product and pack in the message are the values copied when the row was ticked.
            builder.setMessage(c.getResources().getString(R.string.shop_name) + " : " + shopName +"\n"+ c.getResources().getString(R.string.product_name) + " : " + product+"\n"+c.getResources().getString(R.string.pack_size) +" : "+pack);
            Mobiprobe.sendLEvent("agc_order_flow","initiated");
            final AlertDialog dialog2 = builder.create();
            dialog2.show();
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is checked in turn for empty, exactly "0", and larger than
                    // the stock quantity. With stock 12, 15 is refused and 12 accepted.
                    // Long.parseLong throws NumberFormatException for text that is not a whole
                    // number.
                    endterQuantity = qnty.getText().toString().trim();
                    if (endterQuantity.isEmpty()) {
                        qnty.setError(c.getResources().getString(R.string.enter_quantity));
                    } else if (endterQuantity.equals("0")) {
                        qnty.setError(c.getResources().getString(R.string.enter_valid_quantity));
                    } else if (Long.parseLong(endterQuantity) > Long.parseLong(quantitys)) {
                        qnty.setError(c.getResources().getString(R.string.enter_fewer_quantity));
                    } else {
                        // Input is disabled and the dialog dismissed before the screen changes;
                        // check resets, so a later footer click asks for a seller again.
                        qnty.setEnabled(false);
                        dialog2.dismiss();
                        // ThankYou gets the stock id under stock_id and the entered amount under
                        // quantity; c must be a MainActivity for the screen switch below.
                        ThankYou thankYou = new ThankYou();
                        Bundle b = new Bundle();
                        b.putString("stock_id", tag);
                        b.putString("quantity", endterQuantity);
                        check = -1;
                        thankYou.setArguments(b);
                        ((MainActivity) c).displayScreen(R.id.container_mainActivity, thankYou, ThankYou.class.getSimpleName());
                    }
                }
            });
           }
        }

    }


    /**
     * Stores into the static field, so the last listener set applies to every instance.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public interface SpinnerResponce {
        void onSpinnerItem(int i, int index);
    }

    class DataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox radio;
        TextView seller_name, price, distance;
        ImageView cal;
        Spinner pack_size;

        DataHolder(View v) {
            super(v);
            // Each new holder clears the shared static selected flag.
            selected = false;
            radio = (CheckBox) v.findViewById(R.id.radio);
            seller_name = (TextView) v.findViewById(R.id.seller_name);
            seller_name = (TextView) v.findViewById(R.id.seller_name);
            pack_size = (Spinner) v.findViewById(R.id.pack_size);
            cal = (ImageView) v.findViewById(R.id.cal);
            distance = (TextView) v.findViewById(R.id.distance);
            v.setOnClickListener(this);
            cal.setOnClickListener(this);
            radio.setOnClickListener(this);
        }

        /**
         * Dispatches by view id. The dial icon opens the dialer with the row's telephone, or a
         * fixed fallback number when that is null or empty. A tap elsewhere on the row goes to the
         * static click listener with the adapter position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.radio:
                    stock_id = manufactureModels.get(getAdapterPosition()).getStochId();
                    break;
                case R.id.cal:
                    phoneNo = manufactureModels.get(getAdapterPosition()).getTelephone();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    if (phoneNo == null || phoneNo.equals("")) {
                        callIntent.setData(Uri.parse("tel:01700000000"));

                    } else {
                        callIntent.setData(Uri.parse("tel:" + phoneNo));
                    }
                    c.startActivity(callIntent);
                    break;
                default:
                    myClickListener.onItemClick(getAdapterPosition(), v);
                    break;
            }

        }

    }
}
