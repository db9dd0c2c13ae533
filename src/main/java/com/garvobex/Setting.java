/*
 * Settings menu fragment. The language row opens Select_Language with the current code; edit
 * profile and my points swap fragments into MainActivity's container; the rewards row starts
 * MyRewards. The points row and its divider appear unless the stored usertype is "non_premium".
 */
package com.garvobex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvobex.premium.MyPoints;
import com.garvobex.volley.AppControler;

public class Setting extends Fragment implements View.OnClickListener {

    private TextView language;
    private TextView editProfile;
    private TextView myGarvobex;
    private TextView myPoints;
    private View myPointView;
    private SharedPreferences preferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.setting, container, false);
        preferences = AppControler.getSharePref();

        getActivity().setTitle(getResources().getString(R.string.setting));
        initView(v);
        return v;
    }

    private void initView(View v) {
        language = v.findViewById(R.id.language);
        editProfile = v.findViewById(R.id.editProfile);
        myGarvobex = v.findViewById(R.id.myGarvobex);
        myPoints = v.findViewById(R.id.myPoints);
        myPointView=v.findViewById(R.id.myPointView);
        // The comparison ignores case. Any other usertype, including an empty one when none is
        // stored, shows the points entry.
        if(!preferences.getString("usertype","").equalsIgnoreCase("non_premium")){

            myPoints.setVisibility(View.VISIBLE);
            myPointView.setVisibility(View.VISIBLE);

        }else {
            myPoints.setVisibility(View.GONE);
            myPointView.setVisibility(View.GONE);

        }

        language.setOnClickListener(this);
        editProfile.setOnClickListener(this);
        myGarvobex.setOnClickListener(this);
        myPoints.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language:
                Intent lang = new Intent(getActivity(), Select_Language.class);
                // Passes the current code so that Select_Language pre-checks it and, on confirm,
                // goes to MainActivity rather than the login screen.
                lang.putExtra("lang", preferences.getString("LANGUAGE", ""));
                // The host activity is finished here; Select_Language starts MainActivity in a
                // fresh task once a language is confirmed.
                getActivity().finish();
                startActivity(lang);
                break;
            case R.id.editProfile:
                ((MainActivity)getActivity()).displayScreen(R.id.container_mainActivity,new Edit_Profile(), Edit_Profile.class.getSimpleName());
                break;

            case R.id.myGarvobex:
                Intent i = new Intent(getActivity(), MyRewards.class);
                startActivity(i);
                break;
            case R.id.myPoints:
                ((MainActivity)getActivity()).displayScreen(R.id.container_mainActivity, new MyPoints(), MyPoints.class.getSimpleName());
                break;


        }

    }
}
