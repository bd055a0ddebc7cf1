/*
 * Loads a member's per-level active and inactive counts and income figures from a backend, and
 * lets the member ask to redeem the eligible amount. onCreateView inflates and keeps the root
 * view, and onActivityCreated binds its TextViews and click handlers before calling
 * download_status, whose response handler writes into those views. download_status posts the
 * stored user id, reads the first object of the returned JSON array, fills every counter and sets
 * elegible_income, which redeemRequest later sends as earning_amt. A successful redeem calls
 * download_status again, so the figures and the redeem label reflect the new request state.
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
import androidx.fragment.app.FragmentManager;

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
 * Each member-list label swaps this fragment out of R.id.frame_container for Cor_Tour_MemberList,
 * so the host must hold that container.
 */
public class GroupIncome extends Fragment {
    /**
     * progressDialog belongs to download_status and progressDialog_redeem to redeemRequest; each
     * call overwrites its field with a new dialog, and both network listeners dismiss it.
     */
    private ProgressDialog progressDialog,progressDialog_redeem,progressDialog_level;
    private RequestQueue requestQueue;
    private ReferalLevelListAdapter level_adapter;
    private ListView list_active;
    /**
     * Endpoint for the status download; it must answer with a JSON array whose first object holds
     * every key that download_status reads.
     */
    private String getList_item_url="https://backend.example/api/download_group_income_status.php";
    private List<MemberDetails> memberList = new ArrayList<MemberDetails>();
    private String getList_url = "https://backend.example/api/active_member_list.php";
    /**
     * Indexed 1 to 10 by level; level 1 is filled from the self_active and self_inactive keys, and
     * the other levels from level_N_active and level_N_inactive.
     */
    private TextView level_1_active,level_2_active,level_3_active,level_4_active,level_5_active,level_6_active,level_7_active,level_8_active,level_9_active,level_10_active;
    private TextView level_1_inactive,level_2_inactive,level_3_inactive,level_4_inactive,level_5_inactive,level_6_inactive,level_7_inactive,level_8_inactive,level_9_inactive,level_10_inactive;
    private TextView account_status,total_pv,active_pos,nos_redeem,recved_amt,income_msg,income_msg_rs,tot_active,tot_income,ele_income;
    private TextView apply_1,apply_2,apply_3,apply_4,apply_5,apply_6,apply_7,apply_8,apply_9,apply_10;
    private TextView recv_1,recv_2,recv_3,recv_4,recv_5,recv_6,recv_7,recv_8,recv_9,recv_10;
    private TextView level_1_mem_lbl,level_2_mem_lbl,level_3_mem_lbl,level_4_mem_lbl,level_5_mem_lbl;
    private TextView level_6_mem_lbl,level_7_mem_lbl,level_8_mem_lbl,level_9_mem_lbl,level_10_mem_lbl;
    private Snackbar snackbar;
    /**
     * Root view set in onCreateView; every findViewById in onActivityCreated and every Snackbar
     * anchor depends on it being non-null.
     */
    private View view;
    /**
     * Set only by a successful download as total_income minus redeem_inc_req and sent by
     * redeemRequest; it stays 0 until the first download succeeds.
     */
    private int elegible_income;
    private String getredeem_url="https://backend.example/api/save_direct_income_redeem_request.php";
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public GroupIncome() {
        // Required empty public constructor
    }

    /**
     * Arguments go in a Bundle rather than a constructor, so the framework's no-argument
     * constructor can recreate the fragment and still restore them.
     */
    public static GroupIncome newInstance(String param1, String param2) {
        GroupIncome fragment = new GroupIncome();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment was built with the plain constructor
        // instead of newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_group_income, container, false);

        return view;
    }

    /**
     * onCreateView has already run by this point, so view is set and the lookups below can use it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        level_1_inactive=(TextView)view.findViewById(R.id.textView1021);
        level_2_inactive=(TextView)view.findViewById(R.id.textView106);
        level_3_inactive=(TextView)view.findViewById(R.id.textView110);
        level_4_inactive=(TextView)view.findViewById(R.id.textView114);
        level_5_inactive=(TextView)view.findViewById(R.id.textView118);
        level_6_inactive=(TextView)view.findViewById(R.id.textView122);
        level_7_inactive=(TextView)view.findViewById(R.id.textView126);
        level_8_inactive=(TextView)view.findViewById(R.id.textView130);
        level_9_inactive=(TextView)view.findViewById(R.id.textView134);
        level_10_inactive=(TextView)view.findViewById(R.id.textView138);
        
        
        level_1_active=(TextView)view.findViewById(R.id.textView1031);
        level_2_active=(TextView)view.findViewById(R.id.textView107);
        level_3_active=(TextView)view.findViewById(R.id.textView111);
        level_4_active=(TextView)view.findViewById(R.id.textView115);
        level_5_active=(TextView)view.findViewById(R.id.textView119);
        level_6_active=(TextView)view.findViewById(R.id.textView123);
        level_7_active=(TextView)view.findViewById(R.id.textView127);
        level_8_active=(TextView)view.findViewById(R.id.textView131);
        level_9_active=(TextView)view.findViewById(R.id.textView135);
        level_10_active=(TextView)view.findViewById(R.id.textView139);

        income_msg=(TextView)view.findViewById(R.id.textView223);
        income_msg_rs=(TextView)view.findViewById(R.id.textView224);
        tot_active=(TextView)view.findViewById(R.id.textView102);
        tot_income=(TextView)view.findViewById(R.id.textView142);
        ele_income=(TextView)view.findViewById(R.id.textView190);
        recved_amt=(TextView)view.findViewById(R.id.textView120);
        nos_redeem=(TextView)view.findViewById(R.id.textView164);

        // Reads the displayed eligible amount, not the field. Empty text, as before the first
        // download, does nothing. "20" passes the strict greater-than-10 test and sends a request;
        // "10" only shows the snackbar.
        nos_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String earn_amt=ele_income.getText().toString();
                if(earn_amt.length()>0)
                {
                    // parseInt expects the whole-number text that download_status writes into
                    // ele_income.
                    if(Integer.parseInt(earn_amt)>10)
                        redeemRequest();
                    else
                        Snackbar.make(view,"Redeem Amount should be more than 10 Rs.",Snackbar.LENGTH_LONG).show();
                }
            }
        });
        account_status=(TextView)view.findViewById(R.id.textView234);

        level_1_mem_lbl=(TextView)view.findViewById(R.id.textView1421);
        // Each of the ten labels builds the same transaction and differs only in the "level" int,
        // 1 through 10, that Cor_Tour_MemberList receives.
        level_1_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",1);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                // replace removes this fragment's view from frame_container, and addToBackStack
                // lets Back restore it, which runs onActivityCreated and so download_status again.
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_2_mem_lbl=(TextView)view.findViewById(R.id.textView143);
        level_2_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",2);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_3_mem_lbl=(TextView)view.findViewById(R.id.textView144);
        level_3_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",3);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_4_mem_lbl=(TextView)view.findViewById(R.id.textView145);
        level_4_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",4);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_5_mem_lbl=(TextView)view.findViewById(R.id.textView146);
        level_5_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",5);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_6_mem_lbl=(TextView)view.findViewById(R.id.textView147);
        level_6_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",6);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_7_mem_lbl=(TextView)view.findViewById(R.id.textView148);
        level_7_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",7);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_8_mem_lbl=(TextView)view.findViewById(R.id.textView149);
        level_8_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",8);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_9_mem_lbl=(TextView)view.findViewById(R.id.textView150);
        level_9_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",9);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });
        level_10_mem_lbl=(TextView)view.findViewById(R.id.textView151);
        level_10_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new Cor_Tour_MemberList();
                Bundle bundle=new Bundle();
                bundle.putInt("level",10);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager= getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_container,fragment,null)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Runs last because its response handler writes into every view bound above.
        download_status();
    }

    /**
     * Posts a redeem request for the current elegible_income. On success it re-downloads the
     * status; on a network error it offers a retry through a snackbar.
     */
    private void redeemRequest()
    {

        // Indeterminate and shown right away; it closes only through one of the two listeners
        // below.
        progressDialog_redeem = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getredeem_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response" ,response);
                try {
                    // Only element 0 of the array is read, and a status above zero counts as
                    // success; zero or a negative value shows the error toast.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    int status=jsonObject.getInt("status");
                    if(status>0)
                    {
                        Toast.makeText(getActivity(),"Redeem Requested sent successfully",Toast.LENGTH_SHORT).show();
                        // The re-download recomputes elegible_income and the redeem label, which
                        // can then show the disabled "Requested" state.
                        download_status();
                    }
                    else {
                            Toast.makeText(getActivity(), "Error while requesting! Try after sometime", Toast.LENGTH_SHORT).show();
                        }

                }
                catch (Exception e)
                {
                    // Catches any failure from parsing or reading status, including a response
                    // that is not a JSON array; the toast is shown only while the fragment is
                    // still attached.
                    e.printStackTrace();
                    if (isAdded()) Toast.makeText(getActivity(), "Invalid Response from Server !", Toast.LENGTH_SHORT).show();
                }
                // Placed after the try/catch, so the dialog closes on success, on a rejected
                // status and on a parse failure alike.
                progressDialog_redeem.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_redeem.dismiss();
                // The indefinite snackbar stays until RETRY is pressed; the retry sends
                // elegible_income as it stands at that moment.
                snackbar = Snackbar
                        .make(view, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                redeemRequest();
                            }
                        });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                int nuserId=PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp",-1);
                params.put("nuserId_tmp",""+nuserId);
                params.put("earning_amt",""+elegible_income);

                return params;
            };
        };

        // This local queue hides the field, and no retry policy is set here, so this request keeps
        // Volley's default policy.
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the member's status for the stored user id, fills all counters and derived income
     * values, and decides whether the redeem label is shown, enabled, or marked as requested.
     */
    private void download_status()
    {

        progressDialog = ProgressDialog.show(getActivity(), "Downloading....", "Please Wait !", true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_item_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Book List",response);
                // Dismissed before parsing, so the dialog closes even when the JSON is malformed.
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Views are filled in order; a missing key throws at that point, so views
                    // above it show new values and those below keep their old text.
                    level_1_active.setText(jsonObject.getString("self_active"));
                    level_2_active.setText(jsonObject.getString("level_2_active"));
                    level_3_active.setText(jsonObject.getString("level_3_active"));
                    level_4_active.setText(jsonObject.getString("level_4_active"));
                    level_5_active.setText(jsonObject.getString("level_5_active"));
                    level_6_active.setText(jsonObject.getString("level_6_active"));
                    level_7_active.setText(jsonObject.getString("level_7_active"));
                    level_8_active.setText(jsonObject.getString("level_8_active"));
                    level_9_active.setText(jsonObject.getString("level_9_active"));
                    level_10_active.setText(jsonObject.getString("level_10_active"));

                    level_1_inactive.setText(jsonObject.getString("self_inactive"));
                    level_2_inactive.setText(jsonObject.getString("level_2_inactive"));
                    level_3_inactive.setText(jsonObject.getString("level_3_inactive"));
                    level_4_inactive.setText(jsonObject.getString("level_4_inactive"));
                    level_5_inactive.setText(jsonObject.getString("level_5_inactive"));
                    level_6_inactive.setText(jsonObject.getString("level_6_inactive"));
                    level_7_inactive.setText(jsonObject.getString("level_7_inactive"));
                    level_8_inactive.setText(jsonObject.getString("level_8_inactive"));
                    level_9_inactive.setText(jsonObject.getString("level_9_inactive"));
                    level_10_inactive.setText(jsonObject.getString("level_10_inactive"));

                    account_status.setText("Your A/C Status: " + jsonObject.getString("ac_status"));

                    // getInt throws JSONException when a key is absent, so tot_referal must be
                    // present even though it is not displayed.
                    int tot_refer=jsonObject.getInt("tot_referal");
                    int income_facotr=jsonObject.getInt("income_factor");
                    int tot_act=jsonObject.getInt("tot_active");
                    // Example: income_factor 5 and tot_active 12 give total_income 60.
                    int total_income=income_facotr*tot_act;
                    int recvd_amt=jsonObject.getInt("redeem_amt");
                    int recv_inc_req=jsonObject.getInt("redeem_inc_req");
                    // Continuing the example, redeem_inc_req 40 leaves elegible_income 20, which
                    // passes the click handler's greater-than-10 check.
                    elegible_income=total_income-recv_inc_req;

                    // Shows the formula behind total_income, for example "=12 (Total Active) X 5"
                    // followed by the R.string.Rs text.
                    income_msg.setText("="+tot_act+" (Total Active) X "+income_facotr+" "+getContext().getResources()
                            .getString(R.string.Rs));
                    income_msg_rs.setText("="+total_income+" "+getContext().getResources()
                            .getString(R.string.Rs));
                    tot_active.setText(""+tot_act);
                    tot_income.setText(""+total_income);
                    ele_income.setText(""+elegible_income);

                    recved_amt.setText(""+recvd_amt);

                    // The label is clickable only for an active account with a positive eligible
                    // amount. Example: is_active 1 and elegible_income 20 show it; elegible_income
                    // 0 falls to the pending-request test.
                    if(jsonObject.getInt("is_active")>0&&elegible_income>0)
                    {
                        nos_redeem.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Example: redeem_inc_req 60 against redeem_amt 40 shows a disabled
                        // "Requested" label; if both equal 60 the label is hidden.
                        if(recv_inc_req>recvd_amt) {
                            // A redeem request is still pending
                            nos_redeem.setVisibility(View.VISIBLE);
                            nos_redeem.setText("Requested");
                            Log.e("requested","yes");
                            nos_redeem.setTextColor(getResources().getColor(R.color.violet));
                            nos_redeem.setBackgroundColor(getResources().getColor(R.color.white));
                            nos_redeem.setEnabled(false);
                        }
                        else
                            nos_redeem.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Guards the Snackbar anchor; RETRY repeats the whole download, including a new
                // progress dialog.
                if(view!=null) {
                    snackbar = Snackbar
                            .make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                int nuserId=PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp",-1);
                params.put("nuserId_tmp",""+nuserId);
                return params;
            };
        };
        // The tag lets callers cancel this request with RequestQueue.cancelAll("queue2").
        stringRequest.setTag("queue2");

        int socketTimeout = 5000;// 5 seconds
        // Per Volley's DefaultRetryPolicy, 5000 ms for the first try and one retry. With
        // multiplier 1.0 the timeout grows by itself, so the retry waits 10000 ms before the error
        // listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // Stores the shared queue in the field, unlike redeemRequest, which keeps its queue in a
        // local variable.
        requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);

    }

}
