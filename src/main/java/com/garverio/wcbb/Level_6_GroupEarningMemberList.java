/*
 * Shows the members of one level of the user's group for an event as a list, loaded from the
 * server with a POST request. onCreate reads round, eventId and level from the argument Bundle,
 * and onCreateView inflates the layout. onActivityCreated then binds the shared memberList to a
 * ReferalLevelListAdapter and starts download_member_list. The Volley success callback refills
 * memberList in place and notifies the adapter, so the adapter and this fragment must keep sharing
 * the same List instance. A failed request shows a RETRY action that calls download_member_list
 * again.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.adapter.ReferalLevelListAdapter;
import com.garverio.wcbb.modal.MemberDetails;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Level_6_GroupEarningMemberList#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Level_6_GroupEarningMemberList extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View view;

    private String mParam1;
    private String mParam2;
    private ListView list_members;

    private String getList_url = "https://api.example/wcbb/round_member_level_6_list.php";

    /**
     * Handed to level_adapter in onActivityCreated and afterwards only cleared and refilled, never
     * reassigned, so the adapter always renders the current contents.
     */
    private List<MemberDetails> memberList = new ArrayList<>();
    /**
     * Set from the argument Bundle in onCreate; each stays 0 when no arguments were given. level
     * is shown in the caption and sent to the server together with eventId.
     */
    private int round;
    private int eventId;
    private int level;
    private ReferalLevelListAdapter level_adapter;
    private ProgressDialog progressDialog_level;
    private Snackbar snackbar;


    public Level_6_GroupEarningMemberList() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Level_6_GroupEarningMemberList.
     */
    public static Level_6_GroupEarningMemberList newInstance(String param1, String param2) {
        Level_6_GroupEarningMemberList fragment = new Level_6_GroupEarningMemberList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Level_6_GroupEarningRedeem puts these three int keys when it opens this screen;
            // Bundle.getInt returns 0 for any key that is absent.
            round = getArguments().getInt("round");
            eventId = getArguments().getInt("eventId");
            level = getArguments().getInt("level");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_level_6__group_earning_member_list, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // view was assigned in onCreateView, which runs before this callback, so these lookups
        // search the inflated layout. The "" + level concatenation turns the int into text,
        // because setText with a bare int would treat it as a string resource id.
        TextView level_caption = (TextView) view.findViewById(R.id.textView227);
        level_caption.setText("" + level);
        // The adapter receives this fragment, the activity and the same memberList that
        // download_member_list fills.
        level_adapter = new ReferalLevelListAdapter(Level_6_GroupEarningMemberList.this, getActivity(), memberList);
        list_members = (ListView) view.findViewById(R.id.listView5);
        list_members.setAdapter(level_adapter);

        // Started only after the adapter is attached, so the response callback has an adapter to
        // notify.
        download_member_list();
    }

    private void download_member_list() {

        // The indeterminate dialog stays up until one of the two callbacks dismisses it; the
        // success path and the error path each call dismiss.
        progressDialog_level = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array leaves memberList untouched and only shows a message;
                            // a non-empty array replaces every earlier entry.
                            if (jsonArray.length() > 0) {
                                memberList.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    MemberDetails member = new MemberDetails();
                                    // getInt and getString throw JSONException for a missing key,
                                    // which jumps to the catch below; members parsed before the
                                    // failing element stay in the list.
                                    member.setNmemId(jsonObject.getInt("ndistributor_id"));
                                    member.setMem_name(jsonObject.getString("dist_name"));
                                    // Mobile and PV are stored with their display prefixes, so a
                                    // pv of 250 is kept as "Round PV= 250".
                                    member.setMem_mbile("(M): " + jsonObject.getString("mobile"));
                                    member.setMemId(jsonObject.getString("my_id"));
                                    member.setTot_pv("Round PV= " + jsonObject.getString("pv"));

                                    memberList.add(member);
                                }

                            } else {
                                Snackbar.make(view, "No Member to Track.", Snackbar.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // isAdded guards the Snackbar, because the response can arrive after
                            // the fragment has left its activity.
                            if (isAdded()) Snackbar.make(view, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                        }


                        // Placed after the try/catch, so the list is refreshed and the dialog
                        // dismissed whether parsing succeeded, found nothing or failed.
                        level_adapter.notifyDataSetChanged();
                        progressDialog_level.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_level.dismiss();

                        // LENGTH_INDEFINITE keeps the message on screen until the user acts; RETRY
                        // runs the whole download again, including a new progress dialog.
                        snackbar = Snackbar.make(view, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        download_member_list();
                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // The user id is read from the default SharedPreferences and sent as -1 when none
                // is stored; only the user id, level and eventId are posted.
                params.put("nuserId_tmp", "" + preferences.getInt("nuserId_tmp", -1));
                params.put("level", "" + level);
                params.put("eventId", "" + eventId);

                return params;
            }
        };

        // Unlike the two requests in Level_6_GroupEarningRedeem, this one keeps Volley's default
        // retry policy.
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }
}
