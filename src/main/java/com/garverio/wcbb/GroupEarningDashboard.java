/*
 * Dashboard fragment that loads the signed-in customer's round status from a server and lets them
 * pay into a round, redeem a fixed or a position-based amount, and open per-level member lists.
 * After the layout is inflated, onActivityCreated binds every label and button and then calls
 * checkBalance. Its response fills the shared fields wallet_bal, round_req_pv, round, is_expire
 * and eventId and decides which action buttons are visible. The three payment methods each post to
 * their own endpoint and call checkBalance again on success, so the screen redraws from server
 * data rather than from local arithmetic. Every request goes through the queue from
 * AppRequestQueue.get and identifies the customer by the integer stored under nuserId_tmp in the
 * default shared preferences.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives only in instance fields that each balance response overwrites. Nothing here saves it
 * across re-creation, so a re-created fragment starts with round 0 and eventId -1 until
 * checkBalance returns.
 */
public class GroupEarningDashboard extends Fragment {

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back; both sides
     * must use the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Copied from the arguments in onCreate; they stay null when the fragment was created without
     * an arguments bundle.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Shown only while the server reports is_expire as 1. Otherwise it is made INVISIBLE, which
     * keeps its space in the layout instead of collapsing it.
     */
    private LinearLayout play_layout;
    /**
     * Inflated root, kept so onActivityCreated can look up children and so the Snackbars in the
     * network callbacks have a view to attach to.
     */
    private View view;
    /**
     * One dialog per request type, so each response or error callback dismisses the dialog that
     * its own request opened.
     */
    private ProgressDialog progressDialog,progressDialog_play,progressDialog_play_100,progressDialog_play_position;

    /**
     * Summary labels written by checkBalance: balance, PV needed for the round, round number,
     * payout in PV and in currency, total PV and play status.
     */
    private TextView bal_lbl,apply_pv_lbl,round_lbl,payout_rs_lbl,payout_pv_lbl,tot_pv_lbl,status_lbl;
    /**
     * Per-level team labels; team_1 takes the key self and team_n takes self_n for n from 2 to 10
     * in the balance response.
     */
    private TextView team_1,team_2,team_3,team_4,team_5,team_6,team_7,team_8,team_9,team_10;
    /**
     * Tappable level labels. Each opens the member-list fragment with its own level number from 1
     * to 10.
     */
    private TextView level_1_mem_lbl,level_2_mem_lbl,level_3_mem_lbl,level_10_mem_lbl,level_4_mem_lbl,level_5_mem_lbl,level_6_mem_lbl,level_7_mem_lbl,level_8_mem_lbl,level_9_mem_lbl;
    /**
     * Per-level PV labels filled from self_pv and self_2_pv to self_10_pv. The same keys are read
     * again as integers to build the total.
     */
    private TextView earning_team_1,earning_team_2,earning_team_3,earning_team_4,earning_team_5,earning_team_6,earning_team_7,earning_team_8,earning_team_9,earning_team_10;
    /**
     * Endpoint for the status fetch in checkBalance. The next three are used by pay_play_amount,
     * redeem_100_rs and redeem_position_rs, in that order.
     */
    private String getList_check_url= "https://service.example/api/check_balance_round.php";
    private String getList_pay_url= "https://service.example/api/round_cust_play_pay.php";
    private String getList_pay_100_url= "https://service.example/api/customer_100_pay.php";
    private String getList_pay_position_url= "https://service.example/api/customer_position_pay.php";
    /**
     * noti_lbl is looked up with the same id as the marquee banner, so both references point to
     * one view. time_lbl shows the remaining time exactly as the server formats it.
     */
    private TextView noti_lbl,time_lbl;
    /**
     * Shared between the balance response and the actions. wallet_bal and round_req_pv drive the
     * pay confirmation check, and round and eventId go into the member-list bundles and the
     * payment posts. eventId stays -1 until a response supplies system_event_id.
     */
    private int wallet_bal=0,round_req_pv=0,round=0,is_expire=0,eventId=-1;
    /**
     * btn_redeem_100 is shown or hidden on every balance response. btn_redeem_position starts
     * hidden and appears only for a qualifying position tier.
     */
    private Button btn_redeem_100,btn_redeem_position;
    /**
     * Names the position tier that the position redeem button would claim, or is blank when no
     * tier applies.
     */
    private TextView position_lbl;
    /**
     * The framework re-creates fragments through this no-argument constructor, so any setup data
     * has to travel in the arguments bundle instead.
     */
    public GroupEarningDashboard() {
        // Required empty public constructor
    }

    /**
     * Places both strings in the arguments bundle, which survives fragment re-creation where
     * constructor parameters would not.
     */
    public static GroupEarningDashboard newInstance(String param1, String param2) {
        GroupEarningDashboard fragment = new GroupEarningDashboard();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no bundle, both string fields keep their default null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself. The root is kept in view for the lookups in onActivityCreated.
        view = inflater.inflate(R.layout.fragment_group_earning_dashboard, container, false);

        return view;

    }

    /**
     * Runs after onCreateView, so view is already set. It binds every widget and wires its
     * listeners before calling checkBalance, because the response handler writes into these fields
     * and a still-null label would throw there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView textView =(TextView)view.findViewById(R.id.banner);
        // A TextView with marquee ellipsizing scrolls only while it is selected, so selecting it
        // starts the banner moving.
        textView.setSelected(true);

        bal_lbl=(TextView)view.findViewById(R.id.textView204);
        apply_pv_lbl=(TextView)view.findViewById(R.id.textView206);
        round_lbl=(TextView)view.findViewById(R.id.textView220);
        status_lbl=(TextView)view.findViewById(R.id.textView228);
        time_lbl=(TextView)view.findViewById(R.id.textView230);
        position_lbl=(TextView)view.findViewById(R.id.textView231);

        btn_redeem_100=(Button)view.findViewById(R.id.button9);

        // Redeems immediately on tap, with no confirmation dialog, unlike the pay-to-play button
        // below.
        btn_redeem_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              redeem_100_rs();
            }
        });

        btn_redeem_position=(Button)view.findViewById(R.id.button10);
        // Hidden until checkBalance finds an unclaimed position tier for the current round.
        btn_redeem_position.setVisibility(View.GONE);
        btn_redeem_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeem_position_rs();
            }
        });

        play_layout=(LinearLayout)view.findViewById(R.id.play_layout);

        noti_lbl=(TextView)view.findViewById(R.id.banner);

        Button pay_play_btn=(Button) view.findViewById(R.id.button6);
        // Starts hidden. Its handler still checks the balance before any payment is sent.
        pay_play_btn.setVisibility(View.GONE);
        pay_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Confirm");
                // The message uses round_req_pv from the most recent balance response.
                builder.setMessage("Are you sure to Pay "+round_req_pv+" PV and Play this Round ?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Compares values from the last balance response. For example, wallet 40
                        // against 50 required shows Insufficient Balance and sends nothing. With
                        // both still at their initial 0 the check passes.
                        if (wallet_bal<round_req_pv)
                        {
                            Snackbar.make(view,"Insufficient Balance !",Snackbar.LENGTH_SHORT).show();
                        }else
                        {
                            // The payment request is sent only after the user confirms with YES
                            // and the balance check passes.
                            pay_play_amount();
                        }

                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        Button btn_redeem=(Button)view.findViewById(R.id.button8);
        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the current screen in frame_container and adds the transaction to the
                // back stack, so Back returns to this dashboard.
                Fragment fragment =new GroupEarningRedeemSelect();
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        // Each level label builds a fresh bundle at tap time, so it passes the round and eventId
        // from the most recent balance response. A tap before any response passes round 0 and
        // eventId -1.
        level_1_mem_lbl=(TextView)view.findViewById(R.id.textView142);
        level_1_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                // Only the level value differs across the ten handlers; each one opens a new
                // Level_6_GroupEarningMemberList.
                bundle.putInt("level", 1);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_2_mem_lbl=(TextView)view.findViewById(R.id.textView143);
        level_2_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 2);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_3_mem_lbl=(TextView)view.findViewById(R.id.textView144);
        level_3_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 3);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_4_mem_lbl=(TextView)view.findViewById(R.id.textView145);
        level_4_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 4);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_5_mem_lbl=(TextView)view.findViewById(R.id.textView146);
        level_5_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 5);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_6_mem_lbl=(TextView)view.findViewById(R.id.textView147);
        level_6_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 6);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_7_mem_lbl=(TextView)view.findViewById(R.id.textView148);
        level_7_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 7);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_8_mem_lbl=(TextView)view.findViewById(R.id.textView149);
        level_8_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 8);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_9_mem_lbl=(TextView)view.findViewById(R.id.textView150);
        level_9_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 9);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        level_10_mem_lbl=(TextView)view.findViewById(R.id.textView151);
        level_10_mem_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment =new Level_6_GroupEarningMemberList();
                Bundle bundle = new Bundle();
                bundle.putInt("round", round);
                bundle.putInt("eventId", eventId);
                bundle.putInt("level", 10);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment,null).addToBackStack(null).commit();            }
        });

        // Team and earning labels pair by index: team_n and earning_team_n show level n's member
        // figure and its PV.
        team_1=(TextView)view.findViewById(R.id.textView102);
        team_2=(TextView)view.findViewById(R.id.textView106);
        team_3=(TextView)view.findViewById(R.id.textView110);
        team_4=(TextView)view.findViewById(R.id.textView114);
        team_5=(TextView)view.findViewById(R.id.textView118);
        team_6=(TextView)view.findViewById(R.id.textView122);
        team_7=(TextView)view.findViewById(R.id.textView126);
        team_8=(TextView)view.findViewById(R.id.textView130);
        team_9=(TextView)view.findViewById(R.id.textView134);
        team_10=(TextView)view.findViewById(R.id.textView138);

        earning_team_1=(TextView)view.findViewById(R.id.textView103);
        earning_team_2=(TextView)view.findViewById(R.id.textView107);
        earning_team_3=(TextView)view.findViewById(R.id.textView111);
        earning_team_4=(TextView)view.findViewById(R.id.textView115);
        earning_team_5=(TextView)view.findViewById(R.id.textView119);
        earning_team_6=(TextView)view.findViewById(R.id.textView123);
        earning_team_7=(TextView)view.findViewById(R.id.textView127);
        earning_team_8=(TextView)view.findViewById(R.id.textView131);
        earning_team_9=(TextView)view.findViewById(R.id.textView135);
        earning_team_10=(TextView)view.findViewById(R.id.textView139);

        tot_pv_lbl=(TextView)view.findViewById(R.id.textView222);
        payout_pv_lbl=(TextView)view.findViewById(R.id.textView223);
        payout_rs_lbl=(TextView)view.findViewById(R.id.textView224);

        // Called last, because the response handler writes to every field bound above.
        checkBalance();
    }

    /**
     * Fetches the customer's round status and redraws the dashboard from the first object of the
     * returned JSON array. An empty array leaves every label as it was. A missing or non-integer
     * key throws JSONException partway through, leaving the labels after that point unchanged, and
     * the catch only prints the trace.
     */
    private void checkBalance() {
        progressDialog= ProgressDialog.show(getContext(), "Loading....",
                "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_check_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data",response);
                        try {
                            // Dismissed before parsing, so the dialog closes even when the body is
                            // not valid JSON.
                            progressDialog.dismiss();
                            JSONArray array = new JSONArray(response);

                            Log.e("Data",response);
                            if (array.length()>0)
                            {
                                JSONObject obj=array.getJSONObject(0);
                                wallet_bal=obj.getInt("wallet_bal");
                                round_req_pv=obj.getInt("pv_to_be_paid");
                                round=obj.getInt("round");
                                int is_100_redeemed=obj.getInt("is_100_redeemed");
                                // The fixed redeem needs a balance of at least 150, no earlier
                                // fixed redeem and round 6 or later. For example, wallet 160,
                                // round 6 and flag 0 show the button, while wallet 149 or round 5
                                // hides it.
                                if (wallet_bal>=150 && is_100_redeemed==0 && round>=6)
                                {
                                    btn_redeem_100.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    btn_redeem_100.setVisibility(View.GONE);
                                }
                                int is_position_redeemed=obj.getInt("is_position_redeemed");
                                // Tiers follow round ranges: Super 30 to 69, Star 70 to 119,
                                // Silver 120 to 199, Gold 200 to 499, Diamond 500 and up. Each
                                // also needs is_position_redeemed 0 and its own tier flag 0.
                                // Short-circuiting means a tier's flag key is read only when the
                                // round falls in its range. For round 45 with is_super_redeem 1,
                                // every later range test fails and the else branch clears the
                                // label and hides the button.
                                if (is_position_redeemed==0 && round>=30 && round<70 &&
                                        obj.getInt("is_super_redeem")==0)
                                {
                                    position_lbl.setText("Position: Super");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                }else if (is_position_redeemed==0 && round>=70 && round<120 &&
                                        obj.getInt("is_star_redeem")==0)
                                {
                                    position_lbl.setText("Position: Star");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                }else if (is_position_redeemed==0 && round>=120 && round<200 &&
                                        obj.getInt("is_silver_redeem")==0)
                                {
                                    position_lbl.setText("Position: Silver");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                }else if (is_position_redeemed==0 && round>=200 && round<500
                                && obj.getInt("is_gold_redeem")==0)
                                {
                                    position_lbl.setText("Position: Gold");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                }else if (is_position_redeemed==0 && round>=500 &&
                                        obj.getInt("is_diamond_redeem")==0)
                                {
                                    position_lbl.setText("Position: Diamond");
                                    btn_redeem_position.setVisibility(View.VISIBLE);
                                }else
                                {
                                    position_lbl.setText("");
                                    btn_redeem_position.setVisibility(View.GONE);
                                }
                                // is_expire equal to 1 marks the round as not being played, which
                                // shows the play layout in red status; any other value is treated
                                // as active play.
                                is_expire=obj.getInt("is_expire");

                                // Numbers are concatenated with an empty string because setText
                                // with a bare int would treat it as a string resource id.
                                bal_lbl.setText(wallet_bal+"");
                                apply_pv_lbl.setText(round_req_pv+"");
                                round_lbl.setText("Round No.: "+round);

                                // Shown as the server's string; no local countdown updates it
                                // between responses.
                                time_lbl.setText("Round Remaining Time: "+obj.getString("time_remaining"));
                                if (is_expire==1)
                                {
                                    play_layout.setVisibility(View.VISIBLE);
                                    status_lbl.setText("Status: Inactive Play");
                                    status_lbl.setTextColor(Color.parseColor("#ffcc0000"));
                                }else {
                                    play_layout.setVisibility(View.INVISIBLE);
                                    status_lbl.setText("Status: Active Play");
                                    status_lbl.setTextColor(Color.parseColor("#ff669900"));
                                }

                                // getString accepts any value type and shows its text form, so
                                // these labels fill even when a value is not numeric.
                                team_1.setText(obj.getString("self"));
                                team_2.setText(obj.getString("self_2"));
                                team_3.setText(obj.getString("self_3"));
                                team_4.setText(obj.getString("self_4"));
                                team_5.setText(obj.getString("self_5"));
                                team_6.setText(obj.getString("self_6"));
                                team_7.setText(obj.getString("self_7"));
                                team_8.setText(obj.getString("self_8"));
                                team_9.setText(obj.getString("self_9"));
                                team_10.setText(obj.getString("self_10"));

                                earning_team_1.setText(obj.getString("self_pv"));
                                earning_team_2.setText(obj.getString("self_2_pv"));
                                earning_team_3.setText(obj.getString("self_3_pv"));
                                earning_team_4.setText(obj.getString("self_4_pv"));
                                earning_team_5.setText(obj.getString("self_5_pv"));
                                earning_team_6.setText(obj.getString("self_6_pv"));
                                earning_team_7.setText(obj.getString("self_7_pv"));
                                earning_team_8.setText(obj.getString("self_8_pv"));
                                earning_team_9.setText(obj.getString("self_9_pv"));
                                earning_team_10.setText(obj.getString("self_10_pv"));

                                // Unlike the getString calls above, getInt needs an integer or a
                                // numeric string. Otherwise the exception skips the notification,
                                // eventId and totals below, while the labels above stay updated.
                                int self_pv=obj.getInt("self_pv");
                                int self_2_pv=obj.getInt("self_2_pv");
                                int self_3_pv=obj.getInt("self_3_pv");
                                int self_4_pv=obj.getInt("self_4_pv");
                                int self_5_pv=obj.getInt("self_5_pv");
                                int self_6_pv=obj.getInt("self_6_pv");
                                int self_7_pv=obj.getInt("self_7_pv");
                                int self_8_pv=obj.getInt("self_8_pv");
                                int self_9_pv=obj.getInt("self_9_pv");
                                int self_10_pv=obj.getInt("self_10_pv");

                                noti_lbl.setText(obj.getString("noti"));
                                // Sent with pay_play_amount and passed in the member-list bundles;
                                // until this line runs it remains -1.
                                eventId=obj.getInt("system_event_id");

                                // Plain int sum of the ten level PV values; for example 100, 50
                                // and eight zeros give 150.
                                int tot = self_pv+self_2_pv+self_3_pv+self_4_pv+self_5_pv+self_6_pv+self_7_pv+self_8_pv+self_9_pv+self_10_pv;
                                tot_pv_lbl.setText("Total PV= "+tot);
                                payout_pv_lbl.setText("Payout= "+tot+" PV");
                                // The currency payout is 5% of total PV with integer division, so
                                // fractions are dropped. For example, 250 PV gives 1250 / 100 =
                                // 12, and any total under 20 PV gives 0.
                                int rs = (tot*5)/100;
                                // getResources needs the fragment to be attached. If it was
                                // detached before the response arrived, the exception is caught
                                // below and this label is left unchanged.
                                payout_rs_lbl.setText("= "+rs+" "+getResources().getString(R.string.Rs));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs on a network error or once the timeout and retries are used up. The
                        // Snackbar stays until dismissed, and its RETRY action calls checkBalance
                        // again, which opens a new progress dialog.
                        progressDialog.dismiss();
                        Snackbar.make(view,"Connection Time Out",Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkBalance();
                                    }
                                }).setActionTextColor(Color.RED).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getContext());
                int cust_id = sharedPreferences.getInt("nuserId_tmp", -1);
                params.put("nuserId_tmp", cust_id+"");
                return params;
            }
        };
        // Every request in this fragment goes through the same queue returned by
        // AppRequestQueue.get.
        RequestQueue requestQueue= AppRequestQueue.get(getContext());
        // A 30-second timeout with Volley's default retry count, unlike the payment requests
        // below, which allow zero retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }

    /**
     * Posts the round payment. A status of 1 or more confirms it and reloads the dashboard through
     * checkBalance. A status below 1 shows an error toast and leaves the screen as it is.
     */
    private void pay_play_amount() {
        progressDialog_play= ProgressDialog.show(getContext(), "Initiating....",
                "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_pay_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data",response);
                        try {
                            progressDialog_play.dismiss();

                            Log.e("Data",response);
                            // The body must be a JSON array whose first object has an integer
                            // status. An empty array, a non-JSON body or a missing key throws and
                            // leads to the Invalid Response toast.
                            if (new JSONArray(response).getJSONObject(0).getInt("status") < 1) {
                                Toast.makeText(getContext(), "Error while requesting! Try after sometime", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(getContext(),"PV Paid Successfully ! Welcome to this Round.",Toast.LENGTH_LONG).show();
                            // Reloads instead of adjusting wallet_bal locally, so the balance and
                            // round state shown after payment come from the server.
                            checkBalance();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // isAdded guards this toast, since getContext returns null once the
                            // fragment is detached.
                            if (isAdded()) Toast.makeText(getContext(), "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_play.dismiss();
                        // RETRY re-runs the whole method, which posts the payment again and shows
                        // a fresh dialog.
                        Snackbar.make(view,"Connection Time Out",Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pay_play_amount();
                                    }
                                }).setActionTextColor(Color.RED).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getContext());
                int cust_id = sharedPreferences.getInt("nuserId_tmp", -1);
                params.put("nuserId_tmp", cust_id+"");
                // round_req_pv, eventId and round are read from the fields when Volley builds the
                // body, so they carry whatever the latest balance response set.
                params.put("round_req_pv", round_req_pv+"");
                params.put("eventId", eventId+"");
                params.put("round", round+"");
                return params;
            }
        };
        RequestQueue requestQueue= AppRequestQueue.get(getContext());
        // Zero retries means Volley does not re-post a timed-out payment on its own; only the
        // user's RETRY tap sends it again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }

    /**
     * Requests the fixed redeem with a constant round_req_pv of 150, the same figure as the
     * balance threshold checkBalance uses to show this button. On success it reloads the
     * dashboard, so button visibility follows the server's new is_100_redeemed value.
     */
    private void redeem_100_rs() {
        progressDialog_play_100= ProgressDialog.show(getContext(), "Initiating....",
                "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_pay_100_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data",response);
                        try {
                            progressDialog_play_100.dismiss();

                            Log.e("Data",response);
                            // Same response contract as pay_play_amount: a status below 1 reports
                            // an error and skips the reload.
                            if (new JSONArray(response).getJSONObject(0).getInt("status") < 1) {
                                Toast.makeText(getContext(), "Error while requesting! Try after sometime", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(getContext(),"Amount Redeem request sent successfully. Amount will be processed within 7 working days !", Toast.LENGTH_LONG).show();
                            checkBalance();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isAdded()) Toast.makeText(getContext(), "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_play_100.dismiss();
                        // RETRY re-runs the whole method, posting the redeem again with a new
                        // progress dialog.
                        Snackbar.make(view,"Connection Time Out",Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        redeem_100_rs();
                                    }
                                }).setActionTextColor(Color.RED).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getContext());
                int cust_id = sharedPreferences.getInt("nuserId_tmp", -1);
                params.put("nuserId_tmp", cust_id+"");
                // Sent as a fixed string, not taken from round_req_pv or wallet_bal.
                params.put("round_req_pv", 150+"");
                return params;
            }
        };
        RequestQueue requestQueue= AppRequestQueue.get(getContext());
        // Zero retries, so a slow redeem is not posted a second time by Volley itself.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }

    /**
     * Claims the position tier for the current round. Only the customer id and round are sent; the
     * tier name shown in position_lbl is not part of the request.
     */
    private void redeem_position_rs() {
        progressDialog_play_position= ProgressDialog.show(getContext(), "Initiating....",
                "Please Wait !", true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getList_pay_position_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Data",response);
                        try {
                            progressDialog_play_position.dismiss();

                            Log.e("Data",response);
                            // Same response contract as the other payment requests: a status below
                            // 1 reports an error and skips the reload.
                            if (new JSONArray(response).getJSONObject(0).getInt("status") < 1) {
                                Toast.makeText(getContext(), "Error while requesting! Try after sometime", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Toast.makeText(getContext(),"Redeem request sent successfully. Amount will be processed within 7 working days !", Toast.LENGTH_LONG).show();
                            // The reload re-runs the tier rules, so the button stays visible only
                            // if the new response still shows an unclaimed tier for this round.
                            checkBalance();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isAdded()) Toast.makeText(getContext(), "Invalid Response from Server !", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog_play_position.dismiss();
                        // RETRY re-runs the whole method, posting the claim again with a new
                        // progress dialog.
                        Snackbar.make(view,"Connection Time Out",Snackbar.LENGTH_INDEFINITE)
                                .setAction("RETRY", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        redeem_position_rs();
                                    }
                                }).setActionTextColor(Color.RED).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getContext());
                int cust_id = sharedPreferences.getInt("nuserId_tmp", -1);
                params.put("nuserId_tmp", cust_id+"");
                // Taken from the field at send time, so it is the round from the latest balance
                // response.
                params.put("round", round+"");
                return params;
            }
        };
        RequestQueue requestQueue= AppRequestQueue.get(getContext());
        // Zero retries, matching the other payment requests, so a timeout does not lead Volley to
        // send a second claim.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }

    /**
     * Maps a round number to a PV amount: 5 for round 1, 10 for round 2, then steps of 10 up to
     * 100 at round 11, then steps of 100 up to 900 at round 19. Any other value, including 0,
     * negatives and 20 or more, falls to the default of 1000. For example, round 12 gives 200 and
     * round 25 gives 1000.
     */
    int switchpv(int round)
    {
        switch (round)
        {
            case 1:
                return 5;
            case 2:
                return 10;
            case 3:
                return 20;
            case 4:
                return 30;
            case 5:
                return 40;
            case 6:
                return 50;
            case 7:
                return 60;
            case 8:
                return 70;
            case 9:
                return 80;
            case 10:
                return 90;
            case 11:
                return 100;
            case 12:
                return 200;
            case 13:
                return 300;
            case 14:
                return 400;
            case 15:
                return 500;
            case 16:
                return 600;
            case 17:
                return 700;
            case 18:
                return 800;
            case 19:
                return 900;
            default:
                return 1000;
        }

    }

}
