/*
 * Shows a list of products in one of three modes, chosen by which constructor built the fragment.
 * A category listing is fetched by GET using a category id. Products matched to an ingredient are
 * fetched by POST. A list can also be parsed straight from a JSON array given at construction.
 * onCreateView picks the mode from the id and ingredient fields, which arguments override if
 * present, and starts the matching request. result() then uses the static requestType to parse the
 * response into arrayList or list, and the inner SearchAdapter reads the same fields to decide
 * which list to show. Tapping a row, once a longitude is stored, opens ProductDetailsNew with that
 * row's product id.
 */
package com.garvobex.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvobex.Bean.IngredientModel;
import com.garvobex.Bean.Product_Source;
import com.garvobex.Bean.SearchModel;
import com.garvobex.GpsTracker;
import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.volley.AppControler;
import com.garvobex.volley.JsonResult;
import com.garvobex.volley.VolleyRequest;
import com.mobiprobe.Mobiprobe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own item-click listener for the list and as the JsonResult callback that
 * VolleyRequest reports responses to through result().
 */
public class SearchProductFragment extends Fragment implements AdapterView.OnItemClickListener,JsonResult
      {
    private View view;




          /**
           * Set to 1 by the category calls and 2 by the ingredient calls just before a request
           * goes out, and result() branches on it, so it reflects the last request started.
           * Because it is static, every instance of this fragment shares it.
           */
          private static int requestType = 0;
          /**
           * Rows of a category listing, filled by result() for requestType 1. The adapter and
           * onItemClick read it whenever id is non-empty.
           */
          ArrayList<Product_Source> arrayList = new ArrayList<>();
    private ListView listView;
    /**
     * Rows for the ingredient mode and for the JSON-array constructors, which fill it before any
     * view exists. Used whenever id is empty.
     */
    private ArrayList<SearchModel> list = new ArrayList<SearchModel>();
    private SearchModel data;
    /**
     * Category id. A non-empty value selects category mode in onCreateView, in the adapter and in
     * onItemClick, and it takes precedence over ingredient.
     */
    private String id="";
    private String id1 = "";
    /**
     * Ingredient text sent to the identify endpoint. A non-empty value selects ingredient mode
     * only when id is empty.
     */
    private String ingredient="";
    private ArrayList<IngredientModel> ingredientModelArrayList;
    TextView message;
    GpsTracker tracker;
    String TAG="";
    /**
     * Set only by the (from, JSONArray) constructor and read only in the adapter's ingredient
     * branch. There, "sv" makes the thumb image load as given instead of being appended to the
     * image base address.
     */
    String from="";
    /**
     * Becomes "2" only in the ingredient constructor. onItemClick uses it to choose between the
     * two product-selected event names.
     */
    String value="1";
    private static int LOCATION_PERMISSION_REQUEST_CODE = 3;
    protected LocationListener listener;
    protected LocationManager locationManager;


    public SearchProductFragment() {

    }

     /**
      * Category mode: stores the id so that onCreateView calls callService(). Unlike the
      * ingredient constructor, it puts nothing into the arguments, so the id lives only in the
      * field.
      */
     public SearchProductFragment(String id) {
        super();
         setHasOptionsMenu(false);
        this.id = id;
        id1=id;
        Log.e("id-",id+"//");
         setHasOptionsMenu(false);
    }


    /**
     * Ingredient mode: TAG is only stored. The "2" in value later selects the plain
     * product-selected event.
     */
    public SearchProductFragment(String ingredient,String TAG) {
        super();
        setHasOptionsMenu(false);
        Log.e("ingrdt",ingredient);
        value="2";
        this.ingredient = ingredient;
        this.TAG = TAG;
        // kept in the arguments too, from which the framework makes the screen again
        Bundle bundle = new Bundle();
        bundle.putString("ingredient", ingredient);
        setArguments(bundle);
        setHasOptionsMenu(false);
    }



     /**
      * Builds rows from a JSON array. product_id, ingredients, name, thumb_image and rating are
      * read with getString, so a missing key throws and ends the loop. Rows added before that stay
      * in list, and the exception is only printed. Because ingredient stays empty, the adapter
      * shows these rows through its last branch, not the ingredient branch.
      */
     public SearchProductFragment(String from,JSONArray arr) {
            super();
            try{
                setHasOptionsMenu(false);
                this.from = from;
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject ob = arr.getJSONObject(i);
                    id = "";
                    data = new SearchModel();
                    data.setProductId(ob.getString("product_id"));
                    data.setIngredient(ob.getString("ingredients"));
                    data.setProductName(ob.getString("name"));
                    data.setProductThumbImage(ob.getString("thumb_image"));
                    data.setProductRating(ob.getString("rating"));
                    data.setManufature(ob.optString("manufacturer"));
                    list.add(data);
                }}catch (Exception e){
                e.printStackTrace();
            }


        }


     /**
      * Same parsing as the previous constructor, but without ingredients and with from left empty.
      * A missing required key likewise stops the loop, and earlier rows are kept.
      */
     public SearchProductFragment(JSONArray arr) {
        super();
        try{
            setHasOptionsMenu(false);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject ob = arr.getJSONObject(i);
                id = "";
                data = new SearchModel();
                data.setProductId(ob.getString("product_id"));
                data.setProductName(ob.getString("name"));
                data.setProductThumbImage(ob.getString("thumb_image"));
                data.setProductRating(ob.getString("rating"));
                data.setManufature(ob.optString("manufacturer"));
                list.add(data);
            }
        setHasOptionsMenu(false);
    }catch (Exception e){
        e.printStackTrace();
    }

    }


     /**
      * Arguments override the fields when present, so a fragment rebuilt from its arguments keeps
      * its mode. "productId" is read back as the category id, and each key falls back to the
      * current field value when absent. The branch order means that when both id and ingredient
      * are set, only callService() runs. When neither is set, the adapter is attached at once over
      * list, which holds whatever a JSON-array constructor parsed.
      */
     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.search_product, container, false);
               listView    =(ListView)view.findViewById(R.id.searchList);
               tracker=new GpsTracker(getActivity());
               message = (TextView) view.findViewById(R.id.message);
               setHasOptionsMenu(false);
       if (getArguments() != null) {
           id = getArguments().getString("productId", id);
           ingredient = getArguments().getString("ingredient", ingredient);
       }

       if(id!=null&&id.length()>0) {
           getActivity().setTitle(getActivity().getResources().getString(R.string.product));
           Log.e("prodt",""+id);
           callService();
       }
       else  if(ingredient.length()>0&& ingredient!=null) {
           getActivity().setTitle(R.string.rec_product);
           callIngredientProduct();
       }
       else {
           getActivity().setTitle(getActivity().getResources().getString(R.string.search_res));
           listView.setAdapter(new SearchAdapter());

       }

        listView.setOnItemClickListener(this);


         listView.setOnScrollListener(new AbsListView.OnScrollListener() {

             @Override
             public void onScrollStateChanged(final AbsListView view, final int scrollState) {

             }

             @Override
             public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                 if( listView != null && listView.getChildCount() > 0){
                     boolean firstItemVisible;
                     // check if we reached the top of the list
                     if( listView.getFirstVisiblePosition() ==0)
                         firstItemVisible = true;
                     else
                         firstItemVisible = false;

                     // check if we reached the top of the list
                     boolean topOfFirstItemVisible;
                     if(listView.getChildAt(0).getTop()  == 0)
                         topOfFirstItemVisible = true;
                     else
                         topOfFirstItemVisible = false;

                 }
             }
         });
        return view;
    }






    /**
     * When GpsTracker reports that a location can be got, the location is refreshed. Otherwise, if
     * no longitude is stored, the settings prompt is shown and the method returns before the two
     * view events are sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (GpsTracker.canGetLocation) {
            tracker.getLocation();
        }else {
            if (AppControler.longitude == null || AppControler.longitude == "") {
                tracker.showSettingAlertNew(getActivity());
                return;
            }
        }


        Mobiprobe.sendLEvent("agc_view_resumed", "ProductList");
        Mobiprobe.sendLEvent("agc_view_paused", "ProductList");
    }



    /**
     * Clears list and sets requestType to 2 before checking connectivity, so with no connection
     * nothing is sent but the mode is still recorded. The request POSTs the ingredient with the
     * stored access token as a Bearer header. language_id is added only for hi or pb, compared
     * case-insensitively, and is left out otherwise. The reply arrives in result().
     */
    public void callIngredientProduct(){
        if(list!=null)
            list .clear();



        VolleyRequest request = new VolleyRequest(this, getActivity());
           requestType = 2;
        if (request.checkInternetConnection()) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
            String auth_code = sharedPreferences.getString("access_token", null);
            auth_code = "Bearer " + auth_code;
            String url = "https://www.agri-store.example/api/v1/product/indentify_product/" ;

            HashMap<String, String> header = new HashMap<>();
            header.put("Accept", "application/json");
            header.put("Authorization", auth_code);
            HashMap<String, String> param = new HashMap<>();
            param.put("ingredients",ingredient);
            if (sharedPreferences.getString("LANGUAGE","").equalsIgnoreCase("hi")){
                param.put("language_id","hi");
            }
            else if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                param.put("language_id", "pb");
            }

            Log.e("logdata",param.toString()+"//"+url);


            request.makePostRequest(url, param, header, true);}

    }




    /**
     * Same POST as callIngredientProduct, but order and sort go into the query string, and en is
     * sent when the language is neither hi nor pb. The hi check here is case-sensitive while pb is
     * not. For example, order ASC and filter price give ...indentify_product?order=ASC&sort=price.
     */
    public void callIngredientProduct1(String order,String filter) {
        if(list!=null)
            list .clear();



        VolleyRequest request = new VolleyRequest(this, getActivity());
           requestType = 2;
        if (request.checkInternetConnection()) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
            String auth_code = sharedPreferences.getString("access_token", null);
            auth_code = "Bearer " + auth_code;
            String url = "https://www.agri-store.example/api/v1/product/indentify_product?order="+order+"&sort="+filter ;

            HashMap<String, String> header = new HashMap<>();
            header.put("Accept", "application/json");
            header.put("Authorization", auth_code);
            HashMap<String, String> param = new HashMap<>();
            param.put("ingredients", ingredient);
            if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
                param.put("language_id", "hi");
                request.makePostRequest(url.trim(), param, header, true);
            }
            else {
                if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")) {
                    param.put("language_id", "pb");
                    request.makePostRequest(url.trim(), param, header, true);
                } else {
                    param.put("language_id", "en");
                    request.makePostRequest(url.trim(), param, header, true);
                }
            }

        }

    }




    /**
     * Clears arrayList and sets requestType to 1, then GETs the category's products sorted by
     * price in ascending order. language_id is appended only for hi or pb. For example, id 12 with
     * pb stored gives .../category/12?order=ASC&sort=price&language_id=pb. Unlike the other
     * request methods, this one does not call checkInternetConnection before sending.
     */
    public void callService() {
            if(arrayList!=null )
            arrayList.clear();
        requestType=1;

       VolleyRequest request = new VolleyRequest(this, getActivity());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
        String auth_code = sharedPreferences.getString("access_token", null);
        auth_code = "Bearer " + auth_code;
        String url;

        HashMap<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Authorization", auth_code);
       Log.e("okk","service");
        if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
            String url1="https://www.agri-store.example/api/v1/product/category/" + id + "?order=ASC&sort=" + "price"+"&language_id=hi";
            Log.e("okkurl0",url1);
            request.makeGetRequest(url1.trim(), header,true);
        }
        else {
            if (sharedPreferences.getString("LANGUAGE","").equalsIgnoreCase("pb")){
                String url1="https://www.agri-store.example/api/v1/product/category/" + id + "?order=ASC&sort=" + "price"+"&language_id=pb";

                Log.e("okkurl1",url1);
                request.makeGetRequest(url1.trim(), header,true);
            }
            else {
                url = "https://www.agri-store.example/api/v1/product/category/" + id + "?order=ASC&sort=" + "price";
                Log.e("okkurl2",url);
                request.makeGetRequest(url.trim(), header, true);
            }
        }

    }




    /**
     * Like callService but with order and sort supplied by the caller, and the request is sent
     * only when VolleyRequest reports a connection. requestType is set to 1 even when nothing is
     * sent.
     */
    public void callService1(String order,String filter1) {
        if(arrayList!=null)
            arrayList.clear();
        requestType=1;

        VolleyRequest request = new VolleyRequest(this, getActivity());
        if (request.checkInternetConnection()) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("GarvoBex", Context.MODE_PRIVATE);
            String auth_code = sharedPreferences.getString("access_token", null);
            auth_code = "Bearer " + auth_code;
            String url = "https://www.agri-store.example/api/v1/product/category/" + id + "?order="+order+"&sort=" + filter1;

            HashMap<String, String> header = new HashMap<>();
            header.put("Accept", "application/json");
            header.put("Authorization", auth_code);
            if (sharedPreferences.getString("LANGUAGE", "").equals("hi")) {
                String url1 = url+"&language_id=hi";
                request.makeGetRequest(url1.trim(), header, true);
            }
            else {
                if (sharedPreferences.getString("LANGUAGE", "").equalsIgnoreCase("pb")){
                    String url1 = url+"&language_id=pb";
                    request.makeGetRequest(url1.trim(), header, true);
                }
                else {
                    request.makeGetRequest(url, header, true);
                }
            }

        }

    }


    /**
     * If no longitude is stored yet, a tap only tries to get a location, storing latitude and
     * longitude as strings when one is available, and opens nothing. A later tap can then open the
     * details screen. Position i indexes arrayList in category mode and list otherwise, which
     * matches getCount, so positions line up with the rows shown.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (AppControler.longitude == null || AppControler.longitude == "") {
            GpsTracker tracker = new GpsTracker(getActivity());

            if (tracker.canGetLocation()) {
                tracker.getLocation();
                AppControler.latitude = String.valueOf(tracker.getLatitude());
                AppControler.longitude = String.valueOf(tracker.getLongitude());
            } else {
                tracker.getLocation();
            }
        }else{
            Fragment frag = new ProductDetailsNew();
            Bundle bundle=new Bundle();

            if (id != null && id.length() > 0) {
                bundle.putString("productId",String.valueOf(arrayList.get(i).getProduct_id()));

                // value is "2" only for the ingredient constructor, which logs the plain selected
                // event. The other modes log the fyp variant.
                if (value.equalsIgnoreCase("2")){
                    Mobiprobe.sendLEvent("agc_product_selected",String.valueOf(arrayList.get(i).getProduct_id()));
                }
                else {
                    Mobiprobe.sendLEvent("agc_fyp_product_selected",String.valueOf(arrayList.get(i).getProduct_id()));
                }
            }

            else {
                 bundle.putString("productId",list.get(i).getProductId());

                if (value.equalsIgnoreCase("2")){
                    Mobiprobe.sendLEvent("agc_product_selected",String.valueOf(list.get(i).getProductId()));
                }
                else {
                    Mobiprobe.sendLEvent("agc_fyp_product_selected",String.valueOf(list.get(i).getProductId()));
                }
            }

            // The details screen is opened through MainActivity, so the host activity must be a
            // MainActivity for this cast to succeed.
            frag.setArguments(bundle);
            ((MainActivity) getActivity()).displayScreen(R.id.container_mainActivity, frag, ProductDetailsNew.class.getSimpleName());
        }
    }


          /**
           * Parses the response according to requestType, which was set by whichever request
           * method ran last. An exception is printed and the rest of that response is dropped,
           * leaving any rows parsed before the failure in the list.
           */
          @Override
          public void result(JSONObject jsonObject) {
              Log.e("okprdctpage",jsonObject.toString());
             try {
                 // Category response: products come from category.products. product_id must be an
                 // int, and name, price, thumb_image and description are required, while a missing
                 // manufacturer becomes an empty string.
                 if (requestType == 1) {
                     arrayList.clear();
                     JSONArray jsonArray = jsonObject.getJSONObject("category").getJSONArray("products");

                     if (jsonArray.length() > 0&&jsonArray!=null) {
                         message.setVisibility(View.GONE);
                         for (int i = 0; i < jsonArray.length(); i++) {
                             JSONObject object1 = jsonArray.getJSONObject(i);
                             arrayList.add(new Product_Source(object1.getInt("product_id"),
                                     object1.getString("name"), object1.getString("price"),
                                     object1.getString("thumb_image"), object1.getString("description"), object1.optString("manufacturer")
                             ));
                         }
                     } else {
                         message.setVisibility(View.VISIBLE);
                     }

                     // The adapter is replaced only when rows were parsed. With none, the message
                     // view is shown and the previous adapter stays attached.
                     if (!arrayList.isEmpty()) {
                         listView.setAdapter(new SearchAdapter(arrayList));
                     }

                 }



                      // Ingredient response: fields are read with optional getters, so missing
                      // ones become empty strings. The row name comes from model, and the image
                      // comes from image, which the adapter treats as a path.
                      if (requestType == 2){
                          Log.e("okkkkkkk",jsonObject.toString());
                        list.clear();
                          JSONArray jsonArray = jsonObject.optJSONArray("identified_products");

                          if (jsonArray.length()<=0){
                              message.setVisibility(View.VISIBLE);
                          }
                          else {

                              message.setVisibility(View.GONE);
                              for (int i = 0; i < jsonArray.length(); i++) {
                                  JSONObject object = jsonArray.optJSONObject(i);
                                  SearchModel searchModel = new SearchModel();
                                  searchModel.setIngredient(object.optString("ingredients"));
                                  searchModel.setProductRate(object.optString("price"));
                                  searchModel.setProductId(object.optString("product_id"));
                                  searchModel.setProductName(object.optString("model"));
                                  searchModel.setProductThumbImage(object.optString("image"));
                                  searchModel.setManufature(object.optString("manufacturer"));
                                  list.add(searchModel);
                              }
                          }

                          if (!list.isEmpty()) {
                              // The adapter is handed arrayList, but in this mode getCount and
                              // getView read the fragment's list, so the rows shown are the ones
                              // just parsed.
                              listView.setAdapter(new SearchAdapter(arrayList));

                          }

                      }
             }catch (Exception e){
                 e.printStackTrace();
             }
          }





              /**
               * Chooses its data on each call from the fragment's id and ingredient fields rather
               * than from its constructor argument. With id set it uses its own arrayList;
               * otherwise it uses the fragment's list. getItem and getItemId return placeholders,
               * so click handling indexes the lists directly.
               */
              private class SearchAdapter extends BaseAdapter {

                  ArrayList<Product_Source> arrayList = new ArrayList<>();
                  ArrayList<Product_Source> arr = new ArrayList<>();

                  public SearchAdapter() {
              }

                  /**
                   * Keeps a reference to the passed list rather than a copy, so later changes to
                   * the fragment's arrayList are visible here.
                   */
                  public SearchAdapter(ArrayList<Product_Source> arrayList) {
                      this.arrayList = arrayList;
                  }

                  /**
                   * The ingredient branch and the final branch both return list.size(). Only
                   * category mode counts the adapter's own arrayList.
                   */
                  @Override
                  public int getCount() {
                      if (id != null && id.length() > 0) {
                          return arrayList .size();
                      }

                      else if(ingredient!= null && ingredient.length()>0){
                          return list.size();
                      }
                      else {
                          return list.size();
                      }

                  }

                  @Override
                  public Object getItem(int arg0) {
                      return null;
                  }

                  @Override
                  public long getItemId(int arg0) {
                      return 0;
                  }

                  /**
                   * Reuses the recycled row when one is given and otherwise inflates
                   * search_product_items. The child views are looked up again on every call.
                   */
                  @Override
                  public View getView(int i, View view, ViewGroup viewGroup) {
                      View v = null;
                      if (view == null) {
                          v = LayoutInflater.from(getActivity()).inflate(R.layout.search_product_items, viewGroup, false);
                      } else {
                          v = view;
                      }
                      ImageView imgProduct = (ImageView) v.findViewById(R.id.product_image);
                      TextView tvProductName = (TextView) v.findViewById(R.id.product_name);
                      TextView tvDesc = (TextView) v.findViewById(R.id.material_desc);
                      TextView manufature = (TextView) v.findViewById(R.id.material_manufature);

                      TextView ingredient=(TextView)v.findViewById(R.id.ingredient);

                      // Category rows: the manufacturer is hidden when it is empty or is the
                      // literal text "null", and is shown as given otherwise.
                      if (id != null && id.length() > 0) {
                          tvProductName.setText(arrayList.get(i).getName());
                          tvDesc.setText(arrayList.get(i).getDescription());
                          if (arrayList.get(i).getManufacturer().isEmpty()||(arrayList.get(i).getManufacturer().equalsIgnoreCase("null")))
                          {
                              manufature.setVisibility(View.GONE);
                          }else {manufature.setVisibility(View.VISIBLE);
                              manufature.setText(arrayList.get(i).getManufacturer());
                          }
                          Picasso.with(getActivity()).load(arrayList.get(i).getThumb_image())
                                  .fit().placeholder(R.drawable.dummy_album).into(imgProduct);

                          Log.e("prdctImag",arrayList.get(i).getThumb_image());
                      } else {
                          // the fragment's ingredient field, not the ingredient view of the same name
                          if (SearchProductFragment.this.ingredient!=null&&SearchProductFragment.this.ingredient.length()>0){
                              tvProductName.setText(list.get(i).getProductName());
                              tvDesc.setText(list.get(i).getProductDesc());
                              ingredient.setVisibility(View.VISIBLE);
                              ingredient.setText(Html.fromHtml("<b>"+getResources().getString(R.string.ingredient)+"</b>"+"  "+list.get(i).getIngredient()));



                              String productImage;
                              // With from set to "sv", the thumb value is loaded as given.
                              // Otherwise it is a path appended to the store's image base address.
                              if (from.equalsIgnoreCase("sv")){
                                  productImage=list.get(i).getProductThumbImage();
                                  Log.e("productimgfrom",productImage);
                              }
                              else {
                                  productImage = "http://www.agri-store.example/image/"+list.get(i).getProductThumbImage();
                                  Log.e("productimg",productImage);
                              }
                              Picasso.with(getActivity()).load(productImage).fit().placeholder(R.drawable.dummy_album).into(imgProduct);

                          }

                          else {
                              tvProductName.setText(list.get(i).getProductName());
                              tvDesc.setText(list.get(i).getProductDesc());

                              // The manufacturer is hidden when it is null, empty or the text
                              // "null". Otherwise it is shown after the localised manu label, with
                              // the label and value joined directly.
                              if (list.get(i).getManufature() == null || list.get(i).getManufature().isEmpty()||(list.get(i).getManufature().equalsIgnoreCase("null")))
                              {
                                  manufature.setVisibility(View.GONE);
                              }else {manufature.setVisibility(View.VISIBLE);
                                  manufature.setText(getResources().getString(R.string.manu)+list.get(i).getManufature());
                              }
                              Picasso.with(getActivity()).load(list.get(i).getProductThumbImage())
                                      .fit().placeholder(R.drawable.dummy_album).into(imgProduct);

                              Log.e("imgsp",String.valueOf(list.get(i).getProductThumbImage()));
                          }
                      }
                      return v;
                  }

              }



      }
