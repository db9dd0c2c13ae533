package com.garvobex.googlePlaces;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/** Place names for what the user types, from the Google Places autocomplete web service. */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final String AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    private static final String API_KEY = "YOUR_PLACES_API_KEY";
    private ArrayList<String> resultList = new ArrayList<>();

    public PlacesAutoCompleteAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null) {
                    ArrayList<String> places = autocomplete(constraint.toString());
                    results.values = places;
                    results.count = places.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    resultList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private ArrayList<String> autocomplete(String input) {
        ArrayList<String> places = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(AUTOCOMPLETE_URL + "?key=" + API_KEY + "&components=country:in&input=" + URLEncoder.encode(input, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONArray predictions = new JSONObject(body.toString("UTF-8")).getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                places.add(predictions.getJSONObject(i).getString("description"));
            }
        } catch (Exception e) {
            Log.e("PlacesAutoComplete", e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return places;
    }
}
