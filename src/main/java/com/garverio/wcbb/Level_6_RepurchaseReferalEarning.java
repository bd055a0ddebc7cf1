/*
 * Shows a member's level-6 repurchase referral earnings: once the activity exists it binds the
 * summary text views and a list, then fires two Volley POST requests, one filling the member list
 * and one filling the totals. Every request, including redeem, sends the user id read from default
 * shared preferences. The status response sets earning_amt, which a later redeem request posts,
 * and decides whether the redeem text view is shown or locked as "Requested". A successful redeem
 * reloads the status, and each network failure shows an indefinite snackbar whose RETRY action
 * reruns the same call.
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

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Level_6_RepurchaseReferalEarning#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Level_6_RepurchaseReferalEarning extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the argument bundle in onCreate when arguments exist; otherwise they stay null.
     */
    private String mParam1;
    private String mParam2;
    /**
     * The same list instance is handed to the adapter, so download_member_list must clear and
     * refill it rather than replace it, or the adapter would keep showing the old object.
     */
    private List<MemberDetails> memberList = new ArrayList<>();
    /**
     * Separate dialog fields let the member-list and redeem calls, which can overlap, each dismiss
     * only their own dialog.
     */
    private ProgressDialog progressDialog_level,progressDialog_redeem;
    private RequestQueue requestQueue;
    /**
     * progressDialog belongs to download_status; snackbar holds the last retry snackbar shown by
     * any of the three calls.
     */
    private ProgressDialog progressDialog;private Snackbar snackbar;
    private ReferalLevelListAdapter level_adapter;

    /**
     * getList_url feeds download_member_list, getList_item_url feeds download_status and
     * getredeem_url feeds redeemRequest.
     */
    private String getList_url = "https://backend.example/api/active_member_list_repurchase_referal_level_6.php";
    private String getList_item_url = "https://backend.example/api/download_referal_active_status_repurchase_level_6.php";
    private String getredeem_url = "https://backend.example/api/save_referal_redeem_request_level_6_repurchase.php";
    /**
     * Kept from onCreateView because onActivityCreated looks up child views through it and the
     * snackbars anchor to it.
     */
    private View view;
    private TextView usr_details, nos_active, nos_inactive, nos_income, elegible_income, nos_redeem, amt_recv;
    private ListView list_active;
    /**
     * Stays 0 until a status response arrives, so a redeem posted before that sends "0".
     */
    private int earning_amt = 0;
    public Level_6_RepurchaseReferalEarning() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Level_6_RepurchaseReferalEarning.
     */
    public static Level_6_RepurchaseReferalEarning newInstance(String param1, String param2) {
        Level_6_RepurchaseReferalEarning fragment = new Level_6_RepurchaseReferalEarning();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Putting the values in the arguments bundle lets the platform restore them when it
        // recreates the fragment through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_referal_earning_auto_level_6, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups rely on the view field set in onCreateView, which runs before this
        // callback.
        usr_details = (TextView) view.findViewById(R.id.textView229);
        nos_active = (TextView) view.findViewById(R.id.textView102);
        nos_inactive = (TextView) view.findViewById(R.id.textView103);
        nos_income = (TextView) view.findViewById(R.id.textView142);
        elegible_income = (TextView) view.findViewById(R.id.textView190);
        nos_redeem = (TextView) view.findViewById(R.id.textView164);
        // Tapping the redeem text sends a request; download_status disables it once a request is
        // pending.
        nos_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 redeemRequest();
            }
        });
        amt_recv = (TextView) view.findViewById(R.id.textView120);
        level_adapter = new ReferalLevelListAdapter(Level_6_RepurchaseReferalEarning.this, getActivity(), memberList);
        list_active = (ListView) view.findViewById(R.id.listView5);
        list_active.setAdapter(level_adapter);
        // Both downloads start at once, each with its own progress dialog and callbacks, so their
        // results can arrive in any order.
        download_member_list();
        download_status();
    }

    /**
     * Posts the user id and earning_amt; the reply must be a JSON array whose first object carries
     * an int "status".
     */
    private void redeemRequest() {
        progressDialog_redeem = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getredeem_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // For example [{"status":1}] gives the success toast and reloads the
                            // status so the button turns into "Requested", while [{"status":0}]
                            // gives the error toast.
                            if (jsonObject.getInt("status") > 0) {
                                Toast.makeText(getActivity(), "Redeem Requested sent successfully", Toast.LENGTH_SHORT).show();
                                download_status();
                            } else Toast.makeText(getActivity(), "Error while requesting! Try after sometime", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached on any parse failure, such as a non-array body, an empty
                            // array or a missing "status"; the toast only shows if the fragment is
                            // still attached.
                            if (isAdded()) Toast.makeText(getActivity(), "Invalid Response from Server !", Toast.LENGTH_SHORT).show();
                        }
                // Runs after both the success and the failure branch, so the dialog always closes
                // once a reply arrives.
                progressDialog_redeem.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                progressDialog_redeem.dismiss();
                // The dialog is closed first, then the snackbar is skipped if the fragment is
                // detached, since it needs the fragment's view.
                if (!isAdded()) return;
                        snackbar = Snackbar.make(view, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        redeemRequest();
                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The default -1 means a missing stored id is sent as "-1"; appending "" turns the
                // int into the string form parameters need.
                params.put("nuserId_tmp", PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1) + "");
                params.put("earning_amt", earning_amt + "");

                return params;
            }

        };
        // No retry policy is set here, so Volley's default timeout and retry count apply.
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);


    }

    /**
     * Expects a JSON array of member objects and maps each one to a MemberDetails entry in
     * memberList.
     */
    private void download_member_list() {
        progressDialog_level = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array leaves the previous entries untouched and shows a
                            // snackbar; a non-empty one replaces them.
                            if (jsonArray.length() > 0) {
                                memberList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    MemberDetails details = new MemberDetails();
                                    details.setNmemId(jsonObject.getInt("ndistributor_id"));
                                    details.setMem_name(jsonObject.getString("dist_name"));
                                    details.setMem_mbile(jsonObject.getString("mobile"));
                                    details.setMobileNo(jsonObject.getString("mobile_no"));
                                    details.setMemId(jsonObject.getString("my_id"));
                                    // The pv value is prefixed for display, so "120" becomes "PV=
                                    // 120".
                                    details.setTot_pv("PV= " + jsonObject.getString("pv"));
                                    memberList.add(details);
                                }
                            } else
                                Snackbar.make(view, "No Member to Track.", Snackbar.LENGTH_LONG).show();

                        } catch (Exception e) {
                            // Because the list was already cleared, members parsed before a
                            // failing item stay and later ones are lost.
                            e.printStackTrace();
                        }
                        // Notifying even after an error keeps the ListView in step with whatever
                        // memberList now holds.
                        level_adapter.notifyDataSetChanged();
            progressDialog_level.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                // Closes the dialog, then offers a RETRY that reruns the whole member download.
                progressDialog_level.dismiss();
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
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("nuserId_tmp", PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1) + "");

                return params;
            }

        };
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON array whose first object carries the upline details, counts, earnings and the
     * redeem state flags.
     */
    private void download_status() {
        progressDialog = ProgressDialog.show(getActivity(),"Downloading....","Please Wait !",true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_item_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Book List",response);
                        // Dismissed before the attachment check so the dialog closes even when the
                        // fragment has left its activity.
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String upline_id = jsonObject.getString("my_id_par");
                            String upline_name = jsonObject.getString("name_par");
                            String upline_mobile = jsonObject.getString("mobile_par");
                            // For a name "A", id "X1" and mobile "99" this shows "My Upline: A
                            // (X1) 99".
                            usr_details.setText("My Upline: "+upline_name +" (" + upline_id + ") " + upline_mobile);
                            nos_active.setText(jsonObject.getString("self_active"));
                            nos_inactive.setText(jsonObject.getString("self_inactive"));
                            nos_income.setText(jsonObject.getString("tot_earning"));
                            elegible_income.setText(jsonObject.getString("elegible_earning"));
                            // Read as an int and kept for redeemRequest; a non-integer value
                            // throws and skips the rest of this block.
                            earning_amt = jsonObject.getInt("elegible_earning");
                            amt_recv.setText(jsonObject.getString("redeemed"));
                            int redeemed = jsonObject.getInt("redeemed");
                            // For tot_earning 500 and redeemed 200, unredeemed is 300.
                            int unredeemed = jsonObject.getInt("tot_earning") - redeemed;
                            int reactive = jsonObject.getInt("reactive");
                            // The redeem view is shown only when money is unredeemed and
                            // "reactive" is positive; nothing here hides it again, so it keeps its
                            // layout or earlier visibility otherwise.
                            if ((unredeemed > 0) && reactive > 0) {
                                nos_redeem.setVisibility(View.VISIBLE);
                            }
                            // A pending request (req_row_1 above 0) with unredeemed 0 or more
                            // locks the view as yellow "Requested" on white and disables it, so
                            // its click listener no longer fires.
                            if ((unredeemed >= 0) && jsonObject.getInt("req_row_1") > 0) {
                                nos_redeem.setText("Requested");
                                nos_redeem.setTextColor(getResources().getColor(R.color.yellow));
                                nos_redeem.setBackgroundColor(getResources().getColor(R.color.white));
                                nos_redeem.setEnabled(false);
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are caught; the views set before the failing field
                            // keep their new text.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (isAdded()) {
                            // Only shown while attached, as the snackbar anchors to the fragment's
                            // view.
                            snackbar = Snackbar.make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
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
                }){

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("nuserId_tmp",PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp",-1)+"");
                return params;
            }

        };
        // The "queue2" tag lets the shared queue cancel this request with cancelAll using the same
        // tag.
        stringRequest.setTag("queue2");
        // 5000 ms initial timeout, combined with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Stored in the field, unlike the two other calls, which keep the shared queue in a local
        // variable.
        requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }



}
