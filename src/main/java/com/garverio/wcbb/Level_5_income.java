/*
 * Shows the member's level-5 income from a single status download that fills the team counters and
 * computes the eligible income. That figure is income_factor times tot_active minus the amount
 * already requested (redeem_inc_req). The result goes into both the ele_income label and the
 * elegible_income field. The redeem label's click handler checks that the label text exceeds 10,
 * and redeemRequest then posts the field. The level 1 and level 2 labels open Cor_Tour_MemberList
 * for their level, and a successful redeem reloads the status so the label can show Requested.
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

public class Level_5_income extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private TextView income_msg,level_1_team,level_2_team,level_3_mem_lbl,level_4_mem_lbl,level_5_mem_lbl,level_6_mem_lbl,level_7_mem_lbl,level_8_mem_lbl,level_9_mem_lbl
            ,level_10_mem_lbl,nos_redeem,tot_active,tot_inactive,ele_income,recved_amt,tot_income,level_1_active,level_2_active,account_status;

    private TextView recv_2,recv_3,recv_4,recv_5,recv_6,recv_7,recv_8,recv_9,recv_10,recv_1
            ,apply_2,apply_3,apply_4,apply_5,apply_6,apply_7,apply_8,apply_9,apply_10,apply_1,income_msg_rs;
    private TextView active_pos,level_1_mem_lbl,level_2_mem_lbl,total_pv;
    private String getList_item_url="https://portal.example/wcbb/download_level_5_income_status.php";
    private List<MemberDetails> memberList=new ArrayList<>();
    private ListView list_active;

    private View view;private ProgressDialog progressDialog,progressDialog_level,progressDialog_redeem;
    private Snackbar snackbar;
    private RequestQueue requestQueue;
    private ReferalLevelListAdapter level_adapter;
    /**
     * Eligible amount from the last successful status download, posted as earning_amt by
     * redeemRequest; it is 0 before the first success.
     */
    private int elegible_income=0;
    private String getredeem_url="https://portal.example/wcbb/save_level_5_income_redeem_request.php";

    public Level_5_income() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Level_5_income.
     */
    // TODO: Rename and change types and number of parameters
    public static Level_5_income newInstance(String param1, String param2) {
        Level_5_income fragment = new Level_5_income();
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
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_level_5_income, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        level_1_team=(TextView)view.findViewById(R.id.textView1021);
        level_2_team=(TextView)view.findViewById(R.id.textView106);
        level_1_active=(TextView)view.findViewById(R.id.textView1031);
        level_2_active=(TextView)view.findViewById(R.id.textView107);
        income_msg=(TextView)view.findViewById(R.id.textView223);
        income_msg_rs=(TextView)view.findViewById(R.id.textView224);
        tot_inactive=(TextView)view.findViewById(R.id.textView258);
        tot_active=(TextView)view.findViewById(R.id.textView102);
        tot_income=(TextView)view.findViewById(R.id.textView142);
        ele_income=(TextView)view.findViewById(R.id.textView190);
        recved_amt=(TextView)view.findViewById(R.id.textView120);
        nos_redeem=(TextView)view.findViewById(R.id.textView164);
        nos_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is read from the label that download_status fills, so before the
                // first response the text is whatever the layout holds, and an empty string does
                // nothing.
                String redeem_amt=ele_income.getText().toString();
                if(redeem_amt.length()>0){
                    int amt=Integer.parseInt(redeem_amt);
                    // The check is strictly greater than 10: an amount of 10 shows the message,
                    // while 11 sends the request.
                    if(amt>10){
                        redeemRequest();
                    }else {
                        Snackbar.make(Level_5_income.this.view,"Redeem Amount should be more than 10 Rs.",Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });
        account_status=(TextView)view.findViewById(R.id.textView234);
        level_1_mem_lbl=(TextView)view.findViewById(R.id.textView1421);
        level_1_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the member list for level 1, replacing frame_container and adding the
                // change to the back stack so Back returns to this screen.
                Fragment fragment=new Cor_Tour_MemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("level", 1);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();

            }
        });
        level_2_mem_lbl=(TextView)view.findViewById(R.id.textView143);
        level_2_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the level 1 label but passes level 2.
                Fragment fragment=new Cor_Tour_MemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("level", 2);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();

            }
        });
        // Starts the status download that fills the labels and sets elegible_income.
        download_status();
    }

    private void redeemRequest() {
        // Kept in its own field so this request's listeners dismiss only this dialog and not the
        // status download's dialog.
        progressDialog_redeem=ProgressDialog.show(getContext(),"Loading....","Please Wait !",true);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, getredeem_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    // A numeric status above 0 in the first array element means the server
                    // accepted the request.
                    if(jsonObject.getInt("status")>0){
                        Toast.makeText(getActivity(), "Redeem Requested sent successfully", Toast.LENGTH_SHORT).show();
                        // After the reload, redeem_inc_req includes the new request, which lowers
                        // the eligible amount and can switch the label to Requested.
                        download_status();

                    }else{
                        Toast.makeText(getActivity(), "Error while requesting! Try after sometime", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded()) Toast.makeText(getActivity(), "Invalid Response from Server !", Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches and after the catch, so the dialog always closes once a
                // response arrives.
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
                // This sends the stored field, not the label text; both come from the same
                // difference, but the click handler checks only the text.
                hashMap.put("earning_amt",""+elegible_income);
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
                            JSONObject jsonObject=jsonArray.getJSONObject(0);

                            level_1_active.setText(jsonObject.getString("self_active"));
                            level_2_active.setText(jsonObject.getString("level_2_active"));
                            account_status.setText("Your A/C Status: "+jsonObject.getString("ac_status"));
                            int total_referal=jsonObject.getInt("tot_referal");
                            int factor=jsonObject.getInt("income_factor");
                            int actives=jsonObject.getInt("tot_active");
                            // Example: an income_factor of 10 and 7 actives give a total income of
                            // 70.
                            String tot_amt= ""+factor*actives;
                            int amt_recv=jsonObject.getInt("redeem_amt");
                            int redeem_amt=jsonObject.getInt("redeem_inc_req");
                            // Continuing the example, a redeem_inc_req of 30 leaves 40 eligible;
                            // if the requested total exceeds the earned total, the result is
                            // negative.
                            int difference=(factor*actives)-redeem_amt;
                            elegible_income=difference;
                            // Builds lines such as "=7 (Total Active) X 10 " and "=70 ", each
                            // followed by the R.string.Rs text.
                            income_msg.setText("="+actives + " (Total Active) X "+factor+" "+getContext().getResources().getString(R.string.Rs));
                            income_msg_rs.setText("="+tot_amt+" "+getContext().getResources().getString(R.string.Rs));
                            tot_active.setText(""+actives);
                            // The inactive count is derived, not read: a tot_referal of 12 with 7
                            // actives shows 5.
                            tot_inactive.setText(""+(total_referal-actives));
                            tot_income.setText(""+tot_amt);
                            ele_income.setText(""+difference);
                            recved_amt.setText(""+amt_recv);
                            int self_active=jsonObject.getInt("is_active");
                            // The cases are checked in order. An active account with something to
                            // claim shows the button; otherwise, if more has been requested than
                            // received, a disabled Requested badge shows; otherwise the label is
                            // hidden. Example: factor 10, 3 actives, 30 requested and 20 received
                            // give a difference of 0, and 30 exceeds 20, so the label shows
                            // Requested.
                            if(self_active >0 && difference>0){
                                nos_redeem.setVisibility(View.VISIBLE);
                            }else if(redeem_amt>amt_recv){
                                nos_redeem.setVisibility(View.VISIBLE);
                                nos_redeem.setText("Requested");
                                Log.e("requested","yes");
                                nos_redeem.setTextColor(getResources().getColor(R.color.violet));
                                nos_redeem.setBackgroundColor(getResources().getColor(R.color.white));
                                nos_redeem.setEnabled(false);
                            }else {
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
        // waits 5000 ms, so about 10 s pass before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1,
                1.0f));
        requestQueue = AppRequestQueue.get(getContext());
        requestQueue.add(stringRequest);
    }
}
