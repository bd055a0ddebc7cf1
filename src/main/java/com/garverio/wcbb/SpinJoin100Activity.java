/*
 * Shows one spin contest's details, its prize table and the user's PV balance, and lets the user
 * pay to join. onCreate binds the views and click handlers, then calls download_event_details,
 * which POSTs the user id and eventId. It fills self_pv, req_pv and the status flags from the
 * first object of the returned JSON array and shows or hides the pay and play panels. The pay
 * button checks the balance locally before submit_payment POSTs req_pv. That call either opens
 * SpinListActivity when the contest is full or starts this screen again with the same eventId so
 * the details reload. Both requests go through AppRequestQueue, and on a network error a Snackbar
 * RETRY action re-issues the same call.
 */
package com.garverio.wcbb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

public class SpinJoin100Activity extends AppCompatActivity {
    /**
     * Read from the launching Intent, or -1 when the extra is absent. It is sent with both
     * requests and passed on to the play, results and reloaded screens.
     */
    private int eventId;

    private LinearLayout rl,pay_layout,play_layout;

    private ProgressDialog progressDialog,progressDialog_pay;
    private String getList_url = "https://spin-server.example/app/spin_10_details.php";

    private String getList_url_pay = "https://spin-server.example/app/spin_10_play_pay.php";
    private Snackbar snackbar;

    private TextView pv_bal,pay_amt,position,time_remaining,time_completed;
    /**
     * self_pv and req_pv stay 0 until a details response arrives. The pay handler compares them,
     * and submit_payment sends req_pv.
     */
    private int self_pv = 0;
    private int req_pv= 0;
    private String time_remaining_var="";

    private String event_expire_time_var;

    /**
     * Status flags copied from the response, where 1 means true; only the value 1 is tested below.
     */
    private int is_started = 0;
    private int is_parti_end = 0;
    private int is_expire = 0;

    private TextView play_now,results;

    private TextView prize_1,prize_2,prize_3,prize_4,prize_5;
    private TextView prize_6,prize_7,prize_8,prize_9,prize_10;
    private TextView prize_20,prize_30,prize_40,prize_50,prize_60,prize_70,prize_80,prize_90,prize_100;
    private TextView spin_pay_left;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_join100);

        eventId = getIntent().getIntExtra("eventId",-1);

        rl = (LinearLayout) findViewById(R.id.linearLayout);
        pv_bal = (TextView) findViewById(R.id.textView204);

        pay_amt = (TextView) findViewById(R.id.button6);
        pay_amt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal values pass, so paying the exact balance is allowed. For example, with
                // self_pv 150 and req_pv 100, diff is 50 and payment is submitted; with self_pv
                // 80, diff is -20 and only the recharge message appears.
                int diff = self_pv-req_pv;
                if(diff<0){
                    Snackbar.make(rl,"Insufficient balance to play this contest. Please recharge !",Snackbar.LENGTH_LONG).show();
                }
                else {
                    submit_payment();
                }
            }
        });

        pay_layout =(LinearLayout) findViewById(R.id.pay_layout);
        position = (TextView) findViewById(R.id.textView231);
        play_layout =(LinearLayout) findViewById(R.id.play_layout);
        time_remaining = (TextView) findViewById(R.id.textView230);
        time_completed = (TextView) findViewById(R.id.textView242);

        play_now =(TextView) findViewById(R.id.button12);
        play_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinJoin100Activity.this,Spin_100_Activity.class);
                intent.putExtra("eventId",eventId);

                startActivity(intent);
                // Finishing removes this screen from the back stack, so returning from the spin
                // screen does not land on its details without a reload.
                finish();
            }
        });

        results =(TextView) findViewById(R.id.button13);
        results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SpinJoin100Activity.this,SpinTransactionActivity.class);
                intent.putExtra("eventId",eventId);

                startActivity(intent);
                // Same as for the play button: this screen is closed once the results screen is
                // opened.
                finish();

            }
        });


        listView = (ListView) findViewById(R.id.listView);




        prize_1 = (TextView) findViewById(R.id.textView120);
        prize_2 = (TextView) findViewById(R.id.textView124);
        prize_3 = (TextView) findViewById(R.id.textView128);
        prize_4 = (TextView) findViewById(R.id.textView132);
        prize_5 = (TextView) findViewById(R.id.textView136);
        prize_6 = (TextView) findViewById(R.id.textView140);
        prize_7 = (TextView) findViewById(R.id.textView156);
        prize_8 = (TextView) findViewById(R.id.textView159);
        prize_9 = (TextView) findViewById(R.id.textView160);
        prize_10 = (TextView) findViewById(R.id.textView161);
        prize_20 = (TextView) findViewById(R.id.textView146);
        prize_30 = (TextView) findViewById(R.id.textView149);
        prize_40 = (TextView) findViewById(R.id.textView152);
        prize_50 = (TextView) findViewById(R.id.textView155);
        prize_60 = (TextView) findViewById(R.id.textView158);
        prize_70 = (TextView) findViewById(R.id.textView168);
        prize_80 = (TextView) findViewById(R.id.textView182);
        prize_90 = (TextView) findViewById(R.id.textView177);
        prize_100 = (TextView) findViewById(R.id.textView192);

        spin_pay_left = (TextView) findViewById(R.id.textView256);


        // The details request runs on every creation, including the recreation that follows a
        // successful payment.
        download_event_details();
    }

    private void download_event_details(){
        // Kept in a field so the response and error callbacks can dismiss it; each RETRY creates a
        // new dialog through this method.
        progressDialog = ProgressDialog.show(SpinJoin100Activity.this, "Loading....", "Please Wait !", true);
        StringRequest request = new StringRequest(Request.Method.POST, getList_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array leaves all fields and views at their current values and only
                    // shows a message.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonobj = jsonArray.getJSONObject(0);

                        // getInt throws when a key is missing or not numeric, which sends control
                        // to the catch block, where the pay panel is hidden.
                        self_pv = jsonobj.getInt("self_pv");
                        req_pv = jsonobj.getInt("req_pv");

                        int is_dep_pv = jsonobj.getInt("is_dep_pv");

                        // play_count_left is shown as returned, read as a string rather than an
                        // int.
                        spin_pay_left.setText("Spin Pay "+jsonobj.getString("play_count_left")+" Left");

                        int play_count = jsonobj.getInt("play_count");
                        play_now.setText("Play "+play_count);


                         is_started = jsonobj.getInt("is_started");
                         is_parti_end = jsonobj.getInt("is_parti_end");
                         is_expire = jsonobj.getInt("is_expire");
                         time_remaining_var = jsonobj.getString("time_remaining");

                         event_expire_time_var = jsonobj.getString("event_expire_time");

                        // time_remaining and event_expire_time are inserted into the labels as the
                        // server formats them; they are not parsed.
                        time_remaining.setText("Contents Start In: "+time_remaining_var);

                        time_completed.setText("Contest Expire On: "+event_expire_time_var);

                        int position_var = jsonobj.getInt("position");

                        pv_bal.setText(getString(R.string.Rs)+" "+self_pv);

                        pay_amt.setText("Pay "+req_pv+" PV");

                        int row_cust_total_parti = jsonobj.getInt("row_cust_total_parti");

                        int is_position_neg = jsonobj.getInt("is_position_neg");


                        // The pay panel is shown only while participation is open and fewer than
                        // 100 participants are counted. For example, is_parti_end 0 with 99
                        // participants shows it, while 100 participants hide it. is_parti_end 1
                        // hides it whatever the count.
                        if(is_parti_end==1){
                            pay_layout.setVisibility(View.GONE);
                        }
                        else{
                            pay_layout.setVisibility(View.VISIBLE);
                            if(row_cust_total_parti>=100){
                                pay_layout.setVisibility(View.GONE);
                            }
                        }

                        // Before the start, the countdown is visible and Play is hidden. After the
                        // start, the countdown is hidden and Play appears only when
                        // is_position_neg is 1.
                        if(is_started==1){
                            time_remaining.setVisibility(View.GONE);



                            if(is_position_neg==1) {
                                play_now.setVisibility(View.VISIBLE);
                            }
                            else {
                                play_now.setVisibility(View.GONE);
                            }

                        }
                        else{
                            time_remaining.setVisibility(View.VISIBLE);
                            play_now.setVisibility(View.GONE);
                        }

                        results.setVisibility(View.VISIBLE);

                        // Only the hide case is handled, so when is_expire is not 1 the play panel
                        // keeps whatever visibility the layout gives it.
                        if(is_expire==1){
                            play_layout.setVisibility(View.GONE);
                        }

                        // Prize keys run by rank 1 to 10, then 20 to 100 in steps of 10. Each
                        // value must be an int, and a missing key aborts the remaining lines
                        // through the catch block.
                        prize_1.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("1_price"));
                        prize_2.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("2_price"));
                        prize_3.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("3_price"));
                        prize_4.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("4_price"));
                        prize_5.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("5_price"));
                        prize_6.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("6_price"));
                        prize_7.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("7_price"));
                        prize_8.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("8_price"));
                        prize_9.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("9_price"));
                        prize_10.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("10_price"));
                        prize_20.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("20_price"));
                        prize_30.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("30_price"));
                        prize_40.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("40_price"));
                        prize_50.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("50_price"));
                        prize_60.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("60_price"));
                        prize_70.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("70_price"));
                        prize_80.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("80_price"));
                        prize_90.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("90_price"));
                        prize_100.setText(getResources().getString(R.string.Rs)+" "+jsonobj.getInt("100_price"));
                    } else {
                        Snackbar.make(rl, "No Event to Play." , Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // Any parse failure hides the pay panel, so payment is not offered on a
                    // half-filled screen.
                    e.printStackTrace();
                    pay_layout.setVisibility(View.GONE);
                    Snackbar.make(rl, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                }
                // Reached after the success, empty and parse-failure paths alike, so the dialog is
                // always closed once a response string arrives.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The retry Snackbar is indefinite and stays until its action is tapped. The
                // action calls download_event_details, which shows a fresh progress dialog and
                // queues a new request.
                snackbar = Snackbar.make(rl, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        download_event_details();
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from the default shared preferences, or -1 when unset, and is
                // sent as a string like every other parameter.
                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(SpinJoin100Activity.this).getInt("nuserId_tmp", -1));
                params.put("eventId", "" + eventId);
                return params;
            }
        };
        // Uses the shared application queue rather than creating a queue per request.
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(request);
    }

    private void submit_payment(){
        // A separate dialog field keeps the payment progress independent of the details dialog.
        progressDialog_pay = ProgressDialog.show(SpinJoin100Activity.this, "Loading....", "Please Wait !", true);
        StringRequest request = new StringRequest(Request.Method.POST, getList_url_pay, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array triggers no navigation; the dialog is just dismissed and the
                    // screen stays as it is.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonobj = jsonArray.getJSONObject(0);
                        // When is_full is 1, the list screen is started but this activity is not
                        // finished, so it stays in the back stack.
                        if(jsonobj.getInt("is_full")==1){
                            Snackbar.make(rl, "There is no spot left to join ! Try next time." , Snackbar.LENGTH_LONG).show();
                            Intent intent = new Intent(SpinJoin100Activity.this,SpinListActivity.class);
                            startActivity(intent);
                        }
                        else {
                            // On success this screen is started again with the same eventId and
                            // the current one is finished, so the new instance downloads the
                            // updated state.
                            Intent intent = new Intent(SpinJoin100Activity.this, SpinJoin100Activity.class);
                            intent.putExtra("eventId", eventId);
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(rl, "Invalid Response from Server !", Snackbar.LENGTH_LONG).show();
                }
                progressDialog_pay.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog_pay.dismiss();
                // This retry Snackbar is local, unlike the details one stored in the field. Its
                // action re-sends the same payment parameters.
                Snackbar snackbar = Snackbar.make(rl, "Connection Time Out !", Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit_payment();
                    }
                });
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nuserId_tmp", "" + PreferenceManager.getDefaultSharedPreferences(SpinJoin100Activity.this).getInt("nuserId_tmp", -1));
                params.put("eventId", "" + eventId);
                // The amount sent is the req_pv from the last successful details response, the
                // same value the balance check in the pay handler used.
                params.put("req_pv", "" + req_pv);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(request);
    }

}
