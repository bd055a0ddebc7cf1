/*
 * Shows the signed-in member's level-5 referral earnings. On start it loads the member list into a
 * ListView and, independently, a status summary that fills the counters and sets the state of the
 * redeem label. All three requests POST the nuserId_tmp value from default shared preferences,
 * each to its own fixed endpoint, through the queue that AppRequestQueue.get returns.
 * download_status stores the eligible earning in earning_amt, and redeemRequest later sends that
 * stored value, so a redeem carries a real amount only after a status download has succeeded. A
 * successful redeem runs download_status again so the label can switch to its requested state.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garverio.wcbb.adapter.ReferalLevelListAdapter;
import com.garverio.wcbb.modal.MemberDetails;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level_5_ReferalEarning extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * Summary labels filled by download_status; nos_redeem also serves as the redeem button
     * through its click listener.
     */
    private TextView usr_details,nos_active,amt_recv,nos_redeem,nos_inactive,nos_income,elegible_income;
    private ReferalLevelListAdapter level_adapter;
    private ListView list_active;
    /**
     * Backing list handed to level_adapter; download_member_list clears and refills it in place,
     * so the adapter must be notified after each change.
     */
    private List<MemberDetails> memberList=new ArrayList<>();
    private String getList_url="https://portal.example/wcbb/active_member_list_referal_level_5.php";
    private Snackbar snackbar;
    private View view;
    private ProgressDialog progressDialog,progressDialog_level,progressDialog_redeem;
    private String getList_item_url="https://portal.example/wcbb/download_referal_active_status_level_5.php";
    private RequestQueue requestQueue;
    /**
     * Eligible earning from the last successful status download, sent as earning_amt by
     * redeemRequest; it stays 0 until that download succeeds.
     */
    private int earning_amt=0;
    private String getredeem_url="https://portal.example/wcbb/save_referal_redeem_request_level_5.php";
    public Level_5_ReferalEarning() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Level_5_ReferalEarning.
     */
    // TODO: Rename and change types and number of parameters
    public static Level_5_ReferalEarning newInstance(String param1, String param2) {
        Level_5_ReferalEarning fragment = new Level_5_ReferalEarning();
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated looks up views on it later and every Snackbar
        // is anchored on it.
        view= inflater.inflate(R.layout.fragment_referal_earning_level_5, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        usr_details=(TextView)view.findViewById(R.id.textView229);
        nos_active=(TextView)view.findViewById(R.id.textView102);
        nos_inactive=(TextView)view.findViewById(R.id.textView103);
        nos_income=(TextView)view.findViewById(R.id.textView142);
        elegible_income=(TextView)view.findViewById(R.id.textView190);
        nos_redeem=(TextView)view.findViewById(R.id.textView164);
        nos_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemRequest();
            }
        });
        amt_recv=(TextView)view.findViewById(R.id.textView120);
        // The adapter receives memberList, which download_member_list refills before it calls
        // notifyDataSetChanged.
        level_adapter=new ReferalLevelListAdapter(Level_5_ReferalEarning.this,getActivity(),memberList);
        list_active=(ListView)view.findViewById(R.id.listView5);
        list_active.setAdapter(level_adapter);
        // The two downloads run independently and each shows its own progress dialog, so either
        // may finish first.
        download_member_list();
        download_status();

    }

    private void redeemRequest() {
        // Kept in its own field so this request's listeners dismiss only this dialog and not the
        // dialogs of the two downloads.
        progressDialog_redeem=ProgressDialog.show(getContext(),"Loading....","Please Wait !",true);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, getredeem_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                try {
                    // The server answers with a JSON array whose first object carries a numeric
                    // status, and any value above 0 counts as success.
                    JSONArray jsonArray=new JSONArray(response);
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    if(jsonObject.getInt("status")>0){
                        Toast.makeText(getActivity(), "Redeem Requested sent successfully", Toast.LENGTH_SHORT).show();
                        // Reloading the status lets the label show Requested once the server has
                        // recorded the request.
                        download_status();

                    }else{
                        Toast.makeText(getActivity(), "Error while requesting! Try after sometime", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded()) Toast.makeText(getActivity(), "Invalid Response from Server !", Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches and after the catch, so the dialog closes whatever the
                // body contained.
                progressDialog_redeem.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_redeem.dismiss();
                // After closing the dialog, stop if the fragment is detached, because the Snackbar
                // needs the fragment's view.
                if (!isAdded()) return;
                snackbar=Snackbar.make(view,"Connection Time Out !",BaseTransientBottomBar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry builds a fresh request that carries the earning_amt
                                // current at the moment of the tap.
                                redeemRequest();
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> hashMap=new HashMap<>();
                // getInt returns -1 when the preference is absent, so the server then receives
                // "-1" as the user id.
                hashMap.put("nuserId_tmp",""+ PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp",-1));
                hashMap.put("earning_amt",""+earning_amt);
                return hashMap;
            }
        };
        RequestQueue requestQueue=AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }

    private void download_member_list() {
        progressDialog_level=ProgressDialog.show(getContext(),"Loading....","Please Wait !",true);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // An empty array leaves the previous list untouched and only shows a message;
                    // a non-empty one replaces the whole list.
                    if(jsonArray.length()>0){
                        memberList.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            MemberDetails memberDetails=new MemberDetails();
                            memberDetails.setNmemId(jsonObject.getInt("ndistributor_id"));
                            memberDetails.setMem_name(jsonObject.getString("dist_name"));
                            memberDetails.setMem_mbile(jsonObject.getString("mobile"));
                            memberDetails.setMobileNo(jsonObject.getString("mobile_no"));
                            memberDetails.setMemId(jsonObject.getString("my_id"));
                            // The prefix is added here, so the adapter receives display text
                            // rather than a bare number.
                            memberDetails.setTot_pv("PV= "+jsonObject.getString("pv"));


                            memberList.add(memberDetails);
                        }
                    }else {
                        Snackbar.make(view,"No Member to Track.",Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after an exception, so the ListView always matches whatever memberList
                // now holds.
                level_adapter.notifyDataSetChanged();
                progressDialog_level.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_level.dismiss();
                snackbar=Snackbar.make(view,"Connection Time Out !",BaseTransientBottomBar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                download_member_list();
                            }
                        });

                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> hashMap=new HashMap<>();
                hashMap.put("nuserId_tmp",""+ PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp",-1));
                return hashMap;
            }
        };
        RequestQueue requestQueue=AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }

    private void download_status() {

        progressDialog = ProgressDialog.show(getActivity(), "Downloading....", "Please Wait !", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_item_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Book List", response);
                        // The dialog is dismissed before the isAdded check, so it closes even when
                        // the fragment has already been detached.
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            // Only the first object of the array is read; any further objects are
                            // ignored.
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String p_id=jsonObject.getString("my_id_par");
                            String p_name=jsonObject.getString("name_par");
                            String p_number=jsonObject.getString("mobile_par");
                            usr_details.setText("My Upline: "+p_name + " ("+p_id+") "+p_number);
                            nos_active.setText(jsonObject.getString("self_active"));
                            nos_inactive.setText(jsonObject.getString("self_inactive"));
                            nos_income.setText(jsonObject.getString("tot_earning"));
                            elegible_income.setText(jsonObject.getString("elegible_earning"));
                            // getInt also accepts a numeric string, so a quoted number works; a
                            // non-numeric value throws, and the labels after this point keep their
                            // old text.
                            earning_amt=jsonObject.getInt("elegible_earning");
                            amt_recv.setText(jsonObject.getString("redeemed"));
                            int activated=jsonObject.getInt("reactive");
                            int recved=jsonObject.getInt("redeemed");
                            int total=jsonObject.getInt("tot_earning");
                            // Example: a tot_earning of 500 and a redeemed amount of 200 give a
                            // balance of 300, which shows the redeem label when reactive is above
                            // 0.
                            int total_balance=total-recved;

                            // This only makes the label visible; nothing in this method hides it
                            // again.
                            if(total_balance>0 && activated>0){
                                nos_redeem.setVisibility(View.VISIBLE);
                            }
                            // A pending request (req_row_1 above 0) turns the label into a
                            // disabled Requested badge. This check is independent of the one
                            // above, so it also applies when the balance is exactly 0.
                            if(total_balance >=0 && jsonObject.getInt("req_row_1") >0){
                                nos_redeem.setText("Requested");
                                nos_redeem.setTextColor(getResources().getColor(R.color.yellow));
                                nos_redeem.setBackgroundColor(getResources().getColor(R.color.white));
                                nos_redeem.setEnabled(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                if (isAdded()) {
                    snackbar = Snackbar.make(view, "Connection Time Out", BaseTransientBottomBar.LENGTH_INDEFINITE)
                            .setAction("RETRY", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    download_status();
                                }
                            });

                    snackbar.setActionTextColor(Color.RED);
                    snackbar.show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("nuserId_tmp",""+ PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp",-1));

                return hashMap;
            }
        };
        // The tag lets this request be found in the queue by "queue2", for example through
        // cancelAll.
        stringRequest.setTag("queue2");
        // A 5000 ms timeout with one retry and a backoff multiplier of 1.0 means the retry also
        // waits 5000 ms, so an unreachable server takes about 10 s to reach the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1.0f));
        requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }
}
