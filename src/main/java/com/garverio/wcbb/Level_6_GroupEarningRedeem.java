/*
 * Shows a user's six-level group earnings for one event round and lets the user ask for the
 * payout. onActivityCreated binds the labels, wires the redeem button and the six level labels,
 * then calls checkBalance. The balance response fills the labels and sets is_expire, round and
 * rs_pay. The redeem button reads those fields to decide whether redeemRequest may run, so until
 * the response arrives they keep their starting values and a tap only shows the round-running
 * message. Each level label opens Level_6_GroupEarningMemberList for its level, and a successful
 * redeem replaces this screen with Level_6_GroupEarningRedeemSelect.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Level_6_GroupEarningRedeem#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Level_6_GroupEarningRedeem extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View view;

    private TextView round_lbl;
    /**
     * Endpoint for checkBalance, which posts the stored user id and eventId to it.
     */
    private String getList_check_url = "https://api.example/wcbb/history_balance_round_level_6.php";
    private ProgressDialog progressDialog;

    /**
     * Row i of the six-level table: level_i_mem_lbl opens the member list for level i, team_i
     * shows the server's self or self_i value and earning_team_i the matching PV.
     */
    private TextView level_1_mem_lbl, level_2_mem_lbl, level_3_mem_lbl, level_4_mem_lbl, level_5_mem_lbl, level_6_mem_lbl;
    private TextView team_1, team_2, team_3, team_4, team_5, team_6;
    private TextView earning_team_1, earning_team_2, earning_team_3, earning_team_4, earning_team_5, earning_team_6;

    private ImageView redeem_img;
    private TextView round_start, round_end;
    private TextView tot_pv_lbl, payout_pv_lbl, payout_rs_lbl;
    private Button redeem_btn;

    /**
     * State shared by the balance response and the redeem button: checkBalance writes is_expire,
     * round and rs_pay, and the click handler and redeemRequest read them. eventId starts at -1
     * and is overwritten in onCreate whenever arguments exist, with getInt giving 0 if the key is
     * absent.
     */
    private int wallet_bal = 0, round_req_pv = 0, round = 0, is_expire = 0, eventId = -1, rs_pay = 0;

    /**
     * Endpoint for redeemRequest, which posts the payout for the current round.
     */
    private String getList_pay_url = "https://api.example/wcbb/round_cust_redeem_pay_level_6.php";
    private ProgressDialog progressDialog_redeem;
    private String round_caption;


    public Level_6_GroupEarningRedeem() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Level_6_GroupEarningRedeem.
     */
    public static Level_6_GroupEarningRedeem newInstance(String param1, String param2) {
        Level_6_GroupEarningRedeem fragment = new Level_6_GroupEarningRedeem();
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
            // eventId and round_caption come from the opener's Bundle, while round is taken from
            // the balance response instead.
            eventId = getArguments().getInt("eventId");
            round_caption = getArguments().getString("round_caption");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_level_6__group_earning_redeem, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        round_lbl = (TextView) view.findViewById(R.id.textView201);
        round_lbl.setText(round_caption);

        round_start = (TextView) view.findViewById(R.id.textView225);
        round_end = (TextView) view.findViewById(R.id.textView226);

        // The image and the button occupy the same spot; checkBalance shows exactly one of them
        // depending on is_redeem.
        redeem_img = (ImageView) view.findViewById(R.id.imageView2);
        redeem_btn = (Button) view.findViewById(R.id.button8);
        redeem_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and the first failing one decides: round still running
                // (is_expire 0), payout below 1, then no round number. For example, a total of 9
                // PV gives rs_pay 0, so an ended round still shows the payout message.
                if (is_expire == 0) {
                    // Level_6_GroupEarningRedeem.this.view is needed because the click parameter
                    // named view shadows the field; the Snackbar anchors on the fragment's root
                    // view.
                    Snackbar.make(Level_6_GroupEarningRedeem.this.view, "Round is currently running ! " +
                            "you can redeem amount once round completed.", Snackbar.LENGTH_LONG).show();
                } else if (rs_pay < 1) {
                    Snackbar.make(Level_6_GroupEarningRedeem.this.view, "Redeem Payout should be more then 1.", Snackbar.LENGTH_LONG).show();
                } else if (round < 1) {
                    Snackbar.make(Level_6_GroupEarningRedeem.this.view, "You have not play this round, so can not redeem amount !",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    redeemRequest();
                }
            }
        });

        level_1_mem_lbl = (TextView) view.findViewById(R.id.textView142);
        level_1_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the round from the last balance response, the eventId and the fixed level
                // 1, the three keys the member list reads in onCreate. The five handlers below
                // differ only in their label and level number. Because of addToBackStack, Back
                // returns here.
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 1);

                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        level_2_mem_lbl = (TextView) view.findViewById(R.id.textView143);
        level_2_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation as level 1, with level 2.
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 2);

                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        level_3_mem_lbl = (TextView) view.findViewById(R.id.textView144);
        level_3_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation, with level 3.
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 3);

                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        level_4_mem_lbl = (TextView) view.findViewById(R.id.textView145);
        level_4_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation, with level 4.
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 4);

                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        level_5_mem_lbl = (TextView) view.findViewById(R.id.textView146);
        level_5_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation, with level 5.
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 5);

                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        level_6_mem_lbl = (TextView) view.findViewById(R.id.textView147);
        level_6_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation, with level 6.
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 6);

                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        // Team counts and their PV earnings sit in paired views, with each earning label one id
        // after its team label.
        team_1 = (TextView) view.findViewById(R.id.textView102);
        team_2 = (TextView) view.findViewById(R.id.textView106);
        team_3 = (TextView) view.findViewById(R.id.textView110);
        team_4 = (TextView) view.findViewById(R.id.textView114);
        team_5 = (TextView) view.findViewById(R.id.textView118);
        team_6 = (TextView) view.findViewById(R.id.textView122);

        earning_team_1 = (TextView) view.findViewById(R.id.textView103);
        earning_team_2 = (TextView) view.findViewById(R.id.textView107);
        earning_team_3 = (TextView) view.findViewById(R.id.textView111);
        earning_team_4 = (TextView) view.findViewById(R.id.textView115);
        earning_team_5 = (TextView) view.findViewById(R.id.textView119);
        earning_team_6 = (TextView) view.findViewById(R.id.textView123);

        // Summary labels for the total PV, the payout formula and the payout amount, all written
        // by checkBalance.
        tot_pv_lbl = (TextView) view.findViewById(R.id.textView222);
        payout_pv_lbl = (TextView) view.findViewById(R.id.textView223);
        payout_rs_lbl = (TextView) view.findViewById(R.id.textView224);

        // Called last, so every label the response writes has already been bound.
        checkBalance();
    }


    private void checkBalance() {

        // The dialog stays up until a callback dismisses it; on success it is dismissed before
        // parsing starts.
        progressDialog = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_check_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data", response);
                        try {
                            // Dismissing first, inside the try, means a parse failure still clears
                            // the dialog.
                            progressDialog.dismiss();
                            JSONArray jsonArray = new JSONArray(response);
                            Log.e("Data", response);
                            // Only the first object of the array is read. An empty array leaves
                            // every label and field unchanged and shows no message.
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // is_expire and round are stored before any label is filled, so if
                                // a later key is missing these fields are already updated while
                                // some labels keep their old text.
                                is_expire = jsonObject.getInt("is_expire");
                                round = jsonObject.getInt("round");
                                round_start.setText("Start On: " + jsonObject.getString("startOn"));
                                round_end.setText("End On: " + jsonObject.getString("endOn"));

                                // The displayed text comes from getString, while the total below
                                // reads the same keys with getInt. getInt throws for a non-numeric
                                // value, which reaches the catch after these labels are set and
                                // before rs_pay changes.
                                team_1.setText(jsonObject.getString("self"));
                                team_2.setText(jsonObject.getString("self_2"));
                                team_3.setText(jsonObject.getString("self_3"));
                                team_4.setText(jsonObject.getString("self_4"));
                                team_5.setText(jsonObject.getString("self_5"));
                                team_6.setText(jsonObject.getString("self_6"));

                                earning_team_1.setText(jsonObject.getString("self_pv"));
                                earning_team_2.setText(jsonObject.getString("self_2_pv"));
                                earning_team_3.setText(jsonObject.getString("self_3_pv"));
                                earning_team_4.setText(jsonObject.getString("self_4_pv"));
                                earning_team_5.setText(jsonObject.getString("self_5_pv"));
                                earning_team_6.setText(jsonObject.getString("self_6_pv"));

                                // The total is the sum of the six levels' PV, e.g. 500 + 300 + 200
                                // + 150 + 50 + 34 = 1234.
                                int tot_pv = jsonObject.getInt("self_pv") + jsonObject.getInt("self_2_pv")
                                        + jsonObject.getInt("self_3_pv") + jsonObject.getInt("self_4_pv")
                                        + jsonObject.getInt("self_5_pv") + jsonObject.getInt("self_6_pv");
                                tot_pv_lbl.setText("Total PV= " + tot_pv);
                                payout_pv_lbl.setText("Payout= " + tot_pv + " X 10% " + getResources().getString(R.string.Rs));
                                // Integer arithmetic truncates: 1234 PV gives 12340 / 100 = 123,
                                // and any total under 10 gives 0, which the redeem button rejects.
                                rs_pay = (tot_pv * 10) / 100;
                                payout_rs_lbl.setText("= " + rs_pay + " " + getResources().getString(R.string.Rs));

                                // is_redeem 1 swaps the button for the image, so a redeemed round
                                // offers no button here; any other value shows the button.
                                if (jsonObject.getInt("is_redeem") == 1) {
                                    redeem_img.setVisibility(View.VISIBLE);
                                    redeem_btn.setVisibility(View.GONE);
                                } else {
                                    redeem_img.setVisibility(View.GONE);
                                    redeem_btn.setVisibility(View.VISIBLE);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // isAdded guards the Snackbar, because the response can arrive after
                            // the fragment has left its activity.
                            if (isAdded()) Snackbar.make(view, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // The indefinite Snackbar stays until the user acts; RETRY runs
                        // checkBalance again, including a new progress dialog.
                        Snackbar snackbar = Snackbar.make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        checkBalance();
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
                // The user id comes from the default SharedPreferences and is sent as -1 when none
                // is stored.
                params.put("nuserId_tmp", "" + preferences.getInt("nuserId_tmp", -1));
                params.put("eventId", "" + eventId);

                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        // Initial timeout of 30000 ms with Volley's default retry count and backoff, so this read
        // may be resent automatically before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the payout request. A status of 1 or more confirms it and moves on to
     * Level_6_GroupEarningRedeemSelect; a lower status keeps the user on this screen.
     */
    private void redeemRequest() {

        // The dialog is dismissed on success before parsing starts, and in the error callback.
        progressDialog_redeem = ProgressDialog.show(getContext(), "Initiating....", "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_pay_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data", response);
                        try {
                            progressDialog_redeem.dismiss();
                            Log.e("Data", response);
                            // Reads status from the first object only; a missing element or key
                            // throws into the catch, which shows the invalid-response message.
                            if (new JSONArray(response).getJSONObject(0).getInt("status") < 1) {
                                Toast.makeText(getContext(), "Error while requesting! Try after sometime", Toast.LENGTH_LONG).show();
                                return;
                            }

                            Toast.makeText(getContext(), "Amount Redeem request sent successfully. " +
                                    "Amount will be processed within 7 working days !", Toast.LENGTH_LONG).show();

                            // Replaces this screen and adds the transaction to the back stack, so
                            // Back returns to the balance view.
                            Fragment fragment = new Level_6_GroupEarningRedeemSelect();
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // isAdded guards the Toast, because the response can arrive after the
                            // fragment has left its activity.
                            if (isAdded()) Toast.makeText(getContext(), "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_redeem.dismiss();
                        // RETRY resends the same payout request with the current rs_pay, round and
                        // eventId.
                        Snackbar snackbar = Snackbar.make(view, "Connection Time Out", Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        redeemRequest();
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
                params.put("nuserId_tmp", "" + preferences.getInt("nuserId_tmp", -1));
                // The round_req_pv key carries rs_pay, the payout checkBalance computed, together
                // with the round from the same response.
                params.put("round_req_pv", "" + rs_pay);
                params.put("eventId", "" + eventId);
                params.put("round", "" + round);


                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        // Zero retries mean Volley never resends this payout request by itself after the 30000 ms
        // timeout; a second submission happens only when the user taps RETRY.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
