/*
 * Shows one user's level-six group-earning dashboard and sends the round payment and redeem
 * requests behind its buttons. When the activity is created, the fragment binds its labels and
 * buttons, then checkBalance posts the stored user id. From the server's reply it fills in the
 * balance, round, status, the six team rows, the position tier and a ten-percent payout. The
 * balance, required PV, round and event id it caches from that reply feed the pay confirmation,
 * the member-list navigation and the parameters of the later requests. Each of the three action
 * requests treats a status below 1 as failure and calls checkBalance again on success to refresh
 * the screen. Network errors show a RETRY snackbar that reissues the same call.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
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
 * Every label and button field starts null and is bound in onActivityCreated, so a response
 * handler that writes to them must not run before that method has bound them.
 */
public class Level_6_GroupEarningDashboard extends Fragment {

    /**
     * Keys that newInstance and onCreate use to pass the two strings through the fragment's
     * arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private View view;

    /**
     * POST endpoint read by checkBalance; its reply is a JSON array whose first object carries the
     * balance, round, team and redeem-flag values.
     */
    private String getList_check_url = "https://app.example/api/check_balance_round_level_6.php";

    /**
     * Endpoint for the round payment; pay_play_amount posts round_req_pv, eventId and round to it.
     */
    private String getList_pay_url = "https://app.example/api/round_cust_play_pay_level_6.php";

    /**
     * Endpoint posted to by redeem_100_rs.
     */
    private String getList_pay_100_url = "https://app.example/api/customer_100_pay.php";

    /**
     * Endpoint posted to by redeem_position_rs, which sends the current round.
     */
    private String getList_pay_position_url = "https://app.example/api/customer_position_pay_level_6.php";

    /**
     * Balance from the last checkBalance reply; the pay confirmation compares it with round_req_pv
     * before anything is sent, so the check is only as fresh as that reply.
     */
    private int wallet_bal = 0;

    /**
     * PV required for the current round; shown in the confirm message and posted by
     * pay_play_amount.
     */
    private int round_req_pv = 0;

    /**
     * Current round number; it selects the position tier and is sent with the payment, the
     * position redeem and the member-list bundles. It stays 0 until the first reply arrives.
     */
    private int round = 0;

    /**
     * When the reply sets this to 1, play_layout is shown and the status reads inactive; any other
     * value hides the layout and marks play active.
     */
    private int is_expire = 0;

    /**
     * These labels are bound in onActivityCreated and written only by checkBalance's reply
     * handler.
     */
    private TextView bal_lbl;

    private TextView apply_pv_lbl;

    private TextView round_lbl;

    private TextView status_lbl;

    private TextView time_lbl;

    private TextView level_1_mem_lbl;

    private TextView level_2_mem_lbl;

    private TextView level_3_mem_lbl;

    private TextView level_4_mem_lbl;

    private TextView level_5_mem_lbl;

    private TextView level_6_mem_lbl;


    /**
     * Team labels for levels one to six, filled from the self to self_6 reply values.
     */
    private TextView team_1;
    private TextView team_2;
    private TextView team_3;
    private TextView team_4;
    private TextView team_5;
    private TextView team_6;


    /**
     * Per-level earning labels, filled with the self_pv to self_6_pv values as strings.
     */
    private TextView earning_team_1;
    private TextView earning_team_2;
    private TextView earning_team_3;
    private TextView earning_team_4;
    private TextView earning_team_5;
    private TextView earning_team_6;

    /**
     * Total, payout formula and payout amount labels, all derived from the six PV values in one
     * reply.
     */
    private TextView tot_pv_lbl;

    private TextView payout_pv_lbl;

    private TextView payout_rs_lbl;

    /**
     * Shows the name of the tier that can be redeemed now, or is cleared when no tier qualifies.
     */
    private TextView position_lbl;

    /**
     * Holds -1 until a reply supplies system_event_id; navigation and the payment send whatever
     * value is held, so they send -1 before the first reply.
     */
    private int eventId = -1;

    /**
     * Each request type keeps its own dialog field, so each reply or error handler dismisses the
     * dialog that its own method opened.
     */
    private ProgressDialog progressDialog;

    private ProgressDialog progressDialog_play;

    private ProgressDialog progressDialog_play_100;

    private ProgressDialog progressDialog_play_position;

    /**
     * Visible only while the reply's is_expire is 1, invisible otherwise.
     */
    private LinearLayout play_layout;

    /**
     * Bound to the same banner view as the scrolling txt, so the server's noti text appears in the
     * banner.
     */
    private TextView noti_lbl;

    /**
     * Starts hidden in onActivityCreated; a click runs redeem_100_rs.
     */
    private Button btn_redeem_100;

    /**
     * Starts hidden; checkBalance shows it only when the current round falls in a tier whose flags
     * are still 0.
     */
    private Button btn_redeem_position;

    public Level_6_GroupEarningDashboard() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the arguments bundle rather than into fields, because the platform
     * restores a fragment's arguments when it recreates the fragment.
     */
    public static Level_6_GroupEarningDashboard newInstance(String param1, String param2) {
        Level_6_GroupEarningDashboard fragment = new Level_6_GroupEarningDashboard();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates without attaching to the container and keeps the root in view, which later lookups
     * and every Snackbar use as their anchor.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_level_6__group_earning_dashboard, container, false);
        return view;
    }

    /**
     * Runs after onCreateView has set view, so findViewById here sees the inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selecting the banner lets a marquee-ellipsized TextView scroll without holding focus.
        TextView txt = (TextView) view.findViewById(R.id.banner);
        txt.setSelected(true);

        bal_lbl = (TextView) view.findViewById(R.id.textView204);

        apply_pv_lbl = (TextView) view.findViewById(R.id.textView206);

        round_lbl = (TextView) view.findViewById(R.id.textView220);

        status_lbl = (TextView) view.findViewById(R.id.textView228);

        time_lbl = (TextView) view.findViewById(R.id.textView230);

        position_lbl = (TextView) view.findViewById(R.id.textView231);

        // Hidden until a state is known; a click sends the request directly, with no confirmation
        // step.
        btn_redeem_100 = (Button) view.findViewById(R.id.button9);
        btn_redeem_100.setVisibility(View.GONE);
        btn_redeem_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem_100_rs();
            }
        });

        // A click sends the position redeem for whatever round is cached when the click happens.
        btn_redeem_position = (Button) view.findViewById(R.id.button10);
        btn_redeem_position.setVisibility(View.GONE);
        btn_redeem_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem_position_rs();
            }
        });



        play_layout = (LinearLayout) view.findViewById(R.id.play_layout);

        // Same view id as txt above, so two fields refer to one banner.
        noti_lbl = (TextView) view.findViewById(R.id.banner);

        // Starts hidden; a click opens a YES/NO dialog that quotes the cached round_req_pv.
        Button btn_pay_play = (Button)view.findViewById(R.id.button6);
        btn_pay_play.setVisibility(View.GONE);
        btn_pay_play.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Confirm");
                    builder.setMessage("Are you sure to Pay "+round_req_pv+" PV and Play this Round ?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses cached values with a strict less-than. With wallet_bal 40 and
                            // round_req_pv 50 only the snackbar appears; with 50 and 50 the
                            // payment is sent.
                            if(wallet_bal < round_req_pv){
                                Snackbar.make(view, "Insufficient Balance !", Snackbar.LENGTH_LONG).show();
                            } else {
                                pay_play_amount();
                            }
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

        // Replaces frame_container with the redeem selection screen and adds it to the back stack,
        // so Back returns to this dashboard.
        Button btn_redeem = (Button)view.findViewById(R.id.button8);
        btn_redeem.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Level_6_GroupEarningRedeemSelect fragment = new Level_6_GroupEarningRedeemSelect();
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
                }
            });

        // Each of the six level labels opens the member list with round, eventId and its level,
        // from 1 to 6. The values are read at click time, so a click before the first reply passes
        // round 0 and eventId -1.
        level_1_mem_lbl = (TextView) view.findViewById(R.id.textView142);
        level_1_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 1);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });

        // Same navigation as level 1, with level set to 2.
        level_2_mem_lbl = (TextView) view.findViewById(R.id.textView143);
        level_2_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
                Fragment fragment = new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 6);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, null).addToBackStack(null).commit();
            }
        });


        // Team count labels, one per level, paired with the earning labels below.
        team_1 = (TextView) view.findViewById(R.id.textView102);

        team_2 = (TextView) view.findViewById(R.id.textView106);

        team_3 = (TextView) view.findViewById(R.id.textView110);

        team_4 = (TextView) view.findViewById(R.id.textView114);

        team_5 = (TextView) view.findViewById(R.id.textView118);

        team_6 = (TextView) view.findViewById(R.id.textView122);


        // Earning labels per level, in the same order as the team labels.
        earning_team_1 = (TextView) view.findViewById(R.id.textView103);

        earning_team_2 = (TextView) view.findViewById(R.id.textView107);

        earning_team_3 = (TextView) view.findViewById(R.id.textView111);

        earning_team_4 = (TextView) view.findViewById(R.id.textView115);

        earning_team_5 = (TextView) view.findViewById(R.id.textView119);

        earning_team_6 = (TextView) view.findViewById(R.id.textView123);

        // Summary labels written after the six PV values have been summed.
        tot_pv_lbl = (TextView) view.findViewById(R.id.textView222);

        payout_pv_lbl = (TextView) view.findViewById(R.id.textView223);

        payout_rs_lbl = (TextView) view.findViewById(R.id.textView224);

        // Started last, so every label is bound before the reply handler can write to it.
        checkBalance();
    }


    /**
     * Shows an indeterminate dialog, posts the user id and, on a non-empty reply, rewrites the
     * cached state and every dashboard label. The pay and redeem handlers call it again after
     * success.
     */
    private void checkBalance() {

        progressDialog = ProgressDialog.show(getContext(), "Loading....", "Please Wait !", true);
        // Volley delivers both listeners on the main thread, so they may touch the views directly.
        StringRequest rq = new StringRequest(com.android.volley.Request.Method.POST, getList_check_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data", response);
                        try {


                            // Dismissed before parsing, so malformed JSON still closes the dialog.
                            progressDialog.dismiss();
                            JSONArray jar = new JSONArray(response);
                            Log.e("Data", response);
                            // An empty array leaves every cached field and label as it was, with
                            // no message to the user.
                            if(jar.length() > 0){
                                JSONObject jo = jar.getJSONObject(0);

                                wallet_bal = jo.getInt("wallet_bal");
                                round_req_pv = jo.getInt("pv_to_be_paid");
                                round = jo.getInt("round");

                                jo.getInt("is_100_redeemed");

                                // Offer the position redeem for the tier that matches the current round
                                int is_position_redeemed = jo.getInt("is_position_redeemed");
                                // The && chain reads a tier flag only when the round is inside
                                // that tier's range. For example, round 75 with
                                // is_position_redeemed 0 and is_star_redeem 0 shows Star and the
                                // button, while round 25 matches no range and hides the button.
                                if(is_position_redeemed == 0 && (round>=30 && round<70) && jo.getInt("is_super_redeem") == 0){
                                    position_lbl.setText("Position: Super");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                } else if(is_position_redeemed == 0 && (round>=70 && round<120) && jo.getInt("is_star_redeem") == 0){
                                    position_lbl.setText("Position: Star");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                } else if(is_position_redeemed == 0 && (round>=120 && round<200) && jo.getInt("is_silver_redeem") == 0){
                                    position_lbl.setText("Position: Silver");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                } else if(is_position_redeemed == 0 && (round>=200 && round<500) && jo.getInt("is_gold_redeem") == 0){
                                    position_lbl.setText("Position: Gold");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                } else if(is_position_redeemed == 0 && (round>=500) && jo.getInt("is_diamond_redeem") == 0){
                                    position_lbl.setText("Position: Diamond");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                } else {
                                    position_lbl.setText("");
                                    btn_redeem_position.setVisibility(View.GONE);
                                }


                                // Read after the tier block; a missing tier flag would throw first
                                // and leave the status and time labels unchanged.
                                is_expire = jo.getInt("is_expire");
                                bal_lbl.setText(""+wallet_bal);
                                apply_pv_lbl.setText(""+round_req_pv);
                                round_lbl.setText("Round No.: "+round);
                                // Shown exactly as the server formats it; no time arithmetic
                                // happens on the client.
                                time_lbl.setText("Round Remaining Time: "+jo.getString("time_remaining"));

                                if(is_expire == 1){
                                    play_layout.setVisibility(View.VISIBLE);
                                    status_lbl.setText("Status: Inactive Play");
                                    status_lbl.setTextColor(Color.parseColor("#ffcc0000"));
                                } else {
                                    play_layout.setVisibility(View.INVISIBLE);
                                    status_lbl.setText("Status: Active Play");
                                    status_lbl.setTextColor(Color.parseColor("#ff669900"));
                                }

                                // Team and earning values are displayed as strings, while the same
                                // PV keys are parsed again as ints below for the sum.
                                team_1.setText(jo.getString("self"));
                                team_2.setText(jo.getString("self_2"));
                                team_3.setText(jo.getString("self_3"));
                                team_4.setText(jo.getString("self_4"));
                                team_5.setText(jo.getString("self_5"));
                                team_6.setText(jo.getString("self_6"));

                                earning_team_1.setText(jo.getString("self_pv"));
                                earning_team_2.setText(jo.getString("self_2_pv"));
                                earning_team_3.setText(jo.getString("self_3_pv"));
                                earning_team_4.setText(jo.getString("self_4_pv"));
                                earning_team_5.setText(jo.getString("self_5_pv"));
                                earning_team_6.setText(jo.getString("self_6_pv"));


                                // A PV value that cannot be read as an int throws here, after the
                                // text labels are already set, and leaves eventId and the totals
                                // unchanged.
                                int self_pv = jo.getInt("self_pv");
                                int self_2_pv = jo.getInt("self_2_pv");
                                int self_3_pv = jo.getInt("self_3_pv");
                                int self_4_pv = jo.getInt("self_4_pv");
                                int self_5_pv = jo.getInt("self_5_pv");
                                int self_6_pv = jo.getInt("self_6_pv");

                                noti_lbl.setText(jo.getString("noti"));

                                // Later pay requests and member-list clicks use this event id.
                                eventId = jo.getInt("system_event_id");

                                // Sums the six level PVs, so for example 100+50+40+30+20+17 gives
                                // 257.
                                int total_pv = self_pv + self_2_pv + self_3_pv + self_4_pv + self_5_pv + self_6_pv;

                                tot_pv_lbl.setText("Total PV= "+total_pv);

                                payout_pv_lbl.setText("Payout= "+total_pv+" X 10% "+getResources().getString(R.string.Rs));

                                // Integer division drops the fraction: 257 gives 2570/100 = 25.
                                int pay_out_rs = (10 * total_pv) / 100;

                                payout_rs_lbl.setText("= "+pay_out_rs+" "+getResources().getString(R.string.Rs));


                            }

                        }
                        catch (Exception e) {
                            // Any parse failure is only printed; labels set before the failing key
                            // keep their new text and the rest stay stale.
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closes this call's dialog and offers an indefinite RETRY, which runs
                        // checkBalance again with a new dialog and a new request.
                        progressDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(view, "Connection Time Out" , Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkBalance();
                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                // Reads the stored user id when the body is built; a missing preference posts
                // "-1".
                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1));

                return params;
            }
        };


        RequestQueue requestQueue = AppRequestQueue.get(getContext());

        // Sets a 30-second timeout with one automatic retry; the multiplier of 1.0 keeps the
        // second attempt at 30 seconds too.
        rq.setRetryPolicy(new DefaultRetryPolicy(30000, 1,    1.0f));
        requestQueue.add(rq);
    }


    /**
     * Posts the round payment from the cached state; only a reply status of 1 or more counts as
     * success, and success refreshes the dashboard.
     */
    private void pay_play_amount() {

        progressDialog_play = ProgressDialog.show(getContext(), "Initiating....", "Please Wait !", true);
        StringRequest rq = new StringRequest(com.android.volley.Request.Method.POST, getList_pay_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data", response);
                        try {


                            progressDialog_play.dismiss();
                            Log.e("Data", response);
                            // Status comes from the first object; an empty array or missing key
                            // throws into the catch below instead of reaching this toast.
                            if (new JSONArray(response).getJSONObject(0).getInt("status") < 1) {
                                Toast.makeText(getContext(), "Error while requesting! Try after sometime", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The refresh below replaces the cached balance and round with the
                            // server's values after payment.
                            Toast.makeText(getContext(), "PV Paid Successfully ! Welcome to this Round." , Toast.LENGTH_LONG).show();

                            checkBalance();

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            // isAdded guards against a reply that arrives after the fragment has
                            // detached, when getContext would return null.
                            if (isAdded()) Toast.makeText(getContext(), "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_play.dismiss();
                        // RETRY reruns the whole payment, reading the current field values again.
                        Snackbar snackbar = Snackbar.make(view, "Connection Time Out" , Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pay_play_amount();
                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1));
                // These values are read when Volley builds the body, so they reflect the cached
                // state at send time.
                params.put("round_req_pv", ""+round_req_pv);
                params.put("eventId", ""+eventId);
                params.put("round", ""+round);

                return params;
            }
        };


        RequestQueue requestQueue = AppRequestQueue.get(getContext());

        // Zero retries, so a timed-out payment is not resent by Volley; only the user's RETRY
        // sends it again.
        rq.setRetryPolicy(new DefaultRetryPolicy(30000, 0,    1.0f));
        requestQueue.add(rq);
    }


    /**
     * Same request shape as pay_play_amount, but it posts to the 100 endpoint and sends no round
     * or event id.
     */
    private void redeem_100_rs() {

        progressDialog_play_100 = ProgressDialog.show(getContext(), "Initiating....", "Please Wait !", true);
        StringRequest rq = new StringRequest(com.android.volley.Request.Method.POST, getList_pay_100_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data", response);
                        try {


                            progressDialog_play_100.dismiss();
                            Log.e("Data", response);
                            // The same failure rule applies: a status below 1 shows the error
                            // toast and skips the refresh.
                            if (new JSONArray(response).getJSONObject(0).getInt("status") < 1) {
                                Toast.makeText(getContext(), "Error while requesting! Try after sometime", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // After this toast, the refresh below re-reads the server's flags and
                            // balance.
                            Toast.makeText(getContext(), "Amount Redeem request sent successfully. Amount will be processed within 7 working days !" , Toast.LENGTH_LONG).show();

                            checkBalance();

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            if (isAdded()) Toast.makeText(getContext(), "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_play_100.dismiss();
                        Snackbar snackbar = Snackbar.make(view, "Connection Time Out" , Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retrying opens a new dialog and sends the same fixed
                                        // parameters again.
                                        redeem_100_rs();
                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1));
                // A fixed string, independent of the round_req_pv field.
                params.put("round_req_pv", "150");

                return params;
            }
        };


        RequestQueue requestQueue = AppRequestQueue.get(getContext());

        // No automatic retry, as with the payment.
        rq.setRetryPolicy(new DefaultRetryPolicy(30000, 0,    1.0f));
        requestQueue.add(rq);
    }

    /**
     * Posts the user id and cached round; the button that calls it is shown only when checkBalance
     * found an unredeemed tier for that round.
     */
    private void redeem_position_rs() {



        progressDialog_play_position = ProgressDialog.show(getContext(), "Initiating....", "Please Wait !", true);
        StringRequest rq = new StringRequest(com.android.volley.Request.Method.POST, getList_pay_position_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data", response);
                        try {


                            progressDialog_play_position.dismiss();
                            Log.e("Data", response);
                            // On a status below 1, the early return leaves the button and tier
                            // label as they are until the next refresh.
                            if (new JSONArray(response).getJSONObject(0).getInt("status") < 1) {
                                Toast.makeText(getContext(), "Error while requesting! Try after sometime", Toast.LENGTH_LONG).show();
                                return;
                            }

                            Toast.makeText(getContext(), "Redeem request sent successfully. Amount will be processed within 7 working days !" , Toast.LENGTH_LONG).show();

                            // The refresh recomputes the tier, so a tier whose flag the server now
                            // marks as redeemed hides the button.
                            checkBalance();

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            if (isAdded()) Toast.makeText(getContext(), "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_play_position.dismiss();
                        Snackbar snackbar = Snackbar.make(view, "Connection Time Out" , Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // RETRY sends the round held at that moment, which a
                                        // refresh in between may have changed.
                                        redeem_position_rs();
                                    }
                                });
                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();

                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("nuserId_tmp", -1));
                // The round is read when the body is built, not when the button was shown.
                params.put("round", "" + round);

                return params;
            }
        };


        RequestQueue requestQueue = AppRequestQueue.get(getContext());

        // A 30-second timeout with no automatic resend of the redeem request.
        rq.setRetryPolicy(new DefaultRetryPolicy(30000, 0,    1.0f));
        requestQueue.add(rq);
    }
}
