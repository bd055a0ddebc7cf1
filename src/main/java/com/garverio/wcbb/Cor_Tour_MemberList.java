/*
 * Downloads the members of one level from a server and shows them in a list. onCreate reads the
 * level from the arguments, onCreateView inflates the layout and keeps its root in view, and
 * onActivityCreated binds an adapter to memberList and then starts the download. The POST response
 * is parsed from a JSON array into MemberDetails objects that replace the contents of memberList,
 * and then the adapter is told to redraw. A network error shows a snackbar whose RETRY action
 * repeats the whole download.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

public class Cor_Tour_MemberList extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read from the "level" int argument, which newInstance does not put, so it stays 0 unless the
     * caller adds it to the arguments Bundle; shown in the header and sent as the "level" POST
     * field.
     */
    private int level;
    private String mParam1;
    private String mParam2;
    private View view;
    private int round, eventId;
    private ProgressDialog progressDialog_level;

    private ListView list_members;
    private Snackbar snackbar;
    private ReferalLevelListAdapter level_adapter;
    /**
     * The adapter is built over this same list object, so it is only cleared and refilled, never
     * reassigned, for notifyDataSetChanged to show the new rows.
     */
    private List<MemberDetails> memberList=new ArrayList<>();
    private String getList_url="https://members.example/app/cor_tour_member_list.php";

    public Cor_Tour_MemberList() {
        // Required empty public constructor
    }

    public static Cor_Tour_MemberList newInstance(String param1, String param2) {
        Cor_Tour_MemberList fragment = new Cor_Tour_MemberList();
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
            // Bundle.getInt returns 0 when the key is absent.
            level = getArguments().getInt("level");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_level_5_income_member_list, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView)view.findViewById(R.id.textView227)).setText(""+ level);
        level_adapter=new ReferalLevelListAdapter(this, getActivity(), memberList);
        list_members=(ListView)view.findViewById(R.id.listView5);
        list_members.setAdapter(level_adapter);

        download_member_list();
    }

    private void download_member_list(){

        progressDialog_level= ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest=new StringRequest(StringRequest.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                try {

                    JSONArray jsonArray=new JSONArray(response);
                    // An empty array leaves the rows already shown in place, because the list is
                    // cleared only inside this branch.
                    if (jsonArray.length()>0){
                        memberList.clear();
                        for (int a=0; a<jsonArray.length(); a++){
                            JSONObject object=jsonArray.getJSONObject(a);
                            MemberDetails md=new MemberDetails();
                            md.setNmemId(object.getInt("ndistributor_id"));
                            md.setMem_name(object.getString("dist_name"));
                            // The labels are stored as part of the strings, so a status of
                            // "active" is kept as "Status: active".
                            md.setMem_mbile("(M): "+object.getString("mobile"));
                            md.setMemId(object.getString("my_id"));
                            md.setTot_pv("Status: "+object.getString("status"));
                            memberList.add(md);
                        }
                    }else {
                        Snackbar.make(view, "No Member to Track.", Snackbar.LENGTH_LONG).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // If the body is not a JSON array or an element lacks a key, the list has
                    // already been cleared and keeps only the entries parsed before the failure;
                    // isAdded keeps the snackbar from being made once the fragment is detached.
                    if (isAdded()) Snackbar.make(view, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                }
                // Runs after success, empty and failed parsing alike, so the list matches
                // memberList before the dialog closes.
                level_adapter.notifyDataSetChanged();
                progressDialog_level.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_level.dismiss();
                snackbar=Snackbar.make(view, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts a fresh request with its own progress dialog.
                        download_member_list();
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params=new HashMap<>();
                // Sends the user id saved in default shared preferences, or "-1" when none is
                // saved; a stored 42 is sent as "42".
                params.put("nuserId_tmp", ""+PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp",-1));
                params.put("level", ""+level);
                return params;
            }
        };

        // The request runs asynchronously, and Volley delivers either listener later on the main
        // thread.
        RequestQueue requestQueue= AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }
}
